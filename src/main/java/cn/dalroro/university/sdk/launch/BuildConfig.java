package cn.dalroro.university.sdk.launch;

import com.evmeto.lib.huskar.base.PatchRedirect;

public final class BuildConfig {
    public static PatchRedirect patchRedirect;
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "cn.dalroro.university.sdk.launch";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static final String channel = "mtd3uu";
    public static final String APPLICATION_ID = "cn.dalroro.university";

    public static final String appLabel = "\u9752\u6a61";

}
