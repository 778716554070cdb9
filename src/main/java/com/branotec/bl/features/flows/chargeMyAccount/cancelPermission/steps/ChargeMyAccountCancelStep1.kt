/*
 * Shows a details screen whose proceed button stays disabled until the view model delivers loaded
 * data. initView finds the views, fills the section list with placeholder rows, starts two shimmer
 * placeholders and builds the bottom button. observe waits for the view model's success state and
 * hands its two responses to initData. initData stops and hides the shimmers, enables the button,
 * and either shows an error or fills the sections, a highlighted message, the collapsible comment
 * text and the commission view.
 */
package com.branotec.bl.features.flows.chargeMyAccount.cancelPermission.steps

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.chargeMyAccount.cancelPermission.viewModel.ChargeMyAccountCancelState
import com.branotec.bl.features.flows.chargeMyAccount.cancelPermission.viewModel.ChargeMyAccountCancelStep1VM
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.NewCommissionView
import com.branotec.bl.model.pullpullatur.DeleteDebitPermissionPopulate
import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountGetPermissionGoalResponse
import com.branotec.bl.model.response.deleteDebitPermission.DeleteDebitPermissionResponse
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.model.BulletData
import com.branotec.utils.model.SectionData
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.tableView.SectionsList
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

/**
 * The step keeps no flow data of its own: populate and collectData do nothing, and
 * conditionSatisfied always returns true.
 */
class ChargeMyAccountCancelStep1 : BaseVMFlowFragment<DeleteDebitPermissionPopulate, ChargeMyAccountCancelStep1VM>(ChargeMyAccountCancelStep1VM::class.java) {

    //Views
    private lateinit var mGrayTitle: UpperGreyHeader
    /**
     * Shows placeholder rows first; setSectionsText later replaces them with the loaded values.
     */
    private lateinit var mSection: SectionsList
    private lateinit var mMessage: AppCompatTextView
    private lateinit var mCommission: NewCommissionView
    /**
     * Shimmer placeholders for the commission and comment areas. Once data arrives, stopShimmering
     * stops them and sets them to gone.
     */
    private lateinit var mCommissionShimmering: ShimmerTextView
    private lateinit var mComment: ExpandableLayoutWithTitle
    private lateinit var mCommentShimmering: ShimmerTextView
    private lateinit var mButton: BottomBarView

    //Bottom bar
    private lateinit var mButtonConfig: BottomConfig

    override fun getLayout(): Int = R.layout.fragment_cancel_debit_permission_step1

    /**
     * The views must be looked up first, because setShimmering and setButton read these lateinit
     * fields and would throw if run earlier.
     */
    override fun initView(view: View) {
        mGrayTitle = view.findViewById(R.id.cancel_debit_step1_header)
        mSection = view.findViewById(R.id.cancel_debit_step1_section)
        mMessage = view.findViewById(R.id.cancel_debit_step1_message)
        mCommission = view.findViewById(R.id.cancel_debit_step1_commission)
        mCommissionShimmering = view.findViewById(R.id.cancel_debit_step1_commissions_shimmer)
        mComment = view.findViewById(R.id.cancel_debit_step1_expandable_layout)
        mCommentShimmering = view.findViewById(R.id.cancel_debit_step1_expandable_layout_shimmer)
        mButton = view.findViewById(R.id.cancel_debit_step1_button)

        mGrayTitle.setHeaderTitle(StaticDataManager.getStaticText(3874))

        setShimmering()
        setButton()
    }

    private fun setButton() {
        val button = BottomButtonConfig.Builder().setText(StaticDataManager.getStaticText(3922))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT).build()
        mButtonConfig = BottomConfig(button)
        mButton.setBottomConfig(mButtonConfig)
        // The safe call makes a tap do nothing when mClickButtons is null. Clicks stay disabled
        // until initData re-enables them.
        mButton.setMLeftClicked { mClickButtons?.onProceed() }
        mButton.disableLeftButtonClick()
    }

    private fun setShimmering() {
        val list = ArrayList<SectionData>()
        val stepOne = ArrayList<BulletData>()
        val stepDebitData = ArrayList<BulletData>()

        // A single-space value keeps each label row in place until the real values are set.
        stepOne.add(BulletData(StaticDataManager.getStaticText(3876), " "))
        stepDebitData.add(BulletData(StaticDataManager.getStaticText(3868), " "))
        stepDebitData.add(BulletData(StaticDataManager.getStaticText(3878), " "))

        list.add(SectionData(StaticDataManager.getStaticText(3875), stepOne))
        list.add(SectionData(StaticDataManager.getStaticText(3877), stepDebitData))

        // Passes true for the placeholder list, whereas setSectionsText passes false for the
        // loaded one.
        mSection.setData(list, true)

        mCommentShimmering.startShimmering()
        mCommissionShimmering.startShimmering()

    }

    /**
     * Only the success state is acted on; every other state falls into the empty else branch.
     */
    override fun observe() {
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is ChargeMyAccountCancelState.SuccessStartChargeMyAccountCancel -> initData(
                    it.data,
                    it.purpose
                )
                else -> {}
            }
        }
    }

    private fun initData(
        data: DeleteDebitPermissionResponse?,
        purpose: ChargeMyAccountGetPermissionGoalResponse?
    ) {
        // These two calls run before the null check, so the shimmers end and the button is enabled
        // on the error path as well.
        stopShimmering()
        mButton.enableLeftButtonClick()

        if (data == null) {
            showErrorOnCurrentScreen()
        } else {
            setSectionsText(data, purpose)
            mComment.visible()

            // Clears earlier children so that a repeated success emission does not stack extra
            // text views under the title.
            mComment.removeAllViews()

            mComment.setTitle(StaticDataManager.getStaticText(75))

            val comment = StringBuilder()
            data.messages?.forEach {
                // A message with code "25" goes to mMessage; if several have that code, the last
                // one wins. All other messages are joined with a blank line after each. For
                // example, messages A(code 25), B and C give mMessage = A and comment text
                // "B\n\nC\n\n".
                if (it.messageCode.equals("25")) {
                    mMessage.text = it.screenCommentText
                    mMessage.visible()
                } else {
                    comment.append(it.screenCommentText + "\n\n")
                }
            }
            val commentSection =
                LayoutInflater.from(context).inflate(R.layout.item_text_layout, null) as TextView
            commentSection.text = comment
            mComment.addView(commentSection)

            // The commission view is made visible even when fullDisclosureData is null; in that
            // case it is simply not filled.
            mCommission.visible()
            if (data.fullDisclosureData != null) {
                mCommission.setCommissionsData(
                    data.fullDisclosureData!!,
                    StaticDataManager.getStaticText(3920)
                )
            }
        }
    }

    private fun setSectionsText(
        data: DeleteDebitPermissionResponse?,
        purpose: ChargeMyAccountGetPermissionGoalResponse?
    ) {
        val list = ArrayList<SectionData>()
        val stepOne = ArrayList<BulletData>()
        val stepDebitData = ArrayList<BulletData>()

        // The institution name may be null; it is passed through unchanged.
        stepOne.add(BulletData(StaticDataManager.getStaticText(3876), data?.institutionName))
        stepDebitData.add(
            BulletData(
                StaticDataManager.getStaticText(3868), if (data?.maxAmount != "0.0") {
                    data?.maxAmount?.formatCurrency(getString(R.string.nis_symbol))
                } else {
                    StaticDataManager.getStaticText(3869)
                }
            )
        )
        stepDebitData.add(
            BulletData(
                StaticDataManager.getStaticText(3878), if (data?.endDate != "0") {
                    "${StaticDataManager.getStaticText(2709)} ${
                        data?.endDate?.dateFormat("yyyyMMdd", "dd.MM.yy")
                    }"
                } else {
                    StaticDataManager.getStaticText(3871)
                }
            )
        )

        list.add(SectionData(StaticDataManager.getStaticText(3875), stepOne))
        list.add(SectionData(StaticDataManager.getStaticText(3877), stepDebitData))

        // The third section appears only when a purpose response exists. Null partyComments show
        // as an empty string.
        if (purpose != null) {
            val purposeData = ArrayList<BulletData>()
            purposeData.add(BulletData(purpose.partyComments ?: "", null))
            list.add(SectionData(StaticDataManager.getStaticText(3863), purposeData))
        }

        mSection.setData(list, false)
    }

    override fun conditionSatisfied(): Boolean {
        return true
    }

    override fun populate(data: DeleteDebitPermissionPopulate?) {}

    override fun collectData(data: DeleteDebitPermissionPopulate) {}

    /**
     * Hiding the shimmers, and not just stopping them, frees their space for the real content.
     */
    private fun stopShimmering() {
        mCommentShimmering.stopShimmering()
        mCommissionShimmering.stopShimmering()
        mCommissionShimmering.gone()
        mCommentShimmering.gone()
    }
}
