/*
 * Holds mutable state for a loan request, all as constructor properties with defaults so an
 * instance can start empty and be filled in step by step. It keeps the owners, requested purpose,
 * period and amount, income, experience and housing values for a main owner and a spouse, and the
 * responses from the init, request, approve and credit agreement init calls.
 */
package com.dravevex.features.greenCredit.model

import com.ralraro.response.loan.CreditAgreementInitResponse
import com.ralraro.response.loan.InitLoanRequestResponse
import com.ralraro.response.loan.LoanRequestApproveResponse
import com.ralraro.response.loan.LoanRequestResponse
import com.ralraro.response.loan.OwnersItem
import com.branotec.utils.base.BasePopulate

/**
 * As a data class, equals, hashCode and copy cover every property listed here. Since all of them
 * are var, the hash changes after a mutation. copy is shallow, so a copy shares the same
 * ConsentData instance and owners list.
 */
data class MomentCreditPopulate(
    var owners: List<OwnersItem>? = null,
    var mLoanPurpose: String? = null,
    var mLoanRequestedPurposeDescription: String? = null,
    var requestedLoanPeriod: String? = null,
    var firstPaymentDate: Int? = null,
    var currentBalance: String? = null,
    var currentAccountLimitsAmount: String? = null,
    var pdfData: String? = null,
    var pdfUrl: String? = null,
    var mMultiOwners: Boolean = false,
    var mRelationship: Int? = null,
    var mSpouseRelationship: Int? = null,
    var mMainIncome: Int? = null,
    var mSpouseMainIncome: Int? = null,
    var mExperience: Int? = null,
    var mSpouseExperience: Int? = null,
    var mHousingOwn: Int? = null,
    var mHousingMortgage: Int? = null,
    var mHousingMortgageAmount: Int? = null,
    var mCreditProductId: String? = null,
    var mCreditGroupCode: String? = null,
    var mHousingRent: Int? = null,
    var mLoanAmount: String? = null,
    var mConsentData: ConsentData? = ConsentData(),
    var mLoanRequestApproveResponse: LoanRequestApproveResponse? = null,
    var mLoanRequestResponse: LoanRequestResponse? = null,
    var mInitLoanRequestResponse: InitLoanRequestResponse? = null,
    var mHousingRentAmount: Int? = null,
    var mDwhCurrentScreenPath: String? = null,
    var mDwhPrevScreen: Int? = 0,
    var mDwhCurrentScreen: Int? = 0,
    var mCreditOfferId: String? = "",
    var mUnitedCreditTypeCode :String? = null,
    var mApproveIndicator: Boolean? = false,
    var mCreditAgreementInitResponse :CreditAgreementInitResponse? = null
) : BasePopulate()
