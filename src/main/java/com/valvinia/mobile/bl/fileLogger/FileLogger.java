package com.valvinia.mobile.bl.fileLogger;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * Appends a line (time, calling class, message) to one of the app's log files in its private
 * files folder. The message is a format string filled with the given arguments.
 */
public final class FileLogger {

	private static final String TAG = "FileLogger";

	private FileLogger() {
	}

	public static synchronized void addLog(LogFile logFile, Context context, Class<?> caller, String message, Object... args) {
		if (context == null || logFile == null) {
			return;
		}
		String text;
		try {
			text = args == null || args.length == 0 ? message : String.format(Locale.US, message, args);
		} catch (IllegalFormatException e) {
			text = message;
		}
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
		String line = time + " [" + (caller != null ? caller.getSimpleName() : "") + "] " + text + "\n";
		File file = new File(context.getFilesDir(), logFile.getFileName());
		try (FileWriter writer = new FileWriter(file, true)) {
			writer.write(line);
		} catch (IOException e) {
			Log.e(TAG, "could not write " + file, e);
		}
	}
}
