/*
 * Implemented by tests run through applyABTest; onDefault handles the fallback branch.
 */
package com.evmeto.sdk.abtest;

import androidx.annotation.Nullable;

public interface IABTest<T> {

    void onDefault(@Nullable T because);
}
