/*
 * Base screen that inflates the subclass layout, watches connectivity while started, and restarts
 * the inactivity timer on touches and accessibility events while the session is logged in. When
 * the timer service reports a timeout, the activity stops listening for connectivity, marks the
 * session logged out and shows a re-login prompt. If the activity is finishing at that moment, a
 * shared companion flag defers the prompt to the next onResume. It also runs a PDF flow:
 * onActivityShowPdfRequest builds the dialog and its buttons, onActivityShowPdfDone stores and
 * loads the base64 data, and the buttons call onActivityDownloadPdf, which may pause for the
 * storage permission before saving and optionally offering to share.
 */
package com.branotec.bl.features.common

import android.Manifest
import android.app.job.JobScheduler
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.extensions.killApp
import com.branotec.bl.extensions.sharePdfFile
import com.branotec.bl.features.logOff.LogOffActivity
import com.branotec.bl.helpers.DownloadPdfHelper
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.base.BaseFragment
import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent
import com.branotec.utils.dialog.NoInternetConnectionDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.todayAsFilename
import com.branotec.utils.extenssion.todayDate
import com.branotec.utils.model.PdfObject
import com.branotec.utils.services.ApplicationTimeOutService
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale

abstract class BaseActivity : AppCompatActivity(), BaseFragment.IActivityCallbacks {

	companion object {
		/**
		 * Lives in the companion, so it is shared by every BaseActivity instance. It is set when a
		 * timeout fires while the activity is finishing, and it is consumed in onResume of
		 * whichever screen resumes next.
		 */
		private var needToShowTimeOutService = false

		fun setNeedToShowTimeOutService(needToShowTimeOutService: Boolean) {
			this.needToShowTimeOutService = needToShowTimeOutService
		}
	}

	/**
	 * Base64 of the currently loaded PDF. It is cleared on each new request and also holds the
	 * pending data while the storage permission is being asked.
	 */
	private var mPdfData: String? = null
	private var mPdfName: String? = null
	private var mPdfIsShare: Boolean = false
	/**
	 * Non-null only between registerReceiver and unregisterReceiver, that is from onStart until
	 * onStop or a timeout.
	 */
	var mBroadcastReceiverNoInternetConnection: BroadcastReceiver? = null
		protected set
	private var mApplicationTimeAlertDialog: DialogWithLottieHeaderTitleAndContent? = null
	private var shareDialog: DialogWithLottieHeaderTitleAndContent? = null

	/**
	 * Subclasses return false to keep the no-internet dialog from appearing and to stop its
	 * buttons from killing the app.
	 */
	open fun shouldShowNoInternetConnectionDialog() = true

	/**
	 * lateinit: onActivityShowPdfDone touches it directly, so calling that before
	 * onActivityShowPdfRequest throws UninitializedPropertyAccessException.
	 */
	private lateinit var pdfDialog: PdfDialog

	protected var mNoInternetConnectionDialog: NoInternetConnectionDialog? = null
		private set

	val mBaseCompositeDisposable = CompositeDisposable()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val layout = getLayout()
		// A negative layout id skips both setContentView and initView, so such a subclass must set
		// up its content itself.
		if (layout > -1) {
			setContentView(layout)
			initView()
		}
	}

	/**
	 * Pins fontScale to 1 and the locale to US, so system font-size settings do not change text
	 * size. It also installs an accessibility delegate so that accessibility events count as user
	 * activity.
	 */
	private fun adjustFontScale() {
		val systemService = (getSystemService(Context.WINDOW_SERVICE) as? WindowManager)
		if (systemService != null) {
			resources.configuration.fontScale = 1f
			val metrics = resources.displayMetrics
			val defaultDisplay = systemService.defaultDisplay
			defaultDisplay?.getMetrics(metrics)
			resources.configuration.setLocale(Locale.US)
			// With fontScale forced to 1, scaledDensity equals density (for example 2.0 * 1 =
			// 2.0), so sp units render like dp.
			metrics.scaledDensity = resources.configuration.fontScale * metrics.density
			resources.updateConfiguration(resources.configuration, metrics)
		}
		// Replaces any delegate already set on the content view; it is reinstalled on every
		// onStart via the posted call.
		findViewById<View>(android.R.id.content).accessibilityDelegate = object : View.AccessibilityDelegate() {
			override fun onRequestSendAccessibilityEvent(host: ViewGroup?, child: View?, event: AccessibilityEvent?): Boolean {
				if (SessionManager.getInstance().isLoggedIn()) {
					ApplicationTimeOutService.restartTimer()
				}
				return super.onRequestSendAccessibilityEvent(host, child, event)
			}
		}
	}

	private fun registerReceiver() {
		mBroadcastReceiverNoInternetConnection = object : BroadcastReceiver() {
			override fun onReceive(context: Context, intent: Intent) {
				//just checking if internet connection exists.
				val isInternetConnected = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
				// Offline and allowed by the subclass opens the dialog. Otherwise, whether online
				// or suppressed, any dialog still showing is dismissed. CONNECTIVITY_ACTION is
				// sticky, so this check also runs right after registration.
				if (!isInternetConnected && shouldShowNoInternetConnectionDialog()) {
					openNoInternetConnectionDialog(this@BaseActivity)
				} else {
					if (mNoInternetConnectionDialog != null) {
						if (mNoInternetConnectionDialog?.mDialog?.isShowing == true) {
							mNoInternetConnectionDialog?.mDialog?.dismiss()
						}
					}
				}
			}
		}
		registerReceiver(mBroadcastReceiverNoInternetConnection, IntentFilter(
			ConnectivityManager.CONNECTIVITY_ACTION))
	}

	private fun openApplicationTimeAlertDialog(context: Context) {
		// The timer is stopped first so it cannot fire again while this method decides what to
		// show.
		killTimeOutService()
		ApplicationTimeOutService.unRegister()
		// While the no-internet dialog is up, the timeout prompt is dropped rather than stacked on
		// top of it.
		if (mNoInternetConnectionDialog?.mDialog?.isShowing == true) {
			needToShowTimeOutService = false
		} else if (isFinishing) {
			needToShowTimeOutService = true
		} else {
			mApplicationTimeAlertDialog = DialogWithLottieHeaderTitleAndContent(context, object : IDialogListener {
				override fun onBaseDialogIsUserLoggedIn(): Boolean {
					return SessionManager.getInstance().isLoggedIn()
				}
			})

			mApplicationTimeAlertDialog?.apply {
				// Not cancelable, so the only ways out are the two listeners below, and both kill
				// the app.
				cancelable = false
				setLottie(R.raw.log_in_again)
				setTitleText(StaticDataManager.getStaticText(1707))
				setContentText(StaticDataManager.getStaticText(1708))
				buttonConfig(StaticDataManager.getStaticText(8))
				leftButtonClickListener {
					mDialog?.dismiss()
					context.killApp()
				}
				closeClickListener {
					mDialog?.dismiss()
					context.killApp()
				}
			}

			mApplicationTimeAlertDialog?.create()?.show()
		}
	}

	/**
	 * Stops the timeout first so the session does not expire behind this dialog. The early return
	 * keeps repeated broadcasts from stacking dialogs.
	 */
	fun openNoInternetConnectionDialog(context: Context) {
		killTimeOutService()
		if (mNoInternetConnectionDialog?.mDialog?.isShowing == true) {
			return
		}

		// Nothing is shown while the log-off screen flag is set.
		if (!LogOffActivity.logOffIsOnScreen) {
			val dialog = NoInternetConnectionDialog(context, object : IDialogListener {
				override fun onBaseDialogIsUserLoggedIn(): Boolean {
					return SessionManager.getInstance().isLoggedIn()
				}
			})

			dialog.apply {
				cancelable = false
				setLottie(R.raw.antena_pop_up)
				setTitleText(StaticDataManager.getStaticText(89))
				setMessage(StaticDataManager.getStaticText(90))
				setComment(StaticDataManager.getStaticText(91))

				closeClickListener {
					noInternetConnectionDialog(context, dialog.mDialog)
				}

				centerBtnClickListener {
					noInternetConnectionDialog(context, dialog.mDialog)
				}
			}

			// Stored so the receiver can dismiss it when connectivity returns and the timeout path
			// can detect that it is showing.
			mNoInternetConnectionDialog = dialog

			mNoInternetConnectionDialog?.create()?.show()
		}
	}

	/**
	 * dismiss the no internet dialog and kill the app when the dialog applies to this screen
	 */
	private fun noInternetConnectionDialog(context: Context, mDialog: AlertDialog?) {
		mDialog?.dismiss()
		// The app is killed only when this screen allows the dialog; otherwise the dialog is just
		// dismissed.
		if (shouldShowNoInternetConnectionDialog()) {
			context.killApp(true)
		}
	}

	/**
	 * Every touch reaches this method before any child view, so each one restarts the timer for a
	 * logged-in session.
	 */
	override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
		handleTimeOutService()
		return super.dispatchTouchEvent(ev)
	}

	/**
	 * called on touch event
	 */
	protected open fun handleTimeOutService() {
		if (SessionManager.getInstance().isLoggedIn()) {
			ApplicationTimeOutService.restartTimer()
		}
	}

	override fun onStart() {
		registerReceiver()
		// On timeout, the receiver is removed first so that later connectivity changes cannot open
		// the no-internet dialog over the prompt; the session is then logged out before the prompt
		// is shown.
		ApplicationTimeOutService.onKillServiceCallBack {
			unregisterReceiver()
			SessionManager.getInstance().setIsLoggedIn(false)
			openApplicationTimeAlertDialog(this)
		}
		ApplicationTimeOutService.checkAliveness()
		super.onStart()
		// post delays font and delegate setup until after this start pass, once the content view
		// is attached.
		findViewById<ViewGroup>(android.R.id.content).post { adjustFontScale() }
	}

	protected abstract fun getLayout(): Int

	protected abstract fun initView()

	/**
	 * The null guard and reset make a second call harmless, for example the timeout path followed
	 * by onStop.
	 */
	private fun unregisterReceiver() {
		if (mBroadcastReceiverNoInternetConnection != null) {
			unregisterReceiver(mBroadcastReceiverNoInternetConnection)
		}
		mBroadcastReceiverNoInternetConnection = null
	}

	fun showPdfRequest(pdfObject: PdfObject, pdfCancel: (() -> Unit)? = null) {
		onActivityShowPdfRequest(pdfObject, pdfCancel)
	}

	override fun onActivityShowPdfRequest(pdfObject: PdfObject, pdfCancel: (() -> Unit)?) {
		// Only one PDF dialog is shown at a time; an older one is dismissed before the new one
		// replaces it.
		if (::pdfDialog.isInitialized && pdfDialog.isShowing) {
			pdfDialog.dismiss()
		}

		// Cleared so that the save buttons do nothing until onActivityShowPdfDone supplies data
		// for this request.
		mPdfData = null
		pdfDialog = PdfDialog(this, lifecycle, pdfObject.pdfAction)
		pdfDialog.setTitles(pdfObject.pdfDialogTitle, pdfObject.pdfDialogSubTitle)

		// Theme 3 selects the proceed style; every other value, including unknown ones, keeps the
		// previous-enabled style.
		var pdfButtonStyle = R.style.FlowPreviousEnabledButton
		when (pdfObject.pdfTheme) {
			1 -> pdfButtonStyle = R.style.FlowPreviousEnabledButton
			2 -> pdfButtonStyle = R.style.FlowPreviousEnabledButton
			3 -> pdfButtonStyle = R.style.FlowProceedButton
		}

		var leftButtonText = ""
		var centerButtonText: String? = null
		// Defaults: the right click saves once data exists, and the left click runs the caller's
		// pdfCancel.
		var rightButtonClick: (() -> Unit)? = {
			if (mPdfData != null) {
				onActivityDownloadPdf(mPdfData!!, pdfObject.pdfFileName, pdfObject.isShareable)
			}
		}
		var leftButtonClick: (() -> Unit)? = pdfCancel

		// Action 1: left text is close, right saves. Action 2: left saves, center closes, right
		// click removed. Action 3: center text is save, left text is static text 3. Any other
		// action leaves the left text empty.
		when (pdfObject.pdfAction) {
			1 -> {
				leftButtonText = getString(R.string.general_close)
			}
			2 -> {
				leftButtonText = getString(R.string.pdf_dialog_save_document)
				centerButtonText = getString(R.string.general_close)
				leftButtonClick = {
					if (mPdfData != null) {
						onActivityDownloadPdf(mPdfData!!, pdfObject.pdfFileName, pdfObject.isShareable)
					}
				}
				rightButtonClick = null
			}
			3 -> {
				centerButtonText = getString(R.string.pdf_dialog_save_document)
				leftButtonText = StaticDataManager.getStaticText(3)
			}
		}

		var centerButton: BottomButtonConfig? = null

		// Center button
		if (centerButtonText != null) {
			centerButton = BottomButtonConfig.Builder()
				.setText(centerButtonText)
				.setBottomAction(BottomButtonConfig.BottomAction.NEXT)
				.setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
				.setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
				.setStyle(R.style.FlowPreviousEnabledButton)
				.build()
		}

		// Override left button text if it exist
		if (pdfObject.leftButtonText.isNullOrBlank().not()) {
			leftButtonText = pdfObject.leftButtonText!!
		}

		// Right button
		val rightButton = BottomButtonConfig.Builder()
			.setText(leftButtonText)
			.setBottomAction(BottomButtonConfig.BottomAction.NEXT)
			.setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
			.setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
			.setStyle(pdfButtonStyle)
			.build()

		pdfDialog.setButtonsConfig(BottomConfig(rightButton, centerButton), pdfObject.isOverrideActionClickable)

		// Arguments go in the order right click, then left click.
		pdfDialog.setCustomButtonsListener(rightButtonClick, leftButtonClick)
	}

	fun showPdfDone(pdfBase64: String?, maxDialogSteps: Int = 1, dialogTitle: String? = null) {
		onActivityShowPdfDone(pdfBase64, maxDialogSteps, dialogTitle)
	}

	/**
	 * Stores the data before loading it, so the buttons can later save exactly what is shown.
	 */
	override fun onActivityShowPdfDone(pdfBase64: String?, maxDialogSteps: Int, dialogTitle: String?) {
		mPdfData = pdfBase64
		pdfDialog.setTitleText(dialogTitle)
		pdfDialog.load(pdfBase64, maxDialogSteps)
	}

	override fun onActivityDownloadPdf(pdfBase64: String?, pdfName: String?, isShare: Boolean) {
		var fileName = pdfName
		// A null or blank name falls back to a dated filename with the given prefix.
		if (fileName.isNullOrBlank()) {
			todayDate("yyyyMMdd")
			fileName = todayAsFilename("SampleBank_")
		}

		// Null or blank data returns silently with no toast.
		if (pdfBase64.isNullOrBlank().not()) {
			// On API 23 and up, a denied permission parks the arguments in fields and requests
			// code 101. onRequestPermissionsResult then resumes the download from those fields.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
					// Directly ask for the permission
					mPdfData = pdfBase64
					mPdfName = fileName
					mPdfIsShare = isShare
					ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 101)
				} else {
					downloadPdfContinue(pdfBase64, fileName, isShare)
				}
			} else {
				downloadPdfContinue(pdfBase64, fileName, isShare)
			}
		}
	}

	private fun downloadPdfContinue(pdfBase64: String?, pdfName: String?, isShare: Boolean) {
		if (pdfBase64 != null) {
			// The helper reports success or failure. Success with sharing opens the share dialog,
			// success without it shows a toast, and failure shows a different toast.
			DownloadPdfHelper(this, pdfBase64, pdfName) { isSuccess ->
				if (isSuccess) {
					if (isShare) {
						openShareDialog(pdfBase64, pdfName)
					} else {
						Toast.makeText(this, StaticDataManager.getStaticText(2518), Toast.LENGTH_LONG).show()
					}
				} else {
					Toast.makeText(this, StaticDataManager.getStaticText(2519), Toast.LENGTH_LONG).show()
				}
			}
		}
	}

	fun openShareDialog(pdfBase64: String, pdfName: String?) {
		onActivitySharePdf(pdfBase64, pdfName)
	}

	/**
	 * Open, so subclasses can replace the share UI. The left button shares the file, while the
	 * right and close buttons only close the dialog.
	 */
	open fun onActivitySharePdf(pdfBase64: String, pdfName: String?) {
		shareDialog = DialogWithLottieHeaderTitleAndContent(this, object : IDialogListener {
			override fun onBaseDialogIsUserLoggedIn(): Boolean {
				return SessionManager.getInstance().isLoggedIn()
			}
		})

		shareDialog?.apply {
			setLottie(R.raw.duplicate_page)
			hideContentText()
			setTitleText(StaticDataManager.getStaticText(3885))
			setSubtitleText(StaticDataManager.getStaticText(3886))
			setLightContentText(StaticDataManager.getStaticText(3887))
			val leftBtnText = StaticDataManager.getStaticText(32)
			val rightBtnText = StaticDataManager.getStaticText(8)
			buttonConfig(leftBtnText, rightBtnText)
			leftButtonClickListener {
				sharePdfFile(pdfBase64.toByteArray(), pdfName)
			}
			rightButtonClickListener {
				close()
			}
			closeClickListener {
				close()
			}
		}

		shareDialog?.create()?.show()
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
		// Only a grant for code 101 resumes the parked download; a denial drops it silently and
		// leaves the fields set.
		if (requestCode == 101) {
			if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				downloadPdfContinue(mPdfData, mPdfName, mPdfIsShare)
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
	}

	override fun onResume() {
		hideKeyboard()
		// Shows a timeout prompt deferred by a finishing screen, then clears the shared flag.
		if (needToShowTimeOutService) {
			openApplicationTimeAlertDialog(this)
			needToShowTimeOutService = false
		}
		super.onResume()
	}

	override fun onStop() {
		// Pairs with registerReceiver in onStart, so connectivity is watched only while the screen
		// is visible.
		unregisterReceiver()
		super.onStop()
	}

	/**
	 * Unregisters the timer and cancels the scheduled job with id 1, so neither can trigger a
	 * timeout.
	 */
	protected fun killTimeOutService() {
		ApplicationTimeOutService.unRegister()
		(getSystemService(Context.JOB_SCHEDULER_SERVICE) as? JobScheduler)?.cancel(1)
	}

	override fun onDestroy() {
		// Disposes every subscription added by subclasses so none outlive the activity.
		mBaseCompositeDisposable.clear()
		super.onDestroy()
	}
}
