/*
 * Serializable article data holding title, content, show type, an image list and view and comment
 * counts; every value except imgVos is a string.
 */
package com.dranorex.api.group.bean;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;
import java.util.List;

public class ArticalInfoBean implements Serializable {
    public static PatchRedirect patch$Redirect;
    public String commentNum;
    public String content;
    public List<ImageBean> imgVos;
    public String showType;
    public String title;
    public String viewNum;

    /**
     * Leaves out commentNum. imgVos prints through each ImageBean's own toString, and null fields
     * print as null. If PatchProxy reports isSupport, its result is returned instead.
     */
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 271, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        return "ArticalInfoBean{title='" + this.title + "', content='" + this.content + "', showType='" + this.showType + "', imgVos=" + this.imgVos + ", viewNum='" + this.viewNum + "'}";
    }
}
