/*
 * Shows a full-screen dialog that summarizes one SharingInformationItem and lets the user share
 * that summary as a JPEG image. setSheringItem stores the item and calls initDate, which fills in
 * the rows, shows or hides them by the item's type, and formats the amount. initView must run
 * first, because the views are lateinit and are bound in findViews. The left button starts the
 * capture: getBitmapFromView copies the crop container's pixels into mBitMap, createURI writes
 * them to a cache file and wraps it in a FileProvider URI, and openPermittedIntents sends that URI
 * with ACTION_SEND. clear deletes the directory that holds the written images.
 */
package com.branotec.bl.features.common.dialogs

import android.content.Context
import android.content.DialogInterface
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
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.BankApp
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.SharingInformationItem
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseFullScreenScrollableDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.formatPrefixAndDecimalPoint
import com.branotec.utils.extenssion.formatReferenceNumber
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import java.util.Random

/**
 * Subclasses can override initDate, getBitmapFromView, createURI and openPermittedIntents, and can
 * read the protected views, bitmap and URI that pass between those steps. The listener given to
 * the base dialog reports the login state from SessionManager.
 */
open class ShareInformationDialog(context: Context, mLifecycle: Lifecycle) :
    BaseFullScreenScrollableDialog(context, mLifecycle, listener = object : IDialogListener {
        override fun onBaseDialogIsUserLoggedIn(): Boolean = SessionManager.getInstance().isLoggedIn()
    }) {

    protected lateinit var mAmount: AppCompatTextView
    protected lateinit var mHeaderText: AppCompatTextView
    private lateinit var mBranchName: AppCompatTextView
    private lateinit var mTransferToText: AppCompatTextView
    private lateinit var mTransferFromText: AppCompatTextView
    private lateinit var mSubHeaderText: AppCompatTextView

    private lateinit var mContainer1: ClickableLinearLayout
    private lateinit var mContainer2: ClickableLinearLayout
    private lateinit var mContainer3: ClickableLinearLayout
    protected lateinit var mContainer4: ClickableLinearLayout
    protected lateinit var mDirectShareContainer: LinearLayout
    protected lateinit var mShareText1: AppCompatTextView
    protected lateinit var mShareText3: AppCompatTextView
    private lateinit var mBankName: AppCompatTextView
    private lateinit var mShareText2: AppCompatTextView
    private lateinit var mAnimateLottie: LottieAnimationView
    protected lateinit var mShareHeaderText1: AppCompatTextView
    private lateinit var mShareHeaderText2: AppCompatTextView
    protected lateinit var mShareHeaderText3: AppCompatTextView
    private lateinit var mDescription: AppCompatTextView
    private lateinit var mShareCropContainer: FrameLayout
    // Assigned only in createURI, so reading it before a capture has finished throws, because the
    // field is lateinit.
    protected lateinit var mContentUri: Uri
    private var mSharingItem: SharingInformationItem? = null

    // Holds the captured image between getBitmapFromView and createURI; createURI sets it back to
    // null after the file has been written.
    protected var mBitMap: Bitmap? = null

    protected lateinit var mHeaderBranotecLogo: AppCompatImageView
    protected lateinit var mBottomBranotecLogo: AppCompatImageView
    protected lateinit var mRecycleView: RecyclerView
    // It is lazy, so it is built on first use, after the constructor has set
    // SHARING_TEMP_DIRECTORY_NAME, which is declared below it. createURI writes into this
    // directory and clear deletes it.
    protected val mCachePath: File by lazy { File(context.cacheDir, SHARING_TEMP_DIRECTORY_NAME) }
    val SHARING_TEMP_DIRECTORY_NAME = "images"

    // Computed once per dialog instance, so every share from the same dialog writes to the same
    // file and replaces the earlier image. When random returns an empty string, the name is only
    // ".jpeg".
    val SHARING_TEMP_FILE_NAME = "${random(20)}.jpeg"
    val SHARING_DATA_TYPE = "image/*"
    // Assigned in the left button handler before the capture starts; createURI passes it to
    // FileProvider as the authority.
    protected lateinit var mFileProviderPath: String


    override fun getDialogLayout(): Int = R.layout.view_shared_action_dialog

    // Binds the views first, so that the button handlers, initStaticText and any later initDate
    // call can reach the lateinit fields.
    override fun initView(view: ViewGroup) {
        findViews(view)

        with(StaticDataManager) {
            setLeftButtonsListener(getStaticText(16)) {
                // This must be set before getBitmapFromView, because createURI reads it when the
                // asynchronous copy completes.
                mFileProviderPath = BankApp.getSharingFileProviderPath()
                // Puts the animation on one fixed frame before capturing, so the image does not
                // depend on where playback happens to be.
                mAnimateLottie.frame = 180
                getBitmapFromView()
            }
            setRightButtonsListener(getStaticText(59)) {
                dismiss()
            }
        }

        initStaticText()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Because the dialog cannot be cancelled, a back press is handled only by the key listener
        // below, which dismisses it.
        setCancelable(false)

        setOnKeyListener { _: DialogInterface, i: Int, _: KeyEvent? ->
            when (i) {
                KeyEvent.KEYCODE_BACK -> {
                    dismiss()
                }
            }
            // Returning false leaves the key event unconsumed, even after dismiss has been called
            // for the back key.
            false
        }
    }

    // Does nothing while no item is set. Each branch of the when sets up the rows for one type,
    // and types 1, 2 and 7 share a branch. A type outside 1 to 7 skips the when but still reaches
    // the amount formatting below.
    open fun initDate() {
        val sharingInformationItem = mSharingItem
        if (sharingInformationItem != null) {
            with(StaticDataManager) {
                when (sharingInformationItem.type) {
                    1, 2, 7 -> {
                        mAmount.text = sharingInformationItem.Amount
                        mHeaderText.text = sharingInformationItem.titleName
                        if (sharingInformationItem.subTitleName?.isNotEmpty() == true) {
                            mSubHeaderText.visibility = View.VISIBLE
                            mSubHeaderText.text = sharingInformationItem.subTitleName
                        }
                        mTransferToText.visibility = View.VISIBLE
                        mTransferToText.text = "${getStaticText(1397)}${sharingInformationItem.beneficiaryName}"
                        mContainer1.visibility = View.VISIBLE
                        mBankName.text = sharingInformationItem.bankName
                        mBranchName.text = sharingInformationItem.branchNumber
                        mTransferFromText.visibility = View.VISIBLE
                        mTransferFromText.text = "${getStaticText(1396)}${sharingInformationItem.transferName}"
                        mShareText1.text = sharingInformationItem.executingDate
                        // Type 2 shows the two dates in separate rows. Types 1 and 7 show a single
                        // date, which switches to the delivery date only when that date is not
                        // empty and differs from the execution date. For example, an execution
                        // date of the 1st and a delivery date of the 3rd show the 3rd.
                        if (sharingInformationItem.type == 2) {
                            mContainer3.visibility = View.VISIBLE
                            mShareHeaderText2.text = getStaticText(1346)
                            mShareText2.text = sharingInformationItem.deliveryDate
                            mShareHeaderText1.text = getStaticText(1398)
                        } else {
                            if (sharingInformationItem.deliveryDate != sharingInformationItem.executingDate) {
                                if (sharingInformationItem.deliveryDate.isNotEmpty()) {
                                    mShareText1.text = sharingInformationItem.deliveryDate
                                }
                            }
                            mShareHeaderText1.text = getStaticText(1346)
                        }

                        // An empty reference hides the row, but the formatted text is still set
                        // either way.
                        if (sharingInformationItem.reference.isEmpty()) {
                            mContainer4.gone()
                        } else {
                            mContainer4.visible()
                        }

                        mShareText3.text = sharingInformationItem.reference.formatReferenceNumber()
                    }
                    3 -> {
                        mAmount.text = sharingInformationItem.Amount
                        mHeaderText.text = sharingInformationItem.titleName
                        mSubHeaderText.visibility = View.GONE
                        mTransferToText.visibility = View.GONE
                        mContainer1.visibility = View.GONE
                        mTransferFromText.visibility = View.GONE
                        mShareText1.text = sharingInformationItem.deliveryDate

                        if (sharingInformationItem.reference.isEmpty()) {
                            mContainer4.gone()
                        } else {
                            mContainer4.visible()
                        }
                        // Unlike in types 1, 2 and 7, the reference is shown as it is, without
                        // formatReferenceNumber.
                        mShareText3.text = sharingInformationItem.reference
                    }

                    4 -> {
                        mAmount.text = sharingInformationItem.Amount
                        // Falls back to the subtitle when the title is null or empty. This type
                        // hides both the second date row and the reference row, whatever the
                        // reference holds.
                        if (sharingInformationItem.titleName?.isNotEmpty() == true) {
                            mHeaderText.text = sharingInformationItem.titleName
                        } else {
                            mHeaderText.text = sharingInformationItem.subTitleName
                        }
                        mSubHeaderText.visibility = View.VISIBLE
                        mSubHeaderText.text = sharingInformationItem.subTitleName
                        mTransferToText.visibility = View.GONE
                        mContainer1.visibility = View.GONE
                        mTransferFromText.visibility = View.GONE
                        mShareText1.text = sharingInformationItem.deliveryDate
                        mContainer3.visibility = View.GONE
                        mContainer4.visibility = View.GONE
                    }
                    5 -> {
                        mAmount.text = sharingInformationItem.Amount
                        if (sharingInformationItem.titleName?.isNotEmpty() == true) {
                            mHeaderText.text = sharingInformationItem.titleName
                        } else {
                            mHeaderText.text = sharingInformationItem.subTitleName
                        }
                        mSubHeaderText.visibility = View.VISIBLE
                        mSubHeaderText.text = sharingInformationItem.subTitleName
                        mTransferToText.visibility = View.GONE
                        mContainer1.visibility = View.GONE
                        mTransferFromText.visibility = View.GONE
                        mShareText1.text = sharingInformationItem.deliveryDate
                        mContainer3.visibility = View.GONE
                        // Made visible here, then hidden again by the check below when the
                        // reference is empty.
                        mContainer4.visibility = View.VISIBLE

                        if (sharingInformationItem.reference.isEmpty()) {
                            mContainer4.gone()
                        } else {
                            mContainer4.visible()
                        }
                        mShareText3.text = sharingInformationItem.reference
                    }
                    // Hides the amount and the second row and shows the execution time instead of
                    // a date. The formatting below still writes the amount into mAmount while it
                    // is gone.
                    6 -> {
                        with(sharingInformationItem) {
                            mHeaderText.text = titleName
                            with(mAmount) {
                                gone()
                            }
                            with(mSubHeaderText) {
                                gone()
                            }
                            mShareHeaderText1.text = getStaticText(4405)

                            with(mShareText1) {
                                text = executingTime
                            }

                            mShareHeaderText3.text = getStaticText(4407)
                            with(mShareText3) {
                                text = reference
                            }

                            with(mShareHeaderText2) {
                                gone()
                            }

                            with(mShareText2) {
                                gone()
                            }

                        }

                    }
                }
                // After removing U+200E marks, the amount must parse as a plain decimal, or
                // toBigDecimal throws NumberFormatException. For example, "1234.5" becomes "1,234.50".
                val amount = "%,.2f".format(
                    Locale.US,
                    sharingInformationItem.Amount.replace(
                        "\u200e",
                        ""
                    ).toBigDecimal()
                )
                // Falls back to the nis_symbol string resource when the item has no currency
                // symbol of its own.
                val currencySymbol = if (sharingInformationItem.currencySymbol.isNotEmpty()) sharingInformationItem.currencySymbol else mAmount.context.getString(
                    R.string.nis_symbol
                )
                mAmount.formatPrefixAndDecimalPoint(currencySymbol, amount, 0.6f)
            }
        }
    }

    // Scrolls the scroll view to the container's y position when the container is only partly
    // visible, so that its pixels are on screen. On API 28 and above, the copy is posted to run
    // after the pending layout, and PixelCopy copies the container's area of the window into a
    // bitmap of the same size. createURI is then called only on SUCCESS, through a Handler on the
    // current thread. Older versions read the view's drawing cache and call createURI straight
    // away.
    open fun getBitmapFromView() {
        if (!checkIfNeedScroll()) {
            mScrollView?.scrollTo(0, mShareCropContainer.y.toInt())
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mShareCropContainer.post {
                mBitMap = Bitmap.createBitmap(
                    mShareCropContainer.width,
                    mShareCropContainer.height,
                    Bitmap.Config.ARGB_8888
                )
                // PixelCopy takes window coordinates, so the rectangle is the container's position
                // in the window extended by its size. For example, a container at (0, 300) that is
                // 1080x900 gives (0, 300, 1080, 1200).
                val locationOfViewInWindow = IntArray(2)
                mShareCropContainer.getLocationInWindow(locationOfViewInWindow)
                try {
                    PixelCopy.request(
                        window!!,
                        Rect(
                            locationOfViewInWindow[0],
                            locationOfViewInWindow[1],
                            locationOfViewInWindow[0] + mShareCropContainer.width,
                            locationOfViewInWindow[1] + mShareCropContainer.height
                        ), mBitMap as Bitmap, { copyResult ->
                            if (copyResult == PixelCopy.SUCCESS) {
                                createURI()
                            }
                        }, Handler()
                    )
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                }

            }

        } else {
            // The drawing cache is turned on only long enough to build it and copy it into
            // mBitMap, and then createURI runs synchronously on this thread.
            mShareCropContainer.isDrawingCacheEnabled = true
            mBitMap = Bitmap.createBitmap(mShareCropContainer.drawingCache)
            mShareCropContainer.isDrawingCacheEnabled = false
            createURI()
        }
    }

    // Compares the height of the container's visible on-screen rectangle with its full height, and
    // returns true only when all of it shows. For example, 600 visible pixels of a 900-pixel
    // container give false, so getBitmapFromView scrolls first.
    fun checkIfNeedScroll(): Boolean {
        val rect = Rect()
        mShareCropContainer.getGlobalVisibleRect(rect)
        val heightVisible = rect.height()
        val heightWeWant = mShareCropContainer.height
        return heightVisible >= heightWeWant
    }

    // Writes mBitMap as a JPEG at quality 60, replacing this dialog's earlier image. It then wraps
    // the file in a content URI using the authority in mFileProviderPath and starts the share.
    // Write errors are only printed; the URI is still built and the share intent still sent.
    open fun createURI() {
        try {
            // Needed because clear deletes the directory, so it may be missing on a later share.
            mCachePath.mkdirs()
            val fileOutputStream = FileOutputStream(mCachePath.toString() + "/" + SHARING_TEMP_FILE_NAME)
            mBitMap?.compress(Bitmap.CompressFormat.JPEG, 60, fileOutputStream)
            fileOutputStream.close()
            mBitMap = null
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // Rebuilds the same path that the write above used, from the same cacheDir and directory
        // name as mCachePath.
        val imagePath = File(context.cacheDir, SHARING_TEMP_DIRECTORY_NAME)
        val newFile = File(imagePath, SHARING_TEMP_FILE_NAME)
        mContentUri = FileProvider.getUriForFile(mAmount.context, mFileProviderPath, newFile)
        openPermittedIntents()
    }

    // Returns 0 to length-1 characters. Each character is from code 65 to 90, which is 'A' through
    // 'Z'.
    fun random(length: Int): String {
        // The length and every letter come from one Random. nextInt(length) throws
        // IllegalArgumentException when length is 0 or below.
        val rand = Random()
        val builder = StringBuilder()
        val l = rand.nextInt(length)
        if (l > 0) {
            var r = 0
            do {
                r++
                builder.append((rand.nextInt(26) + 65).toChar())
            } while (r < l)
        }
        return builder.toString()
    }

    // Sends the image URI both as the intent data and as EXTRA_STREAM, with an image MIME type.
    // From API 26 the intent is started directly; below that it is wrapped in a chooser titled
    // "Share". The dialog is dismissed only after startActivity returns. If starting fails, the
    // exception is swallowed and the dialog stays open.
    open fun openPermittedIntents() {
        if (mContentUri != null) {
            val shareIntent = Intent(Intent.ACTION_SEND)

            shareIntent.data = mContentUri
            shareIntent.type = SHARING_DATA_TYPE

            shareIntent.putExtra(Intent.EXTRA_STREAM, mContentUri)

            try {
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

    }


    // Deletes depth first: each child, including the contents of subdirectories, goes before its
    // parent, because File.delete removes only empty directories.
    private fun deleteDirContent(file: File) {
        if (file.isDirectory) {
            val fileNames = file.list()
            for (i in fileNames.indices) {
                deleteDirContent(File(file, fileNames[i]))
            }
        }

        file.delete()
    }


    // Must be called after initView, because initDate writes to the lateinit views that findViews
    // binds.
    fun setSheringItem(sharingItem: SharingInformationItem) {
        mSharingItem = sharingItem
        initDate()
    }

    // After the base cleanup, deletes the whole images directory, which removes every file
    // createURI wrote. createURI creates the directory again on the next share.
    override fun clear() {
        super.clear()
        deleteDirContent(mCachePath)
    }


    // Runs at the end of initView. For types 1, 2, 6 and 7, initDate writes mShareHeaderText1
    // again, so its text wins whenever the item is set after this call.
    fun initStaticText() {
        with(StaticDataManager) {
            mShareHeaderText1.text = getStaticText(2556)
            mDescription.text = getStaticText(3252)
            mShareHeaderText1.text = getStaticText(1912)
        }
    }

    // Binds every view field in one pass. initView calls it first, and every other method here
    // assumes it has already run.
    private fun findViews(mView: ViewGroup) {
        mAmount = mView.findViewById(R.id.share_header_amount)
        mHeaderText = mView.findViewById(R.id.share_header_text)
        mSubHeaderText = mView.findViewById(R.id.share_subheader_text)
        mTransferToText = mView.findViewById(R.id.share_transfer_to)

        mContainer1 = mView.findViewById(R.id.container_1)

        mBankName = mView.findViewById(R.id.share_transferto_bank_name)
        mBranchName = mView.findViewById(R.id.share_transferto_branch_number)
        mTransferFromText = mView.findViewById(R.id.share_transfer_from)

        mContainer2 = mView.findViewById(R.id.container_2)
        mContainer3 = mView.findViewById(R.id.container_3)

        mContainer4 = mView.findViewById(R.id.container_4)

        mShareText1 = mView.findViewById(R.id.share_text1)
        mShareHeaderText1 = mView.findViewById(R.id.share_text1_header)

        mShareText2 = mView.findViewById(R.id.share_text2)
        mShareHeaderText2 = mView.findViewById(R.id.share_text2_header)

        mShareText3 = mView.findViewById(R.id.share_text3)
        mShareHeaderText3 = mView.findViewById(R.id.share_text3_header)

        mAnimateLottie = mView.findViewById(R.id.share_lottie)
        mDescription = mView.findViewById(R.id.description_text)
        mShareCropContainer = mView.findViewById(R.id.share_crop_container)

        mRecycleView = mView.findViewById(R.id.share_recycle_view)
        mHeaderBranotecLogo = mView.findViewById(R.id.appCompatImageView2)
        mBottomBranotecLogo = mView.findViewById(R.id.appCompatImageView3)
        mDirectShareContainer = mView.findViewById(R.id.share_container)
    }
}
