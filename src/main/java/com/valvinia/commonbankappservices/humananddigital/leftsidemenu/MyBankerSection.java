/*
 * Builds the "my banker" block of the left side menu: the banker's name, avatar and phone, mail
 * and chat buttons that depend on the menu mode, and a short list of notification messages.
 * Requests go through MenuDataManager with mHandler as the target. Each result comes back as a
 * Message whose what value maps to a MenuDataManager.Status, so every view update happens inside
 * handleMessage on the main thread. loadInitData relies on setViewsActions having already run,
 * because it passes on mHandler and globalView, both set there. The notification list is shown
 * once the notification and counter results have been reconciled through the
 * isNotificationAvailable flag.
 */
package com.valvinia.commonbankappservices.humananddigital.leftsidemenu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.bchat.BChatActivity;
import com.valvinia.commonbankappservices.humananddigital.leftsidemenu.adapters.MessageInfalteObserver;
import com.valvinia.commonbankappservices.humananddigital.leftsidemenu.adapters.MessageItem;
import com.valvinia.commonbankappservices.humananddigital.leftsidemenu.adapters.MyBankerMessageAdapter;
import com.valvinia.commonbankappservices.utils.BranotecAnimationUtils;
import com.valvinia.commonbankappservices.webmail.WebMailActivity;
import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.humananddigital.MyBankerDetailsResponse;
import com.valvinia.mobile.floatingheads.FloatingHeadServiceConnection;
import com.valvinia.mobile.ui.BranotecActionBarActivity;
import com.valvinia.mobile.ui.custom.CircleImageView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.flexiblemenu.FlexibleSideMenuListener;
import com.valvinia.mobile.ui.flexiblemenu.MenuSection;
import com.branotec.entities.transaction.OshAccountEntry;
import com.valvinia.commonbankappservices.humananddigital.MyMessagesActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the MessageInfalteObserver for its own adapter, so the adapter can resize the recycler
 * view and request refreshes through updateLayoutParams and notifyChanges.
 */
public class MyBankerSection extends MenuSection implements MessageInfalteObserver {

    private CircleImageView mBankerAvatar;
    private FontableTextView mMyBankerNameText;
    private RelativeLayout mMyBankerNameContainer;
    private RecyclerView mMessagesRecylerView;
    ArrayList<MessageItem> mNotificationsList;
    private MyBankerMessageAdapter mMessagesAdapter;
    private LinearLayout mButtonsContainer;
    private RelativeLayout mLoadingBar;
    private AlphaAnimation fadeInAnimButton;
    private Handler mHandler;
    private View globalView;
    private final String LOTTERY_NUMBER = "LOTTERT_NUMBER";
    private LinearLayout mMyBankerPhone;
    /**
     * Shared between the Notifications and NotificationsCounter cases; it records that one of the
     * two results came first, so the other can trigger showing the list.
     */
    private boolean isNotificationAvailable = false;

    public MyBankerSection(BranotecActionBarActivity context) {
        super(context);
        setContentView(R.layout.left_side_my_banker_section);
    }

    /**
     * Binds the views and shows the loading bar until the first result arrives. It creates the
     * result handler before calling setNotificationView, because that call already passes mHandler
     * to the notification request.
     */
    @Override
    protected void setViewsActions(View v) {

        mMyBankerPhone = v.findViewById(R.id.left_side_my_banker_phone);
        mBankerAvatar = v.findViewById(R.id.left_side_banker_image_avater);
        mMyBankerNameText = v.findViewById(R.id.left_side_my_banker_name_text);
        mMyBankerNameContainer = v.findViewById(R.id.left_side_my_banker_name_container);
        mMessagesRecylerView = v.findViewById(R.id.my_banker_section_messages_recycler_view);
        mButtonsContainer = v.findViewById(R.id.left_side_menu_buttons_container);
        mLoadingBar = v.findViewById(R.id.left_side_banker_loadingBar);
        fadeInAnimButton = BranotecAnimationUtils.createFadeInAnimation(mButtonsContainer, false, 600);
        mLoadingBar.setVisibility(View.VISIBLE);
        globalView = v;

        // Bound to the main looper so results posted from MenuDataManager can touch views
        // directly.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Any result, including an image or a counter, hides the loading bar, and nothing
                // here shows it again.
                if (mLoadingBar.getVisibility() != View.GONE) {
                    mLoadingBar.setVisibility(View.GONE);
                }
                int what = msg.what;
                switch (MenuDataManager.Status.getByEnum(what)) {
                    case MyBankerDetails:
                        populateBankerData((MyBankerDetailsResponse) msg.obj);
                        // The avatar image is requested only when MenuDataManager reports the
                        // image in range and the response's indication equals 1; otherwise the
                        // default avatar is set at once. A successful load arrives later on this
                        // same handler as a MyBankerImage message, and a failure falls back to the
                        // default avatar.
                        if (MenuDataManager.getInstance().isMyBankerImageInRange() && ((MyBankerDetailsResponse) msg.obj).getImageDisplayingIndication() == 1) {
                            MenuDataManager.getInstance().setMyBankerImage(getContext().getInvocationApi().getHumanAndDigitalInvocation(), mHandler, new FlexibleSideMenuListener() {
                                @Override
                                public void onViewLoadFailed() {
                                    mBankerAvatar.setImageDrawable(getContext().getResources().getDrawable(R.drawable.human_and_digital_avatar));
                                }
                            });
                        } else
                            mBankerAvatar.setImageDrawable(getContext().getResources().getDrawable(R.drawable.human_and_digital_avatar));
                        break;
                    case MyBankerImage:
                        // A null bitmap leaves whatever avatar is already shown.
                        if (msg.obj != null) {
                            Bitmap b = (Bitmap) (msg.obj);
                            mBankerAvatar.setImageBitmap(b);
                        }
                        break;
                    case Notifications:
                        mNotificationsList = (ArrayList<MessageItem>) msg.obj;

                        // Worked cases: if the counter arrived first, the flag is already true, so
                        // the list is populated here even when it is empty. If this result is
                        // empty and arrives first, only the flag is set and the counter populates
                        // later. If it is non-empty, it is shown at once and the later counter
                        // only sets the flag.
                        if ((!isNotificationAvailable) && ((mNotificationsList == null) || (mNotificationsList.isEmpty()))) {
                            isNotificationAvailable = true;
                        }
                        else {
                            mMessagesRecylerView.setVisibility(View.VISIBLE);
                            populateNotificationData();
                        }
                        break;

                    case NotificationsCounter:
                        // Shows whatever list the latest Notifications result stored, so after an
                        // earlier empty result the list shown is that empty one.
                        if(isNotificationAvailable) {
                            mMessagesRecylerView.setVisibility(View.VISIBLE);
                            populateNotificationData();
                        }
                        else
                            isNotificationAvailable = true;
                        break;
                }
            }
        };

        setNotificationView();
    }


    /**
     * Called by the adapter through MessageInfalteObserver; it changes the height on the recycler
     * view's existing LayoutParams object.
     */
    @Override
    public void updateLayoutParams(int height) {
        ViewGroup.LayoutParams lp = mMessagesRecylerView.getLayoutParams();
        lp.height = height;
    }

    /**
     * Sets the name and wires the phone row to the dialer; a null or empty work phone hides the
     * row instead.
     */
    private void populateBankerData(final MyBankerDetailsResponse bankerResponse) {

        mMyBankerNameText.setText(bankerResponse.getEmployeeName());


        if (bankerResponse.getWorkPhoneNumber() != null && !bankerResponse.getWorkPhoneNumber().equals("")) {
            mMyBankerPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL only opens the dialer with the number filled in. The
                    // resolveActivity check skips the start when no app can handle it, which
                    // avoids ActivityNotFoundException.
                    Intent driveIntent = new Intent(Intent.ACTION_DIAL);
                    driveIntent.setData(Uri.parse("tel:" + bankerResponse.getWorkPhoneNumber()));
                    if (driveIntent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(driveIntent);
                    }
                }
            });

        } else {
            mMyBankerPhone.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a fresh layout manager and adapter on each call and replaces any earlier adapter, so
     * notifyChanges always refers to the latest one.
     */
    private void populateNotificationData() {
        // Vertical scrolling is turned off so the list does not scroll inside the menu; its height
        // is set through updateLayoutParams instead.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        mMessagesRecylerView.setLayoutManager(linearLayoutManager);
        // Passes the section itself as the observer, plus an ActivityStartListener that opens
        // MyMessagesActivity for a result with the USER_NOTIFICATIONS request code, sliding it up
        // over a fade out.
        mMessagesAdapter = new MyBankerMessageAdapter(getContext(), mNotificationsList, MyBankerSection.this, new ActivityStartListener() {
            @Override
            public void startActivityOnStepListener(int step, MessageItem messageItem) {
                Intent i = new Intent(getContext(), MyMessagesActivity.class);
                // The step and message extras let MyMessagesActivity open on a given message; the
                // second callback below opens it without them.
                i.putExtra("step", step);
                i.putExtra("human_and_digital_message", messageItem);
                getContext().startActivityForResult(i, MyMessagesActivity.USER_NOTIFICATIONS);
                getContext().overridePendingTransition(R.anim.wizard_slide_up, R.anim.fadeout);
            }

            @Override
            public void startActivityListener() {
                Intent i = new Intent(getContext(), MyMessagesActivity.class);
                getContext().startActivityForResult(i, MyMessagesActivity.USER_NOTIFICATIONS);
                getContext().overridePendingTransition(R.anim.wizard_slide_up, R.anim.fadeout);
            }

        });
        mMessagesRecylerView.setAdapter(mMessagesAdapter);
    }

    /**
     * Picks the header text and buttons from the menu mode in UserSessionData. PERSONAL and
     * PERSONAL_DIGITAL get the personal header, while PRIVATE, PRIVATE_DIGITAL and BUSINESS get
     * the private header. All five hide the buttons container, and only CONNECT sets up the mail
     * and chat buttons.
     */
    private void initUserMode(View v) {
        switch (LeftSideMenu.UserIndicationMode.getByValue(UserSessionData.getInstance().getIndMenu())) {
            case PERSONAL:
            case PERSONAL_DIGITAL:
                ((FontableTextView) v.findViewById(R.id.left_side_menu_banker_title)).setText(getContext().getString(R.string.left_side_my_banker_section_header_text_personal_mode));
                mButtonsContainer.setVisibility(View.GONE);
                break;
            case PRIVATE_DIGITAL:
            case PRIVATE:
            case BUSINESS:
                ((FontableTextView) v.findViewById(R.id.left_side_menu_banker_title)).setText(getContext().getString(R.string.left_side_my_banker_section_header_text_private_mode));
                mButtonsContainer.setVisibility(View.GONE);
                break;
            case CONNECT:
                ((FontableTextView) v.findViewById(R.id.left_side_menu_banker_title)).setText(getContext().getString(R.string.left_side_my_banker_section_header_text_private_mode));

                // The mail button opens WebMailActivity only for users who have mail; for everyone
                // else it is hidden.
                if (UserSessionData.getInstance().getHasMail()) {

                    v.findViewById(R.id.left_side_my_banker_mail).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            v.findViewById(R.id.left_side_my_banker_mail).setVisibility(View.VISIBLE);
                            getContext().startActivity(new Intent(getContext(), WebMailActivity.class));
                        }
                    });
                } else {
                    v.findViewById(R.id.left_side_my_banker_mail).setVisibility(View.GONE);
                }

                // Chat is offered only after login and when the session's chat flag is exactly the
                // string "1".
                if (UserSessionData.getInstance().isAfterLogin() && "1".equals(UserSessionData.getInstance().getchatAvailable())) {

                    v.findViewById(R.id.left_side_my_banker_chat).setVisibility(View.VISIBLE);
                    v.findViewById(R.id.left_side_my_banker_chat).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BnhpApplication app = (BnhpApplication) getContext().getApplicationContext();
                            FloatingHeadServiceConnection chatConnection = app.getFloatingHeadServiceConnection();

                            // While a bound floating head connection exists, the click does
                            // nothing; otherwise it starts a new chat screen.
                            if (chatConnection == null || !chatConnection.isBound()) {

                                Intent i = new Intent(getContext(), BChatActivity.class);
                                // Opens the chat in non-video mode, marked as a first-time call.
                                i.putExtra("openInVideoMode", false);
                                i.putExtra("isFirstTimeCall", true);
                                getContext().startActivity(i);
                            }

                        }
                    });

                } else {
                    // hide chat
                    v.findViewById(R.id.left_side_my_banker_chat).setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Hides the list and skips fetching only when the static data explicitly disables human and
     * digital notifications. If the static data, its Android data or its HumanAndDigital entry is
     * null, notifications are still requested.
     */
    private void setNotificationView() {
        if(UserSessionData.getInstance().getStaticDataObject() != null) {
            if (UserSessionData.getInstance().getStaticDataObject().getAndroidData() != null) {
                if (UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().getHumanAndDigital() != null) {
                    if (!UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().getHumanAndDigital().isNotificationEnable()) {
                        mMessagesRecylerView.setVisibility(View.GONE);
                        return;
                    }
                }
            }
        }
        getNotifications();
    }

    /**
     * Joins each account as bank-branch-account, separated by commas, with no comma after the
     * last. For example, two accounts under bank 12 give "12-345-678,12-900-111", and an empty
     * account list gives an empty string. It then requests notifications with mHandler as the
     * result target.
     */
    private void getNotifications() {
        String accounts = "";
        List<OshAccountEntry> accountEntries = UserSessionData.getInstance().getAccountsList();
        for (int i = 0; i < accountEntries.size(); i++) {
            if (i == accountEntries.size() -1 ) {
                accounts = accounts + String.format("%s-%s-%s", UserSessionData.getInstance().getBankNumber(), accountEntries.get(i).getBranchId(), accountEntries.get(i).getAccountId());
            } else {
                accounts = accounts + String.format("%s-%s-%s,", UserSessionData.getInstance().getBankNumber(), accountEntries.get(i).getBranchId(), accountEntries.get(i).getAccountId());

            }
        }
        MenuDataManager.getInstance().setNotifications(getContext(), getContext().getInvocationApi().getHumanAndDigitalInvocation(), getContext().getErrorManager(), mHandler, accounts);
    }

    /**
     * Refreshes the adapter created by the latest populateNotificationData call.
     */
    @Override
    public void notifyChanges() {
        mMessagesAdapter.notifyDataSetChanged();
    }

    /**
     * Requests the banker details, whose result arrives as a MyBankerDetails message, then sets up
     * the mode-dependent header and buttons on the view stored by setViewsActions.
     */
    @Override
    public void loadInitData() {
        MenuDataManager.getInstance().setMyBankersDetails(getContext(), getContext().getInvocationApi().getHumanAndDigitalInvocation(), getContext().getErrorManager(), mHandler);

        initUserMode(globalView);
    }

    /**
     * Callbacks the adapter uses to open the messages screen, either at a given step for one
     * message or at its default entry.
     */
    public interface ActivityStartListener {
        public void startActivityListener();

        public void startActivityOnStepListener(int step, MessageItem messageItem);
    }
}
