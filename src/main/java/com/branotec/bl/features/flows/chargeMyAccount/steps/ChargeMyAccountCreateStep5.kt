/*
 * Shows the closing screen of the charge-my-account flow: placeholders shimmer until the view
 * model publishes the debit-approval outcome, then either the real views are revealed and filled
 * from the response, or an error is shown. initView binds every view, starts the placeholders and
 * sets up the two bottom buttons; populate stores the flow values; observe routes each view-model
 * state to the matching display step. The mIsCameFromMenu flag, set in populate, decides which
 * activity result the right button and the toolbar close report. Tapping the PDF text sends a PDF
 * description to the activity, then asks the view model for the file, whose result comes back
 * through observe.
 */
package com.branotec.bl.features.flows.chargeMyAccount.steps

import android.app.Activity
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import androidx.appcompat.widget.AppCompatTextView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.chargeMyAccount.viewModel.ChargeMyAccountCreateStep5VM
import com.branotec.bl.features.flows.chargeMyAccount.viewModel.ChargeMyAccountState
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.model.pullpullatur.ChargeMyAccountPopulate
import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountDebitApprovalResponse
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.getPdfCid
import com.branotec.utils.model.PdfObject
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

class ChargeMyAccountCreateStep5 : BaseVMFlowFragment<ChargeMyAccountPopulate, ChargeMyAccountCreateStep5VM>(ChargeMyAccountCreateStep5VM::class.java) {

    /**
     * Real content views; they are only made visible in showApproveDebitPermissionText, after the
     * shimmer placeholders are removed.
     */
    private lateinit var mFinishLottie: LottieAnimationView
    private lateinit var mSuccessTitle: AppCompatTextView
    private lateinit var mInstitutionName: AppCompatTextView
    private lateinit var mMaxAmountText: AppCompatTextView
    private lateinit var mMaxDateText: AppCompatTextView
    private lateinit var mDateAndTimeOfPermissionText: AppCompatTextView
    private lateinit var mOpenPdf: AppCompatTextView
    private lateinit var mButtonsView: BottomBarView
    /**
     * Shimmer placeholders paired one-to-one with the content views above; startShimmering and
     * stopShimmering handle all seven together.
     */
    private lateinit var mFinishLottieShimmering: ShimmerProfile
    private lateinit var mSuccessTitleShimmering: ShimmerTextView
    private lateinit var mInstitutionNameShimmering: ShimmerTextView
    private lateinit var mMaxAmountShimmering: ShimmerTextView
    private lateinit var mMaxDateShimmering: ShimmerTextView
    private lateinit var mDateAndTimeOfPermissionShimmering: ShimmerTextView
    private lateinit var mOpenPdfShimmering: ShimmerTextView
    override fun getLayout(): Int {
        return R.layout.fragment_charge_my_account_step5
    }

    /**
     * Every view must be bound before startShimmering and initBottomConfig run, because both use
     * the lateinit fields.
     */
    override fun initView(view: View) {
        mFinishLottie = view.findViewById(R.id.charge_my_account_step5_finish_lottie)
        mSuccessTitle = view.findViewById(R.id.charge_my_account_step5_success_title)
        mInstitutionName = view.findViewById(R.id.charge_my_account_step5_institution_name)
        mMaxAmountText = view.findViewById(R.id.charge_my_account_step5_max_amount)
        mMaxDateText = view.findViewById(R.id.charge_my_account_step5_max_date)
        mDateAndTimeOfPermissionText = view.findViewById(R.id.charge_my_account_step5_date_and_time_of_permission)
        mOpenPdf = view.findViewById(R.id.charge_my_account_step5_open_pdf)
        mButtonsView = view.findViewById(R.id.charge_my_account_step5_buttons_view)
        mFinishLottieShimmering = view.findViewById(R.id.charge_my_account_step5_finish_lottie_shimmering)
        mSuccessTitleShimmering = view.findViewById(R.id.charge_my_account_step5_success_title_shimmering)
        mInstitutionNameShimmering = view.findViewById(R.id.charge_my_account_step5_institution_name_shimmering)
        mMaxAmountShimmering = view.findViewById(R.id.charge_my_account_step5_max_amount_shimmering)
        mMaxDateShimmering = view.findViewById(R.id.charge_my_account_step5_max_date_shimmering)
        mDateAndTimeOfPermissionShimmering = view.findViewById(R.id.charge_my_account_step5_date_and_time_for_permission_shimmering)
        mOpenPdfShimmering = view.findViewById(R.id.charge_my_account_step5_open_pdf_shimmering)
        startShimmering()
        initBottomConfig()
    }

    private fun initBottomConfig() {
        val leftBottomButtonConfig: BottomButtonConfig = BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(3883))
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(R.style.FlowPreviousEnabledButton)
                .build()


        val rightBottomButtonConfig: BottomButtonConfig = BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(8))
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(R.style.FlowPreviousEnabledButton)
                .build()

        val buttonsConfig = BottomConfig(leftBottomButtonConfig, rightBottomButtonConfig)
        mButtonsView.setBottomConfig(buttonsConfig)
        // The left button always reports RESULT_OK, whatever mIsCameFromMenu holds.
        mButtonsView.setMLeftClicked {
            activity?.setResult(Activity.RESULT_OK)
            mClickButtons?.finishWizrd()
        }
        // The right button reports RESULT_CANCELED when the flow came from the menu and RESULT_OK
        // otherwise, then ends the wizard just as the left one does.
        mButtonsView.setMRightClicked {
            if (mIsCameFromMenu) {
                activity?.setResult(Activity.RESULT_CANCELED)
            } else {
                activity?.setResult(Activity.RESULT_OK)
            }
            mClickButtons?.finishWizrd()
        }
    }

    /**
     * A null populate leaves all three fields at their defaults, so mIsCameFromMenu stays false; a
     * null institution code becomes "0".
     */
    override fun populate(populate: ChargeMyAccountPopulate?) {
        populate?.let {
            mDebitPurposeText = it.debitPurpose
            mInstitutionCode = it.institutionCode ?: "0"
            mIsCameFromMenu = it.isCameFromMenu
        }
    }

    override fun collectData(populate: ChargeMyAccountPopulate) {}

    /**
     * When the flow came from the menu no result is set here, so the activity keeps whatever
     * result it already had.
     */
    override fun toolbarCloseListeners() {
        if (!mIsCameFromMenu) {
            activity?.setResult(Activity.RESULT_OK)
        }
    }

    private var mInstitutionCode: String = ""
    private var mDebitPurposeText: String? = null
    private var mCurrentDate: String = ""
    private var mCurrentTime: String = ""
    private var mIsCameFromMenu = false

    /**
     * Nothing on this screen blocks moving on, so the check always passes.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }

    override fun observe() {
        // Only the four states below are handled; any other state is ignored. A PDF error still
        // calls the activity callback, with null, so the activity is told the request is done
        // either way.
        mViewModel.mLiveData.observe(this, { showState ->
            when (showState) {
                is ChargeMyAccountState.SuccessApproveDebitPermission -> {
                    showApproveDebitPermissionText(showState.data)
                }
                is ChargeMyAccountState.Error -> {
                    showError()
                }
                is ChargeMyAccountState.SuccessPdf -> {
                    activityCallbacks?.onActivityShowPdfDone(showState.data.data)
                }
                is ChargeMyAccountState.PdfError -> {
                    activityCallbacks?.onActivityShowPdfDone(null)
                }
                else -> {}
            }

        })
    }

    /**
     * Removes the placeholders before the shared error display, so shimmer does not keep running
     * behind it.
     */
    private fun showError() {
        stopShimmering()
        showErrorOnCurrentScreen()
    }

    /**
     * Runs once the approval state arrives: the operation is recorded with UserDataManager, the
     * placeholders are removed, and then the real views are shown and filled.
     */
    private fun showApproveDebitPermissionText(data: ChargeMyAccountDebitApprovalResponse?) {
        UserDataManager.setUserOperationsCount(requireContext(), ActionTypeEnum.CREATE_DEBIT_AUTHORIZATION_FROM_LOBBY.id)
        val staticText = StaticDataManager
        stopShimmering()

        mFinishLottie.visibility = View.VISIBLE
        mSuccessTitle.visibility = View.VISIBLE
        mInstitutionName.visibility = View.VISIBLE
        mMaxAmountText.visibility = View.VISIBLE
        mMaxDateText.visibility = View.VISIBLE
        mDateAndTimeOfPermissionText.visibility = View.VISIBLE
        mOpenPdf.visibility = View.VISIBLE
        mFinishLottie.playAnimation()
        mSuccessTitle.text = staticText.getStaticText(3880)
        mInstitutionName.text = findAndReplace(staticText.getStaticText(3857), data?.institutionName.toString())
        // Date and time are kept in fields because the PDF click handler reuses them for the file
        // name; for example, an executing time of "143005" becomes "14:30", and a missing value
        // becomes an empty string.
        mCurrentDate = data?.executingDate?.dateFormat("yyyyMMdd", "dd.MM.yy") ?: ""
        mCurrentTime = data?.executingTime?.dateFormat("HHmmss", "HH:mm") ?: ""
        mDateAndTimeOfPermissionText.text = findAndReplace(staticText.getStaticText(3881), mCurrentDate, mCurrentTime)
        mOpenPdf.text = staticText.getStaticText(3882)
        // Only null, "0.0" and "0" count as no amount and get the fixed text; any other string,
        // such as "0.00", is formatted as currency with the NIS symbol.
        if (data?.maxAmount == null || data.maxAmount == "0.0" || data.maxAmount == "0")
            mMaxAmountText.text = "${staticText.getStaticText(3868)}: ${staticText.getStaticText(3869)}"
        else mMaxAmountText.text = "${staticText.getStaticText(3868)}: ${data.maxAmount?.let { it.formatCurrency(getString(R.string.nis_symbol)) }}"

        // Null, "10101" and "0" choose the fixed end-date text; any other value is converted from
        // yyyyMMdd to dd.MM.yy and shown after the two label texts.
        if (data?.endDate == null || data.endDate == "10101" || data.endDate == "0")
            mMaxDateText.text = "${staticText.getStaticText(3878)}: ${staticText.getStaticText(3871)}"
        else mMaxDateText.text = "${staticText.getStaticText(3878)} ${staticText.getStaticText(2709)}: ${data.endDate?.dateFormat("yyyyMMdd", "dd.MM.yy")}"

        // If the response carries no PDF URL, the click does nothing. The data captured here is
        // the response from the latest approval state.
        mOpenPdf.setOnClickListener {
            // The PDF description goes to the activity before the fetch starts. Its file name is
            // built from the institution serial id and the date, joined by an underscore, plus the
            // time; a missing populator value leaves the serial id empty, giving something like
            // "_dd.MM.yy".
            data?.metadata?.attributes?.pdfRestUrlMetadata?.url?.let { url ->
                activityCallbacks?.onActivityShowPdfRequest(PdfObject(staticText.getStaticText(3882), findAndReplace(staticText.getStaticText(3884), data.institutionName.toString()), pdfFileName = findAndReplace(staticText.getStaticText(3909), "${getPopulatorLiveData()?.value?.institutionSerialId ?: ""}_${mCurrentDate}", mCurrentTime)))

                // The fetch result comes back through observe as SuccessPdf or PdfError.
                mViewModel.getPdf(getPdfCid(url))
            }

        }

    }

    /**
     * Called from initView, so all placeholders animate until a state arrives.
     */
    private fun startShimmering() {
        mFinishLottieShimmering.startShimmering()
        mSuccessTitleShimmering.startShimmering()
        mInstitutionNameShimmering.startShimmering()
        mMaxAmountShimmering.startShimmering()
        mMaxDateShimmering.startShimmering()
        mDateAndTimeOfPermissionShimmering.startShimmering()
        mOpenPdfShimmering.startShimmering()
    }

    /**
     * Both the approval path and the error path call this. Setting the placeholders to GONE
     * removes them from layout, so the content views can take their place.
     */
    private fun stopShimmering() {
        mFinishLottieShimmering.stopShimmering()
        mSuccessTitleShimmering.stopShimmering()
        mInstitutionNameShimmering.stopShimmering()
        mMaxAmountShimmering.stopShimmering()
        mMaxDateShimmering.stopShimmering()
        mDateAndTimeOfPermissionShimmering.stopShimmering()
        mOpenPdfShimmering.stopShimmering()

        mFinishLottieShimmering.visibility = View.GONE
        mSuccessTitleShimmering.visibility = View.GONE
        mInstitutionNameShimmering.visibility = View.GONE
        mMaxAmountShimmering.visibility = View.GONE
        mMaxDateShimmering.visibility = View.GONE
        mDateAndTimeOfPermissionShimmering.visibility = View.GONE
        mOpenPdfShimmering.visibility = View.GONE
    }
}
