/*
 * Shows a centered volume or brightness readout while the player is dragged. The owner passes
 * scroll distances to onVolumeScroll or onBrightnessScroll, which change the music stream volume
 * or the Activity window brightness and post MSG_VOLUME or MSG_BRIGHTNESS to the handler.
 * onMessage then shows the matching icon and percentage and reschedules MSG_HIDE 1.5 s later, so
 * the readout disappears once updates stop. The view must be built with an Activity context,
 * because the handler and brightness calls cast getContext() to Activity. Each method returns at
 * once without running its body when its PatchProxy call reports isSupport.
 */
package com.evmeto.sdk.player.widget;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandlerFactory;
import com.evmeto.sdk.player.R;

/**
 * 手势调节视图，显示当前的音量或者亮度状态布局
 */
public class GestureControlView extends LinearLayout implements DYIMagicHandler, DYMagicHandler.MessageListener {
    /**
     * Consulted by every PatchProxy.proxy call below; when the call reports isSupport, the method
     * returns without running its own body.
     */
    public static PatchRedirect patchRedirect;
    /**
     * Message codes handled in onMessage; MSG_BRIGHTNESS and MSG_VOLUME carry the current value in
     * arg1 and the maximum in arg2.
     */
    public static final int MSG_BRIGHTNESS = 3;
    public static final int MSG_VOLUME = 4;
    public static final int MSG_HIDE = 6;

    /**
     * Turns view height into drag length: changing brightness or volume across its full range
     * takes a drag of 0.8 × getHeight() pixels.
     */
    public static final float VOLUME_SCALE = 0.8f;


    public AudioManager audioManager;
    /**
     * Starts GONE; either indicator method makes it visible and MSG_HIDE hides it.
     */
    public LinearLayout operationLayout; //中间操作布局
    public DYMagicHandler handler;

    //音量和亮度控制
    public float currentBrightness = -1;
    /**
     * Scroll distance converted to brightness units but not yet applied; it keeps adding up while
     * its magnitude is under 0.01. currentBrightness above is reread from the Activity before
     * every change, so its -1 start value never reaches the result.
     */
    public float brightnessDelta;
    /**
     * Both flags are set together by setGestureEnabled; when a flag is false, the matching scroll
     * method returns before touching any state.
     */
    public boolean brightnessEnabled = true;

    public boolean volumeEnabled = true;
    /**
     * Raw pixel distance gathered until it covers one volume step (see onVolumeScroll), then reset
     * to 0.
     */
    public float volumeDelta = 0f;

    public GestureControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        initHandler();
        // 加载手势调节布局
        LinearLayout.inflate(context, R.layout.dy_player_volume_brightness_view, this);
        // Runs after the inflate call because findViewById can only find the layout's children
        // once they are attached to this view.
        initViews();
    }

    private void initHandler() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2725, new Class[0],

                void.class).isSupport) {
            return;
        }

        // Handler bound to the Activity, with this view as listener, so messages posted by the
        // scroll methods arrive in onMessage.
        handler = DYMagicHandlerFactory.getActivityHandler((Activity)
                        getContext(), this);
        handler.setMessageListener(this);
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2723, new Class[0],

                void.class).isSupport) {
            return;
        }

        operationLayout = findViewById(R.id.dy_brightness_volume_layout);
        operationLayout.setVisibility(View.GONE);
    }

    private void showVolumeIndicator(int curVolume, int maxVolume) {
        if (PatchProxy.proxy(new Object[]{new Integer(curVolume), new Integer(maxVolume)}, this,
                patchRedirect, false, 2727, new Class[]{Integer.TYPE,

                        Integer.TYPE}, void.class).isSupport) {
            return;
        }

        operationLayout.setVisibility(View.VISIBLE);
        ImageView img = operationLayout.findViewById(R.id.videoview_operation_bg);
        // The tag under the image's own id records which drawable is shown, so setImageResource
        // runs only when the icon actually changes between mute, vol and the brightness icon.
        Integer imgRes = (Integer) img.getTag(R.id.videoview_operation_bg);
        if (curVolume == 0) {
            if (imgRes == null || imgRes != R.drawable.mute) {
                img.setImageResource(R.drawable.mute);
                img.setTag(R.id.videoview_operation_bg, R.drawable.mute);
            }
        } else {
            if (imgRes == null || imgRes != R.drawable.vol) {
                img.setImageResource(R.drawable.vol);
                img.setTag(R.id.videoview_operation_bg, R.drawable.vol);
            }
        }
        TextView tv = findViewById(R.id.videoview_info);
        // Integer division: volume 8 of 15 gives 800 / 15 = 53, shown as "53%".
        tv.setText(curVolume * 100 / maxVolume + "%");
    }

    @Override
    public void onMessage(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, 2728, new Class[]{Message.class},

                void.class).isSupport) {
            return;
        }

        // Each show message cancels the pending MSG_HIDE and posts a new one 1500 ms out, so the
        // readout stays up during a drag and hides 1.5 s after the last update. Other codes are
        // ignored.
        switch (msg.what) {
            case MSG_BRIGHTNESS: {
                handler.removeMessages(MSG_HIDE);
                handler.sendEmptyMessageDelayed(MSG_HIDE, 1500L);
                showBrightnessIndicator(msg.arg1, msg.arg2);
                break;
            }
            case MSG_VOLUME: {
                handler.removeMessages(MSG_HIDE);
                handler.sendEmptyMessageDelayed(MSG_HIDE, 1500L);
                showVolumeIndicator(msg.arg1, msg.arg2);
                break;
            }
            case MSG_HIDE:
                hideOperationView();
                break;
        }
    }

    //开启关闭手势监听
    public void setGestureEnabled(boolean volume) {
        // A single flag drives both gestures; this method cannot enable only volume or only
        // brightness.
        this.volumeEnabled = volume;
        this.brightnessEnabled = volume;
    }

    /**
     * 隐藏手势调节提示view
     */
    public void hideOperationView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2724, new Class[0],

                void.class).isSupport) {
            return;
        }

        operationLayout.setVisibility(View.GONE);
    }

    public void onBrightnessScroll(float distance) {
        if (PatchProxy.proxy(new Object[]{new Float(distance)}, this, patchRedirect, false, 2729, new Class[]{

                float.class}, void.class).isSupport) {
            return;
        }

        if (!brightnessEnabled) {
            return; // 不允许调节亮度时返回
        }

        // Example: a 30 px scroll on a 1000 px tall view adds 30 / 1000 / 0.8 = 0.0375, which
        // passes the 0.01 threshold below; a 5 px scroll adds 0.00625 and is held until more
        // arrives.
        brightnessDelta += distance / getHeight() / VOLUME_SCALE;

        /*
         * 累计变化量过小时不调整亮度
         */
        if (Math.abs(brightnessDelta) < 0.01) {
            return;
        }

        // The level is read back from the Activity each time instead of reusing the last value
        // written, then shifted by the delta and clamped to 0..1.
        currentBrightness = DYDeviceUtils.getActivityBrightness((Activity) getContext());
        currentBrightness += brightnessDelta;
        currentBrightness = clamp(currentBrightness, 0f, 1f);
        //根据亮度百分比取得int类型的亮度值
        int brightness = Math.round(currentBrightness * 100);

        // brightness is a whole percent: 0.5 + 0.0375 = 0.5375 rounds to 54 and is written back as
        // 0.54. A result of 0 is not written to the window, but 0 out of 100 is still sent to the
        // indicator.
        if (brightness > 0) {
            DYDeviceUtils.setActivityBrightness((Activity) getContext(),
                    brightness / 100f);
        }
        Message msg;
        msg = handler.obtainMessage(MSG_BRIGHTNESS, brightness, 100);

        handler.sendMessage(msg);

        // Cleared only after a change is applied, so scrolls too small to pass the threshold add
        // up instead of being lost.
        brightnessDelta = 0f;
    }

    /**
     * 显示亮度指示器
     */
    public void showBrightnessIndicator(int curBrightness, int maxBrightness) {
        // onBrightnessScroll always passes 100 as the maximum, so the text shown is the rounded
        // percent itself.
        if (PatchProxy.proxy(new Object[]{new Integer(curBrightness), new Integer(maxBrightness)}, this,
                patchRedirect, false, 2726, new Class[]{Integer.TYPE,

                        Integer.TYPE}, void.class).isSupport) {
            return;
        }

        operationLayout.setVisibility(View.VISIBLE);
        ImageView img = operationLayout.findViewById(R.id.videoview_operation_bg);

        // 获取目前已经显示的icon
        Integer imgRes = (Integer) img.getTag(R.id.videoview_operation_bg);
        if (imgRes == null || imgRes != R.drawable.brightness) {
            // 以前没有显示或者显示的不对要换掉
            img.setImageResource(R.drawable.brightness);
            img.setTag(R.id.videoview_operation_bg, R.drawable.brightness);
        }
        TextView tv = findViewById(R.id.videoview_info);
        tv.setText(curBrightness * 100 / maxBrightness + "%");//设置亮度百分比
    }

    public void onVolumeScroll(float distance) {
        if (PatchProxy.proxy(new Object[]{new Float(distance)}, this, patchRedirect, false, 2730, new Class[]{

                float.class}, void.class).isSupport) {
            return;
        }

        if (!volumeEnabled) {
            return;
        }
        int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeDelta += distance;
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // A change is applied only once the gathered distance covers one step, height × 0.8 /
        // maxVolume pixels. Example: height 1000 and maxVolume 15 give about 53.3 px; 60 px
        // gathered from volume 7 gives 7 + 60 × 15 / 1000 / 0.8 = 8.125, rounded to 8.
        if (Math.abs(volumeDelta) > getHeight() * VOLUME_SCALE / maxVolume) {
            int volume = Math
                    .round(clamp(curVolume + volumeDelta * maxVolume / getHeight() / VOLUME_SCALE,
                            0, maxVolume));
            if (volume > audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
                volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            } else if (volume < 0) {
                volume = 0;
            }
            // FLAG_PLAY_SOUND asks the system to play its volume-change sound. The delta is then
            // cleared so the next step is measured from here, and the new level is posted for the
            // indicator.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager
                    .FLAG_PLAY_SOUND);
            volumeDelta = 0f;
            handler.sendMessage(handler.obtainMessage(MSG_VOLUME, volume, maxVolume));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2731, new Class[0],

                void.class).isSupport) {
            return;
        }

        // Removing every queued message keeps a pending MSG_HIDE or indicator update from touching
        // the view after it has left the window.
        super.onDetachedFromWindow();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    /**
     * Limits value to [min, max]; NaN passes through unchanged because both comparisons are false.
     */
    private float clamp(float value, float min, float max) {
        if (value > max) {
            return max;
        }

        if (value < min) {
            return min;
        }

        return value;
    }
}
