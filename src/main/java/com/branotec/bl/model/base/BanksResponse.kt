/*
 * Gson model for a bank list response: a nullable list of BankItem entries plus metadata, both
 * mapped by @SerializedName keys and null until filled.
 */
package com.branotec.bl.model.base

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.branotec.bl.model.base.metadata.Metadata

class BanksResponse {

    @SerializedName("list")
    @Expose
    var list: List<BankItem>? = null

    @SerializedName("metadata")
    @Expose
    var metadata: Metadata? = null

    /**
     * Null fields print as the text null, because string concatenation renders null that way.
     */
    override fun toString(): String {
        return "BanksResponse{" +
                "metadata = '" + metadata + '\''.toString() +
                ",list = '" + list + '\''.toString() +
                "}"
    }

    class BankItem {
        @SerializedName("bankName")
        @Expose
        var bankName: String? = null

        @SerializedName("bankNumber")
        @Expose
        var bankNumber: Int? = null

        override fun toString(): String {
            return "ListItem{" +
                    "bankNumber = '" + bankNumber + '\''.toString() +
                    ",bankName = '" + bankName + '\''.toString() +
                    "}"
        }
    }
}
