/*
 * Parcelable pair of a font resource id and a text size, written to and read from a Parcel as two
 * ints.
 */
package fenvotor.control.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.FontRes;

public class SNChequeFont implements Parcelable
{
    @FontRes
    private int fontRes;

    private int textSize;

    public int getFontRes()
    {
        return fontRes;
    }

    public int getTextSize()
    {
        return textSize;
    }

    @Override
    public int describeContents()
    {
        // Returns 0 because only plain ints are written and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The Parcel constructor reads in this same order, so fontRes must stay before textSize on
        // both sides.
        dest.writeInt(fontRes);
        dest.writeInt(textSize);
    }

    protected SNChequeFont(Parcel in)
    {
        fontRes = in.readInt();
        textSize = in.readInt();
    }

    /**
     * Creator required by Parcelable: it builds instances through the Parcel constructor and
     * allocates typed arrays.
     */
    public static final Parcelable.Creator<SNChequeFont> CREATOR = new Parcelable.Creator<SNChequeFont>()
    {
        @Override
        public SNChequeFont createFromParcel(Parcel source)
        {
            return new SNChequeFont(source);
        }

        @Override
        public SNChequeFont[] newArray(int size)
        {
            return new SNChequeFont[size];
        }
    };
}
