/*
 * A step view model whose fetch passes its one step object to the base class, and which exposes an
 * Rx subject for state events.
 */
package com.elverio.features.flows.elveRio.viewModel

import com.elverio.features.flows.elveRio.model.ElveRioStep1Obj
import com.branotec.base.wizard.base.viewModel.BaseWizardViewModel

import io.reactivex.subjects.PublishSubject

class ElveRioStep1VM : BaseWizardViewModel<ElveRioStep1Obj>() {
    private val step1Obj = ElveRioStep1Obj()
    /**
     * A PublishSubject replays nothing, so subscribers get only the states emitted after they
     * subscribe.
     */
    val mPublisher: PublishSubject<ElveRioState> = PublishSubject.create()
    override fun stepFetchData() {
        stepSetData(step1Obj)
    }
}
