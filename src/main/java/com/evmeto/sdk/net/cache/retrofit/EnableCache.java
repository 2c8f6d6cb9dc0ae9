/*
 * Runtime-retained marker for methods, readable through reflection, meant for Retrofit request
 * methods whose responses go through the cache; its only member is the patch$Redirect constant.
 */
package com.evmeto.sdk.net.cache.retrofit;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 带缓存的 retrofit 的请求在 method 上不要用漏 {@link EnableCache} !!!
 */

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EnableCache {

    PatchRedirect patch$Redirect = null;
}
