/*
 * Binds AccountsData rows into a single-select list. Each row hides its shimmer placeholder, shows
 * the concealed account number, and marks selection with the font weight and a check icon. A tap
 * clears isSelected on every item, sets it on the tapped one, redraws the whole list and passes
 * that account to the listener. The selection flag is stored on the AccountsData objects
 * themselves.
 */
package com.branotec.bl.features.auth.login.quickGlance

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.branotec.bl.R
import com.branotec.bl.model.response.quickGlance.AccountsData
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.shimmer.ShimmerTextView

import io.reactivex.disposables.CompositeDisposable

class AdapterPickAccount(
    lifecycle: Lifecycle,
    val listener: (accountsData: AccountsData) -> Unit
) :
    BaseRecyclerAdapter<AccountsData, BaseRecyclerAdapter.BaseViewHolder<AccountsData>, AdapterPickAccount.TermDiff>(),
    LifecycleObserver {
    private val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    init {
        lifecycle.addObserver(this)
    }

    override fun getLayoutId(viewType: Int): Int = R.layout.item_pick_account

    override fun getDiffUtilCallback(): TermDiff = TermDiff()

    /**
     * viewType is ignored here and in getLayoutId, so every row uses one holder class and one
     * layout.
     */
    override fun instantiateViewHolder(
        newView: View,
        viewType: Int
    ): BaseRecyclerAdapter.BaseViewHolder<AccountsData> {
        return getViewHolder(newView, viewType)
    }

    private fun getViewHolder(
        view: View,
        viewType: Int
    ): BaseRecyclerAdapter.BaseViewHolder<AccountsData> {
        return PickAccountViewHolder(view)
    }

    /**
     * Two rows count as the same item when branchNumber + accountNumber evaluates equal for the
     * old and new data.
     */
    class TermDiff : BaseDiffUtil<AccountsData>() {
        override fun itemsSame(oldItem: AccountsData, newItem: AccountsData): Boolean =
            (oldItem.branchNumber + oldItem.accountNumber) == (newItem.branchNumber + newItem.accountNumber)

    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        mCompositeDisposable.clear()
    }

    inner class PickAccountViewHolder(private val itemsView: View) :
        BaseViewHolder<AccountsData>(itemsView) {
        /**
         * Both branches set the typeface and the check icon because holders are reused, and a row
         * must not keep the previous item's selected look.
         */
        override fun bind(data: AccountsData, position: Int) = with(data) {
            itemsView.findViewById<ShimmerTextView>(R.id.itemPickAccountNumberShimmer)
                .stopShimmering()
            itemsView.findViewById<ShimmerTextView>(R.id.itemPickAccountNumberShimmer).gone()
            itemsView.findViewById<AppCompatTextView>(R.id.itemPickAccountNumber).text =
                data.accountConcealed
            if (data.isSelected) {
                itemsView.findViewById<AppCompatTextView>(R.id.itemPickAccountNumber)
                    .typeface =
                    ResourcesCompat.getFont(itemsView.context, R.font.font_branotec_regular)!!
                itemsView.findViewById<AppCompatImageView>(R.id.itemPickAccountCheck).visible()
            } else {
                itemsView.findViewById<AppCompatTextView>(R.id.itemPickAccountNumber)
                    .typeface =
                    ResourcesCompat.getFont(itemsView.context, R.font.font_branotec_light)!!
                itemsView.findViewById<AppCompatImageView>(R.id.itemPickAccountCheck).invisible()
            }
            // Each bind replaces this listener, so it captures the data bound last to this view.
            // notifyDataSetChanged runs before the listener, so every row rebinds with the updated
            // flags.
            itemsView.rootView.setOnClickListener {
                mItems.forEach {
                    it.isSelected = false
                }
                data.isSelected = true
                notifyDataSetChanged()
                listener.invoke(data)
            }
        }
    }
}
