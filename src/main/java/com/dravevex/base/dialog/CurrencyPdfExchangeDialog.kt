/*
 * Shows a full-screen dialog that cannot be cancelled by touch, decodes a Base64 PDF from either
 * of two response models and renders it, with a shimmer placeholder until a document is loaded.
 * The constructor shows the dialog at once, so onCreate binds the views before any setter can run.
 * The dialog observes the given lifecycle and tears itself down when that lifecycle is destroyed.
 * Bottom-bar clicks go to callbacks set by the caller, or dismiss the dialog when none are set.
 */
package com.dravevex.base.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.dravevex.R
import com.github.barteksc.pdfviewer.PDFView
import com.jakewharton.rxbinding2.view.RxView
import com.ralraro.response.common.GeneralPdfResponse
import com.ralraro.response.loan.wso2.LoanGetDocResponseModelWSO2
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.shimmer.ShimmerLayout
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomConfig
import io.reactivex.disposables.CompositeDisposable

class CurrencyPdfExchangeDialog(
	context: Context,
	lifecycle: Lifecycle
) : Dialog(context, R.style.FullScreenDialog), LifecycleObserver {

	/**
	 * Holds the close-button click subscription until clear disposes it.
	 */
	private val mComposites: CompositeDisposable = CompositeDisposable()
	private lateinit var mPdf: PDFView
	private lateinit var mShimmerLayout: ShimmerLayout
	private lateinit var mCloseButton: AppCompatImageView
	private lateinit var mTitle: AppCompatTextView
	private lateinit var mBottomButtons: BottomBarView
	/**
	 * Optional bottom-bar overrides; when one is null, its button just dismisses the dialog.
	 */
	private var mLeftClicked: (() -> Unit)? = null
	private var mRightClicked: (() -> Unit)? = null

	init {
		window?.setFlags(
			WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN
		)
		lifecycle.addObserver(this)
		setCanceledOnTouchOutside(false)
		setCancelable(false)
		// Showing here runs onCreate during construction, so the lateinit views are bound before a
		// caller can reach setTitle or showPdf.
		show()
	}

	override fun onCreate(bundle: Bundle?) {
		super.onCreate(bundle)
		setContentView(R.layout.dialog_pdf_view_tribe)
		mTitle = findViewById(R.id.dialog_pdf_title)
		mCloseButton = findViewById(R.id.dialog_pdf_close_button)
		mPdf = findViewById(R.id.dialog_pdf)
		mBottomButtons = findViewById(R.id.dialog_pdf_buttons)
		mShimmerLayout = findViewById(R.id.dialog_pdf_shimmer_layout)

		mComposites.add(RxView.clicks(mCloseButton).subscribe { dismiss() })
	}

	/**
	 * Called on ON_DESTROY of the observed lifecycle, so the subscription and callbacks do not
	 * outlive their owner.
	 */
	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
	private fun clear() {
		Log.d("Clear", "Clear")
		mComposites.dispose()
		dismiss()
		mLeftClicked = null
		mRightClicked = null
	}

	fun setTitle(title: String) {
		mTitle.text = title
	}

	fun setButtonsConfig(bottomButtonConfig: BottomConfig) {
		mBottomButtons.setBottomConfig(bottomButtonConfig)
		mBottomButtons.visible()
		// The field is read at click time, so setCustomListener may come before or after this
		// call; a custom callback does not dismiss by itself.
		mBottomButtons.mLeftClicked = {
			if (mLeftClicked != null) {
				mLeftClicked?.invoke()
			} else {
				dismiss()
			}
		}

		mBottomButtons.mRightClicked = {
			if (mRightClicked != null) {
				mRightClicked?.invoke()
			} else {
				dismiss()
			}
		}
	}

	fun setCustomListener(
		mLeftClicked: (() -> Unit)? = null,
		mRightClicked: (() -> Unit)? = null
	) {
		this.mLeftClicked = mLeftClicked
		this.mRightClicked = mRightClicked
	}

	fun showPdf(values: GeneralPdfResponse) {
		// A null data field does nothing and the shimmer stays visible; otherwise the text is
		// Base64-decoded into PDF bytes and loaded.
		values.data?.toByteArray()?.let {
			val decodedString = Base64.decode(it, Base64.DEFAULT)
			mPdf.fromBytes(decodedString)?.load()
			mShimmerLayout.visibility = View.GONE
		}
	}

	fun showPdfNdl(wso: LoanGetDocResponseModelWSO2?) {
		// The same decode-and-load path reads the nested document stream; a null model, data or
		// stream leaves the dialog unchanged.
		wso?.data?.docStream?.toByteArray()?.let {
			val decodedString = Base64.decode(it, Base64.DEFAULT)
			mPdf.fromBytes(decodedString)?.load()
			mShimmerLayout.visibility = View.GONE
		}
	}


	/**
	 * The dialog is set non-cancelable, so the base handler does not close it and dismiss is
	 * called explicitly.
	 */
	override fun onBackPressed() {
		super.onBackPressed()
		dismiss()
	}

	fun setCanceleEnterAnimation() {
		mBottomButtons.cancelEnterAnimation()
	}
}
