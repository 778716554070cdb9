/*
 * Holds the look and wording of a screen where cheque details are typed into text fields, and
 * carries them between Android components as a Parcelable. The no-argument constructor fills in
 * default display strings, color resource ids and two button models. The Parcel constructor and
 * writeToParcel move every field in one fixed sequence: five fonts, twenty-one strings, the back
 * button model, nine color ints, then the two button models. CREATOR rebuilds instances through
 * the Parcel constructor, so both methods must be edited together whenever a field is added,
 * removed or moved.
 */
package fenvotor.control.models.uicustomization;

import android.os.Parcel;
import android.os.Parcelable;

import fenvotor.control.models.SNChequeFont;
import fenvotor.scanovateimaging.R;

/**
 * Customization model for the manual entry screen, which allows the user
 * to input the data from the cheque using dedicated text fields.
 */
public class SNManualEntryUICustomization implements Parcelable {

    /**
     * Title text color
     */
    private int titleTextColor;

    /**
     * Title background color
     */
    private int titleBackgroundColor;

    /**
     * Message text color
     */
    private int messageTextColor;

    /**
     * Background color
     */
    private int backgroundColor;

    /**
     * User input text field underline color
     */
    private int userInputUnderlineColor;

    /**
     * User input text field text color
     */
    private int userInputTextColor;

    /**
     * User input text field title text color
     */
    private int userInputTitlesTextColor;

    /**
     * Image border color
     */
    private int imageBorderColor;

    /**
     * Buttons container background color
     */
    private int buttonsContainerBackgroundColor;

    /**
     * Title {@link SNChequeFont}
     */
    private SNChequeFont titleFont;

    /**
     * Message text {@link SNChequeFont}
     */
    private SNChequeFont messageFont;

    /**
     * Button text {@link SNChequeFont}
     */
    private SNChequeFont buttonFont;

    /**
     * User input text field text {@link SNChequeFont}
     */
    private SNChequeFont userInputTextFont;

    /**
     * User input text field title text {@link SNChequeFont}
     */
    private SNChequeFont userInputTitlesFont;

    /**
     * Title text
     */
    private String titleText;

    /**
     * Approve title text
     */
    private String approveTitleText;

    /**
     * Message text
     */
    private String messageText;

    /**
     * Approve message text
     */
    private String approveMessageText;

    /**
     * Retry button text
     */
    private String retryButtonText;

    /**
     * Approve and scan back button text
     */
    private String approveAndScanBackButtonText;

    /**
     * Validation fail popup title
     */
    private String validationFailPopupTitleText;

    /**
     * Invalid character in cheque number text
     */
    private String invalidCharacterInChequeNumberText;

    /**
     * Invalid character in bank number text
     */
    private String invalidCharacterInBankNumberText;

    /**
     * Invalid character in branch number text
     */
    private String invalidCharacterInBranchNumberText;

    /**
     * Invalid character in account number text
     */
    private String invalidCharacterInAccountNumberText;

    /**
     * Cheque number text error
     */
    private String chequeNumberTooShortText;

    /**
     * Bank number text error
     */
    private String bankNumberTooShortText;

    /**
     * Bank not supported text error
     */
    private String bankNotSupportedText;

    /**
     * Branch number text error
     */
    private String branchNumberTooShortText;

    /**
     * Account number text error
     */
    private String accountNumberTooShortText;

    /**
     * Validation fail popup button text
     */
    private String validationFailPopupButtonText;

    /**
     * User input account number title text
     */
    private String userInputAccountNumberTitleText;

    /**
     * User input branch number title text
     */
    private String userInputBranchNumberTitleText;

    /**
     * User input bank number title text
     */
    private String userInputBankNumberTitleText;

    /**
     * User input cheque number title text
     */
    private String userInputChequeNumberTitleText;

    /**
     * Back button customization model
     */
    private SNChequeBackButtonViewUICustomization backButtonViewUICustomization;

    /**
     * Retry button customization model
     */
    private SNButtonUICustomization retryButtonUICustomization;

    /**
     * Approve and scan back button customization model
     */
    private SNButtonUICustomization approveAndScanBackButtonUICustomization;

    /**
     * Default constructor
     * Fills in the default texts, colors and button customizations.
     */
    public SNManualEntryUICustomization() {
        // The default texts are Hebrew display strings; the ones mentioning digit counts are only
        // messages, and nothing in this class checks any input against those counts.
        this.titleText = "הקלדת מספר השיק";
        this.approveTitleText = "אישור סריקת השיק";
        this.messageText = "לא כל פרטי השיק זוהו, יש להקליד פרטים חסרים או לצלם שיק בשנית";
        this.approveMessageText = "יש לוודא שמספר השיק נסרק בהצלחה";
        this.retryButtonText = "צלם שיק בשנית";
        this.approveAndScanBackButtonText = "אישור, צלם גב שיק";
        this.validationFailPopupTitleText = "לא ניתן להפקיד שיק זה";
        this.invalidCharacterInChequeNumberText = "יש לתקן את מספר השיק";
        this.invalidCharacterInBankNumberText = "יש לתקן את מספר הבנק";
        this.invalidCharacterInBranchNumberText = "יש לתקן את מספר הסניף";
        this.invalidCharacterInAccountNumberText = "יש לתקן את מספר החשבון";
        this.chequeNumberTooShortText = "יש להזין מספר שיק בן 5 ספרות לפחות";
        this.bankNumberTooShortText = "יש להזין מספר בנק בן 2 ספרות";
        this.bankNotSupportedText = "מספר הבנק שהוקלד אינו נתמך";
        this.branchNumberTooShortText = "יש להזין מספר סניף בן 5 ספרות";
        this.accountNumberTooShortText = "יש להזין מספר חשבון בן 5 ספרות לפחות";
        this.validationFailPopupButtonText = "אישור";
        this.userInputAccountNumberTitleText = "מספר חשבון";
        this.userInputBranchNumberTitleText = "מספר סניף";
        this.userInputBankNumberTitleText = "בנק";
        this.userInputChequeNumberTitleText = "מספר שיק";
        // Back button customization
        this.backButtonViewUICustomization = new SNChequeBackButtonViewUICustomization();
        // The back button defaults to the X shape of its nested SNShape enum; its other settings
        // keep whatever SNChequeBackButtonViewUICustomization's own constructor sets.
        this.backButtonViewUICustomization.setShape(SNChequeBackButtonViewUICustomization.SNShape.X);
        // Retry button customization
        this.retryButtonUICustomization = new SNButtonUICustomization();
        // The retry button gets the same background as the buttons container and uses one gray
        // resource for both text and border, so it reads as an outlined button with a 4f corner
        // radius and a border width of 4.
        this.retryButtonUICustomization.setCornerRadius(4f);
        // Colors here are passed as R.color resource ids, not resolved ARGB values, so whoever
        // draws the button must resolve them against a Context.
        this.retryButtonUICustomization.setBackgroundColor(R.color.snChequeManualEntryButtonsContainerBackgroundColor);
        this.retryButtonUICustomization.setTextColor(R.color.snChequeManualEntryRetryButtonBorderDefaultGrayColor);
        this.retryButtonUICustomization.setBorderColor(R.color.snChequeManualEntryRetryButtonBorderDefaultGrayColor);
        this.retryButtonUICustomization.setBorderWidth(4);
        // Approve and scan back button customization
        this.approveAndScanBackButtonUICustomization = new SNButtonUICustomization();
        // The approve button uses the teal resource for both background and border with white
        // text, which makes the border blend into the fill; radius and width match the retry
        // button so the two line up.
        this.approveAndScanBackButtonUICustomization.setCornerRadius(4f);
        this.approveAndScanBackButtonUICustomization.setBackgroundColor(R.color.snChequeDialogButtonTextTealColor);
        this.approveAndScanBackButtonUICustomization.setTextColor(R.color.snWhite);
        this.approveAndScanBackButtonUICustomization.setBorderColor(R.color.snChequeDialogButtonTextTealColor);
        this.approveAndScanBackButtonUICustomization.setBorderWidth(4);
        // Default colors
        this.titleTextColor = R.color.snWhite;
        this.titleBackgroundColor = R.color.snChequeManualEntryBackgroundDefaultBlueColor;
        this.messageTextColor = R.color.snChequeManualEntryMessageDefaultTextGrayColor;
        this.buttonsContainerBackgroundColor = R.color.snChequeManualEntryButtonsContainerBackgroundColor;
        this.userInputTextColor = R.color.snChequeManualEntryUserInputDefaultTextGrayColor;
        this.userInputUnderlineColor = R.color.snChequeManualEntryUserInputUnderlineDefaultGrayColor;
        this.userInputTitlesTextColor = R.color.snChequeManualEntryUserInputTitlesDefaultTextGrayColor;
        // This copies the id already stored in buttonsContainerBackgroundColor, so it must stay
        // after that assignment; moved earlier, it would copy the field's initial 0 instead.
        this.imageBorderColor = this.buttonsContainerBackgroundColor;
    }

    /**
     * Protected constructor
     *
     * @param in {@link Parcel}
     */
    protected SNManualEntryUICustomization(Parcel in) {
        // Reads must match writeToParcel field for field and type for type, because a Parcel has
        // no field names; one swap shifts every later value and can misread an int as string data.
        // Each nested Parcelable is read with its own class's loader so its CREATOR can be found.
        this.titleFont = in.readParcelable(SNChequeFont.class.getClassLoader());
        this.messageFont = in.readParcelable(SNChequeFont.class.getClassLoader());
        this.buttonFont = in.readParcelable(SNChequeFont.class.getClassLoader());
        this.userInputTextFont = in.readParcelable(SNChequeFont.class.getClassLoader());
        this.userInputTitlesFont = in.readParcelable(SNChequeFont.class.getClassLoader());
        // Strings are read in the same order they are written, starting with titleText; a null
        // string that was written comes back as null.
        this.titleText = in.readString();
        this.approveTitleText = in.readString();
        this.messageText = in.readString();
        this.approveMessageText = in.readString();
        this.retryButtonText = in.readString();
        this.approveAndScanBackButtonText = in.readString();
        this.validationFailPopupTitleText = in.readString();
        this.invalidCharacterInChequeNumberText = in.readString();
        this.invalidCharacterInBankNumberText = in.readString();
        this.invalidCharacterInBranchNumberText = in.readString();
        this.invalidCharacterInAccountNumberText = in.readString();
        this.chequeNumberTooShortText = in.readString();
        this.bankNumberTooShortText = in.readString();
        this.bankNotSupportedText = in.readString();
        this.branchNumberTooShortText = in.readString();
        this.accountNumberTooShortText = in.readString();
        this.validationFailPopupButtonText = in.readString();
        this.userInputAccountNumberTitleText = in.readString();
        this.userInputBranchNumberTitleText = in.readString();
        this.userInputBankNumberTitleText = in.readString();
        this.userInputChequeNumberTitleText = in.readString();
        // The back button model sits between the strings and the color ints, just as it does in
        // writeToParcel.
        this.backButtonViewUICustomization = in.readParcelable(SNChequeBackButtonViewUICustomization.class.getClassLoader());
        // The nine color ints follow in the written order; backgroundColor is fourth even though
        // the default constructor never assigns it.
        this.titleTextColor = in.readInt();
        this.titleBackgroundColor = in.readInt();
        this.messageTextColor = in.readInt();
        this.backgroundColor = in.readInt();
        this.userInputUnderlineColor = in.readInt();
        this.userInputTextColor = in.readInt();
        this.userInputTitlesTextColor = in.readInt();
        this.imageBorderColor = in.readInt();
        this.buttonsContainerBackgroundColor = in.readInt();
        // The two button models come last, retry first and approve second, matching the final two
        // writes.
        this.retryButtonUICustomization = in.readParcelable(SNButtonUICustomization.class.getClassLoader());
        this.approveAndScanBackButtonUICustomization = in.readParcelable(SNButtonUICustomization.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fonts go first; writeParcelable records a null marker for a font that was never
        // assigned, so a default-constructed instance still round-trips, with those fonts read
        // back as null.
        dest.writeParcelable(this.titleFont, flags);
        dest.writeParcelable(this.messageFont, flags);
        dest.writeParcelable(this.buttonFont, flags);
        dest.writeParcelable(this.userInputTextFont, flags);
        dest.writeParcelable(this.userInputTitlesFont, flags);
        // The twenty-one strings start here; their order is the contract the Parcel constructor
        // reads back.
        dest.writeString(this.titleText);
        dest.writeString(this.approveTitleText);
        dest.writeString(this.messageText);
        dest.writeString(this.approveMessageText);
        dest.writeString(this.retryButtonText);
        dest.writeString(this.approveAndScanBackButtonText);
        dest.writeString(this.validationFailPopupTitleText);
        dest.writeString(this.invalidCharacterInChequeNumberText);
        dest.writeString(this.invalidCharacterInBankNumberText);
        dest.writeString(this.invalidCharacterInBranchNumberText);
        dest.writeString(this.invalidCharacterInAccountNumberText);
        dest.writeString(this.chequeNumberTooShortText);
        dest.writeString(this.bankNumberTooShortText);
        dest.writeString(this.bankNotSupportedText);
        dest.writeString(this.branchNumberTooShortText);
        dest.writeString(this.accountNumberTooShortText);
        dest.writeString(this.validationFailPopupButtonText);
        dest.writeString(this.userInputAccountNumberTitleText);
        dest.writeString(this.userInputBranchNumberTitleText);
        dest.writeString(this.userInputBankNumberTitleText);
        dest.writeString(this.userInputChequeNumberTitleText);
        // The back button model is written with the same flags passed in, so nested objects follow
        // the caller's write options.
        dest.writeParcelable(this.backButtonViewUICustomization, flags);
        // Color ints are written as stored, meaning resource ids when they came from the default
        // constructor; ids only stay meaningful inside the same app build.
        dest.writeInt(this.titleTextColor);
        dest.writeInt(this.titleBackgroundColor);
        dest.writeInt(this.messageTextColor);
        dest.writeInt(this.backgroundColor);
        dest.writeInt(this.userInputUnderlineColor);
        dest.writeInt(this.userInputTextColor);
        dest.writeInt(this.userInputTitlesTextColor);
        dest.writeInt(this.imageBorderColor);
        dest.writeInt(this.buttonsContainerBackgroundColor);
        // Retry is written before approve; the reader assigns the two reads in that order, so
        // swapping these lines would exchange the two button styles.
        dest.writeParcelable(this.retryButtonUICustomization, flags);
        dest.writeParcelable(this.approveAndScanBackButtonUICustomization, flags);
    }

    /**
     * Returns null on a default-constructed instance, since the default constructor assigns no
     * fonts; callers need a fallback typeface.
     */
    public SNChequeFont getTitleFont() {
        return this.titleFont;
    }

    public SNChequeFont getMessageFont() {
        return this.messageFont;
    }

    public SNChequeFont getButtonFont() {
        return this.buttonFont;
    }

    public SNChequeFont getUserInputTextFont() {
        return this.userInputTextFont;
    }

    public SNChequeFont getUserInputTitlesFont() {
        return this.userInputTitlesFont;
    }

    /**
     * Returns the stored String itself; after the default constructor it is the built-in title
     * text.
     */
    public String getTitleText() {
        return this.titleText;
    }

    public String getApproveTitleText() {
        return this.approveTitleText;
    }

    public String getMessageText() {
        return this.messageText;
    }

    public String getApproveMessageText() {
        return this.approveMessageText;
    }

    public String getRetryButtonText() {
        return this.retryButtonText;
    }

    public String getApproveAndScanBackButtonText() {
        return this.approveAndScanBackButtonText;
    }

    public String getValidationFailPopupTitleText() {
        return this.validationFailPopupTitleText;
    }

    public String getInvalidCharacterInChequeNumberText() {
        return this.invalidCharacterInChequeNumberText;
    }

    public String getInvalidCharacterInBankNumberText() {
        return this.invalidCharacterInBankNumberText;
    }

    public String getInvalidCharacterInBranchNumberText() {
        return this.invalidCharacterInBranchNumberText;
    }

    public String getInvalidCharacterInAccountNumberText() {
        return this.invalidCharacterInAccountNumberText;
    }

    public String getChequeNumberTooShortText() {
        return this.chequeNumberTooShortText;
    }

    public String getBankNumberTooShortText() {
        return this.bankNumberTooShortText;
    }

    public String getBankNotSupportedText() {
        return this.bankNotSupportedText;
    }

    public String getBranchNumberTooShortText() {
        return this.branchNumberTooShortText;
    }

    public String getAccountNumberTooShortText() {
        return this.accountNumberTooShortText;
    }

    public String getValidationFailPopupButtonText() {
        return this.validationFailPopupButtonText;
    }

    /**
     * Returns the same object this model holds, so changing the returned back button model changes
     * this customization too.
     */
    public SNChequeBackButtonViewUICustomization getBackButtonViewUICustomization() {
        return this.backButtonViewUICustomization;
    }

    /**
     * Like the other color getters, this returns an R.color id after default construction, not a
     * packed color value.
     */
    public int getUserInputUnderlineColor() {
        return this.userInputUnderlineColor;
    }

    public int getUserInputTextColor() {
        return this.userInputTextColor;
    }

    public int getUserInputTitlesTextColor() {
        return this.userInputTitlesTextColor;
    }

    public String getUserInputAccountNumberTitleText() {
        return this.userInputAccountNumberTitleText;
    }

    public String getUserInputBranchNumberTitleText() {
        return this.userInputBranchNumberTitleText;
    }

    public String getUserInputBankNumberTitleText() {
        return this.userInputBankNumberTitleText;
    }

    public String getUserInputChequeNumberTitleText() {
        return this.userInputChequeNumberTitleText;
    }

    /**
     * After default construction this equals getButtonsContainerBackgroundColor, because the
     * constructor copies that id.
     */
    public int getImageBorderColor() {
        return this.imageBorderColor;
    }

    /**
     * Returns the held reference rather than a copy, so edits to it show up wherever this
     * customization is used, including in later parcel writes.
     */
    public SNButtonUICustomization getRetryButtonUICustomization() {
        return this.retryButtonUICustomization;
    }

    /**
     * Also returns the held reference; after default construction it is the teal, white-text
     * button model.
     */
    public SNButtonUICustomization getApproveAndScanBackButtonUICustomization() {
        return this.approveAndScanBackButtonUICustomization;
    }

    /**
     * After default construction this is the white color resource id, drawn over the title
     * background.
     */
    public int getTitleTextColor() {
        return this.titleTextColor;
    }

    public int getTitleBackgroundColor() {
        return this.titleBackgroundColor;
    }

    public int getMessageTextColor() {
        return this.messageTextColor;
    }

    /**
     * The default constructor does not assign this field, so it keeps the int default 0 there;
     * after unparceling it is whatever int was written fourth among the colors.
     */
    public int getBackgroundColor() {
        return this.backgroundColor;
    }

    public int getButtonsContainerBackgroundColor() {
        return this.buttonsContainerBackgroundColor;
    }

    /**
     * The Android framework looks up this static CREATOR field by name when unparceling, so it
     * must stay public, static and named exactly CREATOR.
     */
    public static final Creator<SNManualEntryUICustomization> CREATOR = new Creator<SNManualEntryUICustomization>() {
        @Override
        public SNManualEntryUICustomization createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, which reads fields in writeToParcel's
            // order.
            return new SNManualEntryUICustomization(in);
        }

        @Override
        public SNManualEntryUICustomization[] newArray(int size) {
            // Returns an array of the requested size whose elements are all null; the framework
            // fills them in.
            return new SNManualEntryUICustomization[size];
        }
    };
}
