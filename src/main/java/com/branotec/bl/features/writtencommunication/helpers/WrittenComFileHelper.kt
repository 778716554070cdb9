package com.branotec.bl.features.writtencommunication.helpers

import android.content.ContentResolver
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.Matrix
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.ArrayMap
import android.webkit.MimeTypeMap
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.writtencommunication.network.WrittenComUploadFileNetworkManager
import com.branotec.bl.model.WrittenComFileData
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import java.util.regex.Pattern
import kotlin.random.Random

/**
 * The files of a written communication request: a camera picture or a picked file is checked and
 * copied into the temp folder, then the files are uploaded one after the other. A rejected file
 * leaves its message in mFileError for the observer to report.
 */
class WrittenComFileHelper {

    var mFileError: String? = null

    val mFileType: ArrayMap<String, Int> by lazy(MFileTypeProvider)

    fun rotateBitmap(source: Bitmap, angle: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(angle)
        return Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
    }

    fun handleCameraIntent(compositeDisposable: CompositeDisposable, bitmap: Bitmap, parentFile: File?,
                           contentResolver: ContentResolver, onSuccess: (WrittenComFileData?) -> Unit,
                           onError: (String) -> Unit) {
        Observable.just(getFolder(parentFile))
            .map { folder -> copyBitmapToFolder(bitmap, folder, createFileFromBitmap(folder), contentResolver) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(HandleCameraIntentObserver(compositeDisposable, onSuccess, this, onError))
    }

    fun copyFileToTempDir(compositeDisposable: CompositeDisposable, listOfFiles: ArrayList<WrittenComFileData>,
                          data: Uri, parentFile: File?, contentResolver: ContentResolver,
                          onSuccess: (WrittenComFileData?) -> Unit, onError: (String) -> Unit) {
        Observable.just(getFolder(parentFile))
            .map { folder ->
                val fileType = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(data)) ?: "unknown"
                val fileToData = handleFile(data, fileType, contentResolver)
                if (!isFileValid(fileToData.fileName, fileToData.fileOriginalSize, fileType, data, contentResolver))
                    throw Exception("File not Valid")
                val destFile = File(folder.path, fileToData.fileName)
                val inputStream = contentResolver.openInputStream(data)
                FileOutputStream(destFile).use { output ->
                    inputStream.use { it?.copyTo(output) }
                }
                fileToData.file = destFile
                fileToData
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CopyFileToTempDirObserver(compositeDisposable, onSuccess, this, onError))
    }

    /**
     * Sends the files one at a time, numbered from 1; a failed file does not stop the others, and
     * onFinish runs after the last one.
     */
    fun uploadFiles(compositeDisposable: CompositeDisposable, onFinish: () -> Unit, requestSerialId: String,
                    fileData: ArrayList<WrittenComFileData>, fileIndex: Int = 0) {
        if (fileIndex >= fileData.size) {
            onFinish()
            return
        }
        val currentFile = fileData[fileIndex]
        val filePart = RequestBody.create(MediaType.parse(currentFile.mimeType), currentFile.file?.readBytes() ?: ByteArray(1))
        val encodedName = Uri.encode(currentFile.originFName)
        val fileName = if (encodedName.length > 160) encodedName.substring(0, 160) else encodedName
        val next = { uploadFiles(compositeDisposable, onFinish, requestSerialId, fileData, fileIndex + 1) }
        compositeDisposable.add(
            WrittenComUploadFileNetworkManager.uploadFiles(requestSerialId, fileIndex + 1, currentFile.fileSfx,
                fileName, currentFile.mimeType, filePart)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<Any>() {
                    override fun onSuccessResponse(t: Any) = next()
                    override fun onBusinessBlock(e: BranotecException) = next()
                    override fun onErrorResponse(e: BranotecException) = next()
                    override fun onGeneralError() = next()
                }))
    }

    private fun getFolder(parentFile: File?): File {
        val appFolder = File(parentFile, "BnhpTemp")
        if (!appFolder.exists()) appFolder.mkdir()
        return appFolder
    }

    private fun createFileFromBitmap(folder: File): String {
        var fileName = getRandomFileName()
        while (folder.listFiles()?.find { it.name == fileName } != null) {
            fileName = getRandomFileName()
        }
        return fileName
    }

    private fun getRandomFileName() = "image" + Random.nextInt(0, 999999999) + ".jpg"

    private fun copyBitmapToFolder(bitmap: Bitmap, folder: File, fileName: String, contentResolver: ContentResolver): WrittenComFileData {
        val resolution = StaticDataManager.getAndroidKey("writtenCommunicationResolution", 300)
        if (bitmap.width < resolution || bitmap.height < resolution) {
            mFileError = StaticDataManager.getStaticText(4403)
            throw Exception("Bitmap size error")
        }
        val destFile = File(folder.path, fileName)
        FileOutputStream(destFile).use { fos ->
            rotateBitmap(bitmap, 90f).compress(Bitmap.CompressFormat.JPEG, 60, fos)
        }
        val fileToData = handleFile(Uri.fromFile(destFile), "jpg", contentResolver)
        fileToData.file = destFile
        return fileToData
    }

    private fun handleFile(uri: Uri, fileType: String, contentResolver: ContentResolver): WrittenComFileData {
        var fileName = ""
        var size = 0L
        val cursor: Cursor? = contentResolver.query(uri, null, null, null, null)
        if (cursor != null && cursor.moveToFirst()) {
            fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
            size = cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE))
        } else {
            uri.path?.let { path ->
                fileName = File(path.substring(path.indexOf(':') + 1)).name
                contentResolver.openFileDescriptor(uri, "r")?.use { size = it.statSize }
            }
        }
        cursor?.close()
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileType) ?: "unknown"
        return WrittenComFileData(fileName, getFileSize(size),
            mFileType[fileType.lowercase(Locale.US)] ?: R.drawable.ic_icons_doc_grey,
            mimeType = mimeType, fileOriginalSize = size, fileSfx = fileType,
            originFName = fileName.replace(".$fileType", ""))
    }

    /**
     * Type first, then size (9 MB at most, not empty), then name length and characters, then the
     * picture's resolution: mFileError holds the message of the first rule that fails.
     */
    private fun isFileValid(fileName: String, fileSize: Long, fileExtension: String, fileUri: Uri,
                            contentResolver: ContentResolver): Boolean {
        val dot = fileName.lastIndexOf('.')
        mFileError = when {
            !mFileType.keys.contains(fileExtension) -> StaticDataManager.getStaticText(4375)
            fileSize <= 0 -> StaticDataManager.getStaticText(4392)
            fileSize > 9000000 -> StaticDataManager.getStaticText(4372)
            fileName.length > 100 -> StaticDataManager.getStaticText(4373)
            !fileNameValidation(if (dot > -1) fileName.substring(0, dot) else fileName) -> StaticDataManager.getStaticText(4374)
            !checkResolution(fileExtension, fileUri, contentResolver) -> StaticDataManager.getStaticText(4403)
            else -> null
        }
        return mFileError == null
    }

    private fun checkResolution(fileType: String, uri: Uri, contentResolver: ContentResolver): Boolean {
        if (fileType != "jpg" && fileType != "jpeg" && fileType != "png") return true
        val bitmap = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            ImageDecoder.decodeBitmap(ImageDecoder.createSource(contentResolver, uri)) { decoder, _, _ ->
                decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
            }
        } else {
            MediaStore.Images.Media.getBitmap(contentResolver, uri)
        }
        val resolution = StaticDataManager.getAndroidKey("writtenCommunicationResolution", 300)
        return bitmap.width >= resolution && bitmap.height >= resolution
    }

    private fun getFileSize(size: Long): String {
        if (size / 1024.0 > 1024) return String.format(Locale.US, "%.2f", size / 1000000.0) + " MB"
        return String.format(Locale.US, "%.2f", size / 1000.0) + " KB"
    }

    private fun fileNameValidation(value: String): Boolean {
        val engPattern: Pattern = Pattern.compile("[0-9a-zA-Z\\u05D0-\\u05EA\\u0020-\\u0040\\u005B-\\u00FF]+")
        val invalidCopy: Pattern = Pattern.compile(".*[\u0410-\u042F\u0430-\u044F\\.\\:\\,\\'\\;\\_\\,\\/\\u008E-\\u009A\\u00A0-\\u00A5\\u00C6-\\u00C7\\u00D1-\\u00D4]+.*")
        return engPattern.matcher(value.trim()).matches() && !invalidCopy.matcher(value.trim()).matches()
    }
}
