/*
 * Downloads the body of an HTTP URL into a local file and returns the path on success. The single
 * static method opens the output file, connects through Callback, and copies the response in
 * 1024-byte chunks. It closes both streams and disconnects in finally.
 */
package com.dravevex.network.donloadPdfFile;

import com.dynatrace.android.callback.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class Downloader {
    /**
     * Returns outputPath on success and null on IOException. It returns null too if closing a
     * stream in finally throws.
     */
    public static String downloadFile(String outputPath, String urlStr){
        final int BUFFER_SIZE = 1024;
        InputStream inputStream = null;
        HttpURLConnection conn = null;
        FileOutputStream outStream = null;

        try{
            int bytesRead = -1;
            byte[] buffer = new byte[BUFFER_SIZE];
            File file = new File(outputPath);
            // The file is created or truncated before any network call, so a request that fails
            // later still leaves a file at outputPath.
            outStream = new FileOutputStream(file);
            // A malformed urlStr throws MalformedURLException, which is an IOException, so the
            // method returns null.
            URL url = new URL(urlStr);
            URLConnection urlConnection = url.openConnection();
            Callback.openConnection(urlConnection);
            conn = (HttpURLConnection) urlConnection;
            conn.connect();
            inputStream = Callback.getInputStream(conn);
            // When no stream is returned the copy is skipped, an empty file is kept, and
            // outputPath is still returned.
            if (inputStream != null) {
                // read returns -1 at end of stream, which ends the loop; only the bytesRead bytes
                // filled in each chunk are written.
                while ((bytesRead = inputStream.read(buffer)) > 0) {
                    outStream.write(buffer, 0, bytesRead);
                }
            }
            outStream.flush();
            outStream.close();
            if(inputStream!=null)
                inputStream.close();
        }catch (IOException ex){
            return null;
        }finally {
            try {
                if(outStream!=null) {
                    outStream.flush();
                    outStream.close();
                }

                if(inputStream!=null)
                    inputStream.close();
            } catch (IOException e) {
                return null;
            }
            if(conn!=null)
                conn.disconnect();
        }

        return outputPath;
    }
}
