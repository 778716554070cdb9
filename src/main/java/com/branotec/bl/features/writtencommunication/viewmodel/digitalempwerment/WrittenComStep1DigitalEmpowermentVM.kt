/*
 * View model for the first digital empowerment step; its load override is empty, so the populate
 * LiveData passed in is ignored.
 */
package com.branotec.bl.features.writtencommunication.viewmodel.digitalempwerment

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.writtencommunication.viewmodel.WrittenComPopulate
import com.branotec.utils.base.BaseViewModelFlow

class WrittenComStep1DigitalEmpowermentVM : BaseViewModelFlow<WrittenComPopulate>() {

    override fun load(data: MutableLiveData<WrittenComPopulate>){

    }
}
