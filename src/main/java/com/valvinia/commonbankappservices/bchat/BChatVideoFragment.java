package com.valvinia.commonbankappservices.bchat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The video part of a banker chat, laid over the chat screen: which camera view is shown, the banker's name,
 * whether the banker is typing, and how many chat messages came while the video was shown. The video streams
 * themselves (their receive and broadcast addresses and the room) are kept as handed in; no streaming engine is
 * in the build, so no picture is played.
 */
public class BChatVideoFragment extends Fragment {

    private String receiveUrl;
    private String broadcastUrl;
    private String roomId;
    private boolean userStopVideoChatFromFragment = false;
    private boolean mIsVideoMinimize = false;
    private int cameraView = 0;
    private int nonReadMessages = 0;
    private String bankerName = "";
    private String lastMessage = "";
    private boolean operIsTyping = false;
    private boolean chatEnded = false;
    private TextView statusText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        statusText = new TextView(inflater.getContext());
        layout.addView(statusText);
        showStatus();
        return layout;
    }

    /** The addresses of the banker's stream and of the customer's, and the chat room they belong to. */
    public void transferVideoDefinitions(String receiveUrl, String broadcastUrl, String roomId) {
        this.receiveUrl = receiveUrl;
        this.broadcastUrl = broadcastUrl;
        this.roomId = roomId;
    }

    /** Whether the customer ended the video chat from this fragment. */
    public boolean isUserStopVideoChatFromFragment() {
        return userStopVideoChatFromFragment;
    }

    /** 0 shows the customer's own camera only, 1 shows the banker's too. */
    public void setCameraViews(int cameraView) {
        this.cameraView = cameraView;
        showStatus();
    }

    public void setBankerName(String bankerName) {
        this.bankerName = bankerName != null ? bankerName : "";
        showStatus();
    }

    public void operIsTypingMode(boolean typing) {
        operIsTyping = typing;
        showStatus();
    }

    /** The chat now holds this many messages, the last of them from the banker named. */
    public void setCounter(int messages, String lastMessage, String bankerName) {
        this.lastMessage = lastMessage != null ? lastMessage : "";
        if (bankerName != null) {
            this.bankerName = bankerName;
        }
        showStatus();
    }

    public void setFragmentNonReadMessCounter(int nonReadMessages) {
        this.nonReadMessages = nonReadMessages;
        showStatus();
    }

    public void setmIsVideoMinimize(boolean isVideoMinimize) {
        mIsVideoMinimize = isVideoMinimize;
    }

    /** The server ended the chat: the video stops. */
    public void handleChatEndStatus() {
        chatEnded = true;
        showStatus();
    }

    private void showStatus() {
        if (statusText == null) {
            return;
        }
        StringBuilder text = new StringBuilder(bankerName);
        if (operIsTyping) {
            text.append("\u2026");
        }
        if (!chatEnded && cameraView == 1 && !lastMessage.isEmpty()) {
            text.append('\n').append(lastMessage);
        }
        if (nonReadMessages > 0) {
            text.append(" (").append(nonReadMessages).append(')');
        }
        statusText.setText(text);
    }
}
