/*
 * A RelativeLayout hosts a row of function icons, a panel area for functions that expand, and a
 * keyboard button. A global layout listener infers the soft keyboard's state by comparing the
 * visible window height with the screen height; on each change it notifies the presenter and shows
 * or hides this view, clearing any open panel when the keyboard goes away. An icon click either
 * closes the active function, opens the panel of an expandable function, or makes sure the
 * keyboard is up and runs the function. The layout starts hidden, and the presenter must be set
 * before the first layout pass or click, because both call it without null checks.
 */
package com.evmeto.tribe.module.publish.input;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYKeyboardUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.input.function.base.InputFunction;
import com.orhanobut.logger.MasterLog;

public class RichInputContentView extends RelativeLayout implements IInputFrameView, View.OnClickListener {
    public static PatchRedirect patchRedirect322;
    public static final String TAG = "RichInputContentView";
    public IInputFramePresenter presenter;

    /**
     * This is the last keyboard state worked out by KeyboardToggleListener, and it changes only in
     * portrait.
     */
    public boolean keyboardVisible;
    /**
     * The listener is created once and kept, so unregister removes the very object that register
     * added.
     */
    public ViewTreeObserver.OnGlobalLayoutListener keyboardToggleListener;
    /**
     * This is the function whose panel is open now, or null; clearFunction resets it.
     */
    public InputFunction currentFunction;
    public FrameLayout expandContent;
    public LinearLayout titleContainer;

    public ImageView keyboardActionView;

    public class KeyboardToggleListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public static PatchRedirect patchRedirect;
        public int screenHeight;
        public Rect visibleFrame;
        public final int keyboardThreshold;
        /**
         * This is kept in sync with each portrait frame, but the visibility decision reads
         * visibleFrame instead.
         */
        public Rect lastVisibleFrame;

        public KeyboardToggleListener() {
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Point point = new Point();
            windowManager.getDefaultDisplay().getSize(point);
            screenHeight = point.y;
            // The keyboard counts as shown once it covers more than a quarter of the screen
            keyboardThreshold = DYWindowUtils.getScreenHeight() / 4;
            visibleFrame = new Rect();
            lastVisibleFrame = new Rect();
        }

        @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
        public void onGlobalLayout() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8541, new Class[0], Void.TYPE).isSupport) {
                return;
            }

            RichInputContentView.this.getWindowVisibleDisplayFrame(visibleFrame);

            // In landscape, keyboard state is never updated.
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                return;
            }
            if (lastVisibleFrame == null) {
                lastVisibleFrame = new Rect(visibleFrame);
            } else if (!lastVisibleFrame.equals(visibleFrame)) {
                lastVisibleFrame.set(visibleFrame);
            }
            // For example, with screen height 2400 and threshold 600, a visible height of 1500
            // leaves 900 > 600 and counts as the keyboard showing, while 2300 leaves 100 and
            // counts as hidden.
            boolean isVisible = screenHeight - visibleFrame.height() > keyboardThreshold;
            if (keyboardVisible != isVisible) {
                keyboardVisible = isVisible;
                presenter.onKeyboardVisibilityChanged(isVisible);
                // When the keyboard appears, the view is shown only if the editor is focused, and
                // then all functions are deselected; currentFunction and the panel content are
                // left as they are.
                if (isVisible) {
                    if (expandContent != null) {
                        if (presenter.isInputFocused()) {
                            RichInputContentView.this.setVisibility(View.VISIBLE);
                        }
                    }
                    presenter.onFunctionSelected(null);
                } else if (expandContent != null) {
                    clearFunction(null);
                    RichInputContentView.this.setVisibility(View.GONE);
                }
            }
        }
    }

    private ViewTreeObserver.OnGlobalLayoutListener getKeyboardToggleListener() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect322, false, 7821, new Class[0], ViewTreeObserver.OnGlobalLayoutListener.class);
        if (proxy.isSupport) {
            return (ViewTreeObserver.OnGlobalLayoutListener) proxy.result;
        }
        if (keyboardToggleListener == null) {
            keyboardToggleListener = new KeyboardToggleListener();
        }
        return keyboardToggleListener;
    }

    public RichInputContentView(Context context) {
        super(context);
        initView();
    }

    public RichInputContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RichInputContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * All three constructors run this. The layout is inflated straight into this view, and hide()
     * makes the toolbar start as GONE.
     */
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect322, false, 7816, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.layout_input_function, this, true);
        expandContent = findViewById(R.id.input_function_expand_content);
        // Setting a click listener makes the panel area clickable, so taps on it are handled by
        // onClick here instead of reaching views behind it.
        expandContent.setOnClickListener(this);
        titleContainer = findViewById(R.id.input_function_title_container);
        keyboardActionView = findViewById(R.id.input_keyboard_action);
        setupListeners();
        hide();
    }

    private void setupListeners() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect322, false, 7817, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        registerKeyboardListener();

        keyboardActionView.setOnClickListener(new OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 7656, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }

                // The keyboard button acts only while the keyboard counts as visible; it then
                // hides both the keyboard and this view.
                if (keyboardVisible) {
                    hideKeyboard();
                    hide();
                }
            }
        });
    }

    /**
     * Removing the listener first keeps the calls from initView and onAttachedToWindow from adding
     * it twice.
     */
    private void registerKeyboardListener() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect322, false, 7819, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        unregisterKeyboardListener();
        getViewTreeObserver().addOnGlobalLayoutListener(getKeyboardToggleListener());
    }

    /**
     * This does nothing if the listener has never been created.
     */
    private void unregisterKeyboardListener() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect322, false, 7820, new Class[0], Void.TYPE).isSupport || keyboardToggleListener == null) {
            return;
        }
        getViewTreeObserver().removeOnGlobalLayoutListener(keyboardToggleListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerKeyboardListener();
    }

    @Override
    protected void onDetachedFromWindow() {
        unregisterKeyboardListener();
        super.onDetachedFromWindow();
    }

    @Override
    public void setPresenter(IInputFramePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect322, false, 7818, new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        v.getId();
    }

    @Override
    public void hideKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect322, false, 7823, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // A failure in the keyboard utility is printed and swallowed, so the caller goes on.
        try {
            DYKeyboardUtils.hideKeyboardForContext(getContext());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void showKeyboard() {
        // This returns early when keyboardVisible is already true, so the toggle utility is called
        // only while the keyboard is believed hidden.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect322, false, 7822, new Class[0], Void.TYPE).isSupport || keyboardVisible) {
            return;
        }
        try {
            DYKeyboardUtils.toggleKeyboard(getContext());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void addFunctionEntrance(final InputFunction function) {
        // A missing icon container or a null function is skipped without any message, while a
        // function with no icon logs an error and adds nothing.
        if (PatchProxy.proxy(new Object[]{function}, this, patchRedirect322, false, 7826, new Class[]{InputFunction.class}, Void.TYPE).isSupport || titleContainer == null || function == null) {
            return;
        }
        View functionView = function.createIcon();
        if (functionView == null) {
            MasterLog.logErrorWithTag(TAG, function.getName() + "----function.getEntranceView()不应该为空");
            return;
        }
        functionView.setOnClickListener(new OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 8348, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }

                // Clicking the active function again closes its panel and deselects every
                // function.
                if (currentFunction == function) {
                    clearFunction(null);
                    return;
                }
                // Whether a panel is shown here depends on isExpandable, which is separate from
                // the keepsPanelOpen flag the presenter uses for activity results.
                if (function.isExpandable()) { // 需要显示自己的面板
                    if (function.getPanel() == null) {
                        MasterLog.logErrorWithTag(TAG, function.getName() + "----function.couldExpand()=true时，function.getExpandView()不应该为空");
                        return;
                    }
                    // clearFunction resets currentFunction, so the function can only be recorded
                    // as current after that call.
                    clearFunction(function);
                    showExpandView(function);
                    function.setSelected(true);
                    currentFunction = function;
                } else { // 不需要显示面板
                    if (!keyboardVisible) {
                        showKeyboard();
                    }
                    // A function without a panel still closes any open panel and deselects the
                    // others before execute runs.
                    clearFunction(function);
                    function.execute();
                }
            }
        });
        titleContainer.addView(functionView);
    }

    /**
     * This empties the panel area, forgets the current function, and lets the presenter deselect
     * every function other than the argument; with null, all are deselected.
     */
    private void clearFunction(InputFunction function) {
        if (PatchProxy.proxy(new Object[]{function}, this, patchRedirect322, false, 7828, new Class[]{InputFunction.class}, Void.TYPE).isSupport) {
            return;
        }
        this.currentFunction = null;
        expandContent.removeAllViews();
        presenter.onFunctionSelected(function);
    }

    private void showExpandView(InputFunction function) {
        if (PatchProxy.proxy(new Object[]{function}, this, patchRedirect322, false, 7827, new Class[]{InputFunction.class}, Void.TYPE).isSupport) {
            return;
        }
        // Emptying the area first keeps panels from stacking in the FrameLayout. It also avoids
        // adding a panel that already has a parent, which Android rejects with an exception.
        expandContent.removeAllViews();
        expandContent.addView(function.getPanel());
    }

    @Override
    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect322, false, 7824, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        setVisibility(View.GONE);
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect322, false, 7825, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        setVisibility(View.VISIBLE);
    }
}
