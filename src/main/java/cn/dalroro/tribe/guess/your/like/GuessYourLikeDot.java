package cn.dalroro.tribe.guess.your.like;

import com.evmeto.sdk.dot2.DYPointManager;
import com.evmeto.sdk.dot2.DotExt;

/**
 * Reports guess-you-like events under the post detail page. Same key set as the likenews click
 * events of DetailDots, sent under the expose event name.
 */
public class GuessYourLikeDot {

    public static void reportLikeNewsExpose(String od, String og, String oid, String op, String ot, String rt) {
        DotExt obtain = DotExt.obtain();
        obtain.putExt("od", od);
        obtain.putExt("og", og);
        obtain.putExt("oid", oid);
        obtain.putExt("op", op);
        obtain.putExt("ot", ot);
        obtain.putExt("rt", rt);
        DYPointManager.getInstance().trackEventWithExt("news_detail_page.expose.expose_likenews", obtain);
    }
}
