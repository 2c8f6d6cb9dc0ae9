/*
 * ViewModel exposing one observable String, which holds null until first set.
 */
package com.dranorex.api.group.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class DeleteContentViewModel:ViewModel(){

    val contentLiveData:MutableLiveData<String> = MutableLiveData()

}
