/*
 * Shows a bottom-anchored compose sheet that posts a new comment (type 0), a reply to a comment
 * (type 1) or a reply to a reply (type 2). The static start methods pack intent extras, and
 * onCreate runs readIntentExtras, then initView, then initListener; initView restores a JSON draft
 * keyed by feedId-commentId-dstReplyId. Pressing submit checks login, network, content and
 * nickname, starts the presenter's upload, clears the draft and finishes. When
 * setPublishEnabled(true) arrives through the FeedCommentView interface, the comment or reply is
 * posted; success callbacks push results into a CommentViewModel owned by
 * CommentStoreOwner.INSTANCE, and onDestroy saves or clears the draft.
 */
package com.evmeto.comment.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dalroro.university.push.provider.IPushProvider;

import com.alibaba.fastjson.JSON;
import com.dalroro.tribe.view.bubble.BubbleLayout;
import com.evmeto.comment.CommentManager;
import com.evmeto.comment.CommentResultBean;
import com.evmeto.comment.CommentStoreOwner;
import com.evmeto.comment.CommentViewModel;
import com.evmeto.comment.R;
import com.evmeto.comment.ReplyResultBean;
import com.evmeto.comment.adapter.viewholder.PhotoItem;
import com.evmeto.comment.consts.CommentConst;
import com.evmeto.comment.consts.CommentGuideConst;
import com.evmeto.comment.dots.CommentDots;
import com.evmeto.comment.model.CommentDraftBean;
import com.evmeto.comment.model.CommentItemBean;
import com.evmeto.comment.model.CommentReplyItemBean;
import com.evmeto.comment.presenter.FeedCommentPresenter;
import com.evmeto.comment.presenter.iview.FeedCommentView;
import com.evmeto.comment.utils.AnonymousUtils;
import com.evmeto.comment.utils.DraftCache;
import com.evmeto.comment.utils.ImageUtil;
import com.evmeto.comment.utils.UIUtils;
import com.evmeto.comment.widget.multitypeadapter.MultiTypeAdapter;
import com.evmeto.comment.widget.multitypeadapter.base.OnItemChildClickListener;
import com.evmeto.comment.widget.multitypeadapter.base.OnItemClickListener;
import com.evmeto.comment.widget.spannable.widget.SpannableEditText;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.lib.utils.DYKeyboardUtils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.sdk.user.UserInfoManager;
import com.evmeto.tribe.lib.util.activitylauncher.ActivityLauncher;
import com.evmeto.tribe.module.details.api.DetailInfoBean;
import com.evmeto.tribe.module.details.api.IDetailProvider;
import com.evmeto.tribe.module.details.api.LinkInfoBean;
import com.evmeto.ybimagepicker.image_picker.bean.ImageItem;
import com.evmeto.ybimagepicker.image_picker.module.ImagePicker;
import com.evmeto.ybimagepicker.image_picker.views.ImagePickerActivity;
import com.evmeto.ybimagepicker.image_picker.views.ImagePickerPreviewDelActivity;
import com.orhanobut.logger.MasterLog;
import com.dranorex.api.usercenter.IModuleUserCenterProvider;
import com.dranorex.im.component.face.Emoji;
import com.dranorex.im.component.face.FaceFragment;
import com.dranorex.im.component.face.FaceManager;
import com.dranorex.im.utils.ScreenUtil;
import com.dranorex.sdk.flutter.FlutterPageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 评论、回复的发送
 */
public class CommentPublisherActivity extends BaseFragmentActivity
        implements FeedCommentView, View.OnClickListener {
    /**
     * Request codes are matched in onActivityResult, while ACTION_SHOW_EMOJI is a launch action
     * read from the "action" extra by applySoftInputMode and handleAction.
     */
    public static final int REQUEST_PICK_IMAGE = 0x12;
    public static final int REQUEST_PREVIEW_IMAGE = 0x13;
    public static final int ACTION_SHOW_EMOJI = 0x01;
    public static final int REQUEST_AT_USER = 0x15;

    /**
     * Assigned in readIntentExtras, which must run before initView reads the draft through it.
     */
    public DraftCache draftCache;
    /**
     * updateSubmitState compares this against the trimmed text length, while the submit click in
     * onClick compares it against the untrimmed length.
     */
    public int maxLength = 250;
    /**
     * Mutated in place with clear, addAll and remove and never reassigned, so the reference given
     * to the adapter and to the presenter during setup stays the list being edited.
     */
    public ArrayList<ImageItem> imageItems = new ArrayList<>();
    public String commentId;// 评论的ID
    public String feedUid;
    public int newsId;// 资讯的id
    public String dstReplyId;
    public String dstReplyUser;
    public String dstReplyContent;
    public String feedId;
    /**
     * Built in initView and used both to restore the draft there and to save or clear it in
     * onDestroy and on submit.
     */
    public String draftKey;
    /**
     * Set to true on submit so that onDestroy leaves the already-cleared draft alone instead of
     * saving the text again.
     */
    public boolean draftSubmitted = false;
    public FeedCommentPresenter presenter;
    public int type;// 0 评论 1 回复评论 2 回复回复
    /**
     * Snapshot of the text taken before each edit, so afterTextChanged can tell whether the string
     * really changed.
     */
    public String currentText;

    /**
     * 2 means the emoji panel is showing, and showSoftInput resets it to 0; the emoji button in
     * onClick toggles between the two.
     */
    public int panelState;
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            currentText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Emoji rendering runs only for non-blank text whose string differs from the snapshot.
            // For example, "ab" becoming "abc" renders, but a change that leaves the same string
            // skips rendering.
            if (!TextUtils.isEmpty(s.toString().trim()) && !TextUtils.equals(currentText, contentEditText.getText().toString())) {
                FaceManager.renderEmoji(contentEditText, contentEditText.getText().toString(), true);
            }
            // The counter, submit button and emoji-panel state are refreshed after every edit,
            // including blank text.
            updateSubmitState();
        }
    };
    /**
     * Position from the "cur_pos" extra, handed back unchanged in the ReplyResultBean on reply
     * success.
     */
    public int curPos;
    public RecyclerView imageRecyclerView;
    public MultiTypeAdapter adapter;
    public BubbleLayout imageTipsBubble;
    public SpannableEditText contentEditText;
    public TextView numberHintTextView;
    public ConstraintLayout constraintLayout;
    public ImageView selectImageView;
    public TextView submitTextView;
    public CheckBox anonymousCheckBox;
    public ImageView selectEmojiImageView;
    public FaceFragment faceFragment;
    public View moreGroupsView;
    public FragmentManager fragmentManager;
    public TextView linkTextView;
    public View linkWrapView;
    public String linkContentId;
    /**
     * Starts non-null so that deleteLink and onDestroy can use it without checks; initView
     * replaces it with the draft's bean when a complete link is restored.
     */
    public LinkInfoBean linkInfo = new LinkInfoBean();
    public static final String TAG = CommentPublisherActivity.class.getSimpleName();
    public String fid;
    public DetailInfoBean detailInfo;

    /**
     * 在从评论的浮层界面进行调用的时候 需要不同的行为
     */
    public boolean fromCommentFloor;

    /**
     * 是否是动态评论的发布
     */
    public static void startPublish(final Context context, String feedId, String fid, String feedUid, DetailInfoBean detailInfo) {
        // The sheet opens only when the network is connected; otherwise the call does nothing and
        // shows no message. The context must be an Activity because of the cast below. The type
        // travels as the string "0" and is parsed in readIntentExtras.
        if (DYNetUtils.isConnected()) {

            Intent intent = new Intent(context, CommentPublisherActivity.class);
            intent.putExtra("feed_id", feedId);
            intent.putExtra("type", "0");
            intent.putExtra(CommentConst.ExtraKey.FEED_UID, feedUid);
            intent.putExtra("fid", fid);
            intent.putExtra("detailInfo", detailInfo);
            putFromCommentFloorExtra(context, intent);
            ActivityLauncher.forActivity((Activity) context).startForResult(
                    intent,
                    0,
                    new ActivityLauncher.Callback() {
                        @Override
                        public void onActivityResult(int resultCode, final Intent data) {
                            // -1 is Activity.RESULT_OK. This screen sets it when the user submits,
                            // which triggers push registration.
                            if (-1 == resultCode) {
                                IPushProvider provider = DYRouter.getInstance().navigation(IPushProvider.class);
                                if (provider != null) {
                                    provider.registerPush(context);
                                }
                            }
                        }
                    });
        }

    }

    /**
     * 发布评论，并携带进入后要触发的 action
     */
    public static void startPublishWithAction(final Context context, String feedId, String fid, String feedUid, DetailInfoBean detailInfo, int action) {
        // Same as startPublish, plus an "action" extra. With ACTION_SHOW_EMOJI, the sheet opens
        // with the emoji panel instead of the keyboard, through applySoftInputMode and
        // handleLaunchAction.
        if (DYNetUtils.isConnected()) {

            Intent intent = new Intent(context, CommentPublisherActivity.class);
            intent.putExtra("feed_id", feedId);
            intent.putExtra("type", "0");
            intent.putExtra(CommentConst.ExtraKey.FEED_UID, feedUid);
            intent.putExtra("fid", fid);
            intent.putExtra("detailInfo", detailInfo);
            intent.putExtra("action", action);
            putFromCommentFloorExtra(context, intent);
            ActivityLauncher.forActivity((Activity) context).startForResult(
                    intent,
                    0,
                    new ActivityLauncher.Callback() {
                        @Override
                        public void onActivityResult(int resultCode, final Intent data) {
                            if (-1 == resultCode) {
                                IPushProvider provider = DYRouter.getInstance().navigation(IPushProvider.class);
                                if (provider != null) {
                                    provider.registerPush(context);
                                }
                            }
                        }
                    });
        }

    }

    /*回复评论的评论*/
    public static void startReplyToComment(final Context context, String feedId, String commentId, String feedUid, int curPos, String dstReplyUser, int requestCode, String newsId, DetailInfoBean detailInfo) {
        // There is no network check here, unlike the comment launchers; a null context is simply
        // ignored.
        if (context == null)
            return;

        Intent intent = new Intent(context, CommentPublisherActivity.class);
        intent.putExtra("feed_id", feedId);
        intent.putExtra("cur_pos", curPos);
        intent.putExtra("comment_id", commentId);
        intent.putExtra("dst_reply_user", dstReplyUser);
        intent.putExtra("type", "1");
        intent.putExtra(CommentConst.ExtraKey.FEED_UID, feedUid);
        intent.putExtra("detailInfo", detailInfo);
        putFromCommentFloorExtra(context, intent);
        // An empty newsId leaves the extra unset, so readIntentExtras falls back to 0. A
        // non-numeric value makes Integer.parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(newsId)) {
            intent.putExtra(CommentConst.ExtraKey.NEWS_ID, Integer.parseInt(newsId));
        }
        ActivityLauncher.forActivity((Activity) context).startForResult(intent, requestCode, new ActivityLauncher.Callback() {
            @Override
            public void onActivityResult(int resultCode, final Intent data) {
                if (-1 == resultCode) {
                    IPushProvider provider = DYRouter.getInstance().navigation(IPushProvider.class);
                    if (provider != null) {
                        provider.registerPush(context);
                    }
                }
            }
        });
    }

    /*回复评论的回复*/
    public static void startReplyToReply(final Context context, String feedId, String feedUId, String commentId, int curPos, String dstReplyId,
                                         String dstReplyUser, String dstReplyContent, int requestCode, String newsId, DetailInfoBean detailInfo) {
        // Unlike startReplyToComment, there is no null check on the context here. This is the only
        // launcher that passes dst_reply_id and dst_reply_content.
        Intent intent = new Intent(context, CommentPublisherActivity.class);
        intent.putExtra("feed_id", feedId);
        intent.putExtra(CommentConst.ExtraKey.FEED_UID, feedUId);
        intent.putExtra("cur_pos", curPos);
        intent.putExtra("comment_id", commentId);
        intent.putExtra("dst_reply_id", dstReplyId);
        intent.putExtra("dst_reply_user", dstReplyUser);
        intent.putExtra("dst_reply_content", dstReplyContent);
        intent.putExtra("detailInfo", detailInfo);
        intent.putExtra("type", "2");
        putFromCommentFloorExtra(context, intent);
        if (!TextUtils.isEmpty(newsId)) {
            intent.putExtra(CommentConst.ExtraKey.NEWS_ID, Integer.parseInt(newsId));
        }
        ActivityLauncher.forActivity((Activity) context).startForResult(intent, requestCode, new ActivityLauncher.Callback() {
            @Override
            public void onActivityResult(int resultCode, final Intent data) {
                if (-1 == resultCode) {
                    IPushProvider provider = DYRouter.getInstance().navigation(IPushProvider.class);
                    if (provider != null) {
                        provider.registerPush(context);
                    }
                }
            }
        });
    }

    private void updateFaceFragmentState() {
        // The panel is told whether there is non-blank text; whitespace-only text counts as empty.
        int length = contentEditText.getText().toString().trim().length();
        if (faceFragment != null) {
            faceFragment.setHasContent(length > 0);
        }
    }

    // 提交文字、图片评论
    private void submitComment() {
        // Text is trimmed before newline runs are collapsed, and it is not checked for emptiness
        // here, so a comment with only an image still posts. The image URLs come from the
        // presenter's completed upload.
        String content = normalizeNewlines(contentEditText.getText().toString().trim());
        String urls = presenter.getUploadedUrls();
        int isAnonymous = anonymousCheckBox.isChecked() ? 1 : 0;
        presenter.postComment(feedId, content, urls, isAnonymous, linkContentId, feedUid, newsId);
    }

    // 提交评论的回复
    private void submitReply() {
        int isAnonymous;
        // Runs collapse first and then the result is trimmed; replies require text because they
        // carry no images.
        String content = normalizeNewlines(contentEditText.getText().toString()).trim();
        // Collapsed runs become "\r\n". After "\n" is removed, the leftover "\r" is stripped by
        // trim, so "\n \n\n" is rejected as empty.
        if (TextUtils.isEmpty(content.replaceAll("\n", "").trim())) {
            ToastUtils.showToast(R.string.yuba_comment_write_something);
            return;
        }

        isAnonymous = anonymousCheckBox.isChecked() ? 1 : 0;

        // Type 2 targets dstReplyId inside the comment. Any other type reaching here (type 1)
        // posts under commentId with no target reply.
        if (type == 2) { // 回复回复
            presenter.postReply(feedId, commentId, dstReplyId, content, isAnonymous, linkContentId, feedUid, newsId);
        } else {
            presenter.postCommentWithoutTarget(feedId, commentId, content, isAnonymous, linkContentId, feedUid, newsId);
        }
    }

    //获取该动态的内容类型
    private String getContentType() {
        // The instanceof test also handles a null detailInfo, which falls back to "4".
        if (detailInfo instanceof DetailInfoBean) {
            return detailInfo.contentType;
        }
        return "4";
    }

    /**
     * 处理不同的Action
     */
    private boolean handleAction(int action) {
        boolean handled = false;
        // Only ACTION_SHOW_EMOJI is handled; any other value returns false, and onResume then
        // shows the keyboard.
        switch (action) {
            case ACTION_SHOW_EMOJI: {
                handled = true;
                // Posted to the edit text's queue so that the panel opens after the view is
                // attached, setting panelState the same way the emoji button does.
                contentEditText.post(new Runnable() {
                    @Override
                    public void run() {
                        panelState = 2;
                        showFaceViewGroup();
                    }
                });
                break;
            }
        }
        return handled;
    }

    public static void putFromCommentFloorExtra(Context context, Intent intent) {
        boolean fromCommentFloor = false;
        // The flag is true only when the launching context is a CommentFloorActivity.
        // onReplySuccess later uses it to set isNative.
        if (context instanceof CommentFloorActivity) {
            fromCommentFloor = true;
        }

        intent.putExtra("fromCommentFloor", fromCommentFloor);
    }

    private void applySoftInputMode() {
        Intent intent = getIntent();
        // Called from onCreate before setContentView, so with ACTION_SHOW_EMOJI the keyboard stays
        // hidden when the window first appears.
        if (intent.hasExtra("action")) {
            int action = intent.getIntExtra("action", 0);
            switch (action) {
                case ACTION_SHOW_EMOJI: {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                }
            }
        }
    }

    private void hideImageTips() {
        if (imageTipsBubble != null) {
            imageTipsBubble.setVisibility(View.GONE);
        }
    }

    /**
     * 处理主动进来后需要触发的功能
     */
    private boolean handleLaunchAction() {
        boolean handled = false;
        Intent intent = getIntent();
        // The "action" extra is never removed from the intent, so every resume with
        // ACTION_SHOW_EMOJI, including a return from the image picker, reopens the emoji panel.
        if (intent.hasExtra("action")) {
            int action = intent.getIntExtra("action", 0);
            handled = handleAction(action);
        }
        return handled;
    }

    private void readIntentExtras() {
        // Resets the submit flag, then reads every extra that initView needs: type, ids and
        // detailInfo.
        draftSubmitted = false;
        draftCache = DraftCache.getInstance();
        Intent intent = getIntent();
        // 是否是从评论的浮层进行的打开
        fromCommentFloor = intent.getBooleanExtra("fromCommentFloor", false);
        // Every launcher sets "type" as a string, so a missing extra would make parseInt throw.
        type = Integer.parseInt(intent.getStringExtra("type"));
        feedId = intent.getStringExtra("feed_id");
        feedUid = intent.getStringExtra(CommentConst.ExtraKey.FEED_UID);
        fid = intent.getStringExtra("fid");
        newsId = intent.getIntExtra(CommentConst.ExtraKey.NEWS_ID, 0);
        // detailInfo stays null for any other value, and every analytics dot call is then skipped.
        if (intent.getSerializableExtra("detailInfo") instanceof DetailInfoBean) {
            detailInfo = (DetailInfoBean) intent.getSerializableExtra("detailInfo");
        }
        // A type 1 reply reads dstReplyUser but not dstReplyId, so its draft key ends in "-null".
        if (type == 1 || type == 2) {
            commentId = intent.getStringExtra("comment_id");
            curPos = intent.getIntExtra("cur_pos", 0);
            if (type == 2) {
                dstReplyId = intent.getStringExtra("dst_reply_id");
                dstReplyUser = intent.getStringExtra("dst_reply_user");
                dstReplyContent = intent.getStringExtra("dst_reply_content");
            } else {
                dstReplyUser = intent.getStringExtra("dst_reply_user");
            }
        }

        configureImagePicker();

        // The presenter receives the same imageItems list that the adapter is given later in
        // initView.
        presenter = new FeedCommentPresenter(this);
        presenter.attachView(this);
        presenter.setImageItems(imageItems);
    }

    private void initFaceFragment() {
        // A new fragment and listener are created on every call, from showFaceViewGroup.
        faceFragment = new FaceFragment();
        faceFragment.setOnEmojiClickListener(new FaceFragment.OnEmojiClickListener() {

            @Override
            public void onEmojiClickAt(int index, Emoji emoji) {

            }

            @Override
            public void onEmojiClick(Emoji emoji) {
                // The emoji's filter text is inserted at the cursor, and then the whole text is
                // re-rendered so the new token shows as an image.
                int index = contentEditText.getSelectionStart();
                Editable editable = contentEditText.getText();
                editable.insert(index, emoji.getFilter());
                FaceManager.renderEmoji(contentEditText, editable.toString(), true);
            }

            @Override
            public void onDeleteClick() {
                boolean isDeleted = false;
                int index = contentEditText.getSelectionStart();
                Editable editable = contentEditText.getText();

                // A cursor at position 0 has nothing before it to delete.
                if (index <= 0) {
                    return;
                }

                // With the cursor right after ']', the code scans back to the nearest '['. For
                // "x[ab]" with the cursor at 5, it checks "[ab]" (1..5) and deletes all four
                // characters if FaceManager knows it as an emoji.
                if (editable.charAt(index - 1) == ']') {
                    for (int i = index - 2; i >= 0; i--) {
                        if (editable.charAt(i) == '[') {
                            if (FaceManager.isEmoji(editable.subSequence(i, index).toString())) {
                                editable.delete(i, index);
                                isDeleted = true;
                            }
                            // The scan stops at the first '[' found, match or not, so an unknown
                            // token falls through to deleting only the ']'.
                            break;
                        }
                    }
                }

                if (!isDeleted) {
                    // The single-character fallback is used for plain text and for unrecognised
                    // bracket tokens.
                    editable.delete(index - 1, index);
                }
            }
        });
    }

    private void configureImagePicker() {
        // The picker is a shared singleton, so these settings apply to every later use of it;
        // multi-select mode is on but limited to one image.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setMultiMode(true);
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setSelectLimit(1);
    }

    private boolean isTouchInsideView(View view, int x, int y) {
        // A null view counts as outside, so dispatchTouchEvent would then send every touch to
        // onTouchEvent.
        if (view == null) {
            return false;
        }

        // Compares raw screen coordinates with the view's on-screen box from its measured size,
        // edges included. For example, left 0 and width 1080 accept x from 0 to 1080.
        int loc[] = new int[2];
        view.getLocationOnScreen(loc);
        int left = loc[0], top = loc[1];
        int right = view.getMeasuredWidth() + left;
        int bottom = view.getMeasuredHeight() + top;

        return y >= top && y <= bottom && x >= left && x <= right;
    }

    private void openLinkDetail() {
        // There is nothing to open until a link has been inserted or restored.
        if (TextUtils.isEmpty(linkContentId)) {
            return;
        }
        IDetailProvider provider = DYRouter.getInstance().navigation(IDetailProvider.class);
        if (provider != null) {
            provider.openVideoPage(this, linkContentId, getContentType());
        }
    }

    private void scheduleImageGuide() {
        // Waits 500 ms before the one-time image guide is checked, which is why showImageGuide
        // re-checks that the activity is alive.
        selectImageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                showImageGuide();
            }
        }, 500);
    }

    /**
     * 去除回车换行的多余的空白，只保留一个回车
     */
    public static String normalizeNewlines(String resource) {
        // Collapses two or more line breaks, with only whitespace between them, into a single
        // "\r\n". For example, "a\n \n\nb" becomes "a\r\nb", while "a\nb" is left unchanged and
        // null becomes "".
        if (resource != null) {
            Pattern newlines = Pattern.compile("(\r?\n(\\s*\r?\n)+)");
            Matcher mr = newlines.matcher(resource);
            resource = mr.replaceAll("\r\n");
        } else {
            resource = "";
        }

        return resource;
    }

    private void showFaceViewGroup() {
        MasterLog.logInfoWithTag(TAG, "showFaceViewGroup");
        // The manager is fetched lazily on the first panel open.
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        initFaceFragment();
        // The keyboard is hidden and focus kept on the box, so the cursor stays where emojis will
        // be inserted.
        hideSoftInput();
        contentEditText.requestFocus();

        // 设置fragmentContent
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // commitAllowingStateLoss lets the replace proceed even after state has been saved,
        // without the IllegalStateException a plain commit would raise.
        transaction.replace(R.id.more_groups, faceFragment).commitAllowingStateLoss();
        updateFaceFragmentState();
        selectEmojiImageView.setImageResource(R.drawable.icon_keyboard);
        // The container itself becomes visible 100 ms after the transaction is committed.
        contentEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                moreGroupsView.setVisibility(View.VISIBLE);
            }
        }, 100);
    }

    // 显示评论图片的引导条
    private void showImageGuide() {
        if (isActivityDead())
            return;

        MasterLog.d(TAG, "showImageGuide");

        // The guide shows at most once: the DYKV flag is written as soon as the bubble appears,
        // and the bubble hides itself after 5000 ms.
        DYKV kv = DYKV.open(CommentGuideConst.GUIDE_MAP_ID);
        boolean supportImageGuide = kv.getBoolean(CommentGuideConst.GUIDE_SUPPORT_IMAGE, false);
        if (!supportImageGuide) {
            MasterLog.d(TAG, "start showImageGuide");

            imageTipsBubble.setVisibility(View.VISIBLE);

            kv.putBoolean(CommentGuideConst.GUIDE_SUPPORT_IMAGE, true);

            selectImageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideImageTips();
                }
            }, 5000);
        }
    }

    private void initListener() {
        // Must run after initView, because it uses the views and the adapter assigned there.
        submitTextView.setOnClickListener(this);
        selectImageView.setOnClickListener(this);
        selectEmojiImageView.setOnClickListener(this);

        contentEditText.addTextChangedListener(textWatcher);
        contentEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Showing the keyboard on finger-up also closes the emoji panel. Returning false
                // lets the EditText still handle the touch, for example to place the cursor.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showSoftInput();
                }
                return false;
            }
        });

        adapter.setClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder viewHolder, Object item, int position) {
                // isFastClick debounces repeated taps so the preview screen is not opened twice.
                if (isFastClick()) {
                    return;
                }

                // The preview screen gets the whole list and the tapped index, and returns an
                // edited list under REQUEST_PREVIEW_IMAGE.
                Intent intent = new Intent(CommentPublisherActivity.this, ImagePickerPreviewDelActivity.class);
                intent.putExtra("extra_image_items", imageItems);
                intent.putExtra("selected_image_position", position);
                startActivityForResult(intent, REQUEST_PREVIEW_IMAGE);
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder viewHolder, Object item, int position) {
                return false;
            }
        });
        adapter.setChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(MultiTypeAdapter adapter, View childView, int position) {
                if (childView.getId() == R.id.iv_post_photo_item_del) {
                    // Removes by adapter position, which lines up with imageItems because the
                    // adapter shows that same list.
                    imageItems.remove(position);
                    CommentPublisherActivity.this.adapter.notifyDataSetChanged();
                    if (imageItems.isEmpty()) {
                        imageRecyclerView.setVisibility(View.GONE);
                    }
                    updateSubmitState();
                }
            }

            @Override
            public boolean onItemChildLongClick(MultiTypeAdapter adapter, View childView, int position) {
                return false;
            }
        });
    }

    private void initView() {
        constraintLayout = findViewById(R.id.post_answer_crl_layout);
        submitTextView = (TextView) findViewById(R.id.post_answer_tv_submit);
        selectImageView = (ImageView) findViewById(R.id.comment_icon_select_image);
        anonymousCheckBox = (CheckBox) findViewById(R.id.comment_check_box);
        imageTipsBubble = (BubbleLayout) findViewById(R.id.comment_image_tips_bubble_layout);
        numberHintTextView = (TextView) findViewById(R.id.post_answer_tv_numberhint);
        contentEditText = (SpannableEditText) findViewById(R.id.post_answer_et_content);
        imageRecyclerView = (RecyclerView) findViewById(R.id.post_img_rv);
        selectEmojiImageView = (ImageView) findViewById(R.id.comment_icon_select_emoji);
        moreGroupsView = findViewById(R.id.more_groups);
        linkTextView = findViewById(R.id.comment_link_text);
        linkWrapView = findViewById(R.id.comment_link_wrap);

        // The link view's padding uses 69 dp. For example, on a 1080 px screen where 69 dp is 207
        // px, the title may be at most 873 px wide.
        int padding = ScreenUtil.dpToPx(69);
        int maxWidth = DYWindowUtils.getScreenWidth() - padding;//link view内边距消耗的空间
        linkTextView.setMaxWidth(maxWidth);

        // 评论图片 RecyclerView setting
        adapter = new MultiTypeAdapter();
        adapter.setItems(imageItems);
        adapter.register(ImageItem.class, new PhotoItem());
        imageRecyclerView.setAdapter(adapter);
        imageRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // This decoration only calls the default, so items get no extra offset.
        imageRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }
        });

        /*恢复缓存数据*/
        draftKey = new StringBuilder().append(feedId).append("-").append(commentId).append("-").append(dstReplyId).toString();
        String draft = draftCache.getDraft(draftKey);
        MasterLog.d(TAG, "darft is : " + draft);
        CommentDraftBean commentDraftBean = new CommentDraftBean();
        // A parse failure or a null result falls back to an empty bean, so the code below can
        // always read from it.
        try {
            commentDraftBean = JSON.parseObject(draft, CommentDraftBean.class);
        } catch (Exception e) {
            MasterLog.logErrorWithTag(TAG, "catch exception : " + e.getMessage());
        }

        if (commentDraftBean == null) {
            commentDraftBean = new CommentDraftBean();
        }
        contentEditText.requestFocus();
        // Only new comments can attach an image; replies hide the picker button.
        if (type == 0) {
            selectImageView.setVisibility(View.VISIBLE);
            scheduleImageGuide();
        } else {
            selectImageView.setVisibility(View.GONE);
        }
        // Replies restore only the draft text. The hint names the target user and the IME action
        // becomes send.
        if (type == 1 || type == 2) {
            if (!TextUtils.isEmpty(dstReplyUser)) {
                contentEditText.setImeOptions(EditorInfo.IME_ACTION_SEND);
                contentEditText.setHint(String.format("回复%s:", dstReplyUser));
            }
            contentEditText.setContent(commentDraftBean.content);
        } else {
            // Comments restore text and images only when a draft string exists, and the list shows
            // only if the restored images are not empty.
            if (!TextUtils.isEmpty(draft) && commentDraftBean != null) {
                contentEditText.setContent(commentDraftBean.content);
                List<ImageItem> img = commentDraftBean.img;
                if (img != null && !img.isEmpty()) {
                    imageItems.addAll(commentDraftBean.img);
                    adapter.notifyDataSetChanged();
                    if (adapter.getItemCount() == 0) {
                        imageRecyclerView.setVisibility(View.GONE);
                    } else {
                        imageRecyclerView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        LinkInfoBean draftedLinkInfo = commentDraftBean.linkInfo;
        // A link is restored only when both its id and its title are non-empty; the draft's bean
        // then becomes the live linkInfo.
        if (draftedLinkInfo != null && !TextUtils.isEmpty(draftedLinkInfo.getContentId()) && !TextUtils.isEmpty(draftedLinkInfo.getContentTitle())) {
            linkWrapView.setVisibility(View.VISIBLE);
            linkTextView.setText(commentDraftBean.linkInfo.getContentTitle());
            linkContentId = commentDraftBean.linkInfo.getContentId();
            linkInfo = commentDraftBean.linkInfo;
            linkTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLinkDetail();
                }
            });
        }
        // Recomputed after the restore so the counter and button match the restored text.
        updateSubmitState();
        // The stored preference is applied before the listener is attached, so this initial
        // setChecked neither saves it again nor sends a dot.
        anonymousCheckBox.setChecked(AnonymousUtils.isAnonymous());
        anonymousCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AnonymousUtils.setAnonymous(isChecked);
                if (detailInfo != null && detailInfo.universityInfo != null) {
                    CommentDots.dotAnonymousSwitch(isChecked ? "1" : "0", detailInfo.nid, detailInfo.contentId, detailInfo.universityInfo.yid, detailInfo.recDotType);
                }
            }
        });
    }

    private void showSoftInput() {
        MasterLog.logInfoWithTag(TAG, "showSoftInput");
        // Resets panelState to 0, so the next tap on the emoji button reopens the emoji panel.
        panelState = 0;
        DYKeyboardUtils.showKeyboard(contentEditText);
        moreGroupsView.setVisibility(View.GONE);
        selectEmojiImageView.setImageResource(R.drawable.icon_emoji);
    }

    public void updateSubmitState() {
        int remain = 0;
        int length = contentEditText.getText().toString().trim().length();
        if (length > 0) {
            hideImageTips();
        }

        // Submitting is allowed only with 1 to maxLength trimmed characters, and the counter shows
        // the room left.
        boolean doEnabled = (length > 0) && (length <= maxLength);

        // 更新色彩
        submitTextView.setEnabled(doEnabled);

        remain = maxLength - length;
        // For example, 260 characters show "-10" and 400 characters show "-99+"; the hint is
        // disabled whenever the count is negative.
        if (remain < -99) {
            numberHintTextView.setText("-99+");
        } else {
            numberHintTextView.setText(String.valueOf(remain));
        }

        numberHintTextView.setEnabled(remain >= 0);
        updateFaceFragmentState();
    }

    @Override
    public void setPublishEnabled(boolean enabled) {
        // true posts according to type; false only shows a retry toast.
        if (enabled) {
            if (type == 1 || type == 2) { // 回复、回复回复
                submitReply();
            } else { // 提交新的评论
                submitComment();
            }
        } else {
            ToastUtils.showToast(R.string.yuba_post_upload_failed_please_try_again);
        }
    }

    @Override
    public void showProgress(double progress) {
    }

    @Override
    public void onReplySuccess(CommentReplyItemBean commentReplyData) {
        // Read by onDestroy, which then clears the draft instead of saving it.
        published = true;
        MasterLog.d(TAG, "comment successful");
        ToastUtils.showHintToast(R.string.yuba_dynamic_publish_succeed);

        // Marked native unless the sheet was opened from CommentFloorActivity.
        commentReplyData.isNative = !fromCommentFloor;

        // The result goes to a CommentViewModel scoped to CommentStoreOwner.INSTANCE, where other
        // screens can read it. Unlike a comment success, a reply success does not set a result.
        new ViewModelProvider(CommentStoreOwner.INSTANCE).get(CommentViewModel.class)
                .getReplyResultLiveData().setValue(new ReplyResultBean(feedId, curPos, commentReplyData));
        // The analytics dot reports success ("1") for a reply ("2") with the new comment id. It is
        // sent only when detailInfo and its universityInfo exist.
        if (detailInfo != null && detailInfo.universityInfo != null) {
            CommentDots.clickCommentSend("1", "2", commentReplyData.commentId, detailInfo.nid, detailInfo.contentId, detailInfo.universityInfo.yid, detailInfo.recDotType);
        }

    }

    @Override
    public void onReplyError(int error, String msg, String errorTips) {
        // The server message wins, with a generic failure string as the fallback; the dot sends
        // errorTips in place of an id.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showTextToast(msg);
        } else {
            ToastUtils.showToast(R.string.yuba_dynamic_publish_fail);
        }
        if (detailInfo != null && detailInfo.universityInfo != null) {
            CommentDots.clickCommentSend("0", "2", errorTips, detailInfo.nid, detailInfo.contentId, detailInfo.universityInfo.yid, detailInfo.recDotType);
        }
    }

    @Override
    public void onPublishSuccess(CommentItemBean result) {
        // The result must be a CommentItemBean, or the cast in the generic PublishView bridge
        // throws ClassCastException.
        handleCommentSuccess(result);
    }

    @Override
    public void onPublishError(int error, String msg, String errorTips) {
        // Same handling as onReplyError, but the dot is tagged "1" for a top-level comment.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showTextToast(msg);
        } else {
            ToastUtils.showToast(R.string.yuba_dynamic_publish_fail);
        }
        if (detailInfo != null && detailInfo.universityInfo != null) {
            CommentDots.clickCommentSend("0", "1", errorTips, detailInfo.nid, detailInfo.contentId, detailInfo.universityInfo.yid, detailInfo.recDotType);
        }

    }


    public void handleCommentSuccess(CommentItemBean item) {
        // Sets the flag onDestroy checks, then publishes a CommentResultBean for other screens to
        // read from the shared ViewModel.
        published = true;
        ToastUtils.showHintToast(R.string.yb_publish_success);

        new ViewModelProvider(CommentStoreOwner.INSTANCE).get(CommentViewModel.class)
                .getCommentResultLiveData().setValue(new CommentResultBean(feedId, item));

        setResult(RESULT_OK);
        if (detailInfo != null && detailInfo.universityInfo != null) {
            CommentDots.clickCommentSend("1", "1", item.commentId, detailInfo.nid, detailInfo.contentId, detailInfo.universityInfo.yid, detailInfo.recDotType);
        }
    }

    @Override
    public boolean isAnimationEnabled() {
        return false;
    }

    public void deleteLink(View view) {
        // Clears the link fields on the shared linkInfo object in place, so a draft saved in
        // onDestroy stores an empty link.
        linkContentId = "";
        linkTextView.setText("");
        linkInfo.setContentTitle("");
        linkInfo.setContentId("");
        linkWrapView.setVisibility(View.GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches outside the sheet bypass the child views and go straight to onTouchEvent;
        // touches inside are dispatched normally.
        int rawX = (int) ev.getRawX(), rawY = (int) ev.getRawY();
        if (!isTouchInsideView(constraintLayout, rawX, rawY)) {
            return onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX(), rawY = (int) event.getRawY();
        if (!isTouchInsideView(constraintLayout, rawX, rawY)) {
            // Lifting a finger outside the sheet closes it, and onDestroy then keeps the unsent
            // text as a draft.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                finish();
                return true;
            }
        }
        return false;
    }

    public void insertLink(View view) {

        Map<String, Object> params = new HashMap<>();
        // The current feed id goes to the page, which returns a map whose "contentId" and
        // "linkInfo" entries become the link id and title.
        params.put("currentContentId", feedId);
        FlutterPageManager.openPageForResult(this, "/UGC/innerChain",
                params, new FlutterPageManager.Callback() {
                    @Override
                    public void callback(HashMap result) {
                        // A result without "contentId" leaves any existing link unchanged.
                        if (result != null && result.containsKey("contentId")) {
                            linkContentId = String.valueOf(result.get("contentId"));
                            String linkTitle = String.valueOf(result.get("linkInfo"));
                            linkInfo.setContentId(linkContentId);
                            linkInfo.setContentTitle(linkTitle);
                            linkTextView.setText(linkTitle);
                            linkWrapView.setVisibility(View.VISIBLE);
                            linkTextView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openLinkDetail();
                                }
                            });
                        }
                    }
                });
    }

    public void hideSoftInput() {
        MasterLog.logInfoWithTag(TAG, "hideSoftInput");
        // Also hides the emoji container but leaves panelState as it was.
        DYKeyboardUtils.hideKeyboard(contentEditText);
        moreGroupsView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MasterLog.d(TAG, "requestCode : " + requestCode + " | resultCode : " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);

        // Picked images replace the whole list, because the picker returns the full selection and
        // is limited to one.
        if (requestCode == REQUEST_PICK_IMAGE) {
            // Only result code 2004 from the picker carries images; any other code keeps the list.
            if (resultCode == 2004) {
                if (null != data) {
                    ArrayList<ImageItem> dataList = (ArrayList<ImageItem>) data
                            .getSerializableExtra("extra_result_items");
                    if (dataList == null) {
                        return;
                    }
                    imageItems.clear();
                    imageItems.addAll(dataList);
                    adapter.notifyDataSetChanged();
                    imageRecyclerView.setVisibility(View.VISIBLE);
                    updateSubmitState();
                }
            }
        } else if (requestCode == REQUEST_PREVIEW_IMAGE) {
            // Result code 2005 carries the list after preview, possibly shortened; the list is
            // hidden once it becomes empty.
            if (resultCode == 2005) {
                if (null != data) {

                    ArrayList<ImageItem> dataList = (ArrayList<ImageItem>) data
                            .getSerializableExtra("extra_image_items");
                    if (dataList != null) {
                        imageItems.clear();
                        imageItems.addAll(dataList);
                        adapter.notifyDataSetChanged();
                        if (imageItems.isEmpty()) {
                            imageRecyclerView.setVisibility(View.GONE);
                        } else if (imageRecyclerView.getVisibility() != View.VISIBLE) {
                            imageRecyclerView.setVisibility(View.VISIBLE);
                        }
                        updateSubmitState();
                    }
                }

            }
        } else if (requestCode == REQUEST_AT_USER) {
            // Result code 2008 inserts the returned nickname as a mention at the cursor.
            if (resultCode == 2008 && data != null) {
                String userName = data.getStringExtra("nickname");
                if (!TextUtils.isEmpty(userName)) {
                    contentEditText.insertMention(userName, false);
                }
            }
        }
        // Runs after every result, including ignored ones, so the counter always reflects the
        // current text.
        updateSubmitState();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.post_answer_tv_submit) {
            // The checks run in order: login, network, debounce, content, length, nickname. Each
            // failure stops the submit, so nothing is uploaded until all pass.
            if (!UserInfoManager.getInstance().isLoggedIn()) {
                IModuleUserCenterProvider userCenterProvider = DYRouter.getInstance().navigation(IModuleUserCenterProvider.class);
                if (userCenterProvider != null) {
                    userCenterProvider.openSettings(this);
                }
                return;
            }
            if (!isNetworkAvailable()) {
                ToastUtils.showToast(R.string.yuba_no_connect_retry_after);
                return;
            }

            if (UIUtils.isFastClick()) {
                return;
            }
            String content = contentEditText.getText().toString();
            int imageCount = imageItems.size();
            // Blank text is accepted only when at least one image is attached.
            if (TextUtils.isEmpty(content.replaceAll("\n", "").trim()) && (imageCount == 0)) {
                ToastUtils.showToast(R.string.yuba_comment_write_something);
                return;
            }
            // The untrimmed length is used here, so trailing spaces count. For example, 248
            // letters and 3 spaces are rejected.
            if (content.length() > maxLength) {
                ToastUtils.showTextToast(String.format(getString(R.string.yb_content_limit_hint), maxLength));
                return;
            }
            if (TextUtils.isEmpty(UserInfoManager.getInstance().getNickname())) {
                IModuleUserCenterProvider userCenterProvider = DYRouter.getInstance().navigation(IModuleUserCenterProvider.class);
                if (userCenterProvider != null) {
                    userCenterProvider.openProfile(this);
                }
                return;
            }
            // Before calling startUpload, the screen has already set RESULT_OK, cleared this screen's
            // draft and finished. The caller's push registration therefore runs on submit, not on server
            // success.
            presenter.startUpload();
            ToastUtils.showHintToast(R.string.yuba_dynamic_publish_ing);
            // Stops onDestroy from writing the text back under draftKey.
            draftSubmitted = true;
            draftCache.putDraft(draftKey, "");
            setResult(RESULT_OK);
            finish();
        } else if (id == R.id.post_answer_et_content) {
            // 输入框点击不做处理
        } else if (id == R.id.comment_icon_select_image) {
            hideImageTips();
            // Reapplies the same singleton settings as configureImagePicker just before the picker
            // opens.
            ImagePicker imagePicker = ImagePicker.getInstance();
            imagePicker.setMultiMode(true);
            imagePicker.setShowCamera(true);
            imagePicker.setCrop(false);
            imagePicker.setSelectLimit(1);
            Intent intentImage = new Intent(this, ImagePickerActivity.class);
            startActivityForResult(intentImage, REQUEST_PICK_IMAGE);
            overridePendingTransition(R.anim.popup_bottom_in, 0);
        } else if (id == R.id.comment_icon_select_emoji) {
            // A second tap while the emoji panel is showing switches back to the keyboard.
            if (panelState == 2) {
                showSoftInput();
            } else {
                panelState = 2;
                showFaceViewGroup();
            }
        }
    }

    /**
     * Set only by the two success callbacks; onDestroy reads it to decide whether to drop the
     * draft.
     */
    public boolean published;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window is made a full-width, content-height sheet pinned to the bottom, and the
        // decor padding is removed so it reaches the screen edges.
        Window window = getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams lpWindow = window.getAttributes();
            if (lpWindow != null) {
                lpWindow.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lpWindow.width = WindowManager.LayoutParams.MATCH_PARENT;
                lpWindow.gravity = Gravity.BOTTOM;
                window.setAttributes(lpWindow);
            }
        }

        // Must come before setContentView so the soft-input mode applies from the first layout.
        // readIntentExtras must come before initView, and initView before initListener.
        applySoftInputMode();
        setContentView(R.layout.comment_activity_comment_publish);

        readIntentExtras();
        initView();
        initListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard and emoji container are hidden whenever the sheet loses the foreground.
        hideSoftInput();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unless a launch action opened the emoji panel, the keyboard is shown 100 ms after every
        // resume.
        if (!handleLaunchAction()) {
            if (contentEditText != null) {
                contentEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showSoftInput();
                    }
                }, 100);
            }
        }
    }

    /*
     * 保存草稿：
     * 1. 如果已经发出评论、回复，不进行缓存
     * 2. 如果已经提交发布，不进行缓存
     * 3. 评论内容为空，但是已经提交了图片信息，这时需要保存草稿
     * */
    @Override
    public void onDestroy() {

        // Draft rules: a submitted post saves nothing, because the submit path already cleared the
        // draft under draftKey. A published reply or comment, or an empty box with no images, clears that draft.
        // Anything else is saved as JSON under draftKey, so a comment with images but no text
        // still keeps a draft.
        CommentDraftBean commentDraftBean = new CommentDraftBean();
        // Skipped entirely after submit, because the submit path has already stored "" under
        // draftKey.
        if (!draftSubmitted) {
            if (published || (contentEditText.length() <= 0 && imageItems.isEmpty())) {
                draftCache.putDraft(draftKey, "");
            } else {
                String content = contentEditText.getText().toString();
                ArrayList<ImageItem> images = imageItems;

                commentDraftBean.content = content;
                commentDraftBean.img = images;
                commentDraftBean.linkInfo = linkInfo;
                String json = JSON.toJSONString(commentDraftBean);
                draftCache.putDraft(draftKey, json);
            }
        }

        // The callback gets the current text only when the save branch above filled
        // commentDraftBean with non-empty content. After submit, publish or an empty box it gets
        // "", and it is then cleared so it fires at most once.
        if (CommentManager.publisherCallBack != null) {
            String draft = !TextUtils.isEmpty(commentDraftBean.content)
                    ? contentEditText.getText().toString() : "";
            CommentManager.publisherCallBack.onPublish(draft);
            CommentManager.publisherCallBack = null;
        }

        // Temporary bitmaps and files are released and the presenter is detached before the base
        // class tears down.
        ImageUtil.recycleBitmaps();
        ImageUtil.clearTempFiles(this);
        presenter.detachView();
        super.onDestroy();
    }

}
