/*
 * Shows the wizard screen that follows the video call in account opening. It fills the branch,
 * city and account number from the launching intent and picks the message view: the
 * foreign-account flag selects a web view for HTML, otherwise a plain text view. The next button
 * opens the documents URL from session data in an outside viewer and closes the screen. The camera
 * icon saves a screenshot, but only once write-storage permission is held: a refused check asks
 * for it, and onRequestPermissionsResult clicks the camera again after a grant. Back navigation is
 * blocked.
 */
package com.valvinia.commonbankappservices.openaccount;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.DateUtils;
import com.valvinia.mobile.ui.utils.PermissionsUtils;
import com.valvinia.mobile.ui.utils.ViewUtils;
import com.valvinia.mobile.utils.BitmapUtils;

public class CreateAccountStep2 extends BranotecActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, or they would find nothing
        // and the listener setup would fail with a NullPointerException.
        setContentView(R.layout.create_account_step2);

        mBtnNext = (FontableButton) findViewById(R.id.CAS2_to_video_conversation);
        mCameraImage = (ImageButton) findViewById(R.id.CAS2_camera_image_view);
        mPhoneImage = (ImageButton) findViewById(R.id.CAS2_phone_image_view);
        mLocationImage = (ImageButton) findViewById(R.id.CAS2_location_image_view);
        mPhoneText = (FontableTextView) findViewById(R.id.CAS2_phone_text_value);
        mBranchValue = (FontableTextView) findViewById(R.id.CAS2_branch_value);
        mBranchLocationValue = (FontableTextView) findViewById(R.id.CAS2_location_text_value);
        mAccountValue = (FontableTextView) findViewById(R.id.CAS2_account_value);
        mTitle = (FontableTextView) findViewById(R.id.CAS2_new_account_title);
        mWhatLeftToDo = (FontableTextView) findViewById(R.id.CAS2_what_left_to_do);
        mWhatLeftToDoHtml = (WebView) findViewById(R.id.CAS2_what_left_to_do_html);
        mInfoImage = (ImageView) findViewById(R.id.CAS2_info_icon);

        mBtnNext.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {

                                            Intent web = new Intent(Intent.ACTION_VIEW);
                                            // The URL is read from session data when the button is
                                            // clicked, not when the screen is created.
                                            web.setData(Uri.parse(getUserSessionData().getMutualData().getOpenAccount().getDocumentsUrl()));
                                            startActivity(web);

                                            CrittercismManager.endTransaction("Create Account Activity");

                                            // Finishing after starting the viewer keeps this
                                            // screen off the back stack. Back is disabled here
                                            // anyway, so this button is the normal way out.
                                            finish();
                                        }

                                    }
        );

        mCameraImage.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {

                                                // Without permission this click only asks for it and
                                                // takes no screenshot. The grant comes back through
                                                // onRequestPermissionsResult, which repeats the
                                                // click.
                                                if (!PermissionsUtils.hasPermissions(CreateAccountStep2.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                                    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                                    requestPermissions(permissions, PermissionsUtils.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);

                                                } else {

                                                    // The file name is the current time as year, month,
                                                    // day, an underscore and 24-hour time to the second,
                                                    // so two shots taken within the same second get the
                                                    // same name. The alert shows only when
                                                    // makeScreenShot returns true, so a failed save
                                                    // shows nothing.
                                                    if (BitmapUtils.makeScreenShot(CreateAccountStep2.this.getWindow().getDecorView().getRootView(),
                                                        DateUtils.getCurrentDate("yyyyMMdd_HHmmss") + ".png")) {
                                                        getErrorManager().openAlertDialog(CreateAccountStep2.this, getString(R.string.cre_acc_screenshot_saved));
                                                    }
                                                }
                                            }
                                        }
        );

        mPhoneImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The number comes from the pre-login text under the key "chat-telephone".
                // ACTION_DIAL only opens the dialer with that number filled in and does not place
                // the call.
                final Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + UserSessionData.getInstance().getPreLoginText("chat-telephone")));
                // Without a dialer app, startActivity would throw ActivityNotFoundException, so
                // the intent is started only when some activity resolves it.
                if (i.resolveActivity(getPackageManager()) != null) {
                    startActivity(i);
                }
            }
        }
        );

        mInfoImage.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {

              // The info icon shows a message from the pre-login data in the shared alert dialog.
              getErrorManager().openAlertDialog(CreateAccountStep2.this, getUserSessionData().getPreLoginData().getVideoChatIsraelBankMessage());
          }

        });


        // A missing extra gives null, and setText(null) leaves the view empty.
        mBranchValue.setText(getIntent().getStringExtra("BranchNumber"));
        mBranchLocationValue.setText(getIntent().getStringExtra("BranchCityName"));
        mAccountValue.setText(getIntent().getStringExtra("AccountNumber"));

        // With no create-account messages in the session, the title and message views keep
        // whatever the layout sets.
        if (this.getUserSessionData().getCreateAccountMessages() != null) {

            mTitle.setText(this.getUserSessionData().getCreateAccountMessages().getOpenAccountVideoEndingTitle());

            // Foreign account
            if (getIntent().getBooleanExtra("ForeignAccountIndicator", false)) {

                // Exactly one of the two message views is left visible in each branch.
                mWhatLeftToDoHtml.setVisibility(View.VISIBLE);
                mWhatLeftToDo.setVisibility(View.GONE);

                ViewUtils.initWebView(mWhatLeftToDoHtml, this.getUserSessionData().getCreateAccountMessages().getSignatureEndWithForeignAccount());
                mWhatLeftToDoHtml.setPadding(0,0,0,0);

            } else {

                mWhatLeftToDo.setVisibility(View.VISIBLE);
                mWhatLeftToDoHtml.setVisibility(View.GONE);

                // The header and the content are joined with a space and wrapped in one bold tag,
                // so for a header "A" and content "B" the view shows a bold "A B". Any HTML inside
                // the two values is also rendered.
                mWhatLeftToDo.setText(Html.fromHtml(
                        String.format("<b>%s %s</b>",

                                this.getUserSessionData().getCreateAccountMessages().getOpenAccountVideoEndingBodyHeader(),

                                getUserSessionData().getCreateAccountMessages().getOpenAccountVideoEndingBodyContent())));
            }
        }
    }

    /**
     * An empty body swallows the back key, so the user cannot return to the earlier wizard step.
     */
    @Override
    public void onBackPressed() {}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {

            case PermissionsUtils.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE:  // Write permission

                // The results array can be empty if the request was interrupted, so its length is
                // checked first. performClick runs the camera listener again, and with permission
                // now held it takes the screenshot.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mCameraImage.performClick();
                }
        }

    }

    private ImageButton mCameraImage;
    private ImageButton mPhoneImage;
    private ImageButton mLocationImage;
    private ImageView mInfoImage;

    private FontableButton mBtnNext;

    private FontableTextView mPhoneText;
    private FontableTextView mBranchValue;
    private FontableTextView mBranchLocationValue;
    private FontableTextView mAccountValue;
    private FontableTextView mTitle;
    private FontableTextView mWhatLeftToDo;
    private WebView mWhatLeftToDoHtml;
}
