/*
 * Extends the Material TabLayout so that when a ViewPager's adapter also implements TabAdapter,
 * every tab gets a custom view, title and optional icon from that adapter. setupWithViewPager
 * first removes any observer it placed on a previously bound adapter. For a TabAdapter it then
 * registers a DataSetObserver that calls attachTabs and so populateTabs on each data change or
 * invalidation. populateTabs lets the base class rebuild its plain tabs and then decorates them.
 * mObservedAdapter and mTabObserver record that one registration so the next call can undo it.
 */
package tv.douyu.lib.ui.tablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.google.android.material.tabs.TabLayout;

public class FragmentTabLayout extends TabLayout {

    /**
     * Handed to every PatchProxy.proxy call in this class; when a call reports isSupport, the
     * method returns at once and its own body is skipped.
     */
    public static PatchRedirect patchRedirect;

    /**
     * Adapter that mTabObserver is registered on, or null when no observer is registered; both
     * fields are set and cleared together.
     */
    private PagerAdapter mObservedAdapter;

    private DataSetObserver mTabObserver;

    public FragmentTabLayout(Context context) {
        super(context);
    }

    public FragmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FragmentTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Deprecated
    @Override
    public final void setTabsFromPagerAdapter(@Nullable PagerAdapter adapter) {
        if (PatchProxy.proxy(new Object[]{adapter}, this, patchRedirect, false, 9563, new Class[]{PagerAdapter.class}, Void.TYPE).isSupport) {
            return;
        }
        super.setTabsFromPagerAdapter(adapter);
    }

    @Override
    public void setupWithViewPager(@Nullable final ViewPager viewPager) {
        if (PatchProxy.proxy(new Object[]{viewPager}, this, patchRedirect, false, 9564, new Class[]{ViewPager.class}, Void.TYPE).isSupport) {
            return;
        }
        // Unregistering first keeps an old adapter from rebuilding this layout's tabs after a
        // repeated call or a switch to another pager.
        if (mObservedAdapter != null) {
            mObservedAdapter.unregisterDataSetObserver(mTabObserver);
            mObservedAdapter = null;
            mTabObserver = null;
        }
        // Null unbinds the base class and returns with no observer left registered.
        if (viewPager == null) {
            super.setupWithViewPager(null);
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();

        if (adapter == null) {
            throw new IllegalArgumentException("ViewPager does not have a PagerAdapter set");
        }

        // Other adapter types get no observer; populateTabs then only performs the base setup.
        if (adapter instanceof TabAdapter) {
            // Rebuild the custom tabs whenever the adapter's data changes
            mTabObserver = new DataSetObserver() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onChanged() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9561, new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    super.onChanged();
                    attachTabs(FragmentTabLayout.this, viewPager);
                }

                @Override
                public void onInvalidated() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9562, new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    super.onInvalidated();
                    attachTabs(FragmentTabLayout.this, viewPager);
                }
            };
            // Registered before the first populateTabs so that any later data change triggers a
            // rebuild.
            adapter.registerDataSetObserver(mTabObserver);
            mObservedAdapter = adapter;
        }

        populateTabs(viewPager);
    }

    /**
     * Static entry point that the anonymous observer uses to rebuild tabs on the given layout.
     */
    public static void attachTabs(FragmentTabLayout fragmentTabLayout, ViewPager viewPager) {
        if (PatchProxy.proxy(new Object[]{fragmentTabLayout, viewPager}, null, patchRedirect, true, 9566, new Class[]{FragmentTabLayout.class, ViewPager.class}, Void.TYPE).isSupport) {
            return;
        }
        fragmentTabLayout.populateTabs(viewPager);
    }

    private void populateTabs(@Nullable final ViewPager viewPager) {
        if (PatchProxy.proxy(new Object[]{viewPager}, this, patchRedirect, false, 9565, new Class[]{ViewPager.class}, Void.TYPE).isSupport) {
            return;
        }
        // The base call creates one plain tab per adapter page, so the decoration below must run
        // after it or it would be overwritten.
        super.setupWithViewPager(viewPager);

        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter instanceof TabAdapter) {
            TabAdapter tabAdapter = (TabAdapter) adapter;

            int tabCount = getTabCount();
            // With zero pages nothing is decorated and no selected view is marked.
            if (tabCount > 0) {
                for (int index = 0; index < tabCount; index++) {
                    Tab tab = getTabAt(index);
                    // A new custom view is created for each index on every rebuild; for three
                    // pages, indexes 0, 1 and 2 each get a view, the icon only when getTabIcon is
                    // non-null, and the title every time.
                    tab.setCustomView(tabAdapter.createTabView(this, index));
                    if (tabAdapter.getTabIcon(index) != null) {
                        tab.setIcon(tabAdapter.getTabIcon(index));
                    }
                    tab.setText(tabAdapter.getTabTitle(index));
                }

                // After every rebuild the selected tab's custom view is marked selected.
                getTabAt(getSelectedTabPosition()).getCustomView().setSelected(true);
            }
        }
    }
}
