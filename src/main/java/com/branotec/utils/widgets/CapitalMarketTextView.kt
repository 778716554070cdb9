/*
 * A text view that adds two custom drawable states, positive and zero, so state-list drawables and
 * color lists can react to them. Each setter stores its flag, then calls refreshDrawableState.
 * That call rebuilds the state set through onCreateDrawableState and then may set a fixed text
 * color.
 */
package com.branotec.utils.widgets

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.branotec.utils.R

/**
 * TextView with 2 additional states:
 * [STATE_POSITIVE] and [STATE_ZERO]
 */
class CapitalMarketTextView(context: Context, attrs: AttributeSet) :
    AppCompatTextView(context, attrs) {

    private var isPositiveState = false
    private var isZeroState = false

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Two extra slots are reserved so that both custom states can be merged even when both
        // flags are set.
        val drawableState = super.onCreateDrawableState(extraSpace + 2)

        if (isPositiveState) {
            mergeDrawableStates(drawableState, STATE_POSITIVE)
        }

        if (isZeroState) {
            mergeDrawableStates(drawableState, STATE_ZERO)
        }

        return drawableState
    }

    fun setPositiveState(isPositiveState: Boolean) {
        this.isPositiveState = isPositiveState
        refreshDrawableState()
        setTextColor(ContextCompat.getColor(context, R.color.white))
    }

    fun setZeroState(isZeroState: Boolean) {
        this.isZeroState = isZeroState
        refreshDrawableState()
        if (isZeroState) {
            setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
        }
    }
}
