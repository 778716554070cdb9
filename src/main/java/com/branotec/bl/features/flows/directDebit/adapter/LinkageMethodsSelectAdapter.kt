/*
 * Shows the available linkage methods as a single-choice list and calls `listener` after the user
 * picks one. Each row shows its label, and a divider above it that is hidden on the first row. The
 * selected row gets a check icon and the regular font, and the other rows the light font. A tap
 * rewrites the `selected` flag of every item in `mItems`, redraws the whole list and then invokes
 * `listener`. Click subscriptions sit in one `CompositeDisposable`, which `ON_DESTROY` clears.
 */
package com.branotec.bl.features.flows.directDebit.adapter

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.model.response.directDebit.LinkageMethod
import com.branotec.networkmanager.Constants
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class LinkageMethodsSelectAdapter(val context: Context, val listener: () -> Unit) : BaseRecyclerAdapter<LinkageMethod, LinkageMethodsSelectAdapter.LinkageMethodViewHolder, LinkageMethodsSelectAdapter.TermDiff>(), LifecycleObserver {

    private val mCompositeDisposable = CompositeDisposable()

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_linkage_method_selection
    }

    override fun getDiffUtilCallback(): TermDiff {
        return TermDiff()
    }

    override fun instantiateViewHolder(viewItem: View, viewType: Int): LinkageMethodViewHolder {
        return LinkageMethodViewHolder(viewItem)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        // Disposes all row click subscriptions. This happens only when the adapter is registered
        // as an observer of a lifecycle.
        mCompositeDisposable.clear()
    }

    class TermDiff : BaseDiffUtil<LinkageMethod>() {
        override fun itemsSame(oldITem: LinkageMethod, newItem: LinkageMethod): Boolean {
            // Items count as the same entry when their `code` matches, whatever their label or
            // selection.
            return oldITem.code == newItem.code
        }
    }

    inner class LinkageMethodViewHolder(itemsView: View) : BaseViewHolder<LinkageMethod>(itemsView) {

        private val mSelectedIcon: AppCompatImageView = itemsView.findViewById(R.id.item_item_linkage_method_selected)
        private val mAccountName: AppCompatTextView = itemsView.findViewById(R.id.item_linkage_method_name)
        private val mGrayUpperLine: View = itemsView.findViewById(R.id.view2)
        /**
         * Remembers this holder's current click subscription so that a rebind can drop it.
         */
        private var mClickDisposable: Disposable? = null

        override fun bind(data: LinkageMethod, position: Int) {
            data.run {
                this@LinkageMethodViewHolder.mAccountName.text = linkageMethodLabel
                // `INVISIBLE` rather than `GONE` keeps the divider's space, so the first row has
                // the same height as the others.
                if (position == 0) {
                    this@LinkageMethodViewHolder.mGrayUpperLine.visibility = View.INVISIBLE
                } else {
                    this@LinkageMethodViewHolder.mGrayUpperLine.visibility = View.VISIBLE
                }

                if (selected) {
                    this@LinkageMethodViewHolder.mSelectedIcon.visibility = View.VISIBLE
                    this@LinkageMethodViewHolder.mAccountName.typeface = ResourcesCompat.getFont(context, R.font.font_branotec_regular)
                } else {
                    this@LinkageMethodViewHolder.mSelectedIcon.visibility = View.INVISIBLE
                    this@LinkageMethodViewHolder.mAccountName.typeface = ResourcesCompat.getFont(context, R.font.font_branotec_light)
                }

                // `CompositeDisposable.remove` also disposes the old subscription. Each holder
                // therefore keeps at most one live click handler, even after many rebinds.
                mClickDisposable?.let { mCompositeDisposable.remove(it) }
                mCompositeDisposable.add(RxView.clicks(itemView).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                    // Marks selected every item whose code equals the tapped one and unmarks the
                    // rest. With codes A, B and C, tapping B leaves only B selected; if two items
                    // shared code B, both would be selected.
                    mItems.forEach { it.selected = it.code == this.code }
                    // A full refresh is used because at least the old and the new selected rows
                    // change their icon and font.
                    notifyDataSetChanged()
                    // The listener is called after the flags are updated, so it can read the new
                    // selection from the items.
                    listener.invoke()
                }.also { mClickDisposable = it })
            }
        }

    }

}
