/*
 * A RecyclerView adapter that shows beneficiaries as profile chips, with a shimmer placeholder for
 * any entry whose item is null. Profile rows show the full name and up to two initials. A tap on a
 * profile row passes its item to positionClicked, marks only that row as selected and redraws
 * every row. Click subscriptions live in one CompositeDisposable that is cleared when the observed
 * lifecycle reaches ON_DESTROY.
 */
package com.branotec.bl.features.flows.terminalexchange.adpater

import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.model.BeneficiariesButtonsOption
import com.branotec.bl.model.response.terminalExchange.ForeignCurrencyBeneficiaryDataListItem
import com.branotec.networkmanager.Constants
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import com.branotec.utils.widgets.shimmer.ShimmerTextView

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * positionClicked receives the tapped beneficiary and is never called for a placeholder entry.
 */
class TerminalCurrencyBeneficiariesAdapter(val positionClicked: (item: ForeignCurrencyBeneficiaryDataListItem) -> Unit) : BaseRecyclerAdapter<BeneficiariesButtonsOption, BaseRecyclerAdapter.BaseViewHolder<BeneficiariesButtonsOption>, TerminalCurrencyBeneficiariesAdapter.TitlesDiff>(), LifecycleObserver {

    private val mCompositeDisposable = CompositeDisposable()

    /**
     * The layout is chosen by position, with position 0 using the shimmer layout, while the holder
     * type comes from getItemViewType.
     */
    override fun getLayoutId(position: Int): Int {
        return if (position == 0)
            R.layout.item_profile_shimmer
        else
            R.layout.item_profile
    }

    override fun getDiffUtilCallback(): TitlesDiff {
        return TitlesDiff()
    }

    override fun instantiateViewHolder(view: View, viewType: Int): BaseViewHolder<BeneficiariesButtonsOption> {
        return getViewHolder(view, viewType)
    }

    /**
     * A null item means a placeholder and gives SHIMMER_VIEW (0), and any other item gives
     * PROFILE_VIEW (1).
     */
    override fun getItemViewType(position: Int): Int {
        return if (mItems[position].item == null)
            SHIMMER_VIEW
        else
            PROFILE_VIEW
    }

    private fun getViewHolder(view: View, viewType: Int): BaseViewHolder<BeneficiariesButtonsOption> {
        // View type 0 is SHIMMER_VIEW, so placeholders get a ShimmerHolder.
        return if (viewType == 0) {
            ShimmerHolder(view)
        } else {
            ProfileHolder(view)
        }
    }

    inner class ShimmerHolder(itemsView: View) : BaseViewHolder<BeneficiariesButtonsOption>(itemsView) {
        private var mShimmerTitle: ShimmerProfile = itemView.findViewById(R.id.profile_shimmer)
        private var mShimmerSubTitle: ShimmerTextView = itemView.findViewById(R.id.subtitle_shimmer)
        /**
         * Ignores data and only starts both shimmer animations.
         */
        override fun bind(data: BeneficiariesButtonsOption, position: Int) {
            mShimmerTitle.startShimmering()
            mShimmerSubTitle.startShimmering()
        }
    }

    inner class ProfileHolder(private val itemsView: View) : BaseViewHolder<BeneficiariesButtonsOption>(itemsView) {
        private val mName: AppCompatTextView = itemsView.findViewById(R.id.item_profile_name)
        private val mShortName: AppCompatTextView = itemsView.findViewById(R.id.item_profile_short_name)
        private val mImage: View = itemsView.findViewById(R.id.profile_image)
        private var mClickDisposable: Disposable? = null
        override fun bind(data: BeneficiariesButtonsOption, position: Int) {
            mName.text = data.item?.beneficiaryFullName
            // The initials are the first character plus the character after the first space, so
            // "Ab Cd" gives "AC", a single word "Ab" gives "A", and a trailing space gives no
            // second letter because getOrNull returns null.
            val firstLetter = data.item?.beneficiaryFullName?.get(0)
            val indexOfSpace = data.item?.beneficiaryFullName?.indexOf(" ") ?: -1
            var secondLetter = ""
            if (indexOfSpace != -1) {
                secondLetter = data.item?.beneficiaryFullName?.getOrNull(indexOfSpace + 1)?.toString() ?: ""
            }
            val shortName = "$firstLetter$secondLetter"

            // Trimming drops a blank second letter, so "Ab  Cd" with two spaces yields "A".
            mShortName.text = shortName.trim()
            // The selected state comes from the model so that a recycled view shows the right
            // state, and the initials colour below depends on it.
            mImage.setSelected(data.isSelected)
            // Removing the old subscription also disposes it, so a recycled view does not keep
            // firing for its previous row.
            mClickDisposable?.let { mCompositeDisposable.remove(it) }
            mCompositeDisposable.add(RxView.clicks(itemsView)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                        // The callback runs only for real items, but the selection is moved even
                        // when the item is null.
                        data.item?.let {
                            this@TerminalCurrencyBeneficiariesAdapter.positionClicked(it)
                        }
                        setButtonSelected(position)
                    }.also { mClickDisposable = it })
            if (mImage.isSelected) {
                mShortName.setTextColor(ContextCompat.getColor(itemsView.context, R.color.white))
            } else
                mShortName.setTextColor(ContextCompat.getColor(itemsView.context, R.color.blue_marine))

        }

        /**
         * Keeps at most one item selected by clearing every flag before setting the tapped one,
         * then redraws the full range so the previous chip also loses its highlight.
         */
        private fun setButtonSelected(position: Int) {
            for (title in mItems)
                title.isSelected = false
            mItems[position].isSelected = true
            notifyItemRangeChanged(0, mItems.size)
        }

    }


    /**
     * Compares by beneficiaryPartyId, so two placeholder entries, whose item is null, count as the
     * same item.
     */
    inner class TitlesDiff : BaseDiffUtil<BeneficiariesButtonsOption>() {
        override fun itemsSame(oldItem: BeneficiariesButtonsOption, newItem: BeneficiariesButtonsOption): Boolean {
            return oldItem.item?.beneficiaryPartyId == newItem.item?.beneficiaryPartyId
        }

    }

    companion object {
        private const val PROFILE_VIEW = 1
        private const val SHIMMER_VIEW = 0
    }

    /**
     * Clears, and so disposes, every chip click subscription once the observed lifecycle is
     * destroyed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        mCompositeDisposable.clear()
    }
}
