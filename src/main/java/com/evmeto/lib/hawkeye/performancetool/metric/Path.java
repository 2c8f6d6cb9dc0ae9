/*
 * Plain holder for a leak path record, with a controller name and a motion count both stored as
 * text.
 */
package com.evmeto.lib.hawkeye.performancetool.metric;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class Path {
    public static PatchRedirect patch$Redirect;
    /**
     * 泄露的文件夹名(包名+类名)
     */
    public String controller;
    /**
     * 泄露的Activity相同父路径的activity个数
     */
    public String motion;
}
