/*
 * Full-screen dialog that shows a PDF passed in as Base64 text, with a shimmer placeholder until
 * content arrives. The base dialog learns login state from the session manager. initView binds
 * both views, and showPdf depends on it having run first.
 */
package com.dravevex.common.dialog

import android.content.Context
import android.util.Base64
import android.util.Log
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.dravevex.R
import com.github.barteksc.pdfviewer.PDFView
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseFullScreenDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.widgets.shimmer.ShimmerLayout

class AgreementMoreLanguagesDialog(context: Context, mLifecycle: Lifecycle)
    : BaseFullScreenDialog(context, mLifecycle, listener = object : IDialogListener {
    override fun onBaseDialogIsUserLoggedIn(): Boolean {
        return SessionManager.getInstance().isLoggedIn()
    }
}) {

    lateinit var mPdfVIew: PDFView
    lateinit var mShimmerLayout: ShimmerLayout

    override fun getDialogLayout(): Int {
        return R.layout.agreement_more_languages_dialog
    }

    override fun initView(view: ViewGroup) {
        mPdfVIew = view.findViewById(R.id.more_languages_pdf_view)
        mShimmerLayout = view.findViewById(R.id.more_languages_shimmer_layout)
    }

    // The PDF view is shown and the shimmer hidden before decoding, so a null or undecodable
    // payload leaves an empty PDF view rather than the placeholder. A null payload loads nothing.
    fun showPdf(pdfData: String?) {
        val decoded = pdfData?.toByteArray()
        mPdfVIew.visibility = VISIBLE
        mShimmerLayout.visibility = GONE
        try {
            if (decoded != null) mPdfVIew.fromBytes(Base64.decode(decoded, Base64.DEFAULT)).load()
        } catch (e: IllegalArgumentException) {
            // Base64.decode throws on malformed input
            Log.e("ERROR", "probably corrupt response with code 200")
        }
    }
}
