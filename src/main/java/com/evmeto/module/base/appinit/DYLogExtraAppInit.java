/*
 * Sets up the DYLog module in two steps at start-up, registered under "dylogextraconfig_init".
 * initDYLog runs at once and gives DYLog callbacks for the device id, app key, server type and
 * server time, plus a config that reads the current uid from UserInfoManager. initDYLogExtraConfig
 * then hands a task to DYWorkManager, and that task installs the extra config, whose nickname is
 * read from UserInfoManager on each request. The PatchProxy check guards init and
 * initDYLogExtraConfig but not initDYLog.
 */
package com.evmeto.module.base.appinit;

import android.app.Application;

import com.evmeto.init.common.app.AppInit;
import com.evmeto.init.common.app.IAppInit;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.DYLog;
import com.evmeto.lib.dylog.DYLogInitCallback;
import com.evmeto.lib.dylog.DefaultDYLogConfig;
import com.evmeto.lib.dylog.encryption.DYLogEncryptionUtils;
import com.evmeto.lib.encryption.EncryptionConstants;
import com.evmeto.lib.utils.DYUUIDUtils;
import com.evmeto.module.base.appinit.net.NetSdkInitHelper;
import com.evmeto.sdk.net.DYNetTime;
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
        // initDYLog comes first, so DYLog is initialised before the extra-config task is even
        // scheduled.
        initDYLog(application);
        initDYLogExtraConfig();
    }

    /**
     * Starts the log module (files under DYLog, uploads to the log hosts) before its extra config:
     * the device id, the app id and the server environment of the network SDK, the signed-in uid.
     */
    private void initDYLog(Application application) {
        DYLog.init(application, new DYLogInitCallback() {
            @Override
            public String getDid() {
                return DYUUIDUtils.getUUID();
            }

            @Override
            public String getAppKey() {
                return EncryptionConstants.aid;
            }

            @Override
            public String getPublicKey() {
                // No key of its own: the module keeps its default platform name.
                return null;
            }

            @Override
            public long getUploadInterval() {
                return 0;
            }

            @Override
            public DYLogEncryptionUtils.ServerType getServerType() {
                // Picks the release server type when NetSdkInitHelper reports online mode, and the
                // test type otherwise.
                return NetSdkInitHelper.isOnlineMode() ? DYLogEncryptionUtils.ServerType.SERVERTYPE_RELEASE : DYLogEncryptionUtils.ServerType.SSERVERTYPE_TEST;
            }

            @Override
            public long getServerTime() {
                // Reports 0 while DYNetTime.getDiffTime still equals UNSET_DIFF_TIME. Once a
                // difference is set, it returns DYNetTime's server time in seconds.
                return DYNetTime.getDiffTime() == DYNetTime.UNSET_DIFF_TIME ? 0 : DYNetTime.getServerTimeSeconds();
            }
        }, new DefaultDYLogConfig() {
            @Override
            public String getUid() {
                // Looked up on each call, so each answer gives the uid signed in at that moment
                // rather than at init.
                return UserInfoManager.getInstance().getUid();
            }
        });
    }

    private void initDYLogExtraConfig() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 231, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Hands the config step to DYWorkManager as a NamedRunnable labelled "DYLogExtraAppInit",
        // so setExtraConfig happens in execute rather than directly inside init.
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
                        // No tags are supplied, and the config always reports itself enabled.
                        return null;
                    }

                    @Override
                    public boolean isEnabled() {
                        return true;
                    }

                    @Override
                    public String getNickName() {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 179, new Class[0], String.class);
                        if (proxyResult.isSupport) {
                            return (String) proxyResult.result;
                        }
                        // Read from UserInfoManager on every call rather than stored, so a later
                        // nickname change shows up.
                        return UserInfoManager.getInstance().getNickname();
                    }
                });
            }
        });
    }
}
