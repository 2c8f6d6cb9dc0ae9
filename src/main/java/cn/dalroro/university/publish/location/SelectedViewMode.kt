/*
 * ViewModel exposing a mutable, observable Int selection, which holds no value until one is set.
 */
package cn.dalroro.university.publish.location

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SelectedViewMode : ViewModel() {

    val selection = MutableLiveData<Int>()

}
