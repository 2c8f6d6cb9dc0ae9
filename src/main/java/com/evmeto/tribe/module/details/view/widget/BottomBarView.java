/*
 * Builds the detail page's bottom bar from an inflated layout: a like toggle, a collect icon, a
 * comment entry text and a comment count that carries a numeric badge. The bar is hidden at first,
 * and its owner feeds it state through updateLikeState, setCollected, updateCommentEdit and
 * setDetailInfoBean. A like tap sends the opposite status for targetId to LikeManager. When detail
 * info with university info is set, the tap is also reported through DetailDots. If the context is
 * an AppCompatActivity, the bar observes the activity-scoped CommentNumRefreshVM and redraws the
 * badge on each new count.
 */
package com.evmeto.tribe.module.details.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.tribe.module.details.api.DetailInfoBean;
import com.evmeto.tribe.module.details.dot.DetailDots;
import com.evmeto.tribe.module.details.view.viewmodel.CommentNumRefreshVM;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.badge.BadgeUtils;
import com.dranorex.api.group.manager.LikeManager;
import com.dranorex.module.group.R;

import java.util.Objects;

public class BottomBarView extends ConstraintLayout {
    public static PatchRedirect patchRedirect;
    public static String TAG = BottomBarView.class.getSimpleName();

    /**
     * Holds the tag last passed to updateLikeState; a tap does something only for "0" or "1", so
     * the empty default ignores taps until state is set.
     */
    public String likeStatus = ""; // 0 未点赞 1 已点赞

    /**
     * Content id sent to LikeManager on a tap; it is set together with likeStatus in
     * updateLikeState.
     */
    public String targetId = "";

    /**
     * Supplies the ids for click reporting; while it is null, taps still change the like status
     * but nothing is reported.
     */
    public DetailInfoBean detailInfo;

    public ImageView likeImage;
    public TextView commentCount;
    public FrameLayout commentWrap;
    public TextView commentEdit;
    public ImageView collectIcon;

    /**
     * Mirrors the last value given to setCollected; the icon itself is switched in that method.
     */
    public boolean collected;

    /**
     * The layout listener now re-attaching commentBadge, kept so the next updateCommentBadge call
     * can remove it along with the badge.
     */
    private View.OnLayoutChangeListener commentBadgeListener;
    private BadgeDrawable commentBadge;

    public void updateCommentEdit(String string) {
        if (PatchProxy.proxy(new Object[]{string}, this, patchRedirect, false, 5099, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }

        // Null or empty text shows the grey placeholder; any other text is shown in near-black.
        if (TextUtils.isEmpty(string)) {
            commentEdit.setText("写评论...");
            commentEdit.setTextColor(Color.parseColor("#CCCCCC"));
        } else {
            commentEdit.setText(string);
            commentEdit.setTextColor(Color.parseColor("#121212"));
        }
    }

    public int getInflateLayout() {
        return R.layout.detail_bottom_input_bar_new;
    }

    public void setDetailInfoBean(DetailInfoBean bean) {
        this.detailInfo = bean;
    }

    public BottomBarView(Context context) {
        super(context);
        initViews(context);
    }

    public BottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BottomBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void initViews(Context context) {

        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 5097, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }

        // The bar stays hidden until something outside this class makes it visible.
        setVisibility(GONE);

        LayoutInflater.from(context).inflate(getInflateLayout(), this);
        likeImage = findViewById(R.id.like_image);
        collectIcon = findViewById(R.id.collect_icon);
        commentWrap = findViewById(R.id.detail_comment_wrap);
        commentCount = findViewById(R.id.detail_comment);
        commentEdit = findViewById(R.id.detail_bottom_comment_edit);
        // The tap changes neither the icon nor likeStatus; only a later updateLikeState does, so
        // repeated taps before then send the same request again.
        likeImage.setOnClickListener(new OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {

                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 4146, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }

                if (likeStatus.equals("0")) {
                    LikeManager.INSTANCE.changeLikeStatus("1", targetId);

                    if (detailInfo != null && detailInfo.universityInfo != null) {
                        DetailDots.reportClickLike("1", "end", detailInfo.nid, detailInfo.contentId, detailInfo.universityInfo.yid, detailInfo.recDotType);
                    }

                } else if (likeStatus.equals("1")) {
                    LikeManager.INSTANCE.changeLikeStatus("0", targetId);

                    if (detailInfo != null && detailInfo.universityInfo != null) {
                        DetailDots.reportClickLike("0", "end", detailInfo.nid, detailInfo.contentId, detailInfo.universityInfo.yid, detailInfo.recDotType);
                    }

                }
            }
        });

        // Other context types, such as a wrapped context, never receive comment count updates.
        if (context instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) context;
            // Obtained from the activity's provider, so the bar shares this instance with any
            // other code that asks the same activity for it.
            CommentNumRefreshVM commentAddVM = new ViewModelProvider(activity).get(CommentNumRefreshVM.class);
            commentAddVM.getRefresh().observe(activity, new Observer() {
                public static PatchRedirect patchRedirect;

                public void onCommentCountChanged(Long count) {

                    if (PatchProxy.proxy(new Object[]{count}, this, patchRedirect, false, 4750, new Class[]{Long.class}, Void.TYPE).isSupport) {
                        return;
                    }

                    updateCommentBadge(count);
                }

                @Override
                public void onChanged(Object o) {

                    if (PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, 4751, new Class[]{Object.class}, Void.TYPE).isSupport) {
                        return;
                    }

                    // Each posted value is cast to Long and unboxed into updateCommentBadge's long
                    // parameter, so posts must be non-null Long values.
                    onCommentCountChanged((Long) o);
                }
            });
        }
    }

    public void updateLikeState(String contentId, String likeTag, String likeList) {

        if (PatchProxy.proxy(new Object[]{contentId, likeTag, likeList}, this, patchRedirect, false, 5098, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }

        // Both fields feed the next like tap; the liked icon shows only for "1", and any other tag
        // shows the unliked one.
        likeStatus = likeTag;
        targetId = contentId;
        if (likeTag.equals("1")) {
            likeImage.setImageResource(R.drawable.icon_cool_pre);
        } else {
            likeImage.setImageResource(R.drawable.icon_cool_nor);
        }
    }

    public void setCollected(boolean isCollected) {

        if (PatchProxy.proxy(new Object[]{isCollected ? (byte) 1 : (byte) 0}, this, patchRedirect, false, 5101, new Class[]{boolean.class}, Void.TYPE).isSupport) {
            return;
        }

        collected = isCollected;
        collectIcon.setImageResource(isCollected ? R.drawable.icon_collect_pre : R.drawable.detail_icon_collect);
    }

    public void updateCommentBadge(long count) {

        if (PatchProxy.proxy(new Object[]{count}, this, patchRedirect, false, 5100, new Class[]{Long.TYPE}, Void.TYPE).isSupport) {
            return;
        }

        // Removes the earlier listener and detaches the earlier badge before a new one is made, so
        // later layouts never attach two badges.
        if (commentBadgeListener != null) {
            commentWrap.removeOnLayoutChangeListener(commentBadgeListener);
            commentBadgeListener = null;
            BadgeUtils.detachBadgeDrawable(commentBadge, commentCount, commentWrap);
        }
        if (count > 0) {
            final BadgeDrawable badge = BadgeDrawable.create(Objects.requireNonNull(getContext()));
            badge.setBadgeGravity(BadgeDrawable.TOP_END);
            // Counts of 100 or more are set as 100. With a three-character limit the badge shows
            // "99+" for those counts, while 42 shows as "42".
            badge.setNumber(count >= 100 ? 100 : (int) count);
            badge.setMaxCharacterCount(3);
            badge.setBackgroundColor(Color.parseColor("#F52153"));
            badge.setHorizontalOffset(DYDensityUtils.dip2px(4.0F));
            badge.setVerticalOffset(DYDensityUtils.dip2px(3.0F));
            // The badge is also installed as the wrapper's foreground; a zero or negative count
            // clears it in the else branch.
            commentWrap.setForeground(badge);
            commentBadge = badge;

            // The badge is attached to commentCount on each layout of commentWrap, since the
            // anchor's bounds come from layout. Each call replaces the previous listener.
            commentBadgeListener = new View.OnLayoutChangeListener() {
                public static PatchRedirect patchRedirect;

                @SuppressLint("RestrictedApi")
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                    if (PatchProxy.proxy(new Object[]{v, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom), new Integer(oldLeft), new Integer(oldTop), new Integer(oldRight), new Integer(oldBottom)}, this,
                            patchRedirect, false, 4298, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE,
                                    Integer.TYPE}, Void.TYPE).isSupport) {
                        return;
                    }

                    // Re-attaching on every layout of commentWrap recomputes the badge bounds from
                    // commentCount's new position inside it.
                    BadgeUtils.attachBadgeDrawable(badge, commentCount, commentWrap);
                }
            };
            commentWrap.addOnLayoutChangeListener(commentBadgeListener);
        } else {
            // A zero or negative count leaves no badge, and the old listener has already been
            // removed above.
            commentWrap.setForeground(null);
        }
    }
}
