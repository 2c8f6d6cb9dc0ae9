/*
 * Turns a caller's share request into a shown ShareWebWindow. showShare parses the detail JSON
 * into the ShareInfoManager singleton and converts the share map into a ShareActivityBean.
 * createShareDialog then configures the single, lazily created window, adds extra actions for room
 * shares, shows it and returns its dialog. The window reports results through an inner callback,
 * which forwards them to statusCallback and drives a progress dialog. That dialog is shown after a
 * DY_WEIXIN success when isGifImage() is true, and dismissed on cancel, on error or when the host
 * activity resumes.
 */
package com.evmeto.sdk.sharebridge;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.share.listener.DYShareStatusCallback;
import com.evmeto.sdk.share.model.DYShareType;
import com.evmeto.sdk.user.UserInfoManager;
import com.evmeto.tribe.module.details.api.DetailInfoBean;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public class ShareBridge implements LifecycleObserver {

    public static PatchRedirect patchRedirect;

    public Activity activity;

    /**
     * Created on first use by obtainShareWindow and reused for every later share from this bridge.
     */
    public ShareWebWindow shareWindow;

    /**
     * Stays null until the first DY_WEIXIN success with a GIF image, which is why every dismiss
     * path checks for null.
     */
    public SweetAlertDialog loadingDialog;

    public DYShareStatusCallback statusCallback;

    /**
     * Static, so one callback is shared by every ShareBridge and stays set until it is replaced.
     */
    public static ShareBridgeCallback shareCallback;

    public static void setShareCallback(ShareBridgeCallback shareCallback) {
        ShareBridge.shareCallback = shareCallback;
    }
    
    public static ShareBridgeCallback getShareCallback() {
        return shareCallback;
    }
    

    public ShareBridge(Activity activity) {
        this.activity = activity;
        // An activity that is not a FragmentActivity gives no lifecycle events, so onResume never
        // runs and never dismisses the loading dialog.
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getLifecycle().addObserver(this);
        }
    }

    public void setStatusCallback(DYShareStatusCallback statusCallback) {
        this.statusCallback = statusCallback;
    }


    public Dialog showShare(Map shareMap, String detailInfoStr, boolean isRoom, final View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{shareMap, detailInfoStr, new Byte(isRoom ? (byte) 1 : (byte) 0), view}, this, patchRedirect, false, 2982, new Class[]{Map.class, String.class, Boolean.TYPE, View.class}, Dialog.class);
        if (result.isSupport) {
            return (Dialog) result.result;
        }
        // The detail info is stored before the dialog is built because createShareDialog reads
        // ownerInfo and managePermission from ShareInfoManager.
        DetailInfoBean detailInfoBean = JSON.parseObject(detailInfoStr, DetailInfoBean.class);
        ShareInfoManager.getInstance().setDetailInfo(detailInfoBean);
        // A null shareMap gives a null bean, and then this returns null without showing anything.
        return createShareDialog(parseShareBean(shareMap), isRoom, view);
    }

    /**
     * Returns null only for a null map. Any exception stops the filling, and the bean is returned
     * with the fields set so far. If the link does not parse, HttpUrl.parse gives null and the
     * link is left unset.
     */
    private ShareActivityBean parseShareBean(Map map) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{map}, this, patchRedirect, false, 2981, new Class[]{Map.class}, ShareActivityBean.class);
        if (result.isSupport) {
            return (ShareActivityBean) result.result;
        }
        if (map == null) {
            return null;
        }
        ShareActivityBean activityBean = null;
        try {
            activityBean = new ShareActivityBean();
            // String.valueOf turns a missing key into the text "null". So title, content,
            // miniPath, platform, from and the scrs fields hold "null" rather than null when the
            // map lacks them.
            activityBean.setTitle(String.valueOf(map.get("title")));
            activityBean.setContent(String.valueOf(map.get("content")));

            if (map.containsKey("link")) {
                HttpUrl httpUrl = HttpUrl.parse(String.valueOf(map.get("link")));
                if (httpUrl != null) {
                    // Rebuilt through HttpUrl's builder, so the stored link is HttpUrl's canonical
                    // rendering of the input, not the raw string.
                    activityBean.setLink_url(httpUrl.newBuilder().build().toString());
                }
            }
            // Written straight to the field, so this value is not sanitized on the way in.
            activityBean.miniPathKey = String.valueOf(map.get("miniPath"));

            if (map.containsKey("imageUrl")) {
                activityBean.setImg_url(String.valueOf(map.get("imageUrl")));
            }
            if (map.containsKey("imgBase64")) {
                activityBean.imgBase64 = String.valueOf(map.get("imgBase64"));
            }
            activityBean.platform = String.valueOf(map.get("platform"));
            activityBean.from = String.valueOf(map.get("from"));
            // A missing type gives Integer.parseInt("null"), which throws. type then stays
            // SHARE_TYPE_LINK.
            try {
                activityBean.type = Integer.parseInt("" + map.get("type"));
            } catch (NumberFormatException e) {
                if (DYEnvConfig.isDebug)
                    e.printStackTrace();
            }
            activityBean.scrsurl = String.valueOf(map.get("scrsurl"));
            activityBean.scrstitle = String.valueOf(map.get("scrstitle"));
            activityBean.scrsdesc = String.valueOf(map.get("scrsdesc"));
        } catch (Exception e) {
            if (DYEnvConfig.isDebug)
                e.printStackTrace();
        }
        return activityBean;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2979, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // A loading dialog still open when the activity resumes is closed here.
        if (loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    private void createLoadingDialog() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2980, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        loadingDialog = new SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE);
        loadingDialog.setTitleText("请稍等");
        // Not cancelable by the user, so only onResume or the share callbacks close it.
        loadingDialog.setCancelable(false);
    }

    private Dialog createShareDialog(ShareActivityBean shareBean, boolean isRoom, final View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{shareBean, new Byte(isRoom ? (byte) 1 : (byte) 0), view}, this, patchRedirect, false, 2983, new Class[]{ShareActivityBean.class, Boolean.TYPE, View.class}, Dialog.class);
        if (result.isSupport) {
            return (Dialog) result.result;
        }
        if (shareBean == null) {
            MasterLog.logError("start share but shareinfo is null");
            return null;
        }

        // A link share (type 0) with an empty link falls back to defaultUrl when that is
        // non-empty.
        if (shareBean.type == 0 && TextUtils.isEmpty(shareBean.getLink_url()) && !TextUtils.isEmpty(shareBean.defaultUrl)) {
            shareBean.setLink_url(shareBean.defaultUrl);
        }

        // The calls below go through obtainShareWindow again; after this first call it returns
        // this same instance.
        ShareWebWindow shareWindow = obtainShareWindow();
        shareWindow.setActivityBean(shareBean);
        // The window is reused across shares, so a share without an image URL explicitly clears
        // the bitmap.
        if (TextUtils.isEmpty(shareBean.getImg_url())) {
            shareWindow.setShareBitmap(null);
        }

        shareWindow.setAnchorView(view);

        List<String> shareList = new ArrayList<>();
        // Non-room shares pass an empty list. Room shares always get card and H5. Report and
        // shield are added only when the owner is known and is not the current user, and delete
        // only when managePermission is "1". For example, the owner with permission "1" sees card,
        // H5, delete.
        if (isRoom) {
            shareList.add(ShareWebWindow.typeKeyCard);
            shareList.add(ShareWebWindow.typeKeyH5);

            if (ShareInfoManager.getInstance().getDetailInfo() != null && ShareInfoManager.getInstance().getDetailInfo().ownerInfo != null
                    && !TextUtils.equals(UserInfoManager.getInstance().getUid(),ShareInfoManager.getInstance().getDetailInfo().ownerInfo.uid)) {
                shareList.add(ShareWebWindow.typeKeyReport);
                shareList.add(ShareWebWindow.typeKeyShield);
            }
            if (ShareInfoManager.getInstance().getDetailInfo() != null && ShareInfoManager.getInstance().getDetailInfo().managePermission != null && ShareInfoManager.getInstance().getDetailInfo().managePermission.equals("1")) {
                shareList.add(ShareWebWindow.typeKeyDelete);
            }
        }

        obtainShareWindow().setShareSource(0);
        obtainShareWindow().showWithTypes(shareList);

        // The returned dialog is the window's own, fetched after showWithTypes has run.
        return obtainShareWindow().getDialog();
    }

    private ShareWebWindow obtainShareWindow() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2984, new Class[0], ShareWebWindow.class);
        if (result.isSupport) {
            return (ShareWebWindow) result.result;
        }
        if (shareWindow == null) {
            // The callback is created once with the window but reads statusCallback and
            // loadingDialog when each event arrives, so later setStatusCallback calls still take
            // effect.
            shareWindow = new ShareWebWindow(activity, new DYShareStatusCallback() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onShareCancel(DYShareType shareType) {
                    if (PatchProxy.proxy(new Object[]{shareType}, this, patchRedirect, false, 3001, new Class[]{DYShareType.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    if (statusCallback != null)statusCallback.onShareCancel(shareType);
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onShareSuccess(DYShareType shareType) {
                    if (PatchProxy.proxy(new Object[]{shareType}, this, patchRedirect, false, 3000, new Class[]{DYShareType.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    if (statusCallback != null)statusCallback.onShareSuccess(shareType);
                    if (shareType == DYShareType.DY_WEIXIN) {
                        if (getShareWindow(ShareBridge.this).isGifImage()) {
                            // The progress dialog is built lazily the first time it is needed.
                            if (loadingDialog == null) initLoadingDialog(ShareBridge.this);
                            loadingDialog.show();
                        }
                    }
                }

                @Override
                public void onShareError(DYShareType shareType, String message) {
                    if (PatchProxy.proxy(new Object[]{shareType, message}, this, patchRedirect, false, 3002, new Class[]{DYShareType.class, String.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    if (statusCallback != null)statusCallback.onShareError(shareType, message);
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            });

        }
        return shareWindow;
    }

    public static SweetAlertDialog getLoadingDialog(ShareBridge shareBridge) {
        return shareBridge.loadingDialog;
    }

    public static ShareWebWindow getShareWindow(ShareBridge shareBridge) {
        return shareBridge.shareWindow;
    }

    public static DYShareStatusCallback getStatusCallback(ShareBridge shareBridge) {
        return shareBridge.statusCallback;
    }

    /**
     * Builds a new progress dialog on each call and replaces any earlier one; onShareSuccess calls
     * it only while loadingDialog is null.
     */
    public static void initLoadingDialog(ShareBridge shareBridge) {
        if (PatchProxy.proxy(new Object[]{shareBridge}, null, patchRedirect, true, 2986, new Class[]{ShareBridge.class}, Void.TYPE).isSupport) {
            return;
        }
        shareBridge.createLoadingDialog();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2985, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Only the lifecycle observer is removed; the window, loading dialog and callback fields
        // keep their values.
        if (activity != null && activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getLifecycle().removeObserver(this);
        }
    }
}
