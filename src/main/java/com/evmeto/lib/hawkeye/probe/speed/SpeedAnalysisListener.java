/*
 * Turns each finished NetworkInfo into a SpeedUploadBean and keeps the latest result, along with
 * the response body text, on one process-wide instance. analysisNetworkInfo runs once per finished
 * record. getResBody and getSpeedUploadBean then return whatever the most recent record left,
 * because each analysis replaces the previous values on this shared instance.
 */
package com.evmeto.lib.hawkeye.probe.speed;

import com.evmeto.lib.hawkeye.probe.ProbeLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import okhttp3.ResponseBody;

public class SpeedAnalysisListener implements AnalysisListener {

    public static PatchRedirect patch$Redirect;

    public static SpeedAnalysisListener speedAnalysisListener;

    /**
     * Lazy singleton with a double null check. The class lock is only taken while the instance is
     * still null, and the second check stops two racing threads from each building one.
     */
    public static SpeedAnalysisListener getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patch$Redirect, true, 8823, new Class[0],
                SpeedAnalysisListener.class);
        if (result.isSupport) {
            return (SpeedAnalysisListener) result.result;
        }

        if (null == speedAnalysisListener) {

            synchronized (SpeedAnalysisListener.class) {

                if (null == speedAnalysisListener) {
                    speedAnalysisListener = new SpeedAnalysisListener();
                }

            }

        }

        return speedAnalysisListener;

    }

    public String res;

    public SpeedUploadBean speedUploadBean;

    @Override
    public void analysisNetworkInfo(NetworkInfo networkInfo) {
        if (PatchProxy.proxy(new Object[]{networkInfo}, this, patch$Redirect, false, 8824, new Class[]{NetworkInfo.class},
                void.class).isSupport) {
            return;
        }

        try {

            ProbeLog.i("analysisNetworkInfo start");

            SpeedUploadBean speedUploadBean = new SpeedUploadBean();

            // res is cleared first, so a record with no Response or no body leaves null instead of
            // the previous call's body. If reading throws, res stays null and speedUploadBean
            // keeps the previous bean, because the assignment below is never reached.
            res = null;

            if (null != networkInfo.getResponse()) {
                ResponseBody body = networkInfo.getResponse().body();
                if (null != body) {
                    // ResponseBody.string() reads the whole body into memory, and the body cannot
                    // be read again from this Response afterwards.
                    res = body.string();
                }
            }

            speedUploadBean.dns = networkInfo.getDnsTime();
            speedUploadBean.du = networkInfo.getCallTime();
            speedUploadBean.errdet = networkInfo.getError();
            speedUploadBean.fb = networkInfo.getRequestHeadersTime();
            speedUploadBean.tcp = networkInfo.getTcpTime();
            speedUploadBean.ssl = networkInfo.getSslTime();
            speedUploadBean.rece = networkInfo.getResponseBodyTime();
            speedUploadBean.sen = networkInfo.getRequestBodyTime();
            speedUploadBean.ip = networkInfo.getConnectIP();
            speedUploadBean.hc = networkInfo.getResponseCode();

            this.speedUploadBean = speedUploadBean;

            ProbeLog.i("analysisNetworkInfo end");

        } catch (Exception e) {
            ProbeLog.i("analysisNetworkInfo exception " + e.getMessage());
        }


    }

    /**
     * Returns null until a body has been read, and null again after analysing a record without
     * one.
     */
    public String getResBody() {
        return res;
    }

    public SpeedUploadBean getSpeedUploadBean() {
        return speedUploadBean;
    }
}
