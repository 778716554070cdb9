/*
 * Holds the shared, mutable state of a loan request flow in one object: server responses, the
 * user's choices, amounts kept as strings, numeric codes and boolean flags. It has no methods of
 * its own. Callers read and assign its public properties directly, so the order in which values
 * are filled depends on the code that uses it. Nullable properties start as null until something
 * sets them. A few start with a concrete value instead: empty lists, fresh ConsentData and
 * CarLoanData objects, zero amounts, the string "0", and a serviceTypeCode of 1.
 */
package com.dravevex.features.loanRequest.model

import com.dravevex.features.greenCredit.model.ConsentData
import com.ralraro.requests.general.FileUploadData
import com.ralraro.requests.loan.data.Owners
import com.ralraro.response.loan.BrunchApprovalResponse
import com.ralraro.response.loan.CheckLoanResponse
import com.ralraro.response.loan.CreditAgreementInitResponse
import com.ralraro.response.loan.CreditLobbyProductGoals
import com.ralraro.response.loan.FinalApprovalResponse
import com.ralraro.response.loan.ImplementLoanResponse
import com.ralraro.response.loan.InitLoanRequestResponse
import com.ralraro.response.loan.LoanRequestApproveResponse
import com.ralraro.response.loan.LoanRequestResponse
import com.ralraro.response.loan.OwnersItem
import com.ralraro.response.loan.PutLoanRequest
import com.ralraro.response.loan.QuestionResponse
import com.ralraro.response.loan.RangesAndGoalsResponse
import com.ralraro.response.loan.Suggestion
import com.ralraro.response.loan.SuggestionsResponse
import com.ralraro.response.loan.wso2.LoanApproveResponseModelWSO2NewLobby
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import com.branotec.utils.base.BasePopulate

/**
 * Default argument expressions run again for each new instance, so every object gets its own
 * ConsentData, CarLoanData and empty ArrayLists. The data-class copy() does not do this: it passes
 * the existing references on, so a copy shares those objects, including ownersListBody and
 * mFileUploadDataArray, with its source. The generated equals, hashCode and toString cover every
 * constructor property listed here. Look-alike pairs such as requestedLoanPeriod and
 * mRequestedLoanPeriod, or firstPaymentDate and mDwhFirstPaymentDate, are separate properties, and
 * nothing here keeps them in step. Writing one leaves the other as it was.
 */
data class LoanRequestPopulate(

    var mConsentData: ConsentData? = ConsentData(),
    var pdfUrl: String? = null,
    var pdfData: String? = null,
    var currentBalance: String? = null,
    var currentAccountLimitsAmount: String? = null,
    var mActualRequestAmount: String? = null,
    //MultiOwners Need
    var mMultiOwners: Boolean = false,
    var owners: List<OwnersItem>? = null,
    var titlesMap: Map<String, String>? = null,
    var ownersListBody: ArrayList<Owners>? = ArrayList(),

    var mNotSureClicked: Boolean = false,
    var mHousingOwn: Int? = null,
    var mHousingMortgage: Int? = null,
    var mHousingRent: Int? = null,


    var mFlowProccedType: Int? = null,

    var mInitLoanRequestResponse: InitLoanRequestResponse? = null,
    var mRangesAndGoalsResponse: RangesAndGoalsResponse? = null,
    var mGoalSelected: CreditLobbyProductGoals? = null,
    var mLoanRequestResponse: LoanRequestResponse? = null,
    var firstPaymentDate: String? = null,
    var requestedLoanPeriod: String? = null,
    var mLoanAmount: String? = null,
    var mLoanApproveResponseModel: ResponseProtocol<LoanApproveResponseModelWSO2NewLobby>? = null,
    var mFileUploadDataArray: ArrayList<FileUploadData>? = ArrayList(),


    var mPhoneNumberSelectedPrefix: String? = null,
    var mPhoneNumberSelected: String? = null,
    var mPhoneNumberSelectedStatus: Boolean = true,
    var mCheckLoanResponse: CheckLoanResponse? = null,
    var mCreditProductId: String? = null,
    var mLoanRequestInit: PutLoanRequest? = null,
    var mNewCustomer: Boolean? = false,

    var mLoanRequestedPurposeDescription: String? = null,
    var loanPurposeDescription: String? = null,
    var mLoanRequestApproveResponse: LoanRequestApproveResponse? = null,
    var mFinalApprovalResponse: FinalApprovalResponse? = null,
    var mSuggestionsForClient: SuggestionsResponse? = null,
    var mSuggestionSelected: Suggestion? = null,
    var mCreditOfferId: String? = null,
    var mApproveIndication: Boolean? = null,
    var mImplementLoanResponse: ImplementLoanResponse? = null,
    var workModeCode: Int? = null,
    var mQuestionResponse: QuestionResponse? = null,
    var rentExpenseMonthlyAmount: Int? = 0,
    var mClientDidQuestionary: Boolean = false,

    var questionnaireTypeCode: Int? = null,
    var mortgageMonthlyPaymentAmt: Int? = 0,
    var serviceTypeCode: Int? = 1,
    var mFromStatus: Boolean = false,
    var mSeenQuestioneryFlow: Boolean = false,

    var mDoShimmeringInBrunchApproval: Boolean = false,
    var mAllowanceExistenceCode: Int? = null,
    var mLoanPurpose: String? = null,
    var isFromQuestionnaire: Boolean = false,
    var isMomentLoan: Boolean = false,
    var mFromCalculator: Boolean = false,

    var mCreditAgreementInitResponse: CreditAgreementInitResponse? = null,
    var mBrunchApprovalResponse: BrunchApprovalResponse? = null,

    var mDwhCurrentScreenPath: String? = null,
    var mDwhPrevScreen: Int? = 0,
    var mDwhCurrentScreen: Int? = 0,
    var mDwhFlow: Int? = 0,
    var mDwhFirstPaymentDate: String? = null,

    var otherBanksIncome: String = "0",
    var otherBanksExpenses: String = "0",
    var carLoanData: CarLoanData = CarLoanData(),
    var backToLoanWithoutLien: Boolean = false,
    var mAfterHanna: Boolean = false,
    var mRequestedLoanRepaymentDay: String? = null,
    var mRequestedLoanPeriod: String? = null,
    var selectedPaymentDate: String? = null,
    var useAdvancedModel: Boolean? = false
) : BasePopulate()
