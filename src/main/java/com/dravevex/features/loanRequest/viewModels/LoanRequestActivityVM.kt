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

    /**
     * Nothing loads here: the activity's initView, which runs first, sets the populate object and
     * fills it from the intent (the proposals' ranges and goals), and a fresh one would drop them.
     */
    override fun load() {}

    override fun getPopulatorValue(): LoanRequestPopulate = LoanRequestPopulate()
}
