/*
 * Holds the title and context text for a sharing flow and makes it Parcelable, so Android can pass
 * it between components in a Bundle or Intent; the parcel constructor reads the two strings back
 * in the same order that writeToParcel writes them.
 */
package com.valvinia.mobile.bl.entities.sharing;

import android.os.Parcel;
import android.os.Parcelable;

public class SharingWizardsData implements Parcelable {

    private String sharingTitleData;
    private String sharingContextData;

    public SharingWizardsData(String sharingTitleData, String sharingContextData) {
        this.sharingTitleData = sharingTitleData;
        this.sharingContextData = sharingContextData;
    }

    /**
     * Leaves both strings null until the setters are called.
     */
    public SharingWizardsData() {
    }

    public String getSharingTitleData() {
        return sharingTitleData;
    }

    public void setSharingTitleData(String sharingTitleData) {
        this.sharingTitleData = sharingTitleData;
    }

    public String getSharingContextData() {
        return sharingContextData;
    }

    public void setSharingContextData(String sharingContextData) {
        this.sharingContextData = sharingContextData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order (title, then context) must match the read order in the Parcel constructor,
     * or the two values come back swapped.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sharingTitleData);
        dest.writeString(this.sharingContextData);
    }

    protected SharingWizardsData(Parcel in) {
        this.sharingTitleData = in.readString();
        this.sharingContextData = in.readString();
    }

    /**
     * Android finds this static field by reflection to rebuild instances, so it must stay public,
     * static and named CREATOR.
     */
    public static final Parcelable.Creator<SharingWizardsData> CREATOR = new Parcelable.Creator<SharingWizardsData>() {
        @Override
        public SharingWizardsData createFromParcel(Parcel source) {
            return new SharingWizardsData(source);
        }

        @Override
        public SharingWizardsData[] newArray(int size) {
            return new SharingWizardsData[size];
        }
    };
}
