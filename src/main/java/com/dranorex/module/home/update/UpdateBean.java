/*
 * Holds the update-check response as plain strings, with helpers that read the "1"/"0" flags. It
 * is Serializable, so Java serialization can carry whole instances.
 */
package com.dranorex.module.home.update;

import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

public class UpdateBean implements Serializable {
    public static final String DO_SILENCE_LOGIC = "1";// 静默模式

    public static PatchRedirect patch$Redirect;
    /**
     * "1": 需要进行更新
     * "0": 不需要进行更新
     */
    public String needUpdate;
    public String beForceUpdateAll; // 全盘强制
    public String fileUrl; // 下载地址
    public String fileSize;// 文件大小
    public String fileMd5;// 文件MD5
    public String versionCode; // 版本号
    public String versionName; // 版本名称
    public String updateTime;// 更新时间
    public String changelog; // 更新日志
    public String silence; // 是否处于静默模式 ("1","0")
    public String upgradedPercent;

    public boolean isUpdate() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 8672, new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // True only for exactly "1". A null field, "0" or any other text counts as no update.
        return TextUtils.equals(needUpdate, "1");
    }

    public boolean isForceUpdate() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 8673, new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // Same rule as isUpdate: only "1" means forced, and a missing field means not forced.
        return TextUtils.equals(beForceUpdateAll, "1");
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 8674, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Lists most fields for logging. silence and upgradedPercent are left out, and
        // beForceUpdateAll is printed without quotes.
        final StringBuilder sb = new StringBuilder("UpdateBean{");
        sb.append("needUpdate='").append(needUpdate).append('\'');
        sb.append(", versionCode='").append(versionCode).append('\'');
        sb.append(", versionName='").append(versionName).append('\'');
        sb.append(", fileUrl='").append(fileUrl).append('\'');
        sb.append(", fileSize='").append(fileSize).append('\'');
        sb.append(", fileMd5='").append(fileMd5).append('\'');
        sb.append(", updateTime='").append(updateTime).append('\'');
        sb.append(", changelog='").append(changelog).append('\'');
        sb.append(", beForceUpdateAll=").append(beForceUpdateAll);
        sb.append('}');
        return sb.toString();
    }
}
