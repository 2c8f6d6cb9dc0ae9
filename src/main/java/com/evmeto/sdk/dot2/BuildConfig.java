package com.evmeto.sdk.dot2;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.evmeto.sdk.dot2";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static final String API_HOST = "https://api.dev.service.example";
    public static final boolean IS_ENABLED = true;
    public static final String API_BASE_URL = "https://api.dev.service.example";
    public static final String BILLBOARD_URL = "https://billboard-dot.service1.example";
}
