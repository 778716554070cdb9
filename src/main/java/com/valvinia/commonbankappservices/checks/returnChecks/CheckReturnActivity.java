/*
 * Runs a two-step wizard that redeposits a returned cheque. It takes the first entry of the cheque
 * list in the launching intent, converts its string fields to numbers and sends them in a step-one
 * request, then fills the details screen and its front and back images from the response. The data
 * and integrity headers returned by step one are kept on the wizard and sent with the step-two
 * request, so step two must follow a successful step one. The shared next button sends step two on
 * the first screen and closes the wizard on the second; request failures finish the activity once
 * the error dialog is dismissed.
 */
package com.valvinia.commonbankappservices.checks.returnChecks;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.checks.SingleCheckData;
import com.valvinia.mobile.bl.core.BnhpRestUtils;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.checktoclient.returnCheck.returnCheckStep1And2.ResponseReturnCheck;
import com.valvinia.mobile.bl.entities.checktoclient.returnCheck.returnCheckStep1And2.ReturnCheckDetailsToSendStep1;
import com.valvinia.mobile.bl.entities.checktoclient.returnCheck.returnCheckStep1And2.ReturnCheckObjectToSendStep1;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.checksRestApi.IChecksRestInvocation;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.valvinia.mobile.utils.BitmapUtils;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class CheckReturnActivity extends AbstractWizard {
    /**
     * Cheques delivered by the launching intent; only the entry at index 0 is ever used.
     */
    private ArrayList<SingleCheckData> checkItems;
    private SingleCheckData singleCheckData;
    /**
     * Last decoded image, shared by both image callbacks, which overwrite it in turn.
     */
    private Bitmap check;
    /**
     * Side keys; the same string values are matched in CheckReturnStep1.setImageBitmap, so both
     * classes must keep them equal.
     */
    private static final String CHECK_FRONT = "front";
    private static final String CHECK_BACK = "back";
    private  static final String CHECK_NO ="no_check";


    /**
     * Injected REST client used for both wizard requests and for the image downloads.
     */
    @Inject
    private IChecksRestInvocation checksRestInvocation;


    // ---------------- Flow Fragments
    @Inject
    CheckReturnStep1 step1;

    /**
     * The injected step instances are the ones returned by provideListOfStepFragments and filled
     * by the request callbacks, so both roles use the same objects.
     */
    @Inject
    CheckReturnStep2 step2;


    /**
     * The order matters: the intent data must be read before initServerDataStep1, which reads
     * singleCheckData, and an empty list makes get(0) throw.
     */
    @Override
    public void onCreateViewInit(Bundle savedInstanceState) {
        design = Design.NEW_BANK;
        initialize();
        checkItems = getIntent().getParcelableArrayListExtra("returnCheckData");
        singleCheckData = checkItems.get(0);
        setStep1();
        initServerDataStep1();
        // getCurrentStepIndex is zero-based, so adding 1 maps the details screen to case 1 and the
        // finish screen to case 2; for example index 0 becomes 1 and sends the step-two request,
        // and the move to the next screen only happens in that request's success callback.
        getBtnNext().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (getCurrentStepIndex() + 1) {
                    case 1:
                        initServerDataStep2();
                        break;
                    case 2: {
                        finishWizard();
                        break;
                    }
                    default: {
                        break;
                    }

                }
            }
        });

    }

    /**
     * Sets up the wizard button for the details screen with the confirm label.
     */
    private void setStep1() {
        setButtons(1, getResources().getString(R.string.confirm_button), null);
    }

    /**
     * Builds a one-item request from singleCheckData; each numeric field goes through
     * Integer.parseInt or Double.parseDouble, so a null or non-numeric string throws
     * NumberFormatException before any request is sent, while an amount such as "150.5" becomes
     * 150.5.
     */
    private void initServerDataStep1() {
        ReturnCheckDetailsToSendStep1 returnCheckDetailsToSendStep1 = new ReturnCheckDetailsToSendStep1();
        List<ReturnCheckObjectToSendStep1> list = new ArrayList<>();
        ReturnCheckObjectToSendStep1 objectTosend = new ReturnCheckObjectToSendStep1(Integer.parseInt(singleCheckData.getAccount()),
                Double.parseDouble(singleCheckData.getAmount()), Integer.parseInt(singleCheckData.getChequeDepositOriginCode()),
                singleCheckData.getImageId(), Integer.parseInt(singleCheckData.getChequeCreditedCode()),
                Integer.parseInt(singleCheckData.getCheckRefNum()), singleCheckData.getBank_Number(),
                Integer.parseInt(singleCheckData.getActionCode()), Integer.parseInt(singleCheckData.getBrunch_number()),
                Integer.parseInt(singleCheckData.getValueDate()), Integer.parseInt(singleCheckData.getPaymentDate()));
        list.add(objectTosend);
        returnCheckDetailsToSendStep1.setReturnedCheques(list);
        // Every callback path closes this loading dialog again.
        showLoadingDialog();
        checksRestInvocation.redepositReturnedChequesStep1(new DefaultRestCallback<ResponseReturnCheck>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(ResponseReturnCheck result, Response response) {
                step1.initFieldsData(result);
                // Both image downloads run asynchronously and may finish in either order; each
                // result reaches step1 under its side key.
                getImageFromUrl(result.getReturnedCheques().get(0).getImageFrontLink(), CHECK_FRONT);
                getImageFromUrl(result.getReturnedCheques().get(0).getImageBackLink(), CHECK_BACK);
                // These headers are what initServerDataStep2 sends back, so step two depends on
                // this success path having run.
                setmIntegrityHeader(BnhpRestUtils.getIntegrityHeader(response.getHeaders()));
                setmDataHeader(BnhpRestUtils.getDataHeader(response.getHeaders()));
                closeLoadingDialog();
            }

            @Override
            public void onPostFailure(BranotecException error) {
                closeLoadingDialog();
                // Dismissing the error finishes the activity with the wizard exit animation, since
                // the flow cannot go on without step-one data.
                getErrorManager().openAlertDialog(context, error, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                        overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                    }
                });
            }

            // A warning still carries a usable result, so it is handled as a success and the
            // warning is shown on top.
            @Override
            public void onWarning(ResponseReturnCheck result, Response response, BranotecException error) {
                onPostSuccess(result, response);
                getErrorManager().openAlertDialog(context, error);

            }
        }, returnCheckDetailsToSendStep1);
    }

    /**
     * Sends no body of its own, only the data and integrity headers saved by step one's success
     * callback, so it must not run before that callback.
     */
    private void initServerDataStep2() {
        showLoadingDialog();
        checksRestInvocation.redepositReturnedChequesStep2(new DefaultRestCallback<ResponseReturnCheck>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(ResponseReturnCheck result, Response response) {
                step2.initFieldsData(result);
                closeLoadingDialog();
                // next() moves to the finish screen and so triggers afterStepChanged; the cached
                // step-one bitmaps are dropped afterwards because the details screen is no longer
                // shown.
                next();
                step1.clearBmpData();
            }

            @Override
            public void onPostFailure(BranotecException error) {
                closeLoadingDialog();
                getErrorManager().openAlertDialog(context, error, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                        overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                    }
                });
            }

            @Override
            public void onWarning(ResponseReturnCheck result, Response response, BranotecException error) {
                onPostSuccess(result, response);
                getErrorManager().openAlertDialog(context, error);
            }
        }, getmDataHeader(), getmIntegrityHeader());
    }



    @Override
    protected View getNextClickable() {
        return null;
    }

    /**
     * One title per step, in the same order as provideListOfStepFragments.
     */
    @Override
    public List<String> provideStepsTitles() {
        List<String> titlesList = new ArrayList<>();
        titlesList.add(getResources().getString(R.string.wzd_details));
        titlesList.add(getResources().getString(R.string.wzd_finish));
        return titlesList;
    }

    @Override
    public String provideMainTitle() {
        return getResources().getString(R.string.retrun_check_title);
    }

    /**
     * Runs after every step change; the one-based step number picks the button setup and title.
     */
    @Override
    protected void afterStepChanged() {
        int currentStep = getCurrentStepIndex() + 1;
        handleHeaderNext(currentStep);
        switch (currentStep) {
            case 1: {
                setStep1();
                break;
            }
            case 2: {
                setStep2();
                break;
            }
            default:
        }
    }


    /**
     * On the finish screen the same button becomes a close button, which the click handler maps to
     * finishWizard.
     */
    private void setStep2() {
        setButtons(1, getResources().getString(R.string.wzd_close), null);
        changeMainTitle(getResources().getString(R.string.retrun_check_finish_title));
    }


    @Override
    protected List<WizardStepFragment> provideListOfStepFragments() {
        List<WizardStepFragment> res = new ArrayList<>();
        res.add(step1);
        res.add(step2);
        return res;
    }


    /**
     * Downloads one cheque image asynchronously and hands the bitmap to step1 under the given side
     * key; a failed request or an empty body shows the not-exist placeholder under CHECK_NO
     * instead.
     */
    public void getImageFromUrl(String url, final String side) {

        retrofit.Callback<Response> callback = new retrofit.Callback<Response>() {

            @Override
            public void success(Response response, Response response2) {
                try {
                    check = BitmapFactory.decodeStream(response.getBody().in());
                    // Decodes the whole body as a byte array; this needs the body to be a
                    // TypedByteArray, and any exception in this block is caught below and ignored,
                    // so step1 then receives no image from this call.
                    check = BitmapFactory.decodeByteArray(((TypedByteArray) response.getBody()).getBytes(), 0,
                            ((TypedByteArray) response.getBody()).getBytes().length);
                    // An empty body means there is no image; show the placeholder instead
                    if (response.getBody().length() == 0) {
                        check = BitmapUtils.decodeBitmapFromResource(getApplicationContext().getResources(),
                                R.drawable.check_not_exist);
                        step1.setImageBitmap(check, CHECK_NO);
                    } else {
                        // Otherwise the caller's side key routes the bitmap; in step1 a front
                        // image also becomes the displayed picture.
                        switch (side) {
                            case CHECK_FRONT: {
                                step1.setImageBitmap(check, CHECK_FRONT);
                                break;
                            }
                            case CHECK_BACK: {
                                step1.setImageBitmap(check, CHECK_BACK);
                                break;
                            }
                            case CHECK_NO: {
                                check = BitmapUtils.decodeBitmapFromResource(getApplicationContext().getResources(),
                                        R.drawable.check_not_exist);
                                step1.setImageBitmap(check, CHECK_NO);
                                break;
                            }

                        }
                    }

                } catch (Exception e) {
                }

            }

            @Override
            public void failure(RetrofitError error) {

                // Network or HTTP errors show the placeholder, and the setImageBitmap call also
                // hides step1's progress bar.
                check = BitmapUtils.decodeBitmapFromResource(getApplicationContext().getResources(), R.drawable.check_not_exist);
                step1.setImageBitmap(check, CHECK_NO);

            }
        };
        // A leading slash is removed, so "/img?id=7" becomes "img?id=7".
        if (url.startsWith("/")) {
            url = url.substring(1);
        }
        // The token is appended with "&", so the link is expected to carry a query already;
        // "img?id=7" becomes "img?id=7&token=" followed by the session token.
        String mUrl = String.format("%s&token=%s", url, UserSessionData.getInstance().getToken());
        checksRestInvocation.getCheckImages(mUrl, callback);

    }


}
