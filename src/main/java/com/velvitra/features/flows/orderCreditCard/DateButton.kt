/*
 * Ties a nullable date string to the clickable layout and the two text views that show it, with a
 * mutable flag marking whether that button is selected.
 */
package com.velvitra.features.flows.orderCreditCard

import androidx.appcompat.widget.AppCompatTextView
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout

class DateButton(val date: String?,
                 val button: ClickableLinearLayout,
                 val numTv: AppCompatTextView,
                 val textTv: AppCompatTextView,
                 var isSelected: Boolean = false)
