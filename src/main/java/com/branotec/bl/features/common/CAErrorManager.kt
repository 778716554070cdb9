/*
 * Routes a server ErrorObject to one of two caller callbacks as soon as it is constructed. Message
 * type 1 sends the localized client message to client, type 2 builds popup data from the button
 * type and sends it to popup, and any other message type calls neither. All texts are looked up
 * through StaticDataManager.getStaticText.
 */
package com.branotec.bl.features.common

import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.CAErrorPopupData
import com.branotec.networkmanager.model.ErrorObject

class CAErrorManager(
    errorObject: ErrorObject,
    client: (message: String) -> Unit,
    popup: (data: CAErrorPopupData?) -> Unit
) {

    init {
        when (errorObject.messageType) {
            1 -> {
                client.invoke(StaticDataManager.getStaticText(errorObject.clientMessage))
            }
            2 -> {
                popup.invoke(getPopupButtonsDefinition(errorObject))
            }
        }
    }

    /**
     * The button type selects which button texts are filled: 1, 3 and 5 set one, 2 sets two, and 4
     * sets none. An unknown type yields null, which popup still receives. linkToBanker becomes
     * true only when it equals 1.
     */
    private fun getPopupButtonsDefinition(errorObject: ErrorObject): CAErrorPopupData? {
        return when (errorObject.buttonType) {
            1 -> {
                CAErrorPopupData(
                    StaticDataManager.getStaticText(errorObject.popUpTitle),
                    StaticDataManager.getStaticText(errorObject.popUpSubtitle),
                    errorObject.buttonType,
                    errorObject.popUpIcon,
                    errorObject.linkToBanker == 1,
                    StaticDataManager.getStaticText(errorObject.buttonOneText),
                    errorCode = errorObject.mCaResponse?.error?.errCode
                )
            }
            2 -> {
                CAErrorPopupData(
                    StaticDataManager.getStaticText(errorObject.popUpTitle),
                    StaticDataManager.getStaticText(errorObject.popUpSubtitle),
                    errorObject.buttonType,
                    errorObject.popUpIcon,
                    errorObject.linkToBanker == 1,
                    StaticDataManager.getStaticText(errorObject.buttonOneText),
                    StaticDataManager.getStaticText(errorObject.buttonTwoText),
                    errorObject.mCaResponse?.error?.errCode
                )
            }
            3, 5 -> {
                // Types 1, 2 and 4 may pass a null code, but these types fall back to an empty
                // string when the response has no error code.
                var errorCode = errorObject.mCaResponse?.error?.errCode ?: ""
                // The response code is replaced by the message only when the message is exactly
                // "3.7.0".
                if (!errorObject.message.isNullOrEmpty() && errorObject.message.equals("3.7.0")) {
                    errorCode = errorObject.message!!
                }
                CAErrorPopupData(
                    StaticDataManager.getStaticText(errorObject.popUpTitle),
                    StaticDataManager.getStaticText(errorObject.popUpSubtitle),
                    errorObject.buttonType,
                    errorObject.popUpIcon,
                    errorObject.linkToBanker == 1,
                    StaticDataManager.getStaticText(errorObject.buttonOneText),
                    errorCode = errorCode
                )
            }
            4 -> {
                CAErrorPopupData(
                    StaticDataManager.getStaticText(errorObject.popUpTitle),
                    StaticDataManager.getStaticText(errorObject.popUpSubtitle),
                    errorObject.buttonType,
                    errorObject.popUpIcon,
                    errorObject.linkToBanker == 1,
                    errorCode = errorObject.mCaResponse?.error?.errCode
                )
            }
            else -> null
        }
    }
}
