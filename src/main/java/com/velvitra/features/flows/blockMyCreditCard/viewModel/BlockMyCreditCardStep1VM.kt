/*
 * Loads the cards the customer can choose from in the first wizard step, reduces them to one
 * status, and then loads the step's texts before handing everything to the wizard. getCreditCards
 * runs first. Its success or empty callback fills the shared BlockMyCreditCardStep1Obj and calls
 * getMessages, whose success callback calls stepSetData. Both requests run on the io scheduler,
 * deliver their callbacks on the main thread, and are added to stepDisposable.
 */
package com.velvitra.features.flows.blockMyCreditCard.viewModel

import com.velvitra.api.network.model.BlockMyCreditCardsGetCardsRequestParams
import com.velvitra.api.network.response.CreditCardMessagesResponse
import com.velvitra.api.network.response.blockMyCreditCardResponse.BlockMyCreditCardCreditCardsMessagesResponse
import com.velvitra.api.network.response.blockMyCreditCardResponse.BlockMyCreditCardCreditCardsResponse
import com.velvitra.api.network.wso2.blockMyCreditCardWSO2.BlockMyCardNetworkManagerWSO2
import com.velvitra.features.flows.blockMyCreditCard.model.BlockMyCreditCardStep1Obj
import com.velvitra.features.flows.blockMyCreditCard.model.CreditCardsStatus
import com.branotec.base.wizard.base.viewModel.BaseWizardViewModel
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import com.branotec.networkmanager.callbacks.BranotecCallbackNewApi

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BlockMyCreditCardStep1VM : BaseWizardViewModel<BlockMyCreditCardStep1Obj>() {

    /**
     * One instance is changed by both request chains and then passed to stepSetData, so the card
     * status and the messages reach the step together.
     */
    private val blockMyCreditCardStep1Obj = BlockMyCreditCardStep1Obj()


    override fun stepFetchData() {
        getCreditCards()
    }

    fun getCreditCards() {
        // Sends default request params. The call runs on io and the callbacks run on the main
        // thread.
        val api = BlockMyCardNetworkManagerWSO2.getCreditCardsToBlock(BlockMyCreditCardsGetCardsRequestParams())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object :
                BranotecCallbackNewApi<ArrayList<BlockMyCreditCardCreditCardsResponse>>() {
                override fun onSuccessResponse(response: ResponseProtocol<ArrayList<BlockMyCreditCardCreditCardsResponse>>) {
                    blockMyCreditCardStep1Obj.creditCardsResponse = response.data
                    // The status is derived only after the response is stored, because
                    // setCreditCardStatus reads creditCardsResponse.
                    setCreditCardStatus()
                    getMessages()
                }

                // With no cards, creditCardsResponse is left as it was and the status is set to
                // NO_CREDIT_CARDS. Messages are still loaded, so the step still receives its data.
                override fun onEmptyState() {
                    blockMyCreditCardStep1Obj.creditCardsStatus = CreditCardsStatus.NO_CREDIT_CARDS
                    getMessages()
                }

            })
        // Registers the subscription with the base class's stepDisposable; getMessages does the
        // same for its own request.
        stepDisposable.add(api)
    }

    private fun getMessages() {
        val api = BlockMyCardNetworkManagerWSO2.getMessages(
            MESSAGES_STEP1_PROCESS_TYPE_DESCRIPTION,
            MESSAGES_STEP1_PROCESS_STEP_DESCRIPTION
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object :
                BranotecCallbackNewApi<ArrayList<CreditCardMessagesResponse>>() {
                override fun onSuccessResponse(response: ResponseProtocol<ArrayList<CreditCardMessagesResponse>>) {
                    // The generic message list is cast to the block-specific element type that the
                    // step object holds.
                    blockMyCreditCardStep1Obj.messagesResponse =
                        response.data as ArrayList<BlockMyCreditCardCreditCardsMessagesResponse>
                    // This is the only place in the class that publishes the step's data. If the
                    // messages request fails, stepSetData is not called from here.
                    stepSetData(blockMyCreditCardStep1Obj)
                }
            })
        stepDisposable.add(api)

    }

    /**
     * Picks one status from the cards' status codes. For example, codes [3, 4] give
     * ACTIVE_AND_FROZEN_CREDIT_CARDS, [2] gives ACTIVE_CREDIT_CARDS and [4] gives
     * FROZEN_CREDIT_CARDS.
     */
    private fun setCreditCardStatus() {
        val activeCreditCards =
            blockMyCreditCardStep1Obj.creditCardsResponse.any { it.cardStatusHapoalim == 2 || it.cardStatusHapoalim == 3 }
        val frozenCreditCards = blockMyCreditCardStep1Obj.creditCardsResponse.any { (it.cardStatusHapoalim == 4) }
        when {
            activeCreditCards && frozenCreditCards -> {
                blockMyCreditCardStep1Obj.creditCardsStatus =
                    CreditCardsStatus.ACTIVE_AND_FROZEN_CREDIT_CARDS
            }
            activeCreditCards -> {
                blockMyCreditCardStep1Obj.creditCardsStatus = CreditCardsStatus.ACTIVE_CREDIT_CARDS
            }
            else -> {
                // Reached whenever no card has code 2 or 3, including a list that has none of the
                // codes 2, 3 or 4.
                blockMyCreditCardStep1Obj.creditCardsStatus = CreditCardsStatus.FROZEN_CREDIT_CARDS
            }
        }
    }
}
