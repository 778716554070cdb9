/*
 * JSON parse error for running out of input, carrying the offset the parser reports.
 */
package com.soltefen.mobile.json.parser;

import org.json.JSONException;

public class JsonEofException extends JSONException {
    public final int position;
    public JsonEofException(int position) {
        super("Json Parse EOF Exception");
        this.position = position;
    }
}
