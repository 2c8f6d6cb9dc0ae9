/*
 * Serializable record of a failed publish: failType separates local failures from server failures,
 * while code and message carry the details, with fixed constants for the local case.
 */
package com.evmeto.tribe.module.publish.bean;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;

public class PublishFailModel implements Serializable {
    public static PatchRedirect patch$Redirect = null;
    public static final int FAIL_TYPE_LOCAL = 1; // 本地失败
    public static final int FAIL_TYPE_LOCAL_CODE = -1; // 本地失败的固定code
    public static final String FAIL_TYPE_LOCAL_MESSAGE = ""; // 本地失败的固定message
    public static final int FAIL_TYPE_SERVER = 2; // 服务器失败
    public int code;
    public String message;
    public int failType; // 1代表本地失败 2代表服务器失败

    public PublishFailModel() {
    }

    public boolean isFailTypeLocal() {
        // Literal 1 matches FAIL_TYPE_LOCAL and literal 2 below matches FAIL_TYPE_SERVER; any
        // other failType, such as the 0 a no-argument instance starts with, makes both checks
        // false.
        return 1 == failType;
    }

    public boolean isFailTypeServer() {
        return 2 == failType;
    }

    public PublishFailModel(int failType, int code, String message) {
        this.failType = failType;
        this.code = code;
        this.message = message;
    }

}
