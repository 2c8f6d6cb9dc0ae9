/*
 * Loads the system partition's build.prop into a Properties table once, in the constructor, and
 * answers lookups against that table. Every query method and the newInstance factory first pass
 * their arguments to PatchProxy with their own numeric id. When the returned result reports
 * isSupport, that result is cast and returned instead of the Properties lookup. The object holds
 * no other state, so it reflects the file as it stood when the constructor ran.
 */
package com.evmeto.push.utils;

import android.os.Environment;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class BuildProperties {
    public static PatchRedirect patch$Redirect;

    /**
     * Filled only by the constructor. The sets and collections returned by entrySet, keySet and
     * values are views backed by this table rather than snapshots.
     */
    public final Properties properties;

    /**
     * The file is resolved under Environment.getRootDirectory(). A missing or unreadable file
     * surfaces as an IOException, and try-with-resources closes the stream whether or not load
     * succeeds.
     */
    public BuildProperties() throws IOException {
        properties = new Properties();
        try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
            properties.load(in);
        }
    }

    public boolean containsKey(final Object key)  {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, patch$Redirect, false, 10196, new Class[]{Object.class}, Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        // Properties uses Hashtable semantics here, so a null key throws NullPointerException
        // instead of returning false. The same holds for a null value in containsValue.
        return properties.containsKey(key);
    }

    public boolean containsValue(final Object value)  {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, this, patch$Redirect, false, 10197, new Class[]{Object.class}, Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        return properties.containsValue(value);
    }

    public Set<Map.Entry<Object, Object>> entrySet()  {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 10198, new Class[0], Set.class);
        if (result.isSupport) {
            return (Set) result.result;
        }
        return properties.entrySet();
    }

    public String getProperty(final String name)  {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, this, patch$Redirect, false, 10199, new Class[]{String.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Returns null when the name is absent. The defaults table that getProperty also consults
        // is empty, because the table was built with the no-argument constructor.
        return properties.getProperty(name);
    }

    public String getProperty(final String name, final String defaultValue)  {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name, defaultValue}, this, patch$Redirect, false, 10200, new Class[]{String.class, String.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // The default is used only when the lookup yields null, so a key present with an empty
        // value still returns the empty string.
        return properties.getProperty(name, defaultValue);
    }

    public boolean isEmpty()  {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 10201, new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        return properties.isEmpty();
    }

    public Enumeration<Object> keys()  {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 10202, new Class[0], Enumeration.class);
        if (result.isSupport) {
            return (Enumeration) result.result;
        }
        return properties.keys();
    }

    public Set<Object> keySet()  {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 10203, new Class[0], Set.class);
        if (result.isSupport) {
            return (Set) result.result;
        }
        return properties.keySet();
    }

    public int size()  {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 10204, new Class[0], Integer.TYPE);
        if (result.isSupport) {
            return ((Integer) result.result).intValue();
        }
        return properties.size();
    }

    public Collection<Object> values()  {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 10205, new Class[0], Collection.class);
        if (result.isSupport) {
            return (Collection) result.result;
        }
        return properties.values();
    }

    /**
     * Behaves like the constructor, including the IOException, unless the proxy supplies the
     * instance instead.
     */
    public static BuildProperties newInstance()throws IOException  {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patch$Redirect, true, 10206, new Class[0], BuildProperties.class);
        if (result.isSupport) {
            return (BuildProperties) result.result;
        }
        return new BuildProperties();
    }
}
