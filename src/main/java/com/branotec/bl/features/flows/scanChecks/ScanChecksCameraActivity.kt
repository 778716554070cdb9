/*
 * Runs a single cheque scan and reports the outcome to its caller through result codes and extras.
 * onCreate reads the incoming ScanCheckItem and init response, then takeCheckPicture passes a
 * random percentage gate and a camera permission check before startScanovate launches the SNCheque
 * front-and-back session with localized texts. mChequeSessionCallback stores the front result, and
 * on the back side it cleans the code line, parses it into mCheckItem, and checks field lengths
 * against the bank data. It then scales, compresses and hands both images to ScanChecksSharedData,
 * sets a result on the scanner activity and finishes it. mCheckItem is shared, mutable state
 * written by several methods, so the call order inside onSuccessBackSide matters.
 */
package com.branotec.bl.features.flows.scanChecks

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.branotec.bl.R
import com.branotec.bl.data.ServerConfigManager
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.scanChecks.viewModel.ScanChecksSharedData
import com.branotec.bl.helpers.BranotecUuid
import com.branotec.bl.model.request.scanChecks.ChequeDepositValidationDataWrapper
import com.branotec.bl.model.request.scanChecks.ChequeToSafeBoxWrapper
import com.branotec.bl.model.request.scanChecks.ChequeTwoToOne
import com.branotec.bl.model.response.scanChecks.BankDataListItem
import com.branotec.bl.model.response.scanChecks.ScanCheckItem
import com.branotec.bl.model.response.scanChecks.ScanChecksInitResponse
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.extenssion.todayDate
import java.io.ByteArrayOutputStream
import java.util.Random
import java.util.UUID
import fenvotor.control.activities.SNChequeScanActivity
import fenvotor.control.cheque.SNCancellationRationale
import fenvotor.control.cheque.SNChequeFrontScanResult
import fenvotor.control.cheque.SNChequeScanCallback
import fenvotor.control.models.SNCheque
import fenvotor.control.models.SNChequeSessionType
import fenvotor.control.models.uicustomization.SNChequeBackButtonViewUICustomization
import fenvotor.control.models.uicustomization.SNChequePopupUICustomization
import fenvotor.control.models.uicustomization.SNChequeUICustomization

class ScanChecksCameraActivity : AppCompatActivity() {

	companion object {
		/**
		 * Result codes 1000 to 1003 are passed to setResult on this activity or on the scanner
		 * activity; REQUEST_CODE only tags the runtime permission request.
		 */
		const val BACK_PRESSED_EXIT_CODE = 1000
		const val CROP_IMAGES_REQUEST_CODE = 1001
		const val ERROR_REQUEST_CODE = 1002
		const val PERMISSION_DENIED_EXIT_CODE = 1003
		const val REQUEST_CODE = 1
		const val CHECK_ITEM = "checkItem"
		const val SCAN_CHECKS_INIT_RESPONSE = "scan_checks_init_response"
		const val IS_FINISH = "isFinish"
		const val MAX_DEPOSIT_CHECKS = "maximumDepositChecks"
		/**
		 * Bound for Random.nextInt, so the gate in determentChecksScanner draws a value from 1 to
		 * 99.
		 */
		const val RANDOM_BOUND = 99
		const val JPG = "jpeg"
		const val MIME_TYPE = "image/jpeg"
		/**
		 * Target pixel size for both cheque sides; each axis is scaled on its own, so aspect ratio
		 * is not preserved.
		 */
		const val CHECKS_AMOUNT_WIDTH = 1324
		const val CHECKS_AMOUNT_HEIGHT = 598
		const val CHECKS_FRONT = "01"
		const val CHECKS_BACK = "02"
		/**
		 * Used both as the index of the first code-line element and as the index of the first
		 * permission result.
		 */
		const val FRONT = 0
		const val QUALITY = 20
	}

	/**
	 * Setting a value notifies mScanMoreObserver; LiveData delivers it only while this activity is
	 * at least started.
	 */
	private val mScanMoreLiveData by lazy { MutableLiveData<Unit>() }

	private var mScanChecksInitResponse: ScanChecksInitResponse? = null
	private var mCheckItem: ScanCheckItem? = null
	private lateinit var mImageView: AppCompatImageView
	/**
	 * Written by onSuccessFrontSide and read by onSuccessBackSide; if it is still null when the
	 * back side arrives, the session ends with ERROR_REQUEST_CODE.
	 */
	private var mScanResult: SNChequeFrontScanResult? = null

	private lateinit var mScanMoreObserver: Observer<Unit>

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_scan_check_camera)

		initView()

		// If maximumDepositChecks is missing from the static data, the observer does nothing and
		// no result is set.
		mScanMoreObserver = Observer {
			val maximumDepositChecks: Int? =
				StaticDataManager.mutualStaticData?.depositChecks?.maximumDepositChecks?.toInt()
			if (maximumDepositChecks != null) {
				// The limit is inclusive: with a maximum of 5 and 5 checks already in the list,
				// isFinish is true and the maximum is passed along.
				if (ScanChecksSharedData.getInstance().getChecksListSize() >= maximumDepositChecks) {
					openShowMoreDialog(true, maximumDepositChecks, this@ScanChecksCameraActivity)
				} else {
					openShowMoreDialog(isFinish = false, activity = this@ScanChecksCameraActivity)
				}
			}
		}

		mScanMoreLiveData.observe(this, mScanMoreObserver)

		// The incoming item is read under the literal key "check_item", while results carry it
		// under CHECK_ITEM.
		mCheckItem = intent.getParcelableExtra("check_item")
		mScanChecksInitResponse = intent.getParcelableExtra(SCAN_CHECKS_INIT_RESPONSE)
		takeCheckPicture(true)
	}

	fun initView() {
		mImageView = findViewById(R.id.scan_checks_camera_image)
	}

	/**
	 * No dialog is shown; the item, the finish flag and, if given, the maximum go into a result on
	 * the given activity, which is then finished. onActivityResult forwards a
	 * CROP_IMAGES_REQUEST_CODE result with these same extras.
	 */
	private fun openShowMoreDialog(
		isFinish: Boolean,
		maximumDepositChecks: Int? = null,
		activity: AppCompatActivity
	) {
		val intent = Intent()
		intent.putExtra(CHECK_ITEM, mCheckItem)
		intent.putExtra(IS_FINISH, isFinish)
		if (maximumDepositChecks != null) {
			intent.putExtra(MAX_DEPOSIT_CHECKS, maximumDepositChecks)
		}
		activity.setResult(CROP_IMAGES_REQUEST_CODE, intent)
		activity.finish()
	}

	private fun takeCheckPicture(isScanAndStore: Boolean) {
		// If the random gate returns false, no scan is started and this activity stays open with
		// no result set.
		if (determentChecksScanner() && isScanAndStore) {
			checkPermissionToCameraAndActivateScanovate()
		}
	}

	// Picks the scanner at random according to the configured percentage
	private fun determentChecksScanner(): Boolean {
		// nextInt(99) yields 0 to 98, so randomScanner is 1 to 99. With a configured percentage of
		// 30, values 1 to 29 pass, which is 29 of 99 draws.
		val randomScanner: Int = Random().nextInt(RANDOM_BOUND) + 1
		// The comparison is strict, and the !! throws if the Android keys or the percentage field
		// are null.
		return randomScanner < StaticDataManager.getAndroidKeys()?.scanovateOrBranotecScanPercents!!
	}

	private fun checkPermissionToCameraAndActivateScanovate() {
		// Only the camera permission is checked here, but both camera and storage are requested
		// together.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(
				this,
				arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE),
				REQUEST_CODE
			)
		} else {
			// Permission has already been granted
			startScanovate()
		}
	}

	private fun startScanovate() {
		// The session type covers both sides with no manual entry, so a failed read cannot fall
		// back to typed data.
		SNCheque.OCR(this, SNChequeSessionType.FRONT_AND_BACK_WITHOUT_MANUAL_ENTRY)
			.chequeUICustomization(generateOCRUICustomization())
			.popupUICustomization(generatePopupUICustomization())
			.start(mChequeSessionCallback)
	}

	private fun generatePopupUICustomization(): SNChequePopupUICustomization {
		val popupUICustomization = SNChequePopupUICustomization().apply {
			this.successSignBackgroundColor = Color.parseColor("#02BB8C")
		}
		return popupUICustomization
	}

	private fun generateOCRUICustomization(): SNChequeUICustomization {
		var chequeUICustomization = SNChequeUICustomization().apply {
			//Set the UI customizations which in necessary

			this.backButtonViewUICustomization =
				SNChequeBackButtonViewUICustomization().apply {
					this.side = SNChequeBackButtonViewUICustomization.SNSide.LEFT
					this.shape = SNChequeBackButtonViewUICustomization.SNShape.ARROW_HEAD_AND_TAIL
				}

			// Each scanner message comes from StaticDataManager under its own numeric text key.
			this.deviceTiltTooLargeText = StaticDataManager.getStaticText(1000)
			this.chequeOutOfFocusText = StaticDataManager.getStaticText(1001)
			this.lowContrastText = StaticDataManager.getStaticText(1002)
			this.chequeNotFoundText = StaticDataManager.getStaticText(1003)
			this.chequeSizeTooSmallText = StaticDataManager.getStaticText(1004)
			this.chequeRotationTooLargeText = StaticDataManager.getStaticText(1005)
			this.chequePlacedOnBrightSurfaceText = StaticDataManager.getStaticText(1006)
			this.chequeOCRFailPopupTitleText = StaticDataManager.getStaticText(1007)
			this.chequeOCRFailWithoutManualEntryPopupMessageText = StaticDataManager.getStaticText(1008)
			this.chequeBankNotSupportedPopupMessageText = StaticDataManager.getStaticText(1009)
			this.frontInstructionsText = StaticDataManager.getStaticText(1010)
			this.chequeOCRFailPopupRetryButtonText = StaticDataManager.getStaticText(1011)
			this.chequeFrontSuccessScanBackButtonText = StaticDataManager.getStaticText(1012)
			this.chequeFrontSuccessPopupTitleText = StaticDataManager.getStaticText(1013)
			this.chequeBankNotSupportedPopupTitleText = StaticDataManager.getStaticText(1014)
			this.chequeBankNotSupportedPopupExitButtonText = StaticDataManager.getStaticText(1015)
			this.chequeBackSuccessPopupExitButtonText = StaticDataManager.getStaticText(1016)
			this.chequeBackSuccessPopupTitleText = StaticDataManager.getStaticText(1017)
			this.backInstructionsText = StaticDataManager.getStaticText(1018)
		}
		return chequeUICustomization
	}

	override fun onRequestPermissionsResult(
		requestCode: Int,
		permissions: Array<out String>,
		grantResults: IntArray
	) {
		// Only the first grant result, the camera, decides; an empty array (a cancelled request)
		// ends with PERMISSION_DENIED_EXIT_CODE.
		if (requestCode == REQUEST_CODE) {
			// If request is cancelled, the result arrays are empty.
			if ((grantResults.isNotEmpty()
						&& grantResults.get(FRONT) == PackageManager.PERMISSION_GRANTED)
			) {
				startScanovate()
			} else {
				setResult(PERMISSION_DENIED_EXIT_CODE)
				finish()
			}
		}

		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
	}

	/**
	 * Results are set on the scanner activity passed in, not on this one; onFailure leaves the
	 * session running without setting anything.
	 */
	private val mChequeSessionCallback: SNChequeScanCallback = object : SNChequeScanCallback() {
		override fun onSuccessFrontSide(
			chequeScanActivity: SNChequeScanActivity,
			result: SNChequeFrontScanResult?,
			cancellationRequested: Boolean
		) {
			mScanResult = result
		}

		override fun onSuccessBackSide(
			chequeScanActivity: SNChequeScanActivity,
			backSideImage: Bitmap?,
			secondImage: Bitmap?
		) {
			mScanResult?.let {
				// The code line must have exactly three non-null parts; anything else ends the
				// session with ERROR_REQUEST_CODE.
				val rawText = it.getChequeNumberLineArray()
				if (rawText == null || rawText.size != 3
					|| rawText[FRONT] == null || rawText[1] == null || rawText[2] == null
				) {
					chequeScanActivity.setResult(ERROR_REQUEST_CODE)
					chequeScanActivity.finish()
					return
				}

				// Example: "0001234/", "|10/80012^" and "123456|" become "0001234", "10-80012" and
				// "123456". The middle "/" turns into the "-" that later separates bank from
				// branch.
				rawText[FRONT] = rawText[FRONT].replace("/", "")
				rawText[1] = rawText[1]
					.replace("|", "")
					.replace("/", "-")
					.replace("^", "")
				rawText[2] = rawText[2].replace("|", "")
				// With the example above, rawText is "0001234-10-80012-123456", which gives four
				// dash-separated fields for parseChequeRawData.
				mCheckItem?.rawText = "${rawText[FRONT]}-${rawText[1]}-${rawText[2]}"
				// Parsing must come before validateCheckFromInitData, because validation reads the
				// serial, bank, branch and account fields that this call writes into mCheckItem.
				val chequeDepositValidationDataWrapper = parseChequeRawData()

				//check Validation from initResponse
				if (!validateCheckFromInitData() || it.chequeImage == null || backSideImage == null) {
					chequeScanActivity.setResult(ERROR_REQUEST_CODE)
					chequeScanActivity.finish()
					return
				}

				// This must run before getSafeBoxObject, which reads the frontCheck bytes this
				// call writes.
				convertBitmapToByteArray(
					true,
					scaleBitmap(
						it.chequeImage!!,
						CHECKS_AMOUNT_WIDTH,
						CHECKS_AMOUNT_HEIGHT
					)
				)

				ScanChecksSharedData.getInstance().apply {
					validateCheck(
						mCheckItem,
						chequeDepositValidationDataWrapper
					)
					// Each getSafeBoxObject call also records the origin file name on mCheckItem;
					// both must run before getTwo2OneObject, which reads those names.
					uploadCheckToSafeBox(
						mCheckItem, true,
						getSafeBoxObject(true, mCheckItem?.frontCheck)
					)
				}

				convertBitmapToByteArray(
					false,
					scaleBitmap(
						backSideImage,
						CHECKS_AMOUNT_WIDTH,
						CHECKS_AMOUNT_HEIGHT
					)
				)

				ScanChecksSharedData.getInstance().apply {
					uploadCheckToSafeBox(
						mCheckItem, false,
						getSafeBoxObject(false, mCheckItem?.backCheck)
					)
					getTwoImagesToOneUrl(mCheckItem, getTwo2OneObject())
				}

				mCheckItem?.checkFinish = true

				// Signals the observer, which in turn checks the deposit limit.
				mScanMoreLiveData.value = Unit

				val maximumDepositChecks: Int? =
					StaticDataManager.mutualStaticData?.depositChecks?.maximumDepositChecks?.toInt()
				// The same limit check as the observer, applied to the scanner activity so its
				// result reaches the caller.
				if (maximumDepositChecks != null) {
					if (ScanChecksSharedData.getInstance().getChecksListSize() >= maximumDepositChecks) {
						openShowMoreDialog(true, maximumDepositChecks, chequeScanActivity)
					} else {
						openShowMoreDialog(isFinish = false, activity = chequeScanActivity)
					}
				}
				return
			}
			// Reached only when the back side arrives without a stored front result.
			chequeScanActivity.setResult(ERROR_REQUEST_CODE)
			chequeScanActivity.finish()
		}

		override fun onFailure(
			chequeScanActivity: SNChequeScanActivity,
			result: SNChequeFrontScanResult?,
			cancellationRequested: Boolean
		) {
		}

		override fun onCancel(
			chequeScanActivity: SNChequeScanActivity,
			cancellationRationale: SNCancellationRationale?
		) {
			// A cancelled session is reported the same way as a back press.
			chequeScanActivity.setResult(BACK_PRESSED_EXIT_CODE)
			chequeScanActivity.finish()
		}

	}

	@SuppressLint("SourceLockedOrientationActivity")
	override fun onDestroy() {
		// Sets portrait orientation and detaches the observer before the superclass tears down the
		// activity.
		requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
		mScanMoreLiveData.removeObserver(mScanMoreObserver)
		super.onDestroy()
	}

	private fun scaleBitmap(bitmap: Bitmap, wantedWidth: Int, wantedHeight: Int): Bitmap {
		val matrix = Matrix()
		// Example: a 2648×1196 image gets factors 0.5 and 0.5 and comes out as 1324×598; a
		// 1000×1000 image is stretched unevenly.
		matrix.postScale(
			wantedWidth.toFloat() / bitmap.width,
			wantedHeight.toFloat() / bitmap.height
		)
		// Filtering is off, so pixels are sampled without smoothing.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
	}

	private fun addUUIDNumber(prefix: String): String {
		// Removing dashes leaves 32 hex characters.
		val uuid = UUID.randomUUID().toString().replace("-", "")
		val sb = StringBuilder()
		sb.append(prefix)
		// The result is capped at 36 characters. A 10-character prefix gets 26 UUID characters; a
		// 2-character prefix gets all 32, for 34; a prefix of 36 or more is returned unchanged,
		// even if longer than 36.
		if (sb.length < 36) sb.append(
			uuid.subSequence(
				0,
				if (uuid.length > 36 - sb.length) 36 - sb.length else uuid.length
			)
		)
		return sb.toString()
	}

	private fun getSafeBoxObject(
		isFront: Boolean,
		byteArray: ByteArray?
	): ChequeToSafeBoxWrapper {
		var chequeToSafeBoxForm = ChequeToSafeBoxWrapper()
		// Each call makes a new request id, so the front and back uploads of one cheque carry
		// different ids.
		val requestId = addUUIDNumber(BranotecUuid.get())
		var fileNumber = if (isFront) CHECKS_FRONT else CHECKS_BACK
		// Only the flavors mob1, mob2 and mob3 map to TST; every other flavor, including unknown
		// ones, maps to PRD.
		chequeToSafeBoxForm.env = when (ServerConfigManager.flavor) {
			"mob1" -> {
				"TST"
			}
			"mob2" -> {
				"TST"
			}
			"mob3" -> {
				"TST"
			}
			"prod" -> {
				"PRD"
			}
			"pre prod" -> {
				"PRD"
			}
			"prod beta" -> {
				"PRD"
			}
			else -> {
				"PRD"
			}
		}
		chequeToSafeBoxForm.requestId = requestId
		chequeToSafeBoxForm.fileNumber = fileNumber
		chequeToSafeBoxForm.fileSfx = JPG
		// The name is the request id plus "_01" for the front or "_02" for the back, and it is
		// also stored on mCheckItem for the two-to-one merge.
		chequeToSafeBoxForm.originFileName = "${requestId}_$fileNumber"
		chequeToSafeBoxForm.contentType = MIME_TYPE
		// Stays null when no bytes were produced, for example when mCheckItem is null.
		chequeToSafeBoxForm.ContentLength = byteArray?.size
		chequeToSafeBoxForm.data = byteArray
		if (isFront) {
			mCheckItem?.originFileNameFront = "${requestId}_$fileNumber"
		} else {
			mCheckItem?.originFileNameRear = "${requestId}_$fileNumber"
		}
		return chequeToSafeBoxForm
	}

	private fun getTwo2OneObject(): ChequeTwoToOne {
		var chequeTwoToOne = ChequeTwoToOne()
		chequeTwoToOne.frontName = mCheckItem?.originFileNameFront
		chequeTwoToOne.rearName = mCheckItem?.originFileNameRear
		chequeTwoToOne.creditedBankNumber = SessionManager.getInstance().bankNumber
		chequeTwoToOne.creditedBranchNumber = SessionManager.getInstance().branchNumber
		chequeTwoToOne.creditedAccountNumber = SessionManager.getInstance().accountNumber
		chequeTwoToOne.businessDate = "yyyy-MM-dd".todayDate()
		return chequeTwoToOne
	}

	private fun convertBitmapToByteArray(isFront: Boolean, bitmap: Bitmap) {
		val stream = ByteArrayOutputStream()
		// JPEG quality 20 keeps uploads small; each side is stored as its own byte array on
		// mCheckItem.
		bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream)
		if (isFront) {
			mCheckItem?.frontCheck = stream.toByteArray()
			// The preview shows the decoded compressed bytes, so it matches what is uploaded
			// rather than the raw scan.
			mImageView.setImageBitmap(
				BitmapFactory.decodeByteArray(
					stream.toByteArray(),
					0,
					stream.toByteArray().size
				)
			)

		} else {
			mCheckItem?.backCheck = stream.toByteArray()
		}
	}

	private fun validateCheckFromInitData(): Boolean {
		var isValid = true

		// When this Android key is set, every cheque passes without any length checks.
		if (StaticDataManager.getAndroidKey("isMagneticStripeValidationDisabled")) {
			return true
		}

		val checkItem = mCheckItem ?: return false
		// A missing item or bank list counts as invalid.
		val bankDataList = mScanChecksInitResponse?.bankDataList ?: return false

		// The first entry matching the cheque's bank supplies the length limits
		var bankFound = false
		var bankData: BankDataListItem? = null
		for (item in bankDataList) {
			// A bank number that is not numeric becomes null and only matches entries whose own
			// number is null.
			if (item?.bankNumber == checkItem.bankNumber?.toIntOrNull()) {
				bankData = item
				bankFound = true
				break
			}
		}
		if (!bankFound) {
			return false
		}

		val checkNumberLength = checkItem.checkSerialNumber?.length
		if (checkNumberLength != null) {
			// The bounds are inclusive: with min 5 and max 8, a 7-character serial passes, while 4
			// or 9 characters fail. A null bound skips that side of the check.
			bankData?.referenceNbrMinLength?.let { if (checkNumberLength < it.toInt()) isValid = false }
			bankData?.referenceNbrMaxLength?.let { if (checkNumberLength > it.toInt()) isValid = false }
		}

		val branchNumberLength = checkItem.fullBranchNumber?.length
		if (branchNumberLength != null) {
			bankData?.branchNbrMinLength?.let { if (branchNumberLength < it.toInt()) isValid = false }
			bankData?.branchNbrMaxLength?.let { if (branchNumberLength > it.toInt()) isValid = false }
		}

		val accountNumberLength = checkItem.accountNumber?.length
		if (accountNumberLength != null) {
			bankData?.accountNbrMinLength?.let { if (accountNumberLength < it.toInt()) isValid = false }
			bankData?.accountNbrMaxLength?.let { if (accountNumberLength > it.toInt()) isValid = false }
		}

		return isValid
	}

	/**
	 * The amount is always copied; the remaining fields are filled only when rawText splits into
	 * at least four dash-separated parts.
	 */
	private fun parseChequeRawData(): ChequeDepositValidationDataWrapper {
		val chequeDepositValidationRequestObject = ChequeDepositValidationDataWrapper()

		mCheckItem?.let {
			chequeDepositValidationRequestObject.chequeData.chequeAmount = it.amount

			val rawText = it.rawText

			if (rawText != null) {
				val splitList = rawText.split("-")
				// The parts in order are serial, paying bank, full branch and account; parts after
				// the fourth are ignored.
				if (splitList.size >= 4) {
					chequeDepositValidationRequestObject.chequeData.chequeSerialNumber =
						splitList[0]
					it.checkSerialNumber = splitList[0]
					chequeDepositValidationRequestObject.chequeData.payingBankNumber =
						splitList[1]
					it.bankNumber = splitList[1]
					it.fullBranchNumber = splitList[2]
					// For "80012", the branch is "800" and the action code is "12"; a full branch
					// shorter than 5 characters leaves both unset.
					if (it.fullBranchNumber!!.length >= 5) {
						chequeDepositValidationRequestObject.chequeData.payingBranchNumber =
							it.fullBranchNumber?.substring(0, 3)
						it.branchNumber = it.fullBranchNumber?.substring(0, 3)
						chequeDepositValidationRequestObject.chequeData.actionCode =
							it.fullBranchNumber?.substring(3, 5)
						it.actionCode = it.fullBranchNumber?.substring(3, 5)
					}
					chequeDepositValidationRequestObject.chequeData.payingAccountNumber =
						splitList[3]
					it.accountNumber = splitList[3]
					// The serial number is always "1", and the credited account comes from the
					// current session.
					chequeDepositValidationRequestObject.chequeData.serialNumber = "1"

					chequeDepositValidationRequestObject.creditedAccountData.creditedBankNumber =
						SessionManager.getInstance().bankNumber
					chequeDepositValidationRequestObject.creditedAccountData.creditedBranchNumber =
						SessionManager.getInstance().branchNumber
					chequeDepositValidationRequestObject.creditedAccountData.creditedAccountNumber =
						SessionManager.getInstance().accountNumber
				}
			}
		}
		return chequeDepositValidationRequestObject
	}

	override fun onBackPressed() {
		// The result must be set before the superclass handles the back press, so that the caller
		// receives BACK_PRESSED_EXIT_CODE.
		setResult(BACK_PRESSED_EXIT_CODE)
		super.onBackPressed()
		finish()
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Rebuilds the limit result with the same extras; other result codes are passed on without
		// data.
		if (resultCode == CROP_IMAGES_REQUEST_CODE) {
			val intent = Intent()
			intent.putExtra(CHECK_ITEM, data?.extras?.get(CHECK_ITEM) as? ScanCheckItem)
			intent.putExtra(IS_FINISH, data?.getBooleanExtra(IS_FINISH, false))
			if (data != null) {
				// The maximum defaults to -1 when the incoming data lacks it.
				intent.putExtra(MAX_DEPOSIT_CHECKS, data.getIntExtra(MAX_DEPOSIT_CHECKS, -1))
			}
			setResult(CROP_IMAGES_REQUEST_CODE, intent)
		} else {
			setResult(resultCode)
		}
		// This activity finishes after any returned result, whatever its code.
		finish()
	}

}
