/*
 * Tag keys 100 to 102 for file type, task type and unique tag, read through getTag, plus the
 * default task type.
 */
package com.evmeto.sdk.download;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class DYUtil {
    public static PatchRedirect patch$Redirect;
    public static final int KEY_TAG_FILE_TYPE = 100;
    public static final int KEY_TAG_TASK_TYPE = 101;
    public static final int KEY_TAG_UNIQUE_TAG = 102;
    public static final String DEFAULT_TASK_TYPE = "NONE";
}
