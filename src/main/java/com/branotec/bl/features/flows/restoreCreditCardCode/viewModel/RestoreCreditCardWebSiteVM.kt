/*
 * A view model whose load does nothing, so it keeps no state.
 */
package com.branotec.bl.features.flows.restoreCreditCardCode.viewModel

import com.branotec.utils.base.BaseViewModel

class RestoreCreditCardWebSiteVM: BaseViewModel() {
    override fun load() {
    }
}
