/*
 * Implements the group module's service interface by handing each request to activities, singleton
 * managers, shared view models or helpers. Almost every method first calls PatchProxy.proxy with
 * its arguments and a method-specific number. When the returned result reports isSupport, that
 * result (or an early return) replaces the rest of the method. Join and status requests reach
 * JoinGroupManger only for a logged-in user and otherwise fail at once with code 10000. University
 * lookups read UniversityDataUtils.INSTANCE, while showGroupMenu pushes values into view models
 * held by process-wide store owners so that other readers of those owners see them.
 */
package com.dranorex.module.group;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import cn.dalroro.university.lib.launch.LaunchEventModel;
import cn.dalroro.university.lib.launch.LaunchStoreOwner;
import cn.dalroro.university.lib.launch.home.HomeActivity;

import com.dalroro.tribe.group.circle.RnCircleActivity;
import com.dalroro.tribe.group.material.GroupMaterialInitConfig;
import com.evmeto.lib.dyrouter.annotation.Route;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.user.UserInfoManager;
import com.evmeto.tribe.module.details.api.DetailInfoBean;
import com.dranorex.api.group.IModuleGroup;
import com.dranorex.api.group.JoinGroupManger;
import com.dranorex.api.group.UniversityDataUtils;
import com.dranorex.api.group.bean.GroupMaterialBean;
import com.dranorex.api.group.bean.GroupTitleBean;
import com.dranorex.api.group.bean.UniversityInfoBean;
import com.dranorex.api.group.interfaces.Callback;
import com.dranorex.api.usercenter.IModuleUserCenterProvider;
import com.dranorex.api.usercenter.homepage.IHomepageProvider;
import com.dranorex.module.group.adapter.ListInfoAdapter;
import com.dranorex.module.group.fragments.UniversityCateFragment;
import com.dranorex.module.group.util.ReportAndHelper;
import com.dranorex.module.group.viewmodel.UniversityRefreshStoreOwner;
import com.dranorex.module.group.viewmodel.UniversityRefreshViewModel;

@Route
public class MGroupProvider implements IModuleGroup {
    /**
     * Passed to every PatchProxy.proxy call in this class, together with that method's own number.
     */
    public static PatchRedirect patchRedirect;

    @Override
    public void openGroupWithBundle(Context context, String cid, Bundle bundle) {
        // When the proxy result reports isSupport, the method returns without opening the screen;
        // otherwise the bundle is handed on unchanged.
        if (PatchProxy.proxy(new Object[]{context, cid, bundle}, this, patchRedirect, false, 4170, new Class[]{Context.class, String.class, Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        RnCircleActivity.startWithBundle(context, cid, bundle);
    }

    @Override
    public void openGroupDetail(Context context, String uid) {
        // This method has no patch check; when the router yields no homepage provider, the call
        // does nothing.
        IHomepageProvider homepageProvider = DYRouter.getInstance().navigation(IHomepageProvider.class);
        if (homepageProvider != null) {
            homepageProvider.openHomepage(context, uid);
        }
    }

    @Override
    public void joinGroup(Context context, String groupId, final Callback<String> callback) {
        if (PatchProxy.proxy(new Object[]{context, groupId, callback}, this, patchRedirect, false, 4166, new Class[]{Context.class, String.class, Callback.class}, Void.TYPE).isSupport) {
            return;
        }
        // Only a logged-in user reaches JoinGroupManger. Here the flag is false, while
        // checkJoinStatus passes true for the same group id.
        if (UserInfoManager.getInstance().isLoggedIn()) {
            JoinGroupManger.getInstance().changeJoinState(groupId, false, new JoinGroupManger.Callback() {
                // The anonymous callback carries its own patchRedirect, so each of its two methods
                // has its own patch check, separate from the provider's.
                public static PatchRedirect patchRedirect;

                @Override
                public void onSuccess(String s) {
                    if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, 4696, new Class[]{String.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // The callback must be non-null in this method, because both branches call it
                    // without a check.
                    callback.onSuccess(s);
                }

                @Override
                public void onFail(int i, String s) {
                    if (PatchProxy.proxy(new Object[]{new Integer(i), s}, this, patchRedirect, false, 4697, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    callback.onFail(i, s);
                }
            });
        } else {
            // Fails synchronously with code 10000 and a not-logged-in message, without touching
            // the manager.
            callback.onFail(10000, "用户未登录，无法离开圈子");
        }
    }

    @Override
    public void checkJoinStatus(Context context, String groupId, final Callback<String> callback) {
        if (PatchProxy.proxy(new Object[]{context, groupId, callback}, this, patchRedirect, false, 4165, new Class[]{Context.class, String.class, Callback.class}, Void.TYPE).isSupport) {
            return;
        }
        // Makes the same manager call as joinGroup but with the flag true. The callback may be
        // null, because every branch below checks it before use.
        if (UserInfoManager.getInstance().isLoggedIn()) {
            JoinGroupManger.getInstance().changeJoinState(groupId, true, new JoinGroupManger.Callback() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onSuccess(String s) {
                    // A null callback simply drops the result after the patch check.
                    if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, 4456, new Class[]{String.class}, Void.TYPE).isSupport || callback == null) {
                        return;
                    }
                    callback.onSuccess(s);
                }

                @Override
                public void onFail(int i, String s) {
                    if (PatchProxy.proxy(new Object[]{new Integer(i), s}, this, patchRedirect, false, 4457, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupport || callback == null) {
                        return;
                    }
                    callback.onFail(i, s);
                }
            });
        } else {
            // A logged-out user is sent to the user center settings screen, if that provider is
            // registered, before the callback, if any, receives code 10000.
            IModuleUserCenterProvider userCenterProvider = DYRouter.getInstance().navigation(IModuleUserCenterProvider.class);
            if (userCenterProvider != null) {
                userCenterProvider.openSettings(context);
            }
            if (callback != null) {
                callback.onFail(10000, "用户未登录");
            }
        }
    }

    @Override
    public String getGroupId() {
        PatchProxyResult dyPatch = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4176, new Class[0], String.class);
        if (dyPatch.isSupport) {
            return (String) dyPatch.result;
        }
        // Returns the yid of the currently selected university, or null when none is selected.
        UniversityInfoBean bean = UniversityDataUtils.INSTANCE.getCurrentUniversity();
        return bean != null ? bean.yid : null;
    }

    @Override
    public void leaveGroup(Context context, String s) {
        if (PatchProxy.proxy(new Object[]{context, s}, this, patchRedirect, false, 4169, new Class[]{Context.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        RnCircleActivity.start(context, s);
    }

    @Override
    public Fragment getGroupFragment() {
        PatchProxyResult dyPatch = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4171, new Class[0], Fragment.class);
        // Builds a new UniversityCateFragment on every call, so each caller gets its own instance.
        return dyPatch.isSupport ? (Fragment) dyPatch.result : UniversityCateFragment.newInstance();
    }

    @Override
    public void showGroupMenu(Context context, String s) {
        if (PatchProxy.proxy(new Object[]{context, s}, this, patchRedirect, false, 4174, new Class[]{Context.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Opens the home screen first, then looks up the university matching s. An unknown id
        // leaves the refresh view model untouched.
        HomeActivity.start(context);
        UniversityInfoBean bean = UniversityDataUtils.INSTANCE.findUniversity(s);
        if (bean != null) {
            // ViewModelProvider on the shared UniversityRefreshStoreOwner returns the same
            // UniversityRefreshViewModel each time, so the value set here reaches anyone else
            // reading it from that owner.
            new ViewModelProvider(UniversityRefreshStoreOwner.INSTANCE)
                    .get(UniversityRefreshViewModel.class)
                    .getRefresh().setValue(bean);
        }
        // Sets the launch event to 0 even when no university matched.
        new ViewModelProvider(LaunchStoreOwner.instance)
                .get(LaunchEventModel.class).getLaunchEvent().setValue(0);
    }

    @Override
    public GroupMaterialBean getMaterialBean(String s) {
        PatchProxyResult dyPatch = PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, 4168, new Class[]{String.class}, GroupMaterialBean.class);
        // The material lookup by s is delegated to the GroupMaterialInitConfig singleton.
        return dyPatch.isSupport ? (GroupMaterialBean) dyPatch.result : GroupMaterialInitConfig.getInstance().getMaterial(s);
    }

    @Override
    public GroupTitleBean getGroupTitle(int i) {
        PatchProxyResult dyPatch = PatchProxy.proxy(new Object[]{new Integer(i)}, this, patchRedirect, false, 4167, new Class[]{Integer.TYPE}, GroupTitleBean.class);
        // Maps a level number to its title through the same config singleton.
        return dyPatch.isSupport ? (GroupTitleBean) dyPatch.result : GroupMaterialInitConfig.getInstance().findTitleForLevel(i);
    }

    @Override
    public Object convertDetailInfo(DetailInfoBean d) {
        PatchProxyResult dyPatch = PatchProxy.proxy(new Object[]{d}, this, patchRedirect, false, 4172, new Class[]{DetailInfoBean.class}, Object.class);
        // Converts the detail through ListInfoAdapter.Companion.toListInfo, passing null as its
        // second argument.
        return dyPatch.isSupport ? dyPatch.result : ListInfoAdapter.Companion.toListInfo(d, null);
    }

    @Override
    public UniversityInfoBean getUniversityInfo(Fragment fragment) {
        PatchProxyResult dyPatch = PatchProxy.proxy(new Object[]{fragment}, this, patchRedirect, false, 4173, new Class[]{Fragment.class}, UniversityInfoBean.class);
        if (dyPatch.isSupport) {
            return (UniversityInfoBean) dyPatch.result;
        }
        // Only a UniversityCateFragment, such as one from getGroupFragment, yields a university;
        // any other fragment, or null, yields null.
        if (fragment instanceof UniversityCateFragment) {
            return ((UniversityCateFragment) fragment).getUniversity();
        }

        return null;
    }

    @Override
    public void showGroupDetail(Context context, DetailInfoBean d) {
        if (PatchProxy.proxy(new Object[]{context, d}, this, patchRedirect, false, 4175, new Class[]{Context.class, DetailInfoBean.class}, Void.TYPE).isSupport) {
            return;
        }
        // Shows the shared action sheet for the detail, passing null as the third argument.
        ReportAndHelper.Companion.showCommonActionSheet(d, context, null);
    }
}
