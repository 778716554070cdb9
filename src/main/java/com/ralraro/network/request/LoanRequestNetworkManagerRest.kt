/*
 * Turns loan-flow screen values into calls on the LoanRequestApiRest interface, and each call
 * returns an RxJava Single that runs only when the caller subscribes. Most methods pack their
 * arguments into a request body object. Some add fixed query values, and one picks between two
 * endpoints. The `api` instance comes from BaseNetworkManager, which is typed on
 * LoanRequestApiRest, and this object overrides its app id and server config hooks. No method
 * keeps state between calls, so any ordering of loan steps is carried only by the
 * create/patch/step/view strings the caller passes in.
 */
package com.ralraro.network.request

import com.ralraro.network.base.BaseNetworkManager
import com.ralraro.network.base.NetworkManagerConfig
import com.ralraro.requests.loan.BitInitRequestBody
import com.ralraro.requests.loan.CarLoanCalcBody
import com.ralraro.requests.loan.CarLoanSuggestionsBody
import com.ralraro.requests.loan.DwhRequestBody
import com.ralraro.requests.loan.FastApprovalBody
import com.ralraro.requests.loan.LoanApprovalRequestBody
import com.ralraro.requests.loan.LoanRequestBody
import com.ralraro.requests.loan.MomentLoanRequestBody
import com.ralraro.requests.loan.OtherIncomeExpensesBody
import com.ralraro.requests.loan.QuestioneryBody
import com.ralraro.requests.loan.SaveRequestBody
import com.ralraro.requests.loan.data.Owners
import com.ralraro.response.common.AttachmentsResponse
import com.ralraro.response.common.ChanaConsentTypeResponse
import com.ralraro.response.common.GeneralPdfResponse
import com.ralraro.response.loan.BitLoanInitResponse
import com.ralraro.response.loan.BrunchApprovalResponse
import com.ralraro.response.loan.CarAgenciesInfoResponse
import com.ralraro.response.loan.CarLoanSuggestionsResponse
import com.ralraro.response.loan.CheckLoanResponse
import com.ralraro.response.loan.CoexistenceResponse
import com.ralraro.response.loan.CreditInitResponse
import com.ralraro.response.loan.FinalApprovalResponse
import com.ralraro.response.loan.GreenCreditAttachmentsRequest
import com.ralraro.response.loan.ImplementLoanResponse
import com.ralraro.response.loan.InitLoanRequestResponse
import com.ralraro.response.loan.LoanRequestApproveResponse
import com.ralraro.response.loan.LoanRequestResponse
import com.ralraro.response.loan.LoansWorldStatusLoanResponse
import com.ralraro.response.loan.ModernizationKeyResponse
import com.ralraro.response.loan.PutLoanRequest
import com.ralraro.response.loan.QuestionResponse
import com.ralraro.response.loan.RangesAndGoalsResponse
import com.ralraro.response.loan.SocialSecurityIncomeRequest
import com.ralraro.response.loan.SocialSecurityIncomeResponse
import com.ralraro.response.loan.SuggestionsRequest
import com.ralraro.response.loan.SuggestionsResponse
import com.ralraro.response.loan.wso2.LoanGetDocResponseModelWSO2
import com.branotec.networkmanager.ServerConfig

import io.reactivex.Single

import java.util.ArrayList

/**
 * As a Kotlin object this is a single process-wide instance, so every caller shares the same
 * inherited `api`.
 */
object LoanRequestNetworkManagerRest : BaseNetworkManager<LoanRequestApiRest>(LoanRequestApiRest::class.java) {

	/**
	 * Returns the same constant identifier on every call, so every request routed through this
	 * manager reports one app id.
	 */
	override fun getAppId(): String {
		return "bankApp3Generation"
	}

	/**
	 * The "ServerServices/" segment is concatenated straight onto NetworkManagerConfig.mBaseUrl
	 * when this is called, so the resulting URL is only as well-formed as that base value; "1" and
	 * the token/integrity config constant are passed through unchanged.
	 */
	override fun getServerConfig() = ServerConfig.Builder(ServerConfig.CONFIG_ADD_TOKEN_ACCOUNT_INTEGRITY,NetworkManagerConfig.mBaseUrl + "ServerServices/","1").build()


	fun getModernizationKey(creditProductGroupCode: String): Single<ModernizationKeyResponse>
	{
		return api.getModernizationKey(creditProductGroupCode)
	}

	fun lobbyRangesAndGoals(): Single<RangesAndGoalsResponse> = api.lobbyRangesAndGoals()

	/**
	 * Only an explicit true selects the advanced-model endpoint; both null and false fall through
	 * to the plain one, with identical fixed arguments on either path.
	 */
	fun getConsentType(relatedSubSegment: String?, creditProductID: String, promotionRequest: Boolean?): Single<ChanaConsentTypeResponse>
	{
		return if(promotionRequest == true)
			api.getLoansConsentTypeAdvancedModel("loans", relatedSubSegment, "1", "99", creditProductID, "1")
		else
			api.getLoansConsentType("loans", relatedSubSegment, "1", "99", creditProductID, "1")
	}

	fun getPdf(url: String): Single<GeneralPdfResponse>
	{
		return api.getPdf(url, "true")
	}

	/**
	 * substringBeforeLast strips the last "/pdf" and everything after it, so "/abc/pdf" becomes
	 * "/abc" before being appended to the fixed credit-offer path; if "/pdf" is absent the whole
	 * url is appended unchanged.
	 */
	fun getDocRequest(url: String): Single<LoanGetDocResponseModelWSO2>
	{
		return api.getNDLDoc("bnhp-api/immediate-loan/v2/credit-offer/v1/credit-offer" + url.substringBeforeLast("/pdf"))
	}

	fun brunchApprovalRequest(action: String, view: String): Single<BrunchApprovalResponse>
	{
		return api.brunchApprovalRequest(action,view)
	}

	/**
	 * The two payment fields are wrapped into LoanApprovalRequestBody, while the four step strings
	 * travel as separate arguments.
	 */
	fun initApprovalRequest(
			create: String, patch: String, step: String, view: String,paymentAmount: String, requestedPaymentDate: String)
			: Single<ImplementLoanResponse>
	{
		return api.initApprovalRequest(create,patch,step, view,
				LoanApprovalRequestBody(paymentAmount,requestedPaymentDate))
	}

	/**
	 * The body's first three constructor slots all receive otherExpenses and the last three all
	 * receive otherIncome, so each value is sent three times.
	 */
	fun initOtherIncomeExpensesRequest(otherIncome: String, otherExpenses: String): Single<Any>
	{
		return api.otherIncomeExpensesRequest( OtherIncomeExpensesBody(otherExpenses, otherExpenses, otherExpenses,
				otherIncome, otherIncome, otherIncome))
	}

	/**
	 * Amount, period and purpose may be null and are placed into SaveRequestBody as-is, with no
	 * defaulting here.
	 */
	fun saveLoanRequest(create: String, patch: String, step: String, view: String, mRequestedLoanAmount: String?, mRequestedLoanPeriod: String?, mLoanRequestedPurpose: String?, creditProductId: String): Single<CheckLoanResponse>
	{
		return api.saveLoanRequest(create, patch, step, view,
									SaveRequestBody(mRequestedLoanAmount,mRequestedLoanPeriod,mLoanRequestedPurpose,creditProductId))
	}

	fun approveLoanRequest(create: String, patch: String, step: String, view: String, requestedLoanAmount: String, requestedLoanPeriod: String, mLoanRequestedPurpose: String?, mLoanRequestedPurposeDescription: String?, mCreditProductID: String,mCreditFirstPaymentDate : String): Single<CheckLoanResponse>
	{
		return api.checkLoanRequest(create, patch, step, view,
				LoanRequestBody(requestedLoanAmount,requestedLoanPeriod,mLoanRequestedPurpose,mLoanRequestedPurposeDescription,mCreditProductID,mCreditFirstPaymentDate))
	}

	fun fastApprovalRequest(create: String, patch: String, step: String, view: String, creditProductId: String): Single<FinalApprovalResponse>
	{
		return api.fastApprovalRequest(create,patch,step,view,
				FastApprovalBody(creditProductId))
	}

	fun initMomentLoanRequest(creditProductId: String, possibleMaxLoanAmount: String): Single<InitLoanRequestResponse>
	{
		return api.initMomentLoanRequest(creditProductId, possibleMaxLoanAmount)
	}

	/**
	 * MomentLoanRequestBody takes its arguments in a different order from this method's
	 * parameters: firstPaymentDate goes second, and a constant 1 sits between the purpose
	 * description and loanAmount.
	 */
	fun approveMomentLoanRequest(patch: String,
								 step: String,
								 creditProductId: String,
								 loanPurpose: String,
								 loanAmount: String,
								 mLoanRequestedPurposeDescription: String,
								 requestedLoanPeriod: String,
								 firstPaymentDate: String): Single<LoanRequestResponse>
	{
		return api.approveMomentLoanRequest(patch,step,MomentLoanRequestBody(creditProductId,firstPaymentDate,loanPurpose,mLoanRequestedPurposeDescription
				,1,loanAmount,requestedLoanPeriod))
	}

	fun resetMomentFlow(step: String,mCreditProductID: String?):Single<Any>
	{
		return api.resetMomentFlow(step,mCreditProductID)
	}

	/**
	 * Builds exactly the same body as approveMomentLoanRequest but posts it to the success
	 * endpoint, which yields a LoanRequestApproveResponse instead.
	 */
	fun successMomentLoanRequest(patch: String,
								 step: String,
								 creditProductId: String,
								 loanPurpose: String,
								 loanAmount: String,
								 mLoanRequestedPurposeDescription: String,
								 requestedLoanPeriod: String,
								 firstPaymentDate: String) : Single<LoanRequestApproveResponse>
	{
		return api.successMomentLoanRequest(patch,step,MomentLoanRequestBody(creditProductId,firstPaymentDate,loanPurpose,mLoanRequestedPurposeDescription
				,1,loanAmount,requestedLoanPeriod))
	}

	/**
	 * A null mLoanWorldId sends no body (null), while a value is wrapped in CarLoanCalcBody; see
	 * the non-null overload below.
	 */
	fun initLoanRequest(action: String, creditProductId: String, view: String,mMortgageIdentityType : String?,mMortgageId : String?,mLoanWorldId : Int?): Single<PutLoanRequest>
	{
		return api.initLoanRequest(action,creditProductId,view,mMortgageIdentityType,mMortgageId,mLoanWorldId?.let { CarLoanCalcBody(it) })
	}

	fun initViewData(): Single<CreditInitResponse> = api.initViewData()

	/**
	 * The second body field is always 0, and ownersList, though the last parameter here, is placed
	 * sixth in QuestioneryBody.
	 */
	fun questionerResult(clientType: Int, productPurposeCode: String, incomeAmount: Int
						 , expensesAmount: Int, ownersCount: Int, customerComment: String?, relativesMrd: Int, ownersList: ArrayList<Owners>?): Single<QuestionResponse>
					= api.questioneryResult(QuestioneryBody(clientType,0,productPurposeCode, incomeAmount, expensesAmount,
										ownersList, ownersCount, customerComment, relativesMrd))

	/**
	 * Same body construction as questionerResult, sent to the NDL variant of the endpoint.
	 */
	fun questionerResultNDL(clientType: Int, productPurposeCode: String, incomeAmount: Int
								, expensesAmount: Int, ownersCount: Int, customerComment: String?, relativesMrd: Int, ownersList: ArrayList<Owners>?): Single<QuestionResponse>
			= api.questioneryResultNDL(QuestioneryBody(clientType,0,productPurposeCode, incomeAmount, expensesAmount,
			ownersList, ownersCount, customerComment, relativesMrd))

	fun getSuggestions(requestedLoanAmount: Double, requestedLoanPeriod: Int, loanPurposeDescription: String): Single<SuggestionsResponse> = api.getSuggestionsForClient(
			SuggestionsRequest(requestedLoanAmount, requestedLoanPeriod, loanPurposeDescription))

	/**
	 * A fixed "1" is appended as the fourth argument; all three identifying values may be null.
	 */
	fun checkSocialSecurityIncome(creditType: String?, creditSerial: String?, creditComponent: String?): Single<SocialSecurityIncomeResponse> = api.getSocialSecurityIncome(creditType,creditSerial,creditComponent, "1")

	/**
	 * SocialSecurityIncomeRequest receives subSymbolization before creditSerialNumber, the reverse
	 * of this method's parameter order, plus a fixed "1".
	 */
	fun saveSocialSecurityIncome(unitedCreditTypeCode: String, creditSerialNumber: String, subSymbolization: String): Single<Any> = api.saveSocialSecurityIncome(
												SocialSecurityIncomeRequest(unitedCreditTypeCode, subSymbolization, creditSerialNumber, "1"))

	fun sendAttachments(greenCreditAttachmentsRequest: GreenCreditAttachmentsRequest): Single<AttachmentsResponse>
			= api.sendAttachments(greenCreditAttachmentsRequest)

	fun getCarAgenciesInfo(productId: Int): Single<CarAgenciesInfoResponse> = api.getCarAgenciesInfo(productId)

	/**
	 * carPrice comes last in this signature but first in CarLoanSuggestionsBody, and it may be
	 * null.
	 */
	fun getCarLoanSuggestions(carProducer: Int, carModel: Int, carPrice: Double?): Single<CarLoanSuggestionsResponse> = api.getCarLoansSuggestion(
			CarLoanSuggestionsBody(carPrice,carProducer,carModel))

	/**
	 * Every field is nullable and forwarded unchanged into DwhRequestBody; extraData defaults to
	 * null so most callers can omit it.
	 */
	fun reportDwh(
		channelCode: Int?,
		applicationType: Int?,
		screenId: Int?,
		stepNumber: Int?,
		referenceNumber: String?,
		statusCode: Int?,
		errorMessage: String?,
		durationMillis: Int?,
		retryCount: Int?,
		deviceId: String?,
		osVersionCode: Int?,
		appVersionCode: Int?,
		eventName: String?,
		extraData: String? = null
	): Single<Any> = api.reportDwh(
		DwhRequestBody(
			channelCode,
			applicationType,
			screenId,
			stepNumber,
			referenceNumber,
			statusCode,
			errorMessage,
			durationMillis,
			retryCount,
			deviceId,
			osVersionCode,
			appVersionCode,
			eventName,
			extraData
		)
	)

	/**
	 * This method and the Test variant below build the same BitInitRequestBody and differ only in
	 * which api method receives it.
	 */
	fun initBitLoanRequest(requestId: String, creditProductID: Int): Single<BitLoanInitResponse> = api.initBitLoanRequest(BitInitRequestBody(requestId,creditProductID))
	fun initBitLoanRequestTest(requestId: String, creditProductID: Int): Single<BitLoanInitResponse> = api.initBitLoanRequestTest(BitInitRequestBody(requestId,creditProductID))

	/**
	 * Kotlin overload resolution prefers this Int version when the argument is a non-null Int, so
	 * the Int? version above is reached only with a nullable value; both end up wrapping a present
	 * id in CarLoanCalcBody.
	 */
	fun initLoanRequest(action: String, creditProductId: String, view: String, mMortgageIdentityType: String?, mMortgageId: String?, mLoanWorldId: Int): Single<PutLoanRequest>
			= api.initLoanRequest(action, creditProductId, view, mMortgageIdentityType, mMortgageId, CarLoanCalcBody(mLoanWorldId))

	/**
	 * Passes the product group code through, like getModernizationKey, with no extra fixed
	 * arguments.
	 */
	fun checkCoexistence(creditProductGroupCode: String): Single<CoexistenceResponse> = api.checkCoexistence(creditProductGroupCode)

	fun getStatusLoan(): Single<LoansWorldStatusLoanResponse> = api.getStatusLoan()

}
