/*
 * Shows the outcome of voice registration as the last wizard step, in either a success or a
 * failure form. onCreateViewInit inflates the layout, caches its views and wires the retry and
 * "not now" actions. The host then calls one of the two initFieldsData overloads. Each overload
 * first sets which panel is visible, the icon and the title colour, then fills texts by matching
 * names in a server-supplied list. Both overloads and isVoiceDefault use the cached fields, so
 * they need onCreateViewInit to have run with a non-null container.
 */
package com.valvinia.commonbankfeatures.fastEntrance.voiceRecognition;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvinia.commonbankfeatures.R;
import com.valvinia.mobile.bl.core.ServerConfig;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.ViewUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.movilut.TextNameValuePair;
import com.branotec.entities.transaction.movilut.VoiceIdFailureScreen;
import com.branotec.entities.transaction.movilut.VoiceIdFinalScreen;

public class VoiceRecognitionRegisterStep6 extends AbstractWizardStep {

        private ImageView vrr4_micIconImg;

        private FontableTextView vrr4_txtCongratsTitle;

        private FontableTextView vrr4_txtVoiceDefaultExp;

        private RelativeLayout voiceDefaultLayout;

        private CheckBox vrr4_cbVoiceDefault;

        private WebView vrr4_nextStepWebView;

        private RelativeLayout vrr4_failureButtonsRL;

        private FontableButton vrr4_btnTryAgain;

        private FontableTextView vrr4_txtNotNow;

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
        // Stays null when there is no container, and then no view fields are bound.
        View v = null;

        if(container != null) {
            // attachToRoot is false, so the inflated view itself is returned rather than the
            // container.
            v =        inflater.inflate(R.layout.voice_recognition_register_step_6, container, false);

            vrr4_micIconImg             = (ImageView) v.findViewById(R.id.vrr4_micIconImg);
            vrr4_txtCongratsTitle       = (FontableTextView) v.findViewById(R.id.vrr4_txtCongratsTitle);
            vrr4_txtVoiceDefaultExp     = (FontableTextView) v.findViewById(R.id.vrr4_txtVoiceDefaultExp);
            voiceDefaultLayout          = (RelativeLayout) v.findViewById(R.id.voiceDefaultLayout);
            vrr4_cbVoiceDefault         = (CheckBox) v.findViewById(R.id.vrr4_cbVoiceDefault);
            vrr4_nextStepWebView        = (WebView) v.findViewById(R.id.vrr4_nextStepWebView);
            vrr4_failureButtonsRL       = (RelativeLayout) v.findViewById(R.id.vrr4_failureButtonsRL);
            vrr4_btnTryAgain            = (FontableButton) v.findViewById(R.id.vrr4_btnTryAgain);
            vrr4_txtNotNow              = (FontableTextView) v.findViewById(R.id.vrr4_txtNotNow);


            vrr4_btnTryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((AbstractWizard) getActivity()).prev();
                }
            });

            vrr4_txtNotNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ends the whole activity, leaving the wizard without retrying.
                    getActivity().finish();
                }
            });
        }

        return v;
    }

    public void initFieldsData(VoiceIdFinalScreen result){

        // Shows the default-choice checkbox area and hides the retry buttons, undoing anything a
        // prior failure call set.
        voiceDefaultLayout.setVisibility(View.VISIBLE);
        vrr4_failureButtonsRL.setVisibility(View.GONE);
        vrr4_micIconImg.setBackgroundResource(R.drawable.vr_green_vi);
        vrr4_txtCongratsTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));


        // Names are compared exactly. Unknown names are skipped, and a repeated name overwrites
        // the earlier value.
        for (TextNameValuePair text:result.getTextsList()){

            if (text.getTextName().equals("voiceRecoSuccessWelcome")){
                vrr4_txtCongratsTitle.setText(text.getTextValue());
            }

            else if(text.getTextName().equals("voiceRecoSuccessExplanation")){
                // The web view URL joins the proxy base and the text value with a slash, so base B
                // and value V give "B/V".
                String url = String.format("%s/%s", ServerConfig.getInstance().getBaseProxyUrl(), text.getTextValue());
                ViewUtils.initWebView(vrr4_nextStepWebView, url);
            }

            else if(text.getTextName().equals("voiceRecoSuccessDefault")){
                vrr4_txtVoiceDefaultExp.setText(text.getTextValue());
            }
        }
    }

    public void initFieldsData(VoiceIdFailureScreen result){

        // Hides the checkbox area, so isVoiceDefault still returns whatever state the checkbox
        // last had.
        voiceDefaultLayout.setVisibility(View.GONE);
        vrr4_failureButtonsRL.setVisibility(View.VISIBLE);
        vrr4_micIconImg.setBackgroundResource(R.drawable.voice_reco_failure_icon);
        vrr4_txtCongratsTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.voice_text_blue));

        // The failure list fills only the title and the web view; the default-explanation text is
        // left as it was.
        for (TextNameValuePair text:result.getTextsList()){

            if (text.getTextName().equals("voiceRecoFailureText")){
                vrr4_txtCongratsTitle.setText(text.getTextValue());
            }

            else if(text.getTextName().equals("voiceRecoFailureNextSteps")){
                String url = String.format("%s/%s", ServerConfig.getInstance().getBaseProxyUrl(), text.getTextValue());
                ViewUtils.initWebView(vrr4_nextStepWebView, url);
            }
        }
    }

    /**
     * Reads the live checkbox state, which is only shown to the user on the success screen.
     */
    public boolean isVoiceDefault(){
        return vrr4_cbVoiceDefault.isChecked();
    }
}
