/*
 * Overwrites with '0' bytes, in place, the JSON values whose keys contain any of the given
 * sensitive byte patterns. A streaming parser reports keys and key-value pairs through callbacks.
 * Complete pairs give value ranges to mask, while matching keys seen without a value stay in
 * matchPositions, so a body cut off mid-value can still be masked up to its end. The same
 * PayloadData is returned with its body changed.
 */
package com.soltefen.mobile.event.snapshot.processor;

import android.util.Pair;

import com.soltefen.mobile.capture.PayloadData;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.util.ByteArrays;
import com.soltefen.mobile.util.CollectionUtils;
import com.soltefen.mobile.json.parser.ByteJsonParser;
import com.soltefen.mobile.json.parser.JsonEofException;
import com.soltefen.mobile.json.parser.JsonEventHandler;
import com.soltefen.mobile.json.parser.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public class JsonValueMasker {
    private static final Logger logger = LogFactory.getLogger(JsonValueMasker.class);
    /**
     * Start indices of matching keys still waiting for their value; cleared at the start of every
     * mask call, so it holds only the current payload's keys.
     */
    private final ArrayList<Integer> matchPositions = new ArrayList<>();

    /**
     * True when any pattern is found in the body between offset and offset plus length.
     */
    private boolean matchesAnyPattern(int offset, PayloadData payload, int length, Collection<byte[]> patterns) {
        int end = offset + length;
        for (byte[] pattern : patterns) {
            if (ByteArrays.indexOfRange(payload.getBody(), pattern, offset, end) != -1) {
                return true;
            }
        }
        return false;
    }

    public PayloadData mask(final PayloadData payload, Collection<byte[]> sensitiveFields) {
        try {
            matchPositions.clear();
            // Returns the payload unchanged when there are no patterns, no payload or no body.
            if (CollectionUtils.isNullOrEmpty(sensitiveFields) || payload == null || payload.getBody() == null) {
                return payload;
            }
            ArrayList<Pair<Integer, Integer>> maskCoordinates = new ArrayList<>();
            JsonParser parser = new ByteJsonParser();
            try {
                parser.parse(payload.getBody(), 0, new JsonEventHandler() {
                    @Override
                    public void onKeyValue(JsonParser.ValueType type, byte[] elementName, int keyIndex, int valueIndex, int valueOffset, int valueLength) {
                        if (matchesAnyPattern(keyIndex, payload, valueIndex, sensitiveFields)) {
                            maskCoordinates.add(new Pair<>(valueOffset, valueOffset + valueLength));
                            // A completed pair is no longer pending; otherwise the EOF branch
                            // could treat it as cut off and mask everything after its colon.
                            matchPositions.remove(Integer.valueOf(keyIndex));
                        }
                    }

                    @Override
                    public void onKey(byte[] elementName, int index, int length) {
                        if (matchesAnyPattern(index, payload, length, sensitiveFields)) {
                            matchPositions.add(index);
                        }
                    }

                    @Override
                    public void onValue(JsonParser.ValueType type, byte[] elementName, int index, int length, int level) {
                    }
                });

            } catch (JsonEofException eofException) {
                // On a truncated body only the earliest pending key is handled: everything from
                // just after the first ':' following it to the end of the body is masked. Example:
                // a pending key at index 10 with its colon at 15 in a 40-byte body masks bytes 16
                // to 39.
                if (!matchPositions.isEmpty()) {
                    int pos = matchPositions.get(0);
                    if (pos != -1) {

                        int startPos = ByteArrays.indexOfRange(payload.getBody(), ":".getBytes(), pos, payload.getBody().length);
                        if (startPos != -1 && payload.getBody().length > startPos + 1) {
                            maskCoordinates.add(new Pair<>(startPos + 1, payload.getBody().length));
                        }
                    }
                }

            }
            // Ranges are end-exclusive and filled only after parsing has finished, so parse
            // positions refer to the unmasked bytes.
            if (!maskCoordinates.isEmpty()) {
                for (Pair<Integer, Integer> coord : maskCoordinates) {
                    Arrays.fill(payload.getBody(), coord.first, coord.second, (byte) '0');
                }
            }
        } catch (Exception e) {
            // Any failure, including a fill range out of bounds, is logged and the same payload
            // object is returned, possibly partly masked.
            logger.log('e', "Error while trying to mask field ", e);
        }
        return payload;
    }
}
