/*
 * A content provider that reports successful creation but holds no data. Queries, type lookups and
 * inserts return null, while delete and update report zero affected rows.
 */
package com.dravevex.base

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

class CreditContentProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        // Returning true signals a successful load even though nothing is initialized.
        return true
    }

    override fun query(
        p0: Uri, projection: Array<out String>?, selection: String?,
        selectionArgs: Array<out String>?, sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(p0: Uri): String? {
        return null
    }

    override fun insert(p0: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(p0: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        // Zero tells callers that no rows were removed.
        return 0
    }

    override fun update(
        p0: Uri, values: ContentValues?, selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }
}
