/*
 * Runs a floating chat head that polls a chat room for new messages and sends the user back to the
 * calling activity when the conversation ends, a request fails or the head is tapped. setHeadView
 * reads the room settings from the calling intent, docks the head at the bottom-left corner and
 * starts the poll loop in getCallContent. That loop schedules itself again on a Handler every
 * queryInterval milliseconds while mDoQuery is true, and each response updates the head's counter
 * and bubble. Every exit path goes through exitAndReturn, which clears mDoQuery, unbinds the
 * service if it is bound and starts the stored calling intent.
 */
package com.valvinia.commonbankappservices.services;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;

import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.entities.bchat.Chat;
import com.valvinia.mobile.bl.entities.bchat.WizCallContent;
import com.valvinia.mobile.bl.invocation.api.BChatInvocation;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.floatingheads.FloatingHeadService;
import com.valvinia.mobile.floatingheads.FloatingHeadServiceConnection;
import com.valvinia.mobile.ui.floatingheads.FloatingChatHead;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

public class ChatHeadService extends FloatingHeadService {
    private String mRoomId;
    private String mPassword;
    private String mQueryInterval;
    private String mHappyToHelpNote;
    private Intent mCallingIntent;
    private Bitmap mBankerImage;
    private FloatingChatHead mChatHeadView;
    @Inject
    private BChatInvocation mBChatInvocation;
    /**
     * These four fields are a snapshot taken on ACTION_DOWN: the window position and the raw
     * finger position. ACTION_MOVE adds the finger's offset to them, and ACTION_UP compares
     * against them to tell a tap from a drag.
     */
    private float mInitiateTouchX;
    private float mInitiateTouchY;
    private int mInitiateX;
    private int mInitiateY;
    /**
     * Holds the last non-empty chat list received. A response with a null or empty chat list does
     * not clear it, so an exit sends the newest messages seen so far.
     */
    private List<Chat> mLastChatMessages = new ArrayList<>();
    /**
     * Gates both sending a request and running a scheduled re-poll. Once onDestroy or
     * exitAndReturn clears it, a response already in flight still runs its callback, but no
     * further request is sent.
     */
    private boolean mDoQuery = true;
    private int counter = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag stops any delayed poll that is still queued from sending another
        // request after the service is gone.
        mDoQuery = false;
    }

    @Override
    public void setHeadView(View headView){
        super.setHeadView(headView);
        // All settings come from the calling intent. mQueryInterval must later parse as an integer
        // number of milliseconds for the re-poll delay.
        mRoomId = getCallingIntent().getStringExtra("roomID");
        mPassword = getCallingIntent().getStringExtra("password");
        mQueryInterval = getCallingIntent().getStringExtra("queryInterval");
        mHappyToHelpNote = getCallingIntent().getStringExtra("happyToHelpNote");
        mBankerImage = getCallingIntent().getParcelableExtra("bankerImage");

        mChatHeadView = (FloatingChatHead)headView;
        mChatHeadView.getChatHeadImage().setOnTouchListener(getLeftStickyOnTouchListener());

        // place the chat head at the bottom-left corner once the view is laid out
        headView.post(new Runnable() {

            @Override
            public void run() {
                ChatHeadService.super.getViewParams().x = 0;
                // y is the display height minus twice the head image height. For example, a
                // display 1920 px high and a head 150 px high give y = 1620. The update is posted
                // so it runs after layout, when the image height has been measured.
                ChatHeadService.super.getViewParams().y = ChatHeadService.super.getmDisplayHeight() - mChatHeadView.getChatHeadImage().getHeight() * 2;
                ChatHeadService.super.getWindowManager().updateViewLayout(mChatHeadView, ChatHeadService.super.getViewParams());
            }
        });

        if (mBankerImage != null) {
            mChatHeadView.getChatHeadImage().setImageBitmap(mBankerImage);
        }

        // Starts the first poll. Each later poll is scheduled from the success callback.
        getCallContent();
    }

    /**
     * Sends one request for the room and handles the answer in the callback. On end status "0" the
     * callback either exits, when the call status is 4, or schedules the next call of this same
     * method.
     */
    private void getCallContent() {

        DataRequestCallback callback = new DataRequestCallback() {
            @Override
            public void onSuccess(Object dataReceived) {
                // Only the first element of the response list is read. The casts require an
                // ArrayList whose first item is a WizCallContent.
                Object responseData = ((java.util.ArrayList) dataReceived).get(0);
                int newCount = 0;
                String endStatus = ((WizCallContent) responseData).getEndStatus();
                long CallStatus = ((WizCallContent) responseData).getCallStatus();
                if ("0".equals(endStatus)) {
                    if (((WizCallContent) responseData).getChat() != null && ((WizCallContent) responseData).getChat().size() > 0) {
                        mLastChatMessages = ((WizCallContent) responseData).getChat();
                    }

                    if (mLastChatMessages != null) {
                        // newCount is the number of stored messages beyond the view's initial
                        // count. For example, 7 stored and an initial count of 5 give 2, so the
                        // head updates. A value of zero or less leaves the head unchanged.
                        newCount = mLastChatMessages.size() - mChatHeadView.getInitialMessageCount();
                    }
                    if (newCount > 0) {
                        //update the notification value in the chat head
                        mChatHeadView.setNotificationCounter(mLastChatMessages.size());
                        Chat lastMessage = mLastChatMessages.get(mLastChatMessages.size() - 1);
                        mChatHeadView.setBubbleText(lastMessage.getMessage());
                        try {
                            // The time is cut to its first two colon-separated parts, so
                            // "14:05:33" shows as "14:05". Text with no colon makes index 1 throw,
                            // and the catch then shows the raw text.
                            String hour = lastMessage.getTime().split(":")[0];
                            String min = lastMessage.getTime().split(":")[1];
                            mChatHeadView.setBubbleDate(String.format("%s:%s", hour, min));
                        } catch (Exception ex) {
                            mChatHeadView.setBubbleDate(lastMessage.getTime());
                        }
                    }
                    // Call status 4 exits with a copy of the messages. Any other call status
                    // schedules a re-poll only while polling is still enabled.
                    if (CallStatus == 4) {
                        exitAndReturn(new ArrayList<Chat>(mLastChatMessages));
                    } else if (mDoQuery) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again because the service may have been destroyed or may
                                // have exited during the delay.
                                if (mDoQuery) {
                                    getCallContent();
                                }
                            }
                        }, Integer.parseInt(mQueryInterval));
                    }

                } else if ("10".equals(endStatus)) {
                    // End statuses "10", "11" and "12" exit the same way. Any other end status
                    // neither exits nor schedules a poll, so the loop stops and the head stays on
                    // screen.
                    exitAndReturn(new ArrayList<Chat>(mLastChatMessages));
                } else if ("11".equals(endStatus) || "12".equals(endStatus)) {
                    exitAndReturn(new ArrayList<Chat>(mLastChatMessages));

                }

            }

            @Override
            public void onError(Object e) {
                // Errors and exceptions also return the messages gathered so far.
                exitAndReturn(new ArrayList<Chat>(mLastChatMessages));
            }

            @Override
            public void onException(Throwable e) {
                exitAndReturn(new ArrayList<Chat>(mLastChatMessages));
            }

            @Override
            public boolean isError(Object response) {
                return false;
            }
        };
        if (mDoQuery) {
            mBChatInvocation.getCallContent(callback, mRoomId, mPassword, "0");
        }
    }

    /**
     * A finger that moves less than 10 px on both axes counts as a tap and exits without messages.
     * Otherwise, if the head is movable, it is kept inside the vertical bounds and slid back to
     * the left edge.
     */
    public View.OnTouchListener getLeftStickyOnTouchListener() {
        return new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        mInitiateX = ChatHeadService.super.getViewParams().x;
                        mInitiateY = ChatHeadService.super.getViewParams().y;
                        mInitiateTouchX = event.getRawX();
                        mInitiateTouchY = event.getRawY();
                        break;

                    case MotionEvent.ACTION_UP:
                        // when user clicks on chat head
                        if (Math.abs(mInitiateTouchX - event.getRawX()) < 10 && Math.abs(mInitiateTouchY - event.getRawY()) < 10) {
                            // Passing null adds no chatMessages extra to the returned intent.
                            exitAndReturn(null);
                        } else if (isMovable()) {

                            // Keeps y within 0 to displayHeight − 2 × head height, the same bottom
                            // limit used for the starting position.
                            if (ChatHeadService.super.getViewParams().y < 0) {
                                ChatHeadService.super.getViewParams().y = 0;
                            }
                            if (ChatHeadService.super.getViewParams().y > ChatHeadService.super.getmDisplayHeight() - mChatHeadView.getChatHeadImage().getHeight() * 2) {
                                ChatHeadService.super.getViewParams().y = ChatHeadService.super.getmDisplayHeight() - mChatHeadView.getChatHeadImage().getHeight() * 2;
                            }
                            // Moves x toward 0 by one pixel per step, with a layout update on each
                            // step. For example, x = 300 takes 300 updates inside this touch
                            // handler.
                            while (ChatHeadService.super.getViewParams().x != 0) {
                                if (ChatHeadService.super.getViewParams().x > 0) {
                                    ChatHeadService.super.getViewParams().x--;
                                } else {
                                    ChatHeadService.super.getViewParams().x++;
                                }
                                ChatHeadService.super.getWindowManager().updateViewLayout(mChatHeadView, ChatHeadService.super.getViewParams());
                            }

                        } else {
                            // A release after a drag on a head that isn't movable is reported as
                            // not consumed.
                            return false;
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // The new position is the position at touch-down plus the raw finger
                        // offset. For example, a start at x = 0 and a finger moving from 100 to
                        // 160 gives x = 60.
                        ChatHeadService.super.getViewParams().x = mInitiateX + (int) (event.getRawX() - mInitiateTouchX);
                        ChatHeadService.super.getViewParams().y = mInitiateY + (int) (event.getRawY() - mInitiateTouchY);
                        ChatHeadService.super.getWindowManager().updateViewLayout(mChatHeadView, ChatHeadService.super.getViewParams());
                        break;
                    default:
                        return false;
                }
                return true;
            }
        };
    }

    public void exitAndReturn(ArrayList<Chat> lastChatMessages) {
        mDoQuery = false;
        // The connection and its calling intent come from the application object. The service is
        // unbound only when the connection reports it is bound.
        FloatingHeadServiceConnection conn = ((BnhpApplication) getApplicationContext()).getFloatingHeadServiceConnection();
        if (conn.isBound()) ((BnhpApplication) getApplicationContext()).unbindFloatingHeadService();
        // The new-task flag is needed to start an activity from a service context.
        conn.getCallingIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (lastChatMessages != null)
            conn.getCallingIntent().putParcelableArrayListExtra("chatMessages", lastChatMessages);
        startActivity(conn.getCallingIntent());
    }
}
