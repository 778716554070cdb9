package fenvotor.ocr.common;

import java.io.Serializable;

/**
 * A calendar date read from a document; all parts 0 when unknown.
 */
public class SNDate implements Serializable {
    private final int day;
    private final int month;
    private final int year;

    public SNDate() {
        this(0, 0, 0);
    }

    public SNDate(int day, int month, int year) {
        this.day = day;
        this.month = month;
        this.year = year;
    }
}
