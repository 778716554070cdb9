/*
 * A close bar inflated from R.layout.close_activity_layout, with a close icon, a label and a
 * shadow image. The attribute constructors inflate the children and then read the font and label
 * attributes. onFinishInflate looks the children up, applies those values and puts a listener on
 * the icon that, when the context is an Activity, asks for confirmation and finishes that Activity
 * on yes. setOnCloseListener replaces that listener, and the other setters act on views found in
 * onFinishInflate, so they need it to have run.
 */
package com.valvinia.mobile.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.enums.FontText;

/**
 *
 * Close button component with label and shadow controller
 *
 */
public class CloseActivityLayout extends RelativeLayout {

    /**
     * Used to build the confirmation dialog and to finish the Activity; both constructor paths set
     * it before onFinishInflate runs.
     */
    private Context mContext;

    private ImageView mCloseIcon;

    private FontableTextView mCloseText;

    private ImageView mShadow;

    private String mFontAttribute;

    private String mTextAttribute;

    /**
     * No XML inflation calls onFinishInflate here, so it is called by hand after mContext is set,
     * which the click listener needs.
     */
    public CloseActivityLayout(final Context context) {
        super(context);
        initializeViews(context);
        mContext = context;
        onFinishInflate();
    }

    /**
     * Views are inflated before the attributes are read.
     */
    public CloseActivityLayout(final Context context,
                               final AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context);
        initAttributes(context, attrs);
    }

    public CloseActivityLayout(final Context context, final AttributeSet attrs,
                               final int defStyle) {
        super(context, attrs, defStyle);
        initializeViews(context);
        initAttributes(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCloseIcon = (ImageView) findViewById(R.id.close_activity_close);
        // The close icon's accessibility description comes from the session's static data.
        mCloseIcon.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());
        mCloseText = (FontableTextView) findViewById(R.id.close_activity_text);
        mShadow = (ImageView) findViewById(R.id.close_activity_shadow);
        // Attribute values are applied here rather than in initAttributes, because the label view
        // is only found in this method.
        if (!TextUtils.isEmpty(mTextAttribute)) {
            setText(mTextAttribute);
        }
        if (!TextUtils.isEmpty(mFontAttribute)) {
            mCloseText.setFont(mFontAttribute);
        }
        mCloseIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View arg0) {
                // showing alert question
                if (CloseActivityLayout.this.mContext instanceof Activity) {

                    // Only reached when the context is an Activity, so otherwise a tap does
                    // nothing; yes finishes the Activity, while no just cancels the dialog, as
                    // does tapping outside it.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(
                            mContext);
                    builder.setMessage(
                            mContext.getString(R.string.exit_activity_approve))
                            .setCancelable(true)
                            .setPositiveButton(mContext.getString(R.string.yes_bank),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                final DialogInterface dialog,
                                                final int arg1) {
                                            ((Activity) mContext).finish();
                                        }
                                    })
                            .setNegativeButton(mContext.getString(R.string.no_bank),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                final DialogInterface dialog,
                                                final int arg1) {
                                            dialog.cancel();
                                        }
                                    });
                    final AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });
    }

    /**
     * A font id rejected by FontText.isValidEnum leaves mFontAttribute null, and a missing label
     * leaves mTextAttribute null, so onFinishInflate skips both.
     */
    private void initAttributes(final Context context, final AttributeSet attrs) {
        mContext = context;
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CloseActivityLayout);
        final int fontInt = a.getInt(R.styleable.CloseActivityLayout_txt_font, -1);
        if (FontText.isValidEnum(fontInt)) {
            mFontAttribute = FontText.nameFromId(fontInt);
        }
        mTextAttribute = a.getString(R.styleable.CloseActivityLayout_close_activity_text);
        a.recycle();
    }

    private void initializeViews(final Context context) {
        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.close_activity_layout, this);
    }

    /**
     * A null text clears the label instead of being passed on.
     */
    public void setText(final String text) {
        if (text != null) {
            mCloseText.setText(text);
        } else {
            mCloseText.setText("");
        }
    }

    public void setSize(final float size) {
        // The size is in scaled pixels, the unit TextView.setTextSize(float) uses.
        mCloseText.setTextSize(size);
    }

    public void setOnCloseListener(final OnClickListener clickListener) {
        // Replaces the confirming listener set in onFinishInflate, so the exit dialog no longer
        // appears.
        mCloseIcon.setOnClickListener(clickListener);
    }

    public ImageView getCloseIcon() {
        return mCloseIcon;
    }

    public void hideShadow() {
        mShadow.setVisibility(View.GONE);
    }

    public void setTextColor(final int parsedColor) {
        mCloseText.setTextColor(parsedColor);
    }

}
