/*
 * Full-screen, bottom-anchored dialog that builds a snapshot card from a captured list image plus
 * a QR code of the share URL, then shares the card through DYShareApi or saves it to external
 * storage. setCaptureView and setShareUrl must be called before the dialog is first shown, because
 * onCreate reads both. onCreate sizes the window, binds views, starts the background capture and
 * QR generation, builds the share API and wires the listeners. Once the captured image is shown, a
 * delayed step renders the content wrap into mScreenShot and sets mImageReady. Share items are
 * ignored until then, and later saves and item-click shares reuse that cached bitmap.
 */
package com.evmeto.sdk.sharebridge.screenshare;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.api.share.ShareDetailData;
import com.evmeto.api.share.ShareViewModel;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.lib.utils.DYPermissionUtils;
import com.evmeto.lib.utils.DYViewUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.sdk.libsharebridge.R;
import com.evmeto.sdk.share.DYShareApi;
import com.evmeto.sdk.share.listener.DYShareClickListener;
import com.evmeto.sdk.share.listener.DYShareDialogDismissListener;
import com.evmeto.sdk.share.listener.DYShareStatusCallback;
import com.evmeto.sdk.share.listener.OnShareItemClickListener;
import com.evmeto.sdk.share.model.DYShareBean;
import com.evmeto.sdk.share.model.DYShareType;
import com.evmeto.sdk.share.model.DYShareTypeBean;
import com.evmeto.sdk.sharebridge.view.DYShareView;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import tv.douyu.zxing.utils.QRCodeUtils;

public class ScreenShareDialog extends AlertDialog implements DialogInterface.OnDismissListener, IScreenShare {

    public static PatchRedirect patchRedirect;
    /**
     * Must be an Activity, because capture, saving, the permission check and the share API all
     * cast it. The ShareViewModel update also needs a FragmentActivity.
     */
    public Context mContext;

    public View mScreenCaptureView;
    public DYShareApi mShareApi;
    /**
     * Card bitmap cached by captureScreenshot. It is null until the first capture and is then
     * reused for both saving and sharing.
     */
    public Bitmap mScreenShot;

    public ImageView mShareImage;
    public DYShareView mShareView;
    public LinearLayout mShareContentWrap;
    public ImageView mQrCode;
    public LinearLayout mSloading;
    public RelativeLayout mLogoImageWrap;
    /**
     * Set only by the delayed step in displayScreenshot. While it is false, onItemClick returns
     * without acting.
     */
    public boolean mImageReady;
    public LinearLayout mShareCardShotQr;
    /**
     * Source text for the QR code built in showQrCode. It must be set before onCreate runs
     * startCapture.
     */
    public String mShareUrl;

    /**
     * Only a cancelled share dismisses the dialog; the success and error callbacks do nothing.
     */
    public DYShareStatusCallback mShareStatusCallback = new DYShareStatusCallback() {
        public static PatchRedirect patchRedirect;

        @Override
        public void onShareSuccess(DYShareType oriType) {

        }

        @Override
        public void onShareCancel(DYShareType oriType) {
            // As in every method here, a PatchProxy result with isSupport set replaces the body.
            if (PatchProxy.proxy(new Object[]{oriType}, this, patchRedirect, false, 2920, new Class[]{DYShareType.class}, Void.TYPE).isSupport) {
                return;
            }
            dismiss();
        }

        @Override
        public void onShareError(DYShareType oriType, String errorMsg) {

        }
    };

    public ScreenShareDialog(Context context) {
        // Applies the ShareDialog theme. The context is kept for the Activity casts made later.
        super(context, R.style.ShareDialog);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 3006, new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(bundle);
        // bindViews must run before startCapture and setListeners, which read the bound view
        // fields.
        configureWindow();
        bindViews();
        startCapture();
        setListeners();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {

    }

    private void configureWindow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3007, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Bottom gravity with MATCH_PARENT in both directions makes the dialog fill its
            // window. With no window, nothing changes.
            window.setGravity(Gravity.BOTTOM);
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
        }
    }

    private void setListeners() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3010, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        mShareView.setOnShareItemListener(new OnShareItemClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onItemClick(DYShareTypeBean dyShareTypeBean) {
                if (PatchProxy.proxy(new Object[]{dyShareTypeBean}, this, patchRedirect, false, 2992, new Class[]{DYShareTypeBean.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Clicks are dropped until the delayed step in displayScreenshot has cached the
                // card, so nothing is shared or saved before then.
                if (!mImageReady) {
                    return;
                }

                // Records the chosen target in the activity-scoped ShareViewModel before acting.
                // For example, DY_QQ is passed as "share3" with an empty string and "snapshot".
                // This is skipped when the context is not a FragmentActivity.
                if (mContext instanceof FragmentActivity) {
                    ViewModelProvider viewModelProvider = new ViewModelProvider((FragmentActivity) mContext);
                    ShareDetailData shareDetailData = new ShareDetailData(shareTypeToString(dyShareTypeBean.type), "", "snapshot");
                    viewModelProvider.get(ShareViewModel.class).getShareDetail().setValue(shareDetailData);
                }

                if (dyShareTypeBean.type == DYShareType.SAVE_CARD) {
                    // Saving goes ahead only if DYPermissionUtils.checkPermission passes for this
                    // activity. Otherwise a toast is shown and the dialog stays open.
                    if (DYPermissionUtils.checkPermission((Activity) mContext, 22)) {
                        saveBitmap(captureScreenshot());
                        dismiss();
                    } else {
                        ToastUtils.showToast("\u6587\u4ef6\u8bfb\u5199\u6743\u9650\u5173\u95ed");
                    }
                } else {
                    // Fills mScreenShot before dispatch, because sendShare reads the field instead
                    // of taking a bitmap argument. The dialog closes whether or not the type is
                    // handled.
                    mScreenShot = captureScreenshot();
                    dispatchShareType(dyShareTypeBean.type);
                    dismiss();
                }
            }

            @Override
            public void onCancel() {

            }
        });
        /**
         * 关闭弹窗
         */
        mShareView.setDismissListener(new DYShareDialogDismissListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onDismiss() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2936, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                // Qualified with ScreenShareDialog.this because the anonymous listener declares
                // its own onDismiss.
                ScreenShareDialog.this.dismiss();
            }
        });
    }

    private void startCapture() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3013, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Without a capture view no image is produced, so displayScreenshot never runs,
        // mImageReady stays false and share items stay inactive. The QR code and share API are
        // still set up.
        if (mScreenCaptureView != null) {
            Observable.create(new Observable.OnSubscribe() {
                public static PatchRedirect patchRedirect;

                public void captureBitmap(Subscriber<? super Bitmap> subscriber) {
                    if (PatchProxy.proxy(new Object[]{subscriber}, this, patchRedirect, false, 2990, new Class[]{Subscriber.class}, Void.TYPE).isSupport) {
                        return;
                    }

                    // The capture view must be a RecyclerView and the context an Activity, or
                    // these casts fail inside the io-thread work. The bitmap is delivered on the
                    // main thread for display.
                    Bitmap bitmap = ScreenShareUtil.captureRecyclerView((Activity) mContext, (RecyclerView) mScreenCaptureView);
                    subscriber.onNext(bitmap);
                }

                @Override
                public void call(Object subscriber) {
                    if (PatchProxy.proxy(new Object[]{subscriber}, this, patchRedirect, false, 2991, new Class[]{Object.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    captureBitmap((Subscriber) subscriber);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
                public static PatchRedirect patchRedirect;

                public void onCaptured(Bitmap bitmap) {
                    if (PatchProxy.proxy(new Object[]{bitmap}, this, patchRedirect, false, 2916, new Class[]{Bitmap.class}, Void.TYPE).isSupport) {
                        return;
                    }

                    displayScreenshot(bitmap);
                }

                @Override
                public void call(Object bitmap) {
                    if (PatchProxy.proxy(new Object[]{bitmap}, this, patchRedirect, false, 2917, new Class[]{Object.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    onCaptured((Bitmap) bitmap);
                }
            });
        }
        //分享弹窗二维码，中间logo
        showQrCode(mShareUrl);
        // sendShare uses mShareApi, so it has to be built before any click can reach it.
        initShareApi();
    }

    private void initShareApi() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3008, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Share-type clicks raised inside DYShareApi come back through dispatchShareType, the same
        // path onItemClick uses. Share results go to mShareStatusCallback.
        mShareApi = new DYShareApi.Builder((Activity) this.mContext).setClickListener(new DYShareClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onShareTypeClick(DYShareType shareType) {
                if (PatchProxy.proxy(new Object[]{shareType}, this, patchRedirect, false, 2977, new Class[]{DYShareType.class}, Void.TYPE).isSupport) {
                    return;
                }

                dispatchShareType(shareType);
            }
        }).setStatusCallback(mShareStatusCallback).build();

        //设置样式
        mShareApi.setDialogStyle(1);
    }

    private void handleShareType(DYShareType shareType) {
        if (PatchProxy.proxy(new Object[]{shareType}, this, patchRedirect, false, 3009, new Class[]{DYShareType.class}, Void.TYPE).isSupport) {
            return;
        }
        // Rapid repeat clicks, as judged by DYViewUtils.isFastClick, are dropped before any share
        // starts.
        if (DYViewUtils.isFastClick()) {
            return;
        }
        // Only the five listed targets are shared. Any other type, SAVE_CARD included, reaches
        // default and does nothing here.
        switch (shareType) {
            case DY_SINA:
            case DY_QZONE:
            case DY_QQ:
            case DY_WEIXIN_CIRCLE:
            case DY_WEIXIN:
                sendShare(shareType);
                break;
            default:
                break;
        }
    }

    private void sendShare(DYShareType onePkSharebean) {
        if (PatchProxy.proxy(new Object[]{onePkSharebean}, this, patchRedirect, false, 3012, new Class[]{DYShareType.class}, Void.TYPE).isSupport) {
            return;
        }
        // Only the type and the cached card bitmap are set; title, thumbnail and target URL stay
        // null.
        DYShareBean shareBean = new DYShareBean.Builder()
                .setShareType(onePkSharebean)
                .setTitle(null)
                .setThumbUrl(null)
                .setBitmap(mScreenShot)
                .setTargetUrl(null)
                .build();

        //分享
        mShareApi.share(shareBean);
    }

    private void saveBitmap(Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{bitmap}, this, patchRedirect, false, 3017, new Class[]{Bitmap.class}, Void.TYPE).isSupport) {
            return;
        }

        // The file goes to DCIM/university under external storage, named university_<current
        // millis>.jpg. Missing parent folders are created first.
        String fileName = createFileName();
        try {
            File file = new File(Environment.getExternalStorageDirectory()
                    .getPath() + "/DCIM/university", fileName);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            // Writes into the parent folder under the same name, so the path matches file for the
            // media-scan broadcast below.
            DYFileUtils.saveBitmapToFile(bitmap, file.getParentFile(), fileName);

            // The media-scanner broadcast lets gallery apps see the new image.
            getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getPath())));

            ToastUtils.showMessage("\u4fdd\u5b58\u5230\u672c\u5730\u76f8\u518c");
        } catch (Exception e) {
            // Any exception from building the path, writing or broadcasting shows this second
            // message instead of propagating.
            ToastUtils.showMessage("\u4fdd\u5b58\u5931\u8d25");
        }

    }

    private String createFileName() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3018, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // Names differ only by millisecond, so two saves in the same millisecond target the same
        // file.
        return "university_" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Maps a share type to the label stored in ShareDetailData. DY_WEIXIN through DY_SINA give
     * "share1" through "share5", SAVE_CARD gives "0", and any other type gives an empty string.
     */
    private String shareTypeToString(DYShareType shareType) {
        String shareTo = "";

        if (shareType == DYShareType.DY_WEIXIN) {
            shareTo = "share1";
        } else if (shareType == DYShareType.DY_WEIXIN_CIRCLE) {
            shareTo = "share2";
        } else if (shareType == DYShareType.DY_QQ) {
            shareTo = "share3";
        } else if (shareType == DYShareType.DY_QZONE) {
            shareTo = "share4";
        } else if (shareType == DYShareType.DY_SINA) {
            shareTo = "share5";
        } else if (shareType == DYShareType.SAVE_CARD) {
            shareTo = "0";
        }
        return shareTo;
    }

    private Bitmap captureScreenshot() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3011, new Class[0], Bitmap.class);
        if (proxy.isSupport) {
            return (Bitmap) proxy.result;
        }
        // The first call renders mShareContentWrap through ScreenShareUtil.captureView. Later
        // calls return the same bitmap, so the card is drawn once per dialog.
        if (mScreenShot == null) {
            mScreenShot = ScreenShareUtil.captureView(mShareContentWrap);
        }
        return mScreenShot;
    }

    private void dispatchShareType(DYShareType shareType) {
        if (PatchProxy.proxy(new Object[]{shareType}, this, patchRedirect, false, 3019, new Class[]{DYShareType.class}, Void.TYPE).isSupport) {
            return;
        }
        // Single entry point for both onItemClick and the DYShareApi click listener.
        handleShareType(shareType);
    }

    @Override
    public void setCaptureView(View view) {
        // Read only by startCapture during onCreate, so setting it after the dialog is created has
        // no effect.
        this.mScreenCaptureView = view;
    }

    private void displayScreenshot(final Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{bitmap}, this, patchRedirect, false, 3014, new Class[]{Bitmap.class}, Void.TYPE).isSupport) {
            return;
        }

        // A null capture leaves the loading view showing and mImageReady false.
        if (bitmap != null) {
            mShareImage.setImageBitmap(bitmap);

            mLogoImageWrap.setVisibility(View.VISIBLE);
            mShareCardShotQr.setVisibility(View.VISIBLE);
            mShareImage.setVisibility(View.VISIBLE);
            // The rest runs on the main thread, posted 50 ms later through the image view, after
            // the wrappers and image above are made visible.
            mShareImage.postDelayed(new Runnable() {
                public static PatchRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2919, new Class[0], Void.TYPE).isSupport) {
                        return;
                    }

                    // The card is cached here, before the sizes below change.
                    captureScreenshot();
                    ViewGroup.LayoutParams layoutParams = mShareContentWrap.getLayoutParams();
                    // Content width is four fifths of the screen width with integer division: a
                    // 1080 px screen gives 864 px.
                    layoutParams.width = (DYWindowUtils.getScreenWidth() * 4) / 5;

                    mShareContentWrap.setLayoutParams(layoutParams);

                    ViewGroup.LayoutParams imageParams = mShareImage.getLayoutParams();
                    // The image is scaled to four fifths of the bitmap size, truncating: a 1081 x
                    // 2000 bitmap becomes 864 x 1600.
                    imageParams.width = (bitmap.getWidth() * 4) / 5;
                    imageParams.height = (bitmap.getHeight() * 4) / 5;

                    mShareImage.setLayoutParams(imageParams);
                    // From here on, onItemClick accepts clicks.
                    mImageReady = true;

                    //隐藏loading
                    mSloading.setVisibility(View.GONE);
                }
            }, 50);
        }
    }

    @Override
    public void setShareUrl(String shareUrl) {
        // Must be called before the dialog is first shown, since onCreate builds the QR code from
        // this value.
        this.mShareUrl = shareUrl;
    }

    @Override
    public void showQrCode(final String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, 3016, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }

        // A 90 dp square QR code with the shotlogo drawable in its centre is built from mShareUrl
        // on Schedulers.io and set on mQrCode on the main thread.
        Observable.create(new Observable.OnSubscribe() {
            public static PatchRedirect patchRedirect;

            public void createQrCode(Subscriber<? super Bitmap> subscriber) {
                if (PatchProxy.proxy(new Object[]{subscriber}, this, patchRedirect, false, 2924, new Class[]{Subscriber.class}, Void.TYPE).isSupport) {
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.shotlogo);
                Bitmap qrCodeBitmap = QRCodeUtils.createQRCodeWithLogo(mShareUrl, bitmap, DYDensityUtils.dip2px(90f), DYDensityUtils.dip2px(90f));
                subscriber.onNext(qrCodeBitmap);
            }

            @Override
            public void call(Object subscriber) {
                if (PatchProxy.proxy(new Object[]{subscriber}, this, patchRedirect, false, 2925, new Class[]{Object.class}, Void.TYPE).isSupport) {
                    return;
                }
                createQrCode((Subscriber) subscriber);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            public static PatchRedirect patchRedirect;

            public void onQrCodeCreated(Bitmap bitmap) {
                if (PatchProxy.proxy(new Object[]{bitmap}, this, patchRedirect, false, 3004, new Class[]{Bitmap.class}, Void.TYPE).isSupport) {
                    return;
                }
                mQrCode.setImageBitmap(bitmap);
            }

            @Override
            public void call(Object bitmap) {
                if (PatchProxy.proxy(new Object[]{bitmap}, this, patchRedirect, false, 3005, new Class[]{Object.class}, Void.TYPE).isSupport) {
                    return;
                }
                onQrCodeCreated((Bitmap) bitmap);
            }
        });
    }

    private void bindViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3015, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Inflates the layout and caches the views that the capture, QR and click code read later.
        setContentView(R.layout.screen_share_layout);
        mShareImage = findViewById(R.id.share_image);
        mShareView = findViewById(R.id.share_view);
        mShareContentWrap = findViewById(R.id.content_wrap);
        mQrCode = findViewById(R.id.qr_code);
        mSloading = findViewById(R.id.loading_view);
        mLogoImageWrap = findViewById(R.id.logo_image_wrap);
        mShareCardShotQr = findViewById(R.id.qr_wrap);
    }
}
