/*
 * Holds the data a homepage screen is built from and moves it across Android parcels as one
 * object. Each nested object is written and read through its own Parcelable methods, and the two
 * lists are written element by element. The constructor that takes a Parcel reads the fields back
 * in exactly the order writeToParcel wrote them. Changing, adding or reordering a field therefore
 * means editing both methods the same way, or every later read gets the wrong bytes.
 */
package com.branotec.bl.model

import android.os.Parcel
import android.os.Parcelable
import com.branotec.bl.features.auth.postlogin.postlogindata.CommonActionsData
import com.branotec.bl.model.response.general.CrmHubResponse
import com.branotec.bl.model.response.postLogin.InitiationData
import com.branotec.bl.model.response.postLogin.OperationalNotificationsResponse
import kotlinx.parcelize.parcelableCreator

/**
 * Every field is optional and defaults to null, and the parcel keeps null apart from empty, so a
 * screen can tell data that never arrived from data that arrived empty.
 */
data class HomepageWrapper(
        var commonActionData: CommonActionsData? = null,
        var initData: InitiationData? = null,
        var notifications: ArrayList<OperationalNotificationsResponse>? = null,
        var crmHubData: CrmHubResponse? = null,
        var cardsViewArray: ArrayList<CardInfo>? = null,
        var lobbyPersonalinsightResponse: LobbyPersonalinsightResponse? = null,
        var whatsNewPageWrapper: WhatsNewPageWrapper? = null,
        var needToSignFormIndicator: Int? = null
) : Parcelable {

    // Every field is preceded by a presence flag; lists also carry their size after the flag.
    constructor(parcel: Parcel) : this(
            parcel.readInt().takeIf { it != 0 }?.let { parcelableCreator<CommonActionsData>().createFromParcel(parcel) },
            parcel.readInt().takeIf { it != 0 }?.let { InitiationData.CREATOR.createFromParcel(parcel) },
            parcel.readInt().takeIf { it != 0 }?.let {
                // An empty list is written as flag 1 and size 0, so it comes back as an empty
                // ArrayList rather than null.
                val size = parcel.readInt()
                ArrayList<OperationalNotificationsResponse>(size).also { list ->
                    repeat(size) {
                        list.add(OperationalNotificationsResponse.CREATOR.createFromParcel(parcel))
                    }
                }
            },
            parcel.readInt().takeIf { it != 0 }?.let {
                parcelableCreator<CrmHubResponse>().createFromParcel(
                        parcel
                )
            },
            parcel.readInt().takeIf { it != 0 }?.let {
                val size = parcel.readInt()
                ArrayList<CardInfo>(size).also { list ->
                    repeat(size) {
                        // Each element's createFromParcel has to read exactly the bytes its
                        // writeToParcel wrote, or every field after this list is read from the
                        // wrong position.
                        list.add(CardInfo.createFromParcel(parcel))
                    }
                }
            },
            parcel.readInt().takeIf { it != 0 }?.let {
                LobbyPersonalinsightResponse.createFromParcel(
                        parcel
                )
            },
            parcel.readInt().takeIf { it != 0 }?.let {
                WhatsNewPageWrapper.createFromParcel(
                        parcel
                )
            },
            if (parcel.readInt() != 0) parcel.readInt() else null

    )

    /**
     * For example, if only initData, an empty cardsViewArray and needToSignFormIndicator 5 are
     * set, the ints written are 0, then 1 and initData's payload, then 0, 0, 1 and 0 for the empty
     * list, then 0, 0, 1 and 5.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            if (commonActionData == null) {
                writeInt(0)
            } else {
                writeInt(1)
                commonActionData?.writeToParcel(out, flags)
            }

            if (initData == null) {
                writeInt(0)
            } else {
                writeInt(1)
                initData?.writeToParcel(out, flags)
            }

            if (notifications == null) {
                writeInt(0)
            } else {
                writeInt(1)
                notifications?.let {
                    // The size goes before the elements so the reader knows how many times to
                    // loop; two notifications give 1, 2, then two payloads.
                    writeInt(it.size)
                    for (currentNotification in it) {
                        currentNotification.writeToParcel(out, flags)
                    }
                }
            }

            if (crmHubData == null) {
                writeInt(0)
            } else {
                writeInt(1)
                crmHubData?.writeToParcel(out, flags)
            }

            if (cardsViewArray == null) {
                writeInt(0)
            } else {
                writeInt(1)
                cardsViewArray?.let {
                    writeInt(it.size)
                    for (currentCard in it) {
                        currentCard.writeToParcel(out, flags)
                    }
                }
            }

            if (lobbyPersonalinsightResponse == null) {
                writeInt(0)
            } else {
                writeInt(1)
                lobbyPersonalinsightResponse?.writeToParcel(out, flags)
            }

            if (whatsNewPageWrapper == null) {
                writeInt(0)
            } else {
                writeInt(1)
                whatsNewPageWrapper?.writeToParcel(out, flags)
            }

            if (needToSignFormIndicator == null) {
                writeInt(0)
            } else {
                writeInt(1)
                needToSignFormIndicator?.let { out.writeInt(it)}
            }

        }

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static field named CREATOR to rebuild the object, and a companion object
     * with this name provides it.
     */
    companion object CREATOR : Parcelable.Creator<HomepageWrapper> {
        override fun createFromParcel(parcel: Parcel): HomepageWrapper {
            return HomepageWrapper(parcel)
        }

        override fun newArray(size: Int): Array<HomepageWrapper?> {
            // Android creates the array with every slot null and fills the slots itself.
            return Array(size) { null }
        }
    }
}
