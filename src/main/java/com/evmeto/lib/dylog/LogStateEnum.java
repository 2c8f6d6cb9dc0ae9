/*
 * Source-only annotation whose string constants name a success or failure state.
 */
package com.evmeto.lib.dylog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LogStateEnum {
    String SUCCESS = "success";
    String FAILED = "failed";
}
