/*
 * Activity that lists the user's transfer statuses as expandable rows, each with an optional
 * cancel action and sortable by date, beneficiary or amount. onCreate wires the views, the
 * background and the sort spinner, whose setup also builds the comparators. Each onResume clears
 * the list and re-fetches from the server, or finishes if the session is logged out. The REST
 * callback stores the result in mServerData and calls setListData, which sorts that shared list
 * with mCurrentComparator and rebuilds every row; picking a sort option swaps mCurrentComparator
 * and rebuilds again. Up to two loading dialogs may be open during a fetch, and closeLoadingDialog
 * dismisses whichever is showing.
 */
package com.valvinia.mobile.commonwizards.transfers;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.transfers.TransferStatus;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.custom.SpinnerButton;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.DateUtils;
import com.valvinia.mobile.ui.utils.NumberUtils;
import com.valvinia.mobile.ui.wizard.LoadingDialog;
import com.valvinia.mobile.utils.BitmapUtils;
import com.valvinia.mobile.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit.client.Response;

public class TransfersStatusesActivity extends BranotecActivity {

    private LinearLayout TRANSTAT_layout;
    private LoadingDialog loadingDialog;

    private ImageView TRANSTAT_imgClose;
    private LinearLayout TRANSTAT_List;
    private SpinnerButton TRANSTAT_spnBtnSortBy;
    private FontableTextView TRANSTAT_txtNoDataMessage;
    private FontableButton btnOpenNewTransfer;
    private RelativeLayout TRANSTAT_layoutSortBy;

    private String loginType;

    /**
     * Last non-empty server result, sorted in place by setListData on every rebuild. It stays null
     * until the first fetch that returns data.
     */
    private List<TransferStatus> mServerData;
    private Dialog loadingDialogBlack;

    private Comparator<TransferStatus> mAmountComparator;
    private Comparator<TransferStatus> mDateComparator;
    private Comparator<TransferStatus> mBeneficiaryComparator;
    /**
     * Comparator in effect. It defaults to date order and is replaced by the spinner listener. It
     * is set in onCreate through initSortBySpinner, which runs before the first fetch in onResume.
     */
    private Comparator<TransferStatus> mCurrentComparator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transfers_statuses_activity);
        getNavigator().addActivityToStack(this);
        // The black dialog must exist before the intent check below, which may show it.
        initBlackLoadingDialog();

        TRANSTAT_layout = (LinearLayout) findViewById(R.id.TRANSTAT_layout);
        TRANSTAT_imgClose = (ImageView) findViewById(R.id.TRANSTAT_imgClose);
        TRANSTAT_imgClose.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());
        TRANSTAT_List = (LinearLayout) findViewById(R.id.TRANSTAT_List);
        TRANSTAT_layoutSortBy = (RelativeLayout) findViewById(R.id.TRANSTAT_layoutSortBy);
        TRANSTAT_spnBtnSortBy = (SpinnerButton) findViewById(R.id.TRANSTAT_spnBtnSortBy);
        btnOpenNewTransfer = (FontableButton) findViewById(R.id.btnToTransferActivity);
        TRANSTAT_txtNoDataMessage = (FontableTextView) findViewById(R.id.TRANSTAT_txtNoDataMessage);
        TRANSTAT_spnBtnSortBy.setTypeface(Typeface.createFromAsset(getBaseContext().getAssets(), "fonts/BranotecM.TTF"));

        Intent intent = getIntent();
        if (intent != null) {
            loginType = intent.getStringExtra("loginType");

            // The full-screen black dialog is shown only when the "loginType" extra equals the
            // bankat_withdrawal_wizard string. It is dismissed together with the regular loading
            // dialog when the fetch ends.
            if (getResources().getString(R.string.bankat_withdrawal_wizard).equals(loginType)) {
                loadingDialogBlack.show();
            }
        }

        // Regular loading dialog, shown at the start of every fetch in initServerDataStatus.
        loadingDialog = new LoadingDialog(this, R.style.full_screen_dialog);


        TRANSTAT_imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnOpenNewTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new transfer wizard opens on top of this screen; on return, onResume reloads
                // the list.
                Intent intent = new Intent(TransfersStatusesActivity.this, TransferToOthersActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.wizard_slide_up, R.anim.fadeout);
            }
        });

        // Set background image
        try {
            // If decoding the background exhausts memory, the session is marked logged out with
            // the general-exception flag set and the application is closed, rather than going on
            // without a background.
            Drawable d = new BitmapDrawable(getResources(), BitmapUtils.decodeBitmapFromResource(getResources(), R.drawable.blue_bg_small));
            BitmapUtils.setBackground(TRANSTAT_layout, d);
        } catch (OutOfMemoryError e) {
            LogUtils.e(TAG, "OutOfMemoryError", e);
            getUserSessionData().setLoggedIn(false);
            getUserSessionData().setAfterLogin(true);
            getUserSessionData().setShowGeneralException(true);
            getNavigator().closeApplication(this, true, true);
        }

        // Each spinner entry pairs a key, the resource id turned into a string, with its display
        // text, and onUpdateSpinner compares keys the same way. Order matters: the first entry
        // (date) is preselected to match the default comparator.
        List<Pair<String, String>> areaCodes = new ArrayList<Pair<String, String>>();

        areaCodes.add(new Pair<String, String>(String.valueOf(R.string.tran_stat_sort_by_date), getString(R.string
                .tran_stat_sort_by_date)));
        areaCodes.add(new Pair<String, String>(String.valueOf(R.string.tran_stat_sort_by_mutav), getString(R.string
                .tran_stat_sort_by_mutav)));
        areaCodes.add(new Pair<String, String>(String.valueOf(R.string.tran_stat_sort_by_amount), getString(R.string
                .tran_stat_sort_by_amount)));

        initSortBySpinner(areaCodes);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on first show and on every return to this screen, for example after a cancellation,
        // so the list reflects fresh server data.
        if (!getUserSessionData().isLoggedIn()) {
            finish();
        } else {
            // Old rows are removed at once, so outdated statuses are not shown while the new
            // request loads.
            TRANSTAT_List.removeAllViews();
            initServerDataStatus();
        }
    }


    private void initServerDataStatus() {
        LogUtils.v(TAG, "initServerDataStatus");
        // The dialog stays up until onPostSuccess or onPostFailure calls closeLoadingDialog.
        loadingDialog.show();

        DefaultRestCallback<List<TransferStatus>> defaultRestCallback = new DefaultRestCallback<List<TransferStatus>>(
                this, getErrorManager()) {
            @Override
            public void onPostSuccess(List<TransferStatus> statusesList, Response response) {
                // A non-empty list shows the sort bar, hides the message and builds the rows. A
                // null or empty list hides the sort bar and shows the error manager's text for
                // code 125. mServerData then keeps its old value, though the rows were already
                // cleared in onResume.
                if (statusesList != null && statusesList.size() > 0) {
                    //Show data
                    TRANSTAT_layoutSortBy.setVisibility(View.VISIBLE);
                    TRANSTAT_txtNoDataMessage.setVisibility(View.GONE);
                    mServerData = statusesList;
                    setListData(mServerData);
                } else {
                    //no-data message by error code
                    TRANSTAT_layoutSortBy.setVisibility(View.GONE);
                    TRANSTAT_txtNoDataMessage.setVisibility(View.VISIBLE);
                    TRANSTAT_txtNoDataMessage.setText(TransfersStatusesActivity.this.getErrorManager().getErrorMessage(Integer.valueOf(125)));
                }
                closeLoadingDialog();

            }
            @Override
            public void onPostFailure(BranotecException ex) {
                // The dialogs close first, then an alert is shown, and dismissing it finishes the
                // activity, so a failed load never leaves this screen open.
                closeLoadingDialog();
                TransfersStatusesActivity.this.getErrorManager().openAlertDialog(TransfersStatusesActivity.this, ex, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
            }

            @Override
            public void onWarning(List<TransferStatus> statusesList, Response response, BranotecException exWarning) {
                // A warning response is handled exactly like a success, so its list is rendered
                // the same way.
                onPostSuccess(statusesList, response);
            }
        };
        getInvocationApi().getTransfersInvocation().transfersStatuses(defaultRestCallback);
    }

    /**
     * view status list
     */
    public void setListData(List<TransferStatus> serverData_copy) {
        // Sorts mServerData but iterates the argument; both calls in this class pass mServerData,
        // so the rows come out in sorted order.
        LogUtils.v(TAG, "setListData");

        // There is nothing to draw before the first fetch with data, or if the list view is
        // missing.
        if (TRANSTAT_List == null || mServerData == null) {
            return;
        }
        TRANSTAT_List.removeAllViews();
        Collections.sort(mServerData, mCurrentComparator);

        int index = 0;
        for (final TransferStatus status : serverData_copy) {
            LinearLayout lay = ((LinearLayout) getLayoutInflater().inflate(R.layout.transfer_status_row, TRANSTAT_List, false));
            // Row ids run 0, 1, 2 and so on, in display order.
            lay.setId(index++);

            FontableTextView txtDate = (FontableTextView) lay.findViewById(R.id.TRANSTAT_txtDate);
            // Sorting by date uses this same opening-date string; the row shows it as HH:mm |
            // dd/MM.
            txtDate.setText(DateUtils.formatDate(status.getFormattedAccountOpeningDate(), "HH:mm | dd/MM"));

            //Beneficiary name, or the credited account name for bank 12
            if (!"12".equals(status.getCreditedBankNumber()) && !TextUtils.isEmpty(status
                    .getBeneficiaryName())) {
                ((AutoResizeTextView) lay.findViewById(R.id.TRANSTAT_txtName)).setText(status.getBeneficiaryName());
            } else {
                ((AutoResizeTextView) lay.findViewById(R.id.TRANSTAT_txtName)).setText(status.getCreditedAccountName());
            }

            ((AutoResizeTextView) lay.findViewById(R.id.TRANSTAT_txtStatus)).setText(status.getEventStatusDescription());

            // The amount uses the same NIS formatting as the approval step. The branch and account
            // lines below prefix a label string and a single space to the number.
            DecimalTextView txtAmountValue = ((DecimalTextView) lay.findViewById(R.id.TRANSTAT_txtAmountValue));
            txtAmountValue.setText(NumberUtils.formatNisNumber(status.getEventAmount(), getString(R.string.nis_sign)));

            ((AutoResizeTextView) lay.findViewById(R.id.TRANSTAT_txtCommentValue)).setText(status.getPartyComment());
            ((AutoResizeTextView) lay.findViewById(R.id.TRANSTAT_txtEventNumberValue)).setText(status.getEventNumber());
            ((AutoResizeTextView) lay.findViewById(R.id.TRANSTAT_txtCreditBankValue)).setText(status.getCreditedBankName());
            ((AutoResizeTextView) lay.findViewById(R.id.TRANSTAT_txtCreditBranchValue)).setText(getString(R.string.tran_stat_credit_branch) + " " + status.getCreditedBranchNumber());
            ((AutoResizeTextView) lay.findViewById(R.id.TRANSTAT_txtCreditAccountValue)).setText(getString(R.string.tran_stat_credit_account) + " " + status.getCreditedAccountNumber());
            ((AutoResizeTextView) lay.findViewById(R.id.TRANSTAT_txtDeliveryDateValue)).setText(DateUtils.formatDate(status.getFormattedDeliveryDate(),
                    "dd.MM.yyyy"));
            ((FontableTextView) lay.findViewById(R.id.TRANSTAT_txtStatusNote)).setText(status.getStatusNote());

            // Set the cancel button
            RelativeLayout TRANSTAT_layoutCancel = (RelativeLayout) lay.findViewById(R.id.TRANSTAT_layoutCancel);
            // The cancel layout and button belong to this row; their visibility is decided after
            // the status image below.
            FontableButton TRANSTAT_btnCancel = (FontableButton) lay.findViewById(R.id.TRANSTAT_btnCancel);

            //Set the status image
            ImageView TRANSTAT_imgStatus = (ImageView) lay.findViewById(R.id.TRANSTAT_imgStatus);
            final RelativeLayout TRANSTAT_layoutStatus = (RelativeLayout) lay.findViewById(R.id.TRANSTAT_layoutStatus);

            // Status code picks the icon: 1 and 7 use orange_vi_status, 2 and 6 use block_status,
            // 3 uses vi_status, 4 and 9 use cancel_status, and 5 and 8 use wait_status. Any other
            // code keeps the layout's default image.
            switch (Integer.parseInt(status.getEventStatusCode())) {
                case 1:
                    TRANSTAT_imgStatus.setImageResource(R.drawable.orange_vi_status);
                    break;
                case 2:
                    TRANSTAT_imgStatus.setImageResource(R.drawable.block_status);
                    break;
                case 3:
                    TRANSTAT_imgStatus.setImageResource(R.drawable.vi_status);
                    break;
                case 4:
                    TRANSTAT_imgStatus.setImageResource(R.drawable.cancel_status);
                    break;
                case 5:
                    TRANSTAT_imgStatus.setImageResource(R.drawable.wait_status);
                    break;
                case 6:
                    TRANSTAT_imgStatus.setImageResource(R.drawable.block_status);
                    break;
                case 7:
                    TRANSTAT_imgStatus.setImageResource(R.drawable.orange_vi_status);
                    break;
                case 8:
                    TRANSTAT_imgStatus.setImageResource(R.drawable.wait_status);
                    break;
                case 9:
                    TRANSTAT_imgStatus.setImageResource(R.drawable.cancel_status);
                    break;
                default:
                    break;
            }

            // Only the exact string "0" hides the cancel area. Any other value, null included,
            // shows a button that opens TransferCancelActivity for this row.
            if ("0".equals(status.getCancellationIndication())) {
                TRANSTAT_layoutCancel.setVisibility(View.GONE);
            } else {
                TRANSTAT_layoutCancel.setVisibility(View.VISIBLE);
                TRANSTAT_btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(TransfersStatusesActivity.this, TransferCancelActivity.class);
                        // Because status is final, each listener captures its own row's transfer
                        // rather than the loop's last one.
                        intent.putExtra("eventNumber", status.getEventNumber());
                        startActivity(intent);
                    }
                });
            }


            // Tapping the status area toggles the details box inside that same view. GONE becomes
            // VISIBLE and sends an accessibility-focused event for the area; any other state,
            // INVISIBLE included, becomes GONE.
            TRANSTAT_layoutStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    LogUtils.d(TAG, "onClick TRANSTAT_layoutStatus");

                    RelativeLayout TRANSTAT_expandingInsideBox = (RelativeLayout) paramView.findViewById(R.id
                            .TRANSTAT_expandingInsideBox);
                    LogUtils.d(TAG, "TRANSTAT_expandingInsideBox.getVisibility()=" + TRANSTAT_expandingInsideBox.getVisibility());
                    LogUtils.d(TAG, "View.GONE=" + View.GONE);
                    LogUtils.d(TAG, "View.VISIBLE=" + View.VISIBLE);

                    if (TRANSTAT_expandingInsideBox.getVisibility() == View.GONE) {
                        LogUtils.d(TAG, "VISIBLE");
                        TRANSTAT_expandingInsideBox.setVisibility(View.VISIBLE);
                        TRANSTAT_layoutStatus.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);

                    } else {
                        LogUtils.d(TAG, "GONE");
                        TRANSTAT_expandingInsideBox.setVisibility(View.GONE);
                    }
                }

            });
            // Rows are appended in the order of the sorted list.
            TRANSTAT_List.addView(lay);
        }
    }

    /**
     * Full-screen dialog anchored to the bottom and not cancelable, so the back key cannot close
     * it; only closeLoadingDialog does.
     */
    private void initBlackLoadingDialog() {
        loadingDialogBlack = new Dialog(this, R.style.full_screen_dialog);
        loadingDialogBlack.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams
                .MATCH_PARENT);
        loadingDialogBlack.getWindow().setGravity(Gravity.BOTTOM);
        loadingDialogBlack.setContentView(R.layout.loading_dialog_black_layout);
        loadingDialogBlack.setCancelable(false);
    }

    private void closeLoadingDialog() {
        // Each dialog is dismissed only if it is showing, so a call when neither was opened does
        // nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (loadingDialogBlack != null && loadingDialogBlack.isShowing()) {
            loadingDialogBlack.dismiss();
        }
    }

    private void initSortBySpinner(List<Pair<String, String>> acList) {

        List<Pair<String, String>> arraySpinnerAreaCodes = new ArrayList<Pair<String, String>>();

        // Iterates raw Pairs and copies both fields as strings into a new typed list for
        // initSpinner.
        for (Pair ac : acList) {
            Pair<String, String> pair = new Pair<String, String>(ac.first.toString(), ac.second.toString());
            arraySpinnerAreaCodes.add(pair);
        }
        TRANSTAT_spnBtnSortBy.initSpinner(getBaseContext(), arraySpinnerAreaCodes, TRANSTAT_layoutSortBy);
        // When entries exist, the first key is preselected; with the list built in onCreate that
        // is the date entry.
        if (arraySpinnerAreaCodes.size() > 0) {
            //set first value
            TRANSTAT_spnBtnSortBy.setSpinnerItemId(arraySpinnerAreaCodes.get(0).first);
        }

        // Sorts by amount, largest first, and any amount that does not parse as a float counts as
        // 0. For example, "150.5", "abc" and "20" sort as 150.5, 20, "abc".
        mAmountComparator = new Comparator<TransferStatus>() {
            public int compare(TransferStatus st1, TransferStatus st2) {
                Float a2=0f;

                try
                {
                    a2=Float.parseFloat(st2.getEventAmount());

                }
                catch(NumberFormatException ex)
                {
                    a2=0f;
                }

                Float a1=0f;
                try
                {
                    a1=Float.parseFloat(st1.getEventAmount());
                }
                catch(NumberFormatException ex)
                {
                    a1=0f;
                }
                return a2.compareTo(a1);
            }
        };

        // Reverse lexical order of the formatted opening-date strings; this matches time order
        // only as far as that format sorts lexically.
        mDateComparator = new Comparator<TransferStatus>()
        {
            public int compare(TransferStatus aStatus1, TransferStatus aStatus2)
            {
                return aStatus2.getFormattedAccountOpeningDate().compareTo(aStatus1.getFormattedAccountOpeningDate());
            }
        };

        // Ascending, case-sensitive order of beneficiary names by String.compareTo. Null names
        // sort first, and two nulls compare equal.
        mBeneficiaryComparator = new Comparator<TransferStatus>() {
            public int compare(TransferStatus st1, TransferStatus st2) {
                String n1 = st1.getBeneficiaryName();
                String n2 = st2.getBeneficiaryName();
                if (n1 == null || n2 == null) {
                    return n1 == null ? (n2 == null ? 0 : -1) : 1;
                }
                return n1.compareTo(n2);
            }
        };

        // The default matches the date entry preselected above.
        mCurrentComparator = mDateComparator;

        TRANSTAT_spnBtnSortBy.setOnUpdateEventListener(new SpinnerButton.OnUpdateEventListener() {
            @Override
            public void onUpdateSpinner() {
                // Each check compares the selected key with one entry key. The keys differ, so at
                // most one assignment happens, and an unknown key leaves the comparator unchanged
                // before the rebuild.
                if (TRANSTAT_spnBtnSortBy.getSpinnerItemId()
                        .equals(String.valueOf(R.string.tran_stat_sort_by_amount))) {
                    mCurrentComparator = mAmountComparator;
                }
                if (TRANSTAT_spnBtnSortBy
                        .getSpinnerItemId().equals(String.valueOf(R.string.tran_stat_sort_by_date))) {
                    mCurrentComparator = mDateComparator;
                }
                if (TRANSTAT_spnBtnSortBy
                        .getSpinnerItemId().equals(String.valueOf(R.string.tran_stat_sort_by_mutav))) {
                    mCurrentComparator = mBeneficiaryComparator;
                }
                // Re-sorts and rebuilds the rows. Before any data arrives, mServerData is null and
                // setListData returns at once.
                setListData(mServerData);


            }
        });
    }

}
