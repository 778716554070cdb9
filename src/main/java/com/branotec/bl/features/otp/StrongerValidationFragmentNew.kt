package com.branotec.bl.features.otp

import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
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
import com.branotec.bl.helpers.DatePickerUserManual
import com.branotec.bl.model.CAErrorPopupData
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.StyleType
import com.branotec.utils.extenssion.bounceViewAnim
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.setTextStyledSpan
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.util.concurrent.TimeUnit

class StrongerValidationFragmentNew : BaseVMFragment<StrongerVM>(StrongerVM::class.java) {

    /**
     * Scrolled back to the top whenever a validation or server error is shown, so the messages
     * above the fold are visible.
     */
    private lateinit var mNestedScrollView: NestedScrollView
    private lateinit var mDateBirthDayText: DatePickerUserManual
    private lateinit var mDateIssueIdText: DatePickerUserManual
    private lateinit var mHowToFindText: AppCompatTextView
    /**
     * Shimmer placeholders are shown instead of the two date pickers and the help link until the
     * view model emits SuccessVerify, which triggers stopShimmering.
     */
    private lateinit var mDateBirthDayShimmer: ShimmerTextView
    private lateinit var mDateIssueIdShimmer: ShimmerTextView
    private lateinit var mHowToFindShimmer: ShimmerTextView

    private lateinit var mButtonsView: BottomBarView
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mWarningText: AppCompatTextView
    private lateinit var mStrongerHeaderText: AppCompatTextView
    private lateinit var mBirthDateErrorText: AppCompatTextView
    private lateinit var mIssueIdDateErrorText: AppCompatTextView

    private lateinit var mBirthDateText: AppCompatTextView
    private lateinit var mIssueIdText: AppCompatTextView
    /**
     * Tapping this text expands or collapses mWhereIsMyIdDateAttention.
     */
    private lateinit var mWhereIsMyIdDateAttention_1: AppCompatTextView

    private lateinit var mWhereIsMyIdDateAttention: ExpandableLayoutWithTitle

    override fun getLayout() = R.layout.fragment_stronger_validation_new

    override fun initView(view: View) {
        // Each touch on the root is forwarded to the activity, and returning false leaves the
        // event unconsumed, so the fragment's own views still receive it.
        view.setOnTouchListener { v, event ->
            activity?.dispatchTouchEvent(event); false
        }

        // findViews must run first, because every lateinit field used below is assigned there.
        findViews(view)

        mBirthDateText.text = StaticDataManager.getStaticText(1776)
        mStrongerHeaderText.text = StaticDataManager.getStaticText(1775)
        mIssueIdText.text = StaticDataManager.getStaticText(1777)
        mHowToFindText.text = getString(R.string.stronger_validation_find) + "?"
        mDateIssueIdText.mZodiacEnabled = false
        setAttentionText()
        mWhereIsMyIdDateAttention_1.setOnClickListener { mWhereIsMyIdDateAttention.toggle() }
        // throttleFirst passes the first click and drops any further clicks within BUTTON_DURATION
        // milliseconds, so a quick double tap opens only one help dialog.
        mBaseCompositeDisposable.addAll(
            RxView.clicks(mHowToFindText).throttleFirst(
                Constants.BUTTON_DURATION.toLong(),
                TimeUnit.MILLISECONDS
            )
                .subscribe {
                    hideKeyboard()
                    HowToDialog(requireContext(), lifecycle).apply {
                        setContainerBackgroundDialog(0)
                        removeCloseButton()
                    }
                }
        )
        initButtonBar()
    }

    /**
     * Swaps each shimmer placeholder for its real view and stops the button's loading animation.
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

    }

    private fun initButtonBar() {
        // The bottom bar observes this fragment's view lifecycle, so it receives lifecycle events
        // without explicit calls from here.
        viewLifecycleOwner.lifecycle.addObserver(mButtonsView)
        mButtonConfig = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(3))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()
            .run {
                BottomConfig(this)
            }.also {
                mButtonsView.setBottomConfig(it)
            }

        // For each date, the empty and invalid checks are mutually exclusive, so a field gets at
        // most one message. Each flag starts true and is cleared only by a failing check. For
        // example, an empty birth date and a valid issue date show the birth error, clear the
        // issue error, scroll to the top and return without calling the view model.
        mButtonsView.setMLeftClicked {
            // Empty dates
            var birthOk = true
            var issueOk = true

            if (mDateBirthDayText.isEmptyDate) {
                birthOk = false
                mBirthDateErrorText.text = StaticDataManager.getStaticText(2372)
                mBirthDateErrorText.visibility = View.VISIBLE
                mBirthDateErrorText.bounceViewAnim(1000, 100).start()
            }

            if (mDateIssueIdText.isEmptyDate) {
                issueOk = false
                mIssueIdDateErrorText.text = StaticDataManager.getStaticText(2373)
                mIssueIdDateErrorText.visibility = View.VISIBLE
                mIssueIdDateErrorText.bounceViewAnim(1000, 100).start()
            }

            // Filled but invalid dates
            if (!mDateBirthDayText.isEmptyDate && !mDateBirthDayText.isValidDate) {
                birthOk = false
                mBirthDateErrorText.text = StaticDataManager.getStaticText(149)
                mBirthDateErrorText.visibility = View.VISIBLE
                mBirthDateErrorText.bounceViewAnim(1000, 100).start()
            }

            if (!mDateIssueIdText.isEmptyDate && !mDateIssueIdText.isValidDate) {
                issueOk = false
                mIssueIdDateErrorText.text = StaticDataManager.getStaticText(149)
                mIssueIdDateErrorText.visibility = View.VISIBLE
                mIssueIdDateErrorText.bounceViewAnim(1000, 100).start()
            }

            if (birthOk) {
                mBirthDateErrorText.text = ""
                mBirthDateErrorText.visibility = View.GONE
            }

            if (issueOk) {
                mIssueIdDateErrorText.visibility = View.GONE
                mIssueIdDateErrorText.text = ""
            }

            // Any failure ends the click here, so the loading animation and the request only start
            // when both dates pass.
            if (!birthOk || !issueOk) {
                mNestedScrollView.smoothScrollTo(0, 0)
                return@setMLeftClicked
            }

            // Before the answers are submitted, both error labels are hidden and emptied so that
            // stale messages from an earlier attempt do not remain.
            mButtonsView.startLoadingAnimation {
                mIssueIdDateErrorText.visibility = View.GONE
                mBirthDateErrorText.visibility = View.GONE
                mBirthDateErrorText.text = ""
                mIssueIdDateErrorText.text = ""
                mViewModel.veriftAnswer(getAnswers())
            }
        }
    }

    /**
     * Returns the birth date first and the issue date second, each in its own format, so the list
     * order matters to the receiver.
     */
    fun getAnswers(): ArrayList<String> {
        val answer = arrayListOf<String>()
        // A date with "00" in the month or day part is sent as the raw digits
        fun setZeroesDate(strDate: String): String {
            val parts = strDate.split("-")
            var result = ""
            var isOK = false
            // An input without exactly three parts never sets isOK, so it falls through to
            // dateFormat.
            if (parts.size == 3) {
                if (parts[1].contains("00") || parts[2].contains("00")) {
                    result = parts[0] + parts[1] + parts[2]
                    isOK = true
                }
            }

            return when {
                isOK && result.isNotEmpty() -> {
                    result
                }
                else -> {
                    dateFormat(strDate, "yyyy-MM-dd", "yyyyMMdd")
                }
            }
        }
        answer.add(
            setZeroesDate(mDateBirthDayText.getValidDate())
        )
        // The issue date uses the ddMMyy pattern, so "2015-03-07" becomes "070315".
        answer.add(
            dateFormat(mDateIssueIdText.getValidDate(), "yyyy-MM-dd", "ddMMyy")
        )
        return answer
    }

    /**
     * Shows a server-side message in the warning text and stops the button spinner so the user can
     * try again.
     */
    private fun showError(message: String?) {
        mWarningText.text = message
        mNestedScrollView.smoothScrollTo(0, 0)
        mButtonsView.stopLoadingAnimation()
    }

    private fun stopLoading() {
    }

    /**
     * Builds a non-cancelable dialog. Its title and message always come from the popup data. Extra
     * button or link setup happens only for popup types 3 and 4.
     */
    private fun showPopupError(message: CAErrorPopupData) {
        mButtonsView.stopLoadingAnimation()
        val alertDialog = createGenericDialog {
            cancelable = false
            isBgTransparent = false
            setTitle(message.title)
            setMessage(message.subTitle)
            when (message.popupType) {
                3 -> {//dialog with hyper link
                    // Type 3 sets the positive button text when one is supplied. If hasLink is
                    // true, the button dials the tech call center number; a missing number leaves
                    // only "tel:".
                    message.button1Text?.let { setPositiveBtnText(it) }

                    if (message.hasLink)
                        positiveClickListener {
                            startActivity(Intent(Intent.ACTION_DIAL).apply {
                                data =
                                    Uri.parse(
                                        "tel:${StaticDataManager.mutualStaticData?.phoneNumbers?.techCallCenter ?: ""}"
                                    )
                            })
                        }
                }
                4 -> {//dialog with hyper link
                    // Type 4 shows button1Text as link text, and only when it is non-null.
                    message.button1Text?.let {
                        setLinkErrorText(it)
                        linkClickListener { }
                    }
                }
            }
            // Any non-zero icon value shows the same ic_block drawable.
            if (message.icon != 0) {
                setIconResource(R.drawable.ic_block)
            }
            // The back key dismisses the dialog, since cancelable is false.
            backPressEvent {
                mDialog?.dismiss()
            }
        }
        alertDialog.create()?.show()
    }

    /**
     * Maps each view model state to its UI handler.
     */
    override fun observe() {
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
        activity?.run {
            // Comparing class names matches only that exact activity class, not subclasses, so
            // this screen view event is reported only in that flow.
            if (this.javaClass.name == UpdatePermissionFlowActivity::class.java.name) {
                Analytic.reportScreenViewEvent("join_actions_info_verification2", this)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Requests focus on the header each time the fragment resumes.
        mStrongerHeaderText.requestFocus()
    }

    /**
     * Hides the keyboard and sets the window to keep it hidden, then stops all three shimmers
     * before the base class tears the view down.
     */
    override fun onDestroyView() {
        hideKeyboard()
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        mDateIssueIdShimmer.stopShimmering()
        mDateBirthDayShimmer.stopShimmering()
        mHowToFindShimmer.stopShimmering()
        super.onDestroyView()
    }

    /**
     * Stops the spinner and tells the container that this step finished. When no listener was set,
     * only the spinner stops.
     */
    private fun successDialog() {
        mButtonsView.stopLoadingAnimation()
        listener?.invoke(OtpContainerDialog.OtpActionStatus.OnFinishStronger)
    }

    private fun setAttentionText() {
        // Clearing the layout first means repeated calls rebuild the section instead of appending
        // duplicate lines.
        mWhereIsMyIdDateAttention.removeAllViews()
        // Heading lines use 29dp top padding, the regular font and bold styling. Body lines use
        // 10dp padding and the default light font.
        setExpandableText(StaticDataManager.getStaticText(6602),29,fontRes = R.font.font_branotec_regular,isBold = true)
        setExpandableText(StaticDataManager.getStaticText(6603),10)
        StaticDataManager.getStaticText(6604).run {
            setExpandableText(this,29,fontRes = R.font.font_branotec_regular,isBold = true)
        }
        StaticDataManager.getStaticText(6605).run {
            setExpandableText(this,10)
        }
        StaticDataManager.getStaticText(6606).run {
            setExpandableText(this,10)
        }
        StaticDataManager.getStaticText(6607).run {
            setExpandableText(this,10)
        }
        StaticDataManager.getStaticText(6608).run {
            setExpandableText(this,10)
        }
    }

    /**
     * Wraps each text view in its own LinearLayout before adding it, so every line is a separate
     * child of the expandable layout.
     */
    private fun setExpandableText(
        text:String,
        topPadding:Int,
        fontRes: Int = R.font.font_branotec_light,
        isBold :Boolean = false
    ){
        LinearLayout(context).apply {
            addView(textView(text,topPadding,fontRes, isBold))
        }.run {
            mWhereIsMyIdDateAttention.addView(this)
        }
    }

    /**
     * Creates one 15sp accent-colored line of text. It spans the full width and is aligned right
     * and vertically centered.
     */
    private fun textView(text: String, topPadding:Int,fontRes: Int,isBold :Boolean) = AppCompatTextView(requireContext()).apply {
        setTextColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
        typeface = ResourcesCompat.getFont(requireContext(), fontRes)
        textSize = 15f
        // Bold lines get their text through setTextStyledSpan with BOLD, and plain lines set text
        // directly.
        if (isBold) setTextStyledSpan(text, StyleType.BOLD)
        else this.text = text
        val param = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The left padding is fixed at 3dp, and the top padding is converted from dp to pixels.
        setPadding(3.dpToPx(), topPadding.dpToPx(), 0, 0)
        param.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
        layoutParams = param
        visibility = View.VISIBLE
    }

    private fun findViews(view: View) {
        mNestedScrollView = view.findViewById(R.id.stronger_validation_scroll_view)
        mDateBirthDayText = view.findViewById(R.id.strongerWhenBirthDay)
        mDateIssueIdText = view.findViewById(R.id.strongerWhenIssueId)
        mHowToFindText = view.findViewById(R.id.deposit_info)
        mDateBirthDayShimmer = view.findViewById(R.id.strongerWhenBirthDayShimmer)
        mDateIssueIdShimmer = view.findViewById(R.id.strongerWhenIssueIdShimmer)
        mHowToFindShimmer = view.findViewById(R.id.deposit_infoShimmer)
        mButtonsView = view.findViewById(R.id.strongerButtonsView)
        mWarningText = view.findViewById(R.id.warningText)
        mStrongerHeaderText = view.findViewById(R.id.strongerHeader)
        mBirthDateText = view.findViewById(R.id.birth_date_text)
        mIssueIdText = view.findViewById(R.id.issueId_text)
        mWhereIsMyIdDateAttention = view.findViewById(R.id.whereIsMyIdDateAttention)
        mBirthDateErrorText = view.findViewById(R.id.birth_date_error_text)
        mIssueIdDateErrorText = view.findViewById(R.id.issueId_error_text)
        mWhereIsMyIdDateAttention_1 = view.findViewById(R.id.whereIsMyIdDateAttention_1)
    }

    companion object {
        /**
         * The listener is kept in the companion object, so all instances share it, and each
         * getFragment call replaces it.
         */
        private var listener: ((OtpContainerDialog.OtpActionStatus) -> Unit)? =
            null

        /**
         * Creates a fragment and stores the given listener, which may be null, in the shared
         * companion field that successDialog later calls.
         */
        fun getFragment(listener: ((OtpContainerDialog.OtpActionStatus) -> Unit)?) =
            StrongerValidationFragmentNew().apply {
                Companion.listener = listener
            }
    }
}
