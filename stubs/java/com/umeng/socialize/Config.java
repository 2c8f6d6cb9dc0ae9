// Stand-in for the Umeng share SDK (U-Share, com.umeng.socialize): shares are recorded and reported done; third-party sign-in is refused.
package com.umeng.socialize;

/** Global switches of the share SDK (WeChat mini-program environment). */
public class Config {
    public static final int MINI_RELEASE = 0;
    public static final int MINI_TEST = 1;
    public static final int MINI_PREVIEW = 2;

    public static int miniType = MINI_RELEASE;

    public static void setMiniTest() {
        miniType = MINI_TEST;
    }

    public static void setMiniPreView() {
        miniType = MINI_PREVIEW;
    }
}
