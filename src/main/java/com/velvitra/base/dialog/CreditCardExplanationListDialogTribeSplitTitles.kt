/*
 * Shows a full-screen, scrollable credit card explanation dialog made of an icon, a title and four
 * separate subtitle texts. The views are found once in initView, in the layout that
 * getDialogLayout names, and kept in lateinit fields. Any setter called before initView throws
 * UninitializedPropertyAccessException. Each subtitle setter makes its view visible and then sets
 * its text, and no method here hides a view again.
 */
package com.velvitra.base.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import com.velvitra.R
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseFullScreenScrollableDialog
import com.branotec.utils.dialog.listener.IDialogListener

class CreditCardExplanationListDialogTribeSplitTitles constructor(
		context: Context,
		mLifecycle: Lifecycle) :
		BaseFullScreenScrollableDialog(
				context,
				mLifecycle,
				listener = object : IDialogListener {
					override fun onBaseDialogIsUserLoggedIn(): Boolean {
						// This is checked against the SessionManager singleton each time the base
						// dialog calls it, not once at construction.
						return SessionManager.getInstance().isLoggedIn()
					}
				}) {

	private lateinit var mIcon: AppCompatImageView
	private lateinit var mTitle: AppCompatTextView
	private lateinit var mSubTitle: AppCompatTextView
	private lateinit var mSubTitle1: AppCompatTextView
	private lateinit var mSubTitle2: AppCompatTextView
	private lateinit var mSubTitle3: AppCompatTextView

	override fun getDialogLayout(): Int {
		return R.layout.credit_card_view_explanation_list_dialog_tribe_split_itles_dialog
	}

	override fun initView(view: ViewGroup) {
		mIcon = view.findViewById(R.id.view_explanation_list_dialog_icon)
		mTitle = view.findViewById(R.id.view_explanation_list_dialog_title)
		mSubTitle = view.findViewById(R.id.view_explanation_list_dialog_sub_title)
		mSubTitle1 = view.findViewById(R.id.view_explanation_list_dialog_sub_title1)
		mSubTitle2 = view.findViewById(R.id.view_explanation_list_dialog_sub_title2)
		mSubTitle3 = view.findViewById(R.id.view_explanation_list_dialog_sub_title3)
	}

	fun setDialogIcon(icon: Drawable) {
		// The drawable is applied as the view background, so it fills the view's bounds instead of
		// being scaled like an image source.
		mIcon.background = icon
	}

	fun setTitle(title: String) {
		mTitle.text = title
	}

	fun setSubTitle(title: String) {
		mSubTitle.visibility = View.VISIBLE
		mSubTitle.text = title
	}

	fun setSubTitle1(title: String) {
		mSubTitle1.visibility = View.VISIBLE
		mSubTitle1.text = title
	}

	fun setSubTitle2(title: String) {
		mSubTitle2.visibility = View.VISIBLE
		mSubTitle2.text = title
	}

	fun setSubTitle3(title: String) {
		mSubTitle3.visibility = View.VISIBLE
		mSubTitle3.text = title
	}
}
