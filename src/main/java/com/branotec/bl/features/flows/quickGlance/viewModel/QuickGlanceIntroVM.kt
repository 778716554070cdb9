/*
 * A view model whose load is empty, so it fetches nothing.
 */
package com.branotec.bl.features.flows.quickGlance.viewModel

import com.branotec.utils.base.BaseViewModel

class QuickGlanceIntroVM : BaseViewModel() {
    override fun load() {}
}
