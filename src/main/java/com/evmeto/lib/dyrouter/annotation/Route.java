/*
 * Marks a type with a name and path, both deprecated; CLASS retention keeps the mark in class
 * files but not readable through reflection at runtime.
 */
package com.evmeto.lib.dyrouter.annotation;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * path注解
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.CLASS)
public @interface Route {
    PatchRedirect patch$Redirect = null;

    @Deprecated
    String name() default "undefined";

    @Deprecated
    String path() default "";
}
