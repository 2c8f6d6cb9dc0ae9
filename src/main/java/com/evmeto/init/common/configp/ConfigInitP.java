/*
 * Marks a type as a multi-key startup config whose keys are joined by #, the separator that
 * NewStartConfig.setParts splits on; kept in class files only.
 */
package com.evmeto.init.common.configp;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface ConfigInitP {

    PatchRedirect patch$Redirect = null;

    /**
     * key1#key2#key3
     */
    String keys();


    String interfaceKey() default "";

    boolean isSingleInstance() default false;
}
