/*
 * Stand-in for the push SDK (co.ralbevio, the vendor's MCE core), which no registry serves.
 * Written from the calls of the app and of co.ralbevio...registration; not the vendor's code.
 */
package co.ralbevio.mobile.push.sdk.api.attribute;

public class StringAttribute extends Attribute {
    private final String value;

    public StringAttribute(String key, String value) {
        super(key);
        this.value = value;
    }

    @Override
    public String getType() {
        return "string";
    }

    @Override
    public Object getValue() {
        return value;
    }
}
