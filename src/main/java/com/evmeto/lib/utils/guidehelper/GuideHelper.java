/*
 * Adds the guide view to the container on show and removes it from whatever its current parent is
 * on dismiss, with the view's parent as the only state; the no-argument constructor leaves both
 * fields null, so its show and dismiss do nothing.
 */
package com.evmeto.lib.utils.guidehelper;

import android.view.View;
import android.view.ViewGroup;

/**
 * Shows a guide (tip) view over a page and takes it away again.
 */
public class GuideHelper {
    private ViewGroup container;
    private View guideView;

    public GuideHelper() {
    }

    public GuideHelper(ViewGroup container, View guideView) {
        this.container = container;
        this.guideView = guideView;
    }

    public void show() {
        if (container != null && guideView != null && guideView.getParent() == null) {
            container.addView(guideView);
        }
    }

    public boolean isShowing() {
        return guideView != null && guideView.getParent() != null;
    }

    public void dismiss() {
        if (guideView != null && guideView.getParent() instanceof ViewGroup) {
            ((ViewGroup) guideView.getParent()).removeView(guideView);
        }
    }
}
