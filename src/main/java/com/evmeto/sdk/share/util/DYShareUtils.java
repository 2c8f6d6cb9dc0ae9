/*
 * Static helpers around the UMeng social SDK. They convert between DYShareType, SHARE_MEDIA and
 * channel names, and forward platform keys and init settings to PlatformConfig and UMConfigure.
 * They check that a target app is installed, showing a toast when it is not, and weigh and
 * truncate share text. They also compute icon spacing across a width and build DYShareTypeBean
 * entries for display. Every method first calls PatchProxy.proxy with its arguments and, when the
 * result has isSupport set, returns that result instead of running its own body.
 */
package com.evmeto.sdk.share.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.sdk.share.R;
import com.evmeto.sdk.share.model.DYShareType;
import com.evmeto.sdk.share.model.DYShareTypeBean;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class DYShareUtils {
    /**
     * Weight cap used by limitTextWeight, where spaces and ASCII chars weigh half and every other
     * char weighs one.
     */
    public static final int MAX_TEXT_WEIGHT = 140;

    public static PatchRedirect patchRedirect;
    /**
     * Maps QQ, QZONE, SINA, WEIXIN and WEIXIN_CIRCLE onto DYShareType; any other SHARE_MEDIA value
     * yields null, and a null argument throws NullPointerException from the enum switch.
     */
    public static DYShareType toDYShareType(SHARE_MEDIA shareMedia) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{shareMedia}, null, patchRedirect, true,
                2071, new Class[]{SHARE_MEDIA.class}, DYShareType.class);
        if (proxyResult.isSupport) {
            return (DYShareType) proxyResult.result;
        }

        DYShareType type = null;
        switch (shareMedia) {
            case QQ:
                type = DYShareType.DY_QQ;
                break;
            case QZONE:
                type = DYShareType.DY_QZONE;
                break;
            case SINA:
                type = DYShareType.DY_SINA;
                break;
            case WEIXIN:
                type = DYShareType.DY_WEIXIN;
                break;
            case WEIXIN_CIRCLE:
                type = DYShareType.DY_WEIXIN_CIRCLE;
                break;
        }
        return type;
    }

    /**
     * Inverse of toDYShareType for the same five platforms; H5, CARD, SAVE_CARD, REPORT, SHIELD,
     * DELETE and CANCEL map to null, so a caller handing the result to UMeng has to handle null.
     */
    public static SHARE_MEDIA toShareMedia(DYShareType shareType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{shareType}, null, patchRedirect, true, 2070,
                new Class[]{DYShareType.class}, SHARE_MEDIA.class);
        if (proxyResult.isSupport) {
            return (SHARE_MEDIA) proxyResult.result;
        }

        SHARE_MEDIA shareMedia = null;
        switch (shareType) {
            case DY_QQ:
                shareMedia = SHARE_MEDIA.QQ;
                break;
            case DY_QZONE:
                shareMedia = SHARE_MEDIA.QZONE;
                break;
            case DY_SINA:
                shareMedia = SHARE_MEDIA.SINA;
                break;
            case DY_WEIXIN:
                shareMedia = SHARE_MEDIA.WEIXIN;
                break;
            case DY_WEIXIN_CIRCLE:
                shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
        }
        return shareMedia;
    }

    /**
     * Returns a short channel label for the five social platforms, for example DY_SINA gives
     * "sinawb" and DY_WEIXIN_CIRCLE gives "moment"; every other type gives the empty string rather
     * than null.
     */
    public static String getShareChannelName(DYShareType shareType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{shareType}, null, patchRedirect, true, 2069,
                new Class[]{DYShareType.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }

        String channelName = "";
        switch (shareType) {
            case DY_QQ:
                channelName = "qq";
                break;
            case DY_QZONE:
                channelName = "qzone";
                break;
            case DY_SINA:
                channelName = "sinawb";
                break;
            case DY_WEIXIN:
                channelName = "weixin";
                break;
            case DY_WEIXIN_CIRCLE:
                channelName = "moment";
                break;
        }
        return channelName;
    }

    /**
     * This method and the two below only forward their arguments to the matching PlatformConfig
     * setter; they validate nothing.
     */
    public static void configWeixin(String appId, String appSecret) {
        if (PatchProxy.proxy(new Object[]{appId, appSecret}, null, patchRedirect,
                true, 2066, new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }

        PlatformConfig.setWeixin(appId, appSecret);
    }

    public static void configQQZone(String appId, String appSecret) {
        if (PatchProxy.proxy(new Object[]{appId, appSecret}, null, patchRedirect, true,
                2067, new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }

        PlatformConfig.setQQZone(appId, appSecret);
    }

    public static void configSinaWeibo(String appKey, String appSecret, String callBack) {
        if (PatchProxy.proxy(new Object[]{appKey, appSecret, callBack}, null,
                patchRedirect, true, 2068, new Class[]{String.class,
                        String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }

        PlatformConfig.setSinaWeibo(appKey, appSecret, callBack);
    }

    public static void initUMeng(Context context, String umEngAppKey, String channelId) {
        if (PatchProxy.proxy(new Object[]{context, umEngAppKey, channelId}, null,
                patchRedirect, true, 2065, new Class[]{Context.class,
                        String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }

        UMConfigure.init(context, umEngAppKey, channelId, UMConfigure.DEVICE_TYPE_PHONE,
                "");
    }

    public static void setLogEnabled(boolean logEnabled) {
        // The boolean goes into the argument array as a byte 1 or 0, while the declared parameter
        // type stays boolean.class.
        if (PatchProxy.proxy(new Object[]{(byte) (logEnabled ? 1 : 0)}, null,
                patchRedirect, true, 2064, new Class[]{boolean.class}, Void.TYPE).isSupport) {
            return;
        }

        UMConfigure.setLogEnabled(logEnabled);
    }

    /**
     * Asks UMeng whether the app is installed. When it is missing, a platform-specific toast is
     * shown before returning false: WeChat and Moments share one message, as do QQ and QZONE. Any
     * other SHARE_MEDIA returns false with no toast.
     */
    public static boolean checkInstalled(Activity activity, SHARE_MEDIA shareMedia) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, shareMedia}, null, patchRedirect,
                true, 2072, new Class[]{Activity.class, SHARE_MEDIA.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (boolean) proxyResult.result;
        }

        // QZONE shares through the QQ client
        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QZONE.equals(shareMedia) ? SHARE_MEDIA.QQ : shareMedia)) {
            return true;
        }

        switch (shareMedia) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                ToastUtils.showToast(R.string.sharesdk_no_wx);
                break;
            case QQ:
            case QZONE:
                ToastUtils.showToast(R.string.sharesdk_no_qq);
                break;
            case SINA:
                ToastUtils.showToast(R.string.sharesdk_no_sina);
                break;
        }

        return false;
    }

    /**
     * Returns the longest prefix whose weight stays within MAX_TEXT_WEIGHT. Spaces and chars 1 to
     * 0x7F count 0.5, and all other chars count 1, including NUL and each half of a surrogate
     * pair, so an emoji weighs 2. Null or empty input returns "". Example: 141 CJK chars reach 141
     * at i = 140, so the first 140 are kept; 281 ASCII letters reach 140.5 at i = 280, so 280 are
     * kept.
     */
    public static String limitTextWeight(String rawText) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rawText}, null, patchRedirect, true, 2073,
                new Class[]{String.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }

        if (TextUtils.isEmpty(rawText)) {
            return "";
        }

        // Spaces are counted apart from ASCII but weighed the same, so only their sum matters.
        int blankCount = 0;
        int halfEnglishCount = 0;
        int fullCNCount = 0;

        for (int i = 0; i < rawText.length(); i++) {
            char currentChar = rawText.charAt(i);
            if (Character.isSpaceChar(currentChar)) {
                blankCount++;
            } else if (currentChar > 0 && currentChar < 0x80) {
                halfEnglishCount++;
            } else {
                fullCNCount++;
            }

            // The check runs after counting the current char, so substring(0, i) drops exactly
            // that char, together with its high surrogate when it is the low half of a pair.
            if ((blankCount + halfEnglishCount) * 1.0 / 2 + fullCNCount > MAX_TEXT_WEIGHT) {
                return rawText.substring(0, i > 0 && Character.isLowSurrogate(currentChar)
                        && Character.isHighSurrogate(rawText.charAt(i - 1)) ? i - 1 : i);
            }
        }

        // Reached only when the whole text fits the cap; the input instance itself is returned.
        return rawText;
    }

    /**
     * Uses the same weighting as limitTextWeight but with a caller-chosen limit, and appends "..."
     * only when text was cut. The ellipsis itself is not weighed, so the result can exceed the
     * limit by 1.5. Example: a limit of 5 on "abcdefghijkl" is passed at the eleventh char (5.5),
     * giving "abcdefghij...". A limit of 0 or below turns any non-empty text into "...".
     */
    public static String truncateWithEllipsis(String rawText, int truncateTextWeight) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rawText, truncateTextWeight}, null,
                patchRedirect, true, 2074, new Class[]{String.class, int.class},
                String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }

        if (TextUtils.isEmpty(rawText)) {
            return "";
        }

        int blankCount = 0;
        int halfEnglishCount = 0;
        int fullCNCount = 0;

        for (int i = 0; i < rawText.length(); i++) {
            char currentChar = rawText.charAt(i);
            if (Character.isSpaceChar(currentChar)) {
                blankCount++;
            } else if (currentChar > 0 && currentChar < 0x80) {
                halfEnglishCount++;
            } else {
                fullCNCount++;
            }

            if ((blankCount + halfEnglishCount) * 1.0 / 2 + fullCNCount > truncateTextWeight) {
                return rawText.substring(0, i > 0 && Character.isLowSurrogate(currentChar)
                        && Character.isHighSurrogate(rawText.charAt(i - 1)) ? i - 1 : i) + "...";
            }
        }

        return rawText;
    }

    /**
     * Splits the width left after n icons of 50dp each into n + 1 equal gaps using integer
     * division. Example: if 50dp is 150px, a width of 1080 with 4 icons leaves 480px, giving 96px
     * per gap. The result is negative when the icons are wider than totalWidth, and a count of -1
     * divides by zero.
     */
    public static int calcSpacing(int totalWidth, int shareTypeCount) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{totalWidth, shareTypeCount}, null,
                patchRedirect, true, 2075, new Class[]{int.class, int.class},
                int.class);
        if (proxyResult.isSupport) {
            return (int) proxyResult.result;
        }

        // dp2px converts the fixed 50dp icon width to pixels for the current density, so
        // totalWidth is taken as pixels and the spacing varies with the screen.
        int itemWidthPx = DYDensityUtils.dp2px(50.0F);
        int totalItemWidth = itemWidthPx * shareTypeCount;
        int totalSpacingWidth = totalWidth - totalItemWidth;
        int spacing = totalSpacingWidth / (shareTypeCount + 1);
        return spacing;
    }

    /**
     * Routes to a per-app check: WEIXIN and WEIXIN_CIRCLE test WeChat, QQ and QZONE test QQ, and
     * SINA tests Weibo, each toasting on failure. Any other value, including null, falls through
     * to false with no toast.
     */
    public static boolean isMediaInstalled(Activity activity, SHARE_MEDIA shareMedia) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, shareMedia}, null, patchRedirect,
                true, 2077, new Class[]{Activity.class, SHARE_MEDIA.class},
                Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (boolean) proxyResult.result;
        }

        if (SHARE_MEDIA.WEIXIN.equals(shareMedia) || SHARE_MEDIA.WEIXIN_CIRCLE.equals(shareMedia)) {
            return isWeixinInstalled(activity);
        } else if (SHARE_MEDIA.QQ.equals(shareMedia) || SHARE_MEDIA.QZONE.equals(shareMedia)) {
            return isQQInstalled(activity);
        } else if (SHARE_MEDIA.SINA.equals(shareMedia)) {
            return isSinaInstalled(activity);
        } else {
            return false;
        }
    }

    /**
     * Each of these three checks asks UMShareAPI about one fixed app and shows that app's
     * missing-app toast before returning false.
     */
    public static boolean isWeixinInstalled(Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true,
                2078, new Class[]{Activity.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (boolean) proxyResult.result;
        }

        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
            return true;
        } else {
            ToastUtils.showToast(R.string.sharesdk_no_wx);
            return false;
        }
    }

    public static boolean isQQInstalled(Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 2079,
                new Class[]{Activity.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (boolean) proxyResult.result;
        }

        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
            return true;
        } else {
            ToastUtils.showToast(R.string.sharesdk_no_qq);
            return false;
        }
    }

    public static boolean isSinaInstalled(Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 2080,
                new Class[]{Activity.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (boolean) proxyResult.result;
        }

        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA)) {
            return true;
        } else {
            ToastUtils.showToast(R.string.sharesdk_no_sina);
            return false;
        }
    }

    /**
     * Reads the int saved under "last_share_type" in the DYKV store "kv_share_sdk"; the value
     * returned when nothing was saved is decided by DYKV.getInt.
     */
    public static int getLastShareType() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 2081,
                new Class[0], Integer.TYPE);
        if (proxyResult.isSupport) {
            return (int) proxyResult.result;
        }

        return DYKV.getInstance("kv_share_sdk").getInt("last_share_type");
    }

    /**
     * 构建分享类型的展示对象
     */
    public static DYShareTypeBean createShareTypeBean(Context context, DYShareType dyShareType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, dyShareType}, null, patchRedirect,
                true, 2076, new Class[]{Context.class, DYShareType.class},
                DYShareTypeBean.class);
        if (proxyResult.isSupport) {
            return (DYShareTypeBean) proxyResult.result;
        }

        // Only the five social targets and SAVE_CARD get a label and icon; H5, CARD, REPORT,
        // SHIELD, DELETE and CANCEL return null, so callers need to skip a null entry. Every built
        // entry passes 0 as its last constructor argument.
        DYShareTypeBean shareTypeBean = null;
        switch (dyShareType) {
            case DY_WEIXIN:
                shareTypeBean = new DYShareTypeBean(dyShareType, context.getString(R.string.share_to_wx), R.drawable.share_ic_wechat_normal_a, 0);
                break;
            case DY_WEIXIN_CIRCLE:
                shareTypeBean = new DYShareTypeBean(dyShareType, context.getString(R.string.share_to_wx_circle), R.drawable.share_ic_wxcircle_normal_a, 0);
                break;
            case DY_SINA:
                shareTypeBean = new DYShareTypeBean(dyShareType, context.getString(R.string.share_to_weibo), R.drawable.share_ic_sina_normal_a, 0);
                break;
            case DY_QQ:
                shareTypeBean = new DYShareTypeBean(dyShareType, context.getString(R.string.share_to_qq), R.drawable.share_ic_qq_normal_a, 0);
                break;
            case DY_QZONE:
                shareTypeBean = new DYShareTypeBean(dyShareType, context.getString(R.string.share_to_qq_zone), R.drawable.share_ic_qzone_normal_a, 0);
                break;
            case SAVE_CARD:
                shareTypeBean = new DYShareTypeBean(dyShareType, context.getString(R.string.save_card), R.drawable.icon_pic_save_card, 0);
                break;
        }
        return shareTypeBean;
    }
}
