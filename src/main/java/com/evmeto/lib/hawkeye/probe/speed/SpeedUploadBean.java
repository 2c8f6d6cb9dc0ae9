/*
 * Holds one probe result as public fields, which SpeedAnalysisListener fills from a NetworkInfo,
 * and formats them for logs through toString. The duration fields are longs in the milliseconds
 * that SpeedAnalysis derives from System.currentTimeMillis differences.
 */
package com.evmeto.lib.hawkeye.probe.speed;

import com.evmeto.lib.hawkeye.probe.BaseUploadBean;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class SpeedUploadBean extends BaseUploadBean {
    public static PatchRedirect patch$Redirect;

    public int hc;// 返回码
    public String ip;
    public String errdet;
    /**
     * SpeedAnalysisListener.analysisNetworkInfo does not set this field; the body text it reads is
     * kept on the listener's own res, so this prints as null unless a caller assigns it.
     */
    public String res;

    public long du;// 访问的耗时
    public long dns;// dns解析耗时
    public long tcp;//建立tcp连接的时间
    public long ssl;//ssl连接的时间
    public long sen;// 发送请求体耗时
    public long fb;// 发送请求头耗时
    public long rece;// 接收响应体耗时

    /**
     * Example: with hc 200 and ip null the output starts SpeedUploadBean{hc=200, ip='null',
     * because StringBuilder appends a null String as null. String fields are single-quoted and
     * numbers are not. When the proxy reports isSupport, its string is returned instead.
     */
    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 8843, new Class[0],
                String.class);
        if (result.isSupport) {
            return (String) result.result;
        }

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("SpeedUploadBean{");

        stringBuilder.append("hc=");
        stringBuilder.append(hc);
        stringBuilder.append(", ");

        stringBuilder.append("ip='");
        stringBuilder.append(ip);
        stringBuilder.append('\'');
        stringBuilder.append(", ");

        stringBuilder.append("errdet='");
        stringBuilder.append(errdet);
        stringBuilder.append('\'');
        stringBuilder.append(", ");

        stringBuilder.append("res='");
        stringBuilder.append(res);
        stringBuilder.append('\'');
        stringBuilder.append(", ");

        stringBuilder.append("du=");
        stringBuilder.append(du);
        stringBuilder.append(", ");

        stringBuilder.append("dns=");
        stringBuilder.append(dns);
        stringBuilder.append(", ");

        stringBuilder.append("tcp=");
        stringBuilder.append(tcp);
        stringBuilder.append(", ");

        stringBuilder.append("ssl=");
        stringBuilder.append(ssl);
        stringBuilder.append(", ");

        stringBuilder.append("sen=");
        stringBuilder.append(sen);
        stringBuilder.append(", ");

        stringBuilder.append("fb=");
        stringBuilder.append(fb);
        stringBuilder.append(", ");

        stringBuilder.append("rece=");
        stringBuilder.append(rece);


        stringBuilder.append('}');

        return stringBuilder.toString();
    }
}
