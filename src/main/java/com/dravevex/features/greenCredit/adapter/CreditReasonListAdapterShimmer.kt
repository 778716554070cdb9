/*
 * Lists ValuesItem entries as cards, but an item without a productPurposeCode is drawn as a
 * shimmer placeholder card instead of data. getItemViewType picks the type for each item,
 * getLayoutId inflates the matching layout, and getViewHolder builds the matching holder, so all
 * three must agree on SHIMMER_TYPE. Only data holders subscribe to throttled clicks. Their
 * subscriptions are tracked in one CompositeDisposable, which is cleared together with the
 * callback when the observed lifecycle is destroyed.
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

@Suppress("SpellCheckingInspection")
class CreditReasonListAdapterShimmer(lifecycle: Lifecycle,
                                     private var mPositionClicked: ((Int) -> Unit)? = null) :
        BaseRecyclerAdapter<ValuesItem, BaseRecyclerAdapter.BaseViewHolder<ValuesItem>, CreditReasonListAdapterShimmer.TitlesDiff>(),
        LifecycleObserver {

    /**
     * Registering the adapter as an observer here makes onActivityDestroy run when the lifecycle
     * reaches ON_DESTROY.
     */
    init {
        lifecycle.addObserver(this)
    }

    private val mCompositeDisposable = CompositeDisposable()

    override fun getLayoutId(i: Int): Int {
        // Any view type other than SHIMMER_TYPE, DATA_TYPE included, gets the normal card layout
        // with the text and image views that DataHolder looks up.
        return if (i == SHIMMER_TYPE)
            R.layout.credit_purpouse__shimmer_card
        else
            R.layout.credit_purpouse_card

    }

    override fun getDiffUtilCallback(): TitlesDiff {
        return TitlesDiff()
    }

    override fun instantiateViewHolder(view: View, viewType: Int): BaseViewHolder<ValuesItem> {
        return getViewHolder(view, viewType)
    }

    private fun getViewHolder(view: View, viewType: Int): BaseViewHolder<ValuesItem> {
        // The holder must match the layout chosen in getLayoutId for the same type, because
        // DataHolder calls findViewById on ids that the card layout provides.
        return if (viewType == SHIMMER_TYPE)
            ShimmerHolder(view)
        else
            DataHolder(view)
    }

    inner class ShimmerHolder(itemsView: View) : BaseRecyclerAdapter.BaseViewHolder<ValuesItem>(itemsView) {

        /**
         * A placeholder only shows its layout: no text or icon is set and no click subscription is
         * made, so taps on it never reach the callback.
         */
        override fun bind(data: ValuesItem, position: Int) {
        }
    }

    // Items without a product purpose code are shown as shimmer placeholders
    override fun getItemViewType(position: Int): Int {
        // Example: an item with productPurposeCode 31 is DATA_TYPE and, when
        // hebrewPurposeDescription is set, shows the groceries icon; the same item with a null
        // code becomes SHIMMER_TYPE.
        val item = mItems[position]
        return if (item.productPurposeCode != null)
            DATA_TYPE
        else
            SHIMMER_TYPE
    }

    inner class DataHolder(val itemsView: View) : BaseRecyclerAdapter.BaseViewHolder<ValuesItem>(itemsView) {
        private val mTitle: AppCompatTextView = itemsView.findViewById(R.id.creditReasonListTextView)
        private val mImage: AppCompatImageView = itemsView.findViewById(R.id.creditReasonListImageView)
        private var mClickDisposable: Disposable? = null

        override fun bind(data: ValuesItem, position: Int) {

            setViewHolder(data, mTitle, mImage)
            // CompositeDisposable.remove also disposes the old subscription, so each data holder
            // keeps exactly one live subscription in the composite across rebinds.
            mClickDisposable?.let { mCompositeDisposable.remove(it) }
            // Clicks are throttled to the first one per BUTTON_DURATION milliseconds. The bound
            // position is captured now, and mPositionClicked is read on each click, so after
            // onActivityDestroy taps invoke nothing.
            val disposable = RxView.clicks(itemView).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                mPositionClicked?.invoke(position)
            }
            mClickDisposable = disposable
            mCompositeDisposable.add(disposable)
        }
    }

    /**
     * Items reach this method only through DataHolder, so productPurposeCode is non-null here, yet
     * a null hebrewPurposeDescription still switches both the label and the icon to the loan
     * fields.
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
     * A null code, or one with no branch here, sets no image, so the view keeps its current
     * drawable.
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
    fun onActivityDestroy() {
        // clear leaves the composite reusable, and nulling the callback stops any remaining
        // subscription from calling back into the caller.
        mCompositeDisposable.clear()
        mPositionClicked = null
    }

    /**
     * Identity here is valueCode rather than loanPurpose, so two items that share a purpose but
     * differ in valueCode count as separate entries.
     */
    inner class TitlesDiff : BaseDiffUtil<ValuesItem>() {
        override fun itemsSame(oldItem: ValuesItem, newItem: ValuesItem): Boolean {
            return oldItem.valueCode == newItem.valueCode
        }
    }
}
