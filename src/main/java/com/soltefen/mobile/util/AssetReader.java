/*
 * Reads a whole file from the app's assets as a string. It returns null when the name is empty, no
 * asset manager exists, or reading fails.
 */
package com.soltefen.mobile.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;

import java.io.IOException;
import java.io.InputStream;

public class AssetReader {

    private static final Logger logger = LogFactory.getLogger(AssetReader.class);

    private AssetManager assets;

    /**
     * A null context leaves assets null, so every later read returns null.
     */
    public AssetReader(Context context) {
        if (context != null) {
            assets = context.getAssets();
        }
    }

    public String readAsset(String filename) {
        if (TextUtils.isEmpty(filename)) {
            logger.log('s', "Ask to read from assets empty file name");
            return null;
        }
        if (assets == null) {
            logger.log('s', "assetManager is null");
            return null;
        }

        String result;

        try (InputStream inputStream = assets.open(filename)) {
            // The buffer is sized from available() and filled by a single read call, so the string
            // holds the bytes that call returns. It is decoded with the platform default charset.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            result = new String(buffer);
        } catch (IOException e) {
            logger.log('s', "failed to read file %s ", filename, e);
            return null;
        }

        return result;
    }
}
