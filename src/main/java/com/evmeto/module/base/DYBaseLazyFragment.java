/*
 * Defers a fragment's first data load until two triggers have both arrived, the host activity
 * being created and the first true user visible hint, in either order, and then calls onLazyLoad
 * once. Later hint changes and resume/pause pairs become onUserVisible, onUserInvisible and
 * onFirstHidden calls on empty hooks that subclasses override. The loaded, viewCreated and pending
 * flags are the shared state, and tryLazyLoad is synchronized on the fragment.
 */
package com.evmeto.module.base;

import android.os.Bundle;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

/**
 * 支持懒加载
 */
public class DYBaseLazyFragment extends SoraFragment{
    public static PatchRedirect patchRedirect;

    /*保证页面只会被加载一次*/
    public boolean loaded=false;
    /*view 是否已准备好*/
    public boolean viewCreated;
    /**
     * Lets onResume ignore the resume that comes with first display, so onUserVisible fires only
     * on later resumes.
     */
    public boolean skipFirstResume = true;
    public boolean firstVisiblePending=true;
    public boolean firstHiddenPending=true;

    /**
     * 标记view断开，再次准备好之后才会懒加载
     */
    public void resetViewCreated(){
        // Only viewCreated is cleared; loaded stays true, so after one load every later
        // tryLazyLoad still returns early.
        viewCreated=false;
    }
    /**
     * 尝试懒加载，只有在view准备好的情况下只会执行一次。onLazyLoad
     */
    public synchronized void tryLazyLoad(){
        // When PatchProxy.proxy reports isSupport the rest of the method is skipped; the
        // overridden methods below open with the same guard.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10021, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // viewCreated works as an arming flag. E.g. setUserVisibleHint(true) then
        // onActivityCreated: the first call only sets viewCreated, the second sets loaded and
        // calls onLazyLoad.
        if(!viewCreated||loaded){
            viewCreated=true;
            return;
        }
        loaded=true;
        onLazyLoad();
    }

    public boolean isLoaded(){
        return loaded;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 10017, new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onActivityCreated(savedInstanceState);
        tryLazyLoad();
    }
    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10018, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onResume();
        /*
          跳过第一次 onResume
         */
        if(skipFirstResume){
            skipFirstResume=false;
        }else if(getUserVisibleHint()){
            onUserVisible();
        }
    }
    /**
     * 表示是否还未分发过第一次可见
     */
    public boolean isFirstVisiblePending() {
        return firstVisiblePending;
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10019, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onPause();
        if(getUserVisibleHint()){
            onUserInvisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.proxy(new Object[]{(byte) (isVisibleToUser ? 1 : 0)}, this, patchRedirect, false, 10020, new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            // The first true hint goes to tryLazyLoad instead of onUserVisible, and the first
            // false hint to onFirstHidden instead of onUserInvisible.
            if(firstVisiblePending){
                firstVisiblePending=false;
                tryLazyLoad();
            }else{
                onUserVisible();
            }
        }else{
            if(firstHiddenPending){
                firstHiddenPending=false;
                onFirstHidden();
            }else{
                onUserInvisible();
            }
        }
    }
    @Override
    public String getPageName() {
        return "";
    }
    /**
     * 当view准备好的时候只会被执行一次。可以刷新数据了。
     */
    public void onLazyLoad(){

    }

    /**
     * 切换到后显示
     */
    public void onUserVisible() {

    }

    /**
     * 切换到后不可见
     */
    public void onUserInvisible() {

    }

    /**
     * 第一次不可见
     */
    public void onFirstHidden(){
    }
}
