/*
 * Result codes and display messages kept as String constants. Because every code is a String,
 * compare with equals, and convert one side when matching an int such as ErrorModel.code, e.g.
 * String.valueOf(code).
 */
package com.evmeto.sdk.net.business;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Des: 后台定义的错误code类
 */

public class ErrorCode {

    //成功状态返回码
    public static final String CODE_SUCCESS = "200";
    /**
     * These values match the HTTP 2xx success statuses next to 200.
     */
    public static final String CODE_CREATED = "201";
    public static final String CODE_ACCEPTED = "202";
    public static final String CODE_NO_CONTENT = "204";
    public static final String CODE_RESET_CONTENT = "205";
    public static final String CODE_PARTIAL_CONTENT = "206";

    public static final String CODE_111 = "111";

    public static final String CODE_114 = "114";


    public static final String CODE_20029 = "20029";
    public static final String CODE_20030 = "20030";
    public static final String CODE_20031 = "20031";
    public static final String CODE_20032 = "20032";

    public static final String CODE_500003 = "500003";

    public static final String CODE_21001 = "21001";
    public static final String CODE_21002 = "21002";
    public static final String CODE_21003 = "21003";
    public static final String CODE_21004 = "21004";
    public static final String CODE_21005 = "21005";
    public static final String CODE_21006 = "21006";
    public static final String CODE_21007 = "21007";

    public static final String CODE_1407010004 = "1407010004";
    public static final String CODE_1407010005 = "1407010005";
    public static final String CODE_1407010006 = "1407010006";
    public static final String CODE_1407010007 = "1407010007";
    public static final String CODE_1407010008 = "1407010008";
    public static final String CODE_1407010009 = "1407010009";
    public static final String CODE_1407010010 = "1407010010";

    // 网络异常
    public static final String NETWORK_ERROR_CODE = "-12343";
    // 网络异常 稍后请重新尝试
    public static final String NETWORK_ERROR_MESSAGE = "网络异常 稍后请重新尝试";

    public static final String CODE_1405980001 = "1405980001";
    public static final String CODE_1405980002 = "1405980002";

    // 取消调用
    public static final String CANCEL_CODE = "-12345";
    public static final String CANCEL_MESSAGE = "取消调用";

    /**
     * Each negative code is paired with a *_MESSAGE constant that holds its display text, e.g.
     * PARSE_ERROR_CODE with PARSE_ERROR_MESSAGE.
     */
    public static final String EMPTY_DATA_CODE = "-12346";
    public static final String EMPTY_DATA_MESSAGE = "数据为空";

    public static final String PARSE_ERROR_CODE = "-12347";
    public static final String PARSE_ERROR_MESSAGE = "数据解析异常";

    public static final String TOKEN_EXPIRED_CODE = "-12348";
    public static final String TOKEN_EXPIRED_MESSAGE = "token过期";

    /**
     * Its message text is the same as the one for NETWORK_ERROR_CODE, so only the code tells the
     * two cases apart.
     */
    public static final String NETWORK_ERROR_CODE_RETRY = "-12349";
    public static final String NETWORK_ERROR_RETRY_MESSAGE = "网络异常 稍后请重新尝试";

    public static final String SERVER_ERROR_CODE = "-12350";
    public static final String SERVER_ERROR_MESSAGE = "后台服务异常";

    public static final String CODE_903 = "903";

    public static final String CODE_902 = "902";
    public static final String CODE_901 = "901";

    public static final String CODE_110008 = "110008";

    public static final String CODE_120012 = "120012";
    public static final String CODE_120013 = "120013";

    public final static String CODE_130014 = "130014";

    /**
     * As a string, this matches "3" exactly and does not match "03".
     */
    public final static String CODE_3 = "3";
    public final static String CODE_1003 = "1003";
    public final static String CODE_101 = "101";
    public final static String CODE_102 = "102";
    public static PatchRedirect patchRedirect;
}
