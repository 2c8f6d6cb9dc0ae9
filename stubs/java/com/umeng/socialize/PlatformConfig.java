// Stand-in for the Umeng share SDK (U-Share, com.umeng.socialize): shares are recorded and reported done; third-party sign-in is refused.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

/** App keys of the share platforms, kept as given. */
public class PlatformConfig {
    private static final Map<String, String[]> CONFIGS = new HashMap<>();

    public static synchronized void setWeixin(String appId, String appSecret) {
        CONFIGS.put("weixin", new String[]{appId, appSecret});
    }

    public static synchronized void setQQZone(String appId, String appKey) {
        CONFIGS.put("qq", new String[]{appId, appKey});
    }

    public static synchronized void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        CONFIGS.put("sina", new String[]{appKey, appSecret, redirectUrl});
    }

    public static synchronized String[] getConfig(String platform) {
        return CONFIGS.get(platform);
    }
}
