/*
 * Supplies the shared MarriageClubsPopulate object as this flow view model's populator value.
 */
package com.branotec.bl.features.flows.clubs.marriage.viewModel

import com.branotec.utils.base.BasePopulatableViewModel

class MarriageClubsFlowActivityVM : BasePopulatableViewModel<MarriageClubsPopulate>() {
    override fun getPopulatorValue(): MarriageClubsPopulate {
        return MarriageClubsPopulate
    }
}
