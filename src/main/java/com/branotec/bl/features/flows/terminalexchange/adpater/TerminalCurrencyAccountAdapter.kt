/*
 * Lists currency accounts with type, account name and withdrawal balance as a single-choice list
 * with radio buttons. Unlike the party list, the choice is kept only in mPickedItemIndex, and bind
 * compares each position with it to pick the checked state and font. The regular and light
 * typefaces are loaded once, on the first bind, and shared by all holders. A tap on the row or on
 * its radio button styles that row at once, asks the old row to rebind, and passes the account to
 * mCurrencyAccountItem. Subscriptions are gathered in one CompositeDisposable that is cleared on
 * ON_DESTROY of an observed lifecycle.
 */
package com.branotec.bl.features.flows.terminalexchange.adpater

import android.graphics.Typeface
import android.view.View
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.response.terminalExchange.CurrencyAccount
import com.branotec.utils.extenssion.CurrencyHelper
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class TerminalCurrencyAccountAdapter(
    val mCurrencyAccountItem: (item: CurrencyAccount) -> Unit
) :
    BaseRecyclerAdapter<CurrencyAccount, TerminalCurrencyAccountAdapter.TerminalCurrencyAccountAdapterViewHolder, TerminalCurrencyAccountAdapter.TermDiff>(),
    LifecycleObserver {
    private val mCompositeDisposable = CompositeDisposable()
    /**
     * -1 means nothing is chosen, so every row binds unchecked until the first click.
     */
    private var mPickedItemIndex: Int = -1
    /**
     * DEFAULT also marks "not loaded yet": if a font lookup returns null, the value stays DEFAULT
     * and the next bind tries again.
     */
    private var mSelectedTypeFace: Typeface = Typeface.DEFAULT
    private var mUnselectedTypeFace: Typeface = Typeface.DEFAULT

    override fun getLayoutId(viewType: Int): Int = R.layout.item_terminal_currency_account

    override fun getDiffUtilCallback(): TermDiff = TermDiff()

    override fun instantiateViewHolder(
        view: View,
        viewType: Int
    ): TerminalCurrencyAccountAdapterViewHolder =
        TerminalCurrencyAccountAdapterViewHolder(view)

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        mCompositeDisposable.clear()
    }

    inner class TerminalCurrencyAccountAdapterViewHolder(itemsView: View) :
        BaseRecyclerAdapter.BaseViewHolder<CurrencyAccount>(itemsView) {
        private val mRadioButton: AppCompatRadioButton =
            itemsView.findViewById(R.id.currency_account_radio_button)
        private val mCurrencyType: AppCompatTextView =
            itemsView.findViewById(R.id.currency_account_currency_type)
        private val mCurrencyName: AppCompatTextView =
            itemsView.findViewById(R.id.currency_account_currency_name)
        private val mBalanceTitle: AppCompatTextView =
            itemsView.findViewById(R.id.currency_account_current_balance_title)
        private val mBalance: AppCompatTextView =
            itemsView.findViewById(R.id.currency_account_current_balance)
        private val mSeparator: View = itemsView.findViewById(R.id.currency_account_separator)
        private var mRowClickDisposable: Disposable? = null
        private var mRadioClickDisposable: Disposable? = null

        override fun bind(data: CurrencyAccount, position: Int) {
            with(mCurrencyType) {
                text = context.getString(
                    R.string.terminal_exchange_currency_account_type,
                    data.creditCurrencyLongDescription, data.creditCurrencySwiftDescription
                )
            }
            with(mCurrencyName) {
                text =
                    context.getString(
                        R.string.terminal_exchange_currency_account_name,
                        data.detailedAccountTypeCode ?: "",
                        data.detailedAccountTypeLongDescription ?: ""
                    )
            }
            mBalanceTitle.text = StaticDataManager.getStaticText(205)
            if (mSelectedTypeFace == Typeface.DEFAULT) {
                mSelectedTypeFace =
                    ResourcesCompat.getFont(
                        mCurrencyType.context,
                        R.font.font_branotec_regular
                    ) ?: Typeface.DEFAULT
                mUnselectedTypeFace =
                    ResourcesCompat.getFont(mCurrencyType.context, R.font.font_branotec_light)
                        ?: Typeface.DEFAULT
            }
            // A missing currency sign becomes an empty string, and a null withdrawalBalance sets
            // null text, which shows an empty balance.
            val currencyChar = CurrencyHelper().getCurrency(data.currencyCode)
            mBalance.text =
                data.withdrawalBalance?.formatCurrency(currencyChar ?: "")
            // The checked state is drawn from the index alone, so a recycled holder always shows
            // the state of the position it is bound to.
            if (mPickedItemIndex == position) {
                mRadioButton.isChecked = true
                mCurrencyType.typeface = mSelectedTypeFace
                mCurrencyName.typeface = mSelectedTypeFace
                mBalanceTitle.typeface = mSelectedTypeFace
                mBalance.typeface = mSelectedTypeFace
            } else {
                mRadioButton.isChecked = false
                mCurrencyType.typeface = mUnselectedTypeFace
                mCurrencyName.typeface = mUnselectedTypeFace
                mBalanceTitle.typeface = mUnselectedTypeFace
                mBalance.typeface = mUnselectedTypeFace
            }
            // remove disposes the subscriptions from the holder's earlier bind before new ones are
            // made.
            mRowClickDisposable?.let { mCompositeDisposable.remove(it) }
            mRadioClickDisposable?.let { mCompositeDisposable.remove(it) }
            mRowClickDisposable = RxView.clicks(itemView).subscribe {
                setSelected(position, mCurrencyName)
                mCurrencyAccountItem.invoke(data)
            }.also { mCompositeDisposable.add(it) }
            // The radio button takes its own clicks, so it needs its own listener for the same
            // action as the row.
            mRadioClickDisposable = RxView.clicks(mRadioButton).subscribe {
                setSelected(position, mCurrencyName)
                mCurrencyAccountItem.invoke(data)
            }.also { mCompositeDisposable.add(it) }

            // The separator is hidden only under the last row, judged by the item count at bind
            // time.
            if (position == itemCount - 1) mSeparator.gone() else mSeparator.visible()
        }

        /**
         * The clicked row is styled directly, without waiting for a rebind, and only the old row
         * is notified. The rebind of the old row runs after the index has moved, so it draws
         * unchecked: with row 1 picked and row 3 clicked, row 3 turns checked now, and row 1
         * rebinds later against index 3.
         */
        private fun setSelected(position: Int, view: AppCompatTextView) {
            mRadioButton.isChecked = true
            mCurrencyType.typeface = mSelectedTypeFace
            mCurrencyName.typeface = mSelectedTypeFace
            mBalanceTitle.typeface = mSelectedTypeFace
            mBalance.typeface = mSelectedTypeFace

            if (mPickedItemIndex != position) {
                notifyItemChanged(mPickedItemIndex)
                mPickedItemIndex = position
            }
        }
    }

    /**
     * Two accounts count as the same row when their detailedAccountTypeLongDescription values
     * match.
     */
    class TermDiff : BaseDiffUtil<CurrencyAccount>() {
        override fun itemsSame(oldITem: CurrencyAccount, newItem: CurrencyAccount): Boolean {
            return oldITem.detailedAccountTypeLongDescription == newItem.detailedAccountTypeLongDescription
        }
    }
}
