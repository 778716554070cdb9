/*
 * Shows a list of addressee accounts, one row per AddresseeData, and reports the row the user taps
 * through listener. The base adapter inflates the row layout, creates an OtherAccountViewHolder
 * for each row and matches items with TermDiff. bind then draws each row's text, separator and
 * selected styling. Click subscriptions from all holders go into one CompositeDisposable owned by
 * the adapter, which onActivityDestroy clears only once the adapter has been added as an observer
 * of a Lifecycle.
 */
package com.branotec.bl.features.flows.directDebit.adapter

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.response.directDebit.AddresseeData
import com.branotec.networkmanager.Constants
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class OtherAccountSelectAdapter(val context: Context, val listener: (data: AddresseeData) -> Unit) :
    BaseRecyclerAdapter<AddresseeData, OtherAccountSelectAdapter.OtherAccountViewHolder,
            OtherAccountSelectAdapter.TermDiff>(), LifecycleObserver{

    /**
     * Holders are inner classes, so all of them share this one composite, which keeps one click
     * subscription per holder.
     */
    private val mCompositeDisposable = CompositeDisposable()

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_other_account_selection
    }

    override fun getDiffUtilCallback(): TermDiff {
        return TermDiff()
    }

    override fun instantiateViewHolder(view: View, viewType: Int): OtherAccountViewHolder {
        return OtherAccountViewHolder(view)
    }

    inner class OtherAccountViewHolder(itemsView: View) : BaseViewHolder<AddresseeData>(itemsView) {
        private val mSelectedIcon: AppCompatImageView =
            itemsView.findViewById(R.id.item_other_account_selected)
        private val mAccountName: AppCompatTextView =
            itemsView.findViewById(R.id.item_other_account_name)
        private val mBankBranchNum: AppCompatTextView =
            itemsView.findViewById(R.id.item_other_account_bank_branch_name)
        /**
         * Separator above the row. It is hidden on the first row so no line shows above the top
         * item.
         */
        private val mGrayUpperLine: View = itemsView.findViewById(R.id.view2)
        private var mClickDisposable: Disposable? = null

        override fun bind(data: AddresseeData, position: Int) {
            mAccountName.text = data.beneficiaryName
            // Example: branch 12 and account 3456 give the static text for key 36, a space, then
            // 12-3456.
            mBankBranchNum.text = "${StaticDataManager.getStaticText(36)} ${data.deliveryBranchNumber}-${data.deliveryAccountNumber}"
            if (position == 0) {
                mGrayUpperLine.visibility = View.INVISIBLE
            }else{
                mGrayUpperLine.visibility = View.VISIBLE
            }

            // Both branches set the icon and both typefaces, so a recycled holder never keeps the
            // previous row's look.
            if (data.selected) {
                mSelectedIcon.visibility = View.VISIBLE
                mAccountName.typeface = ResourcesCompat.getFont(context, R.font.font_branotec_regular)
                mBankBranchNum.typeface = ResourcesCompat.getFont(context, R.font.font_branotec_regular)
            } else {
                mSelectedIcon.visibility = View.INVISIBLE
                mAccountName.typeface = ResourcesCompat.getFont(context, R.font.font_branotec_light)
                mBankBranchNum.typeface = ResourcesCompat.getFont(context, R.font.font_branotec_light)
            }

            // Each bind replaces this holder's subscription in the shared composite, which holds
            // it until onActivityDestroy clears it.
            mClickDisposable?.let { mCompositeDisposable.remove(it) }
            // throttleFirst lets the first click through and drops further clicks on this row for
            // Constants.BUTTON_DURATION milliseconds, so a double tap calls listener once.
            mClickDisposable =
                RxView.clicks(itemView)
                    .throttleFirst(
                        Constants.BUTTON_DURATION.toLong(),
                        TimeUnit.MILLISECONDS
                    )
                    .subscribe {
                        // The flag is set on the bound item, the row at the position captured in
                        // this bind is redrawn, and only then is listener called.
                        data.selected = true
                        notifyItemChanged(position)
                        listener(data)
                    }
            mCompositeDisposable.add(mClickDisposable!!)
        }
    }

    /**
     * Two items are the same entry when account, branch and bank numbers all match. Name and
     * selected play no part in this check.
     */
    class TermDiff : BaseDiffUtil<AddresseeData>() {
        override fun itemsSame(oldITem: AddresseeData, newItem: AddresseeData): Boolean {
            return oldITem.deliveryAccountNumber == newItem.deliveryAccountNumber
                    && oldITem.deliveryBranchNumber == newItem.deliveryBranchNumber
                    && oldITem.deliveryBankNumber == newItem.deliveryBankNumber
        }
    }

    /**
     * clear, unlike dispose, leaves the composite usable, so subscriptions added by later binds
     * are still accepted.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        mCompositeDisposable.clear()
    }
}
