/*
 * Loads the card data for the concentration-limit lobby and hands it to the wizard step.
 * stepFetchData reuses a response already stored on the lobby object; otherwise it requests the
 * cards on an IO thread and receives the result on the main thread. A successful response that
 * carries data is stored on that same object and passed to stepSetData. An empty-state response is
 * announced on mPublisher as NoCards instead. getTitleText picks a static text key from the
 * section index and the item count.
 */
package com.velvitra.features.flows.concentrationLimitCreditCard.viewModel

import com.velvitra.api.network.response.concentrationLimitCreditCardResponse.DataConcentrationLimit
import com.velvitra.api.network.wso2.concentrationLimitCreditCardWSO2.ConcentrationLimitCreditCardNetworkManagerWSO2
import com.velvitra.features.flows.concentrationLimitCreditCard.model.ConcentrationLimitCreditCardLobbyObj
import com.velvitra.staticloader.CreditCardStaticDataManager
import com.branotec.base.wizard.base.viewModel.BaseWizardViewModel
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import com.branotec.networkmanager.callbacks.BranotecCallbackNewApi
import com.branotec.networkmanager.callbacks.BranotecExceptionNewApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

/**
 * A top-level constant, visible across the package, passed to getCreditCards as the entry source
 * of the request.
 */
const val entrySourceCode = 303

class ConcentrationLimitCreditCardLobbyVM : BaseWizardViewModel<ConcentrationLimitCreditCardLobbyObj>() {

    var concentrationLimitCreditCardLobbyObj = ConcentrationLimitCreditCardLobbyObj()
    /**
     * As a PublishSubject, it delivers only the states emitted after a subscriber attaches, so a
     * NoCards sent before the screen subscribes is not replayed.
     */
    val mPublisher: PublishSubject<ConcentrationLimitCreditCardLimitState> = PublishSubject.create()

    override fun stepFetchData() {
        // A stored response skips the network call. The response is stored only on a success with
        // data, so after an empty or failed response the next call requests again.
        concentrationLimitCreditCardLobbyObj.creditCardsResponse?.let {
            setDataCardsList(concentrationLimitCreditCardLobbyObj.creditCardsResponse!!)
        } ?: run { getAllCardsList() }
    }

    private fun getAllCardsList() {

        val subscriber = object : BranotecCallbackNewApi<DataConcentrationLimit>() {

            override fun onSuccessResponse(abstractResponse: ResponseProtocol<DataConcentrationLimit>) {
                // A success with null data does nothing: nothing is stored, no state is published
                // and stepSetData is not called.
                abstractResponse.data?.let {
                    concentrationLimitCreditCardLobbyObj.creditCardsResponse = it
                    stepSetData(concentrationLimitCreditCardLobbyObj)
                }
            }

            override fun onEmptyState() {
                super.onEmptyState()
                mPublisher.onNext(ConcentrationLimitCreditCardLimitState.NoCards)
            }

            override fun onBusinessBlock(exception: BranotecExceptionNewApi) {
                super.onBusinessBlock(exception)
            }
        }

        // The resulting subscription is added to stepDisposable, so its disposal is tied to that
        // container.
        ConcentrationLimitCreditCardNetworkManagerWSO2.getCreditCards(entrySourceCode)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(subscriber)
            .let { stepDisposable.add(it) }
    }

    private fun setDataCardsList(creditCardsResponse: DataConcentrationLimit) {

        concentrationLimitCreditCardLobbyObj.creditCardsResponse = creditCardsResponse
        stepSetData(concentrationLimitCreditCardLobbyObj)
    }

    /**
     * Example: section 0 with one item gives text 402, and with three items text 403. Section 1
     * gives 404 or 405 in the same way. An empty list, or any section other than 0 or 1, returns
     * null.
     */
    fun getTitleText(sectionIndex: Int, itemArrayList: List<Any>): String? {
        return when (sectionIndex) {
            0 -> {
                when (itemArrayList.size) {
                    0 -> null
                    1 -> CreditCardStaticDataManager.getStaticText(402)
                    else -> CreditCardStaticDataManager.getStaticText(403)
                }
            }

            1 -> {
                when (itemArrayList.size) {
                    0 -> null
                    1 -> CreditCardStaticDataManager.getStaticText(404)
                    else -> CreditCardStaticDataManager.getStaticText(405)
                }
            }
            else -> null
        }
    }
}
