/*
 * Shows the selected account, two formatted figures from a SalariesDepositResult and one tappable
 * row per last-salaries option, and lets the user pick one row. onCreateViewInit must run first to
 * bind the views. initFieldsData then fills them and builds the rows into saleryStep1LL, and
 * clearStep1List hides and empties that container before it is filled again. A row tap restyles
 * every row, records the tapped option's index in selectedRowIndex and sets isRowSelected, which
 * callers read through the getters.
 */
package com.valvinia.mobile.commonwizards.business.saleryPayments;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.movilut.SalariesDepositResult;

public class SaleryPaymentsStep1 extends AbstractWizardStep {

    /**
     * Container that receives one inflated child per option, in option order; the click handler
     * relies on child i matching option i.
     */
    private LinearLayout saleryStep1LL;

    private FontableTextView saleryStep1Account;
    private FontableTextView saleryStep1Balance;
    private FontableTextView saleryStep1Frame;

    /**
     * Starts false and only a row tap sets it to true; clearStep1List leaves it as it is, so
     * callers reset it through setRowSelected.
     */
    private Boolean isRowSelected = false;

    /**
     * Holds the getIndex value of the last tapped option, not its position in the list; null until
     * a row is tapped, and not cleared by clearStep1List.
     */
    private String  selectedRowIndex;

    public void setRowSelected(Boolean rowSelected) {
        isRowSelected = rowSelected;
    }

    public Boolean getRowSelected() {
        return isRowSelected;
    }

    public SaleryPaymentsStep1(){}

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {

        View v = inflater.inflate(R.layout.salery_payments_step1, container,false);

        saleryStep1LL = (LinearLayout)v.findViewById(R.id.saleryStep1LL);

        saleryStep1Account = (FontableTextView)v.findViewById(R.id.saleryStep1Account);
        saleryStep1Frame = (FontableTextView)v.findViewById(R.id.saleryStep1Frame);
        saleryStep1Balance = (FontableTextView)v.findViewById(R.id.saleryStep1Balance);

        return v;
    }

    /**
     * Precondition: onCreateViewInit has bound the view fields and saleryStep1LL is empty. Rows
     * are appended, so calling this again without clearStep1List adds a second set, and child
     * positions no longer line up with options.
     */
    public void initFieldsData(final SalariesDepositResult data) {

        saleryStep1Account.setText(getUserSessionData().getSelectedAccountNumber());
        saleryStep1Balance.setText(data.getMeshicaFormatted());
        saleryStep1Frame.setText(data.getMizgeretFormatted());

        LayoutInflater layoutMailInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (int i=0 ; i<data.getLastSalariesOptions().size(); i++) {

            // Inflated with a null parent, so the row only gets a parent when addView attaches it
            // at the end of this pass.
            View paymentRow = layoutMailInflater.inflate(R.layout.salery_payments_step1_child_layout, null);

            FontableTextView saleryChildRowNum = (FontableTextView)paymentRow.findViewById(R.id.saleryChildRowNum);
            FontableTextView saleryStep1ChildDateTime = (FontableTextView)paymentRow.findViewById(R.id.saleryStep1ChildDateTime);

            // Every row gets its own listener. A tap walks all options by position and restyles
            // each child, so exactly one row ends up bold and highlighted.
            paymentRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    for (int i = 0; i< data.getLastSalariesOptions().size(); i++) {

                        // Compares each child to the tapped view by identity to tell the selected
                        // row from the others.
                        if (saleryStep1LL.getChildAt(i) != v) {
                            ((FontableTextView)saleryStep1LL.getChildAt(i).findViewById(R.id.saleryChildRowNum)).setTypeface(null, Typeface.NORMAL);
                            ((FontableTextView)saleryStep1LL.getChildAt(i).findViewById(R.id.saleryStep1ChildDateTime)).setTypeface(null, Typeface.NORMAL);
                            ((FontableTextView)saleryStep1LL.getChildAt(i).findViewById(R.id.saleryStep1ChildActionTimeTitle)).setTypeface(null, Typeface.NORMAL);
                            // The background shape follows position. With three options, child 0
                            // gets rounded top corners, child 2 rounded bottom corners and child 1
                            // a plain frame. With a single option, i is 0, so the top-corner shape
                            // wins.
                            if (i == 0)
                                saleryStep1LL.getChildAt(i).findViewById(R.id.saleryStep1ChildRL).setBackgroundResource(R.drawable.white_box_round_top_corners);
                            else if (i == data.getLastSalariesOptions().size()-1)
                                saleryStep1LL.getChildAt(i).findViewById(R.id.saleryStep1ChildRL).setBackgroundResource(R.drawable.white_box_round_bottom_corners);
                            else {
                                saleryStep1LL.getChildAt(i).findViewById(R.id.saleryStep1ChildRL).setBackgroundResource(R.drawable.white_box_frame);
                            }

                        }
                        else {
                            // Stores the option's own index string, which is the same text shown
                            // in the row's number field.
                            selectedRowIndex = data.getLastSalariesOptions().get(i).getIndex();
                            ((FontableTextView) v.findViewById(R.id.saleryChildRowNum)).setTypeface(null, Typeface.BOLD);
                            ((FontableTextView) v.findViewById(R.id.saleryStep1ChildDateTime)).setTypeface(null, Typeface.BOLD);
                            ((FontableTextView)v.findViewById(R.id.saleryStep1ChildActionTimeTitle)).setTypeface(null, Typeface.BOLD);
                            // Mirrors the unselected branch with light-blue shapes for the first
                            // and last rows and a plain color for middle rows.
                            if (i == 0)
                                v.findViewById(R.id.saleryStep1ChildRL).setBackgroundResource(R.drawable.lightblue_box_round_top_corners);
                            else if (i == data.getLastSalariesOptions().size()-1)
                                v.findViewById(R.id.saleryStep1ChildRL).setBackgroundResource(R.drawable.lightblue_box_round_bottom_corners);
                            else
                                v.findViewById(R.id.saleryStep1ChildRL).setBackgroundResource(R.color.salery_selected_row);
                        }
                    }

                    // Set after the loop, so it is true whenever any row has been tapped.
                    isRowSelected = true;

                }
            });


            saleryChildRowNum.setText(data.getLastSalariesOptions().get(i).getIndex());
            saleryStep1ChildDateTime.setText(String.format("%s  %s", data.getLastSalariesOptions().get(i).getDate(), data.getLastSalariesOptions().get(i).getHour()));

            // The last row hides its bottom separator.
            if (i==data.getLastSalariesOptions().size()-1)
                paymentRow.findViewById(R.id.saleryStep1BottomSeperator).setVisibility(View.GONE);

            saleryStep1LL.addView(paymentRow);

        }

        // The rounded container background is set once, after all rows have been added.
        saleryStep1LL.setBackgroundResource(R.drawable.white_box_round_corners);
        saleryStep1LL.invalidate();

        saleryStep1LL.setVisibility(View.VISIBLE);
    }

    public void clearStep1List() {
        // Hides the container before removing the rows; the stored selection values stay as they
        // were.
        saleryStep1LL.setVisibility(View.GONE);
        saleryStep1LL.removeAllViews();
    }

    public String  getSelectedRowIndex() {
        return selectedRowIndex;
    }


}
