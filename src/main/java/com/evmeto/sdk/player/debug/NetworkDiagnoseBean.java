package com.evmeto.sdk.player.debug;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Result of MiaokaiUtil.diagnoseNetwork, shown in the debug window's header.
 */
public class NetworkDiagnoseBean {
    public static PatchRedirect patchRedirect;

    /** WIFI, MOBILE, NONE or UNKNOWN. */
    public String networkType;
    /** Average connect time to the stream host in ms, or "-" when not measured. */
    public String cdnPingAverage;
    /** Definition the stream started with, "-" when unknown. */
    public String cdnClarityStart;
    /** Definition the stream plays in now, "-" when unknown. */
    public String cdnClarity;
}
