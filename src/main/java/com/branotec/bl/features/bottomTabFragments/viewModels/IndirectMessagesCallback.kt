/*
 * Turns a URL-encoded offers payload into a SuccessIndirectMessages state on the container view
 * model. The first injected parser is tried, and the string-params parser runs only if the first
 * one throws. Either path posts a state only when bannerHomePage1 is non-null and non-empty and
 * its first item has a url, which becomes the state's url. Otherwise nothing is posted. Each
 * failure callback shown posts OpenUpgrade instead.
 */
package com.branotec.bl.features.bottomTabFragments.viewModels

import com.google.gson.Gson
import com.branotec.bl.model.indirectMessage.IndirectMessagesObject
import com.branotec.bl.model.indirectMessage.IndirectMessagesParamsStringObject
import com.branotec.bl.model.response.postLogin.MessageIndicate
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.networkmanager.model.ErrorObject
import java.net.URLDecoder

class IndirectMessagesCallback(private val parseMessages: IndirectMessagesParser,
                               private val parseStringParamsMessages: IndirectMessagesStringParamsParser,
                               private val model: ActivityContainerViewModel) :
        BranotecCallback<MessageIndicate>() {
    override fun onSuccessResponse(indicate: MessageIndicate) {
        val gson = Gson()
        // The whole offersList is decoded once, and both parsers receive this same decoded string.
        val json = URLDecoder.decode(indicate.offersList, "UTF-8")

        try {
            // Any exception from the first parser, not only a format mismatch, sends the same JSON
            // to parseStringParamsMessages.
            val offersObject = parseMessages(json, gson)
            offersObject.bannerHomePage1?.let { messagesList ->
                if (messagesList.isNotEmpty()) {
                    if (messagesList[0].url != null) {
                        model.mLiveDataContainer.value = ActivityContainerState.SuccessIndirectMessages(offersObject,
                                messagesList[0].url)
                    }
                }
            }
        } catch (e: Exception) {
            // Fall back to the format whose params are plain strings
            try {
                val offersObject = parseStringParamsMessages(json, gson)
                offersObject.bannerHomePage1?.let { messagesList ->
                    if (messagesList.isNotEmpty()) {
                        if (messagesList[0].url != null) {

                            // Only this fallback path passes its result through model.copyObject
                            // before posting; the first path posts the parsed object as returned.
                            val copy = model.copyObject(offersObject)

                            model.mLiveDataContainer.value = ActivityContainerState.SuccessIndirectMessages(copy,
                                    messagesList[0].url)
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * All six failure outcomes below post the same OpenUpgrade state, so an observer cannot tell
     * which one occurred.
     */
    override fun onBusinessBlock(e: BranotecException) {
        model.mLiveDataContainer.value = ActivityContainerState.OpenUpgrade
    }

    override fun onEmptyState() {
        model.mLiveDataContainer.value = ActivityContainerState.OpenUpgrade
    }

    override fun onGeneralError() {
        model.mLiveDataContainer.value = ActivityContainerState.OpenUpgrade
    }

    override fun onMultiBusinessBlock(e: BranotecException) {
        model.mLiveDataContainer.value = ActivityContainerState.OpenUpgrade
    }

    override fun onPermissionsDenied() {
        model.mLiveDataContainer.value = ActivityContainerState.OpenUpgrade
    }

    override fun onCaErrorResponse(errorObject: ErrorObject) {
        model.mLiveDataContainer.value = ActivityContainerState.OpenUpgrade
    }

}

/**
 * Each parser receives the decoded string and the Gson instance created in that onSuccessResponse
 * call, and reports failure by throwing.
 */
typealias IndirectMessagesParser = (String, Gson) -> IndirectMessagesObject
typealias IndirectMessagesStringParamsParser = (String, Gson) -> IndirectMessagesParamsStringObject
