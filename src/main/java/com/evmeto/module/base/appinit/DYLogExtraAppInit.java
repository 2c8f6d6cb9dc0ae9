package com.evmeto.module.base.appinit;

import android.app.Application;

import com.evmeto.init.common.app.AppInit;
import com.evmeto.init.common.app.IAppInit;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.DYLogExtraManager;
import com.evmeto.lib.dylog.IDYLogExtraConfig;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.workmanager.DYWorkManager;
import com.evmeto.lib.utils.workmanager.NamedRunnable;
import com.evmeto.sdk.user.UserInfoManager;

import java.util.List;

@AppInit(initKey = "dylogextraconfig_init")
public class DYLogExtraAppInit implements IAppInit {
    public static PatchRedirect patchRedirect;

    @Override
    public void init(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, patchRedirect, false, 230, new Class[]{Application.class}, Void.TYPE).isSupport) {
            return;
        }
        initDYLogExtraConfig();
    }

    private void initDYLogExtraConfig() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 231, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The config is set later on a DYWorkManager task, so logging that runs before the task
        // sees no extra config.
        DYWorkManager.getContextRequestManager(DYEnvConfig.application).scheduleNow(new NamedRunnable("DYLogExtraAppInit") {
            public static PatchRedirect patchRedirect;

            @Override
            public void execute() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 217, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                StepLog.logMessage("DYWorkManager", "initDYLogExtraConfig");
                DYLogExtraManager.setExtraConfig(new IDYLogExtraConfig() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public List<String> getTags() {
                        // No tag list is supplied here.
                        return null;
                    }

                    @Override
                    public boolean isEnabled() {
                        // Always enabled; nothing here turns it off.
                        return true;
                    }

                    @Override
                    public String getNickName() {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 179, new Class[0], String.class);
                        if (proxyResult.isSupport) {
                            return (String) proxyResult.result;
                        }
                        // Read on every call, so the nickname follows whichever user
                        // UserInfoManager holds at that moment.
                        return UserInfoManager.getInstance().getNickname();
                    }
                });
            }
        });
    }
}
