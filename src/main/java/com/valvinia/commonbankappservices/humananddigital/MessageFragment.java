/*
 * Shows the text of one message, with the first occurrence of a fixed phrase underlined, bolded
 * and coloured, and sends taps to the host MyMessagesActivity along with the message's type code.
 * Data comes in through one of two paths. setData only stores the styled text and code so that
 * onCreateView can render them later. setNextPagerData writes straight into mMessageData, so it
 * needs the view to exist already. The host activity must be a MyMessagesActivity, because the
 * click handlers cast to it.
 */
package com.valvinia.commonbankappservices.humananddigital;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;

public class MessageFragment extends Fragment implements MyMessagesActivity.SetNextPager {

    /**
     * The phrase that checkPressHereAvailable looks for and styles inside the message text.
     */
    private final String PRESS_HERE_DEFAULT_TEXT = "לחץ כאן";

    private FontableTextView mMessageData;
    private SpannableString mMessage;
    private int mTypeCode;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.left_side_menu_message_details, container, false);
        mMessageData = (FontableTextView) v.findViewById(R.id.message_detail_data);
        mMessageData.setText(TextUtils.concat(mMessage));
        mMessageData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyMessagesActivity)getActivity()).handleNotificationClick(mTypeCode);
            }
        });
        return v;
    }

    public static MessageFragment newInstance(){
        return new MessageFragment();
    }

    @Override
    public void setNextPagerData(String data, int typeCode) {
        mMessage = checkPressHereAvailable(data);
        mTypeCode = typeCode;
        mMessageData.setText(TextUtils.concat(mMessage));
        // Replaces the listener set in onCreateView, so taps now report the newly supplied type
        // code.
        mMessageData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyMessagesActivity)getActivity()).handleNotificationClick(typeCode);
            }
        });
    }

    public void setData(String data, int typeCode){
        mMessage = checkPressHereAvailable(data);
        mTypeCode = typeCode;
    }

    /**
     * Only the first match is styled, because indexOf returns the earliest index. For example, if
     * the phrase starts at index 3, its length of 7 gives spans from 3 up to the exclusive end 10.
     * With no match, the plain text comes back unstyled.
     */
    public SpannableString checkPressHereAvailable(String stringToSpanned){
        SpannableString stringToSet = new SpannableString(stringToSpanned);
        // New span objects are built on each call, since a span instance attaches to only one
        // spannable.
        ForegroundColorSpan pressHereColor = new ForegroundColorSpan(Color.parseColor("#A0C2EF"));
        StyleSpan pressHereBold = new StyleSpan(Typeface.BOLD);
        if (stringToSpanned.contains(PRESS_HERE_DEFAULT_TEXT)){
            int pressHereIndex = stringToSpanned.indexOf(PRESS_HERE_DEFAULT_TEXT);
            stringToSet.setSpan(new UnderlineSpan(), pressHereIndex, pressHereIndex + PRESS_HERE_DEFAULT_TEXT.length(), 0);
            stringToSet.setSpan(pressHereColor, pressHereIndex, pressHereIndex + PRESS_HERE_DEFAULT_TEXT.length(), 0);
            stringToSet.setSpan(pressHereBold, pressHereIndex, pressHereIndex + PRESS_HERE_DEFAULT_TEXT.length(), 0);
        }
        return stringToSet;
    }
}
