/*
 * Feeds a list of chat messages to a RecyclerView, showing each as a banker row or a user row.
 * getItemViewType picks the row type from the message's isIsOper flag, and onCreateViewHolder
 * inflates the matching layout. The holder looks up that layout's own content and timestamp views,
 * and onBindViewHolder fills them with the message text and its time as HH:mm.
 */
package com.valvinia.commonbankappservices.bchat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.entities.bchat.Chat;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.DateUtils;
import com.valvinia.mobile.utils.LogUtils;

import java.util.List;

public class BChatAdapter extends RecyclerView.Adapter<BChatAdapter.BChatViewHolder> {

    private List<Chat> bChatItemList;
    private static final String TAG = "BCahtAdapter";
    private LayoutInflater inflater = null;



    public static class BChatViewHolder extends RecyclerView.ViewHolder {
        public FontableTextView bChatContent;
        public FontableTextView bChatTimestamp;
        public LinearLayout bMessageLinear;

        /**
         * viewType must be one of the BChatConstant codes, since each layout uses its own view
         * ids; any other value leaves both text fields null.
         */
        public BChatViewHolder(View v,int viewType) {
            super(v);

            if(viewType==BChatConstant.BANKER_ROW){
                bChatContent = (FontableTextView) v.findViewById(R.id.bankerMessageContent);
                bChatTimestamp = (FontableTextView) v.findViewById(R.id.bankerMessageTimestamp);
            }
            else if(viewType==BChatConstant.USER_ROW){
                bChatContent = (FontableTextView) v.findViewById(R.id.userMessageContent);
                bChatTimestamp = (FontableTextView) v.findViewById(R.id.userMessageTimestamp);
            }
        }
    }


    public BChatAdapter(Context context, List<Chat> items) {
        LogUtils.d(TAG, "");
        this.bChatItemList = items;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only replaces the reference; the RecyclerView is not notified here, so the caller must
     * trigger a notify call for the rows to redraw.
     */
    public void setbChatItemList(List<Chat> bChatItemList) {
        this.bChatItemList = bChatItemList;
    }

    @Override
    public BChatAdapter.BChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtils.d(TAG, "");

        View v = null;

        if(viewType==BChatConstant.BANKER_ROW){
            v = inflater.inflate(R.layout.b_chat_banker_item, parent, false);
        }
        else if(viewType==BChatConstant.USER_ROW){
            v = inflater.inflate(R.layout.b_chat_user_item, parent, false);
        }

        // Only the two row constants inflate a view; any other type reaches here with v still
        // null.
        return new BChatViewHolder(v,viewType);
    }

    @Override
    public void onBindViewHolder(BChatAdapter.BChatViewHolder holder, int position) {
        holder.bChatContent.setText(bChatItemList.get(position).getMessage());
        // Only hours and minutes are shown, so a message sent at 14:05 on any day displays as
        // 14:05.
        holder.bChatTimestamp.setText(DateUtils.formatDate(bChatItemList.get(position).getTime(), "HH:mm"));
    }

    @Override
    public int getItemViewType(int position) {
        Chat item = bChatItemList.get(position);

        if (item != null) {
            if(item.isIsOper()){
                return BChatConstant.BANKER_ROW;
            }
            else{
                return BChatConstant.USER_ROW;
            }

        }

        // A null item falls back to the base adapter's value, which is 0 and so matches
        // BANKER_ROW.
        return super.getItemViewType(position);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView asks for no rows before a list is set.
        if (bChatItemList != null && bChatItemList.size() > 0) {
            return bChatItemList.size();
        }

        else {
            return 0;
        }
    }
}
