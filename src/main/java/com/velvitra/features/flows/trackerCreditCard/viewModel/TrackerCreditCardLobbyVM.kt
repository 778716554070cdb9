/*
 * Drives the tracker lobby by checking the installed app version against a configured minimum,
 * then loading lobby messages, then the card list, and reporting each outcome as a
 * TrackerCreditCardLimitState on mPublisher. Fetched data builds up in trackerCreditCardLobbyObj
 * and is handed on through stepSetData. The calls must run in order: getCurrentVersion starts
 * getMessages, and a successful getMessages starts getCardsList unless cards are already held.
 * Each request runs on the io scheduler, calls back on the main thread and is added to
 * stepDisposable.
 */
package com.velvitra.features.flows.trackerCreditCard.viewModel

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri

import com.dravevex.utills.compareVersions
import com.velvitra.api.network.response.CreditCardMessagesResponse
import com.velvitra.api.network.response.trackerCreditCardResponse.TrackerCreditCardCardsArrayListResponse
import com.velvitra.api.network.wso2.trackerCreditCardWSO2.TrackerCreditCardNetworkManagerWSO2
import com.velvitra.features.flows.trackerCreditCard.model.TrackerCreditCardLobbyObj
import com.velvitra.staticloader.CreditCardStaticDataManager
import com.branotec.base.wizard.base.viewModel.BaseWizardViewModel
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import com.branotec.networkmanager.callbacks.BranotecCallbackNewApi
import com.branotec.networkmanager.callbacks.BranotecExceptionNewApi

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.Locale

class TrackerCreditCardLobbyVM : BaseWizardViewModel<TrackerCreditCardLobbyObj>() {

    /**
     * Only one instance exists per view model, and every stepSetData call passes this same object
     * after updating it in place.
     */
    val trackerCreditCardLobbyObj = TrackerCreditCardLobbyObj()

    override fun stepFetchData() {
        mPublisher.onNext(TrackerCreditCardLimitState.TrackerCardsFlowCreated)
    }

    /**
     * A PublishSubject replays nothing, so observers receive only the events emitted after they
     * subscribe.
     */
    val mPublisher: PublishSubject<TrackerCreditCardLimitState> = PublishSubject.create()

    private fun getCardsList() {

        val subscriber =
            TrackerCreditCardNetworkManagerWSO2.getCreditCards()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object :
                    BranotecCallbackNewApi<ArrayList<TrackerCreditCardCardsArrayListResponse>>() {
                    override fun onSuccessResponse(response: ResponseProtocol<ArrayList<TrackerCreditCardCardsArrayListResponse>>) {
                        setDataCardsList(response.data)
                    }

                    // An empty response publishes NoCards and leaves creditCardsResponse null.
                    override fun onEmptyState() {
                        super.onEmptyState()
                        mPublisher.onNext(TrackerCreditCardLimitState.NoCards)
                    }

                    override fun onBusinessBlock(e: BranotecExceptionNewApi) {
                        // The data gathered so far, including messages, is delivered before the
                        // error is classified.
                        stepSetData(trackerCreditCardLobbyObj)
                        // Only the first global error decides the outcome.
                        val typeService =
                            e.globalErrors.get(0).id
                        // business error codes returned by the server
                        when (typeService.toInt()) {
                            44 -> {
                                mPublisher.onNext(TrackerCreditCardLimitState.CancelRequest)
                            }
                            43 -> {

                                // Keeps every digit of the message in order, so "card 1234" gives
                                // "1234".
                                val cardNum =
                                    e.globalErrors.get(0).message.filter { it.isDigit() }
                                mPublisher.onNext(TrackerCreditCardLimitState.CancelCard(cardNum))
                            }
                            else -> super.onBusinessBlock(e)
                        }
                    }
                })
        stepDisposable.add(subscriber)
    }

    /**
     * Null data is ignored, so nothing is stored or delivered and no state is published.
     */
    fun setDataCardsList(data: ArrayList<TrackerCreditCardCardsArrayListResponse>?) {
        if (data != null) {
            trackerCreditCardLobbyObj.creditCardsResponse = data
            stepSetData(trackerCreditCardLobbyObj)
        }
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getCurrentVersion(context: Context?) {
        val pInfo: PackageInfo? =
            context?.packageName?.let { context.packageManager?.getPackageInfo(it, 0) }
        val version: String? = pInfo?.versionName
        // When no minimum is configured, the installed version is not read and the messages load
        // directly.
        if (CreditCardStaticDataManager.mKeys?.version?.minVersionTracker != null) {
            val savedCode: String? = CreditCardStaticDataManager.mKeys?.version?.minVersionTracker.toString()

            // A negative compareVersions result for the installed version against the minimum
            // shows the update dialog and stops the flow; any other result continues to the
            // messages.
            if (compareVersions(version!!, savedCode.toString()) < 0) {
                mPublisher.onNext(TrackerCreditCardLimitState.ShowVersionDialog)
            } else {
                getMessages()
            }
        } else {
            getMessages()
        }
    }

    /**
     * Opens the store page for the package id passed in url through the market scheme; if no app
     * handles that scheme, the ActivityNotFoundException starts the web address instead.
     */
    fun openGooglePlay(context: Context, url: String) {
        try {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        "market://details?id=" + url
                    )
                )
            )
        } catch (anfe: ActivityNotFoundException) {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/apps/details?id=" + url
                    )
                )
            )
        }
    }

    var getDataFromServer: Boolean = true

    fun getMessages() {

        // Both step names are upper-cased with Locale.ROOT, so "tracker" is sent as "TRACKER"
        // whatever the device locale.
        val subscriber: Disposable = TrackerCreditCardNetworkManagerWSO2.getMessages(MESSAGES_LOBBY_PROCESS_TYPE_DESCRIPTION_.toUpperCase(
            Locale.ROOT), MESSAGES_LOBBY_PROCESS_STEP_DESCRIPTION_.toUpperCase(Locale.ROOT))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object :
                BranotecCallbackNewApi<ArrayList<CreditCardMessagesResponse>>() {
                override fun onSuccessResponse(response: ResponseProtocol<ArrayList<CreditCardMessagesResponse>>) {
                    trackerCreditCardLobbyObj.messagesResponse = response.data
                    // Cards fetched earlier are sent on again with the new messages instead of
                    // being requested a second time.
                    if (trackerCreditCardLobbyObj.creditCardsResponse != null) {
                        setDataCardsList(trackerCreditCardLobbyObj.creditCardsResponse)
                    }else{
                        getCardsList()
                    }

                }

                override fun onGeneralError() {
                    super.onGeneralError()
                }
            })

        stepDisposable.add(subscriber)
    }

}
