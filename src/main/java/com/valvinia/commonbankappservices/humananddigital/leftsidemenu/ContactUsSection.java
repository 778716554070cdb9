/*
 * Builds the contact section of the side menu, with rows for web mail, a support phone line, chat
 * and the user's personal banker phone. setViewsActions binds the views, shows the loading bar and
 * creates a main-thread Handler that receives the banker lookup result. It also wires the static
 * click actions through setActions. loadInitData depends on mMyBankerPhone, mLoadingBar and
 * mHandler having been set by setViewsActions. For PRIVATE users it asks MenuDataManager for the
 * banker details and passes it the handler. For everyone else it hides the banker row and reveals
 * the content at once.
 */
package com.valvinia.commonbankappservices.humananddigital.leftsidemenu;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.bchat.BChatActivity;
import com.valvinia.commonbankappservices.utils.BranotecAnimationUtils;
import com.valvinia.commonbankappservices.webmail.WebMailActivity;
import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.humananddigital.MyBankerDetailsResponse;
import com.valvinia.mobile.floatingheads.FloatingHeadServiceConnection;
import com.valvinia.mobile.ui.BranotecActionBarActivity;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.flexiblemenu.MenuSection;

public class ContactUsSection extends MenuSection {

    /**
     * Clickable contact rows: mEmail and mSupport always get listeners, while mChat and
     * mMyBankerPhone depend on the user's menu mode and the banker lookup.
     */
    private LinearLayout mEmail;
    private LinearLayout mSupport;
    private LinearLayout mChat;
    private LinearLayout mMyBankerPhone;

    /**
     * Created once in setViewsActions and replayed on mContent whenever loading finishes, from
     * either the handler or the non-private branch of loadInitData.
     */
    private AlphaAnimation fadeInAnimButton;
    private RelativeLayout mLoadingBar;
    private LinearLayout mContent;
    /**
     * Bound to the main looper, so handleMessage always runs on the UI thread even when the banker
     * lookup posts its result from elsewhere.
     */
    private Handler mHandler;

    public ContactUsSection(BranotecActionBarActivity context) {
        super(context);
        setContentView(R.layout.left_side_contact_us_section);
    }

    @Override
    protected void setViewsActions(View v) {
        mEmail = (LinearLayout) v.findViewById(R.id.email);
        mSupport = (LinearLayout) v.findViewById(R.id.support);
        mMyBankerPhone = (LinearLayout) v.findViewById(R.id.left_side_my_banker_phone);
        mChat = (LinearLayout) v.findViewById(R.id.left_side_chat);
        mLoadingBar = (RelativeLayout) v.findViewById(R.id.left_side_contact_loadingBar);
        mContent = (LinearLayout) v.findViewById(R.id.left_side_contact_info);
        fadeInAnimButton = BranotecAnimationUtils.createFadeInAnimation(
                mContent, false, 600);
        // The loading bar stays up until the handler gets a message or loadInitData takes the
        // non-private branch.
        mLoadingBar.setVisibility(View.VISIBLE);

        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Every message hides the loading bar and fades in the content, whatever its
                // status. Only the two statuses below change the banker row; any other status just
                // reveals the content.
                super.handleMessage(msg);
                mLoadingBar.setVisibility(View.GONE);
                mContent.startAnimation(fadeInAnimButton);
                MenuDataManager.Status status = MenuDataManager.Status.getByEnum(msg.what);

                switch (status) {
                    case MyBankerDetails:
                        // For this status, msg.obj must carry a MyBankerDetailsResponse.
                        setMyBankerPhone((MyBankerDetailsResponse) msg.obj);
                        break;
                    case ERROR:
                        mMyBankerPhone.setVisibility(View.GONE);
                        break;
                }
            }
        };

        FontableButton support_text = (FontableButton) v.findViewById(R.id.support_text);
        FontableButton email_text = (FontableButton) v.findViewById(R.id.email_text);
        // Accessibility descriptions are read from the session's static data at bind time, so they
        // reflect whatever strings were loaded then.
        support_text.setContentDescription(
                UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getContactViaMoked());
        email_text.setContentDescription(
                UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getContactViaMail());
        setActions();
    }

    @Override
    public void loadInitData() {
        // Only PRIVATE users get the banker row. It is made visible before the request, and
        // setMyBankerPhone or the ERROR status may hide it again.
        if (LeftSideMenu.UserIndicationMode.getByValue(UserSessionData.getInstance().getIndMenu()) == LeftSideMenu.UserIndicationMode.PRIVATE) {
            mMyBankerPhone.setVisibility(View.VISIBLE);
            MenuDataManager.getInstance()
                    .setMyBankersDetails(getContext(), getContext().getInvocationApi().getHumanAndDigitalInvocation(),
                            getContext().getErrorManager(), mHandler);
        }else{
            // No request is sent here, so the loading state is ended directly.
            mMyBankerPhone.setVisibility(View.GONE);
            mLoadingBar.setVisibility(View.GONE);
            mContent.startAnimation(fadeInAnimButton);
        }
    }

    /**
     * A non-null, non-empty work number makes the row dial that number; null or "" hides the row
     * instead.
     */
    private void setMyBankerPhone(final MyBankerDetailsResponse bankerResponse) {
        if (bankerResponse.getWorkPhoneNumber() != null && !bankerResponse.getWorkPhoneNumber().equals("")) {
            mMyBankerPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call.
                    Intent driveIntent = new Intent(Intent.ACTION_DIAL);
                    driveIntent.setData(Uri.parse("tel:" + bankerResponse.getWorkPhoneNumber()));

                    // Starting only when some activity resolves the intent avoids
                    // ActivityNotFoundException on devices without a dialer.
                    if (driveIntent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(driveIntent);
                    }
                }
            });
        } else {
            mMyBankerPhone.setVisibility(View.GONE);
        }
    }

    private void setActions() {

        // The chat row is shown only for PERSONAL_DIGITAL or PRIVATE_DIGITAL. For other modes its
        // visibility and listener are left as the layout defines them.
        if (LeftSideMenu.UserIndicationMode.getByValue(UserSessionData.getInstance().getIndMenu()) == LeftSideMenu.UserIndicationMode.PERSONAL_DIGITAL
                || LeftSideMenu.UserIndicationMode.getByValue(UserSessionData.getInstance().getIndMenu()) == LeftSideMenu.UserIndicationMode.PRIVATE_DIGITAL) {
            mChat.setVisibility(View.VISIBLE);
            mChat.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    BnhpApplication app = (BnhpApplication) getContext().getApplicationContext();
                    FloatingHeadServiceConnection chatConnection = app.getFloatingHeadServiceConnection();
                    // open the chat only when no chat service is already bound
                    if (chatConnection == null || !chatConnection.isBound()) {
                        Intent i = new Intent(getContext(), BChatActivity.class);
                        // BChatActivity is opened in text mode and marked as a first call.
                        i.putExtra("openInVideoMode", false);
                        i.putExtra("isFirstTimeCall", true);
                        getContext().startActivity(i);
                    }
                }
            });
        }

        mEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goToWebMail = new Intent(getContext(), WebMailActivity.class);
                getContext().startActivity(goToWebMail);

            }
        });

        mSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent driveIntent = new Intent(Intent.ACTION_DIAL);
                // The support number comes from the pre-login text stored under the key
                // "chat-telephone".
                driveIntent.setData(Uri.parse("tel:" + UserSessionData.getInstance().getPreLoginText("chat-telephone")));
                if (driveIntent.resolveActivity(getContext().getPackageManager()) != null) {
                    getContext().startActivity(driveIntent);
                }
            }
        });

    }
}
