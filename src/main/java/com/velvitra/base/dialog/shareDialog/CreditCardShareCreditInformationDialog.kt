/*
 * Shows the details of a credit-limit increase request in a full-screen dialog, and shares an
 * image of one region of it. setData fills the views and must run after initView has bound them.
 * The left button captures that region into mBitMap, using PixelCopy on Android P and later and
 * the view's drawing cache below that. openPopup then builds a FileProvider Uri for a date-named
 * JPEG in the public Documents folder and passes it to onShareButtonClicked. saveImage writes
 * mBitMap to the same path and so needs getURI to have set mSharingTempFile first.
 */
package com.velvitra.base.dialog.shareDialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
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
import com.velvitra.features.flows.increaseCredit.model.IncreaseCreditLimitStep3Obj
import com.velvitra.helpers.getMessage
import com.velvitra.staticloader.CreditCardStaticDataManager
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseFullScreenScrollableDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.formatToPattern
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

class CreditCardShareCreditInformationDialog(context: Context, mLifecycle: Lifecycle,
                                             private val onShareButtonClicked: ((Uri) -> Unit)?) :
    BaseFullScreenScrollableDialog(context, mLifecycle, listener = object : IDialogListener {

        /**
         * The base dialog asks this listener whether a user session is active, and the answer
         * comes from the SessionManager singleton.
         */
        override fun onBaseDialogIsUserLoggedIn(): Boolean {
            return SessionManager.getInstance().isLoggedIn()
        }
    }) {

    // FileProvider authority; getUriForFile only accepts it if a provider with this exact
    // authority is declared for the app.
    private val mFileProviderPath: String = "com.renletix.hapoalim.features.common.dialogs.fileprovider"
    private var mLayoutContainerBottom: View? = null
    private lateinit var mShareCropContainerView: ConstraintLayout
    private lateinit var mFourDigitsText: AppCompatTextView
    private lateinit var mRegisterRequestText: AppCompatTextView
    private lateinit var mCurrentCreditAmountTextTitle: AppCompatTextView
    private lateinit var mRequestedLimitAmountTextTitle: AppCompatTextView
    private lateinit var mCurrentCreditAmountText: AppCompatTextView
    private lateinit var mRequestedLimitAmountText: AppCompatTextView
    private lateinit var mFourDigitsTitle: AppCompatTextView
    private lateinit var mRegisterRequest: AppCompatTextView
    private lateinit var mFirstSubTitle: AppCompatTextView
    private lateinit var mSecondSubTitle: AppCompatTextView
    private lateinit var mThirdSubTitle: AppCompatTextView
    // Holds the captured image from getBitmapFromView until saveImage compresses it and clears it.
    private var mBitMap: Bitmap? = null
    // Shared file name set by getURI and read again by saveImage, so saveImage throws if no Uri
    // was built before it.
    private lateinit var mSharingTempFile: String
    private lateinit var fileStamp: String
    private lateinit var newFile: File
    override fun getDialogLayout(): Int {
        return R.layout.credit_card_view_credit_shared_action_dialog
    }

    override fun initView(view: ViewGroup) {
        mLayoutContainerBottom = findViewById(com.branotec.utils.R.id.view_button_bar_layout)
        mShareCropContainerView = view.findViewById(R.id.view_transaction_explanation_dialog_layout)
        mFourDigitsText = view.findViewById(R.id.fragment_increase_credit_limit_last_four_digits_dialog)
        mRegisterRequestText = view.findViewById(R.id.fragment_increase_credit_limit_last_register_request_dialog)
        mCurrentCreditAmountTextTitle = view.findViewById(R.id.share_dialog_right_title_increase)
        mRequestedLimitAmountTextTitle = view.findViewById(R.id.share_dialog_left_title_increase)
        mCurrentCreditAmountText = view.findViewById(R.id.share_dialog_right_title_increase_amount)
        mRequestedLimitAmountText = view.findViewById(R.id.share_dialog_left_title_increase_amount)
        mFourDigitsTitle = view.findViewById(R.id.four_digits_title)
        mRegisterRequest = view.findViewById(R.id.register_request_title)
        mFirstSubTitle = view.findViewById(R.id.first_sub_title_share_dialog)
        mSecondSubTitle = view.findViewById(R.id.second_sub_title_share_dialog)
        mThirdSubTitle = view.findViewById(R.id.third_sub_title_share_dialog)

        mContainer?.setBackgroundResource(R.color.grey_bg_intro)

        // The button labels come from the static text table by id; the left button starts the
        // capture and share flow.
        setLeftButtonsListener(CreditCardStaticDataManager.getStaticText(50)) {
            getBitmapFromView()
        }

        setRightButtonsListener(CreditCardStaticDataManager.getStaticText(2)) {
            dismiss()
        }

        // The safe cast gives null when the button bar's parent is not a FrameLayout, and then the
        // margin reset is skipped.
        val params = mLayoutContainerBottom?.layoutParams as? FrameLayout.LayoutParams

        params?.apply {
            setMargins(0, 0, 0, 0)

            // Assigning the params back makes the view request a new layout with the zeroed
            // margins.
            mLayoutContainerBottom?.layoutParams = this
        }
    }


    private fun getCurrentDate(): String {
        // Uses the default locale; day 5 of month 3 gives "0503" followed by the four-digit year,
        // so files from the same day share a name.
        val sdf = SimpleDateFormat("ddMMyyyy")
        return sdf.format(Date())
    }


    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // Because the dialog can't be cancelled, the key listener below is the only thing that
        // closes it on back.
        setCancelable(false)
        setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK)
                dismiss()
            // Returning false leaves the key event unconsumed for any other handler.
            false
        }
    }

    @SuppressLint("RestrictedApi")
    fun getBitmapFromView() {
        // Hidden so the close button is not in the captured image; onNext or a failed copy shows it
        // again.
        closeButton?.invisible()

        // Scrolls only when the region is partly off screen, so PixelCopy, which reads what is on
        // screen, gets all of it.
        if (!checkIfNeedScroll())
            mScrollView?.scrollTo(0, mShareCropContainerView.y.toInt())

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The post runs after the scroll and layout pass, so the size and position read below
            // are current.
            mShareCropContainerView.post {
                mBitMap = Bitmap.createBitmap(mShareCropContainerView.width, mShareCropContainerView.height, Bitmap.Config.ARGB_8888)
                val location = IntArray(2)
                // PixelCopy takes its source rect in window coordinates, so the rect is built from
                // this location plus the view size.
                mShareCropContainerView.getLocationInWindow(location)

                try {
                    val windows = window!!

                    PixelCopy.request(windows, Rect(location[0], location[1], location[0] + mShareCropContainerView.width,
                        location[1] + mShareCropContainerView.height), mBitMap as Bitmap, { copyResult ->
                        if (copyResult == PixelCopy.SUCCESS) {
                            openPopup()
                        } else {
                            closeButton?.visible()
                        }
                    }, Handler())
                } catch (ex: IllegalArgumentException) {
                    ex.printStackTrace()
                    closeButton?.visible()
                }
            }
        } else {
            mShareCropContainerView.post {
                // createBitmap copies the cache before it is turned off again, since turning it
                // off releases the cached bitmap.
                mShareCropContainerView.isDrawingCacheEnabled = true
                mBitMap = Bitmap.createBitmap(mShareCropContainerView.getDrawingCache())
                mShareCropContainerView.isDrawingCacheEnabled = false
                openPopup()
            }
        }

    }

    private fun openPopup() {
        // Observable.just evaluates getURI() at once on the calling thread. subscribeOn then only
        // moves the emission, and the callback runs on the main thread.
        Observable.just(getURI())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Uri> {

                override fun onNext(t: Uri) {
                    closeButton?.visible()
                    // The caller receives a content Uri and not a file path, so another app can
                    // read the file through the FileProvider.
                    onShareButtonClicked?.invoke(t)
                }

                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                }

                override fun onSubscribe(d: Disposable) {
                }
            })
    }

    private fun checkIfNeedScroll(): Boolean {
        val rectView = Rect()

        // The rect holds only the part of the view that is currently visible on screen. A view 800
        // pixels tall with 500 visible gives 500, which returns false and so causes a scroll.
        mShareCropContainerView.getGlobalVisibleRect(rectView)
        val height = rectView.height()

        return (height >= mShareCropContainerView.height)
    }


    private fun getURI(): Uri {
        fileStamp = ".jpeg"
        mSharingTempFile = getCurrentDate() + fileStamp
        // mkdir creates the Documents folder if it doesn't exist. It does nothing if the folder is
        // already there.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).mkdir()
        newFile = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).path,
            mSharingTempFile)
        // Only builds the Uri from the path; the image itself is written to that path by
        // saveImage.
        return FileProvider.getUriForFile(context, mFileProviderPath, newFile)
    }

    private fun random(i: Int): String {
        // Draws a length from 0 up to i minus one, then that many capital letters from codes 65 to
        // 90. A length of 0 gives an empty string.
        val random = Random()
        val builder = StringBuilder()
        val length = random.nextInt(i)
        if (length > 0) {
            var count = 0
            while (true) {
                count++
                builder.append((random.nextInt(26) + 65).toChar())
                if (count >= length) {
                    break
                }
            }
        }
        return builder.toString()
    }

    fun setData(step3Data: IncreaseCreditLimitStep3Obj) {
        // eventTimeStamp must match "yyyy-MM-dd HH:mm:ss", or parse throws; without one the request
        // text stays empty.
        step3Data.creditSubmitResponse?.eventTimeStamp?.let { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(it) }.let {
            val date = it?.formatToPattern("dd.MM.yyyy")
            val time = it?.formatToPattern("HH:mm")
            // The card suffix is set even when the timestamp is missing, because the let above is
            // not null-safe and its block always runs.
            mFourDigitsText.text = step3Data.creditSubmitResponse?.suffixPlasticCardNumber
            // The date and then the time are put into the template from static text 49. A
            // timestamp with hour 14 and minute 5 gives the time "14:05".
            mRegisterRequestText.text = if (date != null && time != null) CreditCardStaticDataManager.getStaticText(49).findAndReplace(date, time) else null
        }

        mCurrentCreditAmountTextTitle.text = CreditCardStaticDataManager.getStaticText(33)
        mRequestedLimitAmountTextTitle.text = CreditCardStaticDataManager.getStaticText(34)
        mCurrentCreditAmountText.text = step3Data.creditSubmitResponse?.creditLimitAmount?.formatCurrency()
        mRequestedLimitAmountText.text = step3Data.creditSubmitResponse?.requestedCreditLimitAmount?.formatCurrency()
        mFourDigitsTitle.text = CreditCardStaticDataManager.getStaticText(47)
        mRegisterRequest.text = CreditCardStaticDataManager.getStaticText(48)
        mFirstSubTitle.text = getMessage(step3Data.messagesResponse, 118)
        mSecondSubTitle.text = getMessage(step3Data.messagesResponse, 113)
        // Stays null when either the expiration date or message 104 is missing.
        mThirdSubTitle.text = step3Data.creditSubmitResponse?.expirationDate?.let {
            getMessage(step3Data.messagesResponse, 104)?.findAndReplace(it)
        }
    }

    fun saveImage() {
        try {
            val path: String = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).path + "/" + mSharingTempFile
            val outputStream = FileOutputStream(path)
            // JPEG at quality 60. If mBitMap is null, nothing is written and the file at the path
            // is left empty.
            mBitMap?.compress(Bitmap.CompressFormat.JPEG, 60, outputStream)
            outputStream.close()
            // Releases the bitmap reference, so the next share needs a new capture.
            mBitMap = null
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

}
