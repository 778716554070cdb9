/*
 * Shows the loan's general terms in a full-screen scrollable dialog. initView caches the title,
 * terms container and bottom text views, and the public setters write into them. Because those
 * fields are lateinit, any setter called before initView has run throws.
 */
package com.dravevex.common.dialog

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import com.dravevex.R
import com.dravevex.utills.ExpandableTextView
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseFullScreenScrollableDialog
import com.branotec.utils.dialog.listener.IDialogListener

/**
 * A dialog for displaying the general terms of agreement
 */
class LoanGeneralTermsDialog(ctx: Context, lifecycle: Lifecycle) :
    BaseFullScreenScrollableDialog(ctx,
        lifecycle,
        listener = object : IDialogListener {
            /**
             * Lets the base dialog ask whether a user session is active; the answer is read from
             * the SessionManager singleton each time it is asked.
             */
            override fun onBaseDialogIsUserLoggedIn(): Boolean {
                return SessionManager.getInstance().isLoggedIn
            }
        }) {

    // Layout views
    private lateinit var titleTv: AppCompatTextView
    private lateinit var termsContainer: LinearLayout
    private lateinit var bottomTextTv: AppCompatTextView

    override fun getDialogLayout(): Int {
        return R.layout.dialog_loan_general_terms
    }

    override fun initView(vgContainer: ViewGroup) {
        titleTv = vgContainer.findViewById(R.id.title)
        termsContainer = vgContainer.findViewById(R.id.terms_container)
        bottomTextTv = vgContainer.findViewById(R.id.bottom_text)
    }

    fun setTitle(title: String) {
        titleTv.text = title
    }

    // Appends one ExpandableTextView per entry, using the key as its title and the value as its
    // text, in the map's iteration order. Every item shows a top divider, and only the item at
    // index size - 1 also shows a bottom one; with three entries only index 2 gets it. An empty
    // map adds nothing, and calling this again appends rather than replaces.
    fun setTerms(terms: Map<String, String>) {
        terms.entries.forEachIndexed { index, element ->
            termsContainer.addView(ExpandableTextView(context, null).apply {
                setTitle(element.key)
                setText(element.value)
                showTopDivider(true)
                showBottomDivider(index == terms.size - 1)
            })
        }
    }

    fun setBottomText(text: String) {
        bottomTextTv.text = text
    }
}
