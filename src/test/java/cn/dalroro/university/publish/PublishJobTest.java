/*
 * Publishes through the new mixed editor, PublishActivity, opened from home's centre button, and
 * checks the feed, the user's homepage list and the editor's own behaviour. `openFromHome`
 * installs and launches the app, signs in, waits for the campus page and drains the screens it
 * started, then taps home item 3 and builds the started publish screen. `pickOwnPicture` and the
 * first test both put a gallery in place through `ImagePickerJobTest.Gallery` and answer the
 * picker's result by hand. The other tests cover the vote attachment, draft restore and the delete
 * key between text blocks.
 */
package cn.dalroro.university.publish;

import android.app.Activity;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dranorex.api.group.IModuleGroup;
import com.dranorex.sdk.flutter.FlutterPageManager;
import com.dranorex.sdk.flutter.base.containers.DYFlutterActivity;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.ybimagepicker.image_picker.views.ImagePickerActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;

import cn.dalroro.university.lib.launch.LaunchConfig;
import cn.dalroro.university.lib.launch.LaunchSteps;
import cn.dalroro.university.lib.launch.home.HomeActivity;
import cn.dalroro.university.testing.AppHarness;
import cn.dalroro.university.testing.BackendHttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publish a post with the new mixed editor, from home's centre publish button to the campus feed. */
@RunWith(RobolectricTestRunner.class)
public class PublishJobTest {

    @BeforeClass
    public static void backend() {
        AppHarness.backend();
    }

    /** The app started, the user signed in, home's centre publish button tapped: the publish screen for the campus. */
    static PublishActivity openFromHome(String phone) {
        // Install, the permission step and sign-in must happen in this order before home is built.
        AppHarness.installed();
        LaunchSteps.passPermissionStep();
        AppHarness.signIn(phone);
        Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        IModuleGroup group = DYRouter.getInstance().navigation(IModuleGroup.class);
        // The campus page counts as loaded when the group module returns university info for the
        // first home item's fragment; the test waits up to 8 s.
        assertTrue(AppHarness.waitFor(() -> group.getUniversityInfo(LaunchConfig.instance.getHomeItemList().get(0).getFragment()) != null, 8000));
        // Screens the campus page started are drained here so that the next awaited start is the
        // publish screen.
        while (LaunchSteps.nextStarted() != null) {
            // screens the campus page asked for while it loaded
        }
        LaunchConfig.instance.getHomeItemList().get(3).getView().performClick();
        // The intent the publish button started is built into a PublishActivity.
        Activity screen = LaunchSteps.build(PublishActivity.class, LaunchSteps.awaitStarted(3000));
        // The wait for "作品" is not asserted; it only gives the screen time to show its content.
        AppHarness.waitFor(() -> AppHarness.screenTexts(screen).contains("作品"), 5000);
        return (PublishActivity) screen;
    }

    @Test
    public void postWithTwoOwnPicturesReachesFeedAndHomepage() throws Exception {
        PublishActivity screen = openFromHome("13800001001");
        List<EditText> edits = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), edits);
        // Field 0 is the title and field 1 the body, in view-tree order.
        edits.get(0).setText("q7 标题");
        edits.get(1).setText("q7 正文：湖边的晚霞");
        // the user's own two pictures in the device's gallery
        MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_ADDED});
        for (String name : new String[]{"lake.png", "sunset.png"}) {
            File f = new File(AppHarness.app().getCacheDir(), name);
            // Each picture is a 40×30 PNG.
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
            // One pixel takes a colour from the name's hash, masked to 24 bits, so the two
            // pictures differ.
            img.setRGB(3, 4, name.hashCode() & 0xffffff);
            ImageIO.write(img, "png", f);
            // The size column is the real file length, so the picker sees the true size of each
            // PNG.
            rows.addRow(new Object[]{name, f.getPath(), f.length(), 40, 30, "image/png", 1700000000L});
        }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ImagePickerJobTest.Gallery(rows));
        // The "图片" button opens the image picker for a result, and the test then checks which
        // activity was asked for.
        findText(screen.getWindow().getDecorView(), "图片").performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), pick.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick).setup().get();
        GridView grid = picker.findViewById(com.evmeto.ybimagepicker.R.id.yb_grid_picker);
        assertTrue(AppHarness.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2, 5000));
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        for (int i = 0; i < 2; i++) {
            grid.getChildAt(i).findViewById(com.evmeto.ybimagepicker.R.id.cb_layout).performClick();
        }
        picker.findViewById(com.evmeto.ybimagepicker.R.id.yb_tv_picker_complete_new).performClick();
        // The picker's result is handed back to the publish screen by hand, as the system would on
        // return.
        shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppHarness.settle(500);

        TextView publish = findText(screen.getWindow().getDecorView(), "发布");
        assertNotNull(publish);
        publish.performClick();
        // The post is found in campus 101's feed by its body text, polling for up to 8 s.
        assertTrue(AppHarness.waitFor(() -> BackendHttp.get("/v1/university/getMoreContent?yid=101&isForward=1").contains("湖边的晚霞"), 8000));
        assertTrue(screen.isFinishing());
        List<String> images = images(BackendHttp.get("/v1/university/getMoreContent?yid=101&isForward=1"));
        assertEquals(images.toString(), 2, images.size());
        // The same two URLs must appear in user 1001's published list.
        assertEquals(images, images(BackendHttp.get("/v1/published/getList?uid=1001&offset=0")));
        for (String url : images) {
            // the uploaded picture is served back where the post points
            assertNotNull(url, ImageIO.read(new java.net.URL(url)));
        }
    }

    @Test
    public void voteMadeFromTheEditorIsTakenOffByItsDeleteMark() {
        PublishActivity screen = openFromHome("13800001001");
        View voteButton = screen.findViewById(R.id.publish_bottom_vote);
        AppHarness.settle(500);   // past the double-tap guard (UIUtils.isFastDoubleClick)
        AppHarness.touch(voteButton);
        Intent votePage = LaunchSteps.awaitStarted(3000);
        // The vote editor is a Flutter page opened with the route "/UGC/vote".
        assertEquals("/UGC/vote", votePage.getStringExtra(DYFlutterActivity.EXTRA_URL));
        // what the vote page hands back when the user has made the vote
        HashMap<String, Object> vote = new HashMap<>();
        vote.put("title", "q7 周末去哪");
        vote.put("total", "0");
        vote.put("dlType", 0);
        ArrayList<Object> options = new ArrayList<>();
        for (String text : new String[]{"爬山", "看展"}) {
            HashMap<String, Object> option = new HashMap<>();
            option.put("text", text);
            option.put("total", "0");
            options.add(option);
        }
        vote.put("voteItem", options);
        shadowOf(screen).receiveResult(votePage, Activity.RESULT_OK, new Intent().putExtra(FlutterPageManager.RESULT_KEY, vote));
        View root = screen.getWindow().getDecorView();
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(root).contains("q7 周末去哪"), 3000));
        // While a vote is attached, the vote button is disabled; it is enabled again only after
        // the vote is removed.
        assertFalse(voteButton.isEnabled());
        // the user scrolls down to the vote's delete mark and taps it
        View mark = ((ViewGroup) screen.findViewById(R.id.vote_delete)).getChildAt(0);
        // An immediate scroll brings the mark on screen so that the touch lands on it.
        mark.requestRectangleOnScreen(new Rect(0, 0, mark.getWidth(), mark.getHeight()), true);
        AppHarness.settle(200);
        AppHarness.touch(mark);
        assertTrue(AppHarness.waitFor(() -> !AppHarness.visibleTexts(root).contains("q7 周末去哪"), 3000));
        assertTrue(voteButton.isEnabled());
    }

    /** A draft kept with a picture in it, opened again: the user takes the picture out by its delete mark. */
    @Test
    public void pictureOfAKeptDraftIsTakenOutByItsDeleteMark() throws Exception {
        PublishActivity screen = openFromHome("13800001001");
        EditText body = editorField(screen, 1);
        body.setText("q7 草稿");
        // The cursor is put at the end of the body before the picture is picked.
        body.setSelection(body.length());
        pickOwnPicture(screen, "draft.png");
        screen.onBackPressed();
        // Choosing "保留" in the back dialog keeps the draft, so reopening the editor brings back
        // the text and picture.
        AppHarness.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保留");
        AppHarness.settle(500);
        LaunchConfig.instance.getHomeItemList().get(3).getView().performClick();
        PublishActivity again = (PublishActivity) LaunchSteps.build(PublishActivity.class, LaunchSteps.awaitStarted(3000));
        // The picture's close mark shows up once the restored draft has been laid out, within 5 s.
        assertTrue(AppHarness.waitFor(() -> again.findViewById(R.id.icon_close) != null, 5000));
        AppHarness.touch(again.findViewById(R.id.icon_close));
        // The picture is gone once its close mark no longer exists in the view tree.
        assertTrue(AppHarness.waitFor(() -> again.findViewById(R.id.icon_close) == null, 3000));
        again.onBackPressed();
        // Choosing "不保留" discards the draft on the way out.
        AppHarness.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不保留");
    }

    /** Text, a picture, text: the delete key at the start of the second text takes the picture out, then joins that text after the first. */
    @Test
    public void deleteKeyJoinsTheTextAfterAPictureToTheTextBeforeIt() throws Exception {
        PublishActivity screen = openFromHome("13800001001");
        EditText first = editorField(screen, 1);
        first.setText("q7 前文");
        first.setSelection(first.length());
        pickOwnPicture(screen, "between.png");
        // After the pick, the text after the picture is field 2.
        EditText second = editorField(screen, 2);
        second.setText("后文");
        // The cursor is at the very start of the second text, where the delete key acts on what
        // comes before it.
        second.setSelection(0);
        // Two presses are made, each a down and an up followed by a settle. The first takes the
        // picture out and the second joins "后文" onto "q7 前文".
        for (int i = 0; i < 2; i++) {
            second.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            second.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            AppHarness.settle(300);
        }
        assertEquals("q7 前文后文", first.getText().toString());
    }

    /** The visible text field at this index on the screen (0 is the title). */
    private static EditText editorField(Activity screen, int index) {
        List<EditText> edits = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), edits);
        return edits.get(index);
    }

    /** The user's own picture in the device's gallery, picked through the editor's picture button. */
    private static void pickOwnPicture(PublishActivity screen, String name) throws Exception {
        // The gallery holds one blank 40×30 PNG, and registering it replaces any earlier
        // MediaStore provider.
        MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_ADDED});
        File f = new File(AppHarness.app().getCacheDir(), name);
        ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", f);
        rows.addRow(new Object[]{name, f.getPath(), f.length(), 40, 30, "image/png", 1700000000L});
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ImagePickerJobTest.Gallery(rows));
        findText(screen.getWindow().getDecorView(), "图片").performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick).setup().get();
        GridView grid = picker.findViewById(com.evmeto.ybimagepicker.R.id.yb_grid_picker);
        // With a single row, the grid must show exactly one cell before the test picks it.
        assertTrue(AppHarness.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1, 5000));
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(0).findViewById(com.evmeto.ybimagepicker.R.id.cb_layout).performClick();
        picker.findViewById(com.evmeto.ybimagepicker.R.id.yb_tv_picker_complete_new).performClick();
        shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The longer settle gives the editor time to insert the picture after the result arrives.
        AppHarness.settle(800);
    }

    /** The picture URLs of the post holding the body text, in the answer's list. */
    private static List<String> images(String answer) {
        List<String> out = new ArrayList<>();
        Object data = JSON.parseObject(answer).get("data");
        // The feed answer has "data" as an array, while the published-list answer wraps it in an
        // object under "list"; both shapes are handled.
        JSONArray list = data instanceof JSONArray ? (JSONArray) data : ((JSONObject) data).getJSONArray("list");
        for (Object o : list) {
            JSONObject mix = ((JSONObject) o).getJSONObject("mixInfo");
            // Posts are matched on the body text "湖边的晚霞" anywhere in the serialized mixInfo, so
            // this helper suits only the two-picture post.
            if (mix.toJSONString().contains("湖边的晚霞")) {
                for (Object c : mix.getJSONArray("content")) {
                    // Only content entries with mixType "2" are kept, and their "value" fields are
                    // collected in order.
                    if ("2".equals(((JSONObject) c).getString("mixType"))) {
                        out.add(((JSONObject) c).getString("value"));
                    }
                }
            }
        }
        return out;
    }

    static void collect(View v, List<EditText> out) {
        // The search is depth-first, so fields come out in view-tree order. Only a field's own
        // visibility flag is checked, not its parents'.
        if (v instanceof EditText && v.getVisibility() == View.VISIBLE) {
            out.add((EditText) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    public static TextView findText(View v, String text) {
        // The text must match in full, and the first match in depth-first order wins. The method
        // returns null when nothing matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
