package unnamed;

/**
 * Writes log lines to the Android log under one tag.
 */
public class NamedLogSink {

    private final String name;

    public NamedLogSink(String name) {
        this.name = name;
    }

    public void write(String line) {
        android.util.Log.d(name, line);
    }
}
