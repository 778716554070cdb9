package com.branotec.bl.features.flows.foreignTransfer.steps

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.FlowNavigationView
import com.branotec.bl.features.flows.foreignTransfer.viewModel.ForeignTransferFlowState
import com.branotec.bl.features.flows.foreignTransfer.viewModel.ForeignTransferStep4VM
import com.branotec.bl.model.pullpullatur.ForeignTransferPopulate
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

/**
 * Fourth step of the foreign transfer: an optional comment to the transfer (transfersRequestBody5's
 * partyComment), sent with the summary request of step 5. Coming back from step 5, the VM tells the
 * bank to step back (ForeignTransferStep4VM.reload) and its answer is kept in the populate.
 */
class ForeignTransferStep4 : BaseVMFlowFragment<ForeignTransferPopulate, ForeignTransferStep4VM>(ForeignTransferStep4VM::class.java) {

    private lateinit var mFlowNavigation: FlowNavigationView
    private lateinit var mHeader: AppCompatTextView
    private lateinit var mComment: BaseEditText
    private lateinit var mButtonsView: BottomBarView

    override fun getLayout(): Int = R.layout.fragment_foreign_transfer_step4

    override fun initView(view: View) {
        super.initView(view)
        mFlowNavigation = view.findViewById(R.id.foreign_transfer_step4_navigation)
        mHeader = view.findViewById(R.id.foreign_transfer_step4_header)
        mComment = view.findViewById(R.id.foreign_transfer_step4_comment)
        mButtonsView = view.findViewById(R.id.foreign_transfer_step4_buttons_view)
        mHeader.text = StaticDataManager.getStaticText(1335)
        lifecycle.addObserver(mFlowNavigation)
        lifecycle.addObserver(mButtonsView)
        mButtonsView.setBottomConfig(BottomConfig(BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(3))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()))
        mButtonsView.setMLeftClicked { mClickButtons?.onProceed() }
    }

    override fun observe() {
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is ForeignTransferFlowState.StepBackResponse -> getPopulatorLiveData()?.value?.foreignTransferBackResponse = it.data
                // The bank refused the comment (a block on this step): the field takes the focus.
                is ForeignTransferFlowState.setFocuse -> mComment.getMEditText().requestFocus()
                is ForeignTransferFlowState.Error -> showErrorOnCurrentScreen(contentText = it.error?.messageText)
                else -> {}
            }
        }
    }

    override fun populate(data: ForeignTransferPopulate?) {
        val list = arrayListOf<String>()
        data?.slot1?.let { list.add(it) }
        data?.slot2?.let { list.add(it) }
        data?.slot3?.let { list.add(it) }
        mFlowNavigation.setItemsWithSelectiveIndexAnimation(list, 2)
        // The first three items go back to their steps.
        mFlowNavigation.mClicks = { position -> mClickButtons?.goToStep(position) }
        if (mComment.getText().isNullOrEmpty()) data?.transfersRequestBody5?.partyComment?.let { mComment.setText(it) }
    }

    override fun conditionSatisfied(): Boolean = true

    override fun collectData(data: ForeignTransferPopulate) {
        data.transfersRequestBody5.partyComment = mComment.getText().orEmpty()
        hideKeyboard()
    }

    override fun getName(): String = "foreign_transfer_step4"
}
