/*
 * Turns a list of written-communication status responses into four kinds of rows: status, loading,
 * text and shimmer placeholder. getItemViewType picks the kind from each item's fields, and
 * getLayoutId and instantiateViewHolder turn that code into a layout and a holder, with unknown
 * codes falling back to shimmer. Status rows subscribe to throttled clicks and keep those
 * subscriptions in one disposable shared by the whole adapter. The adapter registers itself as a
 * lifecycle observer at construction and clears that shared disposable on ON_DESTROY. Diffing
 * matches items by entityId.
 */
package com.branotec.bl.features.writtencommunication.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.airbnb.lottie.LottieAnimationView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.response.writtencom.WrittenComStatusItemResponse
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.parseToDate
import com.branotec.utils.extenssion.todayDate
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.recycler.BaseRecyclerAdapter.BaseViewHolder
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * The listener receives the item and the adapter position that were captured when the row was
 * bound.
 */
class WrittenComStatusAdapter(lifecycle: Lifecycle, val listener: (item: WrittenComStatusItemResponse, position: Int) -> Unit) :
    BaseRecyclerAdapter<WrittenComStatusItemResponse, BaseViewHolder<WrittenComStatusItemResponse>,
            WrittenComStatusAdapter.TermDiff>(), LifecycleObserver {

    /**
     * These view type codes are shared by getItemViewType, getLayoutId and instantiateViewHolder,
     * so all three must stay in step.
     */
    companion object {
        const val SHIMMER_VIEW = 0
        const val ITEM_VIEW = 1
        const val LOADING_VIEW = 2
        const val TEXT_VIEW = 3
    }
    /**
     * All StatusItemHolder instances add their click subscriptions here.
     */
    private var mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    init {
        // Without this registration onActivityDestroy never runs, and click subscriptions outlive
        // the lifecycle owner.
        lifecycle.addObserver(this)
    }

    override fun getDiffUtilCallback(): TermDiff = TermDiff()

    override fun getLayoutId(viewType: Int): Int {
        return when (viewType) {
            SHIMMER_VIEW -> R.layout.item_written_com_shimmer
            ITEM_VIEW -> R.layout.item_written_com_status
            LOADING_VIEW -> R.layout.item_written_com_loading
            TEXT_VIEW -> R.layout.item_written_com_text
            else -> R.layout.item_written_com_shimmer
        }
    }

    override fun instantiateViewHolder(view: View, viewType: Int): BaseViewHolder<WrittenComStatusItemResponse> {
        return when (viewType) {
            SHIMMER_VIEW -> ShimmerHolder(view)
            ITEM_VIEW -> StatusItemHolder(view)
            LOADING_VIEW -> LoadingItemHolder(view)
            TEXT_VIEW -> TextItemHolder(view)
            else -> ShimmerHolder(view)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        mCompositeDisposable.clear()
    }

    /**
     * The checks run in order: entityId wins, then loading, then either text. A loading flag
     * counts only by being non-null, so an item whose loading is false still gets LOADING_VIEW.
     */
    override fun getItemViewType(position: Int): Int =
        if (mItems[position].entityId != null) ITEM_VIEW
        else {
            if (mItems[position].adapterItem?.loading != null) LOADING_VIEW
            else {
                if (mItems[position].adapterItem?.text1 != null || mItems[position].adapterItem?.text2 != null) TEXT_VIEW
                else SHIMMER_VIEW
            }
        }

    /**
     * When the item at index is flagged as loading, its row is redrawn before the base adapter
     * removes it.
     */
    override fun removeItem(index: Int, removeLoadingListener: (() -> Unit)?) {
        if (mItems.size >= index) {
            if (mItems[index].adapterItem?.loading == true) {
                mItems[index].adapterItem?.loading = true
                notifyItemChanged(index)
            }
        }
        super.removeItem(index, removeLoadingListener)
    }

    inner class ShimmerHolder(itemsView: View) : BaseViewHolder<WrittenComStatusItemResponse>(itemsView) {
        private val mShimmer: ShimmerTextView = itemsView.findViewById(R.id.shimmer)
        override fun bind(data: WrittenComStatusItemResponse, position: Int) {
            // Shimmering starts again on every bind, including when a holder is reused.
            mShimmer.startShimmering()
        }
    }

    inner class LoadingItemHolder(itemsView: View) : BaseViewHolder<WrittenComStatusItemResponse>(itemsView) {
        private val mLottie: LottieAnimationView = itemsView.findViewById(R.id.loading_arrow)
        private val  mLayout:ConstraintLayout = itemsView.findViewById(R.id.loading_layout)
        override fun bind(data: WrittenComStatusItemResponse, position: Int) {
            // The animation plays only when loading is true; a false flag cancels any animation
            // left over from the holder's previous use.
            if (data.adapterItem?.loading == true)
                mLottie.playAnimation()
            else
                mLottie.cancelAnimation()
            if (data.adapterItem?.padding == true)
                // The 20 dp bottom padding is converted to pixels. The else branch resets it to
                // zero, because holders are reused.
                mLayout.setPadding(0,0,0,dpToPx(20))
            else
                mLayout.setPadding(0,0,0,0)

        }
    }

    inner class TextItemHolder(itemsView: View) : BaseViewHolder<WrittenComStatusItemResponse>(itemsView) {
        private val mText1: AppCompatTextView = itemsView.findViewById(R.id.text1)
        private val mText2: AppCompatTextView = itemsView.findViewById(R.id.text2)

        override fun bind(data: WrittenComStatusItemResponse, position: Int) {
            // Both views are hidden first, so a reused holder never shows text from its previous
            // item; each one is shown only when its text is non-null.
            gone(mText1)
            gone(mText2)
            data.adapterItem?.text1?.let {
                mText1.text = it
                visible(mText1)
            }
            data.adapterItem?.text2?.let {
                mText2.text = it
                visible(mText2)
            }
        }
    }

    inner class StatusItemHolder(private val itemsView: View) :
        BaseViewHolder<WrittenComStatusItemResponse>(itemsView) {
        private val mTitle: AppCompatTextView = itemsView.findViewById(R.id.item_written_com_status_title)
        private val mDescription: AppCompatTextView = itemsView.findViewById(R.id.item_written_com_status_description)
        private val mDate: AppCompatTextView = itemsView.findViewById(R.id.item_written_com_status_date)
        private val mAttachment: AppCompatImageView = itemsView.findViewById(R.id.item_written_com_status_image_attachment)
        private var mClickDisposable: Disposable? = null

        override fun bind(data: WrittenComStatusItemResponse, position: Int) {
            // The icon starts hidden and is shown at the end if either attachment condition
            // matches.
            gone(mAttachment)
            // Each bind replaces this holder's previous click subscription in the shared
            // disposable, and the remaining ones are released together on ON_DESTROY. The
            // listener receives the data and position captured at bind time.
            mClickDisposable?.let { mCompositeDisposable.remove(it) }
            mCompositeDisposable.add(
                RxView.clicks(itemsView)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        listener(data, position)
                    }.also { mClickDisposable = it }
            )
            // A null subject shows as empty text.
            mTitle.text = data.emailSubject ?: ""
            mDescription.text = data.requestTreatmentModeDesc
            // The date is cleared first, so a reused row whose item has a null updatingDate shows
            // no date.
            mDate.text = ""
            data.updatingDate?.let {
                // Only the year strings of updatingDate and today's date are compared to choose
                // the format.
                val yearOfRequest = it.dateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy").toString()
                val yearOfToday = "yyyyMMdd".todayDate().dateFormat("yyyyMMdd", "yyyy").toString()

                // Dates of the current year show the day and the short month name, older ones the full date
                if (yearOfRequest == yearOfToday) {
                    val day = it.parseToDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")?.formatToPattern("dd")
                    val month = it.parseToDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")?.formatToPattern("MM")
                    // The MM value is turned into a zero-based index into hebrewShortMonthsNames;
                    // for example, month 03 reads index 2.
                    mDate.text = "$day ${StaticDataManager.mutualStaticData?.hebrewShortMonthsNames?.get(month!!.toInt() - 1)}"
                } else {
                    // The date is formatted as dd.MM.yy, and text that fails to parse leaves the
                    // field empty.
                    mDate.text =
                        it.parseToDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")?.formatToPattern("dd.MM.yy") ?: ""
                }
            }
            // Either condition alone is enough: request type code 2 or attachment switch 1 shows
            // the icon.
            if (data.requestTypeCode != null && data.requestTypeCode == 2)
                visible(mAttachment)
            if (data.attachmentExistenceSwitch != null && data.attachmentExistenceSwitch == 1)
                visible(mAttachment)
        }
    }

    class TermDiff : BaseDiffUtil<WrittenComStatusItemResponse>() {
        /**
         * Rows match by entityId alone, so shimmer, loading and text rows, whose entityId is null,
         * all match one another.
         */
        override fun itemsSame(
            oldITem: WrittenComStatusItemResponse,
            newItem: WrittenComStatusItemResponse
        ): Boolean = (oldITem.entityId == newItem.entityId)
    }
}
