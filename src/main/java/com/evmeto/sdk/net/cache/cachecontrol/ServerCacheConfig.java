/*
 * Plain mutable holder for the server-sent cache settings: the on/off switch, the sampling rate,
 * custom header names and per-URI max ages in seconds.
 */
package com.evmeto.sdk.net.cache.cachecontrol;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.util.Map;
import java.util.Set;

public class ServerCacheConfig {
    public static final String TAG = "ServerCacheConfig";
    public static PatchRedirect patchRedirect;
    public boolean enabled;
    public Set<String> cacheControlKeys;
    public int sampleRate;
    public Map<String, Integer> cacheUriAgeMap;
}
