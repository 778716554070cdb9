package fenvotor.control.models.uicustomization;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Look of a button: corner radius, and background, text and border colours (colour resource ids
 * or ARGB values) with the border width.
 */
public class SNButtonUICustomization implements Parcelable {
    private float cornerRadius;
    private int backgroundColor;
    private int textColor;
    private int borderColor;
    private int borderWidth;

    public SNButtonUICustomization() {
    }

    protected SNButtonUICustomization(Parcel in) {
        cornerRadius = in.readFloat();
        backgroundColor = in.readInt();
        textColor = in.readInt();
        borderColor = in.readInt();
        borderWidth = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(cornerRadius);
        dest.writeInt(backgroundColor);
        dest.writeInt(textColor);
        dest.writeInt(borderColor);
        dest.writeInt(borderWidth);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SNButtonUICustomization> CREATOR = new Creator<SNButtonUICustomization>() {
        @Override
        public SNButtonUICustomization createFromParcel(Parcel in) {
            return new SNButtonUICustomization(in);
        }

        @Override
        public SNButtonUICustomization[] newArray(int size) {
            return new SNButtonUICustomization[size];
        }
    };

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }
}
