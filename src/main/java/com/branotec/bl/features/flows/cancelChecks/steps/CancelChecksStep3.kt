/*
 * Drives the third screen of the check-cancellation flow, which shows a summary list, a flow
 * navigation bar, a commission view, attention messages and a proceed button. populate reads the
 * shared flow data, stores the flow number and shows placeholder sections and shimmering
 * navigation labels. The view model's live data then delivers either a success response or a
 * business block. On success, onSuccess fills the real sections, keeps the PDF url for collectData
 * and enables proceed. On a business block, flags are set on the shared data and an error is
 * shown. cleanStepOnBack hides and collapses the response-driven views and disables proceed, so
 * the next success can show them again.
 */
package com.branotec.bl.features.flows.cancelChecks.steps

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.cancelChecks.viewModel.CancelChecksState
import com.branotec.bl.features.flows.cancelChecks.viewModel.CancelChecksStep3VM
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.FlowNavigationView
import com.branotec.bl.features.flows.common.view.NewCommissionView
import com.branotec.bl.model.pullpullatur.CancelChecksPopulate
import com.branotec.bl.model.response.cancelChecks.CancelChecksStep3Response
import com.branotec.bl.model.response.cancelChecks.MessagesItem
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.getPdfCid
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.model.BulletData
import com.branotec.utils.model.SectionData
import com.branotec.utils.model.TableItem
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.tableView.SectionsList
import com.branotec.utils.widgets.tableView.TableView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

/**
 * Flow step fragment bound to the shared CancelChecksPopulate data and to CancelChecksStep3VM,
 * whose states are handled in observe.
 */
class CancelChecksStep3 : BaseVMFlowFragment<CancelChecksPopulate, CancelChecksStep3VM>(CancelChecksStep3VM::class.java) {
	
	private lateinit var mFlowNavigation: FlowNavigationView
	private lateinit var mHeader: UpperGreyHeader
	private lateinit var mList: SectionsList
	private lateinit var mCommission: NewCommissionView
	private lateinit var mAttention: ExpandableLayoutWithTitle
	private lateinit var mBottomText: AppCompatTextView
	private lateinit var mButton: BottomBarView
	private lateinit var mScroll: NestedScrollView
	/**
	 * Flow variant read in populate, defaulting to 1. It selects the navigation labels, the
	 * placeholder bullets and the commission title. Values other than 1, 2 and 3 fall into the
	 * else branches or match no branch.
	 */
	private var mFlowNumber = 1
	/**
	 * Stays empty until onSuccess stores the response url, so collectData before a success
	 * converts an empty string.
	 */
	private var mPdfUrl = ""
	
	
	override fun initView(view: View) {
		super.initView(view)
		mFlowNavigation = view.findViewById(R.id.cancel_checks_step3_flow_navigation_view)
		mHeader = view.findViewById(R.id.cancel_checks_step3_header)
		mList = view.findViewById(R.id.cancel_checks_step3_section_list)
		mCommission = view.findViewById(R.id.cancel_checks_step3_commission)
		mAttention = view.findViewById(R.id.cancel_checks_step3_attention)
		mBottomText = view.findViewById(R.id.cancel_checks_step3_bottom_text)
		mButton = view.findViewById(R.id.cancel_checks_step3_button)
		mScroll = view.findViewById(R.id.cancel_checks_step3_nested_scroll_view)
		// Registers the navigation view as an observer so it receives this fragment's lifecycle
		// events.
		lifecycle.addObserver(mFlowNavigation)
		initText()
		initContinueBottomConfig()
	}
	
	/**
	 * The button is styled as enabled, but its left click is disabled here and re-enabled only in
	 * onSuccess, so proceed cannot fire before the response arrives.
	 */
	private fun initContinueBottomConfig() {
		val bottomButtonConfig = BottomButtonConfig.Builder()
				.setText(StaticDataManager.getStaticText(3))
				.setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
				.setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
				.setStyle(R.style.FlowProceedButton)
				.build()

		val bottomConfig = BottomConfig(bottomButtonConfig)

		mButton.setBottomConfig(bottomConfig)
		mButton.disableLeftButtonClick()
		mButton.setMLeftClicked {
			mClickButtons?.onProceed()
		}
	}
	
	/**
	 * Builds two labels. Index 0 is the step-three title chosen by flow number. Index 1 is the
	 * step-two label with checkSerial substituted for flows 1 and 2, and stays empty otherwise.
	 * For example, flow 2 with serial "123" yields the text for 5417 and the 5433 text with "123"
	 * inserted. The parameter shadows the field, so callers pass the flow number explicitly.
	 */
	private fun initFlowNavigation(mFlowNumber: Int, checkSerial: String, addShimmering: Boolean = false) {
		var flowNavStep3 = ""
		var flowNavStep2 = ""
		flowNavStep3 = when (mFlowNumber) {
			1 -> StaticDataManager.getStaticText(5416)
			2 -> StaticDataManager.getStaticText(5417)
			else -> StaticDataManager.getStaticText(5411)
		}
		if (mFlowNumber == 1 || mFlowNumber == 2) {
			flowNavStep2 = StaticDataManager.getStaticText(5433)
			flowNavStep2 =  flowNavStep2.findAndReplace(checkSerial)
		}
		val list: MutableList<String> = ArrayList()
		list.add(flowNavStep3)
		list.add(flowNavStep2)
		// The false path, used from populate, starts shimmering with the list. The true path, used
		// from onSuccess for flow 3, stops shimmering with a different text carrying the
		// cancellation counter.
		if (addShimmering) {
			mFlowNavigation.stopShimmering(StaticDataManager.getStaticText(5434).findAndReplace(checkSerial))
		} else {
			mFlowNavigation.setItemsWithShimmering(list)
		}
		// Tapping position 0 or 1 jumps back to that step, and any other position is ignored.
		mFlowNavigation.mClicks = { position ->
			when (position) {
				0 -> mClickButtons?.goToStep(0)
				1 -> mClickButtons?.goToStep(1)
			}
		}
	}

	override fun collectData(populate: CancelChecksPopulate) {
		// Hands the shared data the id that getPdfCid derives from the stored url.
		populate?.pdfUrl = getPdfCid(mPdfUrl)
	}
	
	/**
	 * The step always reports itself as complete; proceeding is gated by the button being enabled
	 * instead.
	 */
	override fun conditionSatisfied(): Boolean {
		return true
	}
	
	override fun observe() {
		// Only the success and business-block states are acted on, and every other state is
		// ignored.
		mViewModel.mLiveData.observe(this) {
			when(it) {
				is CancelChecksState.OnSuccessDeleteCheckStep3 -> onSuccess(it.data)
				is CancelChecksState.BusinessBlock -> showBusinessError(it.data)
			    else -> {}
			}
		}
	}
	
	private fun onSuccess(data: CancelChecksStep3Response) {
		// A missing metadata chain stores an empty url rather than null.
		mPdfUrl = data.metadata?.attributes?.pdfRestUrlMetadata?.url ?: ""
		setSectionTexts(data)
		// The commission title text defaults to 5441 and switches to 5440 only for flow 3.
		var from = 5441
		if (mFlowNumber == 3) from = 5440
		// The commission view is shown only when disclosure data is present; otherwise it keeps
		// its current visibility.
		data.fullDisclosureData?.let {
			mCommission.visible()
			mCommission.setCommissionsData(it, StaticDataManager.getStaticText(from))
		}
		initAttention(data.messages)
		// Only flow 3 updates the navigation here, passing the response counter or "1" when the
		// counter is null.
		if (mFlowNumber == 3) {
			initFlowNavigation(mFlowNumber, data.cancellationChequeCounter ?: "1", true)
		}
		mBottomText.visible()
		mButton.enableLeftButtonClick()
		// Scrolls to the top last, after the new views are shown, so the filled screen opens at
		// its start.
		mScroll.scrollTo(0, 0)
	}

	private fun initAttention(messages: List<MessagesItem?>?) {
		// Each call builds a new table, and clearContent below removes the previous one so
		// repeated successes do not stack tables.
		val tableView = TableView(requireContext())
		val table = ArrayList<TableItem>()
		// Null messages are skipped, and a null description becomes an empty row. A null or empty
		// list still shows the section with an empty table.
		messages?.filterNotNull()?.forEach {
			table.add(TableItem(it.messageDescription.orEmpty()))
		}
		tableView.setTableItem(table)
		tableView.setTextSize(15f)
		mAttention.clearContent()
		mAttention.addView(tableView)
		mAttention.visible()
	}
	
	override fun getLayout(): Int {
		return R.layout.fragment_cancel_checks_step3
	}
	
	override fun populate(populate: CancelChecksPopulate?) {
		mFlowNumber = populate?.flowNumber ?: 1
		val checkSerial = if (mFlowNumber != 3) (populate?.step2Data?.chequeSerialNumber ?: "") else ""
		initFlowNavigation(populate?.flowNumber ?: 1, checkSerial)
		// When returning to this step, placeholder sections are skipped and the list already shown
		// is kept.
		if (populate?.isBackToStep3 != true) {
			setSectionTextsShimmering(populate?.flowNumber ?: 1)
		}
		// Marks the shared data as able to return to step two; showBusinessError sets it back to
		// false.
		populate?.isBackToStep2 = true
	}
	
	/**
	 * Placeholder layout shown before the response arrives. Flow 1 gets four empty bullets, flow 2
	 * gets one and flow 3 gets three, all under one title. Any other flow number gets only the
	 * comment section.
	 */
	private fun setSectionTextsShimmering(flowNumber: Int) {
		val list = ArrayList<SectionData>()
		val bullets = ArrayList<BulletData>()
		val bullets2 = ArrayList<BulletData>()
		when(flowNumber) {
			1 -> {
				bullets.add(BulletData(StaticDataManager.getStaticText(5420), ""))
				bullets.add(BulletData(StaticDataManager.getStaticText(5423), ""))
				bullets.add(BulletData(StaticDataManager.getStaticText(5424), ""))
				bullets.add(BulletData(StaticDataManager.getStaticText(5427), ""))
				list.add(SectionData(StaticDataManager.getStaticText(5419), bullets))
			}
			2 -> {
				bullets.add(BulletData(StaticDataManager.getStaticText(5420), ""))
				list.add(SectionData(StaticDataManager.getStaticText(5419), bullets))
			}
			3 -> {
				bullets.add(BulletData(StaticDataManager.getStaticText(5437), ""))
				bullets.add(BulletData(StaticDataManager.getStaticText(5431), ""))
				bullets.add(BulletData(StaticDataManager.getStaticText(5432), ""))
				list.add(SectionData(StaticDataManager.getStaticText(5419), bullets))
			}
		}
		
		// The comment section is always present here as one empty bullet with a null value, unlike
		// setSectionTexts, which adds it only for a non-empty comment.
		bullets2.add(BulletData("", null))
		list.add(SectionData(StaticDataManager.getStaticText(5435), bullets2))
		// Passes true, whereas setSectionTexts passes false when real values are set.
		mList.setData(list, true)
	}

	private fun initText() {
		mHeader.setHeaderTitle(StaticDataManager.getStaticText(17))
		mBottomText.text = StaticDataManager.getStaticText(5447)
	}
	
	/**
	 * A bullet is added only when its attribute's disabled field is exactly the string "true". A
	 * missing metadata or attributes object leaves the first section with no bullets.
	 */
	private fun setSectionTexts(data: CancelChecksStep3Response?) {
		val list = ArrayList<SectionData>()
		val bullets = ArrayList<BulletData>()
		val bullets2 = ArrayList<BulletData>()
		val metadata = data?.metadata
		if (metadata != null) {
			val attributees = metadata.attributes
			if (attributees != null) {
				if (attributees.cancellationChequeCounter?.disabled == "true") {
					bullets.add(BulletData(StaticDataManager.getStaticText(5437), data?.cancellationChequeCounter ?: ""))
				}
				// chequeTraitCode "3" picks a different label for the first serial and, below, a
				// different section title.
				if (attributees.firstChequeSerialNumber?.disabled == "true" && data?.chequeTraitCode != "3") {
					bullets.add(BulletData(StaticDataManager.getStaticText(5420), data?.firstChequeSerialNumber ?: ""))
				} else if (attributees.firstChequeSerialNumber?.disabled == "true" && data?.chequeTraitCode == "3") {
					bullets.add(BulletData(StaticDataManager.getStaticText(5431), data?.firstChequeSerialNumber ?: ""))
				}
				if (attributees.chequeAmount?.disabled == "true") {
					bullets.add(BulletData(StaticDataManager.getStaticText(5423), data?.chequeAmount?.formatCurrency() ?: ""))
				}
				if (attributees.paymentDate?.disabled == "true") {
					// Converts the payment date from yyyyMMdd to dd.MM.yy. A null date becomes an
					// empty value.
					bullets.add(BulletData(StaticDataManager.getStaticText(5424), data?.paymentDate?.dateFormat("yyyyMMdd", "dd.MM.yy") ?: ""))
				}
				if (attributees.beneficiaryName?.disabled == "true") {
					// The beneficiary bullet also needs a non-empty name, so an enabled but blank
					// name adds nothing.
					if(!data?.beneficiaryName.isNullOrEmpty()){
						bullets.add(BulletData(StaticDataManager.getStaticText(5427), data?.beneficiaryName ?: ""))
					}
				}
				if(attributees.lastChequeSerialNumber?.disabled == "true"){
					bullets.add(BulletData(StaticDataManager.getStaticText(5432), data?.lastChequeSerialNumber ?: ""))
				}
			}
		}

		if (data?.chequeTraitCode != "3") {
			list.add(SectionData(StaticDataManager.getStaticText(5419), bullets))
		} else {
			list.add(SectionData(StaticDataManager.getStaticText(5436), bullets))
		}

		if (!data?.partyComment.isNullOrEmpty()) {
			bullets2.add(BulletData(data?.partyComment ?: "", null))
			list.add(SectionData(StaticDataManager.getStaticText(5435), bullets2))
		}
		mList.setData(list, false)
	}

	override fun cleanStepOnBack(populate: CancelChecksPopulate?) {
		super.cleanStepOnBack(populate)
		mCommission.gone()
		mAttention.gone()
		// Collapses the attention section if it is expanded, so it starts collapsed when onSuccess
		// shows it again.
		if (mAttention.getState() == ExpandableLayoutWithTitle.State.EXPANDED) {
			mAttention.toggle()
		}
		mBottomText.gone()
		mButton.disableLeftButtonClick()
		if (mCommission.getIsExpanded()) {
			mCommission.toggleExpand()
		}
	}
	
	private fun showBusinessError(it: BranotecException) {
		// Codes 8, 9 and 14 take the same path. Code 20 also sets the focus-last-check flag. Any
		// other code changes nothing and shows no error.
		when(it.errorCode) {
			8 -> {
				getPopulatorLiveData()?.value?.isBackToStep2 = false
				getPopulatorLiveData()?.value?.bussinesBlockFromStep2 = true
				showErrorOnBusinessBlock(it.messageText, 1)
			}
			9 -> {
				getPopulatorLiveData()?.value?.isBackToStep2 = false
				getPopulatorLiveData()?.value?.bussinesBlockFromStep2 = true
				showErrorOnBusinessBlock(it.messageText, 1)
			}
			14 -> {
				getPopulatorLiveData()?.value?.isBackToStep2 = false
				getPopulatorLiveData()?.value?.bussinesBlockFromStep2 = true
				showErrorOnBusinessBlock(it.messageText, 1)
			}
			20 -> {
				getPopulatorLiveData()?.value?.isBackToStep2 = false
				getPopulatorLiveData()?.value?.bussinesBlockFromStep2 = true
				getPopulatorLiveData()?.value?.bussinesBlockFromStep2FocusLastCheck = true
				showErrorOnBusinessBlock(it.messageText, 1)
			}
		}
	}
}
