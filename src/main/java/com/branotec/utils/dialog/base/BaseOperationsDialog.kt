/*
 * Provides an abstract full-screen dialog base that draws a shared top section (title, amount,
 * subtitles, footer, error, share, back and close buttons), hosts a layout supplied by a subclass,
 * and ends with a bottom bar of buttons. Callers configure it through setters that mostly only
 * store values in fields. initView, run from onCreateView, reads those fields and applies them to
 * the inflated views, so most setters take effect only when called before the view is created. The
 * update* methods, setDialogError and shimmering write straight to the views once they exist,
 * which they check with isInitialized. Click handling runs through RxBinding streams held in one
 * CompositeDisposable, which is cleared when the view is destroyed or when an observed lifecycle
 * ends.
 */
package com.branotec.utils.dialog.base

import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.utils.R
import com.branotec.utils.Utils
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.addImageToText
import com.branotec.utils.extenssion.findAndReplaceString
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.services.ApplicationTimeOutService
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomConfig
import io.reactivex.disposables.CompositeDisposable
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

/**
 * Subclasses supply the placeholder layout, its setup and the button config. The listener is
 * consulted only to decide whether accessibility events restart the application timeout timer.
 */
@Suppress("MemberVisibilityCanBePrivate")
public abstract class BaseOperationsDialog(private val listener: IDialogListener) :
    DialogFragment(), LifecycleObserver {

    /**
     * The configuration fields below are written by setters and read by initView, redrawTopSection
     * and the shimmer methods. Null means the setting was never given, and the matching view keeps
     * or gets its default state.
     */
    private var mBottomTitle: String? = null
    private var mFooterTitle: String? = null
    private var mAmount: String? = null
    /**
     * Chooses how the sign of mAmount is shown, as traced in initView. setDialogAmount sets it
     * together with the amount and resets it to null when no type is given.
     */
    private var mSumSymbol: Int? = null
    private var mTitle: String? = null
    private var mSubtitle: String? = null
    private var mContainerBottomTitle: String? = null
    private var mAmountCurrencySymbol: String? = null
    /**
     * Stays null until shimmering is first called; shimmering uses that null to tell its first
     * call apart.
     */
    private var mIsShimmering: Boolean? = null
    protected var mPlaceHolder: FrameLayout? = null
    private var mIsAstrixVisible: Boolean = false
    private var mOnNavigationClickListener: (() -> Unit)? = null
    private var mOnSubtitleWitheImageClickListener: (() -> Unit)? = null

    private var mErrorString: String? = null
    private var mBigTitle: String? = null
    private var mSmallTitleText: String? = null
    private var mSubtitleLine: Boolean? = null
    private var mIsBackButtonVisible: Boolean? = null
    private var mDialogAmountViewVisibility: Int? = null
    private var mSubtitleWithImage: String? = null
    private var mSubtitleImage: Int? = null
    private var mIsShareVisible: Boolean = false
    /**
     * When true, share clicks are still subscribed in initView even though the container is not
     * made visible there.
     */
    private var mIsShareIsHidden: Boolean = false
    protected var mOnClickListener: ((action: Int) -> Unit)? = null
    protected var mOnDismissListener: (() -> Unit)? = null
    /**
     * Holds every click subscription and is cleared in onDestroyView and in clear. Because
     * clearing keeps the container usable, a later initView can add new subscriptions to it.
     */
    protected val mComposites = CompositeDisposable()

    init {
        // Applied in init so that the style is in place before the dialog is created.
        this.setStyle(STYLE_NORMAL, R.style.FullScreenDialogFragmentScale)
        this.isCancelable = true
    }

    /**
     * After this, clear runs when the given lifecycle reaches ON_DESTROY, in addition to the
     * clearing in onDestroyView.
     */
    fun addToLifeCycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
    }

    /**
     * Defaults to 0, the value of View.VISIBLE. It is reapplied at the end of initView and in
     * stopShimmering.
     */
    private var mBottomTitleViewVisibility: Int = 0

    private fun getDialogLayout(): Int = R.layout.dialog_common_operation

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // initView must run here, before the view is returned, because it assigns every lateinit
        // view field.
        val view = inflater.inflate(getDialogLayout(), container, false)
        initView(view)
        return view
    }

    override fun onStart() {
        super.onStart()
        // The window exists only once the dialog is built, hence the safe calls. ADJUST_RESIZE
        // shrinks the window when the soft keyboard opens.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    fun initView(view: View) {
        // All lookups must come before removeFields, initClicks and the rest of this method, which
        // read these lateinit fields.
        mBackButtonView = view.findViewById(R.id.dialog_general_checks_back)
        mBottomTitleView = view.findViewById(R.id.dialog_bottom_common_title)
        mPlaceHolder = view.findViewById(R.id.dialog_common_placeholder)
        mAmountView = view.findViewById(R.id.dialog_common_amount)
        mSubtitleView = view.findViewById(R.id.dialog_common_subtitle)
        mSubtitleWithImageView = view.findViewById(R.id.dialog_small_title_with_image)
        mSubtitleImageView = view.findViewById(R.id.dialog_small_title_image)
        mSubtitleWithImageLineView = view.findViewById(R.id.dialog_small_title_with_image_line)
        mButtonsView = view.findViewById(R.id.dialog_common_buttons)
        mCloseButtonView = view.findViewById(R.id.dialog_general_checks_close)
        mTitleView = view.findViewById(R.id.dialog_common_title)
        mUnderLine = view.findViewById(R.id.dialog_common_underline)
        mFooterTitleView = view.findViewById(R.id.dialog_common_footer_title)
        mError = view.findViewById(R.id.dialog_common_error)
        mBigTitleText = view.findViewById(R.id.dialog_common_big_title)
        mCommonTitleShimmering = view.findViewById(R.id.dialog_common_title_shimmering)
        mCommonAmountShimmering = view.findViewById(R.id.dialog_common_amount_shimmering)
        mCommonBottomTitleShimmering = view.findViewById(R.id.dialog_bottom_common_title_shimmering)
        mShareContainer = view.findViewById(R.id.dialog_common_info_share_container)
        mListBottomTitle = view.findViewById(R.id.dialog_common_info_bottom_title)
        mSmallDialogTitleView = view.findViewById(R.id.dialog_small_title)
        mAppNameText = view.findViewById(R.id.dialog_transfer_status_app_name)

        // Accessibility events from any child pass through here, so screen-reader interaction
        // restarts the timeout timer, but only while the listener reports a logged-in user.
        view.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onRequestSendAccessibilityEvent(host: ViewGroup?, child: View?, event: AccessibilityEvent?): Boolean {
                if (listener.onBaseDialogIsUserLoggedIn()) {
                    ApplicationTimeOutService.restartTimer()
                }
                return super.onRequestSendAccessibilityEvent(host, child, event)
            }
        }

        ViewCompat.setAccessibilityDelegate(mCloseButtonView, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View?, info: AccessibilityNodeInfoCompat?) {
                // Places the close button before the title in screen-reader traversal order.
                info?.setTraversalBefore(mTitleView)
                super.onInitializeAccessibilityNodeInfo(host, info)
            }
        })

        // Hides the title first; titleLogic further down shows it again if mTitle is set.
        removeFields()
        initClicks()

        // Sum symbol 1 shows the amount without a sign, 2 with a leading "-"
        if (mSumSymbol != null) {
            // Traces: with mSumSymbol 2 and mAmount "50", the fourth branch gives type 2 and sign
            // "-". With "-50" and the flag off, the fifth branch gives type 1 and no sign, while
            // with mOshTemporaryFixEnabled on the first branch keeps type 2 and "-". "0" falls to
            // else and also gets "-". mAmount must parse as a decimal whenever mSumSymbol is set,
            // since toBigDecimal throws NumberFormatException otherwise.
            val type = when {
                mOshTemporaryFixEnabled && mAmount?.toBigDecimal() != null &&
                        (mAmount ?: "0").toBigDecimal() < BigDecimal.ZERO && mSumSymbol == 2 -> 2
                mOshTemporaryFixEnabled && mAmount?.toBigDecimal() != null &&
                        (mAmount ?: "0").toBigDecimal() < BigDecimal.ZERO && mSumSymbol == 1 -> 1
                mSumSymbol == 1 -> 1
                mSumSymbol == 2 && mAmount?.toBigDecimal()?.let { it > BigDecimal.ZERO } == true -> 2
                mSumSymbol == 2 && mAmount?.toBigDecimal()?.let { it < BigDecimal.ZERO } == true -> 1
                else -> 2
            }
            if (type == 1) "" else "-"
        } else {
            // Without a sum symbol, the sign simply follows whether the amount string already
            // contains a minus.
            if (mAmount?.contains("-") == true) "-" else ""
        }.also { numberSign ->
            val amount = mAmount?.findAndReplaceString("-", "")
            amount?.let { mAmountView.formatCurrency(it, 0.7f, suffixValue = numberSign) }
            mAmountCurrencySymbol?.let { symbol ->
                amount?.let { mAmountView.formatCurrency(it, 0.7f, symbol, numberSign) }
            }
        }
        mBottomTitle?.let { mBottomTitleView.text = it }

        titleLogic()

        mSubtitle?.let {
            mSubtitleView.visible()
            mSubtitleView.text = it
        }

        mBigTitle?.let {
            mBigTitleText.visible()
            mBigTitleText.text = it
        }

        // The image and its separator line are shown only together with subtitle text.
        if (mSubtitleWithImage != null) {
            mSubtitleWithImageView.text = mSubtitleWithImage
            mSubtitleWithImageView.visible()
            if (mSubtitleImage != null) {
                mSubtitleImageView.setImageResource(mSubtitleImage ?: R.drawable.ic_pencil_icon)
                mSubtitleImageView.visible()
            }
            if (mSubtitleLine == true) {
                mSubtitleWithImageLineView.visible()
            }
        }

        // Runs after the texts above are set, so stopShimmering recomputes the title, amount and
        // image-subtitle visibility from the same fields. A null mIsShimmering also takes the stop
        // path.
        if (mIsShimmering == true) {
            startShimmering()
        } else {
            stopShimmering()
        }
        if (mIsAstrixVisible) mSubtitleView.addImageToText(R.drawable.ic_note_asterix, false, 0, 0, 48, 48)

        if (mFooterTitle.isNullOrEmpty()) {
            mFooterTitleView.gone()
        } else {
            mFooterTitleView.visible()
            mFooterTitleView.text = mFooterTitle
        }
        if (mSmallTitleText.isNullOrEmpty()) {
            mSmallDialogTitleView.gone()
        } else {
            mSmallDialogTitleView.text = mSmallTitleText
            mSmallDialogTitleView.visible()
        }
        // Either flag subscribes the share click, but only mIsShareVisible makes the container
        // visible. With mIsShareIsHidden alone, the container keeps its layout visibility and
        // updateShareContainerVisibility can reveal it later.
        if (mIsShareVisible || mIsShareIsHidden) {
            if (mIsShareVisible) mShareContainer.visible()
            mComposites.add(
                RxView.clicks(mShareContainer).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe {
                    onShareClick()
                }
            )
        } else {
            mShareContainer.gone()
        }

        // Null and empty strings both hide the list bottom title.
        mContainerBottomTitle?.let {
            if (it.isNotEmpty()) {
                mListBottomTitle.text = mContainerBottomTitle
                mListBottomTitle.visible()
            } else {
                mListBottomTitle.gone()
            }
        } ?: mListBottomTitle.gone()

        // Left untouched when setBackButtonVisibility was never called, so the layout's own
        // visibility then decides the app-name check below.
        mIsBackButtonVisible?.also {
            if (it) {
                mBackButtonView.visible()
            } else {
                mBackButtonView.gone()
            }
        }

        // The app name from Utils takes the back button's place only when that button is gone and
        // the name is non-empty.
        if (mBackButtonView.visibility==View.GONE && !Utils.mAppName.isNullOrEmpty()){
            mAppNameText.text = Utils.mAppName
            mAppNameText.visible()
        }
        // Comes after stopShimmering, so an explicit amount visibility overrides the empty-amount
        // rule applied there.
        mDialogAmountViewVisibility?.let {
            mAmountView.visibility = it
        }
        // Applies an error that setDialogError stored before the view existed.
        mErrorString?.let {
            mError.text = it
            mError.visible()
        }
        // =================================== Init Place Holder =================================== //
        val linearLayout = LayoutInflater.from(context).inflate(getPlaceholderView(), null) as LinearLayout
        mPlaceHolder?.addView(linearLayout)
        mPlaceHolder?.invalidate()
        initPlaceholderView(linearLayout)

        // Reapplies the stored bottom-title visibility after the shimmer step above.
        mBottomTitleView.visibility = mBottomTitleViewVisibility
        // Buttons are configured last, after initPlaceholderView, so getDialogButtonsConfig can
        // rely on what the subclass set up there.
        mButtonsView.setCustomDuration(getCustomDuration())
        mButtonsView.setBottomConfig(getDialogButtonsConfig())
    }

    /**
     * Changes the sign choice only for negative amounts, through the first two branches of the
     * sign selection.
     */
    private var mOshTemporaryFixEnabled = false
    fun setOshTemporaryFixEnabled(enabled: Boolean){
        mOshTemporaryFixEnabled = enabled
    }

    /**
     * The title and its underline always toggle together. A missing title keeps its space as
     * INVISIBLE, while the underline collapses as GONE.
     */
    private fun titleLogic(){
        if (mTitle != null) {
            mTitleView.text = mTitle
            mTitleView.visibility = View.VISIBLE
            mUnderLine.visibility = View.VISIBLE
        } else {
            mTitleView.visibility = View.INVISIBLE
            mUnderLine.visibility = View.GONE
        }
    }
    /**
     * Repeats the top-section part of initView for values changed after the view exists, and needs
     * the view to be created because it reads lateinit views. It does not touch shimmering,
     * footer, share or placeholder, and it only shows the subtitle and big title, never hides
     * them.
     */
    fun redrawTopSection(){
        if (mSumSymbol != null) {
            val type = when {
                mOshTemporaryFixEnabled && mAmount?.toBigDecimal() != null &&
                        (mAmount ?: "0").toBigDecimal() < BigDecimal.ZERO && mSumSymbol == 2 -> 2
                mOshTemporaryFixEnabled && mAmount?.toBigDecimal() != null &&
                        (mAmount ?: "0").toBigDecimal() < BigDecimal.ZERO && mSumSymbol == 1 -> 1
                mSumSymbol == 1 -> 1
                mSumSymbol == 2 && mAmount?.toBigDecimal()?.let { it > BigDecimal.ZERO } == true -> 2
                mSumSymbol == 2 && mAmount?.toBigDecimal()?.let { it < BigDecimal.ZERO } == true -> 1
                else -> 2
            }
            if (type == 1) "" else "-"
        } else {
            if (mAmount?.contains("-") == true) "-" else ""
        }.also { numberSign ->
            val amount = mAmount?.findAndReplaceString("-", "")
            amount?.let { mAmountView.formatCurrency(it, 0.7f, suffixValue = numberSign) }
            mAmountCurrencySymbol?.let { symbol ->
                amount?.let { mAmountView.formatCurrency(it, 0.7f, symbol, numberSign) }
            }
        }
        mBottomTitle?.let { mBottomTitleView.text = it }

        titleLogic()

        mSubtitle?.let {
            mSubtitleView.visible()
            mSubtitleView.text = it
        }

        mBigTitle?.let {
            mBigTitleText.visible()
            mBigTitleText.text = it
        }

        if (mSubtitleWithImage != null) {
            mSubtitleWithImageView.text = mSubtitleWithImage
            mSubtitleWithImageView.visible()
            if (mSubtitleImage != null) {
                mSubtitleImageView.setImageResource(mSubtitleImage ?: R.drawable.ic_pencil_icon)
                mSubtitleImageView.visible()
            }
            if (mSubtitleLine == true) {
                mSubtitleWithImageLineView.visible()
            }
        }
    }

    /**
     * Reverses startShimmering: the shimmer texts are hidden and the real content is shown again.
     * The amount becomes gone when it is null or empty, and the bottom title takes the stored
     * visibility.
     */
    private fun stopShimmering() {
        mCommonTitleShimmering.invisible()
        mCommonAmountShimmering.invisible()
        mCommonBottomTitleShimmering.invisible()
        mCommonTitleShimmering.stopShimmering()
        mCommonAmountShimmering.stopShimmering()
        mCommonBottomTitleShimmering.stopShimmering()
        mPlaceHolder?.visible()
        titleLogic()
        if (mAmount.isNullOrEmpty()) {
            mAmountView.gone()
        } else {
            mAmountView.visible()
        }
        mBottomTitleView.visibility = mBottomTitleViewVisibility
        mButtonsView.visible()

        if (mSubtitleWithImage != null) {
            mSubtitleWithImageView.visible()
            if (mSubtitleImage != null) {
                mSubtitleImageView.visible()
            }
            if (mSubtitleLine == true) {
                mSubtitleWithImageLineView.visible()
            }
        }
    }

    private lateinit var mSmallDialogTitleView: AppCompatTextView
    private lateinit var mAmountView: AppCompatTextView
    private lateinit var mSubtitleView: AppCompatTextView
    private lateinit var mSubtitleWithImageView: AppCompatTextView
    private lateinit var mSubtitleImageView: AppCompatImageView
    private lateinit var mSubtitleWithImageLineView: View
    private lateinit var mBottomTitleView: AppCompatTextView
    protected lateinit var mButtonsView: BottomBarView
    private lateinit var mCloseButtonView: FloatingActionButton
    private lateinit var mBackButtonView: AppCompatImageView
    private lateinit var mAppNameText: AppCompatTextView

    private lateinit var mFooterTitleView: AppCompatTextView

    private lateinit var mError: AppCompatTextView
    private lateinit var mTitleView: AppCompatTextView
    private lateinit var mBigTitleText: AppCompatTextView
    private lateinit var mUnderLine: View
    private lateinit var mCommonTitleShimmering: ShimmerTextView
    private lateinit var mCommonAmountShimmering: ShimmerTextView
    private lateinit var mCommonBottomTitleShimmering: ShimmerTextView

    private lateinit var mShareContainer: LinearLayout
    private lateinit var mListBottomTitle: AppCompatTextView

    /**
     * Covers the real content with three shimmer texts. removeFields hides the title and
     * underline, and the placeholder becomes INVISIBLE so it keeps its space.
     */
    private fun startShimmering() {
        mCommonTitleShimmering.visible()
        mCommonAmountShimmering.visible()
        mCommonBottomTitleShimmering.visible()
        mCommonTitleShimmering.startShimmering()
        mCommonAmountShimmering.startShimmering()
        mCommonBottomTitleShimmering.startShimmering()
        mPlaceHolder?.invisible()
        removeFields()
        mAmountView.invisible()
        mBottomTitleView.invisible()
        mButtonsView.invisible()
        mSubtitleImageView.gone()
        mSubtitleWithImageView.gone()
        mSubtitleWithImageLineView.gone()
    }

    private fun removeFields() {
        mTitleView.visibility = View.INVISIBLE
        mUnderLine.visibility = View.GONE
    }

    /**
     * Each stream uses throttleFirst, so only the first click in a one-second window is handled.
     * The back button and the footer title both trigger the navigation listener.
     */
    private fun initClicks() {
        mComposites.addAll(
            RxView.clicks(mBackButtonView).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe {
                mOnNavigationClickListener?.invoke()
            },
            RxView.clicks(mCloseButtonView).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe {
                // Hides the keyboard before dismiss, while the context and the close button are
                // still available.
                context?.let { con ->
                    hideKeyboard(con, mCloseButtonView)
                }
                dismiss()
            },
            RxView.clicks(mFooterTitleView).throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe {
                    mOnNavigationClickListener?.invoke()
                },
            RxView.clicks(mSubtitleWithImageView).throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe {
                    mOnSubtitleWitheImageClickListener?.invoke()
                })

    }

    /**
     * Layout resource that initView inflates into the placeholder; its root must be a
     * LinearLayout.
     */
    abstract fun getPlaceholderView(): Int

    /**
     * Called for share-container clicks subscribed in initView; the default does nothing.
     */
    open fun onShareClick() {}

    /**
     * Initialize the view that will be inserted to 'Place holder' in the code
     */
    abstract fun initPlaceholderView(view: View)

    /**
     * Get the bottom section's buttons configurations
     * @return BottomConfig - configurations for the buttons
     */
    abstract fun getDialogButtonsConfig(): BottomConfig

    /**
     * Passed to mButtonsView.setCustomDuration at the end of initView; subclasses override it to
     * supply another value.
     */
    open fun getCustomDuration(): Long = 1000

    // =================================== Logic =================================== //


    /**
     * Use in order to set bottom dialog
     * @param title - set title
     */
    fun setBottomDialogTitle(title: String) {
        mBottomTitle = title
    }

    /**
     * Unlike setBottomDialogTitle, this writes to the view. Before the view exists, the call is
     * ignored and the title is not stored.
     */
    fun updateBottomDialogTitle(title: String) {
        if (this::mBottomTitleView.isInitialized) {
            mBottomTitle = title
            mBottomTitleView.text = mBottomTitle
        }
    }

    /**
     * Ignored before the view exists. Otherwise it stores the subtitle, shows it and makes the
     * view visible.
     */
    fun updateBottomDialogSubtitle(subtitle: String) {
        if (this::mSubtitleView.isInitialized) {
            mSubtitle = subtitle
            mSubtitleView.text = subtitle
            mSubtitleView.visible()
        }
    }

    fun setTitle(title: String) {
        mTitle = title
    }

    fun getTitle() = mTitle

    /**
     * Use in order to set bottom dialog
     * @param subtitle - set subtitle
     */
    fun setBottomDialogSubtitle(subtitle: String) {
        mSubtitle = subtitle
    }

    /**
     * A null amount or symbol keeps the earlier value, but type always replaces mSumSymbol.
     * Omitting type therefore switches initView to taking the sign from the string.
     */
    fun setDialogAmount(amount: String?, currencySymbol: String? = null, type: Int? = null) {
        amount?.let { mAmount = it        }
        currencySymbol?.let { mAmountCurrencySymbol = it }
        mSumSymbol = type
    }

    fun getAmount(): String {
        // Falls back to "₪" when no symbol was set. Example: a view text of ₪1,250.50 with a
        // left-to-right mark returns 1250.50, and a minus is not removed. Requires the view to
        // exist.
        val currency = if (mAmountCurrencySymbol.isNullOrEmpty()) "₪" else mAmountCurrencySymbol ?: "₪"
        return mAmountView.text.toString().replace("\u200E", "").replace(currency, "").replace(",", "")
    }

    fun getcurrencySymbol(): String = mAmountCurrencySymbol.orEmpty()

    /**
     * Set Footer title text
     */
    fun setFooterTitle(footerTitle: String) {
        mFooterTitle = footerTitle
    }

    fun setBackButtonVisibility(isVisible: Boolean) {
        mIsBackButtonVisible = isVisible
    }

    /**
     * Set ethe listener to listen clicks on the bottom section custom dialog
     */
    fun setOnClickListener(onClick: (action: Int) -> Unit) {
        mOnClickListener = onClick
    }

    fun setOnDismissListener(onClick: () -> Unit) {
        mOnDismissListener = onClick
    }

    fun setOnSubtitleWitheImageClickListener(onClick: (() -> Unit)) {
        mOnSubtitleWitheImageClickListener = onClick
    }

    /**
     * Open so subclasses can release more on destroy. Overrides must still call it, or the click
     * subscriptions stay in mComposites.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun clear() {
        mComposites.clear()
    }

    fun setVisibleConditionAstrix(isVisible: Boolean) {
        mIsAstrixVisible = isVisible
    }

    fun getBottomTitle(): String? {
        return mBottomTitle
    }

    fun setBottomTitle(text: String) {
        mBottomTitle = text
    }

    /**
     * Writes to the view once it exists; before that, the text is stored and initView shows it.
     */
    fun setDialogError(text: String) {
        if (this::mError.isInitialized) {
            mError.text = text
            mError.visible()
        } else {
            mErrorString = text
        }
    }

    fun setBigTitle(text: String) {
        mBigTitle = text
    }

    /**
     * Needs the view to exist, because mBigTitleText is lateinit and throws
     * UninitializedPropertyAccessException otherwise. The same holds for setBigTitleFont below.
     */
    open fun setBigTitleFontSize(size: Float) { mBigTitleText.textSize = size }

    open fun setBigTitleFont(typeface: Typeface) { mBigTitleText.typeface = typeface }

    /**
     * The first call only records the state, even if the view exists, and initView applies it.
     * Later calls start or stop shimmering immediately once the view exists; before it, initView
     * applies the last state recorded.
     */
    fun shimmering(isVisible: Boolean) {
        if (mIsShimmering != null && this::mCommonTitleShimmering.isInitialized) {
            if (isVisible) {
                startShimmering()
            } else {
                stopShimmering()
            }
        }
        mIsShimmering = isVisible
    }

    fun setDialogSmallTitleText(text: String) {
        mSmallTitleText = text
    }

    fun setDialogAmountVisibility(visibility: Int) {
        mDialogAmountViewVisibility = visibility
    }

    fun setShareVisible(isVisible: Boolean) {
        mIsShareVisible = isVisible
    }

    fun setIsShareHidden(isVisible: Boolean) {
        mIsShareIsHidden = isVisible
    }

    fun setListBottomTitle(text: String) {
        mContainerBottomTitle = text
    }

    /**
     * line defaults to false, so the separator appears only when asked for. With a null image, the
     * image view is not shown by initView.
     */
    fun setSubtitleWithImage(text: String, image: Int? = null, line: Boolean? = false) {
        mSubtitleWithImage = text
        mSubtitleImage = image
        mSubtitleLine = line
    }

    /**
     * Ignored before the view exists; hiding uses GONE, so the container frees its space.
     */
    fun updateShareContainerVisibility(isVisible: Boolean) {
        if (this::mShareContainer.isInitialized) {
            mShareContainer.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Each part is guarded separately. When the bottom title view exists, a null or empty bottom
     * clears the bottom title to an empty string instead of keeping the old one.
     */
    fun updateSubtitleWithImage(text: String, bottom: String? = null) {
        if (this::mSubtitleWithImageView.isInitialized) {
            mSubtitleWithImage = text
            mSubtitleWithImageView.text = text
        }
        if (this::mBottomTitleView.isInitialized) {
            if (bottom.isNullOrEmpty()) {
                mBottomTitle = ""
                mBottomTitleView.text = ""
            } else {
                mBottomTitle = bottom
                mBottomTitleView.text = bottom
            }
        }
    }

    /**
     * Stored even when the view exists, so later initView and stopShimmering calls keep applying
     * it.
     */
    fun setBottomTitleViewVisibility(visibility: Int) {
        if (this::mBottomTitleView.isInitialized) {
            mBottomTitleView.visibility = visibility
        }
        mBottomTitleViewVisibility = visibility
    }

    /**
     * Clearing before super disposes the click subscriptions while their views still exist.
     */
    override fun onDestroyView() {
        mComposites.clear()
        super.onDestroyView()
    }

    /**
     * The listener runs before the framework's own dismissal handling.
     */
    override fun onDismiss(dialog: DialogInterface) {
        mOnDismissListener?.invoke()
        super.onDismiss(dialog)
    }

    /**
     * Requires the view to exist, since mButtonsView is assigned in initView.
     */
    fun updateButtonConfig(config: BottomConfig) {
        mButtonsView.setBottomConfig(config)
    }

}
