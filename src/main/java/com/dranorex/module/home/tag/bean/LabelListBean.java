/*
 * Serializable wrapper around a list of InterestTagBean entries; the list stays null until set.
 */
package com.dranorex.module.home.tag.bean;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;
import java.util.List;

public class LabelListBean implements Serializable {
    public static PatchRedirect patch$Redirect;
    public List<InterestTagBean> labelList;
}
