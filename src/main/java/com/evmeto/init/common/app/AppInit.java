/*
 * Type annotation that marks an app init under a required initKey, with optional single-instance
 * and debug-only flags. CLASS retention keeps it in class files but not for runtime reflection.
 */
package com.evmeto.init.common.app;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface AppInit {
    String initKey();

    boolean isSingleInstance() default false;

    boolean onlyForDebug() default false;

    PatchRedirect patch$Redirect = null;
}
