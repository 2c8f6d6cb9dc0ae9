/*
 * Exposes static bridge handlers that a page calls with a Context, a parameter Map and a
 * DYBridgeCallback, to show action sheets, toasts, loading spinners, an image picker, an image
 * previewer and two network screens. Handlers read their keys from the Map, show native UI, and
 * reply through onResult or onError where they answer. Loading state is shared: on custom Flutter
 * activities the spinner lives in the static dialogMap keyed by Context, elsewhere in a
 * BridgeDialogFragment found by FRAGMENT_TAG, so showLoading and hideLoading must be called with
 * the same Context. Picked images go back as Base64 through MDataCallBack and
 * getBase64StringFromFile.
 */
package com.dalroro.sdk.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.dalroro.sdk.bridge.dialog.BridgeDialogFragment;
import com.dalroro.tribe.actionSheet.CommonActionSheet;
import com.dalroro.tribe.actionSheet.ItemClickListener;
import com.dalroro.tribe.activity.NetWorkHelperActivity;
import com.dalroro.tribe.activity.NetWorkSettingActivity;
import com.dalroro.tribe.alert.CommonAlertDialog;
import com.evmeto.bridge.BridgeHandler;
import com.evmeto.bridge.DYBridgeCallback;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.previewimage.module_image_preview.callback.IImageScrollCallBack;
import com.evmeto.previewimage.module_image_preview.views.ImagePreviewActivity;
import com.evmeto.ybimagepicker.image_picker.ImagePickerUtil;
import com.evmeto.ybimagepicker.image_picker.bean.ImageItem;
import com.evmeto.ybimagepicker.image_picker.module.ImagePicker;
import com.dranorex.sdk.flutter.FlutterPageManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 组件相关
 */
public class Widget extends BridgeHandler {

    /**
     * Shared tag: showLoading reuses any fragment already under it instead of adding a second one,
     * and hideLoading dismisses the one it finds.
     */
    public static final String FRAGMENT_TAG = "bridge_dialog_tag";

    /**
     * 将图片根据各自需求转化为String，
     *
     * @param filePath 图片路径
     * @return 图片base64
     */
    public static String getBase64StringFromFile(String filePath) {
        // Non-GIF files are re-encoded as JPEG at the picker's compress quality when the picker
        // allows compression; GIFs, or any file when compression is off, are copied byte for byte,
        // so a GIF keeps its frames. A null filePath throws on toLowerCase.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        if (!filePath.toLowerCase().endsWith(".gif") && ImagePicker.getInstance().canCompress()) {
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            // An unreadable or non-image file decodes to null, and the method returns null rather
            // than an empty string.
            if (bitmap == null) return null;
            bitmap.compress(Bitmap.CompressFormat.JPEG, ImagePicker.getInstance().getCompressScale(), bos);
            // The bitmap is freed right after compressing, since only the JPEG bytes now in bos
            // are needed.
            bitmap.recycle();
        } else {
            InputStream inputStream;
            try {
                inputStream = new FileInputStream(new File(filePath));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // A missing file yields null, the same as an undecodable one.
                return null;
            }
            // Copies in 8 KB chunks until read returns -1; after an IOException the bytes read so
            // far are still encoded below.
            byte[] buffer = new byte[8192];
            int count = 0;
            try {
                while ((count = inputStream.read(buffer)) != -1) {
                    bos.write(buffer, 0, count);
                }
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        byte[] bytes = bos.toByteArray();
        try {
            bos.flush();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // NO_WRAP keeps the Base64 on one line with no newlines, so it can be placed in a JSON
        // string as is.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * 图片数据回调类
     */
    public static class MDataCallBack implements ImagePickerUtil.DataCallBack {

        public DYBridgeCallback callback;

        public MDataCallBack(DYBridgeCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onDataCallBack(ArrayList<ImageItem> images) {
            // Only the first picked image is reported: data holds its Base64, which can be null if
            // the file could not be read, path is a file URI, and size, width and height come from
            // the picker item. A null or empty list reports an error instead.
            if (images != null && images.size() > 0) {
                ImageItem imageItem = images.get(0);
                JSONObject json = new JSONObject();
                json.put("data", getBase64StringFromFile(imageItem.path));
                json.put("path", Uri.fromFile(new File(imageItem.path)).toString());
                json.put("size", imageItem.size);
                json.put("width", imageItem.width);
                json.put("height", imageItem.height);
                callback.onResult(json);
            } else {
                callback.onError(DYBridgeCallback.ERROR_ACTIVE_INTERVAL, "invalid picture");
            }
        }
    }

    /**
     * 创建原生对话框
     *
     * @param context
     * @param params
     * @param callback
     */
    public static void showDialog(final Context context, Map params, final DYBridgeCallback callback) {
        CommonAlertDialog dialog = new CommonAlertDialog(context);

    }

    /**
     * 展示ActionSheet
     *
     * @param context
     * @param params  {
     *                title: "", //对话框标题文字
     *                actions: [], //选项数组
     *                }
     * @param callback {
     *                 index: 0, // 点击的按钮的下标，关闭时为-1
     *                 action: '' // 点击的按钮的文字
     *                 }
     */
    public static void showActionSheet(Context context, Map params, final DYBridgeCallback callback) {
        // The casts assume actions is a List of Strings and title a String; another type throws
        // ClassCastException. Missing or empty actions report an error and show nothing.
        List<String> actions = (List<String>) params.get("actions");
        if (actions == null || actions.isEmpty()) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "actions is null");
            return;
        }
        String title = (String) params.get("title");
        CommonActionSheet actionSheet = new CommonActionSheet(context);
        if (!TextUtils.isEmpty(title)) {
            actionSheet.addTitle(title);
        }
        for (int i = 0; i < actions.size(); i++) {
            final String action = actions.get(i);
            // Copies of the loop values for the listener, which can only capture effectively final
            // variables; for example the third action replies with index 2.
            final int finalI = i;
            actionSheet.addItem(action, new ItemClickListener() {
                @Override
                public void onClick() {
                    Map<String, Object> resp = new HashMap<>();
                    resp.put("action", action);
                    resp.put("index", finalI);
                    callback.onResult(new JSONObject(resp));
                }
            });
        }
        // Dismissing the sheet replies with index -1 and the fixed cancel label, matching the
        // callback shape in the javadoc.
        actionSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Map<String, Object> resp = new HashMap<>();
                resp.put("action", "取消");
                resp.put("index", -1);
                callback.onResult(new JSONObject(resp));
            }
        });
        actionSheet.show();
    }

    /**
     * 弹出轻提示
     *
     * @param context
     * @param params  {
     *                msg: "", // 提示的内容，必填
     *                duration: 2, // 默认2.0，大于2.0时为长提示
     *                position: 1 // 提示的位置，0为顶部，1为居中，其他为底部，默认居中
     *                }
     * @param callback //无
     */
    public static void showToast(Context context, Map params, final DYBridgeCallback callback) {
        // A missing or empty msg reports an error whose message is the key name, and no toast is
        // shown.
        String msg = (String) params.get("msg");
        if (TextUtils.isEmpty(msg)) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "msg");
            return;
        }
        // "duration" may be any number and "position" must arrive as an Integer. Other boxed number
        // types fail the position cast.
        Float duration = params.get("duration") == null ? null : ((Number) params.get("duration")).floatValue();
        if (duration == null) {
            duration = 2.0f;
        }
        // Maps the page's position code to a Gravity: 0 gives TOP, 1 or an absent key gives
        // CENTER, and any other integer, such as 5 or -1, gives BOTTOM.
        Integer position = (Integer) params.get("position");
        if (position == null) {
            position = Gravity.CENTER;
        } else if (position == 0) {
            position = Gravity.TOP;
        } else if (position == 1) {
            position = Gravity.CENTER;
        } else {
            position = Gravity.BOTTOM;
        }
        // Only durations strictly above 2 give a long toast: 2.0 or an absent key stays short, 2.5
        // is long; the exact seconds are not used otherwise.
        int dur = duration > 2.0f ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        ToastUtils.show(msg, dur, position);
        // Replies at once with null, without waiting for the toast to disappear.
        callback.onResult(null);
    }

    /**
     * Spinners shown on custom Flutter activities, one per Context; an entry is removed when its
     * dialog is dismissed, so a present entry means a spinner is already up for that Context.
     */
    public static Map<Context, SweetAlertDialog> dialogMap = new HashMap<>();

    /**
     * 展示加载提示，已在展示时只更新文案
     *
     * @param context
     * @param params  {
     *                msg ： ""//刷新文案
     *                }
     * @param callback //无
     */
    public static void showLoading(final Context context, Map params, final DYBridgeCallback callback) {
        // An empty or missing msg falls back to the default wait text.
        String msg = (String) params.get("msg");
        if (TextUtils.isEmpty(msg)) {
            msg = "请稍候";
        }

        // Custom Flutter activities track their spinner in dialogMap; other contexts must be a
        // FragmentActivity and get a tagged BridgeDialogFragment, which the fragment manager
        // restores across configuration changes.
        if (FlutterPageManager.isCustomFlutterActivity(context)) {
            SweetAlertDialog oldDialog = dialogMap.get(context);
            // A spinner already up only gets its text changed, and the method returns without
            // calling the callback.
            if (oldDialog != null) {
                oldDialog.setTitle(msg);
                return;
            } else {
                SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
                dialog.setCancelable(true);
                dialog.setTitleText(msg);
                // Removing the entry on any dismissal, by hideLoading or by the user cancelling,
                // lets the next showLoading create a fresh dialog.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        dialogMap.remove(context);
                    }
                });
                dialog.show();
                dialogMap.put(context, dialog);
            }
        } else {
            if (!(context instanceof FragmentActivity)) {
                callback.onError(DYBridgeCallback.ERROR_UNKNOWN, "context error");
                return;
            }
            FragmentActivity activity = (FragmentActivity) context;
            BridgeDialogFragment df = (BridgeDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
            // An existing fragment just gets the new text through setTitle, which does nothing if
            // its dialog has not been built yet.
            if (df != null) {
                df.setTitle(msg);
                return;
            } else {
                df = new BridgeDialogFragment();
                // The text is passed as an argument because BridgeDialogFragment reads its title
                // from the "title" argument when it builds the dialog.
                Bundle bundle = new Bundle();
                bundle.putString("title", msg);
                df.setArguments(bundle);
                df.show(activity.getSupportFragmentManager(), FRAGMENT_TAG);
            }
        }
        callback.onResult(null);
    }

    /**
     * 隐藏加载提示
     *
     * @param context
     * @param params
     * @param callback
     */
    public static void hideLoading(final Context context, Map params, final DYBridgeCallback callback) {
        // The Flutter-side spinner is dismissed and forgotten only when one is showing; with none,
        // nothing happens.
        if (FlutterPageManager.isCustomFlutterActivity(context)) {
            SweetAlertDialog dialog = dialogMap.get(context);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialogMap.remove(context);
            }
        } else {
            if (!(context instanceof FragmentActivity)) {
                callback.onError(DYBridgeCallback.ERROR_UNKNOWN, "context error");
                return;
            }
            FragmentActivity activity = (FragmentActivity) context;
            BridgeDialogFragment df = (BridgeDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
            if (df != null) {
                // dismissAllowingStateLoss lets hiding go through even after the activity has
                // saved its state, where a plain dismiss would throw.
                df.dismissAllowingStateLoss();
                callback.onResult(null);
            }
        }
    }

    /**
     * 选择图片
     *
     * @param context
     * @param params  {
     *                crop： 1, // 为1时裁剪,默认为0
     *                cropAspect：1， // 裁剪比例，默认1
     *                maxScale： 3, // 最大放大倍数，默认为3
     *                compressRatio: 0.8, // 压缩比例，默认为0.8
     *                type: 0  // 数据返回类型， 0:base64, 1:File url, 2:网络url
     *                },
     * @param callback {
     *                 data: "", // 图片的base64数据
     *                 path: '', // 图片的本地文件uri
     *                 size: 1234, // 图片大小
     *                 width: 100, // 图片宽度
     *                 height: 100, // 图片高度
     *                 }
     */
    public static void imagePicker(final Context context, Map params, final DYBridgeCallback callback) {
        // Each option is turned into text with String.valueOf, so values compare by their text:
        // crop 1 gives "1" and crops, while crop 1.0 gives "1.0" and does not. The numeric options
        // are parsed back to float below. The context is cast to Activity for runOnUiThread, so
        // any other Context throws.
        final String crop = params.containsKey("crop") ? String.valueOf(params.get("crop")) : "0";
        final String cropAspect = params.containsKey("cropAspect") ? String.valueOf(params.get("cropAspect")) : "1";
        final String maxScale = params.containsKey("maxScale") ? String.valueOf(params.get("maxScale")) : "3";
        final String compressRatio = params.containsKey("compressRatio") ? String.valueOf(params.get("compressRatio")) : "0.8";
        final String type = params.containsKey("type") ? String.valueOf(params.get("type")) : "0";
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Types "0", "1" and "2" open the same selector with the same options and the same
                // MDataCallBack; any other type reports invalid type.
                if (TextUtils.equals("0", type)) {
                    ImagePickerUtil.showImageSelector(context,
                            TextUtils.equals("1", crop),
                            DYNumberUtils.toFloat(cropAspect),
                            DYNumberUtils.toFloat(maxScale),
                            DYNumberUtils.toFloat(compressRatio),
                            new MDataCallBack(callback));
                } else if (TextUtils.equals("1", type)) {
                    ImagePickerUtil.showImageSelector(context,
                            TextUtils.equals("1", crop),
                            DYNumberUtils.toFloat(cropAspect),
                            DYNumberUtils.toFloat(maxScale),
                            DYNumberUtils.toFloat(compressRatio),
                            new MDataCallBack(callback));
                } else if (TextUtils.equals("2", type)) {
                    ImagePickerUtil.showImageSelector(context,
                            TextUtils.equals("1", crop),
                            DYNumberUtils.toFloat(cropAspect),
                            DYNumberUtils.toFloat(maxScale),
                            DYNumberUtils.toFloat(compressRatio),
                            new MDataCallBack(callback));
                } else {
                    callback.onError(DYBridgeCallback.ERROR_ACTIVE_INTERVAL, "invalid type");
                }
            }
        });
    }

    public static Map<String, IImageScrollCallBack> mListenerMap = new HashMap<>();

    /**
     * 展示图片浏览器，可以预览多图
     *
     * @param context
     * @param params  {
     *                urlArray： [], // 要展示的图片url数组
     *                currentIndex： 1 // 当前显示图片的索引,从0开始
     *                },
     * @param callback //无
     */
    public static void imageBrowser(final Context context, Map params, final DYBridgeCallback callback) {
        List list = (List) params.get("urlArray");
        // currentIndex is turned into a string and then parsed leniently: 1.0 gives 1, and a missing
        // key becomes "null", which gives 0, the first image.
        String index = String.valueOf(params.get("currentIndex"));
        // Each item is converted with String.valueOf, so non-string items become their text and
        // null items become "null"; a missing urlArray throws on size.
        String[] urllist = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            urllist[i] = String.valueOf(list.get(i));
        }

        ImagePreviewActivity.startPreview(context, urllist, DYNumberUtils.toInt(index), 0);
    }

    /**
     * 网络诊断
     *
     * @param context
     * @param params
     * @param callback
     */
    public static void showNetworkDiagnose(Context context, Map params, DYBridgeCallback callback) {
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, as that
        // context has no task of its own to launch into.
        Intent intent = new Intent(context, NetWorkSettingActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // The reply is sent as soon as the activity is started, not when it closes.
        callback.onResult(null);
    }

    /**
     * 网络助手
     *
     * @param context
     * @param params
     * @param callback
     */
    public static void showNetworkHelper(Context context, Map params, DYBridgeCallback callback) {
        // Launches the helper screen the same way showNetworkDiagnose launches its screen, adding
        // the new-task flag outside an Activity.
        Intent intent = new Intent(context, NetWorkHelperActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        callback.onResult(null);
    }
}
