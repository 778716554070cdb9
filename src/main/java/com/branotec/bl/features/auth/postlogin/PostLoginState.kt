/*
 * Models the outcomes of the post-login flow as a closed set of states: two singleton markers,
 * data classes that carry each kind of loaded content, and an Error holding a BranotecException.
 * Because the class is sealed, a when over PostLoginState can be exhaustive without an else
 * branch.
 */
package com.branotec.bl.features.auth.postlogin

import com.branotec.bl.model.CardInfo
import com.branotec.bl.model.HomepageWrapper
import com.branotec.bl.model.LobbyPersonalinsightResponse
import com.branotec.bl.model.WhatsNewPageWrapper
import com.branotec.networkmanager.callbacks.BranotecException

sealed class PostLoginState {
    object Loading : PostLoginState()
    object CheckLegalTerms : PostLoginState()
    data class Success(val data: HomepageWrapper) : PostLoginState()
    data class WhatsNewPageSuccess(val whatsNewWrapper: WhatsNewPageWrapper? = null) : PostLoginState()
    data class PersonalAssistanceSuccess(val personalAssistanceSuccess: LobbyPersonalinsightResponse? = null) : PostLoginState()
    data class CapitalMarketSuccess(val cardInfo: CardInfo) : PostLoginState()
    data class CapitalMarketCreditCardSuccess(val creditCards: CardInfo, val capitalCard: CardInfo) : PostLoginState()
    data class CreditCardsSuccess(val mapOfCredit: CardInfo) : PostLoginState()
    /**
     * The no-argument constructor is protected and the class is final; callers create an
     * instance with its error. The private setter keeps error fixed from outside.
     */
    class Error protected constructor() : PostLoginState() {
        var error: BranotecException? = null
            private set

        constructor(error: BranotecException) : this() {
            this.error = error
        }

        /**
         * Compares by error alone, as a data class would, so two Error states with equal
         * exceptions are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Error) return false
            return error == other.error
        }

        /**
         * Relies on error being set by the public constructor; a null error would throw
         * NullPointerException here.
         */
        override fun hashCode(): Int = error!!.hashCode()

        override fun toString(): String = "Error(error=$error)"
    }

}
