/*
 * Shows plain strings as one-line text rows. The overrides hand the shared base adapter its row
 * layout, a holder that binds each string, and the diff rule used to match items.
 */
package com.branotec.bl.features.flows.contactAfterLogin.adapter

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.branotec.bl.R
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter

class BranchAvailableServicesAdapter : BaseRecyclerAdapter<String, BranchAvailableServicesAdapter.BranchAvailableServicesViewHolder, BranchAvailableServicesAdapter.BranchDiff>() {

	override fun getLayoutId(viewType: Int) = R.layout.item_simple_string

	override fun getDiffUtilCallback(): BranchDiff = BranchDiff()

	override fun instantiateViewHolder(view: View, viewType: Int): BranchAvailableServicesViewHolder = BranchAvailableServicesViewHolder(view)

	inner class BranchAvailableServicesViewHolder(itemsView: View) : BaseViewHolder<String>(itemsView) {

		// The row's only text view, which receives each string exactly as given.
		private val mAccountName: AppCompatTextView = itemsView.findViewById(R.id.item_simple_string_text)

		override fun bind(data: String, position: Int) {
			mAccountName.text = data
		}
	}

	/**
	 * Two strings count as the same item only when their text is equal, so the diff cannot tell
	 * duplicate strings apart.
	 */
	inner class BranchDiff : BaseDiffUtil<String>() {
		override fun itemsSame(oldItem: String, newItem: String): Boolean {
			return oldItem == newItem
		}
	}

}
