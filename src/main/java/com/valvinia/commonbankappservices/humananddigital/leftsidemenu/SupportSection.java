/*
 * Side-menu block with two actions backed by pre-login session data. One opens a chooser to send
 * an email to the service address, and the other opens the dialer with the support phone number.
 * setViewsActions binds both views and then attaches their click handlers.
 */
package com.valvinia.commonbankappservices.humananddigital.leftsidemenu;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.BranotecActionBarActivity;
import com.valvinia.mobile.ui.flexiblemenu.MenuSection;

/**
 * The type Support section.
 */
public class SupportSection extends MenuSection {

	private LinearLayout mEmail, mSupport;

	public SupportSection(BranotecActionBarActivity context) {
		super(context);
		setContentView(R.layout.left_side_support_section);
	}

	@Override
	protected void setViewsActions(View v) {

		mEmail = (LinearLayout) v.findViewById(R.id.email);
		mSupport = (LinearLayout) v.findViewById(R.id.support);
        setActions();

	}
    private void setActions() {
        mEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String EMAIL_RFC = "message/rfc822";
                Intent i = new Intent(Intent.ACTION_SEND);
                // The rfc822 MIME type asks for apps that handle email messages, so the chooser
                // offers mail clients.
                i.setType(EMAIL_RFC);
                // EXTRA_EMAIL takes an array of recipients, here holding only the single support
                // address.
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{
                        UserSessionData.getInstance().getPreLoginData().getServiceAndSupportEmail()
                });
                i.putExtra(Intent.EXTRA_SUBJECT, "");
                getContext().startActivity(Intent.createChooser(i, ""));
            }
        });

        mSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent driveIntent = new Intent(Intent.ACTION_DIAL);
                driveIntent.setData(Uri.parse("tel:"+ UserSessionData.getInstance().getPreLoginData().getServiceAndSupportPhone()));
                // Dials only when some app can handle the tel URI; otherwise the tap does nothing.
                if (driveIntent.resolveActivity(getContext().getPackageManager()) != null) {
                    getContext().startActivity(driveIntent);
                }
            }
        });

    }
}
