package com.dravevex.features.loanRequest.viewModels

import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.branotec.utils.base.BasePopulatableViewModel
import io.reactivex.subjects.PublishSubject

/**
 * The flow activity's view model: it holds the populate object that the activity fills from its
 * intent and that every step reads and updates.
 */
class LoanRequestActivityVM : BasePopulatableViewModel<LoanRequestPopulate>() {
    val mPublisher: PublishSubject<LoanRequestOrderState> = PublishSubject.create()

    override fun getPopulatorValue(): LoanRequestPopulate = LoanRequestPopulate()
}
