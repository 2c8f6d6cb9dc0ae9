/*
 * Holds shared constants in nested classes, plus a mutable comment host and release flag that
 * setEnvironment switches together.
 */
package com.evmeto.comment.utils;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 常量
 */

public class Const {
    public static  PatchRedirect patchRedirect;
    public static class KeyValue{
        public static PatchRedirect patchRedirect;
        public static final String NICKNAME_KEY = "nickname";

    }

    public static class IConfig{
        public static PatchRedirect patchRedirect;
        public static final int CONFIG_REQUEST_CODE = 2008;
    }
    public static class ConstStat{
        public static PatchRedirect patchRedirect;
        public static final String TEMP_DIR_PATH = "/exampleco/board/temp/";
    }

    public static class CommentURL{
        public static PatchRedirect patchRedirect;
        /**
         * Not final: it starts at the dev host and is overwritten by setEnvironment.
         */
        public static String host = "comment.dev.service.example";
    }

    public static class DynamicDetail{
        public static PatchRedirect patchRedirect;
        public static final int ITEM_TYPE_FIRST = 101;
        public static final int ITEM_TYPE_SECOND = 102;
    }
    /**
     * Stays false until setEnvironment(0) runs.
     */
    public static boolean isRelease;

    /**
     * Whether RetrofitHelper builds the comment host URL with https.
     */
    public static boolean isHttps = true;

    /**
     * Code 0 selects the release host and sets isRelease true, and 3 selects the pre host; any
     * other value, including negatives, falls back to the dev host.
     */
    public static void setEnvironment(int environment) {
        if(environment==0){
            CommentURL.host = "comment.service.example";
            isRelease = true;
        } else if(environment==3){
            CommentURL.host = "comment.pre.service.example";
            isRelease = false;
        } else {
            CommentURL.host = "comment.dev.service.example";
            isRelease = false;
        }
    }
}
