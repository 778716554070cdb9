/*
 * Shows a fixed title, a description chosen by issue type and a close button, and reports close
 * clicks to a listener. Callers create it through getFragment, which stores the issue type in the
 * companion before returning a new instance. initView binds the three views from the given root,
 * then setText reads that stored type and setButton subscribes to clicks, adding the subscription
 * to the inherited composite.
 */
package com.branotec.bl.features.singingForms.coupleFormsSigning

import android.view.View

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView

import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.utils.base.BaseFragment

class CoupleAccountIssueFragment : BaseFragment() {

    private lateinit var mTitle: AppCompatTextView
    private lateinit var mDesc: AppCompatTextView
    private lateinit var mCloseButton: AppCompatButton

    override fun getLayout(): Int {
        return R.layout.couple_account_issue_layout
    }

    override fun initView(v: View) {
        mTitle = v.findViewById(R.id.title)
        mDesc = v.findViewById(R.id.desc)
        mCloseButton = v.findViewById(R.id.open_close_btn)
        setText()
        setButton()
    }

    private fun setText() {
        mTitle.text = getString(R.string.couple_account_issue_title)
        // Types 0 and 1, any other value, and a null type all give an empty description; only 2
        // and 3 format a string resource with the same literal argument.
        mDesc.text = when (mIssueType) {
            0 ->""
            1 ->""
            2 -> getString(R.string.couple_account_issue_first_customer_desc, "שותפך")
            3 -> getString(R.string.couple_account_issue_partner_desc, "שותפך")
            else -> ""
        }
    }

    private fun setButton() {
        val disposable = RxView.clicks(mCloseButton)
            .subscribe {
                // The listener runs only while the fragment has an activity, so a click after
                // detaching is ignored.
                if(activity!=null) {
                    mListener?.onCloseClicked()
                }
            }
        mBaseCompositeDisposable.add(disposable)
    }

    var mListener : OpenAccountIssueListener?=null

    companion object {
        /**
         * Every instance reads this one value, so each fragment shows the type from the latest
         * getFragment call.
         */
        private var mIssueType : Int? = null

        fun getFragment(issueType : Int): CoupleAccountIssueFragment {
            mIssueType = issueType
            return CoupleAccountIssueFragment()
        }
    }

    interface OpenAccountIssueListener {
        fun onCloseClicked()
    }
}
