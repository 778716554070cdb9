/*
 * Loads the data the first address step needs and answers city and street lookups for it, all
 * through one shared mLiveData. Each method builds a fresh
 * UpdatePersonalInformationNetworkManager, adds its subscription to the base class's
 * mBaseCompositeDisposable, and posts a different UpdatePersonalInformationState subtype on
 * success. The observer tells the three results apart only by that subtype. Because one LiveData
 * carries them all, a later response replaces the earlier value, whatever order the requests were
 * made in.
 */
package com.branotec.bl.features.flows.updatePersonalInformation.changeAddress.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.updatePersonalInformation.network.UpdatePersonalInformationNetworkManager
import com.branotec.bl.features.flows.updatePersonalInformation.updatePhone.viewModel.UpdatePersonalInformationState
import com.branotec.bl.model.pullpullatur.UpdatePersonalInformationPopulate
import com.branotec.bl.model.response.updatePersonalInformation.CitiesData
import com.branotec.bl.model.response.updatePersonalInformation.StreetRespone
import com.branotec.bl.model.response.updatePersonalInformation.UpdatePersonalInformationRespone
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UpdatePersonalInformationAddressStep1VM : BaseViewModelFlow<UpdatePersonalInformationPopulate>() {

    /**
     * Single output channel for load, getCites and getAddress. It holds only the most recent
     * successful result, so an observer that subscribes late sees just the last state posted.
     */
    val mLiveData: MutableLiveData<UpdatePersonalInformationState> = MutableLiveData()

    override fun load(data: MutableLiveData<UpdatePersonalInformationPopulate>) {
        // load ignores its argument. The request runs on the io scheduler and the callback runs on
        // the main thread, so mLiveData.value can be set directly. Failures fall to
        // BranotecCallback's default handling.
        mBaseCompositeDisposable.add(
            UpdatePersonalInformationNetworkManager().step1InitAddress()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<UpdatePersonalInformationRespone>() {
                    override fun onSuccessResponse(t: UpdatePersonalInformationRespone) {
                        super.onSuccessResponse(t)
                        mLiveData.value = UpdatePersonalInformationState.SuccessInit(t)
                    }
                })
        )
    }

    /**
     * Posts ChangeAddressCities when the lookup for the given prefix succeeds. A general error is
     * overridden with an empty body, so it posts nothing and mLiveData keeps its previous value.
     */
    fun getCites(cityPreFix: String) {
        mBaseCompositeDisposable.add(
            UpdatePersonalInformationNetworkManager().getCities(cityPreFix)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<CitiesData>() {
                    // Unlike load, this override does not call super.onSuccessResponse, so
                    // whatever the base callback does there is skipped for city results.
                    override fun onSuccessResponse(data: CitiesData) {
                        mLiveData.value = UpdatePersonalInformationState.ChangeAddressCities(data)
                    }

                    override fun onGeneralError() {

                    }
                })
        )
    }

    /**
     * The arguments reach the network manager as cityCode, cityName, cityPreFix, which is not this
     * method's own parameter order. Keep that mapping in mind when changing either signature.
     */
    fun getAddress(cityCode: String, cityPreFix: String, cityName: String) {
        mBaseCompositeDisposable.add(
            UpdatePersonalInformationNetworkManager().getAddress(cityCode, cityName, cityPreFix)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<StreetRespone>() {
                    override fun onSuccessResponse(data: StreetRespone) {
                        mLiveData.value =
                            UpdatePersonalInformationState.ChangeAddressStreet(data)

                    }

                    // A general error is swallowed here, as in getCites, so no street state is
                    // posted for a failed lookup.
                    override fun onGeneralError() {

                    }
                })
        )
    }

}
