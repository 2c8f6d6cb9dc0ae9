/*
 * Stores and resolves the A/B group of each test id in three layers: a concurrent map of groups
 * already used, a map replaced on each non-empty save, and a key-value store on disk. Lookups try
 * them in that order. runTestMethod reads the group for an annotated IABTest, records it in
 * memory, and calls the method annotated with that group, or onDefault. A marker value records
 * that a test had no group, and the public getters turn it into an empty string.
 */
package com.evmeto.sdk.abtest;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evmeto.lib.utils.DYKV;
import com.evmeto.sdk.abtest.annotation.ABTestClass;
import com.evmeto.sdk.abtest.annotation.ABTestMethod;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ABTestMgr {

    /**
     * Groups already applied, keyed by test id; a test without a group holds DEFAULT_CASE_VALUE
     * here.
     */
    public ConcurrentHashMap<String, String> memoryCases = new ConcurrentHashMap<>();

    public static final String CACHE_NAME = "key_abtest_case_cache";

    public static final String DEFAULT_CASE_VALUE = "test_case_default";

    private ABTestMgr(){}

    public static String getCase(String caseId) {
        String caseResult = getInstance().readCase(caseId);
        return TextUtils.equals(caseResult, DEFAULT_CASE_VALUE) ? "" : caseResult;
    }

    public static String getCaseFromStore(String caseId, String store) {
        String caseResult = getInstance().queryCase(caseId, store);
        return TextUtils.equals(caseResult, DEFAULT_CASE_VALUE) ? "" : caseResult;
    }

    public static String getCaseKey(String caseId) {
        return getInstance().buildCaseKey(caseId);
    }

    /**
     * 拼接测试 id 与测试组，无测试组时按 A 组处理
     */
    private String buildCaseKey(String caseId) {
        // Example: with memory holding guide1 mapped to B, guide1 gives guide1_B, while an unseen
        // id or one marked default gives its id with _A.
        if (memoryCases == null || memoryCases.isEmpty()) {
            return caseId + "_A";
        }
        if (!memoryCases.containsKey(caseId)) {
            return caseId + "_A";
        }
        if (TextUtils.equals(DEFAULT_CASE_VALUE, memoryCases.get(caseId))) {
            return caseId + "_A";
        }
        return caseId + "_" + memoryCases.get(caseId);
    }

    public static ABTestMgr getInstance() {
        return LazyHolder.getInstance();
    }

    private String readCase(String caseId) {
        return queryCase(caseId, null);
    }

    /**
     * A named store is read directly; otherwise memory wins, then disk is read only while
     * cachedCases is null, and once cachedCases is set it answers alone.
     */
    private String queryCase(String key, String storeName) {
        if (!TextUtils.isEmpty(storeName)) {
            return DYKV.get(storeName).getString(key, null);
        }
        if (memoryCases.containsKey(key)) {
            return memoryCases.get(key);
        }
        if (cachedCases == null) {
            return DYKV.getWithMode(CACHE_NAME, 2).getString(key, null);
        }
        if (cachedCases.isEmpty()) {
            return null;
        }
        return cachedCases.get(key);
    }

    public static <T> void applyABTest(IABTest test, @Nullable T because) {
        getInstance().runTestMethod(test, because);
    }

    private <T> void runTestMethod(IABTest<T> test, T because) {
        // The class annotation supplies the test id; if it is missing or its id is empty, a
        // RuntimeException is thrown before any branch runs.
        ABTestClass annotation = test.getClass().getAnnotation(ABTestClass.class);
        if (annotation == null) {
            throw new RuntimeException("abTest id error!");
        }
        if (TextUtils.isEmpty(annotation.id())){
            throw new RuntimeException("abTest id error!");
        }
        String binCase = readCase(annotation.id());
        // 没有A/B测试信息
        if (TextUtils.isEmpty(binCase)) {
            // Marking the id means later lookups find it in memory, so the default branch repeats
            // without reading storage again.
            memoryCases.put(annotation.id(), DEFAULT_CASE_VALUE);
            test.onDefault(because);
            return;
        }
        if (TextUtils.equals(DEFAULT_CASE_VALUE, binCase)) {
            test.onDefault(because);
            return;
        }
        // 保存 ABTest 的 ID 和测试组
        memoryCases.put(annotation.id(),binCase);
        Method[] methods = test.getClass().getMethods();
        if (methods == null || methods.length == 0) {
            test.onDefault(because);
            return;
        }
        Method method = null;
        // 找到对应测试组的方法
        for (Method tempMethod : methods) {
            // The match ignores case, so a stored b selects a method annotated B; the first match
            // wins, and getMethods sees only public methods.
            ABTestMethod testMethod = tempMethod.getAnnotation(ABTestMethod.class);
            if (testMethod != null
                    && binCase.equalsIgnoreCase(testMethod.testCase())) {
                method = tempMethod;
                break;
            }
        }
        if (method == null) {
            test.onDefault(because);
            return;
        }
        try {
            // Any failure in the chosen method, including a wrong argument type, falls back to
            // onDefault.
            method.invoke(test, because);
        } catch (Exception e) {
            test.onDefault(because);
        }
    }

    public volatile HashMap<String, String> cachedCases;
    public static void saveCases(List<ABTestBean> lists) {
        getInstance().cacheCases(lists);
    }

    public static void saveCasesTo(List<ABTestBean> lists, String store) {
        getInstance().saveToNamedDb(lists, store);
    }

    /**
     * The store is cleared before writing, so a null or empty list removes all saved groups on
     * disk.
     */
    private void saveToDb(List<ABTestBean> lists) {
        DYKV kv = DYKV.getWithMode(CACHE_NAME, 2);
        kv.clear();
        if (lists == null || lists.isEmpty()) {
            return;
        }
        for (ABTestBean bean : lists) {
            kv.putString(bean.id, bean.currentTest);
        }
    }

    /**
     * A null or empty list keeps the previous in-memory map but still clears the disk, so lookups
     * keep using the old map until the next non-empty save.
     */
    private void cacheCases(List<ABTestBean> lists) {
        if (lists != null && !lists.isEmpty()) {
            HashMap<String, String> cases = new HashMap<>();
            for (ABTestBean bean : lists) {
                cases.put(bean.id, bean.currentTest);
            }
            cachedCases = cases;
        }
        saveToDb(lists);
    }

    private void saveToNamedDb(List<ABTestBean> lists, String name) {
        DYKV kv = DYKV.get(name);
        kv.clear();
        if (lists == null || lists.isEmpty()) {
            return;
        }
        for (ABTestBean bean : lists) {
            kv.putString(bean.id, bean.currentTest);
        }
    }

    /**
     * Holds the single instance, which is created when getInstance first touches this holder
     * class.
     */
    public static class LazyHolder {
        public static final ABTestMgr INSTANCE = new ABTestMgr();

        public static ABTestMgr getInstance() {
            return INSTANCE;
        }
    }
}
