/*
 * Shows a row of currency option buttons in a recycler list and, after a tap, keeps only the
 * tapped option marked as selected. Each bind picks the picked or unpicked background and an
 * accessibility text from the item's isSelected flag. It also swaps that holder's click
 * subscription. All click subscriptions go into one CompositeDisposable that the adapter clears
 * itself, because it registers as an observer of the given lifecycle and reacts to ON_DESTROY.
 */
package com.branotec.bl.features.flows.terminalexchange.adpater

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.CurrencyButtonOption
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class TerminalCurrencyBtnAdapter(lifecycle: Lifecycle, val positionClicked: (position: Int) -> Unit) :
    BaseRecyclerAdapter<CurrencyButtonOption, TerminalCurrencyBtnAdapter.TerminalCurrencyViewHolder, TerminalCurrencyBtnAdapter.TerminalCurrencyDiffUtil>(),
    LifecycleObserver {

    /**
     * Holds the click subscription of every bound holder, shared across holders so that one clear
     * on destroy releases them all.
     */
    private val mCompositeDisposable = CompositeDisposable()

    init {
        // Registering here means onActivityDestroy runs when the passed lifecycle reaches
        // ON_DESTROY, without the caller having to invoke it.
        lifecycle.addObserver(this)
    }

    override fun getLayoutId(viewType: Int): Int = R.layout.item_currency_btn

    override fun getDiffUtilCallback(): TerminalCurrencyDiffUtil = TerminalCurrencyDiffUtil()

    override fun instantiateViewHolder(view: View, viewType: Int): TerminalCurrencyViewHolder {
        return TerminalCurrencyViewHolder(view)
    }

    inner class TerminalCurrencyViewHolder(private val itemsView: View) :
        BaseViewHolder<CurrencyButtonOption>(itemsView) {

        private val bg = itemsView.findViewById<AppCompatImageView>(R.id.currency_type_background)
        private val title = itemsView.findViewById<AppCompatTextView>(R.id.currency_type_title)
        private val accessibilityText = itemsView.findViewById<AppCompatTextView>(R.id.currency_state)
        /**
         * The subscription made by this holder's last bind, kept so that a rebind can drop it.
         */
        private var clickDisposable: Disposable? = null

        override fun bind(data: CurrencyButtonOption, position: Int) {
            title.text = data.title

            // The state suffix is static text looked up by id and appended to the string resource,
            // so the spoken text changes with the selection.
            if (data.isSelected) {
                // Change drawable selected / unselected
                bg.setBackgroundResource(data.drawablePick)
                accessibilityText.text = accessibilityText.context.getString(R.string.accessibility_termianl_forigen_currency) + StaticDataManager.getStaticText(2851)
            } else {
                bg.setBackgroundResource(data.drawableUnpick)
                accessibilityText.text = accessibilityText.context.getString(R.string.accessibility_termianl_forigen_currency) + StaticDataManager.getStaticText(2852)
            }

            // Removing from a CompositeDisposable also disposes it, so a recycled holder keeps a
            // single listener instead of one for every position it was ever bound to.
            clickDisposable?.let { mCompositeDisposable.remove(it) }
            // The callback runs first, and then the selection is moved to this position and every
            // row is redrawn.
            val disposable = RxView.clicks(itemsView).subscribe {
                positionClicked(position)
                setButtonSelected(position)
            }
            clickDisposable = disposable
            mCompositeDisposable.add(disposable)
        }
    }

    /**
     * Clears the flag on every item and then sets it at position, so one item is left selected.
     * For example, with A selected among A, B and C, a call with 2 unselects A and selects C. A
     * position outside mItems throws. notifyDataSetChanged rebinds all rows, which refreshes their
     * backgrounds and texts.
     */
    fun setButtonSelected(position: Int) {
        for (i in mItems) {
            i.isSelected = false
        }
        mItems[position].isSelected = true
        notifyDataSetChanged()
    }

    class TerminalCurrencyDiffUtil : BaseDiffUtil<CurrencyButtonOption>() {
        override fun itemsSame(oldITem: CurrencyButtonOption, newItem: CurrencyButtonOption): Boolean {
            // Items count as the same when their unpicked drawable matches, so two options sharing
            // that drawable are treated as one by the diff.
            return oldITem.drawableUnpick == newItem.drawableUnpick
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        // clear disposes every subscription but leaves the composite usable for later adds.
        mCompositeDisposable.clear()
    }

    companion object {
    }
}
