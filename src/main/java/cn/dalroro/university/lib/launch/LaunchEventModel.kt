package cn.dalroro.university.lib.launch

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Desc: 启动/首页事件总线
 *
 * Held by the process-wide LaunchStoreOwner (and, for the reselect event, by the home activity's
 * own store). Every event is a LiveData, so a late observer gets the last value at once.
 */
class LaunchEventModel : ViewModel() {

    /**
     * 0: the launch flow got past the permission step (LauncherPresenter), or a page asks to
     * go on from the launch (university switch, homepage). TribeApplication starts the launch
     * init on it (a no-op once stage 1 has started); the home page opens its drawer on it.
     */
    val launchEvent = MutableLiveData<Int>()

    /**
     * External link dispatched to a page other than home; LaunchInit opens the detail page.
     */
    val h5Event = MutableLiveData<H5Model>()

    /**
     * Home fragment life: 5 created, 6 destroyed, 7 resumed.
     */
    val lifecycleEvent = MutableLiveData<Int>()

    /**
     * Id of the bottom tab view that was clicked (set by LaunchConfig.addItem).
     */
    val tabClickEvent = MutableLiveData<Int>()

    /**
     * The home pager follows the clicked tab: same event as tabClickEvent, the value is the
     * tab view id.
     */
    val selectTabEvent: MutableLiveData<Int>
        get() = tabClickEvent

    /**
     * Index of the bottom tab to show as selected.
     */
    val tabSelectEvent = MutableLiveData<Int>()

    /**
     * Index of the home tab asked for from outside (bridge Home.popToHome); same event as
     * tabSelectEvent.
     */
    val homeTabEvent: MutableLiveData<Int>
        get() = tabSelectEvent

    /**
     * Index of the tab clicked again while already selected (posted on the activity's model).
     */
    val tabReselectEvent = MutableLiveData<Int>()

    /**
     * Page index the home pager should show.
     */
    val selectPageEvent = MutableLiveData<Int>()

    /**
     * Any value opens the side "more" drawer of the home page: same event as launchEvent (the
     * mine page's "more" icon and the group menu post 0).
     */
    val openDrawerEvent: MutableLiveData<Int>
        get() = launchEvent
}
