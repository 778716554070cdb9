/*
 * Scans a JSON document held in a byte array without building any objects, reporting byte ranges
 * of array elements, object keys and key-value pairs to a JsonEventHandler. parse sets the cursor
 * and handler, then readValue dispatches on the first byte to readObject, readArray, readString,
 * skipNumber or the literal readers, which recurse through readValue and all advance the shared
 * position field. Parse state lives in instance fields, so calls on one instance must not overlap.
 * Every bounds check goes through ensureAvailable, which throws JsonEofException carrying the
 * tracked key offset.
 */
package com.soltefen.mobile.json.parser;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;

public class ByteJsonParser implements JsonParser {
    /**
     * Bytes skipNumber consumes; any run of them, such as 1.5e-3 or 12-3, is taken as one number
     * token.
     */
    private static final Set<Byte> numberChars;

    static {
        Set<Byte> set = new HashSet<Byte>();
        Collections.addAll(set, (byte) '0',(byte) '1', (byte) '2', (byte) '3', (byte) '4', (byte) '5', (byte) '6', (byte) '7', (byte) '8', (byte) '9',(byte)'-', (byte) '+', (byte) 'e',(byte) 'E', (byte) '.');
        numberChars = Collections.unmodifiableSet(set);
    }

    private JsonEventHandler handler;

    private byte[] buffer;
    private int position;

    // Checking for object members start
    // in order to handle EOF exception properly
    private int keyStart = 0;
    /**
     * True while no object member is in progress. The first member to start records its key offset
     * in keyStart, and only that same member re-arms the flag when its value ends, so nested
     * members leave keyStart alone. Example: in {"a":{"b":1},"c":2} keyStart points at the quote
     * before a until a's value ends, then at the quote before c.
     */
    private boolean firstMember = true;

    private boolean hasMore() throws JsonEofException {
        return ensureAvailable(0);
    }

    /**
     * Returns true or throws, never false, so while (hasMore() && ...) loops end at the buffer end
     * with JsonEofException rather than through the condition. The reported position is keyStart +
     * 1, the first byte of the tracked key's text, or 1 if no member has started in this parse.
     */
    private boolean ensureAvailable(int i) throws JsonEofException {
        if (buffer.length <= position + i) {
            throw new JsonEofException(keyStart + 1);
        }
        return true;
    }

    private void skipWhitespace() throws JsonEofException {
        while (hasMore() && Character.isWhitespace((char) buffer[position])) {
            position++;
        }
    }

    /**
     * Literals match case-insensitively, so NULL and Null pass; a mismatch throws JSONException
     * and a short buffer throws JsonEofException.
     */
    private void readNull() throws JSONException {
        expectCaseInsensitive(0, 'n', 'N');
        expectCaseInsensitive(1, 'u', 'U');
        expectCaseInsensitive(2, 'l', 'L');
        expectCaseInsensitive(3, 'l', 'L');
        position += 4;
    }


    private void expectCaseInsensitive(int i, char x, char y) throws JSONException {
        ensureAvailable(i);
        if (buffer[position + i] != x && buffer[position + i] != y) {
            throw new JSONException("JSON Parse Exception");
        }
    }


    private void matchByte(byte read, char c) throws JSONException {
        if (read != c) {
            throw new JSONException("JSON Parse Exception");
        }
    }


    /**
     * Checks the byte at the cursor without consuming it; callers advance position themselves.
     */
    private void expect(char c) throws JSONException {
        hasMore();
        if (!(buffer[position] == c)) {
            throw new JSONException("JSON Parse Exception");
        }
    }


    private void readTrue() throws JSONException {
        expectCaseInsensitive(0, 't', 'T');
        expectCaseInsensitive(1, 'r', 'R');
        expectCaseInsensitive(2, 'u', 'U');
        expectCaseInsensitive(3, 'e', 'E');
        position += 4;
    }


    private void readFalse() throws JSONException {
        expectCaseInsensitive(0, 'f', 'F');
        expectCaseInsensitive(1, 'a', 'A');
        expectCaseInsensitive(2, 'l', 'L');
        expectCaseInsensitive(3, 's', 'S');
        expectCaseInsensitive(4, 'e', 'E');
        position += 5;

    }


    /**
     * Leaves position just past the closing quote. A backslash skips the byte after it, so the
     * escaped quote in "a\"b" does not end the string; escapes are not decoded.
     */
    private void readString() throws JSONException {
        expect('\"');
        position++;
        while(hasMore()) {
            byte read = buffer[position];
            if (read == '\"') {
                break;
            }
            position++;
            if (read == '\\') {
                position++;
            }
        }
        position++;
    }


    private void skipNumber() throws JsonEofException {
        while (hasMore() && numberChars.contains(buffer[position])) {
            position++;
        }
    }

    /**
     * depth is the caller's nesting level and containers are read at depth + 1, so parse's
     * readValue(0) reports elements of a top-level array at depth 1. A leading '+' or 'e' is
     * rejected here even though skipNumber accepts those bytes later in a number.
     */
    private ValueType readValue(int depth) throws JSONException {
        int childDepth = depth + 1;

        hasMore();

        byte read = buffer[position];

        switch (read) {
            case '{':
                readObject(childDepth);
                return ValueType.OBJECT;
            case '[':
                readArray(childDepth);
                return ValueType.ARRAY;
            case 'f':
            case 'F':
                readFalse();
                return ValueType.BOOL;
            case 't':
            case 'T':
                readTrue();
                return ValueType.BOOL;
            case 'n':
            case 'N':
                readNull();
                return ValueType.NULL;
            case '-':
            case '.':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
            case '0':
                skipNumber();
                return ValueType.NUMBER;
            case '"':
                readString();
                return ValueType.STRING;
            default:
                throw new JSONException("JSON Parse Exception");
        }
    }


    /**
     * Each element goes to onValue with its raw range, so string elements keep their quotes, and a
     * nested container is reported only after its own contents.
     */
    private void readArray(int depth) throws JSONException {

        expect('[');
        position++;
        skipWhitespace();
        int start = position;
        // skipWhitespace stops only on a byte it has bounds-checked, so this index is valid.
        if (buffer[position] == ']') {
            position++;
            // empty array
            return;
        }

        ValueType valueType = readValue(depth);
        int end = position;
        skipWhitespace();
        handler.onValue(valueType, buffer, start, end - start, depth);

        // continue reading the remaining elements...
        while (hasMore() && buffer[position] == ',') {
            position++;
            skipWhitespace();
            start = position;
            valueType = readValue(depth);
            end = position;
            handler.onValue(valueType, buffer, start, end - start, depth);
            skipWhitespace();
        }

        expect(']');
        position++;
    }


    /**
     * onKey fires before a member's value is read, so events from a nested value arrive between
     * onKey and that member's onKeyValue.
     */
    private void readObject(int depth) throws JSONException {
        expect('{');
        position++;
        skipWhitespace();
        hasMore();

        if (buffer[position] == '}') {
            position++;
            return;
        }

        do {
            int start;
            skipWhitespace();
            // EOF Check
            start = position;
            if (firstMember) {
                firstMember = false;
                keyStart = start;
            }
            readString();
            int end = position;
            // key length including the surrounding quotes
            int len = end - start;
            // Example: the key "id" spans 4 bytes with quotes; start + 1 and len - 2 give the 2
            // bytes of id.
            handler.onKey(buffer, start + 1, len - 2);
            skipWhitespace();
            expect(':');
            position++;
            skipWhitespace();
            int valueStart = position;
            ValueType valueType = readValue(depth);
            int valueEnd = position;
            // String values lose their quotes like keys: for "ab" the range starts after the
            // opening quote with length 2; other types keep their full raw range.
            if(valueType == ValueType.STRING) {
                handler.onKeyValue(valueType, buffer, start + 1, len - 2, valueStart + 1, valueEnd - valueStart - 2);
            } else {
                handler.onKeyValue(valueType, buffer, start + 1, len - 2, valueStart, valueEnd - valueStart);
            }
            if (keyStart == start) {
                firstMember = true;
            }
            skipWhitespace();
            // The separator is consumed before it is checked; ',' goes round the do-while(true)
            // for the next key.
            byte read = buffer[position];
            position++;
            if (read == ',') {
                continue;
            } else {
                matchByte(read, '}');
                break;
            }
        } while (true);
    }



    /**
     * The top-level value itself is not reported, only its contents, and bytes after it are not
     * examined. The finally block drops the buffer and handler references even when parsing
     * throws.
     */
    @Override
    public void parse(byte[] buf, int from,  JsonEventHandler jsonEventHandler) throws JSONException {
        try {
            this.handler = jsonEventHandler;
            position = from;
            this.buffer = buf;
            keyStart = 0;
            firstMember = true;
            skipWhitespace();
            readValue(0);
        } finally {
            buffer = null;
            handler = null;
        }
    }
}
