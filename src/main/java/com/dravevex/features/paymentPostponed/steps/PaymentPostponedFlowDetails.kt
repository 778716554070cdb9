/*
 * Shows the details of a postponed loan payment as one step of a wizard flow. initView binds the
 * layout, fills static titles and wires the bottom bar and the explanation link, while observe
 * waits for the view model's init result. On success, initSuccess reads the shared populate object
 * from populatorLiveData, swaps placeholders for values, formats the amounts and picks texts by
 * whether mGraceQuantity is "0"; on error a blocking dialog ends the wizard. openDialog reads the
 * same populate value, so the explanation follows the same "0" versus other split. initView must
 * run before any state arrives, since the handlers write lateinit views.
 */
package com.dravevex.features.paymentPostponed.steps

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import com.dravevex.R
import com.dravevex.base.dialog.ExplanationListDialogTribe
import com.dravevex.base.flow.BaseVMFlowFragment
import com.dravevex.features.paymentPostponed.model.PaymentPostponedPopulate
import com.dravevex.features.paymentPostponed.viewModels.PaymentOrderState
import com.dravevex.features.paymentPostponed.viewModels.PaymentPostponedFlowDetailsVM
import com.dravevex.staticloader.GreenStaticDataManager
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatPreFixSymbol
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.util.concurrent.TimeUnit

/**
 * Flow step typed on PaymentPostponedPopulate and backed by PaymentPostponedFlowDetailsVM; it only
 * reads the populate data, since collectData and populate are empty.
 */
class PaymentPostponedFlowDetails : BaseVMFlowFragment<PaymentPostponedPopulate, PaymentPostponedFlowDetailsVM>(PaymentPostponedFlowDetailsVM::class.java) {

    /**
     * Replaced on every explanation click, because openDialog builds a new instance each time.
     */
    private lateinit var mHowItWorksDialogTribe: ExplanationListDialogTribe
    /**
     * Placeholder views shown while the init request is pending; stopLoading hides all five
     * together.
     */
    private lateinit var mAmountTextShimmering: ShimmerTextView
    private lateinit var mTypeTextShimmering: ShimmerTextView
    private lateinit var mPeriodTextShimmering: ShimmerTextView
    private lateinit var mPaymentPostponedTextShimmering: ShimmerTextView
    private lateinit var mPaymentPostponedCostShimmering: ShimmerTextView

    private lateinit var mQuestionMarkImg: AppCompatImageView
    private lateinit var mDot3Ic: AppCompatImageView
    private lateinit var mFyiTextSecondPostponed: AppCompatTextView
    private lateinit var mFyiTextSecondPostponedImg: AppCompatImageView
    private lateinit var mFyiText: AppCompatTextView
    private lateinit var mThirdTxt: AppCompatTextView
    private lateinit var mSecondTxt: AppCompatTextView
    private lateinit var mExplenationTxt: AppCompatTextView
    private lateinit var mPostponedCostDesc: AppCompatTextView
    private lateinit var mPostponedCost: AppCompatTextView
    private lateinit var mPostponedCostTitle: AppCompatTextView
    private lateinit var mPaymentPostPoned: AppCompatTextView
    private lateinit var mPaymentPostPonedTitle: AppCompatTextView
    private lateinit var mLoanReturn: AppCompatTextView
    private lateinit var mLoanReturnTitle: AppCompatTextView
    private lateinit var mLoanAmount: AppCompatTextView
    private lateinit var mLoanAmountTitle: AppCompatTextView
    private lateinit var mLoanType: AppCompatTextView
    private lateinit var mLoanTypeTitle: AppCompatTextView
    private lateinit var mLegalText: AppCompatTextView
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mHowItWorksBtn: AppCompatTextView
    private lateinit var mHowItWorksLayout: ClickableLinearLayout
    /**
     * Null until the first error; getError builds a new dialog on each call and its listeners read
     * this field.
     */
    private var mAlertDialog: DialogWithLottieHeaderTitleAndContent? = null
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mUpperGreyHeader: UpperGreyHeader

    /**
     * Leaves populate unchanged, so this step adds nothing to the flow data.
     */
    override fun collectData(populate: PaymentPostponedPopulate) {
    }

    override fun populate(populate: PaymentPostponedPopulate?) {

    }

    /**
     * Returns true with no check, so this step sets no condition of its own for moving on.
     */
    override fun conditionSatisfied(): Boolean = true

    override fun getLayout(): Int = R.layout.fragment_payment_posponed_details

    override fun initView(view: View) {
        super.initView(view)
        mUpperGreyHeader = view.findViewById(R.id.mMRIInitUpperGreyHeader)
        // Only the header title is set here; the subtitle waits for initSuccess, once the grace
        // quantity is known.
        mUpperGreyHeader.setHeaderTitle(GreenStaticDataManager.getStaticText(142))
        mHowItWorksLayout = view.findViewById(R.id.how_it_works_layout)
        mHowItWorksBtn = view.findViewById(R.id.how_it_works_btn)
        mButtonsView = view.findViewById(R.id.payment_step1_buttons_view)
        // The left button is enabled here but gets its click action only in stopLoading.
        mButtonsView.enableLeftButton()
        mLegalText = view.findViewById(R.id.legal_text)
        mLoanTypeTitle = view.findViewById(R.id.loan_type_title)
        mLoanTypeTitle.text = GreenStaticDataManager.getStaticText(144)
        mLoanType = view.findViewById(R.id.loan_type)
        mLoanAmountTitle = view.findViewById(R.id.loan_amount_title)
        mLoanAmountTitle.text = GreenStaticDataManager.getStaticText(145)
        mLoanAmount = view.findViewById(R.id.loan_amount)
        mLoanReturnTitle = view.findViewById(R.id.loan_return_title)
        mLoanReturnTitle.text = GreenStaticDataManager.getStaticText(146)
        mLoanReturn = view.findViewById(R.id.loan_return)
        mPaymentPostPonedTitle = view.findViewById(R.id.payment_postponed_way_title)
        mPaymentPostPonedTitle.text = GreenStaticDataManager.getStaticText(147)
        mPaymentPostPoned = view.findViewById(R.id.payment_postponed_way_payment)
        mPostponedCostTitle = view.findViewById(R.id.payment_postponed_cost_title)
        mPostponedCostTitle.text = GreenStaticDataManager.getStaticText(461)
        mPostponedCost = view.findViewById(R.id.payment_postponed_cost_payment)
        mPostponedCostDesc = view.findViewById(R.id.payment_postponed_cost_desc_payment)
        mPostponedCostDesc.text = GreenStaticDataManager.getStaticText(456)
        mExplenationTxt = view.findViewById(R.id.explenation_text)
        mExplenationTxt.text = GreenStaticDataManager.getStaticText(158)
        mSecondTxt = view.findViewById(R.id.second_legal_text)
        mSecondTxt.text = GreenStaticDataManager.getStaticText(148)
        mThirdTxt = view.findViewById(R.id.third_legal_text)
        mThirdTxt.text = GreenStaticDataManager.getStaticText(161)
        mFyiText = view.findViewById(R.id.fyi_text)
        mFyiTextSecondPostponedImg = view.findViewById(R.id.appCompatImageView1)
        mFyiTextSecondPostponed = view.findViewById(R.id.astrix_text1)
        mDot3Ic = view.findViewById(R.id.dot2_img)
        mQuestionMarkImg = view.findViewById(R.id.appCompatImageView6)

        mTypeTextShimmering = view.findViewById(R.id.typeTextShimmering)
        mAmountTextShimmering = view.findViewById(R.id.amountTextShimmering)
        mPeriodTextShimmering = view.findViewById(R.id.periodTextShimmering)
        mPaymentPostponedTextShimmering = view.findViewById(R.id.PaymentTextShimmering)
        mPaymentPostponedCostShimmering = view.findViewById(R.id.PaymentTextCostShimmering)


        // throttleFirst passes the first click and drops further clicks for BUTTON_DURATION ms, so
        // a quick double tap builds one dialog, not two.
        val editHowItWorksDisposable = RxView.clicks(mHowItWorksLayout)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    openDialog()
                }
        // Kept in the base disposable so the click subscription is disposed with it rather than
        // outliving the view.
        mBaseCompositeDisposable.add(editHowItWorksDisposable)

        initBtnLogic()

    }

    private fun initBtnLogic() {
        // Registered as a lifecycle observer so the bar receives the fragment's lifecycle events.
        lifecycle.addObserver(mButtonsView)
        // A single big, enabled NEXT button labelled with static text 98.
        mButtonConfig = BottomConfig(BottomButtonConfig.Builder()
                .setText(GreenStaticDataManager.getStaticText(98))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build())
        mButtonsView.setBottomConfig(mButtonConfig)
    }

    override fun observe() {
        // States other than the two handled fall to the empty branch; on success the shown data
        // comes from populatorLiveData, not from the state object.
        mViewModel.mLiveData.observe(this, Observer {

            when (it) {
                is PaymentOrderState.InitRequestSuccess -> {
                    initSuccess(populatorLiveData?.value)
                }

                is PaymentOrderState.InitRequestError -> {
                    getError(it.error)
                }

                else -> {}
            }

        })
    }

    /**
     * The parameter shadows the populatorLiveData property and holds its current value.
     * graceByMonths must be non-null whichever branch runs, because both branches of each check
     * apply !! to it.
     */
    private fun initSuccess(populatorLiveData: PaymentPostponedPopulate?) {

        stopLoading()

        mLoanType.text = populatorLiveData?.mCreditTypeDescription
        // Groups thousands and keeps two decimals in the default locale; for example 12345.6
        // becomes 12,345.60 in a comma-grouping locale, then formatPreFixSymbol adds the shekel
        // symbol string before it.
        val debtAmount = java.lang.String.format("%1$,.2f", populatorLiveData?.mDebtAmount?.toDouble())
        val formattedText = mLoanAmount.context.getString(R.string.nis_symbol)
        mLoanAmount.formatPreFixSymbol(formattedText, debtAmount, 0.6f)
        val paymentDeffered = java.lang.String.format("%1$,.2f", populatorLiveData?.mInitPostponedResponse?.deferredLoanPaymentAmt?.toDouble())
        val formattedText2 = mPostponedCost.context.getString(R.string.nis_symbol)
        mPostponedCost.formatPreFixSymbol(formattedText2, paymentDeffered, 0.6f)
        // graceByMonths is shown as-is, without formatting.
        mLoanReturn.text = populatorLiveData?.mInitPostponedResponse?.graceByMonths

        mQuestionMarkImg.visibility = View.VISIBLE

        // equals on a nullable String is false for null, so a missing grace quantity takes the
        // else branch here and in the two checks below.
        if (populatorLiveData?.mGraceQuantity.equals("0")) {
            // The how-it-works label is the same in both branches; only the note views differ.
            mHowItWorksBtn.text = GreenStaticDataManager.getStaticText(152)
            mFyiText.visibility = View.VISIBLE
            mFyiTextSecondPostponedImg.visibility = View.GONE
            mFyiTextSecondPostponed.visibility = View.GONE
            mFyiText.text = GreenStaticDataManager.getStaticText(457)
        } else {
            mHowItWorksBtn.text = GreenStaticDataManager.getStaticText(152)
            mFyiText.visibility = View.GONE
            mFyiTextSecondPostponedImg.visibility = View.VISIBLE
            mFyiTextSecondPostponed.visibility = View.VISIBLE
            // Here graceByMonths is passed to findAndReplace on static text 451 for the second
            // note.
            mFyiTextSecondPostponed.text = GreenStaticDataManager.getStaticText(451).findAndReplace(populatorLiveData?.mInitPostponedResponse?.graceByMonths!!)
        }
        // The legal text and its bullet image are shown only when the grace quantity is "0".
        if (populatorLiveData?.mGraceQuantity.equals("0")) {
            mLegalText.visibility = View.VISIBLE
            mLegalText.text = GreenStaticDataManager.getStaticText(462).findAndReplace(populatorLiveData?.mInitPostponedResponse?.graceByMonths!!)
            mDot3Ic.visibility = View.VISIBLE
        } else {
            mLegalText.visibility = View.GONE
            mDot3Ic.visibility = View.GONE
        }
        if (populatorLiveData?.mGraceQuantity.equals("0")) {
            // The subtitle uses static text 157 for "0" and 463 otherwise, both run through
            // findAndReplace with graceByMonths.
            mUpperGreyHeader.setHeaderSubTitle(GreenStaticDataManager.getStaticText(157).findAndReplace(populatorLiveData?.mInitPostponedResponse?.graceByMonths!!))
        } else {
            mUpperGreyHeader.setHeaderSubTitle(GreenStaticDataManager.getStaticText(463).findAndReplace(populatorLiveData?.mInitPostponedResponse?.graceByMonths!!))
        }
    }


    /**
     * Builds a fresh explanation dialog on each click from populatorLiveData's current value;
     * either branch yields four entries, and static text 163 is always the last.
     */
    private fun openDialog() {

        var arrayList = ArrayList<String>()

        // A null value gives a null mGraceQuantity and the else list.
        if (populatorLiveData?.value?.mGraceQuantity.equals("0")) {
            GreenStaticDataManager.getStaticText(154).let {
                arrayList.add(it)
            }

            GreenStaticDataManager.getStaticText(155).let {
                arrayList.add(it)

            }
            GreenStaticDataManager.getStaticText(156).let {
                arrayList.add(it)

            }

            GreenStaticDataManager.getStaticText(163).let {
                arrayList.add(it)
            }

        } else {

            GreenStaticDataManager.getStaticText(453).let {
                arrayList.add(it)
            }

            GreenStaticDataManager.getStaticText(454).let {
                arrayList.add(it)

            }
            // Within the else branch "1" picks text 455 and any other value, null included, picks
            // 512; for example "3" gives 453, 454, 512, 163.
            if (populatorLiveData?.value?.mGraceQuantity == "1") {
                GreenStaticDataManager.getStaticText(455).let {
                    arrayList.add(it)
                }
            } else {
                GreenStaticDataManager.getStaticText(512).let {
                    arrayList.add(it)
                }

            }

            GreenStaticDataManager.getStaticText(163).let {
                arrayList.add(it)
            }

        }

        mHowItWorksDialogTribe = ExplanationListDialogTribe(requireContext(), lifecycle)
        // the button listeners dismiss this dialog, even if a newer one replaces the field
        val dialogTribe = mHowItWorksDialogTribe


        // == and equals agree for nullable strings, both false for null, so title 458 always goes
        // with the else list.
        if (populatorLiveData?.value?.mGraceQuantity == "0") {
            mHowItWorksDialogTribe.setTitle(GreenStaticDataManager.getStaticText(162))
        } else {
            mHowItWorksDialogTribe.setTitle(GreenStaticDataManager.getStaticText(458))
        }

        mHowItWorksDialogTribe.setCloseButtonImage(R.drawable.ic_close_dark)
        // The subtitle and the close icon do not depend on the grace quantity.
        mHowItWorksDialogTribe.setSubTitle(GreenStaticDataManager.getStaticText(153))
        mHowItWorksDialogTribe.setData(arrayList)
        // The icon is resolved against the current theme through requireContext.
        val myDialogDrawable = resources.getDrawable(R.drawable.ic_question_mark, requireContext().theme)
        mHowItWorksDialogTribe.setDialogIcon(myDialogDrawable)
        mHowItWorksDialogTribe.setLeftButtonsListener(getString(R.string.general_close)) {
            dialogTribe.dismiss()
        }
        mHowItWorksDialogTribe.setCloseButtonsListener {
            dialogTribe.dismiss()
        }
    }

    /**
     * Swaps the shimmer placeholders for the value views and only then assigns mLeftClicked, so
     * the left button proceeds through mClickButtons only after a successful init; a null
     * mClickButtons skips the call.
     */
    private fun stopLoading() {
        mTypeTextShimmering.visibility = View.GONE
        mAmountTextShimmering.visibility = View.GONE
        mPeriodTextShimmering.visibility = View.GONE
        mPaymentPostponedTextShimmering.visibility = View.GONE
        mPaymentPostponedCostShimmering.visibility = View.GONE
        mLoanType.visibility = View.VISIBLE
        mLoanReturn.visibility = View.VISIBLE
        mLoanAmount.visibility = View.VISIBLE
        mPaymentPostPoned.visibility = View.VISIBLE
        mPostponedCost.visibility = View.VISIBLE
        mButtonsView.mLeftClicked = {
            mClickButtons?.onProceed()
        }
    }

    /**
     * Each call builds a new dialog that cannot be cancelled; both exits close it and call
     * finishWizrd, so an init error ends the wizard instead of leaving the user on this step.
     */
    private fun getError(error: String?) {
        mAlertDialog = DialogWithLottieHeaderTitleAndContent(requireContext(), object : IDialogListener {
            override fun onBaseDialogIsUserLoggedIn(): Boolean {
                // Answers the dialog's login query from the shared SessionManager instance.
                return SessionManager.getInstance().isLoggedIn
            }
        })
        mAlertDialog?.cancelable = false
        mAlertDialog?.setLottie(R.raw.exclamation_mark_anim)
        mAlertDialog?.setTitleText(GreenStaticDataManager.getStaticText(164))
        // A null error leaves the content text unset, while the static title is still shown.
        error?.let {
            mAlertDialog?.setLightContentText(it)
        }
        mAlertDialog?.buttonConfig("\u05e1\u05d2\u05d9\u05e8\u05d4")
        mAlertDialog?.leftButtonClickListener {
            mAlertDialog?.close()
            mClickButtons?.finishWizrd()
        }
        mAlertDialog?.closeClickListener {
            mAlertDialog?.close()
            mClickButtons?.finishWizrd()
        }

        // create is called first, and show runs on its result only when that result is non-null.
        mAlertDialog?.create()?.show()
    }

}
