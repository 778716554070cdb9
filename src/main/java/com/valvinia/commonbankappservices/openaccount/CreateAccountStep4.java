/*
 * Shows the closing screen of account opening. It sets a success title chosen by the
 * foreign-account flag, the ending body text, and the branch and account numbers from the intent.
 * The camera icon and the screenshot text share one listener that saves a screenshot named by the
 * current time. The next button only finishes the screen.
 */
package com.valvinia.commonbankappservices.openaccount;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.custom.SuccessfulFinishLayout;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.DateUtils;
import com.valvinia.mobile.utils.BitmapUtils;

public class CreateAccountStep4 extends BranotecActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.create_account_step4);

        mFinishLayout = (SuccessfulFinishLayout) findViewById(R.id.CAS4_success_layout);
        mInvitingText = (FontableTextView) findViewById(R.id.CAS4_inviting_text);
        mBtnNext = (FontableButton) findViewById(R.id.CAS4_to_new_account);
        mBranchValue = (FontableTextView) findViewById(R.id.CAS4_branch_value);
        mAccountValue = (FontableTextView) findViewById(R.id.CAS4_account_value);
        mCameraImage = (ImageButton) findViewById(R.id.CAS4_camera_image_view);
        mScreenshotText = (FontableTextView) findViewById(R.id.CAS4_screeshot_text);

        mBtnNext.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {

                                            // Closing this screen is the button's only effect.
                                            finish();
                                        }

                                    }
        );

        // When the session holds no create-account messages, the layout's default success text
        // stays.
        if (this.getUserSessionData().getCreateAccountMessages() != null) {

            // Foreign account
            if (getIntent().getBooleanExtra("ForeignAccountIndicator", false)) {

                mFinishLayout.setSuccessText(this.getUserSessionData().getCreateAccountMessages().getOpenAccountEndingForeignAccountTitle());

            } else {
                mFinishLayout.setSuccessText(this.getUserSessionData().getCreateAccountMessages().getOpenAccountEndingTitle());
            }
        }

        // Sharing one listener keeps the icon and the text behaving the same. The screenshot is
        // attempted at once, and the alert appears only when makeScreenShot returns true.
        View.OnClickListener screenshotListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (BitmapUtils.makeScreenShot(CreateAccountStep4.this.getWindow().getDecorView().getRootView(),
                    DateUtils.getCurrentDate("yyyyMMdd_HHmmss") + ".jpg")) {
                    getErrorManager().openAlertDialog(CreateAccountStep4.this, getString(R.string.cre_acc_screenshot_saved));
                }
            }
        };
        mCameraImage.setOnClickListener(screenshotListener);
        mScreenshotText.setOnClickListener(screenshotListener);


        // This null check is separate from the one above, so the body text follows the same rule
        // as the title.
        if (getUserSessionData().getCreateAccountMessages() != null) {

            mInvitingText.setText(getUserSessionData().getCreateAccountMessages().getOpenAccountEndingBody());
        }

        // A missing extra gives null, which leaves the field empty.
        mBranchValue.setText(getIntent().getStringExtra("BranchNumber"));
        mAccountValue.setText(getIntent().getStringExtra("AccountNumber"));
    }

    private SuccessfulFinishLayout mFinishLayout;

    private ImageButton mCameraImage;

    private FontableButton mBtnNext;

    private FontableTextView mInvitingText;
    private FontableTextView mScreenshotText;
    private FontableTextView mBranchValue;
    private FontableTextView mAccountValue;
}
