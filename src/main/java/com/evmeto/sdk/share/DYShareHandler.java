/*
 * Turns a DYShareBean into a ShareAction for one platform, starts it, and passes the share SDK's
 * start, result, error and cancel callbacks on to a DYShareStatusCallback. doShare records the
 * last QQ or WeChat family type, maps the bean's type to a SHARE_MEDIA, and stops if the platform
 * app is not installed. It then picks one builder: mini program, video, emoji, or through
 * createAction either image or web. The activity is held weakly, and each builder returns null or
 * does nothing once it is gone. The style and showToast fields set by DYShareApi decide the video
 * path and the success toast.
 */
package com.evmeto.sdk.share;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.sdk.share.listener.DYShareStatusCallback;
import com.evmeto.sdk.share.model.DYShareBean;
import com.evmeto.sdk.share.model.DYShareType;
import com.evmeto.sdk.share.util.DYShareUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMEmoji;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;

import java.lang.ref.WeakReference;

public class DYShareHandler implements UMShareListener {
    public static PatchRedirect patchRedirect;
    public static final String TAG = DYShareHandler.class.getName();
    /**
     * Weak so the handler does not keep the activity alive; getActivity can return null
     * afterwards, and the share and callback paths check for that.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Only the value 1 has an effect: WeChat and WeChat circle shares are then built as video.
     */
    public int style;
    /**
     * Affects only the success toast; onError shows its failure toast regardless.
     */
    public boolean showToast = true;
    /**
     * When null, onResult, onError and onCancel return early, so no toast is shown either.
     */
    public DYShareStatusCallback statusCallback;

    public DYShareHandler(Activity activity, DYShareStatusCallback statusCallback) {
        activityRef = new WeakReference<>(activity);
        this.statusCallback = statusCallback;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }

    public void doShare(DYShareBean shareBean, boolean isMiniProgram) {
        ShareAction action;

        // A null bean returns silently, with no callback and no log.
        if (PatchProxy.proxy(new Object[]{shareBean, new Byte(isMiniProgram ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 2089, new Class[]{DYShareBean.class, Boolean.TYPE}, Void.TYPE).isSupport || shareBean == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        DYShareType dyShareType = shareBean.shareType;
        // Only QQ, QZone, WeChat and WeChat circle are recorded, not Sina. The platform's
        // shareMedia int overwrites "last_share_type" before the support and install checks, so it
        // is stored even when the share then stops.
        if (dyShareType == DYShareType.DY_QQ
                || dyShareType == DYShareType.DY_QZONE
                || dyShareType == DYShareType.DY_WEIXIN
                || dyShareType == DYShareType.DY_WEIXIN_CIRCLE
        ) {
            DYKV dykv = DYKV.getByName("kv_share_sdk");
            dykv.putInt("last_share_type", shareBean.shareType.shareMedia);
        }
        SHARE_MEDIA shareMedia = DYShareUtils.toShareMedia(shareBean.shareType);
        // A type with no SHARE_MEDIA mapping is logged and dropped without calling the status
        // callback.
        if (shareMedia == null) {
            Log.e(TAG, "不支持的分享类型");
            return;
        }
        if (!DYShareUtils.checkInstalled(getActivity(), shareMedia)) {
            return;
        }
        // Traced cases: WEIXIN with isMiniProgram goes to the mini program branch, even with style
        // 1. WEIXIN_CIRCLE with isMiniProgram falls into the first branch. Style 1 with WEIXIN and
        // no mini program gives video. Style 0 with WEIXIN and a wxEmojiUrl gives emoji. Anything
        // else goes to createAction.
        if (!isMiniProgram || shareMedia != SHARE_MEDIA.WEIXIN) {
            if (style == 1 && (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE || shareMedia == SHARE_MEDIA.WEIXIN)) {
                action = createVideoAction(shareMedia, shareBean);
            } else if (isWeixinEmoji(shareBean, shareMedia)) {
                action = createEmojiAction(shareMedia, shareBean);
            } else {
                action = createAction(shareMedia, shareBean);
            }
        } else if (TextUtils.isEmpty(shareBean.wxMiniUserName)) {
            Log.e(TAG, "username is must be config");
            return;
        } else {
            action = createMiniProgramAction(shareBean);
        }
        // Builders return null when the activity is gone or the emoji URL is empty; nothing is
        // shared then.
        if (action != null) {
            action.share();
        }
    }

    private boolean isWeixinEmoji(DYShareBean shareBean, SHARE_MEDIA shareMedia) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{shareBean, shareMedia}, this, patchRedirect, false, 2090, new Class[]{DYShareBean.class, SHARE_MEDIA.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Reached only when the video branch was not taken, so with style 1 an emoji is never
        // picked.
        return shareMedia == SHARE_MEDIA.WEIXIN && !TextUtils.isEmpty(shareBean.wxEmojiUrl);
    }

    private ShareAction createMiniProgramAction(DYShareBean shareBean) {
        UMImage umImage = null;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{shareBean}, this, patchRedirect, false, 2091, new Class[]{DYShareBean.class}, ShareAction.class);
        if (proxy.isSupport) {
            return (ShareAction) proxy.result;
        }
        if (getActivity() == null) {
            return null;
        }
        ShareAction action = new ShareAction(getActivity());
        action.setPlatform(SHARE_MEDIA.WEIXIN);
        action.setCallback(this);
        // thumbUrl takes precedence over bitmap; with neither, the mini program card gets a null
        // thumb.
        if (!TextUtils.isEmpty(shareBean.thumbUrl)) {
            umImage = new UMImage(getActivity(), shareBean.thumbUrl);
        } else if (shareBean.bitmap != null) {
            umImage = new UMImage(getActivity(), shareBean.bitmap);
        }
        // A bitmap without a target link is shared as a plain image instead of a mini program card
        if (shareBean.bitmap != null && shareBean.targetUrl == null) {
            UMImage image = new UMImage(getActivity(), shareBean.bitmap);
            image.compressStyle = UMImage.CompressStyle.SCALE;
            // With a thumbUrl, the main image comes from the URL and the bitmap, scaled, becomes
            // its thumbnail; otherwise the bitmap serves as both.
            umImage.setThumb(image);
            return action.withText(shareBean.content).withMedia(umImage);
        }
        UMMin umMin = new UMMin(shareBean.targetUrl);
        umMin.setThumb(umImage);
        umMin.setTitle(shareBean.title);
        umMin.setDescription(shareBean.content);
        umMin.setPath(shareBean.wxMiniPath);
        umMin.setUserName(shareBean.wxMiniUserName);
        action.withMedia(umMin);
        return action;
    }

    private ShareAction createWebAction(SHARE_MEDIA shareMedia, DYShareBean shareBean) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{shareMedia, shareBean}, this, patchRedirect, false, 2093, new Class[]{SHARE_MEDIA.class, DYShareBean.class}, ShareAction.class);
        if (proxy.isSupport) {
            return (ShareAction) proxy.result;
        }
        if (getActivity() == null) {
            return null;
        }
        ShareAction action = new ShareAction(getActivity());
        action.setPlatform(shareMedia);
        action.setCallback(this);
        // Sina always gets an image share, even when a target URL is present; other platforms get
        // a web card.
        if (SHARE_MEDIA.SINA.equals(shareMedia)) {
            fillImageAction(action, shareBean);
        } else {
            fillWebAction(action, shareBean);
        }
        return action;
    }

    private Activity getActivity() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2084, new Class[0], Activity.class);
        if (proxy.isSupport) {
            return (Activity) proxy.result;
        }
        WeakReference<Activity> weakReference = this.activityRef;
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    private ShareAction createImageAction(SHARE_MEDIA shareMedia, DYShareBean shareBean) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{shareMedia, shareBean}, this, patchRedirect, false, 2096, new Class[]{SHARE_MEDIA.class, DYShareBean.class}, ShareAction.class);
        if (proxy.isSupport) {
            return (ShareAction) proxy.result;
        }
        if (getActivity() == null) {
            return null;
        }
        ShareAction action = new ShareAction(getActivity());
        action.setPlatform(shareMedia);
        action.setCallback(this);
        UMImage umImage = null;
        // thumbUrl is preferred over bitmap, and the image is used as its own thumbnail.
        if (!TextUtils.isEmpty(shareBean.thumbUrl)) {
            umImage = new UMImage(getActivity(), shareBean.thumbUrl);
            umImage.setThumb(umImage);
        } else if (shareBean.bitmap != null) {
            umImage = new UMImage(getActivity(), shareBean.bitmap);
            umImage.setThumb(umImage);
        }
        if (!TextUtils.isEmpty(shareBean.title) && umImage != null) {
            umImage.setTitle(shareBean.title);
        }
        // Text is added only when an image exists, so with neither thumbUrl nor bitmap the action
        // carries no text and no media.
        if (!TextUtils.isEmpty(shareBean.content) && umImage != null) {
            String content = shareBean.content;
            if (SHARE_MEDIA.SINA.equals(shareMedia)) {
                // For Sina, the text goes through limitTextWeight, and the same shortened text
                // becomes both the post text and the image description.
                content = DYShareUtils.limitTextWeight(shareBean.content);
            }
            action.withText(content);
            umImage.setDescription(content);
        }
        if (umImage != null) {
            action.withMedia(umImage);
        }
        return action;
    }

    private ShareAction createVideoAction(SHARE_MEDIA shareMedia, DYShareBean shareBean) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{shareMedia, shareBean}, this, patchRedirect, false, 2097, new Class[]{SHARE_MEDIA.class, DYShareBean.class}, ShareAction.class);
        if (proxy.isSupport) {
            return (ShareAction) proxy.result;
        }
        if (getActivity() == null) {
            return null;
        }
        ShareAction action = new ShareAction(getActivity());
        action.setPlatform(shareMedia);
        action.setCallback(this);
        // targetUrl is used as the video address without an emptiness check.
        UMVideo video = new UMVideo(shareBean.targetUrl);
        if (!TextUtils.isEmpty(shareBean.thumbUrl)) {
            video.setThumb(new UMImage(getActivity(), shareBean.thumbUrl));
        } else if (shareBean.bitmap != null) {
            video.setThumb(new UMImage(getActivity(), shareBean.bitmap));
        }
        if (!TextUtils.isEmpty(shareBean.title)) {
            video.setTitle(shareBean.title);
        }
        if (!TextUtils.isEmpty(shareBean.content)) {
            String content = shareBean.content;
            if (SHARE_MEDIA.SINA.equals(shareMedia)) {
                content = DYShareUtils.limitTextWeight(shareBean.content);
            }
            action.withText(content);
            video.setDescription(content);
        }
        action.withMedia(video);
        return action;
    }

    private ShareAction createEmojiAction(SHARE_MEDIA shareMedia, DYShareBean shareBean) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{shareMedia, shareBean}, this, patchRedirect, false, 2098, new Class[]{SHARE_MEDIA.class, DYShareBean.class}, ShareAction.class);
        if (proxy.isSupport) {
            return (ShareAction) proxy.result;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return null;
        }
        // isWeixinEmoji already required this URL; this guard makes a direct call return null
        // instead of building an empty emoji.
        if (TextUtils.isEmpty(shareBean.wxEmojiUrl)) {
            return null;
        }
        ShareAction action = new ShareAction(activity);
        action.setPlatform(shareMedia);
        action.setCallback(this);
        UMEmoji emoji = new UMEmoji(activity, shareBean.wxEmojiUrl);
        // Same thumbnail precedence as the other builders: thumbUrl first, then bitmap.
        if (!TextUtils.isEmpty(shareBean.thumbUrl)) {
            emoji.setThumb(new UMImage(getActivity(), shareBean.thumbUrl));
        } else if (shareBean.bitmap != null) {
            emoji.setThumb(new UMImage(getActivity(), shareBean.bitmap));
        }
        action.withMedia(emoji);
        return action;
    }

    private void fillWebAction(ShareAction webAction, DYShareBean shareBean) {
        if (PatchProxy.proxy(new Object[]{webAction, shareBean}, this, patchRedirect, false, 2094, new Class[]{ShareAction.class, DYShareBean.class}, Void.TYPE).isSupport || getActivity() == null) {
            return;
        }
        UMWeb web = null;
        // Reached from createAction only with a non-empty targetUrl, so through that path the web
        // card always exists.
        if (!TextUtils.isEmpty(shareBean.targetUrl)) {
            web = new UMWeb(shareBean.targetUrl);
        }
        if (!TextUtils.isEmpty(shareBean.thumbUrl)) {
            UMImage umImage = new UMImage(getActivity(), shareBean.thumbUrl);
            if (web != null) {
                web.setThumb(umImage);
            }
        } else if (shareBean.bitmap != null) {
            UMImage umImage2 = new UMImage(getActivity(), shareBean.bitmap);
            if (web != null) {
                web.setThumb(umImage2);
            }
        }
        if (!TextUtils.isEmpty(shareBean.title) && web != null) {
            web.setTitle(shareBean.title);
        }
        if (!TextUtils.isEmpty(shareBean.content)) {
            if (web != null) {
                web.setDescription(shareBean.content);
            }
            // The content becomes the post text even when no web card was built.
            webAction.withText(shareBean.content);
        }
        if (web != null) {
            webAction.withMedia(web);
        }
    }

    private void fillImageAction(ShareAction imageAction, DYShareBean shareBean) {
        // Unlike createImageAction, the text is always shortened and is added even when there is
        // no image, because this method is only reached for Sina.
        if (PatchProxy.proxy(new Object[]{imageAction, shareBean}, this, patchRedirect, false, 2095, new Class[]{ShareAction.class, DYShareBean.class}, Void.TYPE).isSupport || imageAction == null) {
            return;
        }
        UMImage umImage = null;
        if (!TextUtils.isEmpty(shareBean.thumbUrl)) {
            umImage = new UMImage(getActivity(), shareBean.thumbUrl);
            umImage.setThumb(umImage);
        } else if (shareBean.bitmap != null) {
            umImage = new UMImage(getActivity(), shareBean.bitmap);
            umImage.setThumb(umImage);
        }
        if (!TextUtils.isEmpty(shareBean.title) && umImage != null) {
            umImage.setTitle(shareBean.title);
        }
        if (!TextUtils.isEmpty(shareBean.content)) {
            String content = DYShareUtils.limitTextWeight(shareBean.content);
            if (umImage != null) {
                umImage.setDescription(content);
            }
            imageAction.withText(content);
        }
        if (umImage != null) {
            imageAction.withMedia(umImage);
        }
    }

    private ShareAction createAction(SHARE_MEDIA shareMedia, DYShareBean shareBean) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{shareMedia, shareBean}, this, patchRedirect, false, 2092, new Class[]{SHARE_MEDIA.class, DYShareBean.class}, ShareAction.class);
        if (proxy.isSupport) {
            return (ShareAction) proxy.result;
        }
        // Example: an empty targetUrl gives an image share, and a set targetUrl gives a web card
        // (or an image share for Sina).
        if (TextUtils.isEmpty(shareBean.targetUrl)) {
            return createImageAction(shareMedia, shareBean);
        }
        return createWebAction(shareMedia, shareBean);
    }

    @Override
    public void onStart(SHARE_MEDIA shareMedia) {
        if (PatchProxy.proxy(new Object[]{shareMedia}, this, patchRedirect, false, 2085, new Class[]{SHARE_MEDIA.class}, Void.TYPE).isSupport) {
            return;
        }
        // The SDK's SHARE_MEDIA is mapped back to DYShareType before it reaches the caller.
        if (this.statusCallback != null) {
            this.statusCallback.onShareStart(DYShareUtils.toDYShareType(shareMedia));
        }
    }

    @Override
    public void onResult(SHARE_MEDIA shareMedia) {
        if (PatchProxy.proxy(new Object[]{shareMedia}, this, patchRedirect, false, 2086, new Class[]{SHARE_MEDIA.class}, Void.TYPE).isSupport || this.statusCallback == null || getActivity() == null) {
            return;
        }
        // The success toast depends on showToast, which DYShareApi copies from its Builder
        // (default true).
        if (this.showToast) {
            ToastUtils.showToast(R.string.sharesdk_share_success);
        }
        this.statusCallback.onShareSuccess(DYShareUtils.toDYShareType(shareMedia));
    }

    @Override
    public void onError(SHARE_MEDIA shareMedia, Throwable e) {
        if (PatchProxy.proxy(new Object[]{shareMedia, e}, this, patchRedirect, false, 2087, new Class[]{SHARE_MEDIA.class, Throwable.class}, Void.TYPE).isSupport || this.statusCallback == null || getActivity() == null) {
            return;
        }
        // The failure toast is shown whenever the callback and activity exist. A null exception or
        // empty message is reported as an empty string.
        ToastUtils.showToast(R.string.sharesdk_share_failed);
        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
            this.statusCallback.onShareError(DYShareUtils.toDYShareType(shareMedia), e.getMessage());
        } else {
            this.statusCallback.onShareError(DYShareUtils.toDYShareType(shareMedia), "");
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA shareMedia) {
        if (PatchProxy.proxy(new Object[]{shareMedia}, this, patchRedirect, false, 2088, new Class[]{SHARE_MEDIA.class}, Void.TYPE).isSupport || this.statusCallback == null || getActivity() == null) {
            return;
        }
        // Cancel has no callback of its own; it is reported as an error whose message is the
        // localized cancel string.
        this.statusCallback.onShareError(DYShareUtils.toDYShareType(shareMedia), getActivity().getString(R.string.cancel));
    }
}
