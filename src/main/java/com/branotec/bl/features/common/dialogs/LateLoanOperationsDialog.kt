/*
 * Shows a list of string-string-flag triples in a RecyclerView through LateLoanAdapter, with up to
 * two bottom buttons. Items given before the view exists wait in mList and reach the adapter when
 * initPlaceholderView builds it, while updateDialogListItems also pushes later changes straight to
 * it. Button texts from confDialogButtonStrings decide which buttons getDialogButtonsConfig
 * builds, and a click on the left one reports true and on the right one false to the single
 * callback set by setOnBottomClickListener.
 */
package com.branotec.bl.features.common.dialogs

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.features.worlds.loansworld.adapter.LateLoanAdapter
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseOperationsDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

/**
 * The listener handed to the base dialog answers its logged-in query from SessionManager's current
 * session.
 */
class LateLoanOperationsDialog : BaseOperationsDialog(object : IDialogListener {
    override fun onBaseDialogIsUserLoggedIn(): Boolean {
        return SessionManager.getInstance().isLoggedIn()
    }
}) {
    private lateinit var mListView: RecyclerView
    private lateinit var mAdapter: LateLoanAdapter
    // Null until one of the list setters runs; it holds its own copy, so later changes to the
    // caller's ArrayList do not reach it.
    private var mList: MutableList<Triple<String, String, Boolean>>? = null
    // Receives true for the left button and false for the right one.
    private var mOnNextButtonClicked: ((Boolean) -> Unit)? = null

    // Null or empty means getDialogButtonsConfig builds no button on that side.
    private var leftButtonText: String? = null
    private var rightButtonText: String? = null

    override fun getPlaceholderView(): Int {
        return R.layout.dialog_info_placeholder
    }

    override fun initPlaceholderView(view: View) {
        mListView = view.findViewById(R.id.dialog_common_info_list)


        // The adapter must be created here before setAdapterItems, which reads it.
        initRecycleViewLogic()
        setAdapterItems()

        // Without a registered callback a click does nothing here.
        mButtonsView.setMLeftClicked {
            if (mOnNextButtonClicked != null)
                mOnNextButtonClicked?.invoke(true)
        }

        mButtonsView.setMRightClicked {
            if (mOnNextButtonClicked != null)
                mOnNextButtonClicked?.invoke(false)
        }
    }


    // Only stores the items; they reach the adapter when initPlaceholderView runs, so later
    // changes need updateDialogListItems.
    fun setDialogListItems(list: ArrayList<Triple<String, String, Boolean>>){
        mList = list.toMutableList()
    }

    // Also pushes the items to the adapter once initPlaceholderView has made it; an answer that
    // comes before is kept in mList, which initPlaceholderView hands to the adapter.
    fun updateDialogListItems(list: ArrayList<Triple<String, String, Boolean>>){
        mList = list.toMutableList()
        if (::mAdapter.isInitialized) setAdapterItems()
    }

    private fun initRecycleViewLogic() {
        mAdapter = LateLoanAdapter()
        mListView.layoutManager = LinearLayoutManager(mListView.context)
        mListView.adapter = mAdapter
    }

    private fun setAdapterItems() {
        mList?.let { mAdapter.setItems(it) }
    }

    // Both default to empty strings, which give no button, so a side left out is hidden.
    fun confDialogButtonStrings(leftButtonText: String = "",
                                rightButtonText: String = ""
    ){
        this.leftButtonText = leftButtonText
        this.rightButtonText = rightButtonText
    }


    fun setOnBottomClickListener(onClick: (Boolean) -> Unit) {
        mOnNextButtonClicked = onClick
    }

    // Each side gets a small enabled NEXT button only for non-empty text, otherwise null; for
    // example left "Pay" and right "" give a config with a left button and a null right.
    override fun getDialogButtonsConfig(): BottomConfig {
        var mLeftConfBottom: BottomButtonConfig? = null
        var mRightConfBottom: BottomButtonConfig? = null
        leftButtonText?.let {
            if (it.isNotEmpty()) {
                mLeftConfBottom = BottomButtonConfig.Builder()
                    .setText(it)
                    .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                    .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                    .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                    .setStyle(R.style.FlowFinalStepEnabledButton).build()
            }

        }
        rightButtonText?.let {
            if (it.isNotEmpty()) {
                mRightConfBottom = BottomButtonConfig.Builder()
                    .setText(it)
                    .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                    .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                    .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                    .setStyle(R.style.FlowFinalStepEnabledButton).build()
            }

        }
        return BottomConfig(
            mLeftConfBottom,
            mRightConfBottom)
    }

}
