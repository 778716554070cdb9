/*
 * Shows a clickable banner in the right drawer that opens another app. The package name and the
 * package manager are captured at construction. setViewsActions applies the optional accessibility
 * text and wires the tap. On a tap it records a begin/end transaction pair, then reads the
 * session's pre-login data and login state again and asks the activity's navigator to open the
 * app. The navigator gets the redirect id, the redirect app and the notification service.
 */
package com.valvinia.commonbankappservices.humananddigital.rightsidemenue;

import android.app.NotificationManager;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.ui.BranotecActionBarActivity;
import com.valvinia.mobile.ui.flexiblemenu.MenuSection;
import com.branotec.entities.transaction.PreLoginData;

/**
 * Banner flexible drawer section
 */
public class BannerSection extends MenuSection {

    /**
     * Accessibility text for the banner, applied only when it is neither null nor empty.
     */
    private String contentDescription;

    private String bitPackage;
    private PackageManager packageManager;

    public BannerSection(BranotecActionBarActivity context, String accessibilityContentDesc) {
        super(context);
        // Read once here from the session's pre-login data; the click handler reads the same value
        // again at tap time, so a later change reaches the click but not this field.
        bitPackage = UserSessionData.getInstance().getPreLoginData().getBitRedirectApp();
        packageManager = getContext().getPackageManager();
        setContentView(R.layout.right_side_section_banner);
        contentDescription = accessibilityContentDesc;
    }

    @Override
    protected void setViewsActions(final View v) {
        final LinearLayout bannerLayout = (LinearLayout) v.findViewById(R.id.bannerImage);
        // A null or empty description is skipped, leaving whatever description the layout already
        // defines.
        if(!TextUtils.isEmpty(contentDescription)) {
            bannerLayout.setContentDescription(contentDescription);
        }
        bannerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Begin and end are called back to back under the same name, so the tap is
                    // logged as an instant event rather than a timed span.
                    CrittercismManager.beginTransaction("Right Drawer User pressed on banner");
                    CrittercismManager.endTransaction("Right Drawer User pressed on banner");
                    // Fetched at tap time, not construction time, so the redirect target and login
                    // state reflect the session when the user actually presses.
                    PreLoginData preLoginData = UserSessionData.getInstance().getPreLoginData();
                    boolean isAfterLogin = UserSessionData.getInstance().isAfterLogin();
                    NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(getContext().NOTIFICATION_SERVICE);
                    // Redirect id and app come from the freshly read pre-login data, and
                    // isAfterLogin tells the navigator whether a user session is active; the other
                    // literal arguments are passed through unchanged.
                    getContext().getNavigator().openApplication(getContext(), preLoginData.getBitRedirectId(), preLoginData.getBitRedirectApp(), 408, 52, true, isAfterLogin,"", true, notificationManager);
                }
            });
    }

    /**
     * Returns true only when getPackageInfo returns without throwing; a missing package, or any
     * other exception, leaves installed false.
     */
    private boolean checkPackageOnDevice(String packageName, PackageManager packageManager)
    {
        boolean installed = false;
        try
        {
            packageManager.getPackageInfo(packageName, 0);
            installed = true;
        }
        catch (Exception e) // Any failure is treated as not installed
        {}
        return installed;
    }
}
