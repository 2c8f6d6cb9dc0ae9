/*
 * View contract for the publish screen, receiving university information that may be null.
 */
package cn.dalroro.university.publish

import com.evmeto.module.base.mvp.MvpView
import com.dranorex.api.group.bean.UniversityInfoBean

interface IView : MvpView {

    fun showUniversityInfo(info: UniversityInfoBean?)
}
