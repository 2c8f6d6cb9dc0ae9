/*
 * Hosts one ViewPager, fed by a CBPageAdapter built in setPages, and turns its pages with
 * adSwitchTask, a runnable that moves one page forward and posts itself again after
 * autoTurningTime. The turning flag gates that loop, and touch events, detaching and reattaching
 * remove or repost the runnable. canTurn records that turning was started, so that lifting a
 * finger can resume it. Position queries return real list indices through the adapter, not pager
 * positions.
 */
package tv.douyu.lib.ui.loopbannner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Banner that pages through items with a ViewPager, optionally in a loop, and turns pages by
 * itself at a fixed interval. Touching the banner pauses the turning until the finger lifts.
 */
public class ConvenientBanner<T> extends RelativeLayout {
    public static PatchRedirect patchRedirect;

    public ViewPager viewPager;
    public CBPageAdapter<T> pageAdapter;
    public List<T> datas;
    public boolean canLoop = true;
    public boolean turning;
    /**
     * Set by startTurning and never cleared in this class, so after stopTurning the next finger
     * lift still restarts turning.
     */
    public boolean canTurn;
    public long autoTurningTime;
    /**
     * Stays -1 until setScrollDuration is called.
     */
    public int scrollDuration = -1;

    public final Runnable adSwitchTask = new Runnable() {
        @Override
        public void run() {
            if (viewPager == null || !turning || pageAdapter == null) {
                return;
            }
            int next = viewPager.getCurrentItem() + 1;
            // Worked case: with 3 items and looping on, the pager has 900 positions, and from 899
            // the next turn goes back to the start position 450, which is real item 0. Without
            // looping, or with one item or none, reaching the end stops turning.
            if (next >= pageAdapter.getCount()) {
                if (!pageAdapter.isLooping()) {
                    // Without looping the banner stops on the last page.
                    stopTurning();
                    return;
                }
                next = pageAdapter.getStartPosition();
            }
            viewPager.setCurrentItem(next, true);
            // Reposting keeps the loop going; stopTurning or a touch removes this pending post.
            postDelayed(adSwitchTask, autoTurningTime);
        }
    };

    public ConvenientBanner(Context context) {
        super(context);
        init(context);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConvenientBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Sets the pages; the creator makes the holder of each page.
     */
    public ConvenientBanner<T> setPages(CBViewHolderCreator<T> holderCreator, List<T> datas) {
        this.datas = datas;
        // The loop setting is copied before the adapter is attached, so the pager first reads the
        // looping count.
        pageAdapter = new CBPageAdapter<>(holderCreator, datas);
        pageAdapter.setCanLoop(canLoop);
        viewPager.setAdapter(pageAdapter);
        // Starts at the middle copy when looping, so both swipe directions have pages.
        viewPager.setCurrentItem(pageAdapter.getStartPosition(), false);
        return this;
    }

    public void notifyDataSetChanged() {
        if (pageAdapter != null) {
            int current = viewPager.getCurrentItem();
            pageAdapter.notifyDataSetChanged();
            // Attaching the adapter again makes the pager build its pages anew; the saved position
            // is then set back without animation.
            viewPager.setAdapter(pageAdapter);
            viewPager.setCurrentItem(current, false);
        }
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        if (pageAdapter != null) {
            pageAdapter.setCanLoop(canLoop);
            pageAdapter.notifyDataSetChanged();
            // The page count changes with the loop setting, so the pager jumps to the new start
            // position.
            viewPager.setCurrentItem(pageAdapter.getStartPosition(), false);
        }
    }

    public boolean isCanLoop() {
        return canLoop;
    }

    /**
     * Duration in ms of one animated page change.
     */
    public void setScrollDuration(int duration) {
        scrollDuration = duration;
        try {
            // Both fields are private to ViewPager and are reached by reflection; if either one is
            // missing, the catch leaves the pager's scroller in place while scrollDuration still
            // holds the new value.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            Interpolator interpolator = (Interpolator) interpolatorField.get(null);
            // The new scroller keeps the pager's own interpolator, so only the duration changes.
            scrollerField.set(viewPager, new FixedDurationScroller(getContext(), interpolator, duration));
        } catch (Exception e) {
            // The pager keeps its own speed.
        }
    }

    public int getScrollDuration() {
        return scrollDuration;
    }

    /**
     * Starts turning a page every autoTurningTime ms.
     */
    public ConvenientBanner<T> startTurning(long autoTurningTime) {
        if (turning) {
            // Removes any pending post so that two runnables never turn pages at once.
            stopTurning();
        }
        canTurn = true;
        this.autoTurningTime = autoTurningTime;
        turning = true;
        postDelayed(adSwitchTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(adSwitchTask);
    }

    public boolean isTurning() {
        return turning;
    }

    public int getCurrentItem() {
        // Maps the pager position to a list index: with 3 items, position 451 gives 1; before
        // setPages the result is -1.
        return pageAdapter == null ? -1 : pageAdapter.toRealPosition(viewPager.getCurrentItem());
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Lifting or cancelling restarts the timer with a full interval counted from that moment.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_OUTSIDE) {
            if (canTurn) {
                startTurning(autoTurningTime);
            }
        } else if (action == MotionEvent.ACTION_DOWN) {
            if (canTurn) {
                // Pauses without touching canTurn, so the matching lift can resume turning.
                turning = false;
                removeCallbacks(adSwitchTask);
            }
        }
        // The event is always passed on, so the pager still receives its swipes.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the post stops it from firing while the view is off the window.
        removeCallbacks(adSwitchTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The turning flag survives detaching, so turning resumes with a fresh full interval after
        // reattaching.
        if (turning) {
            removeCallbacks(adSwitchTask);
            postDelayed(adSwitchTask, autoTurningTime);
        }
    }

    /**
     * Scroller that always animates for the given duration.
     */
    public static class FixedDurationScroller extends Scroller {
        public int duration;

        public FixedDurationScroller(Context context, Interpolator interpolator, int duration) {
            super(context, interpolator);
            this.duration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
            // The caller's duration is replaced by the fixed one; the four-argument overload below
            // does the same.
            super.startScroll(startX, startY, dx, dy, duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }
}
