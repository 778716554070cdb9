package fenvotor.ocr.common;

/**
 * The folders, under assets and under the app's private dirs, that hold the engine's licence and
 * model files.
 */
public enum SNDirName {
    ASSETS_LICENSE("license"),
    CHEQUE_MODELS("cheque_models");

    private final String name;

    SNDirName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
