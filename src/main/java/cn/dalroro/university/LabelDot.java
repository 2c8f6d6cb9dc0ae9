/*
 * Sends tracking events for the news-label page. Each static method fills a fresh DotExt from
 * DotExt.obtain() with its string arguments, one per key of the same name, and passes it with a
 * fixed event name to the shared DYPointManager instance's report. The methods share no state and
 * need no call order.
 */
package cn.dalroro.university;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.sdk.dot2.DYPointManager;
import com.evmeto.sdk.dot2.DotExt;

public class LabelDot {
    public static PatchRedirect patchRedirect;

    public static void exposeNews(String ot, String og, String op, String oid) {
        DotExt obtain = DotExt.obtain();
        obtain.putExt("ot", ot);
        obtain.putExt("og", og);
        obtain.putExt("op", op);
        obtain.putExt("oid", oid);
        DYPointManager.getInstance().report("newslabel_page.expose.expose_news", obtain);
    }

    /**
     * The parameter order differs from exposeNews, but values are stored by key name, so callers
     * must follow each method's own order; swapping og and ot here would mislabel both values.
     */
    public static void clickNews(String og, String ot, String oid, String op) {
        DotExt obtain = DotExt.obtain();
        obtain.putExt("og", og);
        obtain.putExt("ot", ot);
        obtain.putExt("oid", oid);
        obtain.putExt("op", op);
        DYPointManager.getInstance().report("newslabel_page.click.click_news", obtain);
    }

    /**
     * Same key set as clickNews plus od, reported under the author-click event name.
     */
    public static void clickAuthor(String od, String ot, String og, String op, String oid) {
        DotExt obtain = DotExt.obtain();
        obtain.putExt("od", od);
        obtain.putExt("ot", ot);
        obtain.putExt("og", og);
        obtain.putExt("op", op);
        obtain.putExt("oid", oid);
        DYPointManager.getInstance().report("newslabel_page.click.click_author", obtain);
    }

    public static void exposeLabel(String og) {
        DotExt obtain = DotExt.obtain();
        obtain.putExt("og", og);
        DYPointManager.getInstance().report("newslabel_page.expose.expose_label", obtain);
    }

    public static void clickBack(String og) {
        DotExt obtain = DotExt.obtain();
        obtain.putExt("og", og);
        DYPointManager.getInstance().report("newslabel_page.click.click_back", obtain);
    }
}
