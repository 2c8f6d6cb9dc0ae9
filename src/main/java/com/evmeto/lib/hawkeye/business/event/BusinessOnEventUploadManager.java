/*
 * Upload manager of type 3 whose upload decision samples by the gen_sample_on_event rate. Devices
 * that pass isWhiteDid are allowed whatever the sample says.
 */
package com.evmeto.lib.hawkeye.business.event;

import com.evmeto.lib.hawkeye.AnalysisRuleManager;
import com.evmeto.lib.hawkeye.Hawkeye;
import com.evmeto.lib.hawkeye.business.BusinessUploadManager;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.Random;

/**
 * 实时业务数据采集
 */
public class BusinessOnEventUploadManager extends BusinessUploadManager {

    public static PatchRedirect patch$Redirect;

    @Override
    public int type() {
        return 3;
    }

    @Override
    public boolean canUpload() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 8675, new Class[0], Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // A rate of 0 blocks every upload and 1 allows each one. Any other value N allows about
        // one call in N: with 5, nextInt(5) must return 0.
        boolean canUpload = true;
        int gen_sample_on_event = AnalysisRuleManager.getVersion(Hawkeye.getInstance().getContext()).gen_sample_on_event;
        if (gen_sample_on_event == 0) {
            canUpload = false;
        } else if (gen_sample_on_event != 1 && new Random().nextInt(gen_sample_on_event) != 0) {
            canUpload = false;
        }
        // A failed sample is overridden when isWhiteDid is true.
        return (canUpload || AnalysisRuleManager.isWhiteDid());
    }


}
