package com.dranorex.player.definition;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Callback DefinitionManager uses to report a chosen definition: by list position for meta
 * entries, by url for url entries.
 */
public interface OnDefinitionInfoChangeListener {
    public static PatchRedirect patchRedirect = null;

    void onMetaSelected(int position,String fileSize);
    void onUrlSelected(String url,String fileSize);
}
