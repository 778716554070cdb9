/*
 * Hosts the account-issue fragment chosen by the issueType extra. When the fragment reports close,
 * it returns to the container activity with the post-login data it was started with.
 */
package com.branotec.bl.features.singingForms

import android.content.Intent
import com.branotec.bl.R
import com.branotec.bl.extensions.getActivityContainer
import com.branotec.bl.features.common.BaseActivity
import com.branotec.bl.features.singingForms.coupleFormsSigning.CoupleAccountIssueFragment
import com.branotec.bl.model.HomepageWrapper

class OpenAccountIssueActivity : BaseActivity(), CoupleAccountIssueFragment.OpenAccountIssueListener {
    
    private var loginData: HomepageWrapper? = null

    override fun getLayout(): Int = R.layout.activity_open_account_issue

    override fun initView() {
        showData()
    }

    override fun onCloseClicked() {
        val intent = Intent(this, getActivityContainer())
        intent.putExtra("extra_post_login", loginData)
        startActivity(intent)
        finish()
    }

    private fun showData() {
        loginData = intent.getParcelableExtra("extra_post_login")
        // After recreation the fragment manager already holds the fragment, so only its listener
        // is pointed at this instance; adding it again would stack a second copy.
        val restored = supportFragmentManager.findFragmentById(R.id.issue_fragment) as? CoupleAccountIssueFragment
        if (restored != null) {
            restored.mListener = this
            return
        }
        val issueType = intent.getIntExtra("issueType", 0)
        val fragment = CoupleAccountIssueFragment.getFragment(issueType)
        // getFragment may return null, in which case nothing is added to the container.
        fragment?.let {
            it.mListener = this
            supportFragmentManager.beginTransaction().add(R.id.issue_fragment, it).commit()
        }
    }
}
