/*
 * Builds a shareable summary of a money transfer and hands it to the caller as an image Uri.
 * setSheringItem stores a SharingInformationItem, and initDate copies it into the bound views. The
 * left button runs getBitmapFromView, which captures the crop container into mBitMap; openPopup
 * then calls getURI, which writes a JPEG under the app cache and returns a FileProvider Uri for
 * onShareButtonClicked. mBitMap carries the image between capture and writing and is released once
 * written. The close button is hidden during the capture and shown again when it ends, and clear()
 * deletes the cache directory.
 */
package com.branotec.bl.features.common.dialogs

import com.branotec.utils.extenssion.todayDate
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.KeyEvent
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import com.branotec.bl.BankApp
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.model.SharingInformationItem
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseFullScreenScrollableDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.formatPrefixAndDecimalPoint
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
 * This top-level value is computed on each access as yyyyMMdd, so it follows the current day.
 */
val mTodayDate: String
    get() = "yyyyMMdd".todayDate()

/**
 * onShareButtonClicked may be null, in which case the generated Uri is dropped after the close
 * button returns.
 */
class ShareTransferInformationDialog(context: Context, mLifecycle: Lifecycle, private val onShareButtonClicked: ((Uri) -> Unit)?) : BaseFullScreenScrollableDialog(context, mLifecycle, listener = object : IDialogListener {
    override fun onBaseDialogIsUserLoggedIn(): Boolean {
        return SessionManager.getInstance().isLoggedIn()
    }
}) {

    private lateinit var mAmountView: AppCompatTextView
    private lateinit var mHeaderText: AppCompatTextView
    private lateinit var mSubHeaderText: AppCompatTextView
    private lateinit var mContainerAccessibility: View
    private lateinit var mToAcountName: AppCompatTextView
    private lateinit var mTransferFromText: AppCompatTextView
    private lateinit var mTransferToText: AppCompatTextView
    private lateinit var mShareHeaderText1: AppCompatTextView
    private lateinit var mShareText1: AppCompatTextView
    private lateinit var mShareText3: AppCompatTextView
    private lateinit var mShareHeaderText3: AppCompatTextView
    private lateinit var mDescriptionHeader: AppCompatTextView
    private lateinit var mShareHeaderCurrency: AppCompatTextView
    private lateinit var mShareTextCurrency: AppCompatTextView
    private lateinit var mToBank: AppCompatTextView
    private lateinit var mFromBank: AppCompatTextView
    private lateinit var mFromAccount: AppCompatTextView
    private lateinit var mShareText2: AppCompatTextView
    private lateinit var mShareHeaderText2: AppCompatTextView
    private lateinit var mComment1: AppCompatTextView
    private lateinit var mComment2: AppCompatTextView
    private lateinit var mShareCropContainer:FrameLayout
    private lateinit var mDescriptionContainer: ClickableLinearLayout
    private lateinit var mContainer2: ClickableLinearLayout
    private lateinit var mContainer3: ClickableLinearLayout
    private lateinit var mContainer4: ClickableLinearLayout
    private lateinit var mContainerCurrency: ClickableLinearLayout
    private lateinit var mUserIcon: AppCompatImageView
    private lateinit var mCurrencyImage: ImageView


    // Null until setSheringItem runs; initDate does nothing while it is null.
    private var mSharingItem: SharingInformationItem? = null
    private var mLayoutContainerBottom: View? = null
    private var mFileProviderPath: String? = null

    override fun getDialogLayout(): Int {
        return R.layout.view_transaction_shared_action_dialog
    }

    // Every lateinit view is bound here, so initStaticText, setSheringItem and the capture code
    // must run after this method.
    override fun initView(view: ViewGroup) {
        mAmountView = view.findViewById(R.id.share_transaction_header_amount)
        mHeaderText = view.findViewById(R.id.share_transaction_header_text)
        mSubHeaderText = view.findViewById(R.id.share_transaction_subheader_text)

        mTransferToText = view.findViewById(R.id.share_transaction_transfer_to)
        mContainerAccessibility = view.findViewById(R.id.transfers_step_4_to_account_accessible_container)
        mToAcountName = view.findViewById(R.id.share_transaction_transferto_account_and_branch_number)
        mTransferFromText = view.findViewById(R.id.share_transaction_transfer_from)

        mContainerCurrency = view.findViewById(R.id.container_currency_1)
        mContainer2 = view.findViewById(R.id.container_transaction_2)
        mContainer3 = view.findViewById(R.id.container_transaction_3)
        mContainer4 = view.findViewById(R.id.container_transaction_4)

        mShareText1 = view.findViewById(R.id.share_transaction_text1)
        mShareTextCurrency = view.findViewById(R.id.share_currency_text1)
        mShareHeaderText1 = view.findViewById(R.id.share_transaction_text1_header)
        mShareHeaderCurrency = view.findViewById(R.id.share_currency_text1_header)

        mShareText2 = view.findViewById(R.id.share_transaction_text2)
        mShareHeaderText2 = view.findViewById(R.id.share_transaction_text2_header)
        mShareText3 = view.findViewById(R.id.share_transaction_text3)
        mShareHeaderText3 = view.findViewById(R.id.share_transaction_text3_header)
        mShareCropContainer = view.findViewById(R.id.share_transaction_crop_container)
        mDescriptionHeader = view.findViewById(R.id.share_transaction_text5_header)
        mDescriptionContainer = view.findViewById(R.id.container_transaction_5)

        mUserIcon = view.findViewById(R.id.transfers_step_4_to_account_iv_from)
        mComment1 = view.findViewById(R.id.share_transaction_comment1)
        mComment2 = view.findViewById(R.id.share_transaction_comment2)
        mFromAccount = view.findViewById(R.id.share_transaction_transfer_from_account)
        mCurrencyImage = view.findViewById(R.id.transfers_step_4_to_account_iv_to)

        mFromBank = view.findViewById(R.id.share_transaction_transfer_from_bank)
        mToBank = view.findViewById(R.id.share_transaction_transfer_to_bank)
        // Looked up on the dialog rather than on view, using an id from the utils resources. It
        // may be null, so the margin code below uses safe calls.
        mLayoutContainerBottom = findViewById(com.branotec.utils.R.id.view_button_bar_layout)


        val staticDataManager = StaticDataManager
        // The left button starts the capture chain: getBitmapFromView, then openPopup and getURI,
        // ending in onShareButtonClicked. The right button only dismisses.
        setLeftButtonsListener(staticDataManager.getStaticText(3273), {
            mFileProviderPath = BankApp.getSharingFileProviderPath()
            getBitmapFromView()
        })

        setRightButtonsListener(staticDataManager.getStaticText(8), {
            dismiss()
        })
        initStaticText()
        // The layout params are reassigned after setMargins so the bar is laid out with zero
        // margins. Nothing changes when the bar is missing or its parent is not a FrameLayout.
        mContainer?.setBackgroundResource(R.color.grey)
        mLeftButton?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        mRightButton?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        (mLayoutContainerBottom?.layoutParams as? FrameLayout.LayoutParams)?.let {
            it.setMargins(0, 0, 0, 0)
            mLayoutContainerBottom?.layoutParams = it
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With cancelable false the back key never cancels. The key listener dismisses instead, so
        // no cancel listener fires; it reacts to any back key event because the action is not
        // checked.
        setCancelable(false)
        setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK)
                dismiss()
            false
        }
    }


    // Only types 1, 2 and 7 fill the transfer fields. The currency block, amount formatting and
    // accessibility text run for every item, so other types get only those.
    private fun initDate() {
        mSharingItem?.let {
            val staticDataManager = StaticDataManager
            // The amount prefix defaults to the NIS symbol string; a non-empty currencySymbol
            // below replaces it.
            var currencyText = mAmountView!!.context.getString(R.string.nis_symbol)
            if((it?.type == 1) || (it?.type == 2)|| (it?.type == 7)) {
                // The raw amount is set first, then reformatted with the prefix further down when
                // it isn't blank.
                mAmountView.text = it.Amount
                mHeaderText.text = it?.titleName
                if(!it?.subTitleName.isNullOrEmpty()) {
                    mDescriptionContainer.visible()
                    mSubHeaderText.text = it.subTitleName
                }
                else
                    mDescriptionContainer.gone()
                mTransferToText.setVisibility(View.VISIBLE)
                mTransferToText.setText(staticDataManager.getStaticText(1397) + it.beneficiaryName)
                // Open-banking items show the account number alone; others join branch and account
                // with a dash, so branch "801" and account "123456" give "801-123456".
                mToAcountName.setText(if (it.isFromOpenBanking) it.accountNumber else it.branchNumber + "-" + it.accountNumber)
                mToAcountName.setVisibility(View.VISIBLE)
                mToBank!!.text = it.bankName
                mToBank.setVisibility(View.VISIBLE)

                mTransferFromText.setVisibility(View.VISIBLE)
                mTransferFromText.setText(staticDataManager.getStaticText(1396) + it.transferName)

                mShareText1.setText(it.executingDate + ", " + staticDataManager.getStaticText(1274) + " " + it.executingTime)
                mContainer3.setVisibility(View.VISIBLE)
                mShareText2.setText(it.deliveryDate)
                // An empty reference hides its container, but the formatted reference text is
                // still set.
                if(it.reference.isEmpty())
                    mContainer4.gone()
                else
                    mContainer4.visible()
                mShareText3.setText(it.reference.formatReferenceNumber())

                mFromAccount.setVisibility(View.VISIBLE)
                // For open banking the source account comes from the item; otherwise it comes from
                // the session's selected account, in the same branch-account form.
                mFromAccount.setText(
                    if (it.isFromOpenBanking) {
                        it.openBankingFromAccount
                    } else {
                        SessionManager.getInstance()
                            .getSelectedAccountDetails().getBranchNumber() + "-" + SessionManager.getInstance()
                            .getSelectedAccountDetails().getAccountNumber()
                    }
                )
                mFromBank.setVisibility(View.VISIBLE)
                mFromBank.setText(staticDataManager.getStaticText(3274))

                // Both comments show only when the credited bank number is not "12",
                // futureEventSwitch is false and serverExecutingDate equals today's yyyyMMdd
                // string. futureEventSwitch must be non-null here.
                if(it?.creditedBankNumber != "12" && !it?.futureEventSwitch!! && it?.serverExecutingDate == mTodayDate) {
                    mComment1.setText(staticDataManager.getStaticText(3269))
                    mComment2.setText(staticDataManager.getStaticText(3270))
                    mComment1.setVisibility(View.VISIBLE)
                    mComment2.setVisibility(View.VISIBLE)
                }
                else {
                    mComment1.setVisibility(View.GONE)
                    mComment2.setVisibility(View.GONE)
                }

            }
            // A non-empty currencySymbol replaces the prefix and shows the currency row. It also
            // overwrites mComment1 with currencyComment and makes it visible even where the branch
            // above hid it, while mComment2 keeps whatever that branch set.
            if (!it?.currencySymbol.isNullOrEmpty()) {
                currencyText = it!!.currencySymbol
                mContainerCurrency.visible()
                mShareHeaderCurrency.text = StaticDataManager.getStaticText(6276)
                mShareTextCurrency.text = it!!.currencyDescription
                mComment1.text = it.currencyComment
                mComment1.visible()
                // Codes 19, 27 and 100 pick the dollar, pound and euro icons; any other code gets
                // the default foreign icon.
                val imageResource = when (it.currencyCode) {
                    19 -> R.drawable.ic_transfer_dollar
                    27 -> R.drawable.ic_transfer_pound
                    100 -> R.drawable.ic_transfer_euro
                    else -> R.drawable.ic_foreign_default
                }
                mCurrencyImage.setImageResource(imageResource)

            }

            // The amount must parse as a double; Locale.US with "%,.2f" turns "1234.5" into
            // "1,234.50", replacing the raw text set earlier.
            if(!it?.Amount?.isBlank()!!){
                val decimalPlaces = 0.60f
                val formattedString =String.format(Locale.US,"%,.2f", it?.Amount?.toDouble())
                mAmountView.formatPrefixAndDecimalPoint(currencyText,formattedString,decimalPlaces)
            }

            // The accessibility description is built from the current view text, so it must follow
            // the field updates above. It uses the raw Amount, not the formatted text.
            val fromAccountBranchText: String = context.getString(R.string.transfers_from_container_content_description) + " "+UserDataManager.partyFirstName

            val toContainerSb = StringBuilder()
            toContainerSb.append(context.getString(R.string.transfers_to_container_content_description)).append(' ')
            toContainerSb.append(mToAcountName.text).append(' ')
            toContainerSb.append(mToBank.text)
            val toContainerText: String = toContainerSb.toString()


            val amountContainerText: String = (context.getString(R.string.transfers_on_amount_content_description) + " " + it?.Amount) + " " + context.getString(R.string.transfers_amount_container_content_description)

            mContainerAccessibility.contentDescription =
                (amountContainerText + "  " + fromAccountBranchText + " " + toContainerText + " ")

        }
    }

    fun getBitmapFromView(){
        // Hidden for the capture; each completion path below shows it again.
        closeButton?.invisible()
        // Scrolls only when part of the container is off screen, moving to the container's y
        // offset before capturing.
        if(!checkIfNeedScroll())
            mScrollView?.scrollTo(0, mShareCropContainer.y.toInt())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Posted, so measuring and copying happen in a later main-thread message, after the
            // scroll above.
            mShareCropContainer.post {
                val width = mShareCropContainer.width
                val height = mShareCropContainer.height
                mBitMap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888)
                val location = IntArray(2)
                mShareCropContainer.getLocationInWindow(location)
                try {
                    // Copies the window pixels inside the container's bounds. For example, a
                    // 1080x900 container at window position (0, 300) gives Rect(0, 300, 1080,
                    // 1200). The result arrives through a Handler on the current main-thread
                    // looper.
                    PixelCopy.request(
                        (window)!!, Rect(
                            location[0], location[1],
                            location[0] + mShareCropContainer.width,
                            location[1] + mShareCropContainer.height
                        ), mBitMap!!,
                        { copyResult ->
                            if (copyResult == PixelCopy.SUCCESS) {
                                openPopup()
                            } else {
                                closeButton?.visible()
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
            // Below API 28 the drawing cache is used. The bitmap is taken before the cache is
            // disabled, since disabling it destroys the cache.
            mShareCropContainer.post {
                mShareCropContainer.setDrawingCacheEnabled(true)
                mBitMap = Bitmap.createBitmap(mShareCropContainer.getDrawingCache())
                mShareCropContainer.setDrawingCacheEnabled(false)
                openPopup()
            }
        }
    }

    private fun openPopup() {
        // getURI runs synchronously on the calling main thread. Only the emission of the ready Uri
        // goes through io and back to the main thread, where the close button returns and the
        // caller receives the Uri.
        val shareUri = getURI()
        if (shareUri == null) {
            closeButton?.visible()
            return
        }
        Observable.just(shareUri).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(object : Observer<Uri?> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(uri: Uri) {
                closeButton?.visible()
                 onShareButtonClicked?.invoke(uri);
            }

            override fun onError(e: Throwable) {}
            override fun onComplete() {}
        })
    }

    // True when the whole crop container is visible on screen
    private fun checkIfNeedScroll(): Boolean {
        val scrollBounds = Rect()
        mShareCropContainer.getGlobalVisibleRect(scrollBounds)
        // When the container is clipped, for example 500 of its 900 px on screen, the visible rect
        // is shorter and false is returned, which triggers the scroll.
        return scrollBounds.height() >= mShareCropContainer.getHeight()
    }

    fun getURI(): Uri? {
        try {
            // Creates the images directory under the cache if it is missing. The JPEG is written
            // at quality 60 under the same per-instance file name, so a later capture overwrites
            // it.
            mCachePath.mkdirs()
            val out = FileOutputStream("$mCachePath/$SHARING_TEMP_FILE_NAME")
            val written = mBitMap?.compress(Bitmap.CompressFormat.JPEG, 60, out) == true
            out.close()
            // A missing bitmap or failed compression yields null, which openPopup handles by
            // restoring the close button. On success the bitmap is released.
            if (!written) return null
            mBitMap = null
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return null
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
        // Builds the same path as mCachePath. FileProvider throws IllegalArgumentException when
        // the authority's configured paths do not cover it.
        val file = File(context.cacheDir, SHARING_TEMP_DIRECTORY_NAME)
        val newFile = File(file, SHARING_TEMP_FILE_NAME)
        return FileProvider.getUriForFile(mAmountView!!.context, BankApp.getSharingFileProviderPath(), newFile)
    }

    // Returns 0 to stringLength - 1 characters; nextInt(26) + 65 gives codes 65..90, that is 'A'
    // to 'Z'. stringLength must be positive or nextInt throws.
    fun random(stringLength: Int): String {
        val rand = Random()
        val randomStringBuilder = StringBuilder()

        val randLength = rand.nextInt(stringLength)
        if (0 < randLength)
            (0 until randLength).forEach { _ ->
                randomStringBuilder.append((rand.nextInt(26) + 65).toChar())
            }
        return randomStringBuilder.toString()
    }


    // Shared by mCachePath and getURI so both point at the same directory; only this class can
    // change it.
    var SHARING_TEMP_DIRECTORY_NAME = "images"
        private set

    // Lazy, so the directory is resolved from context on first use.
    private val mCachePath: File by lazy { File(context.cacheDir, SHARING_TEMP_DIRECTORY_NAME) }

    // Chosen once per dialog through random(20): 0 to 19 uppercase letters plus ".jpeg", such as
    // "QX.jpeg", or just ".jpeg" when the drawn length is 0.
    private val SHARING_TEMP_FILE_NAME = random(20) + ".jpeg"

    private var mBitMap: Bitmap? = null

    // Depth first: children are deleted before their directory, then the directory itself. A path
    // that doesn't exist simply fails to delete.
    private fun deleteDirContent(file: File) {
        if (file.isDirectory) {
            val fileNames = file.list()
            for (fileName in fileNames) {
                deleteDirContent(File(file, fileName))
            }
        }
        file.delete()
    }

    // Must be called after initView, since initDate writes straight into the lateinit views.
    fun setSheringItem(sharingItem: SharingInformationItem) {
        mSharingItem = sharingItem
        initDate()
    }

    // The same item as a property, for the callers that assign it.
    var sheringItem: SharingInformationItem?
        get() = mSharingItem
        // @JvmName keeps this setter from clashing with the JVM signature of setSheringItem.
        // Assigning null clears the item without touching the views.
        @JvmName("assignSheringItem") set(sharingItem) = sharingItem.let { if (it != null) setSheringItem(it) else mSharingItem = null }

    override fun clear() {
        super.clear()
        // Runs after the base clear and removes the whole images directory, including the last
        // shared JPEG.
        deleteDirContent(mCachePath)
    }

    // Header labels come from static texts. They are set once from initView and do not depend on
    // the item.
    private fun initStaticText() {
        val staticDataManager = StaticDataManager
        mShareHeaderText1.setText(staticDataManager.getStaticText(2556))
        mDescriptionHeader.setText(staticDataManager.getStaticText(3267))
        mShareHeaderText1.setText(staticDataManager.getStaticText(1912))
        mShareHeaderText2.setText(staticDataManager.getStaticText(1346))
        mShareHeaderText3.setText(staticDataManager.getStaticText(1398))
    }
}
