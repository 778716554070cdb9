/*
 * Shows a list of deposits as one wizard step, with a footer that holds the deposit comments and
 * can be expanded or collapsed. Data may arrive through initFieldsData before or after the views
 * exist. If the list is not built yet, the summary is cached and applied later by
 * onCreateViewInit. Each row is drawn by DepositWithdrawalStep1Adapter, which calls back into
 * onClickAdapter, and that forwards to the listener set with setOnChangeStepListener.
 */
package com.valvinia.commonbankappservices.deposites;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.Deposit;
import com.branotec.entities.transaction.movilut.Comment;
import com.branotec.entities.transaction.movilut.DepositsMovilutSummary;

import java.util.ArrayList;

public class DepositWithdrawalStep1 extends AbstractWizardStep {

    /**
     * Array copy of the summary entries handed to the adapter, rebuilt on every initFieldsData
     * that reaches the list.
     */
    private Deposit[] DepositWithdrawalDetailsArray;
    private ArrayList<Deposit> groupDataList = new ArrayList<>();
    private View wzdf_fyiLayout;
    private RelativeLayout FYI_expandingInsideBox;
    /**
     * Expanded state of the footer box; reset to false whenever new comments are loaded, matching
     * the box being hidden again.
     */
    private boolean isFYILayoutOpen = false;
    private onChangeStepListener mListener;
    private int lineNumber;
    private Context context;
    private ListView wzds1_pikdonotList;
    /**
     * Summary held only when initFieldsData runs before the list view exists; onCreateViewInit
     * then applies it.
     */
    private DepositsMovilutSummary depositWithdrawalListSummary;
    private DepositWithdrawalStep1Adapter adapter;
    /**
     * Only logs; row selection goes through the adapter's click handler on each row's inner layout
     * instead.
     */
    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            log("onItemClick");
            log("arg2=" + position);
        }
    };

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
        log("onCreateView");
        View v = null;
        // With no container nothing is inflated, so wzds1_pikdonotList stays null and later
        // initFieldsData calls keep caching their data.
        if (container == null) {
            return null;
        }
        v = inflater.inflate(R.layout.wzd_pikdonot_withdrawl_step_1, container, false);

        wzds1_pikdonotList = (ListView) v.findViewById(R.id.wzds1_pikdonotList);
        wzds1_pikdonotList.setCacheColorHint(0);

        wzds1_pikdonotList.setVerticalFadingEdgeEnabled(false);
        wzds1_pikdonotList.setVerticalScrollBarEnabled(false);
        wzds1_pikdonotList.setDividerHeight(0);
        wzds1_pikdonotList.setDivider(null);
        wzds1_pikdonotList.setFocusable(false);
        context = inflater.getContext();
        LayoutInflater footerInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer is added before initFieldsData sets the adapter, the order that older
        // ListView versions require for footers to show.
        View footerView = footerInflater.inflate(R.layout.pikadonot_withdrawl_group_footer, null, false);
        wzdf_fyiLayout = footerView.findViewById(R.id.wzdf_fyiLayout);
        FYI_expandingInsideBox = (RelativeLayout) wzdf_fyiLayout.findViewById(R.id.FYI_expandingInsideBox);

        wzds1_pikdonotList.addFooterView(footerView);

        /*add the data to the list by the date received before the oncreate*/
        if (depositWithdrawalListSummary != null) {
            // Applies data cached before the views existed and starts at the first row.
            initFieldsData(depositWithdrawalListSummary, 0);
        }

        wzdf_fyiLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                log("onClick View");
                log("isFYILayoutOpen=" + isFYILayoutOpen);
                // Opening the box also schedules a scroll to the end of the list so the expanded
                // text comes into view; closing does not scroll.
                if (isFYILayoutOpen == true) {
                    FYI_expandingInsideBox.setVisibility(View.GONE);
                    isFYILayoutOpen = false;
                } else {
                    log("else");

                    FYI_expandingInsideBox.setVisibility(View.VISIBLE);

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
     * Two-phase: with no list yet it only caches data, otherwise it builds the adapter at once.
     * The lineNumber parameter shadows the field and is used only for the final setSelection. For
     * example, three entries give a three-slot array and three rows.
     */
    public void initFieldsData(final DepositsMovilutSummary data, int lineNumber) {

        log("initFieldsData");
        if (wzds1_pikdonotList == null) {
            depositWithdrawalListSummary = data;
            return;
        }

        groupDataList = data.getDepositsEntries();
        DepositWithdrawalDetailsArray = new Deposit[groupDataList.size()];
        for (int i = 0; i < groupDataList.size(); ++i) {
            DepositWithdrawalDetailsArray[i] = groupDataList.get(i);

        }
        adapter = new DepositWithdrawalStep1Adapter(context, this, R.layout.pikadonot_withdrawl_group_row,
                DepositWithdrawalDetailsArray);
        wzds1_pikdonotList.setAdapter(adapter);
        wzds1_pikdonotList.setOnItemClickListener(listener);
        wzds1_pikdonotList.setItemsCanFocus(true);
        // Comments are joined with a newline after each, so "A" and "B" become "A\nB\n"; the
        // footer section is shown but left collapsed. With a null or empty list the footer's
        // visibility is left as it was.
        if ((data.getCommentsList() != null) && (!data.getCommentsList().isEmpty())) {
            String allComments = "";
            for (Comment comment : data.getCommentsList()) {
                allComments += comment.getText().toString() + "\n";
            }
            RelativeLayout FYI_Layout = (RelativeLayout) wzdf_fyiLayout.findViewById(R.id.FYI_Layout);
            FontableTextView FYI_txtFyiContent = (FontableTextView) wzdf_fyiLayout.findViewById(R.id.FYI_txtFyiContent);
            FYI_Layout.setVisibility(View.VISIBLE);
            isFYILayoutOpen = false;
            FYI_expandingInsideBox.setVisibility(View.GONE);
            FYI_txtFyiContent.setText(allComments);
        }
        wzds1_pikdonotList.setSelection(lineNumber);
    }

    public void setOnChangeStepListener(onChangeStepListener eventListener) {
        mListener = eventListener;
    }

    public interface onChangeStepListener {
        public void onNext(int lineNumber, String pikadonNumber);

        public void onPrev();
    }

    /**
     * Reached only for rows whose renewal code is "1"; setOnChangeStepListener must have been
     * called first, since mListener is used directly.
     */
    public void onClickAdapter(int lineNumber, String pikadonNumber) {

        log("onClickAdapter");
        this.lineNumber = lineNumber;
        mListener.onNext(lineNumber, pikadonNumber);
    }

    /**
     * Needs an adapter, which exists only after initFieldsData ran with the list in place.
     */
    public int getSelectedLineNumber() {
        return adapter.getSelectedLineNumber();
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public void onScrollToFYI() {
        log("onScrollToFYI");

        // The 100 ms delay lets the list lay out the newly visible box before scrolling; getCount
        // includes the footer, so the target is the list's end.
        wzds1_pikdonotList.postDelayed(new Runnable() {
            public void run() {
                log("run");

                wzds1_pikdonotList.setSelection(wzds1_pikdonotList.getCount());
                wzds1_pikdonotList.smoothScrollToPosition(wzds1_pikdonotList.getCount());
            }
        }, 100);
    }
}
