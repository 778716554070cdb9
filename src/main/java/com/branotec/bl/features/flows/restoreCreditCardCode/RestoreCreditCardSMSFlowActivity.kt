/*
 * Hosts the restore-credit-card-code SMS flow as a sequence of step fragments in a pager. A caller
 * builds the launch Intent with openSMSFlow. observe reads that Intent's extras back into a
 * RestoreCreditCardCodePopulate set on the view model. getFragments reads the same extras to
 * decide whether the phone-number picker step comes first. The remaining overrides supply the view
 * model class, layout, pager, toolbar, bottom bar and steps view.
 */
package com.branotec.bl.features.flows.restoreCreditCardCode

import android.content.Context
import android.content.Intent
import androidx.viewpager.widget.ViewPager
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.bl.features.flows.restoreCreditCardCode.steps.RestoreCreditCardSMSFinalStep
import com.branotec.bl.features.flows.restoreCreditCardCode.steps.RestoreCreditCardSMSPickNumber
import com.branotec.bl.features.flows.restoreCreditCardCode.steps.RestoreCreditCardSMSStep1
import com.branotec.bl.features.flows.restoreCreditCardCode.viewModel.RestoreCreditCardSMSFlowVM
import com.branotec.bl.model.pullpullatur.RestoreCreditCardCodePopulate
import com.branotec.bl.model.response.restoreCreditCard.RestoreCreditCardSmsData
import com.branotec.bl.model.response.restoreCreditCard.UpdateRestoreCardResponse
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.NoSwipeViewPager
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.StepsView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

class RestoreCreditCardSMSFlowActivity : BaseFlowActivity<RestoreCreditCardCodePopulate, RestoreCreditCardSMSFlowVM>() {

    override fun getViewModelClass(): Class<RestoreCreditCardSMSFlowVM> {
        return RestoreCreditCardSMSFlowVM::class.java
    }

    /**
     * The title comes from static text looked up by id, and the subtitle from the user's nickname
     * with account.
     */
    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig.Builder()
                .setTitle(StaticDataManager.getStaticText(2435))
                .setSubtitle(UserDataManager.mNickNameWithAccount)
                .setBackShownOnFirstStep()
                .build()
    }

    /**
     * The pager and the views below are looked up in the layout returned by getLayout, so these
     * ids must exist there.
     */
    override fun getViewPager(): ViewPager {
        return findViewById<NoSwipeViewPager>(R.id.restore_card_code_pager)
    }

    override fun getLayoutConfig(): LayoutConfig {
        return LayoutConfig.Builder()
                .setBottomView(findViewById<BottomBarView>(R.id.restore_card_code_bottom_view))
                .setStepsView(findViewById<StepsView>(R.id.restore_card_code_steps_view))
                .setToolbar(findViewById<ToolbarView>(R.id.restore_card_code_toolbar))
                .build()
    }

    override fun getLayout(): Int {
        return R.layout.activity_restore_credit_card_code_sms_flow
    }

    override fun initView() {

    }

    /**
     * With the default isPhoneSelected of true, the flow has two steps: Step1, then FinalStep.
     * With false it has three, with PickNumber first, and the populator is marked as needing an
     * SMS request.
     */
    override fun getFragments(): MutableList<Flow<RestoreCreditCardCodePopulate>> {
        val flow: MutableList<Flow<RestoreCreditCardCodePopulate>> = ArrayList()
        if (!intent.getBooleanExtra(RestoreCreditCardSMSFlowActivity.Companion.IS_PHONE_SELECTED, false)) {
            flow.add(Flow(RestoreCreditCardSMSPickNumber()))
            // Because of the safe call, this does nothing while the populator has no value.
            populator.value?.smsRequestRequired = true
        }
        flow.add(Flow(RestoreCreditCardSMSStep1()))
        flow.add(Flow(RestoreCreditCardSMSFinalStep()))
        return flow
    }

    override fun observe() {
        val smsFlowInitData: RestoreCreditCardSmsData? = intent.getParcelableExtra<RestoreCreditCardSmsData>(RestoreCreditCardSMSFlowActivity.Companion.DATA)
        val populate = RestoreCreditCardCodePopulate().also {
            it.smsFlowData = smsFlowInitData
            // An SMS request is needed when no init data arrived or it has no data field; for
            // example, openSMSFlow(context, null) makes this true.
            it.smsRequestRequired = smsFlowInitData?.data == null
            it.isFromCardWorld = intent.getBooleanExtra(RestoreCreditCardSMSFlowActivity.Companion.FROM_CARD_WORLD, false)
            // Extras that were absent, or put as null, read back as null here.
            it.lobbyData = intent.getParcelableExtra<UpdateRestoreCardResponse>(RestoreCreditCardSMSFlowActivity.Companion.LOBBY_DATA)
        }

        // The view model's populator is set in one assignment, after every field is filled.
        mViewModel.populator.value = populate
    }

    companion object{

        /**
         * These keys are private, and openSMSFlow writes them while this class reads them, so
         * callers must build the Intent through openSMSFlow for the extras to match.
         */
        private const val IS_PHONE_SELECTED = "restoreCardIsPhoneSelected"
        private const val DATA = "restoreCardData"
        private const val LOBBY_DATA = "restoreCardLobbyData"
        private const val FROM_CARD_WORLD = "restoreCardFromCardWorld"

        /**
         * Only builds the Intent; the caller has to start it. Null data and response are still put
         * as extras and come back as null.
         */
        fun openSMSFlow(context: Context, data: RestoreCreditCardSmsData?, fromCardWorld: Boolean = false ,isPhoneSelected: Boolean = true, response: UpdateRestoreCardResponse? = null) : Intent{
            val intent = Intent(context, RestoreCreditCardSMSFlowActivity::class.java).apply {
                putExtra(FROM_CARD_WORLD, fromCardWorld)
                putExtra(IS_PHONE_SELECTED, isPhoneSelected)
                putExtra(LOBBY_DATA, response)
                putExtra(DATA, data)
            }
            return intent
        }
    }
}
