/*
 * Reports user actions and exposures on the news detail page as analytics events. Every public
 * method except the three guess-you-like item reporters first calls PatchProxy.proxy and returns
 * at once when isSupport is true. Otherwise each obtains a DotExt, stores every reported argument
 * under a key equal to its parameter name, adds any fixed keys, and hands the DotExt to the
 * DYPointManager singleton with an event id. Every event id has the form
 * news_detail_page.<kind>.<name>, where kind is choose, click, expose or time. The only static
 * field is patchRedirect, which every proxy call reads.
 */
package com.evmeto.tribe.module.details.dot;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.sdk.dot2.DYPointManager;
import com.evmeto.sdk.dot2.DotExt;

public class DetailDots {
    public static PatchRedirect patchRedirect;

    /**
     * Besides ev and the four keys og, oid, ot and rt that every reporter here sends, this one
     * adds tid news_detail_page. Only six reporters add tid: the two choose events,
     * click_reward_task, both expose_enough and expose_newsdetail, and view_time.
     */
    public static void reportChoosePicShare(String ev, String og, String oid, String ot, String rt) {
        // The Object array and the Class array list the parameters in signature order, so changing
        // a signature means changing both arrays with it.
        if (PatchProxy.proxy(new Object[]{ev, og, oid, ot, rt}, null, patchRedirect, true, 4728, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt obtain = DotExt.obtain();
        obtain.putExt("ev", ev);
        obtain.putExt("og", og);
        obtain.putExt("oid", oid);
        obtain.putExt("ot", ot);
        obtain.putExt("rt", rt);
        obtain.putExt("tid", "news_detail_page");
        DYPointManager.getInstance().trackEventWithExt("news_detail_page.choose.choose_pic_share", obtain);
    }

    /**
     * k1 and k2 are fixed to the key names share_id and share_channel, and the caller's kv1 and
     * kv2 carry the matching values. Passing them swapped would label each value with the other's
     * name.
     */
    public static void reportChooseShare(String ev, String kv1, String kv2, String og, String oid, String ot, String rt) {
        if (PatchProxy.proxy(new Object[]{ev, kv1, kv2, og, oid, ot, rt}, null, patchRedirect, true, 4724, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt obtain = DotExt.obtain();
        obtain.putExt("ev", ev);
        obtain.putExt("k1", "share_id");
        obtain.putExt("k2", "share_channel");
        obtain.putExt("kv1", kv1);
        obtain.putExt("kv2", kv2);
        obtain.putExt("og", og);
        obtain.putExt("oid", oid);
        obtain.putExt("ot", ot);
        obtain.putExt("rt", rt);
        obtain.putExt("tid", "news_detail_page");
        DYPointManager.getInstance().trackEventWithExt("news_detail_page.choose.choose_share", obtain);
    }

    /**
     * Sends od with the four common keys and no tid. reportClickOthersch and reportClickPath send
     * exactly the same keys under other event ids.
     */
    public static void reportClickAuthor(String od, String og, String oid, String ot, String rt) {
        if (PatchProxy.proxy(new Object[]{od, og, oid, ot, rt}, null, patchRedirect, true, 4705, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt obtain = DotExt.obtain();
        obtain.putExt("od", od);
        obtain.putExt("og", og);
        obtain.putExt("oid", oid);
        obtain.putExt("ot", ot);
        obtain.putExt("rt", rt);
        DYPointManager.getInstance().trackEventWithExt("news_detail_page.click.click_author", obtain);
    }

    /**
     * Sends only the four common keys. reportClickComAns, reportClickCom, reportClickComTab,
     * reportClickLikenewsTab, reportClickLocation, reportClickMore and reportClickShare send the
     * same shape, and only the event id tells them apart.
     */
    public static void reportClickBack(String og, String oid, String ot, String rt) {
        if (PatchProxy.proxy(new Object[]{og, oid, ot, rt}, null, patchRedirect, true, 4726, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt obtain = DotExt.obtain();
        obtain.putExt("og", og);
        obtain.putExt("oid", oid);
        obtain.putExt("ot", ot);
        obtain.putExt("rt", rt);
        DYPointManager.getInstance().trackEventWithExt("news_detail_page.click.click_back", obtain);
    }

    /**
     * Same payload as reportChoosePicShare minus tid. ev is stored exactly as the caller passes
     * it.
     */
    public static void reportClickCollect(String ev, String og, String oid, String ot, String rt) {
        if (PatchProxy.proxy(new Object[]{ev, og, oid, ot, rt}, null, patchRedirect, true, 4720, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt obtain = DotExt.obtain();
        obtain.putExt("ev", ev);
        obtain.putExt("og", og);
        obtain.putExt("oid", oid);
        obtain.putExt("ot", ot);
        obtain.putExt("rt", rt);
        DYPointManager.getInstance().trackEventWithExt("news_detail_page.click.click_collect", obtain);
    }

    /**
     * Differs from reportClickCom only in the event id, click_com_ans against click_com. Calling
     * the wrong one mislabels the click and gives no other sign.
     */
    public static void reportClickComAns(String og, String oid, String ot, String rt) {
        if (PatchProxy.proxy(new Object[]{og, oid, ot, rt}, null, patchRedirect, true, 4719, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt obtain = DotExt.obtain();
        obtain.putExt("og", og);
        obtain.putExt("oid", oid);
        obtain.putExt("ot", ot);
        obtain.putExt("rt", rt);
        DYPointManager.getInstance().trackEventWithExt("news_detail_page.click.click_com_ans", obtain);
    }

    /**
     * Four common keys under click_com.
     */
    public static void reportClickCom(String og, String oid, String ot, String rt) {
        if (PatchProxy.proxy(new Object[]{og, oid, ot, rt}, null, patchRedirect, true, 4718, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt obtain = DotExt.obtain();
        obtain.putExt("og", og);
        obtain.putExt("oid", oid);
        obtain.putExt("ot", ot);
        obtain.putExt("rt", rt);
        DYPointManager.getInstance().trackEventWithExt("news_detail_page.click.click_com", obtain);
    }

    /**
     * Four common keys under click_com_tab.
     */
    public static void reportClickComTab(String og, String oid, String ot, String rt) {
        if (PatchProxy.proxy(new Object[]{og, oid, ot, rt}, null, patchRedirect, true, 4714, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt obtain = DotExt.obtain();
        obtain.putExt("og", og);
        obtain.putExt("oid", oid);
        obtain.putExt("ot", ot);
        obtain.putExt("rt", rt);
        DYPointManager.getInstance().trackEventWithExt("news_detail_page.click.click_com_tab", obtain);
    }

    /**
     * Pairs with reportExposeHotnews: both send od plus the four common keys, one under
     * click_hotnews_detail and the other under expose_hotnews.
     */
    public static void reportClickHotnewsDetail(String od, String og, String oid, String ot, String rt) {
        if (PatchProxy.proxy(new Object[]{od, og, oid, ot, rt}, null, patchRedirect, true, 4712, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt obtain = DotExt.obtain();
        obtain.putExt("od", od);
        obtain.putExt("og", og);
        obtain.putExt("oid", oid);
        obtain.putExt("ot", ot);
        obtain.putExt("rt", rt);
        DYPointManager.getInstance().trackEventWithExt("news_detail_page.click.click_hotnews_detail", obtain);
    }

    /**
     * Adds op to the od-plus-common shape. The three likenews reporters below use the same six
     * keys.
     */
    public static void reportClickLabel(String od, String og, String oid, String op, String ot, String rt) {
        if (PatchProxy.proxy(new Object[]{od, og, oid, op, ot, rt}, null, patchRedirect, true, 4710, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt obtain = DotExt.obtain();
        obtain.putExt("od", od);
        obtain.putExt("og", og);
        obtain.putExt("oid", oid);
        obtain.putExt("op", op);
        obtain.putExt("ot", ot);
        obtain.putExt("rt", rt);
        DYPointManager.getInstance().trackEventWithExt("news_detail_page.click.click_label", obtain);
    }

    /**
     * k1 is fixed to the key name location, so kv1 should hold the location value for this like.
     * ev is stored alongside it unchanged.
     */
    public static void reportClickLike(String ev, String kv1, String og, String oid, String ot, String rt) {
        if (PatchProxy.proxy(new Object[]{ev, kv1, og, oid, ot, rt}, null, patchRedirect, true, 4721, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt obtain = DotExt.obtain();
        obtain.putExt("ev", ev);
        obtain.putExt("k1", "location");
        obtain.putExt("kv1", kv1);
        obtain.putExt("og", og);
        obtain.putExt("oid", oid);
        obtain.putExt("ot", ot);
        obtain.putExt("rt", rt);
        DYPointManager.getInstance().trackEventWithExt("news_detail_page.click.click_like", obtain);
    }

    /**
     * reportClickLikenewsAuthor, reportClickLikenews and reportClickLikenewsOthersch send
     * identical keys. They differ only in the last segment of the event id: click_likenews_author,
     * click_likenews and click_likenews_othersch.
     */
    public static void reportClickLikenewsAuthor(String od, String og, String oid, String op, String ot, String rt) {
        if (PatchProxy.proxy(new Object[]{od, og, oid, op, ot, rt}, null, patchRedirect, true, 4716, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt obtain = DotExt.obtain();
        obtain.putExt("od", od);
        obtain.putExt("og", og);
        obtain.putExt("oid", oid);
        obtain.putExt("op", op);
        obtain.putExt("ot", ot);
        obtain.putExt("rt", rt);
        DYPointManager.getInstance().trackEventWithExt("news_detail_page.click.click_likenews_author", obtain);
    }

    /**
     * Same six keys as the author variant, under click_likenews.
     */
    public static void reportClickLikenews(String od, String og, String oid, String op, String ot, String rt) {
        if (PatchProxy.proxy(new Object[]{od, og, oid, op, ot, rt}, null, patchRedirect, true, 4715, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt obtain = DotExt.obtain();
        obtain.putExt("od", od);
        obtain.putExt("og", og);
        obtain.putExt("oid", oid);
        obtain.putExt("op", op);
        obtain.putExt("ot", ot);
        obtain.putExt("rt", rt);
        DYPointManager.getInstance().trackEventWithExt("news_detail_page.click.click_likenews", obtain);
    }

    /**
     * Unlike reportClickOthersch, this variant also carries op.
     */
    public static void reportClickLikenewsOthersch(String od, String og, String oid, String op, String ot, String rt) {
        if (PatchProxy.proxy(new Object[]{od, og, oid, op, ot, rt}, null, patchRedirect, true, 4717, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt obtain = DotExt.obtain();
        obtain.putExt("od", od);
        obtain.putExt("og", og);
        obtain.putExt("oid", oid);
        obtain.putExt("op", op);
        obtain.putExt("ot", ot);
        obtain.putExt("rt", rt);
        DYPointManager.getInstance().trackEventWithExt("news_detail_page.click.click_likenews_othersch", obtain);
    }

    /**
     * Four common keys under click_likenews_tab, with no tid.
     */
    public static void reportClickLikenewsTab(String og, String oid, String ot, String rt) {
        if (PatchProxy.proxy(new Object[]{og, oid, ot, rt}, null, patchRedirect, true, 4713, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt obtain = DotExt.obtain();
        obtain.putExt("og", og);
        obtain.putExt("oid", oid);
        obtain.putExt("ot", ot);
        obtain.putExt("rt", rt);
        DYPointManager.getInstance().trackEventWithExt("news_detail_page.click.click_likenews_tab", obtain);
    }

    /**
     * Four common keys under click_location.
     */
    public static void reportClickLocation(String og, String oid, String ot, String rt) {
        if (PatchProxy.proxy(new Object[]{og, oid, ot, rt}, null, patchRedirect, true, 4708, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt obtain = DotExt.obtain();
        obtain.putExt("og", og);
        obtain.putExt("oid", oid);
        obtain.putExt("ot", ot);
        obtain.putExt("rt", rt);
        DYPointManager.getInstance().trackEventWithExt("news_detail_page.click.click_location", obtain);
    }

    /**
     * Four common keys under click_more.
     */
    public static void reportClickMore(String og, String oid, String ot, String rt) {
        if (PatchProxy.proxy(new Object[]{og, oid, ot, rt}, null, patchRedirect, true, 4723, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt obtain = DotExt.obtain();
        obtain.putExt("og", og);
        obtain.putExt("oid", oid);
        obtain.putExt("ot", ot);
        obtain.putExt("rt", rt);
        DYPointManager.getInstance().trackEventWithExt("news_detail_page.click.click_more", obtain);
    }

    /**
     * Same payload as reportClickAuthor. Only the event id click_othersch separates the two.
     */
    public static void reportClickOthersch(String od, String og, String oid, String ot, String rt) {
        if (PatchProxy.proxy(new Object[]{od, og, oid, ot, rt}, null, patchRedirect, true, 4706, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt obtain = DotExt.obtain();
        obtain.putExt("od", od);
        obtain.putExt("og", og);
        obtain.putExt("oid", oid);
        obtain.putExt("ot", ot);
        obtain.putExt("rt", rt);
        DYPointManager.getInstance().trackEventWithExt("news_detail_page.click.click_othersch", obtain);
    }

    /**
     * Same od-plus-common payload as reportClickAuthor, under click_path.
     */
    public static void reportClickPath(String od, String og, String oid, String ot, String rt) {
        if (PatchProxy.proxy(new Object[]{od, og, oid, ot, rt}, null, patchRedirect, true, 4707, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt obtain = DotExt.obtain();
        obtain.putExt("od", od);
        obtain.putExt("og", og);
        obtain.putExt("oid", oid);
        obtain.putExt("ot", ot);
        obtain.putExt("rt", rt);
        DYPointManager.getInstance().trackEventWithExt("news_detail_page.click.click_path", obtain);
    }

    /**
     * The only click-kind reporter that adds tid news_detail_page; its other keys are the four
     * common ones.
     */
    public static void reportClickRewardTask(String og, String oid, String ot, String rt) {
        if (PatchProxy.proxy(new Object[]{og, oid, ot, rt}, null, patchRedirect, true, 4727, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt obtain = DotExt.obtain();
        obtain.putExt("og", og);
        obtain.putExt("oid", oid);
        obtain.putExt("ot", ot);
        obtain.putExt("rt", rt);
        obtain.putExt("tid", "news_detail_page");
        DYPointManager.getInstance().trackEventWithExt("news_detail_page.click.click_reward_task", obtain);
    }

    /**
     * Sends the plain click_share event with no share id or channel; reportChooseShare is the
     * reporter that carries those.
     */
    public static void reportClickShare(String og, String oid, String ot, String rt) {
        if (PatchProxy.proxy(new Object[]{og, oid, ot, rt}, null, patchRedirect, true, 4722, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt obtain = DotExt.obtain();
        obtain.putExt("og", og);
        obtain.putExt("oid", oid);
        obtain.putExt("ot", ot);
        obtain.putExt("rt", rt);
        DYPointManager.getInstance().trackEventWithExt("news_detail_page.click.click_share", obtain);
    }

    /**
     * od plus the four common keys, under click_vote.
     */
    public static void reportClickVote(String od, String og, String oid, String ot, String rt) {
        if (PatchProxy.proxy(new Object[]{od, og, oid, ot, rt}, null, patchRedirect, true, 4709, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt obtain = DotExt.obtain();
        obtain.putExt("od", od);
        obtain.putExt("og", og);
        obtain.putExt("oid", oid);
        obtain.putExt("ot", ot);
        obtain.putExt("rt", rt);
        DYPointManager.getInstance().trackEventWithExt("news_detail_page.click.click_vote", obtain);
    }

    /**
     * reportExposeEnough and reportExposeNewsdetail both send the four common keys plus tid. Only
     * the event id tells them apart.
     */
    public static void reportExposeEnough(String og, String oid, String ot, String rt) {
        if (PatchProxy.proxy(new Object[]{og, oid, ot, rt}, null, patchRedirect, true, 4704, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt obtain = DotExt.obtain();
        obtain.putExt("og", og);
        obtain.putExt("oid", oid);
        obtain.putExt("ot", ot);
        obtain.putExt("rt", rt);
        obtain.putExt("tid", "news_detail_page");
        DYPointManager.getInstance().trackEventWithExt("news_detail_page.expose.expose_enough", obtain);
    }

    /**
     * Carries od but, unlike the other expose reporters, no tid.
     */
    public static void reportExposeHotnews(String od, String og, String oid, String ot, String rt) {
        if (PatchProxy.proxy(new Object[]{od, og, oid, ot, rt}, null, patchRedirect, true, 4711, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt obtain = DotExt.obtain();
        obtain.putExt("od", od);
        obtain.putExt("og", og);
        obtain.putExt("oid", oid);
        obtain.putExt("ot", ot);
        obtain.putExt("rt", rt);
        DYPointManager.getInstance().trackEventWithExt("news_detail_page.expose.expose_hotnews", obtain);
    }

    /**
     * Same keys as reportExposeEnough, under expose_newsdetail.
     */
    public static void reportExposeNewsdetail(String og, String oid, String ot, String rt) {
        if (PatchProxy.proxy(new Object[]{og, oid, ot, rt}, null, patchRedirect, true, 4703, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt obtain = DotExt.obtain();
        obtain.putExt("og", og);
        obtain.putExt("oid", oid);
        obtain.putExt("ot", ot);
        obtain.putExt("rt", rt);
        obtain.putExt("tid", "news_detail_page");
        DYPointManager.getInstance().trackEventWithExt("news_detail_page.expose.expose_newsdetail", obtain);
    }

    /**
     * Besides the caller's tc and tt, it fixes tl to S and tv to view_time. tc and tt are Strings,
     * so the caller decides how they are formatted. This is the only event of the time kind.
     */
    public static void reportViewTime(String og, String oid, String ot, String rt, String tc, String tt) {
        if (PatchProxy.proxy(new Object[]{og, oid, ot, rt, tc, tt}, null, patchRedirect, true, 4725, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt obtain = DotExt.obtain();
        obtain.putExt("og", og);
        obtain.putExt("oid", oid);
        obtain.putExt("ot", ot);
        obtain.putExt("rt", rt);
        obtain.putExt("tc", tc);
        obtain.putExt("tid", "news_detail_page");
        obtain.putExt("tl", "S");
        obtain.putExt("tt", tt);
        obtain.putExt("tv", "view_time");
        DYPointManager.getInstance().trackEventWithExt("news_detail_page.time.view_time", obtain);
    }

    /**
     * Clicks inside the guess-you-like list: a video, an article to read, or a link. The fourth
     * value (duration, length or link type) travels as kv1 under the key named in k1.
     */
    public static void reportVideoClick(String od, String og, String oid, String kv1, String ot, String rt) {
        // Passes k1 duration. None of these three public wrappers calls PatchProxy.proxy first,
        // unlike every other public reporter here.
        reportLikenewsItemClick("news_detail_page.click.click_likenews_video", "duration", od, og, oid, kv1, ot, rt);
    }

    /**
     * Labels kv1 with the key name length, under click_likenews_read.
     */
    public static void reportReadClick(String od, String og, String oid, String kv1, String ot, String rt) {
        reportLikenewsItemClick("news_detail_page.click.click_likenews_read", "length", od, og, oid, kv1, ot, rt);
    }

    /**
     * Labels kv1 with the key name type, under click_likenews_link.
     */
    public static void reportLinkClick(String od, String og, String oid, String kv1, String ot, String rt) {
        reportLikenewsItemClick("news_detail_page.click.click_likenews_link", "type", od, og, oid, kv1, ot, rt);
    }

    /**
     * Shared body of the three item-click reporters: event picks the event id, and k1 names what
     * kv1 holds. Neither is checked, so any string passes straight through. There is no proxy
     * check and no tid, and od, og, oid, ot and rt are stored as given.
     */
    private static void reportLikenewsItemClick(String event, String k1, String od, String og, String oid, String kv1, String ot, String rt) {
        DotExt obtain = DotExt.obtain();
        obtain.putExt("od", od);
        obtain.putExt("og", og);
        obtain.putExt("oid", oid);
        obtain.putExt("k1", k1);
        obtain.putExt("kv1", kv1);
        obtain.putExt("ot", ot);
        obtain.putExt("rt", rt);
        DYPointManager.getInstance().trackEventWithExt(event, obtain);
    }
}
