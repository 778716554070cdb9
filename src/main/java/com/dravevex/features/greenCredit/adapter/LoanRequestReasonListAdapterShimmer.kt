/*
 * Shows loan purposes as selectable cards with icons, and shows shimmer placeholder cards for
 * items that have no productPurposeCode. getItemViewType picks 1000 or 1001 for each item, and
 * getLayoutId and getViewHolder branch on that same 1000 value, so the layout and the holder
 * always match. DataHolder fills in the title, the icon chosen from loanPurpose and the selected
 * state. It also subscribes a throttled click that stores the position, redraws every row and
 * reports the position to mPositionClicked. The click subscriptions and the callback are cleared
 * on ON_DESTROY through the observer registered in init.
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
import com.ralraro.response.loan.CreditLobbyProductGoals
import com.branotec.networkmanager.Constants
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class LoanRequestReasonListAdapterShimmer(lifecycle: Lifecycle, private var mPositionClicked: ((Int) -> Unit)? = null) :
        BaseRecyclerAdapter<CreditLobbyProductGoals, BaseRecyclerAdapter.BaseViewHolder<CreditLobbyProductGoals>, LoanRequestReasonListAdapterShimmer.TitlesDiff>(),
        LifecycleObserver {

    /**
     * Shared by all DataHolders; each one swaps in its own click subscription here on every bind.
     */
    private val mCompositeDisposable = CompositeDisposable()
    /**
     * Adapter position of the highlighted card, or null when nothing is selected.
     */
    private var selectedItemPosition: Int? = null

    init {
        // Ties onActivityDestroy to the destruction of the given lifecycle.
        lifecycle.addObserver(this)
    }

    override fun getLayoutId(viewType: Int): Int {
        // Any view type other than 1000 gets the data card layout, including 1001.
        return if (viewType == 1000) R.layout.credit_purpouse__shimmer_card
        else R.layout.credit_purpouse_card
    }

    override fun getDiffUtilCallback(): TitlesDiff = TitlesDiff()

    override fun instantiateViewHolder(view: View, viewType: Int): BaseViewHolder<CreditLobbyProductGoals> =
            getViewHolder(view, viewType)

    private fun getViewHolder(view: View, viewType: Int): BaseViewHolder<CreditLobbyProductGoals> =
            if (viewType == 1000) {
                ShimmerHolder(view)
            } else {
                DataHolder(view)
            }

    fun clearSelection() {
        if (selectedItemPosition != null) {
            selectedItemPosition = null
            // A full refresh is needed because the old highlighted position is not remembered.
            notifyDataSetChanged()
        }
    }

    // Items without a purpose code are shown as shimmer placeholders (1000), the rest as data (1001)
    override fun getItemViewType(position: Int): Int {
        // For example, an item whose productPurposeCode is null gets 1000, which means the shimmer
        // layout and a ShimmerHolder.
        return if (mItems[position].productPurposeCode != null) {
            1001
        } else {
            1000
        }
    }

    inner class DataHolder(val itemsView: View) : BaseViewHolder<CreditLobbyProductGoals>(itemsView) {
        private val mTitle: AppCompatTextView = itemsView.findViewById(R.id.creditReasonListTextView)
        private val mImage: AppCompatImageView = itemsView.findViewById(R.id.creditReasonListImageView)
        private var clickDisposable: Disposable? = null

        override fun bind(data: CreditLobbyProductGoals, position: Int) {
            // Removing the subscription from the composite disposes the old click stream of this
            // recycled holder before a new one is added.
            clickDisposable?.let { mCompositeDisposable.remove(it) }
            setViewHolder(data, mTitle, mImage)
            // Compared by position rather than by item, so the highlight stays on a position when
            // items shift.
            itemsView.isSelected = absoluteAdapterPosition == selectedItemPosition
            // throttleFirst drops repeat taps within BUTTON_DURATION milliseconds. The also block
            // keeps the new disposable so the next bind can remove it.
            mCompositeDisposable.add(RxView.clicks(itemView)
                                         .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                                         .subscribe {
                                             // absoluteAdapterPosition is read at tap time, and
                                             // the callback below receives that same position.
                                             val clickedPosition = absoluteAdapterPosition
                                             selectedItemPosition = clickedPosition
                                             notifyDataSetChanged()
                                             mPositionClicked?.invoke(clickedPosition)
                                         }.also { clickDisposable = it })
        }
    }

    inner class ShimmerHolder(itemsView: View) : BaseViewHolder<CreditLobbyProductGoals>(itemsView) {
        /**
         * Placeholders show no data and get no click subscription, so they cannot be selected.
         */
        override fun bind(data: CreditLobbyProductGoals, position: Int) {}
    }

    private fun setViewHolder(data: CreditLobbyProductGoals, title: AppCompatTextView, image: AppCompatImageView) {
        title.text = data.loanRequestedPurposeDescription
        // For example, loanPurpose 4 sets the school icon and null clears the image.
        setIcon(data.loanPurpose, image)
    }

    private fun setIcon(purpose: Int?, imageView: AppCompatImageView) {
        // A null purpose, or a code with no case here, clears the image.
        when (purpose) {
            1 -> imageView.setImageResource(R.drawable.new_ic_car_used)
            2 -> imageView.setImageResource(R.drawable.new_ic_carnew)
            4 -> imageView.setImageResource(R.drawable.new_ic_school)
            8 -> imageView.setImageResource(R.drawable.new_ic_vacation)
            10 -> imageView.setImageResource(R.drawable.new_ic_debtcoverage03)
            31 -> imageView.setImageResource(R.drawable.new_ic_groceries)
            32 -> imageView.setImageResource(R.drawable.new_ic_store)
            33 -> imageView.setImageResource(R.drawable.new_ic_paycheckcharts)
            34 -> imageView.setImageResource(R.drawable.new_ic_creditreplacement02)
            37 -> imageView.setImageResource(R.drawable.new_ic_medicalcare)
            43 -> imageView.setImageResource(R.drawable.new_ic_building)
            42 -> imageView.setImageResource(R.drawable.new_ic_invoicefinancing)
            41 -> imageView.setImageResource(R.drawable.new_ic_storenew)
            44 -> imageView.setImageResource(R.drawable.new_ic_giveback)
            49 -> imageView.setImageResource(R.drawable.new_ic_sent)
            47 -> imageView.setImageResource(R.drawable.new_ic_sent01)
            48 -> imageView.setImageResource(R.drawable.new_ic_sent03)
            36 -> imageView.setImageResource(R.drawable.new_ic_one_time_expense)
            else -> imageView.setImageDrawable(null)
        }
    }

    inner class TitlesDiff : BaseDiffUtil<CreditLobbyProductGoals>() {
        /**
         * Items are matched by recordNumber, unlike the additional-reason adapter, which matches
         * by loanPurpose.
         */
        override fun itemsSame(oldItem: CreditLobbyProductGoals, newItem: CreditLobbyProductGoals): Boolean {
            return oldItem.recordNumber == newItem.recordNumber
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        // clear disposes the subscriptions but leaves the composite usable, so views bound again
        // later can still subscribe.
        mCompositeDisposable.clear()
        mPositionClicked = null
    }
}
