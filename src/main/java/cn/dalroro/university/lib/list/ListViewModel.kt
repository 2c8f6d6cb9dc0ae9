/*
 * Holds the LiveData that ListAdapter observes; posting any Int to it makes attached adapters
 * redraw all rows.
 */
package cn.dalroro.university.lib.list

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.evmeto.lib.huskar.base.PatchRedirect

class ListViewModel : ViewModel() {
    companion object {
        var patchRedirect: PatchRedirect? = null
    }

    val dataChangeLiveData = MutableLiveData<Int>()
}
