/*
 * Runs a customer's live conversation with a bank representative, as text chat or, when the
 * launching intent asks for it, as video chat hosted by BChatVideoFragment. A first launch goes
 * startChat or startVideoChat, then a repeated availability query, then startNewChat, then
 * getcallcontent. A relaunch with saved extras restores the room and either resumes polling or
 * shows the stored transcript. getcallcontent reposts itself every queryInterval milliseconds
 * while the server's endStatus is "0", refilling bChatItemList and driving the typing label, the
 * video fragment and the end-of-chat dialogs. Fields such as url, roomID, password, kodBankai and
 * intMaxTries are filled by earlier responses and read by later calls, so those calls depend on
 * running in that order.
 */
package com.valvinia.commonbankappservices.bchat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.customfonts.FYIButton;
import com.valvinia.commonbankappservices.openaccount.CreateAccountStep2;
import com.valvinia.commonbankappservices.services.ChatHeadService;
import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.Timeout;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.bchat.Chat;
import com.valvinia.mobile.bl.entities.bchat.WizCallContent;
import com.valvinia.mobile.bl.entities.bchat.WizNewChat;
import com.valvinia.mobile.bl.entities.createaccount.SignatureUploadBody;
import com.valvinia.mobile.bl.entities.videoChat.VideoChat;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.CreateAccountRestApi.CreateAccountInvocation;
import com.valvinia.mobile.bl.invocation.api.BChatInvocation;
import com.valvinia.mobile.bl.invocation.videoChatRestApi.IVideoChatInvocation;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.custom.CircleImageView;
import com.valvinia.mobile.ui.custom.CircleScaledImageView;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.floatingheads.FloatingChatHead;
import com.valvinia.mobile.ui.signaturepad.SignaturePad;
import com.valvinia.mobile.utils.LogUtils;
import com.google.inject.Inject;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.movilut.ChatReqSummary;
import com.branotec.entities.transaction.movilut.Comment;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit.client.Response;

/**
 * Extends BranotecActivity, which supplies getErrorManager, getUserSessionData, cache and the red
 * loading dialog that are called here without being declared in this class.
 */
public class BChatActivity extends BranotecActivity {

    @Inject
    private BChatInvocation mBChatInvocation;

    /**
     * Used for the three video-mode server calls: startVideoChat, videoChatAvailability and
     * closeVideoChat.
     */
    @Inject
    private IVideoChatInvocation mVideoChatInvocation;

    /**
     * Used only by uploadSignature, when the customer signs from the video-mode sign button.
     */
    @Inject
    private CreateAccountInvocation mCreateAccountInvocation;

    private static final String TAG = "BCahtActivity";
    public static final String CHAT_PELEPHONE_KEY = "chat-telephone";
    private static final String CHAT_ACCOUNT_OPENED_SUCCESFULLY = "1";
    private static final String CHAT_CONVERSATION_IS_ACTIVE = "0";
    /**
     * Waiting dialog created by startChat or startVideoChat; later responses dismiss it, and its
     * cancel and dismiss listeners end the activity when the customer gives up waiting.
     */
    public BChatOneMomentDialog oneMomentDialog;
    BChatAccountNotSuccesfully accountNotSuccesfullyDialog;
    private RecyclerView bChatRecyclerView;
    /**
     * Backing list shared with BChatAdapter. getcallcontent clears and refills this same instance
     * so the adapter keeps seeing it; the restore branch of onCreate may swap in a different list,
     * which is why the adapter is handed the list again afterwards.
     */
    private List<Chat> bChatItemList = new ArrayList<>();
    
    private ImageView bChatXimage;
    private EditText bChatTextMessage;
    private ImageView bChatSendMessageButton;
    private RelativeLayout bcNewMessageLayout;
    private FontableTextView bChatBankerName;
    private FontableButton bChatButton;
    private ImageView bcMinimizeImage;
    private ImageView bcSignImage;
    private FYIButton bcInfoImage;
    private CircleImageView bcUserProfileImg;
    private ImageView bcUpperSeperator2Image;
    private ImageView bcUpperSeperator3Image;
    private ImageView bcSendImageButtonOn;
    private ImageView bcSendImageButtonOff;
    private FontableTextView bcClockTimer;
    private FontableTextView bChatBankerTitle;
    private FontableTextView bChatBankerIsTyping;
    private RelativeLayout chatRoot;
    private CircleScaledImageView bcMiniBankerVideoImage;
    private RelativeLayout bchatBankerMiniPic;
    private RelativeLayout bchatMiniBankerVideo;
    /**
     * Set by the exit dialog and by minimizeChatIntoVideo. Once true, the clock stops
     * rescheduling, getcallcontent sends no request, and the end-status dialogs in video mode are
     * skipped.
     */
    private Boolean userInitiateStopChat = false;
    private String bankerName = "";
    /**
     * True until the first successful getcallcontent reply has been handled; it gates the one-time
     * title update and keeps the video message counter from firing on that first reply.
     */
    private Boolean isGetCallContentFirstCall = true;
    private Boolean isMinimizeMode = false;
    /**
     * List size recorded when minimizing; read in the video branch of getcallcontent while
     * isMinimizeMode is set.
     */
    private int arrayListSizeWhenMinimized = 0;
    /**
     * Number of messages the customer appended locally by pressing send. getcallcontent subtracts
     * it before comparing sizes, so the customer's own messages echoed back by the server do not
     * raise the video counter; only the video branch of minimizeChatIntoVideo resets it to 0.
     */
    private int userAditionMessageToLastSize = 0;
    /**
     * Sent as a string flag with every getCallContent request: "1" after any edit of the input
     * box, "0" after the send button is pressed.
     */
    private String guestIsTyping = "0";
    private int nonReadMessagesForVideoChat = 0;
    /**
     * Set when the customer cancels the waiting dialog; start and availability responses that
     * arrive afterwards check it and stop instead of continuing the flow.
     */
    private boolean userCancelChatRequest = false;
    private String mCustomerFullName = "";

	/**
	 * Read from the intent with default true; the availability handlers write false into the
	 * intent so a relaunch takes the restore branch of onCreate.
	 */
	private boolean isFirstTimeCall;

    /**
     * Chosen by the "openInVideoMode" extra; decides which buttons are visible, which start and
     * close calls are made, and which branch of getcallcontent runs.
     */
    private boolean openInVideoMode;
    /**
     * Mode codes passed to BChatNotAvailableDialog; the two FAILED codes are used with the
     * "something went wrong" texts.
     */
    public static final int CHAT_MODE = 0;
    public static final int VIDEO_MODE = 1;
    public static final int VIDEO_CALL_FAILED = 2;
    public static final int CHAT_CALL_FAILED = 3;

    /**
     * Configuration strings copied from the start and availability responses or restored from
     * intent extras. maxTries and queryInterval are parsed with Integer.parseInt where they are
     * used, so a non-numeric value throws NumberFormatException there.
     */
    private String metegZminut,maxTries,queryInterval,notActiveHeader,notActiveBody,happyToHelpNote;
    private String notAvailableHeader,notAvailableBody,errorHeader,errorBody,screenIndication,profile,password;
    private String kodBankai,lang,url,snapper,wowzaBroadcast,wowzaRecieve,messageText,extra;
    private String userName;
    /**
     * Remaining availability queries. Example with maxTries "3": reply not ready, 3-1=2>0, so wait
     * and retry with 2; not ready again, 2-1=1>0, retry with 1; not ready a third time, 1-1=0, so
     * the not-available dialog appears after three queries in all.
     */
    private int intMaxTries;
    private Bitmap bankerImage;


    // Creating array list
    ArrayList<String> commentsArrList;

    // BChat adapter
    private BChatAdapter bChatAdapter;


    /**
     * responseCode of the first element of the startNewChat reply; nonzero marks that reply as an
     * error.
     */
    private int responseID;
    /**
     * Room identifier taken from the Message field of the startNewChat reply, or restored from the
     * intent; sent with every getCallContent and sendmsg request.
     */
    private String roomID;

    /**
     * Sizes of bChatItemList after and before the latest refill in getcallcontent; the list is
     * redrawn and the video counter updated only when the size grows.
     */
    private int arrayListSizeAfter;
    private int arrayListSizeBefore;
    private String mBankId;
    private String mBranchNumber;
    private String mAccountNumber;
    private String mPartyId;
    private String mCustomerId;
    private String mPhoneNumber;
    private String mPhoneAreCode;
    /**
     * Null until createVideoChatFragment runs; the video branch of getcallcontent and
     * minimizeChatIntoVideo call it directly, so in video mode it has to exist before the first
     * poll.
     */
    BChatVideoFragment BChatVideo;


    /**
     * Clock tick period in milliseconds.
     */
    private final int interval = 1000; // 1 Second
    private Handler mTimerHandler;
    private Runnable mTimerRunnable;
    private long mTimerStartTime = 0;
    /**
     * Size of the last message list received from the server; handed to FloatingChatHead when the
     * text chat is minimized.
     */
    private int chatMessagesCounter;

    /**
     * Binds the views, starts the elapsed-time clock, wires the buttons, reads the launch extras,
     * then either starts a new request (first call) or restores a room saved in the intent, and
     * finally binds the list to the adapter and scrolls to its end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b_chat_layout);

        chatRoot = (RelativeLayout) findViewById(R.id.rlchatroot);
        bChatXimage = (ImageView) findViewById(R.id.bcXimage);
        bChatSendMessageButton = (ImageView) findViewById(R.id.bc_send_image_button_on);
        bcNewMessageLayout = (RelativeLayout) findViewById(R.id.bc_new_message_layout);
        bChatTextMessage = (EditText) findViewById(R.id.bc_text_message);
        bChatRecyclerView =  (RecyclerView)findViewById(R.id.bChatRecyclerView);
        bChatBankerTitle = (FontableTextView)findViewById(R.id.bcTxtTitle);
        bChatBankerName = (FontableTextView)findViewById(R.id.bcTxtBankerName);
        bChatBankerIsTyping = (FontableTextView)findViewById(R.id.bcTxtBankerTyping);
        bcUpperSeperator2Image = (ImageView)findViewById(R.id.bcUpperSeperator2Image);
        bcMinimizeImage = (ImageView)findViewById(R.id.bcMinimizeImage);
        bcInfoImage = (FYIButton)findViewById(R.id.bcInfoImage);
        bcUserProfileImg = (CircleImageView)findViewById(R.id.bcUserProfileImg);
        bcUpperSeperator3Image = (ImageView)findViewById(R.id.bcUpperSeperator3Image);
        bcSignImage = (ImageView)findViewById(R.id.bcSignImage);
        bcMiniBankerVideoImage = (CircleScaledImageView) findViewById(R.id.bchat_mini_banker_video_image);
        bcClockTimer = (FontableTextView) findViewById(R.id.bchat_clock_timer);
        bchatBankerMiniPic = (RelativeLayout) findViewById(R.id.bchat_banker_mini_pic);


        // item sizes may change
        bChatRecyclerView.setHasFixedSize(false);
        LinearLayoutManager linearLayoutManager =  new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        bChatRecyclerView.setLayoutManager(linearLayoutManager);

        // BChat adapter
        bChatAdapter = new BChatAdapter(this, bChatItemList);
        bChatRecyclerView.setAdapter(bChatAdapter);

        // user timer set
        {
            // The start time is taken at creation, so the clock also counts the time spent in the
            // waiting dialog.
            mTimerStartTime = System.currentTimeMillis();
            mTimerHandler = new Handler();
            mTimerRunnable = new Runnable() {
                @Override
                public void run() {
                    // Example: 125400 ms elapsed gives 125 seconds, which is 2 minutes and 5
                    // seconds, shown as "02:05". Minutes are not capped, so 100 minutes shows as
                    // "100:00".
                    long millis = System.currentTimeMillis() - mTimerStartTime;
                    int seconds = (int) (millis / 1000);
                    int minutes = seconds / 60;
                    seconds = seconds % 60;

                    String secStr;
                    // Pads a single digit with a leading zero so the display always has two
                    // seconds digits.
                    if (Integer.toString(seconds).length() == 1)
                        secStr = "0" + Integer.toString(seconds);
                    else
                        secStr = Integer.toString(seconds);

                    String minStr;
                    if (Integer.toString(minutes).length() == 1)
                        minStr = "0" + Integer.toString(minutes);
                    else
                        minStr = Integer.toString(minutes);

                    // The Handler was created in onCreate without a looper argument, so the tick
                    // runs on the main thread and may set the text view directly.
                    bcClockTimer.setText(minStr + ":" + secStr);
                    // The timer reschedules itself only while neither the user nor the video
                    // fragment has stopped the chat. After that it stops ticking and the last
                    // shown value stays. Destroying the activity stops it too.
                    if (userInitiateStopChat == false && (BChatVideo == null || BChatVideo.isUserStopVideoChatFromFragment() == false))
                        mTimerHandler.postDelayed(this, interval);

                }
            };
        }

        // start timer function
        mTimerHandler.postDelayed(mTimerRunnable, interval);

        // Text change listener
        bChatTextMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the box in the send handler also fires this; the send handler sets the
                // flag back to "0" after clearing, so its final value after a send is "0".
                guestIsTyping = "1";
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Asks for confirmation before leaving. Yes ends the session on the server with the call
        // that matches the mode and finishes; No only cancels the dialog. onBackPressed routes
        // here as well.
        bChatXimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getErrorManager().openAlertDialog(BChatActivity.this, getString(R.string.bchat_ensure_exit_chat), null, getString(R.string.yes_bank), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Set before the close call so that the clock and any poll already
                        // scheduled on a Handler stop issuing work for this screen.
                        userInitiateStopChat = true;
                        if (openInVideoMode)
                            closeVideoChat();
                        else
                            closeChat();
                        // finish runs right after the close request is sent; the close callbacks
                        // only log, so nothing waits on the reply.
                        finish();
                    }
                }, getString(R.string.no_bank), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }, null, null);
            }
        });


        // The minimize icon and the banker mini picture both lead to minimizeChatIntoVideo.
        bcMinimizeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                minimizeChatIntoVideo();
            }
        });

        bchatBankerMiniPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                minimizeChatIntoVideo();
            }
        });

        // Shows the typed message locally right away and sends it; the next successful poll
        // replaces the whole list with the server's copy.
        bChatSendMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty box sends nothing but still resets the typing flag.
                if (!bChatTextMessage.getText().toString().equals("")) {
                    Date dt = new Date();
                    // Local time in 24-hour HH:mm, shown under the locally added message.
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    String timestamp = sdf.format(dt);
                    bChatTextMessage.getText().toString();
                    messageText = bChatTextMessage.getText().toString();
                    // The session's message URL is set to url + "/sendmsg" before sendmsg is
                    // issued, and messageText is stored first because sendmsg reads it from the
                    // field.
                    getUserSessionData().setWizMessageURL(url + "/sendmsg");


                    Chat chat = new Chat();
                    chat.setMessage(messageText);
                    chat.setTime(timestamp);
                    bChatItemList.add(chat);
                    sendmsg();
                    // Counted so the video counter in getcallcontent ignores this message when the
                    // server echoes it back.
                    userAditionMessageToLastSize++;
                    // Scrolls to the last index, count - 1, which is the message just appended.
                    int pos = bChatAdapter.getItemCount();
                    bChatRecyclerView.scrollToPosition(pos - 1);
                    bChatAdapter.notifyDataSetChanged();
                    bChatTextMessage.setText("");
                }
                guestIsTyping = "0";
            }
        });

        bcSignImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog();
            }
        });

        // Default sender name comes from the session; in video mode it is replaced by the
        // customer's full name from the intent.
        userName = UserSessionData.getInstance().getUserNameFirst();
        Intent intent = getIntent();
        // Identity and phone extras are used by the video start, video availability and signature
        // upload calls.
        if (intent != null) {
            isFirstTimeCall = intent.getBooleanExtra("isFirstTimeCall", true);
            openInVideoMode = intent.getBooleanExtra("openInVideoMode", false);
            mBankId = getIntent().getStringExtra("BankId");
            mBranchNumber = intent.getStringExtra("BranchNumber");
            mAccountNumber = intent.getStringExtra("AccountNumber");
            mPartyId = intent.getStringExtra("PartyId");
            mCustomerFullName = intent.getStringExtra("CustomerFullName");
            mCustomerId = intent.getStringExtra("CustomerId");
            mPhoneNumber = intent.getStringExtra("PhoneNumber");
            mPhoneAreCode = intent.getStringExtra("PhoneAreaCode");
        }

        // Video mode shows the sign button and hides the FYI info button; text mode does the
        // reverse. The third separator is hidden in both modes.
        if (openInVideoMode) {
            userName = mCustomerFullName;
            bcUpperSeperator2Image.setVisibility(View.VISIBLE);
            bcSignImage.setVisibility(View.VISIBLE);
            bcInfoImage.setVisibility(View.GONE);
            bcUpperSeperator3Image.setVisibility(View.GONE);
        } else {
            bcSignImage.setVisibility(View.GONE);
            bcInfoImage.setVisibility(View.VISIBLE);
            bcUpperSeperator2Image.setVisibility(View.VISIBLE);
            bcUpperSeperator3Image.setVisibility(View.GONE);
        }

        // decide if chat request is needed or not, by reference query
        if (isFirstTimeCall) {
            // For video the chat area stays hidden until createVideoChatFragment makes it visible;
            // text chat shows it at once.
            if(openInVideoMode)
            {
                chatRoot.setVisibility(View.GONE);
                startVideoChat();
            }
            else
            {
                chatRoot.setVisibility(View.VISIBLE);
                startChat();
            }
        } else {
        	// Restore branch: these extras were written onto this activity's intent by
        	// handlingChatAvailability or videoChatAvailability, by getcallcontent (bankerName)
        	// and by minimizeChatIntoVideo (roomID, bankerImage, password).
        	if(intent != null){
	            profile = intent.getStringExtra("profile");
	            kodBankai = intent.getStringExtra("kodBankai");
	            extra = intent.getStringExtra("extra");
	            lang = intent.getStringExtra("lang");
	            url = intent.getStringExtra("url");
	            queryInterval = intent.getStringExtra("queryInterval");
	            errorHeader = intent.getStringExtra("errorHeader");
	            errorBody = intent.getStringExtra("errorBody");
	            commentsArrList = intent.getStringArrayListExtra("commentsArrList");
	            // The stored comment list is reversed in place, so the FYI text lists the comments
	            // in the opposite order to the server response.
	            Collections.reverse(commentsArrList);
	            happyToHelpNote = intent.getStringExtra("happyToHelpNote");
	            bankerName = intent.getStringExtra("bankerName");
                roomID = intent.getStringExtra("roomID");
                password = intent.getStringExtra("password");
                // A stored transcript replaces the default empty list; the adapter is rebound to
                // it further down.
                if(intent.getExtras().<Chat>getParcelableArrayList("chatMessages") != null)
                    bChatItemList = intent.getExtras().<Chat>getParcelableArrayList("chatMessages");

                bankerImage = (Bitmap) intent.getParcelableExtra("bankerImage");
        	}

            // contcat the FYI to 1 string with /n/n between every comment
            String conCatFYIstring = "";
            // Joins the comments with a blank line after each one. Example: ["a", "b"] becomes
            // "a\n\nb\n\n", trailing separator included.
            for(String theComment : commentsArrList){
                conCatFYIstring += theComment +"\n\n";
            }
            
            if (!openInVideoMode)
                bcInfoImage.setFyiContent(conCatFYIstring);

            // No stored transcript and no room: only fetch the banker picture. A room is known:
            // resume polling. A transcript is stored: show it and close it with the closing note,
            // without polling.
            if(intent.getExtras().<Chat>getParcelableArrayList("chatMessages") == null) {
                if (roomID == null)
                    getMakalGif();
                else
                    getcallcontent();
            } else {
                // Rebound here because bChatItemList may now be the instance read from the intent;
                // finishClientChat appends to that same list.
                bChatAdapter.setbChatItemList(bChatItemList);
                finishClientChat();
            }
        }
        // A picture passed in the intent is shown at once, and hidden in video mode as getMakalGif
        // also does.
        if(bankerImage != null){
            bcUserProfileImg.setImageBitmap(bankerImage);
            if (openInVideoMode)
                bcUserProfileImg.setVisibility(View.GONE);
            else
                bcUserProfileImg.setVisibility(View.VISIBLE);
        }

        // Rebinding covers the restore branch, where the list instance may have changed after the
        // adapter was created.
        bChatAdapter.setbChatItemList(bChatItemList);

        int pos = bChatAdapter.getItemCount();
        bChatRecyclerView.scrollToPosition(pos - 1);
        bChatAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onDestroy() {
        // Removes the pending tick so the clock runnable does not run against this activity after
        // it is destroyed.
        mTimerHandler.removeCallbacks(mTimerRunnable);
        super.onDestroy();
    }

    /**
     *
     * startChat() --> in case chat is availble this function handle starting a new chat
     */
    public void startChat() {
        // Shows the waiting dialog before the request is sent; its listeners finish the activity
        // when the customer abandons the wait.
        oneMomentDialog = new BChatOneMomentDialog(BChatActivity.this, R.layout.b_chat_one_moment_dialog, openInVideoMode);
        oneMomentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismiss also fires when responses close the dialog in code, so the dialog's own
                // cancel flag decides whether this dismissal means the customer gave up.
                if (oneMomentDialog.getIsUserCancelChatRequest()) {
                    userCancelChatRequest = true;
                    finish();
                }
            }
        });
        oneMomentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                userCancelChatRequest = true;
                finish();
            }
        });
        oneMomentDialog.show();

        DefaultCallback<ChatReqSummary> callback = new DefaultCallback<ChatReqSummary>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(ChatReqSummary result) {
                // A reply that arrives after the customer canceled only closes the waiting dialog;
                // no fields are stored and no dialog is opened.
                if (userCancelChatRequest == false) {
                    LogUtils.d(TAG, "startChat-onSuccess");
                    metegZminut = result.getMetegZminut();
                    maxTries = result.getMaxTries();
                    queryInterval = result.getQueryInterval();
                    notActiveHeader = result.getNotActiveHeader();
                    notActiveBody = result.getNotActiveBody();
                    notAvailableHeader = result.getNotAvailableHeader();
                    notAvailableBody = result.getNotAvailableBody();
                    errorHeader = result.getErrorHeader();
                    errorBody = result.getErrorBody();
                    screenIndication = result.getScreenIndication();
                    profile = result.getProfile().toString();
                    password = result.getPassword();
                    lang = result.getLang();
                    url = result.getUrl();
                    extra = result.getExtra();
                    happyToHelpNote = result.getHappyToHelpNote();
                    // intMaxTries is the retry budget for handlingChatAvailability; a non-numeric
                    // maxTries throws here.
                    intMaxTries = Integer.parseInt(maxTries);

                    // Copies only the text of each Comment; the joined string becomes the content
                    // of the FYI button.
                    int commentArrSize = result.getCommentsList().size();
                    commentsArrList = new ArrayList<String>();
                    for (int index = 0; index < commentArrSize; index++) {
                        Comment theComment = result.getCommentsList().get(index);
                        commentsArrList.add(theComment.getText());
                    }

                    // contcat the FYI to 1 string with /n/n between every comment
                    String conCatFYIstring = "";
                    for (String theComment : commentsArrList) {
                        conCatFYIstring += theComment + "\n\n";
                    }
                    bcInfoImage.setFyiContent(conCatFYIstring);

                    // first dialog box according to screenIndication
                    if ("0".equals(screenIndication)) {
                        handlingChatAvailability();
                    } else if ("1".equals(screenIndication)) {
                        BChatNotActiveDialog notActiveDialog = new BChatNotActiveDialog(BChatActivity.this, notActiveHeader, notActiveBody);
                        notActiveDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                oneMomentDialog.dismiss();
                                finish();
                            }
                        });
                        notActiveDialog.show();
                    } else if ("2".equals(screenIndication)) {
                        final BChatNotAvailableDialog notAvailableDialog = new BChatNotAvailableDialog(BChatActivity.this, notAvailableHeader, notAvailableBody, CHAT_MODE, "");
                        notAvailableDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // A refresh dismissal starts the whole sequence again with a new
                                // waiting dialog; any other dismissal ends the activity.
                                if (notAvailableDialog.getIsRefreshDismiss()) {
                                    oneMomentDialog.dismiss();
                                    startChat();
                                } else {
                                    oneMomentDialog.dismiss();
                                    finish();
                                }
                            }
                        });
                        notAvailableDialog.show();
                    }
                } else
                    oneMomentDialog.dismiss();

            }

            @Override
            public void onFailure(BranotecException error) {
                LogUtils.e(TAG, "startChat-onFailure");
            }

            @Override
            public void onWarning(ChatReqSummary result, BranotecException e) {
                LogUtils.d(TAG, "startChat-onWarning");
            }
        };
        // The request is sent after the waiting dialog is already visible, so the dialog covers
        // the whole wait.
        mBChatInvocation.startChat(callback);
    }

    /**
     *
     * startVideoChat() --> start video chat for a guest which waits on Qeue
     */
    private void startVideoChat() {
        // Same waiting dialog as startChat, but each abandonment also leaves a CrittercismManager
        // breadcrumb and marks the "Create Account Activity" transaction as failed.
        oneMomentDialog = new BChatOneMomentDialog(BChatActivity.this, R.layout.b_chat_one_moment_dialog, openInVideoMode);
        oneMomentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (oneMomentDialog.getIsUserCancelChatRequest()) {
                    userCancelChatRequest = true;
                    CrittercismManager.leaveBreadcrumb("startVideoChat: user canceled");
                    CrittercismManager.failTransaction("Create Account Activity");
                    finish();
                }
            }
        });
        // The cancel listener is attached after show; either listener leads to finish when the
        // customer backs out.
        oneMomentDialog.show();
        oneMomentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                userCancelChatRequest = true;
                CrittercismManager.leaveBreadcrumb("startVideoChat: user canceled");
                CrittercismManager.failTransaction("Create Account Activity");
                finish();
            }
        });

        DefaultRestCallback<VideoChat> callback = new DefaultRestCallback<VideoChat>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(VideoChat restResponseEntity, Response response) {
                if (userCancelChatRequest == false) {
                    LogUtils.d(TAG, "startVideoChat-onSuccess");

                    // Video responses expose non-string values, so they are converted with
                    // toString; a missing kodBankai becomes "" so later calls receive an empty
                    // code instead of null.
                    metegZminut = restResponseEntity.getMetegZminut().toString();
                    kodBankai = (restResponseEntity.getKodBankai() == null ? "" : restResponseEntity.getKodBankai().toString());
                    extra = restResponseEntity.getExtra();
                    maxTries = restResponseEntity.getMaxTries();
                    queryInterval = restResponseEntity.getQueryInterval();
                    notAvailableHeader = restResponseEntity.getNotAvailableHeader();
                    notAvailableBody = restResponseEntity.getNotAvailableBody();
                    restResponseEntity.getNotAvailableFooter();
                    errorHeader = restResponseEntity.getErrorHeader();
                    errorBody = restResponseEntity.getErrorBody();
                    screenIndication = restResponseEntity.getScreenIndication();
                    profile = restResponseEntity.getProfile().toString();
                    password = restResponseEntity.getPassword();
                    lang = restResponseEntity.getLang();
                    url = restResponseEntity.getUrl();
                    snapper = restResponseEntity.getSnapper();
                    // The two stream settings and roomID are later handed to BChatVideoFragment by
                    // createVideoChatFragment.
                    wowzaBroadcast = restResponseEntity.getWowzaBroadcastAndroid();
                    wowzaRecieve = restResponseEntity.getWowzaRecieveAndroid();
                    intMaxTries = Integer.parseInt(maxTries);

                    // first dialog box according to screenIndication
                    if ("0".equals(screenIndication)) {
                        videoChatAvailability();
                    } else if ("1".equals(screenIndication)) {
                        BChatNotActiveDialog notActiveDialog = new BChatNotActiveDialog(BChatActivity.this, notActiveHeader, notActiveBody);
                        notActiveDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                oneMomentDialog.dismiss();
                            }

                        });
                        notActiveDialog.show();
                    } else if ("2".equals(screenIndication)) {
                        final BChatNotAvailableDialog notAvailableDialog = new BChatNotAvailableDialog(BChatActivity.this, notAvailableHeader, notAvailableBody, VIDEO_MODE, "");
                        notAvailableDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (notAvailableDialog.getIsRefreshDismiss()) {
                                    oneMomentDialog.dismiss();
                                    startVideoChat();
                                } else {
                                    oneMomentDialog.dismiss();
                                    CrittercismManager.leaveBreadcrumb("startVideoChat: service not available");
                                    CrittercismManager.failTransaction("Create Account Activity");
                                    finish();
                                }
                            }
                        });
                        notAvailableDialog.show();
                    }
                } else {
                    oneMomentDialog.dismiss();
                    CrittercismManager.leaveBreadcrumb("startVideoChat: user canceled");
                    CrittercismManager.failTransaction("Create Account Activity");
                    finish();
                }
            }

            // A failed start offers another attempt: when the dialog reports the customer chose to
            // call again, the flow restarts from startVideoChat; otherwise the transaction is
            // marked failed and the activity ends.
            @Override
            public void onPostFailure(BranotecException error) {
                LogUtils.e(TAG, "startVideoChat-onFailure");
                final BChatNotAvailableDialog notAvailableDialog = new BChatNotAvailableDialog(BChatActivity.this, getString(R.string.bchat_somthing_wrong_header), getString(R.string.bchat_video_somthing_wrong_body), VIDEO_CALL_FAILED, "");
                notAvailableDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (notAvailableDialog.ismOperateVideoCallAgain())
                            startVideoChat();
                        else {
                            CrittercismManager.leaveBreadcrumb("startVideoChat: request failed");
                            CrittercismManager.failTransaction("Create Account Activity");
                            finish();
                        }
                    }
                });
                notAvailableDialog.show();
            }

            @Override
            public void onWarning(VideoChat restResponseEntity, Response response, BranotecException error) {
                LogUtils.d(TAG, "startVideoChat-onWarning");
            }
        };

        // The name is URL-encoded as UTF-8 before sending, for example "A B" becomes "A+B"; a null
        // name is sent as the encoding of an empty string.
        String customerName = mCustomerFullName;
        try {
            if (mCustomerFullName != null) {
                customerName = URLEncoder.encode(mCustomerFullName, "UTF-8");
            } else {
                customerName = URLEncoder.encode("", "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            LogUtils.d(TAG, "startVideoChat-UnsupportedEncodingException");
        }

        mVideoChatInvocation.startVideoChat(mBankId, mBranchNumber, mAccountNumber, mPartyId,
                customerName, mPhoneAreCode, mPartyId, mCustomerId, mPhoneNumber,callback);
    }

    /**
     *
     * This method handles chat availabilty via query
     */
    public void handlingChatAvailability() {
        // Queries availability until metegZminut is "1", then opens the room. Retries are spaced
        // queryInterval milliseconds apart and limited by intMaxTries.
        DefaultCallback<ChatReqSummary> callback = new DefaultCallback<ChatReqSummary>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(ChatReqSummary result) {
                LogUtils.d(TAG, "chatAvailability-onPostSuccess");
                metegZminut = result.getMetegZminut();
                kodBankai = result.getKodBankai();

                if ("1".equals(metegZminut)) {
                    // Sets the session URL for the new-chat request that startNewChat issues
                    // below.
                    getUserSessionData().setWizURL(url + "/startnewchat");
                    LogUtils.d(TAG, "chatLog_handlingChatAvailability_queryInterval: " + queryInterval);
                    // transfer new param to activity
                    Intent i = getIntent();
                    i.putExtra("isFirstTimeCall", false);
                    i.putExtra("profile", profile);
                    i.putExtra("kodBankai", kodBankai);
                    i.putExtra("extra", extra);
                    i.putExtra("lang", lang);
                    i.putExtra("url", url);
                    i.putExtra("queryInterval", queryInterval);
                    i.putExtra("errorHeader", errorHeader);
                    i.putExtra("errorBody", errorBody);
                    i.putExtra("commentsArrList", commentsArrList);
                    i.putExtra("happyToHelpNote", happyToHelpNote);
                    oneMomentDialog.dismiss();
                    chatRoot.setVisibility(View.VISIBLE);
                    // Opening the room and fetching the banker picture are sent back to back;
                    // neither waits for the other.
                    startNewChat();
                    getMakalGif();

                } else {
                    // Only states "0" and "2" are retried, and only while budget remains and the
                    // customer has not canceled; any other state goes straight to the
                    // not-available dialog, and a cancellation goes to closeChat.
                    if (intMaxTries - 1 > 0 && (Integer.parseInt(metegZminut) == 0 || Integer.parseInt(metegZminut) == 2) && userCancelChatRequest == false) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The budget is decremented inside the delayed runnable, just
                                // before the next query is sent.
                                intMaxTries -= 1;
                                handlingChatAvailability();

                            }
                        }, Integer.parseInt(queryInterval));
                    } else if (userCancelChatRequest == false) {
                        final BChatNotAvailableDialog notAvailableDialog = new BChatNotAvailableDialog(BChatActivity.this, notAvailableHeader, notAvailableBody, CHAT_MODE, "");
                        notAvailableDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (notAvailableDialog.getIsRefreshDismiss()) {
                                    // Refresh restarts from startChat, which resets intMaxTries
                                    // from the new maxTries.
                                    oneMomentDialog.dismiss();
                                    startChat();
                                } else {
                                    oneMomentDialog.dismiss();
                                    finish();
                                }
                            }
                        });
                        notAvailableDialog.show();
                    } else
                        closeChat();
                }
            }

            @Override
            public void onFailure(BranotecException error) {
                LogUtils.e(TAG, "chatAvailability-onFailure");
            }

            @Override
            public void onWarning(ChatReqSummary result, BranotecException e) {
                LogUtils.e(TAG, "chatAvailability-onWarning");
            }
        };
        mBChatInvocation.chatAvailability(callback);
    }

    /**
     *
     * videoChatAvailability() --> handles video chat availability
     */
    private void videoChatAvailability() {
        // Video counterpart of handlingChatAvailability with the same retry rule. A missing
        // metegZminut is read as "0", which counts as not ready and is retried while budget
        // remains.
        DefaultRestCallback<VideoChat> callback = new DefaultRestCallback<VideoChat>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(VideoChat restResponseEntity, Response response) {
                LogUtils.d(TAG, "videoChatAvailability-onSuccess");
                metegZminut = (restResponseEntity.getMetegZminut() != null ? restResponseEntity.getMetegZminut().toString() : "0");
                kodBankai = (restResponseEntity.getKodBankai() == null ? "" : restResponseEntity.getKodBankai().toString());
                if ("1".equals(metegZminut)) {
                    getUserSessionData().setWizURL(url + "/startnewchat");
                    // transfer new param to activity
                    Intent i = getIntent();
                    i.putExtra("isFirstTimeCall", false);
                    i.putExtra("profile", profile);
                    i.putExtra("kodBankai", kodBankai);
                    i.putExtra("extra", extra);
                    i.putExtra("lang", lang);
                    i.putExtra("url", url);
                    i.putExtra("queryInterval", queryInterval);
                    i.putExtra("errorHeader", errorHeader);
                    i.putExtra("errorBody", errorBody);
                    i.putExtra("commentsArrList", commentsArrList);
                    i.putExtra("happyToHelpNote", happyToHelpNote);
                    // The waiting dialog is not dismissed here; the callbacks of startNewChat
                    // dismiss it.
                    startNewChat();
                    getMakalGif();

                } else {
                    if (intMaxTries - 1 > 0 && (Integer.parseInt(metegZminut) == 0 || Integer.parseInt(metegZminut) == 2) && userCancelChatRequest == false) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                intMaxTries -= 1;
                                videoChatAvailability();
                            }
                        }, Integer.parseInt(queryInterval));
                    } else if (userCancelChatRequest == false) {
                        final BChatNotAvailableDialog notAvailableDialog = new BChatNotAvailableDialog(BChatActivity.this, notAvailableHeader, notAvailableBody, VIDEO_MODE, "");
                        notAvailableDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (notAvailableDialog.getIsRefreshDismiss()) {
                                    oneMomentDialog.dismiss();
                                    // Refresh restarts from startVideoChat, which fetches new
                                    // limits before querying again.
                                    startVideoChat();
                                } else {
                                    oneMomentDialog.dismiss();
                                    CrittercismManager.leaveBreadcrumb("videoChatAvailability: user canceled");
                                    CrittercismManager.failTransaction("Create Account Activity");
                                    finish();
                                }
                            }
                        });
                        notAvailableDialog.show();
                    } else
                        closeVideoChat();
                }
            }

            @Override
            public void onPostFailure(BranotecException error) {
                LogUtils.e(TAG, "videoChatAvailability-onFailure");
            }

            @Override
            public void onWarning(VideoChat restResponseEntity, Response response, BranotecException error) {
                LogUtils.d(TAG, "videoChatAvailability-onWarning");
            }
        };

        // Sends the customer name unencoded here, unlike startVideoChat, which URL-encodes it.
        mVideoChatInvocation.videoChatAvailability(mCustomerFullName, extra, mPartyId, callback);
    }

    /**
     *
     *  startNewChat() --> in case of chat is available this function handle a new chat request
     */
    private void startNewChat() {
        // isError stores responseID and roomID from the first element of the reply. onSuccess
        // moves to polling, and onError shows a failure dialog suited to the mode.
        DataRequestCallback callback = new DataRequestCallback() {
            @Override
            public void onSuccess(Object result) {
                LogUtils.d(TAG, "startNewChat-onSuccess");
                oneMomentDialog.dismiss();
                // Points the session URL at the polling endpoint. In video mode the fragment is
                // created before the first poll because the video branch of getcallcontent uses
                // BChatVideo.
                getUserSessionData().setWizURL(url + "/getcallcontent");
                if (openInVideoMode)
                    createVideoChatFragment();
                getcallcontent();
            }

            @Override
            public void onError(Object error) {
                LogUtils.e(TAG, "startNewChat-onError");
                oneMomentDialog.dismiss();
                // Text mode offers no retry and finishes when the dialog closes; video mode may
                // restart from startVideoChat when the customer chooses to call again.
                if (openInVideoMode == false) {
                    final BChatNotAvailableDialog notAvailableDialog = new BChatNotAvailableDialog(BChatActivity.this, getString(R.string.bchat_somthing_wrong_header), getString(R.string.bchat_somthing_wrong_body), CHAT_CALL_FAILED, "");
                    notAvailableDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                    notAvailableDialog.show();
                } else {
                    final BChatNotAvailableDialog notAvailableDialog = new BChatNotAvailableDialog(BChatActivity.this, getString(R.string.bchat_video_somthing_wrong_header), getString(R.string.bchat_video_somthing_wrong_body), VIDEO_CALL_FAILED, "");
                    notAvailableDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (notAvailableDialog.ismOperateVideoCallAgain())
                                startVideoChat();
                            else {
                                CrittercismManager.leaveBreadcrumb("startNewChat: user canceled");
                                CrittercismManager.failTransaction("Create Account Activity");
                                finish();
                            }
                        }
                    });
                    notAvailableDialog.show();
                }
            }

            @Override
            public void onException(Throwable throwable) {
                oneMomentDialog.dismiss();
                LogUtils.d(TAG, "startNewChat-onException");

            }

            @Override
            public boolean isError(Object result) {
                oneMomentDialog.dismiss();
                LogUtils.d(TAG, "startNewChat-check if isError");
                ArrayList<WizNewChat> startNewChatArrayList = (ArrayList<WizNewChat>) result;
                // Example: responseCode 0 with Message "R1" returns false and keeps "R1" as the
                // room; responseCode 0 with Message "NOOPER" returns true, as does any nonzero
                // responseCode.
                responseID = startNewChatArrayList.get(0).responseCode;
                roomID = startNewChatArrayList.get(0).Message;
                return responseID != 0 || "NOOPER".equals(roomID) ? true : false;
            }
        };
        // The literal "Chat" is passed alongside the profile, password, code, extra, sender name
        // and language from the start response.
        mBChatInvocation.startNewChat(callback, profile, password, "Chat", kodBankai, extra, userName, lang);
    }

    /**
     * getcallcontent() timer query
     */
    private void getcallcontent() {
        // One poll of the room. A successful reply may schedule the next poll after queryInterval
        // milliseconds; an ending status instead shows the closing note or a dialog and schedules
        // nothing further.
        DataRequestCallback callback = new DataRequestCallback() {

            @Override
            public void onSuccess(Object result) {
                LogUtils.d(TAG, "getCallContent-onSuccess");
                // Each successful poll restarts the session timeout through refreshTimer, so an
                // open chat counts as activity.
                refreshTimer();
                ArrayList<WizCallContent> getCallContentArrayList = (ArrayList<WizCallContent>) result;
                // Only the first element of the reply is read; it carries the end status, typing
                // flag, call status, video flag and message list.
                String endStatus = getCallContentArrayList.get(0).getEndStatus();
                long operIsTyping = getCallContentArrayList.get(0).getOperIsTyping();
                long callStatus = getCallContentArrayList.get(0).getCallStatus();
                String isVideo = getCallContentArrayList.get(0).getIsVideo();

                // The list is refreshed only while endStatus is "0", the status on which polling
                // continues.
                if ("0".equals(endStatus)) {
                    arrayListSizeBefore = bChatItemList.size();
                    List<Chat> chatMessages = getCallContentArrayList.get(0).getChat();
                    // clear plus addAll keeps the instance the adapter holds. A reply without a
                    // chat list leaves the list empty and chatMessagesCounter unchanged.
                    bChatItemList.clear();
                    if (chatMessages != null) { // the chat list may be missing
                        bChatItemList.addAll(chatMessages);
                        chatMessagesCounter = chatMessages.size();
                    }

                    arrayListSizeAfter = bChatItemList.size();

                    if (operIsTyping == 1L)
                        bChatBankerIsTyping.setVisibility(View.VISIBLE);
                    else
                        bChatBankerIsTyping.setVisibility(View.GONE);

                    // Example: the customer sends a message, so the local list goes from 4 to 5;
                    // the next reply carries the same 5 messages, before and after are both 5, and
                    // nothing is redrawn. A reply with 6 messages redraws and scrolls to index 5.
                    if (arrayListSizeAfter > arrayListSizeBefore) {
                        bChatAdapter.notifyDataSetChanged();
                        bChatRecyclerView.scrollToPosition(bChatAdapter.getItemCount() - 1);
                    }

                    // banker name to display for guest
                    if (getCallContentArrayList.get(0).getChat() != null
                            && getCallContentArrayList.get(0).getChat().size() > 0
                            && getCallContentArrayList.get(0).getChat().get(0) != null) {
                        // The sender of the first message is used as the banker's name and saved
                        // in the intent so a relaunch can restore it.
                        bankerName = getCallContentArrayList.get(0).getChat().get(0).getSender();
                        // for intent purpose
                        getIntent().putExtra("bankerName", bankerName);
                    }

                    // Activity Title setting after Server state
                    if (isGetCallContentFirstCall) {
                        bChatBankerTitle.setVisibility(View.VISIBLE);
                        bChatBankerName.setText(bankerName);
                    }
                }

                if (openInVideoMode) {
                    /** Set up video chat flow params **/

                    if ("0".equals(endStatus) && BChatVideo.isUserStopVideoChatFromFragment() == false) {
                        bchatBankerMiniPic.setVisibility(View.VISIBLE);
                        // isVideo "0" sets camera view mode 0; any other value sets mode 1 and
                        // also passes the banker's name to the fragment.
                        if ("0".equals(isVideo))
                            BChatVideo.setCameraViews(0);
                        else {
                            BChatVideo.setCameraViews(1);
                            BChatVideo.setBankerName(bankerName);
                        }
                        if (operIsTyping == 1L)
                            BChatVideo.operIsTypingMode(true);
                        else
                            BChatVideo.operIsTypingMode(false);

                        if (arrayListSizeAfter > arrayListSizeBefore && isMinimizeMode) {
                            int nonReadMessagesInt = (arrayListSizeAfter - arrayListSizeWhenMinimized);
                            String nonReadMessageLastMessage = bChatItemList.get(arrayListSizeAfter - 1).getMessage();
                        }

                        // make sure user addition to last message will not effect on counter
                        if (isGetCallContentFirstCall == false && arrayListSizeAfter - userAditionMessageToLastSize > arrayListSizeBefore) {
                            String getLastMessageFromList = bChatItemList.get(arrayListSizeAfter - 1).getMessage();
                            BChatVideo.setCounter(arrayListSizeAfter, getLastMessageFromList, bankerName);
                            LogUtils.d(TAG, "setCounter_ongetCallContent.. : " + arrayListSizeAfter);
                        }
                        // call status 4 ends the chat
                        if (callStatus == 4L) {
                            BChatVideo.handleChatEndStatus();
                            finishClientChat();
                        } else {
                            // this will handles the timer query for getcallcontent handler Postdelayed
                            Handler handler = new Handler();
                            // Resets the session URL before each poll because other calls, such as
                            // startNewChat, write to the same setting.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getUserSessionData().setWizURL(url + "/getcallcontent");
                                    getcallcontent();
                                }
                            }, Integer.parseInt(queryInterval));
                        }
                    } else if (userInitiateStopChat == false) { // make sure user didnt press X button before server ready
                        // "1" continues to account creation; "2" shows the account-not-opened
                        // dialog and finishes; "3" or "9" shows the failure dialog with a
                        // call-again choice. Other values do nothing.
                        if ("1".equals(endStatus)) {
                            BChatVideo.handleChatEndStatus();
                            handleAccountCreation();
                        } else if ("2".equals(endStatus)) {
                            BChatVideo.handleChatEndStatus();
                            accountNotSuccesfullyDialog = new BChatAccountNotSuccesfully(BChatActivity.this, errorHeader, errorBody);
                            accountNotSuccesfullyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // endStatus is read inside the listener, so the breadcrumb
                                    // records which end status closed the chat.
                                    CrittercismManager.leaveBreadcrumb("getCallContent: endStatus=" + endStatus);
                                    CrittercismManager.failTransaction("Create Account Activity");
                                    finish();
                                }
                            });
                            accountNotSuccesfullyDialog.show();
                        } else if ("3".equals(endStatus) || "9".equals(endStatus)) {
                            BChatVideo.handleChatEndStatus();
                            final BChatNotAvailableDialog notAvailableDialog = new BChatNotAvailableDialog(BChatActivity.this, getString(R.string.bchat_video_somthing_wrong_header), getString(R.string.bchat_video_somthing_wrong_body), VIDEO_CALL_FAILED, bankerName);
                            notAvailableDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    if (notAvailableDialog.ismOperateVideoCallAgain())
                                        startVideoChat();
                                    else {
                                        CrittercismManager.leaveBreadcrumb("getCallContent: endStatus=" + endStatus);
                                        CrittercismManager.failTransaction("Create Account Activity");
                                        finish();
                                    }
                                }
                            });
                            notAvailableDialog.show();

                        }
                    }

                } else {
                /* Chat standart layout */
                    bchatBankerMiniPic.setVisibility(View.GONE);

                    // timer query run
                    if ("0".equals(endStatus) && userInitiateStopChat == false) {
                        // call status 4 ends the chat
                        if (callStatus == 4L) {
                            finishClientChat();
                        } else {
                            // this will handles the timer query for getcallcontent handler Postdelayed
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getUserSessionData().setWizURL(url + "/getcallcontent");
                                    getcallcontent();
                                }
                            }, Integer.parseInt(queryInterval));
                        }
                    } else if ("10".equals(endStatus)) {
                        finishClientChat();
                    } else if ("11".equals(endStatus) || "12".equals(endStatus)) {
                        final BChatNotAvailableDialog notAvailableDialog = new BChatNotAvailableDialog(BChatActivity.this, getString(R.string.bchat_somthing_wrong_header), getString(R.string.bchat_somthing_wrong_body), CHAT_CALL_FAILED, "");
                        notAvailableDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finishClientChat();
                                finish();
                            }
                        });
                        notAvailableDialog.show();
                    } else if (userInitiateStopChat == false) {
                    }
                }
                // Cleared after every successful reply whichever branch ran, so the title and the
                // counter rule treat only the first reply specially.
                isGetCallContentFirstCall = false;

            } // end OnSuccess

            @Override
            public void onError(Object error) {
                LogUtils.e(TAG, "getcallcontent-onError ");
            }

            @Override
            public void onException(Throwable throwable) {
                LogUtils.e(TAG, "getcallcontent-onException");
            }

            @Override
            public boolean isError(Object result) {
                LogUtils.d(TAG, "getCallContent-check if isError");
                return false;
            }
        };
        // Skipping the request here also covers delayed polls that fire after the customer
        // confirmed exit or minimized.
        if (!userInitiateStopChat) {
            mBChatInvocation.getCallContent(callback, roomID, password, guestIsTyping);
        }
    }


    /**
     *
     * sendmsg() --> sends the typed text message
     */
    public void sendmsg() {
        // Sends the messageText field with the current roomID and password; the send handler
        // stores the text and the session URL before calling this.
        DataRequestCallback callback = new DataRequestCallback() {

            @Override
            public void onSuccess(Object result) {
                // A successful send also counts as session activity.
                refreshTimer();
                LogUtils.d(TAG, "sendmsg-onSuccess");
            }

            @Override
            public void onError(Object error) {
                LogUtils.e(TAG, "sendmsg-onError ");
            }

            @Override
            public void onException(Throwable throwable) {
                LogUtils.e(TAG, "sendmsg-onException");
            }

            @Override
            public boolean isError(Object result) {
                LogUtils.d(TAG, "sendmsg-check if isError");
                return false;
            }
        };
        mBChatInvocation.sendmsg(callback, roomID, password, messageText);
    }


    /**
     * finishClientChat() --> adds the closing note and locks the chat input.
     */
    private void finishClientChat() {
        // The closing note is added as a banker message (isOper true), so the adapter draws it on
        // the banker's side; each call appends one more note.
        Chat chat = new Chat();
        chat.setMessage(happyToHelpNote);
        chat.setIsOper(true);
        bChatItemList.add(chat);
        bChatAdapter.notifyDataSetChanged();
        bChatRecyclerView.scrollToPosition(bChatAdapter.getItemCount() - 1);
        bChatBankerName.setText(bankerName);

        /* lock send button */
        bcMinimizeImage.setClickable(false);
        bChatTextMessage.setClickable(false);
        bChatTextMessage.setFocusable(false);
        bcSignImage.setClickable(false);
        bChatSendMessageButton.setImageResource(R.drawable.bc_send_image_button_off);
    }

    /** method for chat closing */
    private void closeChat() {
        // The closing note is added locally before the close request is sent; the reply is only
        // logged.
        finishClientChat();
        DefaultCallback<ChatReqSummary> callback = new DefaultCallback<ChatReqSummary>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(ChatReqSummary result) {
                LogUtils.d(TAG, "closeChat-onSuccess");
            }

            @Override
            public void onFailure(BranotecException error) {
                LogUtils.e(TAG, "closeChat-onFailure");
            }

            @Override
            public void onWarning(ChatReqSummary result, BranotecException e) {
                LogUtils.d(TAG, "closeChat-onWarning");
            }
        };
        mBChatInvocation.closeChat(callback);
    }

    // get makal gif image from server
    private void getMakalGif() {
        // Clears cached results of the getMakalGif operation so the picture is requested again for
        // the current kodBankai.
        cache.clearAllByType(ConstantsEntitiesUtils.OperationEnum.getMakalGif.getCode());
        DefaultCallback<Bitmap> callback = new DefaultCallback<Bitmap>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(Bitmap result) {
                LogUtils.d(TAG, "getMakalGif-onSuccess");
                bcUserProfileImg.setImageBitmap(result);
                // Kept in bankerImage so minimizeChatIntoVideo can place it in the intent for a
                // relaunch.
                bankerImage = result;
                if (openInVideoMode)
                    bcUserProfileImg.setVisibility(View.GONE);
                else
                    bcUserProfileImg.setVisibility(View.VISIBLE);

            }

            @Override
            public void onFailure(BranotecException error) {
                LogUtils.e(TAG, "getMakalGif-onFailure");
            }

            @Override
            public void onWarning(Bitmap result, BranotecException e) {
                LogUtils.d(TAG, "getMakalGif-onWarning");
            }
        };
        // kodBankai comes from the start or availability response, or from the intent on a
        // relaunch; "1" is passed as a fixed argument.
        mBChatInvocation.getMakalGif(callback, kodBankai, "1");
    }

    /**
     * Tells the video service the session is over, passing kodBankai, extra, a fixed "3" and the
     * party id; all three callbacks only log.
     */
    private void closeVideoChat() {
        DefaultRestCallback<VideoChat> callback = new DefaultRestCallback<VideoChat>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(VideoChat restResponseEntity, Response response) {
                LogUtils.d(TAG, "closeVideoChat-onSuccess");

            }

            @Override
            public void onPostFailure(BranotecException error) {
                LogUtils.e(TAG, "closeVideoChat-onFailure");
            }

            @Override
            public void onWarning(VideoChat restResponseEntity, Response response, BranotecException error) {
                LogUtils.d(TAG, "closeVideoChat-onWarning");
            }
        };

        mVideoChatInvocation.closeVideoChat(kodBankai, extra, "3", mPartyId, callback);
    }

    /**
     * Adds the video fragment into the chat root with the stream settings from startVideoChat and
     * the roomID from startNewChat, so it must run after both replies have arrived.
     */
    public void createVideoChatFragment() {
        LogUtils.d(TAG, "fullVideoFlow_createVideoChatFragment");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        BChatVideo = new BChatVideoFragment();
        BChatVideo.transferVideoDefinitions(wowzaRecieve, wowzaBroadcast, roomID);

        fragmentTransaction.add(R.id.rlchatroot, BChatVideo);
        chatRoot.setVisibility(View.VISIBLE);
        fragmentTransaction.commit();
    }


    /**************************************************************************************
     *
     * Setters & Getters
     *
     */
    public int getNonReadMessagesForVideoChat() {
        return nonReadMessagesForVideoChat;
    }

    public void setNonReadMessagesForVideoChat(int nonReadMessagesForVideoChat) {

        this.nonReadMessagesForVideoChat = nonReadMessagesForVideoChat;
    }

    /**
     * Sign signature opening function
     */
    public void openDialog() {
        // Signature pad dialog. The customer can clear the pad, approve it for upload, or close it
        // after a confirmation.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.create_account_signature, null);
        builder.setView(view);
        // No listener is given here; onShow replaces the button's click handler so that Clear
        // wipes the pad without closing the dialog, which a builder button would do on its own.
        builder.setPositiveButton(getString(R.string.cre_acc_clear_signature), null);
        builder.setNeutralButton(getString(R.string.cre_acc_approve_signature), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AlertDialog ad = (AlertDialog) dialog;
                SignaturePad sp = (SignaturePad) ad.findViewById(R.id.create_account_signature_pad);
                // Approve uploads the pad's transparent bitmap; uploadSignature puts it on a white
                // background before encoding.
                uploadSignature(sp.getTransparentSignatureBitmap());
            }
        });
        final AlertDialog d = builder.create();
        ImageButton img = (ImageButton) view.findViewById(R.id.create_account_signature_close);
        img.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation text is looked up from the error manager by a fixed code; Yes
                // closes both the confirmation and the signature dialog, and No leaves the
                // signature dialog open.
                getErrorManager().openAlertDialog(BChatActivity.this, getErrorManager().getErrorMessage(Integer.valueOf(366)), null, getString(R.string.yes_bank), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        d.dismiss();
                    }
                }, getString(R.string.no_bank), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }, null, null);
            }
        });
        d.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button b = d.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SignaturePad sp = (SignaturePad) d.findViewById(R.id.create_account_signature_pad);
                        if(sp!= null){
                            sp.clear();
                        }
                    }
                });
            }
        });
        // Touches outside do not close the dialog, so it ends only through Approve or the
        // confirmed close icon.
        d.setCanceledOnTouchOutside(false);
        d.show();
    }

    public void uploadSignature(Bitmap signatureBitmap) {
        // The loading dialog covers the upload; success, warning and failure all close it.
        getRedLoadingDialog().show();

        DefaultRestCallback<Object> callback = new DefaultRestCallback<Object>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(Object signature, Response response) {
                closeRedLoadingDialog();
            }

            @Override
            public void onPostFailure(BranotecException error) {
                CrittercismManager.leaveBreadcrumb("uploadSignature: upload failed");
                closeRedLoadingDialog();
                getErrorManager().openAlertDialog(BChatActivity.this, error);
            }

            @Override
            public void onWarning(Object signature, Response response, BranotecException error) {
                // A warning is handled exactly like a success.
                onPostSuccess(signature, response);
            }
        };

        // The signature is drawn over a white canvas of the same size because JPEG has no alpha
        // channel to keep the transparent background.
        Bitmap whiteBgBitmap = Bitmap.createBitmap(signatureBitmap.getWidth(), signatureBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(whiteBgBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(signatureBitmap, 0, 0, null);

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // JPEG at quality 80, then Base64 for the request body.
        whiteBgBitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
        // Base64.DEFAULT wraps the output with line breaks.
        SignatureUploadBody sb = new SignatureUploadBody(Base64.encodeToString(os.toByteArray(), Base64.DEFAULT));

        String customerName = mCustomerFullName;
        try {
            // The name is URL-encoded as in startVideoChat; if the encoding throws, the raw name
            // is sent.
            customerName = URLEncoder.encode(mCustomerFullName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // customerName stays unencoded
        }
        // ProcessId is read from the launching intent; this class never sets it.
        String processId = getIntent().getStringExtra("ProcessId");
        mCreateAccountInvocation.uploadSignature(sb, processId, mCustomerId, customerName, callback);
    }

    public void handleAccountCreation() {
        // Closes the chat on the server before leaving, then opens CreateAccountStep2 with the
        // account and customer extras copied from the launching intent, and finishes this screen.
        closeChat();
        Intent i = new Intent(this, CreateAccountStep2.class);
        i.putExtra("WizardTitle", getIntent().getStringExtra("WizardTitle"));
        i.putExtra("BankId", getIntent().getStringExtra("BankId"));
        i.putExtra("BranchNumber", getIntent().getStringExtra("BranchNumber"));
        i.putExtra("AccountNumber", getIntent().getStringExtra("AccountNumber"));
        i.putExtra("BranchCityName", getIntent().getStringExtra("BranchCityName"));
        i.putExtra("CustomerFullName", getIntent().getStringExtra("CustomerFullName"));
        i.putExtra("ForeignAccountIndicator", getIntent().getBooleanExtra("ForeignAccountIndicator", false));
        i.putExtra("CustomerId", getIntent().getStringExtra("CustomerId"));
        startActivity(i);
        finish();
    }

    // set banker image bitmap on minimize chat state (VIDEO CHAT State)
    public void setBankeImageBitmap(Bitmap image) {
        // Called from outside this class to show the banker's image in the mini video view.
        bcMiniBankerVideoImage.setImageBitmap(image);
    }

    private void refreshTimer() {
        // The session timeout is restarted only for a logged-in session past login; for a guest
        // chat it is left alone.
        if (getUserSessionData() != null && getUserSessionData().isAfterLogin() && getUserSessionData().isLoggedIn()) {
            Timeout.getInstance().start();
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens the same exit confirmation as the X icon instead of leaving at once.
        bChatXimage.performClick();
    }

    public void minimizeChatIntoVideo() {
        // Text mode: saves the room, picture and password into the intent, stops this screen's
        // polling and clock, hands the intent to the floating chat head service, and finishes.
        // Video mode: shows the video fragment again and syncs its message counter.
        if (openInVideoMode == false) {
            isMinimizeMode = true;
            arrayListSizeWhenMinimized = bChatItemList.size();
            // Stopping this instance keeps it from polling in parallel with the floating head,
            // which receives the intent carrying roomID and isFirstTimeCall false.
            userInitiateStopChat = true;
            getIntent().putExtra("roomID",roomID);
            getIntent().putExtra("bankerImage",bankerImage);
            getIntent().putExtra("password",password);
            BnhpApplication app = (BnhpApplication) getApplicationContext();
            // The chat head starts from chatMessagesCounter, the size of the last server list.
            app.bindFloatingHeadService(new FloatingChatHead(this, chatMessagesCounter), getIntent(), ChatHeadService.class);
            finish();
        } else {
            getSupportFragmentManager().beginTransaction().show(BChatVideo).commit();
            BChatVideo.setFragmentNonReadMessCounter(arrayListSizeAfter);
            BChatVideo.setCounter(arrayListSizeAfter, "", bankerName);
            BChatVideo.setmIsVideoMinimize(false);
            // Resetting the local-message offset and the baseline size means the next poll counts
            // only messages that arrive after the fragment was shown again.
            userAditionMessageToLastSize = 0;
            arrayListSizeBefore = arrayListSizeAfter;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard if it is open, using the window token of the focused view.
        if (imm.isAcceptingText()) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }
}
