/*
 * Full-screen, non-cancelable dialog that displays a PDF, either from a file or from Base64 text
 * in a GeneralPdfResponse, with a title, a close icon and an optional bottom button bar.
 * Constructing it registers it as an observer of the given lifecycle and shows it at once; show()
 * runs onCreate, which inflates the layout and binds the views before the constructor returns, so
 * the setters and show methods work right after construction. On the lifecycle's ON_DESTROY, clear
 * dismisses the dialog, disposes click subscriptions, drops the button callbacks and stops the
 * shimmer.
 */
package com.branotec.bl.features.singingForms.views

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.WindowManager

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.github.barteksc.pdfviewer.PDFView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.shimmer.ShimmerLayout
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomConfig

import io.reactivex.disposables.CompositeDisposable

import java.io.File

class PdfDialogOpenApp(context: Context, lifecycle: Lifecycle) :
    Dialog(context, R.style.FullScreenDialog), LifecycleObserver {

    private val mComposites = CompositeDisposable()

    private lateinit var mTitle: AppCompatTextView
    private lateinit var mSubtitle: AppCompatTextView
    private lateinit var mCloseButton: AppCompatImageView
    private lateinit var mPdf: PDFView
    private lateinit var mAgreementPdfShimmer: ShimmerLayout
    private lateinit var mBottomButtons: BottomBarView

    init {
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        lifecycle.addObserver(this)
        // Neither back press nor an outside touch closes it; only the close icon, a bottom button
        // without a callback, or clear dismisses it.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pdf_view_open_app)

        mTitle = findViewById(R.id.dialog_pdf_title)
        mSubtitle = findViewById(R.id.dialog_pdf_subtitle)
        mCloseButton = findViewById(R.id.dialog_pdf_close_button)
        mPdf = findViewById(R.id.dialog_pdf)
        mBottomButtons = findViewById(R.id.dialog_pdf_buttons)
        mAgreementPdfShimmer = findViewById(R.id.dialog_pdf_shimmer)

        mComposites.add(
            RxView.clicks(mCloseButton).subscribe {
                dismiss()
            }
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clear() {
        Log.d("Clear", "Clear")
        dismiss()
        mComposites.dispose()
        mLeftButtonsListener = null
        mRightButtonsListener = null
        // This touches a lateinit view, so it relies on onCreate having run, which the show() call
        // in the constructor provides.
        mAgreementPdfShimmer.stopShimmering()
    }

    fun setTitleText(text: String?) {
        mTitle.text = text
    }

    fun setButtonsConfig(bottomButtonConfig: BottomConfig) {
        mBottomButtons.setBottomConfig(bottomButtonConfig)
        mBottomButtons.visible()

        // When a callback is set, it runs instead of dismissing, so the dialog stays open unless
        // the callback closes it.
        mBottomButtons.setMLeftClicked {
            if (mLeftButtonsListener != null) {
                mLeftButtonsListener?.invoke()
            } else {
                this.dismiss()
            }
        }

        mBottomButtons.setMRightClicked {
            if (mRightButtonsListener != null) {
                mRightButtonsListener?.invoke()
            } else {
                this.dismiss()
            }
        }
    }

    private var mLeftButtonsListener: (() -> Unit)? = null
    private var mRightButtonsListener: (() -> Unit)? = null

    fun showPdFile(pdfFile: File) {
        mPdf.fromFile(pdfFile)?.load()
    }

    fun showPdfFromByteArray(byteArrayPdf: GeneralPdfResponse?) {
        // A null response or null data skips loading; otherwise the text's bytes are
        // Base64-decoded with default flags and the result is loaded into the PDF view.
        val decodedFilePart1: String? = byteArrayPdf?.data
        try {
            decodedFilePart1?.toByteArray()?.let {
                val array: ByteArray = Base64.decode(it, Base64.DEFAULT)

                mPdf.fromBytes(array)?.load()
            }
        } catch (e: IllegalArgumentException) {
            // Invalid Base64 data: nothing is shown
        }

    }


}
