/*
 * Drives the lobby step of the credit-limit flow and reports its outcomes as states on a
 * PublishSubject. stepFetchData only announces that the flow was created. The data load starts in
 * getCurrentVersion, which either asks for an update or runs a chain of calls. That chain is
 * consent request, then cards list, then messages, and each call starts only from the previous
 * one's success callback. Card results and messages collect in lobbyObj, which is handed to
 * stepSetData only at the end. Empty, denied or blocked card responses end the chain with a state
 * instead.
 */
package com.velvitra.features.flows.increaseCredit.viewModel

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.dravevex.utills.compareVersions
import com.velvitra.api.network.model.CreditLimitGetCardsBody
import com.velvitra.api.network.response.CreditCardMessagesResponse
import com.velvitra.api.network.response.increaseCreditLimit.IncreaseCreditLimitCreditCardResponse
import com.velvitra.api.network.wso2.increaseCreditLimitWSO2.IncreaseCreditLimitNetworkManagerWSO2
import com.velvitra.features.flows.increaseCredit.model.IncreaseCreditLimitLobbyObj
import com.velvitra.staticloader.CreditCardStaticDataManager
import com.elverio.credit_data_api.network.chana.ElveRioNetworkManager
import com.branotec.base.wizard.base.viewModel.BaseWizardViewModel
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecCallbackNewApi
import com.branotec.networkmanager.callbacks.BranotecExceptionNewApi

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class IncreaseCreditLimitLobbyVM : BaseWizardViewModel<IncreaseCreditLimitLobbyObj>() {

    private val lobbyObj = IncreaseCreditLimitLobbyObj()

    /**
     * A PublishSubject does not replay, so states emitted before a subscriber attaches are lost.
     */
    val mPublisher: PublishSubject<IncreaseCreditLimitState> = PublishSubject.create()

    override fun stepFetchData() {
        mPublisher.onNext(IncreaseCreditLimitState.IncreaseCardsFlowCreated)
    }

    /**
     * The installed version name comes from the package manager. It is compared only when a
     * minimum version is configured.
     */
    fun getCurrentVersion(context: Context?) {
        val pInfo = context?.packageManager?.getPackageInfo(context.packageName, 0)
        val version = pInfo?.versionName

        if (CreditCardStaticDataManager.mKeys?.version?.minVersionIncrease != null) {
            val minVersion =
                CreditCardStaticDataManager.mKeys?.version?.minVersionIncrease.toString()
            // Versions are compared part by part as integers
            if (compareVersions(version!!, minVersion) < 0) {
                // For example, installed 5.4.1 is below minimum 5.5.0, so the dialog is shown.
                mPublisher.onNext(IncreaseCreditLimitState.ShowVersionDialog)
            } else {
                getDisclaimer()
            }
        } else {
            // With no configured minimum, the version check is skipped and the chain starts
            // directly.
            getDisclaimer()
        }
    }

    /**
     * The given value is used as the application id in both URIs. The market scheme is tried
     * first.
     */
    fun openGooglePlay(context: Context, url: String) {
        try {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$url")
                )
            )
        } catch (anfe: ActivityNotFoundException) {
            // This runs when no activity handles the market URI, and it opens the web store page
            // instead. This second call is not wrapped in a try.
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$url")
                )
            )
        }
    }

    /**
     * The response body is ignored, and only a successful call moves on to loading the cards.
     */
    private fun getDisclaimer() {
        stepDisposable.add(
            ElveRioNetworkManager.consentTemporalRequest("99996")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<Any>() {
                    override fun onSuccessResponse(response: Any) {
                        getCardsList()
                    }
                })
        )
    }

    private fun getCardsList() {
        stepDisposable.add(
            IncreaseCreditLimitNetworkManagerWSO2.getCreditCards(CreditLimitGetCardsBody())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallbackNewApi<IncreaseCreditLimitCreditCardResponse>() {
                    override fun onSuccessResponse(response: ResponseProtocol<IncreaseCreditLimitCreditCardResponse>) {
                        // The cards and expiration date are stored before the messages request, so
                        // both are present when stepSetData runs.
                        lobbyObj.creditCardsResponse = response.data.cardsList
                        lobbyObj.expirationDate = response.data.expirationDate
                        getMessages()
                    }

                    override fun onEmptyState() {
                        mPublisher.onNext(IncreaseCreditLimitState.NoCards)
                    }

                    override fun onBusinessBlock(e: BranotecExceptionNewApi) {
                        // Only the first global error is read. Id 43 maps to the single-card
                        // filter state, 45 to the plural one, and any other id to NoCards.
                        when (e.globalErrors[0].id.toInt()) {
                            43 -> mPublisher.onNext(IncreaseCreditLimitState.FilterUtilizationCard)
                            45 -> mPublisher.onNext(IncreaseCreditLimitState.FilterUtilizationCards)
                            else -> mPublisher.onNext(IncreaseCreditLimitState.NoCards)
                        }
                    }

                    // A permissions denial is reported the same way as an empty result.
                    override fun onPermissionsDenied() {
                        mPublisher.onNext(IncreaseCreditLimitState.NoCards)
                    }
                })
        )
    }

    private fun getMessages() {
        stepDisposable.add(
            IncreaseCreditLimitNetworkManagerWSO2.getMessages(
                MESSAGES_LOBBY_PROCESS_TYPE_DESCRIPTION,
                MESSAGES_LOBBY_PROCESS_STEP_DESCRIPTION
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallbackNewApi<ArrayList<CreditCardMessagesResponse>>() {
                    override fun onSuccessResponse(response: ResponseProtocol<ArrayList<CreditCardMessagesResponse>>) {
                        // Because of type erasure, the is-check confirms only that data is an
                        // ArrayList. If it is not, stepSetData is never called and the step gets
                        // no data.
                        if (response.data is ArrayList<CreditCardMessagesResponse>) {
                            lobbyObj.messagesResponse = response.data as ArrayList<CreditCardMessagesResponse>
                            stepSetData(lobbyObj)
                        }
                    }
                })
        )
    }
}
