/*
 * A dialog that shows a list of label/value pairs, an optional title, an optional panel comparing
 * a current amount with a target amount, up to two footer buttons and a share action. Callers
 * configure it through the public setters, which only store values. Those values are read later in
 * initPlaceholderView and getDialogButtonsConfig, so every setter must run before those overrides
 * are invoked. The amount panel and its views are bound only when a current amount was supplied.
 * Sharing builds a SharingInformationItem from the stored list pairs, and only for type 5.
 */
package com.branotec.bl.features.common.dialogs

import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.adapters.GeneralAdapter
import com.branotec.bl.model.SharingInformationItem
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseOperationsDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatToSmallSymbol
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.horizontalProgressBar.HorizontalProgressBar
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

/**
 * The listener handed to the base dialog answers its login question from SessionManager's current
 * session state.
 */
class DepositsWorldOperationsDialog : BaseOperationsDialog(object : IDialogListener {
    override fun onBaseDialogIsUserLoggedIn(): Boolean {
        return SessionManager.getInstance().isLoggedIn
    }
}) {
    // Assigned only in the type 5 branch of onShareClick. It is read only after mShowDialog has
    // been set there, so it is initialized by then.
    private lateinit var share:SharingInformationItem
    // Set to true once a type 5 share item has been built and never reset in this class. A later
    // click reuses the same flag.
    private var mShowDialog: Boolean = false
    //View pieces
    private lateinit var mListView: RecyclerView
    private lateinit var mListTitle: AppCompatTextView
    // These panel views are bound only when mAmountValue is non-empty. Reading them in any other
    // case throws UninitializedPropertyAccessException.
    private lateinit var mContainer : View
    private lateinit var mProgressBar: HorizontalProgressBar
    private lateinit var mCurrentAmount: AppCompatTextView
    private lateinit var mTargetAmount: AppCompatTextView
    //Adapter
    private lateinit var mAdapter: GeneralAdapter
    //Data
    private var mListPairs: MutableList<Pair<String, String>>? = null
    // Null or empty leaves the title view in whatever state the layout gives it.
    private var mContainerTitle: String? = null
    private var mProductPurposeCode: String? = null
    private var mHebrewPurposeDescription: String? = null
    private var mIsSavingView: Boolean = false
    private var mAmountValue: String? = null
    private var mTargetAmountValue: String? = null
    //Keys for share
    private val _REFERENCE = "אסמכתא"
    private val _REFERENCE_2 = "אסמכתא/קוד מוסד"
    private val _DATE = "תאריך רכישה"
    // Passed as a fixed text field of the type 5 share item rather than used for matching.
    private val _CREDIT_TEXT = "כרטיסי אשראי"
    //Footer buttons
    private var mOnLeftButtonClicked: (() -> Unit)? = null
    private var mOnRightButtonClicked: (() -> Unit)? = null
    // An empty text means getDialogButtonsConfig produces no button on that side.
    private var leftButtonText: String = ""
    private var rightButtonText: String = ""

    // -1 means no share type has been set, and onShareClick then does nothing.
    private var mType = -1

    override fun initPlaceholderView(view: View) {

        mListView = view.findViewById(R.id.dialog_common_info_list)
        mListTitle = view.findViewById(R.id.dialog_common_info_title)
        // The adapter must exist before setAdapterItems pushes the stored pairs into it, so these
        // two calls keep this order.
        initRecycleViewLogic()
        setAdapterItems()

        if (mContainerTitle.isNullOrEmpty().not()) {
            mListTitle.text = mContainerTitle
            visible(mListTitle)
        }

        if (mAmountValue.isNullOrEmpty().not()) {
            mContainer = view.findViewById(R.id.dialog_info_progressbar)
            visible(mContainer)
            mProgressBar = mContainer.findViewById(R.id.dialog_progress)
            mCurrentAmount = mContainer.findViewById(R.id.dialog_amount_save)
            mTargetAmount = mContainer.findViewById(R.id.dialog_amount_target)
            val purpose: AppCompatTextView = mContainer.findViewById(R.id.dialog_amount_purpose)
            val targetSubTitle: TextView = mContainer.findViewById(R.id.dialog_amount_target_subtitle)
            val saveSubTitle: TextView = mContainer.findViewById(R.id.dialog_amount_save_subtitle)
            val saveSubTitleLeft : TextView = mContainer.findViewById(R.id.dialog_amount_save_subtitle_left)
            // A null code or code 0 hides the purpose line, while any other number such as "3"
            // shows it. A non-numeric code makes toInt throw NumberFormatException.
            when(mProductPurposeCode?.toInt()){
                0, null -> {
                    gone(purpose)
                }
                else -> {
                    // The purpose text is filled only when a description exists, but the view is
                    // made visible either way for a non-zero code.
                    mHebrewPurposeDescription?.run {
                        purpose.text = StaticDataManager.getStaticText(7108)
                            .findAndReplace(this)
                    }
                    visible(purpose)
                }
            }

            // Both amounts are drawn with the currency symbol from resources, passing a 0.8f
            // factor to formatToSmallSymbol.
            mCurrentAmount.context.getString(R.string.nis_symbol).run {
                mCurrentAmount.formatToSmallSymbol(this, mAmountValue, 0.8f)
            }
            mTargetAmount.context.getString(R.string.nis_symbol).run {
                mTargetAmount.formatToSmallSymbol(this, mTargetAmountValue, 0.8f)
            }

            saveSubTitle.text = StaticDataManager.getStaticText(7109)
            // The left subtitle switches between two static texts depending on the flag passed to
            // setAmounts.
            saveSubTitleLeft.text = if(mIsSavingView)StaticDataManager.getStaticText(7462)else StaticDataManager.getStaticText(7115)
            targetSubTitle.text = StaticDataManager.getStaticText(7110)

            // Forces right-to-left direction on the inner bar before the animation starts.
            mProgressBar.mProgressBar.layoutDirection = View.LAYOUT_DIRECTION_RTL
            // Null amounts animate as 0, so a missing target passes 0F. A non-numeric string makes
            // toFloat throw.
            mProgressBar.startAnim(
                mAmountValue?.toFloat() ?: 0F,
                mTargetAmountValue?.toFloat() ?: 0F
            )

        }

        //Set left right clickListeners
        mButtonsView.mLeftClicked = {
            mOnLeftButtonClicked?.invoke()
        }
        // The footer handlers forward to the stored callbacks. After clear nulls those callbacks,
        // clicks do nothing.
        mButtonsView.mRightClicked = {
            mOnRightButtonClicked?.invoke()
        }
    }

    fun setDialogListItems(list: List<Pair<String, String>>) {
        mListPairs = list.toMutableList()
    }

    fun setListTitle(text: String) {
        mContainerTitle = text
    }

    // The parameters share the field names, which is why each assignment goes through this.
    fun setAmounts(current: String, target: String,mProductPurposeCode: String?,mHebrewPurposeDescription:String?,mIsSavingView:Boolean) {
        this.mAmountValue = current
        this.mTargetAmountValue = target
        this.mProductPurposeCode = mProductPurposeCode
        this.mHebrewPurposeDescription = mHebrewPurposeDescription
        this.mIsSavingView = mIsSavingView
    }

    private fun initRecycleViewLogic() {
        // mComposites and mOnClickListener come from the base dialog. Row clicks forward the
        // adapter position to that listener when it is set.
        mAdapter = GeneralAdapter(mComposites,{position ->
            mOnClickListener?.invoke(position)
        })
        mListView.layoutManager = LinearLayoutManager(mListView.context)
        mListView.adapter = mAdapter
    }

    private fun setAdapterItems() {
        mListPairs?.run {
            mAdapter.setItems(this)
        }
    }

    // With the default empty right text, only the left button is configured.
    fun confDialogButtonStrings(leftButtonText: String, rightButtonText: String = "") {
        this.leftButtonText = leftButtonText
        this.rightButtonText = rightButtonText
    }

    fun setOnBottomClickListener(left: () -> Unit, right: () -> Unit) {
        mOnLeftButtonClicked = left
        mOnRightButtonClicked = right
    }

    // A side whose text is empty gets a null config. When both are filled, the two buttons use
    // identical action, state, size and style.
    override fun getDialogButtonsConfig(): BottomConfig {

        val leftButtonConfig = if (leftButtonText.isNotEmpty())
            BottomButtonConfig.Builder()
                .setText(leftButtonText)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .build()
            else null

        val rightButtonConfig = if (rightButtonText.isNotEmpty())
            BottomButtonConfig.Builder()
                .setText(rightButtonText)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .build()
            else null


        return BottomConfig(
            leftButtonConfig,
            rightButtonConfig
            )
    }

    @LayoutRes
    override fun getPlaceholderView(): Int {
        return R.layout.dialog_info_deposits_world
    }

    // The footer callbacks are dropped before the base clear runs.
    override fun clear() {
        mOnLeftButtonClicked = null
        mOnRightButtonClicked = null
        super.clear()
    }

    fun setType(mType:Int){
        this.mType = mType
    }

    // Scans every pair. Either reference key fills id and the date key fills date, with later
    // matches overwriting earlier ones. For example, [(reference, "123"), (date, "d1")] gives id
    // "123" and date "d1". Keys that are not found leave empty strings.
    override fun onShareClick() {
        if(mType!=-1){
            when(mType){
                5->{

                    var id = ""
                    var date = ""
                    mListPairs?.run {
                        forEach {
                            when(it.first){
                                _REFERENCE_2, _REFERENCE->{
                                    id = it.second
                                }
                                _DATE->{
                                    date = it.second
                                }
                            }
                        }
                    }
                    // A null bottom title becomes "". The amount and currency symbol come from the
                    // base dialog's getters.
                    share = SharingInformationItem(
                        5,
                        getBottomTitle() ?: "",
                        getAmount(),
                        _CREDIT_TEXT,
                        id ,
                        date,
                        getcurrencySymbol()
                    )
                    mShowDialog = true
                }
            }

            // The share dialog opens only after a type 5 branch has set the flag. It uses a header
            // from static text 3251 and the item just built.
            if(mShowDialog)
            ShareInformationDialog(requireContext(),lifecycle).run {
                setHeaderTitle(StaticDataManager.getStaticText(3251))
                setSheringItem(share)
            }
        }
    }

}
