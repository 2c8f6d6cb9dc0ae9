/*
 * Vertical React Native scroll view that decides, per gesture, whether to take touches away from a
 * nested ScrollView found inside its content. On ACTION_DOWN, onInterceptTouchEvent searches the
 * subtree for a ScrollView whose left edge is at screen x=0. On later MOVE/UP events it compares
 * vertical travel with SCROLL_THRESHOLD and with isAtBottom to choose who scrolls, otherwise
 * falling back to ScrollView's own drag detection. It keeps the scroll position within the content
 * height through onLayoutChange, onOverScrolled and a reflective handle on ScrollView's
 * OverScroller used by fling. It also emits React scroll, drag and momentum events through
 * ReactScrollViewHelper and maintains clipping rectangles and the end-fill background.
 */
package com.velvovio;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.OverScroller;
import android.widget.ScrollView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.ReactConstants;
import com.facebook.react.uimanager.MeasureSpecAssertions;
import com.facebook.react.uimanager.ReactClippingViewGroup;
import com.facebook.react.uimanager.ReactClippingViewGroupHelper;
import com.facebook.react.uimanager.events.NativeGestureUtil;
import com.facebook.react.views.scroll.FpsListener;
import com.facebook.react.views.scroll.OnScrollDispatchHelper;
import com.facebook.react.views.scroll.ReactScrollViewHelper;
import com.facebook.react.views.scroll.VelocityHelper;
import com.facebook.react.views.view.ReactViewBackgroundManager;
import com.orhanobut.logger.MasterLog;

import java.lang.reflect.Field;

import javax.annotation.Nullable;

/**
 * rn ScrollView,根据内部嵌套的ScrollView和自身是否滑到底部来决定是否拦截触摸事件
 */
public class RNFixedScrollView extends ScrollView implements ReactClippingViewGroup,
  ViewGroup.OnHierarchyChangeListener, View.OnLayoutChangeListener {

  public static PatchRedirect patchRedirect;
  /**
   * Minimum vertical travel in pixels between the down event and the current event before the
   * nested-scroll rules apply; a move of 5 or less falls through to ScrollView.
   */
  public static final int SCROLL_THRESHOLD = 5;
  /**
   * Static, so the reflective lookup in the constructor happens once per process and all instances
   * share the result; it stays null if the field is not found.
   */
  @Nullable public static Field scrollerField;
  public static boolean reflectionInitialized = false;
  public final OnScrollDispatchHelper scrollDispatchHelper = new OnScrollDispatchHelper();
  public final VelocityHelper velocityHelper = new VelocityHelper();
  /**
   * Null when the field could not be found or is not an OverScroller; fling then uses ScrollView's
   * own implementation and onOverScrolled skips its clamp.
   */
  public final OverScroller scroller;
  /**
   * Set and cleared by the hierarchy callbacks; getMaxScrollY dereferences it, so callers need a
   * child to be attached.
   */
  public View contentView;
  public @Nullable Drawable endFillDrawable;
  public boolean dragging;
  public float downX;
  public float downY;
  public float lastX;
  public float lastY;
  public boolean momentumActive;
  public boolean momentumEventPending;
  public boolean removeClippedSubviews;
  public boolean scrollEnabled = true;
  public boolean sendMomentumEvents;
  public int scrollState;
  public @Nullable String scrollPerfTag;
  public ReactViewBackgroundManager backgroundManager;
  public @Nullable Rect clippingRect;
  public @Nullable FpsListener fpsListener = null;
  public int endFillColor = Color.TRANSPARENT;
  /**
   * Result of the latest interception decision in the current gesture; reset to false on each
   * ACTION_DOWN.
   */
  public boolean scrollIntercepted = false;
  //contentView是否已经滑动到底部了
  public boolean contentAtBottom = true;
  /**
   * Recomputed on each ACTION_DOWN; while null, the custom interception rules are skipped
   * entirely.
   */
  public ScrollView nestedScrollView = null;

  public RNFixedScrollView(ReactContext context) {
    this(context, null);
  }

  public RNFixedScrollView(ReactContext context, @Nullable FpsListener fpsListener) {
    super(context);
    this.fpsListener = fpsListener;
    backgroundManager = new ReactViewBackgroundManager(this);

    // Only the first instance performs the lookup; later instances reuse scrollerField even if
    // that lookup failed.
    if (!reflectionInitialized) {
      reflectionInitialized = true;

      try {
        scrollerField = ScrollView.class.getDeclaredField("mScroller");
        scrollerField.setAccessible(true);
      } catch (NoSuchFieldException e) {
        MasterLog.logWarnWithTag(
          ReactConstants.TAG,
          "Failed to get mScroller field for ScrollView! "
            + "This app will exhibit the bounce-back scrolling bug :(");
      }
    }

    if (scrollerField != null) {
      try {
        // Reads the scroller already created by the ScrollView superclass constructor, so this has
        // to come after super(context).
        Object scroller = scrollerField.get(this);
        if (scroller instanceof OverScroller) {
          this.scroller = (OverScroller) scroller;
        } else {
          MasterLog.logWarnWithTag(
            ReactConstants.TAG,
            "Failed to cast mScroller field in ScrollView (probably due to OEM changes to AOSP)! "
              + "This app will exhibit the bounce-back scrolling bug :(");
          this.scroller = null;
        }
      } catch (IllegalAccessException e) {
        // An access failure after setAccessible is treated as fatal instead of falling back to a
        // null scroller.
        throw new RuntimeException("Failed to get mScroller from ScrollView!", e);
      }
    } else {
      this.scroller = null;
    }

    // Registering itself lets onChildViewAdded and onChildViewRemoved track contentView.
    setOnHierarchyChangeListener(this);
    setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
  }

  /**
   * Static accessors used by the momentum Runnable in fling to read and update this view's
   * momentum state.
   */
  public static boolean isMomentumActive(RNFixedScrollView view) {
    return view.momentumActive;
  }

  public static boolean setMomentumActive(RNFixedScrollView view, boolean momentumActive) {
    return view.momentumActive = momentumActive;
  }

  public static boolean setMomentumEventPending(
    RNFixedScrollView view, boolean momentumEventPending) {
    return view.momentumEventPending = momentumEventPending;
  }

  public static void stopScrollPerf(RNFixedScrollView view) {
    view.disableScrollPerf();
  }

  /**
   * Both disable and enable do nothing unless an FpsListener and a non-empty perf tag are present.
   */
  private void disableScrollPerf() {
    if (hasScrollPerfTag()) {
      Assertions.assertNotNull(fpsListener);
      Assertions.assertNotNull(scrollPerfTag);
      fpsListener.disable(scrollPerfTag);
    }
  }

  private void enableScrollPerf() {
    if (hasScrollPerfTag()) {
      Assertions.assertNotNull(fpsListener);
      Assertions.assertNotNull(scrollPerfTag);
      fpsListener.enable(scrollPerfTag);
    }
  }

  /**
   * Depth-first search in child order. A ScrollView child is returned only if its on-screen x is
   * 0; otherwise it is skipped without searching inside it. Other ViewGroups are searched
   * recursively, and the first match wins.
   */
  private ScrollView findNestedScrollView(ViewGroup viewGroup) {
    if (viewGroup == null) {
      return null;
    }
    int childCount = viewGroup.getChildCount();
    for (int i = 0; i < childCount; i++) {
      View child = viewGroup.getChildAt(i);
      //是ScrollView,并且左边缘位于屏幕x=0处
      if (child instanceof ScrollView) {
        final int[] arrayOfInt = new int[2];
        child.getLocationOnScreen(arrayOfInt);
        System.out.print("locationx:" + arrayOfInt[0] + ",locationy:" + arrayOfInt[1]);
        if (arrayOfInt[0] == 0) {
          return (ScrollView) child;
        }
      } else if (child instanceof ViewGroup) {
        ScrollView result = findNestedScrollView((ViewGroup) child);
        if (result != null) {
          return result;
        }
      }
    }
    return null;
  }

  /**
   * Content height minus the padded viewport height, floored at 0; for example, content 1500,
   * height 1000 and padding 20+30 give 1500 - 950 = 550.
   */
  private int getMaxScrollY() {
    return Math.max(
      0,
      contentView.getHeight()
        - (getHeight() - getPaddingBottom() - getPaddingTop()));
  }

  private boolean hasScrollPerfTag() {
    return fpsListener != null && scrollPerfTag != null && !scrollPerfTag.isEmpty();
  }

  @Override
  public void onLayout(boolean changed, int l, int t, int r, int b) {
    // Does not lay out children itself; re-applying the current position lets ScrollView.scrollTo
    // clamp it to the current child bounds.
    scrollTo(getScrollX(), getScrollY());
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Requires explicit measure specs from React's layout and adopts their sizes directly, without
    // measuring children.
    MeasureSpecAssertions.assertExplicitMeasureSpec(widthMeasureSpec, heightMeasureSpec);

    setMeasuredDimension(
      MeasureSpec.getSize(widthMeasureSpec),
      MeasureSpec.getSize(heightMeasureSpec));
  }

  @Override
  public void draw(Canvas canvas) {
    // When the content ends above the view's bottom edge, the gap below it is painted with
    // endFillColor before normal drawing.
    if (endFillColor != Color.TRANSPARENT) {
      View child = getChildAt(0);
      if (endFillDrawable != null && child != null && child.getBottom() < getHeight()) {
        endFillDrawable.setBounds(0, child.getBottom(), getWidth(), getHeight());
        endFillDrawable.draw(canvas);
      }
    }
    super.draw(canvas);
  }

  @Override
  public void getClippingRect(Rect outClippingRect) {
    // assertNotNull fails if clipping was never enabled, because only
    // setRemoveClippedSubviews(true) allocates clippingRect.
    outClippingRect.set(Assertions.assertNotNull(clippingRect));
  }

  @Override
  public boolean getRemoveClippedSubviews() {
    return removeClippedSubviews;
  }

  @Override
  public void onChildViewAdded(View parent, View child) {
    // The most recently added child becomes contentView, since ScrollView holds a single child.
    contentView = child;
    contentView.addOnLayoutChangeListener(this);
  }

  @Override
  public void onChildViewRemoved(View parent, View child) {
    contentView.removeOnLayoutChangeListener(this);
    contentView = null;
  }

  //contentView布局变化后，若当前滚动位置超出最大可滚动距离，则回退到最大值
  @Override
  public void onLayoutChange(
    View v,
    int left,
    int top,
    int right,
    int bottom,
    int oldLeft,
    int oldTop,
    int oldRight,
    int oldBottom) {
    if (contentView == null) {
      return;
    }
    int currentScrollY = getScrollY();
    int maxScrollY = getMaxScrollY();
    // For example, if scrollY is 800 and the content shrinks so that maxScrollY becomes 550, the
    // view jumps back to 550.
    if (currentScrollY > maxScrollY) {
      scrollTo(getScrollX(), maxScrollY);
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // With scrolling disabled the view never intercepts, so all touches go to the children.
    if (!scrollEnabled) {
      return false;
    }
    int action = ev.getAction();

    if (action == MotionEvent.ACTION_DOWN) {
      downX = ev.getX();
      downY = ev.getY();

      // The nested target is chosen once per gesture, at touch down.
      nestedScrollView = findNestedScrollView(this);
      scrollIntercepted = false;
    }
    if ((action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) && nestedScrollView
      != null) {
      lastX = ev.getX();
      lastY = ev.getY();
      contentAtBottom = isAtBottom();
      // The finger moved up by more than the threshold (for example, downY 400 and lastY 390 give
      // 10): this view keeps the gesture until its own content reaches the bottom, then leaves it
      // to the nested view.
      if (downY - lastY > SCROLL_THRESHOLD) {
        if (!contentAtBottom) {
          scrollIntercepted = true;
        } else {
          scrollIntercepted = false;
        }
        return scrollIntercepted;
      } else if (lastY - downY > SCROLL_THRESHOLD) {
        // The finger moved down by more than the threshold. The nested view only keeps the gesture
        // when this view is at the bottom and the nested view can still scroll back up (scrollY
        // not 0).
        int currentScrollY = nestedScrollView.getScrollY();
        //contentView还没有到底部,或者nestedView已经在顶部时，由本View拦截事件
        if (!contentAtBottom) {
          scrollIntercepted = true;
        } else {
          if (currentScrollY != 0) {
            scrollIntercepted = false;
          } else {
            scrollIntercepted = true;
          }
        }
        return scrollIntercepted;
      }
    }

    // ACTION_DOWN, small moves and gestures with no nested view reach ScrollView's own drag
    // detection; when that starts a drag, React is notified and perf tracking begins.
    if (super.onInterceptTouchEvent(ev)) {
      NativeGestureUtil.notifyNativeGestureStarted(this, ev);
      ReactScrollViewHelper.emitScrollBeginDragEvent(this);
      dragging = true;
      enableScrollPerf();
      return true;
    }

    return false;
  }


  public boolean isAtBottom() {
    // Compares scrollY with the last child's bottom plus bottom padding minus the view height,
    // which is the largest reachable offset. For example, with bottom 1500, padding 30 and height
    // 1000, it is true only at exactly 530. It requires at least one child.
    return RNFixedScrollView.this.getScrollY() == RNFixedScrollView.this.getChildAt(getChildCount() - 1).getBottom()
      + getPaddingBottom() - RNFixedScrollView.this.getHeight();
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    if (!scrollEnabled) {
      return false;
    }

    velocityHelper.calculateVelocity(ev);
    // Masking removes the pointer-index bits before comparing with ACTION_UP.
    int action = ev.getAction() & MotionEvent.ACTION_MASK;
    // A drag end is reported only for a drag that onInterceptTouchEvent started.
    if (action == MotionEvent.ACTION_UP && dragging) {
      ReactScrollViewHelper.emitScrollEndDragEvent(
        this, velocityHelper.getXVelocity(), velocityHelper.getYVelocity());
      dragging = false;
      disableScrollPerf();
    }
    return super.onTouchEvent(ev);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (removeClippedSubviews) {
      updateClippingRect();
    }
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    if (removeClippedSubviews) {
      updateClippingRect();
    }
  }

  @Override
  public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {

    if (scroller != null) {
      // While a fling is still moving, reaching or passing the content end aborts it and pins
      // scrollY to the maximum, so the fling stops at the edge.
      if (!scroller.isFinished() && scroller.getCurrY() != scroller.getFinalY()) {
        int scrollRange = getMaxScrollY();

        if (scrollY >= scrollRange) {
          scroller.abortAnimation();
          scrollY = scrollRange;
        }
      }
    }

    super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
  }

  @Override
  public void setRemoveClippedSubviews(boolean removeClippedSubviews) {
    // The rect is allocated on the first enable and kept afterwards.
    if (removeClippedSubviews && clippingRect == null) {
      clippingRect = new Rect();
    }
    this.removeClippedSubviews = removeClippedSubviews;
    updateClippingRect();
  }

  /**
   * Called in {@link #onSizeChanged} and {@link #setRemoveClippedSubviews} to make sure {@link
   * #clippingRect} is set to the right value if {@link #removeClippedSubviews} is enabled.
   */
  @Override
  public void updateClippingRect() {
    if (!removeClippedSubviews) {
      return;
    }

    Assertions.assertNotNull(clippingRect);

    ReactClippingViewGroupHelper.calculateClippingRect(this, clippingRect);
    View contentView = getChildAt(0);
    // Propagates the update to the content so its own subviews are clipped against the new rect.
    if (contentView instanceof ReactClippingViewGroup) {
      ((ReactClippingViewGroup) contentView).updateClippingRect();
    }
  }

  @Override
  public void onScrollChanged(int x, int y, int oldX, int oldY) {
    super.onScrollChanged(x, y, oldX, oldY);

    // Clipping updates and scroll events happen only when the helper reports a change to dispatch.
    if (scrollDispatchHelper.onScrollChanged(x, y)) {
      if (removeClippedSubviews) {
        updateClippingRect();
      }

      // Clearing momentumActive while a momentum end is pending tells the fling Runnable that
      // scrolling is still moving, so it keeps polling.
      if (momentumEventPending) {
        momentumActive = false;
      }

      ReactScrollViewHelper.emitScrollEvent(
        this, scrollDispatchHelper.getXFlingVelocity(), scrollDispatchHelper.getYFlingVelocity());
    }
  }

  public void flashScrollbars() {
    awakenScrollBars();
  }

  @Override
  public void setBackgroundColor(int color) {
    backgroundManager.setBackgroundColor(color);
  }

  public void setBorderWidth(int position, float width) {
    backgroundManager.setBorderWidth(position, width);
  }

  public void setBorderColor(int position, float color, float alpha) {
    backgroundManager.setBorderColor(position, color, alpha);
  }

  public void setBorderRadius(float borderRadius) {
    backgroundManager.setBorderRadius(borderRadius);
  }

  public void setBorderRadiusAt(float borderRadius, int position) {
    backgroundManager.setBorderRadius(borderRadius, position);
  }

  public void setBorderStyle(@Nullable String style) {
    backgroundManager.setBorderStyle(style);
  }

  @Override
  public void fling(int velocityY) {
    if (scroller != null) {
      int scrollWindowHeight = getHeight() - getPaddingBottom() - getPaddingTop();
      // Bounds: x is fixed at 0, y ranges from 0 to Integer.MAX_VALUE (onOverScrolled stops it at
      // the content end), and vertical overscroll is allowed up to half the visible height.
      scroller.fling(
        getScrollX(),
        getScrollY(),
        0,
        velocityY,
        0,
        0,
        0,
        Integer.MAX_VALUE,
        0,
        scrollWindowHeight / 2);

      // Requests a frame so that ScrollView.computeScroll advances the OverScroller.
      postInvalidateOnAnimation();

    } else {
      super.fling(velocityY);
    }

    if (sendMomentumEvents || hasScrollPerfTag()) {
      momentumEventPending = true;
      enableScrollPerf(); // Make sure scroll performance tracking is enabled
      ReactScrollViewHelper.emitScrollMomentumBeginEvent(this, 0, 0);
      // Polls every 20 ms on animation frames. Each tick that finds momentumActive false sets it
      // true and reposts, and onScrollChanged clears it while scrolling continues. A tick that
      // finds it still true means no scroll happened since the last tick, so the momentum end is
      // emitted.
      Runnable r =
        new Runnable() {

          @Override
          public void run() {
            if (isMomentumActive(RNFixedScrollView.this)) {
              setMomentumEventPending(RNFixedScrollView.this, false);
              stopScrollPerf(RNFixedScrollView.this);
              ReactScrollViewHelper.emitScrollMomentumEndEvent(RNFixedScrollView.this);
            } else {
              setMomentumActive(RNFixedScrollView.this, true);
              RNFixedScrollView.this.postOnAnimationDelayed(this, 20);
            }
          }
        };
      postOnAnimationDelayed(r, 20);
    }
  }

  public void setSendMomentumEvents(boolean sendMomentumEvents) {
    this.sendMomentumEvents = sendMomentumEvents;
  }

  public void setScrollPerfTag(String scrollPerfTag) {
    this.scrollPerfTag = scrollPerfTag;
  }

  public void setScrollEnabled(boolean scrollEnabled) {
    this.scrollEnabled = scrollEnabled;
  }

  public void setEndFillColor(int color) {
    // A new drawable is created only when the color actually changes.
    if (color != endFillColor) {
      endFillColor = color;
      endFillDrawable = new ColorDrawable(endFillColor);
    }
  }
}
