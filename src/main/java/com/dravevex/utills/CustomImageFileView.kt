/*
 * Builds one row for an attached file inside a caller-supplied LinearLayout: init inflates
 * credit_file_cell, fills in a numbered title and an extension taken from the MIME type, wires the
 * row's controls and adds the inflated row, not this View, to mImagesLayoutView. Tapping the image
 * calls previewImage with myId. Tapping the remove control asks for confirmation before taking the
 * row out of the container and calling deleteViewFromList. setName and setSize update the row's
 * title and size text afterwards.
 */
package com.dravevex.utills

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dravevex.R
import com.branotec.utils.widgets.accessibility.ClickableConstraintLayout
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout
import java.util.Objects

class CustomImageFileView(context: Context?,
                          customListener: CameraAndFilesListener,
                          private val mImagesLayoutView: LinearLayout,
                          i: Int,
                          var myId: Int,
                          itemType: String) : View(context) {

	/**
	 * Throws NullPointerException with this message if inflation returns null; the cast needs the
	 * layout's root to be a ConstraintLayout.
	 */
	private val item = Objects.requireNonNull(View.inflate(context, R.layout.credit_file_cell, null), "null cannot be cast to non-null type androidx.constraintlayout.widget.ConstraintLayout") as ConstraintLayout
	private var mFileType = ""
	private var mFileSize: AppCompatTextView
	private val mFileTitle: AppCompatTextView = item.findViewById(R.id.file_title)
	private val mFileTitleType: AppCompatTextView = item.findViewById(R.id.file_title_type)
	private var mItemType: String = itemType
	val clickableRelativeLayout: ClickableLinearLayout
	private val imageViewLayout: ClickableConstraintLayout

	init {
		mFileTitle.text = "${context?.getString(R.string.file)} ${i + 1}"

		// Unknown MIME types, images included, fall back to "jpg"; e.g. "application/msword" shows
		// ".doc".
		mFileType = when (mItemType) {
			"application/pdf" -> {
				"pdf"
			}
			"application/vnd.openxmlformats-officedocument.wordprocessingml.document" -> {
				"docx"
			}
			"application/vnd.ms-excel" -> {
				"xls"
			}
			"application/msword" -> {
				"doc"
			}
			"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" -> {
				"xlsx"
			}
			else -> {
				"jpg"
			}
		}
		mFileTitleType.text = ".$mFileType"

		clickableRelativeLayout = item.findViewById(R.id.remove_view)
		clickableRelativeLayout.setOnClickListener { view: View -> openAlertDialog(customListener, item, view) }
		imageViewLayout = item.findViewById(R.id.image_file)
		imageViewLayout.contentDescription = "${mFileTitle.text} לצפיה בתמונה שהעלית"
		imageViewLayout.setOnClickListener {
			customListener.previewImage(myId)
		}

		mImagesLayoutView.addView(item)

		mFileSize = item.findViewById(R.id.file_size)
	}

	/**
	 * Redoes the title and extension for a new position, showing index i as i + 1.
	 */
	fun setName(i: Int) {
		mFileTitle.text = "${context?.getString(R.string.file)} ${i + 1}"
		mFileType = when (mItemType) {
			"application/pdf" -> {
				"pdf"
			}
			"application/vnd.openxmlformats-officedocument.wordprocessingml.document" -> {
				"docx"
			}
			"application/vnd.ms-excel" -> {
				"xls"
			}
			"application/msword" -> {
				"doc"
			}
			"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" -> {
				"xlsx"
			}
			else -> {
				"jpg"
			}
		}
		mFileTitleType.text = ".$mFileType"
	}

	private fun removeView(layout: ConstraintLayout) {
		mImagesLayoutView.removeView(layout)
	}

	private fun openAlertDialog(listener: CameraAndFilesListener, layout: ConstraintLayout, view: View) {
		val alertDialogBuilder = AlertDialog.Builder(context)

		alertDialogBuilder.setTitle("הסרת תמונה")
		alertDialogBuilder.setMessage("האם להסיר את התמונה ?")
		alertDialogBuilder.setCancelable(false)
		// setCancelable(false) leaves these two buttons as the only way out; confirming removes
		// the row, then hands the listener the tapped remove control (clickableRelativeLayout),
		// not the row.
		alertDialogBuilder.setPositiveButton("כן") { dialog, _ ->
			removeView(layout)
			listener.deleteViewFromList(view)
			dialog.cancel()
		}

		alertDialogBuilder.setNegativeButton("לא") { dialog, _ -> dialog.cancel() }

		val alertDialog = alertDialogBuilder.create()
		alertDialog.show()
	}

	fun setSize(s: String?) {
		// Appends "MB" to the given text unchanged, e.g. "2.5" shows "2.5MB".
		mFileSize.text = "${s}MB"
	}
}
