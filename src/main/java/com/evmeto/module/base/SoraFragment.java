/*
 * Gives fragments a cached content view, empty hooks for subclasses, a stopped flag and Umeng page
 * tracking keyed by the runtime class name. createView inflates once and reuses the root. Page
 * start and end follow resume, pause and user visible hint changes, and DYBaseLazyFragment adds
 * its lazy-load callbacks on top of these same lifecycle methods. A DYMagicHandler is created on
 * demand and cleared in onDestroy.
 */
package com.evmeto.module.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandlerFactory;
import com.orhanobut.logger.MasterLog;
import com.umeng.analytics.MobclickAgent;

/**
 * 对于SupportFragment的基类，提供一些特定API 方便使用
 */
public abstract class SoraFragment extends Fragment implements DYIMagicHandler {
    public static PatchRedirect patchRedirect9;

    public boolean userVisible = false;
    public boolean stopped;
    public View rootView;
    public DYMagicHandler magicHandler = null;
    public boolean extraFlag;

    /**
     * Set in the field initializer, so the tag carries the concrete subclass name after the ZC_
     * prefix.
     */
    public String logTag = "ZC_" +getClass().getSimpleName();

    private void reportPageEnd(){
        MobclickAgent.onPageEnd(getClass()==null?"":getClass().getName());
    }
    private void reportPageStart(){
        MobclickAgent.onPageStart(getClass()==null?"":getClass().getName());
    }
    private String getSafePageName(){
        return TextUtils.isEmpty(getPageName())?"":getPageName();
    }
    /**
     * Same as getRootView (read as mRootView by Kotlin fragments).
     */
    public View getMRootView() {
        return rootView;
    }

    public View getRootView() {
        return rootView;
    }

    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState, int layoutId) {
        // Later calls detach the cached root from its old parent and return it without inflating
        // again or rerunning onContentViewReady and onContentCreated.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            return rootView;
        }
        rootView = inflater.inflate(layoutId, container, false);
        onContentViewReady(getFragment(), rootView);
        onContentCreated();
        return rootView;
    }

    public Fragment getFragment() {
        return this;
    }

    /**
     * view创建和可用，和fragment绑定
     *
     * @param contentView
     */
    public void onContentViewReady(Fragment fragment, View contentView) {

    }

    public void onContentCreated() {

    }

    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        MasterLog.v(logTag,"[onPostCreate]");
    }

    /**
     * Returns the host activity, so it is null before attach and after detach.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MasterLog.v(logTag,"[onActivityCreated]");
        // DYBaseLazyFragment calls super first in onActivityCreated, so onPostCreate runs before
        // its tryLazyLoad.
        onPostCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        MasterLog.v(logTag,"[onAttach]");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MasterLog.v(logTag,"[onCreate]");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(magicHandler != null) {
            magicHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MasterLog.v(logTag,"[onDetach]");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a fragment whose visible hint is true reports here, matching the reporting in
        // setUserVisibleHint.
        if(getUserVisibleHint()){
            reportPageEnd();
        }
        MasterLog.v(logTag,"[onPause]" + getUserVisibleHint());
    }

    @Override
    public void onResume() {
        super.onResume();
        if(getUserVisibleHint()){
        reportPageStart();
        }
        MasterLog.v(logTag,"[onResume]" + getUserVisibleHint());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts false; true only from onStop until the next onStart.
        stopped = false;
        MasterLog.v(logTag,"[onStart]");
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
        // The stop log is written only in debug builds, unlike the other lifecycle logs.
        if(DYEnvConfig.isDebug){
            MasterLog.v(logTag,"[onStop]");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        MasterLog.v(logTag,"[setUserVisibleHint] " + isVisibleToUser);
        // True always reports a start; false reports an end only when the last hint was true. E.g.
        // true, true, false gives start, start, end.
        if(isVisibleToUser){
        reportPageStart();
        }else if(!isVisibleToUser && userVisible){
        reportPageEnd();
        }
        userVisible = isVisibleToUser;
    }

    public DYMagicHandler getMagicHandler() {
        // Created on first use from the current activity; onDestroy clears its queue.
        if (magicHandler == null) {
            magicHandler = DYMagicHandlerFactory.getActivityHandler(getActivity(), this);
        }
        return magicHandler;
    }

    public String getPageSuffix() {
        return "";
    }

    /**
     * 页面名称
     */
    public abstract String getPageName();
}
