/*
 * Lazily supplies one shared fastjson ParserConfig for the response converter. The config is built
 * by loadParseConfig, which returns fastjson's global instance.
 */
package com.evmeto.lib.hawkeye.converter;

import com.alibaba.fastjson.parser.ParserConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class FastJsonConfigProvider {

    public static ParserConfig config;

    public static PatchRedirect patch$Redirect;

    public static ParserConfig getParseConfig() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patch$Redirect, true, 8677, new Class[0], ParserConfig.class);
        if (proxy.isSupport) {
            return (ParserConfig) proxy.result;
        }
        // The outer check skips the lock once the config is set. The inner check stops two threads
        // that both saw null from loading it twice.
        if (config == null) {
            synchronized (FastJsonConfigProvider.class) {
                if (config == null) {
                    config = loadParseConfig();
                }
            }
        }
        return config;
    }

    public static ParserConfig loadParseConfig() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patch$Redirect, true, 8678, new Class[0], ParserConfig.class);
        if (proxy.isSupport) {
            return (ParserConfig) proxy.result;
        }
        return ParserConfig.getGlobalInstance();
    }
}
