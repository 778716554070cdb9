/*
 * Shows loan cards, each with a title, the remaining debt, the next payment and an optional
 * deferral button, and passes taps to two callbacks. In init the adapter registers itself on the
 * given Lifecycle, and at ON_DESTROY clean() disposes the click subscriptions and drops both
 * callbacks. Every bind subscribes to throttled clicks on the details link and on the deferral
 * button, and adds both subscriptions to one shared CompositeDisposable. Whether the deferral
 * button can appear depends on a flag read once from StaticDataManager when the adapter is built.
 */
package com.branotec.bl.features.worlds.loansworld.adapter

import android.util.TypedValue
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.response.loansWorld.LoanData
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.parseToDate
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter

import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

class LoansAdapter(private val lifecycle: Lifecycle, loan: ((LoanData) -> Unit)?) :
    BaseRecyclerAdapter<LoanData, LoansAdapter.LoansViewHolder, LoansAdapter.TermDiff>(),
    LifecycleObserver {
    /**
     * Callback for taps on the details link. It can be read from outside, but only the constructor
     * sets it, and clean() clears it.
     */
    var loan: ((LoanData) -> Unit)? = loan
        private set
    /**
     * May stay null; clicks then do nothing, because it is invoked with a safe call.
     */
    private var onDeferralLoanListener: (((LoanData) -> Unit))? = null
    /**
     * Read once per adapter, so a later change to this key does not affect cards already managed
     * here.
     */
    private val isDeferralEnabled = StaticDataManager.getAndroidKey("isDeferralLoansNewEnabled")
    /**
     * Holds every click subscription created in bind until clean() runs.
     */
    private val mCompositeDisposable = CompositeDisposable()

    init {
        // Without this registration, clean() would never be called on destroy.
        lifecycle.addObserver(this)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_loans_world_loan_card
    }

    override fun getDiffUtilCallback(): TermDiff {
        return TermDiff()
    }

    override fun instantiateViewHolder(view: View, viewType: Int): LoansViewHolder {
        return LoansViewHolder(view)
    }

    fun setGetDeferralLoansListener(onDeferralLists: ((LoanData) -> Unit)?) {
        onDeferralLoanListener = onDeferralLists
    }

    class TermDiff: BaseDiffUtil<LoanData>() {

        /**
         * Loans are matched by credit type description alone, so two loans of the same type in one
         * list count as the same item.
         */
        override fun itemsSame(oldITem: LoanData, newItem: LoanData): Boolean {
            return oldITem.creditTypeDescription == newItem.creditTypeDescription
        }
    }

    inner class LoansViewHolder(itemsView: View) :
        BaseRecyclerAdapter.BaseViewHolder<LoanData>(itemsView) {
        private val mLoanTitle: AppCompatTextView = itemsView.findViewById(R.id.loan_card_loan_title)
        private val mLoanDetailsLink: AppCompatTextView = itemsView.findViewById(R.id.loan_card_loan_details_link)
        private val mNextPaymentTitle: AppCompatTextView = itemsView.findViewById(R.id.loan_card_next_payment_title)
        private val mNextPaymentAmount: AppCompatTextView = itemsView.findViewById(R.id.loan_card_next_payment_amount)
        private val mNextPaymentDate: AppCompatTextView = itemsView.findViewById(R.id.loan_card_next_payment_date)
        private val mLoanLeftoverTitle: AppCompatTextView = itemsView.findViewById(R.id.loan_card_next_loan_leftover_title)
        private val mLoanLeftover: AppCompatTextView = itemsView.findViewById(R.id.loan_card_next_loan_leftover)
        private val mLoanCardDeferralLoan: AppCompatTextView = itemsView.findViewById(R.id.loan_card_deferral_loan)

        override fun bind(data: LoanData, position: Int) {
            mLoanDetailsLink.apply {
                this.text = StaticDataManager.getStaticText(2742)
                // The accessibility label falls back to creditTypeDescription when productNickName
                // is null, the same as the visible title.
                this.contentDescription = "${context.getString(R.string.accessibility_button)} ${StaticDataManager.getStaticText(2742)} ${data.productNickName ?: data.creditTypeDescription}"
            }
            mLoanLeftoverTitle.text = StaticDataManager.getStaticText(2717)
            mLoanTitle.apply {
                this.contentDescription =  "${mLoanTitle.context.getString(R.string.accessibility_loans)} ${data.productNickName ?: data.creditTypeDescription}"
                this.text = data.productNickName ?: data.creditTypeDescription
            }
            // A formatted amount longer than 12 characters switches the text to 22dip. For
            // example, a 13-character string gets the smaller size.
            data.debtAmount?.let {
                mLoanLeftover.formatCurrency(it, 0.6f)
                if (mLoanLeftover.length() > 12)
                    mLoanLeftover.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f)
            }
            // If either field equals "0", the whole next-payment group is hidden. A null field
            // does not equal "0", so it goes to the else branch.
            if (data.nextPaymentAmount == "0" || data.nextPaymentDate == "0") {
                mNextPaymentTitle.invisible()
                mNextPaymentAmount.invisible()
                mNextPaymentDate.invisible()
            } else {
                mNextPaymentTitle.visible()
                mNextPaymentAmount.visible()
                mNextPaymentDate.visible()
                mNextPaymentTitle.text = StaticDataManager.getStaticText(2716)
                mNextPaymentAmount.text = data.nextPaymentAmount?.formatCurrency()
                // An eight-digit yyyyMMdd string is reformatted as dd.MM.yy. The last run is
                // called without a safe call, so a null or unparseable date still reaches the
                // format string, as null.
                mNextPaymentDate.text =
                    data.nextPaymentDate?.run {
                        val date = parseToDate("yyyyMMdd")
                        date?.run {
                            date.formatToPattern("dd.MM.yy")
                        }
                    }.run {
                        mNextPaymentDate.context.getString(R.string.loans_world_next_payment_date, this)
                    }
            }

            // throttleFirst drops taps that arrive within BUTTON_DURATION milliseconds after an
            // accepted one. loan is read when the click happens, so clicks after clean() do
            // nothing.
            val onLoansClick =
                RxView.clicks(mLoanDetailsLink)
                    .throttleFirst(Constants.BUTTON_DURATION, TimeUnit.MILLISECONDS)
                    .subscribe {
                        loan?.invoke(data)
                    }

            // The button is shown only when the flag is on and graceQuantityDescription is
            // non-null. In every other case it is gone.
            if (isDeferralEnabled) {
                mLoanCardDeferralLoan.visible()
                if (null != data.graceQuantityDescription) {
                    mLoanCardDeferralLoan.text = data.graceQuantityDescription // יתרת דחיות
                    mLoanCardDeferralLoan.contentDescription = "${mLoanCardDeferralLoan.context.getString(R.string.accessibility_button)} ${data.graceQuantityDescription} ${data.productNickName ?: data.creditTypeDescription}"
                } else {
                    mLoanCardDeferralLoan.gone()
                }
            } else {
                mLoanCardDeferralLoan.gone()
            }
            // This subscription is made even when the button is gone, so it takes effect once the
            // button is visible again on a later bind.
            val onDeferredLoansClick = RxView.clicks(mLoanCardDeferralLoan)
                .throttleFirst(Constants.BUTTON_DURATION, TimeUnit.MILLISECONDS)
                .subscribe { onDeferralLoanListener?.invoke(data) }

            // Both subscriptions go into the shared container so that clean() can dispose them on
            // destroy.
            mCompositeDisposable.add(onLoansClick)
            mCompositeDisposable.add(onDeferredLoansClick)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clean() {
        // clear disposes every subscription but leaves the container usable.
        mCompositeDisposable.clear()
        // With the callbacks nulled, any click that is still delivered calls nothing.
        loan = null
        onDeferralLoanListener = null
    }
}
