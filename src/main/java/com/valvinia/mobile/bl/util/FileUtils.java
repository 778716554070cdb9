package com.valvinia.mobile.bl.util;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileUtils {


    private static final String LOG_DIR_NAME = "BranotecFiles";

    private static final ExecutorService SAVE_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Append ByteArray content to a file on external storage, on a background thread
     *
     * @param fileName      - the path to the file and the file name
     * @param ctx           - context used to show an error toast
     */
    public static synchronized void saveFile(final String fileName, final Context ctx, final byte[] data) {
        try {

            // The write runs on a background thread, so this method returns before the data reaches
            // disk. Write errors are only printed and never reach the caller. Writes of separate
            // calls run one at a time, in call order, on a single background thread.
            Runnable saveCa = new Runnable() {
                public void run() {
                    String saveFileNameWithoutNameFile = Environment.getExternalStorageDirectory() + File.separator;
                    // The root already ends in a separator and another is appended. java.io.File
                    // normalizes the doubled separator.
                    String saveFileName = saveFileNameWithoutNameFile.concat(File.separator).concat(fileName);
                    File path = new File(saveFileName);
                    File file1 = new File(saveFileNameWithoutNameFile);
                    FileOutputStream os = null;


                    try {

                        // Only the storage root is created, so any subdirectories named in
                        // fileName must already exist.
                        if (!file1.exists()) {
                            file1.mkdirs();
                        }

                        // Append mode: repeated calls grow the file rather than replace it.
                        os = new FileOutputStream(path, true);
                        os.write(data);
                        os.flush();

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (os != null) {
                            try {
                                os.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            };

            SAVE_EXECUTOR.execute(saveCa);

        } catch (Exception e) {
            Toast.makeText(ctx, "Exception when trying to write to file." + e.getCause().toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns a file in the external log directory if requested and writable,
     * otherwise in the app's internal files directory
     *
     * @return the file to write to
     */
    public static File getWritableFile(Context context, String fileName, boolean isExternal) throws IOException {
        File dir;
        File res;
        // Falls back to internal storage when external media is not mounted read-write. A caller
        // asking for external storage may therefore get an internal file.
        if (isExternal && isExternalStorageWritable()) {
            dir = new File(Environment.getExternalStorageDirectory() + File.separator + LOG_DIR_NAME);

            // Only the directory is created. The returned File may not exist yet.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The leading separator in the child name is joined onto dir, so the result is
            // dir/fileName.
            res = new File(dir, File.separator + fileName);
        } else {
            res = new File(context.getFilesDir(), File.separator + fileName);
        }

        return res;
    }

    /**
     * Delete data file from device
     *
     * @param fileName   - file name to delete
     * @param isExternal - if false, delete the file from local storage, else delete from external storage
     * @return true if delete succeeded
     */
    public static boolean deleteFile(Context ctx, String fileName, boolean isExternal) {
        boolean res = false;
        File file;
        // External deletion resolves fileName against the storage root, not against the
        // BranotecFiles directory used by getWritableFile.
        if (isExternal) {
            String saveFileName = Environment.getExternalStorageDirectory() + File.separator + fileName;
            file = new File(saveFileName);
        } else {
            file = new File(ctx.getFilesDir(), fileName);
        }

        // A missing file returns false, the same as a failed delete.
        if (file.exists()) {
            res = file.delete();
        }


        return res;
    }

    /**
     * Checks if external storage is available for read and write
     *
     * @return true if mount is available for read and write, false otherwise
     */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * Checks if external storage is available to at least read
     *
     * @return true if mount is available for read, false otherwise
     */
    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        // A read-only mount counts as readable but not writable.
        return Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
    *
    * Read and concatenate all cache file lines and return them
    *
    */
    public static String readCacheFile(File file, String endOfLineString) throws IOException {
        StringBuilder text = new StringBuilder();

        FileReader fileReader = new FileReader(file);

        BufferedReader br = new BufferedReader(fileReader);

        String strLine;

        // readLine strips line terminators, and endOfLineString is appended after every line,
        // including the last. For example, "a\nb" with "<br>" gives "a<br>b<br>". An empty file
        // gives "".
        try {
            while ((strLine = br.readLine()) != null) {
                text.append(strLine).append(endOfLineString);
            }
        } finally {
            br.close();
        }

        return String.valueOf(text);
    }
}
