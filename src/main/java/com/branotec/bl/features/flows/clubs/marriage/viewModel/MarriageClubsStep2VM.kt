/*
 * Starts the PDF link request when the flow step loads, and exposes the repository's state
 * LiveData for the screen to observe.
 */
package com.branotec.bl.features.flows.clubs.marriage.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.clubs.marriage.repository.MarriageClubRepository
import com.branotec.bl.features.flows.clubs.marriage.repository.MarriageClubState
import com.branotec.utils.base.BaseViewModelFlow

class MarriageClubsStep2VM : BaseViewModelFlow<MarriageClubsPopulate>() {
    private val marriageClubRepository: MarriageClubRepository = MarriageClubRepository()
    /**
     * This is the repository's own LiveData object, so whatever getPDFLink posts there reaches
     * observers of this field.
     */
    val mLiveData: MutableLiveData<MarriageClubState> = marriageClubRepository.mLiveData

    override fun load(data: MutableLiveData<MarriageClubsPopulate>) {
        marriageClubRepository.getPDFLink()
    }

    override fun onCleared() {
        super.onCleared()
        // Clears the repository when this view model is cleared, so it is released together with
        // its owning screen.
        marriageClubRepository.clear()
    }
}
