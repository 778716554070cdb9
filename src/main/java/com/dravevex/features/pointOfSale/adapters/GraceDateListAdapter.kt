/*
 * Shows a list of date strings and lets the user pick one. The row equal to currentDate gets the
 * regular font and a visible icon, and every other row gets the light font with the icon hidden.
 * Each bind sets the row's text, styling and accessibility text, then subscribes a throttled click
 * stream. A click stores the tapped date in currentDate, redraws every row so the mark moves, and
 * passes the date to newDate. All rows share one CompositeDisposable for their click
 * subscriptions, and the adapter clears it when the Lifecycle given to the constructor reaches
 * ON_DESTROY.
 */
package com.dravevex.features.pointOfSale.adapters

import android.view.View
import androidx.annotation.FontRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.dravevex.R
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.networkmanager.Constants
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.accessibility.ClickableConstraintLayout
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * mCurrentDate only seeds currentDate. newDate is optional and is called only after the selection
 * and the redraw request have happened.
 */
class GraceDateListAdapter(lifecycle: Lifecycle, var mCurrentDate: String?, var newDate: ((String) -> Unit)? = null) :
        BaseRecyclerAdapter<String, GraceDateListAdapter.PosAccountsViewHolder, GraceDateListAdapter.TermDiff>(),
        LifecycleObserver {

    var currentDate = mCurrentDate
    private val mCompositeDisposable = CompositeDisposable()

    init {
        // Registering as an observer is what makes clear run at ON_DESTROY. Nothing else in this
        // adapter disposes the click subscriptions.
        lifecycle.addObserver(this)
    }

    override fun getDiffUtilCallback(): TermDiff {
        return TermDiff()
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.grace_list_item
    }

    override fun instantiateViewHolder(view: View, viewType: Int): PosAccountsViewHolder {
        return PosAccountsViewHolder(view)
    }

    inner class PosAccountsViewHolder(private val itemsView: View) :
            BaseRecyclerAdapter.BaseViewHolder<String>(itemsView) {

        private var container: ClickableConstraintLayout = itemsView.findViewById(R.id.grace_item_view)
        private val mTitle: AppCompatTextView = itemsView.findViewById(R.id.grace_title_item)
        private var mVIcon: AppCompatImageView = itemsView.findViewById(R.id.grace_v_icon)
        private var clickDisposable: Disposable? = null

        override fun bind(data: String, position: Int) {
            itemsView.isEnabled = true
            mTitle.text = data
            // Exact string equality decides the mark, so a null currentDate leaves every row
            // unmarked.
            if (data == currentDate)
                changeItemFont(R.font.font_branotec_regular, true)
            else
                changeItemFont(R.font.font_branotec_light, false)

            // The localized prefix is joined directly to the date text, and no separator is added
            // here.
            container.contentDescription = itemsView.context.getString(R.string.pos_calc_grace_accessibility) + mTitle.text

            // A recycled holder is bound again for a new row, so its previous subscription is
            // removed (and disposed) first. Without this, one view would fire clicks for several
            // old rows.
            clickDisposable?.let { mCompositeDisposable.remove(it) }
            mCompositeDisposable.add(RxView.clicks(itemsView).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                // throttleFirst lets the first tap through and drops taps within BUTTON_DURATION
                // ms after it. The row also stays disabled until notifyDataSetChanged rebinds it
                // and bind sets isEnabled back to true.
                itemsView.isEnabled = false
                currentDate = data
                notifyDataSetChanged()
                newDate?.invoke(data)
            }.also { clickDisposable = it })
        }

        private fun changeItemFont(@FontRes fontRes: Int, selected: Boolean) {
            mTitle.typeface = ResourcesCompat.getFont(mTitle.context, fontRes)

            if (selected) {
                mVIcon.visibility = View.VISIBLE
            } else {
                mVIcon.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Rows count as the same item only when their strings are equal, so duplicate dates are
     * indistinguishable to the diff.
     */
    class TermDiff : BaseDiffUtil<String>() {
        override fun itemsSame(oldITem: String, newItem: String): Boolean {
            return oldITem == newItem
        }
    }

    /**
     * clear disposes every pooled click subscription but leaves the container usable.
     */
    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clear() {
        mCompositeDisposable.clear()
    }
}
