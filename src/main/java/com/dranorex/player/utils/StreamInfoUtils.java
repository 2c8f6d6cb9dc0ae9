package com.dranorex.player.utils;

import com.dranorex.player.bean.PlayerStreamBean;
import com.dranorex.player.definition.DefinitionInfoBuilder;
import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Reads the stream to play from a PlayerStreamBean, for the default definition.
 */
public class StreamInfoUtils {
    public static PatchRedirect patch$Redirect;

    /**
     * The play address: the dash manifest, or the flv url of the default definition; "" when
     * there is none.
     */
    public static String getUrl(PlayerStreamBean bean) {
        if (bean == null) {
            return "";
        }
        return DefinitionInfoBuilder.getUrl(bean);
    }

    /**
     * The file size of the default definition's stream; "" when unknown.
     */
    public static String getFileSize(PlayerStreamBean bean) {
        if (bean == null) {
            return "";
        }
        return DefinitionInfoBuilder.getFileSize(bean);
    }
}
