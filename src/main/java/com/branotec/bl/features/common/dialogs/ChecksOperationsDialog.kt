/*
 * Shows a dialog with two lists: check items, and label/value pairs. It also has two bottom
 * buttons and a share action. Callers set the lists, button config, click callback and type
 * through setters before the view is built, because initPlaceholderView reads those fields only
 * once when it wires up the adapters. Both bottom buttons report to one callback, with true for
 * left and false for right. Sharing scans the label/value pairs for reference and date rows and
 * builds a SharingInformationItem for types 3 and 4.
 */
package com.branotec.bl.features.common.dialogs

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.adapters.ChecksAdapter
import com.branotec.bl.features.common.adapters.GeneralAdapter
import com.branotec.bl.model.CheckItem
import com.branotec.bl.model.SharingInformationItem
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseOperationsDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

/**
 * The base dialog asks this anonymous listener whether the user is logged in, and the answer comes
 * from the SessionManager singleton.
 */
class ChecksOperationsDialog : BaseOperationsDialog(object :
    IDialogListener {
    override fun onBaseDialogIsUserLoggedIn() = SessionManager.getInstance().isLoggedIn()
}) {
    private lateinit var mChecksListView: RecyclerView
    private lateinit var mCommonListView: RecyclerView
    private lateinit var mChecksAdapter: ChecksAdapter
    private lateinit var mGeneralAdapter: GeneralAdapter
    private var mCustomBottomConfig: BottomConfig? = null
    private var mOnNextButtonClicked: ((left: Boolean) -> Unit)? = null
    private var mOnOtherDialogClicked: ((left: Boolean) -> Unit)? = null
    private var mFinishLoading: (() -> Unit)? = null
    private var mListOfChecks: List<CheckItem>? = null
    private var mListOfGeneral: List<Pair<String, String>>? = null
    private var mNeedToClose: Boolean = false
    private lateinit var share: SharingInformationItem
    private var mShowDialog: Boolean = false
    private var mType: Int = -1

    // These labels are compared exactly against the first element of each general-list pair in
    // onShareClick. Rows with any other label are ignored when sharing.
    private val _REFERENCE = "אסמכתא"
    private val _REFERENCE_2 = "אסמכתא/קוד מוסד"
    private val _DATE = "בתאריך"
    private val _CURRENT_TEXT = "עו״ש"

    override fun initPlaceholderView(view: View) {
        with(view) {

            mChecksListView = findViewById(R.id.dialog_checks_list)
            mCommonListView = findViewById(R.id.dialog_common_checks_list)

            // Clicks on general rows are deliberately given an empty handler.
            mGeneralAdapter = GeneralAdapter(mComposites, { })

            // The clicked check position goes to the inherited mOnClickListener, if one is set.
            mChecksAdapter = ChecksAdapter(mComposites, { position ->
                mOnClickListener?.invoke(position)
            }).apply {
                // A list reaches its adapter only if its setter ran before this point. If the list
                // is still null, the adapter is left with its initial contents.
                mListOfChecks?.let {
                    setItems(it)
                }
            }

            mListOfGeneral?.let {
                mGeneralAdapter.setItems(it)
            }

            mCommonListView.layoutManager = LinearLayoutManager(mCommonListView.context)
            mCommonListView.adapter = mGeneralAdapter

            mChecksListView.layoutManager = LinearLayoutManager(mChecksListView.context)
            mChecksListView.adapter = mChecksAdapter

            // The custom config is passed as it stands, so it may be null here. The default
            // fallback applies only through getDialogButtonsConfig.
            mButtonsView.setBottomConfig(mCustomBottomConfig)

            // The left button reports true and the right button reports false to the same
            // callback.
            mButtonsView.mLeftClicked = {
                mOnNextButtonClicked?.invoke(true)
            }

            mButtonsView.mRightClicked = {
                mOnNextButtonClicked?.invoke(false)
            }

        }
    }

    // A config from setDialogButtonsConfig takes precedence, and the built-in default is used only
    // when none was set.
    override fun getDialogButtonsConfig(): BottomConfig = mCustomBottomConfig ?: getDefaultButtonsConfig()

    private fun getDefaultButtonsConfig(): BottomConfig {
        val buttonConfig = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(8))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setStyle(R.style.FlowPreviousEnabledButton)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()
        val buttonConfig2 = BottomButtonConfig.Builder()
            .setText(getString(R.string.new_deposit_button_text))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setStyle(R.style.FlowPreviousEnabledButton)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()
        // The new-deposit button is the first argument and the static-text button is the second.
        return BottomConfig(buttonConfig2, buttonConfig)
    }

    fun needToClosePopUp(mNeedToClose: Boolean){
        this.mNeedToClose = mNeedToClose
    }

    fun setDialogButtonsConfig(bottomConfig: BottomConfig) {
        mCustomBottomConfig = bottomConfig
    }

    fun setOnBottomClickListener(onClick: ((Boolean) -> Unit)) {
        mOnNextButtonClicked = onClick
    }

    fun setChecksList(list: List<CheckItem>) {
        // toMutableList copies the list, so later changes to the caller's list do not reach the
        // dialog.
        mListOfChecks = list.toMutableList()
    }

    fun setGeneralList(list: List<Pair<String, String>>) {
        mListOfGeneral = list.toMutableList()
    }

    override fun getPlaceholderView(): Int {
        return R.layout.dialog_checks_placeholder
    }

    // Clearing the caller's lambdas here means the dialog stops holding them once it is detached.
    override fun onDetach() {
        super.onDetach()
        mOnOtherDialogClicked = null
        mOnNextButtonClicked = null
        mFinishLoading = null
    }

    fun setOnShowListener(mFinishLoading: (() -> Unit)?) {
        this.mFinishLoading = mFinishLoading
    }

    // The callback passed to setOnShowListener runs at view teardown. Fragments call onDestroyView
    // before onDetach, so it has not yet been cleared at this point.
    override fun onDestroyView() {
        super.onDestroyView()
        mFinishLoading?.invoke()
    }

    fun setType(mType: Int) {
        this.mType = mType
    }

    override fun onShareClick() {
        // -1 is the initial value and means no type was set. In that case, share acts like a
        // left-button press and sends true to the bottom callback.
        if (mType != -1) {
            when (mType) {

                3 -> {
                    var venue: String = ""
                    var date: String = ""
                    // Later matching rows overwrite earlier ones. For example, if both reference
                    // labels appear, the value of the last one wins. If a label is absent, its
                    // value stays an empty string.
                    mListOfGeneral?.let {
                        for (row in it) {
                            when (row.first) {

                                _REFERENCE_2, _REFERENCE -> {
                                    venue = row.second
                                }
                                _DATE -> {
                                    date = row.second
                                }
                            }
                        }
                    }
                    // Type 3 carries a null-safe title, the amount, the reference value and the
                    // date.
                    share = SharingInformationItem(
                        type = 3,
                        getTitle() ?: "",
                        getAmount(),
                        venue,
                        date
                    )
                    mShowDialog = true
                }

                4 -> {
                    var date: String = ""
                    mListOfGeneral?.let {
                        for (row in it) {
                            when (row.first) {
                                _REFERENCE_2, _REFERENCE -> {
                                    row.second
                                }
                                _DATE -> {
                                    date = row.second
                                }
                            }
                        }
                    }
                    // Type 4 carries the bottom title and the title instead of a reference, and
                    // both fall back to an empty string when null.
                    share =
                        SharingInformationItem(
                            type = 4, getBottomTitle() ?: "", getTitle() ?: "", getAmount(), date)
                    mShowDialog = true

                }

            }
            // Only the type 3 and type 4 branches set this flag, so other non-negative types build
            // no share item.
            if (mShowDialog) {
                ShareInformationDialog(
                    requireContext(),
                    lifecycle
                ).apply {
                    // The header text comes from a static-text lookup by numeric id.
                    setHeaderTitle(StaticDataManager.getStaticText(3251))

                        setSheringItem(share!!)

                }
            }
        } else {
            mOnNextButtonClicked?.invoke(true)
        }
    }

}
