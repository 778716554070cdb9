/*
 * Shows the closing success screen of the loan request flow, with either a plain title or a
 * car-loan details panel. initView binds the views, fills the static texts and sets up a single
 * finish button that closes the host activity. populate, which needs the lateinit views that
 * initView sets, picks the layout from the shared LoanRequestPopulate data, runs the entry
 * animation and Lottie animation, and sends analytics events. It also moves the DWH
 * screen-tracking fields forward in that shared object and reports them through the view model.
 * The step collects no data and always counts as satisfied and last.
 */
package com.dravevex.features.loanRequest.steps

import android.util.ArrayMap
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.airbnb.lottie.LottieAnimationView
import com.dravevex.R
import com.dravevex.base.configs.BottomButtonConfig
import com.dravevex.base.configs.BottomConfig
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.base.view.CreditBottomBarView
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.dravevex.features.loanRequest.viewModels.LoanRequestFlowBrunchSuccessVM
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.analytic.LoansAnalytics
import com.dravevex.utills.analytic.Providers
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.extenssion.Side
import com.branotec.utils.extenssion.animateViewFromOutOfScreen
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.mergeAnimationSynchronous
import com.branotec.utils.extenssion.moveViewOutOfScreen

class LoanRequestFlowBrunchSuccessFragment
    : BaseFMVMFlowFragment<LoanRequestPopulate, LoanRequestFlowBrunchSuccessVM>(LoanRequestFlowBrunchSuccessVM::class.java) {


    // Set in populate and read by requestViewForAccessibility; it stays false until populate has
    // run.
    private var mIsCarLoan: Boolean = false
    private lateinit var mParentScrollView: NestedScrollView
    private lateinit var mSuccessAnim: LottieAnimationView
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mButtonsView: CreditBottomBarView
    private lateinit var mCarLoanDetailsWrapper: ConstraintLayout
    private lateinit var mCarLoanTitle: AppCompatTextView
    private lateinit var mCarLoanAmount: AppCompatTextView
    private lateinit var mCarLoanSubtitle: AppCompatTextView
    private lateinit var mCarLoanSubtitle1: AppCompatTextView
    private lateinit var mCarLoanSubtitle2: AppCompatTextView
    private lateinit var mCarLoanSubtitle3: AppCompatTextView


    override fun getScreenName(): String? = null

    override fun getLayout(): Int = R.layout.fragment_loan_request_brunch_success

    override fun initView(view: View) {
        super.initView(view)
        mShowLeavingDialog = false
        mParentScrollView = view.findViewById(R.id.parentScrollView)
        mSuccessAnim = view.findViewById(R.id.loan_request_success_animation)
        mTitle = view.findViewById(R.id.loan_request_brunch_succsess_title)
        mTitle.text = GreenStaticDataManager.getStaticText(66)
        mButtonsView = view.findViewById(R.id.loan_request_success_buttons_view)
        mCarLoanDetailsWrapper = view.findViewById(R.id.car_loan_details_view)
        mCarLoanTitle = view.findViewById(R.id.car_loan_request_success_title)
        mCarLoanTitle.text = GreenStaticDataManager.getStaticText(66)
        mCarLoanAmount = view.findViewById(R.id.car_loan_request_success_amount)
        // Reads the requested amount from the populate data already held when the view is built,
        // not from the argument later passed to populate.
        mCarLoanAmount.formatCurrency(populatorLiveData?.value?.mActualRequestAmount.toString(), .6f)
        mCarLoanSubtitle = view.findViewById(R.id.car_loan_request_success_subtitle)
        mCarLoanSubtitle.text = GreenStaticDataManager.getStaticText(572)
        mCarLoanSubtitle1 = view.findViewById(R.id.car_loan_request_success_subtitle1)
        mCarLoanSubtitle2 = view.findViewById(R.id.car_loan_request_success_subtitle2)
        mCarLoanSubtitle2.text = GreenStaticDataManager.getStaticText(526)
        mCarLoanSubtitle3 = view.findViewById(R.id.car_loan_request_success_subtitle3)
        mCarLoanSubtitle3.text = GreenStaticDataManager.getStaticText(549)
        mButtonConfig = BottomConfig(BottomButtonConfig.Builder()
            .setText(getString(R.string.general_finish))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .setStyle(R.style.FlowFinalStepEnabledButton)
            .build())
        mButtonsView.setBottomConfig(mButtonConfig)
        // The left-click callback finishes the host activity, so pressing the button ends the
        // whole flow rather than advancing a step.
        mButtonsView.mLeftClicked = {
            activity?.finish()
        }

    }

    private fun playSuccessAnimation() {
        mSuccessAnim.playAnimation()
    }

    override fun observe() {
    }

    // Accessibility focus goes to whichever of the two layouts populate made visible.
    override fun requestViewForAccessibility(): View = if (mIsCarLoan) mCarLoanDetailsWrapper else mTitle

    override fun populate(populate: LoanRequestPopulate?) {
        // This is false only when agencyCode is exactly 0. A null carLoanData or a null agencyCode
        // gives null, which makes the first test true. For example, agencyCode 0 gives false,
        // while 3 or null give true.
        mIsCarLoan = populatorLiveData?.value?.carLoanData?.agencyCode == null || populatorLiveData?.value?.carLoanData?.agencyCode != 0
        // Puts the scroll view off screen first, then runs that move merged with an animation that
        // brings it back in from the top, all as one started animation.
        mParentScrollView.moveViewOutOfScreen().mergeAnimationSynchronous(mParentScrollView.animateViewFromOutOfScreen(500, 500, Side.TOP)).start()
        playSuccessAnimation()

        if (mIsCarLoan) {
            mTitle.visibility = View.GONE
            mCarLoanDetailsWrapper.visibility = View.VISIBLE
            // Only purpose codes 2 and 1 set a subtitle. Any other code, or a null one, leaves
            // mCarLoanSubtitle1 with whatever text the layout gave it.
            when (populatorLiveData?.value?.carLoanData?.purposeCode) {
                2 -> {
                    mCarLoanSubtitle1.text = GreenStaticDataManager.getStaticText(573)
                }
                1 -> {
                    mCarLoanSubtitle1.text = "אם קיבלת מכתב המלצה מסוכנות הרכב, תוכל לצרף אותו דרך ״סטטוס בקשה להלוואה״ בתפריט"
                }
            }
            reportCarLoanEvent()
        } else {
            mTitle. visibility = View.VISIBLE
            mCarLoanDetailsWrapper.visibility = View.GONE
            // The general-loan event is sent only when a non-null populate argument arrives, while
            // the car-loan branch reads everything from populatorLiveData.
            populate?.let { reportEvent(it) }
        }

        LoansAnalytics.reporter?.reportFacebookStandardEvent("fb_mobile_search", null)

        //DWH
        populatorLiveData?.value?.mDwhPrevScreen = populatorLiveData?.value?.mDwhCurrentScreen
        populatorLiveData?.value?.mDwhCurrentScreen = 101
        populatorLiveData?.value?.mDwhCurrentScreenPath += "," + populatorLiveData?.value?.mDwhCurrentScreen.toString()

        // The long string argument joins the screen path, the session integrity header,
        // unitedCreditTypeCode and secondarySymbolization with " @@ " between them, for example
        // "99,100,101 @@ <header> @@ <type> @@ <symbol>".
        mViewModel.reportDwh(populatorLiveData?.value?.mDwhCurrentScreen,
                             300,
                             populatorLiveData?.value?.mDwhPrevScreen,
                             populatorLiveData?.value?.mDwhFlow,
                             SessionManager.getInstance().integrityHeader,
                             10454,
                             StringBuilder().append(populatorLiveData?.value?.mDwhCurrentScreenPath).append(" @@ ").append(SessionManager.getInstance().integrityHeader).append(" @@ ").append(populatorLiveData?.value?.mLoanRequestInit?.unitedCreditTypeCode).append(" @@ ").append(populatorLiveData?.value?.mLoanRequestInit?.secondarySymbolization).toString(), 10396, 0,
                             "",
                             0,
                             0,
                             "")
    }

    // Sends a screen-view event only while the fragment is attached to an activity. It always
    // tries the custom event, sent to both Firebase and Facebook.
    private fun reportEvent(populate: LoanRequestPopulate) {
        activity?.let {
            LoansAnalytics.reporter?.reportScreenViewEvent(
                    "credit_multichannel_banker_end", it)
        }

        // The "path" parameter records how the flow started: "immediate" when mFromCalculator is
        // true and "green" when it is false.
        val param1 = ArrayMap<String, String>().apply {
            if (populatorLiveData?.value?.mFromCalculator!!) {
                put("path", "immediate")
            } else {
                put("path", "green")
            }
        }
        LoansAnalytics.reporter?.reportCustomEvent(Pair("credit_multichannel_banker_end", param1),
                Providers.LoansAnalyticCustomEventProvider.Firebase,
                Providers.LoansAnalyticCustomEventProvider.Facebook)
    }

    private fun reportCarLoanEvent() {
        // The value keeps its own "index:" prefix, so a product id of 42 is sent as key "index"
        // with value "index:42".
        val index = "index:${populatorLiveData?.value?.mCreditProductId}"
        val param = ArrayMap<String, String>().apply {
            put("index", index)
        }
        // Uses the same purpose-code mapping as the subtitle in populate: 2 reports the new-car
        // events and 1 the old-car events. Any other code sends nothing.
        when (populatorLiveData?.value?.carLoanData?.purposeCode) {
            2 -> {
                activity?.let {
                    LoansAnalytics.reporter?.reportScreenViewEvent(
                            "loan_new_car_end", it)
                }
                LoansAnalytics.reporter?.reportCustomEvent(Pair("loan_new_car_end", param),
                        Providers.LoansAnalyticCustomEventProvider.Firebase,
                        Providers.LoansAnalyticCustomEventProvider.Facebook)
            }
            1 -> {
                activity?.let {
                    LoansAnalytics.reporter?.reportScreenViewEvent(
                            "loan_old_car_end", it)
                }
                LoansAnalytics.reporter?.reportCustomEvent(Pair("loan_old_car_end", param),
                        Providers.LoansAnalyticCustomEventProvider.Firebase,
                        Providers.LoansAnalyticCustomEventProvider.Facebook)
            }
        }
    }

    // Left empty because this final screen has no input to write back into the populate data.
    override fun collectData(populate: LoanRequestPopulate) {
    }

    // Always true, so nothing on this screen can block completion of the flow.
    override fun conditionSatisfied(): Boolean = true

    // Marks this fragment as the final step, so the flow has no step after it.
    override fun isLastStep(): Boolean = true
}
