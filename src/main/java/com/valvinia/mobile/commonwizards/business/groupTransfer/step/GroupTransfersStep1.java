/*
 * Shows the grouped transfers of a GroupedTransfersRTGSResult as a vertical stack of tappable rows
 * under the selected account number, and lets the user pick one of them. onCreateViewInit must run
 * first, since it binds the container and the account view that initFieldsData fills.
 * initFieldsData rebuilds all rows and gives each a click handler that restyles every row and
 * stores the tapped row's asmachta. The wizard reads the choice through isRowSelected and
 * getSelectedRowAsmachta. Each call to initFieldsData discards the previous rows and selection.
 */
package com.valvinia.mobile.commonwizards.business.groupTransfer.step;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.CurrencyTextView;
import com.valvinia.mobile.ui.customfonts.FontUtils;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.movilut.GroupedTransfersRTGSResult;
import com.branotec.entities.transaction.movilut.MikbatzTransferItem;

public class GroupTransfersStep1 extends AbstractWizardStep {
    private LinearLayout mLayout;
    private FontableTextView mAccount;
    /**
     * Starts at false in the constructor, so isRowSelected returns false rather than null before
     * any data is loaded. It becomes true on a row click and is reset only by initFieldsData.
     */
    private Boolean mIsRowSelected;
    /**
     * Asmachta of the tapped transfer; null until a row is clicked after initFieldsData.
     */
    private String mSelectedRowAsmachta;


    public GroupTransfersStep1() {
        mIsRowSelected = false;
    }

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.group_transfers_step1, container, false);
        mLayout = (LinearLayout) v.findViewById(R.id.listContainer);
        mAccount = (FontableTextView) v.findViewById(R.id.groupTransAccount);
        mAccount.setText("");
        return v;
    }

    /**
     * Expects onCreateViewInit to have run. Clears the selection first, so a choice made on
     * earlier data does not carry over to the new rows.
     */
    public void initFieldsData(final GroupedTransfersRTGSResult data) {
        mIsRowSelected = false;
        mSelectedRowAsmachta = null;
        mLayout.removeAllViews();
        mAccount.setText(getUserSessionData().getSelectedAccountNumber());
        View paymentRow;
        LayoutInflater layout_mail_inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Walks the list backwards and inserts each row at position 0, so child i of mLayout shows
        // list element i. For A,B,C, C is added first, then B before it, then A, giving A,B,C. The
        // click handler depends on this match to map the tapped view back to its transfer.
        for (int i = data.getMikbatzTransfersList().size() - 1; i >= 0; i--) {
            final MikbatzTransferItem row = data.getMikbatzTransfersList().get(i);

            paymentRow = layout_mail_inflater.inflate(R.layout.group_transfers_step1_row, null);
            FontableTextView rowNum;
            FontableTextView dateTime;
            CurrencyTextView transaction;
            FontableTextView status;
            rowNum = (FontableTextView) paymentRow
                    .findViewById(R.id.gtStep1RowNum);
            dateTime = (FontableTextView) paymentRow
                    .findViewById(R.id.gtStep1DateTime);
            transaction = (CurrencyTextView) paymentRow
                    .findViewById(R.id.gtStep1Transaction);
            status = (FontableTextView) paymentRow
                    .findViewById(R.id.gtStep1Status);


            rowNum.setText(row.getIndex());
            transaction.setText(row.getSchumIska());
            status.setText(row.getTeurStatusHaavara());
            dateTime.setText(String.format("%s  %s", row.getHour(), row.getDate()));
            // The last list element ends up as the bottom child, so only that row loses its bottom
            // shadow.
            if (i == data.getMikbatzTransfersList().size() - 1) {
                paymentRow.findViewById(R.id.gtStep1BottomShaddow).setVisibility(View.GONE);
            }
            paymentRow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    int bg;
                    int style;
                    View child;
                    // Restyles every row on each click. The tapped row gets a light-blue
                    // background and bold text, and all others get white and normal text, which
                    // visually clears an earlier selection.
                    int count = data.getMikbatzTransfersList().size();
                    Typeface font = FontUtils.getFont(v.getContext(), "ARIAL.TTF");
                    Typeface fontBold = FontUtils.getFont(v.getContext(), "ArialBold.ttf");
                    for (int i = 0; i < count; i++) {
                        child = mLayout.getChildAt(i);
                        style = Typeface.NORMAL;
                        if (child == v) {
                            mSelectedRowAsmachta =
                                    data.getMikbatzTransfersList().get(i).getAsmachta();
                            style = Typeface.BOLD;
                            mIsRowSelected = true;
                            // The first row gets top rounded corners and the last gets bottom
                            // ones. With a single row, i is both 0 and count - 1, and the
                            // top-corner branch wins.
                            if (i == 0) {
                                bg = R.drawable.lightblue_box_round_top_corners;
                            } else if (i == count - 1) {
                                bg = R.drawable.lightblue_box_round_bottom_corners;
                            } else {
                                bg = R.color.group_transfers_selected_row;
                            }
                        } else {
                            if (i == 0) {
                                bg = R.drawable.white_box_round_top_corners;
                            } else if (i == count - 1) {
                                bg = R.drawable.white_box_round_bottom_corners;
                            } else {
                                bg = R.drawable.white_box_frame;
                            }

                        }

                        // The row number stays bold whatever the selection; only the status,
                        // date-time and time title switch between normal and bold.
                        child.findViewById(R.id.gtStep1Container).setBackgroundResource(bg);
                        ((FontableTextView) child.findViewById(R.id.gtStep1Status)).setTypeface(font, style);
                        ((FontableTextView) child.findViewById(R.id.gtStep1DateTime)).setTypeface(font, style);
                        ((FontableTextView) child.findViewById(R.id.gtStep1TimeTitle)).setTypeface(font, style);
                        ((FontableTextView) child.findViewById(R.id.gtStep1RowNum)).setTypeface(fontBold, Typeface.BOLD);

                    }
                    // This clears the asmachta only if no row has been tapped since
                    // initFieldsData, because the flag is set true on a match and never set back
                    // to false in this handler.
                    if (!mIsRowSelected) {
                        mSelectedRowAsmachta = null;
                    }
                    mLayout.setBackgroundResource(R.drawable.white_box_round_corners);
                }
            });


            mLayout.addView(paymentRow, 0);
        }
        mLayout.setBackgroundResource(R.drawable.white_box_round_corners);
        mLayout.invalidate();
        mLayout.setVisibility(View.VISIBLE);
    }

    public Boolean isRowSelected() {
        return mIsRowSelected;
    }

    public String getSelectedRowAsmachta() {
        return mSelectedRowAsmachta;
    }

}
