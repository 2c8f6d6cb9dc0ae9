/*
 * Method annotation kept at runtime, so reflection can read its single string value, which is
 * "error" when the annotation omits it.
 */
package com.evmeto.sdk.net.annotations;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Code {
    // Fields in an annotation type are implicitly public static final, so this is a constant null.
    PatchRedirect patch$Redirect = null;

    /**
     * 别名定义
     */
    String value() default "error";

}
