package fenvotor.control.cheque;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import fenvotor.ocr.cheque.SNCharacter;
import fenvotor.ocr.cheque.SNCharacterList;

/**
 * What a front-side scan read: the three MICR number-line blocks (as text and per character with
 * confidences), the numbers taken from them, the correlations and the images. It travels in
 * intents as a Parcelable.
 */
public class SNChequeFrontScanResult implements Parcelable {
    private Bitmap inputImage;
    private Bitmap chequeImage;
    private Bitmap chequeNumberLineImage;
    private float averageCorrelation;
    private float minimumCorrelation;
    private float requiredMinimumCorrelation;
    private ArrayList<String> chequeNumberLineArray;
    private List<SNCharacterList> chequeNumberLineCharactersArray;
    private String chequeNumber;
    private String bankNumber;
    private String branchNumber;
    private String accountNumber;
    // Where the numbers came from (SNChequeScanActivity.SNChequeResultsSource: OCR or MANUAL_ENTRY).
    private Parcelable chequeResultsSource;

    public SNChequeFrontScanResult() {
    }

    /** A copy with its own lists; the images are shared. */
    public SNChequeFrontScanResult(SNChequeFrontScanResult other) {
        inputImage = other.inputImage;
        chequeImage = other.chequeImage;
        chequeNumberLineImage = other.chequeNumberLineImage;
        averageCorrelation = other.averageCorrelation;
        minimumCorrelation = other.minimumCorrelation;
        requiredMinimumCorrelation = other.requiredMinimumCorrelation;
        if (other.chequeNumberLineArray != null) {
            chequeNumberLineArray = new ArrayList<>(other.chequeNumberLineArray);
        }
        if (other.chequeNumberLineCharactersArray != null) {
            chequeNumberLineCharactersArray = new ArrayList<>();
            for (SNCharacterList block : other.chequeNumberLineCharactersArray) {
                chequeNumberLineCharactersArray.add(new SNCharacterList(block));
            }
        }
        chequeNumber = other.chequeNumber;
        bankNumber = other.bankNumber;
        branchNumber = other.branchNumber;
        accountNumber = other.accountNumber;
        chequeResultsSource = other.chequeResultsSource;
    }

    protected SNChequeFrontScanResult(Parcel in) {
        inputImage = in.readParcelable(Bitmap.class.getClassLoader());
        chequeImage = in.readParcelable(Bitmap.class.getClassLoader());
        chequeNumberLineImage = in.readParcelable(Bitmap.class.getClassLoader());
        averageCorrelation = in.readFloat();
        minimumCorrelation = in.readFloat();
        requiredMinimumCorrelation = in.readFloat();
        chequeNumberLineArray = in.createStringArrayList();
        int blocks = in.readInt();
        if (blocks >= 0) {
            chequeNumberLineCharactersArray = new ArrayList<>();
            for (int i = 0; i < blocks; i++) {
                chequeNumberLineCharactersArray.add(new SNCharacterList(in.createTypedArrayList(SNCharacter.CREATOR)));
            }
        }
        chequeNumber = in.readString();
        bankNumber = in.readString();
        branchNumber = in.readString();
        accountNumber = in.readString();
        chequeResultsSource = in.readParcelable(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(inputImage, flags);
        dest.writeParcelable(chequeImage, flags);
        dest.writeParcelable(chequeNumberLineImage, flags);
        dest.writeFloat(averageCorrelation);
        dest.writeFloat(minimumCorrelation);
        dest.writeFloat(requiredMinimumCorrelation);
        dest.writeStringList(chequeNumberLineArray);
        if (chequeNumberLineCharactersArray == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(chequeNumberLineCharactersArray.size());
            for (SNCharacterList block : chequeNumberLineCharactersArray) {
                dest.writeTypedList(block);
            }
        }
        dest.writeString(chequeNumber);
        dest.writeString(bankNumber);
        dest.writeString(branchNumber);
        dest.writeString(accountNumber);
        dest.writeParcelable(chequeResultsSource, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SNChequeFrontScanResult> CREATOR = new Creator<SNChequeFrontScanResult>() {
        @Override
        public SNChequeFrontScanResult createFromParcel(Parcel in) {
            return new SNChequeFrontScanResult(in);
        }

        @Override
        public SNChequeFrontScanResult[] newArray(int size) {
            return new SNChequeFrontScanResult[size];
        }
    };

    public Bitmap getInputImage() {
        return inputImage;
    }

    public void setInputImage(Bitmap inputImage) {
        this.inputImage = inputImage;
    }

    public Bitmap getChequeImage() {
        return chequeImage;
    }

    public void setChequeImage(Bitmap chequeImage) {
        this.chequeImage = chequeImage;
    }

    public Bitmap getChequeNumberLineImage() {
        return chequeNumberLineImage;
    }

    public void setChequeNumberLineImage(Bitmap chequeNumberLineImage) {
        this.chequeNumberLineImage = chequeNumberLineImage;
    }

    public float getAverageCorrelation() {
        return averageCorrelation;
    }

    public void setAverageCorrelation(float averageCorrelation) {
        this.averageCorrelation = averageCorrelation;
    }

    public float getMinimumCorrelation() {
        return minimumCorrelation;
    }

    public void setMinimumCorrelation(float minimumCorrelation) {
        this.minimumCorrelation = minimumCorrelation;
    }

    public float getRequiredMinimumCorrelation() {
        return requiredMinimumCorrelation;
    }

    public void setRequiredMinimumCorrelation(float requiredMinimumCorrelation) {
        this.requiredMinimumCorrelation = requiredMinimumCorrelation;
    }

    /** The number line as three text blocks: cheque number, bank/branch, account. */
    public ArrayList<String> getChequeNumberLineArray() {
        return chequeNumberLineArray;
    }

    public void setChequeNumberLineArray(ArrayList<String> chequeNumberLineArray) {
        this.chequeNumberLineArray = chequeNumberLineArray;
    }

    public List<SNCharacterList> getChequeNumberLineCharactersArray() {
        return chequeNumberLineCharactersArray;
    }

    public void setChequeNumberLineCharactersArray(List<SNCharacterList> chequeNumberLineCharactersArray) {
        this.chequeNumberLineCharactersArray = chequeNumberLineCharactersArray;
    }

    public String getChequeNumber() {
        return chequeNumber;
    }

    public void setChequeNumber(String chequeNumber) {
        this.chequeNumber = chequeNumber;
    }

    public String getBankNumber() {
        return bankNumber;
    }

    public void setBankNumber(String bankNumber) {
        this.bankNumber = bankNumber;
    }

    public String getBranchNumber() {
        return branchNumber;
    }

    public void setBranchNumber(String branchNumber) {
        this.branchNumber = branchNumber;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setChequeResultsSource(Parcelable chequeResultsSource) {
        this.chequeResultsSource = chequeResultsSource;
    }
}
