/*
 * Shows a check's details inside an operations dialog: a top block with the check number and
 * amount, a list of rows, optional bottom text and links, and up to two bottom buttons, with a
 * shimmering placeholder that can hide all of it. Callers pass data and callbacks through the
 * public setters, and most of them only store values. initPlaceholderView then binds the views and
 * applies the stored state in a fixed order. Setters that check isInitialized also update views
 * that are already bound, so they may be called before or after binding. Click subscriptions go
 * into the inherited mComposites, and clear drops the callbacks on destroy.
 */
package com.branotec.bl.features.common.dialogs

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
import com.branotec.bl.features.common.dialogs.base.BaseOperationsFragment
import com.branotec.bl.features.worlds.checkingAccount.adapter.ChecksDrawableAdapter
import com.branotec.bl.model.ChecksRowItemWithDrawable
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.formatToSmallSymbol
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.util.concurrent.TimeUnit

class CheckOperationsFragment : BaseOperationsFragment() {

    /**
     * Registering itself as an observer lets the ON_DESTROY annotation on clear fire when this
     * fragment's lifecycle ends.
     */
    init {
        this.lifecycle.addObserver(this)
    }

    override fun getLayout(): Int {
        return R.layout.dialog_checks_info_placeholder
    }

    /**
     * View references are lateinit and are bound only in initPlaceholderView; methods that may run
     * before binding check isInitialized first.
     */
    private lateinit var mListView: RecyclerView
    private lateinit var mCheckNumber: AppCompatTextView
    private lateinit var mCheckAmount: AppCompatTextView
    private lateinit var mCheckNumberTitle: AppCompatTextView
    private lateinit var mCheckAmountTitle: AppCompatTextView
    private lateinit var mCheckContainer: LinearLayout
    private lateinit var mErrorMessage: AppCompatTextView
    private lateinit var mBottomTextLayout: LinearLayoutCompat
    private lateinit var mBottomText: AppCompatTextView
    private lateinit var mShimmering: ShimmerTextView
    private lateinit var mTopCheckDetailsContainer: LinearLayout
    private lateinit var mLineBottomCheckContainer: View
    private lateinit var mBottomTextViewLink: AppCompatTextView
    private lateinit var mLineCommonItemView: View
    private lateinit var mCommonItemLinkTextView: AppCompatTextView

    private lateinit var mAdapter: ChecksDrawableAdapter
    /**
     * Pending state stored by the public setters before the views exist; initPlaceholderView reads
     * it while binding.
     */
    private var leftButtonText: String? = null
    private var rightButtonText: String? = null
    private var bottomText: String? = null
    private var mListPairs: List<ChecksRowItemWithDrawable>? = null
    /**
     * Receives true for the left bottom button and false for the right one.
     */
    private var mOnNextButtonClicked: ((isRight: Boolean) -> Unit)? = null
    private var mOnCheckClickClicked: (() -> Unit)? = null
    private var mOnTextLinkClickClicked: (() -> Unit)? = null
    private var mShowBottomListLine: Boolean = false
    private var mShowShimmering: Boolean = false
    private var mBottomTextLink: String? = null
    private var mLinkText: String? = null
    /**
     * All four must be set through setCheckReferenceNumber and setCheckAmount before
     * initPlaceholderView runs, or reading them throws UninitializedPropertyAccessException.
     */
    private lateinit var checkNumberTitle: String
    private lateinit var checkNumber: String
    private lateinit var checkAmountTitle: String
    private lateinit var checkAmount: String

    /**
     * Returns the same layout resource as getLayout.
     */
    override val placeholderView: Int get() = R.layout.dialog_checks_info_placeholder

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
        mLineCommonItemView = view.findViewById(R.id.dialog_common_checks_bottom_line)
        mCommonItemLinkTextView = view.findViewById(R.id.dialog_common_checks_common_link)
        // The adapter must exist before setAdapterItems runs. handleShimmering runs after
        // handleBottomText, so it can hide what that method just showed. It runs before the two
        // link handlers, which read mShowShimmering to keep their links hidden while loading.
        initRecycleViewLogic()
        setAdapterItems()
        setCheckUpperContainerData()
        handleBottomText()
        handleShimmering(mShowShimmering)
        handleButtBottomDialogLink()
        handleLinkButton()
        initClickListener()
    }

    private fun handleLinkButton() {
        // Nothing happens to the link view unless setLinkText was called before binding.
        mLinkText?.let { linkText ->
            if (!mShowShimmering) {
                mLineCommonItemView.visible()
                mCommonItemLinkTextView.visible()
            }
            mCommonItemLinkTextView.text = linkText
            // throttleFirst passes the first click and drops any others within
            // Constants.BUTTON_DURATION milliseconds; the disposable is kept in mComposites.
            mComposites.add(RxView.clicks(mCommonItemLinkTextView).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                mOnNavigationClickListener?.invoke()
            })
        }
        if (mShowBottomListLine) {
            mLineCommonItemView.visible()
        }
    }

    private fun initClickListener() {
        // The left and right buttons share the single mOnNextButtonClicked callback and tell it
        // apart by the Boolean they pass.
        mButtonsView.mLeftClicked = {
            mOnNextButtonClicked?.invoke(true)
        }

        mButtonsView.mRightClicked = {
            mOnNextButtonClicked?.invoke(false)
        }

        // The nullable field is read on each click, so a listener set after binding still fires.
        mComposites.add(RxView.clicks(mCheckContainer).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
            mOnCheckClickClicked?.invoke()
        })
    }

    private fun handleButtBottomDialogLink() {
        // The views exist only once initPlaceholderView has run
        if (::mBottomTextViewLink.isInitialized) {
            // While shimmering, the link only gets its text and stays hidden;
            // handleShimmering(false) makes it visible later.
            mBottomTextLink?.let { text ->
                if (!mShowShimmering) {
                    mBottomTextViewLink.visible()
                }
                mBottomTextViewLink.text = text
                mComposites.add(RxView.clicks(mBottomTextViewLink).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                    mOnTextLinkClickClicked?.invoke()
                })
            }
        }
    }

    /**
     * Works before or after binding: the text is kept for initPlaceholderView and is also applied
     * at once if the views exist.
     */
    fun setBottomDialogLink(text: String, onTextLinkClickClicked: () -> Unit) {
        mBottomTextLink = text
        mOnTextLinkClickClicked = onTextLinkClickClicked
        handleButtBottomDialogLink()
    }

    /**
     * The flag is stored even when the views are not bound, so the call in initPlaceholderView
     * applies it. Showing the shimmer needs mShimmering bound, and hiding it needs mListView
     * bound; otherwise the method does nothing. Example: handleShimmering(true) before binding
     * only sets the field, and binding then hides the content and starts the shimmer.
     */
    fun handleShimmering(mShowShimmering: Boolean) {
        this.mShowShimmering = mShowShimmering
        if (::mShimmering.isInitialized && mShowShimmering) {
            mShimmering.visible()
            mShimmering.startShimmering()
            mLineBottomCheckContainer.gone()
            mTopCheckDetailsContainer.gone()
            mListView.gone()
            mBottomTextLayout.gone()
            mLineCommonItemView.gone()
            mCommonItemLinkTextView.gone()
            mButtonsView.gone()
            mBottomTextViewLink.gone()
            mBottomText.gone()
            mFooterTitleView.gone()
            // mViewLine uses invisible, unlike the other views here, which use gone.
            mViewLine.invisible()
        } else {
            // Each optional part is restored only if its data was set, matching the checks that
            // the handle methods make during binding.
            if (::mListView.isInitialized) {
                mListView.visible()
                mTopCheckDetailsContainer.visible()
                mLineBottomCheckContainer.visible()
                if (bottomText != null) {
                    mBottomTextLayout.visible()
                    mBottomText.visible()
                }
                if (mBottomTextLink != null) {
                    mBottomTextViewLink.visible()
                }
                if (mLinkText != null) {
                    mLineCommonItemView.visible()
                    mCommonItemLinkTextView.visible()
                }
                if (mShowBottomListLine) {
                    mLineCommonItemView.visible()
                }
                // The footer and its line return only with a footer title, as the base shows them.
                if (!mFooterTitle.isNullOrEmpty()) {
                    mFooterTitleView.visible()
                    mViewLine.visible()
                }
                mButtonsView.visible()
                mShimmering.gone()
            }
        }
    }

    /**
     * Touches the views directly without an isInitialized check, so it must be called only after
     * binding.
     */
    fun showCheckLayout(show: Boolean) {
        if (show) {
            mTopCheckDetailsContainer.visible()
            mLineBottomCheckContainer.visible()
        } else {
            mTopCheckDetailsContainer.gone()
            mLineBottomCheckContainer.gone()
        }
    }

    fun showBottomTextLayout(show: Boolean) {
        if (show) {
            mBottomTextLayout.visible()
        } else {
            mBottomTextLayout.gone()
        }
    }

    /**
     * Does nothing when no asterisk text was set, leaving the layout as inflated.
     */
    private fun handleBottomText() {
        bottomText?.let {
            mBottomTextLayout.visible()
            mBottomText.text = it
        }
    }

    private fun setCheckUpperContainerData() {
        mCheckNumberTitle.text = checkNumberTitle
        mCheckNumber.text = checkNumber
        mCheckAmountTitle.text = checkAmountTitle

        // The amount is drawn with the symbol from R.string.nis_symbol, and 0.7f is passed to the
        // formatting extension.
        mCheckAmount.formatToSmallSymbol(
            getString(R.string.nis_symbol),
            checkAmount,
            0.7f
        )

        // The accessibility label joins two strings with no separator between them.
        mCheckContainer.contentDescription = "${getContext()?.getString(R.string.accessibility_to_show)}${getContext()?.getString(R.string.accessibility_checks_full_screen)}"
    }

    /**
     * Only stores the callback; the container's click subscription reads it at click time, so it
     * can be set before or after binding.
     */
    fun setCheckClickListener(onCheckClickClicked: () -> Unit) {
        mOnCheckClickClicked = onCheckClickClicked
    }

    fun setDialogListItems(list: List<ChecksRowItemWithDrawable>) {
        // toMutableList copies the list, so later changes to the caller's list don't reach the
        // adapter; the items are applied only during binding.
        mListPairs = list.toMutableList()
    }

    /**
     * These values are read only in setCheckUpperContainerData during binding, so calls after
     * binding don't change the shown text.
     */
    fun setCheckReferenceNumber(title: String, text: String) {
        checkNumberTitle = title
        checkNumber = text
    }

    fun setCheckAmount(title: String, text: String) {
        checkAmountTitle = title
        checkAmount = text
    }

    private fun initRecycleViewLogic() {
        // A row click forwards that row's position to the inherited mOnClickListener.
        mAdapter = ChecksDrawableAdapter { position: Int ->
            mOnClickListener?.invoke(position)
        }
        mListView.layoutManager = LinearLayoutManager(mListView.context)
        mListView.adapter = mAdapter
    }

    private fun setAdapterItems() {
        mListPairs?.let {
            mAdapter.setItems(it)
        }
    }

    /**
     * Empty strings, which are the defaults, mean no button on that side; see dialogButtonsConfig.
     */
    fun confDialogButtonStrings(
        leftButtonText: String = "",
        rightButtonText: String = ""
    ) {
        this.leftButtonText = leftButtonText
        this.rightButtonText = rightButtonText
    }

    fun setOnBottomClickListener(onClick: (Boolean) -> Unit) {
        mOnNextButtonClicked = onClick
    }

    /**
     * Stores the text for binding and, once the views exist, shows it right away.
     */
    fun setBottomDialogAsterixText(text: String) {
        bottomText = text
        if (::mBottomTextLayout.isInitialized) {
            mBottomTextLayout.visible()
            mBottomText.text = text
        }
    }

    /**
     * Each side is built from its text, and a null or empty text gives a null config for that
     * side. Example: confDialogButtonStrings(leftButtonText = "Next") leaves rightButtonText
     * empty, so the result is BottomConfig(a config with "Next", null). Both sides use the same
     * NEXT action, size and style and differ only in their text.
     */
    override val dialogButtonsConfig: BottomConfig get() {
        val leftConfig = leftButtonText?.let {
            if (it.isNotEmpty()) {
                BottomButtonConfig.Builder()
                    .setText(it)
                    .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                    .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                    .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                    .setStyle(R.style.FlowFinalStepEnabledButton)
                    .build()
            } else {
                null
            }
        }
        val rightConfig = rightButtonText?.let {
            if (it.isNotEmpty()) {
                BottomButtonConfig.Builder()
                    .setText(it)
                    .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                    .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                    .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                    .setStyle(R.style.FlowFinalStepEnabledButton)
                    .build()
            } else {
                null
            }
        }
        return BottomConfig(leftConfig, rightConfig)
    }

    /**
     * Runs on ON_DESTROY through the observer added in init, and drops the button and check
     * callbacks after the base cleanup.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun clear() {
        super.clear()
        mOnNextButtonClicked = null
        mOnCheckClickClicked = null
    }

    /**
     * Read only during binding by handleLinkButton, and by handleShimmering when loading ends.
     */
    fun setLinkText(linkText: String) {
        mLinkText = linkText
    }
}
