package com.dranorex.module.home.update;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

import java.io.File;

/**
 * Install callback for the dialog shown after a file passes the MD5 check.
 */
public class AppVersionManager$4$1 implements UpdateDialog.EventCallBack {
     public static PatchRedirect patchRedirect4;

  public final  AppVersionManager$4 parent;

    public AppVersionManager$4$1(AppVersionManager$4 parent) {
        this.parent = parent;
    }

    @Override
    public void update() {
         // When PatchProxy reports support, the body below is skipped.
         if(PatchProxy.proxy(new Object[0], this, patchRedirect4, false, 8682,new Class[0], Void.TYPE).isSupport) {
             return;
         }
        // Installs the already verified file for the parent's downloadUrl.
        String filePath = AppDownloadManager.getInstance().getFilePath(parent.downloadUrl);
        InstallUtils.installApk(new File(filePath), parent.activity, true);
    }

    @Override
    public void onCancel() {

    }


}
