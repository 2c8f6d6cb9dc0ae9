/*
 * Serializable response holder with an int error, a msg and a data string. toString prints error
 * unquoted and msg and data quoted, for example LogResponse{error=0, msg='ok', data='x'}, unless
 * the patch proxy supplies the string.
 */
package com.evmeto.sdk.dot2.net;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

public class LogResponse implements Serializable {
    public static PatchRedirect patch$Redirect;

    public int error;
    public String msg;
    public String data;

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 3052, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return "LogResponse{" +
                "error=" + error +
                ", msg='" + msg + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
