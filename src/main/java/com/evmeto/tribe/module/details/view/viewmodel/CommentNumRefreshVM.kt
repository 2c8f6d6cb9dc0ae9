/*
 * Holds a comment count as LiveData, shared per activity, so one view can publish the count for
 * other observers in that activity.
 */
package com.evmeto.tribe.module.details.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evmeto.lib.huskar.base.PatchRedirect

class CommentNumRefreshVM : ViewModel() {

    companion object {
        var patchRedirect: PatchRedirect? = null
    }

    val refresh: MutableLiveData<Long> by lazy { MutableLiveData<Long>() }
}
