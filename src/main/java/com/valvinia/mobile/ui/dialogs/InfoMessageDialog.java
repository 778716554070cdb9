/*
 * A full-screen, title-less dialog that shows a title and a message over a background the caller
 * can set. Its close button takes its accessibility label from the session's static data. The
 * setters write straight into views that onCreate looks up, so they work only after the dialog has
 * been created, for example after show().
 */
package com.valvinia.mobile.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;

public class InfoMessageDialog extends Dialog {
    private FontableTextView mText;
    private FontableTextView mTitle;
    private FrameLayout mBackground;
    private ImageButton mClose;
    private int mBackgroundResource;
    private String mTitleString;
    private String mTextString;

    public InfoMessageDialog(Context context) {
        super(context, R.style.full_screen_dialog);
        // A touch outside the dialog cancels it.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
        // Must be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.info_massage_dialog_layout);
        setCanceledOnTouchOutside(true);
        mClose=(ImageButton)getWindow().findViewById(R.id.info_message_close);
        // Reads the close label through a chain of session getters, each of which must return
        // non-null here.
        mClose.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());
        mTitle=(FontableTextView)getWindow().findViewById(R.id.info_message_title);
        mBackground =(FrameLayout)getWindow().findViewById(R.id.info_message_text_layout);
        mText=(FontableTextView)getWindow().findViewById(R.id.info_message_text);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoMessageDialog.this.dismiss();
            }
        });
    }

    /**
     * Overloads Dialog.setTitle. A String argument goes to this layout view, not to the window
     * title.
     */
    public void setTitle(String title){
        mTitle.setText(title);
    }

    @SuppressWarnings("deprecation")
	public void setBackgroundDrawable(int drawable){
        // Takes a drawable resource id.
        mBackground.setBackgroundResource(drawable);
    }
    @SuppressWarnings("deprecation")
	public void setBackgroundColor(int color){
        // Takes a color resource id, not a color value, and resolves it through the context's
        // resources.
        mBackground.setBackgroundColor(getContext().getResources().getColor(color));
    }
    public void setText(String text){
        mText.setText(text);
    }
    /**
     * The size is in scale-independent pixels, so it follows the user's font size setting.
     */
    public void setTextSizeSp(int size){
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
    public void setTextFont(String font){
        mText.setFont(font);
    }

}
