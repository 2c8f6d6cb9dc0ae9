/*
 * Holds the shared string constants of the A/B test module: the group values A, B and C, cache key
 * prefixes, a database file name and the test ids used by callers.
 */
package com.evmeto.sdk.abtest;

public class ABTestContants {
    public static final String MODULE_NAME = "abtest";
    public static final String DB_NAME = "dy_abtest.db";
    public static final String CASE_A = "A";
    public static final String CASE_B = "B";
    public static final String CASE_C = "C";
    public static final String CACHE_PREFIX_A = "abtest_a_";
    public static final String CACHE_PREFIX_B = "abtest_b_";
    public static final String TEST_DISCOVERY = "Discovery";
    public static final String TEST_SEARCH_KEYBOARD = "Search_keyboard";
    public static final String TEST_GUIDE1 = "guide1";
    public static final String TEST_SEARCH_RECOMMEND = "search_recommend";
    public static final String TEST_TASK_GUIDE = "Task_Guide";
    public static final String TEST_COVER_AB = "cover_ab";
    public static final String TEST_HOTSEARCH = "hotsearch";
    public static final String TEST_FOLLOW_SORT = "followsort";
    /**
     * Joins five of the ids with commas, leaving out the keyboard, cover, hot search, tab and
     * token ids, so the result begins guide1,search_recommend.
     */
    public static final String TEST_CASE_LIST = TEST_GUIDE1 + "," + TEST_SEARCH_RECOMMEND + "," + TEST_TASK_GUIDE + "," + TEST_DISCOVERY + "," + TEST_FOLLOW_SORT;
    public static final String TEST_TAB = "tab_test";
    public static final String TEST_TOKEN = "sstxydtc";
}
