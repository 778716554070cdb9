/*
 * Sends two date strings and an optional map from string keys to lists of CreditCardData through a
 * Parcel. The map is flattened into a presence flag, an entry count, and a size-prefixed card list
 * per key. createFromParcel must read every value in exactly the order writeToParcel writes it.
 */
package com.branotec.bl.model

import android.os.Parcel
import android.os.Parcelable
import com.branotec.bl.features.auth.postlogin.postlogindata.CreditCardData

data class CreditCardsInfo(
    val formatedDate: String,
    val titleDateText: String,
    val returnValue: HashMap<String, ArrayList<CreditCardData>>? = null
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(formatedDate)
        out.writeString(titleDateText)
        val returnValueAsMap = returnValue as? Map<String, ArrayList<CreditCardData>>
        if (returnValueAsMap == null)
            // A null map is recorded only as flag 0, so the reader builds no map and returns null.
            out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(returnValueAsMap.size)
            for (key_card in returnValueAsMap.keys) {
                out.writeString(key_card)
                val cards = returnValueAsMap[key_card]
                // Each list is prefixed with its size, so key "A" with two cards writes "A", 2,
                // card, card.
                out.writeInt(cards!!.size)
                for (card in cards) {
                    card.writeToParcel(out, flags)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CreditCardsInfo> {
        override fun createFromParcel(parcel: Parcel): CreditCardsInfo {
            val formatedDate = parcel.readString();
            val titleDateText = parcel.readString();
            var returnValue: HashMap<String, ArrayList<CreditCardData>>? = null;
            val isNull = parcel.readInt() == 0;
            if (!isNull) {
                val size = parcel.readInt();
                returnValue = HashMap(size);
                for (i in 0 until size) {
                    val key = parcel.readString();
                    val listSize = parcel.readInt();
                    val list = ArrayList<CreditCardData>(listSize);
                    for (j in 0 until listSize) {
                        // Each card is rebuilt by CreditCardData's own creator, which must read
                        // exactly what its writeToParcel wrote.
                        list.add(CreditCardData.CREATOR.createFromParcel(parcel));
                    }
                    returnValue[key!!] = list;
                }
            }
            // The !! assertions throw if either date string was written as null.
            return CreditCardsInfo(
                formatedDate!!, titleDateText!!, returnValue
            );
        }

        override fun newArray(size: Int): Array<CreditCardsInfo?> {
            return arrayOfNulls(size)
        }
    }
}
