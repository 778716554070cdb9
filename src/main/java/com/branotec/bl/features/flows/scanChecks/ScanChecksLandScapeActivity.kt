/*
 * Shows a cheque image on a dialog-style screen and lets the user flip between its front and back
 * with a horizontal scale animation. The error text, two titles and both images' bytes all come
 * from intent extras. initView binds the views, wires the clicks and then fills the fields from
 * the intent. One flag, mIsNeedToRotateImage, records which side is visible, and it picks both the
 * image the next flip loads and the title that follows. Click subscriptions share one
 * CompositeDisposable, the animators are cancelled in onDestroy, and each lifecycle override
 * reports to Callback before calling super.
 */
package com.branotec.bl.features.flows.scanChecks

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dynatrace.android.callback.Callback
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.flows.scanChecks.viewModel.ScanCheckLandScapeVM
import io.reactivex.disposables.CompositeDisposable

class ScanChecksLandScapeActivity : BaseVMActivity<ScanCheckLandScapeVM>() {

    /**
     * Holds the close and rotate click subscriptions created in initClicks.
     */
    private val mComposites = CompositeDisposable()
    /**
     * Title shown while the front is visible; mTitleText1Secondary replaces it while the back is
     * visible.
     */
    var mTitleText1 = ""
    var mTitleText1Secondary = ""

    private var mErrorText: String? = null
    /**
     * True while the front side is shown, which matches the front image that initFields loads
     * first.
     */
    private var mIsNeedToRotateImage = true
    private var mBackImageByteArray: ByteArray? = null
    private var mFrontImageByteArray: ByteArray? = null

    private lateinit var mClose: AppCompatImageView
    private lateinit var mError: AppCompatTextView
    private lateinit var mTitleView1: AppCompatTextView
    private lateinit var mTitleView2: AppCompatTextView
    private lateinit var mRotate: AppCompatTextView
    private lateinit var mImage: AppCompatImageView

    /**
     * Decoded from resources only on first use, when a flip reaches a side with no image bytes.
     */
    private val mDefaultCheckImage: Bitmap by lazy {
        BitmapFactory.decodeResource(resources, R.drawable.empty_cheque)
    }

    private var expandAnimator: ObjectAnimator? = null
    private var collapseAnimator: ObjectAnimator? = null

    override fun observe() {}

    override fun getLayout() = R.layout.dialog_check_landscape

    override fun getViewModelClass() = ScanCheckLandScapeVM::class.java

    override fun initView() {
        mClose = findViewById(R.id.dialog_item_close_button)
        mError = findViewById(R.id.dialog_item_text_error)
        mTitleView1 = findViewById(R.id.dialog_item_text_1)
        mTitleView2 = findViewById(R.id.dialog_item_text_2)
        // Binds the same view id as mTitleView1, so tapping the first title line starts a flip.
        mRotate = findViewById(R.id.dialog_item_text_1)
        mImage = findViewById(R.id.dialog_item_image)
        initClicks()
        initFields()
    }

    private fun initClicks() {
        val closeDisposable = RxView.clicks(mClose).subscribe { finish() }
        // The title changes in the callback, after the flag has been toggled. Starting at true,
        // the first tap shows the back and sets mTitleText1Secondary, and the second tap restores
        // the front and mTitleText1.
        val rotateDisposable = RxView.clicks(mRotate).subscribe {
            rotateImage {
                mTitleView1.text = if (mIsNeedToRotateImage) mTitleText1 else mTitleText1Secondary
            }
        }
        mComposites.addAll(closeDisposable, rotateDisposable)
    }

    private fun initFields() {
        mErrorText = intent.getStringExtra("cheque_landscape_error")
        mTitleText1 = intent.getStringExtra("cheque_landscape_title_1") ?: ""
        mTitleText1Secondary = intent.getStringExtra("cheque_landscape_title_1_secondary") ?: ""
        val titleText2 = intent.getStringExtra("cheque_landscape_title_2")
        mFrontImageByteArray = intent.getByteArrayExtra("cheque_landscape_front_image")
        mBackImageByteArray = intent.getByteArrayExtra("cheque_landscape_back_image")

        // isEmpty treats null and an empty string alike, so a missing error extra hides the error
        // line.
        if (TextUtils.isEmpty(mErrorText)) {
            mError.visibility = View.GONE
        } else {
            mError.text = mErrorText
            mError.visibility = View.VISIBLE
        }
        mTitleView1.text = mTitleText1
        mTitleView1.visibility = View.VISIBLE
        // When the extra is absent, the second title keeps the visibility set by the layout.
        titleText2?.let {
            mTitleView2.text = it
            mTitleView2.visibility = View.VISIBLE
        }
        // Without front bytes the image view keeps its layout content; the default cheque bitmap
        // is used only during flips.
        mFrontImageByteArray?.let {
            mImage.setImageBitmap(convertByteArrayToBitmap(it))
        }
    }

    // Flips the cheque: shrinks the image horizontally, swaps front/back, then expands it again.
    private fun rotateImage(callback: (() -> Unit)?) {
        // Each call builds a new pair of animators. Collapsing scaleX from 1 to 0 lets the picture
        // swap while the view is edge-on and unseen.
        collapseAnimator = ObjectAnimator.ofFloat(mImage, "scaleX", 1f, 0f)
        expandAnimator = ObjectAnimator.ofFloat(mImage, "scaleX", 0f, 1f)
        collapseAnimator?.interpolator = DecelerateInterpolator()
        expandAnimator?.interpolator = AccelerateDecelerateInterpolator()
        collapseAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                // The flag still describes the side being hidden, so true loads the back and false
                // loads the front. A missing array falls back to the default cheque image.
                if (mIsNeedToRotateImage) {
                    mBackImageByteArray?.let {
                        mImage.setImageBitmap(convertByteArrayToBitmap(it))
                    } ?: run {
                        mImage.setImageBitmap(mDefaultCheckImage)
                    }
                } else {
                    mFrontImageByteArray?.let {
                        mImage.setImageBitmap(convertByteArrayToBitmap(it))
                    } ?: run {
                        mImage.setImageBitmap(mDefaultCheckImage)
                    }
                }
                // The flag is toggled only after the image has been chosen and before the callback
                // runs, because the callback reads it to pick the matching title.
                mIsNeedToRotateImage = !mIsNeedToRotateImage
                expandAnimator?.start()
                callback?.invoke()
            }
        })
        collapseAnimator?.start()
    }

    private fun convertByteArrayToBitmap(imageArray: ByteArray): Bitmap {
        // Decodes the whole array, from offset 0 through its full length.
        return BitmapFactory.decodeByteArray(imageArray, 0, imageArray.size)
    }

    override fun onDestroy() {
        Callback.onDestroy(this)
        // Stops any running flip and drops both animator references before the activity is torn
        // down.
        collapseAnimator?.cancel()
        collapseAnimator = null
        expandAnimator?.cancel()
        expandAnimator = null
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Callback.onCreate(this)
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        Callback.onPause(this)
        super.onPause()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        Callback.onPostCreate(this)
        super.onPostCreate(savedInstanceState)
    }

    override fun onPostResume() {
        Callback.onPostResume(this)
        super.onPostResume()
    }

    override fun onRestart() {
        Callback.onRestart(this)
        super.onRestart()
    }

    override fun onResume() {
        Callback.onResume(this)
        super.onResume()
    }

    override fun onStart() {
        Callback.onStart(this)
        super.onStart()
    }

    override fun onStop() {
        Callback.onStop(this)
        super.onStop()
    }
}
