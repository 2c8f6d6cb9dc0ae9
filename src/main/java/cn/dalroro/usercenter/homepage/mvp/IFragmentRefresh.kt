/*
 * A single refresh hook that fragments can implement so a container can ask them to reload.
 */
package cn.dalroro.usercenter.homepage.mvp

interface IFragmentRefresh {

    fun refresh()
}
