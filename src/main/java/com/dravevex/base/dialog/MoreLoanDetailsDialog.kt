/*
 * Shows one loan's status card in a full-screen scrollable dialog, with a list of loan details and
 * an approve action and a cancellation action. The base-class listener reads the logged-in state
 * from SessionManager. initView binds every view from the layout returned by getDialogLayout.
 * initAdapters must run after that, with the loan response. It passes the bound views to
 * StatusLoanUtils.getStatusLogic, which fills in titles, status, comments and buttons. It then
 * fills the RecyclerView from the loanDetails that the same StatusLoanUtils instance holds.
 * Approving reports true and the cancellation link reports false to the optional callback, and
 * both close the dialog first.
 */
package com.dravevex.base.dialog

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravevex.R
import com.dravevex.base.adapter.KeyValueCommentAdapter
import com.dravevex.features.greenCredit.utills.StatusLoanUtils
import com.jakewharton.rxbinding2.view.RxView
import com.ralraro.response.loan.LoansWorldStatusLoanResponse
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseFullScreenScrollableDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout
import com.branotec.utils.widgets.view.BottomBarView

/**
 * btnClicked is optional; when it is null, both actions only dismiss the dialog.
 */
class MoreLoanDetailsDialog(context: Context, mLifecycle: Lifecycle, private var btnClicked: ((isApproved: Boolean) -> Unit)? = null) :
    BaseFullScreenScrollableDialog(context, mLifecycle, listener = object : IDialogListener { override fun onBaseDialogIsUserLoggedIn() = SessionManager.getInstance().isLoggedIn }) {

    // Every view field is lateinit and set in initView, so reading any of them before initView has
    // run throws.
    private lateinit var mStatusLoanCancellationLink: AppCompatTextView

    private lateinit var mStatusLoanTitle: AppCompatTextView
    private lateinit var mStatusLoanAmount: AppCompatTextView
    private lateinit var mStatusLoanComment: AppCompatTextView
    private lateinit var mStatusLoanComment1: AppCompatTextView
    private lateinit var mStatusLoanComment2: AppCompatTextView
    private lateinit var mStatusLoanStatus: AppCompatTextView

    private lateinit var mStatusLoanApproveButton: BottomBarView
    private lateinit var mStatusLoanDetailsList: RecyclerView

    // A new adapter is created on each initAdapters call, which replaces whatever list content was
    // shown before.
    private lateinit var mStatusLoanDetailsListAdapter: KeyValueCommentAdapter

    private lateinit var mStatusLoanCancellationLinkContainer: ClickableLinearLayout

    private lateinit var mRequestedLoansLayout: ConstraintLayout

    /**************************************************************************************************
     * Override
     ***************************************************************************************************/

    override fun getDialogLayout() = R.layout.more_loan_details_dialog

    // Each lookup uses an id that must exist in more_loan_details_dialog for the matching field to
    // be usable later.
    override fun initView(view: ViewGroup) {
        mStatusLoanStatus = view.findViewById(R.id.status_loan_card_loan_status)
        mStatusLoanDetailsList = view.findViewById(R.id.status_loan_card_loan_details_list)
        mStatusLoanTitle = view.findViewById(R.id.loan_card_loan_title)
        mStatusLoanAmount = view.findViewById(R.id.loan_card_loan_amount)
        mStatusLoanApproveButton = view.findViewById(R.id.status_loan_card_loan_approve_button)
        mStatusLoanCancellationLink = view.findViewById(R.id.status_loan_card_loan_cancellation_link)
        mStatusLoanCancellationLinkContainer = view.findViewById(R.id.status_loan_card_loan_cancellation_link_container)
        mRequestedLoansLayout = view.findViewById(R.id.loans_world_item_status_loan_constraint_container)
        mStatusLoanComment = view.findViewById(R.id.status_loan_card_loan_comment)
        mStatusLoanComment1 = view.findViewById(R.id.status_loan_card_loan_comment1)
        mStatusLoanComment2 = view.findViewById(R.id.status_loan_card_loan_comment2)

    }

    // Requires initView to have run, since every view passed below is one of its lateinit fields.
    fun initAdapters(data: LoansWorldStatusLoanResponse) {

        mStatusLoanDetailsListAdapter = KeyValueCommentAdapter()
        val statusLoanUtils = StatusLoanUtils()
        // The null arguments fill parameters this dialog has no views for. Every other view here
        // is handed over so the shared status logic can set its text and visibility from data.
        statusLoanUtils.getStatusLogic(context, data, null, mStatusLoanStatus, mStatusLoanTitle, mStatusLoanAmount, mStatusLoanApproveButton, mStatusLoanCancellationLink, mStatusLoanCancellationLinkContainer, mRequestedLoansLayout, mStatusLoanComment, mStatusLoanComment1, mStatusLoanComment2, null, null, null, null)

        // loanDetails is read from the same StatusLoanUtils instance after getStatusLogic, so the
        // list shows whatever that call left there.
        mStatusLoanDetailsListAdapter.setItems(statusLoanUtils.loanDetails)
        mStatusLoanDetailsList.layoutManager = LinearLayoutManager(mStatusLoanDetailsList.context)
        mStatusLoanDetailsList.adapter = mStatusLoanDetailsListAdapter

        // Approval is wired to the bottom bar's left-click lambda. The dialog is dismissed before
        // the callback receives true.
        mStatusLoanApproveButton.mLeftClicked = {
            dismiss()
            btnClicked?.invoke(true)
        }

        // Only the text view is the click source here, not its container. Each click dismisses the
        // dialog and then reports false.
        RxView.clicks(mStatusLoanCancellationLink).subscribe {
            dismiss()
            btnClicked?.invoke(false)
        }
    }
}
