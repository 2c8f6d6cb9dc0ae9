/*
 * Sends message-page analytics events. Every method obtains a DotExt, may add keyed extras, and
 * passes it with a constant event name to the DYPointManager singleton's trackEventWithExt. Event
 * names fall into click and expose groups under the message_page prefix. No state is kept, so the
 * methods can be called in any order.
 */
package cn.dalroro.university.message.center;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.sdk.dot2.DYPointManager;
import com.evmeto.sdk.dot2.DotExt;

public class MessageCenterDot {

    public static PatchRedirect patchRedirect;

    public static void reportClickGetCom() {
        DYPointManager.getInstance().trackEventWithExt("message_page.click.click_getcom", DotExt.obtain());
    }

    public static void reportClickGetLike() {
        DYPointManager.getInstance().trackEventWithExt("message_page.click.click_getlike", DotExt.obtain());
    }

    /**
     * The news id goes under the oid key and is passed to putExt unchecked.
     */
    public static void reportClickGetLikeNews(String newsId) {
        DotExt dotExt = DotExt.obtain();
        dotExt.putExt("oid", newsId);
        DYPointManager.getInstance().trackEventWithExt("message_page.click.click_getlike_news", dotExt);
    }

    /**
     * Arguments map by position: userName goes under od and userId under oid. Both are Strings, so
     * swapped arguments still compile and only mislabel the extras.
     */
    public static void reportClickGetLikeUser(String userName, String userId) {
        DotExt dotExt = DotExt.obtain();
        dotExt.putExt("od", userName);
        dotExt.putExt("oid", userId);
        DYPointManager.getInstance().trackEventWithExt("message_page.click.click_getlike_user", dotExt);
    }

    public static void reportClickSysMessage() {
        DYPointManager.getInstance().trackEventWithExt("message_page.click.click_sysmessage", DotExt.obtain());
    }


    /**
     * Expose events carry no extras; only the two getlike click methods above attach any.
     */
    public static void reportExposeGetLike() {
        DYPointManager.getInstance().trackEventWithExt("message_page.expose.expose_getlike", DotExt.obtain());
    }

    public static void reportExposeMessage() {
        DYPointManager.getInstance().trackEventWithExt("message_page.expose.expose_message", DotExt.obtain());
    }

    public static void reportExposeSysMessage() {
        DYPointManager.getInstance().trackEventWithExt("message_page.expose.expose_sysmessage", DotExt.obtain());
    }

}
