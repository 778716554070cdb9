/*
 * Abstract activity that pairs a populatable view model VM with its populate type P and makes each
 * subclass expose the populator as MutableLiveData<P>.
 */
package com.dravevex.base.populate

import androidx.lifecycle.MutableLiveData

import com.dravevex.base.common.BaseVMActivity
import com.branotec.utils.base.BasePopulatableViewModel
import com.branotec.utils.base.BasePopulate
import com.branotec.utils.listener.PopulatorProvider

abstract class BasePopulateActivity<P : BasePopulate, VM : BasePopulatableViewModel<P>> :
    BaseVMActivity<VM>(), PopulatorProvider<P> {

    abstract override val populator: MutableLiveData<P>

}
