/*
 * Shows mortgage status messages as rows, each with an icon chosen by the message's numeric code
 * beside its description text. The base adapter gets the row layout, the diff callback and the
 * view holder from the overrides here, and each bind fills one recycled row from one
 * MortgageMessage.
 */
package com.branotec.bl.features.worlds.mortgageWorld.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleObserver
import com.branotec.bl.R
import com.branotec.bl.model.response.mortgageWorld.MortgageMessage
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter

class MessagesAdapter : BaseRecyclerAdapter<MortgageMessage, MessagesAdapter.MessagesViewHolder, MessagesAdapter.TermDiff>(), LifecycleObserver {

    override fun getLayoutId(viewType: Int): Int = R.layout.item_mortgage_world_message

    override fun getDiffUtilCallback(): TermDiff = TermDiff()

    override fun instantiateViewHolder(view: View, viewType: Int): MessagesViewHolder = MessagesViewHolder(view)

    class TermDiff : BaseDiffUtil<MortgageMessage>() {
        // Messages are matched by description text alone. Two different messages with the same
        // text count as the same item for this check, and their icon codes are never compared.
        override fun itemsSame(oldITem: MortgageMessage, newItem: MortgageMessage): Boolean = oldITem.requestStatusDescription == newItem.requestStatusDescription
    }

    inner class MessagesViewHolder(itemsView: View) : BaseViewHolder<MortgageMessage>(itemsView) {

        private val mIcon: AppCompatImageView = itemsView.findViewById(R.id.mortgage_card_icon)
        private val mMessage: AppCompatTextView = itemsView.findViewById(R.id.mortgage_card_message)

        /**
         * Sets both the icon and the text on every call, because the row may be reused from
         * another message.
         */
        override fun bind(data: MortgageMessage, position: Int) {
            // Only codes 1 to 3 set an icon; any other code clears the drawable this recycled view
            // already had.
            when (data.iconCode) {
                1 -> mIcon.setImageResource(R.drawable.ic_check_circle)
                2 -> mIcon.setImageResource(R.drawable.ic_info)
                3 -> mIcon.setImageResource(R.drawable.ic_postpone)
                else -> mIcon.setImageDrawable(null)
            }

            mMessage.text = data.requestStatusDescription
        }
    }
}
