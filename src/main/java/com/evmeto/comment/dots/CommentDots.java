/*
 * Reports comment interactions on the news detail page as analytics events. Each method builds a
 * DotExt, copies its string arguments mostly under keys matching the parameter names, and sends it
 * through DYPointManager under a fixed event id. All methods except dotAnonymousSwitch first ask
 * the patch proxy and return without tracking when it reports support. The values are not
 * interpreted here, so callers decide what each one holds.
 */
package com.evmeto.comment.dots;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.sdk.dot2.DYPointManager;
import com.evmeto.sdk.dot2.DotExt;

public class CommentDots {

    public static PatchRedirect patchRedirect;

    /**
     * 点击二级评论
     */
    public static void clickSecondaryComment(String ev, String og, String oid, String ot, String rt){
        if (PatchProxy.proxy(new Object[]{ev, og, oid, ot, rt}, null, patchRedirect, true, 7191, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt dotExt = DotExt.obtain();
        // A null argument is handed to putExt unchanged, because the method does not check its
        // inputs.
        dotExt.putExt("ev",ev);
        dotExt.putExt("og", og);
        dotExt.putExt("oid", oid);
        dotExt.putExt("ot",ot);
        dotExt.putExt("rt",rt);
        // No result is checked; delivery is left entirely to DYPointManager.
        DYPointManager.getInstance().trackEventWithExt("news_detail_page.click.click_seccom",dotExt);
    }

    /**
     * 点击“回复评论”
     */
    public static void clickReplyComment(String od, String og, String oid, String ot, String rt){
        if (PatchProxy.proxy(new Object[]{od, og, oid, ot, rt}, null, patchRedirect, true, 7194, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt dotExt = DotExt.obtain();
        // Unlike clickSecondaryComment, this event carries od instead of ev.
        dotExt.putExt("od", od);
        dotExt.putExt("og", og);
        dotExt.putExt("oid", oid);
        dotExt.putExt("ot",ot);
        dotExt.putExt("rt",rt);
        DYPointManager.getInstance().trackEventWithExt("news_detail_page.click.click_reply_com",dotExt);
    }
    /**
     * 点击发送评论
     */
    public static void clickCommentSend(String ev,String ct, String od, String og, String oid, String ot, String rt){
        if (PatchProxy.proxy(new Object[]{ev, ct, od, og, oid, ot, rt}, null, patchRedirect, true, 7192, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt dotExt = DotExt.obtain();
        dotExt.putExt("ev",ev);
        // The comment type travels as a key/value pair: k1 holds the fixed name com_type and kv1
        // holds ct, so a consumer reads kv1 as the comment type.
        dotExt.putExt("k1","com_type");
        dotExt.putExt("kv1", ct);
        dotExt.putExt("od", od);
        dotExt.putExt("og", og);
        dotExt.putExt("oid", oid);
        dotExt.putExt("ot",ot);
        dotExt.putExt("rt",rt);
        DYPointManager.getInstance().trackEventWithExt("news_detail_page.click.click_com_send",dotExt);
    }
    /**
     * 点击评论作者头像
     */
    public static void clickCommentAuthor(String od, String og, String oid, String ot, String rt){
        if (PatchProxy.proxy(new Object[]{od, og, oid, ot, rt}, null, patchRedirect, true, 7193, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt dotExt = DotExt.obtain();
        dotExt.putExt("od", od);
        dotExt.putExt("og", og);
        dotExt.putExt("oid", oid);
        dotExt.putExt("ot",ot);
        dotExt.putExt("rt",rt);
        DYPointManager.getInstance().trackEventWithExt("news_detail_page.click.click_com_author",dotExt);
    }

    /**
     * 点击评论点赞
     */
    public static void clickCommentLike(String ev,String od, String og, String oid, String ot, String rt){
        if (PatchProxy.proxy(new Object[]{ev, od, og, oid, ot, rt}, null, patchRedirect, true, 7196, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt dotExt = DotExt.obtain();
        // The keys match chooseComment; only the event id differs, so the id is what separates a
        // like from a choice.
        dotExt.putExt("ev",ev);
        dotExt.putExt("od", od);
        dotExt.putExt("og", og);
        dotExt.putExt("oid", oid);
        dotExt.putExt("ot",ot);
        dotExt.putExt("rt",rt);
        DYPointManager.getInstance().trackEventWithExt("news_detail_page.click.click_com_like",dotExt);
    }

    /**
     * 选择一条评论
     */
    public static void chooseComment(String ev, String od, String og, String oid, String ot, String rt){
        if (PatchProxy.proxy(new Object[]{ev, od, og, oid, ot, rt}, null, patchRedirect, true, 7195, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt dotExt = DotExt.obtain();
        dotExt.putExt("ev",ev);
        dotExt.putExt("od", od);
        dotExt.putExt("og", og);
        dotExt.putExt("oid", oid);
        dotExt.putExt("ot",ot);
        dotExt.putExt("rt",rt);
        // This event id uses the choose category rather than click.
        DYPointManager.getInstance().trackEventWithExt("news_detail_page.choose.choose_com",dotExt);
    }

    /**
     * 评论浏览时长
     */
    public static void trackViewTime(String og, String oid, String ot, String rt, String tc, String tt){
        if (PatchProxy.proxy(new Object[]{og, oid, ot, rt, tc, tt}, null, patchRedirect, true, 7197, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt dotExt = DotExt.obtain();
        dotExt.putExt("og",og);
        dotExt.putExt("oid", oid);
        dotExt.putExt("ot", ot);
        dotExt.putExt("rt",rt);
        dotExt.putExt("tc",tc);
        // Besides the caller's values, fixed extras are added: tid names the page, tl is S and tv
        // is view_time. tc and tt pass through as strings, so any duration formatting happens
        // before the call.
        dotExt.putExt("tid","news_detail_page");
        dotExt.putExt("tl","S");
        dotExt.putExt("tt",tt);
        dotExt.putExt("tv","view_time");
        DYPointManager.getInstance().trackEventWithExt("news_detail_page.time.view_time",dotExt);
    }

    /**
     * 切换匿名评论开关，ev 为 "1"（匿名）或 "0"
     */
    public static void dotAnonymousSwitch(String ev, String og, String oid, String ot, String rt){
        // There is no patch proxy check here, so this event is sent every time the method is
        // called.
        DotExt dotExt = DotExt.obtain();
        dotExt.putExt("ev",ev);
        dotExt.putExt("og", og);
        dotExt.putExt("oid", oid);
        dotExt.putExt("ot",ot);
        dotExt.putExt("rt",rt);
        DYPointManager.getInstance().trackEventWithExt("news_detail_page.click.click_anonymous",dotExt);
    }
}
