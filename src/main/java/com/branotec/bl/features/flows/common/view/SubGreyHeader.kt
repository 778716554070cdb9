/*
 * A FrameLayout header that inflates view_sub_grey_header into itself and keeps its text view, so
 * setHeaderText can change the label at any time.
 */
package com.branotec.bl.features.flows.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.branotec.bl.R

class SubGreyHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs) {

    private lateinit var mView: View
    private lateinit var mHeaderText: AppCompatTextView

    init {
        init(context, attrs)
    }

    /**
     * The attribute set is taken only to match the constructor and is not read.
     */
    private fun init(context: Context, @Suppress("UNUSED_PARAMETER") attrs: AttributeSet) {

        val view = LayoutInflater.from(context).inflate(R.layout.view_sub_grey_header, this)
        mView = view
        mHeaderText = view.findViewById(R.id.sub_grey_header_text)
    }

    fun setHeaderText(headerText: String) {
        mHeaderText.text = headerText
    }


}
