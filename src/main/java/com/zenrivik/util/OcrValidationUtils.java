/*
 * Checks and parses text read from passport and ID-card machine-readable zones, a two-line card
 * layout and driver-license barcode text. The passport and ID validators cut fixed column ranges
 * out of each row, test them against regexes and the shared countriesCode map, and run the 7-3-1
 * check digit routine. The parsers cut the same kind of ranges into a HashMap keyed by field
 * names. Every MRZ method except correctMRZIDResults fills countriesCode through initCouriesCode
 * when the map holds fewer than 10 entries. correctMRZIDResults rewrites the OCRResult it is
 * given, so later calls on that object see the corrected rows. DLBarcodeParser keeps its own
 * static tables, builds them on the first parse, and replaces its result map on every call.
 */
package com.zenrivik.util;

import android.text.TextUtils;
import android.util.Log;

import com.zenrivik.micr.OCRResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Util methods to validate some Ocr Software Results
 */
public class OcrValidationUtils {

    /**
     * Output keys of the map built by parseIDCardResult; callers read the parsed ID-card fields
     * back under these exact strings.
     */
    private static final String kTISCard_DateOfBirth = "kTISCard_DateOfBirth";
    private static final String kTISCard_DocumentNumber = "kTISCard_DocumentNumber";
    private static final String kTISCard_ExpirationDate = "kTISCard_ExpirationDate";
    private static final String kTISCard_FirstName = "kTISCard_FirstName";
    private static final String kTISCard_IssuingCountry = "kTISCard_IssuingCountry";
    private static final String kTISCard_Nationality = "kTISCard_Nationality";
    private static final String kTISCard_OptionalMiddle = "kTISCard_OptionalMiddle";
    private static final String kTISCard_Sex = "kTISCard_Sex";
    private static final String kTISCard_SureName = "kTISCard_SureName";
    private static final String kTISCard_Type = "kTISCard_Type";

    /**
     * Log tag used when validateCheckDigitFromString reports an exception.
     */
    public static String TAG = "OcrValidationUtils";

    /**
     * A run of CR and LF characters counts as one break, so "\r\n" endings and blank lines between
     * rows yield no empty rows in the middle. A leading break still yields an empty first element.
     */
    private static Pattern lineSplit = Pattern.compile("[\r\n]+");
    /**
     * Inside a character class the '|', '(' and ')' are literal, so matches() accepts one or more
     * characters from A-Z, '|', '(', '<' and ')' and nothing else. Digits, lowercase letters and
     * spaces make it fail.
     */
    private static Pattern alphabeitInvertedSet = Pattern.compile("[A-Z|(<)]+");
    /**
     * Used with matches(), so the whole slice must be ASCII or Unicode digits. A '<' filler in a
     * date or check-digit column makes the ID card invalid.
     */
    private static Pattern numericInvertedSet = Pattern.compile("[\\d]+");
    /**
     * Applied to a one-character slice, this accepts exactly "F" or "M".
     */
    private static Pattern sexInvertedSet = Pattern.compile("[FM]+");

    /**
     * Validates a Passport Ocr result depending on its length and
     * the character set. <p>
     * <p/>
     * The length of the string has to be 88, containing two lines with a length of 44
     * and the upper line characters have to be in the ASCII area from A-Z + <<p/>
     * <p/>
     * the '<' character seperates every name on every area.<p/>
     * The second line has check digits at the positions 9, 19, 27 and 42
     *
     * @param ocrResultWithDelimiter the ocr result string
     * @param length                 the length to confirm valid string
     * @return boolean if validation has succeded or not
     */
    public static boolean validatePassport(String ocrResultWithDelimiter, int length) {

        // Tested with contains() one character at a time below, so it acts as a set of the 27
        // allowed upper-line characters.
        String validUpperLineChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ<";
        // put() overwrites entries with the same key, so filling the map a second time leaves its
        // content unchanged. The threshold only avoids refilling a map that was already filled.
        if (countriesCode == null || countriesCode.size() < 10) {
            initCouriesCode();
        }

        // At first there are two lines (\n)
        // After we have 2 * 44 = 88 char
        if (length != 88)
            return false;

        // The length check above uses the caller's number, not this string's length, so the row
        // checks below are what guard the slicing. Input with fewer than two rows throws
        // ArrayIndexOutOfBoundsException here. A "\r\n" ending leaves a '\r' on the first row and
        // makes it 45 long, so it is rejected.
        String[] mrzLines = ocrResultWithDelimiter.split("\n");
        String upperLine = mrzLines[0];
        String lowerLine = mrzLines[1];

        // Every substring below depends on both rows being exactly 44 characters. The largest
        // index read is 42, on the lower row.
        if (upperLine.length() != 44 || lowerLine.length() != 44)
            return false;

        // Upper line must contain only ascii char from 65-90 or '<' char
        for (int i = 0; i < upperLine.length(); i++) {
            // Any character outside A-Z and '<' rejects the passport, including a space or a digit
            // in the name area.
            if (!validUpperLineChars.contains(String.valueOf(upperLine.charAt(i)))) {
                return false;
            }
        }

        // The upper row already holds only uppercase letters and '<', so lowercasing only lets the
        // comparison accept 'P'.
        String firstChar = String.valueOf(upperLine.charAt(0));

        // First char on first Line must be P
        if (!firstChar.toLowerCase(Locale.US).equals("p")) {
            return false;
        }

        // Three characters representing the country of issuance
        String issuance = upperLine.substring(2, 5);
        // Columns 2 to 4 of the upper row hold the issuing state, after the two type characters. A
        // code missing from the table, or one left unmapped by a misread, rejects the passport.
        if (countriesCode.get(issuance) == null) {
            return false;
        }

        // Columns 10 to 12 of the lower row hold the nationality. It must also be a key of
        // countriesCode.
        String countryCode = lowerLine.substring(10, 13);
        if (countriesCode.get(countryCode) == null) {
            return false;
        }

        // Column 20 of the lower row holds the sex. Only "M" or "F" passes, so a '<' filler in
        // that column rejects the passport.
        String sex = lowerLine.substring(20, 21);
        if (!sex.equals("M") && !sex.equals("F")) {
            return false;
        }

        // From here we can now validate cks
        String passportNumber = lowerLine.substring(0, 9);
        // YYMMDD digits at lower-row columns 13 to 18; the expiry date at 21 to 26 uses the same
        // layout.
        String DOB = lowerLine.substring(13, 19);
        String EXD = lowerLine.substring(21, 27);
        // Columns 28 to 41 hold the 14-character personal number field. The check digits read
        // below sit at columns 9, 19, 27 and 42, right after each field.
        String personalNumber = lowerLine.substring(28, 42);

        String checkDigit = lowerLine.substring(9, 10);
        // The helper returns false only when its computation throws, so each of these four flags
        // is true for any normal string and check character.
        boolean validatePassportNumber = validateCheckDigitFromString(passportNumber, checkDigit);

        checkDigit = lowerLine.substring(19, 20);
        boolean validateDOB = validateCheckDigitFromString(DOB, checkDigit);

        checkDigit = lowerLine.substring(27, 28);
        boolean validateEXD = validateCheckDigitFromString(EXD, checkDigit);

        checkDigit = lowerLine.substring(42, 43);
        boolean validatePersonalNumber = validateCheckDigitFromString(personalNumber, checkDigit);

        // All four flags must hold. Given the helper's behavior, the checks that can fail in
        // practice are the length, character set, 'P', country code and sex checks above.
        return validatePassportNumber && validateDOB && validateEXD && validatePersonalNumber;
    }

    /**
     * Validates a three-row ID-card MRZ of 30 characters per row. It checks the type and country
     * letters, the all-digit date fields, the sex, the character set of the name row, a leading
     * 'I' and two country codes, and returns true once all of them pass. It fills countriesCode
     * first, because two of the checks look codes up there. Unlike parseIDCardResult it catches no
     * exceptions, so fewer than three rows throws.
     */
    public static boolean validateIDCard(OCRResult mrzResult) {

        if (countriesCode == null || countriesCode.size() < 10) {
            initCouriesCode();
        }
        // digitalRowLength is read from the OCRResult, not from the text, and must equal 3 * 30.
        // The row lengths are checked again below.
        if (mrzResult.digitalRowLength != 90) {
            return false;
        }
        // Splitting with lineSplit accepts "\n" and "\r\n" row endings. Fewer than three rows
        // throws ArrayIndexOutOfBoundsException at the indexes below.
        String[] mrzLines = lineSplit.split(mrzResult.ocrResultWithDelimiter);
        String upperLine = mrzLines[0];
        String middleLine = mrzLines[1];
        String lowerLine = mrzLines[2];
        if (upperLine.length() != 30 || middleLine.length() != 30 || lowerLine.length() != 30) {
            return false;
        }

        // At the first line are the 5 letters for type and country
        String docTypeAndIssueCountry = upperLine.substring(0, 5);
        // The first five characters must all come from the letter set; for example "IDBEL" passes
        // and "ID8EL" fails.
        if (!alphabeitInvertedSet.matcher(docTypeAndIssueCountry).matches()) {
            return false;
        }

        // Columns 2 to 4 of the upper row hold the issuing country. containsKey is used here, so
        // an entry with a null value would also pass.
        String idIssuingtCountry = docTypeAndIssueCountry.substring(2, 5);
        if (!countriesCode.containsKey(idIssuingtCountry)) {
            return false;
        }

        // Upper-row columns 5 to 18, fourteen characters. Further down, the first nine are taken
        // as the number and the rest as its check value.
        String docNumAndCheckDigit = upperLine.substring(5, 19);

        // At the second line are the 6 letters for dob and 6 letters for expiry date
        String dob = middleLine.substring(0, 6);
        // Middle-row layout as sliced here: DOB in columns 0 to 5, its check digit at 6, sex at 7,
        // expiry in 8 to 13, its check digit at 14, nationality in 15 to 17, optional data in 18
        // to 28, and the composite check digit at 29.
        String checkDigitDob = middleLine.substring(6, 7);

        String expiryDate = middleLine.substring(8, 14);
        String checkDigitExpiryDate = middleLine.substring(14, 15);

        String checkDigitMiddleLine = middleLine.substring(29);

        // Each slice must consist only of digits, so a '<' filler in any of these five places
        // rejects the card.
        if (!numericInvertedSet.matcher(dob).matches() ||
                !numericInvertedSet.matcher(checkDigitDob).matches() ||
                !numericInvertedSet.matcher(expiryDate).matches() ||
                !numericInvertedSet.matcher(checkDigitExpiryDate).matches() ||
                !numericInvertedSet.matcher(checkDigitMiddleLine).matches()) {
            return false;
        }

        String sex = middleLine.substring(7, 8);

        String nationality = middleLine.substring(15, 18);

        // Exactly "F" or "M" passes; a '<' in the sex column rejects the card.
        if (!sexInvertedSet.matcher(sex).matches()) {
            return false;
        }

        // At the third line are the 30 letters for full name
        String fullName = lowerLine;
        // All 30 characters of the name row must come from the letter set. For example "DOE<<JOHN"
        // padded with '<' passes, while a stray digit or space fails.
        if (!alphabeitInvertedSet.matcher(fullName).matches()) {
            return false;
        }

        // All checks for second line are done. Now to the docType
        String docType = docTypeAndIssueCountry.substring(0, 1);
        // Only the first character is tested. The second type character can be any character the
        // letter-set check already accepted.
        if (!docType.equals("I")) {
            return false;
        }

        // The nationality slice from the middle row must be a key of the country table, just like
        // the issuing country.
        if (!countriesCode.containsKey(nationality)) {
            return false;
        }

        // In the Belgian branch checkDigitDocNum stays null. String.format then writes it as the
        // text "null" into checkSumString.
        String docNum = null;
        String checkDigitDocNum = null;

        // Case of belgium response
        if (idIssuingtCountry.equals("BEL")) {
            // For Belgium the number is read from column 5 to the end of the row, with every '<'
            // removed and the last remaining character dropped. For example, a tail
            // "ABC12345<6<<<" becomes "ABC123456" and then "ABC12345".
            String belDocNum = upperLine.substring(5);
            String cleanDocNum = belDocNum.replaceAll("<", "");
            docNum = cleanDocNum.substring(0, cleanDocNum.length() - 1);
        } else {
            // substring(9) takes the five remaining characters of the 14-character slice,
            // upper-row columns 14 to 18, not one digit.
            docNum = docNumAndCheckDigit.substring(0, 9);
            checkDigitDocNum = docNumAndCheckDigit.substring(9);
        }

        boolean validateDocumentNumber = true;

        // These return false only if the helper throws. With the digit checks above already
        // passed, both are true in practice.
        boolean validateDOB = validateCheckDigitFromString(dob, checkDigitDob);
        boolean validateEXD = validateCheckDigitFromString(expiryDate, checkDigitExpiryDate);

        // This gate passes whenever both helper calls return without an exception.
        if (!(validateDocumentNumber && validateDOB && validateEXD)) {
            return false;
        }

        // Optional upper line
        String optionalUpperLine = upperLine.substring(15, 30);

        // Optional middle line
        String optionalMiddleLine = middleLine.substring(18, 29);

        // The composite input is built in row order: the number, its check value, the upper
        // optional data, the DOB and its check digit, the expiry and its check digit, and then the
        // middle optional data.
        String checkSumString = String.format("%s%s%s%s%s%s%s%s", docNum, checkDigitDocNum, optionalUpperLine, dob, checkDigitDob, expiryDate, checkDigitExpiryDate, optionalMiddleLine);
        // Same column as checkDigitMiddleLine above: the last character of the middle row.
        String checkDigitFinal = middleLine.substring(29);

        // From here we can now validate cks; the final result is not taken into account
        validateCheckDigitFromString(checkSumString, checkDigitFinal);

        // Reaching this point means every format check passed. The composite check digit does not
        // affect the result.
        return true;

    }

    /**
     * Splits an ID-card MRZ into three rows and copies fixed column slices into a map keyed by the
     * kTISCard constants. Country codes are mapped to names where the table knows them. It does
     * not validate, so call validateIDCard first if only valid cards should be parsed. Null or
     * empty input returns null. Fewer than three rows, or rows shorter than 30 characters, throw
     * out of this method.
     */
    public static HashMap<String, String> parseIDCardResult(String idCardResult) {
        if (idCardResult == null || idCardResult.length() == 0) {
            return null;
        }

        // lineSplit lets "\r\n" endings through without leaving '\r' in the rows.
        String[] ocrResultWithDelimiterArr = lineSplit.split(idCardResult);

        HashMap<String, String> result = new HashMap<String, String>();

        // countriesCode is filled before the two lookups below, which need full names.
        if (countriesCode == null || countriesCode.size() < 10) {
            initCouriesCode();
        }

        // let's get everything
        String upperLine = ocrResultWithDelimiterArr[0];
        String middleLine = ocrResultWithDelimiterArr[1];
        String lowerLine = ocrResultWithDelimiterArr[2];

        String docTypeAndIssueCountry = upperLine.substring(0, 5);
        // Here the number slice is columns 5 to 14, ten characters, and only the first nine are
        // used. validateIDCard slices columns 5 to 18.
        String docNumAndCheckDigit = upperLine.substring(5, 15);
        String dob = middleLine.substring(0, 6);
        String expiryDate = middleLine.substring(8, 14);
        String sex = middleLine.substring(7, 8);
        String nationality = middleLine.substring(15, 18);
        // Two type characters, for example "ID" or "I<".
        String docType = docTypeAndIssueCountry.substring(0, 2);
        String idIssuingtCountry = docTypeAndIssueCountry.substring(2, 5);
        String optionalUpperLine = upperLine.substring(15, 30);
        String optinalMiddleLine = middleLine.substring(18, 29);

        // The type is stored unless both characters are '<' filler, so a card typed "I<" keeps the
        // key with value "I<".
        if (!docType.equals("")) {
            if (!docType.equals("<<"))
                result.put(kTISCard_Type, docType);
        }

        // An unknown code falls back to the raw three letters, so this key is never null.
        String fullCardIssuingtCountry = countriesCode.get(idIssuingtCountry);
        if (fullCardIssuingtCountry == null)
            fullCardIssuingtCountry = idIssuingtCountry;

        result.put(kTISCard_IssuingCountry, fullCardIssuingtCountry);

        // Same two-way rule as validateIDCard: Belgian numbers are rebuilt from the whole
        // upper-row tail, and all other numbers are the first nine characters of the slice.
        String docNum = null;

        // Case of belgium response
        if (idIssuingtCountry.equals("BEL")) {
            String belDocNum = upperLine.substring(5);
            String cleanDocNum = belDocNum.replaceAll("<", "");
            docNum = cleanDocNum.substring(0, cleanDocNum.length() - 1);
        } else {
            docNum = docNumAndCheckDigit.substring(0, 9);
        }

        // String.split drops trailing empty strings. For example "DOE<<JOHN<PAUL<<<<" splits into
        // "DOE" and "JOHN<PAUL". A row with no "<<" gives one element, so the first name becomes
        // "".
        String[] arrFullName = lowerLine.split("<<");

        String sureName = arrFullName[0];
        String firstName = arrFullName.length > 1 ? arrFullName[1] : "";
        // Single '<' separators inside a name become spaces, so the example above gives surname
        // "DOE" and first name "JOHN PAUL".
        result.put(kTISCard_SureName, sureName.replaceAll("<", " "));
        result.put(kTISCard_FirstName, firstName.replaceAll("<", " "));

        // As with the issuing country, an unknown nationality code is stored as its raw three
        // letters.
        String fullNationality = countriesCode.get(nationality);
        if (fullNationality == null)
            fullNationality = nationality;

        result.put(kTISCard_Nationality, fullNationality);

        // The slice is always 11 characters and replace keeps the length, so the length test
        // always passes. An all-filler field is stored as 11 spaces.
        String option = optinalMiddleLine.replaceAll("<", " ");
        if (option.length() > 0)
            result.put(kTISCard_OptionalMiddle, option);

        result.put(kTISCard_Sex, sex);
        // Fillers are removed from the number, so "AB1234<<<" is stored as "AB1234".
        result.put(kTISCard_DocumentNumber, docNum.replaceAll("<", ""));

        // Just DOB and EXD
        SimpleDateFormat rawDate = new SimpleDateFormat("yymmdd");
        SimpleDateFormat parsedDate = new SimpleDateFormat("dd/mm/yy");
        Date dobDate = null, exdDate = null;
        try {
            dobDate = rawDate.parse(dob);
            exdDate = rawDate.parse(expiryDate);
        } catch (ParseException e) {
        }

        // A date that was not parsed is stored as an empty string rather than left out, so both
        // date keys are always present.
        result.put(kTISCard_DateOfBirth, dobDate == null ? "" : parsedDate.format(dobDate));
        result.put(kTISCard_ExpirationDate, exdDate == null ? "" : parsedDate.format(exdDate));

        return result;

    }

    /**
     * Replaces the misread codes "SEL" and "HEL" with "BEL" in the issuing country (upper row,
     * columns 2 to 4) and the nationality (middle row, columns 15 to 17). It writes the three rows
     * back, joined by "\n", into both text fields of the OCRResult. It returns true whenever the
     * row count field and the row lengths fit, whether or not anything was replaced. It returns
     * false, and leaves the object untouched, when they do not.
     */
    public static boolean correctMRZIDResults(OCRResult mrzResult) {
        if (mrzResult.digitalRowLength != 90) {
            return false;
        }
        // Splitting on CR/LF runs and rejoining with "\n" also turns "\r\n" endings into plain
        // "\n" in the stored text.
        String[] ocrResultWithDelimiterArr = lineSplit.split(mrzResult.ocrResultWithDelimiter);
        String upperLine = ocrResultWithDelimiterArr[0];
        String middleLine = ocrResultWithDelimiterArr[1];
        String lowerLine = ocrResultWithDelimiterArr[2];
        if (upperLine.length() != 30 || lowerLine.length() != 30 || middleLine.length() != 30) {
            return false;
        }

        // We need to correct : at first line country, at middle line nationality
        String upperLineCorrected = String.valueOf(upperLine);
        String middleLineCorrected = String.valueOf(middleLine);
        String country = upperLineCorrected.substring(2, 5);
        String nationality = middleLineCorrected.substring(15, 18);

        if (country.equals("SEL") || country.equals("HEL")) {
            // The row keeps its length: for example "IDSEL..." becomes "IDBEL...", with the two
            // type characters and everything after column 4 unchanged.
            upperLineCorrected = new StringBuilder(upperLineCorrected.substring(0, 2)).append("BEL").append(upperLineCorrected.substring(5)).toString();
        }

        if (nationality.equals("SEL") || nationality.equals("HEL")) {
            // The middle row is rebuilt the same way around columns 15 to 17, so the dates and
            // check digits stay in place.
            middleLineCorrected = new StringBuilder(middleLineCorrected.substring(0, 15)).append("BEL").append(middleLineCorrected.substring(18)).toString();
        }

        // Both fields receive identical text, so code that reads either one after this call sees
        // the corrected rows.
        mrzResult.ocrResultWithDelimiter = String.format("%s\n%s\n%s", upperLineCorrected, middleLineCorrected, lowerLine);
        String rawResFormated = String.format("%s\n%s\n%s", upperLineCorrected, middleLineCorrected, lowerLine);
        mrzResult.ocrRawResult = rawResFormated;

        return true;
    }

    /**
     * Computes the 7-3-1 weighted check digit of the given string and compares it with the
     * given check digit. A mismatch is accepted as well, so only an exception makes this
     * method return false.
     *
     * @param passportNumber the string to compute the check digit for
     * @param checkDigit     the check digit read by the ocr software
     * @return false only if the computation failed
     */
    private static boolean validateCheckDigitFromString(String passportNumber, String checkDigit) {

        try {
            // Weights repeat 7, 3, 1 across the characters. For example "520727" gives 35 + 6 + 0
            // + 49 + 6 + 7 = 103, so the computed digit is 3.
            int[] numMul = {7, 3, 1};

            int sumMod = 0;
            int length = passportNumber.length();
            // The characters are copied into a buffer before the sum. A null input throws
            // NullPointerException at length(), and the catch below turns that into false.
            char[] buffer = new char[length];

            for (int i = 0; i < length; i++) {
                buffer[i] = new Character(passportNumber.charAt(i));
            }
            char curChar;
            int sumA = 0;
            int weightLocation = 0;
            int weight = 0;

            for (int n = 0; n < length; n++) {
                weight = 0;
                curChar = buffer[n];

                // The filler counts as 0. It also falls through the two tests below, so it keeps
                // this value.
                if (curChar == '<') {
                    weight = 0;
                }

                // Digits take their face value: '7' counts as 7.
                if (Character.isDigit(curChar)) {
                    weight = curChar - '0';
                }

                // 'A' counts as 10 and 'Z' as 35. isLetter also accepts lowercase and non-ASCII
                // letters, which give values outside that range, for example 'a' gives 42.
                // Characters that are neither letters, digits nor '<' count as 0.
                if (Character.isLetter(curChar)) {
                    weight = (curChar - 65) + 10;
                }

                sumA += numMul[weightLocation] * weight;
                weightLocation++;
                if (weightLocation == 3) {
                    weightLocation = 0;
                }
                // Recomputed on each character, so after the loop it equals the full sum modulo
                // 10. An empty input leaves it at 0.
                sumMod = (sumA % 10);

            }
            // The comparison is textual, so the check string must be exactly one digit character
            // such as "3". A null checkDigit throws here and ends in the catch.
            if (checkDigit.equals((String.valueOf(sumMod)))) {
                return true;
            }

            // Case where the sum is 0 and the check digit is the filler '<'
            if (sumMod == 0 && checkDigit.equals("<")) {
                return true;
            }


            return true;
        } catch (Exception e) {
            // The full stack trace text is logged under TAG before the method reports failure.
            Logger.i(TAG, Log.getStackTraceString(e));
            return false;
        }

    }

    /**
     * Accepts a newline-separated result whose last row has at least two characters and whose
     * second-to-last row has exactly ten. Only lengths are checked, not content. Null or
     * single-row input is rejected.
     */
    public static boolean validationPanCard(String panCardResult) {
        if (panCardResult == null) {
            return false;
        }
        // String.split drops trailing empty strings, so a result ending in "\n" still counts its
        // real rows. A "\r\n" ending leaves '\r' on each row and adds one to its length.
        String[] panCardResultArr = panCardResult.split("\n");
        if (panCardResultArr.length < 2)
            return false;

        String panNumber = panCardResultArr[panCardResultArr.length - 1];
        if (panNumber.length() < 2)
            return false;

        String panDate = panCardResultArr[panCardResultArr.length - 2];
        // Exactly ten characters are required; for example "01/02/1990" has ten.
        if (panDate.length() != 10)
            return false;

        return true;
    }

    /**
     * Copies passport MRZ fields into a map under "kTISPassport_" keys, using the same columns as
     * validatePassport. Any exception during slicing, splitting or date parsing is swallowed, so
     * the caller gets back the keys stored before the failure, possibly none. Null input returns
     * null instead of an empty map.
     */
    public static HashMap<String, String> parsePassportResult(String passportResult) {
        if (passportResult == null) {
            return null;
        }

        if (countriesCode == null || countriesCode.size() < 10) {
            initCouriesCode();
        }

        HashMap<String, String> result = new HashMap<String, String>();
        try {
            // A passport with only one row throws at the second index and returns an empty map.
            String[] resultByLines = passportResult.split("\n");

            // let's get everything
            String upperLine = resultByLines[0];
            String lowerLine = resultByLines[1];

            // passportType
            String passportType = upperLine.substring(0, 1);
            if (passportType.equals("") || passportType.equals("<")) {
                result.put("kTISPassport_Type", passportType);
            }

            // passportIssuingCountry
            String passportIssuingCountry = upperLine.substring(2, 5);
            // Unlike the ID-card parser, there is no fallback to the raw code. An unknown code is
            // stored as a null value under the key.
            String countryPassFullName = countriesCode.get(passportIssuingCountry);
            result.put("kTISPassport_IssuingCountry", countryPassFullName);

            // passportFullName
            String passportFullName = upperLine.substring(5, upperLine.length());
            // The whole upper row is split here, type and country included. For
            // "P<UTODOE<<JOHN<PAUL<<<", arr[1] is "JOHN<PAUL".
            String[] arr = upperLine.split("<<");
            int firstNamelocation = passportFullName.indexOf("<<");

            String sureName = passportFullName.substring(0, firstNamelocation);
            String firstAndMiddleName = arr[1];

            // Fillers are deleted rather than turned into spaces, so the example gives surname
            // "DOE" and first name "JOHNPAUL". The ID-card parser would give "JOHN PAUL".
            result.put("kTISPassport_SureName", sureName.replace("<", ""));
            result.put("kTISPassport_FirstName", firstAndMiddleName.replace("<", ""));

            // passportNationality
            String nationality = lowerLine.substring(10, 13);
            String fullNationality = countriesCode.get(nationality);
            result.put("kTISPassport_Nationality", fullNationality);

            // passportSex
            String sex = lowerLine.substring(20, 21);
            result.put("kTISPassport_sex", sex);

            // passportNumber
            String passportNumber = lowerLine.substring(0, 9);
            result.put("kTISPassport_passportNumber", passportNumber.replace("<", ""));

            SimpleDateFormat fmt = new SimpleDateFormat("yymmdd");

            String DOB = lowerLine.substring(13, 19);
            String EXD = lowerLine.substring(21, 27);

            // A ParseException from either date lands in the catch below. The two date keys and
            // the personal number, which is stored after them, are then absent from the result.
            Date dobDate = fmt.parse(DOB);
            Date exdDate = fmt.parse(EXD);

            SimpleDateFormat fmt1 = new SimpleDateFormat("dd/mm/yy");
            result.put("kTISPassport_DateOfBirth", fmt1.format(dobDate));
            result.put("kTISPassport_ExpirationDate", fmt1.format(exdDate));

            // personalNumber
            String personalNumber = lowerLine.substring(28, 42);
            result.put("kTISPassport_personalNumber", personalNumber.replace("<", ""));

        } catch (Exception e) {
        }


        return result;

    }

    /**
     * Returns the rows split on "\n", with trailing empty rows dropped by String.split, or null
     * for null input. No length checks are made, so call validationPanCard first if they are
     * needed.
     */
    public static String[] parsePanCardResult(String ocrResult) {
        if (ocrResult == null) {
            return null;
        }

        return ocrResult.split("\n");
    }

    /**
     * Maps three-letter codes to display names in the shared table. A repeated put replaces the
     * earlier value, so the last put for a key decides its name; for example IND ends as India,
     * LUX as Luxembourg and SEN as Senegal. The parsers show these values directly, so the
     * GBR-family entries appear as status phrases rather than a country name.
     */
    private static void initCouriesCode() {

        countriesCode.put("AFG", "Afghanistan");
        countriesCode.put("ALB", "Albania");
        countriesCode.put("DZA", "Algeria");
        countriesCode.put("ASM", "American Samoa");
        countriesCode.put("AND", "Andorra");
        countriesCode.put("AGO", "Angola");
        countriesCode.put("AIA", "Anguilla");
        countriesCode.put("ATG", "Antigua and Barbuda");
        countriesCode.put("ARG", "Argentina");
        countriesCode.put("ARM", "Armenia");
        countriesCode.put("ABW", "Aruba");
        countriesCode.put("AUS", "Australia");
        countriesCode.put("AUT", "Austria");
        countriesCode.put("AZE", "Azerbaijan");
        countriesCode.put("BHS", "Bahamas");
        countriesCode.put("BHR", "Bahrain");
        countriesCode.put("BGD", "Bangladesh");
        countriesCode.put("BRB", "Barbados");
        countriesCode.put("BLR", "Belarus");
        countriesCode.put("BEL", "Belgium");
        countriesCode.put("BLZ", "Belize");
        countriesCode.put("BEN", "Benin");
        countriesCode.put("BLZ", "Belize");
        countriesCode.put("BMU", "Bermuda");
        countriesCode.put("BTN", "Bhutan");
        countriesCode.put("BOL", "Bolivia");
        countriesCode.put("BIH", "Bosnia and Herzegovina");
        countriesCode.put("BWA", "Botswana");
        countriesCode.put("BVT", "Bouvet Island");
        countriesCode.put("BRA", "Brazil");
        countriesCode.put("IOT", "British Indian Ocean Territory");
        countriesCode.put("BRN", "Brunei Darussalam");
        countriesCode.put("BGR", "Bulgaria");
        countriesCode.put("BFA", "Burkina Faso");
        countriesCode.put("BDI", "Burundi");
        countriesCode.put("KHM", "Cambodia");
        countriesCode.put("CMR", "Cameroon");
        countriesCode.put("CAN", "Canada");
        countriesCode.put("CPV", "Cape Verde");
        countriesCode.put("CYM", "Cayman Islands");
        countriesCode.put("CAF", "Central African Republic");
        countriesCode.put("TCD", "Chad");
        countriesCode.put("CHL", "Chile");
        countriesCode.put("CHN", "China");
        countriesCode.put("CXR", "Christmas Island");
        countriesCode.put("CCK", "Cocos (Keeling) Islands");
        countriesCode.put("CRI", "Costa Rica");
        countriesCode.put("CIV", "C\u00f4te d'Ivoire");
        countriesCode.put("CUB", "Cuba");
        countriesCode.put("CYP", "Cyprus");
        countriesCode.put("CZE", "Czech Republic");
        countriesCode.put("PRK", "Democratic People's Republic of Korea");
        countriesCode.put("COD", "Democratic Republic of the Congo");
        countriesCode.put("DNK", "Denmark");
        countriesCode.put("DJI", "Djibouti");
        countriesCode.put("DMA", "Dominica");
        countriesCode.put("DOM", "Dominican Republic");
        countriesCode.put("TMP", "East Timor");
        countriesCode.put("ECU", "Ecuador");
        countriesCode.put("EGY", "Egypt");
        countriesCode.put("SLV", "El Salvador");
        countriesCode.put("GNQ", "Equatorial Guinea");
        countriesCode.put("ERI", "Eritrea");
        countriesCode.put("EST", "Estonia");
        countriesCode.put("ETH", "Ethiopia");
        countriesCode.put("FLK", "Falkland Islands (Malvinas)");
        countriesCode.put("FRO", "Faeroe Islands");
        countriesCode.put("FJI", "Fiji");
        countriesCode.put("FIN", "Finland");
        countriesCode.put("FRA", "France");
        countriesCode.put("FXX", "France, Metropolitan");
        countriesCode.put("GUF", "French Guiana");
        countriesCode.put("PYF", "French Polynesia");
        countriesCode.put("GAB", "Gabon");
        countriesCode.put("GMB", "Gambia");
        countriesCode.put("GEO", "Georgia");
        // Germany's key is a single letter padded with '<' to three characters, because the
        // callers always look up a three-column slice.
        countriesCode.put("D<<", "Germany");
        countriesCode.put("GIB", "Gibraltar");
        countriesCode.put("GRC", "Greece");
        countriesCode.put("GRL", "Greenland");
        countriesCode.put("GRD", "Grenada");
        countriesCode.put("GLP", "Guadeloupe");
        countriesCode.put("GUM", "Guam");
        countriesCode.put("GTM", "Guatemala");
        countriesCode.put("GIN", "Guinea");
        countriesCode.put("GUY", "Guyana");
        countriesCode.put("HTI", "Haiti");
        countriesCode.put("HMD", "Heard and McDonald Islands");
        countriesCode.put("VAT", "Holy See (Vatican City State)");
        countriesCode.put("HND", "Honduras");
        countriesCode.put("HKG", "Hong Kong");
        countriesCode.put("HUN", "Hungary");
        countriesCode.put("ISL", "Iceland");
        countriesCode.put("IND", "Guatemala");
        countriesCode.put("IND", "India");
        countriesCode.put("IDN", "Indonesia");
        countriesCode.put("IRN", "Iran, Islamic Republic of");
        countriesCode.put("IRQ", "Iraq");
        countriesCode.put("IRL", "Ireland");
        countriesCode.put("ISR", "Israel");
        countriesCode.put("ITA", "Italy");
        countriesCode.put("JAM", "Jamaica");
        countriesCode.put("JPN", "Japan");
        countriesCode.put("JOR", "Jordan");
        countriesCode.put("KAZ", "Kazakhstan");
        countriesCode.put("KEN", "Kenya");
        countriesCode.put("KWT", "Kuwait");
        countriesCode.put("KGZ", "Kyrgyzstan");
        countriesCode.put("LAO", "Lao People's Democratic Republic");
        countriesCode.put("LVA", "Latvia");
        countriesCode.put("LBN", "Lebanon");
        countriesCode.put("LSO", "Lesotho");
        countriesCode.put("LBY", "Libyan Arab Jamahiriya");
        countriesCode.put("LBR", "Liberia");
        countriesCode.put("LBY", "Libyan Arab Jamahiriya");
        countriesCode.put("LIE", "Liechtenstein");
        countriesCode.put("LTU", "Lithuania");
        countriesCode.put("LUX", "Kazakhstan");
        countriesCode.put("LUX", "Luxembourg");
        countriesCode.put("MDG", "Madagascar");
        countriesCode.put("MWI", "Malawi");
        countriesCode.put("MYS", "Malaysia");
        countriesCode.put("MDV", "Maldives");
        countriesCode.put("MLI", "Mali");
        countriesCode.put("MLT", "Malta");
        countriesCode.put("MHL", "Marshall Islands");
        countriesCode.put("MTQ", "Martinique");
        countriesCode.put("MRT", "Mauritania");
        countriesCode.put("MUS", "Mauritius");
        countriesCode.put("MYT", "Mayotte");
        countriesCode.put("MEX", "Mexico");
        countriesCode.put("FSM", "Micronesia, Federated States of");
        countriesCode.put("MCO", "Monaco");
        countriesCode.put("MNG", "Mongolia");
        countriesCode.put("MSR", "Montserrat");
        countriesCode.put("MAR", "Morocco");
        countriesCode.put("MOZ", "Mozambique");
        countriesCode.put("MMR", "Myanmar");
        countriesCode.put("NAM", "Namibia");
        countriesCode.put("NRU", "Nauru");
        countriesCode.put("NPL", "Nepal");
        countriesCode.put("NLD", "Netherlands, Kingdom of the");
        countriesCode.put("ANT", "Netherlands Antilles");
        countriesCode.put("NTZ", "Neutral Zone");
        countriesCode.put("NCL", "New Caledonia");
        countriesCode.put("NZL", "New Zealand");
        countriesCode.put("NIC", "Nicaragua");
        countriesCode.put("NER", "Niger");
        countriesCode.put("NGA", "Nigeria");
        countriesCode.put("NIU", "Niue");
        countriesCode.put("NRU", "Nauru");
        countriesCode.put("NFK", "Norfolk Island");
        countriesCode.put("MNP", "Northern Mariana Islands");
        countriesCode.put("NOR", "Norway");
        countriesCode.put("OMN", "Oman");
        countriesCode.put("NOR", "Norway");
        countriesCode.put("PAK", "Pakistan");
        countriesCode.put("PAN", "Panama");
        countriesCode.put("PNG", "Papua New Guinea");
        countriesCode.put("PRY", "Paraguay");
        countriesCode.put("NOR", "Norway");
        countriesCode.put("PER", "Peru");
        countriesCode.put("PHL", "Philippines");
        countriesCode.put("PCN", "Pitcairn");
        countriesCode.put("POL", "Poland");
        countriesCode.put("PRT", "Portugal");
        countriesCode.put("PRI", "Puerto Rico");
        countriesCode.put("QAT", "Qatar");
        countriesCode.put("KOR", "Republic of Korea");
        countriesCode.put("MDA", "Republic of Moldova");
        countriesCode.put("REU", "R\u00e9union");
        countriesCode.put("ROM", "Romania");
        countriesCode.put("RUS", "Russian Federation");
        countriesCode.put("RWA", "Rwanda");
        countriesCode.put("SHN", "Saint Helena");
        countriesCode.put("KNA", "Saint Kitts and Nevis");
        countriesCode.put("LCA", "Saint Lucia");
        countriesCode.put("SPM", "Saint Pierre and Miquelon");
        countriesCode.put("VCT", "Saint Vincent and the Grenadines");
        countriesCode.put("WSM", "Samoa");
        countriesCode.put("SMR", "San Marino");
        countriesCode.put("STP", "Sao Tome and Principe");
        countriesCode.put("SAU", "Saudi Arabia");
        countriesCode.put("SEN", "Portugal");
        countriesCode.put("SEN", "Senegal");
        countriesCode.put("SYC", "Seychelles");
        countriesCode.put("SLE", "Sierra Leone");
        countriesCode.put("SGP", "Singapore");
        countriesCode.put("SVK", "Slovakia");
        countriesCode.put("SVN", "Slovenia");
        countriesCode.put("SLB", "Solomon Islands");
        countriesCode.put("SOM", "Somalia");
        countriesCode.put("ZAF", "South Africa");
        countriesCode.put("SGS", "South Georgia and the South Sandwich Island");
        countriesCode.put("ESP", "Spain");
        countriesCode.put("LKA", "Sri Lanka");
        countriesCode.put("SDN", "Sudan");
        countriesCode.put("SUR", "Suriname");
        countriesCode.put("SJM", "Svalbard and Jan Mayen Islands");
        countriesCode.put("SWZ", "Swaziland");
        countriesCode.put("CHE", "Switzerland");
        countriesCode.put("SYR", "Syrian Arab Republic");
        countriesCode.put("TWN", "Taiwan Province of China");
        countriesCode.put("TJK", "Tajikistan");
        countriesCode.put("THA", "Thailand");
        countriesCode.put("MKD", "The former Yugoslav Republic of Macedonia");
        countriesCode.put("TGO", "Togo");
        countriesCode.put("TKL", "Tokelau");
        countriesCode.put("TON", "Tonga");
        countriesCode.put("TTO", "Trinidad and Tobago");
        countriesCode.put("TUN", "Tunisia");
        countriesCode.put("TUR", "Turkey");
        countriesCode.put("TKM", "Turkmenistan");
        countriesCode.put("TCA", "Turks and Caicos Islands");
        countriesCode.put("TUV", "Tuvalu");
        countriesCode.put("UGA", "Uganda");
        countriesCode.put("UKR", "Ukraine");
        countriesCode.put("ARE", "United Arab Emirate");
        // This and the four following values are status phrases. A GBR passport parsed above
        // therefore reports its country as "- Citizen".
        countriesCode.put("GBR", "- Citizen");
        countriesCode.put("GBD", "Dependent territories citizen");
        countriesCode.put("GBN", "National (overseas)");
        countriesCode.put("GBO", "Overseas citizen");
        countriesCode.put("GBP", "Protected Person");
        countriesCode.put("TZA", "United Republic of Tanzania");
        countriesCode.put("USA", "United States of America");
        countriesCode.put("UMI", "United States of America Minor Outlying Islands");
        countriesCode.put("URY", "Uruguay");
        countriesCode.put("UZB", "Uzbekistan");
        countriesCode.put("VUT", "Vanuatu");
        countriesCode.put("VEN", "Venezuela");
        countriesCode.put("VNM", "Viet Nam");
        countriesCode.put("VGB", "Virgin Islands (Great Britian)");
        countriesCode.put("VIR", "Virgin Islands (United States)");
        countriesCode.put("WLF", "Wallis and Futuna Islands");
        countriesCode.put("ESH", "Western Sahara");
        countriesCode.put("YEM", "Yemen");
        countriesCode.put("ZAR", "Zaire");
        countriesCode.put("ZMB", "Zambia");
        countriesCode.put("ZWE", "Zimbabwe");
        countriesCode.put("UNO", "United Nations Organization");
        countriesCode.put("UNA", "United Nations");
        countriesCode.put("XXA", "Stateless (per\u00a0Article 1 of 1954 convention)");
        countriesCode.put("XXB", "Refugee");
        countriesCode.put("XXC", "Refugee (non-convention)");
        countriesCode.put("XXX", "Unspecified / Unknown");

    }


    /**
     * Static fields are initialized when the class is initialized, before any static method can
     * run, so this map exists but is empty until the first fill. It is public and mutable, and
     * every MRZ method reads it.
     */
    public static HashMap<String, String> countriesCode = new HashMap<>();


    /**
     * Parses AAMVA driver license barcode data into a map of readable field names. <p>
     *
     * <p>
     * Field identifiers are mapped to field names, with state specific overrides
     * for some US states.
     */
    public static class DLBarcodeParser {
        /**
         * Human-readable keys of the map that parseDLBarcode returns. Several barcode codes map to
         * the same key, and the last such line in the input wins.
         */
        private static final String FIRST_NAME = "First Name";
        private static final String ADDRESS = "Address";
        private static final String ADDRESS_ADDITIONAL = "Address Additional info";
        private static final String CARD_REVISION_DATE = "Card Revision Date";
        private static final String CITY = "City";
        private static final String CLASS = "Class";
        private static final String COUNTRY = "Country";
        private static final String COUNTRY_ID = "Country ID";
        private static final String COMPLIANCE_TYPE = "Compliance Type";
        private static final String DATE_OF_BIRTH = "Date Of Birth";
        private static final String DOCUMENT_NUMBER = "Document Number";
        private static final String DUPLICATES = "Duplicates";
        private static final String ENDORSEMENT_CODE = "Endorsement Code";
        private static final String ID_NUMBER = "ID Number";
        private static final String EXPIRATION_DATE = "Expiration Date";
        private static final String HAIR_COLOR = "Hair Color";
        private static final String HEIGHT = "Height";
        private static final String ISSUE_DATE = "Issue Date";
        private static final String LAST_NAME = "Last Name";
        private static final String MIDDLE_NAME = "Middle Name";
        private static final String NAME_SUFFIX = "Name Suffix";
        private static final String POSTAL_CODE = "Postal Code";
        private static final String RESTRICTION_CODE = "Restriction Code";
        private static final String SEX = "Sex";
        private static final String STATE = "State";
        private static final String WEIGHT = "Weight";
        private static final String EYE_COLOR = "Eye Color";
        private static final String MIDDLE_NAME_TRUNCATION = "Middle Name Truncation";
        private static final String FIRST_NAME_TRUNCATION = "First Name Truncation";
        private static final String LAST_NAME_TRUNCATION = "Last Name Truncation";
        private static final String FEDERAL_COMMERCIAL_VEHICLE_CODES = "Federal Commercial Vehicle Codes";
        private static final String ORGAN_DONOR = "Organ Donor";
        private static final String SOCIAL_SECURITY_NUMBER = "Social Security Number";
        private static final String REVISION_DATE = "Revision Date";
        private static final String UNDER_18_UNTIL = "Under 18 Until";
        private static final String UNDER_21_UNTIL = "Under 21 Until";
        private static final String AUDIT_INFORMATION = "Audit Information";
        private static final String INVENTORY_CONTROL_NUMBER = "Inventor Control Number";
        private static final String LIMITED_DURATION_DOCUMENT_INDICATOR = "Limited Duration Document Indicator";
        private static final String ETHNICITY = "Ethnicity";
        private static final String WA_SPECIFIC_ENDORSEMENT = "WA Specific Endorsements";
        private static final String CUSTOMER_SPECIFIC_CONTROL_NUMBER = "Customer Specific Control Number";
        private static final String TEMP_VISITOR = "Temp Visitor";
        private static final String TRANSACTION_TYPES = "Transaction Types";

        /**
         * Replaced at the start of each parse and returned to the caller. The previous map stays
         * with whoever received it.
         */
        private static HashMap<String, String> parsedDictionary;
        /**
         * Built on the first parse and reused afterwards; nothing resets them.
         */
        private static HashMap<String, String> keysDictionary;
        /**
         * Keyed by the exact value found under "DAJ", for example "WA". Each value is a
         * code-to-name map that overrides keysDictionary for that state.
         */
        private static HashMap<String, HashMap> stateDictionaries;
        /**
         * Splits at every occurrence of "DL" in the header line, inside data too. For example "X
         * DLDAQ123" becomes "X " and "DAQ123", so a record on the header line becomes its own
         * entry.
         */
        private static Pattern dlSplit = Pattern.compile("DL");
        private static Pattern lineSplit = Pattern.compile("[\r\n]+");
        /**
         * Strips leading and trailing whitespace runs, the same as trim() for ordinary spaces and
         * tabs.
         */
        private static Pattern whiteSpaceTrim = Pattern.compile("^[\\s]+|[\\s]+$");
        /**
         * Strips leading and trailing commas, so "DAJWA," reads as "DAJWA".
         */
        private static Pattern commaTrim = Pattern.compile("^[,]+|[,]+$");

        /**
         * Turns barcode text into a map from readable field names to values. It splits the text
         * into rows, breaks a header row that contains "ANSI" or "AAMVA" at each "DL", finds the
         * state from the "DAJ" row, and then maps every row by its three-letter code. Null or
         * empty input returns null.
         */
        public static HashMap<String, String> parseDLBarcode(String barcodeString) {
            if (barcodeString == null || barcodeString.length() == 0) {
                return null;
            }
            if (keysDictionary == null) {
                keysDictionary = getKeysDictionary();
            }
            if (stateDictionaries == null) {
                stateDictionaries = getStateDictionaries();
            }


            String[] lines = lineSplit.split(barcodeString);

            String firstLine = "";
            int firstLineIndex;
            // Rows of three or fewer trimmed characters before the first real row are skipped.
            // Only the first row longer than three characters is checked for a header below.
            for (firstLineIndex = 0; firstLineIndex < lines.length; firstLineIndex++) {
                firstLine = whiteSpaceTrim.matcher(lines[firstLineIndex]).replaceAll("");
                if (firstLine.length() > 3) {
                    break;
                }
            }

            String[] valueList;
            // Upper-casing makes the header test case-insensitive, so "ansi" also matches.
            if (firstLine.toUpperCase().contains("ANSI") || firstLine.toUpperCase().contains("AAMVA")) {
                String[] firstLineParsed = dlSplit.split(firstLine);

                // Holds the header pieces plus every row after the header. Rows skipped before it
                // are left out. For example, rows "@", "ANSI xDLDAQ1" and "DCSDOE" give "ANSI x",
                // "DAQ1" and "DCSDOE".
                valueList = new String[firstLineParsed.length + lines.length - firstLineIndex - 1];
                System.arraycopy(firstLineParsed, 0, valueList, 0, firstLineParsed.length);

                // The second copy runs only if rows follow the header, so a header-only input
                // yields just its pieces.
                if (firstLineIndex < lines.length - 1) {
                    System.arraycopy(lines, firstLineIndex + 1, valueList, firstLineParsed.length, lines.length - firstLineIndex - 1);
                }
            } else {
                // Without a header every row is kept, short ones included. identifyAndParse skips
                // rows of three or fewer characters.
                valueList = lines;
            }
            parsedDictionary = new HashMap<>();

            // The state is found before any mapping, so its overrides apply to rows that come
            // before the "DAJ" row too.
            String state = getState(valueList);
            identifyAndParse(valueList, state);
            return parsedDictionary;
        }

        /**
         * Returns the value of the first row whose code is "DAJ", with surrounding spaces and
         * commas removed, so "DAJ NY," gives "NY". Returns null if no such row exists. Only commas
         * are trimmed before the code is read.
         */
        private static String getState(String[] valueList) {
            for (int i = 0; i < valueList.length; i++) {
                String line = commaTrim.matcher(valueList[i]).replaceAll("");
                if (line.length() > 3) {
                    String key = line.substring(0, 3);
                    String state = commaTrim.matcher(line.substring(3).trim()).replaceAll("");
                    if (key.equals("DAJ")) {
                        return state;
                    }
                }
            }
            return null;
        }

        private static void identifyAndParse(String[] valueList, String state) {
            // HashMap accepts a null key on lookup. With no state found, or a state that has no
            // override table, this is null and only the general tables apply.
            HashMap<String, String> specificStateDictionary = stateDictionaries.get(state);

            for (int i = 0; i < valueList.length; i++) {
                // Each row is stripped of surrounding whitespace and commas. The first three
                // characters are the code and the rest is the value, so "DCSDOE" means code "DCS"
                // with value "DOE".
                String line = commaTrim.matcher(valueList[i].trim()).replaceAll("");
                line = whiteSpaceTrim.matcher(line).replaceAll("");

                if (line.length() > 3) {
                    String key = line.substring(0, 3);
                    String value = commaTrim.matcher(line.substring(3).trim()).replaceAll("");
                    value = whiteSpaceTrim.matcher(value).replaceAll("");

                    // Empty values and the literal "NONE", in any case, are skipped, so an earlier
                    // value under the same key is kept.
                    if (value.length() == 0 || value.toUpperCase().equals("NONE")) {
                        continue;
                    }

                    // State overrides are checked first, so they win even over the name handling
                    // below. An override mapped to null drops the field.
                    if (specificStateDictionary != null && specificStateDictionary.containsKey(key)) {
                        String resultKey = specificStateDictionary.get(key);
                        if (resultKey != null) {
                            parsedDictionary.put(resultKey, value);
                        }
                    } else if (key.equals("DCT") || key.equals("DAC")) {
                        // Commas become spaces and repeated spaces collapse. The first word is the
                        // first name and the rest the middle name: "JOHN,PAUL  LEE" gives first
                        // "JOHN" and middle "PAUL LEE". A "DAC" row is always handled here, never
                        // by its keysDictionary entry.
                        value = value.replace(',', ' ').replaceAll(" +", " ").trim();
                        int indexMiddle = value.indexOf(' ');
                        if (indexMiddle == -1) {
                            parsedDictionary.put(FIRST_NAME, value);
                        } else {
                            parsedDictionary.put(FIRST_NAME, value.substring(0, indexMiddle));
                            parsedDictionary.put(MIDDLE_NAME, value.substring(indexMiddle + 1));
                        }
                    } else if (key.equals("DAA")) {
                        // A full name in "last first middle" order. "DOE,JOHN,PAUL" gives last
                        // "DOE", first "JOHN" and middle "PAUL". The value was already trimmed, so
                        // name[0] holds the first word.
                        String[] name = value.replace(',', ' ').split(" +");
                        if (name.length > 0 && name[0].length() > 0) {
                            parsedDictionary.put(LAST_NAME, name[0].trim());
                        }
                        if (name.length > 1 && name[1].length() > 0) {
                            parsedDictionary.put(FIRST_NAME, name[1].trim());
                        }
                        if (name.length > 2 && name[2].length() > 0) {
                            // Four or more words join everything from the third word on as the
                            // middle name: "DOE JOHN PAUL LEE" gives middle "PAUL LEE".
                            if (name.length > 3) {
                                String[] middleName = new String[name.length - 2];
                                System.arraycopy(name, 2, middleName, 0, name.length - 2);
                                parsedDictionary.put(MIDDLE_NAME, TextUtils.join(" ", middleName).trim());
                            } else {
                                parsedDictionary.put(MIDDLE_NAME, name[2].trim());
                            }
                        }
                    } else {
                        // Codes missing from the table, and codes mapped to null, give no entry.
                        String resultKey = keysDictionary.get(key);
                        if (resultKey != null) {
                            parsedDictionary.put(resultKey, value);
                        }
                    }
                }
            }
        }

        /**
         * Builds the general code-to-name table. A code put twice keeps its last value, so "DCB"
         * ends as RESTRICTION_CODE. Codes mapped to null are recognized but dropped by
         * identifyAndParse. "DAA" and "DCT" never reach this table because identifyAndParse
         * handles them first.
         */
        private static HashMap<String, String> getKeysDictionary() {
            HashMap<String, String> keysDictionary = new HashMap<>();
            keysDictionary.put("DCB", MIDDLE_NAME);
            keysDictionary.put("DAA", null);
            keysDictionary.put("DAB", LAST_NAME);
            keysDictionary.put("DAC", FIRST_NAME);
            keysDictionary.put("DCS", LAST_NAME);
            keysDictionary.put("DAD", MIDDLE_NAME);
            keysDictionary.put("DAE", NAME_SUFFIX);
            keysDictionary.put("DCT", null);

            keysDictionary.put("DAG", ADDRESS);
            keysDictionary.put("DAI", CITY);
            keysDictionary.put("DAJ", STATE);
            keysDictionary.put("DAK", POSTAL_CODE);

            // A second code for the same field. In a barcode that carries both, the row that comes
            // later sets the value.
            keysDictionary.put("DAL", ADDRESS);
            keysDictionary.put("DAH", ADDRESS_ADDITIONAL);
            keysDictionary.put("DAM", ADDRESS_ADDITIONAL);
            keysDictionary.put("DAN", CITY);
            keysDictionary.put("DAO", STATE);
            keysDictionary.put("DAP", POSTAL_CODE);
            keysDictionary.put("DAQ", ID_NUMBER);
            keysDictionary.put("DAR", CLASS);
            keysDictionary.put("DAS", RESTRICTION_CODE);
            keysDictionary.put("DAT", ENDORSEMENT_CODE);
            keysDictionary.put("DAV", HEIGHT);
            keysDictionary.put("DAU", HEIGHT);
            keysDictionary.put("DAW", WEIGHT);
            keysDictionary.put("DAY", EYE_COLOR);
            keysDictionary.put("DAZ", HAIR_COLOR);
            keysDictionary.put("DBA", EXPIRATION_DATE);
            keysDictionary.put("DBB", DATE_OF_BIRTH);
            keysDictionary.put("DBC", SEX);
            keysDictionary.put("DBD", ISSUE_DATE);
            keysDictionary.put("DBF", DUPLICATES);
            keysDictionary.put("DBH", ORGAN_DONOR);
            keysDictionary.put("DBK", SOCIAL_SECURITY_NUMBER);

            keysDictionary.put("DCA", CLASS);
            keysDictionary.put("DCB", RESTRICTION_CODE);
            keysDictionary.put("DCD", ENDORSEMENT_CODE);
            keysDictionary.put("DCE", LIMITED_DURATION_DOCUMENT_INDICATOR);
            keysDictionary.put("DCF", DOCUMENT_NUMBER);
            keysDictionary.put("DCG", COUNTRY_ID);
            keysDictionary.put("DCH", FEDERAL_COMMERCIAL_VEHICLE_CODES);
            keysDictionary.put("DCJ", AUDIT_INFORMATION);
            keysDictionary.put("DCK", INVENTORY_CONTROL_NUMBER);
            keysDictionary.put("DCL", ETHNICITY);
            keysDictionary.put("DCU", NAME_SUFFIX);

            keysDictionary.put("DDA", COMPLIANCE_TYPE);
            keysDictionary.put("DDB", CARD_REVISION_DATE);
            keysDictionary.put("DDD", LIMITED_DURATION_DOCUMENT_INDICATOR);

            keysDictionary.put("DDE", LAST_NAME_TRUNCATION);
            keysDictionary.put("DDF", FIRST_NAME_TRUNCATION);
            keysDictionary.put("DDG", MIDDLE_NAME_TRUNCATION);

            keysDictionary.put("DDK", ORGAN_DONOR);
            keysDictionary.put("ZNE", TEMP_VISITOR);
            keysDictionary.put("ZWA", CUSTOMER_SPECIFIC_CONTROL_NUMBER);
            keysDictionary.put("ZWB", WA_SPECIFIC_ENDORSEMENT);
            keysDictionary.put("ZWC", TRANSACTION_TYPES);
            keysDictionary.put("ZWD", UNDER_18_UNTIL);
            keysDictionary.put("ZWE", UNDER_21_UNTIL);
            keysDictionary.put("ZWF", REVISION_DATE);


            // Issuer specific fields that are ignored
            keysDictionary.put("DDH", null);
            keysDictionary.put("DDI", null);
            keysDictionary.put("DDJ", null);
            keysDictionary.put("ZCB", null);
            keysDictionary.put("ZCC", null);
            keysDictionary.put("ZCD", null);
            keysDictionary.put("ZCZ", null);
            keysDictionary.put("ZFC", null);
            keysDictionary.put("ZFD", null);
            keysDictionary.put("ZFZ", null);
            keysDictionary.put("ZGB", null);
            keysDictionary.put("ZGC", null);
            keysDictionary.put("ZGD", null);
            keysDictionary.put("ZGE", null);
            keysDictionary.put("ZGF", null);
            keysDictionary.put("ZGG", null);
            keysDictionary.put("ZGH", null);
            keysDictionary.put("ZGI", null);
            keysDictionary.put("ZGJ", null);
            keysDictionary.put("ZGK", null);
            keysDictionary.put("ZGL", null);
            keysDictionary.put("ZGM", null);
            keysDictionary.put("ZMZ", null);

            return keysDictionary;
        }

        /**
         * Builds the per-state overrides, keyed by the exact "DAJ" value. For "WA", "DCE" is read
         * as weight, replacing the general table's meaning. Both "WA" and "NY" pin "DCB" to the
         * restriction code.
         */
        private static HashMap<String, HashMap> getStateDictionaries() {
            HashMap<String, HashMap> stateDictionaries = new HashMap<>();

            HashMap<String, String> _WA_Dictionary = new HashMap<>();
            _WA_Dictionary.put("DCB", RESTRICTION_CODE);
            _WA_Dictionary.put("DCE", WEIGHT);
            stateDictionaries.put("WA", _WA_Dictionary);

            HashMap<String, String> _NY_Dictionary = new HashMap<>();
            _NY_Dictionary.put("DCB", RESTRICTION_CODE);
            stateDictionaries.put("NY", _NY_Dictionary);

            return stateDictionaries;
        }
    }
}
