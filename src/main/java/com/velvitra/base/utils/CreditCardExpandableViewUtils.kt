/*
 * Builds rows for an ExpandableLayoutWithTitle. Each public method inflates a row layout, fills it
 * through a private helper and appends it to the container. Every call adds a new row, with no
 * check for duplicates.
 */
package com.velvitra.base.utils

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView

import com.velvitra.R
import com.branotec.utils.widgets.ExpandableLayoutWithTitle

class CreditCardExpandableViewUtils(private val mContext: Context) {

    fun createExpandableLinearLayoutWith2TextViews(
        expandableLayoutContainer: ExpandableLayoutWithTitle,
        firstText: String?,
        secondText: String?
    ) {
        // Inflating with a null parent ignores the layout_* attributes of the row's root, so the
        // container's defaults apply when it is added.
        val layout1 = LayoutInflater.from(mContext).inflate(
            R.layout.credit_card_item_2_texts_layout,
            null
        ) as LinearLayout
        create2TextViews(layout1, firstText, secondText)
        expandableLayoutContainer.addView(layout1)
    }

    private fun create2TextViews(layout1: LinearLayout, firstText: String?, secondText: String?) {
        // The layout must contain views with ids text1 and text2, or the text assignments below
        // fail.
        val text1 = layout1.findViewById<AppCompatTextView>(R.id.text1)
        val text2 = layout1.findViewById<AppCompatTextView>(R.id.text2)
        text1.text = firstText
        text2.text = secondText
    }

    fun createExpandableLinearLayoutWithTextViewAndButton(
        expandableLayoutContainer: ExpandableLayoutWithTitle,
        text: String?,
        buttonText: String?,
        onClick: ((String) -> Unit)?
    ) {
        // The row layout must contain views with ids text and button.
        val layout1 = LayoutInflater.from(mContext).inflate(
            R.layout.credit_card_item_text_and_button_layout,
            null
        ) as LinearLayout
        createTextAndButtonViews(layout1, text, buttonText, onClick)
        expandableLayoutContainer.addView(layout1)
    }


    private fun createTextAndButtonViews(
        layout1: LinearLayout,
        text: String?,
        buttonText: String?,
        onClick: ((String) -> Unit)?
    ) {
        val textView = layout1.findViewById<AppCompatTextView>(R.id.text)
        val button = layout1.findViewById<AppCompatButton>(R.id.button)
        textView.text = text
        button.text = buttonText
        // The callback always receives the literal "onClick", not the button text. When onClick is
        // null, taps do nothing.
        button.setOnClickListener {
            onClick?.invoke("onClick")
        }
    }
}
