/*
 * Upload settings for network beans, read from the rules returned by
 * AnalysisRuleManager.getVersion: type 0, always allowed, and a delay and period both derived from
 * sample_upload_interval. getRandomRate picks the sampling rate used by the network analysis,
 * switching to the low-peak rate inside a configured hour window.
 */
package com.evmeto.lib.hawkeye.network;

import com.evmeto.lib.hawkeye.AnalysisRuleManager;
import com.evmeto.lib.hawkeye.Hawkeye;
import com.evmeto.lib.hawkeye.UploadManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NetworkUploadManager extends UploadManager {
    @Override
    public int type() {
        return 0;
    }

    @Override
    public boolean canUpload() {
        return true;
    }

    @Override
    public long delayTime() {
        return AnalysisRuleManager.getVersion(Hawkeye.getInstance().getContext()).sample_upload_interval * 1000;
    }

    @Override
    public long period() {
        return AnalysisRuleManager.getVersion(Hawkeye.getInstance().getContext()).sample_upload_interval * 1000;
    }

    @Override
    public synchronized void upload(String phone, String uid, boolean update) {
        // The caller's update flag is ignored, and the base upload always runs with update set to
        // true.
        super.upload(phone, uid, true);
    }

    public static int getRandomRate() {
        int sampleRate = AnalysisRuleManager.getVersion(Hawkeye.getInstance().getContext()).sample_rate;
        String str_low_peak = AnalysisRuleManager.getVersion(Hawkeye.getInstance().getContext()).low_peak_hour;
        String str[] = str_low_peak.split(",");
        // low_peak_hour holds two comma-separated hours. With "2,6", only current hours 3, 4 and 5
        // use low_peak_sample_rate, because both ends are excluded. A window whose start is not
        // below its end keeps sample_rate.
        if (str.length == 2 && Integer.parseInt(str[0]) < Integer.parseInt(str[1])) {
            String tempDate = new SimpleDateFormat("HH", Locale.CHINA).format(new Date());
            if (Integer.parseInt(tempDate) < Integer.parseInt(str[1]) && Integer.parseInt(tempDate) >Integer.parseInt(str[0]) ) {
                sampleRate = AnalysisRuleManager.getVersion(Hawkeye.getInstance().getContext()).low_peak_sample_rate;
            }
        }
        return sampleRate;
    }
}
