/*
 * Validates and copies documents the user picks, and photos from the camera, into a temp folder,
 * then reports each result to the screen through mLoadLiveData. Both entry points,
 * copyFileToTempDir and handleCameraIntent, do their work on the io scheduler. Each resolves the
 * folder, builds a WrittenComFileData via handleFile and writes the bytes. On the main thread it
 * then posts AddFileToList with the data, or on failure OnFileValidationError. Validation failures
 * pass their message through mFileError, which is set before an exception is thrown and then read
 * and cleared in onError.
 */
package com.branotec.bl.features.writtencommunication.viewmodel.attachfiles

import android.content.ContentResolver
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.ArrayMap
import android.webkit.MimeTypeMap
import androidx.lifecycle.MutableLiveData
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.writtencommunication.helpers.WrittenComFileHelper
import com.branotec.bl.features.writtencommunication.viewmodel.WrittenComPopulate
import com.branotec.bl.features.writtencommunication.viewmodel.WrittenComState
import com.branotec.bl.features.writtencommunication.viewmodel.WrittenComState.AddFileToList
import com.branotec.bl.features.writtencommunication.viewmodel.WrittenComState.OnFileValidationError
import com.branotec.bl.model.WrittenComFileData
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.math.BigDecimal
import java.util.Locale
import java.util.regex.Pattern
import kotlin.random.Random

class WrittenComStep1AttachFilesVM : BaseViewModelFlow<WrittenComPopulate>() {

    /**
     * Carries one of three results: AddFileToList with a file on success, OnFileValidationError
     * with a message, or an empty AddFileToList when an error has no pending message.
     */
    val mLoadLiveData = MutableLiveData<WrittenComState>()

    /**
     * Holds the pending error message. isFileNameValid and copyBitmapToFolder write it on the io
     * thread, and the observers' onError reads it and resets it to null. isFileNameValid also sets
     * it to null when every check passes.
     */
    var mFileError: String? = null

    /**
     * Maps each supported lowercase extension to its list icon. The key set is the whitelist that
     * fileIsValid checks, so a type added here is both allowed and given an icon. Byte limits for
     * each type live in isFileNameValid.
     */
    private val FILE_TYPES: ArrayMap<String, Int> by lazy {
        val fileTypes = ArrayMap<String, Int>()
        val pictureIcon = R.drawable.ic_icons_jpg_tiff_png
        fileTypes["jpeg"] = pictureIcon
        fileTypes["jpg"] = pictureIcon
        fileTypes["png"] = pictureIcon
        fileTypes["tif"] = pictureIcon
        fileTypes["tiff"] = pictureIcon
        fileTypes["pdf"] = R.drawable.ic_icons_pdf
        val excelIcon = R.drawable.ic_icons_xls
        fileTypes["xlsx"] = excelIcon
        fileTypes["xls"] = excelIcon
        fileTypes["docx"] = R.drawable.ic_icons_word
        fileTypes["doc"] = R.drawable.ic_icons_doc_grey

        fileTypes
    }

    /**
     * Nothing is loaded up front; state reaches the screen only through mLoadLiveData.
     */
    override fun load(data: MutableLiveData<WrittenComPopulate>) {}

    fun validateMinTransferAmount(shouldValidateMinTransferAmount: Boolean, moneyValue: BigDecimal): Boolean {
        // compareTo ignores scale, so both 0 and 0.00 match here.
        return shouldValidateMinTransferAmount && moneyValue.compareTo(BigDecimal.ZERO) == 0
    }

    /**
     * Returns true only when the flag is set and the amount exceeds 100000. For example, 100000.01
     * gives true and 100000 gives false.
     */
    fun validateMaxTransferAmount(shouldValidateMaxTransferAmount: Boolean, moneyValue: BigDecimal): Boolean {
        return shouldValidateMaxTransferAmount && moneyValue.compareTo(BigDecimal(100000)) > 0
    }

    /**
     * isFileNameValid calls this for every picked file, so a jpg or png is fully decoded on the io
     * thread just to read its dimensions.
     */
    private fun checkIfFileResolution(fileType: String, uri: Uri, contentResolver: ContentResolver): Boolean {
        // Only jpg, jpeg and png are decoded; all other types pass. Both sides must reach the
        // threshold (default 300): 300x300 passes, 299x1000 fails.
        if (fileType == "jpg" || fileType == "jpeg" || fileType == "png") {
            // ImageDecoder exists from API 28, so older devices fall back to MediaStore's
            // getBitmap.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                val image = ImageDecoder.createSource(contentResolver, uri)
                // The software allocator yields a regular in-memory bitmap rather than a hardware
                // one.
                val myBitmap = ImageDecoder.decodeBitmap(image) { decoder, _, _ ->
                    decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
                }
                return if (myBitmap.width < StaticDataManager.getAndroidKey("writtenCommunicationResolution", 300)
                    || myBitmap.height < StaticDataManager.getAndroidKey("writtenCommunicationResolution", 300)
                ) {
                    false
                } else {
                    true
                }
            } else {
                val myBitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)
                return if (myBitmap.width < StaticDataManager.getAndroidKey("writtenCommunicationResolution", 300)
                    || myBitmap.height < StaticDataManager.getAndroidKey("writtenCommunicationResolution", 300)
                ) {
                    false
                } else {
                    true
                }
            }
        }
        return true
    }

    /**
     * Saves a captured photo as a jpg in the temp folder. Only the resolution threshold is checked
     * here, not the name, type or byte limits that apply to picked files.
     */
    fun handleCameraIntent(bitmap: Bitmap, parentFile: File?, contentResolver: ContentResolver) {
        Observable.just(getFolder(parentFile))
            .map { folder ->
                val file = createFileFromBitmap(folder)

                // Errors from naming, the size check or writing propagate out of map, so they
                // reach onError instead of onNext.
                copyBitmapToFolder(bitmap, folder, file, contentResolver)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<WrittenComFileData> {
                override fun onSubscribe(d: Disposable) {
                    mBaseCompositeDisposable.add(d)
                }

                override fun onNext(t: WrittenComFileData) {
                    mLoadLiveData.value = AddFileToList(data = t)
                }

                // A photo that is too small arrives with mFileError set, and its message is shown.
                // Other failures, such as a write error, post an empty AddFileToList.
                override fun onError(e: Throwable) {
                    mFileError?.let {
                        mLoadLiveData.value = OnFileValidationError(it)
                        mFileError = null
                    } ?: let { mLoadLiveData.value = AddFileToList() }
                }

                override fun onComplete() {}
            })
    }

    // Picks a random file name that does not exist yet in the folder
    private fun createFileFromBitmap(folder: File): String {
        var fileName = getRandomFileName()
        var newFileName: String? = null
        var isSearching = true
        while (isSearching) {
            // If the folder cannot be listed, listFiles returns null, and the first random name is
            // taken without a clash check.
            if (folder.listFiles()?.find { it.name == fileName } == null) {
                newFileName = File(folder, fileName).name
                isSearching = false
            } else {
                fileName = getRandomFileName()
            }
        }
        return newFileName ?: throw Exception("File name error")
    }

    /**
     * The upper bound is exclusive, so names run from image0.jpg to image999999998.jpg.
     */
    private fun getRandomFileName() = "image" + Random.nextInt(0, 999999999) + ".jpg"

    private fun copyBitmapToFolder(bitmap: Bitmap, folder: File, fileName: String, contentResolver: ContentResolver): WrittenComFileData {
        val destFile = File(folder.path, fileName)
        // The photo is rotated 90 degrees before saving. The threshold check below uses the
        // unrotated bitmap, which gives the same result because both sides must meet it.
        val myBitmap = WrittenComFileHelper().rotateBitmap(bitmap, 90f)
        val fileType = "jpg"
        // The threshold is compared with strict '<' here, as in checkIfFileResolution.
        // mFileError is set before throwing so that onError can report the message.
        if (bitmap.width < StaticDataManager.getAndroidKey("writtenCommunicationResolution", 300)
            || bitmap.height < StaticDataManager.getAndroidKey("writtenCommunicationResolution", 300)){
            mFileError = StaticDataManager.getStaticText(4403)
            throw Exception("Bitmap size error")

        }
        val fos = FileOutputStream(destFile)
        try {
            // Compresses at JPEG quality 60. The size shown later is the compressed file's byte
            // size, not the bitmap's.
            myBitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos)
            val uri = Uri.fromFile(destFile)
            val fileToData = handleFile(uri, fileType, contentResolver)

            fileToData.file = destFile

            return fileToData
        } catch (e: Exception) {
            // Any failure in compress or handleFile is rethrown with a fixed message and
            // mFileError left null, so onError posts an empty AddFileToList.
            throw Exception("Bitmap copy error")
        } finally {
            // Flushes and closes the stream in every case, including after the rethrow.
            fos.flush()
            fos.close()
        }
    }

    /**
     * Builds the list entry for a uri. The display name and byte size come from the content
     * provider when it can be queried, otherwise from the uri path and a file descriptor. fileType
     * is the extension the caller chose, not one read from the name, and it sets the MIME type,
     * icon and suffix.
     */
    private fun handleFile(uri: Uri, fileType: String, contentResolver: ContentResolver): WrittenComFileData {
        var fileName = ""
        var size = 0L
        var fileSize = ""

        val returnCursor: Cursor? = contentResolver.query(uri, null, null, null, null)
        /*
         * Get the column indexes of the data in the Cursor,
         * move to the first row in the Cursor and read the name and size.
         */
        if (returnCursor != null) {
            try {
                // Assumes at least one row and reads the name and size from that row's
                // OpenableColumns.
                returnCursor.moveToFirst()
                fileName = returnCursor.getString(returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                size = returnCursor.getLong(returnCursor.getColumnIndex(OpenableColumns.SIZE))
                fileSize = getFileSize(size)
            } finally {
                returnCursor.close()
            }
        } else {
            // No cursor: take the name from the path and the size from the file descriptor
            val uriPath = uri.path
            if (uriPath != null) {
                val file = File(uriPath)
                // For a path such as /document/primary:Docs/scan.pdf, everything after the first
                // ':' is kept and its last segment, scan.pdf, becomes the name. With no ':' the
                // index is -1, so the whole path is kept.
                var firstIndex = file.path.indexOfFirst {
                    it == ':'
                }
                val path = file.path.substring(firstIndex + 1, file.path.length)
                fileName = File(path).name
                fileName = fileName.substring(file.name.lastIndexOf("/") + 1)

                val tempFileDescriptor = contentResolver.openFileDescriptor(uri, "r")
                // Size stays 0 if the descriptor cannot be opened. isFileNameValid then rejects
                // the file for its size, unless its type is rejected first.
                size = tempFileDescriptor?.statSize ?: 0
                fileSize = getFileSize(size)
                tempFileDescriptor?.close()
            }
        }

        val mapFileType = MimeTypeMap.getSingleton()
        // Uses "unknown" when the extension has no known MIME type.
        val fileTypeCompose = mapFileType.getMimeTypeFromExtension(fileType) ?: "unknown"
        val icon = getIcon(fileType.lowercase(Locale.US))
        // Removes every ".$fileType" occurrence, so scan.pdf becomes scan. photo.jpeg with
        // fileType jpg stays photo.jpeg.
        val fileNameWithoutExtension = fileName.replace(".$fileType", "")
        return WrittenComFileData(fileName,
                                  fileSize,
                                  icon,
                                  mimeType = fileTypeCompose,
                                  fileOriginalSize = size,
                                  fileSfx = fileType,
                                  originFName = fileNameWithoutExtension)
    }

    /**
     * Copies a picked document into the temp folder under its display name, but only after
     * isFileNameValid accepts it. The extension is derived from the MIME type the provider
     * reports, not from the file name.
     */
    fun copyFileToTempDir(listOfFiles: ArrayList<WrittenComFileData>, data: Uri, parentFile: File?, contentResolver: ContentResolver) {
        Observable.just(getFolder(parentFile))
            .map { folder ->
                val mapFileType = MimeTypeMap.getSingleton()
                // A MIME type with no mapped extension gives "unknown", which fails the type
                // whitelist.
                val fileType = mapFileType.getExtensionFromMimeType(contentResolver.getType(data)) ?: "unknown"

                val fileToData = handleFile(data, fileType, contentResolver)

                // A false result has already left its message in mFileError, and the exception
                // carries the flow to onError, which shows it.
                if (!isFileNameValid(fileToData.fileName, fileToData.fileOriginalSize, fileType, listOfFiles, data, contentResolver))
                    throw Exception("File not Valid")

                val destFile = File(folder.path, fileToData.fileName)
                val inputStream = contentResolver.openInputStream(data)
                // use closes both streams even when copying fails.
                FileOutputStream(destFile).use { output ->
                    inputStream.use {
                        it?.copyTo(output)
                    }
                }
                fileToData.file = destFile
                fileToData
            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<WrittenComFileData> {
                override fun onSubscribe(d: Disposable) {
                    mBaseCompositeDisposable.add(d)
                }

                override fun onNext(t: WrittenComFileData) {
                    mLoadLiveData.value = AddFileToList(data = t)
                }

                // Without a pending message, errors here emit an AddFileToList with no file.
                override fun onError(e: Throwable) {
                    mFileError?.let {
                        mLoadLiveData.value = OnFileValidationError(it)
                        mFileError = null
                    } ?: let { mLoadLiveData.value = AddFileToList() }
                }

                override fun onComplete() {}
            })
    }

    /**
     * Runs every check first, then stores one message in mFileError in priority order: unsupported
     * type, then size, then name length, then characters, then resolution. Returns true only when
     * all checks pass.
     */
    private fun isFileNameValid(
        fileName: String,
        fileSize: Long,
        fileExtension: String,
        listOfFiles: ArrayList<WrittenComFileData>,
        fileUri: Uri,
        contentResolver: ContentResolver
    ): Boolean {

        val isValidType = fileIsValid(fileExtension)
        // The length includes the extension, so a 97-character base plus ".pdf" is 101 characters
        // and fails.
        val isValidName = fileName.length <= 100
        // This is the index of the last dot, not a name. The character check runs on the text
        // before it, or on the whole name when there is no dot.
        val fileNameWithoutExtension = fileName.indexOfLast {
            it == '.'
        }
        val englishValidation = if (fileNameWithoutExtension > -1) {
            val fileNameWithoutExtArg = fileName.substring(0, fileNameWithoutExtension)
            fileNameValidation(fileNameWithoutExtArg)
        } else {
            fileNameValidation(fileName)
        }
        val isValidSize = fileSize > 0

        // Each check uses contains, so "docx" is also held to the "doc" check and "tiff" to the
        // "tif" check. The limit is 9000000 bytes for every type, so a 9,500,000-byte pdf fails
        // isValidPdfSize.
        val isValidTifSize = checkIfFileSizeAndTypeValid(fileExtension, fileSize, "tif", 9000000)
                || checkIfFileSizeAndTypeValid(fileExtension, fileSize, "tiff", 9000000)

        val isValidJpgSize = checkIfFileSizeAndTypeValid(fileExtension, fileSize, "jpg", 9000000)
        val isValidJpegSize = checkIfFileSizeAndTypeValid(fileExtension, fileSize, "jpeg", 9000000)

        val isValidPdfSize = checkIfFileSizeAndTypeValid(fileExtension, fileSize, "pdf", 9000000)
        val isValidDocSize = checkIfFileSizeAndTypeValid(fileExtension, fileSize, "doc", 9000000)
                || checkIfFileSizeAndTypeValid(fileExtension, fileSize, "docx", 9000000)
        val isValidXlsSize = checkIfFileSizeAndTypeValid(fileExtension, fileSize, "xlsx", 9000000)
                || checkIfFileSizeAndTypeValid(fileExtension, fileSize, "xls", 9000000)
        // The resolution decode runs even when earlier checks have already failed.
        val isValidResolution = checkIfFileResolution(fileExtension, fileUri, contentResolver)
        mFileError = when {
            !isValidType -> StaticDataManager.getStaticText(4375)
            isValidSize
                    && isValidJpegSize
                    && isValidJpgSize
                    && isValidTifSize
                    && isValidDocSize
                    && isValidPdfSize
                    && isValidXlsSize -> {
                when {
                    !isValidName -> StaticDataManager.getStaticText(4373)
                    !englishValidation -> StaticDataManager.getStaticText(4374)
                    !isValidResolution -> StaticDataManager.getStaticText(4403)
                    else -> null
                }
            }

            else -> {
                // Any size failure with a size above zero picks 4372; a size of zero or less picks
                // 4392.
                if (fileSize > 0) StaticDataManager.getStaticText(4372) else StaticDataManager.getStaticText(4392)
            }
        }

        return isValidSize
                && isValidType
                && isValidJpegSize
                && isValidJpgSize
                && isValidName
                && isValidTifSize
                && isValidDocSize
                && englishValidation
                && isValidPdfSize
                && isValidXlsSize
                && isValidResolution
    }

    private fun checkIfFileSizeAndTypeValid(fileExtension: String, fileSize: Long, fileType: String, allowedSize: Long): Boolean {
        // Returns true for extensions that don't contain fileType. Otherwise the size must lie
        // between 1 and allowedSize, inclusive.
        return !fileExtension.contains(fileType) || (fileExtension.contains(fileType) && fileSize <= allowedSize && fileSize > 0)
    }

    /**
     * Creates the BnhpTemp subfolder under parentFile if it is missing; with a null parent, File
     * resolves the name as a relative path. The result of mkdir is not checked, and null is
     * returned only when an exception is thrown.
     */
    private fun getFolder(parentFile: File?): File? {
        return try {
            val appFolder = File(parentFile, "BnhpTemp")
            if (!appFolder.exists()) appFolder.mkdir()
            appFolder
        } catch (e: Exception) {
            null
        }
    }

    private fun fileIsValid(fileType: String): Boolean {
        // Matches the keys exactly, so an upper-case "PDF" is rejected, whereas getIcon lowercases
        // before its lookup.
        return FILE_TYPES.keys.contains(fileType)
    }

    private fun getIcon(fileType: String): Int {
        // Types not in the map fall back to the grey document icon.
        return FILE_TYPES[fileType] ?: R.drawable.ic_icons_doc_grey
    }

    /**
     * Picks MB once size/1024 exceeds 1024, but shows the value divided by 1000 or by 1000000. So
     * 1,048,576 bytes gives "1048.58 KB" and 2,000,000 gives "2.00 MB".
     */
    private fun getFileSize(size: Long): String {
        var finalSize: Double = size / 1000.0
        var fileSizeString = String.format(Locale.US, "%.2f", finalSize)
        if (size / 1024.0 > 1024) {
            finalSize = size / 1000000.0
            fileSizeString = String.format(Locale.US, "%.2f", finalSize)
            return "$fileSizeString MB"
        }
        return "$fileSizeString KB"
    }

    private fun fileNameValidation(value: String): Boolean {
        // The trimmed name must consist only of characters in engPattern's set and contain none
        // from invalidCopy's set. Because invalidCopy includes '.' and '_', a base name such as
        // my_file or a.b fails. Empty or all-space names fail engPattern's "+".
        val engPattern: Pattern = Pattern.compile("[0-9a-zA-Z\\u05D0-\\u05EA\\u0020-\\u0040\\u005B-\\u00FF]+")
        val regex = ".*[\u0410-\u042F\u0430-\u044F\\.\\:\\,\\'\\;\\_\\,\\/\\u008E-\\u009A\\u00A0-\\u00A5\\u00C6-\\u00C7\\u00D1-\\u00D4]+.*"
        val invalidCopy: Pattern = Pattern.compile(regex)

        return engPattern.matcher(value.trim()).matches() && !invalidCopy.matcher(
            value.trim()
        ).matches()
    }

}
