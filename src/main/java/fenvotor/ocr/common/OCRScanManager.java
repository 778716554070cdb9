package fenvotor.ocr.common;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

/**
 * Scan-manager contract: subclasses implement init with a host FrameLayout and activity,
 * cancelScan and free. The listener set here is stored for subclasses to report results to.
 */
public abstract class OCRScanManager extends OCRManager {

    protected ScanListener scanListener;

    @Keep
    public abstract void init(FrameLayout frameLayout, Activity activity) throws Exception;

    @Keep
    public abstract void cancelScan() throws Exception;

    @Keep
    public abstract void free() throws Exception;

    @Keep
    public void setScanListener(ScanListener scanListener){
        this.scanListener = scanListener;
    }

}
