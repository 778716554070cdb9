/*
 * Shows a sharing dialog for direct transaction data: it fills the inherited amount, header, date
 * and reference views and a transaction list, then renders the share container to a JPEG in the
 * cache and sends it through a FileProvider URI. initView adjusts which inherited views are shown,
 * and setShareDialogData stores the data and fills the views. When sharing, getBitmapFromView
 * defers to the superclass if no data was set; otherwise it draws the container, writes the file,
 * builds the URI and calls openPermittedIntents. createURI follows the same write-and-send path
 * with a bitmap already held in mBitMap.
 */
package com.branotec.bl.features.common.dialogs.base

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Build
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.dialogs.ShareInformationDialog
import com.branotec.bl.features.worlds.adapters.ShareDirectTransactionsAdapter
import com.branotec.bl.model.direct.ShareDirectData
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.formatToSmallSymbol
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class DirectShareDialog(context: Context, mLifecycle : Lifecycle): ShareInformationDialog(context,mLifecycle) {

    /**
     * Stays null until setShareDialogData runs, and getBitmapFromView uses that null to choose the
     * superclass sharing path.
     */
    private var mSharedDirectData : ShareDirectData? = null

    override fun initView(view: ViewGroup) {
        super.initView(view)
        adaptToDirectView()
    }

    private fun setDirectInfo(){
        mSharedDirectData?.apply {
            val s = context.getString(R.string.nis_symbol)
            mAmount.formatToSmallSymbol(s,mTotalAmount,.6f)
            // The qualified receiver targets the dialog's header view, while the unqualified name
            // on the right resolves to the innermost receiver, the shared data.
            this@DirectShareDialog.mHeaderText.text = mHeaderText
            mShareHeaderText1.text  = StaticDataManager.getStaticText(3261)
            // Converts the data's yyyyMMdd string to dd.MM.yy, and a null date leaves the text
            // null.
            mShareText1.text = mDate?.dateFormat("yyyyMMdd","dd.MM.yy")
            mShareHeaderText3.text = StaticDataManager.getStaticText(109)
            mShareText3.text = referenceNumber
        }
    }

    private fun adaptToDirectView(){
        mAmount.visible()
        mHeaderBranotecLogo.gone()
        mRecycleView.visible()
        mBottomBranotecLogo.visible()
        mShareHeaderText1.visible()
        mShareHeaderText3.visible()
        (mContainer4.layoutParams as? LinearLayout.LayoutParams?)?.apply {
            setMargins(dpToPx(37), dpToPx(11), dpToPx(42), dpToPx(10))
            mContainer4.layoutParams = this
        }
    }

    /**
     * Each call replaces the stored data, rewrites the text fields and installs a fresh adapter,
     * so calling it again shows only the newest data.
     */
    fun setShareDialogData(shareDirectData: ShareDirectData){
        mSharedDirectData = shareDirectData
        setDirectInfo()
        initRecyclerView()
    }

    override fun getBitmapFromView() {
        if(mSharedDirectData == null){
            super.getBitmapFromView()
        }else{
            // The getter builds a new snapshot on every read, so the image reflects the container
            // as it is drawn at this moment.
            mBitMap = bitmap
            var out: FileOutputStream? = null
            try {
                mCachePath.mkdirs()
                out = FileOutputStream("$mCachePath/$SHARING_TEMP_FILE_NAME")
                // Quality 60 of 100 trades image detail for a smaller file to share.
                mBitMap!!.compress(Bitmap.CompressFormat.JPEG, 60, out)
                out.flush()
                out.close()
                mBitMap = null
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                return
            } catch (e: IOException) {
                e.printStackTrace()
                return
            }
            // The URI is built from cacheDir plus the sharing directory name, so it names the file
            // just written only when mCachePath points at that same folder.
            val folderPath = File(context.cacheDir, SHARING_TEMP_DIRECTORY_NAME)
            val imagePath = File(folderPath, SHARING_TEMP_FILE_NAME)
            mContentUri = FileProvider.getUriForFile(
                mAmount.context,
                mFileProviderPath, imagePath
            )
            openPermittedIntents()
        }
    }

    private val bitmap: Bitmap
        get() {
            // The bitmap is 30 pixels taller than the container, so a 1000 by 800 container gives
            // 1000 by 830, and the extra bottom rows stay white.
            val mBitmap = Bitmap.createBitmap(mDirectShareContainer.width, mDirectShareContainer.height + 30, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(mBitmap)
            // Painting white first matters because JPEG has no alpha, and transparent pixels would
            // otherwise come out black.
            canvas.drawColor(Color.WHITE)
            mDirectShareContainer.draw(canvas)
            return mBitmap
        }

    private fun initRecyclerView(){
        mRecycleView.layoutManager = LinearLayoutManager(mRecycleView.context)
        // The list's size changes with its item count, so fixed sizing is turned off.
        mRecycleView.setHasFixedSize(false)
        val directTransactionsAdapter = ShareDirectTransactionsAdapter()
        // A null item list leaves the adapter empty rather than failing.
        mSharedDirectData?.itemsList?.let {
            directTransactionsAdapter.setItems(it)
        }
        mRecycleView.adapter = directTransactionsAdapter
    }

    override fun createURI() {
        var out: FileOutputStream? = null
        try {
            mCachePath.mkdirs()
            out = FileOutputStream("$mCachePath/$SHARING_TEMP_FILE_NAME")
            mBitMap?.compress(Bitmap.CompressFormat.JPEG, 60, out)
            out!!.close()
            mBitMap = null
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return
        } catch (e: IOException) {
            e.printStackTrace()
            return
        }
        val folderPath = File(context.cacheDir, SHARING_TEMP_DIRECTORY_NAME)
        val imagePath = File(folderPath, SHARING_TEMP_FILE_NAME)
        mContentUri = FileProvider.getUriForFile(
            mAmount.context,
            mFileProviderPath, imagePath
        )
        openPermittedIntents()
    }
    
    @Suppress("DEPRECATION")
    override fun openPermittedIntents() {
        // Without a content URI nothing is sent and the dialog stays open.
        mContentUri?.let { uri ->
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.data = uri
            shareIntent.type = SHARING_DATA_TYPE
            // Receiving apps read the image from EXTRA_STREAM, and the intent's type tells them
            // what kind of content it is.
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            try {
                when {
                    // On API 26 and up the intent is started directly, while older versions get a
                    // chooser, and the dialog is dismissed only after startActivity returns, so a
                    // thrown exception leaves it open.
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                        context.startActivity(shareIntent)
                        dismiss()
                    }
                    else -> {
                        context.startActivity(
                            Intent.createChooser(
                                shareIntent,
                                "Share"
                            )
                        )
                        dismiss()
                    }
                }
            } catch (ignored: Exception) {
            }
        }
    }
}
