/*
 * Shows a floating debug window over other apps that lists startup timings (activity init, rtmp
 * request, p2p request, first frame, danmu), each colored by comparing it with a good/bad
 * millisecond pair. One lazily created instance owns the inflated views and window params.
 * showFloatView checks the overlay permission, inflates the views, fixes the start position,
 * builds the params and adds the view to the WindowManager. Drags reach a GestureDetector whose
 * scroll handler moves the window through the shared instance. Callers push timings with
 * postTotalDataAsync; expanding the details also runs a network diagnosis off the main thread;
 * closeFloatView removes the window and drops the views.
 */
package com.evmeto.sdk.player.debug;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.sdk.player.R;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 秒开统计弹窗
 */
public class DYMiaokaiWindow {

    public static final String TAG = "DYMiaokaiWindow";

    /**
     * Shared instance; GestureImpl is static and reaches the window only through this field.
     */
    public static DYMiaokaiWindow instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static DYMiaokaiWindow getInstance() {
        if (instance == null) {
            instance = new DYMiaokaiWindow();
        }
        return instance;
    }

    //activity 初始化用时
    public static final int ACTIVITY_INIT_GOOD_MS = 80;
    /**
     * Each GOOD/BAD pair is passed with a measured time to MiaokaiUtil.getQualityLevel, and the
     * same pair is printed in that row's standard text.
     */
    public static final int ACTIVITY_INIT_BAD_MS = 120;

    //rtmp请求用时
    public static final int RTMP_GOOD_MS = 20;
    public static final int RTMP_BAD_MS = 50;

    //p2p请求用时
    public static final int P2P_GOOD_MS = 200;
    public static final int P2P_BAD_MS = 400;

    //首帧用时
    public static final int FIRST_FRAME_GOOD_MS = 100;
    public static final int FIRST_FRAME_BAD_MS = 300;

    /**
     * Applied only in the header summary, against the total first-frame time.
     */
    public static final int SUMMARY_GOOD_MS = 500;
    public static final int SUMMARY_BAD_MS = 800;

    //弹幕用时
    public static final int DANMU_GOOD_MS = 1000;
    /**
     * Unlike the other rows, the danmu row is graded with its total time, not its single-step
     * time.
     */
    public static final int DANMU_BAD_MS = 2000;

    /**
     * Root of the overlay; null before the first show and after close, so it is inflated again on
     * the next show.
     */
    public View floatView;
    public View headerView;

    /**
     * Start offset copied into layoutParams by buildLayoutParams; showFloatView overwrites it with
     * (0, 400dp) before every show.
     */
    public int posX;
    public int posY;

    public int anchorX;
    public int anchorY;

    public Context context;

    /**
     * Rebuilt on every show; updateWindowPosition changes its x and y in place and applies it
     * again.
     */
    public WindowManager.LayoutParams layoutParams;

    public GestureDetector gestureDetector;

    /**
     * The gesture detector is made once here and reused across show/close cycles, since close only
     * drops the views.
     */
    public DYMiaokaiWindow() {
        context = DYEnvConfig.application;
        gestureDetector = new GestureDetector(context, new GestureImpl());
    }

    public static class GestureImpl extends GestureDetector.SimpleOnGestureListener {

        private GestureImpl() {}

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // Either event can be null; the scroll is then not consumed and the window stays put.
            if (e1 == null || e2 == null) {
                return false;
            }
            float rawX = e2.getRawX();
            float rawy = e2.getRawY() - DYWindowUtils.getStatusBarHeight();
            // Window top-left is the finger's screen position minus where the finger first touched
            // inside the view; e.g. raw X 230 with touch offset 30 gives x 200, and raw Y 700
            // minus status bar 60 minus offset 20 gives y 620.
            int x = (int) (rawX - e1.getX());
            int y = (int) (rawy - e1.getY());
            // Clamped at zero so the window cannot be dragged past the left or top edge; there is
            // no clamp on the right or bottom.
            if (x < 0) {
                x = 0;
            }
            if (y < 0) {
                y = 0;
            }
            // Ignored when the window is not showing; returning true marks the scroll as consumed.
            getInstance().updateWindowPosition(x, y);
            return true;
        }

    }

    /**
     * Inflates the window only when none exists, then re-attaches the listeners and resets the
     * labels to placeholders.
     */
    private void createFloatView() {
        if (floatView == null) {
            floatView = LayoutInflater.from(context).inflate(R.layout.debug_miaokai_window, null);
        }
        floatView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        final TextView detailsButton = floatView.findViewById(R.id.btn_details);
        final ListView detailsList = floatView.findViewById(R.id.lv_details);
        detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the details list; each expand starts a new network diagnosis.
                if (detailsList.getVisibility() == View.VISIBLE) {
                    detailsList.setVisibility(View.GONE);
                    detailsButton.setText(context.getString(R.string.miaokai_show_details));
                } else {
                    detailsList.setVisibility(View.VISIBLE);
                    detailsButton.setText(context.getString(R.string.miaokai_hide_details));
                    loadNetworkDiagnose();
                }
            }
        });

        // The header is added here, before bindTotalData sets any adapter, and only once per
        // inflated list because close clears both views together.
        if (headerView == null) {
            headerView = LayoutInflater.from(context).inflate(R.layout.debug_adapter_miaokai_header, null);
            detailsList.addHeaderView(headerView);
        }

        // Safe to call here because floatView was inflated just above; resetViews needs it
        // non-null.
        resetViews();
    }

    /**
     * 构建 layout Param
     */
    private void buildLayoutParams() {
        // A fresh object each time, so nothing from an earlier show carries over except posX and
        // posY.
        layoutParams = new WindowManager.LayoutParams();
        // 设置window type
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.alpha = 1.0f;
        // NOT_FOCUSABLE keeps key input with the app below, NOT_TOUCH_MODAL lets touches outside
        // the window pass through, and KEEP_SCREEN_ON holds the display on while it shows.
        layoutParams.flags = layoutParams.flags
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        // Top-left gravity makes x and y offsets from the screen's top-left corner, which matches
        // the drag math in GestureImpl.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = posX;
        layoutParams.y = posY;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * diagnoseNetwork runs on the io scheduler and its result is delivered on the main thread. The
     * subscription is not kept, so a result arriving after close is dropped by the isShowing check
     * in bindNetworkSummary.
     */
    private void loadNetworkDiagnose() {
        Observable.just(true)
                .map(new Func1<Boolean, NetworkDiagnoseBean>() {
                    @Override
                    public NetworkDiagnoseBean call(Boolean aBoolean) {
                        return MiaokaiUtil.diagnoseNetwork();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NetworkDiagnoseBean>() {
                    @Override
                    public void call(NetworkDiagnoseBean networkDiagnoseResult) {
                        bindNetworkSummary(networkDiagnoseResult);
                    }
                });
    }

    /**
     * A null result shows the error text in the color MiaokaiUtil returns for the 异常 level;
     * otherwise it shows network type, average CDN ping, and the two clarity values.
     */
    private void bindNetworkSummary(NetworkDiagnoseBean networkDiagnoseInfo) {
        if (!isShowing()) {
            return;
        }
        Context context = headerView.getContext();
        TextView networkSummary = headerView.findViewById(R.id.tv_network_summary);
        if (networkDiagnoseInfo == null) {
            networkSummary.setTextColor(Color.parseColor(MiaokaiUtil.getQualityColor("异常")));
            networkSummary.setText(context.getString(R.string.miaokai_network_error));
        } else {
            networkSummary.setText(context.getString(R.string.miaokai_network_summary, networkDiagnoseInfo.networkType, networkDiagnoseInfo.cdnPingAverage,
                    networkDiagnoseInfo.cdnClarityStart, networkDiagnoseInfo.cdnClarity));
            // Set back to black because an earlier failed diagnosis may have left the error color.
            networkSummary.setTextColor(Color.parseColor("#000000"));
        }
    }

    /**
     * 更新弹窗的位置
     */
    private void updateWindowPosition(int x, int y) {
        // No-op when the view is not attached, since updateViewLayout throws
        // IllegalArgumentException for a view the WindowManager does not hold.
        if (!isShowing()) {
            return;
        }
        layoutParams.y = y;
        layoutParams.x = x;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.updateViewLayout(floatView, layoutParams);
        }
    }

    /**
     * Copies floatView into a local so a close between the check and the post cannot turn it null.
     * The work is posted to the view's UI thread, so this may be called from any thread, and
     * nothing happens when the window is not attached.
     */
    public void postTotalDataAsync(final MiaokaiTotalData data) {
        final View view = floatView;
        if (view == null || view.getParent() == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                bindTotalData(data);
            }
        });
    }

    /**
     * Re-checks isShowing because the window may have closed between the post and this run. For
     * each of the five timings it grades the value, colors the short label in the window, and
     * builds a DataItem with detail and standard text for the list.
     */
    private void bindTotalData(MiaokaiTotalData data) {
        if (!isShowing()) {
            return;
        }
        if (data == null) {
            return;
        }

        List<DataItem> items = new ArrayList<>();

        Context context = floatView.getContext();
        //activity 初始化用时
        String activityQuality = MiaokaiUtil.getQualityLevel(data.activityInitTime, ACTIVITY_INIT_GOOD_MS, ACTIVITY_INIT_BAD_MS);
        String activityColor = MiaokaiUtil.getQualityColor(activityQuality);
        // The same placeholder is passed as the third format argument of every detail string.
        String qualityHintText = "暂无";
        DataItem activityDataItem = new DataItem(context.getString(R.string.miaokai_activity_init_time_detail,
                data.activityInitTime,
                data.activityInitTotalTime,
                qualityHintText),
                context.getString(R.string.miaokai_standard_time,
                        activityQuality,
                        ACTIVITY_INIT_GOOD_MS,
                        ACTIVITY_INIT_BAD_MS),
                activityColor);

        TextView activityText = floatView.findViewById(R.id.tv_activity_init_time);
        activityText.setText(context.getString(R.string.miaokai_activity_init_time,
                data.activityInitTime,
                data.activityInitTotalTime)
        );
        activityText.setTextColor(Color.parseColor(activityColor));


        //rtmp请求用时
        String rTmpQuality = MiaokaiUtil.getQualityLevel(data.rtmpTime, RTMP_GOOD_MS, RTMP_BAD_MS);
        String rtmpColor = MiaokaiUtil.getQualityColor(rTmpQuality);
        DataItem rtmpDataItem = new DataItem(context.getString(R.string.miaokai_rtmp_time_detail,
                data.rtmpTime,
                data.rtmpTotalTime,
                qualityHintText),
                context.getString(R.string.miaokai_standard_time,
                        rTmpQuality,
                        RTMP_GOOD_MS,
                        RTMP_BAD_MS),
                rtmpColor);

        TextView rTmpText = floatView.findViewById(R.id.tv_rtmp_time);
        rTmpText.setText(context.getString(R.string.miaokai_rtmp_time,
                data.rtmpTime,
                data.rtmpTotalTime)
        );
        rTmpText.setTextColor(Color.parseColor(rtmpColor));


        //p2p请求用时
        String p2pQuality = MiaokaiUtil.getQualityLevel(data.p2pTime, P2P_GOOD_MS, P2P_BAD_MS);
        String p2pColor = MiaokaiUtil.getQualityColor(p2pQuality);
        DataItem p2pDataItem = new DataItem(context.getString(R.string.miaokai_p2p_time_detail,
                data.p2pTime,
                data.p2pTotalTime,
                qualityHintText),
                context.getString(R.string.miaokai_standard_time,
                        p2pQuality,
                        P2P_GOOD_MS,
                        P2P_BAD_MS),
                p2pColor);

        TextView p2pText = floatView.findViewById(R.id.tv_p2p_time);
        p2pText.setText(context.getString(R.string.miaokai_p2p_time,
                data.p2pTime,
                data.p2pTotalTime)
        );
        p2pText.setTextColor(Color.parseColor(p2pColor));

        //首帧用时
        String framQuality = MiaokaiUtil.getQualityLevel(data.firstFrameTime, FIRST_FRAME_GOOD_MS, FIRST_FRAME_BAD_MS);
        String framColor = MiaokaiUtil.getQualityColor(framQuality);
        DataItem framDataItem = new DataItem(context.getString(R.string.miaokai_first_frame_time_detail,
                data.firstFrameTime,
                data.firstFrameTotalTime,
                qualityHintText),
                context.getString(R.string.miaokai_standard_time, framQuality,
                        FIRST_FRAME_GOOD_MS,
                        FIRST_FRAME_BAD_MS),
                framColor);

        TextView framText = floatView.findViewById(R.id.tv_first_frame_time);
        framText.setText(context.getString(R.string.miaokai_first_frame_time,
                data.firstFrameTime,
                data.firstFrameTotalTime)
        );
        framText.setTextColor(Color.parseColor(framColor));

        //弹幕用时
        int danmuTime = data.danmuTime;
        int danmuTotaltime = data.danmuTotalTime;
        String danmuQuality = MiaokaiUtil.getQualityLevel(danmuTotaltime, DANMU_GOOD_MS, DANMU_BAD_MS);
        String danmuColor = MiaokaiUtil.getQualityColor(danmuQuality);
        DataItem danmuDataItem = new DataItem(context.getString(R.string.miaokai_danmu_time_detail,
                danmuTime,
                danmuTotaltime,
                qualityHintText),
                context.getString(R.string.miaokai_standard_time,
                        danmuQuality,
                        DANMU_GOOD_MS,
                        DANMU_BAD_MS),
                danmuColor);

        TextView danmuText = floatView.findViewById(R.id.tv_danmu_time);
        danmuText.setText(context.getString(R.string.miaokai_danmu_time,
                danmuTime,
                danmuTotaltime)
        );
        danmuText.setTextColor(Color.parseColor(danmuColor));

        // The summary grades firstFrameTotalTime against 500/800 and adds the p2p type that
        // MiaokaiUtil derives from data.p2p.
        if (headerView != null) {
            String summaryQuality = MiaokaiUtil.getQualityLevel(data.firstFrameTotalTime, SUMMARY_GOOD_MS, SUMMARY_BAD_MS);
            String summaryColor = MiaokaiUtil.getQualityColor(summaryQuality);
            String p2pType = MiaokaiUtil.getP2pType(data.p2p);
            TextView summaryText = headerView.findViewById(R.id.tv_summary);
            summaryText.setText(context.getString(R.string.miaokai_summary, data.firstFrameTotalTime, summaryQuality, p2pType));
            summaryText.setTextColor(Color.parseColor(summaryColor));
        }

        // The order added here is the row order in the list: activity, rtmp, p2p, first frame,
        // danmu.
        items.add(activityDataItem);
        items.add(rtmpDataItem);
        items.add(p2pDataItem);
        items.add(framDataItem);
        items.add(danmuDataItem);

        ListView detailsList = floatView.findViewById(R.id.lv_details);
        // A new adapter on every bind replaces the whole list; it inflates rows with the
        // instance's context from DYEnvConfig.application.
        detailsList.setAdapter(new MiaokaiDataAdapter(this.context, items));
    }

    /**
     * Caches a row's two text views in the view tag so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public TextView detailText;
        public TextView standardText;

        private ViewHolder() {}
    }

    /**
     * Shows DataItems as two-line rows, each drawn in the item's own color.
     */
    public static class MiaokaiDataAdapter extends BaseAdapter {

        public Context context;
        public List<DataItem> items;

        public MiaokaiDataAdapter(Context context, List<DataItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView shows only its header.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            DataItem dataItem = items.get(position);
            // A null view means no recycled row is available, so a row is inflated without a
            // parent and its holder stored as the tag; otherwise the tag holder is reused.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.debug_adapter_miaokai_item, null);
                viewHolder.detailText = view.findViewById(R.id.tv_data_detail);
                viewHolder.standardText = view.findViewById(R.id.tv_standard);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.detailText.setText(dataItem.dataDetail);
            viewHolder.standardText.setText(dataItem.standard);
            // Both lines share the item's color string, which Color.parseColor must be able to
            // parse.
            viewHolder.detailText.setTextColor(Color.parseColor(dataItem.textColor));
            viewHolder.standardText.setTextColor(Color.parseColor(dataItem.textColor));
            return view;
        }
    }

    /**
     * removeViewImmediate detaches synchronously, so isShowing is false on return. Nothing happens
     * when the window is not showing; if no WindowManager is found the views are still cleared.
     */
    public void closeFloatView() {
        MasterLog.logInfoWithTag(TAG, "closeFloatView mFloatView : " + floatView);
        if (isShowing()) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                wm.removeViewImmediate(floatView);
            } else {
                MasterLog.logInfoWithTag(TAG, "closeFloatView  wm is Null ~");
            }
            // Cleared so the next showFloatView inflates new views instead of re-adding these.
            floatView = null;
            headerView = null;
        }
    }

    /**
     * Showing means the view is inflated and attached, i.e. it has a parent from the
     * WindowManager.
     */
    public boolean isShowing() {
        return floatView != null && floatView.getParent() != null;
    }

    /**
     * Puts zeros in the five timing labels and "--" in the header fields. floatView must be
     * non-null; text colors from an earlier bind are left as they were.
     */
    public void resetViews() {
        Context context = floatView.getContext();
        TextView activityText = floatView.findViewById(R.id.tv_activity_init_time);
        activityText.setText(context.getString(R.string.miaokai_activity_init_time, 0, 0));

        TextView rTmpText = floatView.findViewById(R.id.tv_rtmp_time);
        rTmpText.setText(context.getString(R.string.miaokai_rtmp_time, 0, 0));

        TextView p2pText = floatView.findViewById(R.id.tv_p2p_time);
        p2pText.setText(context.getString(R.string.miaokai_p2p_time, 0, 0));

        TextView framText = floatView.findViewById(R.id.tv_first_frame_time);
        framText.setText(context.getString(R.string.miaokai_first_frame_time, 0, 0));

        TextView danmuText = floatView.findViewById(R.id.tv_danmu_time);
        danmuText.setText(context.getString(R.string.miaokai_danmu_time, 0, 0));

        if (headerView != null) {
            TextView summaryText = headerView.findViewById(R.id.tv_summary);
            summaryText.setText(context.getString(R.string.miaokai_summary, 0, "--", "--"));

            TextView networkSummary = headerView.findViewById(R.id.tv_network_summary);
            networkSummary.setText(context.getString(R.string.miaokai_network_summary, "--", "--", "--", "--"));
        }
    }

    /**
     * Only stores the values; they take effect the next time buildLayoutParams runs.
     */
    public void setPosition(int x, int y) {
        posX = x;
        posY = y;
    }

    public void setAnchor(int x, int y) {
        anchorX = x;
        anchorY = y;
    }

    /**
     * On Android M and later it returns silently without the draw-over-apps permission. The steps
     * run in this order because buildLayoutParams copies posX and posY, so the position must be
     * set first.
     */
    public void showFloatView() {
        // 检查是否已开启悬浮窗权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            return;
        }
        try {
            createFloatView();
            // A fixed start of x 0, y 400dp, overriding any earlier setPosition call.
            setPosition(0, DYDensityUtils.dp2px(400f));
            buildLayoutParams();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                wm.addView(floatView, layoutParams);
            } else {
                MasterLog.logInfoWithTag(TAG, "showFloatView wm is Null ~");
            }
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
            ToastUtils.showToast(R.string.pip_no_permission);
        }
    }

}
