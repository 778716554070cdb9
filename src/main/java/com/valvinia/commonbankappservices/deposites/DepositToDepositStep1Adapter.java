/*
 * Fills a list with one row per product record in the array it is given, and turns taps on a row
 * into calls back to the host step and to a PDF callback. getView reuses recycled rows through a
 * ListHolder stored as the row's tag, and rebinds the text on every call. A tap on a row's layout
 * records its position in selectedLineNumber and passes that position, with the holder's product
 * number, to the step's onClickAdapter. A tap on the PDF icon sends that row's product number and
 * join date to the OnPdfItemClick callback.
 */
package com.valvinia.commonbankappservices.deposites;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.transaction.movilut.PikadonDepositMovilutMutzar;

public class DepositToDepositStep1Adapter extends ArrayAdapter<PikadonDepositMovilutMutzar> {

    private final String TAG = "DepositToDepositStep1Adapter";
    Context context;
    int layoutResourceId;
    PikadonDepositMovilutMutzar data[] = null;
    DepositeToDepositeStep1 pikdonotWithdrawlStep1;
    /**
     * Position of the last tapped row. It starts at 0, so getSelectedLineNumber returns 0 until
     * some row is tapped.
     */
    private int selectedLineNumber = 0;
    private Dialog dialog;

    private OnPdfItemClick pdfClick;

    public DepositToDepositStep1Adapter(Context context, DepositeToDepositeStep1 pikdonotWithdrawlStep1 , int layoutResourceId,
                                        PikadonDepositMovilutMutzar[] data, OnPdfItemClick pdfClick) {

        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        this.pikdonotWithdrawlStep1 = pikdonotWithdrawlStep1;
        this.pdfClick = pdfClick;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A non-null convertView is a recycled row that already holds a ListHolder in its tag, so
        // inflation and view lookups are skipped.
        View row = convertView;
        final int fPosition = position;
        ListHolder holder = null;

        if (row == null) {
            // The context must be an Activity, because the cast to reach its LayoutInflater fails
            // for any other Context.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new ListHolder();
            holder.wzdd1_txtDepositName = (TextView) row.findViewById(R.id.wzdd1_txtDepositName);
            holder.depositDescItem = (TextView) row.findViewById(R.id.depositDescItem);
            holder.periodDescItem = (TextView) row.findViewById(R.id.periodDescItem);
            holder.minAmountItem = (TextView) row.findViewById(R.id.minAmountItem);
            holder.wzdd1_linearLayout = (LinearLayout) row.findViewById(R.id.wzdd1_linearLayout);
            holder.wzdd1_btnArrowRed = (ImageButton) row.findViewById(R.id.wzdd1_btnArrowRed);
            holder.wzdd1_btnImage = (ImageButton) row.findViewById(R.id.wzdd1_btnImage);
            holder.wzdd1_pdfIcon = (ImageButton) row.findViewById(R.id.wzdd1_pdfIcon);
            // The accessibility label comes from the session's static data and is set only once,
            // when the row is first created.
            holder.wzdd1_pdfIcon.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getInfo());
            holder.pikadonNumber = null;

            row.setTag(holder);
        } else {
            holder = (ListHolder) row.getTag();
        }

        // Values are written on every call, because a recycled row still shows the text of the
        // record it was last bound to.
        PikadonDepositMovilutMutzar details = data[position];
        holder.wzdd1_txtDepositName.setText(details.getShemMutzar());
        holder.minAmountItem.setText(details.getSchumHashkaaMinimali());
        holder.periodDescItem.setText(details.getTeurTkufa());

        holder.depositDescItem.setText(details.getTeurMzrHashkaaKtgr());
        holder.pikadonNumber = details.getMisparMutzar();

        // The listener is replaced on each bind so that it captures this call's final position and
        // not the position of the row's earlier use.
        holder.wzdd1_linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d(TAG, "onClick wzds1_linearLayout");

                selectedLineNumber = fPosition;

                DepositToDepositStep1Adapter.ListHolder structer = (DepositToDepositStep1Adapter.ListHolder) v.getTag();
                if (structer != null) {
                    LogUtils.d(TAG, "pikadonNumber=" + structer.pikadonNumber);
                }
                // The host step is called only when the tapped view has a tag; with no tag the tap
                // still updates selectedLineNumber but goes no further.
                if (structer != null)
                    pikdonotWithdrawlStep1.onClickAdapter(selectedLineNumber, structer.pikadonNumber);
            }
        });

        holder.wzdd1_pdfIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The product number and date are read from the array at tap time, using the
                // position captured when the row was bound.
                pdfClick.onClick(data[fPosition].getMisparMutzar(), data[fPosition].getTaarich8Hitztarfut());
            }
        });

        return row;
    }

    public int getSelectedLineNumber() {
        return this.selectedLineNumber;
    }

    /**
     * View references cached per row so that getView avoids repeated findViewById calls;
     * pikadonNumber is overwritten on each bind.
     */
    public class ListHolder {
        TextView wzdd1_txtDepositName;
        TextView depositDescItem;
        TextView periodDescItem;
        TextView minAmountItem;
        LinearLayout wzdd1_linearLayout;
        ImageButton wzdd1_btnArrowRed;
        ImageButton wzdd1_btnImage;
        ImageButton wzdd1_pdfIcon;

        String renewalKod;
        String pikadonNumber;
        int selectedLineNumber;
    }


    public void parsePdfIntoDialog() {
    }

    public interface OnPdfItemClick {
         void onClick(String mutzarMiparPrati, String tkufaMitchadechet);
    }

}
