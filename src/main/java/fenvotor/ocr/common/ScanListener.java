package fenvotor.ocr.common;

/**
 * Receiver of an OCRScanManager's scan outcome.
 */
public interface ScanListener {
}
