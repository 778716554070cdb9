/*
 * Shows the last step of the cheque-scanning flow, where the outcome of the deposit request is
 * displayed. populate reads the scanned cheque count from ScanChecksSharedData and asks the view
 * model to parse the deposit data. observe sends a success state to init and an error state to
 * showError. init counts the per-cheque results, picks one of three layouts (partial success, full
 * success or all failed) and then wires the bottom buttons. mNumberOfChecks is written in populate
 * and read by init, so populate must run before the success state arrives.
 */
package com.branotec.bl.features.flows.scanChecks.steps

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.extensions.showApplicationRating
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.scanChecks.marketing.SCAN_CHECKS_CUSTOM_REPORT_STEP4
import com.branotec.bl.features.flows.scanChecks.viewModel.ScanChecksSharedData
import com.branotec.bl.features.flows.scanChecks.viewModel.ScanChecksState
import com.branotec.bl.features.flows.scanChecks.viewModel.ScanChecksStep4VM
import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.managers.WhatsNewUpdateRequestLiveData
import com.branotec.bl.model.WorldFowardWrapper
import com.branotec.bl.model.pullpullatur.ScanChecksPopulate
import com.branotec.bl.model.request.scanChecks.ChequeDepositData
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.CurrencyHelper
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.formatCurrencyWithDoubleZero
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

class ScanChecksFlowStep4 : BaseVMFlowFragment<ScanChecksPopulate, ScanChecksStep4VM>(ScanChecksStep4VM::class.java) {
    /**
     * Scanned cheque count taken from the shared list in populate; stays 0 when populate gets null
     * data. init uses it as the second number in partial-success titles and compares it with the
     * configured maximum to choose the button layout.
     */
    private var mNumberOfChecks: Int = 0
    private lateinit var mConstraintLayout: ConstraintLayout
    private lateinit var mTitleShimmer: AppCompatTextView
    private lateinit var mImageShimmer: AppCompatImageView
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mAmountTitle: AppCompatTextView
    private lateinit var mAmount: AppCompatTextView
    private lateinit var mDescription: AppCompatTextView
    private lateinit var mScanMoreChecks: AppCompatTextView
    private lateinit var mLottie: LottieAnimationView
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mImageIconI: AppCompatImageView
    private lateinit var mErrorTop: AppCompatTextView
    private lateinit var mErrorBottom: AppCompatTextView
    private lateinit var mBottomButtonsMargin: View

    override fun getLayout(): Int {
        return R.layout.fragment_scan_checks_step4
    }

    /**
     * Binds every view before anything else runs, because initTextFields, handleShimmering and
     * later init all use these lateinit fields.
     */
    override fun initView(view: View) {
        super.initView(view)
        with(view) {
            mConstraintLayout = findViewById(R.id.scan_checks_step_4_main_view)
            mTitleShimmer = findViewById(R.id.scan_checks_step4_title_shimmer)
            mImageShimmer = findViewById(R.id.transfers_step_4_shimmer_image)

            mTitle = findViewById(R.id.scan_checks_step4_title)
            mAmountTitle = findViewById(R.id.scan_checks_step4_amount_title)
            mAmount = findViewById(R.id.scan_checks_step4_amount)
            mDescription = findViewById(R.id.scan_checks_step4_description)
            mScanMoreChecks = findViewById(R.id.scan_checks_step4_more_checks_text)
            mLottie = findViewById(R.id.scan_checks_step4_lottie)
            mButtonsView = findViewById(R.id.scan_checks_step4_buttons_view)
            mImageIconI = findViewById(R.id.scan_checks_step4_image)
            mErrorTop = findViewById(R.id.scan_checks_step4_error_top)
            mErrorBottom = findViewById(R.id.scan_checks_step4_error_bottom)
            mBottomButtonsMargin = findViewById(R.id.transfers_step_4_bottom_buttons_margin)
        }
        initTextFields()
        // Placeholders show until the deposit response arrives and init or showError turns them off.
        handleShimmering(true)
    }

    /**
     * Fills the two texts that are needed while placeholders show, before any deposit data exists.
     */
    private fun initTextFields() {
        with(mAmountTitle) {
            text = StaticDataManager.getStaticText(2067)
        }
        with(mTitleShimmer) { text = StaticDataManager.getStaticText(2051) }
    }

    /**
     * Called once per result, from init or from showError. It registers the bottom bar as a
     * lifecycle observer and builds a two-button config. Only the left button's text depends on
     * reachedChecksLimit, and the right button is the same in both branches. Click handlers are
     * assigned after setBottomConfig.
     */
    private fun initBtnLogic(reachedChecksLimit: Boolean) {
        viewLifecycleOwner.lifecycle.addObserver(mButtonsView)

        if(reachedChecksLimit) {
            mButtonConfig = BottomConfig(
                BottomButtonConfig.Builder()
                    .setText(StaticDataManager.getStaticText(2066))
                    .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                    .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                    .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                    .setStyle(R.style.FlowFinalStepEnabledButton)
                    .build(),
                BottomButtonConfig.Builder()
                    .setText(StaticDataManager.getStaticText(19))
                    .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                    .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                    .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                    .setStyle(R.style.FlowFinalStepEnabledButton)
                    .build()
            )
        } else {
            mButtonConfig = BottomConfig(
                BottomButtonConfig.Builder()
                    .setText(StaticDataManager.getStaticText(26))
                    .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                    .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                    .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                    .setStyle(R.style.FlowFinalStepEnabledButton)
                    .build(),
                BottomButtonConfig.Builder()
                    .setText(StaticDataManager.getStaticText(19))
                    .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                    .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                    .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                    .setStyle(R.style.FlowFinalStepEnabledButton)
                    .build()
            )
        }
        mButtonsView.setBottomConfig(mButtonConfig)

        // The left button sets a different activity result and home-page request depending on the
        // limit. Both paths close the wizard through mClickButtons, which is null-safe, so nothing
        // closes if it is unset.
        mButtonsView.mLeftClicked  = {
            if (reachedChecksLimit) {
                (activity)?.setResult(4)
                WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(WorldFowardWrapper(0, 0, false, -1))
                mClickButtons?.finishWizrd()
            } else {
                val returnIntent = Intent()
                returnIntent.putExtra("go_to_inner_world", 1)
                (activity)?.setResult(2, returnIntent)
                WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(WorldFowardWrapper(1, 0, false, 2, 8))
                mClickButtons?.finishWizrd()
            }
        }

        // The right button sets its result through stayInTheSameView and then closes the wizard.
        // The order matters because the result has to be set before the wizard finishes.
        mButtonsView.mRightClicked = {
            stayInTheSameView()
            mClickButtons?.finishWizrd()
        }
    }

    /**
     * Only sets the activity result, with the "go_to_inner_world" extra set to 2, and posts the
     * matching home-page request. It does not close the wizard; its caller does.
     */
    private fun stayInTheSameView() {
        val returnIntent = Intent()
        returnIntent.putExtra("go_to_inner_world", 2)

        (activity)?.setResult(2, returnIntent)
        WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(WorldFowardWrapper(2, 0, false, 2, 8))
    }


    /**
     * Any state other than the two deposit results is ignored, so the placeholders stay until one
     * of those two arrives.
     */
    override fun observe() {
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is ScanChecksState.SuccessDeposits -> init(it.data)
                is ScanChecksState.ErrorDeposits -> {
                    showError(it.error)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so hidden views keep their layout space and nothing shifts
     * when placeholders and content swap. The animation and error views are not touched here.
     */
    private fun handleShimmering(shouldShow: Boolean) {
        with(mTitleShimmer) { visibility = if (shouldShow) View.VISIBLE else View.INVISIBLE }
        with(mImageShimmer) { visibility = if (shouldShow) View.VISIBLE else View.INVISIBLE }
        with(mTitle) { visibility = if (shouldShow) View.INVISIBLE else View.VISIBLE }
        with(mAmountTitle) { visibility = if (shouldShow) View.INVISIBLE else View.VISIBLE }
        with(mAmount) { visibility = if (shouldShow) View.INVISIBLE else View.VISIBLE }
        with(mDescription) { visibility = if (shouldShow) View.INVISIBLE else View.VISIBLE }
        with(mButtonsView) { visibility = if (shouldShow) View.INVISIBLE else View.VISIBLE }
    }

    private fun startLottie() {
        mLottie.playAnimation()
    }

    /**
     * Example: mNumberOfChecks is 3 and the responses have error codes 0, 5 and 0 with amounts
     * 100, 50 and 200. That gives successStatuses 2, failStatuses 1 and totalAmount 300. Because
     * at least one cheque succeeded and one failed, the partial-success branch runs, with a plural
     * title filled with 2 and 3.
     */
    private fun init(data: ChequeDepositData) {
        with(data) {
            var totalAmount = BigDecimal.ZERO
            var successStatuses = 0
            var failStatuses = 0

            // When chequesToDeposit is null, the loop is skipped and both counts stay 0, so the
            // all-failed branch is shown.
            chequesToDeposit?.forEach {
                // only an explicit error code of 0 counts as a deposited cheque
                if (it.errorCode == 0) {
                    successStatuses++
                    totalAmount = totalAmount.add(it.chequeAmount)
                } else {
                    // The first failure reveals the error header and error list. Each later
                    // failure first adds a blank-line separator, so entries are separated and
                    // never start with a blank line.
                    if (failStatuses == 0) {
                        if (data.totalChequeValue > BigDecimal.ZERO) {
                            val set = ConstraintSet()
                            set.clone(mConstraintLayout)
                            // Anchors the top of the bottom-buttons margin view 35dp below the
                            // error list, so the buttons sit under the growing text. This applies
                            // only when the total cheque value is positive.
                            set.connect(mBottomButtonsMargin.id, ConstraintSet.TOP, mErrorBottom.id, ConstraintSet.BOTTOM, dpToPx(35))
                            set.applyTo(mConstraintLayout)
                        }
                        with(mErrorTop) { text = StaticDataManager.getStaticText(2030); visible(this) }
                        visible(mErrorBottom)
                    } else {
                        mErrorBottom.apply { text = "$text\n\n" }
                    }
                    failStatuses++
                    mErrorBottom.apply {
                        // Adds one entry per failed cheque. The entry is static text 2032, with
                        // the serial number and the amount passed to findAndReplace, the amount
                        // formatted with formatCurrencyWithDoubleZero.
                        text =
                            "$text${
                                StaticDataManager.getStaticText(2032).findAndReplace(it.chequeSerialNumber.toString(),
                                    it.chequeAmount.toString().formatCurrencyWithDoubleZero())
                            }"
                    }
                }
            }

            // Content is revealed only after the error list has been built, so the loop's text
            // changes happen while the placeholders still cover the screen.
            handleShimmering(false)

            // Partial success means some cheques succeeded and either some failed or the response
            // holds fewer cheques than were scanned. Example: 3 scanned and 2 returned, both
            // successful; 3 - 2 > 0, so this branch runs even though failStatuses is 0.
            if (successStatuses > 0 && (failStatuses > 0 || mNumberOfChecks - successStatuses > 0)) {
                with(mLottie) { visibility = View.VISIBLE }
                startLottie()
                // Unlike the full-success branch, this call also passes a currency from
                // CurrencyHelper.
                mAmount.formatCurrency(totalAmount.toString(), 0.6f, CurrencyHelper().getCurrency(1).toString())
                if (successStatuses > 1) {
                    mDescription.text = StaticDataManager.getStaticText(2029)
                    mTitle.text = StaticDataManager.getStaticText(2028).findAndReplace(successStatuses.toString(),
                        mNumberOfChecks.toString())
                } else {
                    mTitle.text = StaticDataManager.getStaticText(2053).findAndReplace(successStatuses.toString(),
                        mNumberOfChecks.toString())
                    mDescription.text = StaticDataManager.getStaticText(2031)
                }
                // Repeats the margin anchoring and the error header. This way they also appear
                // when the shortfall comes only from cheques missing from the response, where the
                // loop never reached its failure path.
                if (data.totalChequeValue > BigDecimal.ZERO) {
                    val set = ConstraintSet()
                    set.clone(mConstraintLayout)
                    set.connect(mBottomButtonsMargin.id, ConstraintSet.TOP, mErrorBottom.id, ConstraintSet.BOTTOM, dpToPx(35))
                    set.applyTo(mConstraintLayout)
                }
                with(mErrorTop) { text = StaticDataManager.getStaticText(2030); visible(this) }
            } else if (successStatuses > 0) {
                with(mLottie) { visibility = View.VISIBLE }
                startLottie()
                // Full success: every returned cheque succeeded and their count is not below
                // mNumberOfChecks.
                mAmount.formatCurrency(totalAmount.toString(), 0.6f)
                if (successStatuses > 1) {
                    mTitle.text = StaticDataManager.getStaticText(2026).findAndReplace(successStatuses.toString())
                    mDescription.text = StaticDataManager.getStaticText(2029)
                } else {
                    mTitle.text = StaticDataManager.getStaticText(2054).findAndReplace(successStatuses.toString())
                    mDescription.text = StaticDataManager.getStaticText(2031)
                }

                // Shows the app-rating prompt 1700 ms later on the main thread, only after a full
                // success. The subscription is held in mBaseCompositeDisposable together with the
                // fragment's other subscriptions.
                mBaseCompositeDisposable.add(
                    Single.just("")
                        .delay(1700, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .subscribe { _ ->
                            activity?.let { act ->
                                act.showApplicationRating()
                            }
                        })
            } else {
                // Replaces the animation before playing it, so the all-failed case plays a
                // different Lottie resource from the two success branches.
                mLottie.setAnimation(R.raw.finish_exclamation_mark)

                with(mLottie) { visibility = View.VISIBLE }
                startLottie()
                // The plural title is used only for more than one failure. With zero failures
                // (empty or null list) the singular text is used, which is the same text showError
                // uses.
                if (failStatuses > 1) {
                    mTitle.text = StaticDataManager.getStaticText(2027)
                } else {
                    mTitle.text = StaticDataManager.getStaticText(2055)
                }
                gone(mAmount)
                gone(mAmountTitle)
                gone(mDescription)
            }
            // Starts at -1, so when no maximum is configured the comparison below is false unless
            // mNumberOfChecks is also -1. The "scan more" hint shows only when the scanned count
            // equals the maximum exactly.
            var maxChecks: Int = -1
            StaticDataManager.mutualStaticData?.depositChecks?.maximumDepositChecks?.let {
                maxChecks = it
                if (maxChecks == mNumberOfChecks) {
                    with(mScanMoreChecks) {
                        text = StaticDataManager.getStaticText(2068)
                        visibility = View.VISIBLE
                    }
                }
            }
            // Buttons are built last, after the layout branch, and their choice depends only on
            // the limit, not on success or failure.
            initBtnLogic(maxChecks == mNumberOfChecks)
            UserDataManager.setUserOperationsCount(requireContext(), ActionTypeEnum.CHECK_DEPOSIT.id)
            // The first argument adds the populator's success and failed counts, with a missing
            // failed count treated as 0. If successChecksCount is null, toString gives the text
            // "null". The last argument reports whether any cheque was deposited.
            mViewModel.reportToDwh(
                getPopulatorLiveData()?.value?.successChecksCount?.let { it + (getPopulatorLiveData()?.value?.failedChecksCount ?: 0) }.toString(),
                successStatuses.toString(),
                getPopulatorLiveData()?.value?.successChecksCount?.toString() ?: "",
                getPopulatorLiveData()?.value?.dwRandNum ?: 0,
                successStatuses > 0
            )
        }
    }

    /**
     * Shows the same layout as the all-failed branch of init, but without the animation, error
     * list or rating prompt. Buttons are always built as not at the limit, and the exception is
     * not read.
     */
    private fun showError(e: BranotecException) {
        handleShimmering(false)
        mTitle.text = StaticDataManager.getStaticText(2055)
        gone(mAmount)
        gone(mAmountTitle)
        gone(mDescription)
        initBtnLogic(false)
    }

    override fun collectData(data: ScanChecksPopulate) {

    }

    /**
     * With null data, neither the cheque count nor the parse request is set, so no deposit state
     * follows and the placeholders stay. The close and back toolbar handlers are identical: each
     * runs the base close logic, posts a home-page request and closes the wizard.
     */
    override fun populate(data: ScanChecksPopulate?) {
        mImageIconI.visibility = View.GONE
        data?.let {
            mNumberOfChecks = ScanChecksSharedData.getInstance().getChecksListSize()
            mViewModel.parseChequeDepositsData(data.phoneNumber, data.phoneNumberPrefix)
        }

        updateToolbarListeners(
            {
                super.toolbarCloseListeners()
                WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(WorldFowardWrapper(0, 0, false, -1))
                mClickButtons?.finishWizrd()
            },
            {
                super.toolbarCloseListeners()
                WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(WorldFowardWrapper(0, 0, false, -1))
                mClickButtons?.finishWizrd()
            })
    }

    /**
     * This step never blocks navigation, because its condition is always satisfied.
     */
    override fun conditionSatisfied(): Boolean = true

    /**
     * Sends the step-4 custom event to the Firebase provider through Analytic.
     */
    override fun reportToAnalytic() {
        Analytic.reportCustomEvent(SCAN_CHECKS_CUSTOM_REPORT_STEP4, Analytic.AnalyticCustomEventProvider.Firebase)
    }

    /**
     * Fixed name for this step, returned the same way for success and failure outcomes.
     */
    override fun getName(): String {
        return "check_deposit_step4_success"
    }

}
