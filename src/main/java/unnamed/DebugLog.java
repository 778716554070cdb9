package unnamed;

/**
 * Debug lines of the device locking, written to the key store's log.
 */
public final class DebugLog {

    private DebugLog() {
    }

    public static void log(String line) {
        Log.write(line);
    }
}
