/*
 * Runs a three-step paged flow on a ViewPager (OTP, then before-code, then code), with layout,
 * toolbar and bottom bar wiring supplied to BaseFlowActivity. Callers build the launch Intent with
 * getIntent, which wraps the request body and the optional OTP-init response in two separate
 * bundles. initView unpacks them into creditData and otpData, and observe copies those fields into
 * the populator that the flow's pages share. observe only hands over what initView has already
 * read; if it runs first, the populator receives nulls.
 */
package com.branotec.bl.features.flows.restoreCreditCardCode.Isracard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.dynatrace.android.callback.Callback
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.bl.features.flows.restoreCreditCardCode.Isracard.flow.RestoreCreditCardCodeIsracardBeforeCode
import com.branotec.bl.features.flows.restoreCreditCardCode.Isracard.flow.RestoreCreditCardCodeIsracardCode
import com.branotec.bl.features.flows.restoreCreditCardCode.Isracard.flow.RestoreCreditCardCodeIsracardOtp
import com.branotec.bl.features.flows.restoreCreditCardCode.Isracard.viewModel.RestoreCreditCardCodeIsracardFlowVM
import com.branotec.bl.features.flows.restoreCreditCardCode.Isracard.viewModel.RestoreCreditCardCodeIsracardPopulate
import com.branotec.bl.model.request.restoreCreditCard.RestoreCardInitOTPBody
import com.branotec.bl.model.response.restoreCreditCard.RestoreCreditCardOtpInitResponse
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

class RestoreCreditCardCodeIsracardFlowActivity : BaseFlowActivity<RestoreCreditCardCodeIsracardPopulate, RestoreCreditCardCodeIsracardFlowVM>() {

    /**
     * Null until initView finds the "restore_credit_card_bundle" extra.
     */
    private var creditData: RestoreCardInitOTPBody? = null
    /**
     * Stays null when the extra is absent or when getIntent was given a null response.
     */
    private var otpData: RestoreCreditCardOtpInitResponse? = null

    override fun getLayout(): Int = R.layout.activity_restore_credit_card_isracard_flow

    override fun getViewModelClass(): Class<RestoreCreditCardCodeIsracardFlowVM> = RestoreCreditCardCodeIsracardFlowVM::class.java

    override fun getToolbarConfig(): ToolbarConfig = ToolbarConfig.Builder()
        .setTitle(StaticDataManager.getStaticText(2435))
        .setSubtitle(UserDataManager.mNickNameWithAccount)
        .setBackShownOnFirstStep().build()

    override fun getViewPager(): ViewPager =  findViewById(R.id.restore_credit_card_isracard_flow_pager)

    /**
     * Looks up the bottom bar and toolbar from the inflated layout, so it must run after
     * setContentView. The bottom bar is registered as a lifecycle observer before being handed to
     * the config.
     */
    override fun getLayoutConfig(): LayoutConfig {
        val bottomView: BottomBarView = findViewById(R.id.restore_credit_card_isracard_flow_buttons_view)
        lifecycle.addObserver(bottomView)
        val toolbarView: ToolbarView = findViewById(R.id.restore_credit_card_isracard_flow_toolbar)
        return LayoutConfig.Builder().setBottomView(bottomView).setToolbar(toolbarView).build()
    }

    /**
     * Builds a new list on every call. Pages appear in insertion order: OTP, before-code, code.
     */
    override fun getFragments(): MutableList<Flow<RestoreCreditCardCodeIsracardPopulate>> {
        val list = mutableListOf<Flow<RestoreCreditCardCodeIsracardPopulate>>()
        list.add(Flow(RestoreCreditCardCodeIsracardOtp()))
        list.add(Flow(RestoreCreditCardCodeIsracardBeforeCode()))
        list.add(Flow(RestoreCreditCardCodeIsracardCode()))
        return list
    }

    /**
     * The safe calls skip both assignments silently if the populator holds no value yet.
     */
    override fun observe() {
        populator.value?.creditData = creditData
        populator.value?.otpData = otpData
    }

    /**
     * Both bundles store their object under the same inner key "restore_credit_card_item". They
     * stay apart only because the outer extra names differ. A missing bundle leaves its field
     * null.
     */
    override fun initView() {
        val creditDataBundle = intent.getBundleExtra("restore_credit_card_bundle")
        creditDataBundle?.let {
            creditData = it.getParcelable("restore_credit_card_item")
        }

        val otpDataBundle = intent.getBundleExtra("restore_credit_card_bundle_otp")
        otpDataBundle?.let {
            otpData = it.getParcelable("restore_credit_card_item")
        }
    }

    /**
     * Each lifecycle override in this class reports the event to the Dynatrace Callback before
     * delegating to the superclass.
     */
    override fun onCreate(bundle: Bundle?) {
        Callback.onCreate(this)
        super.onCreate(bundle)
    }

    override fun onDestroy() {
        Callback.onDestroy(this)
        super.onDestroy()
    }

    override fun onPause() {
        Callback.onPause(this)
        super.onPause()
    }

    override fun onPostCreate(bundle: Bundle?) {
        Callback.onPostCreate(this)
        super.onPostCreate(bundle)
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

    companion object {
        /**
         * The extra and key names must match those read in initView. A null response is still put
         * into its bundle, so the receiver reads it back as null.
         */
        fun getIntent(context: Context, data: RestoreCardInitOTPBody, response: RestoreCreditCardOtpInitResponse?): Intent {
            val intent = Intent(context, RestoreCreditCardCodeIsracardFlowActivity::class.java)

            val creditBundle = Bundle()
            creditBundle.putParcelable("restore_credit_card_item", data)
            intent.putExtra("restore_credit_card_bundle", creditBundle)

            val otpBundle = Bundle()
            otpBundle.putParcelable("restore_credit_card_item", response)
            intent.putExtra("restore_credit_card_bundle_otp", otpBundle)
            return intent
        }

    }
}
