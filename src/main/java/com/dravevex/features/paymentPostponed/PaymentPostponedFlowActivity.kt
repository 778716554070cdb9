/*
 * Hosts a three-step flow of details, agreement and success pages. It gives the base flow activity
 * its pager, bottom bar, steps view, toolbar and list of steps. When observe runs, it copies the
 * values passed in the "loans_world" bundle extra into a new PaymentPostponedPopulate and sets it
 * as the view model's populator value, where the steps can reach it. Reading that bundle also sets
 * the global GreenStaticDataManager.isMale flag.
 */
package com.dravevex.features.paymentPostponed

import androidx.viewpager.widget.ViewPager
import com.dravevex.R
import com.dravevex.base.flow.BaseFlowActivity
import com.dravevex.base.model.UserDataManager
import com.dravevex.features.paymentPostponed.model.PaymentPostponedPopulate
import com.dravevex.features.paymentPostponed.steps.PaymentPostponedFlowAgreement
import com.dravevex.features.paymentPostponed.steps.PaymentPostponedFlowDetails
import com.dravevex.features.paymentPostponed.steps.PaymentPostponedFlowSuccess
import com.dravevex.features.paymentPostponed.viewModels.PaymentPostponedActivityVM
import com.dravevex.staticloader.GreenStaticDataManager
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.StepsView
import com.branotec.utils.widgets.view.ToolbarView

class PaymentPostponedFlowActivity : BaseFlowActivity<PaymentPostponedPopulate, PaymentPostponedActivityVM>() {

    // The views of activity_payment_posponed_flow
    private val payment_pager: ViewPager get() = findViewById(R.id.payment_pager)
    /**
     * Each getter calls findViewById on every access instead of keeping a reference, so the layout
     * from getLayout must be inflated before any of them is read.
     */
    private val payment_bottom_view: BottomBarView get() = findViewById(R.id.payment_bottom_view)
    private val payment_steps_view: StepsView get() = findViewById(R.id.payment_steps_view)
    private val payment_toolbar: ToolbarView get() = findViewById(R.id.payment_toolbar)

    override fun setStepViewVisibility(visibility: Int) {}

    override fun getToolbarConfig(): ToolbarConfig {
        // The title comes from the static text table, and the subtitle is the user's party
        // nickname.
        return ToolbarConfig.Builder()
            .setTitle(GreenStaticDataManager.getStaticText(140))
            .setSubtitle(UserDataManager.partyNickName).build()
    }

    override fun getViewPager(): ViewPager {
        return payment_pager
    }

    /**
     * Empty, so this override never changes the title and subtitle set through getToolbarConfig,
     * whatever values it receives.
     */
    override fun changeFlowToolBarTitleAndSubTitle(title: String, description: String) {

    }

    override fun getLayoutConfig(): LayoutConfig {
        // Registers the bottom bar as a lifecycle observer each time the layout config is
        // requested, before the bar is handed over in the config.
        lifecycle.addObserver(payment_bottom_view)
        return LayoutConfig.Builder()
            .setBottomView(payment_bottom_view)
            .setStepsView(payment_steps_view)
            .setToolbar(payment_toolbar)
            .build()
    }

    /**
     * The list order sets the step order: details first, then agreement, then success.
     */
    override fun getFragments(): MutableList<Flow<PaymentPostponedPopulate>> {
        val fragments = ArrayList<Flow<PaymentPostponedPopulate>>()
        fragments.add(Flow(PaymentPostponedFlowDetails()))
        fragments.add(Flow(PaymentPostponedFlowAgreement()))
        fragments.add(Flow(PaymentPostponedFlowSuccess()))
        return fragments
    }

    override fun observe() {
        val paymentPostponedPopulate = PaymentPostponedPopulate()
        // A fresh populate object is filled from the intent every time observe runs.
        mViewModel.populator.value = getDataFromIntent(paymentPostponedPopulate)
    }

    private fun getDataFromIntent(paymentPostponedPopulate: PaymentPostponedPopulate): PaymentPostponedPopulate {
        val bundle = intent.getBundleExtra("loans_world")
        // The boolean is read from the key "isMail", the same key the intro screen reads. If the
        // bundle is missing, every field below becomes an empty string and isMale becomes false.
        GreenStaticDataManager.isMale = bundle?.getBoolean("isMail") ?: false
        paymentPostponedPopulate.mSelectedAccountNumber = bundle?.getString("account_id") ?: ""
        paymentPostponedPopulate.mCreditCurrencyCode = bundle?.getString("credit_currency_code") ?: ""
        paymentPostponedPopulate.mCreditSerialNumber = bundle?.getString("credit_serial_number") ?: ""
        paymentPostponedPopulate.mDetailedAccountTypeCode = bundle?.getString("detailed_account_type_code") ?: ""
        paymentPostponedPopulate.mUnitedCreditTypeCode = bundle?.getString("united_credit_card_type") ?: ""
        // Amounts and counts are stored as raw strings, with no parsing or checking here.
        paymentPostponedPopulate.mDebtAmount = bundle?.getString("debit_amount") ?: ""
        paymentPostponedPopulate.mCreditTypeDescription = bundle?.getString("credit_type_description") ?: ""
        paymentPostponedPopulate.mGraceQuantity =  bundle?.getString("grace_quantity") ?: ""
        return paymentPostponedPopulate
    }

    override fun getLayout() = R.layout.activity_payment_posponed_flow

    override fun initView() {

    }

    override fun getViewModelClass(): Class<PaymentPostponedActivityVM> = PaymentPostponedActivityVM::class.java

}
