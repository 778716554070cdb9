/*
 * Feeds a RecyclerView with the scanned-check list: shimmer placeholders for the title and for
 * checks, separator lines, and full check cards. getItemViewType maps each ScanCheckItem to one of
 * four view-type constants, and getLayoutId and getViewHolder turn that type into a layout and the
 * holder that reads its views. The adapter registers itself on the given lifecycle and, at
 * ON_DESTROY, clears its disposables and drops the tap listener. Check cards decode the stored
 * front or back bytes into a bitmap, flip sides with a two-half scaleX animation, and pass delete
 * and tap events to the constructor callbacks.
 */
package com.branotec.bl.features.flows.scanChecks.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.response.scanChecks.ScanCheckItem
import com.branotec.bl.model.response.scanChecks.TotalSucceedChecksData
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.recycler.BaseRecyclerAdapter.BaseViewHolder
import com.branotec.utils.widgets.shimmer.ShimmerTextView

import io.reactivex.disposables.CompositeDisposable

/**
 * The lifecycle is only used in init to register this observer, while the listener and delete
 * callbacks are read at click time inside CheckItemHolder.
 */
class ChecksListAdapter(
    lifecycle: Lifecycle,
    listener: ((ScanCheckItem) -> Unit)? = null,
    val delete: ((Int) -> Unit)? = null,
    var totalSucceedChecksData: TotalSucceedChecksData? = null,
    private var totalFailedChecksData: TotalSucceedChecksData? = null
) : BaseRecyclerAdapter<ScanCheckItem, BaseViewHolder<ScanCheckItem>, ChecksListAdapter.CardDiff>(),
    LifecycleObserver {

    /**
     * Only onActivityDestroy can set this to null. Holders read it through a safe call when a
     * click happens, so taps after destruction do nothing.
     */
    var listener: ((ScanCheckItem) -> Unit)? = listener
        private set

    /**
     * Cleared in onActivityDestroy together with the listener.
     */
    private val mCompositeDisposable = CompositeDisposable()

    init {
        // Without this registration, onActivityDestroy would never run and the listener would
        // outlive the screen.
        lifecycle.addObserver(this)
    }

    fun setTotalFailedChecksData(totalFailedChecksData: TotalSucceedChecksData?) {
        this.totalFailedChecksData = totalFailedChecksData
    }

    /**
     * Any type not matched, including TYPE_CHECKS_ITEM, falls through to the full check-card
     * layout.
     */
    override fun getLayoutId(viewType: Int): Int {
        return when (viewType) {
            TYPE_CHECKS_HEADER_SHIMMER -> R.layout.item_scan_checks_step3_shimmer_title
            TYPE_CHECKS_ITEM_SHIMMER -> R.layout.item_scan_checks_step3_shimmer_check
            TYPE_CHECKS_LINE -> R.layout.item_scan_checks_step3_line
            else -> R.layout.item_scan_check_step3_check
        }
    }

    /**
     * Must map each view type the same way getLayoutId does, because each holder casts the views
     * it looks up, and a layout/holder mismatch would fail on those casts.
     */
    private fun getViewHolder(view: View, viewType: Int): BaseViewHolder<ScanCheckItem> {
        return when (viewType) {
            TYPE_CHECKS_HEADER_SHIMMER -> ShimmerTitleHolder(view)
            TYPE_CHECKS_ITEM_SHIMMER -> ShimmerCheckHolder(view)
            TYPE_CHECKS_LINE -> LineHolder(view)
            else -> CheckItemHolder(view)
        }
    }

    /**
     * The checks run in order and the first match wins. An item for which none of the four
     * predicates holds is still shown as a check card, since both remaining branches give
     * TYPE_CHECKS_ITEM.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            mItems[position].isShimmerTitle() -> TYPE_CHECKS_HEADER_SHIMMER
            mItems[position].isShimmerCheck() -> TYPE_CHECKS_ITEM_SHIMMER
            mItems[position].isLine() -> TYPE_CHECKS_LINE
            mItems[position].isCheckItem() -> TYPE_CHECKS_ITEM
            else -> TYPE_CHECKS_ITEM
        }
    }

    override fun instantiateViewHolder(
        view: View,
        viewType: Int
    ): BaseViewHolder<ScanCheckItem> = getViewHolder(view, viewType)


    /**
     * Decodes the whole array, from offset 0 to its full length, with the platform decoder.
     */
    private fun convertByteArrayToBitmap(byteArray: ByteArray): Bitmap {
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
    }

    /**
     * Returns a fresh CardDiff on every call.
     */
    override fun getDiffUtilCallback(): CardDiff {
        return CardDiff()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        mCompositeDisposable.clear()
        listener = null
    }

    /**
     * The alpha runs from 1 to 1, so opacity stays full and only the slide is seen: the view moves
     * 100 px in from the right over 200 ms once the offset has passed. done receives true when the
     * set ends.
     */
    private fun animateGroup(view: View, offset: Long, done: (Boolean) -> Unit) {
        val fadeIn = AlphaAnimation(1f, 1f)
        val slideTop = TranslateAnimation(100f, 0f, 0f, 0f)
        val animSet = AnimationSet(true)
        animSet.addAnimation(fadeIn)
        animSet.addAnimation(slideTop)
        animSet.startOffset = offset
        animSet.duration = 200
        animSet.interpolator = AccelerateDecelerateInterpolator()
        // The view is made visible before the animation starts so that the slide can be seen.
        view.visible()

        view.startAnimation(animSet)
        animSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                done.invoke(true)
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    /**
     * Two items count as the same row when their getImageId values are equal. Comparing their
     * contents is left to BaseDiffUtil.
     */
    class CardDiff : BaseDiffUtil<ScanCheckItem>() {
        override fun itemsSame(
            oldItem: ScanCheckItem,
            newItem: ScanCheckItem
        ): Boolean = oldItem.getImageId() == newItem.getImageId()
    }

    /**
     * Shimmering Title View Holder
     */
    inner class ShimmerTitleHolder(itemsView: View) :
        BaseViewHolder<ScanCheckItem>(itemsView) {
        private val mFrameLayout = itemsView.findViewById(R.id.scan_checks_step3_title_frameLayout) as FrameLayout
        private val mShimmerTitle = itemsView.findViewById(R.id.scan_checks_step3_total_success_checks_shimmering) as ShimmerTextView
        private val mShimmerAmount = itemsView.findViewById(R.id.scan_checks_step3_total_success_amount_shimmering) as ShimmerTextView


        /**
         * While the item is shimmering, the frame is shown and both texts animate. Otherwise both
         * are stopped and the frame is removed from the layout.
         */
        override fun bind(data: ScanCheckItem, position: Int) {
                if(data.isShimmering()){
                    mFrameLayout.visible()
                    mShimmerTitle.startShimmering()
                    mShimmerAmount.startShimmering()
                }else{
                    // Shimmer is stopped before the frame is hidden, so a reused holder bound to a
                    // loaded item does not go on animating out of sight.
                    mShimmerTitle.stopShimmering()
                    mShimmerAmount.stopShimmering()
                    mFrameLayout.gone()
                }

        }
    }

    inner class ShimmerCheckHolder(itemsView: View) :
        BaseViewHolder<ScanCheckItem>(itemsView) {
        private val mFrameLayout = itemsView.findViewById(R.id.scan_checks_step3_check_frameLayout) as FrameLayout
        private val mShimmerTitle = itemsView.findViewById(R.id.scan_checks_step3_first_check_details_shimmering) as ShimmerTextView

        /**
         * Same toggle as the title holder, but with a single shimmering text.
         */
        override fun bind(data: ScanCheckItem, position: Int) {
            if(data.isShimmering()){
                mFrameLayout.visible()
                mShimmerTitle.startShimmering()
            }else{
                mShimmerTitle.stopShimmering()
                mFrameLayout.gone()
            }


        }
    }

    inner class LineHolder(itemsView: View) :
        BaseViewHolder<ScanCheckItem>(itemsView) {

        /**
         * The separator layout needs no data, so binding does nothing.
         */
        override fun bind(data: ScanCheckItem, position: Int) {
        }
    }


    inner class CheckItemHolder(itemsView: View) :
        BaseViewHolder<ScanCheckItem>(itemsView) {
        private val mTitle =
            itemsView.findViewById(R.id.scan_check_step3_check_title) as AppCompatTextView
        private val mError =
            itemsView.findViewById(R.id.scan_check_step3_check_error) as AppCompatTextView
        private val mCheckImage =
            itemsView.findViewById(R.id.scan_check_step3_check_image) as AppCompatImageView
        private val mRotateCheck =
            itemsView.findViewById(R.id.scan_check_step3_check_show_back) as AppCompatTextView
        private val mArrowImage =
            itemsView.findViewById(R.id.scan_check_step3_check_image_arrow) as AppCompatImageView
        private val mDeleteCheck =
            itemsView.findViewById(R.id.scan_check_step3_check_delete) as AppCompatTextView
        private val mCheckWrapperLayout = itemsView.findViewById(R.id.item_check_layout_wrapper) as View
        /**
         * Decoded once per holder, the first time a side has no bytes, and then reused for every
         * later bind and flip on that holder.
         */
        private val mDefaultCheckImage: Bitmap by lazy { BitmapFactory.decodeResource(itemsView.resources, R.drawable.empty_cheque) }


        /**
         * Fills the card each time a holder is reused, so every text, image and click listener is
         * set again here rather than kept from the previous item.
         */
        override fun bind(data: ScanCheckItem, position: Int) {
            //Amount
            mTitle.text =
                StaticDataManager.getStaticText(if (data.getScanSucceeded()) 2013 else 2050)
                    .findAndReplace(data.getAmount().toString().formatCurrency())

            //Error
            data.getErrorMessage().apply {
                // The error text is shown only when a message exists and the scan failed. A
                // succeeded scan hides it even if a message is present.
                if (isNullOrEmpty()) {
                    mError.gone()
                } else {
                    if (data.scanSucceeded.not()) {
                        data.getErrorMessage()?.let {
                            mError.visibility = View.VISIBLE
                            mError.text = it
                        }
                    } else {
                        mError.gone()
                    }
                }

            }


            //Image
            (if (data.isFront()) data.getFrontCheck() else data.getBackCheck())?.let {
                // The side is picked by isFront, and a null byte array for that side shows the
                // default cheque image instead.
                mCheckImage.setImageBitmap(convertByteArrayToBitmap(it))
            } ?: kotlin.run {
                mCheckImage.setImageBitmap(mDefaultCheckImage)
            }

            // Each bind sets the label to match the side currently shown.
            mRotateCheck.text =
                StaticDataManager.getStaticText(if (data.isFront()) 2025 else 2042)

            // Set again on every bind so the lambda holds this bind's data and not an item the
            // holder showed before.
            mRotateCheck.setOnClickListener {
                // The callback runs at the flip's midpoint. It sets the label for the other side
                // before toggling the flag. For example, with isFront true the label becomes text
                // 2042 and isFront becomes false, which matches what bind would show for the back.
                rotateImage(data) {
                    mRotateCheck.text =
                        StaticDataManager.getStaticText(if (data.isFront()) 2042 else 2025)
                    data.setFront(data.isFront().not())
                }
            }

            mDeleteCheck.text = StaticDataManager.getStaticText(2052)
            mDeleteCheck.setOnClickListener {
                // Passes the item's own getDataPosition value, not the holder's adapter position.
                delete?.invoke(data.getDataPosition())
            }

            mCheckWrapperLayout.setOnClickListener {
                listener?.invoke(data)
            }
            // Replays the arrow slide on every bind, with a 200 ms start offset.
            animateGroup(mArrowImage, 200, {})
        }

        /**
         * The first half squeezes scaleX from 1 to 0. Once it ends, the bitmap for the other side
         * is set, the second half opens it from 0 to 1, and then the callback flips the flag. The
         * bitmap is chosen from isFront before the callback toggles it, so running the callback
         * first would show the same side again.
         */
        private fun rotateImage(item: ScanCheckItem, callback: () -> Unit) {
            val firstHalfAnimator = ObjectAnimator.ofFloat(mCheckImage, "scaleX", 1f, 0f)
            val secondHalfAnimator = ObjectAnimator.ofFloat(mCheckImage, "scaleX", 0f, 1f)

            firstHalfAnimator.interpolator = DecelerateInterpolator()
            secondHalfAnimator.interpolator = AccelerateDecelerateInterpolator()

            //Set Image on first half
            firstHalfAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    if (item.isFront()) {
                        item.getBackCheck()?.let {
                            mCheckImage.setImageBitmap(convertByteArrayToBitmap(it))
                        } ?: kotlin.run {
                            mCheckImage.setImageBitmap(mDefaultCheckImage)
                        }
                    } else {
                        item.getFrontCheck()?.let {
                            mCheckImage.setImageBitmap(convertByteArrayToBitmap(it))
                        } ?: kotlin.run {
                            mCheckImage.setImageBitmap(mDefaultCheckImage)
                        }
                    }
                    //Reverse animation back at the half rotate time (90 degrees)
                    secondHalfAnimator.start()
                    callback?.invoke()
                }
            })


            // Only the first half is started here, because its end listener starts the second
            // half.
            firstHalfAnimator.start()
        }
    }

    /**
     * These values only have to be distinct from each other, because they are used solely as keys
     * across getItemViewType, getLayoutId and getViewHolder.
     */
    companion object {
        private const val TYPE_CHECKS_HEADER_SHIMMER = 1
        private const val TYPE_CHECKS_ITEM_SHIMMER = 2
        private const val TYPE_CHECKS_LINE = 3
        private const val TYPE_CHECKS_ITEM = 4
    }
}
