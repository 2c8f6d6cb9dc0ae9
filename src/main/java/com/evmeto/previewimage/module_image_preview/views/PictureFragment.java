/*
 * Shows one image in a zoomable view and lets the user close the page, save the image or share it.
 * newInstance packs the settings into arguments, onCreateView reads them back, and onViewCreated
 * calls initViews, which starts the load and wires tap to close the activity and long-press to an
 * action menu. The menu's save entry runs saveImage, which picks one of three paths from the url:
 * download a remote GIF, copy a local GIF file, or re-encode a loaded bitmap as JPEG. Save results
 * go to downloadCallback when one is set, otherwise to a toast plus a media-scan broadcast. Most
 * methods first call PatchProxy.proxy and, when it reports isSupport, return its result instead of
 * running their own body.
 */
package com.evmeto.previewimage.module_image_preview.views;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.previewimage.PreviewImageUtil;
import com.evmeto.previewimage.module_image_preview.module.GlideImageLoaderStrategy;
import com.evmeto.previewimage.module_image_preview.module.OnRequestListener;
import com.evmeto.previewimage.module_image_preview.network.download.DownloadSaveHelper;
import com.evmeto.previewimage.module_image_preview.widget.ActionSelectorDialog;
import com.evmeto.previewimage.subscaleview.BigImageView;
import com.evmeto.sdk.image.preview.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * 描述： 图片fragment
 */
@SuppressLint("ValidFragment")
public class PictureFragment extends Fragment {

    /**
     * Passed as the redirect argument to the PatchProxy.proxy calls of the outer class; each
     * anonymous class below declares its own private patchRedirect, which shadows this one inside
     * it.
     */
    public static PatchRedirect patchRedirect;

    public BigImageView imageView;

    /**
     * Its visibility also gates the long-press menu, which opens only while this frame is GONE.
     */
    public FrameLayout progressBar;

    /**
     * Read from the arguments in onCreateView; it is both the load source and what saveImage
     * inspects to choose its save path.
     */
    public String url;
    public boolean showMP4 = true;

    public static final String ORIGINAL_PARAM = "is_org=1";


    /**
     * 是否是单张查看
     */
    public boolean isSingle = false;

    /**
     * Read from the "position" argument and passed on to the image loader.
     */
    public int position;


    //是否加载高清原图
    public boolean loadOriginal = true;

    /**
     * 是否开启分享
     */
    public boolean shareEnabled = true;

    /**
     * 分享按钮监听
     */
    public OnShareClickListener shareListener;

    /**
     * onDestroy clears it only if it has been set.
     */
    public CompositeSubscription subscriptions;

    /**
     * When non-empty, showActionDialog adds the QR code entry to the long-press menu.
     */
    public String qrCodeText;

    /**
     * Called by the share menu entry; if shareListener is null that entry just closes the dialog.
     */
    public static interface OnShareClickListener {
        void onShare();
    }

    /**
     * 创建fragment
     */
    public static PictureFragment newInstance(final String url, boolean isSingle, boolean isShare, int position, boolean showMP4) {
        // Booleans travel as Byte 1 or 0 and the int as an Integer, with the Class array naming
        // the primitive types in the same order.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, new Byte(isSingle ? (byte) 1 : (byte) 0), new Byte(isShare ? (byte) 1 : (byte) 0), new Integer(position), new Byte(showMP4 ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 2576, new Class[]{String.class, Boolean.TYPE, Boolean.TYPE, Integer.TYPE, Boolean.TYPE}, PictureFragment.class);
        if (result.isSupport) {
            return (PictureFragment) result.result;
        }

        PictureFragment f = new PictureFragment();
        // The keys written here must match the ones onCreateView reads, or the fragment falls back
        // to that method's defaults.
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putInt("position", position);
        //是否是单张查看
        args.putBoolean("isSingle", isSingle);
        //是否开启分享
        args.putBoolean("isShare", isShare);
        args.putBoolean("showMP4", showMP4);
        f.setArguments(args);
        return f;
    }

    /**
     * 初始化相关view
     */
    private void initViews(View root) {

        if (PatchProxy.proxy(new Object[]{root}, this, patchRedirect, false, 2570, new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }

        imageView = root.findViewById(R.id.scale_pic_item);
        progressBar = root.findViewById(R.id.progressbar);


        //无网络时不加载原图
        if (loadOriginal && !DYNetUtils.isNetworkAvailable()) {
            loadOriginal = false;
        }

        // Drives the progress frame from the loader's callbacks; onRequestStart and
        // onRequestFailed hide it, which is what allows the long-press menu.
        OnRequestListener onRequestListener = new OnRequestListener() {

            private PatchRedirect patchRedirect;

            @Override
            public void onRequestStart() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2592, new Class[0], Void.TYPE).isSupport) {
                    return;
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRequestSuccess() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2590, new Class[0], Void.TYPE).isSupport) {
                    return;
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRequestFailed() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2591, new Class[0], Void.TYPE).isSupport) {
                    return;
                } else {
                    // The failure toast shows only while the fragment is attached and marked
                    // visible to the user.
                    if (getActivity() != null && getUserVisibleHint()) {
                        ToastUtils.showToast("加载失败");
                    }
                    progressBar.setVisibility(View.GONE);
                }
            }
        };
        // Starts the load as soon as the view exists, so imageView and progressBar must be found
        // before this call.
        GlideImageLoaderStrategy glideLoader = new GlideImageLoaderStrategy();
        String url_temp = url;
        glideLoader.loadImage(getActivity(),
                url_temp,
                url_temp,
                position,
                showMP4,
                Integer.MIN_VALUE,
                Integer.MIN_VALUE,
                imageView, onRequestListener);
        // Returning true consumes the long press, so the tap handler below does not also close the
        // page.
        imageView.setOnLongClickListener(new View.OnLongClickListener() {

            private PatchRedirect patchRedirect;

            @Override
            public boolean onLongClick(View view) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 2646, new Class[]{View.class}, Boolean.TYPE);
                if (result.isSupport) {
                    return (Boolean) result.result;
                }

                // Ignores the long press while the progress frame is visible or the fragment is
                // detached, since the dialog needs the activity.
                if (progressBar.getVisibility() == View.GONE
                        && getActivity() != null) {
                    showActionDialog();
                }
                return true;
            }
        });

        // A single tap closes the whole preview activity through onBackPressed.
        imageView.setOnClickListener(new View.OnClickListener() {

            private PatchRedirect patchRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 2702, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                } else {
                    onBackPressed();
                }
            }
        });

    }

    private void showActionDialog() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2573, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The save entry is always first; the QR and share entries follow only when their
        // conditions hold.
        List<String> menuList = new ArrayList<>();

        menuList.add("保存图片");
        if (!TextUtils.isEmpty(qrCodeText)) {
            // 识别二维码
            menuList.add("识别二维码");
        }

        if (shareEnabled) {
            //开启分享
            menuList.add("分享");
        }


        final ActionSelectorDialog dialog = new ActionSelectorDialog(getActivity(), R.style.common_setting_dialog,
                menuList, R.color.common_orange_ff7700);
        dialog.setMenuSelectListener(new ActionSelectorDialog.OnMenuSelectListener() {

            private PatchRedirect patchRedirect;

            @Override
            public void onMenuSelect(View view, int position, String dialogMenuItem) {
                if (PatchProxy.proxy(new Object[]{view, new Integer(position), dialogMenuItem}, this, patchRedirect, false, 2554, new Class[]{View.class, Integer.TYPE, String.class}, Void.TYPE).isSupport) {
                    return;
                } else {
                    // Dispatches on the label text, so each case string must match the text added
                    // to menuList exactly.
                    switch (dialogMenuItem) {
                        case "保存图片":
                            saveImage();
                            break;
                        case "识别二维码":
                            break;
                        case "分享":
                            if (shareListener != null) {
                                shareListener.onShare();
                            }
                            break;
                        default:
                            break;
                    }
                    // Closes the dialog after any selection, including entries with no action.
                    dialog.cancel();
                }
            }
        });
        // Touching outside also dismisses the dialog without a selection.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * When set, it takes over every save outcome: the toasts and the media-scan broadcast are
     * skipped and progress is forwarded only to it.
     */
    public DownloadSaveHelper.DownloadCallback downloadCallback = null;

    public void setDownloadCallback(DownloadSaveHelper.DownloadCallback callback) {
        downloadCallback = callback;
    }

    public void saveImage() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2572, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The name is "tribe" plus the current time in milliseconds, with ".gif" or ".jpg" picked
        // by the same isGifUrl check that chooses the save path.
        final String fileName = "tribe" + System.currentTimeMillis() + (PreviewImageUtil.isGifUrl(url) ? ".gif" : ".jpg");
        // "http" also matches "https"; GIFs at a remote address are downloaded as files rather
        // than decoded.
        if (PreviewImageUtil.isGifUrl(url) && url.startsWith("http")) {
            String dstUrl;
            // 截取到".gif"为止的地址
            if (PreviewImageUtil.isFitWebpUrl(url)) {
                // Keeps everything up to and including ".gif"; for "p/a.gif!w", lastIndexOf gives
                // 3, plus 4 is 7, and the result is "p/a.gif".
                dstUrl = url.substring(0, url.lastIndexOf(".gif") + 4);
            } else {
                dstUrl = url;
            }
            // Downloads into PreviewImageUtil.DCIM_TRIBE_DIR under the name built above.
            DownloadSaveHelper helper = new DownloadSaveHelper(PreviewImageUtil.DCIM_TRIBE_DIR, fileName);
            helper.download(dstUrl, new DownloadSaveHelper.DownloadCallback() {

                private PatchRedirect patchRedirect;

                @Override
                public void onSuccess(String path) {
                    if (PatchProxy.proxy(new Object[]{path}, this, patchRedirect, false, 2564, new Class[]{String.class}, Void.TYPE).isSupport) {
                        return;
                    } else {
                        if (PictureFragment.this.downloadCallback != null) {
                            PictureFragment.this.downloadCallback.onSuccess(path);
                        } else {
                            if (getActivity() != null) {
                                // The scan broadcast asks the media scanner to index the new file
                                // so it shows up in the gallery.
                                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        Uri.parse("file://" + path)));
                                ToastUtils.showToast("保存成功");
                            }

                        }

                    }
                }

                @Override
                public void onProgress(double progress) {
                    if (PatchProxy.proxy(new Object[]{new Double(progress)}, this, patchRedirect, false, 2566, new Class[]{Double.TYPE}, Void.TYPE).isSupport) {
                        return;
                    } else {
                        // Progress has no default handling; without downloadCallback it is
                        // dropped.
                        if (PictureFragment.this.downloadCallback != null) {
                            PictureFragment.this.downloadCallback.onProgress(progress);
                        }
                    }
                }

                @Override
                public void onFailure() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2565, new Class[0], Void.TYPE).isSupport) {
                        return;
                    } else {
                        if (PictureFragment.this.downloadCallback != null) {
                            PictureFragment.this.downloadCallback.onFailure();
                        } else {
                            ToastUtils.showToast("保存失败");
                        }
                    }
                }
            });
        } else if (PreviewImageUtil.isGifUrl(url)) {
            // 认为是本地文件
            if (!url.startsWith("file://")) {
                ToastUtils.showToast("图片类型暂不支持保存");
                return;
            }
            final String localPath = url.substring(7);
            // 保存GIF
            final File file = new File(PreviewImageUtil.DCIM_TRIBE_DIR, fileName);
            // The copy runs on a new thread, so the callbacks and toasts below are issued from
            // that thread.
            new Thread(new Runnable() {

                private PatchRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2416, new Class[0], Void.TYPE).isSupport) {
                        return;
                    } else {
                        // Creates the target folder first, because copying into a missing
                        // directory would fail.
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        // copyFile reports success as a boolean, which chooses between the success
                        // and failure reporting.
                        if (PreviewImageUtil.copyFile(localPath, file.getPath())) {
                            if (downloadCallback != null) {
                                downloadCallback.onSuccess(file.getPath());
                            } else {
                                if (getActivity() != null) {
                                    getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                            Uri.parse("file://" + file.getPath())));
                                    ToastUtils.showToast("保存成功");
                                }
                            }
                        } else {
                            if (downloadCallback != null) {
                                downloadCallback.onFailure();
                            } else {
                                ToastUtils.showToast("保存失败");
                            }
                        }
                    }
                }

            }).start();
        } else {
            // Images that are not GIFs are fetched as a bitmap through DYImageLoader and
            // re-encoded, whatever their source.
            DYImageLoader.getInstance().loadBitmap(getContext(), url, new DYImageLoader.OnBitmapListener() {

                private PatchRedirect patchRedirect;

                @Override
                public void onBitmap(final Bitmap bitmap) {
                    if (PatchProxy.proxy(new Object[]{bitmap}, this, patchRedirect, false, 2544, new Class[]{Bitmap.class}, Void.TYPE).isSupport) {
                        return;
                    } else {
                        // Writing the JPEG happens on a new thread, so the callbacks below run
                        // there.
                        new Thread(new Runnable() {

                            private PatchRedirect patchRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2412, new Class[0], Void.TYPE).isSupport) {
                                    return;
                                } else {
                                    try {
                                        final File file = new File(PreviewImageUtil.DCIM_TRIBE_DIR, fileName);
                                        if (!file.getParentFile().exists()) {
                                            file.getParentFile().mkdirs();
                                        }
                                        // Writes into the same folder and name that file
                                        // describes, so file.getPath() reported below is the saved
                                        // file.
                                        DYFileUtils.saveBitmapAsJpeg(bitmap, file.getParentFile(), fileName);
                                        if (downloadCallback != null) {
                                            downloadCallback.onSuccess(file.getPath());
                                        } else {
                                            if (getActivity() != null) {
                                                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                        Uri.parse("file://" + file.getPath())));
                                                ToastUtils.showToast("保存成功");
                                            }
                                        }
                                    } catch (Exception e) {
                                        if (downloadCallback != null) {
                                            downloadCallback.onFailure();
                                        } else {
                                            ToastUtils.showToast("保存失败");
                                        }
                                    }
                                }
                            }
                        }).start();
                    }
                }

                @Override
                public void error() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2545, new Class[0], Void.TYPE).isSupport) {
                        return;
                    } else {
                        if (downloadCallback != null) {
                            downloadCallback.onFailure();
                        } else {
                            ToastUtils.showToast("保存失败");
                        }
                    }
                }

                @Override
                public void complete() {

                }
            });
        }

    }

    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2574, new Class[0], Void.TYPE).isSupport) {
            return;
        } else {
            // Does nothing when the fragment is detached; otherwise it closes the hosting
            // activity.
            if (getActivity() != null) {
                getActivity().finish();
                // Plays no enter animation and the module's out animation for the closing page.
                getActivity().overridePendingTransition(0, R.anim.yb_image_out_anim);
            }

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, 2568, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupport) {
            return (View) result.result;
        }
        // Without arguments the defaults are: url null, position 0, showMP4 true, isSingle false
        // and shareEnabled true.
        url = getArguments() != null ? getArguments().getString("url") : null;
        position = getArguments() != null ? getArguments().getInt("position") : 0;
        showMP4 = getArguments() != null ? getArguments().getBoolean("showMP4", true) : true;
        isSingle = getArguments() != null && getArguments().getBoolean("isSingle");
        // The true default applies only when there are no arguments at all; a bundle without
        // "isShare" yields false.
        shareEnabled = getArguments() != null ? getArguments().getBoolean("isShare") : true;
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return LayoutInflater.from(getActivity()).inflate(R.layout.yb_image_scale_pic_item, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, patchRedirect, false, 2569, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupport) {
            return;
        } else {
            // initViews runs only after the view exists, since it looks up its children and starts
            // the load.
            super.onViewCreated(view, savedInstanceState);
            initViews(view);
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2571, new Class[0], Void.TYPE).isSupport) {
            return;
        } else {
            super.onDestroyView();
            // The next onViewCreated calls initViews again, which assigns a fresh imageView.
            imageView.recycle();
        }

    }


    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2575, new Class[0], Void.TYPE).isSupport) {
            return;
        } else {
            super.onDestroy();
            if (subscriptions != null) {
                subscriptions.clear();
            }
        }

    }
}
