package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named attributes of a wallet or wallet entry, kept as bytes in insertion order; text values are
 * UTF-8. Putting null removes the attribute.
 */
public class AttributeSet {

    private final Map<String, byte[]> values = new LinkedHashMap<>();

    public String get(String name) {
        byte[] value = values.get(name);
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }

    public byte[] getBytes(String name) {
        return values.get(name);
    }

    public Enumeration names() {
        return Collections.enumeration(values.keySet());
    }

    public void put(String name, String value) {
        put(name, value == null ? null : value.getBytes(StandardCharsets.UTF_8));
    }

    public void put(String name, byte[] value) {
        if (value == null) {
            values.remove(name);
        } else {
            values.put(name, value);
        }
    }
}
