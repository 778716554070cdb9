package com.branotec.utils.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter of a list of T: each row inflates getLayoutId(viewType), gets the holder of
 * instantiateViewHolder and is bound with its item and position. setItems replaces the rows and
 * dispatches the changes that getDiffUtilCallback finds.
 */
abstract class BaseRecyclerAdapter<T, VH : BaseRecyclerAdapter.BaseViewHolder<T>, DU : BaseDiffUtil<T>> :
    RecyclerView.Adapter<VH>() {

    var mItems: ArrayList<T> = arrayListOf()

    abstract fun getLayoutId(viewType: Int): Int

    abstract fun getDiffUtilCallback(): DU

    abstract fun instantiateViewHolder(view: View, viewType: Int): VH

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context).inflate(getLayoutId(viewType), parent, false)
        return instantiateViewHolder(view, viewType)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(mItems[position], position)
    }

    override fun getItemCount(): Int = mItems.size

    open fun setItems(items: List<T>) {
        val newItems = ArrayList(items)
        val diffUtil = getDiffUtilCallback()
        diffUtil.setLists(mItems, newItems)
        val result = DiffUtil.calculateDiff(diffUtil)
        mItems = newItems
        result.dispatchUpdatesTo(this)
    }

    /**
     * Sets the items as setItems(items) does, then runs onSet.
     */
    fun setItems(items: List<T>, onSet: () -> Unit) {
        setItems(items)
        onSet()
    }

    /**
     * Appends the items after the current rows, then runs onAdded.
     */
    open fun addItems(items: List<T>, onAdded: (() -> Unit)? = null) {
        val start = mItems.size
        mItems.addAll(items)
        notifyItemRangeInserted(start, items.size)
        onAdded?.invoke()
    }

    /**
     * Removes the row at position when there is one, then runs onRemoved.
     */
    open fun removeItem(position: Int, onRemoved: (() -> Unit)? = null) {
        if (position in 0 until mItems.size) {
            mItems.removeAt(position)
            notifyItemRemoved(position)
        }
        onRemoved?.invoke()
    }

    abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(data: T, position: Int)
    }
}
