/*
 * Base for time-scheduled business uploads: both the first delay and the repeat period come from
 * gen_sample_upload_interval, read as seconds and turned into milliseconds. For example, 60 gives
 * 60000.
 */
package com.evmeto.lib.hawkeye.business;

import com.evmeto.lib.hawkeye.AnalysisRuleManager;
import com.evmeto.lib.hawkeye.Hawkeye;
import com.evmeto.lib.hawkeye.UploadManager;
import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 定时上传
 */
public abstract class BusinessUploadManager extends UploadManager {

    public static PatchRedirect patch$Redirect;

    @Override
    public long delayTime() {
        return AnalysisRuleManager.getVersion(Hawkeye.getInstance().getContext()).gen_sample_upload_interval * 1000;
    }

    @Override
    public long period() {
        return AnalysisRuleManager.getVersion(Hawkeye.getInstance().getContext()).gen_sample_upload_interval * 1000;
    }
}
