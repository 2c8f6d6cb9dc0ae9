package com.evmeto.sdk.abtest.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the public one-argument method of an IABTest that runs for one test group (case); ABTestMgr
 * calls the method whose testCase equals the stored group, ignoring case.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ABTestMethod {
    /**
     * Name of the test group, e.g. "A" or "B".
     */
    String testCase();
}
