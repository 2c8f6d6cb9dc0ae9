/*
 * Holds the push SDK's shared constants; TAG_SEPARATOR joins and splits the values stored inside
 * one tag.
 */
package com.evmeto.sdk.push;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * description:push常量类
 */

public class DYPushConstants {

    public static final String SDK_NAME = "NewDyPushSdk";

    public static final String TAG_SEPARATOR = ",";

    public static PatchRedirect patchRedirect;
}
