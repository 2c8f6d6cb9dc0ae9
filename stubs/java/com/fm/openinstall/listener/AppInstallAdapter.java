// Stand-in for OpenInstall (com.fm.openinstall.listener.AppInstallAdapter), written from the project's calls.
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

/**
 * Receives the data of the link the app was installed from.
 */
public abstract class AppInstallAdapter {
    public abstract void onInstall(AppData appData);
}
