/*
 * Shows rows of two strings and a flag in a RecyclerView inside the base operations dialog, and
 * reports which of up to two bottom buttons was pressed as a boolean. Callers store the rows,
 * button labels and click callback first. initPlaceholderView then creates the adapter, pushes any
 * stored rows and wires both buttons. updateDialogListItems can replace the rows after that. A
 * button appears only if its label was set to non-empty text before getDialogButtonsConfig runs.
 */
package com.dravevex.features.loanRepayment.dialogs

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dravevex.R
import com.dravevex.features.loanRepayment.adapters.LoansOperationAdapter
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseOperationsDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

import java.util.ArrayList

/**
 * The base dialog asks this listener whether a user is logged in, and it answers from the session
 * manager's current state.
 */
class LoansOperationsDialog : BaseOperationsDialog(object : IDialogListener {
        override fun onBaseDialogIsUserLoggedIn(): Boolean {
            return SessionManager.getInstance().isLoggedIn
        }
    }) {

    private var mAdapter: LoansOperationAdapter? = null
    private lateinit var mListView: RecyclerView
    private var mList: MutableList<Triple<String, String, Boolean>>? = null
    private var mOnNextButtonClicked: ((isPartialRepay: Boolean) -> Unit)? = null
    private var leftButtonText: String? = null
    private var rightButtonText: String? = null

    override fun getPlaceholderView(): Int = R.layout.dialog_info_placeholder

    override fun initPlaceholderView(view: View) {
        mListView = view.findViewById(R.id.dialog_common_info_list)
        // The adapter must exist before setAdapterItems runs; otherwise mAdapter is null and the
        // stored rows are silently skipped.
        initRecycleViewLogic()
        setAdapterItems()

        // The left button reports true and the right reports false. The callback is read at click
        // time, so it may be set after the view is built.
        mButtonsView.mLeftClicked = {
            mOnNextButtonClicked?.invoke(true)
        }

        mButtonsView.mRightClicked = {
            mOnNextButtonClicked?.invoke(false)
        }

    }

    fun setDialogListItems(items: ArrayList<Triple<String, String, Boolean>>) {
        // Only stores a copy. The rows reach the adapter when initPlaceholderView runs, so after
        // that point updateDialogListItems is needed for them to appear.
        mList = items.toMutableList()
    }

    fun updateDialogListItems(items: ArrayList<Triple<String, String, Boolean>>) {
        mList = items.toMutableList()
        setAdapterItems()
    }

    private fun initRecycleViewLogic() {
        mAdapter = LoansOperationAdapter()
        mListView.layoutManager = LinearLayoutManager(mListView.context)
        mListView.adapter = mAdapter
    }

    private fun setAdapterItems() {
        // With no stored list the adapter is left as it is.
        mList?.let {
            mAdapter?.setItems(it)
        }
    }

    // The empty-string defaults make getDialogButtonsConfig omit the matching button.
    fun confDialogButtonStrings(leftButtonText: String = "", rightButtonText: String = "") {
        this.leftButtonText = leftButtonText
        this.rightButtonText = rightButtonText
    }

    fun setOnBottomClickListener(onClick: (isPartialRepay: Boolean) -> Unit) {
        mOnNextButtonClicked = onClick
    }

    override fun getDialogButtonsConfig(): BottomConfig {

        // A config is built only for non-null, non-empty text; otherwise null is passed for that
        // side of BottomConfig. Both buttons share the NEXT action, size and style, and differ
        // only in text.
        var nextButtonConfigLeft: BottomButtonConfig? = null
        leftButtonText?.let {
            if (it.isNotEmpty()) {
                nextButtonConfigLeft = BottomButtonConfig.Builder()
                        .setText(it)
                        .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                        .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                        .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                        .setStyle(R.style.FlowFinalStepEnabledButton)
                        .build()
            }
        }

        var nextButtonConfigRight: BottomButtonConfig? = null
        rightButtonText?.let {
            if (it.isNotEmpty()) {
                nextButtonConfigRight = BottomButtonConfig.Builder()
                        .setText(it)
                        .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                        .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                        .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                        .setStyle(R.style.FlowFinalStepEnabledButton)
                        .build()
            }
        }
        return BottomConfig(nextButtonConfigLeft, nextButtonConfigRight)
    }

}
