/*
 * Shows the car-loan lobby step with two cards, one for a car without a lien and one for a car
 * with a lien. initView finds each card's views, fills them with static texts and Lottie
 * animations, and wires their buttons. A card's main button reports analytics, rebuilds the rest
 * of the flow for that choice, and then asks the host to proceed. Each card's details link opens
 * an explanation dialog. populate resets car-loan fields, records this screen in the DWH tracking
 * fields, and reports the visit. Several texts and events depend on carLoanData.purposeCode: code
 * 2 reports "new_car" events and code 1 reports "old_car" events.
 */
package com.dravevex.features.loanRequest.steps

import android.os.Build
import android.util.ArrayMap
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import com.airbnb.lottie.LottieAnimationView
import com.dravevex.R
import com.dravevex.base.configs.ToolbarConfig
import com.dravevex.base.dialog.ExplanationListDialogTribe
import com.dravevex.base.flow.FMFlow
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.dravevex.features.loanRequest.viewModels.LoanRequestFlowCarLobbyVM
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.analytic.LoansAnalytics
import com.dravevex.utills.analytic.Providers
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.networkmanager.Constants
import com.branotec.utils.widgets.shadow.ShadowLayout
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.util.concurrent.TimeUnit

/**
 * A flow step over LoanRequestPopulate whose view model is created from
 * LoanRequestFlowCarLobbyVM::class.java. Its answer to the host is the rebuilt step list, because
 * collectData writes nothing back.
 */
class LoanRequestFlowCarLobbyFragment : BaseFMVMFlowFragment<LoanRequestPopulate, LoanRequestFlowCarLobbyVM>(LoanRequestFlowCarLobbyVM::class.java) {

    /**
     * This field is assigned twice in setButtonsLogic, so each card button gets its own
     * BottomConfig instance. Afterwards it holds the with-lien card's config.
     */
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var upperGrayHeader: UpperGreyHeader
    private lateinit var scrollView: NestedScrollView
    /**
     * Both card layouts contain children with the same ids. Each card's views are therefore looked
     * up inside its own layout, not from the root view.
     */
    private lateinit var carWithoutLienLayout: ShadowLayout
    private lateinit var carWithoutLienLottie: LottieAnimationView
    private lateinit var carWithoutLienTitleTv: AppCompatTextView
    private lateinit var carWithoutLienSubtitleTv: AppCompatTextView
    private lateinit var carWithoutLienMoreButton: AppCompatTextView
    private lateinit var carWithoutLienSubtitleTv1: AppCompatTextView
    private lateinit var carWithoutLienBtn: BottomBarView
    private lateinit var carWithLienLayout: ShadowLayout
    private lateinit var carWithLienLottie: LottieAnimationView
    private lateinit var carWithLienTitleTv: AppCompatTextView
    private lateinit var carWithLienSubtitleTv: AppCompatTextView
    private lateinit var carWithLienMoreButton: AppCompatTextView
    private lateinit var carWithLienSubtitleTv1: AppCompatTextView
    private lateinit var carWithLienBtn: BottomBarView
    /**
     * Holds the last dialog built by openMoreDetailsDialog and is replaced on each open.
     */
    private lateinit var mMoreDetailsDialog: ExplanationListDialogTribe


    override fun getLayout(): Int {
        return R.layout.fragment_car_lobby
    }

    override fun initView(view: View) {
        super.initView(view)
        // Every lateinit view must be assigned before setInitialValues and setButtonsLogic run,
        // since both read these fields.
        scrollView = view.findViewById(R.id.car_lobby_scroll)
        upperGrayHeader = view.findViewById(R.id.car_lobby_title)
        carWithoutLienLayout = view.findViewById(R.id.car_without_lien_layout)
        // findViewById is called on the card layout here, so the shared child ids resolve to this
        // card's views only.
        with(carWithoutLienLayout) {
            carWithoutLienLottie = findViewById(R.id.car_lobby_card_lottie)
            carWithoutLienTitleTv = findViewById(R.id.car_lobby_card_title)
            carWithoutLienSubtitleTv = findViewById(R.id.car_lobby_card_subtitle)
            carWithoutLienMoreButton = findViewById(R.id.car_lobby_card_popup_deposit_details)
            carWithoutLienSubtitleTv1 = findViewById(R.id.car_lobby_card_options_text)
            carWithoutLienBtn = findViewById(R.id.car_lobby_card_button)
        }
        carWithLienLayout = view.findViewById(R.id.car_with_lien_layout)
        with(carWithLienLayout) {
            carWithLienLottie = findViewById(R.id.car_lobby_card_lottie)
            carWithLienTitleTv = findViewById(R.id.car_lobby_card_title)
            carWithLienSubtitleTv = findViewById(R.id.car_lobby_card_subtitle)
            carWithLienMoreButton = findViewById(R.id.car_lobby_card_popup_deposit_details)
            carWithLienSubtitleTv1 = findViewById(R.id.car_lobby_card_options_text)
            carWithLienBtn = findViewById(R.id.car_lobby_card_button)
        }
        // Texts come before button wiring. Both steps read populatorLiveData, so purposeCode must
        // already be present when initView runs.
        setInitialValues()
        setButtonsLogic()
    }

    private fun setInitialValues() {
        upperGrayHeader.setHeaderTitle(GreenStaticDataManager.getStaticText(575), UpperGreyHeader.HeaderSize.SMALL_94())
        // Loading and playing the animation are queued with post, so they run on the view's
        // message queue after initView returns.
        carWithoutLienLottie.post {
            carWithoutLienLottie.setAnimation(R.raw.keys_regular)
            carWithoutLienLottie.playAnimation()
        }
        carWithoutLienTitleTv.text = GreenStaticDataManager.getStaticText(521)
        carWithoutLienSubtitleTv.text = GreenStaticDataManager.getStaticText(522)
        carWithoutLienMoreButton.text = GreenStaticDataManager.getStaticText(571)
        // The without-lien options text never changes. The with-lien one below varies by purpose
        // code.
        carWithoutLienSubtitleTv1.text = GreenStaticDataManager.getStaticText(538)

        carWithLienLottie.post {
            carWithLienLottie.setAnimation(R.raw.keys_security)
            carWithLienLottie.playAnimation()
        }
        carWithLienTitleTv.text = GreenStaticDataManager.getStaticText(523)
        carWithLienSubtitleTv.text = GreenStaticDataManager.getStaticText(524)
        carWithLienMoreButton.text = GreenStaticDataManager.getStaticText(571)
        // For a null or unknown purposeCode, neither branch runs and the with-lien options text
        // keeps whatever the layout gave it.
        when (populatorLiveData?.value?.carLoanData?.purposeCode) {
            2 -> carWithLienSubtitleTv1.text = GreenStaticDataManager.getStaticText(558)
            1 -> carWithLienSubtitleTv1.text = GreenStaticDataManager.getStaticText(559)
        }

        // Replay both card animations whenever the lobby is scrolled
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // View.setOnScrollChangeListener exists only from API 23, so on older devices
            // scrolling does not replay the animations.
            scrollView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, _, _, _ ->
                carWithoutLienLottie.playAnimation()
                carWithLienLottie.playAnimation()
            })
        }
    }

    private fun setButtonsLogic() {

        // throttleFirst passes the first click and drops further clicks for BUTTON_DURATION
        // milliseconds, so a fast double tap opens one dialog, not two.
        val withoutLienMoreDisposable = RxView.clicks(carWithoutLienMoreButton).throttleFirst(
                Constants.BUTTON_DURATION.toLong(),
                TimeUnit.MILLISECONDS
        ).subscribe {
            openMoreDetailsDialog(false)
        }

        val withLienMoreDisposable = RxView.clicks(carWithLienMoreButton).throttleFirst(
                Constants.BUTTON_DURATION.toLong(),
                TimeUnit.MILLISECONDS
        ).subscribe {
            openMoreDetailsDialog(true)
        }

        // Both subscriptions go into the base class's composite, so they are disposed together
        // with it.
        mBaseCompositeDisposable.addAll(withoutLienMoreDisposable, withLienMoreDisposable)

        mButtonConfig = BottomConfig(BottomButtonConfig.Builder().setText(GreenStaticDataManager.getStaticText(525))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .build())
        with(carWithoutLienBtn) {
            setBottomConfig(mButtonConfig)
            // The click handler reports an event first, then rebuilds the following steps for the
            // no-lien path, and only then calls onProceed. The host therefore advances into a list
            // that already reflects this choice.
            mLeftClicked = {
                when (populatorLiveData?.value?.carLoanData?.purposeCode) {
                    2 -> reportCustomEvent("loan_new_car_action", "loan_new_car_no_bondage_continue")
                    1 -> reportCustomEvent("loan_old_car_action", "loan_old_car_no_bondage_continue")
                }
                buildNavigationFlow(false)
                mClickButtons?.onProceed()
            }
        }

        mButtonConfig = BottomConfig(BottomButtonConfig.Builder().setText(GreenStaticDataManager.getStaticText(525))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .build())
        with(carWithLienBtn) {
            setBottomConfig(mButtonConfig)
            // Same sequence as the other card, but with the "bondage" event names and the
            // with-lien step list.
            mLeftClicked = {
                when (populatorLiveData?.value?.carLoanData?.purposeCode) {
                    2 -> reportCustomEvent("loan_new_car_action", "loan_new_car_bondage_continue")
                    1 -> reportCustomEvent("loan_old_car_action", "loan_old_car_bondage_continue")
                }
                buildNavigationFlow(true)
                mClickButtons?.onProceed()
            }
        }
    }

    // Agency selection is only part of the flow for a car with a lien
    private fun buildNavigationFlow(isWithBondage: Boolean) {
        // The list holds four steps with a lien and three without. Example with a lien: agency
        // selection, check suggestions (toolbar config false), suggestions result, calculator.
        val steps = ArrayList<FMFlow<LoanRequestPopulate>>()
        // removeStep runs before the new steps are added, so each choice starts from the list as
        // removeStep leaves it.
        removeStep()
        if (isWithBondage) {
            steps.add(FMFlow(LoanRequestFlowCarAgencySelectionFragment()))
        }
        steps.add(FMFlow(LoanRequestFlowCheckSuggestionsFragment(), ToolbarConfig(false)))
        steps.add(FMFlow(LoanRequestSuggestionsResultFragment()))
        steps.add(FMFlow(LoanRequestFlowCalculatorFragment()))
        addStepsToFlow(steps)
    }

    /**
     * Left empty: the card choice is carried by the steps built in buildNavigationFlow, not by
     * fields on the populate object.
     */
    override fun collectData(populate: LoanRequestPopulate) {}

    override fun populate(populate: LoanRequestPopulate?) {
        // These two fields are cleared on every visit, so values set on a later step in an earlier
        // pass do not carry into this one.
        populate?.carLoanData?.agencyCode = 0
        populate?.carLoanData?.continueWithLowerAmount = false
        // Order matters: the previous screen is copied before the current one is overwritten with
        // 9.
        populate?.mDwhPrevScreen = populate?.mDwhCurrentScreen
        populate?.mDwhCurrentScreen = 9
        populate?.mDwhFlow = 101
        // Appends the current screen to the comma-separated path. For example, "3,7" becomes
        // "3,7,9". A null path is formatted as the text "null", giving "null,9".
        populate?.mDwhCurrentScreenPath = String.format("%s,%s", populate?.mDwhCurrentScreenPath, populate?.mDwhCurrentScreen)
        // reportDwh is still called when populate is null, receiving null screen values. The loan
        // amount is read from the live data, not from the parameter, and toInt drops any fraction.
        mViewModel.reportDwh(populate?.mDwhCurrentScreen, 300, populate?.mDwhPrevScreen, populate?.mDwhFlow, "", 10454, populate?.mDwhCurrentScreenPath, 10454, populatorLiveData?.value?.mLoanAmount?.toInt(), "", 0, 0, "")
        reportCarLoanEvent()
    }

    private fun reportCarLoanEvent() {
        when (populatorLiveData?.value?.carLoanData?.purposeCode) {
            2 -> {
                // The screen-view event needs an activity and is skipped when the fragment is
                // detached. The custom event below is sent either way.
                activity?.let {
                    LoansAnalytics.reporter?.reportScreenViewEvent("loan_new_car_lobby", it)
                }
                LoansAnalytics.reporter?.reportCustomEvent("loan_new_car_lobby", Providers.LoansAnalyticCustomEventProvider.Facebook, Providers.LoansAnalyticCustomEventProvider.Firebase)
            }
            1 -> {
                activity?.let {
                    LoansAnalytics.reporter?.reportScreenViewEvent("loan_old_car_lobby", it)
                }
                LoansAnalytics.reporter?.reportCustomEvent("loan_old_car_lobby", Providers.LoansAnalyticCustomEventProvider.Facebook, Providers.LoansAnalyticCustomEventProvider.Firebase)
            }
        }
    }

    private fun openMoreDetailsDialog(isHasBondage: Boolean) {
        reportMoreDetailsEvent(isHasBondage)
        // The dialog title reuses the same static text as the matching card's title.
        var title = if (isHasBondage) GreenStaticDataManager.getStaticText(523) else GreenStaticDataManager.getStaticText(521)
        var subTitle = ""
        var subtitle1 = ""
        var subtitle2 = ""

        if (!isHasBondage) {
            subTitle = GreenStaticDataManager.getStaticText(544)
            subtitle1 = GreenStaticDataManager.getStaticText(545)
            subtitle2 = GreenStaticDataManager.getStaticText(546)
        } else {
            // With a lien, the explanation texts depend on purpose code. For any other code, all
            // three subtitles stay empty strings.
            when (populatorLiveData?.value?.carLoanData?.purposeCode) {
                2 -> {
                    subTitle = GreenStaticDataManager.getStaticText(578)
                    subtitle1 = GreenStaticDataManager.getStaticText(550)
                    subtitle2 = GreenStaticDataManager.getStaticText(548)
                }
                1 -> {
                    subTitle = GreenStaticDataManager.getStaticText(553)
                    subtitle1 = GreenStaticDataManager.getStaticText(579)
                    subtitle2 = GreenStaticDataManager.getStaticText(580)
                }
            }
        }

        // The dialog receives the fragment's lifecycle. The close icon and the left "close" button
        // both dismiss it.
        with(ExplanationListDialogTribe(requireContext(), lifecycle)) {
            mMoreDetailsDialog = this
            setCloseButtonImage(R.drawable.ic_close_gray)
            setTitle(title)
            setSubTitle(subTitle)
            setSubTitle1(subtitle1)
            setSubTitle2(subtitle2)
            hideList()
            setDialogIcon(resources.getDrawable(R.drawable.ic_question_mark, requireContext().theme))
            setLeftButtonsListener(getString(R.string.general_close)) {
                this.dismiss()
            }
            setCloseButtonsListener {
                this.dismiss()
            }
        }
    }

    private fun reportMoreDetailsEvent(isHasBondage: Boolean) {
        // Only purpose codes 2 and 1 are reported. Any other value sends no details event.
        when (populatorLiveData?.value?.carLoanData?.purposeCode) {
            2 -> {
                if (isHasBondage) {
                    reportCustomEvent("loan_new_car_action", "loan_new_car_bondage_arrow")
                } else {
                    reportCustomEvent("loan_new_car_action", "loan_new_car_no_bondage_arrow")
                }
            }
            1 -> {
                if (isHasBondage) {
                    reportCustomEvent("loan_old_car_action", "loan_old_car_bondage_arrow")
                } else {
                    reportCustomEvent("loan_old_car_action", "loan_old_car_no_bondage_arrow")
                }
            }
        }
    }

    /**
     * Firebase gets the event named by action, and Facebook gets the event named by actionType,
     * both with the same map. For example, ("loan_old_car_action", "loan_old_car_bondage_arrow")
     * sends Firebase "loan_old_car_action" and Facebook "loan_old_car_bondage_arrow", each with
     * action=loan_old_car_bondage_arrow.
     */
    private fun reportCustomEvent(action: String, actionType: String) {
        val map = ArrayMap<String, String>()
        map["action"] = actionType
        LoansAnalytics.reporter?.reportCustomEvent(Pair(action, map), Providers.LoansAnalyticCustomEventProvider.Firebase)
        LoansAnalytics.reporter?.reportCustomEvent(Pair(actionType, map), Providers.LoansAnalyticCustomEventProvider.Facebook)
    }

    /**
     * Returns null, so this step supplies no screen name of its own.
     */
    override fun getScreenName(): String? {
        return null
    }

    /**
     * Returns null, so this step names no view for the base class's accessibility handling.
     */
    override fun requestViewForAccessibility(): View? {
        return null
    }

    /**
     * Nothing is observed from the view model. This step only sends reports through it.
     */
    override fun observe() {}

    /**
     * Always true, so this step never blocks the flow. Progress depends only on pressing a card's
     * button.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }
}
