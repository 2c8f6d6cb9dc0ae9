/*
 * Keeps a Context and a DetailInfoBean, and at construction copies three values from the bean into
 * plain fields: its contentId, the yid of its universityInfo, and the nid of its navigateCate.
 * Each copy is skipped when the bean or the nested object is null, leaving that field null. The
 * class has no methods, so these public fields are only read by other code.
 */
package com.evmeto.tribe.module.details.manager;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.tribe.module.details.api.DetailInfoBean;
import com.evmeto.tribe.module.publish.model.GroupCategoryBean;
import com.dranorex.api.group.bean.UniversityInfoBean;

public class ModifyCategoryManager {

    public static PatchRedirect patchRedirect;
    public static final String TAG = "ModifyCategoryManager";

    public String categoryId;
    public String contentId;
    public DetailInfoBean detailInfo;
    public Context context;
    public String universityId;

    public ModifyCategoryManager(Context context, DetailInfoBean detailInfo) {
        this.context = context;
        this.detailInfo = detailInfo;
        if (this.detailInfo != null) {
            this.contentId = this.detailInfo.contentId;
            UniversityInfoBean universityInfo = this.detailInfo.universityInfo;
            if (universityInfo != null) {
                this.universityId = universityInfo.yid;
            }
            GroupCategoryBean navigateCate = this.detailInfo.navigateCate;
            if (navigateCate != null) {
                this.categoryId = navigateCate.nid;
            }
        }
    }

}
