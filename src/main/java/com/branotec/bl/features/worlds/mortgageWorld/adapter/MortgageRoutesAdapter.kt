/*
 * Lists one mortgage's sub-loan routes, each row showing a serial id, an end date and a revalued
 * balance, and passes a tapped route with the mortgage id to mortgageRouteData. The adapter
 * observes the given lifecycle from construction. All row click subscriptions share one
 * CompositeDisposable, and on ON_DESTROY clean disposes them and drops the callback.
 */
package com.branotec.bl.features.worlds.mortgageWorld.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.response.mortgageWorld.MortgageRouteData
import com.branotec.bl.model.response.mortgageWorld.SubLoan
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.parseToDate
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class MortgageRoutesAdapter(private val lifecycle: Lifecycle, mortgageRouteData: ((MortgageRouteData) -> Unit)?) : BaseRecyclerAdapter<SubLoan, MortgageRoutesAdapter.MortgageRoutesViewHolder, MortgageRoutesAdapter.TermDiff>(), LifecycleObserver {

    /**
     * Stays null until setMortgageId runs, so a tap before then sends an empty id.
     */
    private var mMortgageId: String? = null
    /**
     * Read when a row is tapped, not when it is bound, so setting it to null in clean silences
     * subscriptions that are still live.
     */
    var mortgageRouteData: ((MortgageRouteData) -> Unit)? = mortgageRouteData
        private set
    private val mCompositeDisposable = CompositeDisposable()

    init {
        lifecycle.addObserver(this)
    }
    override fun getLayoutId(viewType: Int): Int = R.layout.item_mortgage_world_mortgage_route

    override fun getDiffUtilCallback(): TermDiff = TermDiff()

    override fun instantiateViewHolder(view: View, viewType: Int): MortgageRoutesViewHolder = MortgageRoutesViewHolder(view)

    fun setMortgageId(id: String) {
        mMortgageId = id
    }

    /**
     * clear disposes every row subscription but leaves the container usable, so rows bound later
     * still subscribe; because the callback is now null, their taps are ignored.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clean() {
        mCompositeDisposable.clear()
        mortgageRouteData = null
    }

    class TermDiff : BaseDiffUtil<SubLoan>() {
        /**
         * Routes are matched by subLoansSerialId, so a route whose balance or date changes still
         * counts as the same item.
         */
        override fun itemsSame(oldITem: SubLoan, newItem: SubLoan): Boolean = oldITem.subLoansSerialId == newItem.subLoansSerialId
    }

    inner class MortgageRoutesViewHolder(itemsView: View) : BaseViewHolder<SubLoan>(itemsView) {

        private val mId: AppCompatTextView = itemsView.findViewById(R.id.mortgage_card_mortgage_route_id)
        private val mEndDateTitle: AppCompatTextView = itemsView.findViewById(R.id.mortgage_card_mortgage_route_end_date_title)
        private val mEndDate: AppCompatTextView = itemsView.findViewById(R.id.mortgage_card_mortgage_route_end_date)
        private val mBalanceTitle: AppCompatTextView = itemsView.findViewById(R.id.mortgage_card_mortgage_route_balance_title)
        private val mBalanceAmount: AppCompatTextView = itemsView.findViewById(R.id.mortgage_card_mortgage_route_balance)

        override fun bind(data: SubLoan, position: Int) {
            mId.text = StaticDataManager.getStaticText(3774).findAndReplace(data.subLoansSerialId.toString())
            mEndDateTitle.text = StaticDataManager.getStaticText(3752)
            // Converts a yyyyMMdd string to dd.MM.yy, so "20301231" becomes "31.12.30". A null end
            // date sets null text, which shows as empty.
            mEndDate.text = data.calculatedEndDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy")
            mBalanceTitle.text = StaticDataManager.getStaticText(3775)
            mBalanceAmount.formatCurrency(data.revaluedBalance.orEmpty(), 0.9f)

            // throttleFirst lets the first tap through and drops further taps until
            // BUTTON_DURATION milliseconds have passed, so a double tap sends one route.
            RxView.clicks(itemView).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                mortgageRouteData?.invoke(MortgageRouteData(mMortgageId.orEmpty(), data))
            }.apply { mCompositeDisposable.add(this) }

            itemView.contentDescription = "${mId.text}, ${mEndDateTitle.text}, ${mEndDate.text}, ${mBalanceTitle.text}, ${mBalanceAmount.text}"
        }
    }
}
