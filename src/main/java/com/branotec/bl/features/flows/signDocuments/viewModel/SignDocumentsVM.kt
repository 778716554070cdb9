/*
 * Supplies the sign-documents flow's shared populator, which always starts as a freshly
 * constructed default SignDocumentsPopulate.
 */
package com.branotec.bl.features.flows.signDocuments.viewModel

import com.branotec.bl.model.pullpullatur.SignDocumentsPopulate
import com.branotec.utils.base.BasePopulatableViewModel

class SignDocumentsVM : BasePopulatableViewModel<SignDocumentsPopulate>() {
    override fun getPopulatorValue(): SignDocumentsPopulate {
        return SignDocumentsPopulate()
    }
}
