/*
 * Builds a chat head view with a notification badge and a message bubble. The count passed to
 * setNotificationCounter is measured against two stored counts: a fixed baseline for the badge
 * number, and the previous call's count to decide whether the bubble should reappear. The bubble's
 * close icon fades it out and marks it closed. Callers fill the bubble text, date and head image
 * through the setters.
 */
package com.valvinia.mobile.ui.floatingheads;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;

public class FloatingChatHead extends RelativeLayout{

    private RelativeLayout mChatHeadImageLayout;
    private ImageView mChatHeadImage;
    private ImageView mChatHeadBgImage;
    private RelativeLayout mChatHeadNotificationLayout;
    private ImageView mChatHeadNotification;
    private TextView mChatHeadCounter;
    private RelativeLayout mChatBubbleLayout;
    private ImageView mChatBubbleIcon;
    private ImageView mChatBubbleCloseIcon;
    private FontableTextView mChatBubbleText;
    private FontableTextView mChatBubbleDate;

    /**
     * Set to true once the close fade finishes.
     */
    private boolean mUserClosedBubble = false;
    /**
     * Baseline subtracted from every count to give the badge number.
     */
    private int mInitialMessageCount = 0;
    /**
     * Count from the previous setNotificationCounter call, used to spot newly arrived messages.
     */
    private int mLastMessageCount = 0;


    public FloatingChatHead(Context context) {
        super(context);
        initializeViews(context);
    }

    /**
     * initializeViews runs first, while both counts are still 0, so its setNotificationCounter(0)
     * hides the badge and bubble before the baseline is stored.
     */
    public FloatingChatHead(Context context, int initialMessageCount) {
        super(context);
        initializeViews(context);
        this.mInitialMessageCount = initialMessageCount;
        this.mLastMessageCount = initialMessageCount;
    }

    public FloatingChatHead(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context);
    }

    public FloatingChatHead(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeViews(context);
    }

    public RelativeLayout getChatHeadImageLayout() {
        return mChatHeadImageLayout;
    }

    /**
     * Replacing the field does not change the inflated layout; later calls only act on the new
     * reference.
     */
    public void setmChatHeadImageLayout(RelativeLayout mChatHeadImageLayout) {
        this.mChatHeadImageLayout = mChatHeadImageLayout;
    }

    public ImageView getChatHeadImage() {
        return mChatHeadImage;
    }

    public ImageView getChatHeadNotification() {
        return mChatHeadNotification;
    }

    public ImageView getChatHeadBgImage() {
        return mChatHeadBgImage;
    }

    public void setmChatHeadBgImage(ImageView mChatHeadBgImage) {
        this.mChatHeadBgImage = mChatHeadBgImage;
    }

    public void setChatHeadImage(ImageView mChatHeadImage) {
        this.mChatHeadImage = mChatHeadImage;
    }

    public RelativeLayout getChatHeadNotificationLayout() {
        return mChatHeadNotificationLayout;
    }

    public void setChatHeadNotificationLayout(RelativeLayout mChatHeadNotificationLayout) {
        this.mChatHeadNotificationLayout = mChatHeadNotificationLayout;
    }

    public void setChatHeadNotification(ImageView mChatHeadNotification) {
        this.mChatHeadNotification = mChatHeadNotification;
    }

    public TextView getChatHeadCounter() {
        return mChatHeadCounter;
    }

    public void setChatHeadCounter(TextView mChatHeadCounter) {
        this.mChatHeadCounter = mChatHeadCounter;
    }

    public ImageView getChatBubbleIcon() {
        return mChatBubbleIcon;
    }

    public void setChatBubbleIcon(ImageView mChatBubbleIcon) {
        this.mChatBubbleIcon = mChatBubbleIcon;
    }

    public ImageView getChatBubbleCloseIcon() {
        return mChatBubbleCloseIcon;
    }

    public void setChatBubbleCloseIcon(ImageView mChatBubbleCloseIcon) {
        this.mChatBubbleCloseIcon = mChatBubbleCloseIcon;
    }

    public TextView getChatBubbleText() {
        return mChatBubbleText;
    }

    public void setChatBubbleText(FontableTextView mChatBubbleText) {
        this.mChatBubbleText = mChatBubbleText;
    }

    public TextView getChatBubbleDate() {
        return mChatBubbleDate;
    }

    public void setChatBubbleDate(FontableTextView mChatBubbleDate) {
        this.mChatBubbleDate = mChatBubbleDate;
    }

    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the inflated children to this layout and returns this
        // view, so the lookups below search it.
        View view = inflater.inflate(R.layout.floating_chat_head_layout, this);

        mChatHeadImageLayout = (RelativeLayout) view.findViewById(R.id.chat_head_image_layout);
        mChatHeadImage       = (ImageView)view.findViewById(R.id.chat_head_image);
        mChatHeadBgImage   = (ImageView)view.findViewById(R.id.chat_head_bg_image);
        mChatHeadNotificationLayout = (RelativeLayout)view.findViewById(R.id.chat_head_layout);
        mChatHeadNotification = (ImageView)view.findViewById(R.id.chat_head_notification_icon);
        mChatHeadCounter = (TextView) view.findViewById(R.id.chat_head_counter);
        mChatBubbleLayout = (RelativeLayout) view.findViewById(R.id.chat_bubble_layout);
        mChatBubbleIcon = (ImageView) view.findViewById(R.id.chat_bubble_icon);
        mChatBubbleCloseIcon = (ImageView) view.findViewById(R.id.chat_bubble_close_icon);
        mChatBubbleText = (FontableTextView) view.findViewById(R.id.chat_bubble_text);
        mChatBubbleDate = (FontableTextView) view.findViewById(R.id.chat_bubble_date);
        // Hides only the bubble; the badge stays as it is.
        mChatBubbleCloseIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set Close Bubble Animation
                AlphaAnimation anim = new AlphaAnimation(1f, 0f);
                anim.setInterpolator(new AccelerateInterpolator());
                // Fades from fully opaque to transparent over 500 ms, speeding up toward the end.
                anim.setDuration(500);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}

                    @Override
                    public void onAnimationRepeat(Animation animation) {}

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The alpha animation does not keep its end state, so the bubble is hidden
                        // here to stop it reappearing. INVISIBLE keeps its layout space, unlike
                        // the GONE used by setNotificationCounter.
                        mChatBubbleLayout.setVisibility(View.INVISIBLE);
                        mUserClosedBubble = true;
                    }
                });
                mChatBubbleLayout.startAnimation(anim);
            }
        });

        // Starts with the badge and bubble hidden, since 0 minus the 0 baseline is 0.
        setNotificationCounter(0);
    }

    /**
     * Example with baseline 3: a count of 5 gives badge "2" and, as 5 is above the last count 3,
     * shows the bubble; calling with 5 again shows "2" but leaves the bubble as it was.
     */
    public void setNotificationCounter(int notificationCount) {

        int notifCount = notificationCount - mInitialMessageCount;
        int newMessagesCount = notificationCount - mLastMessageCount;
        // A count equal to the baseline hides both badge and bubble.
        if (notifCount == 0) {
            mChatHeadNotificationLayout.setVisibility(GONE);
            mChatBubbleLayout.setVisibility(GONE);
        }
        else {
            mChatHeadCounter.setText(String.valueOf(notifCount));
            mChatHeadNotificationLayout.setVisibility(VISIBLE);
            // The bubble is shown again whenever the count rises, even after the user closed it.
            if (newMessagesCount > 0) {
                mChatBubbleLayout.setVisibility(VISIBLE);
            }

        }
        // Stored on every call, including when hidden, so the next call compares against it.
        mLastMessageCount = notificationCount;
    }

    public void setBubbleText(String text){
        mChatBubbleText.setText(text);
    }

    public void setBubbleDate(String text){
        mChatBubbleDate.setText(text);
    }

    public void setHeadImage(Bitmap bitmap) {
        mChatHeadImage.setImageBitmap(bitmap);
    }

    public int getInitialMessageCount() {
        return mInitialMessageCount;
    }
}
