/*
 * Marks fields for injection with an optional name, a required flag and a description; CLASS
 * retention keeps it in class files but not readable by reflection at runtime.
 */
package com.evmeto.lib.dyrouter.annotation;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 被该注解标记的字段将被自动注入
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.FIELD})
public @interface Autowired {
    PatchRedirect patch$Redirect = null;

    // Mark param's name or service name.
    String name() default "";

    // 是否一定要传入参数
    boolean required() default false;

    // 参数描述
    String desc() default "No desc.";
}
