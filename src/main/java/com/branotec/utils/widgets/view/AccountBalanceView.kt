/*
 * A three-slot header view that inflates a fixed layout into itself, binds its title and value
 * text views, and fills them from an InfoHeaderConfig. Construction runs inflate and then
 * findViews, and applyConfig and setLayoutSize both rely on those bound views. Each slot is filled
 * the same way: a title, an optional end icon, and a value shown either through
 * formatToSmallSymbol, as plain text, or as an error string when the value is null. Slots 2 and 3
 * can be hidden through their groups. setLayoutSize switches between two fixed heights and text
 * sizes.
 */
package com.branotec.utils.widgets.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.branotec.utils.R
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.formatToSmallSymbol
import com.branotec.utils.widgets.view.config.InfoHeaderConfig

/**
 * There is only the two-argument constructor, so the view is created by XML inflation or with an
 * explicit AttributeSet.
 */
open class AccountBalanceView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    /**
     * These fields are set only in findViews, so reading them in edit mode throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mSlot1Title: AppCompatTextView
    lateinit var mSlot1Value: AppCompatTextView
    lateinit var mSlot2Title: AppCompatTextView
    lateinit var mSlot2Value: AppCompatTextView
    lateinit var mSlot3Title: AppCompatTextView
    lateinit var mSlot3Value: AppCompatTextView
    /**
     * Each group toggles one slot's title and value together; slot 1 has no group and is never
     * hidden by this class.
     */
    lateinit var mGroup2: Group
    lateinit var mGroup3: Group

    private lateinit var mMainLayout: ConstraintLayout

    /**
     * The string is loaded lazily, so the resource is read only the first time a slot value is
     * null.
     */
    private val mErrorString: String by lazy { context.getString(R.string.green_credit_osh_slot_error) }

    init {
        init()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.view_info_header, this)
        // In layout preview the views are not bound, so calling applyConfig or setLayoutSize there
        // would fail.
        if (isInEditMode.not()) {
            findViews()
        }
    }

    private fun findViews() {
        mMainLayout = findViewById(R.id.rootInfoHeader)
        mSlot1Title = findViewById(R.id.infoHeaderTitle1)
        mSlot1Value = findViewById(R.id.infoHeaderContent1)
        mSlot2Title = findViewById(R.id.infoHeaderTitle2)
        mSlot2Value = findViewById(R.id.infoHeaderContent2)
        mSlot3Title = findViewById(R.id.infoHeaderTitle3)
        mSlot3Value = findViewById(R.id.infoHeaderContent3)
        mGroup2 = findViewById(R.id.group2)
        mGroup3 = findViewById(R.id.group3)
    }

    open fun applyConfig(config: InfoHeaderConfig) {
        // When slot1 is null its views are left unchanged and keep whatever text an earlier call
        // set.
        if (config.slot1 != null) {
            mSlot1Title.text = config.slot1.mTitle
            // A resource of -1 means no icon. Otherwise the drawable goes in the end position,
            // right in LTR and left in RTL, with an 8dp gap.
            if (config.slot1.resource != -1) {
                mSlot1Title.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    config.slot1.resource,
                    0
                )
                mSlot1Title.compoundDrawablePadding = dpToPx(8)
            } else {
                // Clearing the icon and padding stops a reused view from keeping an icon from an
                // earlier config.
                mSlot1Title.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                mSlot1Title.compoundDrawablePadding = 0
            }
            // A null value shows the error string instead of leaving the previous value.
            if (config.slot1.mValue != null) {
                if (config.slot1.isNumeric)
                    mSlot1Value.formatToSmallSymbol(
                        config.slot1.mSymbol,
                        config.slot1.mValue,
                        1f
                    )
                else
                    mSlot1Value.text = config.slot1.mValue

            } else {
                mSlot1Value.text = mErrorString
            }
        }

        // Slot 2 is handled like slot 1, except that a null slot hides its group instead of
        // leaving stale content.
        if (config.slot2 != null) {
            mSlot2Title.text = config.slot2.mTitle
            if (config.slot2.resource != -1) {
                mSlot2Title.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    config.slot2.resource,
                    0
                )
                mSlot2Title.compoundDrawablePadding = dpToPx(8)
            } else {
                mSlot2Title.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                mSlot2Title.compoundDrawablePadding = 0
            }
            if (config.slot2.mValue != null) {
                if (config.slot2.isNumeric)
                    mSlot2Value.formatToSmallSymbol(
                        config.slot2.mSymbol,
                        config.slot2.mValue,
                        1f
                    )
                else
                    mSlot2Value.text = config.slot2.mValue
            } else {
                mSlot2Value.text = mErrorString
            }
            mGroup2.visibility = View.VISIBLE
        } else {
            // GONE also frees the slot's layout space, not just its pixels.
            mGroup2.visibility = View.GONE
        }

        if (config.slot3 != null) {
            mSlot3Title.text = config.slot3.mTitle
            if (config.slot3.resource != -1) {
                mSlot3Title.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    config.slot3.resource,
                    0
                )
                mSlot3Title.compoundDrawablePadding = dpToPx(8)
            } else {
                mSlot3Title.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                mSlot3Title.compoundDrawablePadding = 0
            }
            if (config.slot3.mValue != null) {
                if (config.slot3.isNumeric)
                    mSlot3Value.formatToSmallSymbol(
                        config.slot3.mSymbol,
                        config.slot3.mValue,
                        1f
                    )
                else
                    mSlot3Value.text = config.slot3.mValue
            } else {
                mSlot3Value.text = mErrorString
            }
            mGroup3.visibility = View.VISIBLE
        } else {
            mGroup3.visibility = View.GONE
        }
    }

    /**
     * SMALL_66 gives a 66dp height with 13sp text, and any other size gives 90dp with 15sp.
     * TextView's float textSize setter uses sp.
     */
    fun setLayoutSize(size: LayoutSize) {
        if (size == LayoutSize.SMALL_66) {
            // The existing layout params are changed in place, which does not by itself trigger a
            // new measure pass.
            mMainLayout.layoutParams.height = dpToPx(66)
            mSlot1Title.textSize = 13f
            mSlot1Value.textSize = 13f
            mSlot2Title.textSize = 13f
            mSlot2Value.textSize = 13f
            mSlot3Title.textSize = 13f
            mSlot3Value.textSize = 13f
        } else {
            mMainLayout.layoutParams.height = dpToPx(90)
            mSlot1Title.textSize = 15f
            mSlot1Value.textSize = 15f
            mSlot2Title.textSize = 15f
            mSlot2Value.textSize = 15f
            mSlot3Title.textSize = 15f
            mSlot3Value.textSize = 15f
        }
        // This asks for the layout pass that the in-place height change needs.
        requestLayout()
    }

    /**
     * The sealed hierarchy limits sizes to the subtypes declared here.
     */
    sealed class LayoutSize {
        object SMALL_66 : LayoutSize()
    }
}
