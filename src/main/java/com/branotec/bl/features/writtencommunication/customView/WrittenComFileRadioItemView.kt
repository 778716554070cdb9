/*
 * Renders one form field as a titled radio group, with one option for each entry in the field's
 * comma-separated values, and can insert or remove a dependent field when the selection changes.
 * setItem stores the field and its position and builds the buttons. updateItem then installs a
 * checked-change listener that reports through the callback registered by onAddItemOrRemove, so
 * that callback should be set before the user picks an option. The stored position is what the
 * callback receives, as mPosition + 1, so updatePosition keeps it current when items shift.
 * checkValidation uses handleError to show a message when a mandatory field has no selection.
 */
package com.branotec.bl.features.writtencommunication.customView

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.response.writtencom.WrittenComFormField
import com.branotec.bl.model.response.writtencom.WrittenComFormStep1Data
import com.branotec.utils.extenssion.bounceViewAnim
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible

class WrittenComFileRadioItemView(
    context: Context,
) : FrameLayout(context),
    WrittenComFileInterfaceItem {

    init {
        // Kotlin runs this block before the property initializers declared below it, which works
        // only because init touches nothing but the lateinit views and leaves mData and mPosition
        // alone.
        init(context, null)
    }

    private lateinit var mRadioGroup: RadioGroup
    private lateinit var mErrorTextView: AppCompatTextView
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mLayout: LinearLayoutCompat
    private var mData: WrittenComFormField? = null
    private var mPosition: Int = -1
    private var mListener: ((WrittenComFileInterfaceItem, Int) -> Unit)? = null
    private var mListenerAddOrRemove: ((WrittenComFormField, Int, Boolean) -> Unit)? = null


    fun init(context: Context, attrs: AttributeSet?) {
        val inflater = LayoutInflater.from(context)
        // With this as root, inflate attaches the layout and returns this view, so the lookups
        // below search the inflated children.
        val view = inflater.inflate(R.layout.item_radio_button, this)
        mRadioGroup = view.findViewById(R.id.itemRadioGroup)
        mTitle = view.findViewById(R.id.itemRadioGroupTitle)
        mLayout = view.findViewById(R.id.itemRadioLayout)
        mErrorTextView = view.findViewById(R.id.itemRadioErrorText)
    }

    override fun getItem(): WrittenComFormField? {
        return mData
    }

    override fun setItem(
        data: WrittenComFormField,
        scroll: NestedScrollView,
        lifecycle: Lifecycle,
        mPosition: Int
    ) {
        this.mPosition = mPosition
        mData = data
        // A null values string gives an empty list and no buttons. Example: "Yes, No" splits into
        // "Yes" and " No", which are trimmed below; with size 2 there are no divider lines.
        var list = data.values?.split(",") ?: ArrayList()

        data.label?.let {
            mTitle.text = it
        }
        list.forEach { string ->
            val value = string.trim().toString()
            // The list size is passed so every button gets the same font and margin: with three or
            // more options each button uses the light font and a 25dp top margin, otherwise the
            // regular font and 20dp.
            mRadioGroup.addView(getRadioButton(value, list.size, mTitle.context))
            if (list.size > 2)
                // Dividers appear only for three or more options, with one after each button,
                // including the last.
                mRadioGroup.addView(getViewLine(mTitle.context))
        }
    }

    /**
     * Builds a full-width divider 1dp tall with a 25dp top margin.
     */
    private fun getViewLine(context: Context): View {
        val paramsLine = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            1.dpToPx()
        )

        return View(context).apply {
            layoutParams = paramsLine
            setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.grey_line_border_com
                )
            )
            (layoutParams as? LinearLayout.LayoutParams)?.let {
                it.setMargins(0, 25.dpToPx(), 0, 0)
                // Assigning the params back makes the view pick up the changed margins.
                layoutParams = it
            }
        }
    }

    /**
     * The buttons get no explicit id, and RadioGroup assigns one as each is added, which is what
     * checkedId refers to in the listener.
     */
    private fun getRadioButton(value: String, size: Int, context: Context): AppCompatRadioButton {
        return AppCompatRadioButton(context).apply {
            setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
            typeface = ResourcesCompat.getFont(
                context,
                if (size > 2)
                    R.font.font_branotec_light
                else
                    R.font.font_branotec_regular
            )
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
            }
            text = value
            setPadding(0, 0, 10.dpToPx(), 0)
            // ColorStateList.valueOf applies the same tint to checked and unchecked states.
            buttonTintList = ColorStateList.valueOf(Color.parseColor("#03284b"))
            compoundDrawablePadding = 10.dpToPx()

            (layoutParams as? LinearLayout.LayoutParams)?.let {
                it.setMargins(
                    0,
                    (if (size > 2) 25 else 20).dpToPx(),
                    0,
                    0
                )
                layoutParams = it
            }
        }
    }

    override fun onAddItemOrRemove(listenerAddOrRemove: (WrittenComFormField, Int, Boolean) -> Unit) {
        this.mListenerAddOrRemove = listenerAddOrRemove
    }

    override fun onClickItem(listener: (WrittenComFileInterfaceItem, Int) -> Unit) {
        this.mListener = listener
    }

    override fun onAddOrRemoveFile(listenerAddOrRemoveFile: (WrittenComFileInterfaceItem, WrittenComFileAttachItem.WrittenComAddFileAction, Int) -> Unit) {
        //This implementation not relevant to this class
    }

    override fun updateItem(data: WrittenComFormField) {
        // Fields without dependencyFields get no listener. Each call replaces the previous
        // listener. Example: if dependencyFields.value is "Yes", choosing "Yes" adds the dependent
        // field at mPosition + 1 and marks it added. Choosing any other option afterwards removes
        // it and clears the flag.
        data.dependencyFields?.let { dependencyFields ->
            mRadioGroup.setOnCheckedChangeListener { group, checkedId ->
                if (group.findViewById<AppCompatRadioButton>(checkedId).text == dependencyFields.value
                    && !dependencyFields.isAdded
                ) {
                    // The isAdded flag changes only when dependencyFormField is non-null, so if it
                    // is null nothing is reported and the flag stays unchanged.
                    data.dependencyFormField?.let {
                        mListenerAddOrRemove?.invoke(
                            it,
                            mPosition + 1,
                            true
                        )
                        dependencyFields.isAdded = true
                    }

                } else if (dependencyFields.isAdded) {
                    data.dependencyFormField?.let {
                        mListenerAddOrRemove?.invoke(
                            it,
                            mPosition + 1,
                            false
                        )
                        dependencyFields.isAdded = false
                    }

                }
            }
        }

    }

    override fun updatePosition(mPosition: Int) {
        this.mPosition = mPosition
    }

    override fun getPosition(): Int {
        return this.mPosition
    }

    /**
     * A non-null message shows the text, moves accessibility and input focus to it and plays the
     * bounce animation; null hides the text and empties it.
     */
    override fun handleError(errorMessage: String?) {
        if (errorMessage != null) {
            mErrorTextView.visible()
            mErrorTextView.text = errorMessage
            mErrorTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
            mErrorTextView.requestFocus()
            mErrorTextView.bounceViewAnim(1000, 100).start()

        } else {
            mErrorTextView.gone()
            mErrorTextView.text = ""
        }
    }

    override fun checkValidation(): Boolean {
        // checkedRadioButtonId is -1 only when no button in the group is checked. A field that is
        // not mandatory always passes.
        if (mData?.isMandatory == true && mRadioGroup.checkedRadioButtonId == -1) {
            // The message is read from StaticDataManager by its numeric key.
            handleError(StaticDataManager.getStaticText(4_359))
            return false
        } else {
            return true
        }

    }

    /**
     * The selected option is not returned here; this view contributes no step data of its own.
     */
    override fun collectData(): WrittenComFormStep1Data? {
        return null
    }

    /**
     * Overridden with an empty body, so calling clearFocus on this view does nothing.
     */
    override fun clearFocus() {

    }
}
