/*
 * Shows a check's reference number and amount, a list of rows drawn by ChecksDrawableAdapter,
 * optional footnote text and link, a shimmer loading state and up to two bottom buttons. Callers
 * store data through the setters, and initPlaceholderView copies it into the views once the layout
 * is inflated. Setters that may run after inflation (handleShimmering, setBottomDialogAsterixText,
 * setBottomDialogLink) check isInitialized, so they either apply at once or leave the value for
 * initPlaceholderView. setCheckReferenceNumber and setCheckAmount must be called before inflation,
 * because their lateinit fields are read there.
 */
package com.branotec.bl.features.worlds.checkingAccount.dialog

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.features.worlds.checkingAccount.adapter.ChecksDrawableAdapter
import com.branotec.bl.model.ChecksRowItemWithDrawable
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseOperationsDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.formatToSmallSymbol
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.util.concurrent.TimeUnit

/**
 * The listener handed to the base dialog reports login state from the SessionManager singleton.
 */
class InfoChecksOperationsDialog : BaseOperationsDialog(object : IDialogListener {
    override fun onBaseDialogIsUserLoggedIn(): Boolean {
        return SessionManager.getInstance().isLoggedIn
    }
}) {

    // These four lateinit strings throw UninitializedPropertyAccessException in
    // setCheckUpperContainerData if they were not set before inflation.
    private lateinit var checkNumberTitle: String
    private lateinit var checkNumber: String
    private lateinit var checkAmountTitle: String
    private lateinit var checkAmount: String
    private var leftButtonText: String? = null
    private var rightButtonText: String? = null
    private var mListPairs: MutableList<ChecksRowItemWithDrawable>? = null
    private var mOnNextButtonClicked: ((Boolean) -> Unit)? = null
    private lateinit var mListView: RecyclerView
    private lateinit var mCheckContainer: LinearLayout
    private lateinit var mCheckNumber: AppCompatTextView
    private lateinit var mCheckAmount: AppCompatTextView
    private lateinit var mCheckNumberTitle: AppCompatTextView
    private lateinit var mCheckAmountTitle: AppCompatTextView
    private var mOnCheckClickClicked: (() -> Unit)? = null
    private lateinit var mAdapter: ChecksDrawableAdapter
    private lateinit var mErrorMessage: AppCompatTextView
    private lateinit var mBottomTextLayout: LinearLayoutCompat
    private lateinit var mBottomText: AppCompatTextView
    private lateinit var mShimmering: ShimmerTextView
    // Remembers the requested loading state so that initPlaceholderView can reapply it when the
    // request came before the views existed.
    private var mShowShimmering: Boolean = false
    private lateinit var mTopCheckDetailsContainer: LinearLayout
    private lateinit var mLineBottomCheckContainer: View
    private var bottomText: String? = null
    private var mBottomTextLink: String? = null
    private var mOnTextLinkClickClicked: (() -> Unit)? = null
    private lateinit var mBottomTextViewLink: AppCompatTextView


    // Registering as an observer lets the ON_DESTROY annotation on clear take effect.
    init {
        lifecycle.addObserver(this)
    }

    override fun initPlaceholderView(view: View) {
        mListView = view.findViewById(R.id.dialog_common_checks_list)
        mCheckNumber = view.findViewById(R.id.dialog_checks_value)
        mCheckAmount = view.findViewById(R.id.item_check_amount_value)
        mCheckNumberTitle = view.findViewById(R.id.dialog_checks_title)
        mCheckAmountTitle = view.findViewById(R.id.dialog_checks_amount_title)
        mCheckContainer = view.findViewById(R.id.dialog_checks_button)
        mErrorMessage = view.findViewById(R.id.dialog_checks_error_message)
        mBottomTextLayout = view.findViewById(R.id.dialog_common_checks_bottom_text_layout)
        mBottomText = view.findViewById(R.id.dialog_common_checks_bottom_text_tv)
        mShimmering = view.findViewById(R.id.dialog_checks_shimmering)
        mTopCheckDetailsContainer = view.findViewById(R.id.dialog_checks_top_container)
        mLineBottomCheckContainer = view.findViewById(R.id.dialog_checks_line)
        mBottomTextViewLink = view.findViewById(R.id.dialog_common_checks_bottom_link)
        // The adapter must exist before setAdapterItems runs, since mAdapter is lateinit.
        initRecycleViewLogic()
        setAdapterItems()
        setCheckUpperContainerData()
        handleBottomText()
        handleShimmering(mShowShimmering)
        handleButtBottomDialogLink()
        // Both bottom buttons share one callback: the left button passes true and the right passes
        // false.
        mButtonsView.mLeftClicked = { mOnNextButtonClicked?.invoke(true) }
        mButtonsView.mRightClicked = { mOnNextButtonClicked?.invoke(false) }
        // throttleFirst forwards the first click and drops any further clicks within
        // Constants.BUTTON_DURATION milliseconds; the subscription is kept in the base class's
        // mComposites.
        mComposites.add(RxView.clicks(mCheckContainer)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe { mOnCheckClickClicked?.invoke() })
    }

    private fun handleButtBottomDialogLink() {
        // Returns without effect before inflation or when no link text is set; initPlaceholderView
        // calls this again after inflation.
        if (!this::mBottomTextViewLink.isInitialized || mBottomTextLink == null) return
        mBottomTextViewLink.visible()
        mBottomTextViewLink.text = mBottomTextLink.orEmpty()
        mComposites.add(RxView.clicks(mBottomTextViewLink)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe { mOnTextLinkClickClicked?.invoke() })
    }

    fun setBottomDialogLink(text: String, onTextLinkClickClicked: () -> Unit) {
        mBottomTextLink = text
        mOnTextLinkClickClicked = onTextLinkClickClicked
        handleButtBottomDialogLink()
    }

    // The parameter shadows the field, so the field is stored first. With true the shimmer
    // replaces the details, divider line, list and footnote; with false they are restored.
    fun handleShimmering(mShowShimmering: Boolean) {
        this.mShowShimmering = mShowShimmering
        if (this::mShimmering.isInitialized && mShowShimmering) {
            mShimmering.visible()
            mShimmering.startShimmering()
            mLineBottomCheckContainer.gone()
            mTopCheckDetailsContainer.gone()
            mListView.gone()
            mBottomTextLayout.gone()
        } else if (this::mListView.isInitialized) {
            mListView.visible()
            mTopCheckDetailsContainer.visible()
            mLineBottomCheckContainer.visible()
            // The footnote layout is shown again only if footnote text was set; with bottomText
            // null it keeps its current visibility.
            bottomText?.let {
                mBottomTextLayout.visible()
            }
            mShimmering.gone()
        }
    }

    private fun handleBottomText() {
        bottomText?.let {
            mBottomTextLayout.visible()
            mBottomText.text = it
        }
    }

    // Called only from initPlaceholderView, after the lateinit text fields have been filled by the
    // caller.
    private fun setCheckUpperContainerData() {
        mCheckNumberTitle.text = checkNumberTitle
        mCheckNumber.text = checkNumber
        mCheckAmountTitle.text = checkAmountTitle
        // The amount text goes through formatToSmallSymbol together with the nis_symbol string
        // resource and a factor of 0.7f.
        mCheckAmount.formatToSmallSymbol(getString(R.string.nis_symbol), checkAmount, 0.7f)
        // The accessibility description joins two string resources.
        mCheckContainer.contentDescription = context?.getString(R.string.accessibility_to_show) + context?.getString(R.string.accessibility_checks_full_screen)
    }

    fun setCheckClickListener(onCheckClickClicked: () -> Unit) {
        mOnCheckClickClicked = onCheckClickClicked
    }

    // Stores a copy only; the list reaches the adapter during inflation. To change rows that are
    // already shown, use updateDialogListItems.
    fun setDialogListItems(list: List<ChecksRowItemWithDrawable>) {
        mListPairs = list.toMutableList()
    }

    // Pushes the rows straight to the adapter, so it needs the adapter that initPlaceholderView
    // creates.
    fun updateDialogListItems(list: List<ChecksRowItemWithDrawable>) {
        mListPairs = list.toMutableList()
        setAdapterItems()
    }

    fun setCheckReferenceNumber(title: String, text: String) {
        checkNumberTitle = title
        checkNumber = text
    }

    fun setCheckAmount(title: String, text: String) {
        checkAmountTitle = title
        checkAmount = text
    }


    private fun initRecycleViewLogic() {
        // Clicks on adapter rows are forwarded to the base class's mOnClickListener, if one is
        // set.
        mAdapter = ChecksDrawableAdapter { mOnClickListener?.invoke(it) }
        mListView.layoutManager = LinearLayoutManager(mListView.context)
        mListView.adapter = mAdapter
    }

    private fun setAdapterItems() {
        mListPairs?.let {
            mAdapter.setItems(it)
        }
    }

    // An empty string, which is the default, means that side gets no button; see
    // getDialogButtonsConfig.
    fun confDialogButtonStrings(leftButtonText: String = "", rightButtonText: String = "") {
        this.leftButtonText = leftButtonText
        this.rightButtonText = rightButtonText
    }

    fun setOnBottomClickListener(onClick: (Boolean) -> Unit) {
        this.mOnNextButtonClicked = onClick
    }

    // Writes to the view directly, so it may only be called after inflation.
    fun setErrorMessage(message: String) {
        mErrorMessage.text = message
        mErrorMessage.visibility = View.VISIBLE
    }

    // Before inflation the text is only stored; handleBottomText shows it later.
    fun setBottomDialogAsterixText(text: String) {
        bottomText = text
        if (this::mBottomTextLayout.isInitialized) {
            mBottomTextLayout.visible()
            mBottomText.text = text
        }
    }

    // A null or empty label gives a null button config. For example, confDialogButtonStrings("OK")
    // builds only the left config and returns BottomConfig(config, null). Both buttons use the
    // same action, state, size and style.
    override fun getDialogButtonsConfig(): BottomConfig {
        val res = leftButtonText?.let {
            if (it.isEmpty()) return@let null
            BottomButtonConfig.Builder()
                    .setText(it)
                    .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                    .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                    .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                    .setStyle(R.style.FlowFinalStepEnabledButton).build()
        }

        val secondRes = rightButtonText?.let {
            if (it.isEmpty()) return@let null
            BottomButtonConfig.Builder()
                    .setText(it)
                    .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                    .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                    .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                    .setStyle(R.style.FlowFinalStepEnabledButton).build()
        }

        return BottomConfig(res, secondRes)
    }

    override fun getPlaceholderView(): Int {
        return R.layout.dialog_checks_info_placeholder
    }

    // Runs on ON_DESTROY through the observer registered in init. After the base cleanup it drops
    // the bottom-button and check-click callbacks.
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun clear() {
        super.clear()
        mOnNextButtonClicked = null
        mOnCheckClickClicked = null
    }


    // Replaces the buttons' configuration on the base class's mButtonsView after the dialog is
    // shown, bypassing getDialogButtonsConfig.
    fun updateButtonsView(bottomConfig: BottomConfig) {
        mButtonsView.setBottomConfig(bottomConfig)
    }
}
