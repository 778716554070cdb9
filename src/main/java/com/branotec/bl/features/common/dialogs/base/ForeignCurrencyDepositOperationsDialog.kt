/*
 * Shows an operations dialog with a list of GeneralDialogListItem rows, an optional coloured
 * comment and an optional bottom button that closes it. The setters store their values in fields,
 * and initPlaceholderView applies whatever was set before the view existed. setDataList and
 * setListComment also update the live views when they already exist. The base dialog asks the
 * listener whether the user is logged in, and the answer comes from SessionManager.
 * getDialogButtonsConfig reads the title stored by confDialogButtonTitle.
 */
package com.branotec.bl.features.common.dialogs.base

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.features.worlds.foreignCurrencyDepositsWorld.adapter.DialogGeneralDetailsAdapter
import com.branotec.bl.model.GeneralDialogListItem
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseOperationsDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

/**
 * The listener reports the current SessionManager login state whenever the base dialog asks.
 */
class ForeignCurrencyDepositOperationsDialog : BaseOperationsDialog(object : IDialogListener{
    override fun onBaseDialogIsUserLoggedIn(): Boolean {
        return SessionManager.getInstance().isLoggedIn
    }
}){

    private lateinit var mRecyclerView : RecyclerView
    private var mCommentMessage : AppCompatTextView? = null
    // These fields keep values that are set before the views exist, so initPlaceholderView can
    // apply them later.
    private var mData : ArrayList<GeneralDialogListItem>? = null
    private var mComment : String? = null
    private var mCommentColor : Int? = null
    private var mAdapter : DialogGeneralDetailsAdapter? = null
    private lateinit var leftButtonText : String
    override fun getPlaceholderView(): Int {
        return R.layout.dialog_general_details
    }

    override fun initPlaceholderView(view: View) {

        mCommentMessage = view.findViewById(R.id.dialog_details_comment)

        mRecyclerView = view.findViewById(R.id.dialog_details_list)
        // The adapter is tied to the dialog's lifecycle and created again each time the
        // placeholder view is built.
        mAdapter = DialogGeneralDetailsAdapter(lifecycle)
        mRecyclerView.run {
            val linearLayoutManager = LinearLayoutManager(requireContext())
            layoutManager = linearLayoutManager
            adapter = mAdapter
            // Data passed in before the view existed is loaded here, and a null list leaves the
            // adapter empty.
            mData?.let {
                mAdapter?.setItems(it)
            }
            // The comment view is filled and shown only when a comment was set, and the colour is
            // applied only if one was also given.
            mComment?.apply {
                mCommentMessage?.text = this
                mCommentColor?.apply {
                    mCommentMessage?.let { messageTextView ->
                        messageTextView.setTextColor(ContextCompat.getColor(messageTextView.context, this))
                    }
                }
                mCommentMessage?.visible()
            }
        }

    }

    fun setDataList(data: ArrayList<GeneralDialogListItem>){
        mData = data
        mAdapter?.setItems(data)
    }

    fun setListComment(comment: String){
        mComment = comment
        mCommentMessage?.apply {
            text = comment
            this.visible()
        }
    }

    // The value is used as a colour resource id through ContextCompat.getColor, and it is read
    // only in initPlaceholderView, so it must be set before the view is built.
    fun setCommentColor(color: Int){
        mCommentColor = color
    }

    // Must be called before getDialogButtonsConfig, which reads this late-initialised title.
    fun confDialogButtonTitle(leftButtonText : String){
        this.leftButtonText = leftButtonText
    }

    override fun getDialogButtonsConfig(): BottomConfig {
        val dialogButtonsConfig = when {
            // An empty title yields a null button config, so no left button is configured.
            leftButtonText.isNotEmpty() ->{
                BottomButtonConfig.Builder().setText(leftButtonText)
                    .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                    .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                    .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                    .setStyle(R.style.FlowFinalStepEnabledButton)
                    .build()
            }
            else -> null
        }
        // A left-button click always just dismisses the dialog, whatever the button text says.
        mButtonsView.setMLeftClicked {
            this@ForeignCurrencyDepositOperationsDialog.dismiss()
        }
        return BottomConfig(dialogButtonsConfig)
    }

}
