/*
 * Looks up a contact's thumbnail by phone number off the main thread and hands the resulting
 * Bitmap to a callback on the main thread. doInBackground queries the contacts phone-lookup
 * provider for the thumbnail URI, then opens and decodes it. When no URI is found, or when any
 * exception escapes, it decodes the bundled contact_avatar drawable instead. onPostExecute passes
 * whatever was produced to the callback, and contacts are read only when READ_CONTACTS is granted.
 */
package com.valvinia.mobile.ui.asynctasks;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.utils.PermissionsUtils;
import com.valvinia.mobile.utils.LogUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ContactThumbnailTask extends AsyncTask<Void, Void, Bitmap> {

    private ContactThumbnailTask.ContactThumbnailCallback mCallback;
    private String mContactPhoneNumber;
    private Context mContext;

    public interface ContactThumbnailCallback {
        void getContactThumbnail(Bitmap contactThumbnail);
    }

    public ContactThumbnailTask(Context context, String contactPhoneNumber, ContactThumbnailCallback callback) {
        mCallback = callback;
        mContactPhoneNumber = contactPhoneNumber;
        mContext = context;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        try {
            Bitmap photo = null;
            Uri photoUri = null;
            // An empty number or a missing READ_CONTACTS grant skips the query, which leaves
            // photoUri null so the default avatar is decoded below.
            if (!TextUtils.isEmpty(mContactPhoneNumber) && PermissionsUtils.hasPermissions(mContext, android.Manifest.permission.READ_CONTACTS)) {
                ContentResolver contentResolver = mContext.getContentResolver();
                Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                        Uri.encode(mContactPhoneNumber));
                String[] projection = new String[]{ContactsContract.PhoneLookup.PHOTO_THUMBNAIL_URI};
                Cursor cursor = contentResolver.query(contactUri, projection, null, null, null);
                if (cursor != null) {
                    // Only the first matching contact row is read; a null or empty thumbnail
                    // column also leaves photoUri null.
                    if (cursor.moveToNext()) {
                        int photoIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.PHOTO_THUMBNAIL_URI);
                        String photoUriString = cursor.getString(photoIndex);
                        if (!TextUtils.isEmpty(photoUriString)) {
                            photoUri = Uri.parse(photoUriString);
                        }
                    }
                    cursor.close();
                }

            }
            // When a URI exists but the stream cannot be opened or decoding yields nothing, photo
            // stays null and the callback receives null rather than the default avatar.
            if (photoUri != null) {
                InputStream inputStream = null;
                try {
                    inputStream = mContext.getContentResolver().openInputStream(photoUri);
                } catch (FileNotFoundException e) {
					LogUtils.e("ContactThumbnailTask", "Did not find the contact image by Uri");
                }
                if (inputStream != null) {
                    try {
                        photo = BitmapFactory.decodeStream(inputStream);
                    } finally {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            LogUtils.e("ContactThumbnailTask", "Could not close the contact image stream");
                        }
                    }
                }
            } else {
                photo = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.contact_avatar);
            }
            return photo;
        } catch (Exception e) {
            e.printStackTrace();
            return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.contact_avatar);
        }
    }


    @Override
    protected void onPostExecute(Bitmap contactThumbnail) {
        if (mCallback != null) {
            mCallback.getContactThumbnail(contactThumbnail);
        }
    }
}
