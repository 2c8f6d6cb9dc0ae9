/*
 * Records publish-page analytics events. Each report method takes a DotExt from DotExt.obtain,
 * fills a few short keys from its arguments, and hands it to DYPointManager under a fixed event
 * name of the form pub_page.action.target. All but the one-argument reportClickPubNews first ask
 * PatchProxy and return without recording when that call reports support. The methods share no
 * state and can be called in any order.
 */
package com.evmeto.tribe.module.publish.dot;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.sdk.dot2.DYPointManager;
import com.evmeto.sdk.dot2.DotExt;

public class PublishDot {
    public static PatchRedirect patchRedirect;

    //点击返回按钮事件
    public static void reportClickBack(String page) {
        // og is the key every method in this class fills; here it carries the page argument.
        if (PatchProxy.proxy(new Object[]{page}, null, patchRedirect, true, 7938, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt dotExt = DotExt.obtain();
        dotExt.putExt("og", page);
        DYPointManager.getInstance().trackEventWithExt("pub_page.click.click_back", dotExt);
    }

    //暴露发布页
    public static void reportExposePub(String page) {
        // Same single-key layout as reportClickBack, but recorded under the expose action rather
        // than click.
        if (PatchProxy.proxy(new Object[]{page}, null, patchRedirect, true, 7924, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt dotExt = DotExt.obtain();
        dotExt.putExt("og", page);
        DYPointManager.getInstance().trackEventWithExt("pub_page.expose.expose_pub", dotExt);
    }

    public static void reportClickCate(String moduleId, String from, String event) {
        if (PatchProxy.proxy(new Object[]{moduleId, from, event}, null, patchRedirect, true, 7925, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Three values are recorded: moduleId under od, from under og and event under op.
        DotExt dotExt = DotExt.obtain();
        dotExt.putExt("od", moduleId);
        dotExt.putExt("og", from);
        dotExt.putExt("op", event);
        DYPointManager.getInstance().trackEventWithExt("pub_page.click.click_cate", dotExt);
    }

    public static void reportClickDetail(String postId) {
        if (PatchProxy.proxy(new Object[]{postId}, null, patchRedirect, true, 7927, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Here og carries the post id instead of a page or source name.
        DotExt dotExt = DotExt.obtain();
        dotExt.putExt("og", postId);
        DYPointManager.getInstance().trackEventWithExt("pub_page.click.click_detail", dotExt);
    }

    //点击输入标题事件
    public static void reportClickTitle(String from) {
        if (PatchProxy.proxy(new Object[]{from}, null, patchRedirect, true, 7926, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Only og is filled, the same layout as the other one-argument click methods.
        DotExt dotExt = DotExt.obtain();
        dotExt.putExt("og", from);
        DYPointManager.getInstance().trackEventWithExt("pub_page.click.click_title", dotExt);
    }

    public static void reportClickPubNews(String origin, String type) {
        if (PatchProxy.proxy(new Object[]{origin, type}, null, patchRedirect, true, 7928, new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // origin goes under og and the publish type under ot. The overload below records the same
        // event name without ot.
        DotExt dotExt = DotExt.obtain();
        dotExt.putExt("og", origin);
        dotExt.putExt("ot", type);
        DYPointManager.getInstance().trackEventWithExt("pub_page.click.click_pubnews", dotExt);
    }

    /**
     * The same event without the publish type, for clicks where it is not known yet.
     */
    public static void reportClickPubNews(String origin) {
        // This overload has no PatchProxy check, so it records every time it is called.
        DotExt dotExt = DotExt.obtain();
        dotExt.putExt("og", origin);
        DYPointManager.getInstance().trackEventWithExt("pub_page.click.click_pubnews", dotExt);
    }

    //点击插入图片按钮事件
    public static void reportClickAddPic(String from) {
        if (PatchProxy.proxy(new Object[]{from}, null, patchRedirect, true, 7929, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt dotExt = DotExt.obtain();
        dotExt.putExt("og", from);
        DYPointManager.getInstance().trackEventWithExt("pub_page.click.click_addpic", dotExt);
    }

    //发布页点击话题
    public static void reportClickTopic(String from) {
        if (PatchProxy.proxy(new Object[]{from}, null, patchRedirect, true, 7930, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // The same og-only layout as reportClickAddPic, sent under its own event name.
        DotExt dotExt = DotExt.obtain();
        dotExt.putExt("og", from);
        DYPointManager.getInstance().trackEventWithExt("pub_page.click.click_topic", dotExt);
    }

    //发布页点击小标题话题
    public static void reportClickSigTopic(String lengthType, String from) {
        if (PatchProxy.proxy(new Object[]{lengthType, from}, null, patchRedirect, true, 7931, new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // lengthType goes under od and from under og. reportClickSigTopicDel uses the same layout
        // under its own event name.
        DotExt dotExt = DotExt.obtain();
        dotExt.putExt("od", lengthType);
        dotExt.putExt("og", from);
        DYPointManager.getInstance().trackEventWithExt("pub_page.click.click_sig_topic", dotExt);
    }

    //发布页点击小标题话题删除按钮
    public static void reportClickSigTopicDel(String lengthType, String from) {
        if (PatchProxy.proxy(new Object[]{lengthType, from}, null, patchRedirect, true, 7932, new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt dotExt = DotExt.obtain();
        dotExt.putExt("od", lengthType);
        dotExt.putExt("og", from);
        DYPointManager.getInstance().trackEventWithExt("pub_page.click.click_sig_topic_del", dotExt);
    }

    //点击插入链接图标
    public static void reportClickLinkIcon(String from) {
        if (PatchProxy.proxy(new Object[]{from}, null, patchRedirect, true, 7933, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // The link, vote and location methods differ only in their event names; each sets og
        // alone.
        DotExt dotExt = DotExt.obtain();
        dotExt.putExt("og", from);
        DYPointManager.getInstance().trackEventWithExt("pub_page.click.click_link_icon", dotExt);
    }

    //点击插入投票图标
    public static void reportClickVote(String from) {
        if (PatchProxy.proxy(new Object[]{from}, null, patchRedirect, true, 7934, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt dotExt = DotExt.obtain();
        dotExt.putExt("og", from);
        DYPointManager.getInstance().trackEventWithExt("pub_page.click.click_vote", dotExt);
    }

    //点击插入所在位置图标
    public static void reportClickLocation(String from) {
        if (PatchProxy.proxy(new Object[]{from}, null, patchRedirect, true, 7935, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        DotExt dotExt = DotExt.obtain();
        dotExt.putExt("og", from);
        DYPointManager.getInstance().trackEventWithExt("pub_page.click.click_location", dotExt);
    }

    //点击二次弹窗发布按钮
    public static void reportClickSecPub(String status, String from) {
        if (PatchProxy.proxy(new Object[]{status, from}, null, patchRedirect, true, 7936, new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // status goes under ev, the same key that reportChooseSecret and reportChooseSave use for
        // their status argument.
        DotExt dotExt = DotExt.obtain();
        dotExt.putExt("ev", status);
        dotExt.putExt("og", from);
        DYPointManager.getInstance().trackEventWithExt("pub_page.click.click_secpub", dotExt);
    }

    public static void reportChooseSecret(String status, String from) {
        if (PatchProxy.proxy(new Object[]{status, from}, null, patchRedirect, true, 7937, new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Sent under the choose action rather than click, with the same ev and og layout as
        // reportClickSecPub.
        DotExt dotExt = DotExt.obtain();
        dotExt.putExt("ev", status);
        dotExt.putExt("og", from);
        DYPointManager.getInstance().trackEventWithExt("pub_page.choose.choose_secret", dotExt);
    }

    public static void reportChooseSave(String status, String from) {
        if (PatchProxy.proxy(new Object[]{status, from}, null, patchRedirect, true, 7939, new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Identical in layout to reportChooseSecret; only the event name differs.
        DotExt dotExt = DotExt.obtain();
        dotExt.putExt("ev", status);
        dotExt.putExt("og", from);
        DYPointManager.getInstance().trackEventWithExt("pub_page.choose.choose_save", dotExt);
    }

    public static void reportViewTime(String fromPage, String time) {
        if (PatchProxy.proxy(new Object[]{fromPage, time}, null, patchRedirect, true, 7940, new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Only og and tt vary between calls. tc, tl and tv are fixed strings, and time is passed
        // through in whatever form the caller gives it.
        DotExt dotExt = DotExt.obtain();
        dotExt.putExt("og", fromPage);
        dotExt.putExt("tc", "all");
        dotExt.putExt("tl", "S");
        dotExt.putExt("tt", time);
        dotExt.putExt("tv", "view_time");
        DYPointManager.getInstance().trackEventWithExt("pub_page.time.view_time", dotExt);
    }
}
