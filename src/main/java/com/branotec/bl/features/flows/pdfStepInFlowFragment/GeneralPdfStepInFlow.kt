/*
 * Shows a Base64-encoded PDF inside a flow step, with a header, an optional note, an error text
 * and a two-button bottom bar. Creation inflates the layout and starts a shimmer placeholder with
 * both buttons disabled. The host then sets listeners and buttons, and later calls loadAgreement,
 * which decodes and shows the document and enables both buttons, or showError, which hides the
 * document and disables them. The stored Base64 string and name are shared between loading, the
 * download button and resetZoom.
 */
package com.branotec.bl.features.flows.pdfStepInFlowFragment

import androidx.appcompat.widget.AppCompatButton
import android.content.Context
import android.util.AttributeSet
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleObserver

import com.github.barteksc.pdfviewer.PDFView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.utils.base.BaseFragment
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.listener.NavigationListener
import com.branotec.utils.widgets.shimmer.ShimmerLayout
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

/**
 * Implements LifecycleObserver but declares no lifecycle callbacks of its own; all state changes
 * come from the public methods.
 */
class GeneralPdfStepInFlow(mContext: Context, attrs: AttributeSet) : FrameLayout(mContext, attrs), LifecycleObserver {
    private lateinit var mHeader: UpperGreyHeader
    private lateinit var mError: AppCompatTextView
    private lateinit var mPdfAgreement: PDFView
    private lateinit var mPdfShimmer: ShimmerLayout
    private lateinit var mSeparator: View
    private lateinit var mNote: AppCompatTextView
    private lateinit var mButtonBarView: BottomBarView
    private lateinit var mButtonConfig: BottomConfig
    /**
     * Holds the raw Base64 text, not decoded bytes, so the download callback receives it
     * unchanged; empty means nothing is loaded.
     */
    private var mPdfData: String = ""
    private var mPdfName: String = ""
    private lateinit var mBackground: View
    /**
     * Both listeners are nullable and called with safe calls, so a click before they are set does
     * nothing.
     */
    private var mClickButtons: NavigationListener? = null
    private var mActivityCallbacks: BaseFragment.IActivityCallbacks? = null


    init {
        // Views are looked up only at runtime; the layout editor skips inflation.
        if (!isInEditMode) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(R.layout.fragment_pdf_step_in_flow, this, true)
            mHeader = view.findViewById(R.id.general_pdf_header)
            mError = view.findViewById(R.id.general_pdf_error_text)
            mBackground = view.findViewById(R.id.general_pdf_frame)
            mPdfAgreement = view.findViewById(R.id.general_pdf_agreement)
            mPdfShimmer = view.findViewById(R.id.general_pdf_agreement_shimmer)
            mSeparator = view.findViewById(R.id.general_pdf_separator)
            mNote = view.findViewById(R.id.general_pdf_note)
            mButtonBarView = view.findViewById(R.id.general_pdf_bottom_bar_view)
        }
        // Starts in the loading state so the buttons stay disabled until content or an error
        // arrives.
        startShimmering()
    }

    /**
     * Sets the flow fragment red button listener.
     *
     * @param mClickButtons the NavigationListener
     */
    fun setFlowFragmentRedButtonListener(mClickButtons: NavigationListener?) {
        this.mClickButtons = mClickButtons
    }

    /**
     * Sets flow fragment blue button listener.
     *
     * @param mActivityCallbacks the activity callbacks
     */
    fun setFlowFragmentBlueButtonListener(mActivityCallbacks: BaseFragment.IActivityCallbacks?) {
        this.mActivityCallbacks = mActivityCallbacks
    }

    /**
     * Set title to view.
     *
     * @param textCode the textCode to show in title header
     */
    fun setTitle(textCode: Int) {
        mHeader.setHeaderTitle(StaticDataManager.getStaticText(textCode))
    }

    /**
     * Hides header.
     */
    fun hideHeader() {
        mHeader.visibility = View.GONE
    }

    /**
     * Load agreement.
     *
     * @param data the file (Base64)
     */
    fun loadAgreement(data: String?, pdfName: String) {
        // Zoom is reset first so a reload never keeps the previous document's scale.
        mPdfAgreement.resetZoom()
        mPdfAgreement.visible()
        mBackground.visible()
        // A null input is stored as the empty string, which the right button later treats as "no
        // document".
        mPdfData = data ?: ""
        mPdfName = pdfName
        data?.toByteArray()?.let { bytes ->
            val pdfAsBytes = Base64.decode(bytes, 0)
            mPdfAgreement.fromBytes(pdfAsBytes).load()
        }
        // Buttons are enabled here, so setButtons must run before this call, since it disables
        // both buttons again.
        mButtonBarView.enableLeftButtonClick()
        mButtonBarView.enableRightButtonClick()
        stopShimmering()
    }

    /**
     * Show error.
     *
     * @param code the code
     */
    fun showError(code: Int = 2935) {
        // Leaves the loading state before swapping the document for the error text, and blocks
        // both buttons so the user can neither proceed nor download.
        stopShimmering()
        mError.setText(StaticDataManager.getStaticText(code))
        mPdfAgreement.invisible()
        mError.visible()
        mButtonBarView.disableLeftButtonClick()
        mButtonBarView.disableRightButtonClick()
    }

    /**
     * Sets buttons at the bottom of screen
     *
     * @param blueButtonName blue button name
     * @param redButtonName  red button name
     * @param isShare        passed on to the pdf download callback
     */
    fun setButtons(blueButtonName: Int = 115,
                   redButtonName: Int = 104, isShare: Boolean = false) {
        // Blue is configured with the NEXT action and red with PREVIOUS; both use the same size
        // and start enabled in the config.
        val blueData = BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(blueButtonName))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()

        val redData = BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(redButtonName))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setBottomAction(BottomButtonConfig.BottomAction.PREVIOUS)
                .build()

        mButtonConfig = BottomConfig(blueData, redData)
        mButtonBarView.setBottomConfig(mButtonConfig)
        // Left click only forwards to onProceed; it does not check whether a document was loaded.
        mButtonBarView.setMLeftClicked {
            mClickButtons?.onProceed()
        }
        mButtonBarView.setMRightClicked {
            // With no stored document a toast is shown instead of calling back, for example after
            // loadAgreement(null, name).
            if (mPdfData.isEmpty()) {
                Toast.makeText(context, StaticDataManager.getStaticText(2517), Toast.LENGTH_LONG).show()
            } else
                mActivityCallbacks?.onActivityDownloadPdf(mPdfData, mPdfName, isShare)
        }

        // Starts disabled even though the configs say ENABLED; loadAgreement turns them on.
        mButtonBarView.disableLeftButtonClick()
        mButtonBarView.disableRightButtonClick()
    }

    /**
     * Sets bottom bar view buttons configuration.
     *
     * @param config the button configuration
     */
    fun setBottomBarViewConfig(config: BottomButtonConfig) {
        // Replaces the two-button setup with a single config and enables only the left click; the
        // listeners from setButtons remain attached.
        mButtonConfig = BottomConfig(config)
        mButtonBarView.setBottomConfig(mButtonConfig)
        mButtonBarView.enableLeftButtonClick()
    }

    /**
     * Show Note
     *
     */
    fun setNoteText(textCode: Int) {
        mNote.setText(StaticDataManager.getStaticText(textCode))
        mNote.visible()

    }


    /**
     * Starts shimmering.
     */
    fun startShimmering() {
        // Hides the error text completely and disables both buttons so nothing can be clicked
        // while content is pending.
        mPdfShimmer.startShimmering()
        mPdfShimmer.visible()
        mBackground.invisible()
        mPdfAgreement.invisible()
        mError.gone()
        mButtonBarView.disableLeftButtonClick()
        mButtonBarView.disableRightButtonClick()

    }

    private fun stopShimmering() {
        // Only hides the placeholder; which view becomes visible is decided by the caller.
        mPdfShimmer.gone()
        mPdfShimmer.stopShimmering()
    }

    fun resetZoom() {
        // Goes through the full load path again, so it re-decodes the stored string, re-enables
        // both buttons and stops the shimmer as well as resetting zoom.
        loadAgreement(mPdfData, mPdfName)
    }


    fun enableRightButtonFocus() {
        // Lets accessibility services focus the right button and read its label.
        // The bar keeps its right button private; it is the bar's back_btn view.
        val rightButton = mButtonBarView.findViewById<AppCompatButton>(R.id.back_btn)
        rightButton.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
        // The description copies the text at call time; a later change to the button text does not
        // update it.
        rightButton.contentDescription = rightButton.text
    }

}
