/*
 * Carries one test assignment, a test id and its current group value, read from the JSON keys
 * switch_id and current when parsed with fastjson.
 */
package com.evmeto.sdk.abtest;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ABTestBean implements Serializable {

    @JSONField(name = "switch_id")
    public String id;

    /**
     * 当前测试值
     */
    @JSONField(name = "current")
    public String currentTest;

    public ABTestBean() {
    }

    public ABTestBean(String id, String currentTest) {
        this.id = id;
        this.currentTest = currentTest;
    }
}
