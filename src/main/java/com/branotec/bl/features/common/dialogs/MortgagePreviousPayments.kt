/*
 * Shows a full-screen dialog listing past mortgage payments, with a loading shimmer until data or
 * an error arrives. The host must let initView run first, since every view field is lateinit. It
 * may then call setMortgageLoanSerialId, and finally either setPaymentsData or showErrorText. Both
 * of these stop the shimmer. setPaymentsData turns raw payments into rows, where the year label
 * appears only when it changes, and hands them to a PaymentsAdapter. If there are no rows, it
 * shows a text message instead.
 */
package com.branotec.bl.features.common.dialogs

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.response.mortgageWorld.MortgagePayment
import com.branotec.bl.model.response.mortgageWorld.PaymentsAdapter
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseFullScreenScrollableDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.shimmer.ShimmerTextView

class MortgagePreviousPayments(
    context: Context,
    lifecycle: Lifecycle
) : BaseFullScreenScrollableDialog(
    context,
    lifecycle,
    R.style.FullScreenDialog,
    object : IDialogListener {
        /**
         * The base dialog asks this callback whether the user is logged in, and the answer comes
         * from the SessionManager singleton.
         */
        override fun onBaseDialogIsUserLoggedIn(): Boolean =
            SessionManager.getInstance().isLoggedIn
    }
) {
    private lateinit var mTitleTv: AppCompatTextView
    private lateinit var mSubTitleTv: AppCompatTextView
    private lateinit var mInfoTv: AppCompatTextView
    private lateinit var mRecycler: RecyclerView
    private lateinit var mShimmer1: ShimmerTextView
    private lateinit var mShimmer2: ShimmerTextView

    override fun getDialogLayout(): Int = R.layout.dialog_mortgage_previous_payments

    override fun initView(view: ViewGroup) {
        mTitleTv = view.findViewById(R.id.mortgage_payments_title_tv)
        mSubTitleTv = view.findViewById(R.id.mortgage_payments_sub_title)
        mInfoTv = view.findViewById(R.id.mortgage_payments_info_tv)
        mRecycler = view.findViewById(R.id.mortgage_payments_recycler)
        mRecycler.layoutManager = LinearLayoutManager(view.context)
        mShimmer1 = view.findViewById(R.id.mortgage_payments_shimmer_1)
        mShimmer2 = view.findViewById(R.id.mortgage_payments_shimmer_2)
        // The shimmers run until setPaymentsData or showErrorText calls stopShimmer.
        mShimmer1.startShimmering()
        mShimmer2.startShimmering()

        setCloseButtonImage(R.drawable.ic_close_dark)
        mTitleTv.text = StaticDataManager.getStaticText(3772)
        // invisible rather than gone, so the info view keeps its layout space until a message is
        // shown.
        mInfoTv.invisible()

        val generalClose = context.getString(R.string.general_close)
        setLeftButtonsListener(generalClose) {
            dismiss()
        }
    }

    // Inserts the id into the static text through findAndReplace and reveals the subtitle. This
    // needs initView to have run.
    fun setMortgageLoanSerialId(mortgageLoanSerialId: String){
        mSubTitleTv.text =
            StaticDataManager.getStaticText(3759).findAndReplace(mortgageLoanSerialId)
        mSubTitleTv.visible()
    }

    fun showErrorText() {
        mInfoTv.visible()
        mRecycler.gone()
        mInfoTv.text = StaticDataManager.getStaticText(1596)
        stopShimmer()
    }

    // This does not stop the shimmer itself, because its only caller, setPaymentsData, does that
    // afterwards.
    private fun showNoPaymentsText(){
        mInfoTv.visible()
        mRecycler.gone()
        mInfoTv.text = StaticDataManager.getStaticText(3807)
    }

    private fun stopShimmer(){
        mShimmer1.stopShimmering()
        mShimmer2.stopShimmering()
        mShimmer1.gone()
        mShimmer2.gone()
    }

    fun setPaymentsData(list: List<MortgagePayment>){
        val data = generateDisplayablePaymentData(list)

        // An empty input list, and so an empty row list, takes the no-payments branch.
        if(data.isNotEmpty()) {
            val adapter = PaymentsAdapter().apply {
                mItems = ArrayList(data)
            }
            mRecycler.adapter = adapter
            mRecycler.visible()
        } else {
            showNoPaymentsText()
        }

        stopShimmer()
    }

    private fun generateDisplayablePaymentData(list: List<MortgagePayment>): List<PaymentsAdapter.PaymentData> {
        val result = mutableListOf<PaymentsAdapter.PaymentData>()
        // Starts as an empty string, so the first payment with a parseable date always shows its
        // year.
        var lastYearDisplayed: String? = ""
        list.forEachIndexed { _, payment ->
            var date: String? = payment.paymentDate
            if (payment.paymentDate != null)
                // Keeps the first six characters as yyyyMM, for example "20230415" becomes
                // "202304", which gives year "2023" and month "04".
                date = payment.paymentDate?.substring(0, 6)
            val paymentData = PaymentsAdapter.PaymentData(
                // the year is shown only on the first payment of each year
                (date?.dateFormat("yyyyMM", "yyyy") != null && date.dateFormat(
                    "yyyyMM",
                    "yyyy"
                ) != lastYearDisplayed),
                year = date?.dateFormat("yyyyMM", "yyyy") ?: "",
                month = date?.dateFormat("yyyyMM", "MM")?.let {
                    // The months are converted to a zero-based index, so "04" becomes 3 in the
                    // short month names list.
                    val monthIndex = it.toInt() - 1
                    StaticDataManager.mutualStaticData?.hebrewShortMonthsNames?.get(monthIndex)?.toString()
                } ?: "",
                amount = payment.paymentAmount ?: ""
            )
            result.add(paymentData)
            // Only payments with a date update the last year. A year label therefore reappears
            // whenever a payment's year differs from the previous dated payment's year, so an
            // input that is not grouped by year repeats labels.
            if (date != null) {
                date.dateFormat("yyyyMM", "yyyy")?.let { lastYearDisplayed = it }
            }
        }
        return result
    }
}
