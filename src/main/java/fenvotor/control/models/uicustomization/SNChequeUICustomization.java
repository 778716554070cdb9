/*
 * Holds the configurable texts, resource ids, fonts, frame drawing settings and back-button
 * settings for the cheque scanning screen, and carries them between Android components inside a
 * Parcel. Each field starts with a default, and the getters and setters expose or replace it.
 * writeToParcel and the Parcel constructor copy every field in one fixed order, and the static
 * CREATOR uses that constructor to rebuild an instance on the receiving side. The nested
 * frame-shape enum crosses a Parcel as its ordinal, so the order of its constants matters in the
 * same way as the field order.
 */
package fenvotor.control.models.uicustomization;

import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;

import fenvotor.control.models.SNChequeFont;
import fenvotor.scanovateimaging.R;

/**
 * Cheque OCR activity
 * UI customization model class
 */
public class SNChequeUICustomization implements Parcelable {

    /**
     * Cheque frame shape options
     */
    public enum SNFrameShapeType implements Parcelable {
        /**
         * The declaration order fixes each constant's ordinal, and the ordinal is what crosses the
         * Parcel: RECTANGLE is 0 and CORNERS is 1. Inserting or reordering constants makes
         * existing parcels decode to a different shape.
         */
        RECTANGLE,
        CORNERS;

        public static final Creator<SNFrameShapeType> CREATOR =
                new Creator<SNFrameShapeType>() {
                    @Override
                    public SNFrameShapeType createFromParcel(Parcel in) {
                        // Looks up the constant by the int that writeToParcel stored; an int
                        // outside 0..1 throws ArrayIndexOutOfBoundsException rather than returning
                        // null.
                        return SNFrameShapeType.values()[in.readInt()];
                    }

                    @Override
                    public SNFrameShapeType[] newArray(int size) {
                        return new SNFrameShapeType[size];
                    }
                };

        @Override
        public int describeContents() {
            // Zero means the flattened enum holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the ordinal is written, as one int, and createFromParcel reads it back with a
            // matching readInt.
            dest.writeInt(ordinal());
        }
    }

    // region DISPLAYED TEXT
    private String frontInstructionsText = "צילום חזית השיק";
    /**
     * Each text default is a fixed literal. A setter may replace it with null, and writeString and
     * readString carry that null through a Parcel unchanged.
     */
    private String backInstructionsText = "צילום גב השיק";
    private String deviceTiltTooLargeText = "יש להחזיק את המכשיר במקביל לקרקע (מרכז את הכדור במטרה)";
    private String chequeOutOfFocusText = "יש לייצב את המצלמה בעת הצילום";
    private String lowContrastText = "תמונת השיק כהה מדי, יש לוודא שהשיק נמצא במקום מואר";
    private String chequeNotFoundText = "יש לוודא כי השיק נמצא בתוך המסגרת";
    private String chequeSizeTooSmallText = "יש לקרב את המכשיר אל השיק בגבולות המסגרת";
    private String chequeRotationTooLargeText = "יש ליישר את השיק בגבולות המסגרת";
    private String chequePlacedOnBrightSurfaceText = "יש להניח את השיק על משטח כהה";
    private String chequeFrontSuccessPopupTitleText = "השיק נסרק בהצלחה";
    private String chequeFrontSuccessScanBackButtonText = "צלם גב שיק";
    private String chequeBackSuccessPopupTitleText = "השיק נסרק בהצלחה";
    private String chequeBackSuccessPopupExitButtonText = "סיים";
    private String chequeOCRFailPopupTitleText = "לא הצלחנו לקרוא את פרטי השיק";
    private String chequeOCRFailWithManualEntryPopupMessageText = "באפשרותך לנסות שנית או להזין את פרטי השיק ידנית";
    private String chequeOCRFailWithoutManualEntryPopupMessageText = "באפשרותך לנסות שנית";
    private String chequeOCRFailPopupRetryButtonText = "נסה שנית";
    private String chequeOCRFailPopupPresentManualEntryButtonText = "עבור להקלדה ידנית";
    private String chequeOCRFailPopupExitButtonText = "ביטול";
    private String chequeBankNotSupportedPopupTitleText = "לא ניתן להפקיד שיק זה";
    private String chequeBankNotSupportedPopupMessageText = "השיק המוצג אינו שייך לבנקים הנתמכים בשירות זה";
    private String chequeBankNotSupportedPopupExitButtonText = "יציאה";
    // endregion

    // region FRAME COLOR
    private int frameColorForChequeMissing = R.color.snChequeOCRFrameRedColor;
    /**
     * These ints are resource ids from the generated R class, not ARGB color values, so a consumer
     * must resolve them through Resources before drawing.
     */
    private int frameColorForChequeFound = R.color.snChequeOCRFrameGreenColor;
    /**
     * Copied from frameColorForChequeFound once, when the instance is built, so the two start
     * equal. They are stored and parcelled separately, so changing one later does not change the
     * other.
     */
    private int frameColorForChequeOCRSucceeded = frameColorForChequeFound;
    // endregion FRAME COLOR

    // region GYROSCOPE
    private int gyroBadAngleBackgroundImage = R.drawable.sn_gyroscope_background_bad;
    /**
     * Drawable resource ids for the tilt indicator, with one background image and one ball image
     * for each angle state.
     */
    private int gyroBadAngleBallImage = R.drawable.sn_bad_angel_ball;
    private int gyroGoodAngleBackgroundImage = R.drawable.sn_gyroscope_background_good;
    private int gyroGoodAngleBallImage = R.drawable.sn_good_angel_ball;
    // endregion GYROSCOPE

    // region REAL-TIME ERROR VIEW
    private int realTimeErrorBackgroundColor = R.color.snChequeToastBackgroundColor;
    // endregion REAL-TIME ERROR VIEW

    // region FONTS
    private SNChequeFont instructionsFont;
    /**
     * Both fonts start null. writeParcelable writes a null marker for them and readParcelable
     * returns null, so consumers must handle a missing font.
     */
    private SNChequeFont realTimeErrorFont;
    // endregion FONTS

    // region CHEQUE FRAME
    private float frameLineWidth = 4.0f;
    /**
     * Stroke settings for the frame outline, stored as plain floats. Nothing in this class
     * range-checks them, and the code does not state their unit.
     */
    private float frameLineLength = 75.0f;
    private float frameCornerRadius = 10.8f;
    /**
     * Defaults to RECTANGLE and crosses the Parcel through the enum's own CREATOR.
     */
    private SNFrameShapeType frameShapeType = SNFrameShapeType.RECTANGLE;
    /**
     * Paint.Cap and Paint.Join are Java enums and therefore Serializable, which is why
     * writeToParcel stores these two with writeSerializable.
     */
    private Paint.Cap frameLineCap = Paint.Cap.ROUND;
    private Paint.Join frameLineJoin = Paint.Join.ROUND;
    // endregion CHEQUE FRAME

    // region BACK BUTTON VIEW
    private SNChequeBackButtonViewUICustomization backButtonViewUICustomization =
            new SNChequeBackButtonViewUICustomization();
    // endregion BACK BUTTON VIEW

    // region OTHER
    private boolean chequeFrontSuccessShowApproveView = false;
    // endregion OTHER

    public SNChequeUICustomization() { }

    /**
     * Rebuilds an instance from a Parcel. Every read must match the type and position of the
     * corresponding write in writeToParcel, because Parcel values carry no names. A shift by one
     * field makes every later read take the wrong slot, for example reading a string's bytes as an
     * int.
     */
    protected SNChequeUICustomization(Parcel in) {
        this.frontInstructionsText = in.readString();
        this.backInstructionsText = in.readString();
        this.deviceTiltTooLargeText = in.readString();
        this.chequeOutOfFocusText = in.readString();
        this.lowContrastText = in.readString();
        this.chequeNotFoundText = in.readString();
        this.chequeSizeTooSmallText = in.readString();
        this.chequeRotationTooLargeText = in.readString();
        this.chequePlacedOnBrightSurfaceText = in.readString();
        this.chequeFrontSuccessPopupTitleText = in.readString();
        this.chequeFrontSuccessScanBackButtonText = in.readString();
        this.chequeBackSuccessPopupTitleText = in.readString();
        this.chequeBackSuccessPopupExitButtonText = in.readString();
        this.chequeOCRFailPopupTitleText = in.readString();
        this.chequeOCRFailWithManualEntryPopupMessageText = in.readString();
        this.chequeOCRFailWithoutManualEntryPopupMessageText = in.readString();
        this.chequeOCRFailPopupRetryButtonText = in.readString();
        this.chequeOCRFailPopupPresentManualEntryButtonText = in.readString();
        this.chequeOCRFailPopupExitButtonText = in.readString();
        this.chequeBankNotSupportedPopupTitleText = in.readString();
        this.chequeBankNotSupportedPopupMessageText = in.readString();
        this.chequeBankNotSupportedPopupExitButtonText = in.readString();
        // The int block follows the 22 strings in the same order as the writes: three frame
        // colors, four gyroscope drawables, then the error background color.
        this.frameColorForChequeMissing = in.readInt();
        this.frameColorForChequeFound = in.readInt();
        this.frameColorForChequeOCRSucceeded = in.readInt();
        this.gyroBadAngleBackgroundImage = in.readInt();
        this.gyroBadAngleBallImage = in.readInt();
        this.gyroGoodAngleBackgroundImage = in.readInt();
        this.gyroGoodAngleBallImage = in.readInt();
        this.realTimeErrorBackgroundColor = in.readInt();
        // Passing SNChequeFont's class loader lets readParcelable find that class and its CREATOR
        // when it unflattens the font.
        this.instructionsFont = in.readParcelable(SNChequeFont.class.getClassLoader());
        this.realTimeErrorFont = in.readParcelable(SNChequeFont.class.getClassLoader());
        this.frameLineWidth = in.readFloat();
        this.frameLineLength = in.readFloat();
        this.frameCornerRadius = in.readFloat();
        // The enum is read the same way, and its CREATOR returns one of the existing constants
        // rather than a new object.
        this.frameShapeType = in.readParcelable(SNFrameShapeType.class.getClassLoader());
        // readSerializable returns Object, hence the casts; Java enum deserialization resolves to
        // the existing constant, so identity comparisons keep working.
        this.frameLineCap = (Paint.Cap) in.readSerializable();
        this.frameLineJoin = (Paint.Join) in.readSerializable();
        // The back-button settings are rebuilt through their own CREATOR. This replaces the
        // default instance that the field initializer created before this constructor body ran.
        this.backButtonViewUICustomization = in.readParcelable(
                SNChequeBackButtonViewUICustomization.class.getClassLoader());
        // Any nonzero byte counts as true; writeToParcel itself writes only 1 or 0.
        this.chequeFrontSuccessShowApproveView = in.readByte() != 0;
    }

    /**
     * Android finds this public static field by name when unparcelling the class, and it hands the
     * work to the Parcel constructor.
     */
    public static final Creator<SNChequeUICustomization> CREATOR = new Creator<SNChequeUICustomization>() {
        @Override
        public SNChequeUICustomization createFromParcel(Parcel in) {
            return new SNChequeUICustomization(in);
        }

        @Override
        public SNChequeUICustomization[] newArray(int size) {
            // Allocates an empty typed array for Parcel's array readers; its elements stay null
            // until they are filled.
            return new SNChequeUICustomization[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means none of the flattened fields holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the exact order the Parcel constructor reads: 22 strings, 8 resource ints, 2
        // fonts, 3 floats, the shape enum, cap, join, the back-button settings and the boolean
        // flag. A new field has to be added at the same position in both methods.
        dest.writeString(this.frontInstructionsText);
        dest.writeString(this.backInstructionsText);
        dest.writeString(this.deviceTiltTooLargeText);
        dest.writeString(this.chequeOutOfFocusText);
        dest.writeString(this.lowContrastText);
        dest.writeString(this.chequeNotFoundText);
        dest.writeString(this.chequeSizeTooSmallText);
        dest.writeString(this.chequeRotationTooLargeText);
        dest.writeString(this.chequePlacedOnBrightSurfaceText);
        dest.writeString(this.chequeFrontSuccessPopupTitleText);
        dest.writeString(this.chequeFrontSuccessScanBackButtonText);
        dest.writeString(this.chequeBackSuccessPopupTitleText);
        dest.writeString(this.chequeBackSuccessPopupExitButtonText);
        dest.writeString(this.chequeOCRFailPopupTitleText);
        dest.writeString(this.chequeOCRFailWithManualEntryPopupMessageText);
        dest.writeString(this.chequeOCRFailWithoutManualEntryPopupMessageText);
        dest.writeString(this.chequeOCRFailPopupRetryButtonText);
        dest.writeString(this.chequeOCRFailPopupPresentManualEntryButtonText);
        dest.writeString(this.chequeOCRFailPopupExitButtonText);
        dest.writeString(this.chequeBankNotSupportedPopupTitleText);
        dest.writeString(this.chequeBankNotSupportedPopupMessageText);
        dest.writeString(this.chequeBankNotSupportedPopupExitButtonText);
        dest.writeInt(this.frameColorForChequeMissing);
        dest.writeInt(this.frameColorForChequeFound);
        dest.writeInt(this.frameColorForChequeOCRSucceeded);
        dest.writeInt(this.gyroBadAngleBackgroundImage);
        dest.writeInt(this.gyroBadAngleBallImage);
        dest.writeInt(this.gyroGoodAngleBackgroundImage);
        dest.writeInt(this.gyroGoodAngleBallImage);
        dest.writeInt(this.realTimeErrorBackgroundColor);
        // flags is passed on so that nested Parcelables write themselves under the same mode the
        // caller requested.
        dest.writeParcelable(this.instructionsFont, flags);
        dest.writeParcelable(this.realTimeErrorFont, flags);
        dest.writeFloat(this.frameLineWidth);
        dest.writeFloat(this.frameLineLength);
        dest.writeFloat(this.frameCornerRadius);
        dest.writeParcelable(this.frameShapeType, flags);
        dest.writeSerializable(this.frameLineCap);
        dest.writeSerializable(this.frameLineJoin);
        dest.writeParcelable(this.backButtonViewUICustomization, flags);
        // The flag is stored as a single byte, true as 1 and false as 0, which the constructor
        // turns back into a boolean.
        dest.writeByte((byte) (this.chequeFrontSuccessShowApproveView ? 1 : 0));
    }

    public String getFrontInstructionsText() {
        return frontInstructionsText;
    }

    /**
     * Like the other text setters, this stores the argument as given, with no null or empty check.
     * A copy already written to a Parcel keeps the old value.
     */
    public void setFrontInstructionsText(String frontInstructionsText) {
        this.frontInstructionsText = frontInstructionsText;
    }

    public String getBackInstructionsText() {
        return backInstructionsText;
    }

    public void setBackInstructionsText(String backInstructionsText) {
        this.backInstructionsText = backInstructionsText;
    }

    public String getDeviceTiltTooLargeText() {
        return deviceTiltTooLargeText;
    }

    public void setDeviceTiltTooLargeText(String deviceTiltTooLargeText) {
        this.deviceTiltTooLargeText = deviceTiltTooLargeText;
    }

    public String getChequeOutOfFocusText() {
        return chequeOutOfFocusText;
    }

    public void setChequeOutOfFocusText(String chequeOutOfFocusText) {
        this.chequeOutOfFocusText = chequeOutOfFocusText;
    }

    public String getLowContrastText() {
        return lowContrastText;
    }

    public void setLowContrastText(String lowContrastText) {
        this.lowContrastText = lowContrastText;
    }

    public String getChequeNotFoundText() {
        return chequeNotFoundText;
    }

    public void setChequeNotFoundText(String chequeNotFoundText) {
        this.chequeNotFoundText = chequeNotFoundText;
    }

    public String getChequeSizeTooSmallText() {
        return chequeSizeTooSmallText;
    }

    public void setChequeSizeTooSmallText(String chequeSizeTooSmallText) {
        this.chequeSizeTooSmallText = chequeSizeTooSmallText;
    }

    public String getChequeRotationTooLargeText() {
        return chequeRotationTooLargeText;
    }

    public void setChequeRotationTooLargeText(String chequeRotationTooLargeText) {
        this.chequeRotationTooLargeText = chequeRotationTooLargeText;
    }

    public String getChequePlacedOnBrightSurfaceText() {
        return chequePlacedOnBrightSurfaceText;
    }

    public void setChequePlacedOnBrightSurfaceText(String chequePlacedOnBrightSurfaceText) {
        this.chequePlacedOnBrightSurfaceText = chequePlacedOnBrightSurfaceText;
    }

    public String getChequeFrontSuccessPopupTitleText() {
        return chequeFrontSuccessPopupTitleText;
    }

    public void setChequeFrontSuccessPopupTitleText(String chequeFrontSuccessPopupTitleText) {
        this.chequeFrontSuccessPopupTitleText = chequeFrontSuccessPopupTitleText;
    }

    public String getChequeFrontSuccessScanBackButtonText() {
        return chequeFrontSuccessScanBackButtonText;
    }

    public void setChequeFrontSuccessScanBackButtonText(String chequeFrontSuccessScanBackButtonText) {
        this.chequeFrontSuccessScanBackButtonText = chequeFrontSuccessScanBackButtonText;
    }

    public String getChequeBackSuccessPopupTitleText() {
        return chequeBackSuccessPopupTitleText;
    }

    public void setChequeBackSuccessPopupTitleText(String chequeBackSuccessPopupTitleText) {
        this.chequeBackSuccessPopupTitleText = chequeBackSuccessPopupTitleText;
    }

    public String getChequeBackSuccessPopupExitButtonText() {
        return chequeBackSuccessPopupExitButtonText;
    }

    public void setChequeBackSuccessPopupExitButtonText(String chequeBackSuccessPopupExitButtonText) {
        this.chequeBackSuccessPopupExitButtonText = chequeBackSuccessPopupExitButtonText;
    }

    public String getChequeOCRFailPopupTitleText() {
        return chequeOCRFailPopupTitleText;
    }

    public void setChequeOCRFailPopupTitleText(String chequeOCRFailPopupTitleText) {
        this.chequeOCRFailPopupTitleText = chequeOCRFailPopupTitleText;
    }

    /**
     * The failure popup has two message texts, one for the case with manual entry and one without.
     * The caller chooses which to show; this class only holds both.
     */
    public String getChequeOCRFailWithManualEntryPopupMessageText() {
        return chequeOCRFailWithManualEntryPopupMessageText;
    }

    public String getChequeOCRFailWithoutManualEntryPopupMessageText() {
        return chequeOCRFailWithoutManualEntryPopupMessageText;
    }

    public void setChequeOCRFailWithoutManualEntryPopupMessageText(String chequeOCRFailWithoutManualEntryPopupMessageText) {
        this.chequeOCRFailWithoutManualEntryPopupMessageText = chequeOCRFailWithoutManualEntryPopupMessageText;
    }

    public String getChequeOCRFailPopupRetryButtonText() {
        return chequeOCRFailPopupRetryButtonText;
    }

    public void setChequeOCRFailPopupRetryButtonText(String chequeOCRFailPopupRetryButtonText) {
        this.chequeOCRFailPopupRetryButtonText = chequeOCRFailPopupRetryButtonText;
    }

    public String getChequeOCRFailPopupPresentManualEntryButtonText() {
        return chequeOCRFailPopupPresentManualEntryButtonText;
    }

    public String getChequeOCRFailPopupExitButtonText() {
        return chequeOCRFailPopupExitButtonText;
    }

    public String getChequeBankNotSupportedPopupTitleText() {
        return chequeBankNotSupportedPopupTitleText;
    }

    public void setChequeBankNotSupportedPopupTitleText(String chequeBankNotSupportedPopupTitleText) {
        this.chequeBankNotSupportedPopupTitleText = chequeBankNotSupportedPopupTitleText;
    }

    public String getChequeBankNotSupportedPopupMessageText() {
        return chequeBankNotSupportedPopupMessageText;
    }

    public void setChequeBankNotSupportedPopupMessageText(String chequeBankNotSupportedPopupMessageText) {
        this.chequeBankNotSupportedPopupMessageText = chequeBankNotSupportedPopupMessageText;
    }

    public String getChequeBankNotSupportedPopupExitButtonText() {
        return chequeBankNotSupportedPopupExitButtonText;
    }

    public void setChequeBankNotSupportedPopupExitButtonText(String chequeBankNotSupportedPopupExitButtonText) {
        this.chequeBankNotSupportedPopupExitButtonText = chequeBankNotSupportedPopupExitButtonText;
    }

    /**
     * Returns a color resource id; with the defaults this is R.color.snChequeOCRFrameRedColor.
     */
    public int getFrameColorForChequeMissing() {
        return frameColorForChequeMissing;
    }

    public int getFrameColorForChequeFound() {
        return frameColorForChequeFound;
    }

    /**
     * With the defaults this returns the same id as getFrameColorForChequeFound, because the field
     * was initialized from it.
     */
    public int getFrameColorForChequeOCRSucceeded() {
        return frameColorForChequeOCRSucceeded;
    }

    public int getGyroBadAngleBackgroundImage() {
        return gyroBadAngleBackgroundImage;
    }

    public int getGyroBadAngleBallImage() {
        return gyroBadAngleBallImage;
    }

    public int getGyroGoodAngleBackgroundImage() {
        return gyroGoodAngleBackgroundImage;
    }

    public int getGyroGoodAngleBallImage() {
        return gyroGoodAngleBallImage;
    }

    /**
     * A color resource id, not an ARGB value, so the caller resolves it before use.
     */
    public int getRealTimeErrorBackgroundColor() {
        return realTimeErrorBackgroundColor;
    }

    /**
     * May return null, since no default font is assigned.
     */
    public SNChequeFont getInstructionsFont() {
        return instructionsFont;
    }

    public SNChequeFont getRealTimeErrorFont() {
        return realTimeErrorFont;
    }

    public float getFrameLineWidth() {
        return frameLineWidth;
    }

    public float getFrameLineLength() {
        return frameLineLength;
    }

    public float getFrameCornerRadius() {
        return frameCornerRadius;
    }

    /**
     * Never null with the defaults, which start at RECTANGLE.
     */
    public SNFrameShapeType getFrameShapeType() {
        return frameShapeType;
    }

    public Paint.Cap getFrameLineCap() {
        return frameLineCap;
    }

    public Paint.Join getFrameLineJoin() {
        return frameLineJoin;
    }

    /**
     * Returns the held instance itself, not a copy, so changes made through it alter this
     * customization and any parcel written afterwards.
     */
    public SNChequeBackButtonViewUICustomization getBackButtonViewUICustomization() {
        return backButtonViewUICustomization;
    }

    public void setBackButtonViewUICustomization(
            SNChequeBackButtonViewUICustomization backButtonViewUICustomization) {
        // A null argument is accepted. writeParcelable then writes a null marker, and the rebuilt
        // copy holds null instead of a default instance.
        this.backButtonViewUICustomization = backButtonViewUICustomization;
    }

    /**
     * Defaults to false and is read back from the single byte that writeToParcel stores.
     */
    public boolean isChequeFrontSuccessShowApproveView() {
        return chequeFrontSuccessShowApproveView;
    }
}
