/*
 * Contract a PagerAdapter also implements so FragmentTabLayout can build each tab's view, title
 * and icon by page position.
 */
package tv.douyu.lib.ui.tablayout;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface TabAdapter {
    public static PatchRedirect patchRedirect = null;

    View createTabView(ViewGroup parent, int position);

    CharSequence getTabTitle(int tagPosition);

    /**
     * Returning null leaves the tab's icon unset.
     */
    Drawable getTabIcon(int position);
}
