/*
 * A view model whose load step does nothing.
 */
package com.branotec.bl.features.flows.clubs.marriage.viewModel

import com.branotec.utils.base.BaseViewModel

class MarriageClubsIntroActivityVM : BaseViewModel() {
    override fun load() {
    }
}
