/*
 * Shows a web page in a WebView under an optional title, both passed as the intent extras "howUrl"
 * and "howUrlTitle". The extras are read once in onCreate, and nothing updates them later. A close
 * button finishes the activity with the same slide-down exit used by the other wizard screens.
 */
package com.valvinia.mobile.commonwizards.exchange;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.ViewUtils;
import com.valvinia.mobile.utils.LogUtils;

public class HowDoesItWork extends BranotecActivity {

    private String howUrl;
    private String howUrlTitle;
    private ImageButton HD_imgClose;
    private WebView howWebView;
    private FontableTextView WN_txtTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.v(TAG, "onCreateView");
        super.onCreate(savedInstanceState);
        getNavigator().addActivityToStack(this);
        setContentView(R.layout.contact_how_does_it_work_dialog_layout);
        howWebView = (WebView) findViewById(R.id.howWebView);
        HD_imgClose = (ImageButton) findViewById(R.id.HD_imgClose);
        WN_txtTitle = (FontableTextView) findViewById(R.id.WN_txtTitle);
        Intent intent = getIntent();
        // Both extras are read and the WebView is set up only inside this branch, so with no
        // intent the page and title stay as the layout leaves them.
        if (intent != null) {
            howUrl = intent.getStringExtra("howUrl");
            howUrlTitle = intent.getStringExtra("howUrlTitle");
            // A missing or empty title leaves the title view with whatever text the layout gives
            // it.
            if(!TextUtils.isEmpty(howUrlTitle)){
                WN_txtTitle.setText(howUrlTitle);
            }
            ViewUtils.initWebView(howWebView, howUrl);
        }
        HD_imgClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtils.v(TAG, "onClick HD_imgClose");
                // The transition override comes right after finish, so the exit slides down
                // instead of using the default animation.
                HowDoesItWork.this.finish();
                HowDoesItWork.this.overridePendingTransition(R.anim.nothing, R.anim.wizard_slide_down);
            }
        });

    }

}
