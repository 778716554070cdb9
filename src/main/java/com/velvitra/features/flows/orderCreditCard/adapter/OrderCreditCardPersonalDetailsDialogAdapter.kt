/*
 * Lists DetailsList options in a dialog and marks the chosen one with a regular font, the
 * chosenItemText label and an icon, while other rows use a light font with those hidden. The
 * chosen row starts at chosenItemPosition and moves to whichever row is tapped. After a tap all
 * rows are rebound and chosenItemClickListener gets the new position with personalDetailsType.
 * Click subscriptions live in one CompositeDisposable that is disposed when the observed Lifecycle
 * reaches ON_DESTROY.
 */
package com.velvitra.features.flows.orderCreditCard.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import com.velvitra.R
import com.velvitra.api.network.response.orderCreditCard.DetailsList
import com.velvitra.features.flows.orderCreditCard.enum_.PersonalDetailsType
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.base.fonts.core.branotecSetFont
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class OrderCreditCardPersonalDetailsDialogAdapter(val chosenItemText: String?, var personalDetailsType: PersonalDetailsType, lifecycle: Lifecycle,
												  var chosenItemPosition: Int,
												  var chosenItemClickListener: ((Int, PersonalDetailsType) -> Unit)? = null) :
	BaseRecyclerAdapter<DetailsList, OrderCreditCardPersonalDetailsDialogAdapter.PersonalDetailsViewHolder, OrderCreditCardPersonalDetailsDialogAdapter.TermDiff>(),
	LifecycleObserver {

	private val mCompositeDisposable = CompositeDisposable()

	init {
		// Hooks onDestroy to the given Lifecycle so the click subscriptions are dropped with their
		// owner.
		lifecycle.addObserver(this)
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
	fun onDestroy() {
		mCompositeDisposable.dispose()
	}

	/**
	 * Starts as chosenItemPosition and is then changed only by taps; a start value that matches no
	 * row, such as -1, leaves every row unmarked.
	 */
	private var selectedPosition = chosenItemPosition

	class TermDiff : BaseDiffUtil<DetailsList>() {
		override fun itemsSame(oldITem: DetailsList, newItem: DetailsList) = oldITem == newItem
	}

	override fun getDiffUtilCallback(): TermDiff {
		return TermDiff()
	}

	override fun getLayoutId(position: Int): Int {
		return R.layout.item_order_credit_card_personal_details
	}

	override fun instantiateViewHolder(view: View, viewType: Int): PersonalDetailsViewHolder {
		return PersonalDetailsViewHolder(view)
	}

	inner class PersonalDetailsViewHolder(val itemsView: View) : BaseRecyclerAdapter.BaseViewHolder<DetailsList>(itemsView) {

		//region View Holder Views Skeleton
		private val mItemText: AppCompatTextView = itemsView.findViewById(R.id.order_credit_card_personal_details_item_text)
		private val mChosenItemText: AppCompatTextView = itemsView.findViewById(R.id.order_credit_card_personal_details_chosen_item_text)
		private val mChosenItemIcon: AppCompatImageView = itemsView.findViewById(R.id.order_credit_card_personal_details_icon)
		//endregion View Holder Views Skeleton
		private var mClickDisposable: Disposable? = null

		override fun bind(data: DetailsList, position: Int) {

			mItemText.text = data.displayString
			// Every row gets the same label, but only the selected row shows it.
			mChosenItemText.text = chosenItemText

			// Compared with the position passed to bind, which the full rebind after each tap
			// keeps current.
			if (selectedPosition == position) {
				mItemText.branotecSetFont(R.font.font_branotec_regular)
				visible(mChosenItemText)
				visible(mChosenItemIcon)
			} else {
				mItemText.branotecSetFont(R.font.font_branotec_light)
				gone(mChosenItemText)
				gone(mChosenItemIcon)
			}

			// Removing the old entry before adding the new one keeps one live subscription per
			// holder as views are recycled.
			mClickDisposable?.let { mCompositeDisposable.remove(it) }
			mCompositeDisposable.add(RxView.clicks(itemsView).throttleFirst(Constants.BUTTON_DURATION, TimeUnit.MILLISECONDS).subscribe {
				// Position is read at tap time rather than taken from bind, so it follows later
				// moves; a tap on a row that is no longer bound (RecyclerView.NO_POSITION) is ignored.
				if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@subscribe
				selectedPosition = bindingAdapterPosition
				// A full rebind, so the previously selected row also loses its font, label and
				// icon.
				this@OrderCreditCardPersonalDetailsDialogAdapter.notifyDataSetChanged()
				chosenItemClickListener?.invoke(selectedPosition, personalDetailsType)
			}.also { mClickDisposable = it })
		}
	}
}
