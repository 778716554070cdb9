/*
 * Shows, full screen, a read-only list of the given beneficiaries in a vertical RecyclerView under
 * a titled close bar that dismisses the dialog. The constructor copies the list into its own
 * ArrayList, so adding or removing entries in the caller's list later does not change what the
 * adapter shows. onCreate, which Dialog runs on the first show, builds the close bar, the list and
 * its adapter.
 */
package com.valvinia.mobile.commonwizards.business.groupTransfer.layover;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.business.groupTransfer.adapter.GroupTransfersBeneficiarsAdapter;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.custom.CloseActivityLayout;
import com.branotec.entities.transaction.movilut.MutavMikbatz;

import java.util.ArrayList;
import java.util.List;

public class GroupTransfersBeneficiersListDialog extends Dialog {

    private List<MutavMikbatz> mBeneficiers;
    /**
     * Kept apart from getContext() so it can be cast to BranotecActivity for its error manager.
     */
    private Context mContext;
    private GroupTransfersBeneficiarsAdapter mAdapter;

    public GroupTransfersBeneficiersListDialog(Context context, List<MutavMikbatz> beneficiers) {
        super(context, R.style.full_screen_dialog_with_animation);
        mContext = context;
        mBeneficiers = new ArrayList<>(0);
        // The given list must be non-null, since addAll throws on null.
        mBeneficiers.addAll(beneficiers);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Requested before setContentView, since a window feature cannot be changed once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.group_transfers_beneficiers_dialog);

        CloseActivityLayout close = (CloseActivityLayout) findViewById(R.id.gtBeneficiarsDialogClose);
        close.setText(getContext().getString(R.string.group_transfers_step4_beneficiars_info));
        close.setTextColor(ContextCompat.getColor(getContext(), R.color.add_beneficiar_title_text_color));
        close.hideShadow();
        close.setOnCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        RecyclerView list = (RecyclerView) findViewById(R.id.gtBeneficiarsDialogList);
        // Lets the RecyclerView resize when the adapter's contents change.
        list.setHasFixedSize(false);
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Uses the constructor context because getContext() returns the dialog's themed wrapper.
        // That context must be a BranotecActivity, or the cast throws.
        mAdapter = new GroupTransfersBeneficiarsAdapter(getContext(), mBeneficiers, ((BranotecActivity) mContext).getErrorManager());
        list.setAdapter(mAdapter);
    }


}
