/*
 * Shows the first step of a permission-update flow: three selectable permission rows, a
 * legal-terms document link and a list of notice messages, all filled from the view model's
 * response. Shimmer placeholders show until observe receives a step-1 success state; initData then
 * reveals the content, hides rows the response does not cover, marks the current permission and
 * enables the next button. Taps on a row's cover view record its index in mPermissionSelected, and
 * collectData later turns that index into the chosen serviceAuthorizationCode on the flow's
 * populate object. With a document, initPdf wires the link to open it before calling initData;
 * without one, the link shows an error dialog.
 */
package com.branotec.bl.features.flows.updatePermission.steps

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.extensions.GenericDialogLoggedInListener
import com.branotec.bl.extensions.GenericDialogCloseFragmentOnCloseClick
import com.branotec.bl.extensions.GenericDialogCloseFragmentOnPositiveClick
import com.branotec.bl.extensions.GenericDialogCloseFragmentOnNegativeClick
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.updatePermission.UpdatePermissionState
import com.branotec.bl.features.flows.updatePermission.marketing.JOIN_ACTION_INFO_CLICK_PAIR
import com.branotec.bl.features.flows.updatePermission.viewModel.UpdatePermissionStep1VM
import com.branotec.bl.model.pullpullatur.UpdatePermissionPopulate
import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.bl.model.response.updatePermission.UpdatePermissionResponse
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.dialog.GenericDialog
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.setTextStyledSpan
import com.branotec.utils.extenssion.StyleType
import com.branotec.utils.extenssion.todayAsFilename
import com.branotec.utils.model.PdfObject
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.shimmer.ShimmerLayout
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

class UpdatePermissionStep1 : BaseVMFlowFragment<UpdatePermissionPopulate, UpdatePermissionStep1VM>(UpdatePermissionStep1VM::class.java) {

	/**
	 * Holds the response's current code once initData sees a non-null one; it stays 0 otherwise.
	 */
	private var permissionCode = 0
	private lateinit var mPdfReadText: AppCompatTextView
	private lateinit var mButtonsView: BottomBarView
	lateinit var mHeader: AppCompatTextView
	private lateinit var mPdfButton: AppCompatTextView
	lateinit var mInfoOntlyPrimaryText: AppCompatTextView
	lateinit var mInfoAndActionPrimaryText: AppCompatTextView
	lateinit var mAllPrimaryText: AppCompatTextView
	lateinit var mInfoOntlyRadioButton: AppCompatRadioButton
	lateinit var mInfoAndActionRadioButton: AppCompatRadioButton
	lateinit var mAllRadioButton: AppCompatRadioButton
	lateinit var mInfoOntlyCover: View
	lateinit var mInfoAndActionCover: View
	lateinit var mAllSCover: View
	lateinit var mInfoOntlyIsCurrent: AppCompatTextView
	lateinit var mInfoAndActionIsCurrent: AppCompatTextView
	lateinit var mAllIsCurrent: AppCompatTextView
	lateinit var mInfoOntlySecondeText: AppCompatTextView
	lateinit var mInfoAndActionSecondeText: AppCompatTextView
	lateinit var mAllSecondeText: AppCompatTextView
	lateinit var mLine1: View
	lateinit var mLine2: View
	lateinit var mLine3: View

	/**
	 * Loading placeholders that stopShimmering hides and replaces with the real views.
	 */
	lateinit var mInfoOntlyShimmer: ShimmerLayout
	lateinit var mInfoAndActionShimmer: ShimmerLayout
	lateinit var mAllSShimmer: ShimmerLayout
	lateinit var mAttention: ExpandableLayoutWithTitle
	lateinit var mAttentionShimmer: ShimmerTextView
	lateinit var mPdfReadShimmer: ShimmerLayout
	lateinit var mPdfShimmer: ShimmerTextView
	private lateinit var mButtonConfig: BottomConfig

	/**
	 * Kept so collectData can map the selected row index back to a code from the response.
	 */
	private var mUpdatePermissionResponse: UpdatePermissionResponse? = null
	/**
	 * Index of the chosen row: -1 means nothing chosen, and 0, 1 and 2 are both the row and the
	 * position in serviceAuthorizationCode.values.
	 */
	private var mPermissionSelected = -1

	/**
	 * The listeners added depend on GenericDialog's own flags, so which buttons close this
	 * fragment is decided by the dialog, not here.
	 */
	private fun showNoPdfDialog() {
		GenericDialog(context!!, GenericDialogLoggedInListener()).apply {
			this.setTitle("תקלת Pdf")
			this.setMessage("מצטערים, יש לנו כרגע תקלה ולא ניתן לצפות בתנאים המשפטיים")
			this.setPositiveBtnText(getString(R.string.general_close))
			if (this.isCloseFragmentAfterError)
				closeClickListener(GenericDialogCloseFragmentOnCloseClick(this, this@UpdatePermissionStep1))
			if (this.isPositiveDefaultCallback)
				positiveClickListener(GenericDialogCloseFragmentOnPositiveClick(this, this@UpdatePermissionStep1))
			if (this.isNegativeDefaultCallback)
				negativeClickListener(GenericDialogCloseFragmentOnNegativeClick(this, this@UpdatePermissionStep1))

		}.create()?.show()
	}

	/**
	 * Step-2 finish states also reach this observer and are ignored, so only error and step-1
	 * success states change this screen.
	 */
	override fun observe() {
		mViewModel.mLiveData.observe(this) {
			when (it) {
				is UpdatePermissionState.Error -> showError(it.error)
				is UpdatePermissionState.step1SuccessWithPdf ->
					initPdf(it.updatePermissionResponse, it.t)
				is UpdatePermissionState.step1SuccessWithoutPdf ->
					initData(it.updatePermissionResponse, false)
				// The finish state belongs to step 2.
				is UpdatePermissionState.step2FinishUpdatePermission -> {}
			}
		}
	}

	override fun populate(populate: UpdatePermissionPopulate?) {}

	/**
	 * Always true, so this step adds no check of its own; proceeding is gated by the bottom
	 * button, which stays disabled until initData runs.
	 */
	override fun conditionSatisfied() = true

	/**
	 * Writes a value only when a row is chosen and the response has values. For example, with row
	 * 1 chosen and values [A, B], permissionType becomes B's serviceAuthorizationCode, or -1 if
	 * that is null. With no choice, permissionType keeps whatever it had.
	 */
	override fun collectData(populate: UpdatePermissionPopulate) {
		populate?.let {
			if (mPermissionSelected > -1 && !mUpdatePermissionResponse?.serviceAuthorizationCode?.values.isNullOrEmpty()) {
				it.permissionType = mUpdatePermissionResponse?.serviceAuthorizationCode?.values?.get(mPermissionSelected)?.
				serviceAuthorizationCode ?: -1
			}
		}
	}

	override fun getLayout(): Int {
		return R.layout.fragment_update_permission_step1
	}

	/**
	 * Every lateinit view is bound here, so no other method in this class may run before initView.
	 */
	override fun initView(view: View) {
		super.initView(view)
		mInfoOntlyPrimaryText = view.findViewById(R.id.text_permission_info_only)
		mInfoAndActionPrimaryText = view.findViewById(R.id.text_permission_info_and_actions)
		mAllPrimaryText = view.findViewById(R.id.text_permission_all)
		mInfoOntlyRadioButton = view.findViewById(R.id.radioButton_info_only)
		mInfoAndActionRadioButton = view.findViewById(R.id.radioButton_info_and_actions)
		mAllRadioButton = view.findViewById(R.id.radioButton_all)
		mInfoOntlyCover = view.findViewById(R.id.cover_info_only)
		mInfoAndActionCover = view.findViewById(R.id.cover_info_and_actions)
		mAllSCover = view.findViewById(R.id.cover_all)
		mInfoOntlyIsCurrent = view.findViewById(R.id.current_permission_info_only)
		mInfoAndActionIsCurrent = view.findViewById(R.id.current_permission_info_and_action)
		mAllIsCurrent = view.findViewById(R.id.current_permission_all)
		mInfoOntlySecondeText =
			view.findViewById(R.id.description_text_permission_info_only)
		mInfoAndActionSecondeText =
			view.findViewById(R.id.description_text_permission_info_and_actions)
		mAllSecondeText = view.findViewById(R.id.description_text_permission_all)
		mLine1 = view.findViewById(R.id.line1)
		mLine2 = view.findViewById(R.id.line2)
		mLine3 = view.findViewById(R.id.line3)
		mInfoOntlyShimmer = view.findViewById(R.id.shimmer_info_only)
		mInfoAndActionShimmer = view.findViewById(R.id.shimmer_info_and_actions)
		mAllSShimmer = view.findViewById(R.id.shimmer_all)
		mAttention = view.findViewById(R.id.updatepermissionStep1Attention)
		mAttentionShimmer = view.findViewById(R.id.attention_shimmer)
		mHeader = view.findViewById(R.id.update_permission_step1_header_bg_text)
		mButtonsView = view.findViewById(R.id.updatePermissionButtonsView)
		mPdfButton = view.findViewById(R.id.go_to_pdf)
		mPdfShimmer = view.findViewById(R.id.pdf_shimmer)
		mPdfReadText = view.findViewById(R.id.read_pdf_text)
		mPdfReadShimmer = view.findViewById(R.id.shimmer_pdftext)
		initCover()
		initBtnLogic()
	}

	/**
	 * The button starts DISABLED and only initData enables it, so the user cannot proceed before
	 * the response arrives.
	 */
	private fun initBtnLogic() {
		// Registering the bar as a lifecycle observer lets it follow this fragment's lifecycle.
		lifecycle.addObserver(mButtonsView)

		mButtonConfig = BottomConfig(
			BottomButtonConfig.Builder()
				.setText(StaticDataManager.getStaticText(2408))
				.setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
				.setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
				.setBottomAction(BottomButtonConfig.BottomAction.NEXT)
				.build()
		)

		mButtonsView.setBottomConfig(mButtonConfig)
		// The left button hands control to the flow host through mClickButtons, which may be null,
		// in which case the tap does nothing.
		mButtonsView.setMLeftClicked { mClickButtons?.onProceed() }


		initCover()

	}

	/**
	 * Each cover click checks its own radio button, unchecks the other two and stores the row
	 * index, so exactly one row is selected after any tap.
	 */
	private fun initCover() {
		mInfoOntlyCover.setOnClickListener {
			mInfoOntlyRadioButton.isChecked = true
			mInfoAndActionRadioButton.isChecked = false
			mAllRadioButton.isChecked = false
			mPermissionSelected = 0
		}
		mInfoAndActionCover.setOnClickListener {
			mInfoOntlyRadioButton.isChecked = false
			mInfoAndActionRadioButton.isChecked = true
			mAllRadioButton.isChecked = false
			mPermissionSelected = 1
		}
		mAllSCover.setOnClickListener {
			mInfoOntlyRadioButton.isChecked = false
			mInfoAndActionRadioButton.isChecked = false
			mAllRadioButton.isChecked = true
			mPermissionSelected = 2
		}
	}

	/**
	 * The click subscription goes into the base composite disposable so it is released with the
	 * fragment; initData is then called with isFromPdf true so the no-document dialog is not
	 * attached.
	 */
	private fun initPdf(updatePermissionResponse: UpdatePermissionResponse, pdfResponse: GeneralPdfResponse) {
		RxView.clicks(mPdfButton).subscribe {
			// The file name comes from a static text with findAndReplace given a date-based name
			// from todayAsFilename.
			val pdfFileName = StaticDataManager.getStaticText(2416)
				.findAndReplace("".todayAsFilename())
			// The show request is sent before the document data is handed over with
			// onActivityShowPdfDone, so the activity receives the two calls in that order.
			activityCallbacks?.onActivityShowPdfRequest(
				PdfObject(
					StaticDataManager.getStaticText(2400),
					null,
					false,
					false,
					pdfFileName,
					null,
					2,
					2
				)
			)
			activityCallbacks?.onActivityShowPdfDone(pdfResponse.data)
		}.apply(mBaseCompositeDisposable::add)
		initData(updatePermissionResponse, true)
	}

	/**
	 * stopShimmering must run first: it makes every row's text and radio visible, and the
	 * show-only calls below hide rows afterwards. Calling it later would reveal rows the response
	 * does not cover.
	 */
	private fun initData(updatePermissionResponse: UpdatePermissionResponse, isFromPdf: Boolean) {
		stopShimmering()
		if (!isFromPdf) {
			mPdfButton.setOnClickListener {
				showNoPdfDialog()
			}
		}
		mButtonsView.enableLeftButtonWithAnimation()
		mUpdatePermissionResponse = updatePermissionResponse
		// The code is copied only when present; a null code leaves the previous permissionCode.
		if (updatePermissionResponse.serviceAuthorizationCode?.code != null) {
			permissionCode = updatePermissionResponse.serviceAuthorizationCode!!.code!!
		}
		mPdfReadText.setTextStyledSpan(
			StaticDataManager.getStaticText(2405),
			StyleType.BOLD
		)
		mHeader.text =
			StaticDataManager.getStaticText(2401)
		// The number of values decides how many rows show. Size 1 fills row 0 and hides rows 1 and
		// 2; size 2 fills rows 0 and 1 and hides row 2; size 3 fills all three. For any other size
		// no row text is set here and all rows stay as stopShimmering left them.
		when (updatePermissionResponse.serviceAuthorizationCode?.values?.size) {
			1 -> {
				updatePermissionResponse.serviceAuthorizationCode?.values.let { values ->
					mInfoOntlyPrimaryText.text = values?.get(0)?.serviceAuthorizationDesc
				}
				mInfoOntlySecondeText.text = StaticDataManager.getStaticText(
					2402
				)
				showOnlyPrimaryPermission()
			}
			2 -> {
				updatePermissionResponse.serviceAuthorizationCode?.values.let { values ->
					mInfoOntlyPrimaryText.text = values?.get(0)?.serviceAuthorizationDesc
				}
				mInfoOntlySecondeText.text = StaticDataManager.getStaticText(
					2402
				)
				updatePermissionResponse.serviceAuthorizationCode?.values.let { values ->
					mInfoAndActionPrimaryText.text = values?.get(1)?.serviceAuthorizationDesc
				}
				mInfoAndActionSecondeText.text = StaticDataManager.getStaticText(
					2403
				)
				showPrimaryAndSecondPermission()
			}
			3 -> {
				updatePermissionResponse.serviceAuthorizationCode?.values.let { values ->
					mInfoOntlyPrimaryText.text = values?.get(0)?.serviceAuthorizationDesc
				}
				mInfoOntlySecondeText.text = StaticDataManager.getStaticText(
					2402
				)
				updatePermissionResponse.serviceAuthorizationCode?.values.let { values ->
					mInfoAndActionPrimaryText.text = values?.get(1)?.serviceAuthorizationDesc
				}
				mInfoAndActionSecondeText.text = StaticDataManager.getStaticText(
					2403
				)
				updatePermissionResponse.serviceAuthorizationCode?.values.let { values ->
					mAllPrimaryText.text = values?.get(2)?.serviceAuthorizationDesc
				}
				mAllSecondeText.text =
					StaticDataManager.getStaticText(2404)
			}
		}


		// Mark and preselect the option matching the current permission code
		if (updatePermissionResponse.serviceAuthorizationCode?.values != null) {
			// Compares the current code with each value's code in order, and the first match marks
			// that row as current and preselects it. For example, code 7 with values coded [5, 7,
			// 9] shows the current label on row 1 and sets mPermissionSelected to 1. If no row
			// matches, nothing is preselected.
			when (updatePermissionResponse.serviceAuthorizationCode?.code) {
				updatePermissionResponse.serviceAuthorizationCode?.values?.get(0)?.serviceAuthorizationCode -> {
					mInfoOntlyIsCurrent.visibility = View.VISIBLE
					mInfoAndActionIsCurrent.visibility = View.GONE
					mAllIsCurrent.visibility = View.GONE
					mInfoOntlyRadioButton.isChecked = true
					mInfoAndActionRadioButton.isChecked = false
					mAllRadioButton.isChecked = false
					mPermissionSelected = 0
				}
				updatePermissionResponse.serviceAuthorizationCode?.values?.getOrNull(1)?.serviceAuthorizationCode -> {
					mInfoOntlyIsCurrent.visibility = View.GONE
					mInfoAndActionIsCurrent.visibility = View.VISIBLE
					mAllIsCurrent.visibility = View.GONE
					mInfoOntlyRadioButton.isChecked = false
					mInfoAndActionRadioButton.isChecked = true
					mAllRadioButton.isChecked = false
					mPermissionSelected = 1
				}
				updatePermissionResponse.serviceAuthorizationCode?.values?.getOrNull(2)?.serviceAuthorizationCode -> {

					mInfoOntlyIsCurrent.visibility = View.GONE
					mInfoAndActionIsCurrent.visibility = View.GONE
					mAllIsCurrent.visibility = View.VISIBLE
					mInfoOntlyRadioButton.isChecked = false
					mInfoAndActionRadioButton.isChecked = false
					mAllRadioButton.isChecked = true
					mPermissionSelected = 2
				}
			}
		}


		// Clearing first keeps repeated success states from stacking duplicate messages.
		mAttention.removeAllViews()
		updatePermissionResponse.messages?.forEach {
			// Each message gets its own inflated view, which is cast to TextView, so the item
			// layout's root must be a TextView or the cast throws.
			LayoutInflater.from(context)
				.inflate(R.layout.item_text_layout_update_permission, null).run {
					(this as TextView).text = it.messageDescription
					mAttention.addView(this)
				}
		}
	}

	/**
	 * Used when the response has two values: hides every view of the third row, including its
	 * cover so it cannot be tapped.
	 */
	private fun showPrimaryAndSecondPermission() {
		mAllPrimaryText.visibility = View.GONE
		mAllSecondeText.visibility = View.GONE
		mAllRadioButton.visibility = View.GONE
		mAllIsCurrent.visibility = View.GONE
		mAllSCover.visibility = View.GONE
		mLine3.visibility = View.GONE
		mAllSCover.visibility = View.GONE
	}

	/**
	 * Used when the response has one value: hides the second and third rows, including their
	 * covers, so only row 0 can be selected.
	 */
	private fun showOnlyPrimaryPermission() {
		mInfoAndActionPrimaryText.visibility = View.GONE
		mInfoAndActionRadioButton.visibility = View.GONE
		mInfoAndActionIsCurrent.visibility = View.GONE
		mInfoAndActionSecondeText.visibility = View.GONE
		mInfoAndActionCover.visibility = View.GONE
		mLine2.visibility = View.GONE
		mInfoAndActionCover.visibility = View.GONE

		mAllPrimaryText.visibility = View.GONE
		mAllSecondeText.visibility = View.GONE
		mAllRadioButton.visibility = View.GONE
		mAllIsCurrent.visibility = View.GONE
		mAllSCover.visibility = View.GONE
		mLine3.visibility = View.GONE
		mAllSCover.visibility = View.GONE
	}

	/**
	 * Swaps each placeholder for its content view. It does not touch covers, divider lines or
	 * current-permission labels, so rows hidden by the show-only methods must be hidden after this
	 * runs.
	 */
	fun stopShimmering() {
		mInfoOntlyShimmer.stopShimmering()
		mInfoAndActionShimmer.stopShimmering()
		mAllSShimmer.stopShimmering()

		mAllSShimmer.visibility = View.GONE
		mInfoAndActionShimmer.visibility = View.GONE
		mInfoOntlyShimmer.visibility = View.GONE

		mInfoOntlyPrimaryText.visibility = View.VISIBLE
		mInfoAndActionPrimaryText.visibility = View.VISIBLE
		mAllPrimaryText.visibility = View.VISIBLE

		mInfoOntlyRadioButton.visibility = View.VISIBLE
		mInfoAndActionRadioButton.visibility = View.VISIBLE
		mAllRadioButton.visibility = View.VISIBLE

		mInfoOntlySecondeText.visibility = View.VISIBLE
		mInfoAndActionSecondeText.visibility = View.VISIBLE
		mAllSecondeText.visibility = View.VISIBLE

		mAttentionShimmer.stopShimmering()
		mAttentionShimmer.visibility = View.GONE
		mAttention.visibility = View.VISIBLE

		mPdfShimmer.stopShimmering()
		mPdfShimmer.visibility = View.GONE
		mPdfButton.visibility = View.VISIBLE
		mPdfReadShimmer.stopShimmering()
		mPdfReadShimmer.visibility = View.GONE
		mPdfReadText.visibility = View.VISIBLE


	}

	/**
	 * Passes only the message text on, which is null when the error itself is null.
	 */
	private fun showError(error: BranotecException?) {
		showErrorOnPreviousScreen(error?.messageText)
	}

	/**
	 * The three row shimmers are stopped before super.onDestroyView, while their views are still
	 * bound.
	 */
	override fun onDestroyView() {
		mInfoOntlyShimmer.stopShimmering()
		mInfoAndActionShimmer.stopShimmering()
		mAllSShimmer.stopShimmering()
		super.onDestroyView()
	}

	/**
	 * The same event is reported to both Facebook and Firebase.
	 */
	override fun reportToAnalytic() {
		Analytic.reportCustomEvent(
			JOIN_ACTION_INFO_CLICK_PAIR,
			Analytic.AnalyticCustomEventProvider.Facebook,
			Analytic.AnalyticCustomEventProvider.Firebase
		)
	}

}
