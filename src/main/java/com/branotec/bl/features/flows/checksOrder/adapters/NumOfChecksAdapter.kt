/*
 * Shows GeneralOption entries as tappable number buttons in a recycler list. A tap reports its
 * position through positionClicked and, unless the row is a non-numeric first item, marks that row
 * as the only selected one and rebinds every row. Colors follow each item's enabled and selected
 * flags, and the font follows whether the row is such a non-numeric first item. Click
 * subscriptions are kept in the CompositeDisposable passed in from outside, so disposing it there
 * stops every row's clicks.
 */
package com.branotec.bl.features.flows.checksOrder.adapters

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.model.GeneralOption
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class NumOfChecksAdapter(private val disposables: CompositeDisposable, val positionClicked: (position: Int) -> Unit) :
    BaseRecyclerAdapter<GeneralOption, NumOfChecksAdapter.NumOfChecksViewHolder, NumOfChecksDiffUtil>() {
    override fun getLayoutId(type: Int): Int {
        return R.layout.item_checks_number
    }

    override fun getDiffUtilCallback(): NumOfChecksDiffUtil {
        return NumOfChecksDiffUtil()
    }

    override fun instantiateViewHolder(itemView: View, type: Int): NumOfChecksViewHolder {
        return NumOfChecksViewHolder(itemView, disposables)
    }

    /**
     * true gives 13 sp regular text for the non-numeric first item; false gives 22 sp light text
     * for numbers. TextView.textSize is set in sp.
     */
    fun changeTextSize(value: Boolean, text: AppCompatTextView) {
        if (value) {
            text.textSize = 13f
            text.typeface = ResourcesCompat.getFont(text.context, R.font.font_branotec_regular)
        } else {
            text.textSize = 22f
            text.typeface = ResourcesCompat.getFont(text.context, R.font.font_branotec_light)
        }
    }

    /**
     * position must be a valid index into mItems, or the indexing throws. All items are cleared
     * first, so at most one stays selected, and the whole range is notified so every row rebinds
     * its colors.
     */
    fun setButtonSelected(position: Int) {
        mItems.forEach { it.isSelected = false }
        mItems[position].isSelected = true
        notifyItemRangeChanged(0, mItems.size)
    }

    inner class NumOfChecksViewHolder(private val itemsView: View, private val disposables: CompositeDisposable) :
        BaseViewHolder<GeneralOption>(itemsView) {
        private val text: AppCompatTextView = itemsView.findViewById(R.id.check_number_text)
        private val bg: ClickableLinearLayout = itemsView.findViewById(R.id.check_select_background)
        private var clickDisposable: Disposable? = null

        override fun bind(data: GeneralOption, position: Int) {
            text.text = data.text
            bg.isSelected = data.isSelected
            bg.isEnabled = data.isEnabled

            // Disabled wins over selected: a disabled item keeps the accent color even when its
            // selected flag is set.
            if (bg.isEnabled.not()) {
                text.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorAccent))
            } else if (bg.isSelected) {
                text.setTextColor(ContextCompat.getColor(itemsView.context, R.color.white))
            } else {
                text.setTextColor(ContextCompat.getColor(itemsView.context, R.color.blue_marine))
            }

            // A non-numeric first item gets the small font and does not become selected on click
            val sameNumber = position == 0 && data.text.toIntOrNull() == null
            changeTextSize(sameNumber, text)

            // A recycled holder is bound again for a new position. CompositeDisposable.remove
            // disposes the old subscription, so one tap never fires for a stale position.
            clickDisposable?.let { disposables.remove(it) }
            val disposable = RxView.clicks(itemsView).subscribe {
                // The position is captured at bind time, and the callback runs before the
                // selection changes.
                positionClicked.invoke(position)
                if (sameNumber.not()) {
                    setButtonSelected(position)
                }
            }
            clickDisposable = disposable
            disposables.add(disposable)
        }
    }
}
