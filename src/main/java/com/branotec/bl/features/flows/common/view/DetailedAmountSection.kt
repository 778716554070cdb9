/*
 * A custom ConstraintLayout for an amount section that shows a header with an on/off switch, a
 * title and a subtitle, and an amount that is either formatted currency or one of two static
 * texts. It can also show a note, an exception text, a two-option display switch and an expandable
 * attention area. The constructor inflates the layout and binds every child view, so the views are
 * ready before any public method is called. Shimmer placeholders stay on screen until setTitle
 * hides them. enableSection and disableSection switch the text colours, and both treat an amount
 * as negative if it contains '-' or equals the static negative text.
 */
package com.branotec.bl.features.flows.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.SmallAnimatedSwitchButton
import com.branotec.utils.widgets.SwitchBtnView
import com.branotec.utils.widgets.shimmer.ShimmerTextView

/**
 * The constructor takes a non-null AttributeSet, so the view is built by XML inflation.
 */
class DetailedAmountSection @JvmOverloads constructor(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private lateinit var mLayout: ConstraintLayout
    private lateinit var mSwitch: SmallAnimatedSwitchButton
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mDisplayOptionTitle: AppCompatTextView
    private lateinit var mDisplayOptionSwitch: SwitchBtnView
    private lateinit var mSubTitle: AppCompatTextView
    private lateinit var mNote: AppCompatTextView
    private lateinit var mAmount: AppCompatTextView
    private lateinit var mException: AppCompatTextView
    private lateinit var mExpandableAttention: ExpandableLayoutWithTitle
    private lateinit var mDivider:View
    /**
     * Groups the shimmer placeholders, so one visibility change hides all of them together.
     */
    private lateinit var mShimmerGroup: Group
    private lateinit var mTitleShimmer: ShimmerTextView
    private lateinit var mSubTitleShimmer: ShimmerTextView
    private lateinit var mAmountShimmer: ShimmerTextView


    /**
     * Runs during construction, so every lateinit field below is assigned before any other method
     * can use it.
     */
    init {
        init()
    }

    /******************************************************** Init ********************************************************/

    private fun init() {
        // Passing this as the root attaches the inflated children directly to this view, so the
        // findViewById lookups below can only succeed after this call.
        LayoutInflater.from(context).inflate(R.layout.view_detailed_amount_section, this)
        mLayout = findViewById(R.id.view_detailed_amount_section_layout)
        mSwitch = findViewById(R.id.view_detailed_amount_section_switch)
        mTitle = findViewById(R.id.view_detailed_amount_section_title)
        mDisplayOptionTitle = findViewById(R.id.view_detailed_amount_section_display_option_title)
        mDisplayOptionSwitch = findViewById(R.id.view_detailed_amount_section_display_option_switch)
        mSubTitle = findViewById(R.id.view_detailed_amount_section_sub_title)
        mNote = findViewById(R.id.view_detailed_amount_section_note)
        mAmount = findViewById(R.id.view_detailed_amount_section_amount)
        mException = findViewById(R.id.view_detailed_amount_section_exception)
        mExpandableAttention = findViewById(R.id.view_detailed_amount_section_expandable_attention)
        mDivider = findViewById(R.id.view_detailed_amount_section_bottom_divider)
        mShimmerGroup = findViewById(R.id.view_detailed_amount_shimmer_group)
        mTitleShimmer = findViewById(R.id.view_detailed_amount_section_title_shimmer)
        mSubTitleShimmer = findViewById(R.id.view_detailed_amount_section_sub_title_shimmer)
        mAmountShimmer = findViewById(R.id.view_detailed_amount_section_amount_shimmer)
    }

    /******************************************************** Functions ********************************************************/

    /**
     * Retrieves the state (on/off) of the selected section.
     */
    fun isSectionEnabled() = mSwitch.isChecked()
    /**
     * Sets the header switch, which is the same state that isSectionEnabled reads.
     */
    fun setSectionStatus(status: Boolean){
        mSwitch.setChecked(status)
    }

    /**
     * Sets a listener for the switch button at the layout's header.
     * @param lifecycle Changes the state of the listener according to the owner's lifecycle.
     * @param callback The listener being set.
     */
    fun setSectionListener(lifecycle: Lifecycle, callback: CompoundButton.OnCheckedChangeListener) {
        mSwitch.setOnCheckedChangeListener(lifecycle, callback)
    }

    /**
     * Sets text to display at the layout's header.
     */
    fun setTitles(title: String, subTitle: String) {
        // setTitle runs first and clears the shimmer placeholders before either text is shown.
        setTitle(title)
        setSubTitle(subTitle)
    }
    fun setTitle(title: String) {
        // setTitle is the only caller of stopShimmering. Setting only the subtitle or the amount
        // leaves the loading placeholders visible.
        stopShimmering()
        mTitle.text = title
        mTitle.setTextColor(ContextCompat.getColor(context, R.color.enabled_text))
        // Gives the header switch the same text as the visible title.
        mSwitch.setDescription(title)
    }

    /**
     * Sets text to display at the layout's header.
     */
    fun setSubTitle(subTitle: String) {
        // Only sets the text and does not show the view. setNumericAmount shows it later if the
        // text is not empty.
        mSubTitle.text = subTitle
        mSubTitle.setTextColor(ContextCompat.getColor(context, R.color.enabled_text))
    }

    fun hideSubTitle(){
        mSubTitle.gone()
    }


    /**
     * Sets the note text and shows it.
     */
    fun setNote(note: String) {
        mNote.text = note
        mNote.visible()
    }

    /**
     * Sets a numeric amount to display.
     * The amount is formatted as currency.
     * @param amount The text of the amount being set.
     */
    fun setNumericAmount(amount: String) {
        mAmount.visibility = View.VISIBLE
        mException.visibility = View.GONE
        // Clears any alignment set on the title.
        mTitle.gravity = Gravity.NO_GRAVITY

        // An empty subtitle keeps whatever visibility it already has. A subtitle hidden by
        // hideSubTitle comes back here only if it has text.
        mSubTitle.text.let {
            if (it.isNullOrEmpty() == false)
                mSubTitle.visibility = View.VISIBLE
        }
        // Formatting is left to the formatCurrency extension, which receives the raw string.
        mAmount.formatCurrency(amount, 0.6f)

        // The sign is checked on the raw input with '-' at any position. For example, "-120.50"
        // gets the negative colour and "120.50" gets the enabled colour.
        if (amount.contains('-')) {
            mAmount.setTextColor(ContextCompat.getColor(context, R.color.negative_amount))
        } else {
            mAmount.setTextColor(ContextCompat.getColor(context, R.color.enabled_text))
        }
    }

    /**
     * Sets an alphabetic amount to display.
     * This function converts an input of only "positive/negative" to the matching static text.
     * @param isPositive Selects the positive or the negative static text.
     */
    fun setAlphabeticAmount(isPositive: Boolean) {
        if (isPositive) setPositiveAlphabeticAmount()
        else setNegativeAlphabeticAmount()
        // The note is hidden only when the display-option switch reports false. When it reports
        // true, the note keeps its current visibility.
        if (!getDisplayOptionSwitchChosenOption()) {
            mNote.gone()
        }
    }

    private fun setPositiveAlphabeticAmount() {
        // The text comes from StaticDataManager and is shown in the enabled colour.
        mAmount.text = StaticDataManager.getStaticText(1626)
        mAmount.setTextColor(ContextCompat.getColor(context, R.color.enabled_text))
    }

    private fun setNegativeAlphabeticAmount() {
        // enableSection compares the amount against this same static text to decide whether to
        // restore the negative colour.
        mAmount.text = StaticDataManager.getStaticText(1628)
        mAmount.setTextColor(ContextCompat.getColor(context, R.color.negative_amount))
    }


    /**
     * The left text goes to the negative button and the right text to the positive button. Both
     * the title and the switch are then made visible.
     */
    fun setDisplayOptionSwitchTexts(title: String, leftButtonText: String, rightButtonText: String) {
        mDisplayOptionTitle.text = title
        mDisplayOptionSwitch.setNegativeBtnText(leftButtonText)
        mDisplayOptionSwitch.setPositiveBtnText(rightButtonText)
        mDisplayOptionTitle.visible()
        mDisplayOptionSwitch.visible()
    }

    /**
     * setAlphabeticAmount reads this state to decide whether to hide the note.
     */
    fun getDisplayOptionSwitchChosenOption() = mDisplayOptionSwitch.getCurrentState()

    fun setDisplayOptionSwitchChosenOption(chosen: Boolean) {
        mDisplayOptionSwitch.toggle(chosen)
    }

    fun getDisplayOptionSwitchView() = mDisplayOptionSwitch

    fun setDisplayOptionSwitchStatus(enabled: Boolean) = mDisplayOptionSwitch.setEnabled(enabled)


    fun setDisplayOptionSwitchListener(callback: (Boolean) -> Unit) {
        // Assigns the field directly, so a second call replaces the previous callback.
        mDisplayOptionSwitch.mOnSwitchClicked = callback
    }

    /**
     * Displays an exception to the UI of the layout.
     */
    fun displayException(exception: String) {
        // Does not hide the amount. Only setNumericAmount hides the exception again.
        mException.text = exception
        mException.visible()
    }

    /**
     * Sets a text view to the expandable attention widget.
     */
    fun setExpandableAttentionText(attentionText: String) {
        // Inflating with a null root means the layout_ attributes on the item's root are not
        // applied. The cast requires that root to be a TextView.
        val item = LayoutInflater.from(context).inflate(R.layout.item_text_layout, null) as TextView
        item.text = attentionText

        mExpandableAttention.apply {
            // Calls clearContent before adding the new item.
            clearContent()
            addView(item)
        }
    }

    /**
     * Modifies all of the texts' colors to the enabled text color.
     */
    fun enableSection() {
        // The title colour is not changed here.
        val enableTextColor = ContextCompat.getColor(context, R.color.enabled_text)

        mAmount.setTextColor(enableTextColor)
        mSubTitle.setTextColor(enableTextColor)
        mNote.setTextColor(enableTextColor)
        mDisplayOptionSwitch.enable(true)

        // The check runs on the text currently shown, so it covers both a formatted numeric amount
        // with '-' and the negative static text. In either case the amount gets the negative
        // colour back.
        if (mAmount.text.contains('-') || mAmount.text.equals(StaticDataManager.getStaticText(1628))) {
            mAmount.setTextColor(ContextCompat.getColor(context, R.color.negative_amount))

            // The exception colour is restored only when the amount is negative and the exception
            // text is not empty. Otherwise it keeps the disabled colour set by disableSection.
            mException.text.let {
                if (it.isEmpty() == false) {
                    val exceptionColor = ContextCompat.getColor(context, R.color.exception)
                    mException.setTextColor(exceptionColor)
                }
            }
        }
    }

    /**
     * Modifies all of the texts' colors to the disabled text color.
     */
    fun disableSection() {
        val disabledTextColor = ContextCompat.getColor(context, R.color.disabled_text)

        // The title and the header switch keep their colours. Only the amount, subtitle, note and
        // exception are greyed, and the display-option switch is disabled.
        mAmount.setTextColor(disabledTextColor)
        mSubTitle.setTextColor(disabledTextColor)
        mNote.setTextColor(disabledTextColor)
        mException.setTextColor(disabledTextColor)
        mDisplayOptionSwitch.enable(false)
    }

    /**
     * Hides the divider line at the bottom of the section.
     */
    fun hideDivider() {
        // No method in this class shows the divider again.
        mDivider.gone()
    }


    /**
     * Hides the placeholder group and stops the animation on each of the three shimmer views.
     */
    private fun stopShimmering() {
        mShimmerGroup.visibility = View.GONE
        mTitleShimmer.stopShimmering()
        mSubTitleShimmer.stopShimmering()
        mAmountShimmer.stopShimmering()
    }
}
