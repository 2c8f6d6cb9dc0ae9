/*
 * Marks a type as a configuration entry with its init config key, an optional key, and caching and
 * single-instance flags; CLASS retention keeps it in class files only.
 */
package com.evmeto.init.common.config;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface ConfigInit {

    PatchRedirect patch$Redirect = null;

    String key() default "";

    String initConfigKey();


    boolean cacheData() default true;


    boolean isSingleInstance() default false;
}
