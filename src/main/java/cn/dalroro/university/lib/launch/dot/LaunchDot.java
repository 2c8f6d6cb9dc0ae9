/*
 * Builds analytics events for the launch flow. Each static method obtains a DotExt, fills it with
 * string extras and hands it to the DYPointManager singleton under a fixed event name. The methods
 * share no state and can be called in any order.
 */
package cn.dalroro.university.lib.launch.dot;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.sdk.dot2.DYPointManager;
import com.evmeto.sdk.dot2.DotExt;

public class LaunchDot {

    public static PatchRedirect patchRedirect;

    public static void reportInfoProtection() {
        /** tag app.choose.choose_infor_protection 个人信息保护弹窗确认[ev=1] */
        DotExt dot = DotExt.obtain();
        dot.putExt("ev", "1");
        DYPointManager.getInstance().trackEventWithExt("app.choose.choose_infor_protection", dot);
    }

    /**
     * The caller's vm string is sent unchanged as the ev extra, so the recorded choice is whatever
     * the caller passes.
     */
    public static void reportVersionUpdate(String vm) {
        // 版本更新事件打点
        /** tag app.choose.choose_version_update 版本更新弹框选择[ev] */
        DotExt dot = DotExt.obtain();
        dot.putExt("ev", vm);
        DYPointManager.getInstance().trackEventWithExt("app.choose.choose_version_update", dot);
    }


    public static void reportShareIn(String shareId, String shareDid,
                                     String shareUid, String shareChannel, String contentId,
                                     String activityId, String isFirst) {
        /** tag app.in.share_in 分享入口打点 [el=system][param1=share_id][param2=share_did][param3=share_uid] [param4=share_channel][param5=content_id][param6=activity_id][param7=is_first] */
        DotExt dot = DotExt.obtain();
        // Parameter names go in k1 to k7 and their values in kv1 to kv7 with the same index, so k3
        // (share_uid) pairs with kv3 (shareUid). Keep both halves in step when adding or moving a
        // parameter.
        dot.putExt("el", "system");
        dot.putExt("k1", "share_id");
        dot.putExt("k2", "share_did");
        dot.putExt("k3", "share_uid");
        dot.putExt("k4", "share_channel");
        dot.putExt("k5", "content_id");
        dot.putExt("k6", "activity_id");
        dot.putExt("k7", "is_first");

        dot.putExt("kv1", shareId);
        dot.putExt("kv2", shareDid);
        dot.putExt("kv3", shareUid);
        dot.putExt("kv4", shareChannel);
        dot.putExt("kv5", contentId);
        dot.putExt("kv6", activityId);
        dot.putExt("kv7", isFirst);
        
        dot.putExt("tid", "app");
        DYPointManager.getInstance().trackEventWithExt("app.in.share_in", dot);
    }
}
