/*
 * Shows one of three overlay states over other content: a loading animation, an empty page or an
 * error page, all inside one FrameLayout that inflates its base layout when constructed. The empty
 * and error pages sit in ViewStubs and are inflated on their first show. After that the views are
 * kept and only switched between VISIBLE and GONE, while the loading page is rebuilt in its
 * container on each show. Each show method first hides or removes the other two states, so at most
 * one of them is visible, and the hide methods set the whole view GONE. Text and icon resource ids
 * can be set before or after inflation: they are stored in fields, applied at once when the target
 * view exists, and otherwise applied at inflation.
 */
package com.dranorex;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.module.emptylayout.R;
import com.dranorex.emptylayout.util.DYStatusUtil;

public class DYStatusView extends FrameLayout implements View.OnClickListener {
    /**
     * Network state read by the last showErrorView; it starts as true and is passed to the help
     * handler on a buttonMore click, so it reflects the moment the error page was shown, not the
     * moment of the click.
     */
    public boolean networkConnected = true;
    /**
     * Read only when the error page is first inflated, so changing it afterwards does not hide or
     * show the existing error icon.
     */
    public boolean iconVisible = true;
    public static PatchRedirect patchRedirect;
    public View emptyView;
    public View errorView;
    public FrameLayout loadingContainer;
    public ImageView loadingIcon;
    public ImageView emptyIcon;
    public TextView emptyMessage;
    public TextView secondaryMessage;
    /**
     * Resource ids are kept until inflation and also applied directly when possible; 0 means
     * unset, which leaves the layout's own text, or for icons lets a random default from
     * DYStatusUtil be picked and cached.
     */
    public int emptyMessageResId;
    public int secondaryMessageResId;
    public int emptyIconResId;
    public int loadingIconResId;
    public ImageView errorIcon;
    public TextView errorTipText;
    public TextView errorContentText;
    public TextView errorMoreText;
    /**
     * Static, so a single handler serves every DYStatusView in the process; a buttonMore click is
     * ignored while it is null.
     */
    public static IClickErrorPage clickErrorPage;
    public int emptyType = 0;
    /**
     * Values for emptyType; any value other than 1, 2 or 3 falls through to the default empty
     * layout.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_LEFT = 1;
    public static final int TYPE_RIGHT = 2;
    public static final int TYPE_BOTTOM = 3;

    //出错页重试事件监听
    public ErrorEventListener errorListener;

    public DYStatusView(Context context) {
        super(context);
        initView();
    }

    public DYStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DYStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Like the other methods that open with PatchProxy.proxy, this returns without running its
     * body when that call reports isSupport.
     */
    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2341, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Inflated with this view as parent, so the stubs and the loading container looked up
        // later are descendants of this view.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_status_view_tribe, this);
    }

    /**
     * Called only while emptyView is null, because a ViewStub can be inflated just once and
     * replaces itself in the hierarchy when it is.
     */
    private void inflateEmptyView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2356, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        ViewStub stub = (ViewStub) findViewById(R.id.status_empty_view);
        // Example: after setEmptyType(TYPE_RIGHT) the stub inflates status_view_empty_right; with
        // emptyType 7 the final else picks status_view_empty.
        if (emptyType == TYPE_LEFT) {
            stub.setLayoutResource(R.layout.status_view_empty_left);
        } else if (emptyType == TYPE_RIGHT) {
            stub.setLayoutResource(R.layout.status_view_empty_right);
        } else if (emptyType == TYPE_BOTTOM) {
            stub.setLayoutResource(R.layout.status_view_empty_bottom);
        } else {
            stub.setLayoutResource(R.layout.status_view_empty);
        }
        emptyView = stub.inflate();
        // 拦截点击，避免穿透到下层
        emptyView.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect anchorTogether;

            @Override
            public void onClick(View v) {
            }
        });
        // Looked up on this whole view after inflation, so every empty layout must contain
        // empty_icon and textViewMessage, which are used without checks below, while
        // textViewMessage1 may be absent.
        emptyIcon = (ImageView) findViewById(R.id.empty_icon);
        emptyMessage = (TextView) findViewById(R.id.textViewMessage);
        secondaryMessage = (TextView) findViewById(R.id.textViewMessage1);

        // Applies ids that came through setMessageResIds or setEmptyResIds before inflation, when
        // there was no view to set them on.
        if (emptyMessageResId != 0) {
            emptyMessage.setText(emptyMessageResId);
        }

        if (emptyIconResId != 0) {
            emptyIcon.setImageResource(emptyIconResId);
        } else {
            // No icon id yet, so a random default is picked and cached, and later calls reuse the
            // same icon.
            loadDefaultEmptyIcon();
        }
        if (secondaryMessageResId != 0) {
            if (secondaryMessage != null) {
                secondaryMessage.setText(secondaryMessageResId);
                secondaryMessage.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Subject to the same single-inflation rule as the empty page; both error buttons are routed
     * to this view's onClick, which tells them apart by id.
     */
    private void inflateErrorView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2355, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        ViewStub stub = (ViewStub) findViewById(R.id.status_error_view);
        errorView = stub.inflate();
        // 拦截点击，避免穿透到下层
        errorView.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
            }
        });
        errorIcon = (ImageView) findViewById(R.id.empty_layout_empty_icon_iv);
        if (errorIcon != null) {
            errorIcon.setVisibility(iconVisible ? VISIBLE : GONE);
        }
        findViewById(R.id.buttonMore).setOnClickListener(this);
        findViewById(R.id.buttonError).setOnClickListener(this);
    }

    //显示loading状态
    private void showLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2348, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Clears any earlier loading child first so repeated showLoading calls do not stack
        // several animations in the container.
        removeLoadingView();
        // With attachToRoot true, inflate returns the container itself, so the icon is searched
        // for inside the container.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.status_view_load, loadingContainer, true);
        loadingIcon = view.findViewById(R.id.imageViewLoading);

        // The drawable set here must be an AnimationDrawable for the cast and start below to
        // succeed.
        loadDefaultLoadingIcon();

        ((AnimationDrawable) loadingIcon.getDrawable()).start();
    }

    //移除loading状态
    private void removeLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2347, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The null checks let hide() run before the loading page has ever been shown.
        if (loadingIcon != null) {
            loadingIcon.clearAnimation();
        }
        if (loadingContainer != null && loadingContainer.getChildCount() > 0) {
            loadingContainer.removeAllViews();
        }
    }

    //隐藏空界面
    public void hideEmptyView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2354, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Hides the whole overlay, not only the empty page; loading content is not removed here,
        // unlike in hide().
        setVisibility(GONE);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    //隐藏错误界面
    public void hideErrorView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2352, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        setVisibility(GONE);
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    //隐藏所有状态
    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2350, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        setVisibility(GONE);
        // Leaves the empty and error children at their current visibility and only discards
        // loading content; each show method resets those children itself.
        removeLoadingView();
    }

    //清空当前空界面图片
    public void clearEmptyIcon() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2357, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Does nothing before the empty page is inflated, and the stored emptyIconResId is kept,
        // so loadDefaultEmptyIcon can restore the same image.
        if (emptyIcon != null) {
            emptyIcon.setImageDrawable(null);
        }
    }

    public void setMessageResIds(int emptyMessageResId, int secondaryMessageResId) {
        if (PatchProxy.proxy(new Object[]{new Integer(emptyMessageResId), new Integer(secondaryMessageResId)}, this, patchRedirect, false, 2343, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Stored first so a later inflation uses them, then applied now if the views exist; a 0 id
        // leaves the current text as it is rather than clearing it, so setMessageResIds(0, r)
        // changes only the secondary line.
        this.emptyMessageResId = emptyMessageResId;
        this.secondaryMessageResId = secondaryMessageResId;
        if (emptyMessage != null) {
            if (emptyMessageResId != 0) {
                emptyMessage.setText(emptyMessageResId);
            }
        }
        if (secondaryMessage != null) {
            if (secondaryMessageResId != 0) {
                secondaryMessage.setText(secondaryMessageResId);
                secondaryMessage.setVisibility(VISIBLE);
            }
        }
    }

    public void setEmptyResIds(int emptyMessageResId, int secondaryMessageResId, int emptyIconResId) {
        if (PatchProxy.proxy(new Object[]{new Integer(emptyMessageResId), new Integer(secondaryMessageResId), new Integer(emptyIconResId)}, this, patchRedirect, false, 2342, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Same store-then-apply rule with the icon added; passing 0 for the icon keeps the current
        // image but resets the stored id, so the next default lookup picks a fresh random icon.
        this.emptyIconResId = emptyIconResId;
        this.emptyMessageResId = emptyMessageResId;
        this.secondaryMessageResId = secondaryMessageResId;
        if (emptyIcon != null) {
            if (emptyIconResId != 0) {
                emptyIcon.setImageResource(emptyIconResId);
            }
        }
        if (emptyMessage != null) {
            if (emptyMessageResId != 0) {
                emptyMessage.setText(emptyMessageResId);
            }
        }
        if (secondaryMessage != null && this.secondaryMessageResId != 0) {
            secondaryMessage.setText(secondaryMessageResId);
            secondaryMessage.setVisibility(VISIBLE);
        }
    }

    public void loadDefaultEmptyIcon() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2359, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Fills the id only when unset, so an explicit id from setEmptyResIds takes precedence
        // over the random choice.
        if (emptyIconResId == 0) {
            emptyIconResId = DYStatusUtil.randomEmptyIcon();
        }
        if (emptyIcon != null) {
            emptyIcon.setImageResource(emptyIconResId);
        }
    }

    public void loadDefaultLoadingIcon() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2360, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The loading animation id is chosen the same way and cached, so every showLoading on this
        // view shows the same animation even though the ImageView is re-created.
        if (loadingIconResId == 0) {
            loadingIconResId = DYStatusUtil.randomLoadIcon();
        }
        if (loadingIcon != null) {
            loadingIcon.setImageResource(loadingIconResId);
        }
    }

    public void showEmptyView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2353, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        setVisibility(View.VISIBLE);
        // The error page is hidden and the loading content removed before the empty page is shown,
        // so only the empty page remains visible.
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        removeLoadingView();
        // First inflation happens here, which is why emptyType has to be set before the first call
        // to affect the layout.
        if (emptyView == null) {
            inflateEmptyView();
        }
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示报错页面
     */
    public void showErrorView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2351, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        setVisibility(View.VISIBLE);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        removeLoadingView();
        if (errorView == null) {
            inflateErrorView();
        }
        errorView.setVisibility(View.VISIBLE);
        // The text views are looked up once and cached; the layout may lack them, so each use
        // below is null-checked.
        if (errorTipText == null) {
            errorTipText = errorView.findViewById(R.id.empty_view_error_tip_tv);
        }
        if (errorContentText == null) {
            errorContentText = errorView.findViewById(R.id.empty_view_error_content_tv);
        }
        // Connectivity is re-read on every show and picks one of two sets: with a network the
        // data-unavailable texts and error icon 1, without one the net-unavailable texts and icon
        // 2.
        networkConnected = DYNetUtils.isNetworkAvailable();
        if (errorTipText != null) {
            errorTipText.setText(networkConnected ? R.string.error_msg_data_unavailable : R.string.error_msg_net_unavailable);
        }

        if (errorContentText != null) {
            errorContentText.setText(networkConnected ? R.string.error_msg_data_unavailable_content : R.string.error_msg_net_unavailable_content);
        }

        if (errorIcon != null) {
            errorIcon.setImageResource(networkConnected ? R.drawable.gartania_icon_error_1 : R.drawable.gartania_icon_error_2);
        }
        // buttonMore is treated as a TextView, so its label follows the same network choice.
        if (errorMoreText == null) {
            errorMoreText = errorView.findViewById(R.id.buttonMore);
        }
        if (errorMoreText != null) {
            errorMoreText.setText(networkConnected ? R.string.empty_view_114_more : R.string.empty_view_net_unavailable_more);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 2346, new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        // buttonError hides the error page before notifying, so a retry handler starts from a
        // hidden overlay; buttonMore passes the network state cached by the last showErrorView.
        int id = v.getId();
        if (id == R.id.buttonMore) {
            if (clickErrorPage != null) {
                clickErrorPage.gotoDefaultErrorHelper(networkConnected);
            }
        } else if (id == R.id.buttonError) {
            hideErrorView();
            if (errorListener != null) {
                errorListener.onRetryClick();
            }
        }
    }

    public void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2349, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        // The container is resolved here and nowhere else, and showLoadingView depends on this
        // having run.
        if (loadingContainer == null) {
            loadingContainer = (FrameLayout) findViewById(R.id.loading_view_fl);
        }
        showLoadingView();
        setVisibility(View.VISIBLE);
    }

    public void setEmptyClickListener(OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, 2358, new Class[]{OnClickListener.class}, Void.TYPE).isSupport) {
            return;
        }
        // Replaces the click-swallowing listener set at inflation; before the first showEmptyView
        // there is no view, so the listener is dropped and not kept for later.
        if (emptyView != null) {
            emptyView.setOnClickListener(listener);
        }
    }

    //重试事件的接口 向外面抛出重试事件
    public interface ErrorEventListener {
        public static PatchRedirect patchRedirect10 = null;

        void onRetryClick();
    }

    /**
     * No PatchProxy guard; null is allowed and makes a retry click only hide the error page.
     */
    public void setErrorListener(ErrorEventListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * Receives the help-button click together with whether the network was available when the
     * error page was last shown.
     */
    public interface IClickErrorPage {

        public static PatchRedirect patchRedirect = null;

        void gotoDefaultErrorHelper(boolean isNetworkConnected);
    }

    /**
     * Sets the text directly without storing it, so a call made before the empty page is inflated
     * is lost.
     */
    public void setEmptyMessageTextView(Spanned text) {
        if (PatchProxy.proxy(new Object[]{text}, this, patchRedirect, false, 2344, new Class[]{Spanned.class}, Void.TYPE).isSupport) {
            return;
        }
        if (emptyMessage != null) {
            emptyMessage.setText(text);
        }
    }

    /**
     * Takes effect only if called before the empty page's first inflation.
     */
    public void setEmptyType(int type) {
        emptyType = type;
    }

    /**
     * String version of the Spanned overload, with the same loss before inflation.
     */
    public void setEmptyMessageTextView(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, patchRedirect, false, 2345, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (emptyMessage != null) {
            emptyMessage.setText(text);
        }
    }
}
