/*
 * Holds an observable integer state whose named values are FIRST_STATE and SECOND_STATE; it has no
 * value until one is set.
 */
package cn.dalroro.university.lib.launch.lifecycle

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class LifecycleViewModel : ViewModel() {

    companion object {
        const val FIRST_STATE = 1
        const val SECOND_STATE = 2
    }

    val state = MutableLiveData<Int>()

}
