package fenvotor.ocr.common.screenoffbroadcast;

public interface SNOnScreenOffListener {
    void onScreenOff();
}
