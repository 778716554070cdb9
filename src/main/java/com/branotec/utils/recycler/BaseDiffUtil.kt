package com.branotec.utils.recycler

import androidx.recyclerview.widget.DiffUtil

/**
 * Diff callback of [BaseRecyclerAdapter]: the adapter hands it the old and the new list, and
 * subclasses say which items stand for the same row. Contents are the same when the items are equal.
 */
abstract class BaseDiffUtil<T> : DiffUtil.Callback() {

    private var mOldList: List<T> = emptyList()

    private var mNewList: List<T> = emptyList()

    fun setLists(oldList: List<T>, newList: List<T>) {
        mOldList = oldList
        mNewList = newList
    }

    abstract fun itemsSame(oldItem: T, newItem: T): Boolean

    open fun contentsSame(oldItem: T, newItem: T): Boolean = oldItem == newItem

    override fun getOldListSize(): Int = mOldList.size

    override fun getNewListSize(): Int = mNewList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        itemsSame(mOldList[oldItemPosition], mNewList[newItemPosition])

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        contentsSame(mOldList[oldItemPosition], mNewList[newItemPosition])
}
