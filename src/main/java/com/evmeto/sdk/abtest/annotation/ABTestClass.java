package com.evmeto.sdk.abtest.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an IABTest implementation with the id of its A/B test; ABTestMgr reads the id at runtime to
 * look up the group the device is in.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ABTestClass {
    /**
     * Id of the A/B test.
     */
    String id();
}
