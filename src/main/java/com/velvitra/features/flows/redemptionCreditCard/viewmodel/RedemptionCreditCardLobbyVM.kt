/*
 * Drives the lobby step of the redemption wizard. A caller first checks the installed app version
 * against a minimum taken from static data. Messages are then fetched, and the card list only
 * after they succeed. Both results go into one shared lobbyObj, which is handed to the wizard base
 * and pushed to mPublisher observers as state objects. Business blocks with known ids and an empty
 * card list become their own states.
 */
package com.velvitra.features.flows.redemptionCreditCard.viewmodel

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri

import com.dravevex.utills.compareVersions
import com.velvitra.api.network.model.RedemptionCreditCardsGetCardsRequestParams
import com.velvitra.api.network.response.redemptionCreditCard.RedemptionCreditCard
import com.velvitra.api.network.response.redemptionCreditCard.RedemptionCreditCardsMessage
import com.velvitra.api.network.wso2.redemptionCreditCardWSO2.RedemptionCreditCardNetworkManagerWSO2
import com.velvitra.features.flows.redemptionCreditCard.model.RedemptionCreditCardLobbyObj
import com.velvitra.staticloader.CreditCardStaticDataManager
import com.branotec.base.wizard.base.viewModel.BaseWizardViewModel
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import com.branotec.networkmanager.callbacks.BranotecCallbackNewApi
import com.branotec.networkmanager.callbacks.BranotecExceptionNewApi

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

/**
 * Step key sent with the message request in getMessages, paired with the process type below.
 */
const val MESSAGES_LOBBY_PROCESS_STEP_DESCRIPTION = "CARDS_LIST"

const val MESSAGES_LOBBY_PROCESS_TYPE_DESCRIPTION = "PREPAYMENT"

class RedemptionCreditCardLobbyVM : BaseWizardViewModel<RedemptionCreditCardLobbyObj>() {

    /**
     * Shared by both requests and every emitted state; it keeps whatever was last loaded, so a
     * reload can re-emit it without a new call.
     */
    private val lobbyObj = RedemptionCreditCardLobbyObj()

    /**
     * Emits each outcome of this step; a PublishSubject replays nothing, so observers that
     * subscribe after an emission miss it.
     */
    val mPublisher: PublishSubject<RedemptionCreditCardState> = PublishSubject.create()

    override fun stepReloadData() {

        super.stepReloadData()

        // Re-announces the cached lobby data: the lists from the last successful responses, or the
        // initial empty lists if none arrived.
        mPublisher.onNext(RedemptionCreditCardState.SuccessGetCreditCards(lobbyObj))

    }

    override fun stepFetchData() {

        // Only signals that the flow exists; in this class, loading starts only when
        // getCurrentVersion is called.
        mPublisher.onNext(RedemptionCreditCardState.RedemptionCreditCardFlowCreated)
    }

    fun getCurrentVersion(context: Context?) {

        // A null context or missing package info leaves the version null.
        val pInfo: PackageInfo? = context?.packageName?.let { context.packageManager?.getPackageInfo(it, 0) }

        val version: String? = pInfo?.versionName

        // With no configured minimum, the version check is skipped and loading goes straight on.
        if(CreditCardStaticDataManager.mKeys?.version?.minVersionRedemption != null) {

            val minVersion = CreditCardStaticDataManager.mKeys?.version?.minVersionRedemption.toString()

            // Versions are compared part by part as integers
            if (compareVersions(version!!, minVersion) < 0) {

                mPublisher.onNext(RedemptionCreditCardState.ShowVersionDialog)


            } else {

                getMessages()

            }

        } else{

            getMessages()
        }


    }

    fun openGooglePlay(context: Context, url : String){

        try {

            // The url argument is appended as a store package id; the market scheme opens it in a
            // store app that handles that scheme.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + url)))

        } catch (anfe: ActivityNotFoundException) {

            // Reached when no activity handles the market scheme; the same id then opens on the
            // web store page.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$url")))

        }

    }


    private fun getCreditCards() {

        // Network work runs on the io scheduler and callbacks arrive on the main thread, so
        // lobbyObj and mPublisher are touched only there.
        val disposable = RedemptionCreditCardNetworkManagerWSO2.getCreditCardsForRedemption(RedemptionCreditCardsGetCardsRequestParams())

            .observeOn(AndroidSchedulers.mainThread())

            .subscribeOn(Schedulers.io())

            .subscribeWith(object : BranotecCallbackNewApi<ArrayList<RedemptionCreditCard>>() {

                override fun onSuccessResponse(response: ResponseProtocol<ArrayList<RedemptionCreditCard>>) {

                    // Cards are saved before stepSetData, so the wizard base and the emitted state
                    // see the same filled object.
                    lobbyObj.creditCardResponse = response.data

                    stepSetData(lobbyObj)

                    mPublisher.onNext(RedemptionCreditCardState.SuccessGetCreditCards(lobbyObj))

                }

                override fun onBusinessBlock(e: BranotecExceptionNewApi) {

                    // Only the first global error decides the outcome; its id is parsed as an
                    // integer.
                    when (e.globalErrors[0].id.toInt()) {

                        31 -> {

                            mPublisher.onNext(RedemptionCreditCardState.NoIsracardCards(lobbyObj))

                        }

                        32 -> {

                            mPublisher.onNext(RedemptionCreditCardState.NoAvailableTransactions(lobbyObj))

                        }

                        else -> {

                            // Any other id falls back to the base callback's default
                            // business-block handling.
                            super.onBusinessBlock(e)

                        }

                    }

                }

                override fun onEmptyState() {

                    // An empty card list is a state of its own; lobbyObj still carries the
                    // messages already loaded.
                    mPublisher.onNext(RedemptionCreditCardState.NoCards(lobbyObj))

                }

            })

        stepDisposable.add(disposable)

    }

    private fun getMessages() {

        // The two constants select the message set; card loading is chained from the success
        // callback, so cards are never requested before messages arrive.
        val disposable = RedemptionCreditCardNetworkManagerWSO2.getRedemptionCreditCardsMessages(MESSAGES_LOBBY_PROCESS_TYPE_DESCRIPTION, MESSAGES_LOBBY_PROCESS_STEP_DESCRIPTION)

            .observeOn(AndroidSchedulers.mainThread())

            .subscribeOn(Schedulers.io())

            .subscribeWith(object : BranotecCallbackNewApi<ArrayList<RedemptionCreditCardsMessage>>() {

                override fun onSuccessResponse(response: ResponseProtocol<ArrayList<RedemptionCreditCardsMessage>>) {

                    lobbyObj.messagesResponse = response.data

                    getCreditCards()

                }

                override fun onEmptyState() {

                    // Receiving no messages is handled as a general error, so the card request is
                    // not made in that case.
                    super.onGeneralError()

                }

            })

        stepDisposable.add(disposable)

    }

}
