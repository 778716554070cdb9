/*
 * Hosts a two-step open banking transfer flow on a ViewPager inside the shared flow activity base.
 * initView reads the error URL and payment id from the launching intent into fields. observe then
 * copies them into a new TransferOpenBankingPopulate and pushes it to the view model's populator,
 * where the steps can reach them. observe depends on initView having run first; otherwise the
 * populator gets the empty defaults.
 */
package com.branotec.bl.features.flows.transferOpenBanking

import androidx.viewpager.widget.ViewPager
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.bl.features.flows.transferOpenBanking.steps.TransferOpenBankingFlowStep1
import com.branotec.bl.features.flows.transferOpenBanking.steps.TransferOpenBankingFlowStep2
import com.branotec.bl.features.flows.transferOpenBanking.viewModel.TransferOpenBankingFlowVM
import com.branotec.bl.model.pullpullatur.TransferOpenBankingPopulate
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

open class TransferOpenBankingFlowActivity :
    BaseFlowActivity<TransferOpenBankingPopulate, TransferOpenBankingFlowVM>() {

    /**
     * Both fields start empty and are replaced in initView; they stay empty when the intent lacks
     * the matching extra.
     */
    private var mErrorUrl = ""
    private var mPaymentId = ""

    override fun getLayout() = R.layout.activity_transfer_open_banking_flow

    /**
     * The toolbar has no back button, and its subtitle is the nickname with account held in
     * UserDataManager.
     */
    override fun getToolbarConfig() = ToolbarConfig.Builder()
        .setTitle(StaticDataManager.getStaticText(1348))
        .setSubtitle(UserDataManager.mNickNameWithAccount)
        .setBackButton(false)
        .build()

    override fun getViewPager(): ViewPager = findViewById(R.id.transfer_open_banking_flow_pager)

    override fun getLayoutConfig(): LayoutConfig = LayoutConfig.Builder()
        .setBottomView(findViewById<BottomBarView>(R.id.transfer_open_banking_flow_buttons_view))
        .setToolbar(findViewById<ToolbarView>(R.id.transfer_open_banking_flow_toolbar))
        .build()

    /**
     * List order is page order, so step 1 comes first and step 2 second; each step is wrapped in a
     * Flow typed with the same populate model.
     */
    override fun getFragments(): MutableList<Flow<TransferOpenBankingPopulate>> {
        return arrayListOf<Flow<TransferOpenBankingPopulate>>()
            .apply {
                add(Flow<TransferOpenBankingPopulate>(TransferOpenBankingFlowStep1()))
                add(Flow<TransferOpenBankingPopulate>(TransferOpenBankingFlowStep2()))
            }
    }

    override fun observe() {
        val createPayment = TransferOpenBankingPopulate()
        createPayment.errorUrl = mErrorUrl
        createPayment.paymentId = mPaymentId
        mViewModel.populator.value = createPayment
    }

    override fun getViewModelClass(): Class<TransferOpenBankingFlowVM> =
        TransferOpenBankingFlowVM::class.java

    override fun initView() {
        // The elvis fallback means a missing extra leaves an empty string, never null, for observe
        // to copy.
        mErrorUrl = intent.getStringExtra("OPEN_BANKING_FLOW_ERROR_URL") ?: ""
        mPaymentId = intent.getStringExtra("OPEN_BANKING_FLOW_PAYMENT_ID") ?: ""
        setScreenName("OneClickMainActivity")
    }


}
