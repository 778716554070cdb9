/*
 * Binds each cheque request to an expandable list row. The group line shows date, status
 * description and total, and tapping it toggles a child area that holds one freshly inflated row
 * per check in the request. A child row with an image id fetches the image through the invocation
 * API, shows the loading view while waiting, and opens DigitalCheckImageActivity by placing the
 * bitmap in the session's large-object map. Rows whose status code matches the two waiting codes
 * offer a cancel action that dismisses the containing dialog and starts the cancel wizard with the
 * check's sub-request serial number.
 */
package com.valvinia.commonbankappservices.checks.digitalChecks;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.digitalCheck.ChequeRequestsData;
import com.valvinia.mobile.bl.entities.digitalCheck.DigitalCheckImage;
import com.valvinia.mobile.bl.entities.digitalCheck.DigitalChequeList;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.InvocationApi;
import com.valvinia.mobile.commonwizards.digitalchecks.cancelWizard.DigitalCheckCancelActivity;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.loading.LoadingView;
import com.google.inject.Injector;

import java.util.List;

import retrofit.client.Response;

import roboguice.RoboGuice;

public class DigitalChecksListAdapter extends ArrayAdapter<ChequeRequestsData> {

    // Context
    private Context mContext;

    // Data
    private List<ChequeRequestsData> mData;
    protected LoadingView mLoadingView;
    private Dialog mDialog;
    private int mResourceId = 0;
    private InvocationApi mApi;

    /**
     * Status codes compared with each check's getChequeStatusCode() to choose the child row's
     * status text, colour and click action.
     */
    private static final int STATUS_WAIT_DEPOSIT = 3;
    private static final int STATUS_WITHDRAWL = 1;
    private static final int STATUS_CANCELED = 11;
    private static final int STATUS_WAIT_WITHDRAWL = 5;


    private ErrorHandlingManager mErrorHandler;

    public DigitalChecksListAdapter(Context context, int resource, List<ChequeRequestsData> data, LoadingView loadingView, Dialog containerDialog, ErrorHandlingManager errorHandler, InvocationApi api) {
        super(context, resource, data);
        mContext = context;
        mResourceId = resource;
        mData = data;
        mLoadingView = loadingView;
        mDialog = containerDialog;
        mErrorHandler = errorHandler;
        mApi = api;
        // Runs RoboGuice member injection on this adapter with the base injector of the
        // application context.
        Injector injector = RoboGuice
                .getOrCreateBaseApplicationInjector((Application) mContext.getApplicationContext());
        injector.injectMembers(this);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VHCheck holder;

        if (convertView != null && convertView.getTag() instanceof ChequeRequestsData) {
            holder = (VHCheck) convertView.getTag();
        } else {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(mResourceId, parent, false);
            holder = new VHCheck(convertView);
            convertView.setTag(holder);
        }

        final ChequeRequestsData item = mData.get(position);
        final VHCheck checkViewHolder = holder;

        checkViewHolder.txtValueDate.setText(item.getFirstChequePayoffDateFormatted());
        checkViewHolder.txtDescription.setText(item.getDisplayRequestStatusDescription());
        checkViewHolder.txtAmount.setText(item.getTotalRequestAmountFormatted());
        checkViewHolder.imgRowSeparator.setVisibility(View.VISIBLE);
        // Every bind starts with the child area collapsed; the group click listener below flips it
        // between GONE and VISIBLE.
        checkViewHolder.childLayout.setVisibility(View.GONE);

        // Child rows are appended to childLayoutData, one per check in the request.
        bindChildLayout(checkViewHolder, item);

        checkViewHolder.groupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkViewHolder.childLayout.getVisibility() == View.VISIBLE) {
                    checkViewHolder.childLayout.setVisibility(View.GONE);
                } else {
                    checkViewHolder.childLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // The last request hides its separator; with three requests, position 2 equals getCount()
        // - 1.
        if (position == getCount() - 1) {
            checkViewHolder.imgRowSeparator.setVisibility(View.GONE);
        }

        return convertView;
    }

    private void bindChildLayout(VHCheck checkViewHolder, final ChequeRequestsData item) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The loop counts from 1 so that i == size marks the last check; the check itself is read
        // at i - 1. With three checks, indices 0, 1 and 2 are read and the separator is hidden
        // when i is 3.
        for (int i = 1; i <= item.getDigitalChequeList().size(); i++) {
            // Inflated without a parent; the row gets its layout params when it is added to
            // childLayoutData.
            View row = inflater.inflate(R.layout.digital_checks_child_row, null);
            FontableTextView checkDateValue = (FontableTextView) row.findViewById(R.id.childDate);
            AutoResizeTextView checkAmountValue = (AutoResizeTextView) row.findViewById(R.id.childAmount);
            ImageView imgIcon = (ImageView) row.findViewById(R.id.imgIcon);
            FontableTextView textStatus = (FontableTextView) row.findViewById(R.id.textStatus);
            ImageView imgStatus = (ImageView) row.findViewById(R.id.imgStatus);
            ImageView childSeparator = (ImageView) row.findViewById(R.id.childSeparator);

            final DigitalChequeList check = item.getDigitalChequeList().get(i - 1);

            checkDateValue.setText(check.getChequePayoffFormatted());
            checkAmountValue.setText(check.getChequeAmountFormatted());
            childSeparator.setVisibility(View.VISIBLE);

            // Only checks with a non-empty image id get a tappable icon. Others keep the icon's
            // space but make it invisible and disabled.
            if (!TextUtils.isEmpty(check.getChequeImageId())) {
                imgIcon.setVisibility(View.VISIBLE);
                imgIcon.setEnabled(true);

                imgIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every callback path below calls hideLoading first, so the loading view
                        // ends on success, failure and warning alike.
                        showLoading();
                        DefaultRestCallback<DigitalCheckImage> defaultRestCallback = new DefaultRestCallback<DigitalCheckImage>(mContext, mErrorHandler) {
                            @Override
                            public void onPostSuccess(DigitalCheckImage result, Response response) {
                                hideLoading();

                                // A null result opens nothing; loading has already been hidden.
                                if (null != result) {
                                    // The ribbon flag is derived from this check's own status
                                    // code, not from the request's status.
                                    boolean canceled = STATUS_CANCELED == (int) check.getChequeStatusCode();
                                    Bitmap image = result.getImage();

                                    Intent i = new Intent(mContext, DigitalCheckImageActivity.class);
                                    // The bitmap travels through the session map under a fixed
                                    // key, and only that key goes into the intent for
                                    // DigitalCheckImageActivity to look up.
                                    getUserSession().addLargeObjectToMap(DigitalCheckImageActivity.CHECK_IMAGE_MAP_KEY, image);
                                    i.putExtra(DigitalCheckImageActivity.CHECK_IMAGE_KEY_NAME, DigitalCheckImageActivity.CHECK_IMAGE_MAP_KEY);
                                    i.putExtra("canceled", canceled);
                                    mContext.startActivity(i);
                                }
                            }

                            @Override
                            public void onPostFailure(BranotecException error) {
                                hideLoading();
                                mErrorHandler.openAlertDialog(mContext, error);
                            }

                            @Override
                            public void onWarning(final DigitalCheckImage result, final Response response, BranotecException error) {
                                hideLoading();
                                // On a warning the alert is shown first. Once the user dismisses
                                // it, the result is handled as a success, so the image still
                                // opens.
                                mErrorHandler.openAlertDialog(mContext, error, new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        onPostSuccess(result, response);
                                    }
                                });
                            }
                        };
                        mApi.getDigitalCheckInvocation().digitalChecksGetImage(check.getChequeImageId(), defaultRestCallback);
                    }
                });
            } else {
                imgIcon.setVisibility(View.INVISIBLE);
                imgIcon.setEnabled(false);
            }

            // The branches are exclusive. The withdrawal code shows a green label with the status
            // icon. The two waiting codes show a cancel label with a click action. Any other code
            // shows the server's status description with no action.
            if (check.getChequeStatusCode() == STATUS_WITHDRAWL) {
                textStatus.setText(mContext.getString(R.string.dcl_withdrawl));
                textStatus.setTextColor(mContext.getResources().getColor(R.color.green));
                imgStatus.setVisibility(View.VISIBLE);
            } else if (check.getChequeStatusCode() == STATUS_WAIT_DEPOSIT || check.getChequeStatusCode() == STATUS_WAIT_WITHDRAWL) {
                textStatus.setText(mContext.getString(R.string.dcl_cancel));
                textStatus.setTextColor(mContext.getResources().getColor(R.color.grey_dark18));
                imgStatus.setVisibility(View.GONE);

                textStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The containing dialog is closed before the cancel wizard starts, so
                        // mDialog must be non-null for these rows.
                        mDialog.dismiss();
                        Intent intent = new Intent(mContext, DigitalCheckCancelActivity.class);
                        // The wizard receives the check's sub-request serial number as a string,
                        // not the image id.
                        intent.putExtra("DIGITAL_CHECK_ID_EXTRA", String.valueOf(check.getSubRequestSerialNumber()));
                        mContext.startActivity(intent);
                    }
                });
            } else {
                textStatus.setText(check.getDisplayChequeStatusDescription());
                textStatus.setTextColor(mContext.getResources().getColor(R.color.grey_dark18));
                imgStatus.setVisibility(View.GONE);
            }

            checkViewHolder.childLayoutData.addView(row);

            // Hides the separator under the last check of the request.
            if (i == item.getDigitalChequeList().size()) {
                childSeparator.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both loading toggles do nothing when no LoadingView was supplied.
     */
    public void showLoading() {
        if (null != mLoadingView) {
            mLoadingView.showLoading();
        }
    }

    public void hideLoading() {
        if (null != mLoadingView) {
            mLoadingView.hideLoading();
        }
    }

    /**
     * Caches the group and child view lookups of one request row.
     */
    class VHCheck extends RecyclerView.ViewHolder {
        protected RelativeLayout groupLayout;
        protected FontableTextView txtValueDate;
        protected AutoResizeTextView txtAmount;
        protected AutoResizeTextView txtDescription;
        protected ImageView imgRowSeparator;
        protected LinearLayout childLayout;
        protected LinearLayout childLayoutData;

        public VHCheck(View v) {
            super(v);

            groupLayout = (RelativeLayout) v.findViewById(R.id.groupLayout);
            txtValueDate = (FontableTextView) v.findViewById(R.id.txtValueDate);
            txtAmount = (AutoResizeTextView) v.findViewById(R.id.txtAmount);
            txtDescription = (AutoResizeTextView) v.findViewById(R.id.txtDescription);
            imgRowSeparator = (ImageView) v.findViewById(R.id.imgRowSeparator);
            childLayout = (LinearLayout) v.findViewById(R.id.childLayout);
            childLayoutData = (LinearLayout) v.findViewById(R.id.childLayoutData);
        }
    }
}
