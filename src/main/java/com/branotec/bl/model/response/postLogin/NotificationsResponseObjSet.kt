/*
 * Parcels a map from string keys to lists of OperationalNotificationsResponse. The parcel holds a
 * presence flag and an entry count, then for each entry the key, the list length and each element
 * in its own parcel form. createFromParcel reads this layout back in the same order, so the two
 * methods must change together.
 */
package com.branotec.bl.model.response.postLogin

import android.os.Parcel
import android.os.Parcelable

data class NotificationsResponseObjSet(
    var hashMap: HashMap<String, ArrayList<OperationalNotificationsResponse>>? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val hashMap = this.hashMap
        if (hashMap == null) {
            // A 0 marks a null map and a 1 a present one, so an empty map still writes 1 followed
            // by a count of 0.
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(hashMap.size)
            for ((key, value) in hashMap) {
                parcel.writeString(key)
                parcel.writeInt(value.size)
                for (operationalNotificationsResponse in value) {
                    // Elements are written inline with no null marker of their own, so each one is
                    // read back through OperationalNotificationsResponse.CREATOR.
                    operationalNotificationsResponse.writeToParcel(parcel, flags)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NotificationsResponseObjSet> {
        override fun createFromParcel(parcel: Parcel): NotificationsResponseObjSet {
            val hashMap = if( parcel.readInt() == 0 ) null
            else {
                // For a map with 2 keys this reads 2, and the loop below then reads two key, size
                // and list groups in turn.
                val entryCount = parcel.readInt()
                val map = HashMap<String, ArrayList<OperationalNotificationsResponse>>(entryCount)
                // keys come back from the parcel as nullable strings and are stored as read
                @Suppress("UNCHECKED_CAST")
                val nullableKeyMap = map as HashMap<String?, ArrayList<OperationalNotificationsResponse>>
                repeat(entryCount) {
                    val key = parcel.readString()
                    val listSize = parcel.readInt()
                    val list: ArrayList<OperationalNotificationsResponse> = ArrayList<OperationalNotificationsResponse>(listSize)
                    repeat(listSize) {
                        list.add(OperationalNotificationsResponse.CREATOR.createFromParcel(parcel))
                    }

                    nullableKeyMap.put(key, list)
                }
                map
            }

            return NotificationsResponseObjSet(hashMap)
        }

        override fun newArray(size: Int): Array<NotificationsResponseObjSet?> {
            return arrayOfNulls(size)
        }
    }
}
