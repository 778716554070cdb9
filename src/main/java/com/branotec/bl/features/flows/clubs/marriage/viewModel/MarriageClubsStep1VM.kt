/*
 * Holds no flow state: load ignores the populate data, and the view model only supplies a fixed
 * list of options built from static texts.
 */
package com.branotec.bl.features.flows.clubs.marriage.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.GeneralOption
import com.branotec.utils.base.BaseViewModelFlow

class MarriageClubsStep1VM : BaseViewModelFlow<MarriageClubsPopulate>() {

    override fun load(data: MutableLiveData<MarriageClubsPopulate>) {

    }

    /**
     * Builds a fresh list on each call, with four options in a fixed order, each wrapping a static
     * text looked up by its numeric id.
     */
    fun getOptions(): List<GeneralOption> {
        return arrayListOf<GeneralOption>().apply {
            add(GeneralOption(StaticDataManager.getStaticText(8899)))
            add(GeneralOption(StaticDataManager.getStaticText(8900)))
            add(GeneralOption(StaticDataManager.getStaticText(8901)))
            add(GeneralOption(StaticDataManager.getStaticText(8902)))
        }
    }
}
