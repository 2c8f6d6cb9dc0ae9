package com.evmeto.lib.dylog.bean;

/**
 * Device and app facts written with a UI block (jank) log entry.
 */
public class BlockInfoBean {
    public String did;
    public String model;
    public String versionCode;
    public String versionName;
    public String systemVersion;
    public String platform;
    public String chan;
}
