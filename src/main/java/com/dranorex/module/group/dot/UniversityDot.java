/*
 * Sends analytics events whose names all begin with schnews_page, one static method per event.
 * Every method first asks PatchProxy and returns if it reports isSupport; otherwise it takes a
 * DotExt from obtain, puts each argument under the key spelled like its parameter, adds any fixed
 * values, and hands the ext with the event name to the DYPointManager singleton. Nothing is kept
 * between calls.
 */
package com.dranorex.module.group.dot;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.sdk.dot2.DYPointManager;
import com.evmeto.sdk.dot2.DotExt;

public class UniversityDot {


    /**
     * Passed to every PatchProxy.proxy call in this class; the methods read it and never assign
     * it.
     */
    public static PatchRedirect patchRedirect;

    // 移动端-校园页-选择更多
    public static void reportChooseMore(String ev, String og, String oid, String op, String ot, String rt) {
        // The proxy gets the six arguments with their types and a void return; when it reports
        // isSupport, no event is sent.
        if (PatchProxy.proxy(new Object[]{ev, og, oid, op, ot, rt}, null, patchRedirect, true, 5053, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt ext = DotExt.obtain();
        // Every parameter is a String and keys follow parameter names, so swapping arguments at a
        // call site silently swaps the reported values.
        ext.putExt("ev", ev);
        ext.putExt("og", og);
        ext.putExt("oid", oid);
        ext.putExt("op", op);
        ext.putExt("ot", ot);
        ext.putExt("rt", rt);
        // Sends ev along with the five keys that reportClickMore sends without it.
        DYPointManager.getInstance().trackEventWithExt("schnews_page.choose.choose_more", ext);
    }


    // 移动端-校园页-点击作者
    public static void reportClickAuthor(String od, String og, String oid, String op, String ot, String rt) {
        if (PatchProxy.proxy(new Object[]{od, og, oid, op, ot, rt}, null, patchRedirect, true, 5051, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt ext = DotExt.obtain();
        // od takes the place of the ev that reportChooseMore and reportClickLike send.
        ext.putExt("od", od);
        ext.putExt("og", og);
        ext.putExt("oid", oid);
        ext.putExt("op", op);
        ext.putExt("ot", ot);
        ext.putExt("rt", rt);
        DYPointManager.getInstance().trackEventWithExt("schnews_page.click.click_author", ext);
    }

    // 移动端-校园页-点击栏目
    public static void reportClickCate(String od, String og, String op) {
        if (PatchProxy.proxy(new Object[]{od, og, op}, null, patchRedirect, true, 5048, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt ext = DotExt.obtain();
        ext.putExt("od", od);
        ext.putExt("og", og);
        ext.putExt("op", op);
        // A category click carries only od, og and op, with no oid, ot or rt.
        DYPointManager.getInstance().trackEventWithExt("schnews_page.click.click_cate", ext);
    }

    // 移动端-校园页-点击评论
    public static void reportClickCom(String og, String oid, String op, String ot, String rt) {
        if (PatchProxy.proxy(new Object[]{og, oid, op, ot, rt}, null, patchRedirect, true, 5055, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt ext = DotExt.obtain();
        ext.putExt("og", og);
        ext.putExt("oid", oid);
        ext.putExt("op", op);
        ext.putExt("ot", ot);
        ext.putExt("rt", rt);
        // Comment clicks send the same five keys as reportClickMore and reportClickNews.
        DYPointManager.getInstance().trackEventWithExt("schnews_page.click.click_com", ext);
    }

    // 移动端-校园页-点击热点
    public static void reportClickHotnews(String og, String oid, String op) {
        if (PatchProxy.proxy(new Object[]{og, oid, op}, null, patchRedirect, true, 5047, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt ext = DotExt.obtain();
        ext.putExt("og", og);
        ext.putExt("oid", oid);
        ext.putExt("op", op);
        // Sends og, oid and op, while the matching exposure method, reportExposeHotnews, sends og
        // alone.
        DYPointManager.getInstance().trackEventWithExt("schnews_page.click.click_hotnews", ext);
    }

    // 移动端-校园页-点赞
    public static void reportClickLike(String ev, String og, String oid, String op, String ot, String rt) {
        if (PatchProxy.proxy(new Object[]{ev, og, oid, op, ot, rt}, null, patchRedirect, true, 5056, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt ext = DotExt.obtain();
        ext.putExt("ev", ev);
        ext.putExt("og", og);
        ext.putExt("oid", oid);
        ext.putExt("op", op);
        ext.putExt("ot", ot);
        ext.putExt("rt", rt);
        // Same six keys as reportChooseMore, ev first, under the click_like event.
        DYPointManager.getInstance().trackEventWithExt("schnews_page.click.click_like", ext);
    }

    // 移动端-校园页-点击更多
    public static void reportClickMore(String og, String oid, String op, String ot, String rt) {
        if (PatchProxy.proxy(new Object[]{og, oid, op, ot, rt}, null, patchRedirect, true, 5052, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt ext = DotExt.obtain();
        ext.putExt("og", og);
        ext.putExt("oid", oid);
        ext.putExt("op", op);
        ext.putExt("ot", ot);
        ext.putExt("rt", rt);
        DYPointManager.getInstance().trackEventWithExt("schnews_page.click.click_more", ext);
    }

    // 移动端-校园页-点击新闻
    public static void reportClickNews(String og, String oid, String op, String ot, String rt) {
        if (PatchProxy.proxy(new Object[]{og, oid, op, ot, rt}, null, patchRedirect, true, 5050, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt ext = DotExt.obtain();
        ext.putExt("og", og);
        ext.putExt("oid", oid);
        ext.putExt("op", op);
        ext.putExt("ot", ot);
        ext.putExt("rt", rt);
        // reportExposeNews sends these same five keys under its exposure event.
        DYPointManager.getInstance().trackEventWithExt("schnews_page.click.click_news", ext);
    }

    // 移动端-校园页-点击奖励任务
    public static void reportClickRewardTask(String og) {
        if (PatchProxy.proxy(new Object[]{og}, null, patchRedirect, true, 5058, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt ext = DotExt.obtain();
        ext.putExt("og", og);
        // tid is fixed to the page name and not taken from the caller.
        ext.putExt("tid", "schnews_page");
        DYPointManager.getInstance().trackEventWithExt("schnews_page.click.click_reward_task", ext);
    }

    // 移动端-校园页-点击学校
    public static void reportClickSch(String og) {
        if (PatchProxy.proxy(new Object[]{og}, null, patchRedirect, true, 5044, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt ext = DotExt.obtain();
        ext.putExt("og", og);
        // Only og is sent, as in reportClickSearch and reportExposeHotnews.
        DYPointManager.getInstance().trackEventWithExt("schnews_page.click.click_sch", ext);
    }

    // 移动端-校园页-点击搜索
    public static void reportClickSearch(String og) {
        if (PatchProxy.proxy(new Object[]{og}, null, patchRedirect, true, 5045, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt ext = DotExt.obtain();
        ext.putExt("og", og);
        // Same single og key as reportClickSch, under the search event.
        DYPointManager.getInstance().trackEventWithExt("schnews_page.click.click_search", ext);
    }

    // 移动端-校园页-点击话题
    public static void reportClickTopic(String od, String og, String oid, String op, String ot, String rt) {
        if (PatchProxy.proxy(new Object[]{od, og, oid, op, ot, rt}, null, patchRedirect, true, 5054, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt ext = DotExt.obtain();
        ext.putExt("od", od);
        ext.putExt("og", og);
        ext.putExt("oid", oid);
        ext.putExt("op", op);
        ext.putExt("ot", ot);
        ext.putExt("rt", rt);
        // Topic clicks send the same six keys as reportClickAuthor.
        DYPointManager.getInstance().trackEventWithExt("schnews_page.click.click_topic", ext);
    }

    // 移动端-校园页-热点曝光
    public static void reportExposeHotnews(String og) {
        if (PatchProxy.proxy(new Object[]{og}, null, patchRedirect, true, 5046, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt ext = DotExt.obtain();
        ext.putExt("og", og);
        // Exposure of the hot items carries only og, unlike the click event for them.
        DYPointManager.getInstance().trackEventWithExt("schnews_page.expose.expose_hotnews", ext);
    }

    // 移动端-校园页-新闻曝光
    public static void reportExposeNews(String og, String oid, String op, String ot, String rt) {
        if (PatchProxy.proxy(new Object[]{og, oid, op, ot, rt}, null, patchRedirect, true, 5049, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt ext = DotExt.obtain();
        ext.putExt("og", og);
        ext.putExt("oid", oid);
        ext.putExt("op", op);
        ext.putExt("ot", ot);
        ext.putExt("rt", rt);
        // Five keys, matching the news click event.
        DYPointManager.getInstance().trackEventWithExt("schnews_page.expose.expose_news", ext);
    }

    // 移动端-校园页-曝光
    public static void reportExposeSchnews() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, 5043, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Takes no parameters, so an ext straight from obtain goes with the page exposure event.
        DYPointManager.getInstance().trackEventWithExt("schnews_page.expose.expose_schnews", DotExt.obtain());
    }

    // 移动端-校园页-浏览时间
    public static void reportViewTime(String tt) {
        if (PatchProxy.proxy(new Object[]{tt}, null, patchRedirect, true, 5057, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt ext = DotExt.obtain();
        // tc, tl and tv are constants; only tt comes from the caller, passed as a String.
        ext.putExt("tc", "all");
        ext.putExt("tl", "S");
        ext.putExt("tt", tt);
        ext.putExt("tv", "view_time");
        // The only event under the time group rather than click or expose.
        DYPointManager.getInstance().trackEventWithExt("schnews_page.time.view_time", ext);
    }
}
