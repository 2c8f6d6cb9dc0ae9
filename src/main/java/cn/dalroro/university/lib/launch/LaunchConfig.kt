/*
 * Global registry and selection logic for the home bottom tabs. addItem inflates a tab view, gives
 * it a fresh id and makes each click post that id to tabClickEvent on the LaunchEventModel scoped
 * to LaunchStoreOwner. The observers registered in init react to those events. A click selects the
 * tapped tab, or fires tabReselectEvent if it was already selected, and tabSelectEvent selects by
 * index. The selected tab is not kept in a field; it is read from and written to the isSelected
 * state of each tab's image view. Tabs must be added before events arrive to be affected.
 */
package cn.dalroro.university.lib.launch

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cn.dalroro.university.lib.launch.guide.GuideBean
import cn.dalroro.university.sdk.launch.R
import com.evmeto.lib.base.DYEnvConfig

object LaunchConfig {
    // Java and older Kotlin callers read the object as LaunchConfig.instance.
    @JvmField
    val instance = this

    var enabled = true

    //记录底部几个viewItem
    val homeItemList = arrayListOf<HomeItem>()

    //记录底部几个view
    var viewList = arrayListOf<View>()

    // 新手指引集合
    var guideList = arrayListOf<GuideBean>()
    var anchorViewList = arrayListOf<View>()

    init {
        // observeForever is never removed, so this observer lives as long as the process; it runs
        // on each posted tab id.
        ViewModelProvider(LaunchStoreOwner).get(LaunchEventModel::class.java).tabClickEvent.observeForever(Observer<Int> { t ->
            for(i:HomeItem in homeItemList){
                // A tab added with hasShowStatus false ends handling here, so clicking it leaves
                // the current selection unchanged.
                if (t == i.view.id && !i.hasShowStatus){
                    return@Observer
                }
            }
            for (i in 0 until homeItemList.size) {
                val it = homeItemList[i]
                val imageView = it.view.findViewById<ImageView>(R.id.home_bottom_image)!!
                // This reads isSelected before the line below updates it, so it detects a tap on
                // the tab that was already selected; for example, tapping selected index 2 with a
                // fragment posts 2 to the activity's model.
                if (imageView.isSelected && it.view.id == t && it.fragment != null) {
                    ViewModelProvider(it.fragment.requireActivity()).get(LaunchEventModel::class.java).tabReselectEvent.value = i
                }
                // Exactly the tapped tab becomes selected; its text follows the image state.
                imageView.isSelected = it.view.id == t
                it.view.findViewById<TextView>(R.id.home_bottom_text)?.isSelected = imageView.isSelected
            }
        })

        // Posting an index here routes through the selectedIndex setter.
        ViewModelProvider(LaunchStoreOwner).get(LaunchEventModel::class.java).tabSelectEvent.observeForever(Observer<Int> { t ->
            selectedIndex = t
        })
    }

    fun addItem(text:String,@DrawableRes imageRes:Int,fragment: Fragment? = null,hasShowStatus: Boolean = true,isMoreItem: Boolean = false,onClickListener: View.OnClickListener) {
        // Inflated with the application context and no parent, so the root's layout params are not
        // applied.
        val view = LayoutInflater.from(DYEnvConfig.application).inflate(R.layout.item_home_bottom, null, false)

        view.apply {
            // A generated id is needed because tab clicks are identified by view id alone.
            id = View.generateViewId()
            findViewById<TextView>(R.id.home_bottom_text)!!.text = text
            findViewById<ImageView>(R.id.home_bottom_image)!!.setImageResource(imageRes)
            // The caller's listener runs before the id is posted, so it sees the old selection.
            setOnClickListener {
                onClickListener.onClick(it)
                ViewModelProvider(LaunchStoreOwner).get(LaunchEventModel::class.java).tabClickEvent.value = view.id
            }

            addHomeItem(view, fragment, hasShowStatus, isMoreItem)
        }
    }

    fun addHomeItem(view: View,fragment: Fragment? = null,hasShowStatus: Boolean,isMoreItem:Boolean){
        homeItemList.add(HomeItem(view,fragment,hasShowStatus,isMoreItem))
    }
    /**
     * 需要被选中的position
     */
    var selectedIndex: Int
        get() {
            // Returns the first tab whose image is selected, or 0 when none is selected or the
            // list is empty.
            for (i in 0 until homeItemList.size) {
                val it = homeItemList[i]
                if (it.view.findViewById<ImageView>(R.id.home_bottom_image)!!.isSelected) {
                    return i
                }
            }
            return 0
        }
        set(value) {
            // An index outside 0 until size deselects every tab.
            for (i in 0 until homeItemList.size) {
                val it = homeItemList[i]
                val imageView = it.view.findViewById<ImageView>(R.id.home_bottom_image)!!
                imageView.isSelected = i == value
                it.view.findViewById<TextView>(R.id.home_bottom_text)?.isSelected = imageView.isSelected
            }
        }


}
