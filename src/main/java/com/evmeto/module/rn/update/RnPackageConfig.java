/*
 * Serializable data holder for one package config entry from DYRnUpdateApi. It carries version and
 * platform-version limits, the download URL, MD5 and size for both the full file and the patch
 * file, plus delivery and update settings.
 */
package com.evmeto.module.rn.update;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

public class RnPackageConfig implements Serializable {
    public static PatchRedirect patch$Redirect;
    public int needUpdate;
    public int ruleId;

    public String appCode;
    public int versionCode;
    public String versionName;
    public int minPlatformVersion;
    public int maxPlatformVersion;
    /**
     * Used as the zip download URL in DownloadUtil.downloadBundle.
     */
    public String fileUrl;
    /**
     * Compared, ignoring case, with the downloaded zip's MD5 in DownloadUtil.
     */
    public String fileMd5;
    public long fileSize;

    public String patchFileUrl;
    public String patchFileMd5;
    public long patchFileSize;
    public String versionLog;
    public int deliveryWay;

    public int updateMethod;
    public int priority;
    public String platformOs;
    public String updateDesc;

    public String minFrameworkDependency;
    public String maxFrameworkDependency;

    public String aid;
    public String dotID;

    /**
     * Leaves every field at its Java default: 0 or null.
     */
    public RnPackageConfig(){
        super();
    }

    /**
     * Sets only the version, platform, priority, app, description, dependency and tracking fields;
     * fileUrl, fileMd5, the sizes and the other download and update fields keep their defaults.
     */
    public RnPackageConfig(int versionCode, String versionName, String platformOs, int minPlatformVersion, int maxPlatformVersion, int priority,
                           String appCode,String updateDesc,String minFrameworkDependency,String maxFrameworkDependency,String aid,String dotID) {
        this.versionCode = versionCode;
        this.priority = priority;
        this.versionName = versionName;
        this.minPlatformVersion = minPlatformVersion;
        this.maxPlatformVersion = maxPlatformVersion;
        this.platformOs = platformOs;
        this.appCode = appCode;
        this.updateDesc = updateDesc;

        this.minFrameworkDependency = minFrameworkDependency;
        this.maxFrameworkDependency = maxFrameworkDependency;

        this.aid = aid;
        this.dotID = dotID;
    }

    @Override
    public String toString() {
        // Lists only a subset of fields; URLs, MD5s, sizes, ruleId and the delivery settings are
        // left out.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 3583, new Class[0], String.class);
        return proxyResult.isSupport ? (String) proxyResult.result : "RnPackageConfig{" +
                "needUpdate=" + needUpdate +
                ", appCode='" + appCode + '\'' +
                ", versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", minPlatformVersion=" + minPlatformVersion +
                ", maxPlatformVersion=" + maxPlatformVersion +
                ", priority=" + priority +
                ", minFrameworkDependency='" + minFrameworkDependency + '\'' +
                ", maxFrameworkDependency='" + maxFrameworkDependency + '\'' +
                ", aid='" + aid + '\'' +
                ", dotID='" + dotID + '\'' +
                '}';
    }
}
