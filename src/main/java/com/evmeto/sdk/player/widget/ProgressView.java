/*
 * Draws a progress bar from three child views found after inflation: a background bar, a secondary
 * bar and a main bar. The main and secondary bars get widths that are fractions of this view's
 * measured width. The width setters do nothing until setMax has been given a positive value and
 * the view has been measured. setProgressAndDuration also places danmu markers along the bar,
 * once, from the positions given to setDanmuPointData; clearDanmuPoints removes them so a new set
 * can be placed.
 */
package com.evmeto.sdk.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.player.R;

import java.util.ArrayList;
import java.util.List;

public class ProgressView extends RelativeLayout {
    /**
     * When a PatchProxy.proxy call reports isSupport, the method returns that call's result (or
     * nothing) instead of running its body.
     */
    public static PatchRedirect patchRedirect;
    public Context context;
    public View secondaryProgressBar;
    public View progressBar;
    public View backgroundBar;
    /**
     * Zero until setMax is called; while it is 0 or less, both width updates do nothing.
     */
    public int maxProgress = 0;

    // 弹幕点位置参数
    public List<Integer> danmuPoints = new ArrayList<Integer>(); // 弹幕点的位置

    /**
     * Rebuilt on every update instead of edited in place; the height is fixed at 3 dp and the bar
     * is centered vertically.
     */
    public RelativeLayout.LayoutParams progressLayoutParams;

    public RelativeLayout.LayoutParams secondaryLayoutParams;

    /**
     * Read again from getMeasuredWidth on every update, so it follows resizes but is 0 before the
     * first measure.
     */
    public int barWidth;

    /**
     * The marker views that addDanmuPoints added, kept so clearDanmuPoints removes exactly those
     * children.
     */
    public List<ImageView> danmuPointViews = new ArrayList<>(); // 存储所有弹幕点，方便清理

    /**
     * Set after a placement pass so that repeated setProgressAndDuration calls do not add
     * duplicate markers.
     */
    public boolean danmuPointsAdded = false; // 标识是否已添加过弹幕点

    public ProgressView(Context context) {
        super(context);
        this.context = context;
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }


    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2829, new Class[0],

                void.class).isSupport) {
            return;
        }

        super.onFinishInflate();
        // The child bars exist only after inflation, so they are looked up here; setColors and
        // both width updates depend on them.
        findProgressViews();
    }

    private void findProgressViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2830, new Class[0],

                void.class).isSupport) {
            return;
        }

        secondaryProgressBar = findViewById(R.id.second_progress);
        progressBar = findViewById(R.id.first_progress);
        backgroundBar = findViewById(R.id.bg_progress);
    }

    /**
     * A null list is ignored and the old one kept. The list is stored by reference, so
     * clearDanmuPoints later empties the caller's list as well.
     */
    public void setDanmuPointData(List<Integer> danmuPoints) {
        if (danmuPoints != null) {
            this.danmuPoints = danmuPoints;
        }
    }

    /**
     * Markers need the duration, which is why they are placed from this call and not from
     * setProgress.
     */
    public void setProgressAndDuration(int progress, int duration) {
        if (PatchProxy.proxy(new Object[]{new Integer(progress), new Integer(duration)}, this,
                patchRedirect, false, 2831, new Class[]{Integer.TYPE,

                        Integer.TYPE}, void.class).isSupport) {
            return;
        }

        updateProgressWidth(progress);
        addDanmuPoints(duration);
    }

    public void setColors(int progressColor, int secondaryProgressColor, int backgroundColor) {
        if (PatchProxy.proxy(new Object[]{new Integer(progressColor), new Integer
                (secondaryProgressColor), new Integer(backgroundColor)}, this, patchRedirect, false,
                2832, new Class[]{Integer.TYPE, Integer.TYPE,

                        Integer.TYPE}, void.class).isSupport) {
            return;
        }

        progressBar.setBackgroundColor(progressColor);
        secondaryProgressBar.setBackgroundColor(secondaryProgressColor);
        backgroundBar.setBackgroundColor(backgroundColor);
    }

    public void setMax(int max) {
        this.maxProgress = max;
    }

    public void setProgress(final int progress) {
        if (PatchProxy.proxy(new Object[]{new Integer(progress)}, this, patchRedirect, false, 2833,
                new Class[]{Integer.TYPE}, void.class).isSupport) {
            return;
        }
        updateProgressWidth(progress);
    }

    private void updateProgressWidth(int progress) {
        if (PatchProxy.proxy(new Object[]{new Integer(progress)}, this, patchRedirect, false, 2834,
                new Class[]{Integer.TYPE}, void.class).isSupport) {
            return;
        }
        barWidth = getMeasuredWidth();
        if (maxProgress > 0 && barWidth > 0) {
            // 1.0 forces floating-point math: progress 30 of max 120 on a 600 px bar gives 0.25 ×
            // 600 = 150 px, where integer division would give 0.
            int width = (int) (1.0 * progress / maxProgress * barWidth); // 进度条宽度=当前进度百分比* 最大宽度
            // Clamped to 0..barWidth, so progress beyond max fills the bar and negative progress
            // empties it.
            width = width > barWidth ? barWidth : (width >= 0 ? width : 0);
            progressLayoutParams = new RelativeLayout.LayoutParams(width, dpToPx(context, 3f)); // 高度固定3dp
            progressLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            progressBar.setLayoutParams(progressLayoutParams);
        }
    }

    public void setSecondaryProgress(int secondaryProgress) {
        if (PatchProxy.proxy(new Object[]{new Integer(secondaryProgress)}, this, patchRedirect,
                false, 2835, new Class[]{Integer.TYPE}, void.class).isSupport) {
            return;
        }

        barWidth = getMeasuredWidth();
        if (maxProgress > 0 && barWidth > 0) {
            // Same formula and clamp as updateProgressWidth, applied to the secondary bar.
            int width = (int) (1.0 * secondaryProgress / maxProgress * barWidth); // 进度条宽度=当前进度百分比* 最大宽度
            width = width > barWidth ? barWidth : (width >= 0 ? width : 0);
            secondaryLayoutParams = new RelativeLayout.LayoutParams(width, dpToPx(context, 3f)); // 高度固定3dp
            secondaryLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            secondaryProgressBar.setLayoutParams(secondaryLayoutParams);
        }
    }

    public int dpToPx(Context context, float dp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Float(dp)}, this, patchRedirect, false,
                2836, new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
        if (result.isSupport) {
            return (Integer) result.result;
        }
        // The cast truncates: 3 dp at density 2.625 is 7.875 px, which becomes 7.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics()
        );
    }

    private void addDanmuPoints(int duration) {
        if (PatchProxy.proxy(new Object[]{new Integer(duration)}, this, patchRedirect, false, 2837,
                new Class[]{Integer.TYPE}, void.class).isSupport) {
            return;
        }

        // Nothing is placed if markers are already added, no positions are set, or duration is not
        // positive.
        if (danmuPointsAdded || danmuPoints == null || danmuPoints.isEmpty() || duration <= 0) {
            return;
        }
        barWidth = getMeasuredWidth();
        // Returns before danmuPointsAdded is set, so a call made before layout is retried on the
        // next update.
        if (barWidth == 0) {
            return;
        }
        for (Integer pointPosition : danmuPoints) {
            // Positions are in the same units as duration; null positions, positions past the end,
            // and positions of 3 or less are skipped.
            if (pointPosition != null && pointPosition <= duration) { // 异常数据处理
                if (pointPosition > 3) { // 点的位置太前也不要显示
                    ImageView imageView = new ImageView(context);
                    imageView.setImageResource(R.drawable.icon_danma_point);

                    LayoutParams lp = new LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            dpToPx(context, 12)
                    );

                    // The left margin places the marker in proportion: position 40 of duration 200
                    // on a 600 px bar gives 120 px.
                    lp.setMargins((int) (1.0 * pointPosition / duration * barWidth), 0, 0, 0); // pointer的左边距

                    lp.addRule(CENTER_VERTICAL);
                    imageView.setLayoutParams(lp);
                    danmuPointViews.add(imageView);
                    addView(imageView);
                }
            }
        }
        // Set even when every position was skipped, so that list is not scanned again.
        danmuPointsAdded = true;
    }

    public void clearDanmuPoints() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2838, new Class[0],

                void.class).isSupport) {
            return;
        }

        // Reset first so that the next setProgressAndDuration places markers again from new data.
        danmuPointsAdded = false;
        if (danmuPointViews != null && !danmuPointViews.isEmpty()) {
            for (int i = 0; i < danmuPointViews.size(); i++) {
                ImageView view = danmuPointViews.get(i);
                removeView(view);
            }
        }
        danmuPointViews.clear();
        // Empties the list given to setDanmuPointData, so the next markers need a new
        // setDanmuPointData call.
        danmuPoints.clear();
    }
}
