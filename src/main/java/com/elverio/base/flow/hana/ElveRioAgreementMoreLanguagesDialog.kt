/*
 * Full-screen dialog that shows a PDF received as Base64 text, with a shimmer placeholder standing
 * in until the document arrives. initView must run before showPdf, because both lateinit views are
 * bound there and reading them earlier throws.
 */
package com.elverio.base.flow.hana

import android.content.Context
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.elverio.R
import com.github.barteksc.pdfviewer.PDFView
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseFullScreenDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.widgets.shimmer.ShimmerLayout

/**
 * Dialog showing the agreement PDF in more languages
 */
class ElveRioAgreementMoreLanguagesDialog(
    context: Context,
    mLifecycle: Lifecycle
) : BaseFullScreenDialog(
    context = context,
    mLifecycle = mLifecycle,
    listener = object : IDialogListener {
        /**
         * Lets the base dialog ask the shared session whether the user is logged in.
         */
        override fun onBaseDialogIsUserLoggedIn(): Boolean {
            return SessionManager.getInstance().isLoggedIn()
        }
    }
) {
    override fun getDialogLayout(): Int {
        return R.layout.credit_data_law_agreement_more_languages_dialog_credit
    }

    lateinit var mPdfVIew: PDFView
    lateinit var mShimmerLayout: ShimmerLayout

    override fun initView(view: ViewGroup) {
        mPdfVIew = view.findViewById(R.id.more_languages_pdf_view)
        mShimmerLayout = view.findViewById(R.id.more_languages_shimmer_layout)
    }


     // Swaps the shimmer for the PDF view, then decodes the Base64 text and loads the resulting
     // bytes. A null pdf returns right after the swap, leaving an empty PDF view on screen.
     fun showPdf(pdf: String?) {
        val byteArrayBase64 = pdf?.toByteArray()
        mPdfVIew.visibility = View.VISIBLE
        mShimmerLayout.visibility = View.GONE
        try {
            val decoded = Base64.decode(byteArrayBase64 ?: return, Base64.DEFAULT)
            mPdfVIew.fromBytes(decoded).load()
        } catch (e: IllegalArgumentException) {
            // Base64.decode throws IllegalArgumentException on malformed input; here it is only
            // logged, so the PDF view stays empty.
            Log.e("ERROR", "probably corrupt response with code 200")
        }
    }

}
