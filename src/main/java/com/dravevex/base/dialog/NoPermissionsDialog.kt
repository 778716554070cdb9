/*
 * Builds an error dialog about missing permissions from an inflated layout, where each public
 * property setter writes straight into one child view and mostly makes it visible. The layout is
 * inflated during construction because the builder needs it, and each child view is looked up on
 * first use. The red button, link text and close icon share one click wrapper that runs the
 * caller's callback and then dismisses the dialog.
 */
package com.dravevex.base.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import com.dravevex.R
import com.dravevex.staticloader.GreenStaticDataManager
import com.branotec.utils.extenssion.visible

class NoPermissionsDialog(context: Context) : BaseDialog() {
    var isCloseActivityAfterError: Boolean = true
    /**
     * Kotlin property initializers skip the custom setter, so this default stays in the field and
     * reaches the button only when the property is assigned again.
     */
    var centerRedBtnText: String? = context.getString(R.string.general_approve)
        set(value) {
            centerRedButtonView.text = value
            centerRedButtonView.visibility = View.VISIBLE
            field = value
        }
    /**
     * The static text is fetched at construction but, as the setter is skipped, it is not written
     * to the title view until the property is assigned.
     */
    var title: String? = GreenStaticDataManager.getAccountStaticText(88, context)
        set(value) {
            setTitleText(value)
            field = value
        }

    /**
     * Note and message keep no stored value; assigning null still makes the view
     * visible.
     */
    var note: String? = null
        set(value) {
            setNoteText(value)
        }
    var message: String? = null
        set(value) {
            setMessageText(value)
        }
    var iconResource: Int = R.drawable.ic_error_icon
        set(value) {
            icon.setImageResource(value)
            field = value
        }
    var linkErrorText: String? = context.getString(R.string.general_approve)
        set(value) {
            arrowLinkText.text = value
            arrowLinkText.visibility = View.VISIBLE
            field = value
        }

    /**
     * Inflated with a null parent, so the layout's root params are resolved by the dialog.
     */
    override val mDialogView: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.dialog_no_permissions, null).apply {
            setAccessibilityListener(this)
        }
    }
    /**
     * Reading mDialogView here forces inflation while the object is being constructed.
     */
    override val mBuilder: AlertDialog.Builder = AlertDialog.Builder(context).setView(mDialogView)

    private val centerRedButtonView by lazy { mDialogView.findViewById<AppCompatButton>(R.id.error_center_positive_button_no_permissions) }
    private val titleView by lazy { mDialogView.findViewById<AppCompatTextView>(R.id.error_title_no_permissions) }
    private val closeButton by lazy { mDialogView.findViewById<AppCompatImageView>(R.id.error_close_button_no_permissions) }
    private val arrowLinkText by lazy { mDialogView.findViewById<AppCompatTextView>(R.id.error_text_arrow_link_no_permissions) }
    private val noteView by lazy { mDialogView.findViewById<AppCompatTextView>(R.id.error_note_no_permissions) }
    private val separator by lazy { mDialogView.findViewById<View>(R.id.error_separator_no_permissions) }
    private val messageBody by lazy { mDialogView.findViewById<AppCompatTextView>(R.id.error_body_text_no_permissions) }
    private val icon by lazy { mDialogView.findViewById<AppCompatImageView>(R.id.error_icon_no_permissions) }
    private val asterix by lazy { mDialogView.findViewById<AppCompatImageView>(R.id.error_note_no_permissions_ic_asterix) }


    fun redBtnClickListener(function: (() -> Unit)? = null) {
        setOnClickerListenerToDialog(centerRedButtonView, function)
    }

    private fun setTitleText(text: String?) {
        titleView.text = text
    }

    private fun setMessageText(text: String?) {
        // Legacy HTML mode turns the markup into styled text; a null message clears the text but
        // still shows the body.
        messageBody.text = text?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) }
        messageBody.visible()
        // The separator is shown only together with a message.
        separator.visible()
    }

    private fun setNoteText(text: String?) {
        noteView.text = text
        noteView.visible()
    }


    fun linkClickListener(function: (() -> Unit)? = null) {
        setOnClickerListenerToDialog(arrowLinkText, function)
    }

    fun closeClickListener(function: (() -> Unit)? = null) {
        setOnClickerListenerToDialog(closeButton, function)
    }

    fun showAsterix() {
        asterix.visibility = View.VISIBLE
    }

    fun setIconSize() {
        // getDimension returns pixels as a float, which toInt truncates.
        icon.layoutParams.height = icon.context.resources.getDimension(R.dimen.height_icon).toInt()
        icon.layoutParams.width = icon.context.resources.getDimension(R.dimen.width_icon).toInt()
    }

    /**
     * With a null callback the click still dismisses the dialog; the dialog may also be null, in
     * which case nothing is dismissed.
     */
    private fun setOnClickerListenerToDialog(view: View, function: (() -> Unit)?) {
        view.setOnClickListener {
            function?.invoke()
            getMDialog()?.dismiss()
        }
    }
}
