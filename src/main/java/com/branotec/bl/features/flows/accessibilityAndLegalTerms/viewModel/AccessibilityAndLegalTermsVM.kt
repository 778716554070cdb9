/*
 * Supplies a view model whose load override performs no work at all.
 */
package com.branotec.bl.features.flows.accessibilityAndLegalTerms.viewModel

import com.branotec.utils.base.BaseViewModel

class AccessibilityAndLegalTermsVM : BaseViewModel(){
    override fun load() {

    }
}
