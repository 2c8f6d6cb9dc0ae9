package cn.dalroro.university.details;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dranorex.module.group.R;
import com.evmeto.lib.svga.view.DYSVGAView;
import com.evmeto.tribe.module.details.view.activity.VideoDetailTabActivity;
import com.evmeto.tribe.module.details.view.dialog.DetailRecommendDialog;
import com.opensource.svgaplayer.SVGACallback;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import cn.dalroro.university.group.Campus;
import cn.dalroro.university.lib.launch.home.HomeActivity;
import cn.dalroro.university.testing.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Feed a post (投食), from home: a member of the post's group touches 投食 on the post page,
 * the recommend dialog plays its movie, the feed is sent and counted, the dialog plays its after movies
 * and the page its +1. The 投食 control is the video page's function bar (the image-text page has none),
 * and the campus feed lists image-text posts only, so the member reaches the video post as a reply to
 * their comment on it, under 消息.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedPostJobTest {

    static final int PURPLE = Color.rgb(0x8E, 0x24, 0xAA);
    static final int GREEN = Color.rgb(0x43, 0xA0, 0x47);
    static final int BLUE = Color.rgb(0x1E, 0x88, 0xE5);
    static final int RED = Color.rgb(0xE5, 0x39, 0x35);

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    @Test
    public void memberFeedsAVideoPostAndSeesTheMoviesAndPlusOne() throws Exception {
        AppHarness.started();
        // 1001 (member of school group 101) asked under 1002's video post 2013; 1002 answered
        String asked = post("/v1/comment/addComment", Campus.token("13800001001"), "contentId", "2013", "content", "延时是用几秒一张拍的？")
                .getJSONObject("data").getString("commentId");
        post("/v1/comment/addReply", Campus.token("13800001002"), "contentId", "2013", "replyToId", asked, "content", "两秒一张，拍了四十分钟");
        int fedBefore = fedCount();

        AppHarness.signIn("13800001001");
        HomeActivity home = AppHarness.home();
        View screen = home.getWindow().getDecorView();
        AppHarness.touch(onScreen(screen, "消息"));   // the bottom tab (the messages page's own title lies beside the screen)
        AppHarness.touch(onScreen(screen, "两秒一张，拍了四十分钟"));
        VideoDetailTabActivity page = (VideoDetailTabActivity) AppHarness.startNext();
        assertTrue(AppHarness.waitFor(() -> page.detailInfoBean != null && page.detailInfoBean.recommendInfo != null, 8000));

        AppHarness.touch(onScreen(page.getWindow().getDecorView(), "投食"));
        assertTrue("no recommend dialog", AppHarness.waitFor(() -> page.recommendDialog != null && page.recommendDialog.isDialogShowing(), 3000));
        DetailRecommendDialog dialog = page.recommendDialog;
        List<Integer> drawn = record(dialog.svgaView, null);
        assertTrue("dialog movie not drawn: " + drawn, AppHarness.waitFor(() -> drawn.contains(PURPLE), 15000));

        // the movie shows at its proportions, not squeezed into a strip
        assertTrue(dialog.svgaView.getWidth() + "x" + dialog.svgaView.getHeight(), dialog.svgaView.getHeight() >= dialog.svgaView.getWidth() / 2);

        AtomicBoolean plusOneEnded = new AtomicBoolean();
        List<Integer> plusOne = record(page.plusOneAnimation, plusOneEnded);
        AppHarness.touch(dialog.actionButton);
        assertTrue("feed not answered", AppHarness.waitFor(() -> dialog.fed, 5000));
        assertTrue("after movies not drawn: " + drawn, AppHarness.waitFor(() -> drawn.contains(BLUE), 15000));
        int green = drawn.indexOf(GREEN);
        assertTrue("after movies out of order: " + drawn, green > drawn.lastIndexOf(PURPLE) && green < drawn.indexOf(BLUE));
        assertTrue("+1 not played: " + plusOne, AppHarness.waitFor(plusOneEnded::get, 15000));
        assertTrue("+1 not drawn: " + plusOne, plusOne.contains(RED));

        // the backend counted the drumstick; the function bar shows the post fed, with the backend's count
        assertEquals(fedBefore + 1, fedCount());
        assertEquals(String.valueOf(fedCount()), page.detailInfoBean.recommendInfo.num);
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(page.getWindow().getDecorView()).contains("已投食"), 3000));
        assertEquals(String.valueOf(fedCount()), ((TextView) page.findViewById(R.id.video_detail_feed_count)).getText().toString());
    }

    /** Waits until a text shows where the user sees it (pages a pager keeps beside the screen excluded); its view. */
    static View onScreen(View root, String text) {
        View[] found = new View[1];
        assertTrue("no \"" + text + "\" on screen: " + AppHarness.visibleTexts(root),
                AppHarness.waitFor(() -> (found[0] = find(root, text)) != null, 8000));
        AppHarness.settle(500);   // a person's tap comes later than the double-tap guards
        return found[0];
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())
                && v.getGlobalVisibleRect(new Rect())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The centre pixel of each frame the view draws while its movie plays (and whether it ended). */
    static List<Integer> record(DYSVGAView view, AtomicBoolean ended) {
        List<Integer> colours = new CopyOnWriteArrayList<>();
        view.setCallback(new SVGACallback() {
            @Override
            public void onPause() {
            }

            @Override
            public void onFinished() {
                if (ended != null) {
                    ended.set(true);
                }
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int frame, double percentage) {
                if (view.getWidth() > 0 && view.getHeight() > 0) {
                    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                    view.draw(new Canvas(bitmap));
                    int c = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                    if (colours.isEmpty() || colours.get(colours.size() - 1) != c) {
                        colours.add(c);
                    }
                }
            }
        });
        return colours;
    }

    /** How many drumsticks post 2013 holds, as the backend answers its detail. */
    static int fedCount() throws Exception {
        return post("/v1/detail/index", null, "contentId", "2013").getJSONObject("data").getJSONObject("recommendInfo").getIntValue("num");
    }

    /** A request straight to the backend stand-in (data set-up and checks); its envelope, which must be a success. */
    static JSONObject post(String path, String token, String... kv) throws Exception {
        JSONObject answer = Campus.http(path, token, kv);
        assertEquals(path + " " + answer, 0, answer.getIntValue("error"));
        return answer;
    }
}
