/*
 * Carries a set of response parts through an Android Parcel: three required objects followed by a
 * nullable security wrapper, a nullable returned cheque and a nullable list of credited cheque
 * items. The private Parcel constructor is reached through CREATOR and reads fields in exactly the
 * order writeToParcel writes them, so both must change together. Each nullable part is preceded by
 * an int flag: 0 for null and 1 for present. The list also carries its size before its items.
 */
package com.branotec.bl.model

import android.os.Parcel
import android.os.Parcelable
import com.branotec.bl.model.response.checkingAccount.ListItem
import com.branotec.bl.model.response.checkingAccount.VouchersResponse
import com.branotec.bl.model.response.checksTransactionLobby.ReturnedChequesItem

data class WhatsNewMoreDateResponse(
    val transactionData: TransactionData,
    val permissionData: PermissionData,
    val vouchersDetilsOutputWrapper: VouchersResponse,
    val securityDataWrapper: SecurityDataWrapper? = null,
    val returnedCheque: ReturnedChequesItem?,
    val returnedCreditedCheque: ArrayList<ListItem>?
) : Parcelable {
    /**
     * The three required parts are read with no presence flag, so writeToParcel must always write
     * them first and in this order.
     */
    private constructor(source: Parcel) : this(
        transactionData = TransactionData.CREATOR.createFromParcel(source),
        permissionData = PermissionData.CREATOR.createFromParcel(source),
        vouchersDetilsOutputWrapper = VouchersResponse.CREATOR.createFromParcel(source),
        securityDataWrapper = source.readInt().let { exists ->
            when (exists) {
                // Any nonzero flag counts as present, although writeToParcel only ever writes 1.
                0 -> null
                else -> SecurityDataWrapper.CREATOR.createFromParcel(source)
            }
        },
        returnedCheque = source.readInt().let { exists ->
            when (exists) {
                0 -> null
                else -> ReturnedChequesItem.CREATOR.createFromParcel(source)
            }
        },
        returnedCreditedCheque = source.readInt()
            .let { exists ->
                when (exists) {
                    0 -> null
                    else -> {
                        // This second int is the item count. For two items the parcel holds 1, 2,
                        // then both items, while a null list is a lone 0.
                        source.readInt()
                            .let { size ->
                                ArrayList<ListItem>(size).apply {
                                    repeat(size) {
                                        add(ListItem.CREATOR.createFromParcel(source))
                                    }
                                }
                            }
                    }
                }
            }
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            transactionData.writeToParcel(this, flags)
            permissionData.writeToParcel(this, flags)
            vouchersDetilsOutputWrapper.writeToParcel(this, flags)
            // Inside these apply blocks this is the field, but writeInt resolves to dest from the
            // enclosing run block.
            securityDataWrapper.apply {
                if (this == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    this.writeToParcel(dest, flags)
                }
            }
            returnedCheque.apply {
                if (this == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    this.writeToParcel(dest, flags)
                }
            }
            returnedCreditedCheque.apply {
                if (this == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeInt(this.size)
                    this.forEach { it.writeToParcel(dest, flags) }
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WhatsNewMoreDateResponse> =
            object : Parcelable.Creator<WhatsNewMoreDateResponse> {
                override fun createFromParcel(source: Parcel): WhatsNewMoreDateResponse =
                    WhatsNewMoreDateResponse(source)

                override fun newArray(size: Int): Array<WhatsNewMoreDateResponse?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
