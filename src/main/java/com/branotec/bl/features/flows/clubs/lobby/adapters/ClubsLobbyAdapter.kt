/*
 * Binds a list of Club items to rows of the club_item layout and reports row taps to a single
 * listener. BaseRecyclerAdapter calls getLayoutId, instantiateViewHolder and getDiffUtilCallback
 * to build and compare rows. Each view holder fills its views in bind and subscribes a throttled
 * click stream into the adapter's shared CompositeDisposable. The listener set through
 * onItemClickListener is read at click time, so it can be set before or after rows are bound.
 */
package com.branotec.bl.features.flows.clubs.lobby.adapters

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.networkmanager.Constants
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class ClubsLobbyAdapter : BaseRecyclerAdapter<Club, ClubsLobbyAdapter.ClubsLobbyViewHolder, ClubsLobbyAdapter.ClubsLobbyAdapterDiff>() {
    override fun getLayoutId(viewType: Int) = R.layout.club_item

    override fun instantiateViewHolder(view: View, viewType: Int) = ClubsLobbyViewHolder(view)

    override fun getDiffUtilCallback() = ClubsLobbyAdapterDiff()

    class ClubsLobbyAdapterDiff : BaseDiffUtil<Club>() {
        // Rows count as the same item when their titles match, so two clubs with equal titles, or
        // both null, are treated as one item by the diff.
        override fun itemsSame(oldItem: Club, newItem: Club) = oldItem.title == newItem.title

    }

    /**
     * Holds the click subscription of every bound row; each row removes its own before adding a
     * new one.
     */
    private val mDisposables = CompositeDisposable()

    private var onItemPressedListener: ((club: Club) -> Unit)? = null

    fun onItemClickListener(invoke: ((club: Club) -> Unit)) {
        onItemPressedListener = invoke
    }

    inner class ClubsLobbyViewHolder(itemsView: View) : BaseViewHolder<Club>(itemsView) {
        private val mImage: AppCompatImageView = itemsView.findViewById(R.id.club_item_image)
        private val mTitle: AppCompatTextView = itemsView.findViewById(R.id.club_item_title)
        private val mDescription: AppCompatTextView = itemsView.findViewById(R.id.club_item_description)
        private val mMoreDetailsText: AppCompatTextView = itemsView.findViewById(R.id.club_item_more_details_text)
        /**
         * The subscription from this holder's latest bind, kept so the next bind can take it out
         * of mDisposables.
         */
        private var mClickDisposable: Disposable? = null

        override fun bind(data: Club, position: Int) {
            // A null image leaves whatever resource the recycled row showed before, since nothing
            // clears it.
            data.image?.let { mImage.setImageResource(it) }
            mTitle.text = data.title
            mDescription.text = data.description
            mMoreDetailsText.text = StaticDataManager.getStaticText(8854)
            // Each bind replaces this row's earlier click subscription in the shared disposable. throttleFirst
            // passes only the first click within BUTTON_DURATION milliseconds.
            mClickDisposable?.let { mDisposables.remove(it) }
            val clickDisposable =
                RxView.clicks(itemView)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        // The lambda captures this bind's data, so a tap reports the club last
                        // bound to the row; while no listener is set, taps do nothing.
                        onItemPressedListener?.invoke(data)
                    }
            mClickDisposable = clickDisposable
            mDisposables.add(clickDisposable)
        }
    }
}
