package fenvotor.control.views.scanframe;

public interface SNOCROnScanFrameDrawListener {
    /** Called on each draw of the scan frame with its width in pixels. */
    void onDraw(float frameWidth);
}
