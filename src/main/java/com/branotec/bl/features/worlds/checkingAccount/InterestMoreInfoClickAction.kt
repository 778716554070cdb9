/*
 * Opens the interest more-info web page whose URL comes from shared static data. Nothing happens
 * if the URL is missing or the fragment has no context.
 */
package com.branotec.bl.features.worlds.checkingAccount

import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.extensions.openWebUrl

internal class InterestMoreInfoClickAction (
    val fragment: CheckingAccountWorldFragment
) : () -> Unit {
    override fun invoke() {
        StaticDataManager.mutualStaticData?.URLs?.interestMoreInfo?.let {
            fragment.context?.openWebUrl(it)
        }
    }
}
