/*
 * Renders the reply section under one comment. Each bind discards the previous child layout,
 * inflates a fresh reply layout, builds a new reply adapter and fills it from the comment's reply
 * list. bindData must run first because it stores dynamicId, blogId and sortType before initViews
 * reads them into the adapter, and bindReplies relies on the views and adapter that initViews has
 * just created. A more-replies row appears when the comment's total reply count differs from the
 * list size, and clicking it opens the floor screen with ids read from this view at click time.
 */
package com.evmeto.comment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.comment.R;
import com.evmeto.comment.adapter.DynamicCommentReplyAdapter;
import com.evmeto.comment.model.CommentItemBean;
import com.evmeto.comment.model.CommentReplyItemBean;
import com.evmeto.comment.views.CommentFloorActivity;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.tribe.module.details.api.DetailInfoBean;

import java.util.List;

/**
 * @Description:动态评论回复主view
 */
public class DynamicCommentReplyView extends LinearLayout {


    /**
     * Methods that open with a PatchProxy check return at once, skipping their own body, when the
     * proxy result's isSupport is true.
     */
    public static PatchRedirect patchRedirect;

    public String dynamicId;
    /**
     * Holds the topReply argument of bindData and is passed to the floor screen as the blog id.
     */
    public String blogId;
    /**
     * Starts as "0", but bindData overwrites it with whatever sort type the caller passes; it then
     * goes both to the new adapter and to the floor screen.
     */
    public String sortType = "0";

    //动态全量入参结构体。
    public DetailInfoBean detailInfo;

    /**
     * These view references point into the layout inflated by the latest initViews call and are
     * replaced on every bind.
     */
    public LinearLayout replyLayout;
    public RecyclerView recyclerView;
    public LinearLayout moreLayout;
    public TextView moreNumText;

    /**
     * Recreated on every bind, so it captures dynamicId, sortType and detailInfo as they are at
     * that moment.
     */
    public DynamicCommentReplyAdapter adapter;

    public DynamicCommentReplyView(Context context) {
        super(context);
    }

    public DynamicCommentReplyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicCommentReplyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 绑定回复数据
     *
     * @param itemBean
     */
    public void bindData(final CommentItemBean itemBean, String dynamicId, long surplusMore, int itemPos, String topReply, String sortType) {
        if (PatchProxy.proxy(new Object[]{itemBean, dynamicId, new Long(surplusMore), new Integer(itemPos), topReply, sortType}, this, patchRedirect, false, 6719, new Class[]{CommentItemBean.class, String.class, Long.TYPE, Integer.TYPE, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Stored before clearViews and initViews because initViews passes dynamicId and sortType
        // into the new adapter; running them in the other order would hand the adapter the
        // previous bind's values.
        this.dynamicId = dynamicId;
        this.blogId = topReply;
        this.sortType = sortType;


        // Clearing first keeps a recycled view from stacking one inflated layout per bind.
        clearViews();
        initViews();
        bindReplies(itemBean, surplusMore, itemPos, topReply);
    }


    /**
     * 绑定回复评论
     *
     * @param itemBean
     */
    private void bindReplies(final CommentItemBean itemBean, long surplusMore, int itemPos, String blogId) {
        if (PatchProxy.proxy(new Object[]{itemBean, new Long(surplusMore), new Integer(itemPos), blogId}, this, patchRedirect, false, 6722, new Class[]{CommentItemBean.class, Long.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupport) {
            return;
        }
        List<CommentReplyItemBean> replyList = itemBean.replyList;
        // replies is the comment's total reply count held as a string; a null or non-numeric value
        // makes parseInt throw NumberFormatException.
        int replies = Integer.parseInt(itemBean.replies);
        // Hide the whole section when there is no list or the total is zero or less; a non-null
        // empty list with a positive total still shows the section but hides the list itself.
        if (replyList == null || replies <= 0) {
            replyLayout.setVisibility(View.GONE);
        } else {
            replyLayout.setVisibility(View.VISIBLE);
            //设置回复
            if (replyList.size() == 0) {
                recyclerView.setVisibility(View.GONE);
            }
            //如果是评论总回复等于回复列表，就隐藏全部回复按钮
            if (replies == replyList.size()) {
                moreLayout.setVisibility(View.GONE);
            } else {
                moreNumText.setText("全部" + surplusMore + "条回复 >");
                moreLayout.setVisibility(View.VISIBLE);
                adapter.setExpanded(true);
            }

            // The listener reads the ids through the static getters at click time, so a later
            // bindData on this view changes what a click sends; itemBean is captured once per
            // bind.
            moreLayout.setOnClickListener(new OnClickListener() {

                public static PatchRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 6819, new Class[]{View.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    CommentFloorActivity.launch(getContext(), itemBean.commentId, getDynamicId(DynamicCommentReplyView.this), getBlogId(DynamicCommentReplyView.this), getSortType(DynamicCommentReplyView.this), detailInfo);
                }

            });

            if (adapter != null) {
                adapter.setData(replyList, itemPos, itemBean, blogId);
            }
        }
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6720, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Inflated with no parent, so addView below gives it this LinearLayout's default layout
        // params rather than those of the XML root.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.comment_view_comment_reply, null);
        replyLayout = (LinearLayout) view.findViewById(R.id.ll_dynamic_detail_comment_reply);

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_dynamic_comment_reply);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        recyclerView.setLayoutParams(lp);
        recyclerView.setFocusable(false);
        // scrollEnabled starts true and is not changed here, so this manager scrolls like a plain
        // vertical LinearLayoutManager.
        LinearLayoutManager manager = new NoScrollLinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new DynamicCommentReplyAdapter(getContext(), dynamicId, false, sortType, detailInfo);
        recyclerView.setAdapter(adapter);

        moreLayout = (LinearLayout) view.findViewById(R.id.ll_more_comment_reply);
        moreNumText = (TextView) view.findViewById(R.id.tv_more_more_reply_num);
        addView(view);
    }


    /**
     * 清理
     */
    private void clearViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6721, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (getChildCount() > 0) {
            removeAllViews();
        }
    }

    /**
     * Static accessors the click listener uses to read the current field values of the given view.
     */
    public static String getDynamicId(DynamicCommentReplyView replyView) {
        return replyView.dynamicId;
    }

    public static String getBlogId(DynamicCommentReplyView replyView) {
        return replyView.blogId;
    }

    public static String getSortType(DynamicCommentReplyView replyView) {
        return replyView.sortType;
    }


}
