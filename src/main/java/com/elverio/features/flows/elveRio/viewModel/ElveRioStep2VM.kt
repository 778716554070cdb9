/*
 * Supplies the wizard step with one ElveRioStep2Obj, created once per view model, and exposes a
 * subject for ElveRioState events.
 */
package com.elverio.features.flows.elveRio.viewModel

import com.elverio.features.flows.elveRio.model.ElveRioStep2Obj
import com.branotec.base.wizard.base.viewModel.BaseWizardViewModel
import io.reactivex.subjects.PublishSubject

class ElveRioStep2VM : BaseWizardViewModel<ElveRioStep2Obj>() {

    private val step2Obj = ElveRioStep2Obj()
    val mPublisher = PublishSubject.create<ElveRioState>()

    override fun stepFetchData() {
        stepSetData(step2Obj)
    }

}
