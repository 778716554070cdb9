/*
 * A RelativeLayout that hides itself until it has a title or content text, and when shown opens a
 * full-screen dialog on tap with the title, fixed content and attention content. Each constructor
 * and each content setter reruns Init, which decides visibility and installs a new click listener.
 * The listener reads the fields only when tapped, so later setter calls show up in the next
 * dialog.
 */
package com.valvinia.commonbankappservices.customfonts;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;

public class FYILayout extends RelativeLayout{

    /**
     * The setters replace every occurrence of this literal character sequence in the incoming text
     * with a real newline.
     */
    private static String NEW_LINE = "/u0085";
    private String fyiContent, fyiFixedContent;
    private String fyiTitle;

    public  FYILayout(Context context){
        super(context);
        Init();
    }
    public  FYILayout(Context context, AttributeSet attr){
        super(context, attr);
        // The title comes only from the XML attributes; an instance built in code keeps a null
        // title.
        fyiTitle = FYIButton.readFyiTitle(context, attr, 0);
        Init();
    }
    public  FYILayout(Context context, AttributeSet attr, int defStyle){
        super(context,attr,defStyle);
        fyiTitle = FYIButton.readFyiTitle(context, attr, 0);
        Init();
    }

    /**
     * Visibility rule: GONE only when content is null and the title is null or empty; fixed
     * content plays no part. Example: title null, content null gives GONE; setFyiContent("x")
     * reruns this and gives VISIBLE with a listener.
     */
    private void Init(){
            // No styled attributes exist when created from code
            String strSubtitle = fyiTitle;
            if(getFyiContent() == null &&  (strSubtitle == null || strSubtitle.equals(""))){
                setVisibility(GONE);
            }
            else {
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Dialog dialog = new Dialog(getContext(), R.style.full_screen_dialog);
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        dialog.setContentView(R.layout.fyi_dialog_layout);
                        TextView txtSubtitle = (TextView) dialog.findViewById(R.id.fyiSubtitle);
                        TextView txtFixContent = (TextView) dialog.findViewById(R.id.fyiFixContent);
                        final TextView txtAttentionTitle = (TextView) dialog.findViewById(R.id.fyiAttentionTitle);
                        final TextView txtAttentionContent = (TextView) dialog.findViewById(R.id.fyiAttentionContent);
                        // On API levels above ECLAIR_MR1, all four dialog text views are
                        // right-aligned.
                        if (Build.VERSION.SDK_INT >Build.VERSION_CODES.ECLAIR_MR1 ) {
                            txtSubtitle.setGravity(Gravity.RIGHT);
                            txtFixContent.setGravity(Gravity.RIGHT);
                            txtAttentionTitle.setGravity(Gravity.RIGHT);
                            txtAttentionContent.setGravity(Gravity.RIGHT);
                        }
                        String strSubtitle = fyiTitle;
                        // Any non-null title, even an empty one, fills all four fields. A null
                        // title shows only the attention content and hides the fyiRlVisContent
                        // container.
                        if(strSubtitle!=null) {
                            txtSubtitle.setText(strSubtitle);
                            txtFixContent.setText(getFyiFixedContent());
                            txtAttentionTitle.setText(getContext().getResources().getString(R.string.fyi_attention));
                            txtAttentionContent.setText(getFyiContent());
                        }
                        else{
                            txtAttentionContent.setText(getFyiContent());
                            RelativeLayout rlconttent=(RelativeLayout)dialog.findViewById(R.id.fyiRlVisContent);
                            rlconttent.setVisibility(GONE);
                        }
                        ImageButton imgCloseButton = (ImageButton) dialog.findViewById(R.id.fyiImgClose);
                        // The close button's accessibility label comes from session data, so that
                        // object chain must already be loaded when the dialog opens.
                        imgCloseButton.setContentDescription( UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());
                        imgCloseButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });
                setClickable(true);
                setVisibility(VISIBLE);
            }
        }

    public String getFyiContent() {
        return fyiContent;
    }

    public void setFyiContent(String fyiContent) {
        // A null argument throws a NullPointerException here. Rerunning Init makes the view
        // visible once content exists.
        this.fyiContent = fyiContent.replace(NEW_LINE, "\n");
        Init();
    }
    public String getFyiFixedContent() {
        return fyiFixedContent;
    }

    public void setFyiFixedContent(String fyiFixedContent) {
        // Fixed content alone never changes visibility. It is shown in the dialog only when a
        // title is set.
        this.fyiFixedContent =  fyiFixedContent.replace(NEW_LINE, "\n");
        Init();
    }

}
