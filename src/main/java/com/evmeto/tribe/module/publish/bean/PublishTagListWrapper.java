/*
 * Serializable holder for one list of tags; the constructor and the setter store the given list
 * reference as is, and the getter returns that same reference.
 */
package com.evmeto.tribe.module.publish.bean;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;
import java.util.List;

public class PublishTagListWrapper implements Serializable {
    public static PatchRedirect patch$Redirect;
    public List<PublishTagBean> list;

    public PublishTagListWrapper(List<PublishTagBean> list) {
        this.list = list;
    }

    public List<PublishTagBean> getList() {
        return list;
    }

    public void setList(List<PublishTagBean> list) {
        this.list = list;
    }
}
