/*
 * Shows a loan repayment step with two cards, index 0 for full repayment and index 1 for partial
 * repayment, under a header that shows balance and debt. observe sends each view-model state to a
 * handler. Balance states store or blank the header values. The two payoff success states end the
 * loading look, fill the header and wire the card clicks. Error states open dialogs. A card click
 * goes through proceedClickEvent, which writes the chosen payment type code and description into
 * the shared populate object, asks the view model for the next steps for that code, and proceeds.
 * initView must run before any state arrives, since every handler uses the views it binds.
 */
package com.dravevex.features.loanRepayment.steps

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import com.dravevex.R
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.features.loanRepayment.model.LoanRepaymentPopulate
import com.dravevex.features.loanRepayment.utilities.showBusinessErrorDialog
import com.dravevex.features.loanRepayment.viewModels.LoanRepaymentFlowSelectionVM
import com.dravevex.features.loanRepayment.viewModels.LoanRepaymentOrderState
import com.dravevex.staticloader.GreenStaticDataManager
import com.jakewharton.rxbinding2.view.RxView
import com.ralraro.response.repayment.PayoffInitiationResponse
import com.ralraro.response.repayment.ValuesItem
import com.branotec.networkmanager.Constants
import com.branotec.utils.model.InfoHeaderModel
import com.branotec.utils.widgets.shadow.ShadowLayout
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.AccountBalanceView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.InfoHeaderConfig
import java.util.concurrent.TimeUnit
import unnamed.createGenericDialog

class LoanRepaymentFlowSelectionFragment :
    BaseFMVMFlowFragment<LoanRepaymentPopulate, LoanRepaymentFlowSelectionVM>(
        LoanRepaymentFlowSelectionVM::class.java
    ) {

    private lateinit var mCard0: ShadowLayout
    private lateinit var mCard1: ShadowLayout
    private lateinit var mImage0: AppCompatImageView
    private lateinit var mImage1: AppCompatImageView
    private lateinit var mText0: AppCompatTextView
    private lateinit var mText1: AppCompatTextView
    private lateinit var mSubText0: AppCompatTextView
    private lateinit var mSubText1: AppCompatTextView
    /**
     * The card's position in this list is the index passed to proceedClickEvent, so mCard0 must
     * stay first to match FULL_REPAYMENT_BUTTON_INDEX.
     */
    private val cardArray = arrayListOf<ShadowLayout>()
    private lateinit var mGreenCreditAccountBalanceView: AccountBalanceView
    private lateinit var mCard1TextShimmering: ShimmerTextView
    private lateinit var mCard2TextShimmering: ShimmerTextView
    /**
     * Set once a repayment choice is saved. While it is true, every card click is ignored, so one
     * step cannot proceed twice.
     */
    private var clicked = false

    private lateinit var mParentView: ConstraintLayout
    private lateinit var mInfoHeaderConfig: InfoHeaderConfig
    private lateinit var mUpperGreyHeader: UpperGreyHeader
    private var mAlertDialog: AlertDialog? = null

    override fun populate(populatedObject: LoanRepaymentPopulate?) {
    }

    override fun collectData(populatedObject: LoanRepaymentPopulate) {
    }

    override fun reportToAnalyticOnPageLeaveListeners() {
    }

    override fun observe() {
        // States with no branch here fall to the else case and are ignored.
        mBaseCompositeDisposable.add(mViewModel.mPublisher.subscribe { state ->
            when (state) {
                is LoanRepaymentOrderState.SuccessBalance -> updateBalance(state)
                is LoanRepaymentOrderState.ErrorBalance -> onBalanceFailed(state.error)
                is LoanRepaymentOrderState.ComposedError -> getError(state.error)
                is LoanRepaymentOrderState.PayoffInitiationSuccess -> initSuccess(state.data)
                is LoanRepaymentOrderState.PayoffBackSuccess -> initBackSuccess(state.data)
                is LoanRepaymentOrderState.BusinessBlock ->
                    showBusinessErrorDialog(this@LoanRepaymentFlowSelectionFragment, state.message, state.finishFlow)
                else -> {}
            }
        })

    }


    override fun cleanStepOnBack(populatedObject: LoanRepaymentPopulate) {
        super.cleanStepOnBack(populatedObject)
        // Without this reset, coming back to this step would leave both cards dead, since clicked
        // would still be true from the earlier choice.
        clicked = false
    }


    override fun conditionSatisfied(): Boolean {
        return true
    }


    override fun requestViewForAccessibility(): View {
        return mParentView
    }

    override fun getLayout(): Int {
        return R.layout.fragment_loan_repayment_selection
    }

    override fun getScreenName(): String? = null


    override fun initView(view: View) {
        super.initView(view)
        // A rebuilt view starts unselected even if the fragment instance kept clicked as true.
        clicked = false
        mUpperGreyHeader = view.findViewById(R.id.selection_frag_title)
        mUpperGreyHeader.setHeaderTitle(GreenStaticDataManager.getStaticText(415))
        mGreenCreditAccountBalanceView = view.findViewById(R.id.mGreenCreditAccountBalanceView)

        mCard0 = view.findViewById(R.id.credit_card_layout_0)
        mCard1 = view.findViewById(R.id.credit_card_layout_1)
        mImage0 = view.findViewById(R.id.credit_card_image_0)
        mImage1 = view.findViewById(R.id.credit_card_image_1)
        mText0 = view.findViewById(R.id.credit_card_text_view_0)
        mText1 = view.findViewById(R.id.credit_card_text_view_1)
        mSubText0 = view.findViewById(R.id.credit_card_sub_text_view_0)
        mSubText1 = view.findViewById(R.id.credit_card_sub_text_view_1)
        mSubText0.text = GreenStaticDataManager.getStaticText(416)
        mSubText1.text = GreenStaticDataManager.getStaticText(417)
        mCard1TextShimmering = view.findViewById(R.id.card1TextShimmering)
        mCard2TextShimmering = view.findViewById(R.id.card2TextShimmering)
        // Clearing first keeps the list at exactly two cards when initView runs on a new view.
        // Otherwise old card views would also get click handlers.
        cardArray.clear()
        cardArray.add(mCard0)
        cardArray.add(mCard1)

        mParentView = view.findViewById(R.id.parent_view)
    }

    /**
     * Handles PayoffBackSuccess using values already stored in data, not a fresh response. The
     * header is shown only when both currentBalance and currentAccountLimitsAmount are set. For
     * example, a balance of "100" with a null limits amount shows not-available in both slots.
     * Slot two shows mDebtAmount, while the limits amount only gates the check.
     */
    private fun initBackSuccess(data: MutableLiveData<LoanRepaymentPopulate>?) {

        mText0.text = GreenStaticDataManager.getStaticText(431)
        mText1.text = GreenStaticDataManager.getStaticText(476)

        stopLoading()

        if (data?.value?.currentBalance != null && data.value?.currentAccountLimitsAmount != null){
            mInfoHeaderConfig = InfoHeaderConfig.Builder()
                .setSlotOne(InfoHeaderModel(getString(R.string.green_credit_osh_slot1_title),
                    data.value?.currentBalance))
                .setSlotTwo(InfoHeaderModel(getString(R.string.loan_repayment_slot2_title),
                    data.value?.mDebtAmount)).build()

            mGreenCreditAccountBalanceView.applyConfig(mInfoHeaderConfig)
        }else {
            onBalanceFailed("")
        }

        // throttleFirst passes the first click and drops further clicks for BUTTON_DURATION
        // milliseconds. The payment types come from the response stored in data.
        cardArray.forEachIndexed { index, shadowLayout ->
            mBaseCompositeDisposable.add(
                RxView.clicks(shadowLayout)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        if (!clicked) {
                            proceedClickEvent(index,
                                data?.value?.mPayoffInitiationResponse?.paymentTypeCode?.values)
                        }

                    }
            )

        }
        removeStep()
    }

    /**
     * Handles a fresh payoff response. The balance slot uses whatever updateBalance stored
     * earlier, which is null if no SuccessBalance arrived first.
     */
    private fun initSuccess(response: PayoffInitiationResponse) {
        mText0.text = GreenStaticDataManager.getStaticText(431)
        mText1.text = GreenStaticDataManager.getStaticText(476)

        stopLoading()

        cardArray.forEachIndexed { index, shadowLayout ->
            mBaseCompositeDisposable.add(RxView.clicks(shadowLayout)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                    if (!clicked) {
                        proceedClickEvent(index,
                            response.paymentTypeCode?.values)
                    }
                }
            )

        }

        // Storing the debt here lets initBackSuccess show it later from data.
        populatorLiveData?.value?.mDebtAmount = response.debtAmount
        mInfoHeaderConfig = InfoHeaderConfig.Builder()
            .setSlotOne(InfoHeaderModel(getString(R.string.green_credit_osh_slot1_title),
                populatorLiveData?.value?.currentBalance))
            .setSlotTwo(InfoHeaderModel(getString(R.string.loan_repayment_slot2_title),
                response.debtAmount)).build()

        mGreenCreditAccountBalanceView.applyConfig(mInfoHeaderConfig)

    }

    /**
     * There are three cases. If any offered type has code 1, the entry at the card's position is
     * saved. If not, the full card opens a business dialog and nothing is saved. The partial card
     * saves code 2 with the card's own text. For example, with values [code 2] and index 0 the
     * dialog opens, and with index 1 the code "2" is saved.
     */
    private fun proceedClickEvent(index: Int, values: List<ValuesItem?>?) {

        if (hasRepaymentType(values, FULL_REPAYMENT_CODE)) {
            // Entries are picked by position, so the order of values must match the card order.
            val item = values?.get(index)
            val paymentTypeCode = item?.paymentTypeCode
            val paymentTypeDescription = values?.get(index)?.paymentTypeDescription
            saveRepaymentMethodValues(paymentTypeCode, paymentTypeDescription)
            clicked = true
        } else if (index == FULL_REPAYMENT_BUTTON_INDEX) {
            // Stays empty when no message matches, and the dialog is then opened with an empty
            // message.
            var businessMessage = ""
            populatorLiveData?.value?.mPayoffInitiationResponse?.metadata
                ?.messages?.forEach { messagesItem ->
                    // Shows the description of the message with code 14101019, if any.
                    if (messagesItem?.messageCode == 14101019){
                        businessMessage = messagesItem.messageDescription ?: ""
                    }
                }
            showBusinessErrorDialog(this, businessMessage, true)
        } else {
            saveRepaymentMethodValues(PARTIAL_REPAYMENT_CODE,
                GreenStaticDataManager.getStaticText(476))
            clicked = true
        }

        // The dialog branch leaves clicked false, so the user stays on this step and can still tap
        // a card.
        if (clicked) {
            // Gets the next steps for the code just saved as a string, such as "1" or "2".
            addStepsToFlow(
                mViewModel.getFlowStep(
                    populatorLiveData?.value?.mPaymentTypeCode)
            )
            mClickButtons?.onProceed()
        }
    }

    /**
     * Returns false for a null list. Null entries never match because their paymentTypeCode reads
     * as null.
     */
    private fun hasRepaymentType(values: List<ValuesItem?>?, code: Int): Boolean {
        values?.forEach {
            if (it?.paymentTypeCode == code) {
                return true
            }
        }
        return false
    }

    private fun saveRepaymentMethodValues(code: Int?, description: String?) {
        // A null code is stored as an empty string, so after this call neither field is null.
        populatorLiveData?.value?.mPaymentTypeCode = code?.toString() ?: ""
        populatorLiveData?.value?.mPaymentTypeDescription = description ?: ""
    }

    /**
     * Replaces the shimmer placeholders with the real card texts. Both success handlers call it
     * after setting those texts.
     */
    private fun stopLoading() {
        mCard1TextShimmering.visibility = View.GONE
        mCard2TextShimmering.visibility = View.GONE
        mText0.visibility = View.VISIBLE
        mText1.visibility = View.VISIBLE
    }

    /**
     * Only stores the numbers as strings in the populate object and does not redraw the header. A
     * null value stays null and later makes initBackSuccess fall back to onBalanceFailed.
     */
    private fun updateBalance(balance: LoanRepaymentOrderState.SuccessBalance?) {
        populatorLiveData?.value?.currentBalance = balance?.data?.currentBalance?.toString()
        populatorLiveData?.value?.currentAccountLimitsAmount =
            balance?.data?.currentAccountLimitsAmount?.toString()
    }

    /**
     * The error text is not used. Both slots show the not-available string with false passed as
     * the third argument.
     */
    private fun onBalanceFailed(error: String) {
        mInfoHeaderConfig = InfoHeaderConfig.Builder()
            .setSlotOne(InfoHeaderModel(getString(R.string.green_credit_osh_slot1_title),
                getString(R.string.osh_not_available), false))
            .setSlotTwo(InfoHeaderModel(getString(R.string.loan_repayment_slot2_title),
                getString(R.string.osh_not_available), false)).build()

        mGreenCreditAccountBalanceView.applyConfig(mInfoHeaderConfig)
    }

    private fun getError(error: String?) {
        // A null error opens no dialog. The dialog cannot be cancelled and has only a close
        // button, so the user must tap it to dismiss it.
        error?.let {
            mAlertDialog = createGenericDialog {
                cancelable = false
                isBgTransparent = false
                setTitle(GreenStaticDataManager.getStaticText(88))
                setMessage(error)
                setNegativeBtnText(getString(R.string.general_close))
            }.create()
            mAlertDialog?.show()
        }
    }

    companion object {

        /**
         * Position of the card that stands for full repayment. It matters only when code 1 is not
         * among the offered types.
         */
        const val FULL_REPAYMENT_BUTTON_INDEX = 0
        /**
         * Compared against paymentTypeCode in the response values.
         */
        const val FULL_REPAYMENT_CODE = 1
        /**
         * Saved when the partial card is chosen and code 1 is not offered.
         */
        const val PARTIAL_REPAYMENT_CODE = 2

    }
}
