/*
 * Binds GeneralOption items to circle rows, colours each label by its enabled and selected flags,
 * and turns clicks into selection changes. Each holder subscribes to clicks on its item view
 * through RxView and keeps that subscription in the adapter's shared CompositeDisposable.
 * onActivityDestroy clears that container and the positionClicked callback. Selection is stored in
 * the items' isSelected flags, which setButtonSelected and setAllButtonsUnselected rewrite before
 * asking for a rebind.
 */
package com.branotec.bl.features.common.adapters

import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.model.GeneralOption
import com.branotec.utils.recycler.BaseRecyclerAdapter

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class GeneralCircleItemsAdapter : BaseRecyclerAdapter<GeneralOption, GeneralCircleItemsAdapter.GeneralCircleItemsHolder, GeneralDiffUtil>(), LifecycleObserver {

	private var mCompositeDisposable: CompositeDisposable = CompositeDisposable()
	/**
	 * Optional listener that receives the bound position of a clicked item before the selection
	 * changes; it is reset to null on destroy.
	 */
	var positionClicked: ((Int) -> Unit)? = null

	override fun getLayoutId(position: Int): Int {
		return R.layout.item_general_blue_circle
	}

	override fun getDiffUtilCallback(): GeneralDiffUtil = GeneralDiffUtil()

	override fun instantiateViewHolder(view: View, position: Int): GeneralCircleItemsHolder {
		return GeneralCircleItemsHolder(view, mCompositeDisposable)
	}

	/**
	 * Gives every label the same 13 sp size and regular font.
	 */
	fun changeTextSize(isFirst: Boolean, text: AppCompatTextView) {
		text.textSize = 13f
		text.typeface = ResourcesCompat.getFont(text.context, R.font.font_branotec_regular)

	}

	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
	fun onActivityDestroy() {
		this.positionClicked= null
		// Each holder keeps its current click subscription in this shared container, and they are
		// all disposed here.
		this.mCompositeDisposable.clear()
	}

	/**
	 * Makes the item at position the only selected one, so with three items setButtonSelected(2)
	 * leaves just the third flagged. It then rebinds every row so the old selection loses its
	 * highlight; a position outside mItems throws.
	 */
	fun setButtonSelected(position: Int) {
		mItems.forEach {
			it.isSelected = false
		}
		mItems[position].isSelected = true
		notifyItemRangeChanged(0,mItems.size)
	}
	inner class GeneralCircleItemsHolder(private val itemsView: View, private val mCompositeDisposable: CompositeDisposable) : BaseViewHolder<GeneralOption>(itemsView) {

		private val text: AppCompatTextView = itemsView.findViewById(R.id.item_general_blue_transaction)
		private val bg: FrameLayout = itemsView.findViewById(R.id.transaction_select_background)
		private var clickDisposable: Disposable? = null

		override fun bind(data: GeneralOption, position: Int) {
			text.text = data.text
			bg.isSelected = data.isSelected
			bg.isEnabled = data.isEnabled
			// The disabled state wins over selection: a disabled item gets the accent colour even
			// when isSelected is true.
			if(!bg.isEnabled){
				text.setTextColor(ContextCompat.getColor(itemView.context,R.color.colorAccent))
			}else if(bg.isSelected){
				text.setTextColor(ContextCompat.getColor(itemsView.context, R.color.white))
			}else{
				text.setTextColor(ContextCompat.getColor(itemsView.context, R.color.blue_marine))
			}

			val isFirst = position == 0
			changeTextSize(isFirst, text)

			// Clicking the first item clears the selection; any other item becomes the only selected one
			clickDisposable?.let { mCompositeDisposable.remove(it) }
			// Removing the previous subscription from the container also disposes it, so a
			// recycled holder reacts only with the position from its latest bind.
			val disposable = RxView.clicks(itemsView).subscribe {
				positionClicked?.invoke(position)
				when (isFirst) {
					true -> {
						setAllButtonsUnselected()
					}
					false -> {
						setButtonSelected(position)
					}
				}
			}
			clickDisposable = disposable
			mCompositeDisposable.add(disposable)
		}
	}

	/**
	 * Clears every flag and rebinds the whole list, so no item shows as selected.
	 */
	fun setAllButtonsUnselected() {
			mItems.forEach { it.isSelected = false }
			notifyDataSetChanged()
	}
}
