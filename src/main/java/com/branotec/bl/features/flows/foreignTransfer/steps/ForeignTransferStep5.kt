/*
 * Shows a foreign-transfer summary screen that starts in a loading state and fills in once the
 * view model reports a result. While loading, shimmer placeholders cover the commission area and
 * the bottom button is disabled. When a summary arrives, the list, notice text and commission
 * section are filled and the button is enabled. populate runs on entry: it builds the navigation
 * breadcrumb from the slot values and clears the block flag on the shared populator data, which
 * handleError sets again when an error is shown inline. cleanStepOnBack puts the views back into
 * the loading state and flags the shared data so the back service is called.
 */
package com.branotec.bl.features.flows.foreignTransfer.steps

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.elverio.base.extensions.createGenericDialog
import com.branotec.bl.features.common.adapters.ForeignSummaryAdapter
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.FlowNavigationView
import com.branotec.bl.features.flows.common.view.ForeignCommissionView
import com.branotec.bl.features.flows.foreignTransfer.viewModel.ForeignTransferFlowState
import com.branotec.bl.features.flows.foreignTransfer.viewModel.ForeignTransferStep5VM
import com.branotec.bl.model.pullpullatur.ForeignTransferPopulate
import com.branotec.bl.model.response.foreignTransfers.ForeignTransferConfirmResponse
import com.branotec.bl.model.response.foreignTransfers.ForeignTransferMessage
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

open class ForeignTransferStep5 : BaseVMFlowFragment<ForeignTransferPopulate, ForeignTransferStep5VM>(ForeignTransferStep5VM::class.java) {
	private lateinit var mAdapter: ForeignSummaryAdapter
	private lateinit var mCancelBottomText: AppCompatTextView
	private lateinit var mCommissionNotificationMessage: AppCompatTextView
	private lateinit var mCommissionShimmer: ShimmerTextView
	protected lateinit var mAdditionalTextTop: AppCompatTextView
	protected lateinit var mAdditionalTextImageTop: AppCompatImageView
	/**
	 * Set to true in populate when an amount explanation is present; handleShimmering reads it to
	 * decide whether the top text and its image are shown.
	 */
	private var showAdditionalTextTop: Boolean = false
	private lateinit var mCommissionShimmerSmall: ShimmerTextView
	protected lateinit var mButtonsView: BottomBarView
	protected lateinit var mButtonConfig: BottomConfig

	private lateinit var mExpandableCommission: ForeignCommissionView
	/**
	 * Holds the most recent business-error dialog; each new error replaces the reference.
	 */
	private var mAlertDialog: AlertDialog? = null
	private lateinit var mFlowNavigationView: FlowNavigationView
	private lateinit var mHeaderTitle: UpperGreyHeader
	protected lateinit var mExpandableTextWithTitle: ExpandableLayoutWithTitle
	private lateinit var mRecyclerView: RecyclerView
	private lateinit var mSpacer: View
	private lateinit var mSpacerView: View
	private var dialogMessageText: String = ""

	/**
	 * Builds a non-cancelable dialog in which the close button and the close icon share one
	 * listener, so both lead to the same navigation. A null exception gives errorCode 0 and
	 * therefore calls onBack. For example, code 243 jumps to step 0, while code 300 goes back one
	 * step.
	 */
	private fun showBusinessError(e: BranotecException?) {

		val errorCode = e?.errorCode ?: 0
		mAlertDialog = createGenericDialog(this) {
			cancelable = false
			isCloseFragmentAfterError = false
			isCloseActivityAfterError = false
			setLottieResource(R.raw.bird_exclamation_mark)
			setIconSize()
			isBgTransparent = false
			setTitle(StaticDataManager.getStaticText(88))
			setMessage(e?.messageText)
			setNegativeBtnText(getString(R.string.general_close))
			// these error codes restart the flow from the first step
			val listener: () -> Unit = {
				if (errorCode == 216 || errorCode == 287 || errorCode == 243 || errorCode == 205)
					mClickButtons?.goToStep(0)
				else
					mClickButtons?.onBack()
			}
			negativeClickListener(listener)
			closeClickListener(listener)
		}.create()
		mAlertDialog?.show()
	}

	override fun getLayout() = R.layout.fragment_foreign_transfer_step5

	/**
	 * Every view must be bound before handleShimmering(true) runs, because it changes the
	 * shimmers, the button bar, the commission views and the expandable notice.
	 */
	override fun initView(view: View) {
		super.initView(view)
		mHeaderTitle = view.findViewById(R.id.foreign_transfer_step5_header)
		mFlowNavigationView = view.findViewById(R.id.foreign_transfer_step5_navigator)
		mSpacer = view.findViewById(R.id.foreign_transfer_step5_spacer)
		mButtonsView = view.findViewById(R.id.foreign_transfer_step5_buttons_view)
		mRecyclerView = view.findViewById(R.id.foreign_transfer_step5_List)
		mCommissionNotificationMessage =
			view.findViewById(R.id.foreign_transfer_step5_expandable_commissions_message)
		mExpandableCommission = view.findViewById(R.id.foreign_transfer_step5_expandable_commissions)
		mCommissionShimmer = view.findViewById(R.id.foreign_transfer_step5_commissions_shimmer)
		mCommissionShimmerSmall =
			view.findViewById(R.id.foreign_transfer_step5_commissions_shimmer_small)
		mExpandableTextWithTitle = view.findViewById(R.id.foreign_transfer_step5_attention)
		mCancelBottomText = view.findViewById(R.id.foreign_transfer_step5_commission_text)
		mSpacerView = view.findViewById(R.id.foreign_transfer_step5_commission_spacer)
		mAdditionalTextTop = view.findViewById(R.id.foreign_transfer_step5_additional_text_top)
		mAdditionalTextImageTop = view.findViewById(R.id.foreign_transfer_step5_additional_text_top_astrix)

		handleShimmering(true)
		initBtnLogic()
		initNavigation()
		initTextFields()
	}

	private fun initTextFields() {
		mHeaderTitle.setHeaderTitle(StaticDataManager.getStaticText(17))
	}

	/**
	 * The button is built in the DISABLED state; handleShimmering(false) enables it once a summary
	 * has been rendered. A left click asks the flow to proceed. Registering the bar as a lifecycle
	 * observer lets it follow the fragment's lifecycle.
	 */
	open fun initBtnLogic() {
		lifecycle.addObserver(mButtonsView)
		mButtonConfig = BottomConfig(BottomButtonConfig.Builder()
			.setText(StaticDataManager.getStaticText(1327))
			.setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
			.setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
			.setBottomAction(BottomButtonConfig.BottomAction.NEXT)
			.build())
		mButtonsView.setBottomConfig(mButtonConfig)
		mButtonsView.setMLeftClicked {
			mClickButtons?.onProceed()
		}
	}


	private fun initNavigation() {
		lifecycle.addObserver(mFlowNavigationView)
	}

	/**
	 * Only business errors, summaries and errors are handled; any other state is ignored.
	 */
	override fun observe() {
		mViewModel.mLiveData.observe(this) { it ->
			when (it) {
				is ForeignTransferFlowState.BusinessError -> {
					showBusinessError(it.error)
				}
				is ForeignTransferFlowState.SuccessSummary -> {
					init(it.data)
				}
				is ForeignTransferFlowState.Error -> {
					handleError(it.error)
				}
			    else -> {}
			}
		}
	}

	/**
	 * Maps each error code to the second argument of showErrorOnBusinessBlock: 0 or 1 for the
	 * listed codes, and -9999999 for any other code. For example, 2154 passes 1 and 318 passes 0.
	 * A null exception does nothing. After showing the error, the shared data is marked as
	 * blocked; populate clears that mark on the next entry.
	 */
	private fun handleError(e: BranotecException?) {
		e?.let {
			when (it.errorCode) {
				186, 201 -> {
					showErrorOnBusinessBlock(it.messageText, 0)
				}
				208, 215, 261 -> {
					showErrorOnBusinessBlock(it.messageText, 1)
				}
				309, 320 -> {
					showErrorOnBusinessBlock(it.messageText, 0)
				}
				2154 -> {
					showErrorOnBusinessBlock(it.messageText, 1)
				}
				205, 206, 314, 315 -> {
					showErrorOnBusinessBlock(it.messageText, 0)
				}
				317 -> {
					showErrorOnBusinessBlock(it.messageText, 1)
				}
				318 -> {
					showErrorOnBusinessBlock(it.messageText, 0)
				}
				else -> {
					showErrorOnBusinessBlock(it.messageText, -9999999)
				}
			}
			getPopulatorLiveData()?.value?.isCurrentBlock = true
		}
	}

	/**
	 * The shimmer is stopped before the commission choice is made. handleShimmering(false) makes
	 * the expandable commission visible, and emptyCommissions then hides it again, so swapping
	 * these steps would leave both views shown. A new adapter is created for each summary.
	 */
	open fun init(data: ForeignTransferConfirmResponse) {
		data.attentionMessage?.messageDescription?.let {
			mCancelBottomText.text = it
		}
		handleShimmering(false)
		mAdapter = ForeignSummaryAdapter(lifecycle)
		mRecyclerView.layoutManager = LinearLayoutManager(mRecyclerView.context)
		mRecyclerView.adapter = mAdapter
		mAdapter.setItems(mViewModel.populateList(data))
		setFyi(data.bonusMessage)
		// The total is compared as a string, so only "0.0" and "0" count as empty; "0.00" still
		// goes to prepareCommissionView.
		if (data.eventCommissionsTotalAmount == "0.0" || data.eventCommissionsTotalAmount == "0") {
			emptyCommissions(data)
		}
		else
			prepareCommissionView(data)

	}

	/**
	 * If the disclosure description is null, the message view keeps whatever text it already had.
	 */
	private fun emptyCommissions(response: ForeignTransferConfirmResponse?) {
		visible(mCommissionNotificationMessage)
		invisible(mExpandableCommission)
		response?.fullDisclosureMessage?.messageDescription?.let {
			mCommissionNotificationMessage.text = it
		}

	}

	/**
	 * A non-empty description is written with a trailing newline, so "Bonus" becomes "Bonus\n". A
	 * null or empty description hides the container. Each call adds a new TextView to the
	 * container, and cleanStepOnBack removes them all. The section is collapsed if it is currently
	 * expanded.
	 */
	open fun setFyi(message: ForeignTransferMessage?) {
		val textView =
			LayoutInflater.from(context).inflate(R.layout.foreign_item_text_layout, null)
				as TextView
		with(StringBuilder()) {
			message?.messageDescription?.takeIf { it.isNotEmpty() }?.let {
				append(it)
				append('\n')
			}
			when {
				isEmpty() -> {
					gone(mExpandableTextWithTitle)
				}
				else -> {
					textView.text = toString()
					mExpandableTextWithTitle.addView(textView)
					visible(mExpandableTextWithTitle)
					if (mExpandableTextWithTitle.getState() == ExpandableLayoutWithTitle.State.EXPANDED)
						mExpandableTextWithTitle.toggle()
				}
			}
		}
	}


	/**
	 * true shows the loading placeholders and disables the button; false hides the placeholders
	 * and shows the content and the button. Neither branch changes mCommissionNotificationMessage;
	 * init and the commission helpers decide that.
	 */
	private fun handleShimmering(shimmering: Boolean) {
		if (shimmering) {
			mCommissionShimmer.startShimmering()
			mCommissionShimmerSmall.startShimmering()
			mCommissionShimmer.visibility = View.VISIBLE
			mCommissionShimmerSmall.visibility = View.VISIBLE
			mButtonsView.disableLeftButton()
			mExpandableCommission.visibility = View.INVISIBLE
			mCancelBottomText.visibility = View.INVISIBLE
			invisible(mExpandableTextWithTitle)
			// While loading, the top explanation stays visible only if populate has already
			// supplied one.
			if (showAdditionalTextTop.not()) {
				gone(mAdditionalTextImageTop)
				gone(mAdditionalTextTop)
			}
		} else {
			mButtonsView.enableLeftButton()
			mCommissionShimmer.stopShimmering()
			mCommissionShimmerSmall.stopShimmering()
			mCommissionShimmerSmall.visibility = View.GONE
			mCommissionShimmer.visibility = View.GONE
			mExpandableCommission.visibility = View.VISIBLE
			mCancelBottomText.visibility = View.VISIBLE
			mRecyclerView.visibility = View.VISIBLE
			if (showAdditionalTextTop) {
				visible(mAdditionalTextImageTop)
				visible(mAdditionalTextTop)
			} else {
				gone(mAdditionalTextImageTop)
				gone(mAdditionalTextTop)
			}
			visible(mExpandableTextWithTitle)
		}
	}

	/**
	 * Null slots are skipped. For example, if only slot1 and slot3 are set, the list has two items
	 * and the selective index is 1, the last item. Without a back response, the last breadcrumb
	 * item gets the selective index; otherwise the default overload is called. A breadcrumb click
	 * jumps to the step at the clicked index.
	 */
	override fun populate(populate: ForeignTransferPopulate?) {

		getPopulatorLiveData()?.value?.isCurrentBlock = false

		handleShimmering(true)
		populate?.let { foreignTransferPopulate ->
			val list = arrayListOf<String>()
			foreignTransferPopulate.slot1?.let { slot ->
				list.add(slot)
			}
			foreignTransferPopulate.slot2?.let { slot ->
				list.add(slot)
			}
			foreignTransferPopulate.slot3?.let { slot ->
				list.add(slot)
			}

			mFlowNavigationView.mClicks = {
				mClickButtons?.goToStep(it)
			}

			if (foreignTransferPopulate.foreignTransferBackResponse == null) {
				mFlowNavigationView.setItemsWithSelectiveIndexAnimation(list, list.size - 1)
			} else {
				mFlowNavigationView.setItemsWithSelectiveIndexAnimation(list)
			}

			foreignTransferPopulate.amountExplanation?.let { explanation ->
				if (explanation.isNotEmpty()) {
					// Only the first entry of the explanation list is shown.
					mAdditionalTextTop.text = explanation[0]
					showAdditionalTextTop = true
				}
			}
		}
	}

	/**
	 * Resets the screen to its loading look and removes the notice text views, so the next summary
	 * does not add to the old ones. callForBackService is set on the shared populator data.
	 */
	override fun cleanStepOnBack(populate: ForeignTransferPopulate?) {
		mButtonsView.disableLeftButton()
		mExpandableTextWithTitle.removeAllViews()
		gone(mExpandableCommission)
		gone(mRecyclerView)
		handleShimmering(true)
		getPopulatorLiveData()?.value?.callForBackService = true
	}

	/**
	 * Only the first commission is passed to the view. If the list is null or empty, the
	 * commission view is made visible but not filled.
	 */
	private fun prepareCommissionView(response: ForeignTransferConfirmResponse) {
		gone(mCommissionNotificationMessage)
		visible(mExpandableCommission)
		response.commissions?.firstOrNull()?.apply {
			mExpandableCommission.setFCommissionsData(
					this,
					StaticDataManager.getStaticText(2508),
					response.foreignCurrencyCommissionsTotalAmountFieldShortMessageText
			)
		}
	}

	/**
	 * Adds nothing to the shared populator data.
	 */
	override fun collectData(populate: ForeignTransferPopulate) {}

	/**
	 * Never blocks moving forward; the button's enabled state alone controls proceeding.
	 */
	override fun conditionSatisfied(): Boolean {
		return true
	}
}
