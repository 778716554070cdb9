/*
 * A LinearLayout that collects attachments for upload. It offers a camera, gallery or document
 * picker, turns the chosen result into a cached file plus a FileUploadData, and shows one
 * DocumentItemView per attachment. startDocumentChooser only builds an Intent and hands it, with a
 * mode code, to the caller's callback; the caller passes the returned Intent and the same code to
 * saveDocument. documents and filesToUpload are parallel lists read by a shared index, and
 * fileIndex holds the next file number, starting at 10. Item views call back through
 * DocumentsViewEventListener to remove or preview an entry, and clear resets everything and
 * deletes the cache folder.
 */
package com.dravevex.utills.attachFilesViews

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.util.AttributeSet
import android.util.Log
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider

import com.dravevex.R
import com.ralraro.requests.general.FileUploadData

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Implements DocumentsViewEventListener itself, so each DocumentItemView it creates reports its
 * clicks straight back to this container.
 */
class DocumentsContainerView(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs), DocumentsViewEventListener {

    companion object {
        const val MAX_SIZE_DEFAULT_VALUE = -1
        /**
         * Mode codes are handed to the chooser callback as requestCode and read back as
         * saveDocument's modeType, so the three values must stay distinct.
         */
        const val IMAGE_FROM_CAMERA = 1
        const val IMAGE_FROM_GALLERY = 2
        const val DOCUMENT = 3

        const val IMAGE_JPEG = "image/jpeg"
        const val FILE_TYPE_JPG = "jpg"
        const val PROVIDER_AUTHORITY =
            "com.renletix.hapoalim.features.common.dialogs.fileprovider"
        /**
         * Joined as cacheDir/images/loans; saving writes there, and deleteCacheDirectory removes
         * only the innermost folder.
         */
        const val CACHE_IMG_DIRECTORY = "images"
        const val CACHE_LOANS_DIRECTORY = "loans"
        const val FILE = "FILE_"
        const val IMG = "IMG_"
        const val DATE_FORMAT = "yyyyMMdd_HHmmss"
        const val TAG = "DocumentsContainerView "
    }

    /**
     * Item views in display order; entry i describes filesToUpload[i], and removeDocument and
     * onPreviewDocumentClicked look entries up by that shared index.
     */
    private var documents = ArrayList<DocumentItemView>()

    /**
     * Reassigned on each startDocumentChooser call; the click handler maps the tapped position
     * back to a label through it.
     */
    private lateinit var options: Array<CharSequence>

    /**
     * Copied into every FileUploadData that saveDocument builds, so it must be set before files
     * are saved.
     */
    var  uploadProcessId: String = ""

    /**
     * Public and reassignable; clear and restoreLastSelection replace the whole list.
     */
    var filesToUpload: ArrayList<FileUploadData> = ArrayList()


    /**
     * Number given to the next saved file; renameFiles and clear reset it to 10, so with three
     * files held it is 13.
     */
    private var fileIndex: Int = 10

    /**
     * Shows a chooser dialog and, on a pick, builds the matching Intent and passes it with its
     * mode code to resultCallback without launching it. With a null callback a pick only closes
     * the dialog, and shouldOpenCamera true adds the document-picker entry as a fourth option.
     */
    fun startDocumentChooser(
        resultCallback: ((requestCode: Int, intent: Intent) -> Unit)? = null,
        shouldOpenCamera: Boolean = false
    ) {
        options = if (shouldOpenCamera) {
            arrayOf(
                "מצלמה",
                "גלריית תמונות",
                "קבצים",
                "ביטול"
            )
        } else {
            arrayOf(
                "מצלמה",
                "גלריית תמונות",
                "ביטול"
            )
        }
        val builder: AlertDialog.Builder = AlertDialog.Builder(context, R.style.RTLTitleAlertDialog)
        builder.setTitle("מאיפה?")
        builder.setItems(
            options
        ) { dialog, item ->
            when {
                // Branches compare the tapped label text, so each label here must match the array
                // entries above exactly; the last entry only dismisses.
                options[item] == "מצלמה" -> {
                    dialog.dismiss()
                    // Without an output URI extra, the camera returns its picture as a Bitmap in
                    // the result extras, which saveDocument's camera branch reads.
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    resultCallback?.invoke(IMAGE_FROM_CAMERA, intent)
                }
                options[item] == "גלריית תמונות" -> {
                    dialog.dismiss()
                    val pickImageIntent =
                        Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    resultCallback?.invoke(IMAGE_FROM_GALLERY, pickImageIntent)
                }
                options[item] == "קבצים" -> {
                    dialog.dismiss()

                    val pickFileIntent: Intent
                    pickFileIntent = Intent(Intent.ACTION_GET_CONTENT)
                    // The wildcard type lets the picker open, and EXTRA_MIME_TYPES then narrows
                    // the choice to Word, Excel and PDF documents.
                    pickFileIntent.type = "*/*"
                    val mimeTypes = arrayOf(
                        "application/msword",
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document", // .doc & .docx
                        "application/vnd.ms-excel",
                        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", // .xls & .xlsx
                        "application/pdf"
                    )
                    pickFileIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
                    // CATEGORY_OPENABLE limits results to content that can be opened as a stream,
                    // which is how the DOCUMENT branch of saveDocument reads it.
                    pickFileIntent.addCategory(Intent.CATEGORY_OPENABLE)

                    resultCallback?.invoke(DOCUMENT, pickFileIntent)
                }
                options[item] == "ביטול" -> {
                    dialog.dismiss()
                }
            }
        }
        builder.show()
    }

     /**
      * Turns a picker result into a cached file and FileUploadData, then appends it to
      * filesToUpload and adds an item view. Returns false when nothing usable came back, the file
      * could not be written or no size was set, and only a true return advances fileIndex.
      */
     fun saveDocument(
        modeType: Int,
        data: Intent,
        maxFileSize: Int = MAX_SIZE_DEFAULT_VALUE
    ): Boolean {
        var fileUploadData: FileUploadData? = null

        when (modeType) {

            IMAGE_FROM_CAMERA -> {

                // Get Image from camera
                val uri = data.extras
                // Returns false before anything is written if the extra is missing or is not a
                // Bitmap.
                val bitmap = uri?.get("data") as? Bitmap ?: return false


                // Generate file name
                val fileName = generateFileName(IMAGE_FROM_CAMERA, FILE_TYPE_JPG)

                // Convert to lower quality and scaled bitmap, and save it to cache
                val scaledBitmap =
                    Bitmap.createScaledBitmap(
                        bitmap,
                        Resources.getSystem().displayMetrics.widthPixels,
                        Resources.getSystem().displayMetrics.heightPixels,
                        true
                    )
                // The bitmap is stretched to the screen's width and height in pixels, e.g. 1080 by
                // 2400, whatever its own shape, then JPEG-compressed. The same bytes are both
                // written to disk and kept in FileUploadData.
                val baos = convertBitmapToByteArray(scaledBitmap)
                // A null file leaves fileUploadData null, so the method returns false.
                val file: File? = saveByteArrayToFilesDirectory(baos, fileName)

                // Create fileUploadData
                if (file != null) {
                    fileUploadData = FileUploadData(
                        uploadProcessId,
                        fileIndex.toString(),
                        FILE_TYPE_JPG,
                        getFileSize(file),
                        IMAGE_JPEG,
                        fileName,
                        file.absolutePath,
                        baos
                    )
                }

                // Recycle
                bitmap.recycle()
                // Both bitmaps can be recycled here because baos already holds the compressed
                // copy.
                scaledBitmap.recycle()

            }

            IMAGE_FROM_GALLERY -> {

                // Without a data URI the branch does nothing, and the method returns false.
                val uri = data.data
                if (uri != null) {

                    try {

                        // Get InputStream from uri
                        val inputStream = context.contentResolver.openInputStream(uri)

                        // Create bitmap
                        val bitmap = BitmapFactory.decodeStream(inputStream)

                        //close stream
                        inputStream?.close()

                        // File name
                        val fileName = generateFileName(IMAGE_FROM_GALLERY, FILE_TYPE_JPG)

                        // Convert to lower quality and scaled bitmap, and save it to cache
                        val scaledBitmap =
                            Bitmap.createScaledBitmap(
                                bitmap,
                                Resources.getSystem().displayMetrics.widthPixels,
                                Resources.getSystem().displayMetrics.heightPixels,
                                true
                            )
                        // Same scale-and-compress path as the camera branch.
                        val baos = convertBitmapToByteArray(scaledBitmap)
                        val file: File? = saveByteArrayToFilesDirectory(baos, fileName)

                        // Create fileUploadData
                        if (file != null) {
                            fileUploadData = FileUploadData(
                                uploadProcessId,
                                fileIndex.toString(),
                                FILE_TYPE_JPG,
                                getFileSize(file),
                                IMAGE_JPEG,
                                fileName,
                                file.absolutePath,
                                baos
                            )
                        }


                        // Recycle
                        bitmap.recycle()
                        scaledBitmap.recycle()

                    } catch (e: IOException) {
                        // Any failure to open, decode, scale or write ends here with
                        // fileUploadData still null, so the method returns false.
                        Log.e(TAG, "Exception occurred while trying to get the file", e)
                    } catch (e: Exception) {
                        Log.wtf(TAG, "Exception occurred while trying to get the file", e)
                    }
                }
            }
            DOCUMENT -> {
                val uri = data.data
                uri?.let {

                    // Get file type
                    val fileType = context.contentResolver.getType(it)
                    // Unknown or null MIME types fall back to the jpg suffix, which also becomes
                    // the generated file's extension.
                    val displayType = getDisplayType(fileType)

                    // Get byte array
                    val inputStream = context.contentResolver.openInputStream(it)
                    // use closes the stream after the whole document is read into memory; a null
                    // stream leaves baos null, and the branch ends without saving.
                    val baos: ByteArray? = inputStream?.use { stream -> stream.readBytes() }
                    if (baos != null) {

                        // File name
                        val fileName = generateFileName(DOCUMENT, displayType)

                        // Save to the cache directory
                        val file: File? = saveByteArrayToFilesDirectory(baos, fileName)

                        // Create fileUploadData
                        if (file != null) {
                            // Unlike the image branches, the stored bytes are the content
                            // unchanged, and contentType is the resolver's MIME type, which may be
                            // null.
                            fileUploadData = FileUploadData(uploadProcessId,fileIndex.toString(), displayType, getFileSize(file),fileType,fileName,file.absolutePath,baos)
                        }
                    }
                }
            }
        }

        // A local val lets the compiler smart-cast the var for the null check.
        val savedData = fileUploadData
        return when (savedData) {
            null -> {
                false
            }
            else -> {
                val fileSize = savedData.fileSize
                if (fileSize != null) {
                    // Create view
                    filesToUpload.add(savedData)
                    fileIndex +=1
                    addDocumentView(savedData.fileSfx ?: "", savedData.fileSize ?: "")
                    true
                } else {
                    false
                }
            }
        }
    }

    // Create the document item view
    private fun addDocumentView(fileType: String, fileSize: String) {
        // Passing this as the listener routes the item's remove and preview clicks back here. The
        // label number is the view's 1-based position, e.g. the third item gets 3.
        val view = DocumentItemView(context, this)
        view.setDocumentName(generateItemName(documents.size + 1))
        view.setDocumentType(fileType)
        view.setDocumentSize(fileSize)
        addView(view.getLayout())
        documents.add(view)
    }

    /**
     * Removes the same index from both lists, then renumbers the remaining files from 10 and
     * relabels the views from 1. Example: files 10, 11 and 12 minus the middle one become 10 and
     * 11, and fileIndex ends at 12.
     */
    private fun removeDocument(document: DocumentItemView) {
        // Remove file from list
        val index = documents.indexOf(document)
        // The index is found before either list changes, so it points at the same entry in both.
        filesToUpload.removeAt(index)

        renameFiles()

        // Remove view from list
        removeView(document.getLayout())
        documents.removeAt(index)

        renameDocuments()
    }

    private fun renameDocuments() {
        var name = 1
        for (document in documents) {
            document.setDocumentName(generateItemName(name))
            name++
        }
    }

    /**
     * Rewrites each fileNumber in list order starting at 10 and leaves fileIndex one past the last
     * number.
     */
    private fun renameFiles() {
        fileIndex = 10
        for (file in filesToUpload) {
            file.fileNumber = fileIndex.toString()
            fileIndex += 1
        }
    }

    /**
     * Drops all views and entries, restarts numbering at 10 and deletes the cached files, so paths
     * held in earlier FileUploadData entries are removed from disk.
     */
    fun clear() {
        removeAllViews()
        documents = ArrayList()
        filesToUpload = ArrayList()
        fileIndex = 10
        deleteCacheDirectory()
    }

    fun getDocumentsCount(): Int {
        return documents.size
    }

    private fun generateItemName(index: Int): String {
        return "${context?.getString(R.string.file)} $index"
    }

    private fun generateFileName(modeType: Int, fileExt: String): String {
        // Locale.US keeps the timestamp digits ASCII on any device locale; with one-second
        // resolution, two saves of the same kind in one second get the same name.
        val timeStamp: String = SimpleDateFormat(
            DATE_FORMAT,
            Locale.US
        ).format(Date())

        // Documents get the FILE_ prefix and both image modes get IMG_, e.g. IMG_ plus the
        // timestamp plus .jpg.
        return if (modeType == DOCUMENT) {
            FILE + timeStamp + "." + fileExt
        } else {
            IMG + timeStamp + "." + fileExt
        }
    }

    /**
     * A non-null list replaces filesToUpload; either way one item view is added per entry in list
     * order, and fileIndex is not recalculated here.
     */
    fun restoreLastSelection(filesToUpload: ArrayList<FileUploadData>?){
        if (filesToUpload != null) {
            this.filesToUpload = filesToUpload
        }
        for (file in this.filesToUpload){
            addDocumentView(file.fileSfx ?: "", file.fileSize ?: "")
        }
    }

    // Document item event callbacks
    override fun onRemoveDocumentClicked(document: DocumentItemView) {
        removeDocument(document)
    }

    override fun onPreviewDocumentClicked(document: DocumentItemView) {

        // The shared index maps the tapped view to its FileUploadData.
        val index = documents.indexOf(document)
        val file = filesToUpload[index]

        try {

            // getUriForFile throws if the path lies outside the provider's configured paths; that
            // and other failures are only logged, and a null contentType skips the preview.
            val uri = FileProvider.getUriForFile(context, PROVIDER_AUTHORITY, File(file.filePath))
            val fileType = file.contentType
            if (fileType != null) {
                previewDocument(uri, fileType)
            }

        } catch (e: Exception) {
            Log.e(TAG, "Failed to get data from the provider")
        }
    }


    // Save ByteArray to the cache directory
    private fun saveByteArrayToFilesDirectory(byteArray: ByteArray, fileName: String): File? {
        // Creates the nested cache folder when it is missing and overwrites any file of the same
        // name. Returns null only on an IOException, which the callers treat as a failed save.
        return try {
            // Save byte array
            val cacheDirectory = File("${context.cacheDir}/$CACHE_IMG_DIRECTORY/$CACHE_LOANS_DIRECTORY")
            if (!cacheDirectory.exists()) {
                cacheDirectory.mkdirs()
            }
            val file = File(cacheDirectory, fileName)
            FileOutputStream(file).use { fos ->
                fos.write(byteArray)
            }
            file
        } catch (e: IOException) {
            Log.e(TAG, "Failed to save bitmap to the cache", e)
            null
        }
    }

    private fun previewDocument(uri: Uri, fileType: String) {
        try {
            val intent: Intent = Intent(
                Intent.ACTION_VIEW
            ).apply {
                setDataAndType(uri, fileType)
                // The read grant lets the viewer app open the FileProvider content URI; when no
                // app can handle it, a toast is shown instead.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            }
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "No application found for preview", Toast.LENGTH_SHORT).show()
            Log.i(TAG, "No application found for preview", e)
        }
    }

    // Compress bitmap to a JPEG byte array
    private fun convertBitmapToByteArray(bitmap: Bitmap): ByteArray {
        val baos = ByteArrayOutputStream()
        // Quality 20 on JPEG's 0 to 100 scale; lower values give smaller, lossier output.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos)
        return baos.toByteArray()
    }

    // In MB
    private fun getFileSize(file: File): String {
        val df = DecimalFormat("##.#")
        // Bytes are divided by 1024 twice and formatted with at most one decimal, using the
        // default locale's separator, e.g. 3,250,000 bytes is 3.0994 MB, shown as 3.1.
        return df.format((file.length().toDouble() / 1024) / 1024)
    }

    // Delete the cached files directory
    private fun deleteCacheDirectory() {
        // File.delete only removes files and empty folders, so each child is deleted before the
        // folder; any exception is logged, not thrown.
        try {
            val cacheDirectory = File("${context.cacheDir}/$CACHE_IMG_DIRECTORY/$CACHE_LOANS_DIRECTORY")
            if (cacheDirectory.exists()) {
                if (cacheDirectory.isDirectory) {
                    val children = cacheDirectory.listFiles()
                    if (children != null) {
                        for (child in children) {
                            child.delete()
                            deleteCacheDirectory()
                        }
                    }
                    cacheDirectory.delete()
                }
                Log.i(TAG, "Directory has been deleted")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to delete directory", e)
        }
    }


    /** The file suffix for a document's MIME type, as the camera and files manager names them. */
    private fun getDisplayType(mimeType: String?): String = when (mimeType) {
        "application/pdf" -> "pdf"
        "application/vnd.ms-excel" -> "xls"
        "application/msword" -> "doc"
        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" -> "xlsx"
        "application/vnd.openxmlformats-officedocument.wordprocessingml.document" -> "docx"
        else -> FILE_TYPE_JPG
    }
}
