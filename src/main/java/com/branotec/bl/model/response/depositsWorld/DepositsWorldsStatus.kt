/*
 * Pairs optional, mutable metadata with a required list of deposit order status entries.
 */
package com.branotec.bl.model.response.depositsWorld

import com.branotec.bl.model.base.metadata.Metadata

data class DepositsWorldsStatus(
        var metadata: Metadata? = null,
        val depositsOrderStatusData: ArrayList<DepositsOrderStatusData>
)
