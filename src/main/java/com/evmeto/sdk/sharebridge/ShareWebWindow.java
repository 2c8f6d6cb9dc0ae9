/*
 * Drives a share sheet for a web page or post. The constructor builds a DYShareApi whose click
 * listener sends each chosen platform back into share, and showWithTypes can rebuild it with a
 * custom list of actions. share first publishes statistics through a ShareViewModel. It then
 * either handles report, shield and delete locally, or fetches a short link and passes a
 * DYShareBean to the share API, copies the link to the clipboard, or opens a screenshot dialog.
 * Content comes from the caller's ShareActivityBean and from ShareInfoManager's detail info;
 * appendShareParams rewrites the bean's link in place, so later getters see the tagged URL.
 */
package com.evmeto.sdk.sharebridge;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSON;
import com.dalroro.tribe.actionSheet.CommonActionSheet;
import com.dalroro.tribe.actionSheet.ItemClickListener;
import com.evmeto.api.share.ShareDetailData;
import com.evmeto.api.share.ShareViewModel;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.sdk.libsharebridge.R;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.bean.ErrorModel;
import com.evmeto.sdk.net.callback.NewAPISubscriber;
import com.evmeto.sdk.share.DYShareApi;
import com.evmeto.sdk.share.listener.DYShareClickListener;
import com.evmeto.sdk.share.listener.DYShareStatusCallback;
import com.evmeto.sdk.share.model.DYShareBean;
import com.evmeto.sdk.share.model.DYShareType;
import com.evmeto.sdk.share.model.DYShareTypeBean;
import com.evmeto.sdk.share.util.DYShareUtils;
import com.evmeto.sdk.sharebridge.net.ShareApi;
import com.evmeto.sdk.sharebridge.screenshare.ScreenShareDialog;
import com.evmeto.sdk.user.UserInfoManager;
import com.evmeto.tribe.module.details.api.DetailInfoBean;
import com.evmeto.tribe.module.details.api.ReportDetailBean;
import com.dranorex.api.group.net.FeedbackApi;
import com.dranorex.api.group.net.UpOwnerApi;
import com.dranorex.api.usercenter.IModuleUserCenterProvider;
import com.dranorex.api.usercenter.IUserAuthorityProvider;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

public class ShareWebWindow implements IShareWebWindow {
    /**
     * Passed to every PatchProxy.proxy call below; whenever the returned result reports isSupport,
     * the method returns that result or stops, and its own body does not run.
     */
    public static PatchRedirect patchRedirect;
    /**
     * Equals the source value that handleSpecialType compares shareMode against before it will run
     * the report, shield or delete flows.
     */
    public static final int defaultMode = 0;
    /**
     * Keys accepted by createShareTypeBean, which showWithTypes uses to build the action list; any
     * other key maps to null.
     */
    public static final String typeKeyH5 = "shareTypeH5";
    public static final String typeKeyCard = "shareTypeCard";
    public static final String typeKeyReport = "shareTypeReport";
    public static final String typeKeyShield = "shareTypeShield";
    public static final String typeKeyDelete = "shareTypeDelete";
    /**
     * Set directly by setShareBitmap, and overwritten by getBitmap when the bean carries base64
     * image data and no image URL.
     */
    public Bitmap bitmap;
    public DYShareApi shareApi;
    /**
     * Source of title, image, content, mini path and link; appendShareParams replaces its
     * link_url, so it is shared mutable state for every later getter.
     */
    public ShareActivityBean activityBean;
    public DYShareType shareType;
    public DYShareStatusCallback statusCallback;
    public Activity activity;
    public View shareView;
    /**
     * Stays -1 until setShareSource is called; only the value 0 lets handleSpecialType intercept
     * REPORT, SHIELD and DELETE.
     */
    public int shareMode = -1;

    /**
     * The share API is built here with the builder's default types, so show works without
     * showWithTypes, and every click in its dialog reenters share.
     */
    public ShareWebWindow(Activity activity, DYShareStatusCallback dYShareStatusCallback) {
        this.activity = activity;
        this.statusCallback = dYShareStatusCallback;
        initShareApi(null);
    }

    /**
     * These static accessors let the anonymous subscribers and listeners inside share reach the
     * enclosing instance's fields and private lookup.
     */
    public static Activity getActivity(ShareWebWindow window) {
        return window.activity;
    }

    /**
     * Unless patched, delegates to queryContentId, so the result is the contentId taken from the
     * current, possibly already tagged, link.
     */
    public static String getContentId(ShareWebWindow window) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{window}, null, patchRedirect, true, 2976, new Class[]{ShareWebWindow.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return window.queryContentId();
    }

    public static View getShareView(ShareWebWindow window) {
        return window.shareView;
    }

    public static DYShareApi getShareApi(ShareWebWindow window) {
        return window.shareApi;
    }

    public String getTitle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2963, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Each of these getters returns null until setActivityBean has been called with a non-null
        // bean.
        return activityBean != null ? activityBean.getTitle() : null;
    }

    public String getImgUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2968, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return activityBean != null ? activityBean.getImg_url() : null;
    }

    public String getMiniPathKey() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2969, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return activityBean != null ? activityBean.getMiniPathKey() : null;
    }

    public String getContent() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2964, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return activityBean != null ? activityBean.getContent() : null;
    }

    public String getLinkUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2965, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return activityBean != null ? activityBean.getLink_url() : null;
    }

    /**
     * Reads the contentId query parameter of the link. For a link ending in "?contentId=42" it
     * returns "42"; with no link it returns an empty string, and OkHttp returns null when the
     * parameter is absent.
     */
    private String queryContentId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2967, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        String linkUrl = getLinkUrl();
        if (!TextUtils.isEmpty(linkUrl)) {
            return HttpUrl.parse(linkUrl).queryParameter("contentId");
        }
        return "";
    }

    public String getEncodedLinkQuery() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2970, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Returns an empty string when there is no bean or no link, rather than parsing.
        if (activityBean == null || activityBean.getLink_url() == null) {
            return "";
        }
        // Parsing and rebuilding keeps the query percent-encoded, so "a=1&b=x%20y" comes back
        // unchanged; OkHttp's encodedQuery gives null for a URL with no query.
        HttpUrl httpUrl = HttpUrl.parse(activityBean.getLink_url()).newBuilder().build();
        return httpUrl.encodedQuery();
    }

    public boolean isGifImage() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2971, new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // True only when the bean's type field equals 2 and the image URL ends with the lowercase
        // suffix ".gif"; any other case, including a missing bean or URL, gives false.
        if (activityBean == null || activityBean.type != 2 || getImgUrl() == null || !getImgUrl().endsWith(".gif")) {
            return false;
        }
        return true;
    }

    /**
     * Decodes the bean's base64 image only when no image URL is set; otherwise it returns whatever
     * bitmap setShareBitmap stored, which may be null.
     */
    private Bitmap getBitmap() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2972, new Class[0], Bitmap.class);
        if (result.isSupport) {
            return (Bitmap) result.result;
        }
        if (activityBean != null && TextUtils.isEmpty(getImgUrl()) && !TextUtils.isEmpty(activityBean.imgBase64)) {
            try {
                // Flag 0 is Base64.DEFAULT. Malformed base64 throws and leaves the previous
                // bitmap; bytes that are not a decodable image make BitmapFactory return null,
                // which then replaces it.
                byte[] decode = Base64.decode(activityBean.imgBase64, 0);
                bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            } catch (Exception e) {
                if (DYEnvConfig.isDebug) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    public void setActivityBean(ShareActivityBean shareActivityBean) {
        this.activityBean = shareActivityBean;
    }

    public void setShareType(DYShareType dYShareType) {
        this.shareType = dYShareType;
    }

    /**
     * Maps a type key to its sheet entry in two steps: the switch picks an index, then the
     * if-chain builds the bean for it. An unrecognised key gives index -1 and returns null.
     */
    public static DYShareTypeBean createShareTypeBean(String typeKey) {
        DYShareTypeBean dYShareTypeBean;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{typeKey}, null, patchRedirect, true, 2975, new Class[]{String.class}, DYShareTypeBean.class);
        if (result.isSupport) {
            return (DYShareTypeBean) result.result;
        }
        int index;
        switch (typeKey) {
            case typeKeyReport:
                index = 0;
                break;
            case typeKeyShield:
                index = 1;
                break;
            case typeKeyDelete:
                index = 2;
                break;
            case typeKeyH5:
                index = 3;
                break;
            case typeKeyCard:
                index = 4;
                break;
            default:
                index = -1;
                break;
        }
        if (index == 0) {
            dYShareTypeBean = new DYShareTypeBean(DYShareType.REPORT, "举报", R.drawable.share_icon_report, 1);
        } else if (index == 1) {
            dYShareTypeBean = new DYShareTypeBean(DYShareType.SHIELD, "屏蔽", R.drawable.share_icon_shield, 1);
        } else if (index == 2) {
            dYShareTypeBean = new DYShareTypeBean(DYShareType.DELETE, "删除", R.drawable.share_icon_delete, 1);
        } else if (index == 3) {
            dYShareTypeBean = new DYShareTypeBean(DYShareType.H5, "复制链接", R.drawable.share_icon_link_nor, 1);
        } else if (index != 4) {
            return null;
        } else {
            dYShareTypeBean = new DYShareTypeBean(DYShareType.CARD, "生成长图", R.drawable.share_icon_card_nor, 1);
        }
        return dYShareTypeBean;
    }

    // Current time in milliseconds followed by a random four-digit number
    private String generateShareId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2962, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Math.random() times 8999 lies in [0, 8999), so the cast gives 0 to 8998 and the suffix
        // runs from 1000 to 9998; the millisecond time is simply followed by those four digits.
        return System.currentTimeMillis() + String.valueOf(1000 + ((int) (Math.random() * 8999.0d)));
    }

    /**
     * Channel name used both as the shareId link parameter and in the statistics record; types
     * with no mapping, such as REPORT, give an empty string.
     */
    private String getPlatformName(DYShareType dYShareType) {
        return dYShareType == DYShareType.DY_WEIXIN ? "wechat" : dYShareType == DYShareType.DY_WEIXIN_CIRCLE ? "moments" : dYShareType == DYShareType.DY_QQ ? "qq" : dYShareType == DYShareType.DY_QZONE ? "qzone" : dYShareType == DYShareType.DY_SINA ? "weibo" : dYShareType == DYShareType.CARD ? "card" : dYShareType == DYShareType.H5 ? "link" : "";
    }

    private String getStatisticsKey(DYShareType dYShareType) {
        boolean viewerIsOwner;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dYShareType}, this, patchRedirect, false, 2960, new Class[]{DYShareType.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // viewerIsOwner is true only when the logged-in uid equals the post owner's uid. It is false when
        // either detail info or owner info is missing.
        if (ShareInfoManager.getInstance().getDetailInfo() == null || ShareInfoManager.getInstance().getDetailInfo().ownerInfo == null || !TextUtils.equals(UserInfoManager.getInstance().getUid(), ShareInfoManager.getInstance().getDetailInfo().ownerInfo.uid)) {
            viewerIsOwner = false;
        } else {
            viewerIsOwner = true;
        }
        // Platform shares map to fixed keys; CARD and H5 depend on ownership, so a card shared by
        // the owner gives "my1" and by anyone else "other1". CANCEL gives "0" and unlisted types
        // an empty string.
        return dYShareType == DYShareType.DY_WEIXIN ? "share1" : dYShareType == DYShareType.DY_WEIXIN_CIRCLE ? "share2" : dYShareType == DYShareType.DY_QQ ? "share3" : dYShareType == DYShareType.DY_QZONE ? "share4" : dYShareType == DYShareType.DY_SINA ? "share5" : dYShareType == DYShareType.CARD ? viewerIsOwner ? "my1" : "other1" : dYShareType == DYShareType.H5 ? viewerIsOwner ? "my2" : "other2" : dYShareType == DYShareType.DELETE ? "my3" : dYShareType == DYShareType.REPORT ? "other3" : dYShareType == DYShareType.SHIELD ? "other4" : dYShareType == DYShareType.CANCEL ? "0" : "";
    }

    /**
     * Replaces, rather than appends, the shareId and channel parameters on the bean's link, so
     * repeated shares leave one of each. For example "…?contentId=7" with id "12345678" and
     * channel "qq" becomes "…?contentId=7&shareId=12345678&channel=qq".
     */
    private void appendShareParams(String shareId, String channel) {
        ShareActivityBean shareActivityBean;
        if (PatchProxy.proxy(new Object[]{shareId, channel}, this, patchRedirect, false, 2966, new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        String linkUrl = getLinkUrl();
        if (!TextUtils.isEmpty(linkUrl) && (shareActivityBean = this.activityBean) != null) {
            shareActivityBean.setLink_url(HttpUrl.parse(linkUrl).newBuilder().setQueryParameter("shareId", shareId).setQueryParameter("channel", channel).build().toString());
        }
    }

    /**
     * Order matters: the link is tagged before any short URL is requested, so the short link
     * points at the tagged URL, and statistics are published before the special types are checked.
     */
    public void share(final DYShareType dYShareType) {
        if (PatchProxy.proxy(new Object[]{dYShareType}, this, patchRedirect, false, 2961, new Class[]{DYShareType.class}, Void.TYPE).isSupport) {
            return;
        }
        // ViewModelProvider needs a FragmentActivity owner; for any other activity no statistics
        // are published and the link is not tagged.
        if (this.activity instanceof FragmentActivity) {
            String generateShareId = generateShareId();
            String platformName = getPlatformName(dYShareType);
            if (ShareInfoManager.getInstance().getDetailInfo() != null) {
                appendShareParams(generateShareId, platformName);
            }
            // Publishes the statistics key, share id and channel on the activity-scoped
            // ShareViewModel, so observers in the same activity receive the same id that went into
            // the link.
            new ViewModelProvider((FragmentActivity) this.activity).get(ShareViewModel.class).getShareDetail().setValue(new ShareDetailData(getStatisticsKey(dYShareType), generateShareId, platformName));
        }
        // When handleSpecialType returns true, a login prompt or an action sheet has already been
        // opened and nothing is shared.
        if (!handleSpecialType(dYShareType)) {
            if (dYShareType == DYShareType.H5) {
                // For H5 the short link is copied to the clipboard instead of being passed to the
                // share API.
                ServiceGenerator.createService(ShareApi.class).fetchShortUrl(getLinkUrl()).subscribe(new NewAPISubscriber<String>() {
                    public static PatchRedirect patchRedirect;

                    public void onNext(String shortUrl) {
                        if (PatchProxy.proxy(new Object[]{shortUrl}, this, patchRedirect, false, 2929, new Class[]{String.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        // contentId comes from the full link, not the short one, and is added to
                        // the short URL with addQueryParameter before copying.
                        ClipData newPlainText = ClipData.newPlainText(null, HttpUrl.parse(shortUrl).newBuilder().addQueryParameter("contentId", ShareWebWindow.getContentId(ShareWebWindow.this)).build().toString());
                        ((ClipboardManager) ShareWebWindow.getActivity(ShareWebWindow.this).getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(newPlainText);
                        ToastUtils.showMessage("复制成功");
                    }

                    @Override // com.evmeto.sdk.net.callback.NewAPISubscriber
                    public void handleError(int code, String message, ErrorModel errorModel) {
                        if (PatchProxy.proxy(new Object[]{new Integer(code), message, errorModel}, this, patchRedirect, false, 2930, new Class[]{Integer.TYPE, String.class, ErrorModel.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        // On failure only the server's display message is shown; no copy takes
                        // place.
                        ToastUtils.showToast(errorModel.getShowMessage());
                    }
                });
                return;
            }
            // Fields are taken from the bean now; content (for Weibo) and targetUrl are
            // overwritten in the callback once the short link arrives.
            final DYShareBean shareBean = new DYShareBean.Builder().setShareType(dYShareType).setTitle(getTitle()).setThumbUrl(getImgUrl()).setContent(getContent()).setBitmap(getBitmap()).setWxMiniUserName(ShareInfoManager.getInstance().getWxAppId()).setWxMiniPath(getMiniPathKey()).setTargetUrl(getLinkUrl()).build();
            // WeChat shares of a GIF also carry the image URL as the emoji URL.
            if (dYShareType == DYShareType.DY_WEIXIN && isGifImage()) {
                shareBean.wxEmojiUrl = getImgUrl();
            }
            ServiceGenerator.createService(ShareApi.class).fetchShortUrl(getLinkUrl()).subscribe(new NewAPISubscriber<String>() {
                public static PatchRedirect patchRedirect;

                public void onNext(String shortUrl) {
                    if (PatchProxy.proxy(new Object[]{shortUrl}, this, patchRedirect, false, 2948, new Class[]{String.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // Weibo content is rebuilt from a string template: title truncated to 20
                    // characters, university name, nickname and short link. An owner with isAnon
                    // equal to 1 is shown under a fixed placeholder name.
                    if (dYShareType == DYShareType.DY_SINA) {
                        if (ShareInfoManager.getInstance().getDetailInfo() != null) {
                            String nickname = ShareInfoManager.getInstance().getDetailInfo().ownerInfo.nickname;
                            if (ShareInfoManager.getInstance().getDetailInfo().ownerInfo.isAnon == 1) {
                                nickname = "神秘人";
                            }
                            shareBean.content = String.format(ShareWebWindow.getActivity(ShareWebWindow.this).getString(R.string.share_weibo_post), DYShareUtils.truncateWithEllipsis(ShareWebWindow.this.getTitle(), 20), ShareInfoManager.getInstance().getDetailInfo().universityInfo.name, nickname, shortUrl);
                        } else {
                            // Without detail info the content is the title, content and full link
                            // joined with no separators.
                            shareBean.content = ShareWebWindow.this.getTitle() + ShareWebWindow.this.getContent() + ShareWebWindow.this.getLinkUrl();
                        }
                    }
                    // CARD opens a screenshot dialog that captures the anchor view with the short
                    // link, and returns without calling the share API.
                    if (dYShareType == DYShareType.CARD) {
                        ScreenShareDialog screenShareDialog = new ScreenShareDialog(ShareWebWindow.getActivity(ShareWebWindow.this));
                        screenShareDialog.setShareUrl(shortUrl);
                        screenShareDialog.setCaptureView(ShareWebWindow.getShareView(ShareWebWindow.this));
                        screenShareDialog.show();
                        return;
                    }
                    // Every other platform shares the short link as its target URL.
                    shareBean.targetUrl = shortUrl;
                    ShareWebWindow.getShareApi(ShareWebWindow.this).share(shareBean);
                }

                @Override // com.evmeto.sdk.net.callback.NewAPISubscriber
                public void handleError(int code, String message, ErrorModel errorModel) {
                    if (PatchProxy.proxy(new Object[]{new Integer(code), message, errorModel}, this, patchRedirect, false, 2949, new Class[]{Integer.TYPE, String.class, ErrorModel.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // On failure the share API is not called, so the platform share is dropped
                    // after the toast.
                    ToastUtils.showToast(errorModel.getShowMessage());
                }
            });
        }
    }

    /**
     * Returns true when the caller must stop before the short-link sharing below. That happens for
     * REPORT, SHIELD or DELETE whenever the source is the default mode and detail info exists,
     * whether the login prompt or a sheet was opened. In every other case it returns false.
     */
    private boolean handleSpecialType(DYShareType dYShareType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dYShareType}, this, patchRedirect, false, 2957, new Class[]{DYShareType.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        if (this.shareMode == 0) {
            // The detail info is captured once here; without it, or with any shareMode other than
            // 0, all types fall through to normal sharing.
            final DetailInfoBean detailInfo = ShareInfoManager.getInstance().getDetailInfo();
            if (detailInfo != null) {
                if (DYShareType.REPORT == dYShareType) {
                    // ensureLoggedIn returns true once it has tried to open the login flow, so the
                    // action stops there.
                    if (ensureLoggedIn()) {
                        return true;
                    }
                    // The report goes through a provider found by the router; if none is
                    // registered nothing opens, but true is still returned.
                    IUserAuthorityProvider iUserAuthorityProvider = DYRouter.getInstance().navigation(IUserAuthorityProvider.class);
                    if (iUserAuthorityProvider != null) {
                        ReportDetailBean reportDetailBean = new ReportDetailBean();
                        reportDetailBean.setType(1);
                        reportDetailBean.setContent(detailInfo);
                        // The bean is serialized to a JSON string and parsed back to get the JSON
                        // object the provider method takes.
                        iUserAuthorityProvider.updateAuthority(this.activity, JSON.parseObject(JSON.toJSONString(reportDetailBean)));
                    }
                    return true;
                }
                if (DYShareType.SHIELD == dYShareType) {
                    if (ensureLoggedIn()) {
                        return true;
                    }
                    showShieldDialog(detailInfo);
                    return true;
                } else if (DYShareType.DELETE == dYShareType) {
                    if (ensureLoggedIn()) {
                        return true;
                    }
                    // Deletion runs only after the user confirms in this action sheet.
                    CommonActionSheet commonActionSheet = new CommonActionSheet(this.activity);
                    commonActionSheet.addItem("确定", new ItemClickListener() {
                        public static PatchRedirect patchRedirect;

                        @Override // com.dalroro.tribe.actionSheet.ItemClickListener
                        public void onClick() {
                            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2918, new Class[0], Void.TYPE).isSupport) {
                                return;
                            }
                            // The content id is read from ShareInfoManager at click time, not from
                            // the detailInfo captured when the sheet opened.
                            ServiceGenerator.createService(FeedbackApi.class).deleteContent(ShareInfoManager.getInstance().getDetailInfo().contentId).subscribe(new NewAPISubscriber<String>() {
                                public static PatchRedirect patchRedirect;

                                public void onNext(String response) {
                                    if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 2997, new Class[]{String.class}, Void.TYPE).isSupport) {
                                        return;
                                    }
                                    // A successful delete finishes the hosting activity before
                                    // showing the success toast.
                                    ShareWebWindow.getActivity(ShareWebWindow.this).finish();
                                    ToastUtils.showMessage("删除成功");
                                }

                                @Override // com.evmeto.sdk.net.callback.NewAPISubscriber
                                public void handleError(int code, String message, ErrorModel errorModel) {
                                    if (PatchProxy.proxy(new Object[]{new Integer(code), message, errorModel}, this, patchRedirect, false, 2998, new Class[]{Integer.TYPE, String.class, ErrorModel.class}, Void.TYPE).isSupport) {
                                        return;
                                    }
                                    ToastUtils.showMessage("删除失败");
                                }
                            });
                        }
                    });
                    commonActionSheet.addTitle("确认删除这条帖子吗？");
                    commonActionSheet.show();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns false when the user is logged in. Otherwise it opens the user-center provider's
     * settings screen if the router finds one, and returns true either way.
     */
    private boolean ensureLoggedIn() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2959, new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        if (UserInfoManager.getInstance().isLoggedIn()) {
            return false;
        }
        IModuleUserCenterProvider iModuleUserCenterProvider = DYRouter.getInstance().navigation(IModuleUserCenterProvider.class);
        if (iModuleUserCenterProvider != null) {
            iModuleUserCenterProvider.openSettings(this.activity);
        }
        return true;
    }

    /**
     * Builds an action sheet whose items each send one blacklist request; the author item uses the
     * owner uid and the post item uses the content id.
     */
    private void showShieldDialog(final DetailInfoBean detailInfoBean) {
        if (PatchProxy.proxy(new Object[]{detailInfoBean}, this, patchRedirect, false, 2958, new Class[]{DetailInfoBean.class}, Void.TYPE).isSupport) {
            return;
        }
        CommonActionSheet commonActionSheet = new CommonActionSheet(this.activity);
        commonActionSheet.addTitle("设置屏蔽范围");
        // The author item is added only when isAnon equals 0; the post item below is added in
        // every case.
        if (detailInfoBean.ownerInfo.isAnon == 0) {
            commonActionSheet.addItem("屏蔽@" + detailInfoBean.ownerInfo.nickname, new ItemClickListener() {
                public static PatchRedirect patchRedirect;

                @Override // com.dalroro.tribe.actionSheet.ItemClickListener
                public void onClick() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2978, new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    // Blacklists the author by uid with the first argument 1; the result is only
                    // reported through a toast.
                    ServiceGenerator.createService(UpOwnerApi.class).addToBlacklist(1, detailInfoBean.ownerInfo.uid).subscribe(new NewAPISubscriber<String>() {
                        public static PatchRedirect patchRedirect;

                        public void onNext(String response) {
                            if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 2994, new Class[]{String.class}, Void.TYPE).isSupport) {
                                return;
                            }
                            ToastUtils.showToast("已屏蔽作者");
                        }

                        @Override // com.evmeto.sdk.net.callback.NewAPISubscriber
                        public void handleError(int code, String message, ErrorModel errorModel) {
                            if (PatchProxy.proxy(new Object[]{new Integer(code), message, errorModel}, this, patchRedirect, false, 2995, new Class[]{Integer.TYPE, String.class, ErrorModel.class}, Void.TYPE).isSupport) {
                                return;
                            }
                            ToastUtils.showToast(errorModel.getShowMessage());
                        }
                    });
                }
            });
        }
        commonActionSheet.addItem("屏蔽此条帖子", new ItemClickListener() {
            public static PatchRedirect patchRedirect;

            @Override // com.dalroro.tribe.actionSheet.ItemClickListener
            public void onClick() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2993, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                // Blacklists this post by content id with the first argument 3.
                ServiceGenerator.createService(UpOwnerApi.class).addToBlacklist(3, detailInfoBean.contentId).subscribe(new NewAPISubscriber<String>() {
                    public static PatchRedirect patchRedirect;

                    public void onNext(String response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 2987, new Class[]{String.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        ToastUtils.showToast("已屏蔽帖子");
                    }

                    @Override // com.evmeto.sdk.net.callback.NewAPISubscriber
                    public void handleError(int code, String message, ErrorModel errorModel) {
                        if (PatchProxy.proxy(new Object[]{new Integer(code), message, errorModel}, this, patchRedirect, false, 2988, new Class[]{Integer.TYPE, String.class, ErrorModel.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        ToastUtils.showToast(errorModel.getShowMessage());
                    }
                });
            }
        });
        commonActionSheet.show();
    }

    /**
     * Builds a fresh share API and replaces the previous one. A null list leaves the builder's
     * default types, and the dialog style is set on the built instance.
     */
    private void initShareApi(List<DYShareTypeBean> shareTypes) {
        if (PatchProxy.proxy(new Object[]{shareTypes}, this, patchRedirect, false, 2953, new Class[]{List.class}, Void.TYPE).isSupport) {
            return;
        }
        DYShareApi.Builder builder = new DYShareApi.Builder(this.activity).setClickListener(new DYShareClickListener() {
            public static PatchRedirect patchRedirect;

            @Override // com.evmeto.sdk.share.listener.DYShareClickListener
            public void onShareTypeClick(DYShareType dYShareType) {
                if (PatchProxy.proxy(new Object[]{dYShareType}, this, patchRedirect, false, 3003, new Class[]{DYShareType.class}, Void.TYPE).isSupport) {
                    return;
                }
                ShareWebWindow.this.share(dYShareType);
            }
        }).setStatusCallback(this.statusCallback);
        if (shareTypes != null) {
            builder.setTypes(shareTypes);
        }
        DYShareApi newShareApi = builder.build();
        this.shareApi = newShareApi;
        newShareApi.setDialogStyle(1);
    }

    /**
     * Linear scan over every DYShareType value; returns the first whose shareMedia equals the
     * argument, or null when none does.
     */
    private DYShareType findShareType(int shareMedia) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(shareMedia)}, this, patchRedirect, false, 2956, new Class[]{Integer.TYPE}, DYShareType.class);
        if (result.isSupport) {
            return (DYShareType) result.result;
        }
        for (DYShareType dYShareType : DYShareType.values()) {
            if (shareMedia == dYShareType.shareMedia) {
                return dYShareType;
            }
        }
        return null;
    }

    @Override // com.evmeto.sdk.sharebridge.IShareWebWindow
    public void setAnchorView(View view) {
        this.shareView = view;
    }

    @Override // com.evmeto.sdk.sharebridge.IShareWebWindow
    public void setShareBitmap(Bitmap shareBitmap) {
        this.bitmap = shareBitmap;
    }

    @Override // com.evmeto.sdk.sharebridge.IShareWebWindow
    public void setShareStyle(int shareMedia) {
        if (PatchProxy.proxy(new Object[]{new Integer(shareMedia)}, this, patchRedirect, false, 2955, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        DYShareType findShareType = findShareType(shareMedia);
        if (findShareType != null) {
            share(findShareType);
        }
    }

    @Override // com.evmeto.sdk.sharebridge.IShareWebWindow
    public void setShareMode(int shareMedia) {
        if (PatchProxy.proxy(new Object[]{new Integer(shareMedia)}, this, patchRedirect, false, 2954, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        DYShareType findShareType = findShareType(shareMedia);
        if (findShareType != null) {
            setShareType(findShareType);
        }
    }

    @Override // com.evmeto.sdk.sharebridge.IShareWebWindow
    public void setShareSource(int source) {
        this.shareMode = source;
    }

    public Dialog getDialog() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2952, new Class[0], Dialog.class);
        if (result.isSupport) {
            return (Dialog) result.result;
        }
        // Returns the dialog of the share API built most recently, by the constructor or by
        // showWithTypes.
        return this.shareApi.getDialog();
    }

    @Override // com.evmeto.sdk.sharebridge.IShareWebWindow
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2973, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The null check guards the dialog call; the constructor has already built the API before
        // this can run.
        DYShareApi dYShareApi = this.shareApi;
        if (dYShareApi != null) {
            dYShareApi.showDialog();
        }
    }

    /**
     * Entries appear in the order of the given keys. The API is rebuilt from them before showing,
     * replacing the default one, so later show calls use this list too.
     */
    public void showWithTypes(List<String> typeKeys) {
        if (PatchProxy.proxy(new Object[]{typeKeys}, this, patchRedirect, false, 2974, new Class[]{List.class}, Void.TYPE).isSupport) {
            return;
        }
        List<DYShareTypeBean> shareTypes = new ArrayList<>();
        for (int index = 0; index < typeKeys.size(); index++) {
            shareTypes.add(createShareTypeBean(typeKeys.get(index)));
        }
        initShareApi(shareTypes);
        this.shareApi.showDialog();
    }
}
