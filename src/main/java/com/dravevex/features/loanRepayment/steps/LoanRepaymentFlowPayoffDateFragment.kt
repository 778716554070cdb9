/*
 * Drives one step of a loan payoff flow, in which the user picks a payoff date and then sees the
 * commission breakdown for it. initView binds the views and wires a throttled tap on a cover view.
 * That tap opens a date dialog bounded by the payoff dates in the shared populate object. Picking
 * a date writes payoffDate, action and, for type "1", the amount into that populate, then asks the
 * view model for the commission. Results come back through mPublisher, and observe routes them to
 * commisionSuccsess, initBackSuccsess, initScreen or a business error dialog. The bottom button
 * proceeds only once the date field holds text.
 */
package com.dravevex.features.loanRepayment.steps

import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.MutableLiveData
import com.dravevex.R
import com.dravevex.base.configs.BottomButtonConfig
import com.dravevex.base.configs.BottomConfig
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.base.view.CreditBottomBarView
import com.dravevex.base.view.FlowNavigationView
import com.dravevex.features.loanRepayment.model.LoanRepaymentPopulate
import com.dravevex.features.loanRepayment.utilities.showBusinessErrorDialog
import com.dravevex.features.loanRepayment.viewModels.LoanRepaymentFlowPayoffDateVM
import com.dravevex.features.loanRepayment.viewModels.LoanRepaymentOrderState
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.CreditTimeUtils
import com.jakewharton.rxbinding2.view.RxView
import com.ralraro.response.repayment.CommisionResponse
import com.melnovan.MockUtils
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.model.InfoHeaderModel
import com.branotec.utils.model.TableItem
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.DateCalenderDialog
import com.branotec.utils.widgets.ExpandableLayoutContainer
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout
import com.branotec.utils.widgets.tableView.TableView
import com.branotec.utils.widgets.view.AccountBalanceView
import com.branotec.utils.widgets.view.config.InfoHeaderConfig
import java.util.concurrent.TimeUnit

/**
 * The view model class is passed to the base constructor, and the rest of the code reaches it as
 * mViewModel.
 */
class LoanRepaymentFlowPayoffDateFragment :
    BaseFMVMFlowFragment<LoanRepaymentPopulate, LoanRepaymentFlowPayoffDateVM>
        (LoanRepaymentFlowPayoffDateVM::class.java) {

    override fun getLayout(): Int = R.layout.fragment_repayment_date_selection

    private lateinit var mFlowNavigationView: FlowNavigationView
    private lateinit var mGreenCreditAccountBalanceView: AccountBalanceView
    /**
     * Holds the picked date as text. conditionSatisfied reads its inner edit text to gate the Next
     * button, and initScreen clears it.
     */
    internal lateinit var mPaymentDateEditText: BaseEditText
    private lateinit var mLegalText: AppCompatTextView
    private lateinit var mSecondLegalText: AppCompatTextView
    private lateinit var mFyiText: AppCompatTextView
    private lateinit var mFyiTitleText: AppCompatTextView
    private lateinit var mExpandableCommissionLayout: ExpandableLayoutContainer
    private lateinit var mCommitionClickeble: ClickableLinearLayout
    private lateinit var mCommitionArrow: AppCompatImageView
    private lateinit var mCommitionTxt: AppCompatTextView
    private lateinit var mCommisionLegalText: AppCompatTextView
    private lateinit var mTableView: TableView
    private lateinit var mButtonsView: CreditBottomBarView
    private lateinit var mScrollView: NestedScrollView
    private lateinit var mParentView: LinearLayout


    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mInfoHeaderConfig: InfoHeaderConfig
    /**
     * Laid over the date field, this view takes taps and accessibility focus in its place, because
     * initView makes the field's own edit text non-clickable and hidden from accessibility.
     */
    internal lateinit var mCreditCalendarEditTextCover: View

    override fun initView(view: View) {
        super.initView(view)
        mFlowNavigationView = view.findViewById(R.id.loan_repayment_details_navigator)
        mGreenCreditAccountBalanceView = view.findViewById(R.id.mGreenCreditAccountBalanceView)
        mPaymentDateEditText = view.findViewById(R.id.credit_calendar_edit_text)
        mCreditCalendarEditTextCover = view.findViewById(R.id.credit_calendar_edit_text_cover)

        mPaymentDateEditText.hint = GreenStaticDataManager.getStaticText(419)
        // With these three settings the date can only be set through the dialog opened from the
        // cover view, not by typing.
        mPaymentDateEditText.mEditText.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        mPaymentDateEditText.mEditText.isClickable = false
        mPaymentDateEditText.mEditText.isFocusableInTouchMode = false
        mPaymentDateEditText.showClearBtn(false)
        // This initial label joins the static hint with a fixed suffix. It is replaced by a label
        // holding the picked date once one is chosen.
        mCreditCalendarEditTextCover.contentDescription =
            GreenStaticDataManager.getStaticText(419) + " \u05dc\u05e4\u05ea\u05d9\u05d7\u05ea \u05ea\u05d0\u05e8\u05d9\u05db\u05d5\u05df "
        mLegalText = view.findViewById(R.id.legal_text)
        mSecondLegalText = view.findViewById(R.id.second_legal_text)
        mFyiText = view.findViewById(R.id.fyi_text)
        mFyiTitleText = view.findViewById(R.id.fyi_title_text)
        mFyiTitleText.text = GreenStaticDataManager.getStaticText(426)
        mExpandableCommissionLayout = view.findViewById(R.id.expandable_view)
        mScrollView = view.findViewById(R.id.checks_order_step1_scroll)

        mExpandableCommissionLayout.visibility = View.VISIBLE
        mCommitionTxt = view.findViewById(R.id.interest_amount_percentage)
        mCommitionClickeble = view.findViewById(R.id.interest_layout)
        mCommitionClickeble.visibility = View.VISIBLE
        mCommitionArrow = view.findViewById(R.id.prime_rate_arrow)
        mCommitionTxt.text = GreenStaticDataManager.getStaticText(437)

        mTableView = view.findViewById(R.id.list)
        // Shows four placeholder rows, matching the four commission rows that commisionSuccsess
        // later sets.
        mTableView.setNumOfShimmers(4)
        mButtonsView = view.findViewById(R.id.loan_repayment_buttons_view)

        // The left button is the one whose clicks initBtnLogic handles through mLeftClicked.
        mButtonsView.enableLeftButton()
        mParentView = view.findViewById(R.id.parent_view)

        mCommisionLegalText = view.findViewById(R.id.lr_legal_text)

        // throttleFirst passes the first tap and drops further taps within
        // Constants.BUTTON_DURATION milliseconds, so a quick double tap opens one dialog. The
        // subscription is added to mBaseCompositeDisposable at the end of initView.
        val rxCalendar = RxView.clicks(mCreditCalendarEditTextCover)
            .throttleFirst(Constants.BUTTON_DURATION, TimeUnit.MILLISECONDS)
            .subscribe {
                val dialog = DateCalenderDialog(lifecycle)
                // The dialog range is the min and max payoff dates of the initiation response,
                // both read with the same UTC timestamp pattern. The last argument is the min date
                // reformatted to yyyyMMdd.
                dialog.show(requireContext(), "${populatorLiveData?.value?.mPayoffInitiationResponse?.formattedMinPayoffDate}", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "${populatorLiveData?.value?.mPayoffInitiationResponse?.formattedMaxPayoffDate}", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'","${populatorLiveData?.value?.mPayoffInitiationResponse?.formattedMinPayoffDate?.dateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'","yyyyMMdd")}") {
                    // The callback's date string is in dd.MM.yyyy form. The label and the
                    // commission call reformat it, to dd.MM.yy and yyyy-MM-dd respectively.
                    mPaymentDateEditText.mEditText.setText(it)
                    mCreditCalendarEditTextCover.contentDescription =
                        context?.getString(R.string.loan_repayment_date_selection) + it.dateFormat("dd.MM.yyyy", "dd.MM.yy")
                    // payoffDate is stored as an Int in yyyyMMdd form, converted from the field's
                    // text parsed with the dd.MM.yy pattern.
                    populatorLiveData?.value?.payoffDate =
                        CreditTimeUtils().convertDateToInt(mPaymentDateEditText.text, "dd.MM.yy", "yyyyMMdd")
                    mPaymentDateEditText.showClearBtn(false)

                    // For payment type "1" the amount becomes the full debt amount and the change
                    // code is reset to "0". populate shows a single navigation item for the same
                    // type.
                    if (populatorLiveData?.value?.mPaymentTypeCode == "1") {
                        populatorLiveData?.value?.mPaymentAmount = populatorLiveData?.value?.mPayoffInitiationResponse?.debtAmount
                        populatorLiveData?.value?.mPaymentChangeCode = "0"
                    }

                    // isFirstTimeService14 must be non-null here, because !! throws otherwise. The
                    // action is "REFRESH" only when the flag is false and mocks are disabled, and
                    // "FORWARD" in every other case.
                    if (!populatorLiveData?.value?.isFirstTimeService14!! && !MockUtils.isMockEnable()) {
                        populatorLiveData?.value?.mAction = "REFRESH"
                    } else {
                        populatorLiveData?.value?.mAction = "FORWARD"
                    }
                    // The result arrives later on mPublisher as CommisionSuccses and is drawn by
                    // commisionSuccsess.
                    mViewModel.getCommission(populatorLiveData, it.dateFormat("dd.MM.yyyy", "yyyy-MM-dd"))
                }
                }

        initBtnLogic()
        mBaseCompositeDisposable.add(rxCalendar)
    }

    /**
     * Renders a commission response. A positive prepayment commission shows static text 421, the
     * amount and the nis_symbol string, with the arrow visible. A null or zero amount shows static
     * text 438 with no accessibility label and a hidden arrow. Besides the view model result, it
     * is also reached from initBackSuccsess with a stored response.
     */
    private fun commisionSuccsess(response: CommisionResponse) {
        if (response.prepaymentCommissionAmt != null && response.prepaymentCommissionAmt!! > 0) {
            mCommitionTxt.text = GreenStaticDataManager.getStaticText(421) + "${response.prepaymentCommissionAmt}" + getString(R.string.nis_symbol)
            mCommitionArrow.visible()
            // The label names the action the next tap will take: collapse when the section is
            // expanded, expand when it is collapsed.
            if (mExpandableCommissionLayout.isExpanded()) {
                mCommitionTxt.contentDescription = GreenStaticDataManager.getStaticText(421) + "${response.prepaymentCommissionAmt}" + getString(R.string.nis_symbol) + context?.getString(R.string.accessibility_collapse_more)
            } else {
                mCommitionTxt.contentDescription = GreenStaticDataManager.getStaticText(421) + "${response.prepaymentCommissionAmt}" + getString(R.string.nis_symbol) + context?.getString(R.string.accessibility_expand_more)
            }
        } else {
            mCommitionTxt.text = GreenStaticDataManager.getStaticText(438)
            mCommitionTxt.contentDescription = null
            mCommitionArrow.invisible()
        }

        // Toggles the breakdown section. The arrow rotates to 90 when expanded and 270 when
        // collapsed, the same value initScreen restores. The labels use the amount of the response
        // captured by this call.
        val rxSwitchInstructing =
            RxView.clicks(mCommitionClickeble).throttleFirst(Constants.BUTTON_DURATION, TimeUnit.MILLISECONDS).subscribe {
                if (mExpandableCommissionLayout.isExpanded()) {
                    mExpandableCommissionLayout.collapse()
                    mCommitionArrow.rotation = 270f
                    mCommitionTxt.contentDescription = GreenStaticDataManager.getStaticText(421) + "${response.prepaymentCommissionAmt}" + getString(R.string.nis_symbol) + context?.getString(R.string.accessibility_expand_more)
                } else {
                    mExpandableCommissionLayout.expand()
                    mCommitionArrow.rotation = 90f
                    mCommitionTxt.contentDescription = GreenStaticDataManager.getStaticText(421) + "${response.prepaymentCommissionAmt}" + getString(R.string.nis_symbol) + context?.getString(R.string.accessibility_collapse_more)
                }
            }

        mBaseCompositeDisposable.add(rxSwitchInstructing)
        val items: ArrayList<TableItem> = ArrayList()
        // Each value sits inside a string template, so a null amount shows the text null rather
        // than a formatted figure.
        items.add(TableItem(GreenStaticDataManager.getStaticText(422), "${response.prepaymentHandlingCommisionAmount?.let { it.formatCurrency() }}"))
        items.add(TableItem(GreenStaticDataManager.getStaticText(423), "${response.nonExistanceAdvanceNoticeCommisionAmount?.let { it.formatCurrency() }}"))
        items.add(TableItem(GreenStaticDataManager.getStaticText(424), "${response.economicLossCommission?.let { it.formatCurrency() }}"))
        items.add(TableItem(GreenStaticDataManager.getStaticText(425), "${response.indexCompensationCommisionAmount?.let { it.formatCurrency() }}"))

        mTableView.setTableItem(items)
        mTableView.setTextSize(15F)

        // Only messages located at "AMALA_MELEA_TXT" reveal the commission legal text. When
        // several match, the last one wins.
        response.metadata?.messages?.forEach { it ->
            if (it != null) {
                if (it.messageLocationDetails == "AMALA_MELEA_TXT") {
                    mCommisionLegalText.visibility = View.VISIBLE
                    mCommisionLegalText.text = it.messageDescription
                }
            }
        }
    }

    /**
     * Registers the bar with the lifecycle and gives it one enabled big NEXT button. A left click
     * proceeds through mClickButtons only when conditionSatisfied holds, and otherwise shows the
     * empty-date error.
     */
    private fun initBtnLogic() {
        lifecycle.addObserver(mButtonsView)
        val buttonConfig = BottomButtonConfig.Builder().setText(GreenStaticDataManager.getStaticText(98))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200).setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()
        mButtonConfig = BottomConfig(buttonConfig)
        mButtonsView.setBottomConfig(mButtonConfig)

        mButtonsView.mLeftClicked = {
            if (conditionSatisfied()) {
                mClickButtons?.onProceed()
            } else {
                onConditionNotSatisfied()
            }
        }
    }

    /**
     * Only these four states change the screen, and any other state is ignored.
     */
    override fun observe() {
        mBaseCompositeDisposable.add(mViewModel.mPublisher.subscribe {
            when (it) {
                is LoanRepaymentOrderState.CommisionSuccses -> commisionSuccsess(it.data)
                is LoanRepaymentOrderState.PayoffBackSuccess -> initBackSuccsess(it.data)
                is LoanRepaymentOrderState.ReloadScreen -> initScreen()
                is LoanRepaymentOrderState.BusinessBlock -> showBusinessErrorDialog(this, it.message, it.finishFlow)
                else -> {}
            }
        })
    }

    /**
     * When the user comes back to this step, this redraws a cached commission response if one
     * exists. initScreen nulls that cache, so nothing is drawn after a reset.
     */
    private fun initBackSuccsess(data: MutableLiveData<LoanRepaymentPopulate>?) {
        data?.value?.mCommisionResponse?.let { commisionSuccsess(it) }
    }

    /**
     * Type and change code are read from populatorLiveData, but the description and amount come
     * from the populate argument. The selective index works out to 1 in both branches: one item
     * for type "1", and two items minus one otherwise.
     */
    override fun populate(populate: LoanRepaymentPopulate?) {
        val itemList = ArrayList<String>()
        if (populatorLiveData?.value?.mPaymentTypeCode == "1") {
            itemList.add(GreenStaticDataManager.getStaticText(475))
            mFlowNavigationView.setItemsWithSelectiveIndexAnimation(itemList, itemList.size)
        } else {
            itemList.add("${populate?.mPaymentTypeDescription}")
            if (populatorLiveData?.value?.mPaymentChangeCode == "1") {
                // Change code "1" picks label 473 and any other code picks label 474. A null
                // amount appends the text null after the label.
                itemList.add(GreenStaticDataManager.getStaticText(473) + " " + populate?.mPaymentAmount?.let { populate.mPaymentAmount?.let { it.formatCurrency(getString(R.string.nis_symbol)) } })
            } else {
                itemList.add(GreenStaticDataManager.getStaticText(474) + " " + populate?.mPaymentAmount?.let { populate.mPaymentAmount?.let { it.formatCurrency(getString(R.string.nis_symbol)) } })
            }
            mFlowNavigationView.setItemsWithSelectiveIndexAnimation(itemList, itemList.size - 1)
        }

        initNavigation()
        // Null entries are skipped. Codes 5009 or 14101013 fill the first legal text, codes 5011
        // or 14101014 fill the second, and other codes are ignored.
        populate?.mPayoffInitiationResponse?.fyiMessage?.forEach {
            when {
                it == null -> {
                }
                it.messageCode == 5009 || it.messageCode == 14101013 ->  mLegalText.text = it.messageDescription
                it.messageCode == 5011 || it.messageCode == 14101014 ->  mSecondLegalText.text = it.messageDescription
            }
        }

        // Only codes 5014 or 14101012 fill the info text, and later matches overwrite earlier
        // ones.
        populate?.mPayoffInitiationResponse?.metadata?.messages?.forEach {
            when {
                it == null -> {
                }
                it.messageCode == 5014 || it.messageCode == 14101012 -> mFyiText.text = it.messageDescription
            }
        }

        // Slot one shows the current balance and slot two the debt amount, both taken from the
        // populate argument.
        mInfoHeaderConfig =
            InfoHeaderConfig.Builder().setSlotOne(InfoHeaderModel(getString(R.string.green_credit_osh_slot1_title), populate?.currentBalance))
                .setSlotTwo(InfoHeaderModel(getString(R.string.loan_repayment_slot2_title), populate?.mDebtAmount))
                .build()

        mGreenCreditAccountBalanceView.applyConfig(mInfoHeaderConfig)
    }

    /**
     * For type "1", any tap on the navigation resets the screen and goes back one step. For other
     * types, position 0 jumps back two steps without resetting, and any other position resets and
     * goes back one step.
     */
    private fun initNavigation() {
        lifecycle.addObserver(mFlowNavigationView)
        if (populatorLiveData?.value?.mPaymentTypeCode == "1") {
            mFlowNavigationView.mClicks = {
                initScreen()
                mClickButtons?.onBack {}
            }
        } else {
            mFlowNavigationView.mClicks = { position ->
                if (position == 0) {
                    mClickButtons?.jumpBackwardOverNumberOfSteps(2)
                } else {
                    initScreen()
                    mClickButtons?.onBack {}
                }
            }
        }
    }

    /**
     * Clearing mCommisionResponse stops initBackSuccsess from redrawing an old breakdown. Clearing
     * the date makes conditionSatisfied false again.
     */
    private fun initScreen() {
        populatorLiveData?.value?.mCommisionResponse = null
        mPaymentDateEditText.mEditText.setText("")
        mCommitionTxt.text = GreenStaticDataManager.getStaticText(437)
        mCommitionArrow.invisible()
        // Handler() binds to the calling thread's looper, and the scroll to the top runs 500 ms
        // later.
        Handler().postDelayed({ mScrollView.scrollTo(0, 0) }, 500)
        mExpandableCommissionLayout.collapse()
        mCommitionArrow.rotation = 270f
    }

    /**
     * This assumes the inner edit text never returns null, because !! throws in that case. Any
     * non-empty text counts as a chosen date.
     */
    override fun conditionSatisfied(): Boolean {
        return (mPaymentDateEditText.mEditText.text!!.isNotEmpty())
    }

    /**
     * The view scrolls to the top at once. After 500 ms the cover takes focus, the field shows the
     * no-selection error, and the cover's current label is announced, which is either the initial
     * hint or the picked date.
     */
    override fun onConditionNotSatisfied() {
        mScrollView.scrollTo(0, 0)
        Handler().postDelayed({
            mCreditCalendarEditTextCover.requestFocus()
            mPaymentDateEditText.setError(context?.getString(R.string.error_no_selection))
            mCreditCalendarEditTextCover.announceForAccessibility(mCreditCalendarEditTextCover.contentDescription)
        }, 500)
    }

    /**
     * The root layout is the view handed back for accessibility.
     */
    override fun requestViewForAccessibility(): View {
        return mParentView
    }

    /**
     * Clears the amount that a type "1" date pick wrote, then resets the screen so that returning
     * to this step starts without a date.
     */
    override fun cleanStepOnBack(populate: LoanRepaymentPopulate) {
        populatorLiveData?.value?.mPaymentAmount = null
        initScreen()
    }

    /**
     * Date, amount and action are written into the shared populate when the date is picked, so
     * nothing is gathered here.
     */
    override fun collectData(populate: LoanRepaymentPopulate) {
    }

    /**
     * Returns no screen name for this step.
     */
    override fun getScreenName(): String? {
        return null
    }

}
