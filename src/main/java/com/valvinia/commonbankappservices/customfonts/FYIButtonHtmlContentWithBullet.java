/*
 * Info-icon button like FYIButton, whose dialog renders the attention content as HTML and can add
 * one bullet row for each entry in a list of styled texts. Constructors keep the context for
 * inflating bullet rows, read the subtitle with FYIButton.readFyiTitle and run Init. Content
 * setters store values and rerun Init, while setHtmlContentTextList only stores the list for the
 * next tap. Both Init and the click handler catch every exception, log it and carry on, so a
 * failure leaves the button or dialog partly set up.
 */
package com.valvinia.commonbankappservices.customfonts;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BulletSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.branotec.entities.transaction.movilut.Comment;

import io.vov.vitamio.utils.Log;

import java.util.List;

/**
 * Extends the ImageButton class and adds the FYI icon capability:
 * a small icon that when clicked shows a dialog with HTML content and bullet items.
 */
public class FYIButtonHtmlContentWithBullet extends ImageButton {

    private String fyiSubtitle;
    private boolean shouldHideSubtitle = false;
    private String fyiContent;
    private String fyiFixedContent;
    private Dialog dialog;
    private String fyiMainTitle;
    private static String NEW_LINE = "\u0085";
    private static String NEW_LINE1 = "/u0085";
    /**
     * The context given to the constructor, used to get the LayoutInflater for bullet rows.
     */
    private Context activityContext;
    /**
     * Texts shown as bullet rows in the dialog. Null means none, and setFyiContent(List) resets it
     * to null.
     */
    private List<Spanned> htmlContentTextList;

    public FYIButtonHtmlContentWithBullet(Context context, AttributeSet attrs) {
        super(context, attrs);
        activityContext = context;

        fyiSubtitle = FYIButton.readFyiTitle(context, attrs, 0);

        Init();
    }

    public FYIButtonHtmlContentWithBullet(Context context) {
        super(context);
        activityContext = context;
        fyiSubtitle = FYIButton.readFyiTitle(context, null, 0);
        Init();
    }

    public FYIButtonHtmlContentWithBullet(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        activityContext = context;
        fyiSubtitle = FYIButton.readFyiTitle(context, attrs, defStyle);
        Init();
    }

    /**
     * Does not rerun Init, so visibility is not recomputed; the list is read when the dialog is
     * next built.
     */
    public void setHtmlContentTextList(List<Spanned> htmlContentTextList) {
        this.htmlContentTextList = htmlContentTextList;
    }

    /**
     * Initialization routine, run again whenever the content changes
     */
    private void Init() {
        try {
            String strSubtitle = fyiSubtitle;

            // Fixed content is not part of this test, so with only fixed content and no subtitle
            // the button is GONE.
            if ((getFyiContent() == null) && (strSubtitle == null || strSubtitle.equals(""))
                    && htmlContentTextList == null) {
                this.setVisibility(View.GONE);
            } else {
                this.setImageResource(R.drawable.i_icon);

                this.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        try {
                            // A new dialog is built on each tap unless one is showing. If building
                            // throws, the field holds an unshown dialog and the next tap tries
                            // again.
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
                                final LinearLayout linearHtmlContentBulletParent = (LinearLayout) dialog.findViewById(R.id.fyiRlContent_bullet_parent);


                                if (shouldHideSubtitle) {
                                    rlfyiRlTitle.setVisibility(View.GONE);
                                }

                                if (fyiMainTitle != null) {
                                    fyiTitle.setText(fyiMainTitle);
                                }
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
                                        // Html.fromHtml parses the markup, so the <br> tags joined
                                        // in by setFyiContent(List) become line breaks.
                                        txtAttentionContent.setText(Html.fromHtml(getFyiContent()));

                                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) txtAttentionContent.getLayoutParams();
                                        params.addRule(RelativeLayout.BELOW, rlVisContent.getId());
                                        txtAttentionContent.setLayoutParams(params);
                                        // With fixed content, bullet rows are added only when
                                        // there is attention content too.
                                        setHtmlContentTextInView(linearHtmlContentBulletParent);
                                        txtAttentionTitle.setVisibility(View.VISIBLE);
                                        txtAttentionContent.setVisibility(View.VISIBLE);
                                    } else {
                                        txtAttentionTitle.setVisibility(View.INVISIBLE);
                                        txtAttentionContent.setVisibility(View.INVISIBLE);
                                    }

                                } else {
                                    // Null content gives empty text here, since fromHtml is only
                                    // called on a non-null string.
                                    txtAttentionContent.setText(getFyiContent() != null ? Html.fromHtml(getFyiContent()) : "");
                                    setHtmlContentTextInView(linearHtmlContentBulletParent);
                                    CharSequence text = txtAttentionContent.getText();
                                    // The parsed text is copied into a SpannableString so a span
                                    // can be added while its HTML styling is kept.
                                    Spannable spannable = new SpannableString(text);
                                    // A BulletSpan with a 16-pixel gap covers the whole text, from
                                    // 0 to its length.
                                    spannable.setSpan(new BulletSpan(16), 0, text.length(), 0);
                                    txtAttentionContent.setText(spannable);
                                    RelativeLayout rlVisContent1 = (RelativeLayout) dialog.findViewById(R.id.fyiRlVisContent);
                                    rlVisContent1.setVisibility(View.GONE);
                                }

                                ImageButton imgCloseButton = (ImageButton) dialog.findViewById(R.id.fyiImgClose);

                                imgCloseButton.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData()
                                        .getAccessibilityStrings().getClose());

                                imgCloseButton.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });

                                dialog.show();
                            }
                        } catch (Exception ex) {
                            // Any failure while building the dialog is only logged, and the tap
                            // then shows nothing.
                            Log.i("devuser", "EX " + ex.toString());
                            
                        }
                    }
                });
                this.setBackgroundColor(getResources().getColor(R.color.transparent));
                setClickable(true);
                // With only a subtitle set, the icon keeps its space but is INVISIBLE and cannot
                // be tapped.
                if (getFyiFixedContent() == null && getFyiContent() == null && htmlContentTextList == null)
                    setVisibility(View.INVISIBLE);
                else
                    setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            // Errors while setting up the icon, listener or visibility are logged and swallowed,
            // leaving the button in whatever state it had reached.
            Log.i("devuser", "EX " + ex.toString());
           
        }


    }

    /**
     * Fills the dialog's bullet container with one inflated row per list entry, in list order. A
     * null container is skipped, and a null list leaves the container empty.
     */
    void setHtmlContentTextInView(final LinearLayout linearHtmlContentBulletParent) {

        if (linearHtmlContentBulletParent != null) {
            // Clears earlier rows so the container holds exactly the current list.
            linearHtmlContentBulletParent.removeAllViews();
            if (getContext() != null && htmlContentTextList != null) {

                for (Spanned s : htmlContentTextList) {
                    LayoutInflater layoutInflater
                            = (LayoutInflater) activityContext
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // The row is inflated without a parent, so its root layout attributes are
                    // ignored and addView applies the LinearLayout defaults.
                    View v = layoutInflater.inflate(R.layout.fyi_dialog_bullet_item, null);
                    FontableTextView f = (FontableTextView) v.findViewById(R.id.fyi_dialog_bullet_item_text);
                    f.setText(s);
                    linearHtmlContentBulletParent.addView(v);
                }
            }
        }
    }


    public String getFyiContent() {
        return fyiContent;
    }


    public void setFyiContent(String fyiContent, List<Spanned> htmlContentTextList) {

        // The call is accepted when the string is non-empty or a list is given, and both fields
        // are then overwritten. For example, an empty string with a list stores empty, non-null
        // content, which still shows the attention title when fixed content is set. Unlike
        // FYIButton, no next-line conversion is done.
        if (!TextUtils.isEmpty(fyiContent) || htmlContentTextList != null)
        {
            setHtmlContentTextList(htmlContentTextList);
            this.fyiContent = fyiContent;
            Init();
        }
    }

    public void setFyiContent(List<Comment> fyiCommentList) {
        // Null or empty lists change nothing. Otherwise the comments are joined with <br>, e.g. A
        // and B give A<br>B<br>, and the bullet list is set to null.
        if (fyiCommentList != null && !fyiCommentList.isEmpty()) {
            String allComments = "";

            for (Comment comment : fyiCommentList) {
                allComments += comment.getText().toString() + "<br>";
            }
            setFyiContent(allComments, null);
        }
    }

    public String getFyiFixedContent() {
        return fyiFixedContent;
    }

    public void setFyiFixedContent(String fyiFixedContent) {
        if (!TextUtils.isEmpty(fyiFixedContent)) {
            // Only the Unicode next-line character is converted to a line feed here.
            this.fyiFixedContent = fyiFixedContent.replace(NEW_LINE, "\n");
            Init();
        }

    }

    public void hideSubTitle() {
        // Takes effect on the next dialog and cannot be undone.
        shouldHideSubtitle = true;

    }

    public void setMainTitle(String title) {
        this.fyiMainTitle = title;
    }
}
