/*
 * Feeds the lobby's RecyclerView with credit products, and the filtered list built in the
 * constructor drives every position. Entries with an empty product id render as a thin separator
 * line. Other entries render as a card whose button colour comes from session colour data or a
 * fixed fallback palette. Tapping a card's button opens CreditLoanActivity with the product id and
 * finishes the host, so the context passed in must be an Activity.
 */
package com.valvinia.commonbankappservices.dravevex.lobby;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.dravevex.CreditLoanActivity;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.dravevex.ImmediateCreditProductList;
import com.valvinia.mobile.ui.customfonts.FontableTextView;

import java.util.ArrayList;
import java.util.List;

public class DraveVexProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //region variables
    public final int TYPE_CREDIT_CARD = 10;
    public final int TYPE_SEPARATOR = 11;
    public final int TYPE_FYI_TEXT = 12;
    public final int CREDIT_LINE_GROUP_CODE = 121;
    public final int NON_PROTOCOL_CREDIT_LOANS_GROUP_CODE = 122;
    /**
     * isCreditLoanEnable keeps only products whose group code equals this value.
     */
    public final int CREDIT_LOANS_GROUP_CODE = 123;

    /**
     * Fallback palette of five hex colours, picked by card position when the session gives no
     * colour.
     */
    public final String[] DEFAULT_COLOR = {"#c40019", "#3d4c99"
            , "#1a7280", "#146618"
            , "#bf4413"};


    /**
     * Holds only products that passed the filter; every adapter position indexes this list.
     */
    private List<ImmediateCreditProductList> mProductList;
    private Context mContext;

    private class SeparatorViewHolder extends RecyclerView.ViewHolder{
        public View mSeparator;

        public SeparatorViewHolder(View itemView) {
            super(itemView);

            mSeparator = itemView;
        }
    }

    private class ProductCardViewHolder extends RecyclerView.ViewHolder {
        public FontableTextView mCardTitle;
        public FontableTextView mCardButtonTitle;
        public FontableTextView mCardDescription;
        public RelativeLayout mPurchaseButtonContainer;
        public View mSeparator;
        public LinearLayout mMainContainer;

        public ProductCardViewHolder(View itemView) {
            super(itemView);
            mCardTitle = (FontableTextView) itemView.findViewById(R.id.card_title);
            mCardButtonTitle = (FontableTextView) itemView.findViewById(R.id.card_button_title);
            mCardDescription = (FontableTextView) itemView.findViewById(R.id.card_desc);
            mPurchaseButtonContainer = (RelativeLayout) itemView.findViewById(R.id.purchase_button_container);
            mSeparator = itemView.findViewById(R.id.seperator);
            mMainContainer = (LinearLayout) itemView.findViewById(R.id.main_container);
        }

    }

    public DraveVexProductAdapter(Context context , List<ImmediateCreditProductList> productList) {
        mContext = context;
        mProductList = new ArrayList<ImmediateCreditProductList>();
        // Only the elements are copied into mProductList, so later changes to productList don't
        // reach the adapter.
        isCreditLoanEnable(productList);

    }

    @Override
    public int getItemCount() {
        return mProductList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //only product cards need binding
        if (holder instanceof  ProductCardViewHolder) {

            final ImmediateCreditProductList creditProduct = mProductList.get(position);
            ProductCardViewHolder cardViewHolder = (ProductCardViewHolder) holder;
            cardViewHolder.mCardTitle.setText(creditProduct.getFullProductName());
            // mutate() gives this button its own drawable state, so setting the colour leaves
            // other views sharing the background resource unchanged. The background must be a
            // GradientDrawable or the cast throws.
            GradientDrawable drawable = (GradientDrawable) cardViewHolder.mPurchaseButtonContainer.getBackground().mutate();
            drawable.setColor(Color.parseColor(getBackgroundColorFromMutual(position)));
            // U+200E is the left-to-right mark; it keeps the amount in left-to-right order after
            // the label in right-to-left text.
            String buttonTitle = mContext.getString(R.string.ccl_wzr_extra_btn_buisness_description) + " " + "\u200e" + creditProduct.getLoanRemainingCreditLimitAmount();
            cardViewHolder.mCardDescription.setText(buttonTitle);
            cardViewHolder.mCardDescription.setVisibility(View.VISIBLE);
            cardViewHolder.mSeparator.setVisibility(View.VISIBLE);

            RecyclerView.LayoutParams parameters = (RecyclerView.LayoutParams) cardViewHolder.mMainContainer.getLayoutParams();
            // Every card gets a 12dp bottom margin except the one at position count − 3, whose
            // margin is left as it is. With 5 items, positions 0, 1, 3 and 4 are set and position
            // 2 is not.
            if(position + 3 != getItemCount()){
                parameters.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, mContext.getResources().getDisplayMetrics());
            }


            cardViewHolder.mPurchaseButtonContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The host is finished after the loan flow starts, so Back doesn't return to
                    // the lobby. mContext must be an Activity for that cast.
                    Intent intent = new Intent(mContext, CreditLoanActivity.class);
                    intent.putExtra("creditProductId", creditProduct.getCreditProductId());
                    mContext.startActivity(intent);
                    ((Activity)mContext).finish();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if (viewType == TYPE_CREDIT_CARD){
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.credit_loans_lobby_card_layout, parent, false);
            holder = new ProductCardViewHolder(itemView);
        } else if (viewType == TYPE_SEPARATOR){
            // Separator rows are built in code: a full-width 1dp line. The int margins are raw
            // pixels, not dp.
            View itemView = new View(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, mContext.getResources().getDisplayMetrics()));
            layoutParams.bottomMargin = 60;
            layoutParams.topMargin = 60;
            itemView.setLayoutParams(layoutParams);
            itemView.setBackgroundColor(Color.parseColor("#b0bbc0"));

            holder = new SeparatorViewHolder(itemView);
        } else {
            // Only the two types getItemViewType returns are built; any other value throws.
            throw new RuntimeException("there is no type that matches the type " + viewType + " make sure your using types correctly");
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {

        // An empty product id marks a separator entry; any entry with an id becomes a card.
        return  TextUtils.isEmpty(mProductList.get(position).getCreditProductId()) ? TYPE_SEPARATOR :TYPE_CREDIT_CARD;
    }

    /**
     * index / size is integer division, so the first colour is used for every index from size to 2
     * × size − 1, and index % size elsewhere. With three session colours, indices 0, 1, 2 give
     * colours 0, 1, 2; 3, 4, 5 all give colour 0; 6 gives 0 and 7 gives 1. Exceptions are printed
     * and not rethrown.
     */
    private String getBackgroundColorFromMutual(int index){
        String retVal = "";

        try{
            if((UserSessionData.getInstance().getStaticDataObject() != null) && (UserSessionData.getInstance().getStaticDataObject().getMutualData()!=null) && (UserSessionData.getInstance().getStaticDataObject().getMutualData().getCreditLobby()!=null)&&(UserSessionData.getInstance().getStaticDataObject().getMutualData().getCreditLobby().getBusinessLoanTypesColors()!=null) ){
                    if (index/UserSessionData.getInstance().getStaticDataObject().getMutualData().getCreditLobby().getBusinessLoanTypesColors().colorsArr.size() == 1.0F){
                        retVal = UserSessionData.getInstance().getStaticDataObject().getMutualData().getCreditLobby().getBusinessLoanTypesColors().colorsArr.get(0);

                        if (TextUtils.isEmpty( retVal )){
                            retVal = DEFAULT_COLOR[0];
                        }
                    } else {

                        retVal = UserSessionData.getInstance().getStaticDataObject().getMutualData().getCreditLobby().getBusinessLoanTypesColors().colorsArr.get(index%UserSessionData.getInstance().getStaticDataObject().getMutualData().getCreditLobby().getBusinessLoanTypesColors().colorsArr.size());

                        if (TextUtils.isEmpty( retVal )){
                            retVal = DEFAULT_COLOR[index%DEFAULT_COLOR.length];
                        }
                    }
            }
            else{
                // The fallback palette follows the same rule with five colours: indices 5 to 9
                // take the first colour, and index 12 takes 12 % 5 = 2.
                if (index/DEFAULT_COLOR.length == 1.0F){
                    retVal = DEFAULT_COLOR[0];
                } else {
                    retVal = DEFAULT_COLOR[index%DEFAULT_COLOR.length];
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return retVal;
    }

    /**
     * Appends matching products in input order, keeping duplicates. A null list would throw in the
     * loop, which is why the activity checks for null before building the adapter.
     */
    private void isCreditLoanEnable(List<ImmediateCreditProductList> productList){

        for(ImmediateCreditProductList product: productList){
            if((product.getCreditTypeCode() != null) && (product.getSecondarySymbolization() != null) && (Integer.valueOf(product.getCreditProductGroupCode()) == CREDIT_LOANS_GROUP_CODE)){
                mProductList.add(product);
            }
        }
    }

    /**
     * True when no product passed the filter. The activity checks it right after construction to
     * choose between showing the lobby and the 447 dialog.
     */
    public boolean isListEmpty (){
        return getItemCount() == 0;
    }
}
