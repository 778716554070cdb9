/*
 * Renders the list of recognition methods, marking the favorite row and each method's sign-in
 * status. It reports row taps and status taps to the owner through two nullable callbacks. Each
 * holder keeps its two click subscriptions in its own composite, which is cleared on every bind
 * and is itself registered in the adapter-wide composite. The adapter observes the given
 * lifecycle, and on ON_DESTROY it clears all subscriptions and drops both callbacks. For
 * fingerprint items the signed-in state also depends on isSameUser, which the owner changes
 * through updateIsSameUser.
 */
package com.branotec.bl.features.settings.quickRecognition.adapter

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.SharedPrefKeys.RecognitionTypes
import com.branotec.bl.model.recognition.RecognitionItem
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.recycler.BaseRecyclerAdapter.BaseViewHolder
import com.branotec.utils.widgets.accessibility.ClickableConstraintLayout

import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

/**
 * Only mFavoritePosition.second is read: the row whose adapter position equals it is drawn as the
 * favorite. The property is a public var, so the owner can reassign it, and rows reflect the
 * change when rebound.
 */
class QuickRecognitionAdapter(lifecycle: Lifecycle,
                              var mFavoritePosition: Pair<Int, Int>,
                              private var isSameUser: Boolean,
                              var chosenType: ((RecognitionTypes) -> Unit)?,
                              var disconnect: ((isDisconnect: Boolean, item: RecognitionItem) -> Unit)?) :
    BaseRecyclerAdapter<RecognitionItem, BaseViewHolder<RecognitionItem>, TypeDiff>(), LifecycleObserver {

    /**
     * Parent of every holder's composite, so the single clear in onActivityDestroy disposes the
     * subscriptions of all holders ever created.
     */
    private val mCompositeDisposable = CompositeDisposable()

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_quick_recognition
    }

    override fun getDiffUtilCallback(): TypeDiff {
        return TypeDiff()
    }

    /**
     * Changes only the stored flag, so bound rows keep their fingerprint status text until
     * rebound. Click handlers read the new value at click time.
     */
    fun updateIsSameUser(isSameUser: Boolean) {
        this.isSameUser = isSameUser
    }

    init {
        // Registering here means onActivityDestroy runs on ON_DESTROY without the owner having to
        // call it.
        lifecycle.addObserver(this)
    }

    override fun instantiateViewHolder(itemView: View,
                                       viewType: Int): BaseViewHolder<RecognitionItem> {
        return getViewHolder(itemView, viewType)
    }

    private fun getViewHolder(itemView: View, viewType: Int): BaseViewHolder<RecognitionItem> {
        // Every view type gets the same holder, matching the single layout returned by
        // getLayoutId.
        when (viewType) {
            else -> {
                return QuickRecognitionHolder(itemView)
            }
        }
    }

    inner class QuickRecognitionHolder(itemsView: View) : BaseViewHolder<RecognitionItem>(itemsView) {
        private val mRecognitionTitle: AppCompatTextView
        private val mRecognitionSubTitle: AppCompatTextView
        private val mSignStatus: AppCompatTextView
        private val mFavoriteIcon: AppCompatImageView
        private val mMainContainer: ClickableConstraintLayout
        private val mHolderDisposable = CompositeDisposable()

        init {
            this.mRecognitionTitle = itemsView.findViewById(R.id.quick_recognition_title)
            this.mRecognitionSubTitle = itemsView.findViewById(R.id.quick_recognition_sub_title)
            this.mSignStatus = itemsView.findViewById(R.id.quick_recognition_sign_status)
            this.mFavoriteIcon = itemsView.findViewById(R.id.quick_recognition_icon)
            this.mMainContainer = itemsView.findViewById(R.id.quick_recognition_item_row)
            mCompositeDisposable.add(mHolderDisposable)
        }

        override fun bind(data: RecognitionItem, position: Int) {
            mRecognitionTitle.text = data.type
            // Example: with mFavoritePosition.second = 2, only position 2 shows the subtitle and
            // the registered icon; every other row gets the unregistered icon and an invisible
            // subtitle.
            if (position == mFavoritePosition.second) {
                mRecognitionSubTitle.text = StaticDataManager.getStaticText(1459)
                mFavoriteIcon.contentDescription = StaticDataManager.getStaticText(2851)
                mFavoriteIcon.setImageResource(R.drawable.v_sign_register)
                mRecognitionSubTitle.visible()
            } else {
                mFavoriteIcon.contentDescription = StaticDataManager.getStaticText(2852)
                mFavoriteIcon.setImageResource(R.drawable.v_unsign_unregister)
                mRecognitionSubTitle.invisible()
            }

            if (data.showStatus) {
                // A fingerprint counts as signed in only when isSameUser is also true, while other
                // types use isSignedIn alone. So a fingerprint item with isSignedIn true for a
                // different user shows the not-signed text.
                if (data.recognitionTypes == RecognitionTypes.FINGERPRINT) {
                    mSignStatus.text = if (data.isSignedIn && isSameUser) StaticDataManager.getStaticText(2450) else StaticDataManager.getStaticText(1460)
                    mSignStatus.contentDescription = if (data.isSignedIn && isSameUser) StaticDataManager.getStaticText(2888).findAndReplace(data.type) else StaticDataManager.getStaticText(2887).findAndReplace(data.type)
                } else {
                    mSignStatus.text = if (data.isSignedIn) StaticDataManager.getStaticText(2450) else StaticDataManager.getStaticText(1460)
                    mSignStatus.contentDescription = if (data.isSignedIn) StaticDataManager.getStaticText(2888).findAndReplace(data.type) else StaticDataManager.getStaticText(2887).findAndReplace(data.type)
                }
                mSignStatus.visible()
            } else {
                mSignStatus.invisible()
            }

            // Clearing first disposes the subscriptions left from the item this recycled holder
            // last showed, so a tap never fires with stale data and listeners do not pile up.
            mHolderDisposable.clear()
            val mCompositeDisposableFirst = RxView.clicks(mSignStatus).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                // Disabling the status view for 200 ms adds a short window, on top of the
                // throttle, in which further taps are not accepted.
                mSignStatus.isEnabled = false
                mSignStatus.postDelayed({ mSignStatus.isEnabled = true }, 200)
                if (data.recognitionTypes == RecognitionTypes.FINGERPRINT)
                {
                    // The flag follows the same rule as the status text, so the owner receives the
                    // state the row displays.
                    if (data.isSignedIn && isSameUser) disconnect?.invoke(true, data) else disconnect?.invoke(false, data)
                } else
                {
                    if (data.isSignedIn) disconnect?.invoke(true, data) else disconnect?.invoke(false, data)
                }
            }

            val mCompositeDisposableSec = RxView.clicks(mMainContainer).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                chosenType?.invoke(data.recognitionTypes)
            }

            // Both subscriptions stay in this holder's composite until the next bind or until the
            // lifecycle reaches ON_DESTROY.
            mHolderDisposable.addAll(mCompositeDisposableFirst,mCompositeDisposableSec)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        mCompositeDisposable.clear()
        chosenType = null
        disconnect = null
    }
}
