package com.evmeto.lib.dylog.log;

import com.evmeto.lib.dylog.DYLog;
import com.evmeto.lib.dylog.bean.NetworkLogBean;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkLog {
    public static PatchRedirect patchRedirect;
    public static final String TAG = "Net";

    /**
     * 网络请求日志
     */
    @Deprecated
    public static void log(NetworkLogBean bean){
        if (PatchProxy.proxy(new Object[]{bean}, null, patchRedirect, true, 622, new Class[]{NetworkLogBean.class}, Void.TYPE).isSupport) {
            return;
        }
        DYLog.info(TAG, toJson(bean));
    }

    /**
     * Maps the bean's one-letter fields to report keys. A null bean throws, null fields are
     * omitted, and a JSONException is swallowed, leaving a partial object.
     */
    public static String toJson(NetworkLogBean bean){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bean}, null, patchRedirect, true, 621, new Class[]{NetworkLogBean.class}, String.class);

        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }

        JSONObject json = new JSONObject();
        try{
            json.put("callTime", bean.a);
            json.put("callStartTime", bean.b);
            json.put("DNSTime", bean.c);
            json.put("TCPTime", bean.d);
            json.put("TLSTime", bean.e);
            json.put("requestTime", bean.f);
            json.put("responseTime", bean.g);
            json.put("cdn", bean.h);
            json.put("networkType", bean.i);
            json.put("url", bean.j);
            json.put("code", bean.k);
            json.put("error", bean.l);
            json.put("operator", bean.m);
            json.put("ip", bean.n);
            json.put("requestHeader", bean.o);
            json.put("responseHeader", bean.p);
            // connectIP reads r and locDNS reads q, out of letter order; keep this pairing when
            // reordering keys.
            json.put("connectIP", bean.r);
            json.put("locDNS", bean.q);
            json.put("requestBodyLength", bean.s);
        }catch (JSONException e){
        }

        return json.toString();
    }
}
