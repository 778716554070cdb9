/*
 * Image button showing an info icon that, when tapped, opens a full-screen dialog with a title, a
 * subtitle, fixed content and an attention section. Every constructor reads the subtitle from the
 * fyiTitle attribute and then runs Init. Each content setter stores non-empty text and reruns
 * Init, which sets the icon, installs the click handler and decides visibility from the stored
 * values. The handler reads the fields only when tapped, so setMainTitle and hideSubTitle, which
 * do not rerun Init, take effect on the next dialog.
 */
package com.valvinia.commonbankappservices.customfonts;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.branotec.entities.transaction.movilut.Comment;

import java.util.List;

/**
 * Extends the ImageButton class and adds the FYI icon capability:
 * a small icon that when clicked shows a dialog with some information.
 */
public class FYIButton extends ImageButton {

    /**
     * The fyiTitle attribute, read once by the constructor; Init and every click use it.
     */
    private String fyiSubtitle;
    /**
     * Set only by hideSubTitle and never cleared; it is read when the dialog is built.
     */
    private boolean shouldHideSubtitle = false;
    private String fyiContent;
    private String fyiFixedContent;
    private Dialog dialog;
    private String fyiMainTitle;
    /**
     * NEW_LINE is the Unicode next-line character and NEW_LINE1 the literal six-character text
     * /u0085. setFyiContent turns both into a line feed, while setFyiFixedContent converts only
     * NEW_LINE.
     */
    private static String NEW_LINE = "\u0085";
    private static String NEW_LINE1 = "/u0085";

    public FYIButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The subtitle is read before Init because Init uses it to decide whether the button is
        // shown.
        fyiSubtitle = readFyiTitle(context, attrs, 0);

        Init();
    }

    public FYIButton(Context context) {
        super(context);

        fyiSubtitle = readFyiTitle(context, null, 0);

        Init();
    }

    public FYIButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        fyiSubtitle = readFyiTitle(context, attrs, defStyle);

        Init();
    }

    /**
     * Reads the fyiTitle attribute once and recycles the array. FYIButtonHtmlContentWithBullet and
     * FYILayout read their title the same way.
     */
    static String readFyiTitle(Context context, AttributeSet attrs, int defStyle) {
        // getString returns null when the attribute has no value, and Init treats that as no
        // subtitle.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FYIButton, defStyle, 0);
        String title = typedArray.getString(R.styleable.FYIButton_fyiTitle);
        typedArray.recycle();
        return title;
    }

    /**
     * Initialization routine, run again whenever the content changes
     */
    private void Init() {

        String strSubtitle = fyiSubtitle;

        // An empty subtitle counts as missing. With no content of either kind, the button is
        // removed from the layout with GONE.
        if ((getFyiContent() == null) && (getFyiFixedContent() == null) && (strSubtitle == null || strSubtitle.equals(""))) {
            this.setVisibility(View.GONE);
        } else {
            this.setImageResource(R.drawable.i_icon);

            // Each Init call installs a fresh listener. It reads the fields only at tap time, so
            // it shows the content as it stands then.
            this.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // A new dialog and layout are built on every tap unless the previous dialog is
                    // still showing, so a second tap while it is open does nothing.
                    if ((dialog == null) || !dialog.isShowing()) {

                        dialog = new Dialog(getContext(), R.style.full_screen_dialog_with_animation);
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        dialog.getWindow().setGravity(Gravity.BOTTOM);
                        dialog.setContentView(R.layout.fyi_dialog_layout);

                        TextView fyiTitle = (TextView) dialog.findViewById(R.id.fyiTitle);
                        FontableTextView txtSubtitle = (FontableTextView) dialog.findViewById(R.id.fyiSubtitle);
                        FontableTextView txtFixContent = (FontableTextView) dialog.findViewById(R.id.fyiFixContent);
                        FontableTextView txtAttentionTitle = (FontableTextView) dialog.findViewById(R.id.fyiAttentionTitle);
                        FontableTextView txtAttentionContent = (FontableTextView) dialog.findViewById(R.id.fyiAttentionContent);
                        final RelativeLayout rlVisContent = (RelativeLayout) dialog.findViewById(R.id.fyiRlVisContent);
                        RelativeLayout rlfyiRlTitle = (RelativeLayout) dialog.findViewById(R.id.rlfyiRlTitle);

                        if (shouldHideSubtitle) {
                            rlfyiRlTitle.setVisibility(View.GONE);
                        }

                        if (fyiMainTitle != null) {
                            fyiTitle.setText(fyiMainTitle);
                        }
                        // ECLAIR_MR1 is API level 7, so on any later release the four text views
                        // are right-aligned.
                        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
                            txtSubtitle.setGravity(Gravity.RIGHT);
                            txtFixContent.setGravity(Gravity.RIGHT);
                            txtAttentionTitle.setGravity(Gravity.RIGHT);
                            txtAttentionContent.setGravity(Gravity.RIGHT);
                        }
                        String strSubtitle = fyiSubtitle;

                        txtSubtitle.setText(strSubtitle);

                        if (getFyiFixedContent() != null) {
                            // show the fixed content; the attention section is shown only when there is content for it
                            txtFixContent.setText(getFyiFixedContent());
                            if (getFyiContent() != null) {
                                txtAttentionTitle.setText(getContext().getResources().getString(R.string.fyi));
                                txtAttentionContent.setText(getFyiContent());

                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) txtAttentionContent.getLayoutParams();
                                // Places the attention text below the fixed-content block in the
                                // freshly inflated layout.
                                params.addRule(RelativeLayout.BELOW, rlVisContent.getId());
                                txtAttentionContent.setLayoutParams(params);

                                txtAttentionTitle.setVisibility(View.VISIBLE);
                                txtAttentionContent.setVisibility(View.VISIBLE);
                            } else {
                                // INVISIBLE keeps the attention views' space in the layout, unlike
                                // GONE.
                                txtAttentionTitle.setVisibility(View.INVISIBLE);
                                txtAttentionContent.setVisibility(View.INVISIBLE);
                            }

                        } else {
                            // Without fixed content, the attention text holds the content and the
                            // fixed-content block is hidden; rlVisContent1 is the same view as
                            // rlVisContent.
                            txtAttentionContent.setText(getFyiContent());
                            RelativeLayout rlVisContent1 = (RelativeLayout) dialog.findViewById(R.id.fyiRlVisContent);
                            rlVisContent1.setVisibility(View.GONE);
                        }

                        ImageButton imgCloseButton = (ImageButton) dialog.findViewById(R.id.fyiImgClose);

                        // The close button's spoken label comes from the session's static
                        // accessibility strings.
                        imgCloseButton.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData()
                                .getAccessibilityStrings().getClose());

                        imgCloseButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // After dismissal isShowing is false, so the next tap builds a new
                                // dialog.
                                dialog.dismiss();
                            }
                        });

                        dialog.show();
                    }

                }
            });
            this.setBackgroundColor(getResources().getColor(R.color.transparent));
            setClickable(true);
            // This branch is reached with only a subtitle set: the icon keeps its space but is
            // INVISIBLE and so cannot be tapped.
            if(getFyiFixedContent() == null && getFyiContent() == null)
            	setVisibility(View.INVISIBLE);
            else
            	setVisibility(View.VISIBLE);
        }

    }

    
    public String getFyiContent() {
		return fyiContent;
	}


	public void setFyiContent(String fyiContent) {
		// Null or empty text is ignored, so content can be replaced but never cleared.
		if(!TextUtils.isEmpty(fyiContent))
		{
			// Example: the text a, U+0085, b becomes a, line feed, b, and the literal /u0085 is
			// turned into a line feed the same way.
			this.fyiContent = fyiContent.replace(NEW_LINE,"\n").replace(NEW_LINE1,"\n");
			Init();
		}
	}
	
	public void setFyiContent(List<Comment> fyiCommentList)
	{
		// Null or empty lists change nothing. Otherwise the comments are joined one per line, e.g.
		// A and B give A, line feed, B, line feed, and passed to the string setter, which also
		// converts the next-line markers.
		if(fyiCommentList != null && !fyiCommentList.isEmpty())
		{
			String allComments = "";
			
			for( Comment comment : fyiCommentList)
			{
				allComments += comment.getText().toString() +  "\n";
			}
			setFyiContent(allComments);
		}
	}

    public String getFyiFixedContent() {
        return fyiFixedContent;
    }

    public void setFyiFixedContent(String fyiFixedContent)
    {
    	if(!TextUtils.isEmpty(fyiFixedContent))
    	{
    		this.fyiFixedContent = fyiFixedContent.replace(NEW_LINE, "\n");
    		Init();
    	}
    	
    }

    public void hideSubTitle() {
        // Takes effect on the next dialog; no call shows the subtitle again.
        shouldHideSubtitle = true;

    }

    public void setMainTitle(String title) {
        // Not applied until the next tap. A null title keeps the title from the dialog layout.
        this.fyiMainTitle = title;
    }
}
