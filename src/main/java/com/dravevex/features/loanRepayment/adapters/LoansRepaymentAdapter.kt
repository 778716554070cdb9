/*
 * Binds a list of loan records into card views and turns taps on each card's details link and
 * deferral label into callbacks that carry that card's LoanData. The adapter registers itself as
 * an observer of the supplied Lifecycle when it is built. Every view holder's click subscriptions
 * sit in one shared CompositeDisposable, which is cleared at ON_DESTROY; that same step also drops
 * the details callback. Rebinding a holder replaces its old subscriptions, so a recycled card
 * never reports an earlier item.
 */
package com.dravevex.features.loanRepayment.adapters

import android.content.Context
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.dravevex.R
import com.dravevex.staticloader.GreenStaticDataManager
import com.jakewharton.rxbinding2.view.RxView
import com.ralraro.response.repayment.LoanData
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter

import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

class LoansRepaymentAdapter(val lifecycle: Lifecycle,
                            var context: Context? = null,
                            var loan: ((LoanData) -> Unit)? = null) : BaseRecyclerAdapter<LoanData, LoansRepaymentAdapter.LoansViewHolder, LoansRepaymentAdapter.TermDiff>(), LifecycleObserver {
    /**
     * Collects each view holder's click subscriptions. They are cleared only by clean() at
     * ON_DESTROY.
     */
    private val mCompositeDisposable = CompositeDisposable()

    init {
        // Registering here means clean() runs on its own at ON_DESTROY, with no explicit call from
        // the owner.
        lifecycle.addObserver(this)
    }

    override fun getLayoutId(position: Int): Int = R.layout.item_loan_card

    override fun getDiffUtilCallback(): TermDiff = TermDiff()

    override fun instantiateViewHolder(view: View, viewType: Int): LoansViewHolder = LoansViewHolder(view)

    class TermDiff : BaseDiffUtil<LoanData>() {
        override fun itemsSame(oldItem: LoanData, newItem: LoanData): Boolean {
            // Only creditTypeDescription decides identity, so two loans with the same description
            // are treated as the same row by the diff.
            return oldItem.creditTypeDescription == newItem.creditTypeDescription
        }
    }

    inner class LoansViewHolder(itemsView: View) : BaseRecyclerAdapter.BaseViewHolder<LoanData>(itemsView) {
        private val mLoanTitle: AppCompatTextView = itemsView.findViewById(R.id.loan_card_loan_title)
        private val mLoanDetailsLink: AppCompatTextView = itemsView.findViewById(R.id.loan_card_loan_details_link)
        private val mLeftPaymentTitle: AppCompatTextView = itemsView.findViewById(R.id.loan_card_loan_left_amount_title)
        private val mLeftPaymentAmount: AppCompatTextView = itemsView.findViewById(R.id.loan_card_loan_amount)
        private val mLoanInterestTitle: AppCompatTextView = itemsView.findViewById(R.id.loan_card_interest_title)
        private val mLoanInterest: AppCompatTextView = itemsView.findViewById(R.id.loan_card_interest)
        private val mLoanCardDeferralLoan: AppCompatTextView = itemsView.findViewById(R.id.loan_card_deferral_loan)
        /**
         * Each holder owns a child container that is added to the adapter-wide one. This lets
         * bind() clear just this holder's subscriptions, while clean() reaches all of them.
         */
        private val mBindDisposable = CompositeDisposable().also { mCompositeDisposable.add(it) }

        override fun bind(data: LoanData, position: Int) {
            mLoanTitle.text = ("${GreenStaticDataManager.getStaticText(402)}${data.interestTypeDescription}")
            mLoanDetailsLink.text = GreenStaticDataManager.getStaticText(440)
            mLoanDetailsLink.contentDescription = context?.getString(R.string.loan_repayment_display_view_details)
            mLeftPaymentTitle.text = GreenStaticDataManager.getStaticText(403)
            mLoanInterestTitle.text = GreenStaticDataManager.getStaticText(404)
            // When debtAmount is null the view is left untouched, so it keeps the amount from the
            // item it last showed; the same holds for interestRate below.
            data.debtAmount?.let { mLeftPaymentAmount.formatCurrency(it, 0.6f) }
            // Formats with two decimals in the default locale and appends a percent sign, e.g. 3.5
            // becomes "3.50%".
            data.interestRate?.let { mLoanInterest.text = "%.2f".format(it.toDouble()) + "%"}

            with(mLoanCardDeferralLoan) {
                visible()
                text = GreenStaticDataManager.getStaticText(442)
                // Reads mLeftPaymentAmount.text, so this must stay after the amount is set above
                // for the description to announce the current balance.
                contentDescription = this@LoansRepaymentAdapter.context?.getString(R.string.loan_repayment_display_repay) + this@LoansRepaymentAdapter.context?.getString(R.string.accessibility_repayment_balance) + mLeftPaymentAmount.text
            }

            // Clearing before subscribing drops the previous item's click handlers, so a recycled
            // holder reports only the data bound now; clear() leaves the container usable for the
            // new ones.
            mBindDisposable.clear()
            // throttleFirst lets the first click through and ignores further clicks for
            // BUTTON_DURATION milliseconds, so a quick double tap yields one callback. loan is
            // read at click time, so after clean() nulls it, taps do nothing.
            val buttonClickDisposable = RxView.clicks(mLoanDetailsLink).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                loan?.invoke(data)
            }

            val buttonDeferralLoanDisposable = RxView.clicks(mLoanCardDeferralLoan).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                // The listener is looked up when the click arrives, so setting it after items are
                // bound still takes effect.
                onDeferralLoanListener?.invoke(data)
            }

            mBindDisposable.addAll(buttonClickDisposable, buttonDeferralLoanDisposable)
        }
    }

    private var onDeferralLoanListener: ((LoanData) -> Unit)? = null

    fun setGetDeferralLoansListener(onDeferralLoanListener: ((LoanData) -> Unit)? = null) {
        this.onDeferralLoanListener = onDeferralLoanListener
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clean() {
        // clear() disposes every holder's child container together with its subscriptions.
        mCompositeDisposable.clear()
        loan = null
    }
}
