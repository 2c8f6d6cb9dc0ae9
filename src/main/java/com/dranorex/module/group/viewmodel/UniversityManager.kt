/*
 * Process-wide singleton holding one UniversityInfoBean, which stays null until a caller assigns
 * it.
 */
package com.dranorex.module.group.viewmodel

import com.dranorex.api.group.bean.UniversityInfoBean

object UniversityManager {

    var universityInfo : UniversityInfoBean? = null

}
