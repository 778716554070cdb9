/*
 * Shows each check as a ViewPager page whose image Glide loads, and flips the current page between
 * the check's front and back images. setItems must run before any page is built, because it fills
 * the per-check side and load-error flag lists that instantiateItem, showUrl and rotateItemCurrent
 * index by position. When an image fails to load, the flag drops to false once and the error
 * listener is told. Because getItemPosition returns POSITION_NONE, rebuilt pages then show the
 * error layout. setPrimaryItem records the visible page and unlocks rotation, and
 * rotateItemCurrent animates that page and swaps its image halfway through.
 */
package com.branotec.bl.features.worlds.transactionsDetails.checks

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.helpers.CustomTypefaceSpan
import com.branotec.bl.model.Check
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class ChecksViewAdapter : PagerAdapter() {

    /**
     * Holds every page's click subscription; clear() disposes all of them at once.
     */
    private val mComposites: CompositeDisposable = CompositeDisposable()
    internal var mChecksList: List<Check> = emptyList()
    /**
     * True means the front image is shown; holds one entry per check, and setItems resets all of
     * them to true.
     */
    private var mIsFrontArray = mutableListOf<Boolean>()
    /**
     * Starts true for every check and is set false only by the first failed load for that
     * position.
     */
    private var mIsErrorArray = mutableListOf<Boolean>()

    /**
     * The same drawable serves as placeholder and error image, so a failed load keeps the empty
     * check background.
     */
    private val mOptions = RequestOptions().placeholder(R.drawable.bg_check_empty)
        .error(R.drawable.bg_check_empty)
        .timeout(300)
        .priority(Priority.HIGH)

    private var mOnCheckClicked: ((position: Int) -> Unit)? = null
    private var mOnError: ((position: Int) -> Unit)? = null
    /**
     * The page last passed to setPrimaryItem; rotation always animates this view, not one looked
     * up by position.
     */
    private var mCurrentView: View? = null
    /**
     * Set false when the first half of a flip ends; nothing in this class sets it true.
     */
    var isRotating = false

    /**
     * While true, rotateItemCurrent does nothing; lockRotate sets it and each setPrimaryItem call
     * clears it.
     */
    @Volatile
    private var mIsLocked = false

    override fun isViewFromObject(view: View, obj: Any) = view == obj

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        val view = obj as View
        mCurrentView = null
        mCurrentView = view
        super.setPrimaryItem(container, position, obj)
        mIsLocked = false
    }

    override fun getCount() = mChecksList.size

    /**
     * Makes the pager destroy and rebuild every page on notifyDataSetChanged, so changed error
     * flags appear on rebuilt pages.
     */
    override fun getItemPosition(obj: Any) = POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context)
            .inflate(R.layout.item_check_image, container, false)

        val imageView = view.findViewById<AppCompatImageView>(R.id.check_view)
        val errorLayout = view.findViewById<LinearLayout>(R.id.check_error_layout)
        val errorText = view.findViewById<AppCompatTextView>(R.id.check_error_text)
        val errorBody = view.findViewById<AppCompatTextView>(R.id.check_error_body)

        // A false entry marks a check whose image failed to load
        if (mIsErrorArray.isNotEmpty() && !mIsErrorArray[position]) {
            val regularTypeFace by lazy { ResourcesCompat.getFont(container.context, R.font.font_branotec_regular) }
            // The number, formatted amount and date are filled into the static text and asterisks
            // are removed. Each span then covers the first occurrence of that value in the final
            // string.
            val checkText = StaticDataManager.getStaticText(1927).findAndReplace(
                mChecksList[position].number,
                (mChecksList[position].amount).formatCurrency(),
                mChecksList[position].date).replace("*","")

            val indexCheckNumStart = checkText.indexOf(mChecksList[position].number)
            val indexCheckNumEnd = indexCheckNumStart + mChecksList[position].number.length
            val indexCheckDateStart = checkText.indexOf(mChecksList[position].date)
            val indexCheckDateEnd = indexCheckDateStart + mChecksList[position].date.length
            val indexCheckSumStart = checkText.indexOf((mChecksList[position].amount).formatCurrency())
            val indexCheckSumEnd = indexCheckSumStart + (mChecksList[position].amount).formatCurrency().length

            val spannable = SpannableString(checkText)
            spannable.setSpan(CustomTypefaceSpan("", regularTypeFace), indexCheckNumStart, indexCheckNumEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            spannable.setSpan(CustomTypefaceSpan("", regularTypeFace), indexCheckDateStart, indexCheckDateEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            spannable.setSpan(CustomTypefaceSpan("", regularTypeFace), indexCheckSumStart, indexCheckSumEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

            errorText.text = spannable
            errorBody.text = StaticDataManager.getStaticText(1928)
            errorLayout.visible()
        } else {
            errorLayout.gone()
        }

        // throttleFirst passes one click and drops any more within BUTTON_DURATION milliseconds.
        val clickDisposable = RxView.clicks(imageView)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                mOnCheckClicked?.invoke(position)
            }
        mComposites.add(clickDisposable)
        // Stored on the view so destroyItem can find it; CompositeDisposable.remove also disposes
        // it.
        view.setTag(R.id.check_view, clickDisposable)

        showUrl(container.context, position, imageView, true)
        container.addView(view)
        return view
    }

    /**
     * Loads frontUrl when isFront is true and backUrl otherwise.
     */
    private fun showUrl(context: Context, position: Int, imageView: AppCompatImageView, isFront: Boolean) {
        val url = if (isFront) mChecksList[position].frontUrl else mChecksList[position].backUrl
        Glide.with(context)
            .load(url)
            .apply(mOptions)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    // Only the first failure per position reaches mOnError; later failures for
                    // that check are ignored. Returning false lets Glide show the error drawable.
                    if(mIsErrorArray[position]) {
                        mIsErrorArray[position] = false
                        mOnError?.invoke(position)
                    }
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    return false
                }
            })
            .into(imageView)
    }

    /**
     * Rebuilds both flag lists with one entry per check. It does not call notifyDataSetChanged, so
     * the caller must do that.
     */
    fun setItems(newList: List<Check>) {
        mChecksList = newList
        mIsFrontArray.clear()
        mIsErrorArray.clear()
        mChecksList.forEach {
            mIsFrontArray.add(true)
            mIsErrorArray.add(true)
        }
    }

    /**
     * Reports whether the front is showing. It throws if position is outside the current list.
     */
    fun IfCheckFront(position : Int):Boolean{
        return mIsFrontArray[position]
    }

    fun setClickListener(mOnCheckClicked: ((position: Int) -> Unit)?) {
        this.mOnCheckClicked = mOnCheckClicked
    }

    fun setErrorRetrieveCheckListener(onError: ((position: Int) -> Unit)) {
        mOnError = onError
    }

    /**
     * Removes the page's click subscription from the composite and detaches the view; the
     * container must be a ViewPager.
     */
    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        ((view as View).getTag(R.id.check_view) as? Disposable)?.let { mComposites.remove(it) }
        (container as ViewPager).removeView(view)
    }

    /**
     * Drops all subscriptions and both listeners but keeps the list and flags.
     */
    fun clear() {
        mComposites.clear()
        mOnCheckClicked = null
        mOnError = null
    }

    fun lockRotate() {
        if (!mIsLocked) {
            mIsLocked = true
        }
    }

    fun getListOfChecks() = mChecksList

    /**
     * Position must be the current primary page, because it selects which flag to toggle while the
     * animation always runs on mCurrentView. Example: with the flag true, scaleX runs 1 to 0, the
     * flag becomes false, backUrl loads, and then scaleX runs 0 to 1.
     */
    fun rotateItemCurrent(position: Int) {
        if (!mIsLocked) {
            mCurrentView?.let {
                val img = it.findViewById<AppCompatImageView>(R.id.check_view)
                val oa1 = ObjectAnimator.ofFloat(it, "scaleX", 1f, 0f)
                val oa2 = ObjectAnimator.ofFloat(it, "scaleX", 0f, 1f)
                oa1.interpolator = DecelerateInterpolator()
                oa2.interpolator = AccelerateDecelerateInterpolator()
                oa1.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)
                        mIsFrontArray[position] = !mIsFrontArray[position]
                        showUrl(it.context, position, img,mIsFrontArray[position])
                        oa2.start()
                        isRotating = false
                    }
                })
                oa1.start()
            }
        }
    }
}
