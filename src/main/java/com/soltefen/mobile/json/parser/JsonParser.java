/*
 * Defines the byte-array JSON parser contract and the ValueType tags passed with each reported
 * value.
 */
package com.soltefen.mobile.json.parser;

import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;

import org.json.JSONException;

public interface JsonParser {

    enum ValueType {
        ARRAY(false), OBJECT(false), STRING(true), NUMBER(true), BOOL(true), NULL(true);

        private static final Logger logger = LogFactory.getLogger(ValueType.class);

        /**
         * False only for ARRAY and OBJECT.
         */
        private boolean primitive;

        ValueType(boolean primitive) {
            this.primitive = primitive;
        }

        public boolean isPrimitive() {return primitive;}

        /**
         * NUMBER parses as a long, so "1.5" or "2e3" fails, is logged and comes back as the
         * original string; BOOL yields true only for "true" in any case and false for anything
         * else; other types return the string unchanged.
         */
        public Object coerce(String value) {
            try {
                switch (this){
                    case NUMBER:
                        return Long.parseLong(value);
                    case BOOL:
                        return Boolean.parseBoolean(value);
                    default:
                        return value;
                }
            }catch (Exception e) {
                logger.log('e', "failed parser value=%s, type=%s", e, new Object[]{value, this});
            }
            return value;
        }
    }


    void parse(byte[] buf, int from, JsonEventHandler jsonHandler) throws JSONException;
}
