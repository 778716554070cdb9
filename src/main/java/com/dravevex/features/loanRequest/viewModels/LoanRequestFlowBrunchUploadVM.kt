package com.dravevex.features.loanRequest.viewModels

import androidx.lifecycle.MutableLiveData

import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.subjects.PublishSubject

class LoanRequestFlowBrunchUploadVM : BaseViewModelFlow<LoanRequestPopulate>() {
    val mPublisher = PublishSubject.create<LoanRequestOrderState?>()

    override fun load(data: MutableLiveData<LoanRequestPopulate>) {}
    /**
     * True only when results are non-empty and every result equals expectedResult; an empty array
     * gives false.
     */
    fun grantedPermissions(grantResults: IntArray, expectedResult: Int) = grantResults.isNotEmpty() && grantResults.all { it == expectedResult }

}
