/*
 * Binds one-click beneficiaries to rows showing the name, the bank, branch and account, the last
 * delivery date and amount, and a contact photo. A row click is forwarded as the clicked view, and
 * the owner turns that view into a list position itself. setBeneficiaries swaps the list
 * reference, which is how the dialog's search changes what is shown; the caller then notifies the
 * adapter. Each bind starts a ContactThumbnailTask for the beneficiary's phone number, and a
 * per-bind token keeps late results away from recycled rows.
 */
package com.valvinia.mobile.commonwizards.oneclick.oneclickbeneficiaries;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvinia.mobile.bl.entities.onelick.OneClickBeneficiaryItem;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.asynctasks.ContactThumbnailTask;
import com.valvinia.mobile.ui.custom.CircleScaledImageView;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;

import java.util.List;

public class BeneficiariesListAdapter extends RecyclerView.Adapter<BeneficiariesListAdapter.BeneficiaryViewHolder> {
    private List<OneClickBeneficiaryItem> mBeneficiaries;
    private Context mContext;
    private onItemClickListener mBeneficiaryListener;

    /**
     * Holds one row's views. defaultIcon is the drawable the layout gives the icon, kept so that a
     * recycled row can be reset before its own photo arrives.
     */
    public static class BeneficiaryViewHolder extends RecyclerView.ViewHolder {
        private FontableTextView beneficiaryName;
        private FontableTextView accountDetails;
        private FontableTextView deleveryDate;
        private DecimalTextView deliveryAmount;
        private CircleScaledImageView beneficiaryIcon;
        private Drawable defaultIcon;

        public BeneficiaryViewHolder(View itemView) {
            super(itemView);
            beneficiaryName = (FontableTextView) itemView.findViewById(R.id.beneficiary_item_name);
            accountDetails = (FontableTextView) itemView.findViewById(R.id.beneficiary_item_account_details);
            deleveryDate = (FontableTextView) itemView.findViewById(R.id.beneficiary_item_date);
            deliveryAmount = (DecimalTextView) itemView.findViewById(R.id.beneficiary_item_amount);
            beneficiaryIcon = (CircleScaledImageView) itemView.findViewById(R.id.beneficiary_item_icon);
            defaultIcon = beneficiaryIcon.getDrawable();
        }
    }

    public BeneficiariesListAdapter(Context context, List<OneClickBeneficiaryItem> beneficiaries) {
        mContext = context;
        mBeneficiaries = beneficiaries;
    }

    @Override
    public BeneficiaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater
                .from(mContext)
                .inflate(R.layout.beneficiary_list_item_layout, parent, false);

        BeneficiaryViewHolder holder = new BeneficiaryViewHolder(v);
        // The listener is attached once per created view, not per bind, so it passes the view
        // rather than a position and the position is resolved at click time.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBeneficiaryListener != null) {
                    mBeneficiaryListener.onItemClick(view);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(final BeneficiaryViewHolder holder, int i) {
        holder.beneficiaryName.setText(mBeneficiaries.get(i).getBeneficiaryName());
        // Builds two lines: the bank name, then branch and account separated by a space, e.g.
        // "Bank\n12 345678".
        holder.accountDetails.setText(String.format("%s\n%s %s",
                mBeneficiaries.get(i).getBankName(),
                mBeneficiaries.get(i).getDeliveryBranchNumber(),
                mBeneficiaries.get(i).getDeliveryAccountNumber()));

        // Date and amount are shown only as a pair. If either is empty, both are cleared, which
        // also wipes text left over from an earlier bind of a recycled row.
        if (TextUtils.isEmpty(mBeneficiaries.get(i).getLastDeliveryAmount()) || TextUtils.isEmpty(mBeneficiaries.get(i).getPreviousDeliveryDate())) {
            holder.deleveryDate.setText("");
            holder.deliveryAmount.setText("");
        } else {
            holder.deleveryDate.setText(mBeneficiaries.get(i).getPreviousDeliveryDate());
            holder.deliveryAmount.setText(mBeneficiaries.get(i).getLastDeliveryAmount());
        }
        // The thumbnail loads asynchronously. The icon is reset first, so a null result leaves the
        // default image, and results from an earlier bind of this row are ignored.
        final CircleScaledImageView image = holder.beneficiaryIcon;
        final Object bindToken = new Object();
        // The token is stored under the icon's view id as the tag key, so it does not clash with
        // the view's plain tag.
        image.setTag(R.id.beneficiary_item_icon, bindToken);
        image.setImageDrawable(holder.defaultIcon);
        new ContactThumbnailTask(mContext, mBeneficiaries.get(i).getPhoneNumber(), new ContactThumbnailTask.ContactThumbnailCallback() {

            @Override
            public void getContactThumbnail(Bitmap contactBitmap) {
                if (contactBitmap != null && image.getTag(R.id.beneficiary_item_icon) == bindToken) {
                    image.setImageBitmap(contactBitmap);
                    image.invalidate();
                }

            }
        }).execute();
    }

    @Override
    public int getItemCount() {
        // Counts the current list, which after a search is the filtered one.
        return mBeneficiaries.size();
    }

    /**
     * Only replaces the reference; the caller must call notifyDataSetChanged for the rows to
     * refresh.
     */
    public void setBeneficiaries(List<OneClickBeneficiaryItem> beneficiaries) {
        mBeneficiaries = beneficiaries;
    }

    public List<OneClickBeneficiaryItem> getBeneficiaries() {
        return mBeneficiaries;
    }

    public void setBeneficiaryListener(onItemClickListener listener) {
        mBeneficiaryListener = listener;
    }

    /**
     * Receives the clicked row view; it is called only when a listener has been set.
     */
    public interface onItemClickListener {
        public void onItemClick(View view);
    }

}
