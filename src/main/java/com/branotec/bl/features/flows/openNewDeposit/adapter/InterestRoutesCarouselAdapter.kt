/*
 * Binds each carousel page to a SectionsList built from one list of sections, and treats two pages
 * as the same item when their first sections share a title. The adapter holds a lifecycle and an
 * optional index callback. onActivityDestroy is marked for the ON_DESTROY event. It clears the
 * disposable container and drops the callback, so the adapter no longer holds it once the screen
 * ends.
 */
package com.branotec.bl.features.flows.openNewDeposit.adapter

import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.branotec.bl.R
import com.branotec.utils.model.SectionData
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.tableView.SectionsList

import io.reactivex.disposables.CompositeDisposable

class InterestRoutesCarouselAdapter(
    private val lifecycle: Lifecycle,
    private var chosenIndicatorIndex: ((index: Int) -> Unit)?,
) : BaseRecyclerAdapter<ArrayList<SectionData>, InterestRoutesCarouselAdapter.InterestRoutesViewHolder, InterestRoutesCarouselAdapter.TermDiff>() {

    /**
     * Cleared in onActivityDestroy.
     */
    private val mCompositeDisposable = CompositeDisposable()

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_carousel_interest_route
    }

    override fun getDiffUtilCallback(): TermDiff {
        return TermDiff()
    }

    override fun instantiateViewHolder(view: View, viewType: Int): InterestRoutesViewHolder {
        return InterestRoutesViewHolder(view)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy(){
        mCompositeDisposable.clear()
        chosenIndicatorIndex = null
    }

    inner class InterestRoutesViewHolder(private var itemsView: View) :
        BaseViewHolder<ArrayList<SectionData>>(itemsView) {
        private val mInterestDetails =
            itemsView.findViewById<SectionsList>(R.id.interest_route_interest_details)

        override fun bind(data: ArrayList<SectionData>, position: Int) {
            // Each bind replaces the SectionsList contents with this page's sections.
            mInterestDetails.setData(data, false)
        }

    }

    class TermDiff : BaseDiffUtil<ArrayList<SectionData>>() {

        override fun itemsSame(
            oldITem: ArrayList<SectionData>,
            newItem: ArrayList<SectionData>
        ): Boolean {
            // Index 0 is read, so each page must hold at least one section.
            return oldITem[0].title == newItem[0].title
        }
    }


}
