/*
 * Decides which fast-view panel the side menu shows, based on accounts stored through the AID
 * library and a saved preference. With exactly one stored account, no cancel flag, and an account
 * id that matches the session GUID (or either id empty), it shows the enabled panel with
 * change-password and cancel actions. In every other case it shows the join panel. Each click is
 * forwarded to the FastViewListeners passed to the constructor, so the host screen performs the
 * actual action.
 */
package com.valvinia.commonbankappservices.humananddigital.leftsidemenu;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quateren.aid.lib.AID;
import com.quateren.aid.lib.AIDException;
import com.quateren.aid.lib.Account;
import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.BranotecActionBarActivity;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.flexiblemenu.MenuSection;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;

public class FastViewSection extends MenuSection {
    /**
     * Holds the first 36 characters of the single stored account's id, and is compared with the
     * session GUID.
     */
    private String guid;
    /**
     * Set to null when AID throws, which leads to the join panel.
     */
    private Account[] accounts;

    private RelativeLayout mChangePasswordButton;
    private RelativeLayout mCancelFastViewButton;
    private FontableButton mJoinFastButton;
    private LinearLayout mUserEnabledFastView;
    private RelativeLayout mUserJoinFastView;
    /**
     * Used by every click listener without a null check, so it must be non-null.
     */
    private FastViewListeners mFastViewListener;

    public FastViewSection(BranotecActionBarActivity context, FastViewListeners fastViewListener) {
        super(context);
        this.mFastViewListener = fastViewListener;
        setContentView(R.layout.left_side_fast_view_section);
    }

    @Override
    protected void setViewsActions(View v) {
        mJoinFastButton = (FontableButton) v.findViewById(R.id.joinFastBalance);
        mUserEnabledFastView = (LinearLayout) v.findViewById(R.id.user_enabled_fast_view);
        mUserJoinFastView = (RelativeLayout) v.findViewById(R.id.user_join_fast_view);
        mCancelFastViewButton = (RelativeLayout) v.findViewById(R.id.cancel_fast_view);
        mChangePasswordButton = (RelativeLayout) v.findViewById(R.id.change_password_button);
        initFastViewSection();
    }

    private void initFastViewSection() {

        AID aid = new AID(getContext());
        try {
            accounts = aid.getAllAccounts();

        } catch (AIDException e) {
            // A failed account lookup is handled like having no accounts.
            accounts = null;
            e.printStackTrace();
        }
        // Defaults to false when the preference was never saved.
        boolean userCancelPrivacy = PreferencesUtils.loadPreferencesBoolean(getContext(), "USER_CANCEL_PRIVACY", false);
        // Zero or several accounts, or a saved cancel flag, all lead to the join panel in the else
        // branch.
        if (accounts != null && accounts.length == 1 && !userCancelPrivacy) {
            // Requires an account id of at least 36 characters, since substring throws
            // StringIndexOutOfBoundsException otherwise.
            guid = accounts[0].getId().substring(0, 36);

            // a different registered user on this device: offer joining instead of managing
            if (!TextUtils.isEmpty(UserSessionData.getInstance().getGuid()) &&
                    !TextUtils.isEmpty(guid) && !guid.equals(UserSessionData.getInstance().getGuid())) {

                mUserEnabledFastView.setVisibility(View.GONE);
                mUserJoinFastView.setVisibility(View.VISIBLE);
                setJoinFastViewListener();
            } else {
                mUserEnabledFastView.setVisibility(View.VISIBLE);
                mUserJoinFastView.setVisibility(View.GONE);
                setCancelFastViewListener();
            }
        } else {
            mUserEnabledFastView.setVisibility(View.GONE);
            mUserJoinFastView.setVisibility(View.VISIBLE);
            setJoinFastViewListener();
        }

    }

    /**
     * Only the join button is wired here; the change-password and cancel buttons keep no listener
     * in this path.
     */
    private void setJoinFastViewListener() {
        mJoinFastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFastViewListener.setOnJoinFastViewListener();
            }
        });
    }

    /**
     * Only the change-password and cancel buttons are wired here; the join button is left without
     * a listener.
     */
    private void setCancelFastViewListener() {
        mChangePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFastViewListener.setOnChangePasswordListener();
            }
        });
        mCancelFastViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFastViewListener.setOnCancelFastViewRegistrationListener();
            }
        });
    }

    /**
     * Callbacks the host implements. Each one is triggered by exactly one button.
     */
    public interface FastViewListeners {
        void setOnJoinFastViewListener();

        void setOnCancelFastViewRegistrationListener();

        void setOnChangePasswordListener();
    }
}
