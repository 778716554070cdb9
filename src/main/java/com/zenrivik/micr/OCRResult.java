package com.zenrivik.micr;

/**
 * One OCR reading: the raw text, the text with its line delimiters, and the number of characters
 * read (delimiters not counted).
 */
public class OCRResult {

    public String ocrRawResult;
    public String ocrResultWithDelimiter;
    public int digitalRowLength;
}
