/*
 * Contract for the location picker presenter: it keeps one selected row and loads nearby or
 * keyword-matched places page by page, each load taking a Context.
 */
package cn.dalroro.university.publish.location

import android.content.Context
import com.evmeto.module.base.mvp.MvpPresenter

interface IPresenter : MvpPresenter<IView> {
    fun getSelectedItem(): OneLineListInfo?

    fun setSelectedItem(listInfo: OneLineListInfo)

    fun loadMoreNearby(context: Context)

    fun refreshNearby(context: Context)

    fun searchLocations(context: Context, keyword: String)

    fun loadMoreSearch(context: Context, keyword: String)
}
