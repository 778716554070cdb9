/*
 * Each action method replaces the value of mLiveData with its matching IntroState object, and
 * observers receive that value. Assigning value must happen on the main thread, and load does
 * nothing.
 */
package com.renletix.hapoalim.features.auth.intro

import androidx.lifecycle.MutableLiveData
import com.branotec.utils.base.BaseViewModel

class IntroVM : BaseViewModel() {

    val mLiveData = MutableLiveData<IntroState>()

    override fun load() {

    }

    fun showMeWhatsNew() {
        mLiveData.value = IntroState.ShowMe
    }

    fun finishIntro() {
        mLiveData.value = IntroState.Finish
    }

    fun fingerPrint() {
        mLiveData.value = IntroState.FingerPrint
    }
}
