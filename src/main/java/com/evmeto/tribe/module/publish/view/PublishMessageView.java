/*
 * A ConstraintLayout that builds one ZanyEditText in code, stretches it to the parent, and
 * configures it from the PublishMessageView XML attributes: length limit, hint, colours, size,
 * style, line counts, initial text and mode. In block mode (viewType 1), a category chosen
 * elsewhere arrives through ChangeCategoryLiveDataViewModel and is passed to
 * BlockStyleUtils.setBlock. Input typed at index 0 while a block exists is removed again, and when
 * the block disappears DeleteCategoryLiveDataViewModel receives an empty string. Each text change
 * sends getEditText() to the presenter, and in block mode that is only the text after the block.
 * setPresenter, called after construction, stores the presenter and in block mode attaches
 * BlockMethod to the editor.
 */
package com.evmeto.tribe.module.publish.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.dot.PublishDotViewModel;
import com.evmeto.tribe.module.publish.utils.BlockMethod;
import com.evmeto.tribe.module.publish.utils.BlockStyleUtils;
import com.evmeto.tribe.module.publish.view.mvp.PublishMessageContract;
import com.orhanobut.logger.MasterLog;
import com.dranorex.im.component.face.view.ZanyEditText;

/**
 * @des PublishMessageView
 */
public class PublishMessageView extends ConstraintLayout implements PublishMessageContract.IView {

    public static PatchRedirect patchRedirect;
    /**
     * Block mode: the text may start with a category block handled by BlockStyleUtils.
     */
    public static final int VIEW_TYPE_BLOCK = 1;
    /**
     * Plain text mode, used when the viewType attribute is absent.
     */
    public static final int VIEW_TYPE_TEXT = 2;

    public ZanyEditText editText;

    public PublishMessageContract.IPresenter presenter;

    /**
     * Read from the maxNum attribute with default 0; a LengthFilter of 0 admits no characters, so
     * without the attribute input stays blocked until setMaxNum is called.
     */
    public int maxNum;

    public String text;

    public String hintText;
    /**
     * Colour strings are passed to Color.parseColor, which throws IllegalArgumentException on a
     * format it does not recognise.
     */
    public String hintColor;
    public String textColor;
    public String subText;

    public int viewType;
    /**
     * Set in beforeTextChanged to whether a block exists before the edit, then checked in
     * onTextChanged to detect the block being removed.
     */
    public boolean deleteBlocked;
    /**
     * True only in block mode when a block exists and the change starts at index 0; it tells
     * onTextChanged to remove the inserted characters.
     */
    public boolean shouldDeleteText;

    /**
     * Stays -1 until applyBlockStyle runs; after that, onTextChanged puts the plain length filter
     * back when the block is removed.
     */
    public int selectedIndex = -1;
    /**
     * Makes showMessage apply its text only on the first call.
     */
    public boolean textSet;
    public boolean focusable = true;

    public PublishMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public PublishMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * createEditText must run first because every later step configures editText; attribute values
     * of 0 or null leave the editor's own default in place.
     */
    private void initAttributes(final Context context, AttributeSet attributeSet) {
        if (PatchProxy.proxy(new Object[]{context, attributeSet}, this, patchRedirect, false, 8370, new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupport)
            return;
        createEditText(context);

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.PublishMessageView);

        // 最大字数
        maxNum = typedArray.getInt(R.styleable.PublishMessageView_maxNum, 0);
        // A later setMaxNum call replaces this filter.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxNum)});

        // hint文案
        hintText = typedArray.getString(R.styleable.PublishMessageView_hintText);
        editText.setHint(hintText);

        // hint颜色
        hintColor = typedArray.getString(R.styleable.PublishMessageView_hintColor);
        if (hintColor != null) {
            editText.setHintTextColor(Color.parseColor(hintColor));
        }

        // 输入文字字号
        int textSize = typedArray.getInt(R.styleable.PublishMessageView_textSize, 0);
        if (textSize != 0) {
            // TextView.setTextSize(float) interprets the value as sp.
            editText.setTextSize(textSize);
        }

        // 输入文字颜色
        textColor = typedArray.getString(R.styleable.PublishMessageView_textColor);
        if (textColor != null) {
            editText.setTextColor(Color.parseColor(textColor));
        }

        // 输入文字样式
        int textStyle = typedArray.getInt(R.styleable.PublishMessageView_textStyle, 0);
        // The style int goes to Typeface.defaultFromStyle, so the default of 0 gives the normal
        // style.
        editText.setTypeface(Typeface.defaultFromStyle(textStyle));

        // 最小行数
        int minLine = typedArray.getInt(R.styleable.PublishMessageView_minLine, 0);
        if (minLine != 0)
            editText.setMinLines(minLine);

        // 最大行数
        int maxLine = typedArray.getInt(R.styleable.PublishMessageView_maxLine, 0);
        if (maxLine != 0)
            editText.setMaxLines(maxLine);

        // 输入内容
        text = typedArray.getString(R.styleable.PublishMessageView_text);
        if (text != null) {
            editText.setText(text);
            // Puts the cursor after the initial text.
            editText.setSelection(text.length());
        }

        // 输入模式：1 块样式模式，2 普通文本模式（默认）
        viewType = typedArray.getInt(R.styleable.PublishMessageView_viewType, VIEW_TYPE_TEXT);
        // Recycled only after the last attribute has been read.
        typedArray.recycle();

        // Category updates are observed only when the context is a FragmentActivity; the
        // factory-built ViewModel is scoped to that activity, so other views there share it.
        if (context instanceof FragmentActivity) {
            final FragmentActivity activity = (FragmentActivity) context;
            ChangeCategoryLiveDataViewModel viewModel = ViewModelProviders.of(activity, new
                    ChangeCategoryFactory()).get(ChangeCategoryLiveDataViewModel.class);
            viewModel.getChangeLiveData().observe(activity, new Observer<ChangeCategoryLiveDataViewModel>() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onChanged(@Nullable ChangeCategoryLiveDataViewModel changeCategoryLiveDataViewModel) {
                    if (PatchProxy.proxy(new Object[]{changeCategoryLiveDataViewModel}, this, patchRedirect, false, 7990, new Class[]{ChangeCategoryLiveDataViewModel.class}, Void.TYPE).isSupport)
                        return;
                    // applyBlockStyle does nothing unless this view is in block mode.
                    applyBlockStyle(changeCategoryLiveDataViewModel.getCategoryId(),
                            changeCategoryLiveDataViewModel.getCategoryName(),
                            changeCategoryLiveDataViewModel.getPosition());
                }
            });
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void createEditText(final Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 8371, new Class[]{Context.class}, Void.TYPE).isSupport)
            return;
        editText = new ZanyEditText(context);
        // ConstraintLayout tracks its children's constraints by id, so the generated child needs a
        // unique one.
        editText.setId(View.generateViewId());
        editText.setGravity(Gravity.START | Gravity.TOP);
        editText.setBackground(null);
        editText.addTextChangedListener(new TextWatcher() {
            public static PatchRedirect patchRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, patchRedirect, false, 7676, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport)
                    return;
                MasterLog.d("PublishMessageView", "beforeTextChanged  s : " + s + "start : " + start + " | before : " + count + " | count : " + before);
                // Snapshots the block state before the edit; for example, typing at index 0 while
                // a block exists sets both deleteBlocked and shouldDeleteText to true.
                if (viewType == VIEW_TYPE_BLOCK) {
                    deleteBlocked = BlockStyleUtils.hasBlock(editText);

                    if (start == 0)
                        shouldDeleteText = deleteBlocked;
                    else
                        shouldDeleteText = false;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, patchRedirect, false, 7677, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport)
                    return;
                MasterLog.d(PublishMessageView.class.getName(), "onTextChanged  s : " + s + "start : " + start + " | before : " + before + " | count : " + count);
                if (viewType == VIEW_TYPE_BLOCK) {
                    if (shouldDeleteText) {
                        // Removes the characters just inserted, for example delete(0, 1) for one
                        // typed character. That delete fires the watcher again with count 0, so
                        // the nested delete is empty and the recursion stops.
                        editText.getText().delete(start, start + count);
                    }
                }
                // The block existed before this change and is gone after it, so the deletion is
                // reported once and deleteBlocked is cleared.
                if (viewType == VIEW_TYPE_BLOCK && deleteBlocked
                        && !BlockStyleUtils.hasBlock(editText)) {
                    deleteBlocked = false;
                    if (context instanceof FragmentActivity){
                        DeleteCategoryLiveDataViewModel viewModel = ViewModelProviders.of((FragmentActivity) context).get(DeleteCategoryLiveDataViewModel.class);
                        // Observers of the shared delete ViewModel are notified with an empty
                        // string.
                        viewModel.getDeleteLiveData().setValue("");
                    }

                    // BlockStyleUtils.setBlock was given maxNum when the category was applied, so
                    // the plain LengthFilter(maxNum) is reinstated here.
                    if (selectedIndex != -1) {
                        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxNum)});
                    }
                }
                // Changes made before setPresenter are not saved; this includes the initial text
                // set during initAttributes.
                if (presenter != null)
                    presenter.saveMessage(getEditText());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // A width of 0 with start and end constraints fills the width between them; all four edges
        // are tied to the parent.
        LayoutParams layoutParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topToTop = LayoutParams.PARENT_ID;
        layoutParams.bottomToBottom = LayoutParams.PARENT_ID;
        layoutParams.startToStart = LayoutParams.PARENT_ID;
        layoutParams.endToEnd = LayoutParams.PARENT_ID;

        editText.setLayoutParams(layoutParams);
        editText.setOnTouchListener(new OnTouchListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, patchRedirect, false, 8150, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                if (result.isSupport)
                    return ((Boolean) result.result).booleanValue();
                // While the text can scroll, the parent is kept from taking the gesture so the
                // editor scrolls itself; on ACTION_UP the parent is allowed to intercept again.
                if (canScrollText(editText)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                // Returning false leaves normal EditText touch handling, such as the cursor and
                // focus, unchanged.
                return false;
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 8044, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupport)
                    return;
                // In block mode the dot's visibility follows focus when the context is a
                // FragmentActivity.
                if (viewType == VIEW_TYPE_BLOCK && context instanceof FragmentActivity) {
                    FragmentActivity activity = (FragmentActivity) context;
                    // ViewModelProvider(activity) returns the same PublishDotViewModel instance as
                    // any other consumer in that activity.
                    ViewModelProvider viewModelProvider = new ViewModelProvider(activity);
                    viewModelProvider.get(PublishDotViewModel.class).getDotShown().setValue(hasFocus);
                }
            }
        });

        addView(editText);
    }

    /**
     * maxScroll is the laid-out text height minus the visible content height. For example, text
     * 600 px high in a view 300 px high with 20 px top and bottom padding gives 600 - 260 = 340.
     * Text that fits exactly gives 0 and no scrolling.
     */
    private boolean canScrollText(EditText editText) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{editText}, this, patchRedirect, false, 8372, new Class[]{EditText.class}, Boolean.TYPE);
        if (result.isSupport)
            return ((Boolean) result.result).booleanValue();
        int vScroll = editText.getScrollY();
        int maxScroll = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingBottom() - editText.getCompoundPaddingTop());
        if (maxScroll == 0) {
            return false; // Disable scrolling.
        } else if (vScroll <= 0 && vScroll >= maxScroll - 1) {
            return false; // Disable scrolling.
        } else {
            return true; // Enable scrolling.
        }
    }

    /**
     * Records the position in selectedIndex and passes the category id, name, current maxNum and
     * position to BlockStyleUtils.setBlock; outside block mode the call has no effect.
     */
    private void applyBlockStyle(String id, String type, int position) {
        if (PatchProxy.proxy(new Object[]{id, type, new Integer(position)}, this, patchRedirect, false, 8376, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE).isSupport)
            return;
        if (viewType == VIEW_TYPE_BLOCK) {
            selectedIndex = position;
            BlockStyleUtils.setBlock(id, type, editText, maxNum, position);
        }
    }

    @Override
    public void showMessage(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, 8375, new Class[]{String.class}, Void.TYPE).isSupport)
            return;
        if (textSet)
            return;

        textSet = true;
        editText.setText(message);
        editText.setSelection(editText.getText().length());
    }

    @Override
    public void showHint(String message) {
    }

    @Override
    public String getEditText() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8378, new Class[0], String.class);
        if (result.isSupport)
            return (String) result.result;
        if (viewType == VIEW_TYPE_BLOCK)
            return BlockStyleUtils.getTextAfterBlock(editText);
        return editText.getText().toString();
    }

    @Override
    public int getMaxNum() {
        return maxNum;
    }

    @Override
    public void setMaxNum(int maxNum) {
        if (PatchProxy.proxy(new Object[]{new Integer(maxNum)}, this, patchRedirect, false, 8373, new Class[]{Integer.TYPE}, Void.TYPE).isSupport)
            return;
        this.maxNum = maxNum;
        if (viewType != VIEW_TYPE_BLOCK || !BlockStyleUtils.hasBlock(editText))
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxNum)});
        presenter.saveMessage(getEditText());
    }


    @Override
    public void onDestroy() {
    }

    @Override
    public void setText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, patchRedirect, false, 8374, new Class[]{String.class}, Void.TYPE).isSupport)
            return;
        editText.setText(text);
        editText.setSelection(editText.getText().length());
    }

    /**
     * Must be called after construction, because viewType is read from the attributes there;
     * BlockMethod is attached only in block mode.
     */
    public void setPresenter(PublishMessageContract.IPresenter presenter) {
        if (PatchProxy.proxy(new Object[]{presenter}, this, patchRedirect, false, 8377, new Class[]{PublishMessageContract.IPresenter.class}, Void.TYPE).isSupport)
            return;
        this.presenter = presenter;
        if (viewType == VIEW_TYPE_BLOCK)
            BlockMethod.INSTANCE.attach(editText);
    }
}
