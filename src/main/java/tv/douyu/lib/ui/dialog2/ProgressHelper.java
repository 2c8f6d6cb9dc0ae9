/*
 * Holds the spin state, bar colour, bar width and circle radius for a ProgressWheel. Each setter
 * stores its value, then pushes all of them to the wheel if one is attached. Values set before
 * setProgressWheel are applied when the wheel arrives.
 */
package tv.douyu.lib.ui.dialog2;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Keeps the look of a dialog's progress wheel and applies it to the wheel once it is set.
 */
public class ProgressHelper {
    public static PatchRedirect patchRedirect;

    public ProgressWheel progressWheel;
    /**
     * A newly attached wheel spins unless stopSpinning was called first.
     */
    public boolean spinning = true;
    public int barColor;
    public int barWidth;
    public int circleRadius;

    public ProgressHelper(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are in dp scaled by screen density: at density 2 the bar is 6 px and the radius 56
        // px.
        barWidth = Math.round(3 * density);
        circleRadius = Math.round(28 * density);
        barColor = 0xFF5588FF;
    }

    public ProgressWheel getProgressWheel() {
        return progressWheel;
    }

    public void setProgressWheel(ProgressWheel progressWheel) {
        this.progressWheel = progressWheel;
        updatePropsIfNeed();
    }

    private void updatePropsIfNeed() {
        if (progressWheel == null) {
            return;
        }
        // spin or stopSpinning is called only when the wheel's state differs, so repeated calls
        // leave a running spin alone.
        if (!spinning && progressWheel.isSpinning()) {
            progressWheel.stopSpinning();
        } else if (spinning && !progressWheel.isSpinning()) {
            progressWheel.spin();
        }
        progressWheel.setBarColor(barColor);
        progressWheel.setBarWidth(barWidth);
        progressWheel.setCircleRadius(circleRadius);
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
        updatePropsIfNeed();
    }

    public void spin() {
        spinning = true;
        updatePropsIfNeed();
    }

    public void stopSpinning() {
        spinning = false;
        updatePropsIfNeed();
    }
}
