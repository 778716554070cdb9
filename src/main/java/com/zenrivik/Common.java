/*
 * Holds OCRType, which gives each kind of OCR result a fixed integer id and converts ids back to
 * constants. The enum also implements Parcelable, with a Creator that rebuilds a constant from an
 * int read out of a Parcel.
 */
package com.zenrivik;

import android.os.Parcel;
import android.os.Parcelable;

public class Common {
	

    /**
	 * Define the type of OCR result.
	 * 
	 */
    public static enum OCRType implements Parcelable
    {
        UNKNOWN(0),
        E_138B(1),
        CMC7(2),
        OCRA(3),
        MRZ(4),
        OFF(5),
        PAN(6);
        
        /**
         * Fixed id for the constant, set once by the constructor; ids run 0 to 6 in declaration
         * order.
         */
        private int id;
        
        private OCRType(int type)
        {
            id = type;
        }
        
        
        public int getId()
        {
            return id;
        }
             
         
        /**
         * Converts an id back to its constant. Any id outside 0..6, such as -1 or 7, falls to the
         * default branch and yields UNKNOWN, so this lookup never throws and never returns null.
         */
        public static OCRType getEnum(int e)
        {
        	OCRType type = UNKNOWN;
        	
        	switch (e) 
        	{
			case 0:
				type = UNKNOWN;
				break;
			case 1:
				type = E_138B;
				break;
			case 2:
				type = CMC7;
				break;
			case 3:
				type = OCRA;
				break;
			case 4:
				type = MRZ;
				break;
			case 5:
				type = OFF;
				break;
			case 6:
				type = PAN;
				break;
			default:
				type = UNKNOWN;
				break;
			}
        	
            return type;
        }

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
		}

        public static final Parcelable.Creator<OCRType> CREATOR = new Creator<OCRType>() {
            public OCRType[] newArray(int size) {
                return new OCRType[size];
            }

            public OCRType createFromParcel(Parcel in) {
                // Indexes values() by the int read, which matches getEnum only because each
                // ordinal equals its id (0..6). An int outside that range throws
                // ArrayIndexOutOfBoundsException here instead of giving UNKNOWN.
                return OCRType.values()[in.readInt()];
            }
        };
    }
}
