package fenvotor.ocr.cheque;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Process-wide state of the current cheque session, shared by the scan and manual entry screens:
 * which side to scan, whether a scan should start, the hand-over to manual entry, and the front
 * side's images, number-line characters and correlations.
 */
public class SNChequeData {
    private static SNChequeData instance;

    private boolean scanFrontRequired = true;
    private boolean startRequired;
    private boolean goToManuallyEntry;
    private boolean manualEntryDisabled;
    private Bitmap chequeFrontCroppedImage;
    private Bitmap chequeNumberLineImage;
    private Bitmap inputImage;
    private List<SNCharacterList> blocksCharacterArray;
    private float minimumCorrelation;
    private float averageCorrelation;
    private float requiredMinimumCorrelation;

    private SNChequeData() {
    }

    public static synchronized SNChequeData getInstance() {
        if (instance == null) {
            instance = new SNChequeData();
        }
        return instance;
    }

    /** Ends the session: back to the state before any session started. */
    public void clear() {
        scanFrontRequired = true;
        startRequired = false;
        goToManuallyEntry = false;
        manualEntryDisabled = false;
        chequeFrontCroppedImage = null;
        chequeNumberLineImage = null;
        inputImage = null;
        blocksCharacterArray = null;
        minimumCorrelation = 0;
        averageCorrelation = 0;
        requiredMinimumCorrelation = 0;
    }

    public boolean isScanFrontRequired() {
        return scanFrontRequired;
    }

    public void setScanFrontRequired(boolean scanFrontRequired) {
        this.scanFrontRequired = scanFrontRequired;
    }

    public boolean isStartRequired() {
        return startRequired;
    }

    public void setStartRequired(boolean startRequired) {
        this.startRequired = startRequired;
    }

    public boolean goToManuallyEntryRequired() {
        return goToManuallyEntry;
    }

    public void setGoToManuallyEntry(boolean goToManuallyEntry) {
        this.goToManuallyEntry = goToManuallyEntry;
    }

    public boolean isManualEntryDisabled() {
        return manualEntryDisabled;
    }

    public void setManualEntryDisabled(boolean manualEntryDisabled) {
        this.manualEntryDisabled = manualEntryDisabled;
    }

    public Bitmap getChequeFrontCroppedImage() {
        return chequeFrontCroppedImage;
    }

    public void setChequeFrontCroppedImage(Bitmap chequeFrontCroppedImage) {
        this.chequeFrontCroppedImage = chequeFrontCroppedImage;
    }

    public Bitmap getChequeNumberLineImage() {
        return chequeNumberLineImage;
    }

    public void setChequeNumberLineImage(Bitmap chequeNumberLineImage) {
        this.chequeNumberLineImage = chequeNumberLineImage;
    }

    public Bitmap getInputImage() {
        return inputImage;
    }

    public void setInputImage(Bitmap inputImage) {
        this.inputImage = inputImage;
    }

    public List<SNCharacterList> getBlocksCharacterArray() {
        return blocksCharacterArray;
    }

    public void setBlocksCharacterArray(List<SNCharacterList> blocksCharacterArray) {
        this.blocksCharacterArray = blocksCharacterArray;
    }

    public float getMinimumCorrelation() {
        return minimumCorrelation;
    }

    public void setMinimumCorrelation(float minimumCorrelation) {
        this.minimumCorrelation = minimumCorrelation;
    }

    public float getAverageCorrelation() {
        return averageCorrelation;
    }

    public void setAverageCorrelation(float averageCorrelation) {
        this.averageCorrelation = averageCorrelation;
    }

    public float getRequiredMinimumCorrelation() {
        return requiredMinimumCorrelation;
    }

    public void setRequiredMinimumCorrelation(float requiredMinimumCorrelation) {
        this.requiredMinimumCorrelation = requiredMinimumCorrelation;
    }
}
