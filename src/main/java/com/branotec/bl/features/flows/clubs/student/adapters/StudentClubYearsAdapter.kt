/*
 * Shows a row of circular year items where the user can select exactly one by tapping. Clicks are
 * RxBinding streams, throttled and held in one CompositeDisposable that is cleared on ON_DESTROY.
 * A click marks the item with matching text as selected and the rest as unselected, rebinds every
 * position, and then calls onItemPressedListener with the text. isYearSelected reports whether any
 * item in the current list is selected.
 */
package com.branotec.bl.features.flows.clubs.student.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.databinding.ItemCircularNumberBinding
import com.branotec.bl.model.clubs.CircularTextWithBackground
import com.branotec.networkmanager.Constants

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class StudentClubYearsAdapter(private val lifecycle: Lifecycle)
    : ListAdapter<CircularTextWithBackground, RecyclerView.ViewHolder>(
        CircularTextWithBackgroundDiffer()), LifecycleObserver {

    /**
     * Holds the click subscription of every bound holder, and each holder swaps its own entry on
     * rebind.
     */
    private val mDisposables = CompositeDisposable()

    /**
     * Called with the tapped item's text, after the selection flags have been updated.
     */
    var onItemPressedListener: ((value: String) -> Unit)? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clear() {
        mDisposables.clear()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return StudentClubYearsViewHolder(ItemCircularNumberBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? StudentClubYearsViewHolder)?.bind(getItem(position))
    }

    /**
     * Changes the items in place. Every item whose text equals the argument becomes selected, so
     * duplicate texts would all be selected. All positions are then rebound, for example positions
     * 0 to 4 when there are five items.
     */
    private fun changeBackground(text: String) {
        currentList.forEach { field ->
            field.isSelected = field.text == text
        }
        notifyItemRangeChanged(0, currentList.size)
    }

    inner class StudentClubYearsViewHolder(private val binding: ItemCircularNumberBinding) :
            RecyclerView.ViewHolder(binding.root) {
        /**
         * Keeps the subscription from the last bind, so a recycled holder can drop its old click
         * handler.
         */
        private var mClickDisposable: Disposable? = null

        fun bind(item: CircularTextWithBackground) {
            val circularNumber = binding.circularNumber
            circularNumber.text = item.text
            circularNumber.background = if (item.isSelected) item.selectedBackground else item.unselectedBackground
            circularNumber.setTextColor(if (item.isSelected) item.selectedTextColor else item.unselectedTextColor)

            // The spoken label is the item text, the localized got-from string, and the list size,
            // for example "3 <got-from> 5" for five items.
            itemView.contentDescription = item.text + " " + circularNumber.context.getString(R.string.accessibility_got_from) + " " + currentList.size
            // Removing the subscription from the CompositeDisposable also disposes it, so each
            // holder keeps only one active click handler.
            mClickDisposable?.let { mDisposables.remove(it) }
            mDisposables.add(
                    RxView
                            .clicks(itemView)
                            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                            .subscribe {
                                changeBackground(item.text)
                                onItemPressedListener?.invoke(item.text)
                                handleAccessibility()
                                itemView.announceForAccessibility(circularNumber.context.getString(R.string.accessibility_chosen))
                            }
                            .also { mClickDisposable = it }
            )
        }
    }

    /**
     * Returns true at the first selected item. Returns false when no item is selected or the list
     * is empty.
     */
    fun isYearSelected(): Boolean {
        currentList.forEach only@{ field ->
            if (field.isSelected) {
                return true
            }
        }
        return false
    }


    class CircularTextWithBackgroundDiffer : DiffUtil.ItemCallback<CircularTextWithBackground>() {
        /**
         * Compares items with ==, so whether two items count as the same depends on
         * CircularTextWithBackground's equals.
         */
        override fun areItemsTheSame(oldItem: CircularTextWithBackground, newItem: CircularTextWithBackground): Boolean {
            return oldItem == newItem
        }

        /**
         * Only the text is compared, and isSelected is not part of the check. Selection changes
         * therefore reach the screen through notifyItemRangeChanged in changeBackground.
         */
        override fun areContentsTheSame(oldItem: CircularTextWithBackground, newItem: CircularTextWithBackground): Boolean {
            return oldItem.text == newItem.text
        }
    }

    private fun handleAccessibility() {
    }


}
