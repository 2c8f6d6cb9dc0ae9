/*
 * Static helpers that look up a test's group through ABTestMgr on an IO thread and deliver it on
 * the main thread. The remaining methods interpret the bean that comes back: a missing bean, an
 * empty value or C fall back to A, and B can be checked directly. A static flag turns lookups off.
 */
package com.evmeto.sdk.abtest;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ABTestManager {

    public static final String TAG = "ABTestManager";

    public static boolean disabled = false;

    /**
     * When disabled, emits a single null without reading storage; an empty stored group also emits
     * null, so the helpers below treat both as group A.
     */
    public static Observable<ABTestBean> loadTestCase(final Context context, final String id){
        if(disabled){
            return Observable.just(null);
        }
        return Observable.create(new Observable.OnSubscribe<ABTestBean>() {
            @Override
            public void call(Subscriber<? super ABTestBean> subscriber) {
                String caseValue = ABTestMgr.getCase(id);
                subscriber.onNext(TextUtils.isEmpty(caseValue)? null : new ABTestBean(id, caseValue));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread());
    }

    public static void saveTestCases(Context context, List<ABTestBean> lists){

    }

    /**
     * Example: a bean with current C gives A, a null bean gives A, and a bean with B gives B.
     */
    public static String getCaseOrDefault(ABTestBean bean){
        if(bean == null || TextUtils.isEmpty(bean.currentTest) || TextUtils.equals(ABTestContants.CASE_C, bean.currentTest)){
            return ABTestContants.CASE_A;
        }
        return bean.currentTest;
    }

    public static String getCase(ABTestBean bean){
        if(bean == null){
            return ABTestContants.CASE_A;
        }
        return bean.currentTest;
    }

    /**
     * 是否是B组
     */
    public static boolean isCaseB(ABTestBean bean){
        if(bean == null || !TextUtils.equals(ABTestContants.CASE_B,bean.currentTest)){
            return false;
        }
        return true;
    }

}
