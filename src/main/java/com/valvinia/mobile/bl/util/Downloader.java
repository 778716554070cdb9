/*
 * Streams an HTTP response body from a URL into a local file and signals success by returning the
 * given path. The output file is opened before the connection is made, and then the bytes are
 * copied in chunks. The streams and the connection are released in finally, whatever the outcome.
 */
package com.valvinia.mobile.bl.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {

    /**
     * Downloads the given url into filePath.
     *
     * @return filePath on success, null on an I/O error or if closing the streams failed
     */
    public static String downloadFile(String filePath, String fileUrl) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {
            byte data[] = new byte[1024];
            int count;

            File storeFile = new File(filePath);
            // The file is opened before the URL is parsed, so it is created or truncated even when
            // the URL is malformed or the connection fails.
            output = new FileOutputStream(storeFile);

            URL url = new URL(fileUrl);

            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            // download the file
            input = connection.getInputStream();

            // read returns -1 at end of stream, which ends the loop; a 2500-byte body is copied as
            // 1024, 1024 and 452 bytes.
            while ((count = input.read(data)) > 0) {
                output.write(data, 0, count);
            }

            return filePath;
        } catch (IOException e) {
            // Failure is signalled by returning null.
            return null;
        } finally {
            try {
                if (output != null) {
                    output.flush();
                    output.close();
                }
                if (input != null)
                    input.close();
                if(connection != null)
                    connection.disconnect();
            } catch (IOException ignored) {
                return null;
            }

        }
    }
}
