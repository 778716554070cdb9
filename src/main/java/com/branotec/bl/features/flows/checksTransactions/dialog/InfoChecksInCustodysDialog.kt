/*
 * Shows a list of check items in a dialog placeholder, with a shimmer loading state and up to two
 * bottom buttons. Callers may configure it before its view exists. Shimmer requests, the checks
 * list and button texts are kept in fields and applied when initPlaceholderView binds the views.
 * Once the views are bound, the same setters update them directly. The left button calls the next
 * callback with true and the right button with false, while row clicks and comment clicks go to
 * their own position callbacks.
 */
package com.branotec.bl.features.flows.checksTransactions.dialog

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.features.common.adapters.ChecksAdapter
import com.branotec.bl.model.CheckItem
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseOperationsDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

class InfoChecksInCustodysDialog : BaseOperationsDialog(object : IDialogListener {
    override fun onBaseDialogIsUserLoggedIn() = SessionManager.getInstance().isLoggedIn()
}) {

    private lateinit var mTitle: AppCompatTextView
    private lateinit var mSubTitle: AppCompatTextView
    private lateinit var mError: AppCompatTextView
    private lateinit var mShimmering: ShimmerTextView
    private lateinit var mChecksAdapter: ChecksAdapter
    private lateinit var mList: RecyclerView
    // Remembers a shimmer request made before the views are bound, so initPlaceholderView can
    // replay it.
    private var mIsShimmering: Boolean = false
    private var mOnNextButtonClicked: ((Boolean) -> Unit)? = null
    private var mOnCommentButtonClicked: ((position: Int) -> Unit)? = null
    private lateinit var leftButtonText: String
    private lateinit var rightButtonText: String
    // A list set before initAdapter runs is kept here, so the adapter can still load it later.
    private var mListOfChecks: MutableList<CheckItem>? = null

    override fun initPlaceholderView(view: View) {
        mTitle = view.findViewById(R.id.dialog_checks_title)
        mSubTitle = view.findViewById(R.id.dialog_checks_sub_title)
        mError = view.findViewById(R.id.dialog_checks_error_message)
        mList = view.findViewById(R.id.dialog_checks_list)
        mShimmering = view.findViewById(R.id.dialog_checks_shimmering)
        // startShimmering only touches views once mShimmering is initialized, so an earlier
        // request is applied here.
        if (mIsShimmering) startShimmering()

        mButtonsView.setMLeftClicked {
            mOnNextButtonClicked?.invoke(true)
        }

        mButtonsView.setMRightClicked {
            mOnNextButtonClicked?.invoke(false)
        }

        // Must run after mList is looked up, because it sets mList's layout manager and adapter.
        initAdapter()
    }

    private fun initAdapter() {
        // Both lambdas read their callback field at click time, so callbacks set after the adapter
        // is built still take effect.
        mChecksAdapter = ChecksAdapter(mComposites, {
            mOnClickListener?.invoke(it)
        }, {
            mOnCommentButtonClicked?.invoke(it)
        })

        mListOfChecks?.let { mChecksAdapter.setItems(it) }

        mList.layoutManager = LinearLayoutManager(mList.context)
        mList.adapter = mChecksAdapter
    }

    fun setOnBottomClickListener(onClick: (Boolean) -> Unit) {
        mOnNextButtonClicked = onClick
    }

    fun startShimmering() {
        mIsShimmering = true

        // Before the views are bound, only the flag changes; initPlaceholderView later calls this
        // again.
        if (this::mShimmering.isInitialized) {
            mShimmering.visible()
            mTitle.invisible()
            mSubTitle.invisible()
            mList.gone()

            mShimmering.startShimmering()
            shimmering(true)
            mPlaceHolder?.visible()
        }
    }

    // Touches the lateinit views without an isInitialized check, so it must only be called after
    // initPlaceholderView.
    fun stopShimmering() {
        mIsShimmering = false

        mShimmering.gone()
        mTitle.visible()
        mSubTitle.visible()
        mList.visible()

        mShimmering.stopShimmering()
        shimmering(false)
    }

    // Like the subtitle setter, this needs the views to be bound already.
    fun setPlaceHolderTitle(text: String){
        mTitle.text = text
    }

    fun setPlaceHolderSubTitle(text: String) {
        mSubTitle.text = text
    }

    // A side gets a button only when its text was set and is non-empty; otherwise null is passed
    // for that side. For example, confDialogButtonStrings(leftButtonText = "Ok") gives a left
    // button and no right button.
    override fun getDialogButtonsConfig(): BottomConfig {
        var leftStringButton: BottomButtonConfig? = null
        var rightStringButton: BottomButtonConfig? = null

        if (this::leftButtonText.isInitialized && leftButtonText.isNotEmpty()) {
            leftStringButton = BottomButtonConfig.Builder()
                .setText(leftButtonText)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .build()
        }

        if (this::rightButtonText.isInitialized && rightButtonText.isNotEmpty()) {
            rightStringButton = BottomButtonConfig.Builder()
                .setText(rightButtonText)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .build()
        }

        return BottomConfig(leftStringButton, rightStringButton)
    }

    override fun getPlaceholderView(): Int {
        return R.layout.dialog_checks_in_custody_placeholder
    }

    // Both texts default to empty, so omitting one leaves that side without a button in
    // getDialogButtonsConfig.
    fun confDialogButtonStrings(
        leftButtonText: String = "",
        rightButtonText: String = ""
    ) {
        this.leftButtonText = leftButtonText
        this.rightButtonText = rightButtonText
    }

    override fun onDetach() {
        super.onDetach()
        // Only the bottom-button callback is cleared here; the row and comment callbacks stay set.
        mOnNextButtonClicked = null
    }

    fun setOnCommentButtonClicked(onCommentButtonClicked: (position: Int) -> Unit){
        mOnCommentButtonClicked = onCommentButtonClicked
    }

    fun setOnCheckButtonClicked(onCommentButtonClicked: (position: Int) -> Unit){
        // Stores into mOnClickListener, which the adapter's row-click lambda invokes with the
        // clicked position.
        mOnClickListener = onCommentButtonClicked
    }

    fun setChecksList(newList: List<CheckItem>?){
        // A null list clears the stored copy but leaves whatever the adapter already shows.
        mListOfChecks = newList?.toMutableList()

        // mList and mChecksAdapter are both set in initPlaceholderView, so checking mList also
        // covers the adapter.
        if (this::mList.isInitialized && mListOfChecks != null) {
            mChecksAdapter.setItems(mListOfChecks!!)
        }
    }

    fun updateItem(position: Int, newItem: CheckItem) {
        // getOrNull makes an out-of-range position a no-op; only the comment field is copied onto
        // the existing item, which is then redrawn.
        val currCheck = mChecksAdapter.mItems.getOrNull(position)
        currCheck?.let {
            it.comment = newItem.comment
            mChecksAdapter.notifyItemChanged(position)
        }
    }

}
