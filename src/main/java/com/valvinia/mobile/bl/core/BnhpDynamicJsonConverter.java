/*
 * Retrofit converter that turns response bodies into BnhpJsonRestResponseEntity wrappers and
 * request objects into UTF-8 JSON bodies through Gson. fromBody reads the whole stream into text
 * with fromStream, parses it into a JSON tree, and then either checks it for a stepup marker or
 * deserializes it into the requested type. toBody serializes with Gson and wraps the bytes in
 * JsonTypedOutput, which reports a JSON mime type and the exact byte length.
 */
package com.valvinia.mobile.bl.core;

import com.valvinia.mobile.bl.entities.rest.BnhpJsonRestResponseEntity;
import com.valvinia.mobile.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class BnhpDynamicJsonConverter implements Converter {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Key whose presence at the top level of a JSON object marks the response as a step-up
     * response.
     */
    private final String STEPUP_KEY = "stepup";
    private final String ENCODING = "UTF-8";




    /**
     * Returns a BnhpJsonRestResponseEntity whatever type Retrofit asks for, so the real payload is
     * reached through its service response.
     */
    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        try {
            InputStream in = body.in();

            // The whole body is read into text before parsing; the stream is closed whether or
            // not reading succeeds.
            String responseText;
            try {
                responseText = fromStream(in);
            } finally {
                in.close();
            }

            LogUtils.d(TAG, "fromBody body - " + responseText + " to Type - " + type.getClass().getSimpleName());

            JsonParser parser = new JsonParser();
            JsonElement element = parser.parse(responseText);

            BnhpJsonRestResponseEntity jsonResponse = new BnhpJsonRestResponseEntity();
            // When the entity type itself is requested, the raw text is kept rather than
            // deserialized, so callers parse it later.
            if(BnhpJsonRestResponseEntity.class.equals(type)) {

                if (element != null) {
                    if(element.isJsonObject()) {
                        LogUtils.d(TAG,"Response is Object !!!");
                        JsonObject object = (JsonObject) element;
                        LogUtils.d(TAG,"Response object is "+object);

                        // An object carrying stepup gets only the flag set and no service
                        // response; for example {"stepup":1} yields isStepup true with no text
                        // stored.
                        if (object.has(STEPUP_KEY)) {
                            jsonResponse.setStepup(object.has(STEPUP_KEY));
                        } else {
                            // Objects without stepup keep the whole body text, including the line
                            // endings added by fromStream.
                            jsonResponse.setServiceResponse(responseText);
                        }
                        LogUtils.d(TAG,"Response has stepup ? " + jsonResponse.isStepup());
                    } else {
                        if(element.isJsonArray()) {
                            LogUtils.d(TAG,"Response is Array !!!");
                            jsonResponse.setServiceResponse(responseText);
                        } else if(element.isJsonNull()) {
                            // Null and primitive bodies leave the entity empty: no flag and no
                            // service response.
                            LogUtils.d(TAG,"Response is Json Null !!!");
                        } else if(element.isJsonPrimitive()) {
                            LogUtils.d(TAG,"Response is Json Primitive !!!");
                        } else {
                            //Json unknown
                            LogUtils.d(TAG,"Response is UnKnown !!!");
                        }
                    }
                } else {
                    LogUtils.d(TAG,"Response is null !!!");
                }
            } else {
                // Any other target type is deserialized from the already parsed tree and stored
                // inside the wrapper, not returned directly.
                jsonResponse.setServiceResponse(new Gson().fromJson(element,type));
            }

            return jsonResponse;
        } catch (Exception e) {
            // Stream, parse and Gson failures all surface to Retrofit as a single
            // ConversionException.
            throw new ConversionException(e);
        }
    }

    @Override
    public TypedOutput toBody(Object object) {
        try {
            Gson gson = new Gson();
            return new JsonTypedOutput(gson.toJson(object).getBytes(ENCODING), ENCODING);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run.
            throw new AssertionError(e);
        }
    }



    /**
     * Request body holding pre-encoded JSON bytes, so length and writeTo agree byte for byte.
     */
    private static class JsonTypedOutput implements TypedOutput {

        private final byte[] jsonBytes;
        private final String mimeType;

        JsonTypedOutput(byte[] jsonBytes, String encode) {
            this.jsonBytes = jsonBytes;
            this.mimeType = "application/json; charset=" + encode;
        }

        @Override
        public String fileName() {
            // No file name, because the body is plain JSON and not a file part.
            return null;
        }

        @Override
        public String mimeType() {
            return mimeType;
        }

        @Override
        public long length() {
            return jsonBytes.length;
        }

        @Override
        public void writeTo(OutputStream out) throws IOException {
            out.write(jsonBytes);
        }
    }

    /**
     * Reads line by line with the platform default charset and appends CRLF after each line, so
     * "a\nb" becomes "a\r\nb\r\n", including a trailing CRLF.
     */
    private String fromStream(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder out = new StringBuilder();
        String newLine = "\r\n";
        String line;
        while ((line = reader.readLine()) != null) {
            out.append(line);
            out.append(newLine);
        }
        return out.toString();
    }



}
