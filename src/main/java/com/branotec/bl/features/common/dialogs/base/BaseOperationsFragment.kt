/*
 * Hosts a dialog fragment built on a shared operation layout, where callers store display values
 * through setters and initView applies them once when the view is created. Because initView reads
 * these fields only once, the set* methods must run before onCreateView, while update*,
 * setFooterVisibility and updateButtonConfig write to views directly and so need the view to
 * exist. Subclasses supply the placeholder layout, the bottom button config and an optional share
 * action. Back, close and footer click subscriptions are gathered in mComposites, which clear()
 * empties on ON_DESTROY.
 */
package com.branotec.bl.features.common.dialogs.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.features.common.dialogs.MainBaseOperationsFragment
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.extenssion.addImageToText
import com.branotec.utils.extenssion.findAndReplaceString
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.services.ApplicationTimeOutService
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomConfig
import io.reactivex.disposables.CompositeDisposable
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

/**
 * clear() runs on ON_DESTROY only if this fragment has been added as an observer to some
 * lifecycle.
 */
abstract class BaseOperationsFragment : MainBaseOperationsFragment() ,LifecycleObserver{

    protected lateinit var mBottomTitleView: AppCompatTextView
    private lateinit var mTitleView: AppCompatTextView
    private lateinit var mAmountView: AppCompatTextView
    private lateinit var mSubtitleView: AppCompatTextView
    private lateinit var mUnderLine: View
    protected lateinit var mFooterTitleView : AppCompatTextView
    private var mPlaceHolder: FrameLayout? = null
    private lateinit var mTransferStatusTextView: AppCompatTextView
    private lateinit var mTransferStatusNoteTextView: AppCompatTextView
    protected lateinit var mButtonsView : BottomBarView
    protected lateinit var mShareContainer: LinearLayout
    private lateinit var mCloseButtonView: FloatingActionButton
    private lateinit var mBackButtonView: AppCompatImageView
    private lateinit var mListBottomTitle: AppCompatTextView
    /**
     * Backing values for the views, read once in initView; changing them afterwards has no visible
     * effect until a new view is built.
     */
    private var mBottomTitle: String? = null
    private var mTitle: String? = null
    private var mSubtitle: String? = null
    private var mAmount: String? = null
    private var mAmountCurrencySymbol: String? = null
    protected var mFooterTitle: String? = null
    private var mIsAstrixVisible = false
    protected lateinit var mViewLine: View
    protected var mIsShareVisible = false
    private var mContainerBottomTitle : String? = null
    /**
     * Null leaves the back button as the layout defines it; only an explicit true or false changes
     * it.
     */
    private var mIsBackButtonVisible : Boolean? = null
    /**
     * Selects how the minus sign is chosen in initView: null, 1, 2, or any other value.
     */
    private var mSumSymbol : Int? = null

    /**
     * Holds the back, close and footer click subscriptions; clear() empties it.
     */
    protected val mComposites = CompositeDisposable()
    private var mTransferStatus : String? = null
    private var mStatusNote : String? = null
    /**
     * True colours the status text with colorPrimary, false with colorAccent.
     */
    private var mTransferStatusShouldBeRed : Boolean = false

    private val dialogLayout: Int
        get() = R.layout.dialog_common_operation


    /**
     * The view is inflated without attaching it to container, and initView runs here, so the
     * lateinit views are bound before any update method is called.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(dialogLayout, container, false)
        initView(view)
        return view
    }

    override fun initView(view: View) {
        mBottomTitleView = view.findViewById(R.id.dialog_bottom_common_title)
        mPlaceHolder = view.findViewById(R.id.dialog_common_placeholder)
        mAmountView = view.findViewById(R.id.dialog_common_amount)
        mSubtitleView = view.findViewById(R.id.dialog_common_subtitle)
        mButtonsView = view.findViewById(R.id.dialog_common_buttons)
        mCloseButtonView = view.findViewById(R.id.dialog_general_checks_close)
        mBackButtonView = view.findViewById(R.id.dialog_general_checks_back)
        mTitleView = view.findViewById(R.id.dialog_common_title)
        mUnderLine = view.findViewById(R.id.dialog_common_underline)
        mFooterTitleView = view.findViewById(R.id.dialog_common_footer_title)
        mTransferStatusTextView = view.findViewById(R.id.dialog_transfer_status)
        mTransferStatusNoteTextView = view.findViewById(R.id.dialog_transfer_status_note)
        mShareContainer = view.findViewById(R.id.dialog_common_info_share_container)
        mListBottomTitle = view.findViewById(R.id.dialog_common_info_bottom_title)
        mViewLine = view.findViewById(R.id.dialog_common_footer_title_line)

        // Accessibility events from child views pass through onRequestSendAccessibilityEvent;
        // while the session is logged in, each one restarts the inactivity timer, and the super
        // result is returned so the event is still dispatched.
        view.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onRequestSendAccessibilityEvent(host: ViewGroup?, child: View?, event: AccessibilityEvent?): Boolean {
                if (SessionManager.getInstance().isLoggedIn){
                    ApplicationTimeOutService.restartTimer()
                }
                return super.onRequestSendAccessibilityEvent(host, child, event)
            }
        }
        // Title and underline start hidden so they appear only when mTitle is set.
        removeFields()
        initClicks()

        // Whether the amount is shown with a leading minus sign
        val negativeString = when {
            // With no sum symbol the sign follows the text: "-12.5" gives true and "12.5" gives
            // false.
            mSumSymbol == null -> mAmount?.contains("-") == true
            mSumSymbol == 1 -> false
            // With symbol 2 the sign is inverted: "12.5" gives true and "-3" gives false, while
            // "0" falls through to else and gives true; mAmount must parse as a BigDecimal here.
            mSumSymbol == 2 && mAmount?.let { BigDecimal(it).compareTo(BigDecimal(0)) > 0 } == true -> true
            mSumSymbol == 2 && mAmount?.let { BigDecimal(it).compareTo(BigDecimal(0)) < 0 } == true -> false
            else -> true
        }

        // The minus is stripped from the amount and passed separately as suffixValue; when a
        // currency symbol is set, the second format call overwrites the first with that code.
        mAmount?.let {

            val negativeSign = if (negativeString) "-" else ""

            mAmountView.formatCurrency(it.findAndReplaceString("-", ""), 0.7f, suffixValue = negativeSign)
            mAmountCurrencySymbol?.let { amountCurrencyCode ->
                mAmountView.formatCurrency(it.findAndReplaceString("-", ""), 0.7f, amountCurrencyCode, negativeSign)
            }
        }
        mBottomTitle?.let {
            mBottomTitleView.text = it
        }
        mTitle?.let {
            mTitleView.text = it
            mTitleView.visibility = View.VISIBLE
            mUnderLine.visibility = View.VISIBLE
        }
        mSubtitle?.let {
            mSubtitleView.visible()
            mSubtitleView.text = it
        }
        if (mIsAstrixVisible) {
            mSubtitleView.addImageToText(R.drawable.ic_note_asterix,false, 0, 0, 48, 48)
        }
        // Null or empty footer text hides the title and makes the line invisible, so the line
        // still takes up space.
        if (mFooterTitle.isNullOrEmpty()) {
            mFooterTitleView.gone()
            mViewLine.invisible()
        }
        else {
            mFooterTitleView.visible()
            mViewLine.visible()
            mFooterTitleView.text = mFooterTitle
        }
        if (mIsShareVisible) {
            mShareContainer.visible()
            // This subscription goes into mBaseCompositeDisposable, not mComposites, so clear()
            // does not dispose it.
            mBaseCompositeDisposable.add(
                    RxView.clicks(mShareContainer).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                        onShareClick()
                    }
            )
        }
        else {
            mShareContainer.gone()
        }
        if (mContainerBottomTitle.isNullOrEmpty()){
            mListBottomTitle.gone()
        }
        else{
            mListBottomTitle.text = mContainerBottomTitle
            mListBottomTitle.visible()
        }

        mIsBackButtonVisible?.let {
            if (it) mBackButtonView.visible() else mBackButtonView.gone()
        }

        // When mTransferStatus is null the inner let yields null, so the elvis run hides both
        // status views.
        mTransferStatus.let {
            it?.let {
                mTransferStatusTextView.visible()
                mTransferStatusTextView.text = it

                if (mTransferStatusShouldBeRed)
                    mTransferStatusTextView.setTextColor(ContextCompat.getColor(mTransferStatusTextView.context, R.color.colorPrimary))
                else
                    mTransferStatusTextView.setTextColor(ContextCompat.getColor(mTransferStatusTextView.context, R.color.colorAccent))

                if(mStatusNote.isNullOrEmpty())
                    mTransferStatusNoteTextView.gone()
                else {
                    mTransferStatusNoteTextView.visible()
                    mTransferStatusNoteTextView.text = mStatusNote
                }
            }
        }?:run {
            mTransferStatusTextView.gone()
            mTransferStatusNoteTextView.gone()
        }

        // Inflated with no parent and cast to LinearLayout, so a subclass's placeholderView must
        // have a LinearLayout root or the cast throws.
        val placeholderLayout = LayoutInflater.from(requireContext()).inflate(placeholderView,  null) as LinearLayout

        mPlaceHolder?.addView(placeholderLayout)
        mPlaceHolder?.invalidate()
        mButtonsView.setBottomConfig(dialogButtonsConfig)
        // Called last, so the subclass sees its layout already added to the placeholder and the
        // buttons already configured.
        initPlaceholderView(placeholderLayout)
    }

    private fun removeFields(){
        mTitleView.visibility = View.GONE
        mUnderLine.visibility = View.GONE
    }

    /**
     * throttleFirst passes the first tap and drops further taps within BUTTON_DURATION
     * milliseconds; back and footer both invoke the navigation listener, and close hides the
     * keyboard before invoking the close listener.
     */
    private fun initClicks() {
        val backClick = RxView.clicks(mBackButtonView)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    mOnNavigationClickListener?.invoke()
                }
        val closeClick = RxView.clicks(mCloseButtonView)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    context?.hideKeyboard(mCloseButtonView)
                    mOnCloseClickListener?.invoke()
                }
        val footerClick = RxView.clicks(mFooterTitleView)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    mOnNavigationClickListener?.invoke()
                }
        mComposites.addAll(closeClick, footerClick, backClick)
    }

    abstract val dialogButtonsConfig: BottomConfig

    fun setBottomDialogTitle(bottomTitle: String?) {
        mBottomTitle = bottomTitle
    }
    fun setTitle(title: String) {
        mTitle = title
    }
    fun setBottomDialogSubtitle(subtitle: String) {
        mSubtitle = subtitle
    }

    /**
     * Writes straight to the view, so calling it before onCreateView throws
     * UninitializedPropertyAccessException on the lateinit field.
     */
    fun updateBottomTitle(text : String) {
        mBottomTitleView.text = text
    }

    /**
     * A null amount or symbol keeps the previous value, but sumSymbol is always overwritten,
     * including with null; for example, setDialogAmount(null, null, 2) keeps the old amount and
     * switches to inverted-sign mode.
     */
    fun setDialogAmount(amount: String?, amountCurrencySymbol: String? = null, sumSymbol: Int? = null) {
        amount?.let {
            mAmount = it
        }

        amountCurrencySymbol?.let {
            mAmountCurrencySymbol = it
        }
        mSumSymbol = sumSymbol
    }

    /**
     * Unlike setDialogAmount, a null argument here clears the stored symbol.
     */
    fun setAmountCurrencySymbol(amountCurrencySymbol: String?) {

        mAmountCurrencySymbol = amountCurrencySymbol
    }

    fun setTransferStatus(transferStatus : String?, statusNote: String?, shouldBeRed: Boolean){
        mTransferStatus = transferStatus
        mStatusNote = statusNote
        mTransferStatusShouldBeRed = shouldBeRed
    }

    /**
     * Applied by initView, where null or empty hides the footer and its line.
     */
    fun setFooterTitle(footerTitle: String?) {

        mFooterTitle = footerTitle
    }
    fun updateFooterTitle(title : String){
        mFooterTitleView.text = title
    }

    /**
     * Takes View visibility constants and applies them at once, overriding what initView chose for
     * the footer and line.
     */
    fun setFooterVisibility(visibility : Int,lineVisibility:Int){
        mFooterTitleView.visibility = visibility
        mViewLine.visibility = lineVisibility
    }

    /**
     * Layout resource inflated into the placeholder; its root must be a LinearLayout.
     */
    abstract val placeholderView: Int

    /**
     * Receives the inflated placeholder layout after it is attached and the buttons are
     * configured.
     */
    abstract fun initPlaceholderView(view: View)

    fun setBackButtonVisibility(isBackButtonVisible: Boolean) {
        mIsBackButtonVisible = isBackButtonVisible
    }

    /**
     * Uses clear() rather than dispose(), so mComposites can still accept new subscriptions
     * afterwards.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun clear() {
        mComposites.clear()
    }

    fun setVisibleConditionAsterix(isAstrixVisible: Boolean) {
        mIsAstrixVisible = isAstrixVisible
    }

    /**
     * Does nothing by default; it is wired to a click only when share visibility was set before
     * initView.
     */
    open fun onShareClick() {

    }
    fun getBottomTitle(): String? {
        return mBottomTitle
    }

    /**
     * Reads the displayed text rather than mAmount and removes "₪" and commas, so "1,234.50₪"
     * yields "1234.50"; any other characters, such as a minus sign, remain.
     */
    fun getAmount(): String {
        return mAmountView.text.toString().replace("₪","").replace(",","")
    }

    fun getTitle(): String? {
        return mTitle
    }

    fun setShareVisible(isShareVisible: Boolean){
        mIsShareVisible = isShareVisible
    }

    /**
     * Replaces the buttons on the live view; dialogButtonsConfig is applied only once, in
     * initView.
     */
    fun updateButtonConfig(bottomConfig: BottomConfig) {
            mButtonsView.setBottomConfig(bottomConfig)
    }

}
