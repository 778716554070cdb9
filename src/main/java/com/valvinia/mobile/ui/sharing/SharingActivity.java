/*
 * Shows a summary screen of sharing data, renders part of it to a PNG in the app cache, and offers
 * that image to a filtered set of share targets. onCreate fills the screen either from views
 * handed over through static fields of ViewUtils (worlds mode) or from a parcelable list of title
 * and context rows (any other mode). Tapping sharingRL runs createBitmap, createURI and
 * openPermittedIntents in that order, because each step reads the field the step before it set:
 * first bitmap, then contentUri. When the chooser returns, onActivityResult deletes the cached
 * image directory and closes the activity.
 */
package com.valvinia.mobile.ui.sharing;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.sharing.SharingWizardsData;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.StringUtils;
import com.valvinia.mobile.ui.utils.ViewUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class SharingActivity extends BranotecActivity {

    public static String SHARING_TOP_TITLE = "operationTitle";

    /**
     * Intent extra keys. inputMode is compared with SHARING_WORLDS_INPUT to pick the worlds
     * layout. Any other value, null included, takes the wizards path.
     */
    public static String SHARING_INPUT_MODE = "inputMode";
    public static String SHARING_TOPIC_NAME = "topic";
    public static String SHARING_WORLDS_INPUT = "worlds";
    public static String SHARING_WIZARDS_INPUT = "wizards";

    /**
     * Key of the parcelable ArrayList of SharingWizardsData that is read in wizards mode.
     */
    public static String SHARING_WIZARDS_DATA = "dataArr";


    /**
     * Request code that links startActivityForResult in openPermittedIntents to the cleanup in
     * onActivityResult.
     */
    public static int SHARING_REQUEST = 316;
    /**
     * FileProvider authorities. The share click handler picks one per app variant, and
     * FileProvider.getUriForFile only accepts an authority that belongs to a declared provider.
     */
    public static String SHARING_FILE_PROVIDER_PATH_BANKAPP = "com.valvinia.mobile.ui.sharing.fileprovider";
    public static String SHARING_FILE_PROVIDER_PATH_WALLET = "com.valvinia.mobile.ui.sharing.fileproviderWallet";
    public static String SHARING_FILE_PROVIDER_PATH_BUSINESS = "com.valvinia.mobile.ui.sharing.fileproviderBusiness";
    /**
     * Subdirectory of getCacheDir() that holds the shared image. onActivityResult deletes it.
     */
    public static String SHARING_TEMP_DIRECTORY_NAME = "images";
    public static String SHARING_DATA_TYPE = "image/*";
    /**
     * Instance field, so each activity instance builds its own name from StringUtils.random(20).
     * Sharing again within the same instance overwrites the same file.
     */
    public String SHARING_TEMP_FILE_NAME = StringUtils.random(20) + ".png";

    String inputMode = "";
    String topicName = "";

    FontableTextView shOperationTopTitle;
    LinearLayout shWorldsParentImage, shWizardsSharingList;
    LinearLayout sharingPartLL;
    RelativeLayout sharingMiddleRL;
    FontableButton sharingRL;
    ImageView sharingX;
    FontableButton shrBtnCancel;
    FontableTextView sharingAttention;


    /**
     * Set by createBitmap and cleared by createURI after a successful write.
     */
    Bitmap bitmap;
    /**
     * Left null after a failed write, which makes openPermittedIntents do nothing.
     */
    Uri contentUri;
    String fileProviderPath;

    ArrayList<SharingWizardsData> mSharingWizardsDataArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sharing_layout);


        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent. The constant-first equals checks
        // send null to the wizards branch.
        inputMode = intent.getStringExtra(SHARING_INPUT_MODE);
        topicName = intent.getStringExtra(SHARING_TOPIC_NAME);

        shOperationTopTitle = (FontableTextView) findViewById(R.id.shOperationTopTitle);
        shWorldsParentImage = (LinearLayout) findViewById(R.id.shWorldsParentImage);
        shWizardsSharingList = (LinearLayout) findViewById(R.id.shWizardsSharingList);
        sharingPartLL = (LinearLayout) findViewById(R.id.sharingPartLL);
        sharingMiddleRL = (RelativeLayout) findViewById(R.id.sharingMiddleRL);
        sharingRL = (FontableButton) findViewById(R.id.sharingRL);
        sharingX = (ImageView) findViewById(R.id.sharingX);

        // content description of sharing close button
        sharingX.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());

        shrBtnCancel = (FontableButton) findViewById(R.id.shrBtnCancel);

        sharingAttention = (FontableTextView) findViewById(R.id.sharingAttention);
        sharingAttention.setText(getUserSessionData().getStaticDataObject().getAndroidData().getSharingData().getSharingForYourAttention());

        // Worlds mode takes its views from static fields in ViewUtils. The parent and child views
        // are added only when set.
        if (SHARING_WORLDS_INPUT.equals(inputMode)) {
            if (ViewUtils.sharingParentView != null) {
                shWorldsParentImage.addView(ViewUtils.sharingParentView);
            }
            if (ViewUtils.sharingChildView != null) {
                shWorldsParentImage.addView(ViewUtils.sharingChildView);
            }

            shWizardsSharingList.setVisibility(View.GONE);
            sharingMiddleRL.setVisibility(View.VISIBLE);

            // The static fields are cleared after their views are added, so they don't keep the
            // views. A later worlds-mode launch needs them set again.
            ViewUtils.sharingParentView = null;
            ViewUtils.sharingChildView = null;

            // Worlds mode titles the screen with the topic extra, while wizards mode uses the
            // top-title extra.
            shOperationTopTitle.setText(intent.getStringExtra(SHARING_TOPIC_NAME));
        } else {

            // setWizardDataOnScreen iterates this list, so it must be set before that call.
            mSharingWizardsDataArrayList = intent.getExtras().getParcelableArrayList(SHARING_WIZARDS_DATA);
            setWizardDataOnScreen();

            shOperationTopTitle.setText(intent.getStringExtra(SHARING_TOP_TITLE));
        }

        sharingRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The business flag is checked first. Otherwise the session app name is compared
                // with the app_name resource, and a mismatch selects the wallet authority.
                String appName = UserSessionData.getInstance().getAppName();
                if (UserSessionData.getInstance().isBusinessApp())
                    fileProviderPath = SHARING_FILE_PROVIDER_PATH_BUSINESS;
                else if (getString(R.string.app_name).equals(appName))
                    fileProviderPath = SHARING_FILE_PROVIDER_PATH_BANKAPP;
                else
                    fileProviderPath = SHARING_FILE_PROVIDER_PATH_WALLET;
                // The order matters: createURI compresses the bitmap made here, and
                // openPermittedIntents shares the contentUri that createURI sets.
                createBitmap();
                createURI();
                openPermittedIntents();
            }
        });
        sharingX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The X and cancel buttons both end the sharing transaction and close the screen
                // without sharing.
                CrittercismManager.leaveBreadcrumb("SharingActivity.sharingX.setOnClickListener");
                CrittercismManager.endTransaction("Sharing Data Flow");
                finish();
            }
        });
        shrBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrittercismManager.leaveBreadcrumb("SharingActivity.shrBtnCancel.setOnClickListener");
                CrittercismManager.endTransaction("Sharing Data Flow");
                finish();
            }
        });
    }

    /**
     * Inflates one sharing_wizard_row_data row per list item, in list order, into
     * shWizardsSharingList, then shows the capture area and the list. An empty list adds no rows
     * but still makes both visible.
     */
    private void setWizardDataOnScreen() {

        CrittercismManager.leaveBreadcrumb("SharingActivity.setWizardDataOnScreen");
        int numOfRowsToPresent = mSharingWizardsDataArrayList.size();
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < numOfRowsToPresent; i++) {


            // The row is inflated with a null parent, so the XML root's layout attributes are
            // dropped and addView's default params apply.
            final View shareDataRow = layoutInflater.inflate(R.layout.sharing_wizard_row_data, null);

            FontableTextView rowTitle = (FontableTextView) shareDataRow.findViewById(R.id.sharing_wizard_row_title);
            FontableTextView rowContext = (FontableTextView) shareDataRow.findViewById(R.id.sharing_wizard_row_context);

            rowTitle.setText(mSharingWizardsDataArrayList.get(i).getSharingTitleData());
            rowContext.setText(mSharingWizardsDataArrayList.get(i).getSharingContextData());

            // Both rows get marquee ellipsizing, but only the title is forced to a single line.
            rowTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            rowContext.setEllipsize(TextUtils.TruncateAt.MARQUEE);

            rowTitle.setSingleLine(true);


            rowTitle.setFont("ARIAL.TTF");
            rowContext.setFont("ARIAL.TTF");
            shWizardsSharingList.addView(shareDataRow);
        }

        sharingPartLL.setVisibility(View.VISIBLE);
        shWizardsSharingList.setVisibility(View.VISIBLE);
    }

    /**
     * Captures sharingPartLL's drawing cache as a bitmap, and both input modes capture that same
     * view. The copy is taken while the cache is enabled, and turning the cache off afterwards
     * discards it.
     */
    public void createBitmap() {
        CrittercismManager.leaveBreadcrumb("SharingActivity.createBitmap with inputMode: " + inputMode);
        if (SHARING_WORLDS_INPUT.equals(inputMode)) {

            sharingPartLL.setDrawingCacheEnabled(true);
            bitmap = Bitmap.createBitmap(sharingPartLL.getDrawingCache());
            sharingPartLL.setDrawingCacheEnabled(false); // clear drawing cache
        } else {

            sharingPartLL.setDrawingCacheEnabled(true);
            bitmap = Bitmap.createBitmap(sharingPartLL.getDrawingCache());
            sharingPartLL.setDrawingCacheEnabled(false); // clear drawing cache
        }
    }

    /**
     * Writes bitmap as a PNG to cache/images/SHARING_TEMP_FILE_NAME. On success, it sets
     * contentUri to a content URI from FileProvider, using the authority chosen in the click
     * handler. Any IOException, including a compress that returns false, marks the transaction
     * failed and leaves contentUri null.
     */
    public void createURI() {

        try {
            CrittercismManager.leaveBreadcrumb("SharingActivity.createURI");
            File cachePath = new File(getCacheDir(), SHARING_TEMP_DIRECTORY_NAME);
            // mkdirs returns false when the directory already exists, and that case still lets the
            // write go ahead.
            cachePath.mkdirs();

            FileOutputStream stream = new FileOutputStream(cachePath + "/" + SHARING_TEMP_FILE_NAME); // overwrites this image every time
            // The quality argument has no effect for PNG, which is lossless.
            boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
            if (!written) {
                throw new IOException("Bitmap compress failed");
            }
            // The bitmap is released once the file holds the image.
            bitmap = null;
        } catch (FileNotFoundException e) {
            CrittercismManager.leaveBreadcrumb("SharingActivity.createURI failed with: " + e.toString());
            CrittercismManager.failTransaction("Sharing Data Flow");
            e.printStackTrace();
            contentUri = null;
            return;
        } catch (IOException e) {
            CrittercismManager.leaveBreadcrumb("SharingActivity.createURI failed with: " + e.toString());
            CrittercismManager.failTransaction("Sharing Data Flow");
            e.printStackTrace();
            contentUri = null;
            return;
        }

        // Rebuilds the same path that was just written, so the URI points at the new file.
        File imagePath = new File(getCacheDir(), SHARING_TEMP_DIRECTORY_NAME);
        File newFile = new File(imagePath, SHARING_TEMP_FILE_NAME);
        contentUri = FileProvider.getUriForFile(SharingActivity.this, fileProviderPath, newFile);
    }

    /**
     * Deletes children first, because File.delete fails on a non-empty directory. It then deletes
     * the entry itself, whether a file or a directory.
     */
    private void deleteDirContent(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] files = dir.list();
            for (int i = 0; i < files.length; i++) {
                deleteDirContent(new File(dir, files[i]));
            }
        }
        dir.delete();
    }

    /**
     * Builds an ACTION_SEND intent for the cached image and filters its targets with the permitted
     * package list from static session data. If contentUri is null, nothing happens and the screen
     * stays open. If no permitted app matches, an alert is shown and dismissing it closes the
     * activity.
     */
    public void openPermittedIntents() {


        CrittercismManager.leaveBreadcrumb("SharingActivity.openPermittedIntents");
        if (contentUri != null) {
            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setData(contentUri);
            // Intent.setType clears the data set just before it, so the URI reaches the target
            // through EXTRA_STREAM.
            shareIntent.setType(SHARING_DATA_TYPE);
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);

            String[] permittedApps = getUserSessionData().getStaticDataObject().getAndroidData().getSharingData().getSharingPermittedPackages();

            Intent finalShare = generateCustomChooserIntent(shareIntent, permittedApps);

            if (finalShare != null) {
                startActivityForResult(finalShare, SHARING_REQUEST);
            } else {
                getErrorManager().openAlertDialog(this,
                        getUserSessionData().getStaticDataObject().getAndroidData().getSharingData().getSharingNoAppAvailable(),
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finish();
                            }
                        });
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any result code, cancel included, so every share attempt ends with the image
        // directory deleted and the screen closed.
        if (requestCode == SHARING_REQUEST) { // return from share intent

            File imagePath = new File(getCacheDir(), SHARING_TEMP_DIRECTORY_NAME);
            deleteDirContent(imagePath);
            finish();
        }
    }

    /**
     * Finds activities that handle the prototype's action and type, keeps those whose package name
     * contains any permitted string, sorts them by label, and wraps them in an ACTION_CHOOSER
     * intent. If no activity matches at all, it returns the plain system chooser. If some match
     * but none is permitted, it returns null.
     */
    public Intent generateCustomChooserIntent(Intent prototype, String[] permittedChoices) {
        CrittercismManager.leaveBreadcrumb("SharingActivity.generateCustomChooserIntent");

        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        // HashMap <String packageName, String className, String SimpleName>
        List<HashMap<String, String>> intentMetaInfo = new ArrayList<HashMap<String, String>>();
        Intent chooserIntent;

        // Only the action and type take part in the lookup.
        Intent dummy = new Intent(prototype.getAction());
        dummy.setType(prototype.getType());
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(dummy, 0);

        if (!resInfo.isEmpty()) {
            for (ResolveInfo resolveInfo : resInfo) {
                for (int k = 0; k < permittedChoices.length; k++) {
                    // The match is by substring. For example, a permitted entry "mail" keeps a
                    // package named "com.example.mail".
                    if (resolveInfo.activityInfo.packageName.contains(permittedChoices[k])) { // saving only permitted packages

                        HashMap<String, String> info = new HashMap<String, String>();
                        info.put("packageName", resolveInfo.activityInfo.packageName);
                        info.put("className", resolveInfo.activityInfo.name);
                        info.put("simpleName", String.valueOf(resolveInfo.activityInfo.loadLabel(getPackageManager())));
                        intentMetaInfo.add(info);
                    }
                }
            }
            if (!intentMetaInfo.isEmpty() && intentMetaInfo.size() > 0) {
                // sort by app label
                Collections.sort(intentMetaInfo, new Comparator<HashMap<String, String>>() {
                    @Override
                    public int compare(HashMap<String, String> map, HashMap<String, String> map2) {
                        // String.compareTo is case-sensitive, so "Zeta" sorts before "alpha".
                        return map.get("simpleName").compareTo(map2.get("simpleName"));
                    }
                });

                // create the custom intent list
                for (HashMap<String, String> metaInfo : intentMetaInfo) {
                    // Each target gets its own clone of the prototype, pinned to one package and
                    // activity, so the image URI and type go with every choice.
                    Intent targetedShareIntent = (Intent) prototype.clone();
                    targetedShareIntent.setPackage(metaInfo.get("packageName"));
                    targetedShareIntent.setClassName(metaInfo.get("packageName"), metaInfo.get("className"));
                    targetedShareIntents.add(targetedShareIntent);
                }

                chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.sharing_share_with));
                // The last sorted target becomes EXTRA_INTENT and the rest become
                // EXTRA_INITIAL_INTENTS. With targets A, B and C, C is the main intent and A and B
                // are the initial ones. Because remove() runs before toArray, the main target is
                // not listed twice.
                chooserIntent.putExtra(Intent.EXTRA_INTENT, new Intent(targetedShareIntents.remove(targetedShareIntents.size() - 1)));
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[targetedShareIntents.size()]));
                return chooserIntent;
            }
        } else {
            // No activity handles this action and type, so the unfiltered system chooser is
            // returned.
            chooserIntent = Intent.createChooser(prototype, getString(R.string.sharing_sh_share_with));
            return chooserIntent;
        }
        // Reached only when matching activities exist but none is permitted. The caller then shows
        // the no-app alert.
        return chooserIntent = null;
    }
}
