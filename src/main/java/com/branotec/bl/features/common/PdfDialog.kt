/*
 * Shows a full-screen, non-cancelable dialog that renders a PDF from Base64 text or a file path. A
 * shimmer placeholder shows while loading, and an error text appears when the content is missing
 * or cannot be decoded. The constructor registers the dialog with the given lifecycle and shows it
 * at once, so onCreate inflates the layout and starts the shimmer before callers use load,
 * setTitles or setButtonsConfig. Every load outcome ends in shimmerStop, which re-enables clicks.
 * Button taps go through pdfAction to the listeners set by setCustomButtonsListener, and the
 * lifecycle's destroy event disposes subscriptions and dismisses the dialog.
 */
package com.branotec.bl.features.common

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.facebook.shimmer.ShimmerFrameLayout
import com.github.barteksc.pdfviewer.PDFView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomConfig
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * pdfAction picks the button behaviour in setButtonsConfig: values 1, 2 and 3 are handled, and
 * with any other value both buttons do nothing.
 */
class PdfDialog(
    context: Context, lifecycle: Lifecycle, val pdfAction: Int
) : Dialog(context, R.style.FullScreenDialog), LifecycleObserver {

    private var mLeftButtonsListener: (() -> Unit)? = null
    private var mRightButtonsListener: (() -> Unit)? = null

    /**
     * Holds the close-icon and left-button subscriptions, which are disposed together in clear.
     */
    private val mComposites = CompositeDisposable()

    /**
     * False from shimmerStart until shimmerStop, so a tap during loading is ignored in the cases
     * that check it, unless isOverrideActionClickable is true.
     */
    private var isClickEnabled: Boolean = true

    init {
        window?.setBackgroundDrawableResource(R.color.black_alpha_60)
        lifecycle.addObserver(this)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // Showing the dialog here runs onCreate, so the views exist by the time the constructor
        // returns and the findViewById-based setters can be called.
        this.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pdf_view)
        // Besides animating, this hides the PDF frame and view and blocks gated clicks until a
        // load finishes.
        shimmerStart()
        mComposites.add(RxView.clicks(findViewById<AppCompatImageView>(R.id.dialogPdfClose)).subscribe { dismiss() })
        findViewById<AppCompatTextView>(R.id.dialogPdfError).text = StaticDataManager.getStaticText(1596)
        setErrorMode(false)
    }

    /**
     * Called on the observed lifecycle's destroy event; nulling the listeners releases the
     * caller's lambdas.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clear() {
        Log.d("Clear", "Clear")
        mComposites.dispose()
        mLeftButtonsListener = null
        mRightButtonsListener = null
        val dialogShimmer = findViewById<ShimmerFrameLayout>(R.id.dialogShimmer)
        dialogShimmer.stopShimmer()
        dialogShimmer.gone()
        dismiss()
    }

    fun setTitleText(title: String?) {
        title?.let {
            findViewById<AppCompatTextView>(R.id.dialogPdfTitle).text = it
        }
    }

    fun setTitles(title: String?, subTitle: String?) {
        setTitleText(title)
        // A blank subtitle such as "  " hides the view instead of leaving an empty line.
        if (subTitle == null || subTitle.isBlank()) {
            findViewById<AppCompatTextView>(R.id.dialogPdfSubTitle).gone()
        } else {
            findViewById<AppCompatTextView>(R.id.dialogPdfSubTitle).text = subTitle
            findViewById<AppCompatTextView>(R.id.dialogPdfSubTitle).visible()
        }
    }

    fun setButtonsConfig(bottomButtonConfig: BottomConfig, isOverrideActionClickable: Boolean) {
        findViewById<BottomBarView>(R.id.dialogButtons).setBottomConfig(bottomButtonConfig)
        findViewById<BottomBarView>(R.id.dialogButtons).visible()
        // throttleFirst passes only the first left tap in each BUTTON_DURATION window, so a double
        // tap runs the listener once.
        mComposites.add(
            findViewById<BottomBarView>(R.id.dialogButtons).getMLeftButton().

        getButtonClick().
            throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                when (pdfAction) {
                    1 -> {
                        invokeAndDismiss(mLeftButtonsListener)
                    }
                    // For pdfAction 2 the left button runs its listener and keeps the dialog open,
                    // while the right button dismisses.
                    2 -> {
                        if(isClickEnabled || isOverrideActionClickable) {
                            invokeAndDismiss(mLeftButtonsListener, false)
                        }
                    }
                    3 -> {
                        if(isClickEnabled || isOverrideActionClickable) {
                            invokeAndDismiss(mLeftButtonsListener)
                        }
                    }
                }
            })
        // Unlike the left button, the right button is not throttled.
        findViewById<BottomBarView>(R.id.dialogButtons).setMRightClicked {
            when (pdfAction) {
                1 -> {
                    invokeAndDismiss(mRightButtonsListener)
                }
                2 -> {
                    invokeAndDismiss(mRightButtonsListener)
                }
                3 -> {
                    if(isClickEnabled || isOverrideActionClickable) {
                        invokeAndDismiss(mRightButtonsListener, false)
                    }
                }
            }
        }
    }

    /**
     * With a listener, the dialog is dismissed first (when shouldDismiss is true) and the listener
     * runs afterwards. With no listener the dialog is dismissed anyway: invokeAndDismiss(null,
     * false) still closes it.
     */
    private fun invokeAndDismiss(function: (() -> Unit)? = null,
                                 shouldDismiss: Boolean = true) =
        function?.let {
            if (shouldDismiss) dismiss()
            it.invoke()
        } ?: dismiss()

    /**
     * The parameters come in right-then-left order, the reverse of the field order.
     */
    fun setCustomButtonsListener(rightClick: (() -> Unit)?, leftClick: (() -> Unit)?) {
        mLeftButtonsListener = leftClick
        mRightButtonsListener = rightClick
    }

    // type 1: base64 encoded PDF content, type 3: path of a PDF file
    fun load(valueToPass: String?, type: Int) {
      // Any type other than 1 or 3 skips loading and shows the error text.
      when (type){
         1 -> {
             load(valueToPass)
          } 3 -> {
             // The cast selects the File overload, because a bare null would be ambiguous between
             // load(File?) and load(String?).
             if(valueToPass == null || valueToPass.isBlank()) { load(null as File?) } else
             { load(File(valueToPass))}
          } else -> {
          shimmerStop()
          setErrorMode(true)
                  }
      }
    }

    /**
     * Passing false only hides the error text; making the PDF views visible again is left to
     * shimmerStop.
     */
    private fun setErrorMode(isError: Boolean) {
        if (isError) {
            findViewById<AppCompatTextView>(R.id.dialogPdfError).visible()
            findViewById<View>(R.id.dialogPdfFrame).gone()
            findViewById<PDFView>(R.id.dialogPdfView).gone()
        } else {
            findViewById<AppCompatTextView>(R.id.dialogPdfError).gone()

        }
    }

    private fun load(file : File?) {
        // A path to a file that does not exist shows the error text rather than an empty viewer.
        if (file != null && file.exists()) {
            val player = findViewById<PDFView>(R.id.dialogPdfView)
            player.fromFile(file)?.load()
            setErrorMode(false)
            shimmerStop()
        } else {
            shimmerStop()
            setErrorMode(true)
        }
    }

    private fun load(base64Text: String?) {
        if (base64Text == null || base64Text.isBlank()) {
            shimmerStop()
            setErrorMode(true)
        } else {
            try {
                // Invalid Base64 makes decode throw, and the catch below turns that into the error
                // view instead of a crash.
                val byteArray: ByteArray = Base64.decode(base64Text.toByteArray(), Base64.DEFAULT)
                val player = findViewById<PDFView>(R.id.dialogPdfView)
                player.fromBytes(byteArray)?.load()
                setErrorMode(false)
                shimmerStop()
            }catch (e : Exception){
                shimmerStop()
                setErrorMode(true)
            }
        }
    }

    private fun shimmerStart() {
        val dialogShimmer = findViewById<ShimmerFrameLayout>(R.id.dialogShimmer)
        dialogShimmer.startShimmer()
        dialogShimmer.visible()
        findViewById<View>(R.id.dialogPdfFrame).gone()
        findViewById<PDFView>(R.id.dialogPdfView).gone()
        isClickEnabled = false
    }

    /**
     * Both successful and failed loads call this, so the buttons are unlocked in every outcome.
     */
    private fun shimmerStop() {
        val dialogShimmer = findViewById<ShimmerFrameLayout>(R.id.dialogShimmer)
        dialogShimmer.gone()
        dialogShimmer.stopShimmer()
        findViewById<View>(R.id.dialogPdfFrame).visible()
        findViewById<PDFView>(R.id.dialogPdfView).visible()
        isClickEnabled = true
    }


}
