/*
 * Deletes one PNG file from a folder whose path and base file name arrive as intent extras, then
 * removes the folder if it listed a single entry, and finishes at once with a result code for the
 * caller. The activity has no UI. All the work runs in onCreate, and the finally block ends the
 * activity on every path.
 */
package com.valvinia.commonbankappservices.activities;

import android.app.Activity;
import android.os.Bundle;

import com.valvinia.commonbankappservices.drawerMenus.NavigationDrawerProfileFragment;
import com.valvinia.mobile.utils.BitmapUtils;
import com.valvinia.mobile.utils.LogUtils;

import java.io.File;

/**
 An activity that can be called by an intent to delete files and folder from phone
 **/
public class DeleteProfileImgActivity extends Activity{

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try
        {
            if (getIntent() != null && getIntent().hasExtra(BitmapUtils.FLODER_PATH)) {
                String path = getIntent().getStringExtra(BitmapUtils.FLODER_PATH);
                // Without the file-name extra, filename stays null, so no child name equals it and
                // only the folder step can run.
                String filename = null;
                if(getIntent().hasExtra(BitmapUtils.FILE_NAME)) {
                    filename = getIntent().getStringExtra(BitmapUtils.FILE_NAME)+".png";
                }

                File dir = new File(path);
                int size =0;

                if (dir.exists()) {
                    if (dir.isDirectory()) {
                        String[] children = dir.list();
                        // size is taken before any deletion, so 1 means the folder held one entry;
                        // for a path that is not a directory it stays 0 and the folder is kept.
                        size = children.length;
                        for (int i = 0; i < size; i++)
                        {
                            LogUtils.d("DELETE FILE","file on folder = " + children[i] + ". file to delete = " + filename);
                            if(children[i].equals(filename)){
                                boolean success = new File(dir, children[i]).delete();
                                LogUtils.d("DELETE FILE","Delete file = " + children[i] + ". success result = " + success);
                            }
                        }
                    }

                    if(size==1)
                    {
                        // File.delete removes a directory only when it is empty, so this returns
                        // false if the single entry was not the target file.
                        boolean success = dir.delete();
                        LogUtils.d("DELETE FILE","Delete Folder = " + dir + ". success result = " + success);
                    }
                    else {
                        LogUtils.d("DELETE FILE","We have more files so the folder stays");

                    }
                }
            }

            setResult(NavigationDrawerProfileFragment.DELETE_PICTURE_RESULT);
        }
        catch (Exception ex)
        {
            // Replaces the success code set above, for example when dir.list() returns null and
            // reading its length throws.
            setResult(NavigationDrawerProfileFragment.DELETE_PICTURE_FAILED_RESULT);
            LogUtils.e("DELETE FILE", "Error deleting file from storage. " + ex.getMessage());
        }
        finally {
            finish();
        }
    }
}
