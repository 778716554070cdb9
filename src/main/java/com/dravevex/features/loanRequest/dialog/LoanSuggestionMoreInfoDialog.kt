/*
 * Shows a full-screen scrollable dialog whose title, bullet list, expandable terms and footer text
 * are filled in by the caller through setters, after the base class has inflated the layout and
 * called initView. The anonymous listener answers the base dialog's login query from the
 * SessionManager singleton each time it is asked. All view fields are lateinit and bound only in
 * initView, so a setter called before that throws UninitializedPropertyAccessException.
 */
package com.dravevex.features.loanRequest.dialog

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import com.dravevex.R
import com.dravevex.utills.BulletsView
import com.dravevex.utills.ExpandableTextView
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseFullScreenScrollableDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.visible

class LoanSuggestionMoreInfoDialog(context: Context, lifecycle: Lifecycle) : BaseFullScreenScrollableDialog(
    context, lifecycle, listener = object : IDialogListener {
        override fun onBaseDialogIsUserLoggedIn(): Boolean {
            return SessionManager.getInstance().isLoggedIn()
        }

    }) {

    private lateinit var titleTv: AppCompatTextView
    private lateinit var bulletsTitleTv: AppCompatTextView
    private lateinit var bulletsView: BulletsView
    private lateinit var termsExplanationTitleTv: AppCompatTextView
    private lateinit var termsContainer: LinearLayout
    private lateinit var bottomTextTv: AppCompatTextView

    override fun getDialogLayout(): Int {
        return R.layout.dialog_loan_suggestion_more_info

    }

    override fun initView(view: ViewGroup) {
        titleTv = view.findViewById(R.id.title)
        bulletsTitleTv = view.findViewById(R.id.bullets_title)
        bulletsView = view.findViewById(R.id.bullets)
        termsExplanationTitleTv = view.findViewById(R.id.terms_explanation_title)
        termsContainer = view.findViewById(R.id.terms_container)
        bottomTextTv = view.findViewById(R.id.bottom_text)
    }

    fun setTitle(title: String) {
        titleTv.text = title
    }

    fun setBulletsTitle(title: String) {
        bulletsTitleTv.text = title
    }

    // An empty list changes nothing, so the bullets and their title keep whatever visibility the
    // layout gave them. Only a non-empty list makes both visible.
    fun setBullets(bullets: List<String>) {
        if (bullets.isNotEmpty()) {
            bulletsView.setBullets(bullets)
            bulletsTitleTv.visible()
            bulletsView.visible()
        }
    }

    fun setTermsExplanationTitle(title: String) {
        termsExplanationTitleTv.text = title
    }

    fun setTerms(terms: Map<String, String>) {
        // Each call appends one ExpandableTextView per entry, in the map's iteration order,
        // without clearing earlier rows, so calling it twice duplicates the terms. With three
        // entries, indexes 0 to 2 all get a top divider and only index 2 gets a bottom one. An
        // empty map adds nothing.
        terms.onEachIndexed { index, entry ->
            ExpandableTextView(context, null).apply {
                setTitle(entry.key)
                setText(entry.value)
                showTopDivider(true)
                // only the last term closes the list with a bottom divider
                showBottomDivider(index == terms.size - 1)

                termsContainer.addView(this)
            }
        }
    }

    fun setBottomText(text: String) {
        bottomTextTv.text = text
    }

}
