package fenvotor.ocr.common;

public interface SNKeyboardVisibilityListener {
    void onKeyboardVisibilityChanged(boolean keyboardVisible);
}
