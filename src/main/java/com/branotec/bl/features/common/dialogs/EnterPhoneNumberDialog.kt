/*
 * A full-screen dialog that, depending on which setters the caller uses, asks for a phone number,
 * asks for free text, or shows a branch's opening hours. The views are looked up in initView, so
 * the setters only work after it has run. Pressing enter in the phone field or tapping the left
 * button starts the loading animation and calls phoneValidation, which either hands the number to
 * onProceedPhone or stops the animation. Enter in the free-text field, or the left button while
 * the phone field is hidden, reports onProceed(true). The right button reports onProceed(false).
 * Subscriptions are collected in mComposites.
 */
package com.branotec.bl.features.common.dialogs

import android.content.Context
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.DrawableRes
import androidx.annotation.FontRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.contactAfterLogin.adapter.BranchOpeningHoursAdapter
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.ValidationUtils
import com.branotec.utils.dialog.base.BaseFullScreenDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.isVisible
import com.branotec.utils.extenssion.setTextStyledSpan
import com.branotec.utils.extenssion.showKeyboard
import com.branotec.utils.extenssion.StyleType
import com.branotec.utils.extenssion.visible
import com.branotec.utils.model.BranchSchedule
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.FilterTypes
import com.branotec.utils.widgets.PhoneEditText
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

/**
 * The listener passed to the base dialog answers its logged-in check from the SessionManager
 * session.
 */
class EnterPhoneNumberDialog(context: Context, mLifecycle: Lifecycle) :
        BaseFullScreenDialog(context, mLifecycle, listener = object : IDialogListener {
            override fun onBaseDialogIsUserLoggedIn(): Boolean {
                return SessionManager.getInstance().isLoggedIn()
            }
        }) {

    private lateinit var mButtonsView: BottomBarView
    private lateinit var mEditText: BaseEditText
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mSubTitle: AppCompatTextView
    private lateinit var mList: RecyclerView

    private var mAdapter: BranchOpeningHoursAdapter? = null

    private var mButtonConfig: BottomConfig? = null

    // Public and lateinit, so reading it before initView has run throws.
    lateinit var mPhoneEditText: PhoneEditText
    // Set to true only by the text-change subscription that setTextEditText adds. While it is
    // false, phoneValidation accepts the number without checking it.
    private var mPhoneBeenChange: Boolean = false

    // Called with the first two entries of getPhoneParts() once validation passes.
    var onProceedPhone: ((String, String) -> Unit)? = null
    var onProceed: ((Boolean) -> Unit)? = null

    // Clears these two focus flags on the window so its edit texts can take focus and work with
    // the soft keyboard.
    init {
        window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        mLifecycle.addObserver(this)
    }

    override fun getDialogLayout(): Int {
        return R.layout.dialog_enter_phone_number
    }

    override fun initView(view: ViewGroup) {
        mTitle = view.findViewById(R.id.dialogEnterPhoneNumberTitle)
        mSubTitle = view.findViewById(R.id.dialogEnterPhoneNumberSubTitle)
        mPhoneEditText = view.findViewById(R.id.dialogEnterPhoneNumberEditText)
        mButtonsView = view.findViewById(R.id.dialogEnterPhoneNumberButton)
        mList = view.findViewById(R.id.dialogEnterPhoneNumberRecyclerView)
        mEditText = view.findViewById(R.id.dialogEnterPhoneNumberBaseEditText)

        hideButtonsContainer()

        // Enter in the phone field takes the same path as the left button while the phone field is
        // visible.
        mComposites.add(mPhoneEditText.onEnterKeyEvent.subscribe {
            mButtonsView.startLoadingAnimation {
                phoneValidation(mPhoneEditText.getUnformattedText())
            }
        })

        mComposites.add(mEditText.onEnterKeyEvent.subscribe {
            context.hideKeyboard(mButtonsView.getMLeftButton())
            onProceed?.invoke(true)
        })

    }

    // Hides the keyboard first, then posts the real dismiss to the phone field's message queue, so
    // it runs after the current work rather than at once.
    override fun dismiss() {
        context.hideKeyboard(mPhoneEditText.mEditText)
        mPhoneEditText.post {
            super.dismiss()
        }
    }

    fun setTitle(text: String, @DrawableRes icon: Int? = null) {
        mTitle.setTextStyledSpan(text, StyleType.BOLD)
        icon?.let {
            mTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, it, 0)
        }
    }

    // Switches to a text-only layout: the phone field and buttons become invisible, which keeps
    // their space in the layout.
    fun setSubTitle(text: String) {
        mSubTitle.text = text
        mSubTitle.visible()
        mPhoneEditText.invisible()
        mButtonsView.invisible()
    }

    fun mSetPhoneEditTextTitleHint(bottomText: String?, hint: String?) {
        hint?.let { mPhoneEditText.setHint(it) }
        bottomText?.let { mPhoneEditText.setBottomText(it) }
    }

    // containsMatchIn needs only one digit anywhere in the text. "abc5" is copied into the field,
    // but "abc" is not, so the field keeps its current text. The change listener is attached 100
    // ms later, so only edits made after that delay set mPhoneBeenChange. Each call adds one more
    // subscription.
    fun setTextEditText(text: String){
        if ("[0-9]+-?[0-9]*".toRegex().containsMatchIn(text))
            mPhoneEditText.formattedText = text

        mPhoneEditText.postDelayed({
            mComposites.add(mPhoneEditText.onTextChangedEvent.subscribe {
                mPhoneBeenChange = true
            })
        }, 100)
        }

    fun setFilterEditText(text: String){
        mPhoneEditText.setTextFilter( text)
    }

    fun getPhoneNumber(): String {
        return mPhoneEditText.formattedText
    }

    fun getEditTextText(): String {
        return mEditText.getText()
    }

    // A null text leaves that side of the bar without a config. Both buttons otherwise get the
    // same size, style and action. Each call also adds mButtonsView as a lifecycle observer again.
    fun setButtonViewText(rightButtonText: String?, leftButtonText: String?) {
        val rightButtonConfig = if (rightButtonText == null) {
            null
        } else {
            BottomButtonConfig.Builder()
                    .setText(rightButtonText)
                    .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                    .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                    .setStyle(R.style.FlowPreviousEnabledButton)
                    .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                    .build()
        }

        val leftButtonConfig = if (leftButtonText == null) {
            null
        } else {
            BottomButtonConfig.Builder()
                    .setText(leftButtonText)
                    .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                    .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                    .setStyle(R.style.FlowPreviousEnabledButton)
                    .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                    .build()
        }
        mButtonConfig = BottomConfig(rightButtonConfig, leftButtonConfig)
        mButtonsView.setBottomConfig(mButtonConfig!!)
        mLifecycle.addObserver(mButtonsView)
        mButtonsView.setLottieAnimationResource(R.raw.loading_arrow_no_border)
        mButtonsView.setLottieSize(24)
        // isVisible decides the mode: the phone field showing means validate the number, otherwise
        // the left button just reports onProceed(true).
        mButtonsView.setMLeftClicked {
            if (mPhoneEditText.isVisible()) {
                mButtonsView.startLoadingAnimation {
                    phoneValidation(mPhoneEditText.getUnformattedText())
                }
            } else {
                onProceed?.invoke(true)
            }
        }
        mButtonsView.setMRightClicked {
            onProceed?.invoke(false)
        }
    }

    // Switches to free-text mode. The phone field becomes gone, so it gives up its space, and the
    // other field takes focus with the keyboard shown. A null value keeps whatever text is already
    // there.
    fun setEditTextValue(value: String?) {
        mPhoneEditText.gone()
        mEditText.visible()
        if (value != null) {
            mEditText.setText(value)
        }
        mEditText.mEditText.requestFocus()
        context.showKeyboard(mEditText.mEditText)
    }

    fun setEditTextFilter(list: Array<FilterTypes>, listener: (Boolean,FilterTypes) -> Unit) {
        mEditText.setFilter(list) { filterIsValidate, type ->
            listener.invoke(filterIsValidate, type)
        }
    }

    fun setEditTextError(error: String) {
        mEditText.setError(error)
    }

    // ValidationUtils returns a pair of a validity flag and an error code, and the code is turned
    // into a message through StaticDataManager. For example, with mPhoneBeenChange false, any
    // input, even an empty one, goes straight to onProceedPhone. On success the loading animation
    // is left running; only a failed check stops it.
    private fun phoneValidation(s: String) {
        val phoneValidationPair = ValidationUtils.validateCelAndHomePhoneWithErrorCode(s)
        val phoneValidation = if (mPhoneBeenChange) {
            val valid = phoneValidationPair.first
            if (!valid) {
                mPhoneEditText.setError(StaticDataManager.getStaticText(phoneValidationPair.second))
            }
            valid
        } else {
            true
        }
        if (phoneValidation) {
            onProceedPhone?.invoke(mPhoneEditText.getPhoneParts()[0], mPhoneEditText.getPhoneParts()[1])
        } else {
            mButtonsView.stopLoadingAnimation()
        }
    }

    fun changeTitleFontSize(textSize: Float, @FontRes fontStyle: Int) {
        mTitle.textSize = textSize
        mTitle.typeface = ResourcesCompat.getFont(mTitle.context, fontStyle)
    }

    // Hides the phone field and buttons and fills the list with a new adapter on every call.
    // Nested scrolling is turned off for the list.
    fun confOpeningHoursList(openingHoursList: List<BranchSchedule.DaySchedule>) {
        mPhoneEditText.invisible()
        mButtonsView.invisible()
        mAdapter = BranchOpeningHoursAdapter()
        mList.layoutManager = LinearLayoutManager(mList.context)
        mList.adapter = mAdapter
        mList.isNestedScrollingEnabled = false
        mAdapter?.setItems(openingHoursList)
    }
}
