/*
 * Binds account transaction cards to a RecyclerView list. Each card shows an amount with its
 * currency symbol, a secondary line and, when there is data for it, a revalued balance in a chosen
 * currency. The caller loads everything through fillItems. bind then reads mListOfTransactions and
 * mOriginalListOfBalances by the same position, so the two lists must line up index for index.
 * Tapping the swap view opens TerminalCurrencyDialog. A pick there updates the shared chosen code
 * and that item, then reports the code through mOnClick. The adapter observes the given Lifecycle,
 * and on ON_DESTROY it drops the callback and disposes every click subscription.
 */
package com.branotec.bl.features.worlds.transactionsDetails.accountTransaction

import android.content.Context
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.terminalexchange.TerminalCurrencyDialog
import com.branotec.bl.model.TransactionCardItem
import com.branotec.bl.model.response.forex.BalancesAndLimitsDataList
import com.branotec.bl.model.response.forex.ForeignCurrencyBalancesData
import com.branotec.bl.model.response.forex.RevaluatedCurrentBalance
import com.branotec.utils.extenssion.CurrencyHelper
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.model.CurrencyItem
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class AccountTransactionAdapter (val lifecycle: Lifecycle) : BaseRecyclerAdapter<TransactionCardItem, BaseRecyclerAdapter.BaseViewHolder<TransactionCardItem>, AccountTransactionAdapter.TermDiff>(),
    LifecycleObserver {

    /**
     * Holds the click subscription of every bound row; it is disposed as a whole in
     * onActivityDestroy.
     */
    private val mComposites = CompositeDisposable()
    /**
     * Read by position in bind and in the dialog callback rather than through the bound item;
     * fillItems replaces it without calling any notify method itself.
     */
    var mListOfTransactions = emptyList<TransactionCardItem>()

    private var mForeignCurrencyBalancesList: ArrayList<ForeignCurrencyBalancesData> = arrayListOf()

    /**
     * When this is null, bind attaches no click handler to the swap view.
     */
    private var mCurrenciesEvaluatedValuesList: ArrayList<CurrencyItem>? = null
    private var mCurrentCurrencyCode: Int? = null
    /**
     * One value for the whole adapter, shared by every row. It is written by fillItems, by
     * refreshCurrentCurrencyCode and by the dialog callback, and bind sets it to 1 when it is
     * still null.
     */
    var mChosenCurrencyCode: Int? = null
    /**
     * If this is null or empty, every card hides its revaluation views.
     */
    private var mRateFixingDescription : String? = null
    var mOnClick: ((currencyCode: Int?) -> Unit)? = null
    /**
     * Indexed with the row position in bind, so when it is non-empty it needs at least as many
     * entries as mListOfTransactions.
     */
    private var mOriginalListOfBalances: ArrayList<BalancesAndLimitsDataList>? = null



    override fun getLayoutId(position: Int): Int = R.layout.item_account_transaction_detail_card
    override fun getDiffUtilCallback() = TermDiff()

    init {
        // Registering here is what makes onActivityDestroy run at ON_DESTROY.
        lifecycle.addObserver(this)
    }


    override fun instantiateViewHolder(view: View, position: Int): BaseViewHolder<TransactionCardItem> {
        return ForexWorldCardViewHolder(view)
    }


    /**
     * Only assigns fields; to show the new data, the caller has to trigger a rebind itself.
     */
    fun fillItems(newList: List<TransactionCardItem>,
                  currenciesItems: ArrayList<CurrencyItem>?,
                  currentCurrencyCode: Int?,
                  chosenCurrencyCode: Int?,
                  foreignCurrencyBalancesList: ArrayList<ForeignCurrencyBalancesData>,
                  rateFixingDescription: String?,
                  originalListOfBalances: ArrayList<BalancesAndLimitsDataList>?) {
        mListOfTransactions = newList
        mCurrenciesEvaluatedValuesList = currenciesItems
        mCurrentCurrencyCode = currentCurrencyCode
        mChosenCurrencyCode = chosenCurrencyCode
        mForeignCurrencyBalancesList = foreignCurrencyBalancesList
        mRateFixingDescription = rateFixingDescription
        mOriginalListOfBalances = originalListOfBalances
    }

    fun setOnChooseCurrencyDialogListener(onChooseCurrencyDialogListener: ((currencyCode: Int?) -> Unit)) {
        mOnClick = onChooseCurrencyDialogListener
    }

    /**
     * Rebinds only the given row. Other rows pick up the new shared code the next time they are
     * bound.
     */
    fun refreshCurrentCurrencyCode(chosenCurrencyCode: Int?, position: Int) {
        mChosenCurrencyCode = chosenCurrencyCode
        notifyItemChanged(position)
    }

    class TermDiff : BaseDiffUtil<TransactionCardItem>() {
        /**
         * Rows count as the same item when their ids match; content equality is left to
         * BaseDiffUtil.
         */
        override fun itemsSame(oldItem: TransactionCardItem, newItem: TransactionCardItem) = oldItem.id == newItem.id
    }

    inner class ForexWorldCardViewHolder(itemsView: View) : BaseViewHolder<TransactionCardItem>(itemsView) {
        private val mUpperBalanceTextView = itemView.findViewById<AppCompatTextView>(R.id.item_transaction_details_amount)
        private val mUpperAmountTextView = itemView.findViewById<AppCompatTextView>(R.id.item_transaction_details_below_amount)
        private val mUpperRevaluationTextView = itemView.findViewById<AppCompatTextView>(R.id.item_transaction_total_details)
        private val mContainer = itemView.findViewById<ClickableLinearLayout>(R.id.item_transaction_total_details_container)
        private val mUpperRevaluationAmountTextView = itemView.findViewById<AppCompatTextView>(R.id.item_transaction_total_amount)
		private val mUpperChangeCurrencyTextView = itemView.findViewById<AppCompatTextView>(R.id.item_transaction_details_swap_currency)
        /**
         * Kept per holder so that rebinding a recycled holder can drop its previous subscription
         * from mComposites.
         */
        private var mClickDisposable: Disposable? = null

        override fun bind(data: TransactionCardItem, position: Int) {

            mContainer.apply {
                isButton = false
                // Reads as the button label followed by the swap-currency text, so screen readers
                // announce the view as a button.
                mUpperChangeCurrencyTextView.contentDescription = "${mUpperAmountTextView.context.getString(R.string.accessibility_button)} ${mUpperAmountTextView.context.getString(R.string.transfers_card_swap_currency)}"
                if (mCurrenciesEvaluatedValuesList != null) {
                    // Each bind replaces this row's click subscription. The current one stays in
                    // mComposites until ON_DESTROY clears it.
                    mClickDisposable?.let { mComposites.remove(it) }
                    mClickDisposable = RxView.clicks(mUpperChangeCurrencyTextView)
                        .subscribe {
                            // The position is captured at bind time, so the dialog and its
                            // callback act on the index the row had when it was last bound.
                            openChooseCurrencyDialog(mUpperChangeCurrencyTextView.context, StaticDataManager.getStaticText(1552), mCurrenciesEvaluatedValuesList ?: ArrayList(), position)
                        }
                    mClickDisposable?.let { mComposites.add(it) }
                }
                // Takes the item from mListOfTransactions rather than from the data parameter.
                val checkedItem = mListOfTransactions[position]
                val checkedCurrencyCode = checkedItem.currencyCode
                mUpperBalanceTextView.formatCurrency(checkedItem.amount, 0.7f, CurrencyHelper().getCurrency(checkedItem.currencyCode)
                    ?: "")
                mUpperAmountTextView.text = checkedItem.belowAmount
                // Is true only when the list is non-null and non-empty: for null, the safe call
                // yields null, and null is not equal to false.
                if (mOriginalListOfBalances?.isNullOrEmpty() == false) {

                    // Default revaluation currency code when none was chosen
                    if (mChosenCurrencyCode == null) {
                        mChosenCurrencyCode = 1
                    }
                    mChosenCurrencyCode?.let { updateEvaluatedTextForTransactionsView(mOriginalListOfBalances!![position], it) }
                }
            }

        }

        private fun openChooseCurrencyDialog(context: Context, chooseCurrencyTitle: String, currenciesList: ArrayList<CurrencyItem>, position: Int) {
            // The dialog preselects the code stored on the item, not the adapter-wide
            // mChosenCurrencyCode, and falls back to 1.
            val currentlyChosenCurrency = mListOfTransactions[position].chosenRevaluationCurrencyCode ?: 1
            TerminalCurrencyDialog(chooseCurrencyTitle,
                StaticDataManager.getStaticText(1557),
                context, lifecycle,
                currenciesList,
                currentlyChosenCurrency,
                mCurrentCurrencyCode, true) { currencyItem ->
                mChosenCurrencyCode = currencyItem.currencyCode
                // Stored on the item so that reopening the dialog for this row preselects the last
                // pick.
                mListOfTransactions[position].chosenRevaluationCurrencyCode = currencyItem.currencyCode
                // A null code still overwrites both fields above but sends no callback.
                currencyItem.currencyCode?.let {
                    mOnClick?.invoke(it)
                }
            }
        }

        /**
         * Scans the revalued balances for the chosen code and falls back to the code-1 entry.
         * Example: with entries (1, "100") and (2, "30"), choosing 2 yields "30" with code 2's
         * symbol. Choosing 3 finds no match, so it yields "100" with code 1's symbol.
         */
        private fun  updateEvaluatedTextForTransactionsView(balanceItem: BalancesAndLimitsDataList, currencyCodeChosen: Int) {
            val balanceData =
                balanceItem.revaluatedCurrentBalance?.let {
                    var itemValue: String? = null
                    var currencyValue: String? = null
                    var defaultEvaluatedValue: String? = null
                    var defaultCurrencyValue: String? = null
                    it.forEach { data: RevaluatedCurrentBalance ->
                        if ((data.revaluationCurrencyCode != null) && (data.revaluationCurrencyCode == currencyCodeChosen) && (CurrencyHelper().getCurrency(data.revaluationCurrencyCode) != null)) {
                            currencyValue = CurrencyHelper().getCurrency(data.revaluationCurrencyCode)
                            itemValue = data.revaluatedCurrentBalance
                        }

                        // Guarded by the two empty checks, so only the first code-1 entry, with a
                        // non-empty balance, becomes the default.
                        if ((defaultEvaluatedValue.isNullOrEmpty()) && (defaultCurrencyValue.isNullOrEmpty()) && (data.revaluationCurrencyCode != null) && (data.revaluationCurrencyCode == 1) && (CurrencyHelper().getCurrency(1) != null)) {
                            defaultCurrencyValue = CurrencyHelper().getCurrency(1)
                            defaultEvaluatedValue = data.revaluatedCurrentBalance
                        }
                    }

                    // A match with an empty balance also falls through to the default.
                    if ((itemValue.isNullOrEmpty()) || (currencyValue.isNullOrEmpty())) {
                        currencyValue = defaultCurrencyValue
                        itemValue = defaultEvaluatedValue
                    }

                    // The whole pair is null when revaluatedCurrentBalance is null, and the check
                    // below then hides the views.
                    return@let itemValue to currencyValue
                }

            // All three values must be non-empty before anything is shown. Otherwise the views
            // become invisible, so the card keeps its layout space.
            if (mRateFixingDescription.isNullOrEmpty() || (balanceData?.first.isNullOrEmpty()) || (balanceData?.second.isNullOrEmpty()) ) {
                mUpperRevaluationTextView.invisible()
                mUpperRevaluationAmountTextView.invisible()
            }
             else {
                mUpperRevaluationTextView.visible()
                mUpperRevaluationAmountTextView.visible()
                // The checks above rule out null here, so toString never produces the text "null".
                mUpperRevaluationAmountTextView.formatCurrency(balanceData?.first.toString(), 0.7f, balanceData?.second.toString())
                mUpperRevaluationTextView.text = StaticDataManager.getStaticText(1556).toString().findAndReplace(mRateFixingDescription.toString(), "", "")
            }
        }


    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        mOnClick = null
        // clear disposes every subscription while keeping the container usable, unlike dispose.
        mComposites.clear()
    }

}
