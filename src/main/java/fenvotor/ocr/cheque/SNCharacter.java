/*
 * Holds one recognized character with its correlation value and lets it be passed between Android
 * components as a Parcelable. The parcel constructor must read fields in the same order
 * writeToParcel writes them: the char as an int, then the float.
 */
package fenvotor.ocr.cheque;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class SNCharacter implements Parcelable{

    private char character;
    private float correlation;

    public SNCharacter(char character, float correlation){
        this.character = character;
        this.correlation = correlation;
    }

    protected SNCharacter(Parcel in) {
        // The char was written as an int, so it is narrowed back here; reordering these reads
        // would corrupt both fields.
        character = (char) in.readInt();
        correlation = in.readFloat();
    }

    public static final Creator<SNCharacter> CREATOR = new Creator<SNCharacter>() {
        @Override
        public SNCharacter createFromParcel(Parcel in) {
            return new SNCharacter(in);
        }

        @Override
        public SNCharacter[] newArray(int size) {
            return new SNCharacter[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt((int) character);
        dest.writeFloat(correlation);
    }

    public float getCorrelation() {
        return correlation;
    }

    public char getCharacter() {
        return character;
    }

    @Override
    @NonNull
    public String toString(){
        // The trailing newline lets a list of these be printed one character per line.
        return  "Character: " + character + ", Correlation: " + correlation + "\n";
    }
}
