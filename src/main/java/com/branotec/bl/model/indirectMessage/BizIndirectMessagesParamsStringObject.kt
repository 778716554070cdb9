/*
 * Counterpart of BizIndirectMessagesObject for items whose params stay a raw String, again bound
 * to BIZZBANNERHOMEPAGE1.
 */
package com.branotec.bl.model.indirectMessage

import com.google.gson.annotations.SerializedName

class BizIndirectMessagesParamsStringObject : IndirectMessagesParamsStringObject() {

    /**
     * The element type must match the parent's List<BannerHomePage1ItemParamsString> for this
     * override to compile.
     */
    @SerializedName("BIZZBANNERHOMEPAGE1")
    override var bannerHomePage1: List<BannerHomePage1ItemParamsString>? = null

    override fun toString(): String {
        return "IndirectMessagesObject{" +
                "bannerHomePage1 = '" + bannerHomePage1 + '\'' +
                "}"
    }
}
