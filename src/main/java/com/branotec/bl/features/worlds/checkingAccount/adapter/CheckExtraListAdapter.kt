/*
 * A recycler adapter that shows a list of plain strings, binding each one as the text of a single
 * row layout. The base adapter keeps the items and runs the diffing. This class supplies the one
 * layout id, creates the holder for each row and decides item identity by string equality.
 */
package com.branotec.bl.features.worlds.checkingAccount.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.branotec.bl.R
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter

class CheckExtraListAdapter : BaseRecyclerAdapter<String, CheckExtraListAdapter.CheckExtraListAdapterHolder, CheckExtraListAdapter.TermDiff>() {

	override fun getLayoutId(viewType: Int): Int {
		return R.layout.item_general_text_with_bolt
	}

	override fun getDiffUtilCallback(): TermDiff {
		return TermDiff()
	}

	override fun instantiateViewHolder(view: View, viewType: Int): CheckExtraListAdapterHolder {
		return CheckExtraListAdapterHolder(view)
	}

	inner class CheckExtraListAdapterHolder(itemsView: View) : BaseViewHolder<String>(itemsView) {
		/**
		 * The view is looked up once per holder and reused on every bind.
		 */
		private val key: AppCompatTextView = itemView.findViewById(R.id.item_general_with_bolt_text)

		override fun bind(data: String, position: Int) {
			key.text = data
		}
	}

	class TermDiff : BaseDiffUtil<String>() {
		/**
		 * Two equal strings, such as duplicates in the list, compare as the same item.
		 */
		override fun itemsSame(oldItem: String, newItem: String): Boolean {
			return oldItem == newItem
		}
	}
}
