/*
 * Shows a list of GeneralDialogListItem rows with an optional comment line and an optional left
 * button. Setters can run before or after the placeholder view exists: each value is kept in a
 * field and also pushed to the views if they are already bound. initPlaceholderView then replays
 * the stored data and comment. confDialogButtonTitle must be called before the base class asks for
 * the button config.
 */
package com.branotec.bl.features.common.dialogs.base

import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.branotec.bl.R
import com.branotec.bl.features.common.adapters.DialogGeneralDetailsSectionAdapter
import com.branotec.bl.model.GeneralDialogListItem
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseOperationsDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

import java.util.ArrayList

class DialogGeneralDetailsSection : BaseOperationsDialog(object : IDialogListener {
    override fun onBaseDialogIsUserLoggedIn(): Boolean {
        return SessionManager.getInstance().isLoggedIn
    }
}) {

    private var mCommentMessage: AppCompatTextView? = null
    private lateinit var mRecyclerView: RecyclerView
    private var mAdapter: DialogGeneralDetailsSectionAdapter? = null
    // These stored values are applied again when the view is built.
    private var mData: ArrayList<GeneralDialogListItem>? = null
    private var mComment: String? = null
    private var mCommentColor: Int? = null
    private lateinit var leftButtonText: String


    override fun getPlaceholderView(): Int {
        return R.layout.dialog_general_details_sections
    }

    // The adapter must be attached before the stored items are handed to it.
    override fun initPlaceholderView(view: View) {
        mCommentMessage = view.findViewById(R.id.dialog_details_comment)
        mRecyclerView = view.findViewById(R.id.dialog_details_list)
        mAdapter = DialogGeneralDetailsSectionAdapter(lifecycle)
        mRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        mRecyclerView.adapter = mAdapter
        mData?.let { pData ->
            mAdapter?.setItems(pData)
        }
        // The comment line stays hidden unless a comment was set. A color resource id is resolved
        // through the view's context only when both a comment and a color exist.
        mComment?.let { pComment ->
            mCommentMessage?.text = pComment
            mCommentColor?.let { pColor ->
                mCommentMessage?.context?.let {
                    mCommentMessage?.setTextColor(ContextCompat.getColor(it, pColor))
                }
            }
            mCommentMessage?.visible()
        }
    }

    // If this runs before the view exists, only the field is set, and initPlaceholderView applies
    // it later.
    fun setDataList(data: ArrayList<GeneralDialogListItem>) {
        mData = data
        mAdapter?.setItems(data)
    }

    // The same position is replaced in the stored list and in the adapter's list, and must be in
    // range for each, or ArrayList.set throws.
    fun setItem(item: GeneralDialogListItem, pPosition: Int) {
        mData?.set(pPosition, item)
        mAdapter?.mItems?.set(pPosition, item)
        mAdapter?.notifyItemChanged(pPosition)
    }

    fun setListComment(comment: String) {
        mComment = comment
        mCommentMessage?.text = comment
        mCommentMessage?.visible()
    }

    // The color is only stored, so it has an effect only when initPlaceholderView runs after this
    // call.
    fun setCommentColor(pColorId: Int) {
        mCommentColor = pColorId
    }

    fun confDialogButtonTitle(leftButtonText: String) {
        this.leftButtonText = leftButtonText
    }

    override fun getDialogButtonsConfig(): BottomConfig {
        // An empty string gives a null button config, while text such as "Next" gives a small
        // enabled NEXT button.
        val config = if (leftButtonText.isNotEmpty()) {
            BottomButtonConfig.Builder()
                .setText(leftButtonText)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .build()
        } else {
            null
        }
        // The left click always dismisses, whatever the label.
        mButtonsView.setMLeftClicked {
            dismiss()
        }
        return BottomConfig(config)
    }

}
