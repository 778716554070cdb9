/*
 * Shows a plastic card order and its commission data in a dialog, with a shimmer loading state
 * first. onCreateView binds the views and wires the close button, and onViewCreated switches to
 * the loading state. A caller then passes the response to showData with showLoading false, which
 * fills the description and commission view, builds the bottom buttons and stops the shimmers. The
 * left button hands the loaded order to the callback set through setListener.
 */
package com.branotec.bl.features.flows.cancelCreditCardActions.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.DialogFragment
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.view.NewCommissionView
import com.branotec.bl.model.response.cancelCreditCardActions.CommissionActionResponse
import com.branotec.bl.model.response.cancelCreditCardActions.PlasticCardsOrder
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.util.concurrent.TimeUnit

class CancelExecutionDialog : DialogFragment() {
    private lateinit var mCloseBtn: AppCompatImageButton
    private lateinit var mTitleTxt: AppCompatTextView
    private lateinit var mDescTxt: AppCompatTextView
    private lateinit var mBottomBarView: BottomBarView
    private lateinit var mCommissionView: NewCommissionView

    private lateinit var mDataGroup: Group

    private lateinit var mShimmerGroup: Group
    private lateinit var mShimmer1: ShimmerTextView
    private lateinit var mShimmer2: ShimmerTextView
    private lateinit var mShimmer3: ShimmerTextView
    private lateinit var mShimmer4: ShimmerTextView

    /**
     * Being lateinit, reading this before setListener has run throws
     * UninitializedPropertyAccessException, so the callback must be set before the left button can
     * be tapped with an order loaded.
     */
    private lateinit var mListener : (PlasticCardsOrder) -> Unit

    private lateinit var selectedAction: PlasticCardsOrder

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_cancel_credit_card_action, container, false)
        mCloseBtn = view.findViewById(R.id.ccca_dialog_x)
        mTitleTxt = view.findViewById(R.id.ccca_dialog_title_header)
        mDescTxt = view.findViewById(R.id.ccca_dialog_desc)
        mBottomBarView = view.findViewById(R.id.ccca_dialog_bottom_bar)
        mDataGroup = view.findViewById(R.id.ccca_dialog_data_group)
        mCommissionView = view.findViewById(R.id.ccca_dialog_commission)
        mShimmerGroup = view.findViewById(R.id.ccca_dialog_shimmer_group)
        mShimmer1 = view.findViewById(R.id.ccca_dialog_shimmer_1)
        mShimmer1 = view.findViewById(R.id.ccca_dialog_shimmer_1)
        mShimmer2 = view.findViewById(R.id.ccca_dialog_shimmer_2)
        mShimmer3 = view.findViewById(R.id.ccca_dialog_shimmer_3)
        mShimmer4 = view.findViewById(R.id.ccca_dialog_shimmer_4)



        mTitleTxt.text = StaticDataManager.getStaticText(5158)

        // throttleFirst lets only the first click in each Constants.BUTTON_DURATION millisecond
        // window through, so quick repeated taps call dismiss once.
        RxView.clicks(mCloseBtn)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe { dismiss() }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The dialog always opens in the loading state. showData touches lateinit views, so it
        // only works once onCreateView has bound them.
        showData(null, true)
    }

    fun setListener(listener: (PlasticCardsOrder) -> Unit){
        mListener = listener
    }

    fun showData(data: CommissionActionResponse?, showLoading: Boolean) {
        // Loading hides the data group and commission view and starts all four shimmers; a later
        // call with false reverses this.
        if (showLoading) {
            mDataGroup.gone()
            mShimmerGroup.visible()
            mShimmer1.startShimmering()
            mShimmer2.startShimmering()
            mShimmer3.startShimmering()
            mShimmer4.startShimmering()
            mCommissionView.gone()

        } else {
            data?.let {
                it.plasticCardsOrder?.let {
                    selectedAction = it
                    // The source and target pattern strings are passed to dateFormat; the
                    // formatted date and time feed the description below.
                    val date = it.executingDate.dateFormat("yyyyMMdd", "dd.MM.yy")
                    val time = it.executingTime.dateFormat("HHmmss", "HH:mm")
                    // The four values go to findAndReplace in this order (activity description,
                    // card type, date, time), so reordering them changes what each slot of static
                    // text 5159 receives.
                    mDescTxt.text = StaticDataManager.getStaticText(5159).findAndReplace(
                        it.customerActivityDesc, it.plasticCardTypeDescription, date, time
                    )
                }
            }

            // This block is separate from the order block, so a response may fill the description
            // without commission data or the reverse. With no fullDisclosureData, mDataGroup and
            // mCommissionView keep the hidden state set during loading.
            data?.let {
                it.fullDisclosureData?.let {
                    mDataGroup.visible()
                    mCommissionView.visible()
                    mCommissionView.setCommissionsData(
                        it,
                        StaticDataManager.getStaticText(2319)
                    )
                }
            }

            // Called on every non-loading showData, so each call sets the bottom bar config and
            // click handlers again.
            initBottomBtns()
            mShimmerGroup.gone()
            mTitleTxt.visible()
            mDescTxt.visible()
            mBottomBarView.visible()
            // The shimmers are hidden one by one as well as through mShimmerGroup, then stopped.
            mShimmer1.gone()
            mShimmer2.gone()
            mShimmer3.gone()
            mShimmer4.gone()

            mShimmer1.stopShimmering()
            mShimmer2.stopShimmering()
            mShimmer3.stopShimmering()
            mShimmer4.stopShimmering()
        }
    }

    private fun initBottomBtns() {
        // Both buttons share the same style, ENABLED state and NEXT action; they differ only in
        // static text key and in the click handler set below.
        val leftButtonConfig =
            BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(15))
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()

        val rightButtonConfig =
            BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(18))
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()

        val bottomConfig = BottomConfig(leftButtonConfig, rightButtonConfig)
        // The enter animation is cancelled before the new config is applied.
        mBottomBarView.cancelEnterAnimation()
        mBottomBarView.setBottomConfig(bottomConfig)
        // Left button hands selectedAction, if set, to mListener and then dismisses. selectedAction is
        // assigned only when showData got a plasticCardsOrder, and mListener only through
        // setListener.
        mBottomBarView.mLeftClicked = {
            if (::selectedAction.isInitialized) mListener(selectedAction)
            this.dismiss()
        }
        // The right button closes the dialog without calling mListener.
        mBottomBarView.mRightClicked = {
            this.dismiss()
        }
    }
}
