/*
 * Edits the post title, which can begin with a block-style category label, and shows a live
 * character counter; a length filter caps the input at 80 characters. A TextWatcher removes text
 * typed in front of the label and reports the label's removal to GroupCategoryManager, and
 * getTitle returns only the text after the label. initView registers this view with the
 * GroupCategoryManager singleton to receive category changes, and only onDestroy unregisters it,
 * so the owner has to call onDestroy to end the registration.
 */
package com.evmeto.tribe.module.publish.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.manager.GroupCategoryManager;
import com.evmeto.tribe.module.publish.model.GroupCategoryBean;
import com.evmeto.tribe.module.publish.utils.BlockStyleUtils;
import com.evmeto.tribe.module.publish.view.mvp.RichContentTitleContract;

import java.util.Locale;

/**
 * 富文本标题视图
 */
public class RichContentTitleView extends ConstraintLayout implements RichContentTitleContract.IView,
        GroupCategoryManager.GroupCategoryChangeListener {
    public static PatchRedirect patchRedirect;

    public RichContentTitleContract.IPresenter presenter;
    public EditText titleEdit;
    public TextView limitText;
    public boolean hasBlockStyle;// 输入内容头部，是否有blockStyle
    public boolean pendingDelete;// 头部新输入的内容，待删除
    /**
     * The last category reported by GroupCategoryManager. It is stored but not read in this class.
     */
    public GroupCategoryBean category;
    /**
     * The label text is captured before each change, so it is still known after the change has
     * removed the label.
     */
    public String categoryName;
    /**
     * Becomes true after the first setTitle and is never reset, so only that first call applies.
     */
    public boolean titleSet = false;

    public RichContentTitleView(Context context) {
        super(context);
        initView();
    }

    public RichContentTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RichContentTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        if(PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 8460, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.layout_rich_content_title, this, true);
        titleEdit = (EditText) findViewById(R.id.publish_title_edit_text);
        limitText = (TextView) findViewById(R.id.publish_title_limit_text);
        // The filter counts the whole text including the label, but the counter only shows the
        // text after it. For example, with a 6-character label, input stops at 74 typed characters
        // and the counter reads 74/80.
        titleEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(80)});
        titleEdit.addTextChangedListener(new TextWatcher() {
            public static PatchRedirect patchRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(PatchProxy.proxy(new Object[]{s, Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(after)}, this, patchRedirect, false, 8468, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                // 是否有blockStyle,在before时候判断，
                hasBlockStyle = BlockStyleUtils.hasBlock(titleEdit);
                // An edit counts as pending only when it happens at index 0 while a label is
                // present. An edit anywhere else always clears the flag.
                if (start == 0) {// 变更发生在开头
                    pendingDelete = hasBlockStyle;
                } else {
                    pendingDelete = false;
                }
                categoryName = BlockStyleUtils.getBlockText(titleEdit);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(PatchProxy.proxy(new Object[]{s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)}, this, patchRedirect, false, 8469, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                if(pendingDelete) {// 删除在blockStyle前新输入的内容
                    // Removes the count characters just inserted. The deletion re-enters this
                    // watcher with count 0, so the nested delete(start, start) removes nothing and
                    // the recursion ends.
                    titleEdit.getText().delete(start, start + count);
                }
                // blockStyle 被删除
                if (hasBlockStyle && !BlockStyleUtils.hasBlock(titleEdit) && !TextUtils.isEmpty(categoryName)) {
                    GroupCategoryManager.getInstance().notifyCategoryDeleted(categoryName);// 通知删除该分类
                }
                // Counts getTitle, the text after the label. For example, a label followed by
                // "hello" shows "5/80".
                limitText.setText(String.format(Locale.CHINA, "%d/80", getTitle().length()));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Registers this view with the shared singleton. onDestroy is the only place here that
        // removes it.
        GroupCategoryManager.getInstance().addCategoryChangeListener(this);
    }


    @Override
    public String getTitle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 8462, new Class[0], String.class);
        if(result.isSupport) {
            return (String) result.result;
        }
        // The label is excluded, so callers receive only what follows it.
        return BlockStyleUtils.getTextAfterBlock(titleEdit);
    }

    @Override
    public void setTitle(String title) {
        if(PatchProxy.proxy(new Object[]{title}, this, patchRedirect, false, 8461, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // setText also runs the watcher once for this text, which updates the counter. Later calls
        // leave the user's edits untouched.
        if(!titleSet) {
            titleEdit.setText(title);
            if(!TextUtils.isEmpty(title)) {
                titleEdit.setSelection(titleEdit.getText().length());
            }
            titleSet = true;
        }
    }


    @Override
    public void onCategoryChanged(GroupCategoryBean category) {
        this.category = category;
    }

    @Override
    public void onAttachedToWindow() {
        if(PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 8458, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onAttachedToWindow();
    }

    /**
     * Both attach and detach only call super. The category registration is tied to initView and
     * onDestroy, not to window attachment.
     */
    @Override
    public void onDetachedFromWindow() {
        if(PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 8459, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onDestroy() {
        if(PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 8463, new Class[0], Void.TYPE).isSupport) {
            return;
        }

        // Undoes the registration made in initView. Until this runs, the view keeps receiving
        // onCategoryChanged.
        GroupCategoryManager.getInstance().removeCategoryChangeListener(this);
    }

    public void setPresenter(RichContentTitleContract.IPresenter presenter) {
        this.presenter = presenter;
    }

}
