/*
 * Exposes keys and identifiers for third-party services through static native methods. Each method
 * takes a Context and returns a String supplied by the native library, which is loaded when the
 * class is first initialized; no Java code computes the values.
 */
package douyu.tv.air.secret;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class SecretUtil {
    public static  PatchRedirect patchRedirect ;

    static {
        // This runs once in the static initializer, before any native method can be called, so
        // every method below is bound to the library; a failed load throws UnsatisfiedLinkError
        // during class initialization.
        System.loadLibrary("secret");
    }

    /**
     * 获取UM Android key
     */
    public native static String getUMKey(Context context);

    /**
     * 获取微信 appid
     */
    public native static String getWxAppId(Context context);

    /**
     * 获取微信 appkey
     */
    public native static String getWxAppKey(Context context);

    /**
     * 获取QQ appid
     */
    public native static String getQQAppId(Context context);

    /**
     * 获取QQ appkey
     */
    public native static String getQQAppKey(Context context);

    /**
     * 获取新浪 appid
     */
    public native static String getSinaAppId(Context context);

    /**
     * 获取新浪 appkey
     */
    public native static String getSinaAppKey(Context context);

    /**
     * 获取Bugly key
     */
    public native static String getBuglyKey(Context context);

    /**
     * 获取淘宝联盟 appkey
     */
    public native static String getTaoBaoUnionAppKey(Context context);

    /**
     * 获取淘宝联盟 appid
     */
    public native static String getTaoBaoUnionAppId(Context context);

    /**
     * 获取淘宝联盟 adzone
     */
    public native static String getTaoBaoUnionAdZone(Context context);

    /**
     * 获取京东开普勒 key
     */
    public native static String getJDKeplerKey(Context context);

    /**
     * 获取京东开普勒 secret
     */
    public native static String getJDKeplerSecret(Context context);

    /**
     * 获取数美 key
     */
    public native static String getShuMeiKey(Context context);

    /**
     * This follows the same pattern as the getters above: it takes a Context and returns whatever
     * the native library supplies.
     */
    public native static String getALIZMRZAppId(Context context);
}
