/*
 * Shows a redemption summary and turns its summary block into a shareable JPEG. setData fills the
 * texts, and the left button starts getBitmapFromView. That method copies the block's pixels into
 * mBitMap, then openPopup creates a FileProvider URI for a date-named file under cache/images and
 * hands it to onShareButtonClicked. saveImage must come after that URI exists: it writes mBitMap
 * to the file and calls shareImage, which fires an ACTION_SEND intent for the same URI and
 * dismisses. clear() deletes the whole images directory.
 */
package com.velvitra.base.dialog.shareDialog

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import com.velvitra.R
import com.velvitra.features.flows.redemptionCreditCard.model.RedemptionCreditCardStep4Obj
import com.velvitra.helpers.getMessage
import com.velvitra.staticloader.CreditCardStaticDataManager
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseFullScreenScrollableDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatToSmallSymbol
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random

/**
 * Each call to the logged-in check reads the current SessionManager state rather than a cached
 * value.
 */
class CreditCardShareRedemptionInformationDialog(context: Context, mLifecycle: Lifecycle, private val onShareButtonClicked: (Uri) -> Unit) : BaseFullScreenScrollableDialog(context, mLifecycle, listener = object : IDialogListener {
    override fun onBaseDialogIsUserLoggedIn(): Boolean {
        return SessionManager.getInstance().isLoggedIn
    }
}) {
    // This is the same directory that getURI creates and writes into and that clear() deletes with
    // everything in it.
    private val mCachePath by lazy { File(context.cacheDir, "images") }

    private lateinit var mTitleText: AppCompatTextView
    private lateinit var mFourDigitsText: AppCompatTextView
    private lateinit var mRegisterRequestText: AppCompatTextView
    private lateinit var mRedemptionAmountText: AppCompatTextView
    private lateinit var mShareCropContainerView: ConstraintLayout
    private lateinit var mFirstSubTitle: AppCompatTextView
    private lateinit var mSecondSubTitle: AppCompatTextView
    private lateinit var mFourDigitsTitle: AppCompatTextView
    private lateinit var mRegisterRequest: AppCompatTextView

    private lateinit var mContentUri: Uri
    private var mLayoutContainerBottom: View? = null

    // The authority passed to FileProvider.getUriForFile. It must match a provider declared in the
    // manifest whose paths cover the cache images folder, or getUriForFile throws
    // IllegalArgumentException.
    private val mFileProviderPath = "com.renletix.hapoalim.features.common.dialogs.fileprovider"
    // Holds the capture from getBitmapFromView until saveImage compresses it. saveImage then sets
    // it back to null.
    private var mBitMap: Bitmap? = null
    private lateinit var mSharingTempFile: String
    private lateinit var fileStamp: String
    private lateinit var newFile: File

    override fun getDialogLayout(): Int = R.layout.credit_card_view_redemption_shared_action_dialog

    override fun initView(view: ViewGroup) {
        mLayoutContainerBottom = findViewById<View>(com.branotec.utils.R.id.view_button_bar_layout)
        mShareCropContainerView = view.findViewById(R.id.view_redemption_explanation_dialog_layout)
        mTitleText = view.findViewById(R.id.shareDialogTitle)
        mFourDigitsText = view.findViewById(R.id.fragment_redemption_last_four_digits_dialog)
        mRegisterRequestText = view.findViewById(R.id.fragment_redemption_last_register_request_dialog)
        mRedemptionAmountText = view.findViewById(R.id.share_dialog_redemption_amount)
        mFourDigitsTitle = view.findViewById(R.id.four_digits_title)
        mRegisterRequest = view.findViewById(R.id.register_request_title)
        mFirstSubTitle = view.findViewById(R.id.first_sub_title_share_dialog)
        mSecondSubTitle = view.findViewById(R.id.second_sub_title_share_dialog)

        mContainer?.setBackgroundResource(R.color.grey_bg_intro)

        // The left button starts the capture-and-share flow and the right button only closes the
        // dialog.
        setLeftButtonsListener(CreditCardStaticDataManager.getStaticText(248)) {
            getBitmapFromView()
        }

        setRightButtonsListener(CreditCardStaticDataManager.getStaticText(2)) {
            dismiss()
        }

        // The bottom button bar's margins are zeroed only when it sits in a FrameLayout. Any other
        // parent type leaves them unchanged.
        val layoutParams = mLayoutContainerBottom?.layoutParams as? FrameLayout.LayoutParams
        if (layoutParams != null) {
            layoutParams.setMargins(0, 0, 0, 0)
            mLayoutContainerBottom?.layoutParams = layoutParams
        }
    }

    private fun getCurrentDate(): String {
        // The result is two-digit day, two-digit month and four-digit year, eight digits in all.
        // Locale.US keeps them ASCII whatever the device language.
        val sdf = SimpleDateFormat("ddMMyyyy", Locale.US)
        return sdf.format(Date())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back dismisses the dialog even though cancel is off. Touches outside do nothing.
        setCancelable(false)
        setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
            }

            false
        }
    }

    // The close button is hidden so it is not in the captured image; it is shown again once a
    // URI is delivered in openPopup() or the capture fails.
    fun getBitmapFromView() {
        closeButton?.invisible()
        // checkIfNeedScroll returns true when the block is fully on screen. For example, a visible
        // rect 400 high against a block 600 high gives false, so the scroll view jumps to the
        // block's y before capture.
        if (!checkIfNeedScroll()) {
            mScrollView?.scrollTo(0, mShareCropContainerView.y.toInt())
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Posting waits for pending layout, so width and height reflect the scrolled, measured
            // block.
            mShareCropContainerView.post {
                val snapshotWidth = mShareCropContainerView.width
                val snapshotHeight = mShareCropContainerView.height
                mBitMap = Bitmap.createBitmap(snapshotWidth, snapshotHeight, Bitmap.Config.ARGB_8888)

                val locationOfViewInWindow = IntArray(2)
                mShareCropContainerView.getLocationInWindow(locationOfViewInWindow)

                try {
                    // The source rect is the block's window position plus its size: a block at
                    // (0,120) sized 1080x900 copies Rect(0,120,1080,1020). Handler() binds to this
                    // thread's looper, which is the main one inside post, so the result callback
                    // runs on the UI thread.
                    PixelCopy.request(
                            window!!,
                            Rect(
                                    locationOfViewInWindow[0],
                                    locationOfViewInWindow[1],
                                    locationOfViewInWindow[0] + mShareCropContainerView.width,
                                    locationOfViewInWindow[1] + mShareCropContainerView.height
                            ), mBitMap!!, PixelCopy.OnPixelCopyFinishedListener {
                        // Only SUCCESS continues to sharing; otherwise the close button is shown.
                        when (it) {
                            PixelCopy.SUCCESS -> {
                                openPopup()
                            }
                            else -> closeButton?.visible()
                        }

                    }, Handler()
                    )
                } catch (e: IllegalArgumentException) {
                    // PixelCopy may throw IllegalArgumentException, make sure to handle it
                    e.printStackTrace()
                    closeButton?.visible()
                }
            }
        } else {
            mShareCropContainerView.post {
                // The drawing cache is enabled just long enough to copy it into mBitMap, then
                // disabled again.
                mShareCropContainerView.isDrawingCacheEnabled = true
                mBitMap = Bitmap.createBitmap(mShareCropContainerView.drawingCache)
                mShareCropContainerView.isDrawingCacheEnabled = false
                openPopup()
            }
        }
    }

    private fun openPopup() {
        // getURI() runs on the calling thread when just() is built. The scheduler calls only
        // affect delivery, and the URI reaches onNext on the main thread.
        Observable.just(getURI()).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(object : Observer<Uri> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: Uri) {
                        closeButton?.visible()
                        onShareButtonClicked.invoke(t)
                    }

                    override fun onError(e: Throwable) {
                    }
                })
    }


    private fun checkIfNeedScroll(): Boolean {
        val scrollBounds = Rect()
        mShareCropContainerView.getGlobalVisibleRect(scrollBounds)

        val height = scrollBounds.height()
        return height >= mShareCropContainerView.height
    }

    private fun getURI(): Uri {
        // The name depends only on the date, so every capture on the same day maps to the same
        // file and URI.
        fileStamp = ".jpeg"

        mSharingTempFile = getCurrentDate() + fileStamp
        mCachePath.mkdirs()
        val subFolder = mCachePath
        newFile = File(subFolder, mSharingTempFile)

        mContentUri = FileProvider.getUriForFile(context, mFileProviderPath, newFile)

        return mContentUri
    }

    private fun random(length: Int): String {
        val random = Random()
        val sb = StringBuilder()
        // Yields 0 to length-1 letters, each from 'A' (65) to 'Z' (90); nextInt throws when length
        // is zero or negative.
        for (i in 0 until random.nextInt(length)) {
            sb.append((random.nextInt(26) + 65).toChar())
        }
        return sb.toString()
    }

    fun setData(step4Data: RedemptionCreditCardStep4Obj) {
        mTitleText.text = CreditCardStaticDataManager.getStaticText(230)
        mFourDigitsText.text = step4Data.creditCardApprovalResponse?.cardSuffix
        // The two values fill the static template's placeholders. A null response or field becomes
        // the text "null", because toString() is called on a nullable value.
        mRegisterRequestText.text = CreditCardStaticDataManager.getStaticText(49).findAndReplace(
                *arrayOf(step4Data.creditCardApprovalResponse?.statusUpdateDate.toString(), step4Data.creditCardApprovalResponse?.requestTime.toString()))
        mRedemptionAmountText.formatToSmallSymbol("₪", step4Data.creditCardApprovalResponse?.repaymentAmt, 0.8f)
        mFourDigitsTitle.text = CreditCardStaticDataManager.getStaticText(47)
        mRegisterRequest.text = CreditCardStaticDataManager.getStaticText(48)
        // Joining title and value with a comma lets a screen reader announce each pair as one
        // item.
        mFourDigitsTitle.contentDescription = mFourDigitsTitle.text.toString() + "," + mFourDigitsText.text
        mRegisterRequest.contentDescription = mRegisterRequest.text.toString() + "," + mRegisterRequestText.text
        step4Data.messagesResponse.let {
            mFirstSubTitle.text = it.getMessage(112)
            mSecondSubTitle.text = it.getMessage(113)
        }
    }

    fun saveImage() {
        try {
            // Depends on getURI having set mSharingTempFile, which happens only after a successful
            // capture. The stream truncates any same-day file before writing.
            val stream = FileOutputStream("$mCachePath/$mSharingTempFile") // overwrites this image every time
            // JPEG quality 60 trades size for detail. If opening or writing throws, the exception
            // is only printed and shareImage is not reached.
            mBitMap?.compress(Bitmap.CompressFormat.JPEG, 60, stream)
            stream.close()
            mBitMap = null
            shareImage()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun shareImage() {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.data = mContentUri
        shareIntent.type = "image/*"
        // The image is passed as EXTRA_STREAM with the content URI.
        shareIntent.putExtra(Intent.EXTRA_STREAM, mContentUri)
        try {
            // From API 26 the intent is started directly, and below that it is wrapped in a
            // chooser titled "Share". Any exception, such as no matching activity, is swallowed
            // and leaves the dialog open.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startActivity(shareIntent)
                dismiss()
            } else {
                context.startActivity(Intent.createChooser(shareIntent, "Share"))
                dismiss()
            }
        } catch (e: Exception) {
        }
    }

    //delete all cached images
    private fun deleteDirContent(dir: File) {
        // Deletes depth-first, because File.delete() fails on a directory that still has entries.
        // Plain files skip the loop and are deleted directly.
        if (dir.isDirectory) {
            val children = dir.list()
            if (children != null && children.isNotEmpty()) {
                for (child in children) {
                    deleteDirContent(File(dir, child))
                }
            }
        }
        dir.delete()
    }


    override fun clear() {
        super.clear()
        // Removes the images directory itself. getURI's mkdirs() recreates it on the next capture.
        deleteDirContent(mCachePath)
    }
}

const val SHARING_DATA_TYPE = "image/*"
/**
 * Has the same value as the literal used for mCachePath, but changing one does not change the
 * other.
 */
const val SHARING_TEMP_DIRECTORY_NAME = "images"
