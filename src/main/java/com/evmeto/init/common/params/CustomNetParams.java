/*
 * Holds the network settings for config requests: a platform string, the check-update and
 * static-update request paths, an optional host and an optional channel. Values are set only
 * through the nested Builder, which writes straight into one instance. The getters read those
 * values back. getClientType and getAppId both return the platform, and getBaseUrl returns the
 * host. getConfigListHost and getConfigDataHost join the host and a path into a request URL.
 */
package com.evmeto.init.common.params;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class CustomNetParams
{
    public static PatchRedirect patchRedirect;
    /**
     * 平台
     */
    private String platform = "android1";

    /**
     * 请求路径
     */
    private String checkUpdatePath = "/venus/config/checkUpdate";
    private String staticUpdatePath = "/venus/config/static/update";

    /**
     * Null until Builder.host is called, so every getter that builds on it must cope with null, as
     * the two URL getters below do.
     */
    private String host;

    public String getPlatform()
    {
        return platform;
    }

    public String getCheckUpdatePath()
    {
        return checkUpdatePath;
    }

    public String getStaticUpdatePath()
    {
        return staticUpdatePath;
    }

    public String getHost()
    {
        return host;
    }

    /**
     * Channel sent with single static config requests; null unless Builder.channel is called.
     */
    private String channel;

    public String getChannel()
    {
        return channel;
    }

    /**
     * Base URL of the config server; null (the default) lets MInitApiHelper choose by run mode.
     */
    public String getBaseUrl()
    {
        return host;
    }

    /**
     * Client type sent as "aid": the platform.
     */
    public String getClientType()
    {
        return platform;
    }

    public String getAppId()
    {
        return platform;
    }

    /**
     * URL of the config list (check update); relative to the base URL when no host is set.
     */
    public String getConfigListHost()
    {
        // A null host becomes an empty prefix, so with no host this returns the bare path
        // "/venus/config/checkUpdate", and with host "H" it returns "H/venus/config/checkUpdate".
        // No separator is inserted, so a host ending in "/" yields a double slash.
        return (host == null ? "" : host) + checkUpdatePath;
    }

    /**
     * URL of the static config data; relative to the base URL when no host is set.
     */
    public String getConfigDataHost()
    {
        // Same join as getConfigListHost, but with staticUpdatePath.
        return (host == null ? "" : host) + staticUpdatePath;
    }

    public static class Builder
    {
        public static PatchRedirect patchRedirect;
        /**
         * The single instance every setter mutates. build returns it rather than a copy, so
         * setters called after build change the object already handed out, and repeated build
         * calls return the same object.
         */
        private CustomNetParams params = new CustomNetParams();

        public CustomNetParams build()
        {
            return params;
        }

        public Builder platform(String platform)
        {
            // When the PatchProxy result reports isSupport, its result is returned in place of the
            // setter body. The other proxied setters follow the same pattern.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{platform}, this, patchRedirect, false, 10237, new Class[]{String.class}, Builder.class);
            if (proxyResult.isSupport) {
                return (Builder) proxyResult.result;
            }
            params.platform = platform;
            return this;
        }


        public Builder checkUpdatePath(String path)
        {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path}, this, patchRedirect, false, 10239, new Class[]{String.class}, Builder.class);
            if (proxyResult.isSupport) {
                return (Builder) proxyResult.result;
            }
            params.checkUpdatePath = path;
            return this;
        }

        public Builder staticUpdatePath(String path)
        {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path}, this, patchRedirect, false, 10240, new Class[]{String.class}, Builder.class);
            if (proxyResult.isSupport) {
                return (Builder) proxyResult.result;
            }
            params.staticUpdatePath = path;
            return this;
        }

        public Builder channel(String channel)
        {
            // Unlike the other setters, this one writes the field without consulting PatchProxy.
            params.channel = channel;
            return this;
        }

        public Builder host(String host)
        {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{host}, this, patchRedirect, false, 10238, new Class[]{String.class}, Builder.class);
            if (proxyResult.isSupport) {
                return (Builder) proxyResult.result;
            }
            params.host = host;
            return this;
        }
    }
}
