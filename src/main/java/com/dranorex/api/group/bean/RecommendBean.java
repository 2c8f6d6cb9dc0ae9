/*
 * Maps a recommendation block from JSON through fastjson's JSONField names: a count, whether the
 * item is already recommended, and the list of recommenders.
 */
package com.dranorex.api.group.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;
import java.util.List;

public class RecommendBean implements Serializable {
    /**
     * "num":3,
     * "isRecommended":true,
     * "recommenderList":[]
     */

    public static PatchRedirect patch$Redirect;

    /**
     * The sample above shows num as a number, but it is declared as a String here.
     */
    @JSONField(name = "num")
    public String num;

    @JSONField(name = "isRecommended")
    public boolean isRecommended;


    @JSONField(name = "recommenderList")
    public List<DetailInfoRecommendListBean> recommenderList;

    @Override
    public String toString() {
        // A patch result with isSupport set replaces the default text.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 325, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // recommenderList is printed through the list's own toString, so each element appears in
        // its own format.
        return "RecommendBean{" +
                "num='" + num + '\'' +
                ", isRecommended=" + isRecommended +
                ", recommenderList=" + recommenderList +
                '}';
    }
}
