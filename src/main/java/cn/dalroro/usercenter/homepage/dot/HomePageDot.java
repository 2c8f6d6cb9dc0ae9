/*
 * Sends my-page analytics events. Each method obtains a DotExt, puts its arguments under short
 * keys, and passes it with a fixed event name to the DYPointManager singleton's trackEventWithExt.
 * Event names are grouped as click, expose and choose under the my_page prefix. No state is held
 * between calls, so the methods are independent and can be called in any order.
 */
package cn.dalroro.usercenter.homepage.dot;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.sdk.dot2.DYPointManager;
import com.evmeto.sdk.dot2.DotExt;

/**
 * User center homepage report.
 */
public class HomePageDot {

    public static PatchRedirect patchRedirect;

    /**
     * Keys are filled from parameters in declaration order, and that order differs between methods
     * sharing the same keys. Every parameter in this class is a String, so a swapped argument
     * compiles and only mislabels the event.
     */
    public static void reportClickAuthor(String ot, String od, String oid, String og, String op) {
        DotExt dotExt = DotExt.obtain();
        dotExt.putExt("ot", ot);
        dotExt.putExt("od", od);
        dotExt.putExt("oid", oid);
        dotExt.putExt("og", og);
        dotExt.putExt("op", op);
        DYPointManager.getInstance().trackEventWithExt("my_page.click.click_author", dotExt);
    }

    /**
     * The tid extra is the constant my_page rather than an argument; reportClickMall does the
     * same.
     */
    public static void reportClickCoin() {
        DotExt dotExt = DotExt.obtain();
        dotExt.putExt("tid", "my_page");
        DYPointManager.getInstance().trackEventWithExt("my_page.click.click_coin", dotExt);
    }

    public static void reportClickCollectTab(String og, String oid, String ot) {
        DotExt dotExt = DotExt.obtain();
        dotExt.putExt("og", og);
        dotExt.putExt("oid", oid);
        dotExt.putExt("ot", ot);
        DYPointManager.getInstance().trackEventWithExt("my_page.click.click_collect_tab", dotExt);
    }

    /**
     * og is fixed to pub here, as in reportClickNewsMore and reportChooseNewsMore, while the tab
     * and more events take og from the caller.
     */
    public static void reportClickData(String od, String oid, String op) {
        DotExt dotExt = DotExt.obtain();
        dotExt.putExt("od", od);
        dotExt.putExt("oid", oid);
        dotExt.putExt("op", op);
        dotExt.putExt("og", "pub");
        DYPointManager.getInstance().trackEventWithExt("my_page.click.click_data", dotExt);
    }

    public static void reportClickEdit(String og) {
        DotExt dotExt = DotExt.obtain();
        dotExt.putExt("og", og);
        DYPointManager.getInstance().trackEventWithExt("my_page.click.click_edit", dotExt);
    }

    public static void reportClickHisAuthor(String od, String oid) {
        DotExt dotExt = DotExt.obtain();
        dotExt.putExt("od", od);
        dotExt.putExt("oid", oid);
        DYPointManager.getInstance().trackEventWithExt("my_page.click.click_his_author", dotExt);
    }

    /**
     * Sent with no extras; reportExposeHis is the only other method here that adds none.
     */
    public static void reportClickHisDel() {
        DotExt dotExt = DotExt.obtain();
        DYPointManager.getInstance().trackEventWithExt("my_page.click.click_his_del", dotExt);
    }

    public static void reportClickHisNews(String oid) {
        DotExt dotExt = DotExt.obtain();
        dotExt.putExt("oid", oid);
        DYPointManager.getInstance().trackEventWithExt("my_page.click.click_his_news", dotExt);
    }

    /**
     * Takes oid, ot, og in that order, as do reportClickMore and reportExposeMy.
     * reportClickCollectTab takes the same three keys as og, oid, ot.
     */
    public static void reportClickLikeTab(String oid, String ot, String og) {
        DotExt dotExt = DotExt.obtain();
        dotExt.putExt("oid", oid);
        dotExt.putExt("ot", ot);
        dotExt.putExt("og", og);
        DYPointManager.getInstance().trackEventWithExt("my_page.click.click_like_tab", dotExt);
    }

    public static void reportClickMall() {
        DotExt dotExt = DotExt.obtain();
        dotExt.putExt("tid", "my_page");
        DYPointManager.getInstance().trackEventWithExt("my_page.click.click_mall", dotExt);
    }

    public static void reportClickMore(String oid, String ot, String og) {
        DotExt dotExt = DotExt.obtain();
        dotExt.putExt("oid", oid);
        dotExt.putExt("ot", ot);
        dotExt.putExt("og", og);
        DYPointManager.getInstance().trackEventWithExt("my_page.click.click_more", dotExt);
    }

    public static void reportClickNews(String ot, String oid, String op, String od, String og) {
        DotExt dotExt = DotExt.obtain();
        dotExt.putExt("ot", ot);
        dotExt.putExt("oid", oid);
        dotExt.putExt("op", op);
        dotExt.putExt("od", od);
        dotExt.putExt("og", og);
        DYPointManager.getInstance().trackEventWithExt("my_page.click.click_news", dotExt);
    }

    /**
     * op comes first and og is not a parameter; it is always pub.
     */
    public static void reportClickNewsMore(String op, String oid, String od) {
        DotExt dotExt = DotExt.obtain();
        dotExt.putExt("op", op);
        dotExt.putExt("oid", oid);
        dotExt.putExt("od", od);
        dotExt.putExt("og", "pub");
        DYPointManager.getInstance().trackEventWithExt("my_page.click.click_news_more", dotExt);
    }

    /**
     * Only og and ot are attached, with no item id.
     */
    public static void reportClickPubTab(String og, String ot) {
        DotExt dotExt = DotExt.obtain();
        dotExt.putExt("og", og);
        dotExt.putExt("ot", ot);
        DYPointManager.getInstance().trackEventWithExt("my_page.click.click_pub_tab", dotExt);
    }

    public static void reportExposeHis() {
        DYPointManager.getInstance().trackEventWithExt("my_page.expose.expose_his", DotExt.obtain());
    }

    /**
     * Records one viewed history item by its oid; reportClickHisNews sends the same key for the
     * click on it.
     */
    public static void reportExposeHisNews(String oid) {
        DotExt dotExt = DotExt.obtain();
        dotExt.putExt("oid", oid);
        DYPointManager.getInstance().trackEventWithExt("my_page.expose.expose_his_news", dotExt);
    }

    public static void reportExposeMy(String oid, String ot, String og) {
        DotExt dotExt = DotExt.obtain();
        dotExt.putExt("oid", oid);
        dotExt.putExt("ot", ot);
        dotExt.putExt("og", og);
        DYPointManager.getInstance().trackEventWithExt("my_page.expose.expose_my", dotExt);
    }

    /**
     * The same five keys as reportClickNews arrive here as ot, op, oid, og, od, and there as ot,
     * oid, op, od, og. reportClickAuthor uses a third order: ot, od, oid, og, op.
     */
    public static void reportExposeNews(String ot, String op, String oid, String og, String od) {
        DotExt dotExt = DotExt.obtain();
        dotExt.putExt("ot", ot);
        dotExt.putExt("op", op);
        dotExt.putExt("oid", oid);
        dotExt.putExt("og", og);
        dotExt.putExt("od", od);
        DYPointManager.getInstance().trackEventWithExt("my_page.expose.expose_news", dotExt);
    }

    /**
     * Choose events add an ev extra to the item keys. This one takes og from the caller, while
     * reportChooseNewsMore fixes it to pub.
     */
    public static void reportChooseMore(String ev, String oid, String ot, String og) {
        DotExt dotExt = DotExt.obtain();
        dotExt.putExt("ev", ev);
        dotExt.putExt("oid", oid);
        dotExt.putExt("ot", ot);
        dotExt.putExt("og", og);
        DYPointManager.getInstance().trackEventWithExt("my_page.choose.choose_more", dotExt);
    }

    /**
     * Arguments come as od, oid, ev, whereas reportChooseMore takes ev first.
     */
    public static void reportChooseNewsMore(String od, String oid, String ev) {
        DotExt dotExt = DotExt.obtain();
        dotExt.putExt("od", od);
        dotExt.putExt("og", "pub");
        dotExt.putExt("oid", oid);
        dotExt.putExt("ev", ev);
        DYPointManager.getInstance().trackEventWithExt("my_page.choose.choose_news_more", dotExt);
    }
}
