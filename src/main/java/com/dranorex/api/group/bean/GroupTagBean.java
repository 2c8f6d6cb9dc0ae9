/*
 * Subclass of DetailInfoBean that adds only the patch$Redirect static field.
 */
package com.dranorex.api.group.bean;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.tribe.module.details.api.DetailInfoBean;

public class GroupTagBean extends DetailInfoBean {
    public static PatchRedirect patch$Redirect;
}
