/*
 * Holds the "data" object of a successful server response, filled by fastjson through its public
 * fields.
 */
package com.evmeto.lib.huskar.core.net;

public class PatchBean {
    public static final int STATUS_PUBLISH = 0, STATUS_NOT_CONFIG = 1;

    public int patchVersion;
    public String fileUrl;
    public String md5;
    public int type;
    public int status;
}
