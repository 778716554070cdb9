/*
 * Full-screen dialog showing a title, a subtitle and two SectionsList blocks of SectionData, the
 * lower one under its own heading, with a left button that only dismisses. getDialogLayout
 * supplies the layout and initView binds the views. Every setter writes into those lateinit
 * fields, so calling one before initView has run throws UninitializedPropertyAccessException.
 */
package com.branotec.bl.features.common.dialogs

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import com.branotec.bl.R
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseFullScreenDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.model.SectionData
import com.branotec.utils.widgets.tableView.SectionsList

/**
 * The listener answers the base dialog's logged-in check from the current session each time it is
 * asked.
 */
class ScrollableSectionsDialog(context: Context, mLifecycle: Lifecycle) : BaseFullScreenDialog(context, mLifecycle, listener = object : IDialogListener {
    override fun onBaseDialogIsUserLoggedIn(): Boolean = SessionManager.getInstance().isLoggedIn()
}) {
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mSubTitle: AppCompatTextView
    private lateinit var mUpperSections: SectionsList
    private lateinit var mBottomSectionsTitle: AppCompatTextView
    private lateinit var mBottomSections: SectionsList

    override fun getDialogLayout(): Int = R.layout.view_scrollable_sections_dialog

    override fun initView(view: ViewGroup) {
        mTitle = view.findViewById(R.id.view_scrollable_sections_dialog_title)
        mSubTitle = view.findViewById(R.id.view_scrollable_sections_dialog_sub_title)
        mUpperSections = view.findViewById(R.id.view_scrollable_sections_dialog_upper_sections)
        mBottomSectionsTitle = view.findViewById(R.id.view_scrollable_sections_dialog_bottom_sections_title)
        mBottomSections = view.findViewById(R.id.view_scrollable_sections_dialog_bottom_sections)

    }

    fun setDialogTitle(title: String) {
        mTitle.text = title
    }

    fun setDialogSubTitle(subTitle: String) {
        mSubTitle.text = subTitle
    }

    fun setBottomSectionsTitle(bottomTitle: String) {
        mBottomSectionsTitle.text = bottomTitle
    }

    // The upper list passes false as the third setData argument, while the bottom list uses the
    // two-argument call; the expandable flag is forwarded unchanged in both.
    fun setUpperSections(sectionsDataList: ArrayList<SectionData>, isExpandable: Boolean) {
        mUpperSections.setData(sectionsDataList, isExpandable, false)
    }

    fun setBottomSections(sectionsDataList: ArrayList<SectionData>, isExpandable: Boolean) {
        mBottomSections.setData(sectionsDataList, isExpandable)
    }

    // Only the button text is configurable; its action is fixed to dismiss().
    fun setCloseButton(buttonText: String) {
        setLeftButtonsListener(buttonText) { dismiss() }
    }
}
