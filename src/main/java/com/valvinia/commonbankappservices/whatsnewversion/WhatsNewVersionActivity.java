/*
 * Shows the list of items stored for the running app version and hands a chosen navigation target
 * back to the caller. onCreate finds the views first, then looks up the item for the current
 * version name in session data; with no match the activity finishes at once. The adapter receives
 * this activity as its context, which is how a tap on a banner link reaches goToAction. That
 * method returns the page id and description as result data and closes the screen.
 */
package com.valvinia.commonbankappservices.whatsnewversion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.whatsnewversion.WhatsNewVersionItem;
import com.valvinia.mobile.ui.BranotecActivity;

public class WhatsNewVersionActivity extends BranotecActivity implements WhatsNewVersionItemAdapter.IGoToAction {

    /**
     * Used both as the request code by the launcher and as the result code in goToAction.
     */
    public static final int WHATS_NEW_VERSION_ACTIVITY_REQUEST_CODE = 185;
    WhatsNewVersionItemAdapter whatsNewVersionItemAdapter;
    WhatsNewVersionItem currentWhatsNewVersionItem;
    ListView listView;
    ImageView closeImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.whats_new_version_layout);
        // Must run before the adapter is attached, since listView is only assigned here.
        initializeAllViewsInTheActivity();
        currentWhatsNewVersionItem = UserSessionData.getInstance().getAndroidData().getCurrentWhatsNewVersionObject(UserSessionData.getInstance().getApplicationVersionName(this));
        if (currentWhatsNewVersionItem == null) {
            finish();
            // The return stops the null item from reaching the adapter setup below.
            return;
        }
        whatsNewVersionItemAdapter = new WhatsNewVersionItemAdapter(this, R.layout.whats_new_version_item, R.layout.whats_new_version_information_item, currentWhatsNewVersionItem.getWhatsNewVersionDataList());
        listView.setAdapter(whatsNewVersionItemAdapter);
    }

    public void initializeAllViewsInTheActivity() {
        closeImage = (ImageView) findViewById(R.id.whats_new_close_x);
        closeImage.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.whats_new_list_items);
    }

    @Override
    public void goToAction(int activityNumber, String des) {
        Intent intent = new Intent();
        intent.putExtra("openLogin", true);
        intent.putExtra("pageId", activityNumber);
        intent.putExtra("pageDesc", des);
        // The request code constant is passed as the result code, so the caller has to compare
        // resultCode against it rather than against RESULT_OK.
        setResult(WHATS_NEW_VERSION_ACTIVITY_REQUEST_CODE, intent);
        finish();
    }
}
