/*
 * Records named start-up timestamps in one static map and, once enough of them are present, writes
 * a stage-by-stage breakdown of the time to first frame to StepLog. Callers stamp points with
 * recordTag; a click or room-change stamp first empties the map, so each measurement starts fresh.
 * logFirstFrameStats reads every stamp from that shared map, counting an absent one as 0. It
 * prints stage durations and totals measured from a chosen starting stamp, posts a summary to
 * DYMiaokaiWindow when it is showing, and after a printed report empties the map. logTag writes
 * one line and never touches the map.
 */
package com.evmeto.sdk.player.debug;

import android.text.TextUtils;

import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class DYMiaokaiLog {

    /**
     * Passed to each PatchProxy.proxy guard at the top of the three methods; a result with
     * isSupport makes the method return at once.
     */
    public static PatchRedirect patchRedirect;
    //预埋点TAG
    public static final String LOG_TAG = "miaokai-bod";
    /**
     * These are the map keys; ON_CLICK_START and CHANGE_ROOM_START also reset the map in
     * recordTag, while the other keys are only stored and later read by logFirstFrameStats.
     */
    public static final String ON_CLICK_START = "TAG_onClick_Start";
    public static final String ON_CREATE_START = "TAG_onCreate_Start";
    public static final String ON_CREATE_END = "TAG_onCreate_End";
    public static final String SET_CONTENT_VIEW_START = "TAG_SET_CONTENT_VIEW_START";
    public static final String SET_CONTENT_VIEW_END = "TAG_SET_CONTENT_VIEW_END";

    public static final String SURFACE_CREATE_END = "TAG_SURFACE_CREATE_END";
    public static final String DANMU_CONNECT_START = "TAG_DANMU_CONNECT_START";
    public static final String ON_CREATE_BIG_DATA_START = "TAG_onCreate_BigData_START";
    public static final String ON_RESUME_START = "TAG_onResume_Start";
    public static final String ON_RESUME_END = "TAG_onResume_End";

    public static final String RTMP_START = "TAG_Rtmp_Start";
    public static final String RTMP_END = "TAG_Rtmp_End";
    public static final String RTMP_REQUEST_START = "TAG_Rtmp_Request_Start";
    public static final String RTMP_REQUEST_END = "TAG_Rtmp_Request_End";
    public static final String UI_START = "TAG_UI_Start";
    public static final String UI_END = "TAG_UI_End";
    public static final String CHANGE_UI_START = "TAG_ChangeUI_Start";
    public static final String CHANGE_UI_END = "TAG_ChangeUI_End";
    public static final String P2P_START = "TAG_P2P_Start";
    public static final String P2P_END = "TAG_P2P_End";
    public static final String PLAYER_START = "TAG_Player_Start";
    public static final String PLAYER_END = "TAG_Player_End";
    public static final String FIRST_FRAME_START = "TAG_FirstFrame_Start";
    public static final String FIRST_FRAME_END = "TAG_FirstFrame_End";
    public static final String ROOM_START = "TAG_Room_Start";
    public static final String ROOM_END = "TAG_Room_End";
    public static final String CHANGE_ROOM_START = "TAG_ChangeRoom_Start";
    public static final String CHANGE_ROOM_END = "TAG_ChangeRoom_End";
    public static final String CHANGE_LINE_START = "TAG_ChangeLine_Start";
    public static final String CALL_TYPE = "TAG_CALL_TYPE";


    /**
     * Static and shared by every caller, so stamps from different screens add to one measurement;
     * a repeated key keeps only its latest time.
     */
    public static Map<String, Long> timestamps = new HashMap<String, Long>();

    public static void recordTag(String key, long time) {
        if (PatchProxy.proxy(new Object[]{key, new Long(time)}, null, patchRedirect, true, 2745, new Class[]{String.class, Long.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // TextUtils.isEmpty is true for both null and "", so such keys are neither logged nor
        // stored.
        if (!TextUtils.isEmpty(key)) {
            StepLog.log("MiaokaiTag", key + ":\t" + time);
            // Clearing happens before the put, so the new start stamp survives as the first entry
            // of a fresh run.
            if (key.equals(CHANGE_ROOM_START) || key.equals(ON_CLICK_START)) {
                timestamps.clear();
            }
            timestamps.put(key, time);
        }
    }

    public static void logTag(String tag, String content) {
        if (PatchProxy.proxy(new Object[]{tag, content}, null, patchRedirect, true, 2744, new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Only the tag is checked; a null content is still logged as the text "null".
        if (!TextUtils.isEmpty(tag)) {
            StepLog.log("MiaokaiTag", tag + ":\t" + content);
        }
    }

    public static void logFirstFrameStats(String roomId, String definition, String tag, boolean isChangeLine) {
        if (PatchProxy.proxy(new Object[]{roomId, definition, tag, new Byte(isChangeLine ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 2746, new Class[]{String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // With no stamps there is nothing to measure, and the method returns without printing or
        // clearing.
        if (timestamps == null || timestamps.size() <= 0) {
            return;
        }
        // Each lookup turns an absent key into 0, and that 0 is what every later check tests for
        // "not recorded".
        long onClickStart = timestamps.get(ON_CLICK_START) == null ? 0 : (long) timestamps.get(ON_CLICK_START);
        long onCreateStart = timestamps.get(ON_CREATE_START) == null ? 0 : (long) timestamps.get(ON_CREATE_START);
        long onCreateEnd = timestamps.get(ON_CREATE_END) == null ? 0 : (long) timestamps.get(ON_CREATE_END);

        long setContentViewStart = timestamps.get(SET_CONTENT_VIEW_START) == null ? 0 : (long) timestamps.get(SET_CONTENT_VIEW_START);
        long setContentViewEnd = timestamps.get(SET_CONTENT_VIEW_END) == null ? 0 : (long) timestamps.get(SET_CONTENT_VIEW_END);

        long onResumeStart = timestamps.get(ON_RESUME_START) == null ? 0 : (long) timestamps.get(ON_RESUME_START);
        long onResumeEnd = timestamps.get(ON_RESUME_END) == null ? 0 : (long) timestamps.get(ON_RESUME_END);

        long uiStart = timestamps.get(UI_START) == null ? 0 : (long) timestamps.get(UI_START);
        long uiEnd = timestamps.get(UI_END) == null ? 0 : (long) timestamps.get(UI_END);

        long roomStart = timestamps.get(ROOM_START) == null ? 0 : (long) timestamps.get(ROOM_START);
        long roomEnd = timestamps.get(ROOM_END) == null ? 0 : (long) timestamps.get(ROOM_END);

        long rtmpStart = timestamps.get(RTMP_START) == null ? 0 : (long) timestamps.get(RTMP_START);
        long rtmpEnd = timestamps.get(RTMP_END) == null ? 0 : (long) timestamps.get(RTMP_END);

        long rtmpRequestStart = timestamps.get(RTMP_REQUEST_START) == null ? 0 : (long) timestamps.get(RTMP_REQUEST_START);
        long rtmpRequestEnd = timestamps.get(RTMP_REQUEST_END) == null ? 0 : (long) timestamps.get(RTMP_REQUEST_END);

        long p2pStart = timestamps.get(P2P_START) == null ? 0 : (long) timestamps.get(P2P_START);
        long p2pEnd = timestamps.get(P2P_END) == null ? 0 : (long) timestamps.get(P2P_END);

        long changeUiStart = timestamps.get(CHANGE_UI_START) == null ? 0 : (long) timestamps.get(CHANGE_UI_START);
        long changeUiEnd = timestamps.get(CHANGE_UI_END) == null ? 0 : (long) timestamps.get(CHANGE_UI_END);

        long playerStart = timestamps.get(PLAYER_START) == null ? 0 : (long) timestamps.get(PLAYER_START);
        long playerEnd = timestamps.get(PLAYER_END) == null ? 0 : (long) timestamps.get(PLAYER_END);

        long firstFrameStart = timestamps.get(FIRST_FRAME_START) == null ? 0 : (long) timestamps.get(FIRST_FRAME_START);
        long firstFrameEnd = timestamps.get(FIRST_FRAME_END) == null ? 0 : (long) timestamps.get(FIRST_FRAME_END);

        long changeRoomStart = timestamps.get(CHANGE_ROOM_START) == null ? 0 : (long) timestamps.get(CHANGE_ROOM_START);
        long changeRoomEnd = timestamps.get(CHANGE_ROOM_END) == null ? 0 : (long) timestamps.get(CHANGE_ROOM_END);

        long changeLineStart = timestamps.get(CHANGE_LINE_START) == null ? 0 : (long) timestamps.get(CHANGE_LINE_START);
        long surfaceCreateEnd = timestamps.get(SURFACE_CREATE_END) == null ? 0 : (long)timestamps.get(SURFACE_CREATE_END);
        long danmuConnectStart = timestamps.get(DANMU_CONNECT_START) == null ? 0 : (long)timestamps.get(DANMU_CONNECT_START);
        //点击或切换房间后首帧与弹幕连接都已完成, 或切换线路后首帧已完成, 才输出统计
        boolean enable = (onClickStart != 0 || changeRoomStart != 0) && danmuConnectStart != 0 && firstFrameEnd != 0 || changeLineStart != 0 && firstFrameEnd != 0;

        // Because && binds tighter than ||, the report runs when (click or room-change start,
        // danmu start and first frame are all set) or (change-line start and first frame are both
        // set). For example, onClickStart=1000, danmuConnectStart=1800 and firstFrameEnd=2500
        // pass. Returning here leaves the map intact, so later stamps can still complete it.
        if (!enable)
            return;

        // Chooses the header by the first MiaokaiUtil check on tag that matches, in the order
        // shown, with the last branch as the fallback.
        if (isChangeLine) {
            if (MiaokaiUtil.isTencentP2P(tag)) {
                StepLog.log(LOG_TAG, "\t║=========首帧耗时统计流程开始(腾讯P2P)=========║");
            } else if (MiaokaiUtil.isWangsuP2P(tag)) {
                StepLog.log(LOG_TAG, "\t║=========首帧耗时统计流程开始(网宿P2P)=========║");
            } else if (MiaokaiUtil.isSelfDevelopedP2P(tag)) {
                StepLog.log(LOG_TAG, "\t║=========首帧耗时统计流程开始(自研P2P)=========║");
            } else {
                StepLog.log(LOG_TAG, "\t║=========首帧耗时统计流程开始(未知P2P)=========║");
            }
        } else {
            // For a plain start, a missing P2P_START stamp selects the non-P2P header; if a P2P
            // start was recorded, the header instead names the matched P2P kind followed by a
            // fallback to non-P2P.
            if (p2pStart == 0) {
                StepLog.log(LOG_TAG, "\t║========首帧耗时统计流程开始(非P2P)========║");
            } else {
                if (MiaokaiUtil.isTencentP2P(tag)) {
                    StepLog.log(LOG_TAG, "\t║====首帧耗时统计流程开始(腾讯P2P异常走非P2P)====║");
                } else if (MiaokaiUtil.isWangsuP2P(tag)) {
                    StepLog.log(LOG_TAG, "\t║====首帧耗时统计流程开始(网宿P2P异常走非P2P)====║");
                } else if (MiaokaiUtil.isSelfDevelopedP2P(tag)) {
                    StepLog.log(LOG_TAG, "\t║====首帧耗时统计流程开始(自研P2P异常走非P2P)====║");
                } else {
                    StepLog.log(LOG_TAG, "\t║====首帧耗时统计流程开始(未知P2P异常走非P2P)====║");
                }
            }
        }
        StepLog.log(LOG_TAG, "\t*****************本次统计开始*****************");
        StepLog.log(LOG_TAG, "\t房间号：" + roomId + " | 清晰度：" + definition);

        // Each duration is the long difference cast to int; when one stamp is absent it counts as
        // 0, so the result equals the other stamp.
        int totalCreate = (int) (onCreateEnd - onCreateStart);
        int totalRtmp = (int) (rtmpEnd - rtmpStart);
        int totalP2P = (int) (p2pEnd - p2pStart);
        // The player duration runs from PLAYER_START to FIRST_FRAME_END.
        int totalPlayer = (int) (firstFrameEnd - playerStart);
        //打印本次各阶段耗时
        StepLog.log(LOG_TAG, "\t║-------------具体各部分耗时 开始-------------║");
        StepLog.log(LOG_TAG, "\tonCreate耗时===>\t" + totalCreate);
        StepLog.log(LOG_TAG, "\tonCreate-setContentView耗时===>\t" + (setContentViewStart - onCreateStart));
        StepLog.log(LOG_TAG, "\tsetContentView耗时===>\t" + (setContentViewEnd - setContentViewStart));
        // Surface time is measured from the setContentView start, not from its end.
        StepLog.log(LOG_TAG, "\tSurface生成耗时===>\t" + (surfaceCreateEnd - setContentViewStart));
        StepLog.log(LOG_TAG, "\tonResume耗时===>\t" + (onResumeEnd - onResumeStart));
        StepLog.log(LOG_TAG, "\tRtmp阶段耗时===>\t" + totalRtmp);
        StepLog.log(LOG_TAG, "\tRtmp请求耗时===>\t" + (rtmpRequestEnd - rtmpRequestStart));
        StepLog.log(LOG_TAG, "\tRtmp切换UI耗时===>\t" + (changeUiEnd - changeUiStart));
        // The stages between pulling the stream and the player's start are split around P2P only
        // on a line change; otherwise one gap, rtmpEnd to playerStart, is logged.
        if (isChangeLine) {
            StepLog.log(LOG_TAG, "\t拉流-P2P耗时===>\t" + (p2pStart - rtmpEnd));
            StepLog.log(LOG_TAG, "\tP2P耗时===>\t" + totalP2P);
            StepLog.log(LOG_TAG, "\tP2P-播放器开始耗时===>\t" + (playerStart - p2pEnd));
        } else {
            StepLog.log(LOG_TAG, "\t拉流-播放器开始耗时===>\t" + (playerStart - rtmpEnd));
        }
        StepLog.log(LOG_TAG, "\tPlayer播放器耗时===>\t" + totalPlayer);
        StepLog.log(LOG_TAG, "\t║-------------具体各部分耗时 结束-------------║");

        long clickOrStartTime = 0;
        // The base is the first nonzero of click, onCreate, room change and line change, in that
        // order. For example, onClickStart=0 and onCreateStart=1200 give a base of 1200, so the
        // click-to-onCreate total is 0. If all four are absent, the base is 0 and each total
        // equals its raw stamp.
        if (onClickStart != 0) {
            clickOrStartTime = onClickStart;
        } else if (onCreateStart != 0) {
            clickOrStartTime = onCreateStart;
        } else if (changeRoomStart != 0) {
            clickOrStartTime = changeRoomStart;
        } else if (changeLineStart != 0) {
            clickOrStartTime = changeLineStart;
        }

        int totalClickCreate = 0;
        // These totals stay 0 when their stamp is absent, rather than turning into a negative
        // offset from the base.
        if (onCreateStart != 0) {
            totalClickCreate = (int) (onCreateStart - clickOrStartTime);
        }

        int totalClickCreateEnd = 0;
        if (onCreateEnd != 0) {
            totalClickCreateEnd = (int) (onCreateEnd - clickOrStartTime);
        }

        int totalClickSurface = 0;
        if (surfaceCreateEnd != 0) {
            totalClickSurface = (int) (surfaceCreateEnd - clickOrStartTime);
        }
        int totalClickResume = 0;
        if (onResumeEnd > 0) {
            totalClickResume = (int) (onResumeEnd - clickOrStartTime);
        }

        //点击开始启动耗时统计
        int totalClickRtmp = (int) (rtmpEnd - clickOrStartTime);
        // firstFrameEnd is nonzero here because enable requires it; with onClickStart=1000 and
        // firstFrameEnd=2500 the first-frame total is 1500.
        int totalClickFirstFrame = (int) (firstFrameEnd - clickOrStartTime);
        int totalClickDanmu = 0;
        if (danmuConnectStart > 0) {
            totalClickDanmu = (int)(danmuConnectStart - clickOrStartTime);
        }

        int totalClickP2P = 0;
        // The click-to-P2P total is only computed and logged on a line change; otherwise it stays
        // 0 in the posted summary.
        if (isChangeLine) {
            totalClickP2P = (int) (p2pEnd - clickOrStartTime);
        }
        StepLog.log(LOG_TAG, "\t║-------------点击开始的阶段总耗时 开始-------------║");
        StepLog.log(LOG_TAG, "\t点击到onCreate开始总耗时===>\t" + totalClickCreate);
        StepLog.log(LOG_TAG, "\t点击到onCreate结束总耗时===>\t" + totalClickCreateEnd);
        StepLog.log(LOG_TAG, "\t点击到拉流开始总耗时===>\t" + (rtmpStart - clickOrStartTime));
        StepLog.log(LOG_TAG, "\t点击到拉流完成总耗时===>\t" + totalClickRtmp);
        StepLog.log(LOG_TAG, "\t点击到Surface创建总耗时===>\t" + totalClickSurface);
        StepLog.log(LOG_TAG, "\t点击到onResume总耗时===>\t" + totalClickResume);
        if(isChangeLine) {
            StepLog.log(LOG_TAG, "\t点击到P2P开始总耗时===>\t" + (p2pStart - clickOrStartTime));
            StepLog.log(LOG_TAG, "\t点击到P2P完成总耗时===>\t" + totalClickP2P);
        }
        StepLog.log(LOG_TAG, "\t点击到播放器开始总耗时===>\t" + (playerStart - clickOrStartTime));
        StepLog.log(LOG_TAG, "\t点击到播放首帧总耗时统计===>\t" + totalClickFirstFrame);
        StepLog.log(LOG_TAG, "\t点击到弹幕连接总耗时统计===>\t" + totalClickDanmu);
        StepLog.log(LOG_TAG, "\t║-------------点击开始的阶段总耗时 结束-------------║");
        StepLog.log(LOG_TAG, "\t*****************本次统计结束*****************");
        StepLog.log(LOG_TAG, "");


        // The summary object is built only while the window is showing; otherCost is always 0, and
        // the data is handed over through the window's async post.
        if (DYMiaokaiWindow.getInstance().isShowing()) {
            MiaokaiTotalData totalData = new MiaokaiTotalData
                    .Builder()
                    .createCost(totalCreate)
                    .clickCreateEndCost(totalClickCreateEnd)
                    .rtmpCost(totalRtmp)
                    .clickRtmpCost(totalClickRtmp)
                    .p2pCost(totalP2P)
                    .clickP2PCost(totalClickP2P)
                    .playerCost(totalPlayer)
                    .clickFirstFrameCost(totalClickFirstFrame)
                    .otherCost(0)
                    .clickDanmuCost(totalClickDanmu)
                    .tag(tag)
                    .build();
            DYMiaokaiWindow.getInstance().postTotalDataAsync(totalData);
        }

        // Cleared after every printed report, whether or not the window was shown, so the next
        // report needs a fresh set of stamps.
        timestamps.clear();
    }


}
