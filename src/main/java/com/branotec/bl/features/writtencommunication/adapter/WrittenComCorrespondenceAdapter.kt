/*
 * Shows written correspondence entries in a RecyclerView, with shimmer placeholder rows for
 * entries that have no timestamp. Each message row shows the sender, the HTML text, the time and
 * date, a shortened file list, deep links and a counter badge. Every click is sent to one of the
 * constructor callbacks. Click subscriptions live in per-holder CompositeDisposables that sit
 * inside one adapter-wide container, which is cleared when the observed Lifecycle reaches
 * ON_DESTROY. The collapse state and the badge count are stored on the item itself, and a badge
 * tap changes them before it calls expendClickListener.
 */
package com.branotec.bl.features.writtencommunication.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.WrittenComFileData
import com.branotec.bl.model.response.writtencom.LinkDetailsData
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.parseToDate
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.recycler.BaseRecyclerAdapter.BaseViewHolder
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import com.branotec.utils.widgets.shimmer.ShimmerTextView

import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

/**
 * The file and link callbacks get the clicked element and a position, and allFileListener gets the
 * whole item, but expendClickListener has no arguments, so it does not say which row was expanded.
 */
class WrittenComCorrespondenceAdapter(
    private val context: Context,
    val lifecycle: Lifecycle,
    val allFileListener: (WrittenCorrespondenceAdapterItem) -> Unit,
    val fileClickListener: (WrittenComFileData, Int) -> Unit,
    val deepLinkClickListener: (LinkDetailsData, Int) -> Unit,
    val expendClickListener: () -> Unit
) : BaseRecyclerAdapter<WrittenCorrespondenceAdapterItem, BaseViewHolder<WrittenCorrespondenceAdapterItem>, WrittenComCorrespondenceAdapter.TermDiff>(), LifecycleObserver {

    /**
     * Each ItemViewHolder adds its own CompositeDisposable here, so one clear() disposes the click
     * subscriptions of every holder this adapter created.
     */
    private val mCompositeDisposable = CompositeDisposable()

    init {
        // The adapter registers itself at construction so that onActivityDestroy runs when the
        // given lifecycle is destroyed.
        lifecycle.addObserver(this)
    }

    override fun getDiffUtilCallback(): TermDiff {
        return TermDiff()
    }

    /**
     * View type 1 gets the message layout and any other type gets the shimmer layout; this has to
     * match instantiateViewHolder and getItemViewType.
     */
    override fun getLayoutId(viewType: Int): Int {
        return if (viewType == 1)
            R.layout.item_written_com_correspondence
        else
            R.layout.item_written_com_correspondence_shimmer
    }

    override fun instantiateViewHolder(view: View, viewType: Int): BaseViewHolder<WrittenCorrespondenceAdapterItem> {
        return when (viewType) {
            1 -> ItemViewHolder(view)
            else -> ShimmerViewHolder(view)

        }
    }

    // Items with a timestamp are real messages (1); the rest are shimmer placeholders (0)
    override fun getItemViewType(position: Int): Int {
        return if (mItems[position].timestamp != null) 1
        else 0
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        // Disposing the holder subscriptions stops throttled clicks from reaching callbacks that
        // belong to a destroyed host.
        mCompositeDisposable.clear()
    }

    class TermDiff : BaseDiffUtil<WrittenCorrespondenceAdapterItem>() {
        override fun itemsSame(oldITem: WrittenCorrespondenceAdapterItem, newItem: WrittenCorrespondenceAdapterItem): Boolean {
            // Only text, sender name and timestamp are compared, so a change to collapse,
            // fileList, LinkDetails or numberDivider does not make this check report a difference.
            return (oldITem.text == newItem.text && oldITem.userFullName == newItem.userFullName && oldITem.timestamp == newItem.timestamp)
        }
    }

    internal inner class ShimmerViewHolder(itemsView: View) : BaseViewHolder<WrittenCorrespondenceAdapterItem>(itemsView) {
        private val mShimmerProfile: ShimmerProfile = itemsView.findViewById(R.id.shimmerProfile)
        private val mShimmerLine1: ShimmerTextView = itemsView.findViewById(R.id.shimmerLine1)
        private val mShimmerLine2: ShimmerTextView = itemsView.findViewById(R.id.shimmerLine2)
        private val mShimmerLine3: ShimmerTextView = itemsView.findViewById(R.id.shimmerLine3)

        /**
         * Data and position are ignored, and all four placeholder views start shimmering on every
         * bind.
         */
        override fun bind(data: WrittenCorrespondenceAdapterItem, position: Int) {
            with(mShimmerProfile) {
                startShimmering()
            }
            with(mShimmerLine1) {
                startShimmering()
            }
            with(mShimmerLine2) {
                startShimmering()
            }
            with(mShimmerLine3) {
                startShimmering()
            }
        }
    }

    internal inner class ItemViewHolder(itemsView: View) : BaseViewHolder<WrittenCorrespondenceAdapterItem>(itemsView) {
        private val mCorrespondenceNumber: AppCompatTextView =
            itemsView.findViewById(R.id.messageNumberCorrespondences)
        private val mCorrespondenceNumberCover: ConstraintLayout =
            itemsView.findViewById(R.id.messageNumberCorrespondencesCover)
        private val mCorrespondenceNumberCoverClick: ClickableLinearLayout =
            itemsView.findViewById(R.id.messageNumberCorrespondencesCover2)
        private val mMessageProfile: AppCompatImageView = itemsView.findViewById(R.id.messageProfile)

        private var mFilesAdapter: WrittenComFilesAdapter? = null
        /**
         * This composite is also registered in the adapter-wide container, so the lifecycle
         * teardown reaches it as well as the per-bind clear.
         */
        private val mHolderDisposables = CompositeDisposable().also { mCompositeDisposable.add(it) }
        private var mWrittenComDeeplinkAdapter: WrittenComDeeplinkAdapter? = null
        private val mMessageName: AppCompatTextView = itemsView.findViewById(R.id.messageName)
        private val mMessageDate: AppCompatTextView = itemsView.findViewById(R.id.messageDate)
        private val mMessageText: AppCompatTextView = itemsView.findViewById(R.id.messageText)
        private val mLine: View = itemsView.findViewById(R.id.messageTopLine)
        private var mFileRecyclerView: RecyclerView = itemsView.findViewById(R.id.messageFileList)
        private val mFileTextViewLink: AppCompatTextView =
            itemsView.findViewById(R.id.messageFileListTextLink)
        private val mDeeplinkRecyclerView: RecyclerView =
            itemsView.findViewById(R.id.messageDeeplinkList)

        @SuppressLint("CheckResult")
        override fun bind(data: WrittenCorrespondenceAdapterItem, position: Int) {
            // The badge is hidden first and shown again further down only when numberDivider is
            // non-null, so a recycled row does not keep an old badge.
            gone(mCorrespondenceNumberCover)
            // Clearing here drops the click handlers of the item this recycled holder showed
            // before.
            mHolderDisposables.clear()
            // A null image or name leaves whatever the recycled view showed before.
            data.imageId?.let { mMessageProfile.setImageResource(it) }
            data.userFullName?.let { mMessageName.text = it }
            data.text?.let {
                // A collapsed message is limited to two lines, and an expanded one is unlimited.
                if (data.collapse) {
                    mMessageText.maxLines = 2
                } else {
                    mMessageText.maxLines = Integer.MAX_VALUE
                }
                visible(mMessageText)
                mMessageText.text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
            data.timestamp?.let {
                // The timestamp is parsed with the same pattern for both parts, and the label
                // reads hours, then " | ", then the dd.MM.yyyy date.
                val date = it.parseToDate("yyyy-MM-dd'T'HH:mm:ss")?.formatToPattern("dd.MM.yyyy")
                val hours = it.parseToDate("yyyy-MM-dd'T'HH:mm:ss")?.formatToPattern("HH:mm")
                mMessageDate.text = "$hours | $date"
            }
            // Every row except the first gets the top separator line and a 30dp top and 20dp end
            // margin on the profile image.
            if (position > 0) {
                visible(mLine)
                val mlp = mMessageProfile.layoutParams as? ConstraintLayout.LayoutParams
                if (mlp != null) {
                    mlp.setMargins(0, 30.dpToPx(), 20.dpToPx(), 0)
                    mMessageProfile.layoutParams = mlp
                }
            }
            var list: ArrayList<WrittenComFileData>
            data.fileList?.let { mList ->
                if (mList.isNotEmpty()) {
                    // With more than three files, an expanded item shows the first three plus a
                    // link. For example, 5 files show the link text from static text 4425 with "2"
                    // substituted, and exactly 4 files use static text 4428. A collapsed item
                    // shows only the first file.
                    if (mList.size > 3) {
                        if (!data.collapse) {
                            visible(mFileTextViewLink)
                            mFileTextViewLink.text =
                                if (mList.size == 4) StaticDataManager.getStaticText(4428) else (StaticDataManager.getStaticText(
                                        4425
                                    )).findAndReplace((mList.size - 3).toString())
                            // throttleFirst ignores repeated taps within Constants.BUTTON_DURATION
                            // milliseconds, and the subscription is held in the holder composite
                            // so the next bind removes it.
                            mHolderDisposables.add(RxView.clicks(mFileTextViewLink).throttleFirst(Constants.BUTTON_DURATION, TimeUnit.MILLISECONDS).subscribe {
                                allFileListener.invoke(data)
                            })
                            list = ArrayList(mList.subList(0, 3))
                        } else {
                            list = ArrayList(mList.subList(0, 1))
                        }
                    } else {
                        gone(mFileTextViewLink)
                        // With one to three files, a collapsed item shows the first file and an
                        // expanded item shows all of them.
                        list = if (data.collapse) {
                            ArrayList(mList.subList(0, 1))
                        } else {
                            ArrayList(mList)
                        }
                    }
                    // A new files adapter is built on each bind, and its file clicks are forwarded
                    // together with this row's position.
                    mFilesAdapter = WrittenComFilesAdapter(
                        lifecycle,
                        list,
                        { mFileListener ->
                            fileClickListener.invoke(mFileListener, position)
                        },
                        { }
                    )
                    with(mFileRecyclerView) {
                        layoutManager = LinearLayoutManager(context)
                        adapter = mFilesAdapter
                    }
                    // This reduces to !collapse || text == null, so a collapsed message shows its
                    // file list only when it has no text.
                    if ((data.collapse && data.text == null) || !data.collapse) {
                        visible(mFileRecyclerView)
                    }
                } else {
                    gone(mFileTextViewLink)
                }
            }

            data.LinkDetails?.let {
                // Deep links are listed only for an expanded item with at least one link. The
                // lambda's position parameter shadows the bind position, so deepLinkClickListener
                // gets the index reported by the deeplink adapter.
                if (it.isNotEmpty() && !data.collapse) {
                    mWrittenComDeeplinkAdapter = WrittenComDeeplinkAdapter(
                        lifecycle,
                        { linkListener, position ->
                            deepLinkClickListener.invoke(linkListener, position)
                        }
                    )
                    mWrittenComDeeplinkAdapter?.setItems(it)
                    with(mDeeplinkRecyclerView) {
                        layoutManager = LinearLayoutManager(context)
                        adapter = mWrittenComDeeplinkAdapter
                    }
                    visible(mDeeplinkRecyclerView)
                    visible(mDeeplinkRecyclerView)
                } else {
                    gone(mDeeplinkRecyclerView)
                }
            }
            data.numberDivider?.let { numberDivider ->
                visible(mCorrespondenceNumberCover)
                mCorrespondenceNumberCoverClick.isEnabled = true
                // Counts above 99 are capped in the label, so 150 shows "99+" and 42 shows "42".
                if (numberDivider > 99) {
                    mCorrespondenceNumber.text = "99+"
                } else {
                    mCorrespondenceNumber.text = numberDivider.toString()
                }
                // A row that shows the badge hides its separator line, even though it was made
                // visible above for rows after the first.
                gone(mLine)

                mHolderDisposables.add(RxView.clicks(mCorrespondenceNumberCoverClick).throttleFirst(Constants.BUTTON_DURATION, TimeUnit.MILLISECONDS).subscribe {
                    // The tap expands the item in place by dropping its badge count and clearing
                    // collapse, then disables the badge so further taps are ignored before the
                    // host is notified.
                    data.numberDivider = null
                    data.collapse = false
                    mCorrespondenceNumberCoverClick.isEnabled = false
                    expendClickListener.invoke()
                })
            }
        }

    }
}
