// Stand-in for React Native (com.facebook.react.views.scroll.ReactScrollViewHelper), written from the project's calls: no JS engine; the container and
// the bridge record what the app registers and sends.
package com.facebook.react.views.scroll;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * Sends a scroll view's scroll events to JS with its offset, content and layout sizes.
 */
public class ReactScrollViewHelper {

    public static void emitScrollEvent(ViewGroup scrollView, float xVelocity, float yVelocity) {
        emitScrollEvent(scrollView, "topScroll", xVelocity, yVelocity);
    }

    public static void emitScrollBeginDragEvent(ViewGroup scrollView) {
        emitScrollEvent(scrollView, "topScrollBeginDrag", 0, 0);
    }

    public static void emitScrollEndDragEvent(ViewGroup scrollView, float xVelocity, float yVelocity) {
        emitScrollEvent(scrollView, "topScrollEndDrag", xVelocity, yVelocity);
    }

    public static void emitScrollMomentumBeginEvent(ViewGroup scrollView, int xVelocity, int yVelocity) {
        emitScrollEvent(scrollView, "topMomentumScrollBegin", xVelocity, yVelocity);
    }

    public static void emitScrollMomentumEndEvent(ViewGroup scrollView) {
        emitScrollEvent(scrollView, "topMomentumScrollEnd", 0, 0);
    }

    /**
     * Unlike React Native, which sends a coalescable ScrollEvent through the event dispatcher,
     * this stub calls RCTEventEmitter.receiveEvent directly, so back-to-back topScroll events of
     * one view are never merged.
     */
    private static void emitScrollEvent(ViewGroup scrollView, String eventName, float xVelocity, float yVelocity) {
        Context context = scrollView.getContext();
        View contentView = scrollView.getChildAt(0);
        if (contentView == null || !(context instanceof ReactContext) || !((ReactContext) context).hasActiveCatalystInstance()) {
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        WritableMap contentOffset = Arguments.createMap();
        contentOffset.putDouble("x", scrollView.getScrollX() / density);
        contentOffset.putDouble("y", scrollView.getScrollY() / density);
        WritableMap contentSize = Arguments.createMap();
        contentSize.putDouble("width", contentView.getWidth() / density);
        contentSize.putDouble("height", contentView.getHeight() / density);
        WritableMap layoutMeasurement = Arguments.createMap();
        layoutMeasurement.putDouble("width", scrollView.getWidth() / density);
        layoutMeasurement.putDouble("height", scrollView.getHeight() / density);
        WritableMap velocity = Arguments.createMap();
        velocity.putDouble("x", xVelocity);
        velocity.putDouble("y", yVelocity);
        WritableMap event = Arguments.createMap();
        event.putMap("contentOffset", contentOffset);
        event.putMap("contentSize", contentSize);
        event.putMap("layoutMeasurement", layoutMeasurement);
        event.putMap("velocity", velocity);
        event.putInt("target", scrollView.getId());
        ((ReactContext) context).getJSModule(RCTEventEmitter.class).receiveEvent(scrollView.getId(), eventName, event);
    }
}
