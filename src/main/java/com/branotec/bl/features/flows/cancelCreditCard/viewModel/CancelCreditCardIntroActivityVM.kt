/*
 * Loads the cards that can be cancelled, either by reason code alone or for a given party, and
 * picks which party to display, publishing every outcome as a CancelCreditCardState on one
 * LiveData. Both network calls run on the io scheduler, deliver on the main thread and keep their
 * subscription in the base class's composite disposable, while searchOwner works synchronously.
 * Party loads post distinct SwitchParty and EmptyStatePartyChange states, so the observer can tell
 * them from the first load.
 */
package com.branotec.bl.features.flows.cancelCreditCard.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.flows.cancelCreditCard.network.CancelCreditCardNetworkManager
import com.branotec.bl.model.response.cancelCreditCard.Party
import com.branotec.bl.model.response.cancelCreditCard.PlasticCardsResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Top-level constant that searchOwner compares with each party's involvement code; both are
 * Strings, so the match is exact text equality.
 */
val OWNER_CODE = "1"
class CancelCreditCardIntroActivityVM: BaseViewModel() {

    /**
     * One stream for all states, so the observer must switch on the state type, since cards,
     * errors and party choices share it.
     */
    val mLiveData = MutableLiveData<CancelCreditCardState>()

    override fun load() {}

    fun loadCards(cancellationReasonCode: String) {
        // observeOn main is needed because LiveData.setValue may only be called on the main
        // thread; subscribeOn applies to the whole chain wherever it appears.
        mCompositeDisposable.add(
            CancelCreditCardNetworkManager.getCreditCards(cancellationReasonCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object: BranotecCallback<PlasticCardsResponse>() {
                    override fun onSuccessResponse(t: PlasticCardsResponse) {
                        mLiveData.value = CancelCreditCardState.GetCardsSuccess(t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = CancelCreditCardState.GetCardsError(e)
                    }

                    override fun onEmptyState() {
                        mLiveData.value = CancelCreditCardState.EmptyState
                    }

                    override fun onBusinessBlock(e: BranotecException) {
                        mLiveData.value = CancelCreditCardState.showDialogAndFinish(e)
                    }
                })
        )
    }

    /**
     * Posts the first party whose code equals OWNER_CODE, else the first party; for codes 2, 1, 1
     * the second party is shown. The list must not be empty, and the call must run on the main
     * thread since it sets value directly.
     */
    fun searchOwner(parties: ArrayList<Party>) {
        for(party in parties) {
            if( party.partyAccountInvolvementCode == OWNER_CODE) {
                mLiveData.value = CancelCreditCardState.DisplayParty(party)
                return
            }
        }
        mLiveData.value = CancelCreditCardState.DisplayParty(parties[0])
    }

    /**
     * Same chain as loadCards, but an empty result posts EmptyStatePartyChange rather than
     * EmptyState.
     */
    fun getPartyCreditCards(cancellationReasonCode: String, partyShortId: String, countryId: String, partyIdTypeCode: String) {
        mCompositeDisposable.add(
            CancelCreditCardNetworkManager.getPartyCreditCards(cancellationReasonCode, partyShortId, countryId, partyIdTypeCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<PlasticCardsResponse>() {
                    override fun onSuccessResponse(t: PlasticCardsResponse) {
                        mLiveData.value = CancelCreditCardState.SwitchPartySuccess(t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = CancelCreditCardState.SwitchPartyError(e)
                    }

                    override fun onBusinessBlock(e: BranotecException) {
                        mLiveData.value = CancelCreditCardState.showDialogAndFinish(e)
                    }

                    override fun onEmptyState() {
                        mLiveData.value = CancelCreditCardState.EmptyStatePartyChange
                    }
                    })
        )
    }

}
