/*
 * Builds an alert dialog for non-banking cards with a title, body text, an optional image, an
 * expandable section and a large bottom button. The expandable section can hold extra text lines
 * and a small inner button. The layout is inflated lazily while the builder is created, and that
 * same step binds every view and wires the close button. Each action button disables the other
 * when tapped and then runs the callback set through its listener setter. Close-click
 * subscriptions are cleared when the host lifecycle reaches destroy.
 */
package com.branotec.bl.features.common.dialogs.base

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.bumptech.glide.Glide
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.networkmanager.Constants
import com.branotec.utils.dialog.base.BaseDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

class NonBankingCardsDialog(
    val context: Context,
    listener: IDialogListener,
    lifecycle: Lifecycle
) : BaseDialog(listener), LifecycleObserver {

    /**
     * Must be initialized before mBuilder, because creating the builder forces mDialogViewLazy,
     * which adds the close subscription to this composite.
     */
    private val mCompositeDisposable = CompositeDisposable()
    /**
     * First accessed while mBuilder is constructed, so findViews runs during construction and the
     * lateinit views are usable from then on; the close listener is wired exactly once here.
     */
    private val mDialogViewLazy by lazy {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.non_banking_card_dialog, null)
        setAccessibilityListener(view)
        findViews(view)
        setCloseButtonListener()
        view
    }

    override val mDialogView: View
        get() = mDialogViewLazy

    private lateinit var mCloseButton: AppCompatImageView
    private lateinit var mImage: AppCompatImageView
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mContentText: AppCompatTextView
    private lateinit var mExpendable: ExpandableLayoutWithTitle
    /**
     * Stays null until setExpendableInnerButton runs, so the bottom button's click reaches it
     * through a null-safe call.
     */
    private var innerButton: BottomBarView? = null
    private var mOnExpendableInnerButtonClicked: (() -> Unit)? = null

    private fun setCloseButtonListener() {
        // throttleFirst passes the first click and drops further clicks within
        // Constants.BUTTON_DURATION milliseconds, so a double tap closes the dialog once.
        mCompositeDisposable.add(
            RxView.clicks(mCloseButton)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    // Clearing the composite also disposes this subscription, so the close button
                    // stops reacting after it has fired once.
                    onClear()
                    mDialog?.dismiss()
                })
    }

    private lateinit var mBottomBarView: BottomBarView

    /**
     * Passing mDialogView here triggers the lazy inflation while the object is being built.
     */
    override val mBuilder: AlertDialog.Builder = AlertDialog.Builder(context)
        .setView(mDialogView)

    /**
     * Replaces the bottom bar's configuration with a big, enabled NEXT button showing the given
     * text and installs its click handler; calling it again swaps the text.
     */
    fun setButtonText(text: String) {
        mBottomBarView.setBottomConfig(BottomConfig(
            BottomButtonConfig.Builder()
                .setText(text)
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()))

        // mOnLeftButtonClicked is read at click time, so setOnButtonListener works whether it is
        // called before or after this.
        mBottomBarView.setMLeftClicked {
            // Disables the inner button before starting, so the inner action can no longer be
            // started once this one has begun.
            disableButton(innerButton)
            mBottomBarView.startLoadingAnimation()
            mOnLeftButtonClicked?.invoke()
        }
    }

    private var mOnLeftButtonClicked: (() -> Unit)? = null

    /**
     * Greys out the left button of the given bar and blocks its clicks; a null bar does nothing.
     */
    private fun disableButton(view: BottomBarView?) {
        view?.getMLeftButton()?.apply {
            setButtonBackgroundColor(
                ResourcesCompat.getDrawable(resources, R.drawable.bg_disable_button, null))
            setButtonTextColor(ResourcesCompat.getColor(resources, R.color.quickGlanceTextsNormal, null
            ))
            disableButtonClick()
        }
    }


    fun setExpendableTitleText(text: String){
        mExpendable.setTitle(text)
    }

    fun setTitle(title: String){
        mTitle.text = title
    }

    fun setContentText(text: String){
        mContentText.text = text
    }

    /**
     * Creates a small button and appends it to the expandable section; each call adds another
     * view, and innerButton then refers to the newest one.
     */
    fun setExpendableInnerButton(text: String){
        innerButton = BottomBarView(context).apply {
            setLottieAnimationResource(R.raw.loading_arrow)
            setLottieSize(32)

            setBottomConfig(
                BottomConfig(
                    BottomButtonConfig.Builder()
                        .setText(text)
                        .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                        .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                        .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                        .setStyle(R.style.FlowPreviousEnabledButton)
                        .build()))

            // Mirrors the bottom button: disables it, starts this button's loading animation,
            // whose callback turns the label background white, then calls the inner listener.
            setMLeftClicked {
                disableButton(mBottomBarView)

                this.startLoadingAnimation {
                    getMLeftButton().mProceedTV.setBackgroundColor(Color.WHITE)
                }

                mOnExpendableInnerButtonClicked?.invoke()
            }

            val params = LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams
                    .MATCH_PARENT
                ,
                LinearLayoutCompat.LayoutParams
                    .WRAP_CONTENT
            )

            // Layout margins are in pixels, so this leaves 20 px above the button, not 20 dp.
            params.topMargin = 20
            layoutParams = params

            mExpendable.gravity = (Gravity.RIGHT)
            mExpendable.addView(this)
        }
    }

    /**
     * A null drawable leaves whatever the layout shows in mImage; otherwise Glide loads the
     * drawable into it.
     */
    fun setImage(image: Drawable?){
        if(image != null) {
            Glide.with(context).load(image).into(mImage)
        }
    }

    /**
     * Each call appends one more full-width line after the section's existing children, with a 10
     * px top margin and a 15 sp text size.
     */
    fun addTextToExpendable(text: String){
        val textView = AppCompatTextView(context).apply {
            this.text = text
            setTextColor(ContextCompat.getColor(this.context, R.color.colorAccent))
            typeface = ResourcesCompat.getFont(context, R.font.font_branotec_light)
            setTextSize(15f)
            val params = LinearLayoutCompat.LayoutParams (LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT)
            params.topMargin = 10
            layoutParams = params
        }
        mExpendable.addView(textView)
    }

    fun setOnButtonListener(listener: () -> Unit){
        mOnLeftButtonClicked = listener
    }

    fun setOnInnerButtonListener(listener: () -> Unit){
        mOnExpendableInnerButtonClicked = listener
    }

    private fun findViews(view: View) {
        mCloseButton = view.findViewById(R.id.non_bank_card_dialog_close_button)
        mImage = view.findViewById(R.id.non_bank_card_dialog_image)
        mTitle = view.findViewById(R.id.non_bank_card_dialog_title)
        mContentText = view.findViewById(R.id.non_bank_card_dialog_content)
        mExpendable = view.findViewById(R.id.non_bank_card_dialog_expendable)
        mBottomBarView = view.findViewById(R.id.non_bank_card_dialog_bottom_bar_view)
    }

    /**
     * Runs after every property initializer above it, so the dialog view already exists when the
     * observer is registered.
     */
    init {
        lifecycle.addObserver(this)
    }

    /**
     * Only the subscriptions are cleared here; the dialog itself is not dismissed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onClear() {
        mCompositeDisposable.clear()
    }
}
