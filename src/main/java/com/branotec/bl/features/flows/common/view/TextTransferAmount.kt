/*
 * Shows a transfer-amount explanation text, inflating a layout chosen by
 * getTextTransferAmountLayout into this LinearLayout at construction. findViews binds the text
 * view and an optional info icon; setText writes to the text, and setOnClick attaches a listener
 * to the whole view.
 */
package com.branotec.bl.features.flows.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.branotec.bl.R
import com.branotec.bl.extensions.getTextTransferAmountLayout

open class TextTransferAmount(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs) {

    private lateinit var mText: AppCompatTextView
    private var mImageViewInfo: ImageView? = null

    init {
        init(attrs)
    }

    private fun init(attrs: AttributeSet) {
        LayoutInflater.from(context).inflate(getTextTransferAmountLayout(), this)
        findViews()
    }

    private fun findViews() {
        mText = findViewById(R.id.transfers_step2_explanation_text)
        mImageViewInfo = findViewById(R.id.imageViewInfo)
    }

    // The whole view becomes clickable, but only when the layout has an info icon
    fun setOnClick(listener: OnClickListener){
        // run serves only as a null check: when the inflated layout has no imageViewInfo,
        // findViewById returned null and this call does nothing.
        mImageViewInfo?.run{
            this@TextTransferAmount.setOnClickListener(listener)
        }
    }

    fun setText(text: String){
        mText.text = text
    }
}
