/*
 * Presenter contract for the publish screen: submit a post with all its fields, and load
 * university information by id.
 */
package cn.dalroro.university.publish

import com.evmeto.module.base.mvp.MvpPresenter

interface IPresenter : MvpPresenter<IView> {

    fun submitPublish(
        title: String,
        content: String,
        universityMonolog: String,
        universityId: String,
        voteId: String,
        link: String
    )

    fun loadUniversityInfo(universityId: String?)
}
