/*
 * Shows the approval summary step of the green credit flow. It binds the layout's title, value and
 * shimmer views, fills the loan terms from the populate object's loan response, and keeps the
 * balance header current. State arrives through the view model's mFirstLiveData in observe:
 * approval init triggers populate, BrunchApprovalSuccess stores the offer and asks the view model
 * to save the request, and balance results rebuild the header. When mFromStatus is false, initView
 * reveals the values at once; otherwise the shimmers stay until populate runs after mDidService200
 * has been set.
 */
package com.dravevex.features.greenCredit.steps.multiChannel

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import com.dravevex.R
import com.dravevex.base.flow.BaseVMFlowFragment
import com.dravevex.features.greenCredit.GreenCreditFlowActivity
import com.dravevex.features.greenCredit.marketing.CREDIT_MULTI_SUMMERY
import com.dravevex.features.greenCredit.model.GreenCreditPopulate
import com.dravevex.features.greenCredit.viewModels.CreditOrderState
import com.dravevex.features.greenCredit.viewModels.greenCreditVM.GreenCreditFlowApprovalVM
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.CreditTimeUtils
import com.dravevex.utills.analytic.LoansAnalytics
import com.dravevex.utills.analytic.Providers
import com.ralraro.response.loan.MessagesItem
import com.ralraro.response.loan.PutLoanRequest
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatPreFixSymbol
import com.branotec.utils.model.InfoHeaderModel
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.AccountBalanceView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import com.branotec.utils.widgets.view.config.InfoHeaderConfig

class  GreenCreditFlowApproval : BaseVMFlowFragment<GreenCreditPopulate, GreenCreditFlowApprovalVM>(GreenCreditFlowApprovalVM::class.java) {


	private lateinit var mUpperGreyHeader: UpperGreyHeader

	private lateinit var mGreenCreditAccountBalanceView: AccountBalanceView

	private lateinit var mButtonsView: BottomBarView
	private lateinit var mButtonConfig: BottomConfig
	/**
	 * Rebuilt on every balance result and every populate call, so the balance view shows whichever
	 * of these ran last.
	 */
	private lateinit var mInfoHeaderConfig: InfoHeaderConfig

	private lateinit var mLoanTargetTitle: AppCompatTextView
	private lateinit var mLoanAmountTitle: AppCompatTextView
	private lateinit var mLoanReturnTitle: AppCompatTextView
	private lateinit var mLoanReturnFirstAmountTitle: AppCompatTextView
	private lateinit var mLoanReturnAmountTitle: AppCompatTextView
	private lateinit var mLoanFirstPaymentTitle: AppCompatTextView
	private lateinit var mLoanInterestTitle: AppCompatTextView
	private lateinit var mLoanInterestSetTitle: AppCompatTextView

	private lateinit var mLegalText: AppCompatTextView
	private lateinit var mSecondLegalText: AppCompatTextView
	private lateinit var mLoanInterestDescription: AppCompatTextView

	private lateinit var mLoanTarget: AppCompatTextView
	private lateinit var mLoanAmount: AppCompatTextView
	private lateinit var mLoanReturn: AppCompatTextView
	private lateinit var mLoanReturnFirstAmount: AppCompatTextView
	private lateinit var mLoanReturnAmount: AppCompatTextView
	private lateinit var mLoanFirstPayment: AppCompatTextView
	private lateinit var mLoanInterest: AppCompatTextView
	private lateinit var mLoanInterestSet: AppCompatTextView

	private lateinit var mTargetTextShimmering: ShimmerTextView
	private lateinit var mAmountTextShimmering: ShimmerTextView
	private lateinit var mFirstPaymentdTextShimmering: ShimmerTextView
	private lateinit var mFirstPaymentAmountdTextShimmering: ShimmerTextView
	private lateinit var mPeriodTextShimmering: ShimmerTextView
	private lateinit var mSecondPaymentAmountTextShimmering: ShimmerTextView
	private lateinit var mInterestTextShimmering: ShimmerTextView
	private lateinit var mInterestDescriptionTextShimmering: ShimmerTextView
	private lateinit var mAdjustmentTextShimmering: ShimmerTextView
	/**
	 * Set only by BrunchApprovalSuccess and never reset here. Together with mFromStatus, it gates
	 * the reporting and reveal in populate.
	 */
	var mDidService200 = false


	/**
	 * This step never blocks the flow; its condition is always met.
	 */
	override fun conditionSatisfied(): Boolean = true


	override fun getLayout(): Int = R.layout.fragment_green_credit_approval

	override fun initView(view: View) {
		super.initView(view)
		view.let { main ->
			mUpperGreyHeader = main.findViewById(R.id.mMRIInitUpperGreyHeader)
			mUpperGreyHeader.setHeaderTitle(GreenStaticDataManager.getStaticText(33))
			mLegalText = main.findViewById(R.id.legal_text)
			mSecondLegalText = main.findViewById(R.id.second_legal_text)

			// initView can run again on a recreated view. The old bottom bar is removed as a
			// lifecycle observer before the field is reassigned, because initBtnLogic adds the new
			// one.
			if (::mButtonsView.isInitialized) lifecycle.removeObserver(mButtonsView)
			mButtonsView = main.findViewById(R.id.green_credit_step1_buttons_view)
			// Only stopLoading assigns this button's click handler.
			mButtonsView.enableLeftButton()

			mGreenCreditAccountBalanceView =
					main.findViewById(R.id.mGreenCreditAccountBalanceView)

			// Titles take their captions from GreenStaticDataManager by number. The value views
			// beside them are filled later in populate.
			mLoanTargetTitle = main.findViewById(R.id.loan_target_title)
			mLoanTargetTitle.text = GreenStaticDataManager.getStaticText(35)
			mLoanTarget = main.findViewById(R.id.loan_target)
			mLoanAmountTitle = main.findViewById(R.id.loan_amount_title)
			mLoanAmountTitle.text = GreenStaticDataManager.getStaticText(36)
			mLoanAmount = main.findViewById(R.id.loan_amount)
			mLoanReturnTitle = main.findViewById(R.id.loan_return_title)
			mLoanReturnTitle.text = GreenStaticDataManager.getStaticText(37)
			mLoanReturn = main.findViewById(R.id.loan_return)
			mLoanFirstPaymentTitle = main.findViewById(R.id.loan_first_payment_title)
			mLoanFirstPaymentTitle.text = GreenStaticDataManager.getStaticText(38)
			mLoanFirstPayment = main.findViewById(R.id.loan_first_payment)
			mLoanReturnAmountTitle = main.findViewById(R.id.loan_return_amount_title)
			mLoanReturnAmountTitle.text = GreenStaticDataManager.getStaticText(40)
			mLoanReturnAmount = main.findViewById(R.id.loan_return_amount)
			mLoanReturnFirstAmountTitle = main.findViewById(R.id.loan_return_first_amount_title)
			mLoanReturnFirstAmountTitle.text = GreenStaticDataManager.getStaticText(39)
			mLoanReturnFirstAmount = main.findViewById(R.id.loan_return_first_amount)
			mLoanInterestTitle = main.findViewById(R.id.loan_interest_title)
			mLoanInterestTitle.text = GreenStaticDataManager.getStaticText(41)
			mLoanInterest = main.findViewById(R.id.loan_interest)
			mLoanInterestDescription = main.findViewById(R.id.loan_interest_description)
			mLoanInterestSetTitle = main.findViewById(R.id.loan_interest_set_title)
			mLoanInterestSet = main.findViewById(R.id.loan_interest_set)
			mLoanInterestSetTitle.text = GreenStaticDataManager.getStaticText(43)


			// These nine shimmer placeholders stand in for the nine value views until stopLoading
			// swaps them.
			mTargetTextShimmering = main.findViewById(R.id.targetTextShimmering)
			mAmountTextShimmering = main.findViewById(R.id.amountTextShimmering)
			mFirstPaymentdTextShimmering = main.findViewById(R.id.firstPaymentdTextShimmering)
			mFirstPaymentAmountdTextShimmering =
					main.findViewById(R.id.firstPaymentAmountdTextShimmering)
			mPeriodTextShimmering = main.findViewById(R.id.periodTextShimmering)
			mSecondPaymentAmountTextShimmering =
					main.findViewById(R.id.secondPaymentAmountTextShimmering)
			mInterestTextShimmering = main.findViewById(R.id.interestTextShimmering)
			mInterestDescriptionTextShimmering = main.findViewById(R.id.interestDescriptionTextShimmering)
			mAdjustmentTextShimmering = main.findViewById(R.id.adjustmentTextShimmering)
		}

		// mFromStatus must be set before this view is built, or the !! throws. When it is false,
		// the values are revealed now. When it is true, the reveal waits for populate.
		if (!populatorLiveData?.value?.mFromStatus!!)
			stopLoading()


		// Must follow the findViewById calls, since it registers and configures mButtonsView.
		initBtnLogic()


	}

	/**
	 * Handles SuccessBalance. It writes both amounts into the populate object and shows them in
	 * the header right away, so a later populate rebuilds the same header. A null balance or null
	 * data leaves both amounts null.
	 */
	private fun updateBalance(balance: CreditOrderState.SuccessBalance?) {
		// A missing amount is stored as null, not the literal text "null". populate later reads
		// these strings back into the header.
		populatorLiveData?.value?.currentBalance = balance?.data?.currentBalance?.toString()
		populatorLiveData?.value?.currentAccountLimitsAmount =
				balance?.data?.currentAccountLimitsAmount?.toString()
		mInfoHeaderConfig = InfoHeaderConfig.Builder()
				.setSlotOne(
						InfoHeaderModel(
								getString(R.string.green_credit_osh_slot1_title), balance?.data?.currentBalance
						)
				)
				.setSlotTwo(
						InfoHeaderModel(
								getString(R.string.green_credit_osh_slot2_title),
								balance?.data?.currentAccountLimitsAmount
						)
				).build()

		mGreenCreditAccountBalanceView.applyConfig(mInfoHeaderConfig)
	}

	/**
	 * Handles ErrorBalance. Both slots show the not-available text with the flag false instead of
	 * an amount. The stored balances are left as they were, so a later populate rebuilds the
	 * header from them.
	 */
	private fun onBalanceFailed(error: String?) {
		mInfoHeaderConfig = InfoHeaderConfig.Builder()
				.setSlotOne(
						InfoHeaderModel(
								getString(R.string.green_credit_osh_slot1_title),
								getString(R.string.osh_not_available),
								false
						)
				)
				.setSlotTwo(
						InfoHeaderModel(
								getString(R.string.green_credit_osh_slot2_title),
								getString(R.string.osh_not_available),
								false
						)
				).build()

		mGreenCreditAccountBalanceView.applyConfig(mInfoHeaderConfig)
	}

	/**
	 * Hides all nine shimmers and shows the nine value views. It also wires the left button and
	 * re-enables back. The host activity must be a GreenCreditFlowActivity, or the cast throws.
	 * initView and populate call this on opposite values of mFromStatus.
	 */
	private fun stopLoading(){
		mTargetTextShimmering.visibility = View.GONE
		mAmountTextShimmering.visibility = View.GONE
		mFirstPaymentdTextShimmering.visibility = View.GONE
		mFirstPaymentAmountdTextShimmering.visibility = View.GONE
		mPeriodTextShimmering.visibility = View.GONE
		mSecondPaymentAmountTextShimmering.visibility = View.GONE
		mInterestTextShimmering.visibility = View.GONE
		mInterestDescriptionTextShimmering.visibility = View.GONE
		mAdjustmentTextShimmering.visibility = View.GONE
		mLoanInterestSet.visibility = View.VISIBLE
		mLoanInterest.visibility = View.VISIBLE
		mLoanInterestDescription.visibility = View.VISIBLE
		mLoanReturnAmount.visibility = View.VISIBLE
		mLoanReturnFirstAmount.visibility = View.VISIBLE
		mLoanFirstPayment.visibility = View.VISIBLE
		mLoanReturn.visibility = View.VISIBLE
		mLoanAmount.visibility = View.VISIBLE
		mLoanTarget.visibility = View.VISIBLE
		// mClickButtons is read at click time; if it is null, the click does nothing.
		mButtonsView.mLeftClicked = {
			mClickButtons?.onProceed()
		}

		(activity as GreenCreditFlowActivity).setBackEnable(true)
	}

	private fun initBtnLogic() {
		// Pairs with the removeObserver call in initView, so only the current bottom bar is
		// registered.
		lifecycle.addObserver(mButtonsView) // set bottombar obseverable to lifecycle
		val buttonConfig = BottomButtonConfig.Builder()
				.setText(getString(R.string.green_credit_approval_btn))
				.setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
				.setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
				.setBottomAction(BottomButtonConfig.BottomAction.NEXT)
				.build()

		// A single big button, enabled from the start, with the NEXT action.
		mButtonConfig = BottomConfig(buttonConfig)
		mButtonsView.setBottomConfig(mButtonConfig)


	}


	/**
	 * Observed with the fragment as lifecycle owner. States other than the four handled here are
	 * ignored.
	 */
	override fun observe() = mViewModel.mFirstLiveData.observe(this,
			Observer<CreditOrderState> { state ->
				when (state) {
					is CreditOrderState.SuccessApprovalInit -> populate(populatorLiveData?.value)
					is CreditOrderState.BrunchApprovalSuccess -> {
						// Set before brunchSuccess so a later populate sees it.
						mDidService200 = true
						brunchSuccess(state)

					}
					is CreditOrderState.SuccessBalance -> updateBalance(state)
					is CreditOrderState.ErrorBalance -> onBalanceFailed(state.error)
				    else -> {}
				}
			})

	/**
	 * Runs on every BrunchApprovalSuccess, so each one overwrites the stored offer id and sends
	 * another save.
	 */
	private fun brunchSuccess(brunchSuccess: CreditOrderState.BrunchApprovalSuccess) {
		// The offer id is the ndlId from the approval response; the init request is replaced by an
		// empty one (PutLoanRequest has no ndlId field). The whole LiveData is then handed to
		// saveRequest.
		populatorLiveData?.value?.mCreditOfferId = brunchSuccess.data?.ndlId
		populatorLiveData?.value?.mLoanRequestInit = PutLoanRequest()

		mViewModel.saveRequest(populatorLiveData)
	}


	/**
	 * This step adds nothing to the populate object.
	 */
	override fun collectData(populate: GreenCreditPopulate) {
	}

	/**
	 * Fills the whole summary. On the status path, it first reports the screen and reveals the
	 * values. It then reports analytics, rebuilds the header from the stored balances, and writes
	 * the loan terms.
	 */
	override fun populate(populate: GreenCreditPopulate?) {

		// The !! throws if mFromStatus is null. Both conditions must hold, so before a
		// BrunchApprovalSuccess the status path keeps its shimmers.
		if (populatorLiveData?.value?.mFromStatus!! && mDidService200) {
			// Copied before mDwhCurrentScreen is overwritten, so the previous screen holds
			// whatever screen was current before this one.
			populatorLiveData?.value?.mDwhPrevScreen = populatorLiveData?.value?.mDwhCurrentScreen
			populatorLiveData?.value?.mDwhCurrentScreen = 120
			populatorLiveData?.value?.mDwhFlow = 107
			// The path is the current screen number as text; with 120 set above it becomes "120".
			populatorLiveData?.value?.mDwhCurrentScreenPath = "${populatorLiveData?.value?.mDwhCurrentScreen}"
			// Sends the screen, previous screen, flow and path fields just set, plus fixed values
			// passed through as written.
			mViewModel.reportDwh(
					populatorLiveData?.value?.mDwhCurrentScreen,
					300,
					populatorLiveData?.value?.mDwhPrevScreen,
					populatorLiveData?.value?.mDwhFlow,
					"",
					0,
					populatorLiveData?.value?.mDwhCurrentScreenPath,
					10396)
			stopLoading()
		}

		// The screen-view event is only sent while the fragment is attached to an activity.
		activity?.let { fragmentActivity ->
			LoansAnalytics.reporter?.reportScreenViewEvent("credit_multichannel_approval_summary", fragmentActivity)
		}

		LoansAnalytics.reporter?.reportCustomEvent(CREDIT_MULTI_SUMMERY, Providers.LoansAnalyticCustomEventProvider.Facebook)


		// Uses the balance strings stored in the populate object. If updateBalance has not run,
		// both slots get whatever those fields already hold, possibly null.
		mInfoHeaderConfig = InfoHeaderConfig.Builder()
				.setSlotOne(
						InfoHeaderModel(
								getString(R.string.green_credit_osh_slot1_title), populate?.currentBalance
						)
				)
				.setSlotTwo(
						InfoHeaderModel(
								getString(R.string.green_credit_osh_slot2_title),
								populate?.currentAccountLimitsAmount
						)
				).build()

		mGreenCreditAccountBalanceView.applyConfig(mInfoHeaderConfig)


		// Without mImplementLoanResponse, none of the loan value views or legal texts are touched.
		populate?.mImplementLoanResponse?.let { loanResponse ->
			mLoanTarget.text = "${loanResponse.loanRequestedPurposeDescription}"
			// %,d adds grouping separators for the default locale, so 50000 shows as 50,000 after
			// the shekel prefix.
			mLoanAmount.formatPreFixSymbol(mLoanAmount.context.getString(R.string.nis_symbol),
					String.format("%,d", loanResponse.loanDataForPB?.loanAmount),
					0.6f)
			mLoanReturn.text = getString(R.string.loans_world_status_loan_loan_period, "${loanResponse.periodInMonths}")
			// Converts the response timestamp from the ISO-style pattern to
			// day.month.two-digit-year.
			mLoanFirstPayment.text = CreditTimeUtils().convertDateFormat("${loanResponse.formattedRequestedPaymentDate}", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd.MM.yy")
			// The return amount comes from currentPaymentAmount, while the first amount below
			// comes from loanDataForPB.paymentAmount. With %1$,.2f, 1234.5 becomes 1,234.50.
			mLoanReturnAmount.formatPreFixSymbol(mLoanAmount.context.getString(R.string.nis_symbol),
					String.format("%1\$,.2f", loanResponse.currentPaymentAmount),
					0.6f)
			mLoanReturnFirstAmount.formatPreFixSymbol(mLoanAmount.context.getString(R.string.nis_symbol),
					String.format("%1\$,.2f", loanResponse.loanDataForPB?.paymentAmount),
					0.6f)
			// Two decimals plus a percent sign, so 3.456 shows as 3.46%.
			mLoanInterest.text = String.format("%.2f", loanResponse.nominalInterestRate) + "%"
			mLoanInterestSet.text = String.format("%.2f", loanResponse.adjustedInterestRate) + "%"

			// The prime spread rate, formatted the same way as the amounts with a percent sign, is
			// given to findAndReplace on static text 42.
			mLoanInterestDescription.text =
					GreenStaticDataManager.getStaticText(42).findAndReplace(

							String.format("%1\$,.2f", loanResponse.primeSpreadRate) + "%"
					)
			// The expiry date is read from populatorLiveData rather than the populate parameter.
			// String.format with no arguments passes the converted date through as long as it
			// holds no format specifiers.
			mLegalText.text = GreenStaticDataManager.getStaticText(104).findAndReplace(
					String.format(
							CreditTimeUtils().convertDateFormat(
									"${populatorLiveData?.value?.mImplementLoanResponse?.formattedCalculatedExpirationDate}",
									"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd.MM.yy"
							)
					)
			)
			// Only the messages picked by getTextList appear in the second legal text.
			mSecondLegalText.text = getTextList(loanResponse.metadata?.messages)
		}

	}

	/**
	 * Joins, in list order and with no separator, the descriptions of messages whose code is
	 * 2000010 or 2000011. A null list, or one with neither code, gives an empty string.
	 */
	private fun getTextList(messagesItem: List<MessagesItem?>?): CharSequence {
		var sb = java.lang.StringBuilder()
		if (messagesItem != null) {
			for ((index, value) in messagesItem.withIndex()) {
				// Both codes append the same field; a null item is skipped because its code reads
				// as null.
				if (messagesItem?.get(index)?.messageCode == 2000010) {
					sb.append(messagesItem?.get(index)?.messageDescription)
				} else if (messagesItem?.get(index)?.messageCode == 2000011) {
					sb.append(messagesItem?.get(index)?.messageDescription)
				}
			}
		}

		return sb.toString()
	}

}
