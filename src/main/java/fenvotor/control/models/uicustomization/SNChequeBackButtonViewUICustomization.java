package fenvotor.control.models.uicustomization;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.ColorRes;

import fenvotor.scanovateimaging.R;

/**
 * This class is used to customize the look of the back button.
 */
public class SNChequeBackButtonViewUICustomization implements Parcelable {

    /**
     * Parcelled by ordinal, so the order of LEFT and RIGHT is part of the parcel format.
     * Reordering or inserting constants changes what an already written value reads back as.
     */
    public enum SNSide implements Parcelable {
        LEFT, RIGHT;

        public static final Creator<SNSide> CREATOR = new Creator<SNSide>() {
            @Override
            public SNSide createFromParcel(Parcel parcel) {
                // An int outside 0 to values().length - 1 throws ArrayIndexOutOfBoundsException
                // here rather than falling back to a default.
                return SNSide.values()[parcel.readInt()];
            }

            @Override
            public SNSide[] newArray(int size) {
                return new SNSide[size];
            }
        };

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(ordinal());
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Also parcelled by ordinal, so the same ordering rule applies. For example, X is written as 2
     * and ARROW_HEAD as 0.
     */
    public enum SNShape implements Parcelable {
        ARROW_HEAD, ARROW_HEAD_AND_TAIL, X;

        public static final Creator<SNShape> CREATOR = new Creator<SNShape>() {
            @Override
            public SNShape createFromParcel(Parcel parcel) {
                return SNShape.values()[parcel.readInt()];
            }

            @Override
            public SNShape[] newArray(int size) {
                return new SNShape[size];
            }
        };

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(ordinal());
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    public static final Creator<SNChequeBackButtonViewUICustomization> CREATOR = new Creator<SNChequeBackButtonViewUICustomization>() {
        @Override
        public SNChequeBackButtonViewUICustomization createFromParcel(Parcel in) {
            return new SNChequeBackButtonViewUICustomization(in);
        }

        @Override
        public SNChequeBackButtonViewUICustomization[] newArray(int size) {
            return new SNChequeBackButtonViewUICustomization[size];
        }
    };

    /**
     * The side which the back button appears
     */
    private SNSide side = SNSide.RIGHT;
    /**
     * The shape of the back button
     */
    private SNShape shape = SNShape.ARROW_HEAD;
    /**
     * The color of the back button
     */
    @ColorRes
    private int color = R.color.snWhite;

    /**
     * Constructor of {@link SNChequeBackButtonViewUICustomization}, keeps back button UI attributes such as side, shape and color
     */
    public SNChequeBackButtonViewUICustomization() {

    }

    /**
     * Field initializers run before this body, so the defaults RIGHT, ARROW_HEAD and snWhite are
     * always replaced. Reads must follow writeToParcel exactly: side, shape, then color.
     */
    protected SNChequeBackButtonViewUICustomization(Parcel in) {
        side = in.readParcelable(SNSide.class.getClassLoader());
        shape = in.readParcelable(SNShape.class.getClassLoader());
        // color holds a color resource id, not an ARGB value, and travels as a plain int.
        color = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(side, flags);
        dest.writeParcelable(shape, flags);
        dest.writeInt(color);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Gets the back button side
     *
     * @return the back button side
     */
    public SNSide getSide() {
        return side;
    }

    /**
     * Sets the back button side
     *
     * @param side Value of {@link SNSide}
     */
    public void setSide(SNSide side) {
        this.side = side;
    }

    /**
     * Gets the back button shape
     *
     * @return the back button shape
     */
    public SNShape getShape() {
        return shape;
    }

    /**
     * Sets back button shape
     *
     * @param shape Value of {@link SNShape}
     */
    public void setShape(SNShape shape) {
        this.shape = shape;
    }

    /**
     * Gets back button color
     *
     * @return the back button color
     */
    public int getColor() {
        return color;
    }

}
