/*
 * Ties a rich text editor to the input toolbar view and keeps the focused line visible in the
 * page's content RecyclerView. The constructor links itself to the view, builds five editing
 * functions in a fixed order, registers their icons, and then hooks the editor's callbacks. When
 * the editor reports a new focus height, the value is stored and MSG_SCROLL_TO_FOCUS is sent
 * through an activity handler. That handler's listener posts scrollRunnable, which measures the
 * window and calls scrollToFocusedEditor. When the editor gains focus the view is shown, when it
 * loses focus the view is hidden, and decoration changes are pushed to every function.
 */
package com.evmeto.tribe.module.publish.input;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Message;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalroro.tribe.view.RichEditor;
import com.dalroro.tribe.view.RichEditorNew;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandlerFactory;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.input.function.base.InputFunction;
import com.evmeto.tribe.module.publish.input.function.more.ImageFunction;
import com.evmeto.tribe.module.publish.input.function.more.RedoFunction;
import com.evmeto.tribe.module.publish.input.function.more.TextFunction;
import com.evmeto.tribe.module.publish.input.function.more.UndoFunction;
import com.evmeto.tribe.module.publish.input.function.more.VideoFunction;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Every method first asks PatchProxy with its own id; when the result reports isSupport, the
 * method returns at once, or returns the proxy's result, and its body is skipped.
 */
public class InputFramePresenter implements IInputFramePresenter, LifecycleObserver, DYIMagicHandler {
    public static PatchRedirect patchRedirect321;
    public static final String TAG = "InputFramePresenter";

    public Activity activity;
    public IInputFrameView view;
    public boolean enabled = true;
    /**
     * The order here is the order in which the icons are added to the toolbar and in which
     * decoration updates reach each function.
     */
    public List<InputFunction> functions = new ArrayList<>();
    /**
     * This is the subset of functions whose keepsPanelOpen() is true; only these receive
     * dispatchActivityResult calls.
     */
    public List<InputFunction> expandableFunctions = new ArrayList<>();

    /**
     * These rects and the location array are reused on every scroll pass, so measuring does not
     * allocate new objects each time.
     */
    public Rect focusedRect = new Rect();
    public Rect visibleRect = new Rect();
    public int[] location = new int[2];
    public View titleBar;
    public RecyclerView contentRecyclerView;
    public View firstChildView;
    public RichEditorNew editor;
    /**
     * This is the editor's reported focus height, converted from dp to pixels;
     * scrollToFocusedEditor uses it as the focused line's offset inside the first list item.
     */
    public int focusHeight = 0;
    /**
     * This is the measured height of the panel last passed to onFunctionExpand, and 0 until then.
     */
    public int expandHeight = 0;

    // Scrolls the content list so that the focused editor area stays visible
    public Runnable scrollRunnable = new Runnable() {
        public static PatchRedirect patchRedirect;

        @Override // java.lang.Runnable
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7867, new Class[0], Void.TYPE).isSupport) {
                return;
            }
            // The runnable acts only when the editor itself holds focus. The visible window frame
            // must be refreshed first, because scrollToFocusedEditor reads visibleRect.bottom;
            // focusedRect is only logged.
            if (editor != null && editor.findFocus() == editor) {
                editor.findFocus().getFocusedRect(focusedRect);
                editor.getWindowVisibleDisplayFrame(visibleRect);
                MasterLog.d(TAG, "mTempRect----" + focusedRect.toString());
                MasterLog.d(TAG, "mVisibleRect----" + visibleRect.toString());
                scrollToFocusedEditor();
                return;
            }
        }
    };


    /**
     * The activity layout must contain both ids, because scrollToFocusedEditor uses titleBar and
     * contentRecyclerView without null checks. setPresenter runs before initFunctions so that icon
     * clicks can reach this presenter.
     */
    public InputFramePresenter(Activity activity, IInputFrameView inputView, RichEditorNew editor) {
        this.activity = activity;
        this.view = inputView;
        this.editor = editor;
        view.setPresenter(this);
        titleBar = activity.findViewById(R.id.publish_title_bar);
        contentRecyclerView = activity.findViewById(R.id.publish_content_recycler_view);
        initHandler();
        initFunctions();
        initEditorListeners();
    }

    /**
     * This handler is scoped to the activity and may be null, so every use checks for null first.
     */
    public DYMagicHandler handler;
    public static final int MSG_SCROLL_TO_FOCUS = 1000;

    @Override
    public void onViewDestroyed() {

    }

    @Override
    public void onKeyboardVisibilityChanged(boolean visible) {

    }

    @Override
    public boolean isFunctionShowing() {
        return false;
    }

    /**
     * The listener turns MSG_SCROLL_TO_FOCUS into a post of scrollRunnable, so the scroll runs
     * later on the handler's queue rather than inside the editor callback; other message codes are
     * ignored.
     */
    private void initHandler() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect321, false, 8397, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        handler = DYMagicHandlerFactory.getActivityHandler(activity, this);
        if (handler != null) {
            handler.setMessageListener(new DYMagicHandler.MessageListener() {
                public static PatchRedirect patchRedirect;

                @Override // com.evmeto.lib.utils.handler.DYMagicHandler.MessageListener
                public void onMessage(Message msg) {
                    if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, 7798, new Class[]{Message.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    if (msg.what == MSG_SCROLL_TO_FOCUS) {
                        handler.post(scrollRunnable);
                    }
                }
            });
        }
    }

    /**
     * This method computes the focused line's window y as focusHeight + first child height −
     * scroll offset + title bar top + 45dp. When that y reaches the visible bottom (frame bottom −
     * 45dp) or rises above title bar top + 45dp, the list scrolls so the line lands midway between
     * the two. For example, with 45dp = 135px, frame bottom 1200, title top 60, focusHeight 900,
     * child height 192 and offset 0: the bottom is 1065 and the top is 1287. The center is 870/2 +
     * 195 = 630, so the list scrolls by 657.
     */
    private void scrollToFocusedEditor() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect321, false, 8401, new Class[0], Void.TYPE).isSupport) {
            return;
        }

        int visibleContentBottom = visibleRect.bottom - DYDensityUtils.dp2px(45.0F); //键盘上面离底部

        int editHeight = focusHeight;

        //recycleview 第一个view
        firstChildView = contentRecyclerView.getChildAt(0);

        int firstChildHeight;

        // When the list has no child yet, a fixed 64dp stands in for the first item's height.
        if (firstChildView == null) {
            firstChildHeight = DYDensityUtils.dp2px(64.0F);
        } else {
            firstChildHeight = firstChildView.getMeasuredHeight();
        }

        int scrolledOffset = computeScrolledOffset();
        titleBar.getLocationInWindow(location);
        int focuaedTop = editHeight + firstChildHeight - scrolledOffset + location[1] + DYDensityUtils.dp2px(45.0F);
        if (visibleContentBottom <= focuaedTop || focuaedTop < location[1] + DYDensityUtils.dp2px(45.0F)) {

            int scrollCenter = (visibleContentBottom - location[1] - DYDensityUtils.dp2px(45.0F)) / 2 + location[1] + DYDensityUtils.dp2px(45.0F);
            int scrollDelta = focuaedTop - scrollCenter;
            contentRecyclerView.scrollBy(0, scrollDelta);
        }
    }

    /**
     * This method estimates the total vertical scroll as first visible position × that item's
     * height − its top, treating each earlier item as having the same height. For example,
     * position 2, height 300 and top −50 give 650. The cast requires a LinearLayoutManager.
     */
    private int computeScrolledOffset() {

        int i;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect321, false, 8402, new Class[0], Integer.TYPE);
        if (proxy.isSupport) {
            i = ((Integer) proxy.result).intValue();
            return i;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) contentRecyclerView.getLayoutManager();
        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        View findViewByPosition = linearLayoutManager.findViewByPosition(firstVisibleItemPosition);
        // There is no view for the position when the list is empty, and then the offset is taken
        // as 0.
        if (findViewByPosition == null) {
            return 0;
        }
        i = (firstVisibleItemPosition * findViewByPosition.getHeight()) - findViewByPosition.getTop();
        return i;
    }

    /**
     * Each function gets its icon through the view in list order, and the ones that keep their
     * panel open are also remembered for activity results.
     */
    private void initFunctions() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect321, false, 8398, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        functions.add(new TextFunction(editor));
        functions.add(new ImageFunction(editor));
        functions.add(new VideoFunction(editor));
        functions.add(new UndoFunction(editor));
        functions.add(new RedoFunction(editor));
        for (InputFunction function : functions) {
            view.addFunctionEntrance(function);
            if (function.keepsPanelOpen()) {
                expandableFunctions.add(function);
            }
        }
    }

    private void initEditorListeners() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect321, false, 8399, new Class[0], Void.TYPE).isSupport) {
            return;
        }

        // The editor's full decoration map goes to every function, and each one reads its own
        // state from it through applyParams.
        editor.setOnDecorationChangeListener(new RichEditor.OnDecorationStateListener() {
            public static PatchRedirect patchRedirect;

            @Override // com.dalroro.tribe.view.RichEditor.OnDecorationStateListener
            public void onDecorationStateChanged(Map<String, String> map) {
                if (PatchProxy.proxy(new Object[]{map}, this, patchRedirect, false, 8289, new Class[]{Map.class}, Void.TYPE).isSupport) {
                    return;
                }

                MasterLog.d(TAG, "---" + map.toString());
                for (InputFunction function : functions) {
                    function.applyParams(map);
                }
            }
        });

        editor.setEditorFontColor(Color.parseColor("#353b50"));


        // Focus on the editor alone decides whether the toolbar view is visible: it is shown on
        // gain and hidden on loss.
        editor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public static PatchRedirect patchRedirect;

            @Override // android.view.View.OnFocusChangeListener
            public void onFocusChange(View v, boolean hasFocus) {
                if (PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 7653, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupport) {
                    return;
                }

                if (hasFocus) {
                    view.show();
                } else {
                    view.hide();
                }

            }
        });
        editor.setFocusStateListener(new RichEditor.OnFocusStateListener() {
            public static PatchRedirect patchRedirect;

            @Override // com.dalroro.tribe.view.RichEditor.OnFocusStateListener
            public void onFocusStateChanged(Map<String, String> map) {
                if (PatchProxy.proxy(new Object[]{map}, this, patchRedirect, false, 8061, new Class[]{Map.class}, Void.TYPE).isSupport) {
                    return;
                }
                // The map's "focusHeight" entry is in dp. For example, "100" becomes 300px at a
                // density of 3. A new value always triggers a scroll check through the handler.
                int h = DYDensityUtils.dp2px(DYNumberUtils.parseNumber(map.get("focusHeight")));
                MasterLog.d(TAG, "height ==" + h);

                focusHeight = h;
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_SCROLL_TO_FOCUS);
                }
            }
        });

        editor.setHint("快来发布内容吧...");
    }

    private void hideInputView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect321, false, 8396, new Class[0], Void.TYPE).isSupport) {
            return;
        }

        view.hide();
    }

    /**
     * Calling this again with the current value does nothing; any real change, to true or to
     * false, hides the input view.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, patchRedirect321, false, 8390, new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (this.enabled == enabled) {
            return;
        }
        this.enabled = enabled;
        hideInputView();
    }

    @Override
    public boolean isInputFocused() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect321, false, 8391, new Class[0], Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return editor.isFocused();
    }

    @Override
    public void showKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect321, false, 8392, new Class[0], Void.TYPE).isSupport) {
            return;
        }

        view.showKeyboard();
    }

    /**
     * Results go only to functions in expandableFunctions, in registration order; the rest never
     * see them.
     */
    @Override
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect321, false, 8395, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        for (InputFunction function : expandableFunctions) {
            function.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * This does nothing when the function has no panel. Otherwise it records the panel's measured
     * height, which is 0 if the panel has not been measured yet, and asks for a scroll check.
     */
    @Override
    public void onFunctionExpand(InputFunction function) {
        if (PatchProxy.proxy(new Object[]{function}, this, patchRedirect321, false, 8394, new Class[]{InputFunction.class}, Void.TYPE).isSupport) {
            return;
        }

        if (function.getPanel() != null) {
            expandHeight = function.getPanel().getMeasuredHeight();
            if (handler != null) {
                handler.sendEmptyMessage(MSG_SCROLL_TO_FOCUS);
            }
        }
    }

    /**
     * Every function except the argument is deselected, and the argument's own state is left
     * untouched; passing null deselects all of them.
     */
    @Override
    public void onFunctionSelected(InputFunction function) {
        if (PatchProxy.proxy(new Object[]{function}, this, patchRedirect321, false, 8393, new Class[]{InputFunction.class}, Void.TYPE).isSupport) {
            return;
        }
        for (InputFunction inputFunction : functions) {
            if (function != inputFunction) {
                inputFunction.setSelected(false);
            }
        }
    }

    /**
     * This runs on the ON_DESTROY event despite its name, and releases the activity handler when
     * this object observes a lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect321, false, 8400, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (handler != null) {
            handler.release();
        }
    }
}
