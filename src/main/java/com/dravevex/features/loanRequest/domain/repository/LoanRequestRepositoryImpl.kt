/*
 * Forwards each loan-request repository call to one of three network managers and hands back the
 * manager's Single unchanged. It does no mapping, caching or retrying. The object keeps no mutable
 * state; its only state is the three manager references. Most nullable parameters are unwrapped
 * with !! before forwarding, so a null there throws NullPointerException synchronously, inside the
 * repository call, before any Single exists or is subscribed to, and it never reaches an onError
 * handler. Callers that may hold nulls must check before calling, or catch around the call rather
 * than in the Rx chain.
 */
package com.dravevex.features.loanRequest.domain.repository

import com.ralraro.network.leagalInforamtionLoan.ChanaNetworkManager
import com.ralraro.network.request.LoanRequestNetworkManager
import com.ralraro.network.request.LoanRequestNetworkManagerRest
import com.ralraro.requests.leagalInforamtionLoan.CreditConsentRequest
import com.ralraro.requests.loan.data.Owners
import com.ralraro.response.common.AttachmentsResponse
import com.ralraro.response.common.ChanaConsentTypeResponse
import com.ralraro.response.common.GeneralPdfResponse
import com.ralraro.response.loan.BrunchApprovalResponse
import com.ralraro.response.loan.CarAgenciesInfoResponse
import com.ralraro.response.loan.CarLoanSuggestionsResponse
import com.ralraro.response.loan.CheckLoanResponse
import com.ralraro.response.loan.CreditAgreementInitResponse
import com.ralraro.response.loan.CreditInitResponse
import com.ralraro.response.loan.FinalApprovalResponse
import com.ralraro.response.loan.GreenCreditAttachmentsRequest
import com.ralraro.response.loan.ImplementLoanResponse
import com.ralraro.response.loan.InitLoanRequestResponse
import com.ralraro.response.loan.LoanRequestApproveResponse
import com.ralraro.response.loan.LoanRequestResponse
import com.ralraro.response.loan.PutLoanRequest
import com.ralraro.response.loan.QuestionResponse
import com.ralraro.response.loan.RangesAndGoalsResponse
import com.ralraro.response.loan.SocialSecurityIncomeResponse
import com.ralraro.response.loan.SuggestionsResponse
import io.reactivex.Single
import java.util.ArrayList

/**
 * Declared as an object, so every caller shares this one instance. The overrides below fix the
 * contract, and each body is a single delegation whose only added behaviour is which arguments are
 * asserted non-null.
 */
object LoanRequestRepositoryImpl : LoanRequestRepository{

    /**
     * Receives most calls: proposals, suggestions, init/calc/check/approve/submit steps and the
     * questionnaire.
     */
    val remoteSource = LoanRequestNetworkManager
    /**
     * Receives the PDF download, social-security income check and save, attachments, moment-flow
     * reset and the reporting call.
     */
    val restRemoteSource = LoanRequestNetworkManagerRest
    /**
     * Used only by chanaInitiation, creditConsents and getConsentType.
     */
    val chanaRemoteSource = ChanaNetworkManager

    override fun getCreditProposals(): Single<RangesAndGoalsResponse> {
        return remoteSource.lobbyRangesAndGoals()
    }

    override fun consentTypeRequest(creditProductId: String?, requestedCreditAmount: String?, creditOfferId: String?, consentRequested: Boolean?): Single<ChanaConsentTypeResponse> {
        // creditProductId and requestedCreditAmount are asserted non-null; creditOfferId and
        // consentRequested reach the manager even when null.
        return remoteSource.consentTypeRequest(creditProductId!!, requestedCreditAmount!!, creditOfferId, consentRequested)
    }

    override fun chanaInitiation(
        creditSystemSubCategoryCode: String?,
        creditOfferId: String?,
        requestedCreditAmount: Int?
    ): Single<CreditAgreementInitResponse> {
        // Only the sub-category code is asserted; creditOfferId and requestedCreditAmount pass
        // through as nullable, so an initiation without an offer id is forwarded as-is.
        return chanaRemoteSource.initiation(creditSystemSubCategoryCode!!, creditOfferId, requestedCreditAmount)
    }

    override fun creditConsents(creditConsentRequest: CreditConsentRequest?): Single<ChanaConsentTypeResponse> {
        // A null request object throws here rather than being sent.
        return chanaRemoteSource.creditConsents(creditConsentRequest!!)
    }

    override fun getConsentType(creditOfferId: String?, creditProductID: String?,consentTypeCode: String?, consentRequested: Boolean?): Single<ChanaConsentTypeResponse> {
        // Only creditProductID is asserted; the offer id, consent type code and consentRequested
        // flag may all be null when forwarded.
        return chanaRemoteSource.getConsentType(creditOfferId, creditProductID!!,consentTypeCode, consentRequested)
    }

    override fun getPdf(url: String?): Single<GeneralPdfResponse> {
        // A null url throws before any download is attempted.
        return restRemoteSource.getPdf(url!!)
    }

    override fun getCarAgenciesInfo(pageIndex: Int, pageSize: Int): Single<CarAgenciesInfoResponse> {
        // Paging values are forwarded untouched; no bounds or zero checks are made here.
        return remoteSource.getCarAgenciesInfo(pageIndex, pageSize)
    }

    override fun getSuggestions(
        creditAmount: Double,
        creditLength: Int,
        loanPurposeBundleId: String?,
        loanPurposeDescription: String?
    ): Single<SuggestionsResponse> {
        // Both purpose strings are asserted. For example, getSuggestions(5000.0, 24, "id", null)
        // throws NullPointerException before any request is built.
        return remoteSource.getSuggestions(creditAmount, creditLength, loanPurposeBundleId!!, loanPurposeDescription!!)
    }

    override fun getCarSuggestions(
        loanAmount: Int,
        loanPeriod: Int,
        carPrice: Double,
        loanPurposeBundleId: String?,
        loanPurposeDescription: String?
    ): Single<CarLoanSuggestionsResponse> {
        // Same rule as getSuggestions, with carPrice forwarded as given alongside the Int loan
        // amount and period.
        return remoteSource.getCarSuggestions(loanAmount, loanPeriod, carPrice, loanPurposeBundleId!!, loanPurposeDescription!!)
    }

    override fun initMomentLoanRequest(creditProductId: String?,
                                   possibleMaxLoanAmount: String?,
                                   mCreditLengthMin: Int,
                                   mCreditLengthMax: Int,
                                   mSelectedCreditLength: Int,
                                      creditOfferId: String?): Single<InitLoanRequestResponse> {

        // creditProductId and possibleMaxLoanAmount are asserted, while creditOfferId may be null.
        // The three credit-length Ints are passed in the same order they arrive, min, max, then
        // selected, and none are range-checked here.
        return remoteSource.initMomentLoanRequest(creditProductId!!,possibleMaxLoanAmount!!,
            mCreditLengthMin,mCreditLengthMax,mSelectedCreditLength, creditOfferId)
    }


    override fun initLoanRequest(action: String?,
                                 creditProductId: String?,
                                 view: String?,
                                 consentRequested: String?,
                                 loanRequestedPurposeDescription: String?,
                                 creditOfferId: Int,
                                 creditLength: Int,
                                 creditAmount: Int,
                                 approvePotentialCredit: Int?,
                                 userResponse: String?): Single<PutLoanRequest> {
        // action, creditProductId and view are asserted. consentRequested, the purpose
        // description, approvePotentialCredit and userResponse are forwarded as nullable. Argument
        // order matches the parameter list exactly, so reordering parameters on either side must
        // be mirrored here.
        return remoteSource.initLoanRequest(action!!,creditProductId!!,view!!,consentRequested,loanRequestedPurposeDescription,
            creditOfferId,creditLength,creditAmount, approvePotentialCredit, userResponse)

    }

    override fun initLoanRequestForCar(action: String?,
                                 creditProductId: String?,
                                 view: String?,
                                 consentRequested: String?,
                                 loanRequestedPurposeDescription: String?,
                                 creditOfferId: Int,
                                 creditLength: Int,
                                 creditAmount: Int,
                                 carMakeId: Int,
                                 carModelId: Int,
                                 userResponse: String?): Single<PutLoanRequest> {
        // Same assertions as initLoanRequest. carMakeId and carModelId take the place of
        // approvePotentialCredit and are non-null Ints.
        return remoteSource.initLoanRequestForCar(action!!,creditProductId!!,view!!,consentRequested,loanRequestedPurposeDescription,
            creditOfferId,creditLength,creditAmount,carMakeId,carModelId,userResponse)

    }

    override fun calcMomentLoanRequest( patch: String?,
                                        step: String?,
                                        requestedCreditAmount: String?,
                                        creditProductId: String?,
                                        creditOfferId: String?,
                                        loanPurposeCode: String?,
                                        loanPurposeDesc: String?,
                                        requestedLoanPeriod: String?,
                                        paymentDate: String?): Single<LoanRequestResponse> {

        // All nine String parameters are asserted, so a null anywhere, including paymentDate,
        // throws before the call.
        return remoteSource.calcMomentLoanRequest(patch!!,step!!,requestedCreditAmount!!,creditProductId!!,creditOfferId!!,
            loanPurposeCode!!, loanPurposeDesc!!,requestedLoanPeriod!!,paymentDate!!)

    }

    override fun calcLoanRequest(creditOfferID: String?,
                                 create: String?,
                                 patch: String?,
                                 step: String?,
                                 view: String?,
                                 requestedLoanAmount: String?,
                                 requestedLoanPeriod: String?,
                                 patchDetail: String?,
                                 loanPurposeDesc: String?,
                                 stepDetail: String?,
                                 creditProductID: String?,
                                 creditFirstPaymentDate: String?): Single<CheckLoanResponse> {

        // Every parameter except patchDetail and stepDetail is asserted. Those two detail values
        // are the only ones the manager receives as nullable.
        return remoteSource.calcLoanRequest(creditOfferID!!, create!!, patch!!, step!!, view!!, requestedLoanAmount!!,
            requestedLoanPeriod!!,patchDetail,loanPurposeDesc!!,stepDetail,creditProductID!!, creditFirstPaymentDate!!)
    }

    override fun checkAndApproveLoanRequest(creditOfferId: String?): Single<CheckLoanResponse> {
        // Single-argument check; a null offer id throws here.
        return remoteSource.checkAndApproveLoanRequest(creditOfferId!!)
    }

    override fun checkSocialSecurityIncome(icNumber: String?,
                                           mSuppliedBirthDate: String?,
                                           mUnitedCreditTypeCode: String?): Single<SocialSecurityIncomeResponse> {
        // Nothing is asserted: the id number, birth date and type code all reach the REST manager
        // even when null.
        return restRemoteSource.checkSocialSecurityIncome(icNumber, mSuppliedBirthDate, mUnitedCreditTypeCode)
    }

    override fun approveMomentLoanAndGetDoc(action: String?, creditOfferId: String?,creditAgreementId: Int): Single<GeneralPdfResponse> {
        // action is forwarded as nullable and creditOfferId is asserted. The result is the same
        // GeneralPdfResponse type that getPdf and getDoc return.
        return remoteSource.approveMomentLoanAndGetDoc(action, creditOfferId!!, creditAgreementId)
    }

    override fun submitBranchLoanRequest(creditOfferId: String?,
                                         consentRequested: Boolean,
                                         create: String?,
                                         patch: String?,
                                         step: String?,
                                         view: String?,
                                         phoneNumberRequired: Boolean,
                                         phoneNumber: String?,
                                         phoneNumberPrefix: String?,
                                         loanRequestedPurposeDescription: String?,
                                         creditProductId: String?,
                                         approvePotentialCredit: Boolean): Single<CheckLoanResponse> {
        // Every String except loanRequestedPurposeDescription is asserted. phoneNumber and
        // phoneNumberPrefix are unwrapped whatever phoneNumberRequired holds, so a null phone
        // number throws even when the flag is false.
        return remoteSource.submitBranchLoanRequest(creditOfferId!!,consentRequested,create!!,patch!!,step!!,view!!,
            phoneNumberRequired,phoneNumber!!,phoneNumberPrefix!!,loanRequestedPurposeDescription,creditProductId!!,
            approvePotentialCredit)
    }

    override fun sendAttachments(greenCreditAttachmentsRequest: GreenCreditAttachmentsRequest?): Single<AttachmentsResponse> {
        // The attachments request goes through the REST manager; a null request throws before
        // sending.
        return restRemoteSource.sendAttachments(greenCreditAttachmentsRequest!!)
    }

    override fun additionalQuestions(creditAmount: Long,step: Int, creditOfferId: String?, otherIncome: String?, otherExpenses: String?): Single<Any> {
        // The response is untyped (Any), so callers get no parsed model. All three Strings are
        // asserted, including the optional-sounding income and expense text.
        return remoteSource.additionalQuestions(creditAmount,step, creditOfferId!!, otherIncome!!, otherExpenses!!)
    }

    override fun saveSocialSecurityIncome(unitedCreditTypeCode: String?, creditSerialNumber: String?, subSymbolization: String?): Single<Any> {
        // All three codes are asserted before the REST call. The untyped Any result carries no
        // parsed model.
        return restRemoteSource.saveSocialSecurityIncome(unitedCreditTypeCode!!, creditSerialNumber!!, subSymbolization!!)
    }

    override fun performLoanRequest(  action: String?,
                                      view: String?): Single<BrunchApprovalResponse> {

        // Both action and view must be non-null.
        return remoteSource.performLoanRequest(action!!,view!!)

    }

    override fun approveLoanRequest(creditOfferId: String?,create: String?,
                                    patch: String?,
                                    step: String?,
                                    view: String?,
                                    paymentAmount: String?,
                                    requestedPaymentDate: String?,
                                    response: QuestionResponse?): Single<ImplementLoanResponse> {
        // Seven Strings are asserted; response is forwarded nullable. That parameter has the same
        // QuestionResponse type that saveQuestionnaireResults emits.
        return remoteSource.approveLoanRequest(creditOfferId!!,create!!,patch!!,step!!,view!!,paymentAmount!!,requestedPaymentDate!!,response)
    }


    override fun checkMomentLoanRequest( patch: String?,
                                         step: String?,
                                         creditOfferId: String?,
                                         creditProductId: String?,
                                         loanPurposeCode: String?,
                                         loanPurposeDesc: String?,
                                         loanAmount: String?,
                                         requestedLoanPeriod: String?,
                                         paymentDate: String?): Single<LoanRequestResponse> {
        // All nine Strings are asserted, as in calcMomentLoanRequest, but the offer and product
        // ids come before the purpose and amount here. Callers must follow this method's own order
        // rather than the calc variant's.
        return remoteSource.checkMomentLoanRequest(patch!!, step!!, creditOfferId!!,creditProductId!!,
            loanPurposeCode!!, loanPurposeDesc!!, loanAmount!!, requestedLoanPeriod!!, paymentDate!!)
    }

    override fun resetMomentFlow(step: String?, creditOfferId: String?): Single<Any> {
        // step is asserted while creditOfferId may be null, so a reset without an offer id is
        // still sent.
        return restRemoteSource.resetMomentFlow(step!!, creditOfferId)
    }

    override fun getQuestionnaireConstruction(): Single<CreditInitResponse> {
       // Takes no input, so it cannot fail on null arguments here.
       return remoteSource.getQuestionnaireConstruction()
    }


    override fun saveQuestionnaireResults(creditOfferId: String?,
                                          step: Int,
                                          productPurposeCode: String?,
                                          childHouseholdCount: Int,
                                          adultHouseholdCount: Int,
                                          houseHoldHeadOfHouseHoldRelationTypeId: Int,
                                          madani: String?,
                                          dependentsCount: Int,
                                          homeMemberItems: ArrayList<Owners>?): Single<QuestionResponse> {
       // creditOfferId and productPurposeCode are asserted; madani and homeMemberItems pass
       // through as nullable. The household counts and relation id are plain Ints forwarded
       // without validation.
       return remoteSource.saveQuestionnaireResults(creditOfferId!!,step,productPurposeCode!!,childHouseholdCount,
           adultHouseholdCount,houseHoldHeadOfHouseHoldRelationTypeId,madani,dependentsCount,homeMemberItems)
    }

    override fun approveQuestionereRequest(creditOfferId: String?,
                                           create: String?,
                                           patch: String?,
                                           step: String?,
                                           view: String?,
                                           requestedLoanAmount: String?,
                                           requestedLoanPeriod: String?,
                                           patchDetail: String?,
                                           stepDetail: String?,
                                           mCreditProductID: String?,
                                           mCreditFirstPaymentDate: String?,
                                           response: QuestionResponse?): Single<CheckLoanResponse> {
        // Like calcLoanRequest, patchDetail and stepDetail stay nullable and the other Strings are
        // asserted. The extra QuestionResponse is also forwarded nullable.
        return remoteSource.approveQuestionereRequest(creditOfferId!!,create!!,patch!!,step!!,view!!,requestedLoanAmount!!,requestedLoanPeriod!!,
        patchDetail,stepDetail,mCreditProductID!!,mCreditFirstPaymentDate!!,response)

    }

    override fun submitMomentLoanRequest(creditOfferId: String?,
                                   consentRequested: Boolean,
                                   patch: String?,
                                   step: String?,
                                   creditProductId: String?,
                                   loanPurpose: String?,
                                   loanAmount: String?,
                                   mLoanRequestedPurposeDescription: String?,
                                   requestedLoanPeriod: String?,
                                   firstPaymentDate: String?): Single<LoanRequestApproveResponse> {

        // Every String is asserted, including the purpose description, so all eight must be
        // present. consentRequested is a non-null Boolean and is forwarded directly.
        return remoteSource.submitMomentLoanRequest(creditOfferId!!, consentRequested, patch!!, step!!,
            creditProductId!!, loanPurpose!!, loanAmount!!, mLoanRequestedPurposeDescription!!, requestedLoanPeriod!!, firstPaymentDate!!
        )
    }

    override fun submitLoanRequest(creditOfferId: String?,
                                   consentAccepted: Boolean,
                                   create: String?,
                                   patch: String?,
                                   step: String?, view: String?,
                                   creditProductId: String?): Single<FinalApprovalResponse> {
        // All Strings are asserted; consentAccepted is forwarded as given.
        return remoteSource.submitLoanRequest(creditOfferId!!,consentAccepted,create!!,patch!!,step!!,view!!,creditProductId!!)
    }

    override fun getDoc(creditOfferId: String?): Single<GeneralPdfResponse> {
        // No assertion: a null creditOfferId is passed on to the manager.
        return remoteSource.getDoc(creditOfferId)
    }

    override fun reportToDwh(customerMobileType: Int?,
                             responseType: Int?,
                             status: Int?,
                             amount: Int?,
                             channelType: String?,
                             queryType: Int?,
                             birthDate: String?,
                             gender: Int?, salary: Int?,
                             city: String?,
                             salarySource: Int?,
                             salaryTransferBank: Int?,
                             customerName: String?,
                             customerFamilyName: String?): Single<Any> {
        // None of the fourteen values are asserted, so any may be null when forwarded. The manager
        // method is named reportDwh, and the arguments keep the declaration order.
        return restRemoteSource.reportDwh(customerMobileType, responseType, status, amount, channelType, queryType, birthDate,
            gender, salary, city, salarySource, salaryTransferBank, customerName, customerFamilyName)
    }

}
