/*
 * Describes one row of a comment list by a numeric type plus an optional extra type and text, with
 * static int codes naming the row kinds.
 */
package com.evmeto.comment.bean;

import java.io.Serializable;

public class CurrencyBean implements Serializable{
    public int type;
    public int extType;
    //附加文案
    public String extString = "";

    /**
     * With this constructor extType stays 0 and extString stays the empty string.
     */
    public CurrencyBean(int type) {
        this.type  = type;
    }

    public CurrencyBean(int type,int extType, String extString) {
        this.type = type;
        this.extType = extType;
        this.extString = extString;
    }

    /**
     * 热点评论栏
     */
    public static int HOT_COMMENT_BAR = 0;
    /**
     * 所有评论栏
     */
    public static int ALL_COMMENT_BAR = 1;
    /**
     * 单条数据
     */
    public static int IS_SINGLE_DATA = 1;
    /**
     * 双条数据
     */
    public static int IS_DOUBLE_DATA = 2;

    /**
     * 全部热评
     */
    public static int IS_ALL_HOT = 3;


    /**
     * Codes overlap: IS_FOOTER and HOT_COMMENT_BAR are both 0, and ALL_COMMENT_BAR and
     * IS_SINGLE_DATA are both 1, so a bare number does not tell these apart.
     */
    public static int IS_FOOTER = 0;


    /**
     * 展开更多占位类
     */
    public static int OPEN_MORE = 4;

    /**
     * 无内容
     */
    public static int DETAIL_NO_CONTENT = 5;
    /**
     * 错误
     */
    public static int DETAIL_ERROR = 6;
    /**
     * 排序
     */
    public static int SORT_TYPE = 7;
}
