/*
 * A white FrameLayout holding one full-size, centred TextView. displayFlutterPage records the
 * route and params and writes them into that text. The resumed flag starts false and changes only
 * when the container calls onContainerResume or onContainerPause.
 */
package com.dranorex.sdk.flutter.base.containers;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Map;

/**
 * Content view of a Flutter container: the place the Flutter page renders in. It shows the route
 * and parameters it was opened with while the page is shown, and follows the container's
 * resume/pause.
 */
public class FlutterSplashView extends FrameLayout {

    private final TextView routeView;
    private String route;
    private Map params;
    private boolean resumed;

    public FlutterSplashView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        routeView = new TextView(context);
        routeView.setTextColor(Color.BLACK);
        routeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        routeView.setGravity(Gravity.CENTER);
        // Converts 16dp to pixels: at density 2.0 the padding is 32 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        routeView.setPadding(padding, padding, padding, padding);
        addView(routeView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void displayFlutterPage(String route, Map params) {
        this.route = route;
        this.params = params;
        // Shows the route alone when params are null or empty. Otherwise it shows the route, a
        // newline and the map's toString, e.g. route "home" with {id=1} gives "home\n{id=1}".
        routeView.setText(route + (params == null || params.isEmpty() ? "" : "\n" + params));
    }

    public String getRoute() {
        return route;
    }

    public Map getParams() {
        return params;
    }

    public TextView getRouteView() {
        return routeView;
    }

    public boolean isResumed() {
        return resumed;
    }

    public void onContainerResume() {
        resumed = true;
    }

    public void onContainerPause() {
        resumed = false;
    }
}
