/*
 * Each onUpdate call fetches A/B test cases for the current user and stores them through
 * ABTestMgr. buildTestKeys merges the keys listed in the app manifest's meta-data with a fixed
 * list into one comma-separated string, which is sent with the uid to DYHostAPI.abTestHost through
 * MLaunchApi. onDataLoaded takes no data; results arrive only through the subscriber.
 */
package com.dranorex.appinit;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.evmeto.init.api.config.BaseNoVerConfigInit;
import com.evmeto.init.common.config.ConfigInit;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.base.user.UserBox;
import com.evmeto.sdk.abtest.ABTestBean;
import com.evmeto.sdk.abtest.ABTestMgr;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.callback.APISubscriber;
import com.evmeto.sdk.net.utils.scheduler.LauncherServiceGenerator;
import com.dranorex.MLaunchApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@ConfigInit(initConfigKey = "abtestconfig")
public class ABTestConfigInit extends BaseNoVerConfigInit {
    public static final String DEFAULT_TEST_KEYS = "voice_lianmai,voic_SpecialArea,sy_banner,Search_keyboard,sstxydtc,search_recommend,tab_test";
    public static PatchRedirect patchRedirect;

    /**
     * Builds the comma-separated key list sent with each request.
     */
    private String buildTestKeys() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8513, new Class[0], String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        String keys = "";
        Context context = DYEnvConfig.application;
        try {
            // Without PackageManager.GET_META_DATA, metaData is not filled. If the package lookup
            // fails, keys stays empty.
            keys = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("com.dranorex.abtest.TEST_KEYS");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A HashSet drops duplicates across both sources, e.g. manifest keys "a,search_recommend"
        // plus the fixed list give search_recommend once, six keys in total; its iteration order
        // also sets the order of the joined string, which is not fixed.
        Set set = new HashSet();
        if (!TextUtils.isEmpty(keys)) {
            set.addAll(Arrays.asList(keys.split(",")));
        }
        // The literal is non-empty, so these five keys are always added.
        if (!TextUtils.isEmpty("guide1,search_recommend,Task_Guide,Discovery,followsort")) {
            set.addAll(Arrays.asList("guide1,search_recommend,Task_Guide,Discovery,followsort".split(",")));
        }
        if (set.isEmpty()) {
            return "";
        }
        List list = new ArrayList();
        list.addAll(set);
        StringBuilder result = new StringBuilder();
        // Joins with commas and no trailing comma, because the separator is skipped after the last
        // index.
        for (int i = 0; i < list.size(); i++) {
            result.append((String) list.get(i));
            if (i != list.size() - 1) {
                result.append(",");
            }
        }
        return result.toString();
    }

    private void fetchAbTestConfig() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8512, new Class[0], Void.TYPE).isSupport) {
            // The uid is read from UserBox at request time, and the keys are rebuilt on every
            // call.
            LauncherServiceGenerator.createService(MLaunchApi.class).getABTestConfig(DYHostAPI.abTestHost, UserBox.getUserInfoApi().getUid(), buildTestKeys()).subscribe(new APISubscriber() {
                public static PatchRedirect patchRedirect;

                public void applyAbTests(List<ABTestBean> data) {
                    if (!PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, 8477, new Class[]{List.class}, Void.TYPE).isSupport) {
                        // Saves whatever list the server returned; onNext hands its payload over
                        // as a List.
                        ABTestMgr.saveCases(data);
                    }
                }

                @Override
                public void onNext(Object data) {
                    if (!PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, 8478, new Class[]{Object.class}, Void.TYPE).isSupport) {
                        applyAbTests((List) data);
                    }
                }

                // Errors are ignored, so a failed request leads to no saveCases call.
                @Override
                public void onError(int i, String error, Throwable throwable) {
                }
            });
        }
    }

    /**
     * No config value of its own: the cases arrive through fetchAbTestConfig.
     */
    @Override
    public void onDataLoaded(Object data) {
    }

    @Override
    public void onUpdate() {
        fetchAbTestConfig();
    }
}
