/*
 * Lists the deposit products of a PikadonDepositMovilutSelect in a ListView, with a footer that
 * holds an expandable FYI box of comments. Data may arrive before or after the view exists:
 * initFieldsData stores it when the list has not been built yet, and onCreateViewInit replays it
 * once the list exists. Row choices reach the step through onClickAdapter, which forwards the line
 * and deal number to the registered onChangeStepListener. PDF clicks are passed to the hosting
 * DepositToDepositActivity.
 */
package com.valvinia.commonbankappservices.deposites;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.movilut.Comment;
import com.branotec.entities.transaction.movilut.PikadonDepositMovilutMutzar;
import com.branotec.entities.transaction.movilut.PikadonDepositMovilutSelect;

import java.util.ArrayList;

public class DepositeToDepositeStep1 extends AbstractWizardStep {

    private onChangeStepListener mListener;
    private Context context;
    /**
     * Whether the inner FYI box is expanded. The footer click toggles it, and each data bind
     * resets it to closed.
     */
    private boolean isFYILayoutOpen = false;
    private boolean isDeposit = false;
    private ListView wzds1_pikdonotList;
    private DepositToDepositStep1Adapter depositAdpter;
    private ArrayList<PikadonDepositMovilutMutzar> groupDataList;
    private PikadonDepositMovilutMutzar[] DepositDetailsArray;
    private View wzdf_fyiLayout;
    private RelativeLayout FYI_expandingInsideBox;
    /**
     * Row last chosen through onClickAdapter.
     */
    private int lineNumber;
    /**
     * Data handed to initFieldsData before the list existed, kept until onCreateViewInit can bind
     * it.
     */
    private PikadonDepositMovilutSelect depositWithdrawalListSummary;

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
        log("onCreateView");
        View v = null;
        if (container == null) {
            return null;
        }
        v = inflater.inflate(R.layout.wzd_pikdonot_withdrawl_step_1, container, false);

        wzds1_pikdonotList = (ListView) v.findViewById(R.id.wzds1_pikdonotList);
        // A transparent cache hint, no fading edge, no scroll bar and no dividers make the list
        // render as a plain column of rows.
        wzds1_pikdonotList.setCacheColorHint(0x00000000);
        wzds1_pikdonotList.setVerticalFadingEdgeEnabled(false);
        wzds1_pikdonotList.setVerticalScrollBarEnabled(false);
        wzds1_pikdonotList.setDividerHeight(0);
        wzds1_pikdonotList.setDivider(null);
        wzds1_pikdonotList.setFocusable(false);

        context = inflater.getContext();
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footerView = inflate.inflate(R.layout.pikadonot_withdrawl_group_footer, null, false);

        wzdf_fyiLayout = footerView.findViewById(R.id.wzdf_fyiLayout);
        FYI_expandingInsideBox = (RelativeLayout) wzdf_fyiLayout.findViewById(R.id.FYI_expandingInsideBox);
        // The footer is attached here, before initFieldsData sets any adapter; older Android
        // versions accept footers only before setAdapter.
        wzds1_pikdonotList.addFooterView(footerView);


        // Replays data that arrived before the view existed. The line number passed with that
        // early call is not stored, so the list starts at row 0.
        if (depositWithdrawalListSummary != null) {
            initFieldsData(depositWithdrawalListSummary, 0);
        }

        wzdf_fyiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                log("onClick View");

                log("isFYILayoutOpen=" + isFYILayoutOpen);
                // Each click flips the inner box. When it is open, the click hides it. When it is
                // closed, the click shows it, moves accessibility focus to the footer and scrolls
                // the list down to it.
                if (isFYILayoutOpen) {
                    FYI_expandingInsideBox.setVisibility(View.GONE);
                    isFYILayoutOpen = false;
                } else {
                    log("else");
                    FYI_expandingInsideBox.setVisibility(View.VISIBLE);
                    wzdf_fyiLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                    log("onClick wzdf_fyiLayout");
                    onScrollToFYI();
                    isFYILayoutOpen = true;
                }
            }
        });

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        log("onViewCreated");
    }

    @Override
    public void onReenterStep() {
        log("onReenterStep");

    }

    @Override
    public boolean onFinishStep() {
        log("onFinishStep");
        return true;
    }

    /**
     * Called before onCreateViewInit, it only stores the data and returns. Otherwise it rebuilds
     * the adapter from the product list, resets the FYI footer to match the comments, and selects
     * row lineNumber.
     */
    public void initFieldsData(PikadonDepositMovilutSelect data, int lineNumber) {
        log("initFieldsData");
        if (wzds1_pikdonotList == null) {
            depositWithdrawalListSummary = data;
            return;
        }

        // Copies the products into a list and then into an array of the same size, which is the
        // form the adapter constructor takes; for example, 3 products give an array of length 3 in
        // the same order.
        groupDataList = new ArrayList<PikadonDepositMovilutMutzar>(data.getMutzarim());

        DepositDetailsArray = new PikadonDepositMovilutMutzar[groupDataList.size()];
        for (int i = 0; i < groupDataList.size(); i++) {
            DepositDetailsArray[i] = groupDataList.get(i);
        }
        // The PDF callback casts the hosting activity to DepositToDepositActivity, so this step
        // may only be shown inside that activity.
        depositAdpter = new DepositToDepositStep1Adapter(context, this, R.layout.pikadonot_deposit_group_row, DepositDetailsArray,new DepositToDepositStep1Adapter.OnPdfItemClick() {
            @Override
            public void onClick(String pikadonNumber, String date) {
                ((DepositToDepositActivity) getActivity()).getPdfBase64Product(pikadonNumber, date);
            }
        });

        wzds1_pikdonotList.setAdapter(depositAdpter);
        // The item listener only logs the clicked position.
        wzds1_pikdonotList.setOnItemClickListener(listener);
        wzds1_pikdonotList.setItemsCanFocus(true);

        // The FYI box is shown only when there are comments. Each comment ends with a newline,
        // e.g. "A", "B" becomes "A\nB\n". Otherwise the FYI box is hidden and its text cleared.
        String allComments = "";
        boolean hasComments = data.getCommentsList() != null && !data.getCommentsList().isEmpty();
        if (hasComments) {
            for (Comment comment : data.getCommentsList()) {
                allComments = allComments + comment.getText().toString() + "\n";
            }
        }

        RelativeLayout FYI_Layout = (RelativeLayout) wzdf_fyiLayout.findViewById(R.id.FYI_Layout);
        FontableTextView FYI_txtFyiContent = (FontableTextView) wzdf_fyiLayout.findViewById(R.id.FYI_txtFyiContent);
        // Without comments the whole FYI area is gone. With comments it is shown, but the inner
        // box starts collapsed and the flag is reset so that the next click opens it.
        FYI_Layout.setVisibility(hasComments ? View.VISIBLE : View.GONE);
        isFYILayoutOpen = false;
        FYI_expandingInsideBox.setVisibility(View.GONE);
        FYI_txtFyiContent.setText(allComments);

        // Moves the list to the given row, for example 0 when the call comes from
        // onCreateViewInit.
        wzds1_pikdonotList.setSelection(lineNumber);
    }

    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            log("onItemClick");
            log("arg2=" + arg2);
        }

    };

    public interface onChangeStepListener {
        public void onPrev();

        public void onNext(int lineNumber, String dealNumber);

    }

    public void setOnChangeStepListener(onChangeStepListener eventListener) {
        mListener = eventListener;
    }

    /**
     * mListener must already be set through setOnChangeStepListener. The line number is also kept
     * so getLineNumber can report it later.
     */
    public void onClickAdapter(int lineNumber, String dealNumber) {
        log("onClickAdapter");
        this.lineNumber = lineNumber;
        mListener.onNext(lineNumber, dealNumber);
    }

    /**
     * Delegates to the adapter, which exists only after initFieldsData has bound data to a created
     * list.
     */
    public int getSelectedLineNumber() {
        return depositAdpter.getSelectedLineNumber();
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public void onScrollToFYI() {
        log("onScrollToFYI");
        // The posted runnable runs 100 ms later, after the click that showed the box has been
        // handled. It then jumps and smooth-scrolls to the item count, past the product rows to
        // the footer.
        wzds1_pikdonotList.postDelayed(new Runnable() {
            public void run() {

                log("run");
                wzds1_pikdonotList.setSelection(wzds1_pikdonotList.getCount());
                wzds1_pikdonotList.smoothScrollToPosition(wzds1_pikdonotList.getCount());

            }
        }, 100);
    }
}
