/*
 * A status bar for horizontal video playback that shows a clock, a network icon, the battery
 * percentage and the charge state. On construction initViews inflates the layout, reads the sticky
 * battery broadcast to set the charge flag and sets the network icon once. Attaching to a window
 * registers the HorizontalStatusMonitor and restarts a repeating timer, and detaching undoes both.
 * The timer redraws time and battery every 5 seconds, while the monitor, holding this view as its
 * Holder, pushes network and power changes through the callbacks. The charging field is shared by
 * initBatteryStatus, onPowerChanged and updateBattery, so the battery background and progress
 * drawable both follow it.
 */
package com.dranorex.player.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.sdk.net.eventlistener.DYTelephonyManager;
import com.orhanobut.logger.MasterLog;
import com.dranorex.player.R;
import com.dranorex.player.network.HorizontalStatusMonitor;

import java.util.Calendar;
import java.util.TimeZone;

public class VodHorizontalStatusView extends RelativeLayout implements
        HorizontalStatusMonitor.Holder, DYIMagicHandler {
    /**
     * Patch redirect handle passed to the outer class's PatchProxy.proxy calls; whenever a call's
     * result reports isSupport, the calling method returns early, or returns the proxy's result,
     * instead of running its own body.
     */
    public static PatchRedirect patchRedirect;
    public static final String TAG = "VodHorizontalStatusView";
    /**
     * 网络状态
     */
    public enum NetState {
        /* 无网络 */
        NONE,
        /* 3g网络 */
        THREE_GENERATION,
        /* 4g网络 */
        FOUR_GENERATION,
        /* 5g网络 */
        FIVE_GENERATION,
        /* wifi */
        WIFI;

        public static PatchRedirect patch$Redirect;
    }

    /**
     * 时间view
     */
    public TextView timeView;
    /**
     * 网络状态view
     */
    public ImageView netStatusView;
    /**
     * 电池百分比view
     */
    public TextView batteryPercentView;
    /**
     * 电池进度条
     */
    public ProgressBar batteryProgress;
    /**
     * 电池进度条背景
     */
    public ImageView batteryProgressBg;
    /**
     * 状态监听器, 用于监听网络变化
     */
    public HorizontalStatusMonitor statusMonitor;
    /**
     * 充电状态
     */
    public boolean charging = false;
    /**
     * 刷新定时器
     */
    public StatusCountDownTimer refreshTimer;


    /**
     * Registering a null receiver for ACTION_BATTERY_CHANGED registers nothing and only returns
     * the last sticky battery intent, or null. With no intent the status stays 0 and the view
     * starts as not charging. Only BATTERY_STATUS_CHARGING sets the flag, so a full or discharging
     * battery shows the plain background.
     */
    private void initBatteryStatus() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6084, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        int status = 0;
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);//粘性广播接收器
        Intent batteryStatus = getContext().registerReceiver(null, ifilter);
        if (null != batteryStatus) {
            status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        }
        MasterLog.d(TAG, "battery init status = " + status);
        //是否充电中
        charging = status == BatteryManager.BATTERY_STATUS_CHARGING;

        if (charging) {  //isCharging：true-充电中，false 未充电
            batteryProgressBg.setImageResource(R.drawable.vod_battery_charging);
        } else {
            batteryProgressBg.setImageResource(R.drawable.vod_battery_bg);
        }

    }

    /**
     * Maps the integer network type from DYTelephonyManager to an icon: 4 gives the 4G icon, 2 and
     * 3 the 3G icon, 0 and 5 the none icon, and 1 Wi-Fi. Any other value leaves the current icon
     * in place. This runs once from initViews; later changes arrive through onNetworkLost and
     * onNetworkChanged.
     */
    private void updateNetState() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6085, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        int state = DYTelephonyManager.getNetworkType(getContext());
        switch (state) {
            case 4:
                //四代
                setNetState(NetState.FOUR_GENERATION);
                break;
            case 2:
            case 3:
                //三代
                setNetState(NetState.THREE_GENERATION);
                break;
            case 0:
            case 5:
                setNetState(NetState.NONE);
                break;
            case 1:
                //wifi
                setNetState(NetState.WIFI);
                break;
        }
    }

    public VodHorizontalStatusView(Context context) {
        super(context);
        initViews();
    }

    public VodHorizontalStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VodHorizontalStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The child views must be looked up after inflation and before initBatteryStatus and
     * updateNetState, which write into them. The time text and battery percent are not filled
     * here; they keep their layout values until the first timer tick after attach.
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6083, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.view_player_horizontal_status, this, true);
        this.timeView = findViewById(R.id.time);
        this.netStatusView = findViewById(R.id.net_status_view);
        this.batteryPercentView = findViewById(R.id.battery_percent);
        this.batteryProgress = findViewById(R.id.battery_progress);
        this.batteryProgressBg = findViewById(R.id.battery_progress_bg);
        this.initBatteryStatus();
        this.updateNetState();
        this.statusMonitor = new HorizontalStatusMonitor(this);
        // Integer.MAX_VALUE milliseconds, about 24.8 days, with a 5000 ms interval makes the
        // countdown act as a repeating 5-second refresh; onFinish does nothing, so ticks stop once
        // that span runs out.
        this.refreshTimer = new StatusCountDownTimer(Integer.MAX_VALUE, 5000);
    }

    /**
     * 倒计时，用来循环更新时间和电量
     */
    public class StatusCountDownTimer extends CountDownTimer {
        public static PatchRedirect patchRedirect;

        public StatusCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick refreshes the clock and then the battery through the static helpers on the
            // enclosing view; millisUntilFinished is not used.
            if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, patchRedirect, false, 6203, new Class[]{Long.TYPE}, Void.TYPE).isSupport) {
                return;
            }
            refreshTime(VodHorizontalStatusView.this);
            refreshBattery(VodHorizontalStatusView.this);
        }

        @Override
        public void onFinish() {
        }
    }

    private int getBatteryLevel() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6095, new Class[0], Integer.TYPE);
        if (proxy.isSupport) {
            return (Integer) proxy.result;
        }
        // From Lollipop the capacity property already gives a percentage. Older versions compute
        // it from the sticky battery intent: level 45 with scale 50 gives 45 * 100 / 50 = 90, and
        // integer division truncates, so level 1 of scale 3 gives 33.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager batteryManager = (BatteryManager) getContext().getSystemService(Context.BATTERY_SERVICE);
            return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        } else {
            Intent intent = new ContextWrapper(getContext().getApplicationContext()).
                    registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int level = intent.getIntExtra("level", -1);
            int scale = intent.getIntExtra("scale", -1);

            return level * 100 / scale;
        }
    }

    private void updateBattery() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6093, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        int batteryLevel = getBatteryLevel();
        batteryPercentView.setText(String.valueOf(batteryLevel).concat("%"));
        // The low-battery drawable at 20% or below takes priority over the charging one, so a
        // device at 15% that is charging still gets layer1; above 20% the charging flag picks
        // layer2 or layer3.
        if (batteryLevel <= 20) {
            batteryProgress.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.battery_progress_layer1));
        } else if (charging) {
            batteryProgress.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.battery_progress_layer2));
        } else {
            batteryProgress.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.battery_progress_layer3));
        }
        batteryProgress.setProgress(batteryLevel);
    }

    private void setNetState(NetState netState) {
        if (PatchProxy.proxy(new Object[]{netState}, this, patchRedirect, false, 6094, new Class[]{NetState.class}, Void.TYPE).isSupport) {
            return;
        }
        switch (netState) {
            case NONE:
                netStatusView.setImageResource(R.drawable.net_state_none);
                break;
            case THREE_GENERATION:
                netStatusView.setImageResource(R.drawable.net_state_3g);
                break;
            case FOUR_GENERATION:
                netStatusView.setImageResource(R.drawable.net_state_4g);
                break;
            case WIFI:
                netStatusView.setImageResource(R.drawable.net_state_wifi);
                break;
            // FIVE_GENERATION reuses the 4G drawable.
            case FIVE_GENERATION:
                netStatusView.setImageResource(R.drawable.net_state_4g);
                break;
        }
    }

    private void updateTime() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6092, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // 使用Calendar类的getInstance()方法
        Calendar c = Calendar.getInstance();
        // The clock is computed in the fixed GMT+8 zone, not the device's own zone, so a device at
        // 01:30 UTC shows 09:30.
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int hour = c.get(Calendar.HOUR_OF_DAY);
        final String hours;
        // HOUR_OF_DAY keeps a 24-hour clock, and hours and minutes are padded to two digits, so 9
        // hours 5 minutes becomes "09:05".
        if (hour < 10) {
            hours = "0".concat(String.valueOf(hour));
        } else {
            hours = String.valueOf(hour);
        }
        int min = c.get(Calendar.MINUTE);
        final String mins;
        if (min < 10) {
            mins = "0".concat(String.valueOf(min));
        } else {
            mins = String.valueOf(min);
        }
        final String timStr = hours.concat(":").concat(mins);
        timeView.setText(timStr);
    }

    @Override
    public void onNetworkLost() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6089, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // 断网
        setNetState(NetState.NONE);
    }

    /**
     * Availability alone changes nothing here; this view updates the icon only in
     * onNetworkChanged, onNetworkLost and the initial updateNetState.
     */
    @Override
    public void onNetworkAvailable() {
    }

    @Override
    public void onNetworkChanged(int type) {
        if (PatchProxy.proxy(new Object[]{new Integer(type)}, this, patchRedirect, false, 6090, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Type 1 or 3 shows Wi-Fi, and type 2 asks DYTelephonyManager for the cellular generation,
        // where only 4 and 2 or 3 change the icon. Other types and other generations leave the
        // icon untouched, unlike updateNetState, which also handles 0, 5 and 1.
        switch (type) {
            case 1:
            case 3:
                setNetState(NetState.WIFI);
                break;
            case 2:
                int state = DYTelephonyManager.getNetworkType(getContext());
                switch (state) {
                    case 4:
                        //四代
                        setNetState(NetState.FOUR_GENERATION);
                        break;
                    case 2:
                    case 3:
                        //三代
                        setNetState(NetState.THREE_GENERATION);
                        break;
                }
                break;
        }
    }

    @Override
    public Application getApplication() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6088, new Class[0], Application.class);
        if (proxy.isSupport)
            return (Application) proxy.result;
        // The view's context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        return ((Activity) getContext()).getApplication();
    }

    @Override
    public void onPowerChanged(boolean charging) {
        if (PatchProxy.proxy(new Object[]{new Byte(charging ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 6091, new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // The flag is stored before updateBattery so its drawable choice sees the new state; the
        // background swap matches initBatteryStatus.
        this.charging = charging;
        if (charging) {  //isCharging：true-充电中，false 未充电
            batteryProgressBg.setImageResource(R.drawable.vod_battery_charging);
        } else {
            batteryProgressBg.setImageResource(R.drawable.vod_battery_bg);
        }
        updateBattery();
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6086, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onAttachedToWindow();
        // The monitor's receiver lives only while the view is attached, paired with the unregister
        // in onDetachedFromWindow. Cancelling before start resets any pending countdown, so each
        // attach starts a fresh 5-second cycle.
        statusMonitor.registerReceiver();
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6087, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onDetachedFromWindow();
        statusMonitor.unregisterReceiver();
        if (refreshTimer != null) {
            // Cancelling stops further ticks, so a detached view is no longer refreshed.
            refreshTimer.cancel();
        }
    }

    /**
     * Static entry points used by StatusCountDownTimer.onTick; they take the view explicitly and
     * forward to its private update methods.
     */
    public static void refreshTime(VodHorizontalStatusView vodHorizontalStatusView) {
        if (PatchProxy.proxy(new Object[]{vodHorizontalStatusView}, null, patchRedirect, true, 6096, new Class[]{VodHorizontalStatusView.class}, Void.TYPE).isSupport) {
            return;
        }
        vodHorizontalStatusView.updateTime();
    }

    public static void refreshBattery(VodHorizontalStatusView vodHorizontalStatusView) {
        if (PatchProxy.proxy(new Object[]{vodHorizontalStatusView}, null, patchRedirect, true, 6097, new Class[]{VodHorizontalStatusView.class}, Void.TYPE).isSupport) {
            return;
        }
        vodHorizontalStatusView.updateBattery();
    }
}
