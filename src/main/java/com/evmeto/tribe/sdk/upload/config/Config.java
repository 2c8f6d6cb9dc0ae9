/*
 * Holds fixed upload limits and a storage domain suffix as compile-time constants; both timeouts
 * are in milliseconds, so 15000 means 15 seconds.
 */
package com.evmeto.tribe.sdk.upload.config;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class Config {
    public static PatchRedirect patchRedirect;
    public static final String DOMAIN_SUFFIX = "aliyuncs.com";
    public static final int MAX_PARALLEL_TASKS = 2;
    public static final int CONNECT_TIMEOUT_MS = 15000;
    public static final int READ_TIMEOUT_MS = 15000;
    public static final int MAX_RETRY_COUNT = 5;
}
