/*
 * Holds the state of a loan application flow in one mutable data class with no methods of its own.
 * It keeps user choices as strings, ints and boolean flags, replies from the loan services (check,
 * implement, branch approval, final approval, questionnaire, credit agreement) and int
 * screen-position fields. Every field is a var, so any holder of the same instance can change it
 * in place. Defaulted fields let code build the object empty and fill it step by step.
 */
package com.dravevex.features.greenCredit.model

import com.ralraro.requests.general.FileUploadData
import com.ralraro.requests.loan.data.Owners
import com.ralraro.response.loan.BrunchApprovalResponse
import com.ralraro.response.loan.CheckLoanResponse
import com.ralraro.response.loan.CreditAgreementInitResponse
import com.ralraro.response.loan.FinalApprovalResponse
import com.ralraro.response.loan.ImplementLoanResponse
import com.ralraro.response.loan.OwnersItem
import com.ralraro.response.loan.PutLoanRequest
import com.ralraro.response.loan.QuestionResponse
import com.branotec.utils.base.BasePopulate

/**
 * Defaults are not all null. ownersListBody and mFileUploadDataArray start as empty ArrayLists,
 * partyId and mCreditOfferId as empty strings, serviceTypeCode as 1, mortgageMonthlyPaymentAmt and
 * rentExpenseMonthlyAmount as 0, and mConsentData as a new ConsentData. Being a data class, equals
 * and hashCode use every field, including the mutable lists. So an instance changed after being
 * put in a hash set or map key may no longer be found. copy() is shallow: the copy shares its
 * lists and response objects with the original.
 */
data class GreenCreditPopulate(
    var owners: List<OwnersItem>? = null,
    var titlesMap: Map<String, String>? = null,
    var currentBalance: String? = null,
    var currentAccountLimitsAmount: String? = null,

    var pdfData: String? = null,
    var pdfUrl: String? = null,
    var requestedLoanPeriod: String? = null,
    var requestedLoanAmount: String? = null,
    var loanPurpose: String? = null,
    var loanPurposeDescription: String? = null,
    var mLoanRequest: Int? = null,
    //CustomerData
    var mMultiOwners: Boolean = false,
    var mSpouseExperience: Int? = null,
    var mHousingOwn: Int? = null,
    var mHousingMortgage: Int? = null,
    var mHousingRent: Int? = null,
    
    var mLoanAmount: String? = null,
    var mCreditProductId: String? = null,

    var mCreditGroupCode: String? = null,
    var mUnitedCreditTypeCode: String? = null,
    var mConsentData: ConsentData? = ConsentData(),
    var mCheckLoanRequest: CheckLoanResponse? = null,
    var mImplementLoanResponse: ImplementLoanResponse? = null,
    var mFlowProccedType: Int? = null,
    var mBrunchApprovalResponse: BrunchApprovalResponse? = null,
    var mPhoneNumberSelectedPrefix: String? = null,
    var mPhoneNumberSelected: String? = null,
    var mPhoneNumberSelectedStatus: Boolean = false,
    var mPaymentAmount: Int? = null,
    var requestedPaymentDate: String? = null,
    var mFromStatus: Boolean = false,
    var mNewCustomer: Boolean = false,
    var mFinalApprovalResponse: FinalApprovalResponse? = null,
    var mLoanRequestInit: PutLoanRequest? = null,
    var workModeCode: Int? = null,
    var serviceTypeCode: Int? = 1,
    var mortgageMonthlyPaymentAmt: Int? = 0,
    var questionnaireTypeCode: Int? = null,
    var partyId: String? = "",
    var ownersListBody: ArrayList<Owners>? = arrayListOf(),
    var rentExpenseMonthlyAmount: Int? = 0,
    var mClientDidQuestionary: Boolean = false,
    var mQuestionResponse: QuestionResponse? = null,
    var mSeenQuestioneryFlow: Boolean = false,
    var mLoanRemaining: String? = null,
    var mCalculatedExpirationDate: String? = null,
    var mFormattedCalculatedExpirationDate: String? = null,
    var mDoShimmeringInBrunchApproval: Boolean = false,
    var mNotSureClicked: Boolean = false,
    var mIsUserWantToApprove: Boolean = false,
    var mFileUploadDataArray: ArrayList<FileUploadData>? = arrayListOf(),
    var mDwhCurrentScreenPath: String? = null,
    var mDwhPrevScreen: Int? = 0,
    var mDwhCurrentScreen: Int? = 0,
    var mDwhFlow: Int? = 0,
    var mCreditAgreementInitResponse: CreditAgreementInitResponse? = null,
    var mCreditOfferId: String? = "",
    var mApproveIndication: Boolean = false
) : BasePopulate()
