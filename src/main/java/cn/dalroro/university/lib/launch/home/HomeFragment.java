/*
 * Builds the home screen from the shared LaunchConfig.instance: a pager of item fragments, a row
 * of tab views along the bottom of the main layout, and an end-side drawer holding extra views.
 * onCreate posts lifecycle values to LaunchEventModel and registers three forever-observers. They
 * open the drawer, select a page by a tab view's id, or select a page by index, and onDestroy
 * removes them. onViewCreated finds the views, then adds the tab items, creates the pager and
 * fills the drawer, in that order.
 */
package cn.dalroro.university.lib.launch.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.dalroro.university.lib.launch.HomeItem;
import cn.dalroro.university.lib.launch.LaunchConfig;
import cn.dalroro.university.lib.launch.LaunchEventModel;
import cn.dalroro.university.lib.launch.LaunchStoreOwner;
import cn.dalroro.university.sdk.launch.R;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.module.base.SoraFragment;
import com.evmeto.module.base.mvp.MvpFragment;
import com.evmeto.module.base.viewpager.CustomerViewPager;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends SoraFragment {

    public static PatchRedirect patchRedirect;
    /**
     * Pages in adapter order. Only home items with a non-null fragment are included, so a page
     * index need not equal the item's index in the home item list.
     */
    private List<Fragment> fragments;
    private ConstraintLayout mainLayout;
    private DrawerLayout drawerLayout;
    private CustomerViewPager viewPager;
    private Observer<Integer> openDrawerObserver;
    private Observer<Integer> selectTabObserver;
    private Observer<Integer> selectPageObserver;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * Acts only on MvpFragment pages. 500 ms after a visibility change, the drawer is unlocked
     * while the page is visible and locked closed while it is hidden. The visibility value
     * captured at the time of the change is the one applied.
     */
    private void setupDrawerLock(Fragment fragment) {
        if (fragment instanceof MvpFragment) {
            ((MvpFragment) fragment).setCallback2(new MvpFragment.Callback() {
                @Override
                public void onVisibilityChanged(final boolean visible) {
                    drawerLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            drawerLayout.setDrawerLockMode(visible?DrawerLayout.LOCK_MODE_UNLOCKED:
                                    DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                        }
                    },500);


                }
            });
        }
    }

    private void addHomeItems() {
        ArrayList<HomeItem> homeItems = LaunchConfig.instance.getHomeItemList();
        // A chain needs neighbours: with a single item, the i == 0 branch would read index 1 and
        // throw. So lists of zero or one item add no tab views, and no anchor views either.
        if (homeItems.size() <= 1) {
            return;
        }

        for (int i = 0; i < homeItems.size(); i++) {
            View itemView = homeItems.get(i).getView();
            // A View can have only one parent, and addView throws if it already has one. The
            // shared item view is therefore detached first, which lets the same views be re-added
            // when this fragment's view is created again.
            if (itemView.getParent() != null && itemView.getParent() instanceof ViewGroup) {
                ((ViewGroup) itemView.getParent()).removeView(itemView);
            }

            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);

            // Every item spans from home_bottom_guideline to the parent bottom with zero width and
            // weight 1, so the chain gives all items equal widths.
            params.topToTop = R.id.home_bottom_guideline;
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            params.horizontalWeight = 1;
            // Links each item to its neighbours to form a horizontal chain. With three items, item
            // 0 runs from the parent left to item 1, item 1 from item 0 to item 2, and item 2 from
            // item 1 to the parent right.
            if (i == 0) {
                params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                params.rightToLeft = homeItems.get(i + 1).getView().getId();
            } else if (i == homeItems.size() - 1) {
                params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                params.leftToRight = homeItems.get(i - 1).getView().getId();
            } else {
                params.leftToRight = homeItems.get(i - 1).getView().getId();
                params.rightToLeft = homeItems.get(i + 1).getView().getId();
            }
            mainLayout.addView(homeItems.get(i).getView(), params);
        }

        //add anchor view
        ArrayList<View> viewList = LaunchConfig.instance.getAnchorViewList();
        for (View view : viewList) {
            if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mainLayout.addView(view);
        }

    }

    private void setupPager() {
        fragments = new ArrayList<>();
        ArrayList<HomeItem> homeItems = LaunchConfig.instance.getHomeItemList();
        for (HomeItem homeItem : homeItems) {
            if (homeItem.getFragment() != null) {
                fragments.add(homeItem.getFragment());
                if (homeItem.isMoreItem()) {
                    setupDrawerLock(homeItem.getFragment());
                }
            }
        }

        // The adapter holds this same list, and the selectTab observer finds pages in it with
        // indexOf.
        HomePagerAdapter adapter = new HomePagerAdapter(getChildFragmentManager(),fragments);
        viewPager.setAdapter(adapter);
    }


    @Override
    public String getPageName() {
        return HomeFragment.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewModelProvider viewModelProvider = new ViewModelProvider(LaunchStoreOwner.instance);
        // Values 5, 6 and 7 are posted to the lifecycle event on create, destroy and resume, for
        // other observers of LaunchEventModel.
        viewModelProvider.get(LaunchEventModel.class).getLifecycleEvent().setValue(5);
        // observeForever is not bound to a lifecycle, so each observer is kept in a field for
        // removal in onDestroy. Each one checks for null views because it can fire before
        // onViewCreated has set them.
        viewModelProvider.get(LaunchEventModel.class).getOpenDrawerEvent().observeForever(openDrawerObserver = new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (drawerLayout != null)
                drawerLayout.openDrawer(GravityCompat.END);
            }
        });
        viewModelProvider.get(LaunchEventModel.class).getSelectTabEvent().observeForever(selectTabObserver = new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                ArrayList<HomeItem> homeItems = LaunchConfig.instance.getHomeItemList();
                for (HomeItem homeItem : homeItems) {
                    // Matches the event value against each item's view id, then finds the page
                    // through the item's fragment, because pages and items can differ in count.
                    if (homeItem.getView().getId() == integer && homeItem.getFragment() != null) {
                        if (fragments == null || viewPager == null) {
                            continue;
                        }
                        viewPager.setCurrentItem(fragments.indexOf(homeItem.getFragment()), false);
                    }
                }
            }
        });
        viewModelProvider.get(LaunchEventModel.class).getSelectPageEvent().observeForever(selectPageObserver = new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (viewPager != null)
                viewPager.setCurrentItem(integer, false);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        new ViewModelProvider(LaunchStoreOwner.instance).get(LaunchEventModel.class).getLifecycleEvent().setValue(6);
        LaunchEventModel eventModel = new ViewModelProvider(LaunchStoreOwner.instance).get(LaunchEventModel.class);
        // The observers were registered forever and reference this fragment, so without removal
        // they would outlive it and keep acting on its views.
        eventModel.getOpenDrawerEvent().removeObserver(openDrawerObserver);
        eventModel.getSelectTabEvent().removeObserver(selectTabObserver);
        eventModel.getSelectPageEvent().removeObserver(selectPageObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        new ViewModelProvider(LaunchStoreOwner.instance).get(LaunchEventModel.class).getLifecycleEvent().setValue(7);
    }

    @Override
    public void onViewCreated(View contentView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        viewPager = contentView.findViewById(R.id.home_viewpager);
        // Keeps up to two pages on each side of the current one alive, so switching between nearby
        // tabs does not recreate them.
        viewPager.setOffscreenPageLimit(2);
        mainLayout = contentView.findViewById(R.id.home_main_layout);
        drawerLayout = contentView.findViewById(R.id.drawer_layout);
        // Users cannot swipe the drawer open until the more page's visibility callback unlocks it,
        // but the open-drawer observer can still open it in code.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                // Shifts the main content left by the drawer's visible width, so the drawer pushes
                // it rather than covering it. An 810 px drawer at offset 0.5 moves it by -405 px.
                mainLayout.setTranslationX(-drawerView.getWidth()*slideOffset);
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        LinearLayout homeMoreLayout = contentView.findViewById(R.id.home_more_layout);
        // Width is three quarters of DYWindowUtils.getScreenWidth(), e.g. 1080 gives 810.
        DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(DYWindowUtils.getScreenWidth()*3/4,DrawerLayout.LayoutParams.MATCH_PARENT);
        params.gravity = GravityCompat.END;
        homeMoreLayout.setLayoutParams(params);
        // Tab views go in first, then the pager, and the selected index is reset to 0 to match the
        // pager's starting page.
        addHomeItems();
        setupPager();
        LaunchConfig.instance.setSelectedIndex(0);
        // Removes any existing children of home_more_layout, then detaches each view from
        // getViewList and adds it in list order.
        homeMoreLayout.removeAllViews();
        ArrayList<View> viewList = LaunchConfig.instance.getViewList();
        for (View view : viewList) {
            if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            homeMoreLayout.addView(view);
        }

    }
}
