/*
 * Shows at most two messages followed by one button row that opens the full message list.
 * getItemCount and isPositionMessage agree that the last position is the button and every earlier
 * position maps to mMessages by index. Tapping a message row updates its read flag through
 * MenuDataManager and starts step 1 through the ActivityStartListener. Binding the button row
 * reads unread counts from MenuDataManager and may send a picture-switch broadcast once. After
 * layout it also reports the total list height to the MessageInfalteObserver.
 */
package com.valvinia.commonbankappservices.humananddigital.leftsidemenu.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.humananddigital.leftsidemenu.MenuDataManager;
import com.valvinia.commonbankappservices.humananddigital.leftsidemenu.MyBankerSection;
import com.valvinia.mobile.ui.customfonts.FontableTextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 *  The idea of this adapter is to hold two messages and the button to all messages
 */

public class MyBankerMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * The only view types getItemViewType returns; onCreateViewHolder throws for any other value.
     */
    private final int TYPE_MESSAGE = 0;
    private final int TYPE_ALL_MESSAGES_BUTTON = 1;
    /**
     * Cap on message rows; longer lists still show only their first two items.
     */
    private final int MESSAGES_TO_DISPLAY = 2;

    private Context mContext;
    private List<MessageItem> mMessages;
    private MessageInfalteObserver mMessageObserver;
    private MyBankerSection.ActivityStartListener mActivityStartListener;

    /**
     * Cleared after the first broadcast, so the picture-switch intent goes out at most once per
     * adapter instance.
     */
    private boolean changeIcomMenu = true;

    /**
     * Shared across binds and overwritten on each message bind, so it only ever holds the last
     * bound row's date.
     */
    private String mFinalDate = "";

    public MyBankerMessageAdapter(Context context, List<MessageItem> messages, MessageInfalteObserver messageObserver, MyBankerSection.ActivityStartListener activityStarListener ){
        mContext = context;
        mMessages = messages;
        mMessageObserver = messageObserver;
        mActivityStartListener = activityStarListener;
    }

    @Override public int getItemCount() {
        // Rows = min(size, 2) + 1 for the button. Examples: 5 messages give 3 rows, 1 message
        // gives 2, and an empty list gives 1 (button only).
        return mMessages.size() > MESSAGES_TO_DISPLAY ? MESSAGES_TO_DISPLAY + 1 : mMessages != null ? mMessages.size() + 1: 1;
    }

    @Override public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof MessageViewHoledr) {
            final MessageViewHoledr messageViewHoledr = (MessageViewHoledr) holder;
            final MessageItem messageItem = mMessages.get(position);

            // An empty stored date falls back to today's date, in the same dd/MM/yyyy form that
            // DateFormatting produces.
            if (messageItem.getDate().equals("")) {
                mFinalDate = getCurrentDate();
            } else {
                mFinalDate = messageItem.getDate();
            }
            messageViewHoledr.mDateText.setText(mFinalDate);
            messageViewHoledr.mMessageText.setText(messageItem.getMessage());
            // Posted so it runs after layout, when getWidth returns the real row width; text is
            // capped at 75% of it, for example 300 px of a 400 px row.
            messageViewHoledr.mRelativeContainer.post(new Runnable() {
                @Override public void run() {
                    int rowWidth = messageViewHoledr.mRelativeContainer.getWidth();
                    messageViewHoledr.mMessageText.setMaxWidth((int) (rowWidth * 0.75f));
                }
            });

            messageViewHoledr.mRelativeContainer.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    MenuDataManager.getInstance().setReadIndication(messageItem);
                    // Step 1 is passed together with the tapped item, after its read flag has been
                    // updated.
                    mActivityStartListener.startActivityOnStepListener(1, messageItem);
                }
            });

            // The indicator shows only for unread items, that is, a read flag other than 1.
            if (messageItem.getIndication()) {
                messageViewHoledr.mReadingInd.setVisibility(View.GONE);
            } else {
                messageViewHoledr.mReadingInd.setVisibility(View.VISIBLE);
            }
        } else {
            final NewMessageViewHolder newMessageViewHolder = (NewMessageViewHolder)holder;

            int messageCount = MenuDataManager.getInstance().getNumberOfUnReadMessages();
            // Unread Talvira messages trigger the broadcast only while the flag is still set, that
            // is, on the first such bind.
            if(MenuDataManager.getInstance().getNumberOfUnReadMessagesTalvira() > 0 && changeIcomMenu){
                changeIcomMenu = false;
                sendMessage(true);
            }
            // With unread messages the counter appears with the count and the new-messages string;
            // otherwise the counter hides and the all-messages string is shown.
            if (messageCount > 0){
                newMessageViewHolder.mNewMessagesCounterContainer.setVisibility(View.VISIBLE);
                newMessageViewHolder.mNewMessagesText.setText(String.valueOf(messageCount));
                newMessageViewHolder.mAllMessagesText.setText(mContext.getResources().getString(R.string.left_side_my_banker_section_new_messages_button_new_messages_text));
            } else {
                newMessageViewHolder.mNewMessagesCounterContainer.setVisibility(View.GONE);
                newMessageViewHolder.mAllMessagesText.setText(mContext.getResources().getString(R.string.left_side_my_banker_section_new_messages_button_all_messages_text));
            }

            newMessageViewHolder.mRootView.setOnClickListener(new View.OnClickListener(){
                @Override public void onClick(View v) {
                    mActivityStartListener.startActivityListener();
                }
            });
            // Size the header container relative to the row width
            newMessageViewHolder.mNewMessageContainer.post(new Runnable() {
                @Override public void run() {

                    // Uses the root row's width, not the container's own, and sets the container
                    // to 67% of it; for example a 600 px row gives 402 px.
                    int rowWidth = newMessageViewHolder.mRootView.getWidth();
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) newMessageViewHolder.mNewMessageContainer.getLayoutParams();
                    lp.width = (int) (rowWidth * 0.67f);
                    newMessageViewHolder.mNewMessageContainer.setLayoutParams(lp);
                }
            });
            newMessageViewHolder.mRootView.post(new Runnable(){
                @Override public void run() {
                    // The total assumes every row is as tall as this button row: a 60 px row with
                    // 3 items reports 180. It is posted so the height is measured after layout.
                    mMessageObserver.updateLayoutParams(newMessageViewHolder.mRootView.getHeight() * getItemCount());
                }
            });
        }
    }

    private void sendMessage(boolean action) {
        // Broadcast carrying a boolean "switch_picture" extra; the only caller passes true.
        Intent intent = new Intent("switch_picture_action");
        // add data
        intent.putExtra("switch_picture", action);
        mContext.sendBroadcast(intent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View itemView;
        if (viewType == TYPE_MESSAGE) {
            itemView = LayoutInflater.from(mContext).
                    inflate(R.layout.left_side_my_banker_massage_item, parent, false);
            viewHolder = new MessageViewHoledr(itemView);
        } else if (viewType == TYPE_ALL_MESSAGES_BUTTON) {
            itemView = LayoutInflater.from(mContext).
                    inflate(R.layout.left_side_my_banker_new_message_item,parent,false);
            viewHolder = new NewMessageViewHolder(itemView);
        } else {
            // Not reached through getItemViewType, which returns only the two known types.
            throw new RuntimeException("there is no type that matches the type " + viewType + " make sure your using types correctly");
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return isPositionMessage(position) ? TYPE_MESSAGE : TYPE_ALL_MESSAGES_BUTTON;
    }

    /**
     * @param position - the position of the view
     * @return true if the positiont is message
     */
    private boolean isPositionMessage(int position) {

        // With more than two messages the button sits at position 2; otherwise it sits at position
        // size. Example: size 1 puts the message at 0 and the button at 1.
        return mMessages.size() > MESSAGES_TO_DISPLAY ? position != 2 : position != mMessages.size();
    }

    /**
     * Looks up the four views of a message row once, so onBindViewHolder only fills them.
     */
    private class MessageViewHoledr extends RecyclerView.ViewHolder {

        private FontableTextView mDateText;
        private FontableTextView mMessageText;
        private ImageView mReadingInd;
        private RelativeLayout mRelativeContainer;

        public MessageViewHoledr(View itemView) {
            super(itemView);
            mDateText = (FontableTextView)itemView.findViewById(R.id.banker_section_date_text);
            mMessageText = (FontableTextView)itemView.findViewById(R.id.banker_section_message_text);
            mRelativeContainer = (RelativeLayout)itemView.findViewById(R.id.banker_section_container);
            mReadingInd = (ImageView) itemView.findViewById(R.id.read_indication);
        }
    }

    /**
     * Holds the button row's views; mRootView supplies the width and height measured after layout.
     */
    private class NewMessageViewHolder extends  RecyclerView.ViewHolder{

        private FrameLayout mNewMessagesCounterContainer;
        private FontableTextView mAllMessagesText;
        private FontableTextView mNewMessagesText;
        private RelativeLayout mNewMessageContainer;
        private RelativeLayout mRootView;

        public NewMessageViewHolder(View itemView) {
            super(itemView);
            mNewMessagesCounterContainer = (FrameLayout) itemView.findViewById(R.id.messages_count_container);
            mAllMessagesText = (FontableTextView) itemView.findViewById(R.id.all_messages_button);
            mNewMessagesText = (FontableTextView)itemView.findViewById(R.id.left_side_my_banker_new_messages_text);
            mNewMessageContainer = (RelativeLayout)itemView.findViewById(R.id.banker_section_new_message_container);
            mRootView = (RelativeLayout)itemView.findViewById(R.id.left_side_new_messages_root_view);
        }
    }

    private String getCurrentDate(){

        // Today's date in dd/MM/yyyy, formatted in the device's default time zone.
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date = new Date();
        return dateFormat.format(date).toString();
    }
}
