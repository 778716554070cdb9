/*
 * Stand-in for the push SDK (co.ralbevio, the vendor's MCE core), which no registry serves.
 * Written from the calls of the app and of co.ralbevio...registration; not the vendor's code.
 */
package co.ralbevio.mobile.push.sdk.api.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The SDK's SQLite database; tables create themselves through execSQL. */
public class SdkDatabase {
    private final SQLiteDatabase db;

    private SdkDatabase(SQLiteDatabase db) {
        this.db = db;
    }

    public static SdkDatabase open(Context context) {
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context.getApplicationContext(), "ralbevio_push_sdk.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase database) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            }
        };
        return new SdkDatabase(helper.getWritableDatabase());
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public long insert(String table, ContentValues values) {
        return db.insert(table, null, values);
    }
}
