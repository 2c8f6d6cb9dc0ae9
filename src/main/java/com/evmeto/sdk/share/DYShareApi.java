/*
 * Builds and shows a share dialog and passes share requests on to a DYShareHandler. Builder
 * collects the activity, listeners, optional header view, custom share types and two flags, and
 * build() creates the api, which creates its own handler. Each showDialogWithStyle call rebuilds
 * the type list, with the default platforms first when enabled and then the custom types. It then
 * opens a new DYShareDialog whose item clicks and cancel come back here and go to the click
 * listener. share() decides whether the bean is a WeChat mini program share and hands it to the
 * handler.
 */
package com.evmeto.sdk.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.share.listener.DYShareClickListener;
import com.evmeto.sdk.share.listener.DYShareDialogDismissListener;
import com.evmeto.sdk.share.listener.DYShareStatusCallback;
import com.evmeto.sdk.share.listener.OnShareItemClickListener;
import com.evmeto.sdk.share.model.DYShareBean;
import com.evmeto.sdk.share.model.DYShareType;
import com.evmeto.sdk.share.model.DYShareTypeBean;
import com.evmeto.sdk.share.util.DYShareUtils;
import com.evmeto.sdk.share.view.DYShareDialog;

import java.util.ArrayList;
import java.util.List;

public class DYShareApi implements OnShareItemClickListener {
    /**
     * Passed to every PatchProxy.proxy call in this class; nothing shown here assigns it.
     */
    public static PatchRedirect patchRedirect;
    public static final String TAG = DYShareApi.class.getName();
    /**
     * Null until the first showDialogWithStyle; each show replaces it with a new dialog, and
     * hideDialog dismisses it without dropping the reference.
     */
    public DYShareDialog shareDialog;

    public Activity activity;
    /**
     * When true, onItemClick hides the dialog before it notifies clickListener.
     */
    public boolean autoDismiss = true;
    public DYShareClickListener clickListener;
    public DYShareDialogDismissListener dismissListener;
    /**
     * Used as the orientation argument when showDialog is called without one.
     */
    public int dialogStyle = 1;

    /**
     * Moved into the dialog on each show; attachView can replace it at any time.
     */
    public View headerView;
    public boolean showDefaultTypes;
    public DYShareHandler shareHandler;
    /**
     * Rebuilt on every show, so types added by one show never carry into the next.
     */
    public List<DYShareTypeBean> shareTypes;
    /**
     * The list given to Builder.setTypes, held as the same reference and appended after the
     * defaults; duplicates of default types are not filtered out.
     */
    public List<DYShareTypeBean> customTypes;

    private DYShareApi(Activity activity,
                       DYShareClickListener clickListener,
                       DYShareStatusCallback statusCallback,
                       DYShareDialogDismissListener dismissListener,
                       View headerView,
                       List<DYShareTypeBean> types,
                       boolean showToast,
                       boolean showDefaultTypes) {
        this.activity = activity;
        this.clickListener = clickListener;
        this.dismissListener = dismissListener;
        this.headerView = headerView;
        this.showDefaultTypes = showDefaultTypes;
        this.customTypes = types;
        // The handler gets the same activity and status callback; it keeps the activity only
        // through a weak reference.
        this.shareHandler = new DYShareHandler(activity, statusCallback);

        this.shareHandler.setShowToast(showToast);
    }

    public void setTypes(DYShareType... types) {
    }

    private void addCustomTypes() {
        // When PatchProxy reports isSupport, the method ends here without running its own body;
        // most methods in this class open with the same check.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2103, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // A null custom list adds nothing, and the dialog then shows only the defaults, if any.
        if (customTypes != null) {
            for (DYShareTypeBean shareTypeBean : customTypes) {
                shareTypes.add(shareTypeBean);
            }
        }
    }

    private void addDefaultTypes() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2106, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Defaults are added in a fixed order: QQ, QZone, WeChat, WeChat circle, Sina. A null bean
        // from createShareTypeBean is skipped by addType.
        addType(DYShareUtils.createShareTypeBean(this.activity, DYShareType.DY_QQ));
        addType(DYShareUtils.createShareTypeBean(this.activity, DYShareType.DY_QZONE));
        addType(DYShareUtils.createShareTypeBean(this.activity, DYShareType.DY_WEIXIN));
        addType(DYShareUtils.createShareTypeBean(this.activity, DYShareType.DY_WEIXIN_CIRCLE));
        addType(DYShareUtils.createShareTypeBean(this.activity, DYShareType.DY_SINA));
    }

    private void addType(DYShareTypeBean typeBean) {
        if (PatchProxy.proxy(new Object[]{typeBean}, this, patchRedirect, false, 2109, new Class[]{DYShareTypeBean.class}, Void.TYPE).isSupport) {
            return;
        }
        if (typeBean != null) {
            this.shareTypes.add(typeBean);
        }
    }

    private void releaseDialog() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2108, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Unlike hideDialog, this also clears the field, so getDialog returns null afterwards.
        if (this.shareDialog != null) {
            this.shareDialog.dismiss();
            this.shareDialog = null;
        }
    }

    @Override
    public void onItemClick(DYShareTypeBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, patchRedirect, false, 2110, new Class[]{DYShareTypeBean.class}, Void.TYPE).isSupport) {
            return;
        }
        // With no click listener a click does nothing at all, not even the auto dismiss.
        if (this.clickListener != null) {
            if (this.autoDismiss) {
                hideDialog();
            }
            this.clickListener.onShareTypeClick(bean.shareType);
        }
    }

    @Override
    public void onCancel() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2111, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Cancel is reported through the same click listener as the type CANCEL, not through the
        // dismiss listener.
        if (this.clickListener != null) {
            this.clickListener.onShareTypeClick(DYShareType.CANCEL);
        }
    }

    public void attachView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 2104, new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        // The view is stored even if no dialog exists yet, so the next show picks it up.
        this.headerView = view;
        if (this.shareDialog != null && this.headerView != null) {
            // A View can have only one parent, so it is removed from its current ViewGroup before
            // the dialog takes it; the cast assumes the parent is a ViewGroup.
            ViewParent parent = view.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(view);
            }
            this.shareDialog.onContentClick(view);
        }
    }

    public void hideDialog() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2107, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Only dismisses; the dialog object stays, getDialog still returns it, and the next show
        // builds a new one.
        if (this.shareDialog != null) {
            this.shareDialog.dismiss();
        }
    }

    public static class Builder {
        public static PatchRedirect patchRedirect;
        public Activity activity;
        public DYShareClickListener clickListener;
        public DYShareStatusCallback statusCallback;
        public DYShareDialogDismissListener dismissListener;
        /**
         * Default true, which lets the handler show a toast on a successful share.
         */
        public boolean showToast = true;
        public boolean enabled = true;
        public View view;
        public List<DYShareTypeBean> types;
        /**
         * Default true, so the five default platforms are listed unless setDefaultTypes(false) is
         * called.
         */
        public boolean showDefaultTypes = true;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setDefaultTypes(boolean showDefaultTypes) {
            this.showDefaultTypes = showDefaultTypes;
            return this;
        }

        public Builder setTypes(List<DYShareTypeBean> types) {
            this.types = types;
            return this;
        }


        public Builder setView(View v) {
            view = v;
            return this;
        }

        public Builder setClickListener(DYShareClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public Builder setDismissListener(DYShareDialogDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setStatusCallback(DYShareStatusCallback statusCallback) {
            this.statusCallback = statusCallback;
            return this;
        }

        public Builder setShowToast(boolean showToast) {
            this.showToast = showToast;
            return this;
        }

        /**
         * Each call creates a new DYShareApi and a new handler; all of them share the same
         * listener objects and the same types list.
         */
        public DYShareApi build() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2083, new Class[0], DYShareApi.class);
            if (proxy.isSupport) {
                return (DYShareApi) proxy.result;
            }
            return new DYShareApi(activity,
                    clickListener,
                    statusCallback,
                    dismissListener,
                    view,
                    types,
                    showToast,
                    showDefaultTypes);
        }
    }

    public void share(DYShareBean shareBean) {
        if (PatchProxy.proxy(new Object[]{shareBean}, this, patchRedirect, false, 2099, new Class[]{DYShareBean.class}, Void.TYPE).isSupport) {
            return;
        }
        // A mini program share needs both wxMiniPath and wxMiniUserName to be non-empty. For
        // example, a path with an empty user name goes out as an ordinary share. The bean itself
        // must be non-null, because its fields are read directly.
        boolean isMiniProgram = !TextUtils.isEmpty(shareBean.wxMiniPath)
                && !TextUtils.isEmpty(shareBean.wxMiniUserName);
        shareInternal(shareBean, isMiniProgram);
    }

    public void shareInternal(DYShareBean shareBean, boolean isMiniProgram) {
        if (PatchProxy.proxy(new Object[]{shareBean, new Byte(isMiniProgram ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 2100, new Class[]{DYShareBean.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (this.shareHandler != null) {
            // Exceptions from doShare are only logged, so the caller gets no signal, and the
            // status callback may never be called.
            try {
                this.shareHandler.doShare(shareBean, isMiniProgram);
            } catch (Exception e) {
                Log.e(TAG, "share faild:::" + e.getMessage());
            }
        }
    }

    public Dialog getDialog() {
        return this.shareDialog;
    }

    public void setAutoDismiss(boolean auto) {
        this.autoDismiss = auto;
    }

    public void setDialogStyle(int style) {
        this.dialogStyle = style;
    }

    public void showDialog() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2101, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        showDialogWithStyle(this.dialogStyle);
    }

    public void showDialogWithStyle(int orientation) {
        // Returns without showing anything when the activity is null, finishing or destroyed,
        // since a dialog cannot be attached to it.
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(orientation)}, this, patchRedirect, false, 2102, new Class[]{Integer.TYPE}, Void.TYPE).isSupport || this.activity == null || this.activity.isFinishing() || this.activity.isDestroyed()) {
            return;
        }
        // A dialog that is already visible is left as it is, so repeated calls do not stack
        // dialogs or rebuild the list.
        if (this.shareDialog != null && this.shareDialog.isShowing()) {
            return;
        }
        // The old dialog gets onShareDismiss before it is replaced, but only when a header view is
        // set.
        if (this.shareDialog != null && this.headerView != null) {
            this.shareDialog.onShareDismiss();
        }
        if (this.shareTypes != null) {
            this.shareTypes.clear();
        }
        this.shareTypes = new ArrayList<>();
        if (this.showDefaultTypes) {
            addDefaultTypes();
        }
        addCustomTypes();
        // The dialog gets the freshly built list; setting this as its listener routes item clicks
        // and cancel back to onItemClick and onCancel.
        this.shareDialog = new DYShareDialog(this.activity, this.shareTypes);
        this.shareDialog.setOrientation(orientation);
        this.shareDialog.setListener(this);
        this.shareDialog.show();
        // The dismiss listener is attached after show() and reads dismissListener when it fires,
        // so a listener set later on this object is still used.
        this.shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, 2114, new Class[]{DialogInterface.class}, Void.TYPE).isSupport) {
                    return;
                }
                if (DYShareApi.getDismissListener(DYShareApi.this) != null) {
                    DYShareApi.getDismissListener(DYShareApi.this).onDismiss();
                }
            }
        });
        // The header view is attached after the dialog is shown, through the same
        // detach-and-insert steps as attachView.
        if (this.headerView != null) {
            ViewParent parent = this.headerView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(this.headerView);
            }
            this.shareDialog.onContentClick(this.headerView);
        }
    }

    /**
     * Style 1 makes the handler build WeChat and WeChat circle shares as video shares.
     */
    public void setHandlerStyle(int style) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(style)}, this, patchRedirect, false, 2105, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (this.shareHandler != null) {
            this.shareHandler.setStyle(style);
        }
    }

    /**
     * Static accessor that the anonymous dismiss listener uses to read dismissListener.
     */
    public static DYShareDialogDismissListener getDismissListener(DYShareApi api) {
        return api.dismissListener;
    }
}
