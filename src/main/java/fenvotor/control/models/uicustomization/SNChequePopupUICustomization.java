package fenvotor.control.models.uicustomization;

import android.os.Parcel;
import android.os.Parcelable;

import fenvotor.control.models.SNChequeFont;
import fenvotor.scanovateimaging.R;

/**
 * SNChequePopupUICustomization holds visual attributes of the popup's background, title, message, button and success sign. All of the UI attributes are set to default upon instantiation.
 */
public class SNChequePopupUICustomization implements Parcelable {

    public static final Creator<SNChequePopupUICustomization> CREATOR = new Creator<SNChequePopupUICustomization>() {
        @Override
        public SNChequePopupUICustomization createFromParcel(Parcel in) {
            return new SNChequePopupUICustomization(in);
        }

        @Override
        public SNChequePopupUICustomization[] newArray(int size) {
            return new SNChequePopupUICustomization[size];
        }
    };

    /**
     * These fonts have no initializer and only the parcel constructor assigns them, so a default
     * instance returns null for all three.
     */
    private SNChequeFont titleFont;
    private SNChequeFont messageFont;
    private SNChequeFont buttonFont;
    private float cornerRadius = 20f;
    private int titleTextColor = R.color.snChequeDefaultDialogsTextBlueColor;
    /**
     * This copies titleTextColor's value once, at construction, and later changes to
     * titleTextColor do not carry over. Java rejects a forward reference here, so titleTextColor
     * must stay declared above this line.
     */
    private int messageTextColor = titleTextColor;
    private int buttonTextColor = R.color.snChequeDialogButtonTextTealColor;
    private int backgroundColor = R.color.snWhite;
    /**
     * successSignColor and, through it, buttonBackgroundColor both start equal to backgroundColor,
     * which is snWhite. Each is an independent copy, so setting one leaves the others unchanged.
     */
    private int successSignColor = backgroundColor;
    private int successSignBackgroundColor = R.color.snChequeSuccessSignBackgroundGreen;
    private int buttonBackgroundColor = successSignColor;
    private int buttonTopEdgeColor = R.color.snChequePopupButtonTopEdgeColor;
    /**
     * This field has no initializer and no setter, so it stays 0 unless a parcel supplies a value.
     * getSuccessSignImage returns 0 on a default instance.
     */
    private int successSignImage;

    /**
     * Constructor of {@link SNChequePopupUICustomization} to set initial attributes.
     * By Default these attributes are set.
     */
    public SNChequePopupUICustomization() {

    }

    /**
     * Field initializers run first and every one is then overwritten here. The read order must
     * mirror writeToParcel: three fonts, the float radius, then nine ints in the same sequence.
     * Any mismatch shifts every later value.
     */
    protected SNChequePopupUICustomization(Parcel in) {
        titleFont = in.readParcelable(SNChequeFont.class.getClassLoader());
        messageFont = in.readParcelable(SNChequeFont.class.getClassLoader());
        buttonFont = in.readParcelable(SNChequeFont.class.getClassLoader());
        cornerRadius = in.readFloat();
        titleTextColor = in.readInt();
        messageTextColor = in.readInt();
        buttonTextColor = in.readInt();
        backgroundColor = in.readInt();
        successSignColor = in.readInt();
        successSignBackgroundColor = in.readInt();
        buttonBackgroundColor = in.readInt();
        buttonTopEdgeColor = in.readInt();
        successSignImage = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the parcel layout, and the Parcel constructor reads it back
        // in the same order. Add, remove or reorder fields in both places together.
        dest.writeParcelable(titleFont, flags);
        dest.writeParcelable(messageFont, flags);
        dest.writeParcelable(buttonFont, flags);
        dest.writeFloat(cornerRadius);
        dest.writeInt(titleTextColor);
        dest.writeInt(messageTextColor);
        dest.writeInt(buttonTextColor);
        dest.writeInt(backgroundColor);
        dest.writeInt(successSignColor);
        dest.writeInt(successSignBackgroundColor);
        dest.writeInt(buttonBackgroundColor);
        dest.writeInt(buttonTopEdgeColor);
        dest.writeInt(successSignImage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Gets the title text font. Default: {@code null}
     *
     * @return the title text font
     */
    public SNChequeFont getTitleFont() {
        return titleFont;
    }

    /**
     * Gets the message text font. Default: {@code null}
     *
     * @return the message text font
     */
    public SNChequeFont getMessageFont() {
        return messageFont;
    }

    /**
     * Gets the button text font. Default: {@code null}
     *
     * @return the button text font
     */
    public SNChequeFont getButtonFont() {
        return buttonFont;
    }

    /**
     * Gets the corner radius. Default: {@code 20}
     *
     * @return the corner radius
     */
    public float getCornerRadius() {
        return cornerRadius;
    }

    /**
     * Gets the title text color. Default: {@code R.color.snChequeDefaultDialogsTextBlueColor}
     *
     * @return the title text color
     */
    public int getTitleTextColor() {
        return titleTextColor;
    }

    /**
     * Gets the message text color. Default: {@code R.color.snChequeDefaultDialogsTextBlueColor}
     *
     * @return the message text color
     */
    public int getMessageTextColor() {
        return messageTextColor;
    }

    /**
     * Gets the button text color. Default: {@code R.color.snChequeDialogButtonTextTealColor}
     *
     * @return the button text color
     */
    public int getButtonTextColor() {
        return buttonTextColor;
    }

    /**
     * Gets the background color. Default: {@code R.color.snWhite}
     *
     * @return the background color
     */
    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Gets the success sign color. Default: {@code R.color.snWhite}
     *
     * @return the success sign color
     */
    public int getSuccessSignColor() {
        return successSignColor;
    }

    /**
     * Gets the success sign background color. Default: {@code R.color.snChequeSuccessSignBackgroundGreen}
     *
     * @return the success sign background color
     */
    public int getSuccessSignBackgroundColor() {
        return successSignBackgroundColor;
    }


    /**
     * Sets the success sign background color
     *
     * @param successSignBackgroundColor Color resource
     */
    public void setSuccessSignBackgroundColor(int successSignBackgroundColor) {
        this.successSignBackgroundColor = successSignBackgroundColor;
    }

    /**
     * Gets the button background color. Default: {@code R.color.snWhite}
     *
     * @return the button background color
     */
    public int getButtonBackgroundColor() {
        return buttonBackgroundColor;
    }

    /**
     * Gets the button top edge color. Default: {@code R.color.snChequePopupButtonTopEdgeColor}
     *
     * @return the button top edge color
     */
    public int getButtonTopEdgeColor() {
        return buttonTopEdgeColor;
    }

    /**
     * Gets the success sign image
     *
     * @return the success sign image
     */
    public int getSuccessSignImage() {
        return successSignImage;
    }

}
