// Stand-in for OpenInstall (com.fm.openinstall.listener.AppWakeUpAdapter), written from the project's calls.
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

/**
 * Receives the data of the link that woke the app up.
 */
public abstract class AppWakeUpAdapter {
    public abstract void onWakeUp(AppData appData);
}
