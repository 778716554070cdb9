/*
 * Shows a source-choice dialog, builds the matching camera, gallery or document intent and hands
 * it to the caller's callback with a pick code; when the result returns, saveFiles copies or
 * compresses the chosen content into cacheDir/documents/bank, wraps it in FileUploadData and
 * appends it to fileUploadDataArray. The methods share mDestination, mBitmap, fileName and count,
 * so order matters: the camera and gallery results rely on initConfigFile having run from
 * openCamera to set fileName and, for the camera, the file it decodes. previewFile and removeFile
 * address entries by list position, and renameFiles renumbers them.
 */
package com.dravevex.utills

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.StrictMode
import android.provider.MediaStore
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider

import com.dravevex.R
import com.dravevex.utills.attachFilesViews.DocumentsContainerView.Companion.PROVIDER_AUTHORITY
import com.ralraro.requests.general.FileUploadData

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CameraAndFilesManager(private var processId: String, private val context: Context) {

    /**
     * Target file of the current pick; initConfigFile sets it, and the gallery and file branches
     * of saveFiles replace it with a new timestamped path.
     */
    private var mDestination: File? = null
    private var mBitmap: Bitmap? = null
    /**
     * Set only by initConfigFile or the PICK_FILE branch; convertImageFile reads it, so a camera
     * or gallery result handled without an earlier initConfigFile call fails on this uninitialized
     * property.
     */
    private lateinit var fileName: String
    /**
     * Becomes each entry's fileNumber. It starts at 10 and rises after every saveFiles call except
     * the two early null returns, so a failed document pick still uses up a number.
     */
    private var count: Int = 10
    private lateinit var options: Array<CharSequence>
    /**
     * Entries are addressed by position in previewFile, removeFile and getFile, so indexes shift
     * down after a removal.
     */
    var fileUploadDataArray = ArrayList<FileUploadData>()
        private set
    /**
     * Size in megabytes, one decimal, of the last camera or gallery image; document picks leave it
     * unchanged.
     */
    var fileSize: String = ""
        private set

    /**
     * With activateFiles false the dialog offers three items and no FILES entry; no callback means
     * the dialog only dismisses.
     */
    fun openCamera(callback: ((pickType: Int, intent: Intent) -> Unit)? = null, activateFiles: Boolean = false) {

        // Same cacheDir/documents/bank path that initConfigFile, saveFiles and deleteAllFromFolder
        // build; it is created here so later writes into it do not fail on a missing directory.
        val path = File(context.cacheDir, "documents").toString() + STRING + BANK
        val dir = File(path)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        options = if (activateFiles)
            arrayOf<CharSequence>(CAMERA, GALLERY, FILES, CANCEL)
        else
            arrayOf<CharSequence>(CAMERA, GALLERY, CANCEL)

        val builder = AlertDialog.Builder(context, R.style.RTLTitleAlertDialog)
        builder.setTitle(FROM)
        // Choices are matched by label text, not by index, so one handler serves both the
        // three-item and four-item arrays.
        builder.setItems(options) { di, i ->
            if (options[i] == CAMERA) {
                di.dismiss()
                val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                initConfigFile(cameraIntent)
                callback?.invoke(PICK_IMAGE_CAMERA, cameraIntent)
            } else if (options[i] == GALLERY) {
                di.dismiss()
                val takePicture =
                    Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                // The gallery intent also goes through initConfigFile, which sets the fileName
                // that the gallery branch of saveFiles later uses.
                initConfigFile(takePicture)
                callback?.invoke(PICK_IMAGE_GALLERY, takePicture)
            } else if (options[i] == FILES) {
                di.dismiss()
                val takeFile = Intent(Intent.ACTION_GET_CONTENT)
                takeFile.type = "application/*"
                takeFile.addCategory(Intent.CATEGORY_OPENABLE)
                // No initConfigFile call here; the PICK_FILE branch of saveFiles makes its own
                // name and destination.
                callback?.invoke(PICK_FILE, takeFile)
            } else if (options[i] == CANCEL) {
                di.dismiss()
            }
        }
        builder.show()
    }

    fun initConfigFile(cameraIntent: Intent) {
        // Names have one-second resolution, so two picks within the same second map to the same
        // file and the second overwrites the first.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        mDestination = File(
            File(context.cacheDir, "documents").toString() +
                    STRING + BANK,
            "IMG_$timeStamp.$FILE_TYPE_JPG"
        )
        // The camera app can only write to the cache file through a FileProvider content URI,
        // which needs PROVIDER_AUTHORITY to match the app's declared provider.
        val photoURI = FileProvider.getUriForFile(context, PROVIDER_AUTHORITY, mDestination!!)// the camera saves the photo to this file
        fileName = "IMG_".plus(timeStamp).plus(".jpg")
        // Replaces the process-wide VM policy with one built with no checks enabled, affecting the
        // whole app, not just this call.
        val builder: StrictMode.VmPolicy.Builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
    }

    /**
     * The requestCode selects the branch; camera and gallery failures return null at once, a
     * document failure also yields null, and an unknown code returns null.
     */
    fun saveFiles(requestCode: Int, data: Intent?): FileUploadData? {
        var imageFileData: FileUploadData? = null
        when (requestCode) {
            PICK_IMAGE_CAMERA -> {
                try {
                    // Width and height are passed as the screen's height and width: on a 1080x2340
                    // display the result is 2340 wide and 1080 high. A missing or undecodable file
                    // ends in the catch and a null return.
                    mBitmap = Bitmap.createScaledBitmap(
                        BitmapFactory.decodeFile(mDestination?.absolutePath),
                        Resources.getSystem().displayMetrics.heightPixels,
                        Resources.getSystem().displayMetrics.widthPixels,
                        true
                    )
                    // Overwrites the camera's file with a quality-50 JPEG of the scaled bitmap, so
                    // the size below reflects the recompressed file.
                    compress()
                } catch (e: Exception) {
                    e.printStackTrace()
                    return null
                }
                imageFileData = convertImageFile()
                val df = DecimalFormat("##.#")
                // Bytes to megabytes: 1,572,864 bytes gives 1.5, formatted by "##.#" as "1.5".
                val size = mDestination?.length()?.toDouble()?.div(1024)?.div(1024)
                fileSize = df.format(size)

            }
            PICK_IMAGE_GALLERY -> {
                try {
                    val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(
                        Date()
                    )
                    mDestination = File(
                        File(context.cacheDir, "documents").toString() +
                                STRING + BANK,
                        "IMG_$timeStamp.$FILE_TYPE_JPG"
                    )
                    val selectedImage: Uri? = data?.data
                    // Reads the whole selected image into memory; with no URI in the result, bytes
                    // stays null.
                    val bytes = selectedImage?.let {
                        val inputStream = context.contentResolver.openInputStream(selectedImage)
                        inputStream?.use { it.readBytes() }
                    }
                    val out =
                        context.contentResolver.openOutputStream(Uri.fromFile(mDestination))
                    val builder: StrictMode.VmPolicy.Builder = StrictMode.VmPolicy.Builder()
                    StrictMode.setVmPolicy(builder.build())
                    out?.write(bytes)
                    out?.close()
                    // Gallery images are decoded at full size and only recompressed, unlike camera
                    // images, which are first scaled to the screen.
                    mBitmap = BitmapFactory.decodeFile(mDestination?.absolutePath)
                    compress()
                } catch (e: Exception) {
                    e.printStackTrace()
                    return null
                }
                imageFileData = convertImageFile()
                val df = DecimalFormat("##.#")
                val size = mDestination?.length()?.toDouble()?.div(1024)?.div(1024)
                fileSize = df.format(size)

            }
            PICK_FILE -> {
                val selectedFileUri: Uri? = data?.data
                try {
                    if (selectedFileUri != null) {
                        // Opening and closing a stream checks the URI is readable; a
                        // FileNotFoundException goes to the catch, so no entry is added.
                        context.contentResolver.openInputStream(selectedFileUri)?.close()
                    }
                    // The type is asserted non-null; a provider that reports no type ends in the
                    // catch with no entry added.
                    val mime = context.contentResolver?.getType(data?.data!!)!!
                    // Maps known MIME types to extensions, e.g. "application/pdf" gives "pdf"; any
                    // other type is labelled "jpg" while mime keeps the real type.
                    val fileType = when (context.contentResolver.getType(selectedFileUri!!)) {
                        "application/pdf" -> "pdf"
                        "application/vnd.ms-excel" -> "xls"
                        "application/msword" -> "doc"
                        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" -> "xlsx"
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document" -> "docx"
                        else -> "jpg"
                    }
                    val timeStamp =
                        SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
                    // The stored name uses the IMG_ prefix even though the file on disk is written
                    // with FILE_.
                    fileName = "IMG_".plus(timeStamp).plus(".").plus(fileType)
                    mDestination = File(
                        File(context.cacheDir, "documents").toString() +
                                STRING + BANK,
                        "FILE_$timeStamp.$fileType"
                    )
                    val inputStream = context.contentResolver.openInputStream(selectedFileUri)
                    val byteArray = inputStream?.use { it.readBytes() }
                    val out =
                        context.contentResolver.openOutputStream(Uri.fromFile(mDestination))
                    val builder: StrictMode.VmPolicy.Builder = StrictMode.VmPolicy.Builder()
                    StrictMode.setVmPolicy(builder.build())
                    out?.write(byteArray)
                    out?.close()
                    val fileData = FileUploadData(
                        processId,
                        count.toString(),
                        fileType, "",
                        mime,
                        fileName,
                        mDestination?.absolutePath!!
                    )
                    // Document bytes are attached as read, with no compression, unlike image
                    // entries.
                    fileData.data = byteArray
                    imageFileData = fileData

                    fileUploadDataArray.add(fileData)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Runs after every branch that did not return early, including a document pick that failed
        // inside its catch.
        count += 1
        return imageFileData
    }

    /**
     * Errors are only printed, so a failed write still lets saveFiles go on to build an entry from
     * whatever is on disk.
     */
    private fun compress() {
        try {
            val out = FileOutputStream(mDestination)
            mBitmap!!.compress(Bitmap.CompressFormat.JPEG, 50, out)
            out.flush()
            out.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * fileNumber is count before saveFiles increments it, and contentType is always IMAGE_JPEG for
     * camera and gallery entries.
     */
    private fun convertImageFile(): FileUploadData {
        var imageFile = FileUploadData(
            processId,
            count.toString(),
            FILE_TYPE_JPG, "",
            IMAGE_JPEG,
            fileName,
            mDestination?.absolutePath!!
        )
        val bytes = if (mBitmap != null)
            convertBitmapToByteArray(mBitmap!!)
        else
            null
        imageFile.data = bytes
        fileUploadDataArray.add(imageFile)
        return imageFile

    }

    /**
     * Quality 20 here against 50 for the file on disk, so the uploaded bytes are smaller and
     * differ from the saved file that previewFile shows.
     */
    private fun convertBitmapToByteArray(bitmap: Bitmap): ByteArray? {
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos)
        return baos.toByteArray()
    }

    /**
     * requestCode is a list index; an index out of range throws from getFile and is not caught,
     * since only ActivityNotFoundException is handled.
     */
    fun previewFile(requestCode: Int) {
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.setDataAndType(
                FileProvider.getUriForFile(context, PROVIDER_AUTHORITY, File(getFile(requestCode).filePath)),
                getFile(requestCode).contentType
            )
            // Assigning flags grants the viewer read access to the provider URI and clears any
            // other flags on the intent.
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "No application found for preview", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Later entries move down one place but keep their fileNumber until renameFiles runs.
     */
    fun removeFile(requestCode: Int) {
        fileUploadDataArray.removeAt(requestCode)
    }

    private fun getFile(requestCode: Int): FileUploadData {
        return fileUploadDataArray[requestCode]
    }

    /**
     * Deletes the entries of the pick folder before the folder, as File.delete removes only empty
     * directories; fileUploadDataArray is left as it is.
     */
    fun deleteAllFromFolder() {
        val dir = File(
            File(context.cacheDir, "documents").toString() +
                    STRING + BANK
        )
        if (dir.exists() && dir.isDirectory) {
            for (child in dir.listFiles()) {
                child.delete()
                deleteAllFromFolder()
            }
            dir.delete()
        }
    }

    /**
     * After removing the middle of entries numbered 10, 11 and 12, the rest become 10 and 11 and
     * count ends at 12, ready for the next pick.
     */
    fun renameFiles() {
        count = 10
        for (data in fileUploadDataArray) {
            data.fileNumber = count.toString()
            count += 1
        }
    }

    /**
     * Only entries created after this call take the new id; existing entries keep the old one.
     */
    fun setUploadProcessId(processId: String) {
        this.processId = processId
    }

    companion object {
        /**
         * Permission list and request code for a runtime permission request; nothing in this class
         * reads them.
         */
        val PERMISSIONS = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        const val mPermissionRequest = 153
    }
}
