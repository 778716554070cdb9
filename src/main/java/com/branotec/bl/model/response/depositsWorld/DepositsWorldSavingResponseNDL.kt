/*
 * Turns a deposits savings response into a DepositsWorldGeneralResponse whose list holds one
 * WrapperData per entry of accountTotal, in the same order. Each WrapperData carries one Data row
 * per saving agreement of its account. Before the first account marked non-main, one extra summary
 * entry is inserted that holds the related-account balance totals. Dates are converted from the
 * "yyyy-MM-dd'T'HH:mm:ss'Z'" pattern to "yyyyMMdd" through dateFormat.
 */
package com.branotec.bl.model.response.depositsWorld

import com.branotec.bl.model.base.BaseFlowResponse
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import com.branotec.utils.extenssion.dateFormat

data class DepositsWorldSavingResponseNDL(
	val relatedAccountPrincipalBalanceAmount: String? = null,
	val relatedAccountRevaluatedBalanceAmount: String? = null,
	val relatedAccountWithdrawalBalanceTotal: String? = null,
	val mainAccountId: MainAccountId? = null,
	val accountTotal: ArrayList<AccountTotal>? = null
) : BaseFlowResponse() {

	/**
	 * Builds a fresh result on each call. For example, accounts [main, related A, related B]
	 * produce [main, summary, A, B]. A null or empty accountTotal gives an empty list.
	 */
	fun getRestResponse(restResponse: ResponseProtocol<*>): DepositsWorldGeneralResponse{
		val generalResponse = DepositsWorldGeneralResponse()
		generalResponse.list = ArrayList()
		// Ensures the related-account summary entry is added at most once.
		var relatedDepositIsAdd = false
		accountTotal?.let {
			if (it.size > 0) {
				for (i in 0..accountTotal.size-1) {
					val item = accountTotal[i]

					// A single summary entry for the related accounts, added before the first non-main account
					if (item.mainAccountIndicator == false && !relatedDepositIsAdd) {
						// In the summary entry, amount takes the related principal total, while
						// both revaluated fields take the related revaluated total.
						val wrapperDepositData = WrapperData()
						wrapperDepositData.data = ArrayList()
						wrapperDepositData.messages = ArrayList()
						wrapperDepositData.amount = relatedAccountPrincipalBalanceAmount
						wrapperDepositData.revaluatedAmount = relatedAccountRevaluatedBalanceAmount
						wrapperDepositData.relatedAccountRevaluatedSavingDepositBalanceAmount = relatedAccountRevaluatedBalanceAmount
						wrapperDepositData.source = "relatedAccountSavingDeposit"
						generalResponse.list?.add(wrapperDepositData)
						relatedDepositIsAdd = true
					}

					val wrapperData = WrapperData()
					wrapperData.data = ArrayList()
					wrapperData.messages = ArrayList()
					// Uses the principal of the first agreement only. It is null when the
					// agreement list is null or empty, because getOrNull returns null there.
					wrapperData.amount = item.accountSavingAgreementData?.getOrNull(0).let {
						it?.savingAmount?.principalAmount
					}
					wrapperData.revaluatedAmount = item.revaluatedBalanceAmount

					// A null mainAccountIndicator falls into the related branch here. Yet the
					// summary check above needs an explicit false, so such an account alone adds
					// no summary entry.
					if (item.mainAccountIndicator == true) {
						wrapperData.revaluatedSavingDepositBalanceAmount = item.revaluatedBalanceAmount
						wrapperData.source = "accountSavingDeposit"
					} else {
						// Related accounts report "0.0" rather than their own revaluated balance.
						wrapperData.revaluatedSavingDepositBalanceAmount = "0.0"
						wrapperData.source = "relatedAccountSavingDeposit"
					}

					wrapperData.account = item.accountId?.accountNumber

					item.accountSavingAgreementData?.let {
						if (it.size > 0) {
							for (i2 in 0..it.size-1) {
								val agreemlentData = it[i2]

								// The purpose code goes through toInt and back to a string, so
								// "007" becomes "7" and a missing code becomes "0". A non-numeric
								// code throws NumberFormatException. The two permitted-action
								// flags become 1 or 0, and null counts as 0.
								val childData = Data(
									null,
									agreemlentData?.productCharacteristics?.shortSavingDepositName,
									null,
									agreemlentData?.savingDates?.paymentDate?.dateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyyMMdd"),
									agreemlentData?.savingObjective?.objectiveAmount,
									agreemlentData?.savingObjective?.productPurposeDescription,
									null,
									null,
									agreemlentData?.savingDates?.nextExitDate?.dateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyyMMdd"),
									agreemlentData?.partyPreferences?.partyNicknameDescription,
									agreemlentData?.savingObjective?.productPurposeCode?.code?.toInt()?.toString() ?: "0",
									agreemlentData?.savingAmount?.revaluedBalance,
									null,
									if (agreemlentData?.permittedActionsIndication?.withdrawalEnablingIndication == true) 1 else 0,
									if (agreemlentData?.permittedActionsIndication?.additionEnablingIndication == true) 1 else 0,
									agreemlentData?.savingAmount?.principalAmount,
									agreemlentData?.savingInterest?.adjustedInterest,
									0,
									agreemlentData?.agreementOpeningDate?.dateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyyMMdd"),
									agreemlentData?.savingObjective?.objectiveDate?.dateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyyMMdd"),
									null,
									null,
									null,
									withdrawalAmount = agreemlentData?.savingAmount?.withdrawalAmount,
									linkageTypeDescription = agreemlentData?.productCharacteristics?.productRevaluationCharacteristics?.linkageTypeDescription,
									institutionTypeDescription = agreemlentData?.productCharacteristics?.institutionTypeDescription,
									savingPeriod = agreemlentData?.savingPeriod,
									paymentFrequencyTypeDescription = agreemlentData?.productCharacteristics?.paymentFrequencyTypeDescription,
									actualDepositingTotalNumber = agreemlentData?.savingDeposit?.actualDepositingTotalNumber,
									statedAnnualInterestRate = agreemlentData?.savingInterest?.statedAnnualInterestRate,
									eventNumber = agreemlentData?.eventNumber,
									collateralNumber = agreemlentData?.savingCollateral?.collateralNumber,
									detailedAccountTypeCode = item.accountTypeCode,
									partyTextId = agreemlentData?.partyPreferences?.partyNicknameId
								)

								wrapperData.data?.add(childData)
							}
						}
					}

					// The account is added after all its agreement rows, and after any summary
					// entry added in this same pass.
					generalResponse.list?.add(wrapperData)
				}
			}
		}

		return generalResponse
	}



}
