/*
 * Runs a two-page messages screen. Page 0 is a message list, and page 1 is either a CRM message in
 * a MessageFragment or a Talvira insight fragment. onCreate builds the pager and starts loading
 * the banker's details, which arrive through a main-looper Handler. When the launch intent carries
 * a message, onCreate jumps straight to it through goToMoveNext. moveNext picks the path by type
 * code and puts a new adapter on the pager each time, while moveBack, onBackPressed and the two
 * header buttons step back or close the screen. The Talvira delegate methods relay bridge requests
 * to the server and close the session by going back.
 */
package com.valvinia.commonbankappservices.humananddigital;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valvinia.commonbankappservices.DeeplinkActions;
import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.humananddigital.leftsidemenu.MenuDataManager;
import com.valvinia.commonbankappservices.humananddigital.leftsidemenu.adapters.MessageItem;
import com.valvinia.commonbankappservices.humananddigital.leftsidemenu.adapters.MessageNext;
import com.valvinia.commonbankappservices.humananddigital.leftsidemenu.adapters.MessagesViewPagerAdapter;
import com.valvinia.commonbankappservices.humananddigital.leftsidemenu.adapters.PersonaticsMessageItem;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.branotec.bl.model.response.personalAssistance.TalviraRequest;
import com.branotec.bl.model.response.personalAssistance.TalviraResponse;
import com.valvinia.mobile.bl.entities.humananddigital.MyBankerDetailsResponse;
import com.valvinia.mobile.bl.entities.humananddigital.TalviraTeaserData;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.custom.CircleImageView;
import com.valvinia.mobile.ui.custom.NonSwipeableViewPager;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.flexiblemenu.FlexibleSideMenuListener;
import com.valvinia.mobile.ui.utils.MappingEnum;
import com.google.gson.Gson;
import com.talvira.app.TalviraNativeCode.BridgeServices.TalviraDelegate;
import com.talvira.app.TalviraNativeCode.Fregments.TalviraFragment;
import com.talvira.app.TalviraNativeCode.Talvira;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

public class MyMessagesActivity extends BranotecActivity implements MessageNext, TalviraDelegate {
    private CircleImageView mBankerImage;

    private FontableTextView mBankerName, mMessagesTitle;

    /**
     * Pager page indices: STEP_DEFAULT is the list and STEP_MESSAGE the detail page. onCreate
     * reads the start page from the int extra under STEP_KEY.
     */
    public static final int STEP_MESSAGE = 1;
    public static final int STEP_DEFAULT = 0;
    public static final String STEP_KEY = "step";
    public static final int USER_NOTIFICATIONS = 5150;

    private ImageView mBackImageView, mExitImageView;
    private NonSwipeableViewPager mMessagesViewPager;

    /**
     * True when the activity was opened with a message extra, because onCreate has then already
     * given fMessage its data. moveNext only has to advance the page, and it clears the flag after
     * the first move.
     */
    private boolean mFromSideMenu = false;

	/**
	 * Detail fragment shared by the first adapter and the CRM path. moveNext replaces it with a
	 * new instance after a Talvira page has been shown.
	 */
	public MessageFragment fMessage;

    /**
     * Receives MenuDataManager results on the main thread, both banker details and the banker
     * image.
     */
    private Handler mHandler;
    /**
     * Built with this activity as its delegate. It creates the insight fragment and gets the
     * server replies relayed by sendRequestToPServer.
     */
    private Talvira talvira;
    /**
     * Last type code given to moveNext. moveBack reads it to decide whether to swap the header
     * buttons back.
     */
    private int mTypeCode;


    private FrameLayout left_side_menu_messages_header;

    /**
     * The two starting pages. moveNext builds its own lists and does not reuse this one.
     */
    List<Fragment> fragmentList = new ArrayList<>();


    /**
     * Set after a Talvira page is shown, so the next CRM message gets a new MessageFragment
     * instead of the earlier one.
     */
    private boolean mLastTimeTalvira = false;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.left_side_menu_messages_main_layout);

        mExitImageView             = (ImageView) findViewById(R.id.messages_view_exit_button);
        mExitImageView.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());
        mBackImageView 		       = (ImageView) findViewById(R.id.messages_view_back_button);

        mMessagesViewPager         = (NonSwipeableViewPager) findViewById(R.id.left_side_menu_view_pager);

        mBankerName                = (FontableTextView) findViewById(R.id.left_side_my_banker_name_text);
        mMessagesTitle             = (FontableTextView) findViewById(R.id.left_side_menu_banker_title);
        mBankerImage               = (CircleImageView) findViewById(R.id.left_side_banker_image_avater);


        left_side_menu_messages_header = (FrameLayout) findViewById(R.id.left_side_menu_messages_header);


        // Consuming every touch blocks user swipes, so the page changes only through moveNext and
        // moveBack.
        mMessagesViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mMessagesViewPager.setScrollDurationFactor(3.5);

        talvira = new Talvira(this);


        mMessagesTitle.setText(MenuDataManager.getInstance().getLastUpdateMessageDate());

        mExitImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes with RESULT_OK and an empty intent. Unlike handleNotificationClick, the
                // caller gets no goToWorld extra.
                Intent intentToReturn = new Intent();
                setResult(RESULT_OK, intentToReturn);
                MyMessagesActivity.this.finish();

                MyMessagesActivity.this.overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
            }
        });

        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveBack();
            }
        });



        // Defaults to page 0, the list, when the extra is absent.
        int step = getIntent().getIntExtra(STEP_KEY, STEP_DEFAULT);

        mMessagesViewPager.setCurrentItem(step);

        Fragment fList = MessagesListFragment.newInstance();
         fMessage = MessageFragment.newInstance();

        MessageItem message = getIntent().getParcelableExtra("human_and_digital_message");

        // The message, its date and its text must all be non-null to open straight on the detail
        // page. Otherwise the screen starts on the list. The information type code is parsed with
        // Integer.valueOf, so a non-numeric code throws NumberFormatException.
        if (message != null && message.getDate() != null && message.getMessage() != null) {
            mFromSideMenu = true;
            fMessage.setData(message.getMessage(), Integer.valueOf(message.getMessageInformationTypeCode()));

        }

        // Order matters: index 0 is the list and index 1 the message, matching the one-page steps
        // in moveNext and moveBack.
        fragmentList.add(fList);
        fragmentList.add(fMessage);


        MessagesViewPagerAdapter adapter = new MessagesViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        mMessagesViewPager.setAdapter(adapter);


        // Maps msg.what to a MenuDataManager.Status. Details set the banker name and then either
        // request the image or show the placeholder avatar. An image message puts the bitmap on
        // the avatar view.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                int what = msg.what;
                MenuDataManager.Status status = MenuDataManager.Status.getByEnum(what);
                switch (status) {
                    case MyBankerDetails:
                        if (msg.obj != null) {
                            populateData((MyBankerDetailsResponse)msg.obj);

                            // The image is fetched only when MenuDataManager says it is in range
                            // and the response flags display with 1. The fetch reports back
                            // through this same handler, and a failed load falls back to the
                            // placeholder.
                            if (MenuDataManager.getInstance().isMyBankerImageInRange() && ((MyBankerDetailsResponse)msg.obj).getImageDisplayingIndication() == 1) {
                                MenuDataManager.getInstance().setMyBankerImage(getInvocationApi().getHumanAndDigitalInvocation(), mHandler, new FlexibleSideMenuListener() {
                                    @Override
                                    public void onViewLoadFailed() {
                                        mBankerImage.setImageDrawable(getResources().getDrawable(R.drawable.human_and_digital_avatar));
                                    }
                                });
                            } else {
                                mBankerImage.setImageDrawable(getResources().getDrawable(R.drawable.human_and_digital_avatar));
                            }
                        }
                        break;

                    case MyBankerImage:
                        if (msg.obj != null) {
                            Bitmap b = (Bitmap)msg.obj;
                            mBankerImage.setImageBitmap(b);
                        }
                        break;

                    default:
                        break;
                }
            }
        };

        // Starts the details request. Nothing is shown for the banker until mHandler receives the
        // result.
        MenuDataManager.getInstance().setMyBankersDetails(this, getInvocationApi().getHumanAndDigitalInvocation(), getErrorManager(), mHandler);

        // Runs after the adapter is attached, so the one-page advance in moveNext has a page 1 to
        // land on.
        if (mFromSideMenu) {
            goToMoveNext(message);
        }
    }

    @Override
    public void moveNext(String data, int typeCode) {

        mTypeCode = typeCode;
        /**
         *  Talvira
         * */
        if (typeCode == Integer.valueOf("-265")) {
            // The Talvira path hides the banker header and puts a new list page and an insight
            // fragment, built by talvira.startTalviraWithInsightId, on a new adapter.
            left_side_menu_messages_header.setVisibility(View.GONE);
            List<Fragment> fragmentList = new ArrayList<>();

            // Read before the adapter is replaced, so the new pager can be moved one page past it:
            // from the list at 0 it lands on 1.
            int currentPageIndex = mMessagesViewPager.getCurrentItem();

            // When parsing yields null, nothing else on this path runs.
            TalviraTeaserData dataObj = new Gson().fromJson(data, TalviraTeaserData.class);
            if (dataObj != null) {

                // Date and time come from the same Date instance, so the header's date and time
                // agree. Both use the default locale and time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");
                Date date = new Date();
                String dateToSend = sdf.format(date).toString();
                String timeToSend = sdfTime.format(date).toString();

                // Falls back to an empty name when the banker details have not loaded yet.
                String banker_Name = "";
                if (MenuDataManager.getInstance().getMyBankerDetailsResponse() != null) {
                    banker_Name = MenuDataManager.getInstance().getMyBankerDetailsResponse().getEmployeeName();
                }

                // Keys are the Talvira.Attr names. Context, language and device type are fixed
                // values, and the session token comes from UserSessionData.
                HashMap<String, String> args = new HashMap<String, String>();
                String sessionToken = UserSessionData.getInstance().getToken();
                args.put(Talvira.Attr.INSIGHT_ID.toString(), dataObj.getInsightId());
                args.put(Talvira.Attr.USER_ID.toString(), dataObj.getUserId());
                args.put(Talvira.Attr.CTX_ID.toString(), "dashboard");
                args.put(Talvira.Attr.LANG.toString(), "he");
                args.put(Talvira.Attr.DEVICE_TYPE.toString(), "android");
                args.put(Talvira.Attr.HEADER_DATE.toString(), dateToSend);
                args.put(Talvira.Attr.HEADER_TIME.toString(), timeToSend);
                args.put(Talvira.Attr.HEADER_BANKER_NAME.toString(), banker_Name);
                args.put(Talvira.Attr.USER_SESSION.toString(), sessionToken);

                fragmentList.add(MessagesListFragment.newInstance());
                fragmentList.add(talvira.startTalviraWithInsightId(args));

                ((MessagesViewPagerAdapter) mMessagesViewPager.getAdapter()).killAdapter();

                // Replaces the previous adapter, which was released by killAdapter just before,
                // with the list page and the insight fragment.
                MessagesViewPagerAdapter adapter = new MessagesViewPagerAdapter(getSupportFragmentManager(), fragmentList);
                mMessagesViewPager.setAdapter(adapter);
                mMessagesViewPager.setCurrentItem(currentPageIndex + 1);

                // Clearing mFromSideMenu makes later CRM messages take the rebuilding branch.
                // mLastTimeTalvira makes that branch create a new MessageFragment.
                mFromSideMenu = false;
                mLastTimeTalvira = true;
                // Begins and ends the transaction back to back, so it records the event of opening
                // the message rather than a duration.
                CrittercismManager.beginTransaction("Talvira - user open talvira message");
                CrittercismManager.endTransaction("Talvira - user open talvira message");
            }

            /**
             *  CRM
             * */
        } else {

            // Stays true only when the scan below finds no MessageFragment registered.
            boolean messageFragment = true;

            if (!mFromSideMenu) {

                // Scans the fragment manager's own list to see whether a MessageFragment is
                // already registered, and drops any TalviraFragment left from an earlier
                // insight.
                List<Fragment> registeredFragments = new ArrayList<>(getSupportFragmentManager().getFragments());
                for (int i = 0; i < registeredFragments.size(); i++) {
                    if (registeredFragments.get(i) instanceof MessageFragment) {
                        messageFragment = false;
                    }
                    if (registeredFragments.get(i) instanceof TalviraFragment) {
                        getSupportFragmentManager().beginTransaction().remove(registeredFragments.get(i)).commitNowAllowingStateLoss();
                    }
                }

                //check if we have to open new message fragment
                if (mLastTimeTalvira) {
                    fMessage = MessageFragment.newInstance();
                    mLastTimeTalvira = false;
                }

                // Runs only when the scan found no MessageFragment.
                if (messageFragment) {
                    getSupportFragmentManager().getFragments().add(fMessage);
                }

                // Read before the adapter is replaced, so the detail page is one past the page the
                // user was on.
                int currentPageIndex = mMessagesViewPager.getCurrentItem();

                List<Fragment> fragmentListCRM = new ArrayList<>();

                // A new list page goes with the current fMessage, which was possibly just
                // recreated after a Talvira page.
                fragmentListCRM.add(MessagesListFragment.newInstance());
                fragmentListCRM.add(fMessage);

                MessagesViewPagerAdapter adapter = new MessagesViewPagerAdapter(getSupportFragmentManager(), fragmentListCRM);
                mMessagesViewPager.setAdapter(adapter);


                // The data is handed over after fMessage is in the new adapter and before the
                // pager moves to it.
                fMessage.setNextPagerData(data, typeCode);

                mMessagesViewPager.setCurrentItem(currentPageIndex + 1);

            } else {
                // Opened from a message extra: fMessage already got its text through setData in
                // onCreate, so the code only advances, for example from page 0 to 1, and clears
                // the flag.
                int currentPageIndex = mMessagesViewPager.getCurrentItem();
                mMessagesViewPager.setCurrentItem(currentPageIndex + 1);
                mFromSideMenu = false;
            }

            // Only the CRM path swaps the exit button for the back button, so moveBack swaps them
            // back only when the last message was not a Talvira one.
            animateFadeInFadeOut(mExitImageView, mBackImageView);
        }
    }

    @Override
    public void moveBack() {
        // Steps one page back. On page 0 the index is -1, which ViewPager clamps to 0.
        mMessagesViewPager.setCurrentItem(mMessagesViewPager.getCurrentItem() - 1);

        // Skipped after a Talvira message, because that path never swapped the buttons. mTypeCode
        // starts at 0, so before any moveNext the swap runs.
        if (mTypeCode != Integer.valueOf("-265")) {
            animateFadeInFadeOut(mBackImageView, mExitImageView);
        }
        // The Talvira path hides the header, so going back always restores it.
        left_side_menu_messages_header.setVisibility(View.VISIBLE);
    }

    /**
     * The view passed as fadeIn shrinks from scale 1 to 0 over 300 ms and is hidden when that
     * ends. The view passed as fadeOut grows from 0 to 1 between 100 and 400 ms. It is made
     * visible at the first animation's end, about 300 ms, so it appears while still growing.
     */
    private void animateFadeInFadeOut(final View fadeIn, final View fadeOut) {

        fadeIn.setScaleX(1);
        fadeIn.setScaleY(1);
        fadeIn.animate().scaleX(0).scaleY(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                fadeIn.setVisibility(View.GONE);
                fadeOut.setVisibility(View.VISIBLE);
            }
        }).start();

        fadeOut.setScaleX(0);
        fadeOut.setScaleY(0);
        // Setting a listener, even an empty one, replaces any listener this view's animator kept
        // from an earlier call in which it was the shrinking view. Otherwise that listener's end
        // callback would hide it again.
        fadeOut.animate().scaleX(1).scaleY(1).setDuration(300).setStartDelay(100).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
        }).start();
    }

    private void populateData(MyBankerDetailsResponse bankerResponse) {
        mBankerName.setText(bankerResponse.getEmployeeName());

    }

    @Override
    public void onBackPressed() {
        // On the list page the back key closes the screen like the exit button. On the detail page
        // it steps back with moveBack.
        if (mMessagesViewPager.getCurrentItem() == 0) {
            Intent intentToReturn = new Intent();
            setResult(RESULT_OK, intentToReturn);
            finish();
            overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
        } else {
            moveBack();
        }
    }

    /**
     * A pageId of -1 does nothing. The two world pages are returned to the caller in the goToWorld
     * extra, and any other page goes to the session's deep-link handler, cast to DeeplinkActions.
     */
    public void handleNotificationClick(int pageId){
        if( pageId != -1 ) {

            if (pageId == MappingEnum.WHAT_NEW_WORLD.getPageId() || pageId == MappingEnum.CURRENT_WORLD.getPageId()) {
                Intent intentToReturn = new Intent();
                intentToReturn.putExtra("goToWorld", pageId);
                setResult(RESULT_OK, intentToReturn);
                finish();
                overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
            } else {
                ((DeeplinkActions) UserSessionData.getInstance().getDeepLinkHandler()).handleExternalAppAction(MyMessagesActivity.this, pageId, getErrorManager(), getInvocationApi(), getCache(), getNavigator());
            }
        }
    }

    /**
     * Matches the call moveNext makes on fMessage to pass a message's data and type code.
     */
    public interface SetNextPager {
        public void setNextPagerData(String data, int typeCode);
    }

	/* Talvira Delegate */

    @Override
    public void sendRequestToPServer(String userId, String requestBody, String reqId) {
        // Requests from the Talvira bridge go through the app's own REST invocation. The reply
        // is forwarded under the same reqId.
        TalviraRequest body = new TalviraRequest(requestBody);

        getInvocationApi().getHumanAndDigitalInvocation().getPersonaticsMessageData(body, new DefaultRestCallback<TalviraResponse>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(TalviraResponse result, Response response){
                // A null result or response sends nothing back. Text that is not valid JSON is
                // passed on as an empty JSONObject, so Talvira still gets a reply for reqId.
                if(result!=null && result.getResponse() != null){
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(result.getResponse());
                    } catch (JSONException e) {
                        jsonObject = new JSONObject();
                    }
                    if (talvira!= null) {
                        talvira.handlePServerResponse(jsonObject, reqId);
                    }
                }
            }

            @Override
            public void onPostFailure(BranotecException error) {
                // Failures get only the default callback handling, and Talvira receives no reply
                // for this reqId.
                super.onPostFailure(error);
            }
        });
    }

    @Override
    public void sessionError(String data, String requestId) {

    }

    @Override
    public void sessionEnded(String data, String requestId) {
        // The back press is posted to the UI thread because it changes views. From the detail page
        // it runs moveBack, and from the list it closes the screen.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyMessagesActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void navigateToPage(JSONObject data) {

    }

    private void goToMoveNext(MessageItem message){
        String data;
        // A Talvira item is turned into the same teaser JSON the list sends, with the insight
        // token and the party serial id, so moveNext parses both sources the same way. The path is
        // chosen by the task type code.
        if (message instanceof PersonaticsMessageItem) {
            TalviraTeaserData dataObj = new TalviraTeaserData();
            dataObj.setInsightId(((PersonaticsMessageItem) message).getInsightToken());
            dataObj.setUserId(String.valueOf(((PersonaticsMessageItem) message).getPartySerialId()));

            data = new Gson().toJson(dataObj);
        } else {
            data = message.getMessage();
        }
        // The path is chosen by the task type code here, while onCreate passed the information
        // type code to setData.
        moveNext(data, message.getTaskTypeCode());
    }
}
