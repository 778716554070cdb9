/*
 * Lists every message in the given list, with one view type and the same row layout as the
 * two-message summary. Each bind fills the date and text, toggles the unread indicator, and after
 * layout limits the text to two lines and 80% of the row width. A tap updates the item's read flag
 * through MenuDataManager and hides its indicator at once. It then passes a payload and the task
 * type code to MessageNext.moveNext.
 */
package com.valvinia.commonbankappservices.humananddigital.leftsidemenu.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.humananddigital.leftsidemenu.MenuDataManager;
import com.valvinia.mobile.bl.entities.humananddigital.TalviraTeaserData;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyMessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context mContext;
    private List<MessageItem> mMessages;
    private MessageNext mNextPager;
    /**
     * Package-private and shared across binds; each bind overwrites it.
     */
    String finalDate = "";

    public MyMessagesAdapter(Context context, List<MessageItem> messages, MessageNext nextPager){
        mContext = context;
        mMessages = messages;
        mNextPager = nextPager;
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows instead of failing.
        return mMessages != null ? mMessages.size() : 0 ;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only this holder type.
        final MessageViewHoledr messageViewHoledr = (MessageViewHoledr) holder;
        final MessageItem messageItem = mMessages.get(position);


        // An empty date is shown as today's date in dd/MM/yyyy.
        if (messageItem.getDate().equals("")) {
            finalDate = getCurrentDate();
        } else {
            finalDate = messageItem.getDate();
        }
        messageViewHoledr.mDateText.setText(finalDate);
        messageViewHoledr.mMessageText.setText(messageItem.getMessage());
        if(messageItem.getIndication()){
            messageViewHoledr.mReadIndication.setVisibility(View.GONE);
        } else {
            messageViewHoledr.mReadIndication.setVisibility(View.VISIBLE);
        }
        // Runs after layout so the measured width is available; for example a 500 px row caps the
        // text at 400 px.
        messageViewHoledr.mRelativeContainer.post(new Runnable() {
            @Override public void run() {
                messageViewHoledr.mMessageText.setMaxLines(2);
                int rowWidth = messageViewHoledr.mRelativeContainer.getWidth();
                messageViewHoledr.mMessageText.setMaxWidth((int) (rowWidth * 0.8f));
            }
        });
        messageViewHoledr.mRelativeContainer.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Without a MessageNext the tap does nothing, and the item is not marked read.
                if (mNextPager != null) {
                    MenuDataManager.getInstance().setReadIndication(messageItem);
                    // Hidden directly so the row updates without waiting for a rebind.
                    messageViewHoledr.mReadIndication.setVisibility(View.GONE);
                    String data;
                    // Talvira items pass JSON holding the insight token and party serial id.
                    // Other items pass the displayed message text.
                    if(messageItem instanceof PersonaticsMessageItem){
                        TalviraTeaserData dataObj = new TalviraTeaserData();
                        dataObj.setInsightId(((PersonaticsMessageItem) messageItem).getInsightToken());
                        dataObj.setUserId(String.valueOf(((PersonaticsMessageItem) messageItem).getPartySerialId()));
                        data = new Gson().toJson(dataObj);
                    } else {
                        // Read from the view, which this bind filled with getMessage.
                        data = messageViewHoledr.mMessageText.getText().toString();
                    }
                    mNextPager.moveNext(data, messageItem.getTaskTypeCode());
                }

            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).
                inflate(R.layout.left_side_my_banker_massage_item, parent, false);
        return new MessageViewHoledr(itemView);
    }

    private class MessageViewHoledr extends RecyclerView.ViewHolder {

        private FontableTextView mDateText;
        private FontableTextView mMessageText;
        private ImageView mReadIndication;
        private RelativeLayout mRelativeContainer;

        public MessageViewHoledr(View itemView) {
            super(itemView);
            mDateText = (FontableTextView)itemView.findViewById(R.id.banker_section_date_text);
            mMessageText = (FontableTextView)itemView.findViewById(R.id.banker_section_message_text);
            mRelativeContainer = (RelativeLayout)itemView.findViewById(R.id.banker_section_container);
            mReadIndication = (ImageView) itemView.findViewById(R.id.read_indication);
        }
    }

    private String getCurrentDate(){

        // Same dd/MM/yyyy fallback as in MyBankerMessageAdapter, in the default time zone.
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date = new Date();
        return dateFormat.format(date).toString();
    }
}
