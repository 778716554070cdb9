/*
 * Loads the count-days-to-block data for the second wizard step and then the step's texts,
 * publishing both together through stepSetData. getCreditCards calls getCountDaysToBlock with
 * operationalCompanyCode, a fixed 2 and cardStatReasonBranotec. On success it stores the result
 * and calls getMessages, whose success callback passes the shared BlockMyCreditCardStep2Obj to
 * stepSetData. stepFetchData and stepReloadData both start this chain.
 */
package com.velvitra.features.flows.blockMyCreditCard.viewModel

import com.velvitra.api.network.response.CreditCardMessagesResponse
import com.velvitra.api.network.response.blockMyCreditCardResponse.BlockMyCreditCardCountDaysToBlockResponse
import com.velvitra.api.network.response.blockMyCreditCardResponse.BlockMyCreditCardCreditCardsMessagesResponse
import com.velvitra.api.network.wso2.blockMyCreditCardWSO2.BlockMyCardNetworkManagerWSO2
import com.velvitra.features.flows.blockMyCreditCard.model.BlockMyCreditCardStep2Obj
import com.branotec.base.wizard.base.viewModel.BaseWizardViewModel
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import com.branotec.networkmanager.callbacks.BranotecCallbackNewApi
import com.branotec.networkmanager.callbacks.BranotecExceptionNewApi

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BlockMyCreditCardStep2VM : BaseWizardViewModel<BlockMyCreditCardStep2Obj>() {

    private val blockMyCreditCardStep2Obj = BlockMyCreditCardStep2Obj()
    var recallRequest: Boolean = false
    /**
     * Read at the moment getCreditCards runs, so this field and cardStatReasonBranotec need their
     * values before the step fetches or reloads.
     */
    var operationalCompanyCode: String = ""
    var cardStatReasonBranotec: String = ""

    /**
     * Calls the base reload first, then repeats the same request chain as the first fetch.
     */
    override fun stepReloadData() {
        super.stepReloadData()
        getCreditCards()
    }

    override fun stepFetchData() {
        getCreditCards()
    }

    fun getCreditCards() {
        val api = BlockMyCardNetworkManagerWSO2.getCountDaysToBlock(
            operationalCompanyCode,
            2,
            cardStatReasonBranotec
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object :
                BranotecCallbackNewApi<BlockMyCreditCardCountDaysToBlockResponse>() {
                override fun onSuccessResponse(response: ResponseProtocol<BlockMyCreditCardCountDaysToBlockResponse>) {
                    // Stored before getMessages is called, so the object is complete by the time
                    // stepSetData runs.
                    blockMyCreditCardStep2Obj.dataResponse = response.data
                    getMessages()
                }
            })
        stepDisposable.add(api)


    }

    private fun getMessages() {
        val api = BlockMyCardNetworkManagerWSO2.getMessages(
            MESSAGES_STEP2_PROCESS_TYPE_DESCRIPTION,
            MESSAGES_STEP2_PROCESS_STEP_DESCRIPTION
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object :
                BranotecCallbackNewApi<ArrayList<CreditCardMessagesResponse>>() {
                override fun onSuccessResponse(response: ResponseProtocol<ArrayList<CreditCardMessagesResponse>>) {
                    blockMyCreditCardStep2Obj.messagesResponse =
                        response.data as ArrayList<BlockMyCreditCardCreditCardsMessagesResponse>
                    stepSetData(blockMyCreditCardStep2Obj)
                }

                // Both error overrides only delegate to the base callback, so on an error
                // stepSetData is not called here.
                override fun onErrorResponse(e: BranotecExceptionNewApi) {
                    super.onErrorResponse(e)
                }

                override fun onGeneralError() {
                    super.onGeneralError()
                }
            })
        stepDisposable.add(api)

    }

}
