/*
 * Lists AddresseeData beneficiaries so the user can pick one, showing the name, the bank and
 * branch, and the account number on each row. Selected rows show a check icon in the regular font,
 * and other rows use the light font. Each bound row subscribes to its own taps through RxBinding.
 * An accepted tap marks the item selected, redraws that row and hands the item to the
 * constructor's listener. All tap subscriptions live in one CompositeDisposable, which is cleared
 * when an observed lifecycle reaches ON_DESTROY.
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

class BeneficiarySelectAdapter(val context: Context, val listener: (AddresseeData) -> Unit) :
    BaseRecyclerAdapter<AddresseeData, BeneficiarySelectAdapter.BeneficiaryViewHolder,
            BeneficiarySelectAdapter.TermDiff>(), LifecycleObserver {

    /**
     * Holds the current tap subscription of every bound row. Only onActivityDestroy clears it.
     */
    private val mCompositeDisposable = CompositeDisposable()

    override fun getLayoutId(position: Int): Int {
        return com.branotec.bl.R.layout.item_benificiary_selection
    }

    override fun getDiffUtilCallback() = TermDiff()

    class TermDiff : BaseDiffUtil<AddresseeData>() {
        // Two entries count as the same item when account, branch and bank numbers all match. The
        // name and the selected flag play no part in this check.
        override fun itemsSame(oldITem: AddresseeData, newItem: AddresseeData): Boolean =
            oldITem.deliveryAccountNumber == newItem.deliveryAccountNumber
                    && oldITem.deliveryBranchNumber == newItem.deliveryBranchNumber
                    && oldITem.deliveryBankNumber == newItem.deliveryBankNumber
    }

    override fun instantiateViewHolder(view: View, viewType: Int): BeneficiaryViewHolder {
        return BeneficiaryViewHolder(view)
    }

    inner class BeneficiaryViewHolder(itemsView: View)
        : BaseRecyclerAdapter.BaseViewHolder<AddresseeData>(itemsView) {

        private val mSelectedIcon: AppCompatImageView =
            itemsView.findViewById(com.branotec.bl.R.id.item_beneficiary_selected)
        private val mAccountName: AppCompatTextView =
            itemsView.findViewById(com.branotec.bl.R.id.item_beneficiary_name)
        private val mBankBranchName: AppCompatTextView =
            itemsView.findViewById(com.branotec.bl.R.id.item_beneficiary_bank_branch_name)
        private val mBankBranchNum: AppCompatTextView =
            itemsView.findViewById(com.branotec.bl.R.id.item_beneficiary_bank_branch_num)
        private val mGrayUpperLine: View =
            itemsView.findViewById(com.branotec.bl.R.id.view2)
        private var mClickDisposable: Disposable? = null


        /**
         * Both branches of each check set every view state, because a recycled holder keeps the
         * previous row's visibility and fonts.
         */
        override fun bind(data: AddresseeData, position: Int) {
            mAccountName.text = data.beneficiaryName
            mBankBranchName.text = generateBankBranchString(data)
            mBankBranchNum.text = "${StaticDataManager.getStaticText(36)} ${data.deliveryAccountNumber}"

            // The divider above a row is hidden only for the first row, so no line is drawn above
            // the list.
            if (position == 0){
                mGrayUpperLine.visibility = View.INVISIBLE
            }else{
                mGrayUpperLine.visibility = View.VISIBLE

            }

            // A null selected flag is drawn as unselected.
            if (data.selected == true){
                mSelectedIcon.visibility = View.VISIBLE
               mAccountName.typeface =
                    ResourcesCompat.getFont(context, R.font.font_branotec_regular)
               mBankBranchName.typeface =
                    ResourcesCompat.getFont(context, R.font.font_branotec_regular)
               mBankBranchNum.typeface =
                    ResourcesCompat.getFont(context, R.font.font_branotec_regular)                }
            else {
                mSelectedIcon.visibility = View.INVISIBLE
                mAccountName.typeface =
                    ResourcesCompat.getFont(context, R.font.font_branotec_light)
                mBankBranchName.typeface =
                    ResourcesCompat.getFont(context, R.font.font_branotec_light)
                mBankBranchNum.typeface =
                    ResourcesCompat.getFont(context, R.font.font_branotec_light)
            }

            // Taps within BUTTON_DURATION milliseconds of an accepted tap are dropped.
            // A rebind replaces this row's subscription; the latest stays in mCompositeDisposable until ON_DESTROY.
            mClickDisposable?.let { mCompositeDisposable.remove(it) }
            mClickDisposable = RxView.clicks(itemView).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    // Only this item's flag is set, and nothing here clears the flag on other
                    // items. Keeping a single selection is left to the listener.
                    data.selected = true
                    // Uses the holder's current adapter position.
                    notifyItemChanged(adapterPosition)
                    listener(data)
                    }
            mCompositeDisposable.add(mClickDisposable!!)
        }

        private fun generateBankBranchString(data: AddresseeData): String {
            // For example, bankName "Bank", static text 21 "L" and branch 12 give "Bank, L 12".
            return data.bankName + ", " + StaticDataManager.getStaticText(21) +
                    " " + data.deliveryBranchNumber
        }
    }


    /**
     * Fires only if the adapter has been added as an observer to a Lifecycle. clear disposes every
     * row subscription but leaves the composite usable, so later binds can add to it again.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {

        mCompositeDisposable.clear()
    }
}
