/*
 * Collects two dates from the user, a birth date and an ID issue date, and sends them to
 * StrongerVM for verification. initView binds the views with both date pickers disabled behind
 * shimmer placeholders; the SuccessVerify state from the view model swaps the placeholders for the
 * real fields and enables the pickers. Pressing the bottom button checks that both fields hold
 * text, starts the button's loading animation and passes getAnswers to veriftAnswer. Later states
 * either end the loading with an inline warning or a popup, or, on SuccessFinalStep, report
 * OnFinishStronger through the listener that getFragment stored in the companion object.
 */
package com.branotec.bl.features.otp

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import unnamed.createGenericDialog
import com.branotec.bl.features.common.BaseVMFragment
import com.branotec.bl.features.common.dialogs.HowToDialog
import com.branotec.bl.features.flows.updatePermission.UpdatePermissionFlowActivity
import com.branotec.bl.features.otp.viewModel.StrongerState
import com.branotec.bl.features.otp.viewModel.StrongerVM
import com.branotec.bl.model.CAErrorPopupData
import com.branotec.networkmanager.Constants
import com.branotec.utils.dialog.base.BaseFullScreenScrollableDialog
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.DateCalenderDialog
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.util.concurrent.TimeUnit

class StrongerValidationFragment : BaseVMFragment<StrongerVM>(StrongerVM::class.java) {

    private lateinit var mStrongerHeaderText: AppCompatTextView
    private lateinit var mWarningText: AppCompatTextView
    private lateinit var mHowToFindText: AppCompatTextView
    private lateinit var mDateBirthDay: View
    private lateinit var mDateIssueId: View
    private lateinit var mDateBirthDayText: BaseEditText
    private lateinit var mDateIssueIdText: BaseEditText
    private lateinit var mDateBirthDayShimmer: ShimmerTextView
    private lateinit var mDateIssueIdShimmer: ShimmerTextView
    private lateinit var mHowToFindShimmer: ShimmerTextView
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mButtonConfig: BottomConfig
    // The picked birth date as "yyyyMMdd": the field shows two digits of its year, which tell
    // no century.
    private var mBirthDate = ""

    companion object {
        /**
         * Kept in the companion object, so all instances share one listener; each getFragment call
         * replaces it, and successDialog reads it.
         */
        private var listener: ((OtpContainerDialog.OtpActionStatus) -> Unit)? = null

        fun getFragment(callback: ((OtpContainerDialog.OtpActionStatus) -> Unit)?): StrongerValidationFragment {
            listener = callback
            return StrongerValidationFragment()
        }
    }

    override fun observe() {
        // Each state the view model emits is routed to one handler below; the observer is bound to
        // the fragment's own lifecycle.
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is StrongerState.StopLoading -> {
                    stopLoading()
                }
                is StrongerState.ClientError -> {
                    showError(it.message)
                }
                is StrongerState.PopupError -> {
                    showPopupError(it.message)
                }
                is StrongerState.SuccessVerify -> {
                    stopShimmering()
                }
                is StrongerState.SuccessFinalStep -> {
                    successDialog()
                }
                is StrongerState.ReportToAnalytic -> {
                    reportToAnalytic()
                }
            }
        }
    }

    private fun reportToAnalytic() {
        activity?.let { activity ->
            if (activity.javaClass.name == UpdatePermissionFlowActivity::class.java.name) {
                Analytic.reportScreenViewEvent("join_actions_info_verification2", activity)
            }
        }
    }

    override fun getLayout(): Int {
        return R.layout.fragment_stronger_validation
    }

    override fun initView(view: View) {
        // Forwards each touch on the root view to the activity and returns false, so the view does
        // not consume the event.
        view.setOnTouchListener { _, motionEvent ->
            activity?.dispatchTouchEvent(motionEvent)
            false
        }
        mDateBirthDay = view.findViewById(R.id.strongerWhenBirthDayCover)
        mDateIssueId = view.findViewById(R.id.strongerWhenIssueIdCover)
        mDateBirthDayText = view.findViewById(R.id.strongerWhenBirthDay)
        mDateIssueIdText = view.findViewById(R.id.strongerWhenIssueId)
        mHowToFindText = view.findViewById(R.id.deposit_info)
        mDateBirthDayShimmer = view.findViewById(R.id.strongerWhenBirthDayShimmer)
        mDateIssueIdShimmer = view.findViewById(R.id.strongerWhenIssueIdShimmer)
        mHowToFindShimmer = view.findViewById(R.id.deposit_infoShimmer)
        mButtonsView = view.findViewById(R.id.strongerButtonsView)
        mWarningText = view.findViewById(R.id.warningText)
        mStrongerHeaderText = view.findViewById(R.id.strongerHeader)
        mStrongerHeaderText.text = StaticDataManager.getStaticText(1775)

        mHowToFindText.text = getString(R.string.stronger_validation_find) + " ?"
        // Both date fields and their click covers start disabled; only stopShimmering enables
        // them, so no date can be picked before the view model emits SuccessVerify.
        mDateBirthDayText.mEditText.isEnabled = false
        mDateBirthDayText.showClearBtn(false)
        mDateBirthDay.isEnabled = false
        mDateIssueIdText.mEditText.isEnabled = false
        mDateIssueIdText.showClearBtn(false)
        mDateIssueId.isEnabled = false
        lifecycle.addObserver(mDateBirthDayText)
        lifecycle.addObserver(mDateIssueIdText)
        // throttleFirst passes the first click and drops further clicks for BUTTON_DURATION ms, so
        // a quick double tap opens only one calendar. The warning is cleared on each accepted
        // click.
        val cureentDateClickeRx = RxView.clicks(mDateBirthDay)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                mWarningText.text = ""
                hideKeyboard()
                DateCalenderDialog(lifecycle).show(
                    requireContext(),
                    -47450,
                    false,
                    true,
                    false,
                    false
                ) { localDate ->
                    mBirthDate = localDate.dateFormat("dd.MM.yyyy", "yyyyMMdd")
                    // The picked date arrives as "dd.MM.yyyy" text; for "07.11.1985" mBirthDate
                    // becomes "19851107" and the field shows "07.11.85".
                    mDateBirthDayText.mEditText.setText(
                        localDate.dateFormat(
                            "dd.MM.yyyy",
                            "dd.MM.yy"
                        )
                    )
                }
            }

        // Unlike the birth date, no full-year copy of this date is kept, so getAnswers rebuilds it
        // from the field's two-digit year.
        val validityIdDateClickeRx = RxView.clicks(mDateIssueId)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                mWarningText.text = ""
                hideKeyboard()
                DateCalenderDialog(lifecycle).show(
                    requireContext(),
                    -47450,
                    false,
                    true,
                    false,
                    false
                ) { localDate ->
                    mDateIssueIdText.mEditText.setText(
                        localDate.dateFormat(
                            "dd.MM.yyyy",
                            "dd.MM.yy"
                        )
                    )
                }
            }

        val howToFindDialogRx = RxView.clicks(mHowToFindText)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                hideKeyboard()
                val dialog: BaseFullScreenScrollableDialog = HowToDialog(requireContext(), lifecycle)
                dialog.setContainerBackgroundDialog(0)
                dialog.removeCloseButton()
            }

        // All three click subscriptions are held in the composite so they can be disposed
        // together.
        mBaseCompositeDisposable.addAll(
            cureentDateClickeRx,
            validityIdDateClickeRx,
            howToFindDialogRx
        )

        initButtonBar()
    }

    /**
     * Stops the button's loading first so the user can act again once the popup closes. Any
     * popupType other than 3 or 4 gets only the title and message.
     */
    private fun showPopupError(data: CAErrorPopupData) {
        mButtonsView.stopLoadingAnimation()
        // context!! throws if the fragment is no longer attached when the state arrives.
        val alertDialog = createGenericDialog(context!!) {
            cancelable = false
            isBgTransparent = false
            setTitle(data.title)
            setMessage(data.subTitle)
            when (data.popupType) {
                3 -> {
                    data.button1Text?.let {
                        setPositiveBtnText(it)
                    }
                    // For type 3 with a link, the positive button opens the dialer with the tech
                    // call center number; the number may be null, since each step of that lookup
                    // is a safe call.
                    if (data.hasLink) {
                        positiveClickListener {
                            val intent = Intent(Intent.ACTION_DIAL)
                            intent.data =
                                Uri.parse("tel:" + StaticDataManager.mutualStaticData?.phoneNumbers?.techCallCenter)
                            startActivity(intent)
                        }
                    }
                }
                // For type 4, the button text is shown as link text, and the link click does
                // nothing.
                4 -> {
                    data.button1Text?.let {
                        setLinkErrorText(it)
                        linkClickListener {}
                    }
                }
                else -> {
                }
            }

            // Any non-zero icon value shows the same block icon; the value chooses no particular
            // icon.
            if (data.icon != 0) {
                setIconResource(R.drawable.ic_block)
            }
            backPressEvent {
                mDialog?.dismiss()
            }
        }
        alertDialog.create()?.show()
    }

    /**
     * Ends the placeholder phase: shimmers stop and hide, the real fields and the help text
     * appear, and both date pickers become clickable.
     */
    private fun stopShimmering() {
        mButtonsView.stopLoadingAnimation()
        mDateIssueIdShimmer.stopShimmering()
        mDateBirthDayShimmer.stopShimmering()
        mHowToFindShimmer.stopShimmering()
        mHowToFindShimmer.visibility = View.GONE
        mDateBirthDayShimmer.visibility = View.GONE
        mDateIssueIdShimmer.visibility = View.GONE
        mDateBirthDayText.visibility = View.VISIBLE
        mDateIssueIdText.visibility = View.VISIBLE
        mHowToFindText.visibility = View.VISIBLE
        mDateIssueId.isEnabled = true
        mDateBirthDay.isEnabled = true
    }

    private fun initButtonBar() {
        lifecycle.addObserver(mButtonsView)
        // The single NEXT button starts out enabled; filled fields are checked in its click
        // handler, not through the button's enabled state.
        mButtonConfig = BottomConfig(
            BottomButtonConfig.Builder().setText(StaticDataManager.getStaticText(3))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT).build()
        )
        mButtonsView.setBottomConfig(mButtonConfig)
        mButtonsView.setMLeftClicked {
            // Both fields are checked before the combined test, so when both are empty the user
            // sees both errors at once.
            val mFirstQuestionTriggered = !(mDateBirthDayText.mEditText.text.isNullOrEmpty())
            if (!mFirstQuestionTriggered)
                mDateBirthDayText.error = StaticDataManager.getStaticText(2372)
            val mSecondQuestionTriggered = !(mDateIssueIdText.mEditText.text.isNullOrEmpty())
            if (!mSecondQuestionTriggered)
                mDateIssueIdText.error = StaticDataManager.getStaticText(2373)

            if (mFirstQuestionTriggered && mSecondQuestionTriggered) {
                // The verify request starts inside the loading animation's callback; handlers for
                // the later states call stopLoadingAnimation to end it.
                mButtonsView.startLoadingAnimation {
                    mViewModel.veriftAnswer(getAnswers())
                }
            }
        }
    }

    /**
     * The list order matters: birth date comes first and ID issue date second. Both fields hold
     * text as "dd.MM.yy". An issue date of "05.03.90" is sent as "050390", while the birth date
     * is sent in "yyyyMMdd" form, from the picked date while there is one.
     */
    fun getAnswers(): ArrayList<String> {
        val list = arrayListOf<String>()
        list.add(
            mBirthDate.ifEmpty {
                mDateBirthDayText.mEditText.text.toString()
                    .dateFormat("dd.MM.yy", "yyyyMMdd")
            }
        )
        list.add(
            mDateIssueIdText.mEditText.text.toString()
                .dateFormat("dd.MM.yy", "ddMMyy")
        )
        return list
    }

    /**
     * Shows the message inline above the fields and ends the button's loading, so the user can
     * correct a date and submit again.
     */
    private fun showError(text: String) {
        mWarningText.text = text
        mButtonsView.stopLoadingAnimation()
    }

    private fun stopLoading() {
    }

    override fun onResume() {
        super.onResume()
        // Focus leaves the birth date field and moves to the header each time the fragment
        // resumes.
        mDateBirthDayText.clearFocus()
        mDateBirthDayText.mEditText.clearFocus()
        mStrongerHeaderText.requestFocus()
    }

    override fun onDestroyView() {
        // The shimmers are stopped before super.onDestroyView, while the view fields still point
        // at the current views.
        mDateIssueIdShimmer.stopShimmering()
        mDateBirthDayShimmer.stopShimmering()
        mHowToFindShimmer.stopShimmering()
        super.onDestroyView()
    }

    /**
     * Shows no dialog itself: it ends the loading and passes OnFinishStronger to the stored
     * listener, and does nothing more when no listener is set.
     */
    private fun successDialog() {
        mButtonsView.stopLoadingAnimation()
        listener?.invoke(OtpContainerDialog.OtpActionStatus.OnFinishStronger)
    }
}
