/*
 * Binds one-click beneficiaries to item views that show a name and a round avatar. Tapping the
 * avatar reports the item and its holder to a listener. Each bind first shows the item's stored
 * bitmap, then starts a ContactThumbnailTask for the phone number. The avatar is replaced when a
 * photo comes back for a view still bound to the same position. The constructor's list is kept by
 * reference; addTBeneficiariesList appends to it and refreshes every row.
 */
package com.valvinia.mobile.commonwizards.oneclick.oneclickbeneficiaries;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvinia.mobile.bl.entities.onelick.OneClickBeneficiaryItem;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.asynctasks.ContactThumbnailTask;
import com.valvinia.mobile.ui.custom.CircleImageView;
import com.valvinia.mobile.ui.customAccessabilityLayouts.ClickableRelativeLayout;
import com.valvinia.mobile.ui.customfonts.FontableTextView;

import java.util.List;

public class OneClickBeneficiaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<OneClickBeneficiaryItem> mBeneficiariesList;

    /**
     * Its type is the nested interface below, which shadows the package-level
     * OnBeneficiaryItemSelected inside this class, so listeners also receive the row holder.
     */
    private OnBeneficiaryItemSelected mOnBeneficiaryItemSelected;


    public static class BeneficiaryView extends RecyclerView.ViewHolder{
        public CircleImageView beneficiaryImage;
        public FontableTextView beneficiaryName;
        public ClickableRelativeLayout oneClickBeneficiaryContainer;

        public BeneficiaryView(View itemView) {
            super(itemView);
            oneClickBeneficiaryContainer = (ClickableRelativeLayout) itemView.findViewById(R.id.one_click_beneficiary_container);
            beneficiaryImage = (CircleImageView)itemView.findViewById(R.id.one_click_avatar_image);
            beneficiaryName = (FontableTextView)itemView.findViewById(R.id.one_click_beneficairy_name);
        }
    }

    public interface OnBeneficiaryItemSelected {
        void onItemSelected(OneClickBeneficiaryItem beneficiaryItem, BeneficiaryView beneficiaryView);
    }

    public OneClickBeneficiaryAdapter(Context context, List<OneClickBeneficiaryItem> beneficiaryList) {
        mContext = context;
        mBeneficiariesList = beneficiaryList;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.one_click_beneficiary_item, parent, false);
        return new BeneficiaryView(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final OneClickBeneficiaryItem beneficiaryItem = mBeneficiariesList.get(position);
        final BeneficiaryView beneficiaryView = (BeneficiaryView)holder;
        beneficiaryView.beneficiaryName.setText(beneficiaryItem.getBeneficiaryName());
        // The position is stored as the avatar's tag so the thumbnail callback can tell whether
        // this view still shows the same row when the photo arrives.
        beneficiaryView.beneficiaryImage.setTag(position);
        // Boxed so the callback can compare it with equals against the tag, which setTag autoboxed
        // to an Integer.
        final Integer boundPosition = position;
        beneficiaryView.beneficiaryImage.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // Captures the item and holder from this bind. The listener is replaced on every
                // bind, so a recycled view reports its current item.
                mOnBeneficiaryItemSelected.onItemSelected(beneficiaryItem, beneficiaryView);

            }
        });

        beneficiaryView.beneficiaryImage.setImageBitmap(beneficiaryItem.getBeneficiaryBitmap());
        new ContactThumbnailTask(mContext, beneficiaryItem.getPhoneNumber(), new ContactThumbnailTask.ContactThumbnailCallback() {

            @Override
            public void getContactThumbnail(Bitmap contactBitmap) {
                // If the view has been rebound to another position, the tag holds a different
                // number and the photo is dropped. For example, a view bound at 2 and rebound at 9
                // before the result has tag 9, which does not equal 2.
                if (contactBitmap != null && boundPosition.equals(beneficiaryView.beneficiaryImage.getTag())) {
                    beneficiaryView.beneficiaryImage.setImageBitmap(contactBitmap);
                    beneficiaryView.beneficiaryImage.invalidate();
                }

            }
        }).execute();
    }

    @Override
    public int getItemCount() {
        return mBeneficiariesList.size();
    }

    public void setOnItemClickListener(OnBeneficiaryItemSelected onBeneficiaryItemSelected){
        mOnBeneficiaryItemSelected = onBeneficiaryItemSelected;
    }

    /**
     * Appends to the same list object that was passed to the constructor, so the caller's list
     * grows too, then redraws every row.
     */
    public void addTBeneficiariesList(List<OneClickBeneficiaryItem>oneClickBeneficiaryItems){
        mBeneficiariesList.addAll(oneClickBeneficiaryItems);
        notifyDataSetChanged();
    }

    // Returns 0 when the item is not in the list
    public int getPositionByOneClickItem(OneClickBeneficiaryItem beneficiaryItem){
        // Scans in list order using the item's equals and returns the index of the first match.
        int counter = 0;
        for(OneClickBeneficiaryItem beneficiaryListItem : mBeneficiariesList){
            if(beneficiaryItem.equals(beneficiaryListItem)){
                return counter;
            }
            counter++;
        }
        return 0;
    }
}
