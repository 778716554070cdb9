/*
 * Callbacks receiving byte ranges into the parser's input: array elements, object keys, and
 * key-value pairs with their types.
 */
package com.soltefen.mobile.json.parser;

public interface JsonEventHandler {

    void onValue(JsonParser.ValueType valueType, byte[] value, int start, int len, int depth);

    void onKeyValue(JsonParser.ValueType valueType, byte[] key, int keyStarts, int keyLen, int valStart, int valLen);

    void onKey(byte[] key, int start, int len);
}
