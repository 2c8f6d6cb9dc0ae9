/*
 * Wraps RxJavaCallAdapterFactory so that each service method returning an Observable gets the
 * configured schedulers applied once, when the call is adapted. get asks the delegate for an
 * adapter and, if there is one, returns a thin adapter that keeps its response type and
 * post-processes what it adapts.
 */
package com.evmeto.sdk.net.callAdapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.Scheduler;

/**
 * Adapts service methods that return rx Observables (through RxJavaCallAdapterFactory) and puts every
 * call on the given schedulers: the request runs on subscribeScheduler and the result is delivered on
 * observeScheduler. A null scheduler leaves that side as it is.
 */
public class CallAdapterFactory extends CallAdapter.Factory {

    /**
     * Created per factory; it does all of the return-type checks and the actual wrapping of calls.
     */
    public final RxJavaCallAdapterFactory delegate;
    public final Scheduler subscribeScheduler;
    public final Scheduler observeScheduler;

    private CallAdapterFactory(Scheduler subscribeScheduler, Scheduler observeScheduler) {
        this.delegate = RxJavaCallAdapterFactory.create();
        this.subscribeScheduler = subscribeScheduler;
        this.observeScheduler = observeScheduler;
    }

    public static CallAdapterFactory create(Scheduler subscribeScheduler, Scheduler observeScheduler) {
        return new CallAdapterFactory(subscribeScheduler, observeScheduler);
    }

    public static CallAdapterFactory create() {
        return new CallAdapterFactory(null, null);
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Null means the delegate cannot handle this return type; returning null lets Retrofit try
        // the next registered factory.
        final CallAdapter<Object, Object> adapter = (CallAdapter<Object, Object>) delegate.get(returnType, annotations, retrofit);
        if (adapter == null) {
            return null;
        }
        return new CallAdapter<Object, Object>() {
            @Override
            public Type responseType() {
                return adapter.responseType();
            }

            @Override
            public Object adapt(Call<Object> call) {
                Object adapted = adapter.adapt(call);
                // Any other adapted type is returned as the delegate built it, without schedulers.
                if (adapted instanceof Observable) {
                    Observable<?> observable = (Observable<?>) adapted;
                    if (subscribeScheduler != null) {
                        // subscribeOn is applied before observeOn, so the call runs on
                        // subscribeScheduler and its emissions are handed to observeScheduler.
                        observable = observable.subscribeOn(subscribeScheduler);
                    }
                    if (observeScheduler != null) {
                        observable = observable.observeOn(observeScheduler);
                    }
                    return observable;
                }
                return adapted;
            }
        };
    }
}
