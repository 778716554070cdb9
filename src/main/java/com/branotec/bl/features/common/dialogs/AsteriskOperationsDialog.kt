/*
 * Builds the content of an operations dialog: a list of label rows, an optional title, an optional
 * savings progress block comparing a current amount against a target, and up to two bottom
 * buttons. Callers store data through the setters, and initPlaceholderView reads it when the base
 * dialog builds its view, so the setters must run before that point. The button text decides which
 * buttons getDialogButtonsConfig creates. The click lambdas are looked up at click time, and clear
 * drops them before the base class cleans up. onShareClick uses the same list items to put
 * together a SharingInformationItem.
 */
package com.branotec.bl.features.common.dialogs

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.adapters.DialogGeneralAsteriskAdapter
import com.branotec.bl.model.GeneralAsteriskListItem
import com.branotec.bl.model.SharingInformationItem
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseOperationsDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatToSmallSymbol
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.horizontalProgressBar.HorizontalProgressBar
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

/**
 * The listener given to the base dialog reports the login state from the SessionManager singleton.
 */
class AsteriskOperationsDialog : BaseOperationsDialog(object : IDialogListener {
    override fun onBaseDialogIsUserLoggedIn(): Boolean {
        return SessionManager.getInstance().isLoggedIn
    }
}) {

    private lateinit var mListView: RecyclerView
    private lateinit var mListTitle: AppCompatTextView
    private lateinit var mContainer: View
    private lateinit var mCurrentAmount: AppCompatTextView
    private lateinit var mTargetAmount: AppCompatTextView
    // Stays null until setDialogListItems is called. Both the adapter and onShareClick read it.
    private var mListItems: List<GeneralAsteriskListItem>? = null
    private lateinit var mAdapter: DialogGeneralAsteriskAdapter
    private var mContainerTitle: String? = null
    // A non-empty value is what turns on the whole progress block in initPlaceholderView.
    private var mAmountValue: String? = null
    private var mProductPurposeCode: String? = null
    private var mHebrewPurposeDescription: String? = null
    private lateinit var mProgressBar: HorizontalProgressBar
    private var mTargetAmountValue: String? = null
    private var mOnLeftButtonClicked: (() -> Unit)? = null
    private var mOnRightButtonClicked: (() -> Unit)? = null
    // An empty string means getDialogButtonsConfig creates no button on that side.
    private var leftButtonText = ""
    private var rightButtonText = ""
    // Only -1 and 5 are checked. -1 makes onShareClick return at once, and 5 builds the share
    // item.
    private var mType: Int = -1
    private lateinit var share: SharingInformationItem
    // Set to true only in the type 5 branch and never reset, so it stays true for later share
    // clicks.
    private var mShowDialog = false
    // These labels must exactly equal an item's title for onShareClick to pick up that item's
    // subTitle.
    private val _REFERENCE = "אסמכתא"
    private val _REFERENCE_2 = "אסמכתא/קוד מוסד"
    private val _DATE = "תאריך רכישה"
    private val _CREDIT_TEXT = "כרטיסי אשראי"

    // The adapter must exist before setAdapterItems, because setAdapterItems calls setItems on the
    // lateinit mAdapter.
    override fun initPlaceholderView(view: View) {
        mListView = view.findViewById(R.id.dialog_common_info_list)
        mListTitle = view.findViewById(R.id.dialog_common_info_title)
        mListView.itemAnimator = null
        initRecycleViewLogic()
        setAdapterItems()

        if (!mContainerTitle.isNullOrEmpty()) {
            mListTitle.text = mContainerTitle
            mListTitle.visible()
        }

        // mContainer, mProgressBar, mCurrentAmount and mTargetAmount are assigned only here, so
        // they stay uninitialized when no amount was set.
        if (!mAmountValue.isNullOrEmpty()) {
            mContainer = view.findViewById(R.id.dialog_info_progressbar)
            mContainer.visible()
            mProgressBar = mContainer.findViewById(R.id.dialog_progress)
            mCurrentAmount = mContainer.findViewById(R.id.dialog_amount_save)
            mTargetAmount = mContainer.findViewById(R.id.dialog_amount_target)
            val purpose: AppCompatTextView = mContainer.findViewById(R.id.dialog_amount_purpose)
            val subTitleTarget: AppCompatTextView =
                mContainer.findViewById(R.id.dialog_amount_target_subtitle)
            val subTitleCurrent: AppCompatTextView =
                mContainer.findViewById(R.id.dialog_amount_save_subtitle)
            val subTitleCurrentLeft: AppCompatTextView =
                mContainer.findViewById(R.id.dialog_amount_save_subtitle_left)
            // For example, code "0" makes the purpose invisible, which keeps its space. Code "12"
            // takes static text 7108 with the description put in by findAndReplace. A null
            // description leaves the view's existing text but still shows it.
            if (mProductPurposeCode != null) {
                when (mProductPurposeCode?.toInt() != 0) {
                    true -> {
                        mHebrewPurposeDescription?.let {
                            purpose.text = StaticDataManager.getStaticText(7108).findAndReplace(it)
                        }
                        purpose.visible()
                    }
                    false -> purpose.invisible()
                }
            } else purpose.invisible()


            // Both amounts get the shekel symbol string with a 0.8f factor. A null target is
            // passed through unchanged.
            mCurrentAmount.formatToSmallSymbol(
                mCurrentAmount.context.getString(R.string.nis_symbol),
                mAmountValue,
                0.8f
            )
            mTargetAmount.formatToSmallSymbol(
                mTargetAmount.context.getString(R.string.nis_symbol),
                mTargetAmountValue,
                0.8f
            )
            subTitleCurrent.text = StaticDataManager.getStaticText(7109)
            subTitleCurrentLeft.text =
                StaticDataManager.getStaticText(7115)
            subTitleTarget.text = StaticDataManager.getStaticText(7110)
            // Lays the inner bar out right to left.
            mProgressBar.mProgressBar.layoutDirection = View.LAYOUT_DIRECTION_RTL
            // For example, "1500" and "3000" are passed as 1500f and 3000f. A null target becomes
            // 0f. A value that isn't numeric throws from toFloat.
            mProgressBar.startAnim(
                mAmountValue?.toFloat() ?: 0f,
                mTargetAmountValue?.toFloat() ?: 0f
            )
        }

        // The lambdas read the fields at click time. Listeners set later still take effect, and
        // after clear a click does nothing.
        mButtonsView.mLeftClicked = { mOnLeftButtonClicked?.invoke() }
        mButtonsView.mRightClicked = { mOnRightButtonClicked?.invoke() }
    }

    // Only stored. The adapter gets the items during initPlaceholderView, so a call made after
    // that doesn't refresh the list.
    fun setDialogListItems(items: List<GeneralAsteriskListItem>) {
        mListItems = items
    }

    fun setListTitle(text: String) {
        mContainerTitle = text
    }

    // The parameters share the field names, so the assignments below need this to reach the
    // fields.
    fun setAmounts(
        current: String,
        target: String,
        mProductPurposeCode: String?,
        mHebrewPurposeDescription: String?
    ) {
        mAmountValue = current
        mTargetAmountValue = target
        this.mProductPurposeCode = mProductPurposeCode
        this.mHebrewPurposeDescription = mHebrewPurposeDescription
    }

    private fun initRecycleViewLogic() {
        mAdapter = DialogGeneralAsteriskAdapter(lifecycle)
        mListView.layoutManager = LinearLayoutManager(mListView.context)
        mListView.adapter = mAdapter
    }

    private fun setAdapterItems() {
        mListItems?.let { mAdapter.setItems(it) }
    }

    // For example, confDialogButtonStrings("OK") gives a left NEXT-action button and a null right
    // config. Both sides use the same size and style.
    override fun getDialogButtonsConfig(): BottomConfig {
        val leftButtonConfig = if (leftButtonText.isEmpty()) null
        else {
            BottomButtonConfig.Builder()
                .setText(leftButtonText)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .build()
        }

        val rightButtonConfig = if (rightButtonText.isEmpty()) null
        else {
            BottomButtonConfig.Builder()
                .setText(rightButtonText)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .build()
        }

        return BottomConfig(leftButtonConfig, rightButtonConfig)
    }

    // The empty default for rightButtonText gives a dialog with a single left button.
    fun confDialogButtonStrings(
        leftButtonText: String,
        rightButtonText: String = ""
    ) {
        this.leftButtonText = leftButtonText
        this.rightButtonText = rightButtonText
    }

    fun setOnBottomClickListener(
        left: () -> Unit,
        right: () -> Unit
    ) {
        this.mOnLeftButtonClicked = left
        this.mOnRightButtonClicked = right
    }

    override fun getPlaceholderView(): Int = R.layout.dialog_info_deposits_world

    // The callbacks are set to null before super.clear, so the stored lambdas are not kept after
    // cleanup.
    override fun clear() {
        mOnLeftButtonClicked = null
        mOnRightButtonClicked = null
        super.clear()
    }

    // Returns 3000 as the custom duration for the base dialog.
    override fun getCustomDuration() = 3000L

    override fun onShareClick() {
        if (mType == -1)
            return

        // The loop overwrites on each match, so the last matching item wins. For example, items
        // titled _REFERENCE with "123" and then _REFERENCE_2 with "456" give "456". A missing
        // subTitle keeps the earlier value or "".
        if (mType == 5) {
            var mDate = ""
            var mRefrenceNo = ""
            mListItems?.forEach {
                if (it.title == _REFERENCE_2 || it.title == _REFERENCE) {
                    it.subTitle?.let { subTitle -> mRefrenceNo = subTitle }
                } else if (it.title == _DATE) {
                    it.subTitle?.let { subTitle -> mDate = subTitle }
                }
            }
            // Null description or amount from the base dialog becomes an empty string.
            val mDescription = getBottomTitle() ?: ""
            val mCreditText = _CREDIT_TEXT
            val mAmount = getAmount() ?: ""
            val mCurrency = getcurrencySymbol()
            share = SharingInformationItem(
                type = 5,
                mDescription,
                mAmount,
                mRefrenceNo,
                mDate,
                mCurrency,
                mCreditText
            )
            mShowDialog = true
        }

        // Builds a ShareInformationDialog in the fragment's context, with static text 3251 as its
        // header and the last built share item.
        if (mShowDialog) {
            val shareInformationDialog = ShareInformationDialog(requireContext(), lifecycle)
            shareInformationDialog.setHeaderTitle(StaticDataManager.getStaticText(3251))
            shareInformationDialog.setSheringItem(share)
        }
    }
}
