/*
 * Shows an informational step of a credit card code restore flow: a header, a Lottie animation, a
 * text line and one bottom button. initView binds the views and sets the text and button. populate
 * wires the toolbar actions, titles the header from the populate data and starts the animation.
 * populate uses the lateinit views bound in initView, so initView must run first or those fields
 * throw. The button and one toolbar action pass control to mClickButtons. The other toolbar action
 * opens an abandon dialog that can finish the hosting activity.
 */
package com.branotec.bl.features.flows.restoreCreditCardCode.Isracard.flow

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.restoreCreditCardCode.Isracard.viewModel.RestoreCreditCardCodeIsracardBeforeCodeVM
import com.branotec.bl.features.flows.restoreCreditCardCode.Isracard.viewModel.RestoreCreditCardCodeIsracardPopulate
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.GenericLottieDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import androidx.appcompat.widget.AppCompatTextView

class RestoreCreditCardCodeIsracardBeforeCode : BaseVMFlowFragment<RestoreCreditCardCodeIsracardPopulate, RestoreCreditCardCodeIsracardBeforeCodeVM>(
    RestoreCreditCardCodeIsracardBeforeCodeVM::class.java
) {

    private lateinit var mHeader : UpperGreyHeader
    private lateinit var mLottie : LottieAnimationView
    private lateinit var mTextView : AppCompatTextView
    private lateinit var mButtonsView : BottomBarView

    private lateinit var mButtonConfig: BottomConfig
    private var mLeavingAlertDialog: GenericLottieDialog? = null


    override fun populate(populateData: RestoreCreditCardCodeIsracardPopulate?) {
        // The first lambda opens the abandon dialog, and the second hands back navigation to
        // mClickButtons; the safe call skips it when no listener is attached.
        updateToolbarListeners({
            showAbandonDialog()
        },{
            mClickButtons?.onBack()
        })

        // The header title is set only when the whole chain down to the card suffix is non-null;
        // otherwise the header keeps its layout text.
        populateData?.creditData?.plasticCardNumberSuffix?.let {
            mHeader.setHeaderTitle(StaticDataManager.getStaticText(4725).findAndReplace(it))
        }

        // Posting queues playback on the view's message queue instead of starting it directly
        // inside populate.
        mLottie.post {
            mLottie.playAnimation()
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        mHeader = view.findViewById(R.id.restoreCreditCardGreyHeader)
        mLottie = view.findViewById(R.id.restoreCreditCardLottie)
        mTextView = view.findViewById(R.id.restoreCreditCardBottomText)
        mButtonsView = view.findViewById(R.id.restoreCreditCardBottomBarView)
        initText()
        initButtonView()
    }

    private fun initText(){
        mTextView.text = StaticDataManager.getStaticText(4726)
    }

    private fun initButtonView(){
        mButtonConfig = BottomConfig(
            BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(4727))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build(),
        )
        mButtonsView.setBottomConfig(mButtonConfig)
        // Registering the bar as a lifecycle observer lets it follow this fragment's lifecycle
        // events.
        lifecycle.addObserver(mButtonsView)
        // Only the left click is wired, and it is the path by which the single NEXT button moves
        // the flow forward.
        mButtonsView.mLeftClicked = {
            mClickButtons?.onProceed()
        }
    }

    /**
     * This step has no input, so nothing is written into the populate data.
     */
    override fun collectData(populateData: RestoreCreditCardCodeIsracardPopulate) {

    }

    override fun getLayout(): Int {
        return R.layout.fragment_restore_credit_card_isracard_before
    }

    private fun showAbandonDialog(){
        // Each call builds a fresh dialog and overwrites the previous reference.
        mLeavingAlertDialog = GenericLottieDialog(requireContext(), object : IDialogListener {
            override fun onBaseDialogIsUserLoggedIn(): Boolean {
                return SessionManager.getInstance().isLoggedIn
            }
        })
        // Because the dialog is not cancelable, it closes only through its negative or close
        // buttons, or when the activity finishes.
        mLeavingAlertDialog?.cancelable = false
        if (StaticDataManager.isMale) {
            mLeavingAlertDialog?.setLottie(R.raw.abandonments_animation, true)
        } else {
            mLeavingAlertDialog?.setLottie(R.raw.abandonments_animation_woman, true)
        }

        mLeavingAlertDialog?.setMessageText(StaticDataManager.getStaticText(184))
        mLeavingAlertDialog?.setPositiveBtnText(StaticDataManager.getStaticText(185))
        mLeavingAlertDialog?.setNegativeBtnText(StaticDataManager.getStaticText(186))

        mLeavingAlertDialog?.negativeClickListener {
            mLeavingAlertDialog?.mDialog?.dismiss()
        }
        // Confirming sets result code 8 on the activity and finishes it, which leaves the whole
        // flow instead of stepping back.
        mLeavingAlertDialog?.positiveClickListener {
            activity?.setResult(8)
            activity?.finish()
        }
        mLeavingAlertDialog?.closeClickListener {
            mLeavingAlertDialog?.mDialog?.dismiss()
        }
        mLeavingAlertDialog?.create()?.show()
    }

    /**
     * With no input to validate, this step never blocks proceeding.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }
}
