/*
 * Shows the result step of the check cancel wizard. It has the same details, SMS text and FYI
 * messages as step 1, plus the check image overlaid by a cancel ribbon. The portrait scroll view
 * and the landscape layout each hold their own checkImage and cancelRibbon, so each pair is looked
 * up inside its own container. The ribbons start invisible, and initCheckImage shows them together
 * with the image. Unlike step 1, initFieldsData keeps no buffered copy, so the view must exist
 * before it is called.
 */
package com.valvinia.mobile.commonwizards.digitalchecks.cancelWizard;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.mobile.bl.entities.digitalCheck.DigitalCheckCancel;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.digitalchecks.customviews.SingleCheckDetails;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;

public class DigitalCheckCancelStep2 extends AbstractWizardStep {

    private ScrollView scrollView;
    private SingleCheckDetails singleCheckDetailsLayout;
    private FrameLayout cancelledCheck;
    private FontableTextView txtSmsMessage;
    private View fyiLayout;
    private RelativeLayout layoutLand;
    private FrameLayout cancelledCheckLand;
    private ImageView checkImage;
    private ImageView cancelRibbon;
    private ImageView checkImageLand;
    private ImageView cancelRibbonLand;

    @Override
    public View onCreateViewInit(final LayoutInflater inflater, ViewGroup container) {
        View rootView = null;
        if (container == null) {
            return null;
        }
        rootView = inflater.inflate(R.layout.digital_check_cancel_step_2, container, false);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        singleCheckDetailsLayout = (SingleCheckDetails) rootView.findViewById(R.id.singleCheckDetailsLayout);
        cancelledCheck = (FrameLayout) rootView.findViewById(R.id.cancelledCheck);
        txtSmsMessage = (FontableTextView) rootView.findViewById(R.id.txtSmsMessage);
        fyiLayout = rootView.findViewById(R.id.fyiLayout);
        layoutLand = (RelativeLayout) rootView.findViewById(R.id.layoutLand);
        cancelledCheckLand = (FrameLayout) rootView.findViewById(R.id.cancelledCheckLand);
        // Searching inside scrollView and layoutLand rather than rootView yields the separate
        // portrait and landscape copies of views that share an id. A search from the root would
        // return the same view for both.
        this.checkImage = (ImageView) this.scrollView.findViewById(R.id.checkImage);
        this.cancelRibbon = (ImageView) this.scrollView.findViewById(R.id.cancelRibbon);
        this.checkImageLand = (ImageView) this.layoutLand.findViewById(R.id.checkImage);
        this.cancelRibbonLand = (ImageView) this.layoutLand.findViewById(R.id.cancelRibbon);
        // INVISIBLE keeps the ribbon's space in the layout while hiding it until an image is set.
        this.cancelRibbon.setVisibility(View.INVISIBLE);
        this.cancelRibbonLand.setVisibility(View.INVISIBLE);
        return rootView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Swaps the layouts the same way as step 1: landscape shows layoutLand, portrait shows the
        // scroll view.
        if ( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            scrollView.setVisibility(View.GONE);
            layoutLand.setVisibility(View.VISIBLE);
        } else {
            scrollView.setVisibility(View.VISIBLE);
            layoutLand.setVisibility(View.GONE);
        }
    }

    public void initFieldsData(DigitalCheckCancel data) {
        singleCheckDetailsLayout.setAmount(data.getSubRequestAmountFormatted());
        singleCheckDetailsLayout.setBeneficiaryName(data.getBeneficiaryName());
        // Uses the same dash joining as step 1, for example "050-1234567".
        singleCheckDetailsLayout.setNumber(String.format("%s-%s", data.getBeneficiaryPhoneNumberPrefix(), data.getBeneficiaryPhoneNumber()));
        singleCheckDetailsLayout.setDate(String.valueOf(data.getFirstChequePayoffDateFormatted()));
        singleCheckDetailsLayout.setGoal(data.getRequestSubjectDescription());
        // The SMS message and metadata must be non-null, because both are dereferenced directly.
        txtSmsMessage.setText(data.getSmsMessage().getMessageDescription());
        initFyi(fyiLayout, data.getDigitalCheckMetadata().getMetaDataMessages(), scrollView);
    }

    public void initCheckImage(Bitmap image) {
        this.checkImage.setImageBitmap(image);
        this.checkImageLand.setImageBitmap(image);
        // The ribbons appear only together with an image. If no image loads, they stay hidden.
        this.cancelRibbon.setVisibility(View.VISIBLE);
        this.cancelRibbonLand.setVisibility(View.VISIBLE);
    }

}
