/*
 * Attaches the nullable home-page wrapper and the required issue-type indicator to an Intent;
 * invoking it with a null indicator throws.
 */
package com.branotec.bl.features.bottomTabFragments

import android.content.Intent

import com.branotec.bl.model.HomepageWrapper

class HandleChangeErrorIssueTypeIntent(
    private val dataHomePage: HomepageWrapper?,
    private val needToSignFormIndicator: Int?
) : (Intent) -> Unit {
    override fun invoke(it: Intent) {
        it.putExtra("extra_post_login", dataHomePage)
        it.putExtra("issueType", needToSignFormIndicator!!)
    }
}
