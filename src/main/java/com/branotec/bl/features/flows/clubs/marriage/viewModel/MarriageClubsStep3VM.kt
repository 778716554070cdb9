/*
 * Calls the join request when the step loads, and exposes the repository's LiveData so the screen
 * can observe the resulting MarriageClubState.
 */
package com.branotec.bl.features.flows.clubs.marriage.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.clubs.marriage.repository.MarriageClubRepository
import com.branotec.bl.features.flows.clubs.marriage.repository.MarriageClubState
import com.branotec.utils.base.BaseViewModelFlow

class MarriageClubsStep3VM : BaseViewModelFlow<MarriageClubsPopulate>() {

    private val repository = MarriageClubRepository()
    /**
     * Points to the repository's LiveData, so results posted by joinMarriageClub appear here.
     */
    val mLiveData: MutableLiveData<MarriageClubState> = repository.mLiveData

    override fun load(data: MutableLiveData<MarriageClubsPopulate>) {
        repository.joinMarriageClub()
    }
}
