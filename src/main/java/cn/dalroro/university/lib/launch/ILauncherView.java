/*
 * Declares the launch-screen callbacks that LauncherPresenter calls through getView, after
 * isViewAttached, to choose a dispatch path or ask for permission.
 */
package cn.dalroro.university.lib.launch;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.module.base.mvp.MvpView;

public interface ILauncherView extends MvpView {

    public PatchRedirect patchRedirect = null;

    void showDispatchedLaunch();

    Context getContext();

    void jumpToMainPage();

    void dispatchExternalIntent();

    void showPermissionDialog();

}
