/*
 * Open base holding banner items whose params are raw Strings; subclasses override the list to
 * change its JSON key.
 */
package com.branotec.bl.model.indirectMessage

open class IndirectMessagesParamsStringObject() {

    open var bannerHomePage1: List<BannerHomePage1ItemParamsString>? = null

    override fun toString(): String {
        return "IndirectMessagesObject{" +
                "bannerHomePage1 = '" + bannerHomePage1 + '\'' +
                "}"
    }
}
