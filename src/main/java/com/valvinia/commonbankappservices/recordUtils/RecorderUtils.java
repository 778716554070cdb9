package com.valvinia.commonbankappservices.recordUtils;

import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Where the voice recordings are kept (the raw capture and the finished WAVE file, both in one
 * folder of the external storage), and their hand-over as base64.
 */
public class RecorderUtils {

	private static final String FOLDER = "BnhpRecorder";
	private static final String FILE_NAME = "voice";
	private static final String TEMP_FILE = "voice_temp.raw";

	private static File folder() {
		File dir = new File(Environment.getExternalStorageDirectory(), FOLDER);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/** The raw capture that Recorder writes. */
	public static String getTempFilename() {
		return new File(folder(), TEMP_FILE).getAbsolutePath();
	}

	/** The finished recording's path without its ".wav". */
	public static String getFileNameWithoutExtension() {
		return new File(folder(), FILE_NAME).getAbsolutePath();
	}

	public static String convertAudioDataToBase64(Recorder recorder, String fileName) throws IOException {
		InputStream in = new FileInputStream(fileName);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} finally {
			in.close();
		}
	}

	public static boolean deleteAudioFile(String fileName) {
		return new File(fileName).delete();
	}
}
