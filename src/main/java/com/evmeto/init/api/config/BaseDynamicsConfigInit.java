/*
 * Loads a config from an observable that subclasses build in createObservable, parses each emitted
 * JSON string into getDataType, and stores it through updateData. requestData marks loading,
 * subscribes, and on both success and error clears loading before calling notifyCallbacks, passing
 * updateData's result or false.
 */
package com.evmeto.init.api.config;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.evmeto.init.common.config.BaseConfigInit;
import com.evmeto.init.common.utils.DataTransformUtil;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

import rx.Observable;
import rx.functions.Action1;

public abstract class BaseDynamicsConfigInit<T> extends BaseConfigInit<T> {
    public static PatchRedirect patchRedirect;

    /**
     * Does nothing for configs that are not persistent.
     */
    public void refresh(@Nullable String version) {
        if (persistEnabled) {
            requestData(version);
        }
    }

    @Nullable
    public T parseValue(String s) {
        return DataTransformUtil.parseJson(s, getDataType());
    }

    @Override
    @CallSuper
    public void setValue(T value) {
        data = value;
    }

    @Override
    @CallSuper
    public void notifyCallbacks(boolean success) {
        super.notifyCallbacks(success);
    }

    @Override
    public final void requestData(final String version) {
        // Set before subscribing; no scheduler is chosen here, so results arrive on whatever
        // thread the observable emits on.
        loading.set(true);
        Observable<String> observable = createObservable();
        // When createObservable returns null, nothing is requested and no callback fires.
        if (observable != null) {
            observable.subscribe(new Action1() {
                public static PatchRedirect patchRedirect;

                public void onResult(final String s) {
                    if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, 10288, new Class[]{String.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    loading.set(false);
                    // Stores the parsed value under the given version together with the raw
                    // string, and notifies with updateData's outcome.
                    notifyCallbacks(updateData(version, parseValue(s), s));
                }

                @Override
                public void call(Object o) {
                    if (PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, 10289, new Class[]{Object.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // The raw Action1 receives an Object; the cast expects the observable to emit
                    // Strings.
                    onResult((String) o);
                }
            }, new Action1() {
                public static PatchRedirect patchRedirect;

                public void onError(Throwable th) {

                    if (PatchProxy.proxy(new Object[]{th}, this, patchRedirect, false, 10290, new Class[]{Throwable.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    loading.set(false);
                    // Any failure reports false to the callbacks.
                    notifyCallbacks(false);
                }

                @Override
                public void call(Object o) {
                    if (PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, 10291, new Class[]{Object.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    onError((Throwable) o);
                }
            });
        }
    }

    public abstract Observable<String> createObservable();
}
