/*
 * Groups the rich editor's string constants: TextState holds style key names and TextColor holds
 * seven hex RGB color strings.
 */
package com.evmeto.tribe.module.publish.input.function;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface RichEditorConstants {
    PatchRedirect patchRedirect = null;

    /**
     * Each key's value is its field name with the key prefix dropped and the first letter
     * lowercased, for example keyFontSize gives fontSize.
     */
    interface TextState {
        PatchRedirect patchRedirect = null;
        String keyBold = "bold";
        String keyStrikeThrough = "strikeThrough";
        String keyFontSize = "fontSize";
        String keyColor = "color";
        String keyFormatBlock = "formatBlock";
    }

    interface TextColor {
        PatchRedirect patchRedirect = null;
        String colorDark = "#353b50";
        String colorBlue = "#89d4ff";
        String colorCyan = "#16e7cf";
        String colorGreen = "#61d837";
        String colorYellow = "#f8ba00";
        String colorRed = "#f04a65";
        String colorPink = "#ffa0d0";
    }
}
