/*
 * Shows the contact options as icon-and-title tiles, uses a shimmer layout for items of type 8,
 * and hides the tile container for items of type -1. getItemViewType maps the item type to a view
 * type, and getLayoutId maps that view type to a layout. Taps go to the optional listener given to
 * the constructor. The adapter registers itself on the given lifecycle and clears that listener on
 * destroy, so later taps call nothing.
 */
package com.branotec.bl.features.flows.contactAfterLogin.adapter

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.branotec.bl.R
import com.branotec.bl.model.response.contactAfterLogin.ContactAfterLoginItem
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.shadow.ShadowLayout
import com.branotec.utils.widgets.shimmer.ShimmerRoundButtonWithText

class ContactAfterLoginAdapter(private val lifecycle: Lifecycle, mOnClickListener: ((data: ContactAfterLoginItem) -> Unit)?) :
		BaseRecyclerAdapter<ContactAfterLoginItem, ContactAfterLoginAdapter.ContactAfterLoginViewHolder, ContactAfterLoginAdapter.TermDiff>(),
		LifecycleObserver {

	/**
	 * The setter is private so that only the destroy callback can clear the listener. Click
	 * handlers read it when the tap happens, not when the tile is bound.
	 */
	var mOnClickListener = mOnClickListener
		private set

    init {
        // Registering here means the adapter gets ON_DESTROY without the caller having to wire it
        // up.
        lifecycle.addObserver(this)
    }

	override fun getLayoutId(viewType: Int): Int {
		return when (viewType) {
			// View type 2 only comes from getItemViewType for item type 8; any other view type,
			// including 1, uses the normal tile layout.
			2 -> {
				R.layout.contact_after_login_shimmer_item
			}
			else -> {
				R.layout.contact_after_login_item
			}
		}
	}

	override fun getDiffUtilCallback(): TermDiff {
		return TermDiff()
	}

	override fun instantiateViewHolder(view: View, viewType: Int): ContactAfterLoginViewHolder {
		return ContactAfterLoginViewHolder(view)
	}

	override fun getItemViewType(position: Int): Int {
		// Item type 8 is shown with the shimmer layout (view type 2)
		return when (mItems[position].mType) {
			8 -> 2
			else -> 1
		}
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
	fun onActivityDestroy() {
    	// After this, a tap finds a null listener and does nothing, because bind calls it with ?.
    	mOnClickListener = null
	}

	inner class ContactAfterLoginViewHolder(itemsView: View) : BaseViewHolder<ContactAfterLoginItem>(itemsView) {
		private val mContainerItem: ConstraintLayout = itemsView.findViewById(R.id.contact_after_login_item_container)
		private val mNameItem: AppCompatTextView = itemsView.findViewById(R.id.contact_after_login_item_title)
		private val mIconItem: AppCompatImageView = itemsView.findViewById(R.id.contact_after_login_item_icon)
		private val mShimmer: ShimmerRoundButtonWithText = itemsView.findViewById(R.id.contact_after_login_item_shimmer)
		private val mShadow: ShadowLayout = itemsView.findViewById(R.id.contact_after_login_item_shadow)

		override fun bind(data: ContactAfterLoginItem, position: Int) {
			// Type -1 means there is nothing to show
			if (data.mType != -1) {
				mShadow.visibility=View.VISIBLE
				mIconItem.visibility = View.VISIBLE
				mNameItem.visibility = View.VISIBLE
				mContainerItem.visibility = View.VISIBLE

				when (data.mType) {
					1 -> mIconItem.setImageResource(R.drawable.ic_meeting_banker)
					2 -> mIconItem.setImageResource(R.drawable.ic_chat_banker_new)
					// Types 3, 6 and 7 share the phone icon; a type with no branch here leaves the
					// icon as it was.
					3, 6, 7 -> mIconItem.setImageResource(R.drawable.ic_phone_baker)
					4 -> mIconItem.setImageResource(R.drawable.ic_code_branotec_phone)
					5 -> mIconItem.setImageResource(R.drawable.ic_messages_banker)
					9 -> mIconItem.setImageResource(R.drawable.ic_call_technical_center)
					10 -> mIconItem.setImageResource(R.drawable.ic_phone_call_me)
					11 -> mIconItem.setImageResource(R.drawable.ic_investment_advisor)
				}

				mNameItem.text = data.mName

				// Each bind replaces the previous listener, so a tap reports the item most
				// recently bound to this holder.
				mContainerItem.setOnClickListener { mOnClickListener?.invoke(data) }
			} else {
				mContainerItem.visibility = View.GONE
			}
		}
	}

	class TermDiff : BaseDiffUtil<ContactAfterLoginItem>() {
		override fun itemsSame(oldITem: ContactAfterLoginItem, newItem: ContactAfterLoginItem): Boolean {
			// Items are matched with ==, so whether a change to one field counts as a new item
			// depends on how ContactAfterLoginItem defines equals.
			return oldITem == newItem
		}
	}
}
