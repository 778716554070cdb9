package co.ralbevio.mobile.push.sdk.registration;

import android.util.Log;

import co.ralbevio.mobile.push.sdk.api.db.SdkDatabase;

/**
 * Schema for the RegistrationQueue table: a required task name plus optional extra data.
 */
public class RegistrationTasksTable {

	public static final String TASK = "task";
	public static final String EXTRA_TASK_DATA = "extra";

	public void onCreate(SdkDatabase database) {
		database.execSQL("create table if not exists " + "RegistrationQueue" + " " +
				"(" + "idcol" + " integer primary key autoincrement , " +
				TASK + " text not null, " +
				EXTRA_TASK_DATA + " text );");

	}
	/**
	 * Any version change drops the queue and recreates it empty, so queued tasks are lost.
	 */
	public void onUpgrade(SdkDatabase database, int oldVersion, int newVersion) {
		Log.w("Log", "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
		database.execSQL("DROP TABLE IF EXISTS " + "RegistrationQueue");
		onCreate(database);
	}
}
