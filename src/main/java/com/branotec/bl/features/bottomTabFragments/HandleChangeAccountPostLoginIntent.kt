/*
 * Stores the Intent's data URI, which may be null, under the extra_post_login key.
 */
package com.branotec.bl.features.bottomTabFragments

import android.content.Intent

object HandleChangeAccountPostLoginIntent : (Intent) -> Unit {
    override fun invoke(it: Intent) {
        it.putExtra("extra_post_login", it.data)
    }
}
