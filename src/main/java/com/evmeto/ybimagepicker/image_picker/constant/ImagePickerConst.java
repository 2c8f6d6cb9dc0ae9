/*
 * Defines a shared string key constant for the picker, giving callers one spelling.
 */
package com.evmeto.ybimagepicker.image_picker.constant;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class ImagePickerConst {
    public static PatchRedirect patchRedirect;

    public static final String SELECTED_PHOTO_NO = "selected_photo_no";
}
