package com.valvinia.mobile.bl.fileLogger;

/** The log files that {@link FileLogger} writes, each with its file name. */
public enum LogFile {
	LOCATION("location_log.txt"),
	BLUETOOTH_STATE_LOG("bluetooth_state_log.txt");

	private final String mFileName;

	LogFile(String fileName) {
		mFileName = fileName;
	}

	public String getFileName() {
		return mFileName;
	}
}
