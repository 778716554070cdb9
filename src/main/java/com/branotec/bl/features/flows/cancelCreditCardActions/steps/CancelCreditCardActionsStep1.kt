/*
 * Runs the first screen of the card-order cancellation flow and draws whatever state the view
 * model's LiveData sends. A Loading state shows shimmer placeholders. The order list then shows as
 * a RecyclerView, or, if the list is null or empty, an empty state with a finish button. Tapping
 * an order creates a dialog, asks the view model for that order's details and shows the dialog.
 * The details arrive later through observe and fill in the dialog. Confirming in the dialog asks
 * the view model to cancel the order and returns the screen to shimmer.
 */
package com.branotec.bl.features.flows.cancelCreditCardActions.steps

import android.view.View
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.cancelCreditCardActions.adapter.ActionsAdapter
import com.branotec.bl.features.flows.cancelCreditCardActions.dialog.CancelExecutionDialog
import com.branotec.bl.features.flows.cancelCreditCardActions.viewModel.CancelCreditCardActionsdState
import com.branotec.bl.features.flows.cancelCreditCardActions.viewModel.CancelCreditCardStep1VM
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.model.pullpullatur.CancelCreditCardActionsPopulate
import com.branotec.bl.model.response.cancelCreditCardActions.CommissionActionResponse
import com.branotec.bl.model.response.cancelCreditCardActions.PlasticCardsOrder
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

class CancelCreditCardActionsStep1 : BaseVMFlowFragment<CancelCreditCardActionsPopulate, CancelCreditCardStep1VM>(CancelCreditCardStep1VM::class.java) {
    private lateinit var mNoActionsTitle: AppCompatTextView
    private lateinit var mRecycler: RecyclerView
    private lateinit var mHeader: UpperGreyHeader
    private lateinit var mNoActionsLotiie: LottieAnimationView
    /**
     * A new dialog is assigned on every item tap. A SpecificCreditCardActionRetrieved state fills
     * whichever dialog was assigned last, so it must be assigned before the details request
     * starts.
     */
    private lateinit var mCancelExecutionDialog: CancelExecutionDialog
    private lateinit var mBottomBtn: BottomBarView
    private lateinit var mNoActionGroup: Group
    private lateinit var mShimmerGroup: Group
    private lateinit var mShimmer2: ShimmerTextView
    private lateinit var mShimmer1: ShimmerTextView

    /**
     * Every state handler below reads these lateinit views, so they must be bound before any state
     * is drawn.
     */
    override fun initView(view: View) {
        super.initView(view)
        mRecycler = view.findViewById(R.id.ccca_step_1_recycler)
        mHeader = view.findViewById(R.id.ccca_step_1_header)
        mNoActionGroup = view.findViewById(R.id.ccca_step_1_no_actions_group)
        mNoActionsLotiie = view.findViewById(R.id.ccca_step_1_no_actions_lottie)
        mNoActionsTitle = view.findViewById(R.id.ccca_step_1_no_actions_title)
        mBottomBtn = view.findViewById(R.id.ccca_step_1_no_actions_bottom_btn)
        mShimmerGroup = view.findViewById(R.id.ccca_step_1_shimmer_group)
        mShimmer1 = view.findViewById(R.id.ccca_step_1_first_shimmer)
        mShimmer2 = view.findViewById(R.id.ccca_step_1_second_shimmer)

        // Keeps the bottom bar hidden, with no enter animation, until the empty state calls
        // initBtnLogic to show it.
        mBottomBtn.cancelEnterAnimation()
        mBottomBtn.gone()
    }

    override fun observe() {
        // The observer is tied to this fragment's lifecycle, so updates are delivered only while
        // the fragment is active.
        mViewModel.mLiveData.observe(this, Observer {
            // Any state type not listed here is ignored.
            when(it){
                is CancelCreditCardActionsdState.NoActionsDetected -> showNoActionsDisplay()
                is CancelCreditCardActionsdState.CardsActionsRetrieved -> displayCardsActions(it.plasticCardsActions)
                is CancelCreditCardActionsdState.SpecificCreditCardActionRetrieved -> setCancelExecutionDialogData(it.commissionActionResponse)
                is CancelCreditCardActionsdState.Loading -> showShimmerState()
            }
        })
    }

    /**
     * A null list and an empty list both lead to the empty state. Either way the shimmer is
     * stopped at the end.
     */
    private fun displayCardsActions(list: List<PlasticCardsOrder>?) {
        if (list.isNullOrEmpty()){
            showNoActionsDisplay()
            mRecycler.gone()
        }
        else{
            mHeader.setHeaderTitle(StaticDataManager.getStaticText(5152))
            mHeader.visible()
            mRecycler.visible()
            // A new layout manager and adapter are made on each call, so a list delivered again
            // replaces the old one completely.
            mRecycler.layoutManager = LinearLayoutManager(context)
            // The click handler gets the tapped order and sets up a dialog just for that tap.
            val adapter = ActionsAdapter { commissionAction ->
                mCancelExecutionDialog = CancelExecutionDialog()
                mCancelExecutionDialog.setListener { order ->
                    mViewModel.cancelCreditCardAction(order)
                    showShimmerState()
                }
                // The details are requested before the dialog is shown. The dialog is filled only
                // when observe gets the SpecificCreditCardActionRetrieved state.
                mViewModel.retrieveSpecificActionData(commissionAction)
                // If the fragment is not attached, fragmentManager is null and no dialog is shown,
                // although the details are still requested.
                fragmentManager?.let { mCancelExecutionDialog.show(it, "") }
            }
            adapter.setItems(list)
            mRecycler.adapter = adapter
        }
        // Stopping the shimmer here also covers the non-empty branch, because showNoActionsDisplay
        // stops it only in the empty branch.
        mShimmer1.stopShimmering()
        mShimmer2.stopShimmering()
        mShimmerGroup.gone()
    }

    /**
     * Passes the response on to the dialog made by the most recent item tap.
     */
    private fun setCancelExecutionDialogData(commissionActionResponse: CommissionActionResponse?) = mCancelExecutionDialog.showData(commissionActionResponse, false)

    /**
     * Public, and also called from the cancel listener. It hides the list, the header and every
     * empty-state view so that only the placeholders show.
     */
    fun showShimmerState() {
        mShimmerGroup.visible()
        mShimmer1.startShimmering()
        mShimmer2.startShimmering()
        mNoActionGroup.gone()
        mNoActionsLotiie.gone()
        mHeader.gone()
        mRecycler.gone()
    }

    /**
     * The recycler is not hidden here; displayCardsActions hides it itself when it uses this path.
     */
    private fun showNoActionsDisplay(){
        mShimmer1.stopShimmering()
        mShimmer2.stopShimmering()
        mShimmerGroup.gone()
        mHeader.gone()
        mNoActionGroup.visible()
        mNoActionsLotiie.playAnimation()
        mNoActionsTitle.text = StaticDataManager.getStaticText(5160)
        // The finish button is set up only in the empty state. A screen that has orders never
        // shows it.
        initBtnLogic()
    }

    private fun initBtnLogic() {
        mBottomBtn.visible()
        val config = BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(8))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .build()
        mBottomBtn.setBottomConfig(BottomConfig(config))
        mBottomBtn.setMLeftClicked {
            // The safe call does nothing if mClickButtons is null.
            mClickButtons?.finishWizrd()
        }

        // Registers the bar as a lifecycle observer of this fragment each time the empty state is
        // shown.
        lifecycle.addObserver(mBottomBtn)
    }

    override fun getLayout(): Int = R.layout.fragment_cancel_cerdit_card_action_step_1

    /**
     * Adds nothing to the populate object, because this step only views and cancels orders.
     */
    override fun collectData(populate: CancelCreditCardActionsPopulate) {
    }

    /**
     * Always true, so this step never blocks the wizard from moving forward.
     */
    override fun conditionSatisfied(): Boolean = true

    /**
     * Ignores any incoming populate data, because the screen gets its content only from the view
     * model.
     */
    override fun populate(populate: CancelCreditCardActionsPopulate?) {
    }
}
