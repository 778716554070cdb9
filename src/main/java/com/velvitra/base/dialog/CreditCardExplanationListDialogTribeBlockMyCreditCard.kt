/*
 * Shows a full-screen, scrollable credit card explanation dialog with an icon, a title and five
 * subtitle texts, one of which sits inside a clickable group. The views are found once in
 * initView, in the layout that getDialogLayout names, and kept in lateinit fields. Any setter
 * called before initView throws UninitializedPropertyAccessException. The logged-in state that the
 * base dialog asks for comes from the SessionManager singleton.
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
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout

class CreditCardExplanationListDialogTribeBlockMyCreditCard constructor(
		context: Context,
		mLifecycle: Lifecycle) :
		BaseFullScreenScrollableDialog(
				context,
				mLifecycle,
				listener = object : IDialogListener {
					/**
					 * This reads the session each time it is called rather than once at
					 * construction, so a login or logout after the dialog is built is reflected.
					 */
					override fun onBaseDialogIsUserLoggedIn(): Boolean {
						return SessionManager.getInstance().isLoggedIn()
					}
				}) {

	private lateinit var mIcon: AppCompatImageView
	private lateinit var mTitle: AppCompatTextView
	private lateinit var mSubTitle: AppCompatTextView
	private lateinit var mSubTitle2: AppCompatTextView
	private lateinit var mSubTitle3: AppCompatTextView
	private lateinit var mSubTitle4Group: ClickableLinearLayout
	private lateinit var mSubTitle4: AppCompatTextView
	private lateinit var mSubTitle5: AppCompatTextView

	// This defaults to a no-op. The click handler set in initView reads this property only when
	// the click happens, so it can be assigned before or after the views are bound.
	var onSubTitle4GroupClickListener: () -> Unit = { }

	override fun getDialogLayout(): Int {
		return R.layout.credit_card_view_explanation_list_dialog_tribe_block_my_credit_card
	}

	override fun initView(view: ViewGroup) {
		mIcon = view.findViewById(R.id.view_explanation_list_dialog_icon)
		mTitle = view.findViewById(R.id.view_explanation_list_dialog_title)
		mSubTitle = view.findViewById(R.id.view_explanation_list_dialog_sub_title)
		mSubTitle2 = view.findViewById(R.id.view_explanation_list_dialog_sub_title2)
		mSubTitle3 = view.findViewById(R.id.view_explanation_list_dialog_sub_title3)
		mSubTitle4Group =  view.findViewById(R.id.view_explanation_list_dialog_sub_title4)
		mSubTitle4Group.setOnClickListener {
			onSubTitle4GroupClickListener()
		}
		mSubTitle4 = view.findViewById(R.id.view_explanation_list_dialog_sub_title4_sub_text_2_1)
		mSubTitle5 = view.findViewById(R.id.view_explanation_list_dialog_sub_title4_sub_text_2_2)
	}

	fun setDialogIcon(icon: Drawable) {
		// The drawable is set as the view background, so it is stretched to fill the view's bounds
		// rather than drawn as an image source.
		mIcon.background = icon
	}

	fun setTitle(title: String) {
		mTitle.text = title
	}

	fun setSubTitle(title: String) {
		mSubTitle.visibility = View.VISIBLE
		mSubTitle.text = title
	}

	fun setSubTitle2(title: String) {
		mSubTitle2.visibility = View.VISIBLE
		mSubTitle2.text = title
	}

	fun setSubTitle3(title: String) {
		mSubTitle3.visibility = View.VISIBLE
		mSubTitle3.text = title
	}

	fun setSubTitle4(title: String) {
		// The enclosing group and the text view are both made visible. No method here hides either
		// of them again, so this change cannot be undone through this class.
		mSubTitle4Group.visible()
		mSubTitle4.visibility = View.VISIBLE
		mSubTitle4.text = title
	}

	fun setSubTitle5(title: String) {
		// Unlike setSubTitle4, this only changes the text view's own visibility and leaves the
		// group's visibility as it is.
		mSubTitle5.visibility = View.VISIBLE
		mSubTitle5.text = title
	}
}
