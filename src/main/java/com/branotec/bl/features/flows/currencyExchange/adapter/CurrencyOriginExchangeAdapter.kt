/*
 * Shows a selectable list of foreign account entries, one row per item, with each row's image,
 * codes, descriptions and two balances. The adapter keeps the picked currency code and the picked
 * row's position, and every view holder reads and writes them. Binding a row marks it when its
 * code matches the picked code. A click stores the clicked code and asks the old and new rows to
 * rebind, then runs the callback after a 500 ms delay. All click subscriptions and pending
 * callbacks go into one composite, which is cleared when an observed lifecycle reaches ON_DESTROY.
 */
package com.branotec.bl.features.flows.currencyExchange.adapter

import android.view.View
import androidx.annotation.FontRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.model.response.currencyExchange.ForeignAccountTypeDataList
import com.branotec.utils.extenssion.CurrencyHelper
import com.branotec.utils.extenssion.formatToSmallSymbol
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class CurrencyOriginExchangeAdapter(private var mCurrencyCode: Int?,
                                    private val mCurrencyTargetCode: Int?,
                                    val currencyItem: (ForeignAccountTypeDataList) -> Unit)
    : BaseRecyclerAdapter<ForeignAccountTypeDataList, CurrencyOriginExchangeAdapter.CurrencyExchangeViewHolder, CurrencyOriginExchangeAdapter.TermDiff>(), LifecycleObserver {

    /**
     * Position of the last bound row whose code matched the picked code; it stays -1 until such a
     * row has been bound, and a click uses it to refresh that row.
     */
    private var mPickedItemIndex = -1

    /**
     * Holds every row's click subscription and any delayed callback not yet delivered, so one
     * clear() drops them all.
     */
    private val mCompositeDisposable = CompositeDisposable()

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_original_currency
    }

    override fun instantiateViewHolder(itemView: View, viewType: Int): CurrencyExchangeViewHolder {
        return CurrencyExchangeViewHolder(itemView)
    }

    /**
     * Rows count as the same item when their currencyCode values are equal, as TermDiff decides.
     */
    override fun getDiffUtilCallback() = TermDiff()

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        // clear() disposes the held subscriptions, so a delayed callback still waiting is never
        // delivered once ON_DESTROY has arrived.
        mCompositeDisposable.clear()
    }

    inner class CurrencyExchangeViewHolder(itemsView: View) : BaseViewHolder<ForeignAccountTypeDataList>(itemsView) {

        private val mCurrencyImage: AppCompatImageView = itemsView.findViewById(R.id.currencyItemImage)
        private val mCurrencyShortTitle: AppCompatTextView = itemsView.findViewById(R.id.currencyICurrencyShortTitle)
        private val mCurrencyLongTitle: AppCompatTextView = itemsView.findViewById(R.id.currencyICurrencyLongTitle)
        private val mCurrencyVSign: AppCompatImageView = itemsView.findViewById(R.id.currencyVImage)

        private val mCurrencySmallTextUnder: AppCompatTextView = itemsView.findViewById(R.id.currencySmallTextUnder)
        private val mCurrencySmallTextCurrentMoneyTitle: AppCompatTextView = itemsView.findViewById(R.id.currencySmallTextCurrentMoneyTitle)
        private val mCurrencySmallTextCurrentMoney: AppCompatTextView = itemsView.findViewById(R.id.currencySmallTextCurrentMoney)
        private val mCurrencySmallTextCurrentMoneyShashTitle: AppCompatTextView = itemsView.findViewById(R.id.currencySmallTextCurrentMoneyShashTitle)
        private val mCurrencySmallTextCurrentShashMoney: AppCompatTextView = itemsView.findViewById(R.id.currencySmallTextCurrentShashMoney)
        private val mCurrencySmallTextCurrentSymbol: AppCompatTextView = itemsView.findViewById(R.id.currencySmallTextCurrentSymbol)

        private val mUpperGreyLineView: View = itemsView.findViewById(R.id.view2)

        private val mCurrencyError: AppCompatTextView = itemsView.findViewById(R.id.currencyError)

        private var mClickDisposable: Disposable? = null


        override fun bind(item: ForeignAccountTypeDataList, position: Int) {
            // A null or -1 drawable id falls through to resource 0, which empties the image so a
            // reused view does not keep another row's picture.
            if (item.drawableRes != null && item.drawableRes != -1) {
                mCurrencyImage.setImageResource(item.drawableRes!!)
            } else {
                mCurrencyImage.setImageResource(0)
            }

            // Every bind first restores the enabled look (full alpha, error text gone, accent
            // colour) so no earlier state carries over.
            setdisableinableView(1.0f, View.GONE, R.color.colorAccent)

            mCurrencyShortTitle.text = item.currencySwiftCode
            mCurrencyLongTitle.text = item.currencyLongDescription
            mCurrencySmallTextCurrentSymbol.text = CurrencyHelper().getCurrency(1)


            // The safe call yields null for a null description, and null == false is false, so
            // both null and empty give an empty line.
            if (item.detailedAccountTypeLongDescription?.isEmpty() == false) {
                mCurrencySmallTextUnder.text = "${item.detailedAccountTypeLongDescription} ${item.detailedAccountTypeCode}"
            } else {
                mCurrencySmallTextUnder.text = ""
            }
            // Only the first row shows the upper line; INVISIBLE keeps its space in the other
            // rows.
            if (position == 0) {
                mUpperGreyLineView.visibility = View.VISIBLE
            } else {
                mUpperGreyLineView.visibility = View.INVISIBLE
            }

            // Rows whose swift code is "NIS" hide the four secondary views with INVISIBLE, so
            // their layout space is kept.
            if (item.currencySwiftCode == "NIS") {
                israelViewVisibility(View.INVISIBLE)
            } else {
                israelViewVisibility(View.VISIBLE)
            }

            mCurrencySmallTextCurrentMoneyTitle.visibility = View.VISIBLE
            mCurrencySmallTextCurrentMoneyTitle.setText(R.string.currency_up_current_currency)
            mCurrencySmallTextCurrentMoneyShashTitle.setText(R.string.currency_up_current_currency)

            mCurrencySmallTextCurrentMoney.formatToSmallSymbol(item.currencySymbol.toString(), item.currentBalance, 0.6f)
            mCurrencySmallTextCurrentShashMoney.formatToSmallSymbol(CurrencyHelper().getCurrency(1).toString(), item.revaluatedCurrentBalance, 0.6f)

            // the selection mark is only updated once a currency has been picked
            mCurrencyCode?.let { code ->
                if (item.currencyCode == code) {
                    // A matching row gets the regular font and the V mark and records its position
                    // as the picked index.
                    changeItemFont(R.font.font_branotec_regular)
                    mPickedItemIndex = position
                    mCurrencyVSign.setImageResource(R.drawable.ic_mark_v)
                } else {
                    // Any other row gets the light font and loses the mark, which clears a mark
                    // left on a reused view.
                    changeItemFont(R.font.font_branotec_light)
                    mCurrencyVSign.setImageResource(0)
                }
            }

            // Each bind replaces this row's previous click subscription in the adapter-wide
            // disposable; the remaining ones are disposed together when ON_DESTROY arrives.
            mClickDisposable?.let { mCompositeDisposable.remove(it) }
            mClickDisposable = RxView.clicks(itemView).subscribe {

                // The new code is stored before the rebinds so they mark the right row. For
                // example, with row 2 picked and row 5 clicked, row 2 rebinds with the light font
                // and no mark, and row 5 rebinds marked and sets the picked index to 5.
                mCurrencyCode = item.currencyCode

                // position is the value captured when this row was bound, not read again at click
                // time.
                notifyItemChanged(mPickedItemIndex)
                notifyItemChanged(position)
                // The callback fires 500 ms after the click on the main thread, and adding it here
                // lets ON_DESTROY cancel it if it is still pending.
                mCompositeDisposable.add(
                        Single.just("")
                                .delay(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                                .subscribe { _ ->
                                    currencyItem.invoke(item)

                                })
            }
            // The disposable was assigned just above, so the non-null assertion holds.
            mCompositeDisposable.add(mClickDisposable!!)
        }

        /**
         * Loads the font resource once per view through ResourcesCompat and applies it to the
         * seven title and amount text views; the symbol and error views keep their own typeface.
         */
        private fun changeItemFont(@FontRes font: Int) {
            mCurrencyShortTitle.typeface = ResourcesCompat.getFont(mCurrencyShortTitle.context, font)
            mCurrencyLongTitle.typeface = ResourcesCompat.getFont(mCurrencyLongTitle.context, font)
            mCurrencySmallTextCurrentMoneyTitle.typeface = ResourcesCompat.getFont(mCurrencySmallTextCurrentMoneyTitle.context, font)
            mCurrencySmallTextCurrentMoneyShashTitle.typeface = ResourcesCompat.getFont(mCurrencySmallTextCurrentMoneyShashTitle.context, font)
            mCurrencySmallTextCurrentMoney.typeface = ResourcesCompat.getFont(mCurrencySmallTextCurrentMoney.context, font)
            mCurrencySmallTextCurrentShashMoney.typeface = ResourcesCompat.getFont(mCurrencySmallTextCurrentShashMoney.context, font)
            mCurrencySmallTextUnder.typeface = ResourcesCompat.getFont(mCurrencySmallTextUnder.context, font)

        }

        /**
         * mColor is a colour resource id, resolved through the item view's context; the alpha
         * applies only to the image, and the visibility only to the error text.
         */
        private fun setdisableinableView(mAlpha: Float, mVisible: Int, mColor: Int) {
            mCurrencyError.visibility = mVisible
            mCurrencyImage.alpha = mAlpha
            mCurrencyShortTitle.setTextColor(ContextCompat.getColor(itemView.context, mColor))
            mCurrencyLongTitle.setTextColor(ContextCompat.getColor(itemView.context, mColor))
            mCurrencySmallTextCurrentMoneyShashTitle.setTextColor(ContextCompat.getColor(itemView.context, mColor))
            mCurrencySmallTextCurrentMoneyTitle.setTextColor(ContextCompat.getColor(itemView.context, mColor))
            mCurrencySmallTextCurrentShashMoney.setTextColor(ContextCompat.getColor(itemView.context, mColor))
            mCurrencySmallTextCurrentMoney.setTextColor(ContextCompat.getColor(itemView.context, mColor))
            mCurrencySmallTextUnder.setTextColor(ContextCompat.getColor(itemView.context, mColor))
        }

        /**
         * Switches the second balance line, its title, its symbol and the text under the titles
         * together.
         */
        private fun israelViewVisibility(mVisible: Int){
            mCurrencySmallTextCurrentMoneyShashTitle.visibility = mVisible
            mCurrencySmallTextUnder.visibility = mVisible
            mCurrencySmallTextCurrentShashMoney.visibility = mVisible
            mCurrencySmallTextCurrentSymbol.visibility = mVisible
        }
    }

    class TermDiff : BaseDiffUtil<ForeignAccountTypeDataList>() {
        /**
         * Identity depends only on the currency code, so two entries with the same code count as
         * one item even if their other fields differ.
         */
        override fun itemsSame(oldITem: ForeignAccountTypeDataList, newItem: ForeignAccountTypeDataList): Boolean {
            return oldITem.currencyCode == newItem.currencyCode
        }
    }
}
