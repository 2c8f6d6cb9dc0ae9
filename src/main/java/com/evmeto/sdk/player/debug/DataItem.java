package com.evmeto.sdk.player.debug;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * One row of the first-frame debug window: the step's times, its quality standard and the colour
 * ("#rrggbb") both are shown in.
 */
public class DataItem {
    public static PatchRedirect patchRedirect;

    public String dataDetail;
    public String standard;
    public String textColor;

    public DataItem(String dataDetail, String standard, String textColor) {
        this.dataDetail = dataDetail;
        this.standard = standard;
        this.textColor = textColor;
    }
}
