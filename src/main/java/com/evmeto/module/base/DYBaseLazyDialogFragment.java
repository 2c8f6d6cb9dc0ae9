package com.evmeto.module.base;

import android.os.Bundle;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Dialog fragment with lazy loading: onLazyLoad runs once, when the view is ready and the page is
 * first shown. Later visibility changes come as onVisible / onInvisible; the first hidden hint
 * before the page was ever shown comes as onFirstInvisible.
 */
public class DYBaseLazyDialogFragment extends SoraDialogFragment {
    public static PatchRedirect patchRedirect;

    /* the page loads only once */
    public boolean loaded = false;
    /* the view is ready */
    public boolean viewCreated;
    public boolean skipFirstResume = true;
    public boolean firstVisiblePending = true;
    public boolean firstHiddenPending = true;

    public void resetViewCreated() {
        viewCreated = false;
    }

    /**
     * Loads once both the view is ready and the first visible hint came, in either order.
     */
    public synchronized void tryLazyLoad() {
        if (!viewCreated || loaded) {
            viewCreated = true;
            return;
        }
        loaded = true;
        onLazyLoad();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isFirstVisiblePending() {
        return firstVisiblePending;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tryLazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (skipFirstResume) {
            skipFirstResume = false;
        } else if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onInvisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (firstVisiblePending) {
                firstVisiblePending = false;
                tryLazyLoad();
            } else {
                onVisible();
            }
        } else {
            if (firstHiddenPending) {
                firstHiddenPending = false;
                onFirstInvisible();
            } else {
                onInvisible();
            }
        }
    }

    @Override
    public String getPageName() {
        return "";
    }

    /**
     * Runs once when the view is ready and the page is first shown.
     */
    public void onLazyLoad() {
    }

    /**
     * The page became visible again.
     */
    public void onVisible() {
    }

    /**
     * The page is no longer visible.
     */
    public void onInvisible() {
    }

    /**
     * First hidden hint, before the page was shown.
     */
    public void onFirstInvisible() {
    }
}
