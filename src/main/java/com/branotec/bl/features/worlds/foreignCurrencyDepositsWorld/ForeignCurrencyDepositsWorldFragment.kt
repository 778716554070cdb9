/*
 * Shows a foreign-currency deposits screen: a header with a revaluated balance, a validity date, a
 * help button and a request-deposit button, plus a list of deposit types whose rows open a detail
 * dialog. initView binds the views and starts shimmer placeholders, onResume asks the view model
 * for the first load, and observe sends each state from the view model publisher to onSuccess,
 * onEmptyState, onError, refreshWorld or goToZeroPosition. On success the response fills the
 * header and its account-type codes are flattened into one list for the adapter. setHelpButton
 * stores the 705 message that the detail dialog later shows as a subtitle, so it is filled only
 * once a success has been handled. cleanAllView drops view references and subscriptions and resets
 * isFirstTime, so the next resume loads again.
 */
package com.branotec.bl.features.worlds.foreignCurrencyDepositsWorld

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.extensions.openWebUrl
import com.branotec.bl.features.common.dialogs.ExplanationDialog
import com.branotec.bl.features.common.dialogs.base.ForeignCurrencyDepositOperationsDialog
import com.branotec.bl.features.worlds.base.BaseWorldFragment
import com.branotec.bl.features.worlds.foreignCurrencyDepositsWorld.adapter.ForeignCurrencyDepositTypesAdapter
import com.branotec.bl.features.worlds.foreignCurrencyDepositsWorld.viewModel.ForeignCurrencyDepositsState
import com.branotec.bl.features.worlds.foreignCurrencyDepositsWorld.viewModel.ForeignCurrencyDepositsWorldFragmentVM
import com.branotec.bl.managers.WorldRefreshManagerLiveData
import com.branotec.bl.managers.Worlds
import com.branotec.bl.model.GeneralDialogListItem
import com.branotec.bl.model.request.openNewDeposit.MessagesItem
import com.branotec.bl.model.response.foreignCurrencyDepositsWorld.ForeignCurrencyDepositsWorldResponse
import com.branotec.bl.model.response.foreignCurrencyDepositsWorld.RevaluatedForeignCurrencyDepositProductSerialId
import com.branotec.bl.model.response.foreignCurrencyDepositsWorld.RevaluatedForeignCurrencyDepositsRows
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.CurrencyHelper
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.BranotecButtonView
import com.branotec.utils.widgets.shadow.ShadowLayout
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class ForeignCurrencyDepositsWorldFragment :
	BaseWorldFragment<ForeignCurrencyDepositsWorldFragmentVM>(ForeignCurrencyDepositsWorldFragmentVM::class.java) {

	private var mNestedScroll: NestedScrollView? = null
	private var mTopTitle: AppCompatTextView? = null
	private var mHelpButton: AppCompatImageButton? = null
	private var mTitleError: AppCompatTextView? = null
	private var mAmount: AppCompatTextView? = null
	private var mBottomTitle: AppCompatTextView? = null
	private var mRequestDepositButtonLayout: ShadowLayout? = null
	private var mRequestDepositButton: BranotecButtonView? = null
	private var mTopTitleShimmer: ShimmerTextView? = null
	private var mAmountTitleShimmer: ShimmerTextView? = null
	private var mBottomTitleShimmer: ShimmerTextView? = null
	private var mDepositTypesList: RecyclerView? = null
	private var mBlueHeaderBackgroundShimmer: View? = null
	private var mBlueHeaderTitleShimmer: ShimmerTextView? = null
	private var mBlueHeaderSubTitleShimmer: ShimmerTextView? = null
	private var mDepositListShimmer: ShadowLayout? = null
	private var mDepositEmptyLottie: LottieAnimationView? = null
	private var mDepositEmptyText: AppCompatTextView? = null
	private var mDepositEmptyNoAmountText: AppCompatTextView? = null
	private var mDepositSubText: AppCompatTextView? = null
	private var mContext: Context? = null
	private var mDepositTypesAdapter: ForeignCurrencyDepositTypesAdapter? = null
	/**
	 * Filled by setHelpButton from the message with code 705 and shown as the detail dialog
	 * subtitle for rows whose warningExistenceSwitch is 1; it stays empty when the response has no
	 * message list.
	 */
	private var mNext705 = ""
	private var mNext702 = ""
	private var mNext706 = ""
	/**
	 * Lets onResume call load only once per view lifetime; cleanAllView sets it back to true.
	 */
	private var isFirstTime = true
	private var mInfoForeignCurrencyDepositOperationsDialog: ForeignCurrencyDepositOperationsDialog? =
		null

	override fun getLayout() = R.layout.fragment_foreign_currency_deposits_world

	/**
	 * Holds the throttled help-button click subscription; cleared in cleanAllView.
	 */
	private var mCompositeDisposable = CompositeDisposable()

	override fun observe() {
		// The subscription goes into the base class's observer disposable, not
		// mCompositeDisposable, so cleanAllView does not clear it.
		mObserverCompositeDisposable.add(mViewModel.mPublisher.subscribe {
			when (it) {
				is ForeignCurrencyDepositsState.OnSuccess -> {
					onSuccess(it.data)
				}
				is ForeignCurrencyDepositsState.OnEmptyState -> {
					onEmptyState()
				}
				is ForeignCurrencyDepositsState.OnError -> {
					onError()
				}
				is ForeignCurrencyDepositsState.RefreshWorld -> {
					refreshWorld()
				}
				is ForeignCurrencyDepositsState.GoToZeroPosition -> {
					goToZeroPosition()
				}
			}
		})
	}

	/**
	 * Builds the header from the cached UserDataManager.foreignCurrencyDeposit rather than from a
	 * response, and always shows the empty-state animation unless it returns early.
	 */
	private fun onEmptyState() {
		stopLoading()
		mTopTitle?.visible()
		mHelpButton?.visible()
		mAmount?.visible()
		mBottomTitle?.visible()

		// Default currency label; it is replaced only when exactly one currency deposit exists.
		var revaluationCurrencyShortedDescription = StaticDataManager.getStaticText(68)
		setRequestDepositButton()

		var currentValue = ""
		// Code 1 is the fallback passed to CurrencyHelper when no single deposit supplies its own
		// code.
		var currencyCode = 1

		// A null deposit or list returns here, after the button is set but before the titles,
		// date, amount and animation are filled.
		val list = UserDataManager.foreignCurrencyDeposit?.specificCurrencyDeposits ?: return
		if (list.isNotEmpty()) {
			// One deposit supplies its own label, balance and code; two switch to noAmountState
			// and skip the rest; three or more use the overall revaluated balance with the default
			// label and code 1. An empty list skips this, leaving currentValue blank so no amount
			// is drawn.
			when (list.size) {
				1 -> {
					revaluationCurrencyShortedDescription =
						list.getOrNull(0)?.currencyInfo?.currencyShortedDescription
							?: revaluationCurrencyShortedDescription
					currentValue = list.getOrNull(0)?.foreignCurrencyDepositCurrentBalanceAmount.orEmpty()
					currencyCode = list.getOrNull(0)?.currencyInfo?.currencyCode ?: 1
				}
				2 -> {
					noAmountState()
					return
				}
				else -> {
					currentValue = UserDataManager.foreignCurrencyDeposit
						?.revaluatedForeignCurrencyDepositBalanceAmount.orEmpty()
				}
			}
		}

		// The cached validity date is parsed as a UTC timestamp with milliseconds and shown as
		// dd.MM.yy.
		mBottomTitle?.text = StaticDataManager.getStaticText(5652).findAndReplace(
			UserDataManager.foreignCurrencyDeposit?.formattedForeignCurrencyDepositsValidityDate?.dateFormat(
				"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
				"dd.MM.yy"
			).orEmpty()
		)

		mTopTitle?.text = StaticDataManager.getStaticText(5651).findAndReplace(
			revaluationCurrencyShortedDescription
		)
		// A blank value leaves whatever text the amount view already had.
		if (currentValue.isNotBlank()) mAmount?.formatCurrency(
			currentValue, 0.7f, CurrencyHelper().getCurrency(currencyCode).orEmpty()
		)
		mDepositEmptyText?.text = StaticDataManager.getStaticText(5678)
		mDepositEmptyLottie?.visible()
		mDepositEmptyLottie?.playAnimation()

	}

	/**
	 * Writes into the separate no-amount text view and hides the help button; the titles made
	 * visible by onEmptyState keep their earlier text.
	 */
	fun noAmountState() {
		mDepositEmptyNoAmountText?.text = StaticDataManager.getStaticText(5678)
		mHelpButton?.gone()
		mDepositEmptyLottie?.visible()
		mDepositEmptyLottie?.playAnimation()
	}

	/**
	 * Shimmer starts as soon as views are bound, so placeholders show until the first state
	 * arrives.
	 */
	override fun initView(view: View) {
		mNestedScroll = view.findViewById(R.id.foreign_currency_deposit_nested_scroll)
		mTopTitle = view.findViewById(R.id.foreign_currency_deposit_top_title)
		mHelpButton = view.findViewById(R.id.foreign_currency_deposit_help_button)
		mAmount = view.findViewById(R.id.foreign_currency_deposit_amount)
		mTitleError = view.findViewById(R.id.foreign_currency_deposit_amount_error)
		mBottomTitle = view.findViewById(R.id.foreign_currency_deposit_bottom_title)
		mRequestDepositButtonLayout = view.findViewById(R.id.foreign_currency_deposit_open_deposit_button_layout)
		mRequestDepositButton = view.findViewById(R.id.foreign_currency_deposit_open_deposit_button)
		mDepositTypesList = view.findViewById(R.id.foreign_currency_deposit_types_list)
		mBlueHeaderBackgroundShimmer = view.findViewById(R.id.foreign_currency_deposit_blue_header_background_shimmer)
		mTopTitleShimmer = view.findViewById(R.id.foreign_currency_deposit_top_title_shimmer)
		mAmountTitleShimmer = view.findViewById(R.id.foreign_currency_deposit_amount_shimmer)
		mBottomTitleShimmer = view.findViewById(R.id.foreign_currency_deposit_bottom_title_shimmer)
		mBlueHeaderTitleShimmer = view.findViewById(R.id.foreign_currency_deposit_blue_header_title_shimmer)
		mBlueHeaderSubTitleShimmer = view.findViewById(R.id.foreign_currency_deposit_blue_header_sub_title_shimmer)
		mDepositListShimmer = view.findViewById(R.id.foreign_currency_deposit_list_shimmer)
		mDepositEmptyLottie = view.findViewById(R.id.foreign_currency_deposit_empty_lottie)
		mDepositEmptyText = view.findViewById(R.id.foreign_currency_deposit_empty_text)
		mDepositEmptyNoAmountText =
			view.findViewById(R.id.foreign_currency_deposit_no_amount_error)
		mDepositSubText = view.findViewById(R.id.foreign_currency_deposit_bottom_subtitle)

		startLoading()
	}

	private fun onSuccess(it: ForeignCurrencyDepositsWorldResponse) {
		// Data is bound before stopLoading so the header becomes visible already filled.
		initData(it)
		stopLoading()
		mTopTitle?.visible()
		mHelpButton?.visible()
		mAmount?.visible()
		mBottomTitle?.visible()
		mDepositSubText?.visible()
	}

	private fun initData(data: ForeignCurrencyDepositsWorldResponse) {
		// Only the first entry of the balance list feeds the header title and amount.
		data.listRevaluatedForeignCurrencyDepositBalanceAmount?.get(0)?.also { forceList ->
			mTopTitle?.text = StaticDataManager.getStaticText(5651).findAndReplace(
				forceList.revaluationCurrencyShortedDescription.orEmpty()
			)
			val currency = CurrencyHelper().getCurrency(forceList.displayedRevaluationCurrencyCode)
			mAmount?.formatCurrency(
				forceList.revaluatedForeignCurrencyDepositBalanceAmount.orEmpty(),
				0.7f,
				currency.orEmpty()
			)
		}

		mDepositSubText?.text = StaticDataManager.getStaticText(5677)
		// This validity date arrives as yyyyMMdd, unlike the timestamp format read in
		// onEmptyState.
		mBottomTitle?.text = StaticDataManager.getStaticText(5652).findAndReplace(
			data.validityDate?.dateFormat("yyyyMMdd", "dd.MM.yy").orEmpty()
		)
		// Without a message list the help button keeps the state startLoading left it in and
		// mNext705 stays empty.
		data.listRevaluatedForeignCurrencyDepositsMsg?.let {
			setHelpButton(it)
		}
		setRequestDepositButton()

		data.listRevaluatedForeignCurrencyDepositAccountTypeCode?.let { accountTypeCodeList ->
			var hasDays = accountTypeCodeList[0].listRevaluatedForeignCurrencyDepositProductSerialId != null
			if (hasDays) {
				val mDaysList: MutableList<RevaluatedForeignCurrencyDepositProductSerialId> =
					ArrayList()
				for (revaluatedForeignCurrencyDepositAccountTypeCode in accountTypeCodeList) {
					revaluatedForeignCurrencyDepositAccountTypeCode.listRevaluatedForeignCurrencyDepositProductSerialId?.forEach {
						mDaysList.add(it)
						// Each flattened entry is tagged with its parent's
						// detailedAccountTypeCode. Example: type A with two entries and type B
						// with one give three items, the first two tagged with A's code and the
						// third with B's.
						mDaysList[mDaysList.size - 1].detailedAccountTypeCode =
							revaluatedForeignCurrencyDepositAccountTypeCode.detailedAccountTypeCode
					}
				}
				// When hasDays is false the list stays gone, as startLoading left it.
				setDepositTypesList(mDaysList)
			}
		}
	}

	/**
	 * Builds the detail rows with a running index so optional rows leave no gaps. Example: with no
	 * principal but an interest rate, time unit gets 0, value date 1, next payment 2, payment date
	 * 3, renewal 4, interest 5 and the separator 6; with a principal every row shifts up by one.
	 */
	private fun openSpecificDepositView(
		depositFcyTypes: RevaluatedForeignCurrencyDepositsRows
	) {
		val mList = ArrayList<GeneralDialogListItem>()
		val currency = CurrencyHelper().getCurrency(depositFcyTypes.currencyCode).orEmpty()
		var index = 0

		if (depositFcyTypes.foreignCurrencyDepositPrincipalBalanceAmount != null) {
			mList.add(
				GeneralDialogListItem(
					index,
					Pair(
						StaticDataManager.getStaticText(2264),
						depositFcyTypes.foreignCurrencyDepositPrincipalBalanceAmount ?: ""
					),
					isAmount = true,
					currencySymbol = currency
				)
			)
			index++
		}

		mList.add(
			GeneralDialogListItem(
				index,
				Pair(
					StaticDataManager.getStaticText(5668),
					depositFcyTypes.timeUnitDescription ?: ""
				)
			)
		)
		index++

		mList.add(
			GeneralDialogListItem(
				index,
				Pair(
					StaticDataManager.getStaticText(5669),
					depositFcyTypes.valueDate?.dateFormat("yyyyMMdd", "dd.MM.yy").orEmpty()
				)
			)
		)
		index++

		mList.add(
			GeneralDialogListItem(
				index,
				Pair(
					StaticDataManager.getStaticText(5670),
					depositFcyTypes.nextPaymentDate?.dateFormat("yyyyMMdd", "dd.MM.yy").orEmpty()
				)
			)
		)
		index++

		mList.add(
			GeneralDialogListItem(
				index,
				Pair(
					StaticDataManager.getStaticText(2257),
					depositFcyTypes.paymentDate?.dateFormat("yyyyMMdd", "dd.MM.yy").orEmpty()
				)
			)
		)
		index++

		mList.add(
			GeneralDialogListItem(
				index,
				Pair(
					StaticDataManager.getStaticText(5671),
					depositFcyTypes.renewalMethodDescription ?: ""
				)
			)
		)
		index++

		depositFcyTypes.interestRate?.let {
			mList.add(
				GeneralDialogListItem(
					index,
					Pair(
						StaticDataManager.getStaticText(5672),
						getString(
							R.string.general_percentage,
							it.toString()
						).trim()
					)
				)
			)
			index++
		}

		// The separator splits the label/value rows above from the rows below, which carry their
		// whole text in the label and an empty value.
		mList.add(GeneralDialogListItem(index, isSeparator = true))
		index++

		mList.add(
			GeneralDialogListItem(
				index,
				Pair(
					StaticDataManager.getStaticText(5673) + " " + depositFcyTypes.depositSerialId,
					""
				)
			)
		)
		index++

		mList.add(
			GeneralDialogListItem(
				index,
				Pair(
					StaticDataManager.getStaticText(5674) + " " + depositFcyTypes.detailedAccountTypeShortedDescription,
					""
				)
			)
		)
		index++

		mList.add(
			GeneralDialogListItem(
				index,
				Pair(
					StaticDataManager.getStaticText(5675) + " " + depositFcyTypes.fullProductName,
					""
				)
			)
		)
		index++

		mList.add(
			GeneralDialogListItem(
				index,
				Pair(
					StaticDataManager.getStaticText(5676) + " " + depositFcyTypes.packageName,
					""
				)
			)
		)

		mInfoForeignCurrencyDepositOperationsDialog =
			ForeignCurrencyDepositOperationsDialog().apply {
				// A dialog already showing under the same tag is removed in the same transaction
				// that shows the new one, so repeated taps replace rather than stack dialogs.
				val transaction = this@ForeignCurrencyDepositsWorldFragment.childFragmentManager.beginTransaction()
				this@ForeignCurrencyDepositsWorldFragment.childFragmentManager
					.findFragmentByTag(ForeignCurrencyDepositOperationsDialog::class.java.simpleName)?.let {
						transaction.remove(it)
					}
				// Adding to the back stack lets the back button pop the dialog.
				transaction.addToBackStack(null)
				addToLifeCycle(this@ForeignCurrencyDepositsWorldFragment.lifecycle)
				show(transaction, ForeignCurrencyDepositOperationsDialog::class.java.simpleName)
				setBottomDialogTitle(StaticDataManager.getStaticText(5667).findAndReplace(depositFcyTypes.currencyLongDescription))
				setTitle(StaticDataManager.getStaticText(1967))

				// Only a switch value of exactly 1 shows the stored 705 message as subtitle.
				if (depositFcyTypes.warningExistenceSwitch == 1) {
					setBottomDialogSubtitle(mNext705)
				}
				// A lien indication of 1 shows the row's own message as a comment in the forex
				// condition color.
				if (depositFcyTypes.lienIndication == 1) {
					depositFcyTypes.revaluatedForeignCurrencyDepositsRowsMsg?.messageDescription?.let {
						setListComment(it)
						setCommentColor(R.color.forex_condition_text_color)
					}
				}

				// The withdrawal amount is shown only when present, in the same currency symbol as
				// the list amounts.
				depositFcyTypes.revaluatedWithdrawalForeignCurrencyDepositBalanceAmount?.let {
					setDialogAmount(it, currency)
				}
				setDataList(mList)
				setOnClickListener { this.dismiss() }
				confDialogButtonTitle(StaticDataManager.getStaticText(8))
			}


	}

	/**
	 * Titles stay invisible from startLoading; only the request button is hidden and the error
	 * text shown.
	 */
	private fun onError() {
		stopLoading()
		mRequestDepositButton?.gone()
		mTitleError?.text = StaticDataManager.getStaticText(123)
		mTitleError?.visible()
	}

	/**
	 * Content views become invisible so they keep their layout space, while the list and the error
	 * text become gone.
	 */
	private fun startLoading() {
		mTopTitleShimmer?.visible()
		mAmountTitleShimmer?.visible()
		mBottomTitleShimmer?.visible()
		mBlueHeaderBackgroundShimmer?.visible()
		mBlueHeaderTitleShimmer?.visible()
		mBlueHeaderSubTitleShimmer?.visible()
		mDepositListShimmer?.visible()

		mTopTitleShimmer?.startShimmering()
		mAmountTitleShimmer?.startShimmering()
		mBottomTitleShimmer?.startShimmering()
		mBlueHeaderTitleShimmer?.startShimmering()
		mBlueHeaderSubTitleShimmer?.startShimmering()

		mTopTitle?.invisible()
		mHelpButton?.invisible()
		mAmount?.invisible()
		mDepositTypesList?.gone()
		mTitleError?.gone()
		mBottomTitle?.invisible()
	}

	/**
	 * Only hides and stops the placeholders; each caller decides which content to reveal.
	 */
	private fun stopLoading() {
		mTopTitleShimmer?.gone()
		mAmountTitleShimmer?.gone()
		mBottomTitleShimmer?.gone()
		mBlueHeaderBackgroundShimmer?.gone()
		mBlueHeaderTitleShimmer?.gone()
		mBlueHeaderSubTitleShimmer?.gone()
		mDepositListShimmer?.gone()

		mTopTitleShimmer?.stopShimmering()
		mAmountTitleShimmer?.stopShimmering()
		mBottomTitleShimmer?.stopShimmering()
		mBlueHeaderTitleShimmer?.stopShimmering()
		mBlueHeaderSubTitleShimmer?.stopShimmering()
	}

	/**
	 * Called from both success and empty states, so the label and click action are set in either
	 * case.
	 */
	private fun setRequestDepositButton() {
		mRequestDepositButton?.setText(StaticDataManager.getStaticText(5659))
		// smaller text when the label wraps to more than one line
		mRequestDepositButton?.post {
			if (mRequestDepositButton?.getLineCount()?.compareTo(1) == 1) {
				mRequestDepositButton?.setTextSize(11.5f)
			} else {
				mRequestDepositButton?.setTextSize(13f)
			}
		}
		// onClick registers the button with the lifecycle, which is why cleanAllView removes it as
		// an observer. Nothing opens when no request URL is configured.
		mRequestDepositButton?.onClick(lifecycle) {
			StaticDataManager.mutualStaticData?.URLs?.foreignCurrencyRequestDeposit?.let {
				context?.openWebUrl(it)
			}
		}
	}

	/**
	 * Builds the help text from every message except code 705, each followed by a blank line.
	 * Example: codes 702, 705 and 710 give the 702 and 710 descriptions separated by an empty
	 * line.
	 */
	@SuppressLint("CheckResult")
	private fun setHelpButton(list: List<MessagesItem>) {
		val stringBuilder = StringBuilder()
		list.forEach {
			if (it.messageCode != 705) {
				stringBuilder.append(it.messageDescription).append("\n").append("\n")
			}
			it.messageDescription?.also { description ->
				when (it.messageCode) {
					705 -> mNext705 = description
					702 -> mNext702 = description
					707 -> mNext706 = description
				}
			}
		}

		mHelpButton?.apply {
			// throttleFirst drops further taps arriving within BUTTON_DURATION milliseconds of the
			// last accepted one.
			mCompositeDisposable.add(
				RxView.clicks(this).throttleFirst(
					Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS
				)
					.subscribe {
						val dialog = ExplanationDialog(requireContext(), lifecycle)
						dialog.setDialogTitle(StaticDataManager.getStaticText(1967))
						dialog.setDialogText(stringBuilder.toString())
						dialog.setCloseButton(StaticDataManager.getStaticText(8))
					}
			)
			visible()
		}
	}

	/**
	 * A new adapter is built on every call; its row callback opens the detail dialog.
	 */
	private fun setDepositTypesList(list: List<RevaluatedForeignCurrencyDepositProductSerialId>) {
		mDepositTypesAdapter =
			ForeignCurrencyDepositTypesAdapter(lifecycle) { fcyDepositTypes: RevaluatedForeignCurrencyDepositsRows ->
				openSpecificDepositView(fcyDepositTypes)
			}
		with(mDepositTypesList) {
			this?.layoutManager = LinearLayoutManager(this?.context)
			this?.adapter = mDepositTypesAdapter
		}

		mDepositTypesAdapter?.setItems(list)
		mDepositTypesList?.visible()
	}

	private fun goToZeroPosition() {
		// The list and the outer scroll view are both reset because the list sits inside the
		// nested scroll.
		mDepositTypesList?.scrollToPosition(0)
		mNestedScroll?.smoothScrollTo(0, 0)
	}

	private fun refreshWorld() {
		// Shimmer comes back before the reload so old content is hidden while waiting.
		startLoading()
		mViewModel.load()
	}

	override fun registerRefreshManager() {
		// getContentIfNotHandled makes each event act once; only
		// RefreshForeignCurrencyDepositWorld is forwarded with its refresh flag.
		WorldRefreshManagerLiveData.FOREIGNCURRENCYDEPOSITWORLDBUS.observe(this) { event ->
			event.getContentIfNotHandled()?.let { data ->
				if (data is Worlds.RefreshForeignCurrencyDepositWorld) {
					mViewModel.refreshWorld(data.refresh)
				}
			}
		}
	}

	/**
	 * Lifecycle observers are removed before the references are cleared, since nulling the fields
	 * would lose the handles needed to remove them.
	 */
	override fun cleanAllView() {
		lifecycle.apply {
			mDepositTypesAdapter?.let { removeObserver(it) }
			mRequestDepositButton?.let { removeObserver(it) }
		}
		mCompositeDisposable.clear()
		isFirstTime = true
		mNestedScroll = null
		mHelpButton = null
		mTitleError = null
		mTopTitle = null
		mAmount = null
		mBottomTitle = null
		mTopTitleShimmer = null
		mRequestDepositButtonLayout = null
		mRequestDepositButton = null
		mAmountTitleShimmer = null
		mBottomTitleShimmer = null
		mDepositTypesList = null
		mDepositTypesAdapter = null
		mBlueHeaderBackgroundShimmer = null
		mBlueHeaderTitleShimmer = null
		mBlueHeaderSubTitleShimmer = null
		mDepositListShimmer = null
	}

	override fun onResume() {
		super.onResume()
		if (isFirstTime) {
			mViewModel.load()
			isFirstTime = false
		}
		// The shared flag requests one scroll to the top and is cleared right after, so later
		// resumes keep the position.
		if (mAllFeaturesSharedVM.shouldScrollForeignCurrencyDepositWorld) {
			goToZeroPosition()
			mAllFeaturesSharedVM.shouldScrollForeignCurrencyDepositWorld = false
		}
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// mContext lives from attach to destroy.
		mContext = context
	}

	override fun onDestroy() {
		super.onDestroy()
		mContext = null
	}

	override fun getWorldTag() = 10
}
