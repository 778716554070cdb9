/*
 * Shows a vertical list of sections, each with a title and its own nested list of cards. Binding a
 * section builds a fresh ItemAdapter for that section's items and passes it the section's detail
 * flag. It then attaches that adapter to the inner RecyclerView along with a new vertical
 * LinearLayoutManager. The adapter registers itself as an observer of the given lifecycle when it
 * is constructed.
 */
package com.velvitra.features.flows.concentrationLimitCreditCard.adapter

import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvitra.R
import com.velvitra.features.flows.concentrationLimitCreditCard.model.SectionConcentration
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter

class SectionAdapter(lifecycle: Lifecycle, var chosenCardId: ((String) -> Unit)? = null) :
    BaseRecyclerAdapter<SectionConcentration, SectionAdapter.CardsViewHolder, SectionAdapter.TermDiff>(),
    LifecycleObserver {

    /**
     * Registration happens once, at construction, with the lifecycle the caller passes in.
     */
    init {
        lifecycle.addObserver(this)
    }

    override fun getDiffUtilCallback(): TermDiff {
        return TermDiff()
    }

    override fun instantiateViewHolder(view: View, viewType: Int): CardsViewHolder {
        return CardsViewHolder(view)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.list_section_concentration_limit_credit_card
    }

    inner class CardsViewHolder(val itemsView: View) :
        BaseViewHolder<SectionConcentration>(itemsView) {
        private val mSectionName =
            itemsView.findViewById<AppCompatTextView>(R.id.choose_credit_card_card_name_)
        private val mItemRecyclerView =
            itemsView.findViewById<RecyclerView>(R.id.item_recycler_view)

        override fun bind(data: SectionConcentration, position: Int) {
            mSectionName.text = data.sectionTitle
            // A new layout manager and adapter are made on every bind, so a recycled holder never
            // keeps the previous section's inner list.
            mItemRecyclerView.layoutManager = LinearLayoutManager(itemsView.context)
            // Progress animation state is kept on the card items, so rebuilding this adapter does
            // not replay animations for items already shown.
            val adapter = ItemAdapter(data.showContainerDetails)
            adapter.setItems(data.allItemsInSection)
            mItemRecyclerView.adapter = adapter
        }
    }

    /**
     * Sections are matched by equals on the whole object rather than by a key.
     */
    class TermDiff : BaseDiffUtil<SectionConcentration>() {
        override fun itemsSame(
            oldITem: SectionConcentration,
            newItem: SectionConcentration
        ): Boolean {
            return oldITem == newItem
        }
    }
}
