/*
 * Shows a list of AccountDataItem entries as header, account and footer rows, with each item's
 * dataType picking the row kind. Taps on account rows and on the footer button report SUBMIT
 * through the click callback, and the footer link reports EXCHANGE. The inner view holders put
 * their click subscriptions into one CompositeDisposable owned by the adapter. The adapter
 * observes the lifecycle from construction. On ON_DESTROY it drops the callback and clears those
 * subscriptions. The lambdas read the click property when a tap happens, so nulling it stops
 * delivery even from handlers that are still attached.
 */
package com.branotec.bl.features.flows.foreignTransfer.adapter

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.foreignTransfer.network.AccountDataItem
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.CurrencyHelper
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.recycler.BaseRecyclerAdapter.BaseViewHolder
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class ForeignTransferAdapter(private val lifecycle: Lifecycle,
                             click: ((AccountDataItem, ClickFlow)->Unit)?) :
    BaseRecyclerAdapter<AccountDataItem , BaseRecyclerAdapter.BaseViewHolder<AccountDataItem>, ForeignTransferAdapter.TermDiff>(), LifecycleObserver {

    /**
     * Only onActivityDestroy changes this. Holders read it when a tap happens, not at bind time.
     */
    var click = click
        private set

    /**
     * Holds the click subscriptions of every holder. clear() on destroy disposes them, but the
     * container stays usable.
     */
    private val mCompositeDisposable = CompositeDisposable()

    init {
        // Registering here ties the ON_DESTROY cleanup to the adapter's whole lifetime without any
        // call from the owner.
        lifecycle.addObserver(this)
    }

    // view types: 1 = header, 2 and 3 = footer (3 also shows the shadow), anything else = account row
    override fun getLayoutId(viewType: Int): Int {
        return when(viewType){
            1 -> R.layout.item_foreign_transfer_header
            2,3 -> R.layout.item_foreign_transfer_footer
            else -> R.layout.item_foreign_transfer_account_item
        }
    }

    /**
     * This mapping must match getLayoutId, because each holder looks up view ids that exist only
     * in the layout chosen there.
     */
    private fun getViewHolder(view: View, viewType: Int): BaseViewHolder<AccountDataItem> {
        return when(viewType){
            1 -> HeaderViewHolder(view)
            2,3 -> FooterViewHolder(view)
            else -> ForeignAccountItemViewHolder(view)
        }
    }

    /**
     * The item's dataType drives both layout and holder. For example, dataType 3 gives the footer
     * layout, a FooterViewHolder and a visible shadow.
     */
    override fun getItemViewType(position: Int): Int { return mItems[position].dataType}

    override fun instantiateViewHolder(view: View, viewType: Int): BaseViewHolder<AccountDataItem> {
        return getViewHolder(view, viewType)
    }

    override fun getDiffUtilCallback(): TermDiff { return TermDiff()  }

    class TermDiff : BaseDiffUtil<AccountDataItem>() {
        override fun itemsSame(oldItem: AccountDataItem, newItem: AccountDataItem): Boolean {
            // DiffUtil treats two items as the same when view type, currency and account type match.
            return oldItem.dataType == newItem.dataType &&
                    oldItem.currencyCode == newItem.currencyCode &&
                    oldItem.detailedAccountTypeCode == newItem.detailedAccountTypeCode
        }
    }

    inner class ForeignAccountItemViewHolder(itemsView: View) : BaseViewHolder<AccountDataItem>(itemsView) {
        private val mCurrencySymbol : AppCompatTextView = itemsView.findViewById(R.id.foreign_account_currency_ic)
        private val mSymbolImage : AppCompatImageView = itemsView.findViewById(R.id.foreign_account_world_card_ic_background)
        private val mTitle : AppCompatTextView = itemsView.findViewById(R.id.foreign_account_world_title)
        private val mSubTitle : AppCompatTextView = itemsView.findViewById(R.id.foreign_account_world_sub_title)
        private val mWithdrawalAmount : AppCompatTextView = itemsView.findViewById(R.id.foreign_account_withdrawal_amount)
        private val mWithdrawalAmountLabel : AppCompatTextView = itemsView.findViewById(R.id.foreign_account_withdrawal_amount_label)
        private val mUpToDateAmount : AppCompatTextView = itemsView.findViewById(R.id.foreign_account_up_to_date_amount)
        private val mUpToDateAmountLabel : AppCompatTextView = itemsView.findViewById(R.id.foreign_account_up_to_date_amount_label)
        /**
         * Keeps this holder's current row subscription so that a rebind can take it out of the
         * shared disposable.
         */
        private var mClickDisposable: Disposable? = null

        override fun bind(data: AccountDataItem, pos: Int) {

            val currencySymbol = CurrencyHelper().getCurrency(data.currencyCode)
            val drawableCurrencyId = CurrencyHelper().getDrawableCurrencyUnSlected(data.currencyCode)

            // A return of -1 means there is no currency drawable. Then the text sits over the
            // generic circle: the swift code at 13sp when the symbol is empty, otherwise the
            // symbol at 25sp. When a drawable exists, the text is blanked and the drawable becomes
            // the background.
            if (drawableCurrencyId == -1) {
                if (currencySymbol == "") {
                    mCurrencySymbol.textSize = 13F
                    mCurrencySymbol.text = data.currencySwiftCode
                } else {
                    mCurrencySymbol.textSize = 25F
                    mCurrencySymbol.text = currencySymbol
                }
                mSymbolImage.setBackgroundResource(R.drawable.currency_circle)
            } else {
                mCurrencySymbol.text = ""
                mSymbolImage.setBackgroundResource(drawableCurrencyId)
            }

            // Null parts become empty. A null description with swift code USD gives " USD".
            mTitle.text = "${data.currencyLongDescription ?: ""} ${data.currencySwiftCode ?: ""}"
            mSubTitle.text = "${data.detailedAccountTypeLongDescription ?: ""} ${data.detailedAccountTypeCode} "
            // The raw balance is set first. formatCurrency then formats it with the symbol, and an
            // empty string stands in for a null balance or symbol.
            mWithdrawalAmount.text = data.withdrawalBalance
            mWithdrawalAmount.formatCurrency(data.withdrawalBalance ?: "", 0.7F , currencySymbol ?: "")
            mWithdrawalAmountLabel.text = StaticDataManager.getStaticText(139)
            mUpToDateAmount.formatCurrency(data.currentBalance ?: "", 0.7F , currencySymbol ?: "")
            mUpToDateAmountLabel.text = StaticDataManager.getStaticText(6257)
            // throttleFirst passes the first tap and drops further taps for BUTTON_DURATION * 3
            // ms. The previous subscription of this holder is removed on rebind; the current one
            // stays in the shared disposable until ON_DESTROY clears it.
            mClickDisposable?.let { mCompositeDisposable.remove(it) }
            // The lambda captures this bind's data, so a recycled holder reports the item it
            // currently shows.
            val clickDisposable = RxView.clicks(itemView).throttleFirst(Constants.BUTTON_DURATION * 3, TimeUnit.MILLISECONDS) .subscribe {  click?.invoke(data,ClickFlow.SUBMIT) }
            mClickDisposable = clickDisposable
            mCompositeDisposable.add(clickDisposable)

            // Built after formatting, so the spoken text uses the formatted amounts rather than
            // the raw balances.
            itemView.contentDescription = "${mTitle.text} ${mSubTitle.text} ${StaticDataManager.getStaticText(6257)} ${mUpToDateAmount.text} " +
                    "${StaticDataManager.getStaticText(139)} ${mWithdrawalAmount.text}"
        }
    }

    inner class HeaderViewHolder(itemsView: View) : BaseViewHolder<AccountDataItem>(itemsView) {
        private val mTitle : AppCompatTextView = itemsView.findViewById(R.id.item_foreign_transfer_header_title)
        override fun bind(data: AccountDataItem, pos: Int) {
            mTitle.text = data.title
        }
    }

    inner class FooterViewHolder(itemsView: View) : BaseViewHolder<AccountDataItem>(itemsView) {
        private val mTitle : AppCompatTextView = itemsView.findViewById(R.id.item_foreign_transfer_footer_title)
        private val mLink : AppCompatTextView = itemsView.findViewById(R.id.item_foreign_transfer_footer_link)
        private val mFooterBtn: BottomBarView = itemsView.findViewById(R.id.item_foreign_transfer_footer_button)
        private val mFooterShadow: View = itemsView.findViewById(R.id.item_foreign_transfer_footer_shadow)
        private var mLinkDisposable: Disposable? = null

        override fun bind(data: AccountDataItem, pos: Int) {
            // dataType 3 shows the shadow; dataType 2 hides it.
            if (data.dataType == 3) mFooterShadow.visible()
            else mFooterShadow.invisible()

            mTitle.text = StaticDataManager.getStaticText(6259)
            mLink.text = StaticDataManager.getStaticText(5658)
            // Only the footer link starts the EXCHANGE flow. A rebind replaces the previous subscription.
            mLinkDisposable?.let { mCompositeDisposable.remove(it) }
            // Uses the same throttle window as the account rows.
            val linkDisposable = RxView.clicks(mLink).throttleFirst(Constants.BUTTON_DURATION * 3, TimeUnit.MILLISECONDS) .subscribe {  click?.invoke(data, ClickFlow.EXCHANGE)  }
            mLinkDisposable = linkDisposable
            mCompositeDisposable.add(linkDisposable)
            // The button config is rebuilt on every bind, with a static text as its label and the
            // NEXT action.
            val bottomBtnConfig = BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(3))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()

            val bottomConfig = BottomConfig(bottomBtnConfig)
            mFooterBtn.setCustomDuration(3000L)
            mFooterBtn.setBottomConfig(bottomConfig)
            // Assigning the lambda replaces the one from an earlier bind, so it needs no removal.
            // It is not part of the composite disposable, so only the null callback silences it
            // after destroy.
            mFooterBtn.mLeftClicked = { click?.invoke(data, ClickFlow.SUBMIT)   }

        }
    }

    /**
     * Runs when the observed lifecycle reaches ON_DESTROY.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        // Cleared before the subscriptions, so a tap that is still pending finds no callback.
        click = null
        mCompositeDisposable.clear()
    }
}
