/*
 * Serializable holder for share settings: a mini name, a string-keyed map of mini paths, and an
 * int named wechat.
 */
package com.evmeto.sdk.sharebridge.bean;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;
import java.util.Map;

/**
 * 分享配置
 */
public class ShareConfigInitBean implements Serializable{
    public static PatchRedirect patch$Redirect;
    public String miniName;
    public Map<String,String> miniPath;//小程序路径

    public int wechat;

}
