/*
 * Shows an info dialog whose body is a list of label/value pairs in a RecyclerView, with optional
 * shimmer placeholders and up to two bottom buttons. Callers configure it before its view is
 * built: the pairs through setDialogListItems, the button texts through confDialogButtonStrings,
 * and the flags and share type through setters. initPlaceholderView then binds the views, wires
 * the adapter and buttons, and pushes the stored pairs unless direct-services mode is on.
 * onShareClick reads the same stored pairs by label to build a SharingInformationItem for type 3
 * or 4 and hands it to a new ShareInformationDialog.
 */
package com.branotec.bl.features.common.dialogs

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.adapters.GeneralAdapter
import com.branotec.bl.model.SharingInformationItem
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseOperationsDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

/**
 * The anonymous listener answers the base dialog's login query from the SessionManager singleton
 * at the moment it is asked.
 */
open class InfoOperationsDialog : BaseOperationsDialog(object : IDialogListener {
    override fun onBaseDialogIsUserLoggedIn(): Boolean {
        return SessionManager.getInstance().isLoggedIn
    }
}) {

    // Labels compared for exact equality with the first element of each pair in onShareClick, so
    // the list must use these same strings for values to be picked up.
    private val _REFERENCE = "אסמכתא"
    private val _REFERENCE_2 = "אסמכתא/קוד מוסד"
    private val _DATE = "בתאריך"
    private val _CURRENT_TEXT = "עו״ש"

    protected lateinit var mListView: RecyclerView
    private lateinit var mShimmering1: ShimmerTextView
    private lateinit var mShimmering2: ShimmerTextView
    // Receives true for a left-button click and false for a right-button click, as wired in
    // initPlaceholderView.
    private var mOnNextButtonClicked: ((Boolean) -> Unit)? = null
    private lateinit var leftButtonText: String
    private lateinit var rightButtonText: String
    // Null until a list is set and again after clean; setAdapterItems and onShareClick treat null
    // as no items.
    private var mListPairs: MutableList<Pair<String, String>>? = null
    // Gates both startShimmering and stopShimmering; stopShimmering clears it, so the two-line
    // shimmer runs at most once per true setting.
    private var mShowShimmering = false
    fun setShowShimmering(mShowShimmering: Boolean) {
        this.mShowShimmering = mShowShimmering
    }

    // When true, initPlaceholderView shows only the first shimmer line and does not push the
    // stored list, so items must arrive later through updateDialogListItems.
    private var isForDirectServices = false
    fun setForDirectServices(isForDirectServices: Boolean) {
        this.isForDirectServices = isForDirectServices
    }
    protected lateinit var mAdapter: GeneralAdapter

    override fun initPlaceholderView(view: View) {
        mListView = view.findViewById(R.id.dialog_common_info_list)
        mShimmering1 = view.findViewById(R.id.dialog_common_info_shimmering1)
        mShimmering2 = view.findViewById(R.id.dialog_common_info_shimmering2)
        initRecycleViewLogic()
        mButtonsView.mLeftClicked = { mOnNextButtonClicked?.invoke(true) }
        mButtonsView.mRightClicked = { mOnNextButtonClicked?.invoke(false) }

        if (isForDirectServices) startOneLineShimmering()
        else {
            setAdapterItems()
            startShimmering()
        }
    }


    // Ignores mShowShimmering, so the single line shows even when that flag is false.
    private fun startOneLineShimmering() {
        mShimmering1.visible()
        mShimmering1.startShimmering()
    }

    fun stopOneLineShimmering() {
        mShimmering1.gone()
        mShimmering1.stopShimmering()
    }

    fun startShimmering() {
        if (mShowShimmering) {
            mShimmering1.visible()
            mShimmering2.visible()
            mShimmering1.startShimmering()
            mShimmering2.startShimmering()
        }
    }

    fun stopShimmering() {
        if (mShowShimmering) {
            mShowShimmering = false
            mShimmering1.gone()
            mShimmering2.gone()
            mShimmering1.stopShimmering()
            mShimmering2.stopShimmering()
        }
    }

    fun getIsShimmering(): Boolean = mShowShimmering

    // Only stores a copy; it reaches the adapter when initPlaceholderView runs, so it must be
    // called before the view is built.
    fun setDialogListItems(list: List<Pair<String, String>>) {
        mListPairs = list.toMutableList()
    }

    // Pushes to mAdapter at once, so it needs initRecycleViewLogic to have run; before that, the
    // lateinit adapter throws on access.
    fun updateDialogListItems(list: List<Pair<String, String>>) {
        mListPairs = list.toMutableList()
        setAdapterItems()
    }

    // Overrides must still assign mAdapter, because setAdapterItems and updateDialogListItems use
    // it; item clicks are forwarded to the base class's mOnClickListener if set.
    open fun initRecycleViewLogic() {
        mAdapter = GeneralAdapter(mComposites) { mOnClickListener?.invoke(it) }
        mListView.layoutManager = LinearLayoutManager(mListView.context)
        mListView.adapter = mAdapter
    }

    private fun setAdapterItems() {
        mListPairs?.let { mAdapter.setItems(it) }
    }

    // An empty string leaves that side without a button; calling with no arguments gives a dialog
    // with no bottom buttons.
    fun confDialogButtonStrings(leftButtonText: String = "", rightButtonText: String = "") {
        this.leftButtonText = leftButtonText
        this.rightButtonText = rightButtonText
    }

    override fun getPlaceholderView(): Int {
        return R.layout.dialog_info_placeholder
    }

    fun setOnBottomClickListener(onClick: (isLeftButtonClick: Boolean) -> Unit) {
        mOnNextButtonClicked = onClick
    }

    // Rebuilds from the current texts, so call it after confDialogButtonStrings to change the
    // buttons of a dialog already on screen.
    fun updateButtonView() {
        mButtonsView.setBottomConfig(getDialogButtonsConfig())
    }

    // Both texts are lateinit, so confDialogButtonStrings must have been called before this runs;
    // empty texts yield null entries in the BottomConfig.
    override fun getDialogButtonsConfig(): BottomConfig {
        val leftButton = if (leftButtonText.isNotEmpty()) {
            BottomButtonConfig.Builder()
                .setText(leftButtonText)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .build()

        } else null

        val rightButton = if (rightButtonText.isNotEmpty()) {
            BottomButtonConfig.Builder()
                .setText(rightButtonText)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .build()
        } else null
        return BottomConfig(leftButton, rightButton)
    }


    private var mType = -1
    fun setType(type: Int) {
        mType = type
    }


    private lateinit var share: SharingInformationItem
    private var mShowDialog: Boolean = false
    lateinit var shareInformationDialog: ShareInformationDialog


    override fun onShareClick() {
        // -1 means no type was set, so there is nothing to share
        if (mType != -1) {
            when (mType) {
                4 -> {
                    var currentDate = ""
                    // Scans every pair and keeps the last one labelled _DATE; with no such pair
                    // the date stays an empty string.
                    mListPairs?.forEach {
                        when (it.first) {
                            _DATE -> {
                                currentDate = it.second
                            }
                        }
                    }
                    // A null bottom title falls back to _CURRENT_TEXT, while missing amount or
                    // title become empty strings.
                    share = SharingInformationItem(
                        type = 4,
                        getBottomTitle() ?: _CURRENT_TEXT,
                        getAmount() ?: "",
                        getTitle() ?: "",
                        currentDate
                    )
                    mShowDialog = true
                }
                3 -> {
                    var refNumberText = ""
                    var transactionDate = ""
                    mListPairs?.forEach {
                        when (it.first) {
                            // Both reference labels feed one field, so the later matching pair
                            // wins: pairs (_REFERENCE, "A"), (_REFERENCE_2, "B") give "B".
                            _REFERENCE, _REFERENCE_2 -> {
                                refNumberText = it.second
                            }
                            _DATE -> {
                                transactionDate = it.second
                            }
                        }
                    }

                    share = SharingInformationItem(
                        type = 3,
                        getAmount() ?: "",
                        getTitle() ?: "",
                        refNumberText,
                        transactionDate,
                        getcurrencySymbol()
                    )
                    mShowDialog = true
                }

            }
            // The flag is only ever set to true in this class, so for a type other than 3 or 4 the
            // dialog is built only if an earlier call set it, reusing the earlier share item.
            if (mShowDialog) {
                shareInformationDialog = ShareInformationDialog(requireContext(), lifecycle)
                shareInformationDialog.setHeaderTitle(StaticDataManager.getStaticText(3251))
                shareInformationDialog.setSheringItem(share)
            }
        }

    }

    // After this, bottom clicks do nothing and setAdapterItems and onShareClick see no pairs until
    // a new list is set.
    fun clean() {
        mListPairs = null
        mOnNextButtonClicked = null
    }

}
