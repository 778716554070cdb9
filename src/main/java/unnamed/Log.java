package unnamed;

/**
 * The key store's log: every line goes to the sink set last; without a sink lines are dropped.
 */
public final class Log {

    private static NamedLogSink sink;

    private Log() {
    }

    public static void setSink(NamedLogSink newSink) {
        sink = newSink;
    }

    public static void write(String line) {
        NamedLogSink current = sink;
        if (current != null) {
            current.write(line);
        }
    }
}
