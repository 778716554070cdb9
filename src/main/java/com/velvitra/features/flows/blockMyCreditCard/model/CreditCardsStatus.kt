/*
 * Four card states: none, active only, frozen only, or both.
 */
package com.velvitra.features.flows.blockMyCreditCard.model

enum class CreditCardsStatus {

    NO_CREDIT_CARDS,
    ACTIVE_CREDIT_CARDS,
    FROZEN_CREDIT_CARDS,
    ACTIVE_AND_FROZEN_CREDIT_CARDS

}
