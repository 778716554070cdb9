/*
 * Hosts the two-step rescan check flow and seeds its shared populate object with the cheque to
 * rescan. Callers build the start intent through one of the companion getIntent overloads, which
 * copy a returned cheque into a RescanCheckItemBody inside a bundle. observe later reads it back
 * and stores it on the populator. The remaining overrides hand the base flow activity its layout,
 * view model class, toolbar texts, pager, step fragments and the views that make up the layout.
 */
package com.branotec.bl.features.flows.rescanCheck

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.viewpager.widget.ViewPager

import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.bl.features.flows.rescanCheck.steps.RescanCheckStep1
import com.branotec.bl.features.flows.rescanCheck.steps.RescanCheckStep2
import com.branotec.bl.features.flows.rescanCheck.viewModel.RescanCheckFlowVM
import com.branotec.bl.features.flows.rescanCheck.viewModel.RescanCheckPopulate
import com.branotec.bl.model.request.rescanCheck.RescanCheckItemBody
import com.branotec.bl.model.response.checkingAccount.ReturnedDebitChecksResponse
import com.branotec.bl.model.response.checksTransactionLobby.ReturnedChequesItem
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

class RescanCheckFlowActivity : BaseFlowActivity<RescanCheckPopulate, RescanCheckFlowVM>() {

    override fun getLayout(): Int {
        return R.layout.activity_rescan_check_flow
    }

    override fun initView() {

    }

    override fun observe() {
        // The keys "bundle" and "item" must match those written in getIntent; a missing extra
        // leaves item null and the populator untouched.
        val item = intent.getBundleExtra("bundle")?.getParcelable<RescanCheckItemBody>("item")
        item?.let {
            // If the populator has no value yet, the item is dropped, since the assignment goes
            // through a safe call.
            populator.value?.rescanCheckItemBody = item
        }
    }

    override fun getToolbarConfig(): ToolbarConfig {
        // The title comes from a static text lookup by id, and the subtitle from the user's
        // nickname with account.
        return ToolbarConfig.Builder()
            .setTitle(StaticDataManager.getStaticText(8761))
            .setSubtitle(UserDataManager.mNickNameWithAccount)
            .build()
    }

    override fun getViewPager(): ViewPager {
        return findViewById(R.id.rescan_check_flow_pager)
    }

    override fun getLayoutConfig(): LayoutConfig {
        // The bottom buttons, step indicator and toolbar are all looked up in the layout returned
        // by getLayout, so those ids must exist there.
        return LayoutConfig.Builder()
            .setBottomView(findViewById(R.id.rescan_check_flow_buttons_view))
            .setStepsView(findViewById(R.id.rescan_check_flow_step_view))
            .setToolbar(findViewById(R.id.rescan_check_flow_toolbar))
            .build()
    }

    override fun getFragments(): MutableList<Flow<RescanCheckPopulate>> {
        // List order is step order: RescanCheckStep1 is shown first, then RescanCheckStep2.
        return mutableListOf<Flow<RescanCheckPopulate>>().apply {
            add(Flow(RescanCheckStep1()))
            add(Flow(RescanCheckStep2()))
        }
    }

    override fun getViewModelClass(): Class<RescanCheckFlowVM> {
        return RescanCheckFlowVM::class.java
    }

    companion object {
        /**
         * Copies eleven fields of the cheque item into the RescanCheckItemBody by position, so the
         * argument order has to follow that constructor; both overloads pass the same fields in
         * the same order.
         */
        fun getIntent(context: Context, item: ReturnedChequesItem): Intent {
            return Intent(context, RescanCheckFlowActivity::class.java)
                .apply {
                    putExtra("bundle", Bundle().apply {
                        putParcelable(
                            "item", RescanCheckItemBody(
                                item.payingBankNumber,
                                item.payingBranchNumber,
                                item.payingAccountNumber,
                                item.referenceNumber,
                                item.valueDate,
                                item.chequeAmount,
                                item.imageId,
                                item.chequeCreditedCode,
                                item.actionCode,
                                item.chequeDepositOriginCode,
                                item.paymentDate
                            )
                        )
                    })
                }
        }

        /**
         * Works the same as the overload above, for a cheque taken from a returned debit checks
         * response; the activity cannot tell which source built the item.
         */
        fun getIntent(context: Context, item: ReturnedDebitChecksResponse): Intent {
            return Intent(context, RescanCheckFlowActivity::class.java)
                .apply {
                    putExtra("bundle", Bundle().apply {
                        putParcelable(
                            "item", RescanCheckItemBody(
                                item.payingBankNumber,
                                item.payingBranchNumber,
                                item.payingAccountNumber,
                                item.referenceNumber,
                                item.valueDate,
                                item.chequeAmount,
                                item.imageId,
                                item.chequeCreditedCode,
                                item.actionCode,
                                item.chequeDepositOriginCode,
                                item.paymentDate
                            )
                        )
                    })
                }
        }
    }
}
