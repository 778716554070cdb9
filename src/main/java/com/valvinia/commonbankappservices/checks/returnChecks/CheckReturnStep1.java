/*
 * Shows the details screen of the return-cheque wizard: the cheque fields, a fee disclosure block
 * and a picture that toggles between the cheque's front and back. CheckReturnActivity fills the
 * text through initFieldsData and delivers downloaded images through setImageBitmap, which caches
 * them in bmpFront and bmpBack and hides the progress bar. initFieldsData also opens both image
 * links itself, so either path can set the cached bitmaps and the last one to finish wins. The
 * toggle only switches to a side that is cached.
 */
package com.valvinia.commonbankappservices.checks.returnChecks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.entities.checktoclient.returnCheck.returnCheckStep1And2.ResponseReturnCheck;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.customfonts.MultiScrollView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class CheckReturnStep1 extends AbstractWizardStep {
    private Context context;
    private FontableTextView mBrunchNumber, mBankNumber, mAccountNumber, mCheckNumber;
    private DecimalTextView mAmount;
    private View mCommission, mFyi;
    private MultiScrollView mScroll;
    private ImageView ib_trun_check;
    private ImageView iv_check_picture;
    /**
     * Cached sides; null until an image arrives, and reset by clearBmpData once the wizard has
     * moved on.
     */
    Bitmap bmpFront = null;
    Bitmap bmpBack = null;
    /**
     * True while the front is displayed; decides which side the toggle shows next.
     */
    private boolean mIsFront = true;
    /**
     * Must match the side keys used by CheckReturnActivity.
     */
    private static final String CHECK_FRONT = "front";
    private static final String CHECK_BACK = "back";
    private  static final String CHECK_NO ="no_check";
    /**
     * Visible from view creation until the first setImageBitmap call.
     */
    ProgressBar mLoadingDialog;

    /**
     * Without a container no view is built and every widget field stays null, so initFieldsData
     * and setImageBitmap may only be called after a view was created with a container.
     */
    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
        View v;
        if (container == null) {
            v = null;
        } else {
            v = inflater.inflate(R.layout.return_check_step_1, container, false);
            context = inflater.getContext();

            mBrunchNumber = (FontableTextView) v.findViewById(R.id.tv_brunch_number);
            mBankNumber = (FontableTextView) v.findViewById(R.id.tv_bank_number);
            mAccountNumber = (FontableTextView) v.findViewById(R.id.tv_account_number);
            mCheckNumber = (FontableTextView) v.findViewById(R.id.tv_check_number);
            mAmount = (DecimalTextView) v.findViewById(R.id.dealAmount);
            mCommission = v.findViewById(R.id.return_check_s1_commission);
            mFyi = v.findViewById(R.id.return_check_s1_fyi);
            mScroll = (MultiScrollView) v.findViewById(R.id.sv_scrollView);
            iv_check_picture = (ImageView) v.findViewById(R.id.iv_check_picture);
            ib_trun_check = (ImageView) v.findViewById(R.id.ib_trun_check);
            mLoadingDialog = (ProgressBar)v.findViewById(R.id.loading);
            mLoadingDialog.setVisibility(View.VISIBLE);

            // From the front it switches to the back only when both sides are cached; otherwise it
            // returns to the front whenever the front is cached. For example, with only bmpFront
            // set, taps keep the front on screen.
            ib_trun_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIsFront && bmpFront != null) {
                        if (bmpBack != null) {
                            iv_check_picture.setImageBitmap(bmpBack);
                            mIsFront = false;

                        }

                    } else {
                        if (bmpFront != null) {
                            iv_check_picture.setImageBitmap(bmpFront);
                            mIsFront = true;
                        }

                    }
                }

            });

        }

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Reads only the first returned cheque; concatenation with an empty string turns the numeric
     * values into text.
     */
    public void initFieldsData(ResponseReturnCheck result) {
        mBrunchNumber.setText(result.getReturnedCheques().get(0).getPayingBranchNumber() + "");
        mBankNumber.setText(result.getReturnedCheques().get(0).getPayingBankNumber() + "");
        mAccountNumber.setText(result.getReturnedCheques().get(0).getPayingAccountNumber() + "");
        mCheckNumber.setText(result.getReturnedCheques().get(0).getReferenceNumber() + "");
        mAmount.setText(result.getReturnedCheques().get(0).getFormattedChequeAmountForMobile());

        // Both links must parse as absolute URLs; a relative link throws MalformedURLException,
        // which is only logged, and the images then come only through setImageBitmap.
        URL urlFron = null;
        URL urlBack = null;
        try {
            urlFron = new URL(result.getReturnedCheques().get(0).getImageFrontLink());
            urlBack = new URL(result.getReturnedCheques().get(0).getImageBackLink());
            if (urlBack != null && urlFron != null) {
                InputStream inFront = null;
                InputStream inBack = null;
                try {
                    // The back is read only after the front has been decoded; an IOException on
                    // either stops the sequence before the picture is set, and the finally block
                    // closes whichever streams were opened.
                    inFront = urlFron.openConnection().getInputStream();
                    bmpFront = BitmapFactory.decodeStream(inFront);
                    inBack = urlBack.openConnection().getInputStream();
                    bmpBack = BitmapFactory.decodeStream(inBack);
                    iv_check_picture.setImageBitmap(bmpFront);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    closeStream(inFront);
                    closeStream(inBack);
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // The disclosure block is always set up here, whereas step two first checks for a message
        // description.
        initCommissionLeadership(mCommission, result.getFullDisclosureData(), mScroll);
        initWhatImportant(mFyi, getString(R.string.rc_good_to_know), mScroll);
    }

    /**
     * A front image is cached and displayed, a back image is only cached for the toggle, and the
     * placeholder is displayed but not cached, so the toggle cannot bring it back. Every call,
     * even with an unknown side, hides the progress bar.
     */
    public void setImageBitmap(Bitmap bitmap, String side) {
        switch (side) {
            case CHECK_FRONT: {
                bmpFront = bitmap;
                iv_check_picture.setImageBitmap(bitmap);
                break;
            }
            case CHECK_BACK: {
                bmpBack = bitmap;
                break;
            }
            case CHECK_NO:{
                iv_check_picture.setImageBitmap(bitmap);
                break;
            }

        }

           mLoadingDialog.setVisibility(View.GONE);
    }

    /**
     * Close errors are logged and ignored, so the second stream still gets its close attempt.
     */
    private static void closeStream(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called after the wizard has advanced; the displayed picture stays, but with both caches null
     * the toggle no longer changes anything.
     */
    public void clearBmpData() {
        bmpFront = null;
        bmpBack = null;
    }

}
