/*
 * Holds a lazily created LiveData of UniversityInfoBean that one caller posts to and others
 * observe.
 */
package com.dranorex.module.group.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dranorex.api.group.bean.UniversityInfoBean

class UniversityRefreshViewModel : ViewModel() {


    val refresh: MutableLiveData<UniversityInfoBean> by lazy { MutableLiveData<UniversityInfoBean>() }

}
