/*
 * Custom ConstraintLayout that shows an animated progress bar between a minimum and a maximum
 * label. Construction inflates the layout, finds the child views and puts the bar at step 1.
 * Callers set the bar's maximum with setProgressValue, then move it with updateProgress.
 * currentStepPosition holds the last step drawn, so repeated calls with the same step do nothing.
 * The min and max labels take plain text, or symbol-formatted text when a non-null israel value is
 * passed.
 */
package com.branotec.bl.features.flows.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.branotec.bl.R
import com.branotec.utils.extenssion.formatToSmallSymbol
import com.branotec.utils.widgets.AnimatedProgressBar

class AmountBarView : ConstraintLayout {
    private lateinit var mProgressBar: AnimatedProgressBar
    private var currentStepPosition: Int = 1

    private lateinit var mMinValueText: AppCompatTextView
    private lateinit var mMaxValueText: AppCompatTextView

    /**
     * Only an XML-style constructor is declared, so the view is meant to be created from a layout.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.view_amount_bar, this)

        // In the layout preview the child lookup is skipped, so the lateinit fields stay unset and
        // any setter called there throws UninitializedPropertyAccessException.
        if (isInEditMode)
            return

        findViews()
    }

    private fun findViews() {
        mProgressBar = findViewById(R.id.amount_progress)
        mMinValueText = findViewById(R.id.amount_min_value)
        mMaxValueText = findViewById(R.id.amount_max_value)

        setInitialStep()
    }

    fun setProgressValue(value: Int) {
        mProgressBar.setMaxProgress(value.toFloat())
    }

    /**
     * Example: with the current step at 1, updateProgress(3) sets the bar to 3f and stores 3; a
     * second updateProgress(3) leaves the bar unchanged.
     */
    fun updateProgress(step: Int) {
        if (currentStepPosition != step) {
            updateCurrentStepPosition(step)
        }
    }

    private fun setInitialStep() {
        mProgressBar.setProgress(1F)
        updateCurrentStepPosition(currentStepPosition)
    }

    private fun updateCurrentStepPosition(newStepDone: Int) {
        mProgressBar.setProgress(newStepDone.toFloat())
        currentStepPosition = newStepDone
    }


    /**
     * With a non-null israel, formatting goes through formatToSmallSymbol with relative 1f; with
     * null, value is shown as plain text.
     */
    fun setMaxValue(value: String, israel: String?) {
        if (israel != null)
            mMaxValueText.formatToSmallSymbol(israel, value, relative = 1f)
        else
            mMaxValueText.text = value
    }
    /**
     * Converts the number to its decimal string, so 5000 becomes "5000".
     */
    fun setMaxValue(value: Int, israel: String?) {
        setMaxValue(value.toString(), israel)
    }



    fun setMinValue(value: String, israel: String?) {
        if (israel != null)
            mMinValueText.formatToSmallSymbol(israel, value, relative = 1f)
        else
            mMinValueText.text = value
    }

}
