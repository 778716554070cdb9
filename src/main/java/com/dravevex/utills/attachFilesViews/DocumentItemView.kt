/*
 * Builds one attached-file row by inflating credit_file_cell into a separate ConstraintLayout that
 * callers fetch with getLayout and add to their own views, while this View only owns it. The
 * setters fill the title, type icon and size text. Tapping the image sends a preview event to the
 * listener. Tapping remove first asks for confirmation, and only a yes answer sends the removal
 * event.
 */
package com.dravevex.utills.attachFilesViews

import android.app.AlertDialog
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dravevex.R
import com.branotec.utils.widgets.accessibility.ClickableConstraintLayout
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout

class DocumentItemView : View {

    /**
     * Stays null when built through the attrs constructor, so the ?. calls below then do nothing.
     */
    private var eventsListener: DocumentsViewEventListener? = null
    private var layout: ConstraintLayout
    private var titleTv: AppCompatTextView
    private var typeTv: AppCompatTextView
    private var fileSizeTv: AppCompatTextView
    private var typeIcon: AppCompatImageView
    private var removeViewClickableLayout: ClickableLinearLayout
    private var fileImageViewLayout: ClickableConstraintLayout

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Inflated with no parent, so the cell is not attached to this View and shows only once a
        // caller adds getLayout() somewhere.
        layout =
            View.inflate(context, com.dravevex.R.layout.credit_file_cell, null) as ConstraintLayout
        titleTv = layout.findViewById(com.dravevex.R.id.file_title)
        typeTv = layout.findViewById(com.dravevex.R.id.file_title_type)
        fileSizeTv = layout.findViewById(com.dravevex.R.id.file_size)
        typeIcon = layout.findViewById(com.dravevex.R.id.image)
        removeViewClickableLayout = layout.findViewById(com.dravevex.R.id.remove_view)
        fileImageViewLayout = layout.findViewById(com.dravevex.R.id.image_file)
        // Here titleTv holds only the layout's own text, so setDocumentName rebuilds this
        // description with the real name.
        fileImageViewLayout.contentDescription = "${titleTv.text} ${context.getString(com.dravevex.R.string.nc_preview_selected_file)}"

        // set listeners
        fileImageViewLayout.setOnClickListener {
            eventsListener?.onPreviewDocumentClicked(this)
        }

        removeViewClickableLayout.setOnClickListener {
            showRemoveVerificationDialog()

        }
    }

    /**
     * Runs the attrs constructor first, so views and click handlers exist before the listener is
     * stored; the handlers read eventsListener at click time, so storing it afterwards still
     * works.
     */
    constructor(context: Context, listener: DocumentsViewEventListener) : this(context, null as AttributeSet?) {
        eventsListener = listener
    }

    private fun showRemoveVerificationDialog(){
        val dialog = AlertDialog.Builder(context, R.style.RTLTitleAlertDialog)
        // Not cancelable, so the dialog closes only through yes or no, and only yes reports the
        // removal.
        dialog
            .setTitle(com.dravevex.R.string.nc_dialog_remove_selected_file_title)
            .setMessage(com.dravevex.R.string.nc_dialog_remove_selected_file_message)
            .setCancelable(false)
            .setPositiveButton(R.string.yes) { dialog, id ->
                eventsListener?.onRemoveDocumentClicked(this)
                dialog.cancel() }
            .setNegativeButton(R.string.no) { dialog, id -> dialog.cancel() }

        val alert = dialog.create()
        alert.show()
    }

    fun setDocumentName(documentName: String) {
        titleTv.text = documentName
        fileImageViewLayout.contentDescription = "${titleTv.text} ${context.getString(com.dravevex.R.string.nc_preview_selected_file)}"
    }

    fun setDocumentType(documentType: String) {
        // Exact, case-sensitive match: "jpg" or "png" gets the picture icon, while "JPG", "jpeg"
        // or "pdf" get the document icon.
        if (documentType.equals("jpg") || documentType.equals("png"))
            typeIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    com.dravevex.R.drawable.ic_pic
                )
            )
        else
            typeIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    com.dravevex.R.drawable.ic_doc_icon
                )
            )
    }

    fun setDocumentSize(documentSize: String) {
        // documentSize is inserted as given into the nc_file_size format string, with no unit
        // conversion here.
        fileSizeTv.text = context.getString(com.dravevex.R.string.nc_file_size, documentSize)
    }

    fun getLayout() = layout

}
