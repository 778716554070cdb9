/*
 * Runs a three-step credit card cancellation flow on top of BaseFlowActivity, supplying the
 * toolbar, pager, bottom bar, steps view and step fragments that the base class wires together.
 * Callers build the launch Intent with getCancelCardIntent. initView reads the card, party and
 * reason back out of that Intent, and observe packs them into a CancelCreditCardPopulate set on
 * the view model's populator for the steps to use. observe copies whatever initView has stored, so
 * the three values are null if observe runs first.
 */
package com.branotec.bl.features.flows.cancelCreditCard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.cancelCreditCard.steps.CancelCreditCardStep1
import com.branotec.bl.features.flows.cancelCreditCard.steps.CancelCreditCardStep2
import com.branotec.bl.features.flows.cancelCreditCard.steps.CancelCreditCardStep3
import com.branotec.bl.features.flows.cancelCreditCard.viewModel.CancelCreditCardActivityVM
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.bl.model.pullpullatur.CancelCreditCardPopulate
import com.branotec.bl.model.response.cancelCreditCard.Party
import com.branotec.bl.model.response.cancelCreditCard.PlasticCard
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.NoSwipeViewPager
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.StepsView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

class CancelCreditCardFlowActivity : BaseFlowActivity<CancelCreditCardPopulate, CancelCreditCardActivityVM>() {

    /**
     * Set only in initView. Stays null when the "bundle" extra or its key is absent, and is passed
     * on to the populator as is.
     */
    private var mCard: PlasticCard? = null
    private var mParty: Party? = null
    private var mCancellationReason: String? = null

    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig.Builder()
            .setTitle(StaticDataManager.getStaticText(1499))
            .setSubtitle(UserDataManager.mNickNameWithAccount)
            .setBackShownOnFirstStep()
            .build()
    }

    override fun getViewPager(): ViewPager {
        return findViewById<NoSwipeViewPager>(R.id.cancel_card_pager)
    }

    override fun getLayoutConfig(): LayoutConfig {
        val bottomBarView = findViewById<BottomBarView>(R.id.cancel_card_bottom_view)
        // Registering the bottom bar as an observer lets it follow this activity's lifecycle
        // events.
        lifecycle.addObserver(bottomBarView)

        val toolbarView = findViewById<ToolbarView>(R.id.cancel_card_toolbar)
        // The first listener hides the keyboard, returns result code 4 to the caller and closes
        // the flow. The second listener does nothing.
        toolbarView.setToolbarListeners(lifecycle, {
            hideKeyboard()
            setResult(4)
            finish()
        }, {})

        return LayoutConfig.Builder()
            .setBottomView(bottomBarView)
            .setStepsView(findViewById<StepsView>(R.id.cancel_card_steps_view))
            .setToolbar(toolbarView)
            .build()
    }

    /**
     * The order of the add calls is the order of the steps in the pager.
     */
    override fun getFragments(): MutableList<Flow<CancelCreditCardPopulate>> {
        return ArrayList<Flow<CancelCreditCardPopulate>>().apply {
            add(Flow(CancelCreditCardStep1()))
            add(Flow(CancelCreditCardStep2()))
            add(Flow(CancelCreditCardStep3()))
        }
    }

    override fun observe() {
        val populator = CancelCreditCardPopulate().apply {
            plasticCard = mCard
            party = mParty
            cancelCardReason = mCancellationReason
        }

        // Each call assigns a new populator built from the fields initView filled.
        mViewModel.populator.value = populator
    }

    override fun initView() {
        // Reads the nested Bundle that getCancelCardIntent writes. If it is missing, the safe
        // calls leave all three fields null.
        val bundle: Bundle? = intent.getBundleExtra("bundle")
        mCard = bundle?.getParcelable("cancelCardPlasticCard")
        mParty = bundle?.getParcelable("cancelCardParty")
        mCancellationReason = bundle?.getString("cancelCardReason")
    }

    override fun getLayout(): Int = R.layout.activity_cancel_credit_card

    override fun getViewModelClass(): Class<CancelCreditCardActivityVM> = CancelCreditCardActivityVM::class.java

    companion object {
        /**
         * The card and the party may be null. The three values are nested in their own Bundle under
         * "bundle", which is the shape initView expects.
         */
        fun getCancelCardIntent(context: Context, card: PlasticCard?, party: Party?, cancellationReason: String): Intent {
            val intent = Intent(context, CancelCreditCardFlowActivity::class.java)

            val bundle = Bundle().apply {
                putParcelable("cancelCardPlasticCard", card)
                putParcelable("cancelCardParty", party)
                putString("cancelCardReason", cancellationReason)
            }

            intent.putExtra("bundle", bundle)

            return intent
        }
    }

}
