/*
 * Lists the reasons a user can give for blocking a card, each as a row with an image, title,
 * optional subtitle and description. A tap turns the row into a numeric answer code, which is
 * passed to the adapter's callback. Both the image and the answer code are chosen from the item's
 * messageCode. As in the cards list, row click subscriptions are gathered in one
 * CompositeDisposable that is cleared when the lifecycle given to the constructor reaches
 * ON_DESTROY.
 */
package com.velvitra.features.flows.blockMyCreditCard.adapter

import android.view.View

import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.velvitra.R
import com.velvitra.features.flows.blockMyCreditCard.model.BlockMyCreditCardWhatHappenedOptionItem
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.shadow.ShadowLayout

import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

/**
 * The callback gets the answer code for the tapped option; while it is null, taps do nothing.
 */
class BlockMyCreditCardLobbyAdapter(lifecycle: Lifecycle, var chosenOptionId: ((Int) -> Unit)? = null) : BaseRecyclerAdapter<BlockMyCreditCardWhatHappenedOptionItem, BlockMyCreditCardLobbyAdapter.LobbyViewHolder, BlockMyCreditCardLobbyAdapter.TermDiff>(), LifecycleObserver {

    init {
        lifecycle.addObserver(this)
    }

    private val mCompositeDisposable = CompositeDisposable()

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Disposes every row's click subscription at once; the container can still take new ones
        // afterwards.
        mCompositeDisposable.clear()
    }

    override fun getDiffUtilCallback() = TermDiff()

    @LayoutRes
    override fun getLayoutId(viewType: Int) = R.layout.item_block_my_credit_card_what_happened_option_card

    override fun instantiateViewHolder(view: View, viewType: Int) = LobbyViewHolder(view)

    class TermDiff : BaseDiffUtil<BlockMyCreditCardWhatHappenedOptionItem>() {
        // equals decides whether an old and a new option are the same row when the list is diffed.
        override fun itemsSame(oldITem: BlockMyCreditCardWhatHappenedOptionItem, newItem: BlockMyCreditCardWhatHappenedOptionItem) = oldITem == newItem
    }

    inner class LobbyViewHolder(val itemsView: View) : BaseRecyclerAdapter.BaseViewHolder<BlockMyCreditCardWhatHappenedOptionItem>(itemsView) {
        private val mLayout: ShadowLayout = itemsView.findViewById(R.id.what_happen_option_layout)
        private val mImage: AppCompatImageView = itemsView.findViewById(R.id.what_happen_option_card_image)
        private val mTitle: AppCompatTextView = itemsView.findViewById(R.id.what_happen_option_card_title)
        private val mSubTitle: AppCompatTextView = itemsView.findViewById(R.id.what_happen_option_card_sub_title)
        private val mDescription: AppCompatTextView = itemsView.findViewById(R.id.what_happen_option_card_description)

        override fun bind(data: BlockMyCreditCardWhatHappenedOptionItem, position: Int) {
            // The row at position 2 is made invisible, which keeps its space in the list, and gets
            // no texts, image or click handling. Any other position calls visible, so a holder
            // reused from that slot shows again.
            if (position == 2) {
                mLayout.invisible()
            } else {
                mLayout.visible()
                // Both stolen codes share the shredder image; a code outside these four sets no
                // image here.
                when (data.messageCode) {
                    CREDIT_CARD_LOST -> mImage.setImageResource(R.drawable.ic_block_card_dog)
                    in listOf(CREDIT_CARD_STOLEN_MALE, CREDIT_CARD_STOLEN_FEMALE) -> mImage.setImageResource(R.drawable.ic_block_card_shredder)
                    CREDIT_CARD_OTHER -> mImage.setImageResource(R.drawable.ic_block_card_spaceship)
                }

                mTitle.text = data.title
                mDescription.text = data.description

                // gone removes the subtitle's space, so rows without a subtitle lay out shorter
                // instead of leaving a blank line.
                if (data.subTitle != null) {
                    mSubTitle.text = data.subTitle
                    mSubTitle.visible()
                } else {
                    mSubTitle.gone()
                }
                // The subscription captures this bind's data, so the code sent is the one for the
                // item shown when the row was bound.
                mCompositeDisposable.add(RxView.clicks(itemsView).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                    // Answer code reported for the chosen option
                    chosenOptionId?.invoke(when (data.messageCode) {
                                                           // Example: messageCode 904 sends 51, 9051 or 9052
                                                           // sends 10, and 906 or any other code sends 75.
                                                           CREDIT_CARD_LOST -> 51
                                                           in listOf(CREDIT_CARD_STOLEN_MALE, CREDIT_CARD_STOLEN_FEMALE) -> 10
                                                           else -> 75
                                       })
                })
            }
        }
    }
}
