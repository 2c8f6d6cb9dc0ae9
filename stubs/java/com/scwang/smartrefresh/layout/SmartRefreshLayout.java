// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), written from the project's calls.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Pull-to-refresh container. It lays out one content view to fill it, a header above the top edge
 * and a footer below the bottom edge. Pulling the content down past the header's height and
 * letting go starts a refresh; pulling up past the footer's height (or scrolling the content to
 * its end with auto load more on) starts loading more. finishRefresh / finishLoadMore close it
 * again. The header and footer follow the pull (translation), the listeners get every step.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final float DRAG_RATE = 0.5f;
    private static final float MAX_DRAG_RATE = 2.5f;
    private static final int DEFAULT_HEADER_DP = 60;
    private static final int REBOUND_DURATION = 250;

    protected RefreshState mState = RefreshState.None;
    protected OnRefreshListener mRefreshListener;
    protected OnLoadMoreListener mLoadMoreListener;
    protected OnMultiPurposeListener mOnMultiPurposeListener;
    protected RefreshHeader mRefreshHeader;
    protected RefreshFooter mRefreshFooter;

    protected boolean mEnableRefresh = true;
    protected boolean mEnableLoadMore = false;
    protected boolean mManualLoadMore = false;
    protected boolean mEnableAutoLoadMore = true;
    protected boolean mEnableOverScrollDrag = false;
    protected boolean mEnableOverScrollBounce = true;
    protected boolean mFooterNoMoreData = false;

    protected int mSpinner;
    protected int mHeaderHeight;
    protected int mFooterHeight;

    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;
    private boolean draggingHeader;
    private ValueAnimator reboundAnimator;
    private final ViewTreeObserver.OnScrollChangedListener scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            checkAutoLoadMore();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // The attrs reach only the superclass. None of the library's XML attributes for this
        // layout are read here, such as the switches for refresh and load more or the header
        // height, while the library applies them when it is built.
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        int defaultHeight = (int) (DEFAULT_HEADER_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        mHeaderHeight = defaultHeight;
        mFooterHeight = defaultHeight;
        setClipToPadding(false);
    }

    // ------------------------------------------------------------------ children

    @Override
    protected void onFinishInflate() {
        // Any number of children is accepted, and header and footer are picked only by interface
        // type. The library throws when the layout holds more than three children.
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mRefreshHeader == null) {
                mRefreshHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && mRefreshFooter == null) {
                mRefreshFooter = (RefreshFooter) child;
            }
        }
    }

    /**
     * The first child that is neither the header's nor the footer's view.
     */
    protected View getContentView() {
        View headerView = mRefreshHeader != null ? mRefreshHeader.getView() : null;
        View footerView = mRefreshFooter != null ? mRefreshFooter.getView() : null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    private void replaceInternal(RefreshInternal old, RefreshInternal now) {
        if (old != null && old.getView().getParent() == this) {
            removeView(old.getView());
        }
        if (now != null) {
            View view = now.getView();
            if (view.getParent() instanceof ViewGroup && view.getParent() != this) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (view.getParent() == null) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                if (lp == null) {
                    lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                }
                addView(view, getChildCount(), lp);
            }
        }
    }

    @Override
    public SmartRefreshLayout setRefreshHeader(@NonNull RefreshHeader header) {
        replaceInternal(mRefreshHeader, header);
        mRefreshHeader = header;
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshFooter(@NonNull RefreshFooter footer) {
        replaceInternal(mRefreshFooter, footer);
        mRefreshFooter = footer;
        if (footer != null) {
            footer.setNoMoreData(mFooterNoMoreData);
        }
        if (!mManualLoadMore) {
            mEnableLoadMore = true;
        }
        return this;
    }

    @Override
    public RefreshHeader getRefreshHeader() {
        return mRefreshHeader;
    }

    @Override
    public RefreshFooter getRefreshFooter() {
        return mRefreshFooter;
    }

    // ------------------------------------------------------------------ measure / layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        View content = getContentView();
        int contentHeight = 0;
        int contentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (child == content) {
                int hMode = MeasureSpec.getMode(heightMeasureSpec);
                int childHeightSpec;
                if (lp != null && lp.height >= 0) {
                    childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
                } else if (hMode == MeasureSpec.UNSPECIFIED || (lp != null && lp.height == LayoutParams.WRAP_CONTENT && hMode != MeasureSpec.EXACTLY)) {
                    childHeightSpec = MeasureSpec.makeMeasureSpec(innerHeight, hMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
                } else {
                    childHeightSpec = MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY);
                }
                child.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), childHeightSpec);
                contentHeight = child.getMeasuredHeight();
                contentWidth = child.getMeasuredWidth();
            } else {
                int childHeightSpec = lp != null && lp.height > 0
                        ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), childHeightSpec);
                int measured = child.getMeasuredHeight();
                if (mRefreshHeader != null && child == mRefreshHeader.getView() && measured > 0) {
                    mHeaderHeight = measured;
                } else if (mRefreshFooter != null && child == mRefreshFooter.getView() && measured > 0) {
                    mFooterHeight = measured;
                }
            }
        }
        int measuredWidth = resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int measuredHeight = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        View content = getContentView();
        View headerView = mRefreshHeader != null ? mRefreshHeader.getView() : null;
        View footerView = mRefreshFooter != null ? mRefreshFooter.getView() : null;
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        if (headerView != null && headerView.getParent() == this) {
            headerView.layout(left, top - headerView.getMeasuredHeight(), left + headerView.getMeasuredWidth(), top);
        }
        if (footerView != null && footerView.getParent() == this) {
            footerView.layout(left, bottom, left + footerView.getMeasuredWidth(), bottom + footerView.getMeasuredHeight());
        }
        applySpinner();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    // ------------------------------------------------------------------ attach

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        if (reboundAnimator != null) {
            reboundAnimator.cancel();
            reboundAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    // ------------------------------------------------------------------ touch

    private boolean canContentScrollUp() {
        View content = getContentView();
        return content != null && content.canScrollVertically(-1);
    }

    private boolean canContentScrollDown() {
        View content = getContentView();
        return content != null && content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (mState != RefreshState.None) {
                    break;
                }
                if (dy > touchSlop && mEnableRefresh && mRefreshHeader != null && !canContentScrollUp()) {
                    dragging = true;
                    draggingHeader = true;
                } else if (dy < -touchSlop && mEnableLoadMore && mRefreshFooter != null && !canContentScrollDown()) {
                    dragging = true;
                    draggingHeader = false;
                }
                lastY = ev.getY();
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return mState == RefreshState.None && (mEnableRefresh || mEnableLoadMore);
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    float dy = ev.getY() - downY;
                    if (dy > touchSlop && mEnableRefresh && mRefreshHeader != null && !canContentScrollUp()) {
                        dragging = true;
                        draggingHeader = true;
                    } else if (dy < -touchSlop && mEnableLoadMore && mRefreshFooter != null && !canContentScrollDown()) {
                        dragging = true;
                        draggingHeader = false;
                    }
                }
                if (dragging) {
                    float delta = (ev.getY() - lastY) * DRAG_RATE;
                    int next = (int) (mSpinner + delta);
                    if (draggingHeader) {
                        next = Math.max(0, Math.min(next, (int) (mHeaderHeight * MAX_DRAG_RATE)));
                        setState(next >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    } else {
                        next = Math.min(0, Math.max(next, (int) (-mFooterHeight * MAX_DRAG_RATE)));
                        setState(-next >= mFooterHeight && !mFooterNoMoreData ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                    }
                    moveSpinner(next, true);
                }
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    onRelease();
                }
                return true;
            default:
                return true;
        }
    }

    private void onRelease() {
        if (mState == RefreshState.ReleaseToRefresh) {
            if (mRefreshHeader != null) {
                mRefreshHeader.onReleased(this, mHeaderHeight, (int) (mHeaderHeight * MAX_DRAG_RATE));
            }
            if (mOnMultiPurposeListener != null) {
                mOnMultiPurposeListener.onHeaderReleased(mRefreshHeader, mHeaderHeight, (int) (mHeaderHeight * MAX_DRAG_RATE));
            }
            setState(RefreshState.RefreshReleased);
            animateSpinner(mHeaderHeight, REBOUND_DURATION, new Runnable() {
                @Override
                public void run() {
                    startRefreshing();
                }
            });
        } else if (mState == RefreshState.ReleaseToLoad) {
            if (mRefreshFooter != null) {
                mRefreshFooter.onReleased(this, mFooterHeight, (int) (mFooterHeight * MAX_DRAG_RATE));
            }
            if (mOnMultiPurposeListener != null) {
                mOnMultiPurposeListener.onFooterReleased(mRefreshFooter, mFooterHeight, (int) (mFooterHeight * MAX_DRAG_RATE));
            }
            setState(RefreshState.LoadReleased);
            animateSpinner(-mFooterHeight, REBOUND_DURATION, new Runnable() {
                @Override
                public void run() {
                    startLoading();
                }
            });
        } else {
            if (mState == RefreshState.PullUpToLoad && mOnMultiPurposeListener != null) {
                mOnMultiPurposeListener.onFooterReleased(mRefreshFooter, mFooterHeight, (int) (mFooterHeight * MAX_DRAG_RATE));
            }
            setState(mState.isHeader() ? RefreshState.PullDownCanceled : RefreshState.PullUpCanceled);
            animateSpinner(0, REBOUND_DURATION, new Runnable() {
                @Override
                public void run() {
                    setState(RefreshState.None);
                }
            });
        }
    }

    // ------------------------------------------------------------------ spinner

    private void applySpinner() {
        // Header and footer always slide with the content here, whatever getSpinnerStyle returns.
        // The library reads each spinner style to place them, and a FixedBehind header, for
        // example, stays put behind the moving content.
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(mSpinner);
        }
        if (mRefreshHeader != null) {
            mRefreshHeader.getView().setTranslationY(Math.max(mSpinner, 0));
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.getView().setTranslationY(Math.min(mSpinner, 0));
        }
    }

    protected void moveSpinner(int spinner, boolean isDragging) {
        if (mSpinner == spinner) {
            return;
        }
        mSpinner = spinner;
        applySpinner();
        if (spinner >= 0 && mRefreshHeader != null) {
            int maxDrag = (int) (mHeaderHeight * MAX_DRAG_RATE);
            float percent = mHeaderHeight == 0 ? 0 : spinner * 1f / mHeaderHeight;
            mRefreshHeader.onMoving(isDragging, percent, spinner, mHeaderHeight, maxDrag);
            if (mOnMultiPurposeListener != null) {
                mOnMultiPurposeListener.onHeaderMoving(mRefreshHeader, isDragging, percent, spinner, mHeaderHeight, maxDrag);
            }
        }
        if (spinner <= 0 && mRefreshFooter != null) {
            int offset = -spinner;
            int maxDrag = (int) (mFooterHeight * MAX_DRAG_RATE);
            float percent = mFooterHeight == 0 ? 0 : offset * 1f / mFooterHeight;
            mRefreshFooter.onMoving(isDragging, percent, offset, mFooterHeight, maxDrag);
            if (mOnMultiPurposeListener != null) {
                mOnMultiPurposeListener.onFooterMoving(mRefreshFooter, isDragging, percent, offset, mFooterHeight, maxDrag);
            }
        }
    }

    private void animateSpinner(int target, int duration, final Runnable end) {
        if (reboundAnimator != null) {
            reboundAnimator.cancel();
            reboundAnimator = null;
        }
        if (mSpinner == target || duration <= 0) {
            moveSpinner(target, false);
            if (end != null) {
                end.run();
            }
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofInt(mSpinner, target);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (reboundAnimator == animator) {
                    reboundAnimator = null;
                }
                if (!canceled && end != null) {
                    end.run();
                }
            }
        });
        reboundAnimator = animator;
        animator.start();
    }

    protected void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, old, state);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.onStateChanged(this, old, state);
        }
        if (mOnMultiPurposeListener != null) {
            mOnMultiPurposeListener.onStateChanged(this, old, state);
        }
    }

    private void startRefreshing() {
        setState(RefreshState.Refreshing);
        if (mRefreshHeader != null) {
            mRefreshHeader.onStartAnimator(this, mHeaderHeight, (int) (mHeaderHeight * MAX_DRAG_RATE));
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
        if (mOnMultiPurposeListener != null) {
            mOnMultiPurposeListener.onRefresh(this);
        }
    }

    private void startLoading() {
        setState(RefreshState.Loading);
        if (mRefreshFooter != null) {
            mRefreshFooter.onStartAnimator(this, mFooterHeight, (int) (mFooterHeight * MAX_DRAG_RATE));
        }
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
        if (mOnMultiPurposeListener != null) {
            mOnMultiPurposeListener.onLoadMore(this);
        }
    }

    private void checkAutoLoadMore() {
        if (mState != RefreshState.None || !mEnableLoadMore || !mEnableAutoLoadMore || mFooterNoMoreData
                || mRefreshFooter == null || mLoadMoreListener == null && mOnMultiPurposeListener == null) {
            return;
        }
        View content = getContentView();
        if (content != null && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
            autoLoadMore();
        }
    }

    // ------------------------------------------------------------------ switches

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableOverScrollDrag(boolean enabled) {
        // The flag is stored but nothing in this stub reads it, so dragging past the content's
        // edges without a header or footer never happens. In the library it enables that
        // over-scroll drag.
        mEnableOverScrollDrag = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableOverScrollBounce(boolean enabled) {
        // Stored only. No fling over-scroll bounce is ever run by this stub, unlike the library,
        // where this flag turns that bounce on or off.
        mEnableOverScrollBounce = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        mFooterNoMoreData = noMoreData;
        if (mRefreshFooter != null) {
            mRefreshFooter.setNoMoreData(noMoreData);
        }
        return this;
    }

    public boolean isEnableRefresh() {
        return mEnableRefresh;
    }

    public boolean isEnableLoadMore() {
        return mEnableLoadMore;
    }

    // ------------------------------------------------------------------ listeners

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    @Override
    public SmartRefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        mOnMultiPurposeListener = listener;
        return this;
    }

    // ------------------------------------------------------------------ finish

    @Override
    public SmartRefreshLayout finishRefresh() {
        // Finishes with no delay. The library's no-argument finishRefresh waits a short time,
        // counted from when the refresh opened, so the refreshing header stays visible for a
        // minimum time.
        return finishRefresh(0, true);
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true);
    }

    /** Springs the content back and returns to the idle state, after a finished refresh or load. */
    private final Runnable closeSpinner = new Runnable() {
        @Override
        public void run() {
            animateSpinner(0, REBOUND_DURATION, new Runnable() {
                @Override
                public void run() {
                    setState(RefreshState.None);
                }
            });
        }
    };

    private void runAfter(Runnable action, int delayed) {
        if (delayed > 0) {
            postDelayed(action, delayed);
        } else {
            action.run();
        }
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success);
    }

    public SmartRefreshLayout finishRefresh(int delayed, final boolean success) {
        Runnable finish = new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshState.Refreshing && mState != RefreshState.RefreshReleased) {
                    return;
                }
                int stay = 0;
                if (mRefreshHeader != null) {
                    stay = mRefreshHeader.onFinish(SmartRefreshLayout.this, success);
                }
                if (mOnMultiPurposeListener != null) {
                    mOnMultiPurposeListener.onHeaderFinish(mRefreshHeader, success);
                }
                setState(RefreshState.RefreshFinish);
                runAfter(closeSpinner, stay);
            }
        };
        runAfter(finish, delayed);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        // Finishes at once, whereas the library's no-argument finishLoadMore also delays so the
        // loading footer shows for a short minimum time.
        return finishLoadMore(0, true, false);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, true, false);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, success, false);
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true, true);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed, final boolean success, final boolean noMoreData) {
        Runnable finish = new Runnable() {
            @Override
            public void run() {
                if (noMoreData) {
                    setNoMoreData(true);
                }
                if (mState != RefreshState.Loading && mState != RefreshState.LoadReleased) {
                    return;
                }
                int stay = 0;
                if (mRefreshFooter != null) {
                    stay = mRefreshFooter.onFinish(SmartRefreshLayout.this, success);
                }
                if (mOnMultiPurposeListener != null) {
                    mOnMultiPurposeListener.onFooterFinish(mRefreshFooter, success);
                }
                setState(RefreshState.LoadFinish);
                runAfter(closeSpinner, stay);
            }
        };
        runAfter(finish, delayed);
        return this;
    }

    // ------------------------------------------------------------------ auto

    @Override
    public boolean autoRefresh() {
        return autoRefresh(0, REBOUND_DURATION, 1f);
    }

    /**
     * Opens the header (to dragRate times its height) over duration ms after delayed ms, then
     * refreshes. Refused while another refresh or load runs, or when refresh is off.
     */
    @Override
    public boolean autoRefresh(int delayed, final int duration, final float dragRate) {
        if (mState != RefreshState.None || !mEnableRefresh) {
            return false;
        }
        Runnable open = new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshState.None) {
                    return;
                }
                setState(RefreshState.PullDownToRefresh);
                int target = mRefreshHeader == null ? 0 : (int) (mHeaderHeight * Math.max(dragRate, 1f));
                animateSpinner(target, duration, new Runnable() {
                    @Override
                    public void run() {
                        setState(RefreshState.ReleaseToRefresh);
                        setState(RefreshState.RefreshReleased);
                        animateSpinner(mRefreshHeader == null ? 0 : mHeaderHeight, REBOUND_DURATION, new Runnable() {
                            @Override
                            public void run() {
                                startRefreshing();
                            }
                        });
                    }
                });
            }
        };
        if (delayed > 0) {
            postDelayed(open, delayed);
        } else {
            open.run();
        }
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (mState != RefreshState.None || !mEnableLoadMore || mFooterNoMoreData) {
            return false;
        }
        setState(RefreshState.LoadReleased);
        animateSpinner(mRefreshFooter == null ? 0 : -mFooterHeight, REBOUND_DURATION, new Runnable() {
            @Override
            public void run() {
                startLoading();
            }
        });
        return true;
    }

    @NonNull
    @Override
    public RefreshState getState() {
        return mState;
    }

    @NonNull
    @Override
    public ViewGroup getLayout() {
        return this;
    }

    /**
     * Adds nothing to the margin params. The library's LayoutParams also carry a background color
     * and a spinner style read from XML, and neither exists here.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
