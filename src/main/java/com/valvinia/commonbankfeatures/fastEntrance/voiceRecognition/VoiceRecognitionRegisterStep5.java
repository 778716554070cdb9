/*
 * Runs one wizard screen that records short microphone samples and sends them to the server,
 * either to build a voice profile or to validate an existing one. Tapping the microphone button
 * toggles startRecording and stopRecording, and a handler stops the recording by itself after a
 * delay. stopRecording encodes the captured file as base64 and calls sendCreationToServer or
 * sendValidationToServer, depending on isValidation. The server's next-screen code then refreshes
 * the texts for another sample, calls registerVoiceId, shows a dialog, or ends the step through
 * voiceIdFailure. The fields recordCounter, isValidation, micTitle and sayAgain are shared state
 * that styleScreenAccordingToRecordCounter reads to lay out the screen, so onCreateViewInit must
 * bind the views before initFieldsData or initTexts runs.
 */
package com.valvinia.commonbankfeatures.fastEntrance.voiceRecognition;

import android.Manifest;
import android.animation.AnimatorSet;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.AudioRecord;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvinia.commonbankappservices.recordUtils.Recorder;
import com.valvinia.commonbankappservices.recordUtils.RecorderUtils;
import com.valvinia.commonbankappservices.recordUtils.WaveDrawable;
import com.valvinia.commonbankappservices.recordUtils.WaveHeader;
import com.valvinia.commonbankfeatures.R;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.ServerConfig;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.api.VoiceRecognitionInvocation;
import com.valvinia.mobile.ui.customAccessabilityLayouts.BankAccessabilityManager;
import com.valvinia.mobile.ui.customAccessabilityLayouts.ClickableRelativeLayout;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.PermissionsUtils;
import com.valvinia.mobile.ui.utils.ViewUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.valvinia.mobile.utils.BitmapUtils;
import com.valvinia.mobile.utils.Installation;
import com.valvinia.mobile.utils.LogUtils;
import com.google.inject.Inject;
import com.branotec.entities.transaction.movilut.TextNameValuePair;
import com.branotec.entities.transaction.movilut.VoiceIdCreation;
import com.branotec.entities.transaction.movilut.VoiceIdPreLoginRegistration;
import com.branotec.entities.transaction.movilut.VoiceIdRecoValidation;
import com.branotec.entities.transaction.movilut.VoiceIdTrained;

import java.io.IOException;
import java.util.List;

/**
 * Each server callback casts getActivity() to VoiceRecognitionRegisterActivity to close its
 * waiting dialog or call handleNext, so the step only works inside that activity.
 */
public class VoiceRecognitionRegisterStep5 extends AbstractWizardStep {

    /**
     * Each startRecording creates a new recorder, and stopRecording sets the field back to null,
     * so a non-null value lasts for one sample only.
     */
    private Recorder recorder = null;
    private int bufferSize = 0;
    private Thread recordingThread = null;
    /**
     * Decides whether a tap on the microphone starts or stops, and guards stopRecording so that a
     * second call after the sample is handled does nothing.
     */
    private boolean isRecording = false;
    /**
     * Kept so that stopRecording can clear the pending auto-stop; removeCallbacksAndMessages(null)
     * drops everything queued on this handler.
     */
    private Handler autoStopHandler;
    /**
     * Server-supplied sample counter held as a string; styleScreenAccordingToRecordCounter has
     * layouts only for "1" to "4".
     */
    private String recordCounter = "0";
    /**
     * When true, the next sample goes to the validation call instead of creation; initFieldsData
     * sets it when the status code is "1", and accepting the continue-with-creation dialog clears
     * it.
     */
    private boolean isValidation = false;

    /**
     * Step outcome; only a successful pre-login registration sets it to true, and voiceIdFailure
     * sets it back to false.
     */
    private boolean isSuccess = false;

    private ImageButton vrr3_micIconImg;
    private FontableTextView vrr3_txtPressMicTitle;
    private RelativeLayout vrr3_secondRecordRL;
    private RelativeLayout vrr3_nearlyDoneRL;
    private FontableTextView vrr3_txtPressMicExp;
    private RelativeLayout vrr3_firstRecordRL;
    private FontableTextView vrr3_nearlyDoneTxt;
    private FontableTextView vrr3_txtRecordFooter;
    private WebView vrr3_headerWebView;
    private ClickableRelativeLayout vrr3_webViewLayout;
    private RelativeLayout vrr3_layoutBottom;
    private RelativeLayout vrr3_micIconLayout;
    private RelativeLayout vrr3_layoutTop;
    /**
     * Title shown while a sample is being recorded, taken from the
     * voiceRecoRecordingSentencePrefix text.
     */
    private String sayAgain;
    /**
     * Title shown while idle, taken from the voiceVerificationText text; the styling method puts
     * it back after each recording.
     */
    private String micTitle;

    /**
     * Injected by Guice; the creation, validation and pre-login registration calls all go through
     * it.
     */
    @Inject
    private VoiceRecognitionInvocation voiceRecognitionInvocation;

    private AnimatorSet set;
    /**
     * Animated background of the microphone layout, started when a recording begins and stopped
     * when it ends or fails to start.
     */
    private WaveDrawable waveDrawable;

    /**
     * Inflates the layout and binds every view the rest of the class uses. When container is null,
     * nothing is inflated, the view fields stay null and null is returned, so initTexts and the
     * styling method should only run after a non-null view was returned.
     */
    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
        View v = container == null ? null : inflater.inflate(R.layout.voice_recognition_register_step_5, container, false);
        if (v != null) {
            vrr3_micIconImg = v.findViewById(R.id.vrr3_micIconImg);
            // The microphone button's spoken label comes from the session's accessibility strings,
            // not from app resources.
            vrr3_micIconImg.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getMicrophone());
            vrr3_txtPressMicTitle = v.findViewById(R.id.vrr3_txtPressMicTitle);
            vrr3_secondRecordRL = v.findViewById(R.id.vrr3_secondRecordRL);
            vrr3_nearlyDoneRL = v.findViewById(R.id.vrr3_nearlyDoneRL);
            vrr3_txtPressMicExp = v.findViewById(R.id.vrr3_txtPressMicExp);
            vrr3_firstRecordRL = v.findViewById(R.id.vrr3_firstRecordRL);
            vrr3_nearlyDoneTxt = v.findViewById(R.id.vrr3_nearlyDoneTxt);
            vrr3_txtRecordFooter = v.findViewById(R.id.vrr3_txtRecordFooter);
            vrr3_headerWebView = v.findViewById(R.id.vrr3_headerWebView);
            vrr3_webViewLayout = v.findViewById(R.id.vrr3_webViewLayout);
            vrr3_layoutBottom = v.findViewById(R.id.vrr3_layoutBottom);
            vrr3_micIconLayout = v.findViewById(R.id.vrr3_micIconLayout);
            vrr3_layoutTop = v.findViewById(R.id.vrr3_layoutTop);

            // One button both starts and stops a recording; isRecording decides which.
            vrr3_micIconImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isRecording) {
                        stopRecording();
                    } else {
                        startRecording();
                    }

                }

            });

            // 8000 Hz, mono input, 16-bit PCM
            bufferSize = AudioRecord.getMinBufferSize(8000, 16, 2);
            // The wave drawable becomes the background of the layout around the button, and the
            // linear interpolator makes the wave advance at a constant rate.
            waveDrawable = new WaveDrawable(Color.parseColor("#c40019"), 300);
            BitmapUtils.setBackground(vrr3_micIconLayout, waveDrawable);
            Interpolator interpolator = new LinearInterpolator();
            waveDrawable.setWaveInterpolator(interpolator);
        }

        return v;
    }

    /**
     * Takes the trained-state response and copies its recording counter. If the status code is
     * "1", it switches to validation mode and forces the counter to "1", so the screen shows the
     * first idle layout. For example, status "1" with counter "3" is still styled as counter "1".
     * It then applies the texts, which also restyles the screen.
     */
    public void initFieldsData(VoiceIdTrained result) {
        recordCounter = result.getRecordingCounter();
        if ("1".equals(result.getStatusCode())) {
            isValidation = true;
            recordCounter = "1";
        }

        initTexts(result.getTextsList());
    }

    /**
     * Matches each text by name and routes it to its view or field. Unknown names are ignored, and
     * a null list keeps the earlier texts. The method ends by restyling the screen in its idle
     * state for the current counter, which is why server callbacks call it to move on to the next
     * sample.
     */
    public void initTexts(List<TextNameValuePair> textsList) {
        if (textsList != null) {
            // For the header, the text value is used as a path: it is appended after a slash to
            // the proxy base URL and loaded into the header web view.
            for (TextNameValuePair text : textsList) {
                //headerTitle
                if (text.getTextName().equals("voiceRecoFirstRecordingExplanationTitle")) {
                    //Init Webview
                    ViewUtils.initWebView(vrr3_headerWebView, String.format("%s/%s",
                            ServerConfig.getInstance().getBaseProxyUrl(), text.getTextValue()));

                }
                //micTitle
                else if (text.getTextName().equals("voiceVerificationText")) {
                    vrr3_txtPressMicTitle.setText(text.getTextValue());
                    // Stored as well as shown, because the styling method swaps the title between
                    // this value and sayAgain.
                    micTitle = text.getTextValue();
                }
                //micExpl
                else if (text.getTextName().equals("voiceRecoRecordingSentence")) {
                    vrr3_txtPressMicExp.setText(text.getTextValue());
                }
                //recordFooter
                else if (text.getTextName().equals("voiceRecoFooter")) {
                    vrr3_txtRecordFooter.setText(text.getTextValue());
                }
                //sayAgainTitle
                else if (text.getTextName().equals("voiceRecoRecordingSentencePrefix")) {
                    // Only stored here; it becomes the title once a recording is in progress.
                    sayAgain = text.getTextValue();
                }
            }
        }
        // Passes false so the idle layout for the current recordCounter is shown.
        styleScreenAccordingToRecordCounter(false);
    }

    /**
     * Blanks the three visible texts and both stored titles; the header web view is left alone.
     * With the footer empty, the next styling call hides the bottom layout.
     */
    public void clearTexts() {
        vrr3_txtPressMicTitle.setText("");
        vrr3_txtPressMicExp.setText("");
        vrr3_txtRecordFooter.setText("");
        sayAgain = "";
        micTitle = "";
    }

    /**
     * Asks for microphone permission first and, only once that is granted, for storage permission.
     * Each request makes this call return without recording. With both permissions granted, it
     * switches to the recording layout, starts the animation and the recorder, and schedules the
     * auto-stop.
     */
    public void startRecording() {
        if (!PermissionsUtils.hasPermissions(getActivity(),Manifest.permission.RECORD_AUDIO)) {
            String[] permissions = {Manifest.permission.RECORD_AUDIO};
            getActivity().requestPermissions(permissions, PermissionsUtils.RECORD_AUDIO_PERMISSION_REQUEST_CODE);
        } else if (!PermissionsUtils.hasPermissions(getActivity(),Manifest.permission.READ_EXTERNAL_STORAGE)) {
            String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
            getActivity().requestPermissions(permissions, PermissionsUtils.VOICE_RECOGNITION_EXTERNAL_STORAGE_PERMISSION_CODE);
        } else {
            // The screen is styled as recording before the recorder starts, so the failure path
            // below has to restore the idle layout.
            styleScreenAccordingToRecordCounter(true);

            new WaveHeader((short) 6,
                    (short) 1, 8000, (short) 8,
                    bufferSize);
            // A new recorder for each sample; stopRecording releases it by setting the field to
            // null.
            recorder = new Recorder("BnhpRecorder");

            try {
                startWaveAnim();
                recorder.start();
                // Set only after start succeeds, so a failed start leaves the button in start
                // mode.
                isRecording = true;
                // Stop automatically after 5 seconds
                Handler h = new Handler();
                autoStopHandler = h;
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        stopRecording();
                    }
                };
                // 5 * 1000 = 5000 ms. The runnable is removed when the recording stops early.
                int delay = 5 * 1000;
                h.postDelayed(r, delay);

            } catch (IllegalStateException | IOException e) {
                // On failure, only the animation and the layout are undone; isRecording stays
                // false, and the next startRecording replaces the recorder.
                LogUtils.e("startRecording", "IOException:" + e.getMessage());
                stopWaveAnim();
                styleScreenAccordingToRecordCounter(false);
            }
        }
    }

    /**
     * Stops the capture, writes the temp data to a .wav file, reads the recorded file as base64,
     * deletes it, and sends the sample to creation or validation. The isRecording check turns a
     * repeat call into a no-op.
     */
    private void stopRecording() {
        if (isRecording) {
            if (autoStopHandler != null) {
                // Removes the pending auto-stop runnable so it cannot fire after this sample has
                // been handled by a manual tap.
                autoStopHandler.removeCallbacksAndMessages(null);
            }
            String recorderFileName = "";
            if (null != recorder) {
                // The filename is read before stop so the same file can be encoded and deleted
                // afterwards.
                recorderFileName = recorder.getFilename();
                recorder.stop();
                recordingThread = null;
                isRecording = false;

                stopWaveAnim();
            }
            // Copies the temp recording into a .wav file whose base name comes from RecorderUtils.
            String newFileName = RecorderUtils.getFileNameWithoutExtension();
            recorder.copyWaveFile(RecorderUtils.getTempFilename(), newFileName + ".wav");
            LogUtils.d("FILENAME", recorder.getFilename());
            LogUtils.d("BnhpRecorder", "Before base64");
            String base64AudioStr = "";
            try {
                // If reading fails, base64AudioStr stays "" and nothing is sent below.
                base64AudioStr = RecorderUtils.convertAudioDataToBase64(recorder, recorderFileName);
                // The encoded file is deleted right after encoding, and the catch block tries the
                // delete again when encoding fails.
                RecorderUtils.deleteAudioFile(recorderFileName);
            } catch (IOException e) {
                LogUtils.e("VoiceRecognitionRegister", e.getMessage(), e);
                // A failed delete is only logged, so the method still reaches the empty-string
                // check below.
                try {
                    RecorderUtils.deleteAudioFile(recorderFileName);
                } catch (Exception deleteError) {
                    LogUtils.e("VoiceRecognitionRegister", deleteError.getMessage(), deleteError);
                }
            }
            Log.d("BnhpRecorder", "After base64");

            // Cleared before sending, so the next startRecording builds a new recorder.
            recorder = null;
            if (TextUtils.isEmpty(base64AudioStr)) {
                // With nothing to send, the screen goes back to its idle layout and no server call
                // is made.
                styleScreenAccordingToRecordCounter(false);
                return;
            }

            // The two paths differ in which server call is made and in how its next-screen code is
            // read.
            if (isValidation) {
                sendValidationToServer(base64AudioStr);
            } else {
                sendCreationToServer(base64AudioStr);
            }
        }
    }

    /**
     * Sends one enrollment sample and acts on the next-screen code. "1" loads the new texts for
     * the next sample, "2" moves on to pre-login registration with the waiting dialog still open,
     * "3" ends the step as failed, and "4" shows the server message, then reloads the texts once
     * it is dismissed. Any other code leaves the dialog open and the screen unchanged.
     */
    public void sendCreationToServer(String base64AudioStr) {

        // Opens the activity's waiting dialog; the callback branches close it, except "2", which
        // leaves it for registerVoiceId to close.
        if (getActivity() != null) {
            ((VoiceRecognitionRegisterActivity) getActivity()).showVoiceDialog(false);
        }

        DefaultCallback<VoiceIdCreation> callback = new DefaultCallback<VoiceIdCreation>(getActivity(), getErrorHandlingManager()) {
            @Override
            public void onPostSuccess(final VoiceIdCreation result) {
                // The counter is updated before any branch, so the restyle done by initTexts
                // reflects the sample just accepted. For example, if the server returns counter
                // "2", the idle layout shows the first-record-done row and announces it.
                recordCounter = result.getRecordingCounter();

                switch (result.getNextScreen()) {
                    case "1":
                        initTexts(result.getTextsList());
                        ((VoiceRecognitionRegisterActivity) getActivity()).closeVoiceDialog();
                        //NEXT RECORD
                        break;
                    case "2":
                        registerVoiceId();
                        break;
                    case "3":
                        ((VoiceRecognitionRegisterActivity) getActivity()).closeVoiceDialog();
                        // CREATION UNSUCCESSFUL
                        voiceIdFailure();
                        break;
                    case "4":
                        ((VoiceRecognitionRegisterActivity) getActivity()).closeVoiceDialog();
                        getErrorManager().openAlertDialog(context, result.getMessage(), new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                initTexts(result.getTextsList());
                            }
                        });
                        break;
                }
            }

            // A failed call shows the error and finishes the activity once the alert is dismissed,
            // which ends the whole flow.
            @Override
            public void onFailure(final BranotecException e) {
                ((VoiceRecognitionRegisterActivity) getActivity()).closeVoiceDialog();
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        getActivity().finish();
                    }
                });

            }

            // A warning shows its alert and then runs the normal success handling with the same
            // result.
            @Override
            public void onWarning(final VoiceIdCreation result, BranotecException e) {
                getErrorManager().openAlertDialog(context, e);
                onPostSuccess(result);
            }
        };

        voiceRecognitionInvocation.voiceIdCreation(callback, base64AudioStr);

    }

    /**
     * Sends a sample to check against an existing profile. Code "1" goes on to registration. Codes
     * "2" and "4" offer a retry that reloads the texts or a button that fails the step. Code "3"
     * offers to switch to creation, and code "5" fails the step at once. Unlike creation, this
     * response does not update recordCounter.
     */
    public void sendValidationToServer(String base64AudioStr) {


        // Opens the same waiting dialog as creation, but with the flag set to true where creation
        // passes false.
        if (getActivity() != null) {
            ((VoiceRecognitionRegisterActivity) getActivity()).showVoiceDialog(true);
        }

        DefaultCallback<VoiceIdRecoValidation> callback = new DefaultCallback<VoiceIdRecoValidation>(getActivity(), getErrorHandlingManager()) {
            @Override
            public void onPostSuccess(final VoiceIdRecoValidation result) {
                switch (result.getNextScreen()) {
                    case "1":
                        registerVoiceId();
                        break;
                    case "2":
                        ((VoiceRecognitionRegisterActivity) getActivity()).closeVoiceDialog();
                        openAlertDialog(result.getMessage(), result.getKey1(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                initTexts(result.getTextsList());
                            }
                        }, result.getKey2(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                voiceIdFailure();
                            }
                        });
                        break;
                    case "3":

                        ((VoiceRecognitionRegisterActivity) getActivity()).closeVoiceDialog();
                        // Continue with creation instead of validation
                        openAlertDialog(result.getMessage(), result.getKey1(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cleared before the texts reload, so the next recorded sample
                                // goes to sendCreationToServer while recordCounter keeps its
                                // current value.
                                isValidation = false;
                                initTexts(result.getTextsList());
                            }
                        }, result.getKey2(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                voiceIdFailure();
                            }
                        });
                        break;
                    case "4":
                        ((VoiceRecognitionRegisterActivity) getActivity()).closeVoiceDialog();
                        openAlertDialog(result.getMessage(), result.getKey1(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                initTexts(result.getTextsList());
                            }
                        }, result.getKey2(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                voiceIdFailure();
                            }
                        });
                        break;
                    case "5":
                        ((VoiceRecognitionRegisterActivity) getActivity()).closeVoiceDialog();
                        voiceIdFailure();
                        break;
                }
            }

            // As in creation, a failed call finishes the activity when the user dismisses the
            // error alert.
            @Override
            public void onFailure(final BranotecException e) {
                ((VoiceRecognitionRegisterActivity) getActivity()).closeVoiceDialog();
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        getActivity().finish();
                    }
                });
            }

            // Shows the warning, then handles the result as a success.
            @Override
            public void onWarning(final VoiceIdRecoValidation result, BranotecException e) {
                getErrorManager().openAlertDialog(context, e);
                onPostSuccess(result);
            }
        };

        voiceRecognitionInvocation.voiceIdValidation(callback, base64AudioStr);
    }

    /**
     * Final server step, reached from creation code "2" or validation code "1". It registers using
     * this installation's id; on success it sets isSuccess and lets the activity advance. On
     * failure it only closes the dialog and shows the error, so the user stays on this screen with
     * the current state.
     */
    public void registerVoiceId() {

        DefaultCallback<VoiceIdPreLoginRegistration> callback = new DefaultCallback<VoiceIdPreLoginRegistration>(getActivity(), getErrorHandlingManager()) {
            @Override
            public void onPostSuccess(VoiceIdPreLoginRegistration result) {

                ((VoiceRecognitionRegisterActivity) getActivity()).closeVoiceDialog();
                // Set before handleNext, so any read of isSuccess() during that call already
                // returns true.
                isSuccess = true;
                ((VoiceRecognitionRegisterActivity) getActivity()).handleNext();
            }

            @Override
            public void onFailure(BranotecException e) {
                ((VoiceRecognitionRegisterActivity) getActivity()).closeVoiceDialog();
                getErrorManager().openAlertDialog(context, e);

            }

            @Override
            public void onWarning(VoiceIdPreLoginRegistration result, BranotecException e) {
                getErrorManager().openAlertDialog(context, e);
                onPostSuccess(result);
            }
        };

        // Installation.id supplies the identifier sent with the registration.
        voiceRecognitionInvocation.voiceIdPreloginRegistration(callback, Installation.id(getActivity()));
    }

    /**
     * Ends the step as failed; the flag is cleared before handleNext, so isSuccess() reports the
     * failure to whatever runs next.
     */
    public void voiceIdFailure() {
        isSuccess = false;
        ((VoiceRecognitionRegisterActivity) getActivity()).handleNext();
    }

    /**
     * Builds a two-button dialog that neither the back button nor an outside touch can dismiss, so
     * the user must choose one of the two listeners.
     */
    private void openAlertDialog(String message, String txtpositiveButton,
                                 DialogInterface.OnClickListener positiveClickListener, String txtNegativeButton, DialogInterface.OnClickListener negativeClickListener) {
        AlertDialog.Builder builderDialog = new AlertDialog.Builder(getActivity());
        //show dialog
        builderDialog
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(txtpositiveButton, positiveClickListener)
                .setNegativeButton(txtNegativeButton, negativeClickListener);

        AlertDialog alert = builderDialog.show();

        alert.setCanceledOnTouchOutside(false);

        // The message view is looked up after show because the dialog builds its content only
        // then; if it is not found, the text keeps its default alignment.
        TextView messageText = (TextView) alert
                .findViewById(android.R.id.message);
        if (messageText != null) {
            messageText.setGravity(Gravity.CENTER);
        }

        alert.show();
    }

    /**
     * Lays out the screen for the current recordCounter, with the parameter choosing between the
     * idle and the in-progress layout. Idle shows micTitle at size 27, and recording shows
     * sayAgain at size 20. Counters "2" and "3" mark finished samples with their rows and announce
     * them for accessibility. Idle "3" and "4" show the nearly-done row. The parameter hides the
     * field of the same name, so the field is not read here.
     */
    private void styleScreenAccordingToRecordCounter(boolean isRecording) {

        LogUtils.d("VoiceRecognitionRecordingCounter", recordCounter);
        String firstRec = getString(R.string.voice_recognition_first_record);
        String secondRec = getString(R.string.voice_recognition_second_record);
        String done = UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getDone();

        // The bottom layout is hidden but keeps its space when there is no footer text, for
        // example after clearTexts.
        if (TextUtils.isEmpty(vrr3_txtRecordFooter.getText())) {
            vrr3_layoutBottom.setVisibility(View.INVISIBLE);
        } else {
            vrr3_layoutBottom.setVisibility(View.VISIBLE);
        }

        // A counter outside "1" to "4" matches no case, so only the footer visibility above
        // changes.
        switch (recordCounter) {
            case "1":
                if (!isRecording) {
                    //NO RECORD in progress
                    vrr3_txtPressMicTitle.setText(micTitle);
                    vrr3_txtPressMicTitle.setTextSize(27);
                    vrr3_nearlyDoneRL.setVisibility(View.GONE);
                    vrr3_secondRecordRL.setVisibility(View.GONE);
                    vrr3_firstRecordRL.setVisibility(View.GONE);
                    // Only the idle layout for counter "1" shows the header web view.
                    vrr3_webViewLayout.setVisibility(View.VISIBLE);
                } else {
                    //First record in progress
                    vrr3_txtPressMicTitle.setText(sayAgain);
                    vrr3_txtPressMicTitle.setTextSize(20);
                    vrr3_nearlyDoneRL.setVisibility(View.GONE);
                    vrr3_secondRecordRL.setVisibility(View.GONE);
                    vrr3_firstRecordRL.setVisibility(View.GONE);
                    vrr3_webViewLayout.setVisibility(View.INVISIBLE);
                }
                break;
            case "2":
                if (!isRecording) {
                    //First record Done
                    vrr3_firstRecordRL.setVisibility(View.VISIBLE);
                    vrr3_firstRecordRL.setContentDescription(firstRec + "." + done);
                    // The announcement is sent each time this idle layout is applied, including
                    // restyles that come from initTexts.
                    BankAccessabilityManager.getInstance().sendAnnouncement(getContext(),firstRec + "." + done);
                    vrr3_txtPressMicTitle.setText(micTitle);
                    vrr3_txtPressMicTitle.setTextSize(27);
                    vrr3_nearlyDoneRL.setVisibility(View.GONE);
                    vrr3_secondRecordRL.setVisibility(View.GONE);
                    vrr3_webViewLayout.setVisibility(View.GONE);
                } else {
                    vrr3_firstRecordRL.setVisibility(View.GONE);
                    // While recording, the row is hidden and its description drops the done
                    // suffix.
                    vrr3_firstRecordRL.setContentDescription(firstRec + ".");
                    //Second recording In Progress
                    vrr3_txtPressMicTitle.setText(sayAgain);
                    vrr3_txtPressMicTitle.setTextSize(20);
                    vrr3_nearlyDoneRL.setVisibility(View.GONE);
                    vrr3_secondRecordRL.setVisibility(View.GONE);
                    vrr3_webViewLayout.setVisibility(View.INVISIBLE);
                }
                break;
            case "3":
                if (!isRecording) {
                    //Both records Done
                    vrr3_firstRecordRL.setVisibility(View.VISIBLE);
                    vrr3_secondRecordRL.setVisibility(View.VISIBLE);
                    vrr3_firstRecordRL.setVisibility(View.VISIBLE);
                    vrr3_firstRecordRL.setContentDescription(firstRec + "." + done);
                    vrr3_secondRecordRL.setContentDescription(secondRec + "." + done);
                    // Only the second record is announced here, although both rows carry done
                    // descriptions.
                    BankAccessabilityManager.getInstance().sendAnnouncement(getContext(),secondRec + "." + done);
                    vrr3_txtPressMicTitle.setText(micTitle);
                    vrr3_txtPressMicTitle.setTextSize(27);
                    vrr3_webViewLayout.setVisibility(View.GONE);
                    vrr3_nearlyDoneRL.setVisibility(View.VISIBLE);

                } else {
                    vrr3_secondRecordRL.setVisibility(View.VISIBLE);
                    vrr3_firstRecordRL.setVisibility(View.VISIBLE);
                    vrr3_firstRecordRL.setContentDescription(firstRec + "." + done);
                    vrr3_secondRecordRL.setContentDescription(secondRec + "." + done);
                    //Third record in progress
                    vrr3_txtPressMicTitle.setText(sayAgain);
                    vrr3_txtPressMicTitle.setTextSize(20);
                    vrr3_nearlyDoneRL.setVisibility(View.GONE);
                    vrr3_webViewLayout.setVisibility(View.INVISIBLE);
                }
                break;
            case "4":
                // Case "4" hides both record rows in either mode, but they keep their space in the
                // layout.
                vrr3_secondRecordRL.setVisibility(View.INVISIBLE);
                vrr3_firstRecordRL.setVisibility(View.INVISIBLE);
                if (!isRecording) {
                    //No record in progress
                    vrr3_txtPressMicTitle.setText(micTitle);
                    vrr3_txtPressMicTitle.setTextSize(27);
                    vrr3_nearlyDoneRL.setVisibility(View.VISIBLE);
                    vrr3_webViewLayout.setVisibility(View.GONE);
                } else {
                    //Record in progress
                    vrr3_txtPressMicTitle.setText(sayAgain);
                    vrr3_txtPressMicTitle.setTextSize(20);
                    vrr3_nearlyDoneRL.setVisibility(View.GONE);
                    vrr3_webViewLayout.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * Starts the wave on the microphone background; stopRecording and the start-failure path call
     * stopWaveAnim to end it.
     */
    private void startWaveAnim() {
        waveDrawable.startAnimation();

    }

    private void stopWaveAnim() {
        waveDrawable.stopAnimation();
    }

    /**
     * True only after registerVoiceId succeeded, provided voiceIdFailure has not reset it since.
     */
    public boolean isSuccess() {
        return isSuccess;
    }

    /**
     * Tells whether the next sample goes to validation rather than creation.
     */
    public boolean isValidation() {
        return isValidation;
    }

}
