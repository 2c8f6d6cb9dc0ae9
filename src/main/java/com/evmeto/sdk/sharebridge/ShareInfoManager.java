/*
 * Holds the current DetailInfoBean in one eagerly created static instance. ShareBridge.showShare
 * writes it and the share dialog code reads it. getWxAppId reads the app id from universityInfo
 * and returns an empty string when the detail info or universityInfo is missing.
 */
package com.evmeto.sdk.sharebridge;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.tribe.module.details.api.DetailInfoBean;
import com.dranorex.api.group.bean.UniversityInfoBean;

public class ShareInfoManager {

    public static PatchRedirect patchRedirect;


    public static final ShareInfoManager instance = new ShareInfoManager();

    public static ShareInfoManager getInstance() {
        return instance;
    }

    public DetailInfoBean getDetailInfo() {
        return detailInfo;
    }

    public String getWxAppId() {
        DetailInfoBean detailInfo = this.detailInfo;
        if (detailInfo != null) {
            UniversityInfoBean universityInfo = detailInfo.universityInfo;
            if (universityInfo != null) {
                return universityInfo.wxAppId;
            }
        }
        return "";
    }

    public void setDetailInfo(DetailInfoBean detailInfo) {
        this.detailInfo = detailInfo;
    }

    public DetailInfoBean detailInfo;
}
