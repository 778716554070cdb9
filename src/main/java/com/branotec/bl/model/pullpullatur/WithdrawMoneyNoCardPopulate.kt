/*
 * Gathers everything a cardless withdrawal needs in one mutable holder: balances and credit limit,
 * beneficiary history, amount buttons, product maximum amount, customer and phone data, process
 * data and the confirm request. Every property has a default, so an instance can be created empty
 * and filled in as data arrives; a null means that piece is not set yet, and activityTypeCode
 * starts at -1.
 */
package com.branotec.bl.model.pullpullatur

import com.branotec.bl.model.request.windrawMoneyNoCard.ConfirmRequest
import com.branotec.bl.model.response.general.BalanceAndCreditLimit
import com.branotec.bl.model.response.general.ProcessData
import com.branotec.bl.model.response.withdrawMoneyNoCard.CustomerData
import com.branotec.bl.model.response.withdrawMoneyNoCard.PhoneNumbers
import com.branotec.bl.model.response.withdrawMoneyNoCard.ProductMaxAmount
import com.branotec.bl.model.response.withdrawMoneyNoCard.WithdrawalRequestDetailsItem
import com.branotec.bl.model.withdrawMoneyNoCard.BeneficiaryHistoryItem
import com.branotec.utils.base.BasePopulate

/**
 * Because this is a data class with var properties, copy() is shallow: copies share the same
 * confirmRequest object and lists. Also, equals and hashCode change whenever a property changes.
 */
data class WithdrawMoneyNoCardPopulate(
    var totalBalancesResponse: BalanceAndCreditLimit? = null,
    var beneficiaryHistoryList: ArrayList<BeneficiaryHistoryItem>? = null,
    var activityTypeCode: Int = -1,
    var confirmRequest : ConfirmRequest = ConfirmRequest(),
    var listOfAmountButtons: ArrayList<Int>? = null,
    var productMaxAmount: ProductMaxAmount? = null,
    var isFromDuplicateWithdraw : Boolean = false,

    var slot1 : String? = null,
    var slot2 : String? = null,
    var pickedBeneficiaryHistoryItem : BeneficiaryHistoryItem? = null,
    var phoneNumbers : PhoneNumbers? = null,
    var customerData: CustomerData? = null,
    var dateCode: String? = null,
    var phoneCode : String? = null,
    var processData: ProcessData? = null,
    var isBeneficiary : Boolean = false,
    var isBackFromLastStep : Boolean = false,
    var eventAmount : Int = 0,
    var withdrawRequestDetailsItem: WithdrawalRequestDetailsItem? = null
) : BasePopulate()
