/*
 * Lists AllAccounts entries, each showing its product label and a "branch-account" number. The
 * entry whose "bank-branch-account" key equals defaultParty is marked with the regular font and a
 * visible icon. A click rebuilds defaultParty from the tapped account and redraws all rows. It
 * then writes the account and branch numbers to PointOfSaleDataManager and the label to
 * UserDataManager.partyNickName, and finally hands the account to newParty. Click subscriptions
 * are replaced on each rebind and pooled in one CompositeDisposable, which is cleared when the
 * given Lifecycle reaches ON_DESTROY.
 */
package com.dravevex.features.pointOfSale.adapters

import android.view.View
import androidx.annotation.FontRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.dravevex.R
import com.dravevex.base.model.UserDataManager
import com.dravevex.features.pointOfSale.model.PointOfSaleDataManager
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.model.AllAccounts
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.accessibility.ClickableConstraintLayout
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * mDefaultParty must use the same bank-branch-account key format that bind builds, or no row is
 * marked.
 */
class PosAccountsListAdapter(lifecycle: Lifecycle, var mCurrentParty: AllAccounts?, var mDefaultParty: String,
                             var newParty: ((AllAccounts) -> Unit)? = null) :
        BaseRecyclerAdapter<AllAccounts, PosAccountsListAdapter.PosAccountsViewHolder, PosAccountsListAdapter.TermDiff>(),
        LifecycleObserver {

    /**
     * Captured once from the constructor argument. Later clicks reassign mCurrentParty but never
     * defaultAccount, so it keeps the account the adapter started with.
     */
    var defaultAccount = mCurrentParty
    // Selected party key in "bank-branch-account" form
    var defaultParty = mDefaultParty
    private val mCompositeDisposable = CompositeDisposable()

    init {
        lifecycle.addObserver(this)
    }

    override fun getDiffUtilCallback(): TermDiff {
        return TermDiff()
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.pos_account_list_item
    }

    override fun instantiateViewHolder(view: View, viewType: Int): PosAccountsViewHolder {
        return PosAccountsViewHolder(view)
    }

    inner class PosAccountsViewHolder(private val itemsView: View) :
            BaseRecyclerAdapter.BaseViewHolder<AllAccounts>(itemsView) {

        private var partyContainer: ClickableConstraintLayout = itemsView.findViewById(R.id.party_item_view)
        private val mTitle: AppCompatTextView = itemsView.findViewById(R.id.pos_account_title_item)
        private val mDescription: AppCompatTextView = itemsView.findViewById(R.id.pos_account_number_item)
        private var mVIcon: AppCompatImageView = itemsView.findViewById(R.id.pos_accounts_v_icon)
        private var clickDisposable: Disposable? = null

        override fun bind(data: AllAccounts, position: Int) {
            itemsView.isEnabled = true
            mTitle.text = data.productLabel
            // For example, branchNumber 345 and accountNumber 678 display as "345-678".
            mDescription.text = "${data.branchNumber}-${data.accountNumber}"

            // With bankNumber 12, branch 345 and account 678, the key is "12-345-678", and only an
            // exact string match marks the row.
            if ("${data.bankNumber}-${data.branchNumber}-${data.accountNumber}" == defaultParty)
                changeItemFont(R.font.font_branotec_regular, true)
            else
                changeItemFont(R.font.font_branotec_light, false)

            // Accessibility reads only the product label, not the account number.
            partyContainer.contentDescription = mTitle.text

            // A rebound holder drops (and disposes) its earlier subscription, so each view keeps a
            // single active click listener.
            clickDisposable?.let { mCompositeDisposable.remove(it) }
            mCompositeDisposable.add(RxView.clicks(itemsView).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                // Taps within BUTTON_DURATION ms of the first are dropped. The row stays disabled
                // until notifyDataSetChanged rebinds it as enabled.
                itemsView.isEnabled = false
                mCurrentParty = data
                // defaultParty is updated before the redraw so that rebinding marks the tapped row
                // and unmarks the old one.
                defaultParty = "${data.bankNumber}-${data.branchNumber}-${data.accountNumber}"
                notifyDataSetChanged()
                if ("${data.bankNumber}-${data.branchNumber}-${data.accountNumber}" == defaultParty) {
                    // These shared objects carry the choice beyond the adapter. Note that
                    // brunchNumber receives branchNumber.
                    PointOfSaleDataManager.accountNumber = data.accountNumber
                    PointOfSaleDataManager.brunchNumber = data.branchNumber
                    UserDataManager.partyNickName = data.productLabel
                }
                else {
                    PointOfSaleDataManager.accountNumber = null
                    PointOfSaleDataManager.brunchNumber = null
                    UserDataManager.partyNickName = defaultAccount?.productLabel
                }

                // newParty runs last, after the shared state has been written.
                newParty?.invoke(data)
            }.also { clickDisposable = it })
        }

        private fun changeItemFont(@FontRes fontRes: Int, selected: Boolean) {
            mTitle.typeface = ResourcesCompat.getFont(mTitle.context, fontRes)
            mDescription.typeface = ResourcesCompat.getFont(mDescription.context, fontRes)

            if (selected) {
                mVIcon.visibility = View.VISIBLE
            } else {
                mVIcon.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Accounts with the same productLabel count as the same item, even if their numbers differ.
     */
    class TermDiff : BaseDiffUtil<AllAccounts>() {
        override fun itemsSame(oldITem: AllAccounts, newItem: AllAccounts): Boolean {
            return oldITem.productLabel == newItem.productLabel
        }
    }

    /**
     * Runs at ON_DESTROY and disposes all pooled click subscriptions.
     */
    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clear() {
        mCompositeDisposable.clear()
    }
}
