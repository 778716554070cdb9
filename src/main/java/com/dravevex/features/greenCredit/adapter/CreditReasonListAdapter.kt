/*
 * Shows ValuesItem entries as cards, each with a text label and an icon chosen by an integer code,
 * and reports taps to an optional callback with the bound position. Every bind creates a throttled
 * click subscription that is held both by its holder and by one shared CompositeDisposable. The
 * holder's old subscription is removed before the new one is added. The adapter observes the given
 * Lifecycle, and on destroy it disposes all subscriptions and drops the callback.
 */
package com.dravevex.features.greenCredit.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.dravevex.R
import com.jakewharton.rxbinding2.view.RxView
import com.ralraro.response.loan.ValuesItem
import com.branotec.networkmanager.Constants
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class CreditReasonListAdapter(lifecycle: Lifecycle, private var positionClick: ((Int) -> Unit)? = null) :
        BaseRecyclerAdapter<ValuesItem, CreditReasonListAdapter.CreditReasonListViewHolder,
                CreditReasonListAdapter.TermDiff>(),
        LifecycleObserver {

    /**
     * Collects each holder's current click subscription, so a single clear on destroy disposes
     * all of them.
     */
    private val mCompositeDisposable = CompositeDisposable()

    /**
     * Registering here makes clear run on ON_DESTROY without the caller having to call it.
     */
    init {
        lifecycle.addObserver(this)
    }

    /**
     * Every item uses the same card layout, whatever view type i carries.
     */
    override fun getLayoutId(i: Int): Int {
        return R.layout.credit_purpouse_card
    }

    override fun getDiffUtilCallback(): TermDiff {
        return TermDiff()
    }

    override fun instantiateViewHolder(view: View, i: Int): CreditReasonListViewHolder {
        return CreditReasonListViewHolder(view)
    }

    inner class CreditReasonListViewHolder(itemsView: View) : BaseRecyclerAdapter.BaseViewHolder<ValuesItem>(itemsView) {
        private val mTitle: AppCompatTextView = itemsView.findViewById(R.id.creditReasonListTextView)
        private val mImage: AppCompatImageView = itemsView.findViewById(R.id.creditReasonListImageView)
        private var mClickDisposable: Disposable? = null

        override fun bind(data: ValuesItem, i: Int) {
            setViewHolder(data, mTitle, mImage)
            // CompositeDisposable.remove also disposes what it removes, so a recycled holder keeps
            // only one live click subscription and the composite does not grow with each rebind.
            mClickDisposable?.let { mCompositeDisposable.remove(it) }
            // throttleFirst passes the first click and drops further clicks for BUTTON_DURATION
            // milliseconds, so a double tap fires the callback once. The position i is fixed at
            // bind time, while positionClick is read at click time, so after clear nothing is
            // invoked.
            val disposable = RxView.clicks(itemView).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                positionClick?.invoke(i)
            }
            mCompositeDisposable.add(disposable)
            mClickDisposable = disposable
        }
    }

    /**
     * A non-null hebrewPurposeDescription pairs that text with the productPurposeCode icon;
     * otherwise the label comes from loanRequestedPurposeDescription and the icon from
     * loanPurpose. Example: null Hebrew text and loanPurpose 4 match SCHOOL_CODE and show
     * new_ic_school.
     */
    private fun setViewHolder(item: ValuesItem, view: AppCompatTextView, imageView: AppCompatImageView) {
        if (item.hebrewPurposeDescription != null) {
            view.text = item.hebrewPurposeDescription
            imageView.setIcon(item.productPurposeCode)
        } else {
            view.text = item.loanRequestedPurposeDescription
            imageView.setIcon(item.loanPurpose)
        }
    }

    /**
     * A null code, or one with no branch here, sets no image, so the view keeps whatever drawable
     * it already holds.
     */
    private fun AppCompatImageView.setIcon(code: Int?) {
        when (code) {
            CAR_USED_CODE -> setImageResource(R.drawable.new_ic_car_used)
            CAR_NEW_CODE -> setImageResource(R.drawable.new_ic_carnew)
            SCHOOL_CODE -> setImageResource(R.drawable.new_ic_school)
            VACATION_CODE -> setImageResource(R.drawable.new_ic_vacation)
            LOAN_CODE -> setImageResource(R.drawable.new_ic_debtcoverage03)
            PRODUCT_CODE -> setImageResource(R.drawable.new_ic_groceries)
            BUSINESS_CODE -> setImageResource(R.drawable.new_ic_store)
            BRIDGE_CODE -> setImageResource(R.drawable.new_ic_paycheckcharts)
            CREDIT_CARD_CODE -> setImageResource(R.drawable.new_ic_creditreplacement02)
            MEDICAL_CODE -> setImageResource(R.drawable.new_ic_medicalcare)
            NADLAN_CODE -> setImageResource(R.drawable.new_ic_building)
            EHZER_CODE -> setImageResource(R.drawable.new_ic_sent01)
            IMPORT_CODE -> setImageResource(R.drawable.new_ic_sent03)
            INVEST_CODE -> setImageResource(R.drawable.new_ic_sent)
            INVOICE_CODE -> setImageResource(R.drawable.new_ic_invoicefinancing)
            NEW_BUSINESS_CODE -> setImageResource(R.drawable.new_ic_storenew)
            RETURN_LOAN_CODE -> setImageResource(R.drawable.new_ic_giveback)
            ONE_TIME_EXPENSE -> setImageResource(R.drawable.new_ic_one_time_expense)
        }
    }

    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clear() {
        // Unlike dispose, clear leaves the composite usable, so any later binds can still register
        // their subscriptions.
        mCompositeDisposable.clear()
        positionClick = null
    }

    /**
     * DiffUtil treats two items as the same entry when their loanPurpose values are equal.
     */
    class TermDiff : BaseDiffUtil<ValuesItem>() {
        override fun itemsSame(oldITem: ValuesItem, newItem: ValuesItem): Boolean {
            return oldITem.loanPurpose == newItem.loanPurpose
        }
    }
}
