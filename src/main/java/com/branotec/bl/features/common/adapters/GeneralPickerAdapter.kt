/*
 * Shows a list of ListItem rows where one can be picked. The row whose id equals mID gets a check
 * image and the regular font, and the other rows get the light font. Each bind replaces the
 * holder's throttled click subscription, and all of them are kept in one shared
 * CompositeDisposable. A click stores the row's id in mID, rebinds the old and new picked rows,
 * and passes the item to the callback. On ON_DESTROY, once registered as a lifecycle observer, it
 * clears every subscription and drops the callback.
 */
package com.branotec.bl.features.common.adapters

import android.view.View
import androidx.annotation.FontRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.model.ListItem
import com.branotec.networkmanager.Constants
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class GeneralPickerAdapter(private var mID: Int? = null, item: ((ListItem)-> Unit)? = null) :
    BaseRecyclerAdapter<ListItem, GeneralPickerAdapter.GeneralPickerViewHolder, GeneralPickerAdapter.TermDiff>(), LifecycleObserver {
    var item: ((ListItem) -> Unit)? = item
        private set
    private val mCompositeDisposable = CompositeDisposable()
    /**
     * Position of the row last bound as picked, set only inside bind when ids match; it stays -1
     * until such a row has been bound.
     */
    private var mPickedItemIndex = -1

    override fun getLayoutId(i: Int): Int {
        return R.layout.item_picker
    }

    override fun instantiateViewHolder(view: View, i: Int): GeneralPickerViewHolder {
        return GeneralPickerViewHolder(view)
    }

    override fun getDiffUtilCallback(): TermDiff {
        return TermDiff()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        mCompositeDisposable.clear()
        item = null
    }

    class TermDiff : BaseDiffUtil<ListItem>() {
        override fun itemsSame(oldITem: ListItem, newItem: ListItem): Boolean {
            // Rows are matched by id alone, so two items with null ids count as the same row.
            return oldITem.id == newItem.id
        }
    }

    inner class GeneralPickerViewHolder(itemsView: View) : BaseViewHolder<ListItem>(itemsView) {
        private val mImage: AppCompatImageView = itemsView.findViewById(R.id.terminalItemImage)
        private val mShortTitle: AppCompatTextView = itemsView.findViewById(R.id.terminalICurrencyShortTitle)
        private val mLongTitle: AppCompatTextView = itemsView.findViewById(R.id.terminalICurrencyLongTitle)
        private val mVSign: AppCompatImageView = itemsView.findViewById(R.id.terminalVImage)
        private val mGrayUpperLine: View = itemsView.findViewById(R.id.view2)
        private var mClickDisposable: Disposable? = null

        override fun bind(data: ListItem, i: Int) {
            // Resource 0 clears the image, so a recycled holder doesn't keep the previous row's
            // icon when drawableRes is null or -1.
            if (data.drawableRes != null && data.drawableRes != -1) {
                mImage.setImageResource(data.drawableRes ?: 0)
            } else {
                mImage.setImageResource(0)
            }
            // The upper divider shows only above the first row.
            if (i == 0) {
                mGrayUpperLine.visibility = View.VISIBLE
            } else {
                mGrayUpperLine.visibility = View.GONE
            }
            mShortTitle.text = data.id.toString()
            mLongTitle.text = data.title
            // When mID is null neither branch runs, so font and check mark are left as the holder
            // last had them.
            mID?.let { localId ->
                if (data.id != null && data.id == localId) {
                    changeItemFont(R.font.font_branotec_regular)
                    mPickedItemIndex = i
                    mVSign.setImageResource(R.drawable.ic_mark_v)
                } else {
                    changeItemFont(R.font.font_branotec_light)
                    mVSign.setImageResource(0)
                }
            }
            // remove() also disposes the old subscription, so a recycled holder keeps just one
            // click handler instead of piling them up in the composite.
            mClickDisposable?.let { mCompositeDisposable.remove(it) }
            // throttleFirst passes the first click and drops any further clicks for
            // BUTTON_DURATION milliseconds.
            mClickDisposable = RxView.clicks(itemView).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                mID = data.id
                // The old picked row is rebound first so it loses its mark, then this row is
                // rebound and now matches mID. For example, with row 2 picked, tapping row 5
                // rebinds rows 2 and 5, and binding row 5 sets mPickedItemIndex to 5.
                notifyItemChanged(mPickedItemIndex)
                notifyItemChanged(i)
                // After onActivityDestroy the callback is null, so the tap updates only the mark.
                item?.invoke(data)
            }
            mClickDisposable?.let { mCompositeDisposable.add(it) }
        }

        private fun changeItemFont(@FontRes font: Int) {
            mShortTitle.typeface = ResourcesCompat.getFont(mShortTitle.context, font)
            mLongTitle.typeface = ResourcesCompat.getFont(mLongTitle.context, font)
        }

    }
}
