/*
 * Shows a full-screen dialog that summarises a transfer from a SharingInformationItem and lets the
 * user share a JPEG snapshot of that summary. initView binds the lateinit views, so it must run
 * before setSheringItem, which stores the item and fills the views through initDate. The left
 * button calls getBitmapFromView, which captures the crop container into mBitMap and then calls
 * openPopup. openPopup reads URI, which writes mBitMap into the cache "images" directory and
 * returns a FileProvider content Uri that is passed to onShareButtonClicked on the main thread.
 * clear deletes that cache directory.
 */
package com.dravevex.base.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import com.dravevex.R
import com.dravevex.features.pointOfSale.model.SharingInformationItem
import com.dravevex.staticloader.GreenStaticDataManager
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseFullScreenScrollableDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.formatPreFixSymbol
import com.branotec.utils.extenssion.formatReferenceNumber
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import java.util.Random

/**
 * onShareButtonClicked may be null; in that case a successful capture only writes the file and
 * shows the close button again.
 */
class ShareTransferInformationDialog(
    context: Context,
    mLifecycle: Lifecycle,
    private val onShareButtonClicked: ((uri: Uri) -> Unit)?
) : BaseFullScreenScrollableDialog(context, mLifecycle,
    listener = object : IDialogListener {
        /**
         * The base dialog asks this listener for the login state, and the answer comes straight
         * from the SessionManager singleton.
         */
        override fun onBaseDialogIsUserLoggedIn(): Boolean {
            return SessionManager.getInstance().isLoggedIn
        }
    }) {

    // Used as the authority in FileProvider.getUriForFile, so it must match a FileProvider
    // declared for the app with a path that covers the cache "images" directory.
    val PROVIDER = "com.renletix.hapoalim.features.common.dialogs.fileprovider"
    var SHARING_TEMP_DIRECTORY_NAME = "images"
    // The name is built once per dialog instance, so every share from the same dialog overwrites
    // the same file; random(20) yields 0 to 19 uppercase letters before ".jpeg".
    var SHARING_TEMP_FILE_NAME = random(20) + ".jpeg"

    private lateinit var mFromAccount: AppCompatTextView
    private lateinit var mFromBank: AppCompatTextView
    private lateinit var mToAcountName: AppCompatTextView
    private lateinit var mToBank: AppCompatTextView
    private lateinit var mHeaderText: AppCompatTextView
    private lateinit var mAmount: AppCompatTextView
    private lateinit var mSubHeaderText: AppCompatTextView
    private lateinit var mContainer2: ClickableLinearLayout
    private lateinit var mContainer3: ClickableLinearLayout
    private lateinit var mContainer4: ClickableLinearLayout
    private lateinit var mContainer5: ClickableLinearLayout
    private lateinit var mShareText1: AppCompatTextView
    private lateinit var mShareHeaderText1: AppCompatTextView
    private lateinit var mShareText2: AppCompatTextView
    private lateinit var mShareHeaderText2: AppCompatTextView
    private lateinit var mShareText3: AppCompatTextView
    private lateinit var mShareHeaderText3: AppCompatTextView
    private lateinit var mDescriptionHeader: AppCompatTextView
    private lateinit var mDescriptionContainer: ClickableLinearLayout
    private lateinit var mShareCropContainer: FrameLayout
    private lateinit var mUserIcon: AppCompatImageView
    private var mFileProviderPath: String? = null
    private var mLayoutContainerBottom: View? = null

    // Holds the capture between getBitmapFromView and the next read of URI, which compresses it to
    // disk and then sets it back to null.
    private var mBitMap: Bitmap? = null
    // Lazy, so context.cacheDir is read on first use; URI rebuilds the same path, and clear
    // deletes it.
    private val mCachePath: File by lazy {
        File(
            context.cacheDir,
            SHARING_TEMP_DIRECTORY_NAME
        )
    }
    private var mSharingItem: SharingInformationItem? = null
    private var mContentUri: Uri? = null

    override fun getDialogLayout(): Int {
        return R.layout.view_loan_shared_action_dialog
    }

    // Binds every lateinit view; initDate and initStaticText write to these fields and would throw
    // if they ran before this method.
    override fun initView(view: ViewGroup) {
        mAmount = view.findViewById(R.id.share_transaction_header_amount)
        mHeaderText = view.findViewById(R.id.share_transaction_header_text)
        mSubHeaderText = view.findViewById(R.id.share_transaction_subheader_text)
        mToAcountName = view.findViewById(R.id.share_transaction_transferto_account_and_branch_number)
        mContainer2 = view.findViewById(R.id.container_transaction_2)
        mContainer3 = view.findViewById(R.id.container_transaction_3)
        mContainer4 = view.findViewById(R.id.container_transaction_4)
        mContainer5 = view.findViewById(R.id.container_transaction_5)
        mShareText1 = view.findViewById(R.id.share_transaction_text1)
        mShareHeaderText1 = view.findViewById(R.id.share_transaction_text1_header)
        mShareText2 = view.findViewById(R.id.share_transaction_text2)
        mShareHeaderText2 = view.findViewById(R.id.share_transaction_text2_header)
        mShareText3 = view.findViewById(R.id.share_transaction_text3)
        mShareHeaderText3 = view.findViewById(R.id.share_transaction_text3_header)
        mShareCropContainer = view.findViewById(R.id.share_transaction_crop_container)
        mDescriptionHeader = view.findViewById(R.id.share_transaction_text5_header)
        // Bound to the same id as mContainer5, so both fields refer to one layout container.
        mDescriptionContainer = view.findViewById(R.id.container_transaction_5)
        mUserIcon = view.findViewById(R.id.transfers_step_4_to_account_iv_from)
        mFromAccount = view.findViewById(R.id.share_transaction_transfer_from_account)
        mFromBank = view.findViewById(R.id.share_transaction_transfer_from_bank)
        mToBank = view.findViewById(R.id.share_transaction_transfer_to_bank)
        // Looked up on the dialog rather than on view, because the button bar belongs to the base
        // dialog's layout.
        mLayoutContainerBottom = findViewById(com.branotec.utils.R.id.view_button_bar_layout)

        val staticData = GreenStaticDataManager
        // The layout's default icon is kept unless the static data reports a non-male user.
        if (!staticData.isMale) {
            mUserIcon.setImageResource(R.drawable.ic_woman_tribe)
        }

        // The button label comes from the static text store; tapping it starts the capture and
        // share sequence.
        setLeftButtonsListener(
            staticData.getStaticText(643)
        ) {
            mFileProviderPath = PROVIDER
            getBitmapFromView()
        }

        setRightButtonsListener(context.getString(R.string.general_close)
        ) {
            dismiss()
        }

        initStaticText()
        mContainer?.setBackgroundResource(R.color.grey)
        mLeftButton?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        mRightButton?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        // Margins are cleared only when the bar sits in a FrameLayout; any other parent's params
        // are left unchanged.
        val params = mLayoutContainerBottom?.layoutParams
        if (params is FrameLayout.LayoutParams) {
            val layoutParams = params as FrameLayout.LayoutParams?
            layoutParams!!.setMargins(0, 0, 0, 0)
            mLayoutContainerBottom?.layoutParams = layoutParams
        }
    }

    // Outside taps and back presses no longer cancel the dialog, but the key listener still
    // dismisses it on the back key.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(false)
        setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                dismiss()
            }
            // Returning false leaves the key event unconsumed; dismiss runs for any back-key event
            // whatever its action.
            false
        })
    }

    // Does nothing while mSharingItem is null, and every value is read from that item.
    private fun initDate() {
        mSharingItem?.run {
            val symbol = mAmount.context.getString(R.string.nis_symbol)
            mAmount.text = Amount
            mHeaderText.text = titleName
            mToAcountName.text = beneficiaryName
            mToAcountName.visibility = View.VISIBLE
            // The amount is converted to an Int and grouped with the default locale, so 1234567
            // becomes "1,234,567" before the currency symbol is prefixed.
            val formatedAmount: String = java.lang.String.format("%,d", Amount.toInt())
            mShareText1.formatPreFixSymbol(symbol, formatedAmount, 0.6f)
            mContainer3.visibility = View.VISIBLE
            mShareText2.text = executingDate
            mShareText3.text = executingTime
            // The reference row is shown only when the reference is non-empty, but the subheader
            // is set from it in both cases.
            if (reference.isEmpty()) {
                mContainer5.gone()
            } else {
                mContainer5.visible()
            }
            mSubHeaderText.text = reference.formatReferenceNumber()
            mFromAccount.visibility = View.VISIBLE
            mFromAccount.text = transferName

            var formatedSum: String = java.lang.String.format(
                "%,d",
                Amount.toInt()
            )
            formatedSum = java.lang.String.format(Locale.US, formatedSum, Amount.toFloat())
            // This replaces the raw Amount written to mAmount above with the symbol-prefixed,
            // grouped value.
            mAmount.formatPreFixSymbol(symbol, formatedSum, 0.6f)
        }
    }

    fun getBitmapFromView() {
        // Hidden so it stays out of the captured image; made visible again once a Uri is
        // delivered or the capture fails.
        closeButton?.invisible()
        // checkIfNeedScroll returns false when the container is partly clipped; the scroll view is
        // then moved to the container's top so more of it is on screen before capture.
        val isScrollVisible = checkIfNeedScroll()
        if (!isScrollVisible) {
            mScrollView?.scrollTo(0, mShareCropContainer.y.toInt())
        }

        // PixelCopy from the window is used on API 28 and above; older versions fall back to the
        // view's drawing cache.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Posting delays the capture until the view's message queue runs, after the scroll
            // above has been applied.
            mShareCropContainer.post(Runnable {
                mBitMap = Bitmap.createBitmap(
                    mShareCropContainer.width,
                    mShareCropContainer.height,
                    Bitmap.Config.ARGB_8888
                )

                // PixelCopy.request with a Window takes a rect in window coordinates, so the
                // container's window position sets its offset.
                val locationOfViewInWindow = IntArray(2)
                mShareCropContainer.getLocationInWindow(locationOfViewInWindow)
                try {
                    // The result callback runs on a Handler bound to the current thread's looper;
                    // only SUCCESS leads on to openPopup.
                    PixelCopy.request(
                        window!!,
                        Rect(
                            locationOfViewInWindow[0], locationOfViewInWindow[1],
                            locationOfViewInWindow[0] + mShareCropContainer.width,
                            locationOfViewInWindow[1] + mShareCropContainer.height
                        ), mBitMap!!, { copyResult ->
                            if (copyResult == PixelCopy.SUCCESS) {
                                openPopup()
                            } else {
                                closeButton?.visible()
                            }
                        }, Handler()
                    )
                } catch (e: IllegalArgumentException) {
                    // A failed request leaves mBitMap unused and only shows the close button
                    // again.
                    e.printStackTrace()
                    closeButton?.visible()
                }
            })
        } else {
            // The cached bitmap is copied with createBitmap before the cache is turned off,
            // because turning it off destroys the drawing cache bitmap.
            mShareCropContainer.post {
                // Enable the cache
                mShareCropContainer.isDrawingCacheEnabled = true
                // Get the cache bitmap
                mBitMap = Bitmap.createBitmap(mShareCropContainer.drawingCache)
                // disable cache
                mShareCropContainer.isDrawingCacheEnabled = false
                openPopup()
            }
        }
    }

    private fun openPopup() {
        // URI is evaluated when just is called, so the JPEG is written on the calling thread; only
        // delivery is switched to the main thread.
        Observable.just(URI)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : Observer<Uri> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: Uri) {
                    // The close button hidden in getBitmapFromView is shown again before the Uri
                    // is passed to the callback.
                    closeButton?.visible()
                    onShareButtonClicked?.invoke(t)
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }
            })
    }

    // Compares the on-screen part of the container with its full height; a view 800px tall with
    // 500px visible returns false.
    private fun checkIfNeedScroll(): Boolean {
        val scrollBounds = Rect()
        mShareCropContainer.getGlobalVisibleRect(scrollBounds)
        return if (scrollBounds.height() < mShareCropContainer.height) {
            false
        } else true
    }

    // Each read rewrites the file from mBitMap; once mBitMap is null, compress is skipped and the
    // Uri points at the file already on disk.
    val URI: Uri
        get() {
            // mkdirs also recreates the directory after clear has removed it.
            try {
                // Make sure the cache directory exists
                mCachePath.mkdirs()
                val out =
                    FileOutputStream(mCachePath.toString() + "/" + SHARING_TEMP_FILE_NAME)    // Start writing out the JPEG bitmap
                // JPEG at quality 60; the output has no alpha, so transparent pixels in the
                // ARGB_8888 capture are flattened.
                mBitMap?.compress(
                    Bitmap.CompressFormat.JPEG,
                    60,
                    out
                )  // Set the output quality/compression and saves it to the output stream
                out.close()                        // Close the output stream
                mBitMap = null                    // Release the bitmap
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Build a content Uri for the saved image file
            val cachePath = File(context.cacheDir, SHARING_TEMP_DIRECTORY_NAME)
            val newFile = File(cachePath, SHARING_TEMP_FILE_NAME)
            return FileProvider.getUriForFile(mAmount.context, PROVIDER, newFile)
        }

    // nextInt(length) chooses how many letters to emit, from 0 to length - 1; for example, ran = 3
    // runs n over 0..2 and appends three letters.
    fun random(length: Int): String {
        val random = Random()
        val sb = StringBuilder()
        val ran = random.nextInt(length)
        if (ran > 0) {
            val N = ran - 1
            for (n in 0..N) {
                // nextInt(26) + 65 gives char codes 65 to 90, so 'A' through 'Z'.
                sb.append((random.nextInt(26) + 65).toChar())
            }
        }
        return sb.toString()
    }

    // Deletes depth-first, so children go before their directory, because File.delete fails on a
    // non-empty directory.
    private fun deleteDirContent(dir: File) {
        if (dir.isDirectory()) {
            val children = dir.list()
            val last = children.size - 1
            for (i in 0..last) {
                deleteDirContent(File(dir, children[i]))
            }
        }
        // Also removes dir itself, so clearing mCachePath deletes the "images" directory and not
        // just its contents.
        dir.delete()
    }

    // Must be called after initView, because initDate writes to views that are bound there.
    fun setSheringItem(sharingItem: SharingInformationItem) {
        mSharingItem = sharingItem
        initDate()
    }

    // Removes the shared JPEG and its directory from the cache once the base dialog has cleared
    // its own state.
    override fun clear() {
        super.clear()
        deleteDirContent(mCachePath)
    }

    // Header labels come from the static text store by numeric id, and values are taken as
    // returned.
    private fun initStaticText() {
        val staticData = GreenStaticDataManager
        mShareHeaderText1.text = staticData.getStaticText(36)
        mShareHeaderText2.text = staticData.getStaticText(640)
        mShareHeaderText3.text = staticData.getStaticText(641)
        mDescriptionHeader.text = staticData.getStaticText(642)
    }
}
