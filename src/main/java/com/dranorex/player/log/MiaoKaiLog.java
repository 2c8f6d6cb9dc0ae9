/*
 * Records wall-clock marks for the stages of opening a video in a shared tag-to-millisecond map,
 * then turns the gaps between them into durations. recordTimestamp is called at each stage, and
 * the click tag starts a fresh round by clearing earlier marks. printTimings logs the durations,
 * and reportFastPlay sends them, together with the raw marks, as one tracked event. Both readers
 * treat a missing mark as 0, so they should run after every stage has been recorded; otherwise
 * some gaps come out as whole epoch values or as negatives.
 */
package com.dranorex.player.log;

import android.text.TextUtils;

import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.sdk.dot2.DYPointManager;
import com.evmeto.sdk.dot2.DotExt;

import java.util.HashMap;
import java.util.Map;

/**
 * description 喵开耗时相关打印
 */
public class MiaoKaiLog {


    public static final String TAG = "VideoAnalysis";

    /**
     * 点击时
     */
    public static final String clickKey = "click";
    /**
     * activity启动加载页面时
     */
    public static final String pageLoadKey = "pageLoad";
    /**
     * 页面初始化完成
     */
    public static final String pageShowKey = "pageShow";
    /**
     * 播放器打开时
     */
    public static final String firstFrameKey = "firstFrame";

    /**
     * 首帧时
     */
    public static final String firstFrameStartKey = "TAG_first_frame_Start";


    /**
     * Shared by every caller, this maps each tag to the last time in milliseconds it was recorded;
     * a repeated tag overwrites the earlier mark.
     */
    public static Map<String, Long> timestamps = new HashMap<>();

    /**
     * recordTimestamp 为时间打上tag
     *
     * @param tag 标示
     */
    public static void recordTimestamp(String tag) {
        // Null or empty tags are ignored, so they neither log nor clear the map.
        if (!TextUtils.isEmpty(tag)) {
            StepLog.logMessage("MiaokaiTag", tag + ":\t" + System.currentTimeMillis());
            // A click begins a new measurement, so marks left from the previous video are dropped
            // before the click is stored; tags recorded before any click stay until the next one.
            if (tag.equals(clickKey)) {
                timestamps.clear();
            }
            timestamps.put(tag, System.currentTimeMillis());
        }
    }

    /***
     *  printTimings  打印视频打开各部分用时
     * @param vId 视频Id
     */
    public static void printTimings(String vId) {
        if (timestamps != null && timestamps.size() > 0) {
            // A tag that was never recorded reads as 0, so a difference taken against it equals
            // the other mark's full epoch time.
            long clickTime = timestamps.get(clickKey) == null ? 0L : timestamps.get(clickKey);
            long pageLoadTime = timestamps.get(pageLoadKey) == null ? 0L : timestamps.get(pageLoadKey);
            long firstFrameTime = timestamps.get(firstFrameKey) == null ? 0L : timestamps.get(firstFrameKey);
            long pageShowTime = timestamps.get(pageShowKey) == null ? 0L : timestamps.get(pageShowKey);
            long firstFrameStartTime = timestamps.get(firstFrameStartKey) == null ? 0L : timestamps.get(firstFrameStartKey);

            // Worked example: click 1000, pageLoad 1200, pageShow 1400, firstFrame 1500 and
            // firstFrameStart 2300 give player 800, open 300, page show 200, click to load 200 and
            // total 1300.
            long playerTime = firstFrameStartTime - firstFrameTime;

            long videoOpenTime = firstFrameTime - pageLoadTime;

            long pageShowDuration = pageShowTime - pageLoadTime;

            long clickToPageShow = pageLoadTime - clickTime;

            long totalTime = firstFrameStartTime - clickTime;


            StepLog.logMessage(TAG, "\t视频id：" + vId);
            StepLog.logMessage(TAG, "\t║-------------具体各部分耗时 开始-------------║");

            StepLog.logMessage(TAG, "\tActivity启动耗时(用户点击~页面加载)===>\t" + clickToPageShow);
            StepLog.logMessage(TAG, "\tActivity启动到播放器初始化耗时(页面加载~播放器打开)===>\t" + videoOpenTime);
            StepLog.logMessage(TAG, "\tPlayer播放器耗时(播放器打开~首帧)===>\t" + playerTime);
            StepLog.logMessage(TAG, "\t总耗时(用户点击到播放器首帧完整耗时)===>\t" + totalTime);
            // The 300 ms is added only in the log text; pageShowDuration itself stays load to
            // show, which is 500 printed in the example above.
            StepLog.logMessage(TAG, "\tActivity显示耗时(用户点击到页面完整展示耗时.增加了300毫秒的动画时间)===>\t" + (pageShowDuration + 300L));
            StepLog.logMessage(TAG, "\t║-------------具体各部分耗时 结束-------------║");
        }
    }


    /**
     * reportFastPlay 喵开指标打点
     *
     * @param vId 视频id
     */
    public static void reportFastPlay(String vId, boolean isPlayAsForeground, String win, String playContinuousVideo) {
        if (timestamps != null && timestamps.size() > 0) {
            long clickTime = timestamps.get(clickKey) == null ? 0L : timestamps.get(clickKey);
            long pageLoadTime = timestamps.get(pageLoadKey) == null ? 0L : timestamps.get(pageLoadKey);
            long firstFrameTime = timestamps.get(firstFrameKey) == null ? 0L : timestamps.get(firstFrameKey);
            long pageShowTime = timestamps.get(pageShowKey) == null ? 0L : timestamps.get(pageShowKey);
            long firstFrameStartTime = timestamps.get(firstFrameStartKey) == null ? 0L : timestamps.get(firstFrameStartKey);

            long playerTime = firstFrameStartTime - firstFrameTime;

            long videoOpenTime = firstFrameTime - pageLoadTime;

            // Unlike printTimings, the 300 ms is folded into the value itself, so the earlier
            // example reports 500.
            long pageShowDuration = pageShowTime - pageLoadTime + 300L;

            // This is measured from click to page show, not from click to page load as in
            // printTimings; the earlier example gives 400 here.
            long clickToPageShow = pageShowTime - clickTime;

            long totalTime = firstFrameStartTime - clickTime;

            // Labels k0 to k9 pair with kv0 to kv9 by index; kv0 and kv6 to kv9 carry raw epoch
            // marks, while kv1 to kv5 carry durations.
            DotExt obj = DotExt.obtain();
            obj.putExt("ea", "play");
            obj.putExt("ec", "fastplay");
            // Whether play ran in the foreground is sent as Y or N.
            obj.putExt("el", isPlayAsForeground ? "Y" : "N");
            obj.putExt("ev", win);

            obj.putExt("k0", pageShowKey);
            obj.putExt("k1", clickKey + "_" + pageLoadKey);
            obj.putExt("k2", pageLoadKey + "_" + "videoOpen");
            obj.putExt("k3", "videoOpen_" + firstFrameKey);
            obj.putExt("k4", clickKey + "_" + firstFrameKey);
            obj.putExt("k5", clickKey + "_" + pageShowKey);

            obj.putExt("k6", clickKey);
            obj.putExt("k7", pageLoadKey);
            obj.putExt("k8", "videoOpen");
            obj.putExt("k9", firstFrameKey);

            obj.putExt("kv0", String.valueOf(pageShowTime));
            obj.putExt("kv1", String.valueOf(pageShowDuration));
            obj.putExt("kv2", String.valueOf(videoOpenTime));
            obj.putExt("kv3", String.valueOf(playerTime));
            obj.putExt("kv4", String.valueOf(totalTime));
            obj.putExt("kv5", String.valueOf(clickToPageShow));
            obj.putExt("kv6", String.valueOf(clickTime));
            obj.putExt("kv7", String.valueOf(pageLoadTime));
            obj.putExt("kv8", String.valueOf(firstFrameTime));
            obj.putExt("kv9", String.valueOf(firstFrameStartTime));

            obj.putExt("of", playContinuousVideo);
            obj.putExt("oid", vId);
            obj.putExt("ot", "video");
            // The map is not cleared after reporting, so a second call without a new click sends
            // the same values again.
            DYPointManager.getInstance().trackEventWithExt("video-page.event.play", obj);
        }
    }
}
