/*
 * Shows one row per NoneCreditLobbyObject for picking a card and reports the pick to the
 * chosenCardType callback as a string. Only the first row also carries a header. When the response
 * says the user has no credit card, that first row also shows a tappable note that reports NOTE.
 * Each row's tap stream is kept in one CompositeDisposable shared by all holders, and the adapter
 * watches the given Lifecycle and disposes that container on ON_DESTROY.
 */
package com.velvitra.features.flows.orderCreditCard.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.velvitra.R
import com.velvitra.api.network.response.orderCreditCard.NoneCreditLobbyObject
import com.velvitra.api.network.response.orderCreditCard.OrderCreditCardOtherCardsLobbyResponse
import com.velvitra.staticloader.CreditCardStaticDataManager
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout
import com.branotec.utils.widgets.shadow.ShadowLayout
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class OrderCreditCardAdapter(lifecycle: Lifecycle, var orderCreditCardOtherCardsLobbyResponse: OrderCreditCardOtherCardsLobbyResponse?,
							 var chosenCardType: ((String) -> Unit)? = null) :
	BaseRecyclerAdapter<NoneCreditLobbyObject, OrderCreditCardAdapter.CardsViewHolder, OrderCreditCardAdapter.TermDiff>(),
	LifecycleObserver {

	/**
	 * Holds every row's click subscription, and each holder swaps its own entry in and out of it
	 * on each bind.
	 */
	private val mCompositeDisposable = CompositeDisposable()

	/**
	 * Registering here ties disposal to the owner's lifecycle without the caller having to call
	 * onDestroy.
	 */
	init {
		lifecycle.addObserver(this)
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
	fun onDestroy() {
		// In RxJava, a disposed CompositeDisposable disposes anything added later at once, so rows
		// bound after destroy get no click handling.
		mCompositeDisposable.dispose()
	}

	class TermDiff : BaseDiffUtil<NoneCreditLobbyObject>() {
		/**
		 * Rows count as the same item when equals on NoneCreditLobbyObject holds.
		 */
		override fun itemsSame(oldITem: NoneCreditLobbyObject, newItem: NoneCreditLobbyObject) = oldITem == newItem
	}

	override fun getDiffUtilCallback(): TermDiff {
		return TermDiff()
	}

	override fun getLayoutId(position: Int): Int {
		return R.layout.item_order_credit_card_choose_credit_card
	}

	override fun instantiateViewHolder(view: View, viewType: Int): CardsViewHolder {
		return CardsViewHolder(view)
	}

	inner class CardsViewHolder(val itemsView: View) : BaseRecyclerAdapter.BaseViewHolder<NoneCreditLobbyObject>(itemsView) {

		//region View Holder Views Skeleton
		private val mNoteGroup: ClickableLinearLayout = itemsView.findViewById(R.id.order_credit_card_other_cards_note_group)
		private val mHeader: AppCompatTextView = itemsView.findViewById(R.id.order_credit_card_other_cards_text_header)
		private val mNoteText: AppCompatTextView = itemsView.findViewById(R.id.order_credit_card_other_cards_note_text)
		private val mCardIcon: AppCompatImageView = itemsView.findViewById(R.id.order_credit_card_other_cards_icon)
		private val mCardTitle: AppCompatTextView = itemsView.findViewById(R.id.order_credit_card_other_cards_title)
		private val mCardDescription: AppCompatTextView = itemsView.findViewById(R.id.order_credit_card_other_cards_description)
		private val mShadowLayout: ShadowLayout = itemsView.findViewById(R.id.order_credit_card_shadow_layout)
		private var mClickDisposable: Disposable? = null
		//endregion View Holder Views Skeleton

		override fun bind(data: NoneCreditLobbyObject, position: Int) {

			// Header and note belong only to position 0; the else branch hides them so a recycled
			// view from row 0 does not keep them.
			if (position == 0) {

				mHeader.text = CreditCardStaticDataManager.getStaticText(502)
				visible(mHeader)

				// Compared with false, so a null response or a null hasCreditCard hides the note,
				// the same as true.
				if (orderCreditCardOtherCardsLobbyResponse?.hasCreditCard == false) {
					mNoteText.apply {
						text = orderCreditCardOtherCardsLobbyResponse?.text
					}

					mNoteGroup.setOnClickListener {
						chosenCardType?.invoke(NOTE)
					}

					visible(mNoteGroup)
				} else {
					gone(mNoteGroup)
				}
			} else {
				gone(mHeader)
				gone(mNoteGroup)
			}

			// Types 2 to 5 all set the same drawable; any other value, or a null type, leaves
			// whatever image the view already had.
			when (data.noneCreditCardType?.toInt()) {
				2 -> mCardIcon.setImageResource(R.drawable.ic_credit_card_3)
				3 -> mCardIcon.setImageResource(R.drawable.ic_credit_card_3)
				4 -> mCardIcon.setImageResource(R.drawable.ic_credit_card_3)
				5 -> mCardIcon.setImageResource(R.drawable.ic_credit_card_3)
			}
			
			

			mCardTitle.apply {
				text = data.title
				// The format uses the title text just assigned above, so the spoken label follows
				// data.title.
				contentDescription = String.format(context.resources.getString(R.string.accessibility_card_type), text)
			}

			mCardDescription.text = data.description

			// throttleFirst drops repeat taps within Constants.BUTTON_DURATION ms. The card is
			// reported by its bound position as a string, e.g. "1" for the second row. Each bind
			// replaces this row's previous subscription in mCompositeDisposable.
			mClickDisposable?.let { mCompositeDisposable.remove(it) }
			mClickDisposable = RxView.clicks(mShadowLayout).throttleFirst(Constants.BUTTON_DURATION, TimeUnit.MILLISECONDS).subscribe {
				chosenCardType?.invoke(position.toString())
			}
			mCompositeDisposable.add(mClickDisposable!!)
		}
	}
}
