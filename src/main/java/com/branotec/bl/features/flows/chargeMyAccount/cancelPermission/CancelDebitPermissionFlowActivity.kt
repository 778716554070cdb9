/*
 * Runs a two-step screen flow for cancelling a debit permission, started through getIntent with
 * three optional string ids. The base flow class receives the layout, toolbar, view pager, bottom
 * bar and step views, and the two step fragments from the overrides here. observe copies the three
 * intent extras into a new DeleteDebitPermissionPopulate and sets it as the view model's populator
 * value. Each lifecycle override reports the event to the Dynatrace Callback first and only then
 * calls super.
 */
package com.branotec.bl.features.flows.chargeMyAccount.cancelPermission

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.dynatrace.android.callback.Callback
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.chargeMyAccount.cancelPermission.steps.ChargeMyAccountCancelStep1
import com.branotec.bl.features.flows.chargeMyAccount.cancelPermission.steps.ChargeMyAccountCancelStep2
import com.branotec.bl.features.flows.chargeMyAccount.cancelPermission.viewModel.ChargeMyAccountCancelVM
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.bl.model.pullpullatur.DeleteDebitPermissionPopulate
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

class CancelDebitPermissionFlowActivity : BaseFlowActivity<DeleteDebitPermissionPopulate, ChargeMyAccountCancelVM>() {

    companion object {
        /**
         * The extra keys written here must match the keys read back in observe, or those fields
         * arrive as null. Any id passed as null is stored as a null extra and comes back as null.
         */
        fun getIntent(context: Context, instantiationPartyId: String?, instantiationSerialId: String?, idProductDetails: String?):
                Intent = Intent(context, CancelDebitPermissionFlowActivity::class.java).apply {
            putExtra("instantiation_party_id", instantiationPartyId)
            putExtra("instantiation_serial_id", instantiationSerialId)
            putExtra("id_product_details", idProductDetails)
        }
    }

    /**
     * The title comes from StaticDataManager under the numeric key 3920, and the subtitle is the
     * user's nickname with account, read when the toolbar config is built.
     */
    override fun getToolbarConfig(): ToolbarConfig = ToolbarConfig.Builder()
            .setTitle(StaticDataManager.getStaticText(3920))
            .setSubtitle(UserDataManager.mNickNameWithAccount)
            .build()
    /**
     * The pager id must exist in the layout that getLayout returns, or findViewById will not find
     * it.
     */
    override fun getViewPager(): ViewPager = findViewById(R.id.activity_cancel_debit_pager)
    /**
     * List order is step order: index 0 is step 1 and index 1 is step 2. Both steps are wrapped in
     * Flow with the same DeleteDebitPermissionPopulate type.
     */
    override fun getFragments(): MutableList<Flow<DeleteDebitPermissionPopulate>> {
        val arrayList = mutableListOf<Flow<DeleteDebitPermissionPopulate>>()
        arrayList.add(Flow(ChargeMyAccountCancelStep1()))
        arrayList.add(Flow(ChargeMyAccountCancelStep2()))

        return arrayList
    }

    override fun getLayout(): Int = R.layout.activity_cancel_debit_permission
    override fun initView() {}
    override fun getViewModelClass(): Class<ChargeMyAccountCancelVM> = ChargeMyAccountCancelVM::class.java
    /**
     * Every view here is looked up with findViewById, so this must run only after the content
     * layout is set. The bottom bar is added as a lifecycle observer so it receives this
     * activity's lifecycle events.
     */
    override fun getLayoutConfig(): LayoutConfig = LayoutConfig.Builder()
            .setBottomView(findViewById<BottomBarView>(R.id.activity_cancel_debit_button)
                    .also { lifecycle.addObserver(it) })
            .setStepsView(findViewById(R.id.activity_cancel_debit_stepView))
            .setToolbar(findViewById(R.id.activity_cancel_debit_toolbar))
            .build()

    override fun observe() {
        // A fresh populate object replaces any earlier populator value, and an extra that is
        // missing becomes a null field.
        mViewModel.populator.value = DeleteDebitPermissionPopulate().apply {
            mInstantiationPartyId = intent.getStringExtra("instantiation_party_id")
            mInstantiationSerialId = intent.getStringExtra("instantiation_serial_id")
            mIdProductDetails = intent.getStringExtra("id_product_details")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Callback.onCreate(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        Callback.onDestroy(this)
        super.onDestroy()
    }

    override fun onPause() {
        Callback.onPause(this)
        super.onPause()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        Callback.onPostCreate(this)
        super.onPostCreate(savedInstanceState)
    }

    override fun onPostResume() {
        Callback.onPostResume(this)
        super.onPostResume()
    }

    override fun onRestart() {
        Callback.onRestart(this)
        super.onRestart()
    }

    override fun onResume() {
        Callback.onResume(this)
        super.onResume()
    }

    override fun onStart() {
        Callback.onStart(this)
        super.onStart()
    }

    override fun onStop() {
        Callback.onStop(this)
        super.onStop()
    }

}
