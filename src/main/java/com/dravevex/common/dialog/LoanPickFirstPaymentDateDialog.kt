/*
 * Lets the user choose a first payment date by picking a number of grace months on a seek bar. The
 * months are added to a start date and the result becomes the selected date, which getSelectedDate
 * returns. Callers set the start date, selected date and maximum months, then call init. init
 * labels both ends of the bar and places the thumb at the months between the two dates. It then
 * installs a listener that keeps the month label, the date label and selectedDate in step with the
 * bar.
 */
package com.dravevex.common.dialog

import android.content.Context
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import com.dravevex.R
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.CreditTimeUtils
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseFullScreenScrollableDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.findAndReplace

class LoanPickFirstPaymentDateDialog(ctx: Context, lifecycle: Lifecycle) :
    BaseFullScreenScrollableDialog(ctx,
        lifecycle,
        listener = object : IDialogListener {
            override fun onBaseDialogIsUserLoggedIn(): Boolean {
                return SessionManager.getInstance().isLoggedIn
            }
        }) {

    private lateinit var titleTv: AppCompatTextView
    private lateinit var subtitleTv: AppCompatTextView
    private lateinit var selectionSeekbarLayout: ConstraintLayout
    private lateinit var selectedDateSeekBarSelectionTv: AppCompatTextView
    private lateinit var selectionSeekbarCurrentValueTv: AppCompatTextView
    private lateinit var selectionSeekbar: AppCompatSeekBar
    private lateinit var selectionSeekbarStartPointTv: AppCompatTextView
    private lateinit var selectionSeekbarEndPointTv: AppCompatTextView

    // Both dates are passed unchanged to CreditTimeUtils and stay empty until their setters run.
    private var startDate: String = ""
    private var selectedDate: String = ""
    // Becomes the seek bar's max; at the default 0 the bar has only one position.
    private var maxGraceMonths: Int = 0

    override fun getDialogLayout(): Int {
        return R.layout.dialog_loan_pick_first_payment_date
    }

    override fun initView(vgContainer: ViewGroup) {
        titleTv = vgContainer.findViewById(R.id.title)
        subtitleTv = vgContainer.findViewById(R.id.subtitle)
        selectedDateSeekBarSelectionTv = vgContainer.findViewById(R.id.selected_date_seekbar_selection)
        selectionSeekbarCurrentValueTv = vgContainer.findViewById(
            R.id.selected_grace_months_seekbar_selection)

        // Selection seekbar
        selectionSeekbarLayout = vgContainer.findViewById(R.id.selection_seekbar_layout)
        selectionSeekbar = selectionSeekbarLayout.findViewById(R.id.seekbar)
        selectionSeekbarStartPointTv = selectionSeekbarLayout.findViewById(R.id.start_point_value)
        selectionSeekbarEndPointTv = selectionSeekbarLayout.findViewById(R.id.end_point_value)
    }

    fun setTitle(title: String) {
        titleTv.text = title
    }

    fun setSubTitle(subTitle: String) {
        subtitleTv.text = subTitle
    }

    fun setStartDate(startDate: String) {
        this.startDate = startDate
    }

    // The seek bar listener also calls this, so the stored value and its label change together.
    fun setSelectedDate(selectedDate: String) {
        this.selectedDate = selectedDate
        selectedDateSeekBarSelectionTv.text = selectedDate
    }

    fun getSelectedDate(): String {
        return selectedDate
    }

    fun setMaxGraceMonths(maxGraceMonths: Int) {
        this.maxGraceMonths = maxGraceMonths
    }

    // Reads startDate, selectedDate and maxGraceMonths once, so their setters must be called
    // first; changing them afterwards does not reconfigure the bar.
    fun init() {
        initSelectionSeekBar()
    }

    private fun initSelectionSeekBar() {
        selectionSeekbarStartPointTv.text =
            context.getString(R.string.grace_dialog_no_selection)
        selectionSeekbarEndPointTv.text =
            context.getString(R.string.grace_dialog_selection_max, maxGraceMonths)

        // The months already between start and selected date become the initial position, and a
        // null result falls back to 0.
        val currentGraceMonths =
            CreditTimeUtils().getPassedMonthsBetweenDates(startDate, selectedDate) ?: 0
        // findAndReplace inserts the month count into static text 302; the listener repeats this
        // for every new value.
        selectionSeekbarCurrentValueTv.text =
            GreenStaticDataManager.getStaticText(302)
                .findAndReplace(currentGraceMonths.toString())

        selectionSeekbar.thumbOffset = 3
        // Max is set before progress because SeekBar clamps progress to the current max; in the
        // reverse order a value above the old max (100 by default) would be cut. A
        // currentGraceMonths above maxGraceMonths is still clamped here.
        selectionSeekbar.max = maxGraceMonths
        selectionSeekbar.progress = currentGraceMonths
        // Installed after progress is set, so the initial position fires no callback and the date
        // label keeps the value from setSelectedDate until the bar moves.
        selectionSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, value: Int, fromUser: Boolean) {
                selectionSeekbarCurrentValueTv.text =
                    GreenStaticDataManager.getStaticText(302)
                        .findAndReplace(value.toString())
                // Zero months means the start date itself; otherwise, for example, value 3 asks
                // CreditTimeUtils for startDate plus three months.
                val newDate = if (value > 0) {
                    CreditTimeUtils().addMonthsToStringDate(startDate, value)
                } else {
                    startDate
                }
                selectedDateSeekBarSelectionTv.text = newDate
                setSelectedDate(newDate)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }
}
