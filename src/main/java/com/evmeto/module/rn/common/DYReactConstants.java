/*
 * String and int constants for the RN module: intent extra keys, event names, bundle and config
 * file names, a split directory name, log tags and version values. Only EXTRA_REACT_BUNDLE is read
 * in the code shown here, by DYReactTransActivity.
 */
package com.evmeto.module.rn.common;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class DYReactConstants {
    public static PatchRedirect patchRedirect;
    public static final String APP_ID = "dyzb.rn.android";
    public static final String BUNDLE_IS_READY = "bundle_is_ready";
    public static final String BUNDLE_META_NAME = "dyzb.bundle.meta";
    public static final String BUNDLE_NAME = "dyzb.bundle";
    public static final String CALLBACK_KEY = "_callbackKey";
    public static final String CONFIG_FILE_SUFFIX = ".config.json";
    /**
     * Equals "android" followed by CONFIG_FILE_SUFFIX, so it is one case of the config-file naming
     * pattern.
     */
    public static final String ANDROID_CONFIG_FILE = "android.config.json";
    public static final String SPLIT_DIR = "dyrnsplit";
    public static final String ACTION_BUNDLE_READY = "dyrn_action_bundle_ready";
    public static final String EVENT_NAVIGATOR = "RNEventTypeNavigator";
    public static final String EVENT_NAVIGATOR_POP = "RNEventTypeNavigatorPop";
    public static final String EVENT_NAVIGATOR_PUSH = "RNEventTypeNavigatorPush";
    public static final String EVENT_NAVIGATION_BAR_HIDDEN_CHANGED = "DYNativeEventNavigationBarHiddenChanged";
    public static final String EVENT_ORIENTATION_CHANGED = "RNEventTypeOrientationChanged";
    /**
     * Key of the intent Bundle extra from which DYReactTransActivity reads its force_portrait
     * flag.
     */
    public static final String EXTRA_REACT_BUNDLE = "REACT_BUNDLE";
    public static final String JS_BUNDLE_VERSION = "jsbundle_v7";
    public static final String LOG_TAG = "DYZBRN";
    public static final String MAIN_MODULE = "index";
    public static final String NO_PADDING_TOP = "noPaddingTop";
    public static final String PAY_YUCHI_SUCCEED = "DYPayYuChiSucceed";
    public static final String PERSONAL_INFO_PAGE_UPDATE = "personalInfoPageUpdate";
    public static final String RN_CHOOSE_IMAGE = "rn_choose_image";
    public static final String RN_UPLOAD_AVATAR = "rn_upload_avatar";
    public static final String SCREEN = "screen";
    public static final String TYPE = "type";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "2.0.0";
}
