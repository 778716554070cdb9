/*
 * Renders card payments as an expandable list: each group row is a payment or a marker row, and
 * its children show reference, additional details and cashback. createGroupView picks a group
 * layout from marker substrings in the description ("seperator", "summary_future_charges",
 * "summary_past_charges", "summary_nothing"), and any other description gets a regular payment
 * row. createChildView picks a child layout from the foreign marker, the container's isPast()
 * state and the cashback text, and on non-foreign rows it attaches a listener that builds a share
 * image. groupDataList and childDataList are read in parallel by groupPosition, so both setters
 * must get lists of the same length. When pickers logic is on, both setters pad each list with one
 * empty entry at each end, and createGroupView expects that padding.
 */
package com.valvinia.commonbankappservices.business.creditworld;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.list.PickersLayout;
import com.valvinia.commonbankappservices.list.PinnedHeaderExpListView;
import com.valvinia.commonbankappservices.list.BranotecExpandableListAdapter;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.invocation.generalData.IGeneralDataRestInvocation;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.sharing.SharingRelativeLayout;
import com.valvinia.mobile.ui.utils.ViewUtils;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.transaction.CardPayment;

import java.util.ArrayList;
import java.util.List;

/**
 * Group and child items are both CardPayment. The children of group i come from
 * childDataList.get(i), and the group entry itself decides which child layout is used.
 */
public class BusinessCreditAdapter extends BranotecExpandableListAdapter<CardPayment, CardPayment> {

    /**
     * Everything except sharingInvocation goes to the base adapter. sharingInvocation is passed on
     * to ViewUtils.shareView when the sharing area of a child row is clicked.
     */
    public BusinessCreditAdapter(BranotecFragment container, PickersLayout pickerLayout, UserSessionData userSessionData,
                                 ViewGroup progressIndicator, PinnedHeaderExpListView listView, ViewGroup extraViewLayout,
                                 IGeneralDataRestInvocation sharingInvocation) {
        super(container, pickerLayout, userSessionData, progressIndicator, listView, extraViewLayout);

        // set members
        this.sharingInvocation = sharingInvocation;
    }

    /**
     * Stored even while the label view is null, so setAutoResizeText can apply it later.
     */
    private String cardLabel;
    /**
     * Both uses check this for null, so changeCardLabel and playAnimation do nothing to the UI
     * until it is set.
     */
    private AutoResizeTextView ccChosenCardInfoLabel;

    private View dashboardView;
    private IGeneralDataRestInvocation sharingInvocation;

    private int futureChargePaddingRight = -1;
    private int futureChargePaddingTop = -1;

    private boolean hasCashback = false;
    private String cashBack;

    /**
     * The checks run in a fixed order. Fictitious rows come first, then the padding positions,
     * then data rows. With pickers on and three payments, position 0 gets the whitebox_top
     * background and position 4 (roundedCornersBottomIndex) gets whitebox_bottom. When
     * isNoDetailsData() is true, the padding rows become a dummy layout and data rows become the
     * no-details view.
     */
    @Override
    protected View createGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View groupView = null;

        // Fictitious rows get a plain layout; the first and last rows get the
        // rounded top/bottom background images
        if (isFictitiousRow(groupPosition)) {
            groupView = ctx.getLayoutInflater().inflate(R.layout.fictitious_group_row, parent, false);
        } else if (groupPosition == 0 || groupPosition == getRoundedCornersBottomIndex()) {

            if (isNoDetailsData()) {
                groupView = ctx.getLayoutInflater().inflate(R.layout.dummy_layout, parent, false);
            } else {
                groupView = ctx.getLayoutInflater().inflate(R.layout.whitebox_corners_group_row, parent, false);
                groupView.setBackgroundResource((groupPosition == 0) ? R.drawable.whitebox_top
                        : R.drawable.whitebox_bottom);
            }

        } else {
            if (isNoDetailsData()) {
                groupView = getNoDetailsDataView(parent);
            } else {
                groupView = getDetailsView(groupPosition, isExpanded, convertView, parent);
            }
        }

        return groupView;
    }

    /**
     * Every branch inflates a new layout, so the recycled convertView passed in is never reused.
     * Layouts are inflated with a null parent, so no parent layout params are applied to their
     * roots.
     */
    private View getDetailsView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View groupView = convertView;

        CardPayment cardPaymentPosition = groupDataList.get(groupPosition);

        String desc = cardPaymentPosition.getDescription();
        // This local hides the cashBack field and holds the entry's additional details, which the
        // past-charges summary shows as its cashback text.
        String cashBack = cardPaymentPosition.getAdditionalDetails();

        if (desc != null) {
            // The separator check runs before the summary checks, so a description with both
            // markers becomes a separator row.
            if (desc.contains("seperator")) {
                groupView = ctx.getLayoutInflater().inflate(R.layout.credit_cards_details_foreign_seperator, null);
                // A missing view or resource is logged here, and the separator view is still
                // returned.
                try {

                    FontableTextView seperatorTitle = (FontableTextView) groupView.findViewById(R.id.txtViewTitle);
                    String foreignTitle = ctx.getResources().getString(R.string.cc_foreign_charges_seperator);
                    // The title is the foreign-charges prefix plus a currency name. NIS_FOREIGN is
                    // checked before DOLLAR and EURO. With none of the three markers the title
                    // keeps the layout's own text.
                    if (desc.contains("NIS_FOREIGN")) {
                        String nisForeignName = ctx.getResources().getString(R.string.cc_nis_foreign_name);
                        seperatorTitle.setText(foreignTitle + nisForeignName);
                    } else if (desc.contains("DOLLAR")) {
                        String dollarName = ctx.getResources().getString(R.string.cc_dollar_name);
                        seperatorTitle.setText(foreignTitle + dollarName);
                    } else if (desc.contains("EURO")) {
                        String euroName = ctx.getResources().getString(R.string.cc_euro_name);
                        seperatorTitle.setText(foreignTitle + euroName);
                    }
                } catch (Exception ex) {
                    LogUtils.e(TAG, ex.getMessage(), ex);
                }
            } else if (desc.contains("summary_future_charges") || desc.contains("summary_past_charges")) {


                // A future summary shows a remark line when the date or the additional details is
                // non-empty, and the date wins. For example, date "" and details "X" show "X".
                // With both empty, the plain total layout is used.
                if (desc.contains("summary_future_charges")) {

                    if (!TextUtils.isEmpty(cardPaymentPosition.getDate())
                            || !TextUtils.isEmpty(cardPaymentPosition.getAdditionalDetails())) {
                        groupView = ctx.getLayoutInflater().inflate(
                                R.layout.credit_cards_details_total_plus_cashback_remark, null);

                        FontableTextView txtRemark = (FontableTextView) groupView.findViewById(R.id.txtRemark);

                        // Right gravity on the remark is applied only on SDK levels above
                        // ECLAIR_MR1.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
                            txtRemark.setGravity(Gravity.RIGHT);

                        }
                        if (!TextUtils.isEmpty(cardPaymentPosition.getDate())) {
                            txtRemark.setText(cardPaymentPosition.getDate());
                        } else {
                            txtRemark.setText(cardPaymentPosition.getAdditionalDetails());
                        }
                    } else {
                        groupView = ctx.getLayoutInflater().inflate(R.layout.credit_cards_details_total_sum_single,
                                null);
                    }
                } else if (desc.contains("summary_past_charges")) {
                    // A null cashback text gives the plain total layout. Any other value,
                    // including an empty string, gives the cashback layout with that text placed
                    // in txtMonthAccumulatedStart.
                    if (cashBack == null) {

                        groupView = ctx.getLayoutInflater().inflate(R.layout.credit_cards_details_total_sum_single,
                                null);
                    } else {

                        groupView = ctx.getLayoutInflater().inflate(
                                R.layout.credit_cards_details_total_plus_cashback_sum_single, null);
                        final FontableTextView txtCashback = (FontableTextView) groupView
                                .findViewById(R.id.txtMonthAccumulatedStart);
                        txtCashback.setText(cashBack);

                    }
                }


                // Both summary layouts must contain txtTotalTitle and txtTotalValue, because these
                // lookups run for every summary branch. The title is chosen by a "local" or
                // "foreign" substring, with "local" checked first. With neither substring, the
                // layout's title stays as it is.
                FontableTextView txtTotalTitle = (FontableTextView) groupView.findViewById(R.id.txtTotalTitle);
                DecimalTextView txtTotalValue = (DecimalTextView) groupView.findViewById(R.id.txtTotalValue);

                if (desc.contains("local")) {
                    txtTotalTitle.setText(R.string.cc_total_local_charges);
                } else if (desc.contains("foreign")) {
                    txtTotalTitle.setText(R.string.cc_total_foreign_charges);
                }
                String totalValue = cardPaymentPosition.getRegularPurchaseAmountWithCurrency();
                // A null amount leaves the layout's default value in place instead of clearing it.
                if (totalValue != null) {
                    txtTotalValue.setText(totalValue);
                }

            } else if (desc.contains("summary_nothing")) {
                groupView = ctx.getLayoutInflater().inflate(R.layout.credit_cards_details_total_empty, null);

            } else {
                // Any other description, and a null one below, is treated as an ordinary payment
                // row.
                groupView = ctx.getLayoutInflater().inflate(R.layout.credit_cards_details_group_row, null);

                runRegularGroupView(groupPosition, isExpanded, groupView);
            }

        } else {
            groupView = ctx.getLayoutInflater().inflate(R.layout.credit_cards_details_group_row, null);
            runRegularGroupView(groupPosition, isExpanded, groupView);

        }
        return groupView;
    }

    /**
     * Runs a regular view as part of the adapter
     *
     * @param groupPosition
     * @param isExpanded
     * @param groupView
     */
    private void runRegularGroupView(int groupPosition, boolean isExpanded, View groupView) {
        // The card icon shows only when childDataList has a non-null entry at this position.
        // Padded positions hold empty lists, which still count as present.
        ImageView imgCurrentSeparator = (ImageView) groupView.findViewById(R.id.imgCreditCardSeparator);

        ImageView imgCCDetails = (ImageView) groupView.findViewById(R.id.CC_imgGenericCard);
        imgCCDetails.setVisibility((childDataList.get(groupPosition) != null) ? View.VISIBLE : View.GONE);

        CardPayment currCardDetailsItem = groupDataList.get(groupPosition);
        // The entry that follows decides the separator. A summary row next means this row is the
        // last payment before a total.
        CardPayment nextCardDetailsItem = groupDataList.get(groupPosition + 1);
        String nextItemDesc = "";


        if (nextCardDetailsItem != null) {
            nextItemDesc = nextCardDetailsItem.getDescription();
        }

        // A collapsed row with no following payment, because it is the last entry or the next
        // entry is null, gets no separator.
        if ((groupPosition == groupDataList.size() - 1 && !isExpanded)
                || (groupPosition != groupDataList.size() - 1 && nextCardDetailsItem == null && !isExpanded)) {
            imgCurrentSeparator.setVisibility(View.GONE);
        } else if (nextCardDetailsItem != null
                && nextItemDesc != null
                && (nextItemDesc.contains("summary_future_charges") || nextItemDesc
                .contains("summary_past_charges"))) {
            if (isExpanded) {
                if (((BusinessCreditWorld) container).isPast()) {
                    String additionalDetails = currCardDetailsItem.getAdditionalDetails();

                    if ((additionalDetails != null && additionalDetails != "")
                            && (!additionalDetails.equals(ctx.getResources().getString(R.string.cc_foreign)))) {
                        imgCurrentSeparator.setImageResource(R.drawable.osh_open_expanded);
                        imgCurrentSeparator.setVisibility(View.VISIBLE);
                        imgCurrentSeparator.setVisibility(View.GONE);
                    } else {
                        imgCurrentSeparator.setVisibility(View.GONE);
                    }
                } else {
                    imgCurrentSeparator.setImageResource(R.drawable.osh_open_expanded);
                    imgCurrentSeparator.setVisibility(View.VISIBLE);
                    imgCurrentSeparator.setVisibility(View.GONE);
                }
            } else {
                imgCurrentSeparator.setVisibility(View.GONE);

            }
        } else {
            if (isExpanded) {
                if (((BusinessCreditWorld) container).isPast()) {
                    String additionalDetails = currCardDetailsItem.getAdditionalDetails();

                    if ((additionalDetails != null && additionalDetails != "")
                            && (!additionalDetails.equals(ctx.getResources().getString(R.string.cc_foreign)))) {
                        imgCurrentSeparator.setImageResource(R.drawable.osh_open_expanded);
                        imgCurrentSeparator.setVisibility(View.VISIBLE);
                        imgCurrentSeparator.setVisibility(View.GONE);
                    }
                } else {
                    imgCurrentSeparator.setImageResource(R.drawable.osh_open_expanded);
                    imgCurrentSeparator.setVisibility(View.VISIBLE);
                    imgCurrentSeparator.setVisibility(View.GONE);
                }

            } else {
                // Among collapsed rows, only those followed by an existing non-summary entry show
                // the shadow_insid_tavla separator.
                imgCurrentSeparator.setImageResource(R.drawable.shadow_insid_tavla);
                imgCurrentSeparator.setVisibility(View.VISIBLE);
            }
        }


        setRegularTextData(groupView, groupPosition);
    }

    /**
     * Fills date, amount with currency and description straight from the group entry. All three
     * views must exist in credit_cards_details_group_row.
     */
    private void setRegularTextData(View convertView, int groupPosition) {
        TextView roy_CC_date = (TextView) convertView.findViewById(R.id.roy_CC_date);
        TextView roy_CC_charge = (TextView) convertView.findViewById(R.id.roy_CC_charge);
        TextView roy_CC_description = (TextView) convertView.findViewById(R.id.roy_CC_description);

        roy_CC_date.setText(groupDataList.get(groupPosition).getDate());
        roy_CC_charge.setText(groupDataList.get(groupPosition).getRegularPurchaseAmountWithCurrency());
        roy_CC_description.setText(groupDataList.get(groupPosition).getDescription());
    }

    /**
     * Like the group views, the child view is always inflated fresh. The layout is chosen from the
     * group entry's additional details, while the texts shown come from the child entry at
     * [groupPosition][childPosition].
     */
    @Override
    protected View createChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                   final ViewGroup parent) {

        ChildViewHolder viewHolder = null;

        final CardPayment cardPaymentPosition = groupDataList.get(groupPosition);
        String additionalDetails = cardPaymentPosition.getAdditionalDetails();
        cardPaymentPosition.getRegularPurchaseAmount();
        cardPaymentPosition.getDescription();
        boolean isSingleLine = true;

        // The row is foreign when the additional details contain the localized cc_foreign string.
        // The check uses the parent's resources, so it depends on the current locale.
        String foreign_string = parent.getResources().getString(R.string.cc_foreign);
        boolean isForeign = (additionalDetails != null && additionalDetails.contains(foreign_string));

        // Foreign rows show only the reference and hide every cashback part. They are also the
        // only rows that get no share click listener.
        if (isForeign) {
            convertView = ctx.getLayoutInflater().inflate(R.layout.credit_cards_child_row_single, null);

            final FontableTextView txtReference = (FontableTextView) convertView.findViewById(R.id.txtAsmachta);
            txtReference.setText(cardPaymentPosition.getReference());

            viewHolder = new ChildViewHolder(convertView);
            hideCashBack(convertView);

        } else {
            // Current (non-past) rows with details pick one of three layouts. A cashback marker
            // gives the single layout with icon and separator frame. A reference of null, "0" or
            // "" gives the single layout without either. Any other reference gives the two-line
            // credit_cards_child_row, and isSingleLine becomes false.
            if (!((BusinessCreditWorld) container).isPast()) {
                if (additionalDetails != null && !additionalDetails.equals("")) {
                    String ref = cardPaymentPosition.getReference();
                    boolean isWithCashBackDetails = doesContainCashBack(additionalDetails);

                    if (isWithCashBackDetails) {
                        convertView = ctx.getLayoutInflater().inflate(R.layout.credit_cards_child_row_single, null);

                        final ImageView imgCashBack = (ImageView) convertView.findViewById(R.id.imgCashBack);
                        imgCashBack.setVisibility(View.VISIBLE);

                        viewHolder = new ChildViewHolder(convertView);

                        final FrameLayout seperatorFrameLayout = (FrameLayout) convertView
                                .findViewById(R.id.CC_child_seperator_frame);
                        seperatorFrameLayout.setVisibility(View.VISIBLE);

                    } else {
                        if ((ref == null || "0".equals(ref) || "".equals(ref))) {
                            convertView = ctx.getLayoutInflater().inflate(R.layout.credit_cards_child_row_single, null);
                            final ImageView imgCashBack = (ImageView) convertView.findViewById(R.id.imgCashBack);
                            imgCashBack.setVisibility(View.GONE);
                            viewHolder = new ChildViewHolder(convertView);

                            final FrameLayout seperatorFrameLayout = (FrameLayout) convertView
                                    .findViewById(R.id.CC_child_seperator_frame);
                            seperatorFrameLayout.setVisibility(View.GONE);
                        } else {
                            convertView = ctx.getLayoutInflater().inflate(R.layout.credit_cards_child_row, null);
                            isSingleLine = false;

                            viewHolder = new ChildViewHolder(convertView);
                        }

                    }

                    final FontableTextView txtAccumulate = (FontableTextView) convertView
                            .findViewById(R.id.txtAdditionalDetails);
                    txtAccumulate.setText(childDataList.get(groupPosition).get(childPosition).getAdditionalDetails());

                    // When a cashback row has no reference, the reference and its label are
                    // hidden. The details text is then padded 50px on the left and 4px on the
                    // right and pinned to the parent's right edge. The cast requires its parent to
                    // be a RelativeLayout.
                    if (isWithCashBackDetails && (ref == null || "0".equals(ref) || "".equals(ref))) {
                        hideReference(convertView);

                        txtAccumulate.setPadding(50, 0, 4, 0);

                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) txtAccumulate.getLayoutParams();
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        txtAccumulate.setLayoutParams(params);
                    } else {
                        final TextView txtAsmachta = (TextView) convertView.findViewById(R.id.txtAsmachta);
                        txtAsmachta.setText(childDataList.get(groupPosition).get(childPosition).getReference());
                    }

                    // Only the two-line layout reaches this block. A non-empty getPirteyCashback
                    // shows its text with the icon; otherwise the text is cleared and the icon
                    // hidden. For example, "12.50" gives a visible icon and the text "12.50".
                    if (!isSingleLine) {
                        String pirteyCashBack = cardPaymentPosition.getPirteyCashback();

                        if (pirteyCashBack != null && !TextUtils.isEmpty(pirteyCashBack)) {
                            final TextView txtCashBack = (TextView) convertView.findViewById(R.id.txtCashBack);
                            txtCashBack.setText(pirteyCashBack);
                            final ImageView imgCashBack = (ImageView) convertView.findViewById(R.id.imgCashBack);
                            imgCashBack.setVisibility(View.VISIBLE);
                        } else {
                            final TextView txtCashBack = (TextView) convertView.findViewById(R.id.txtCashBack);
                            txtCashBack.setText("");
                            final ImageView imgCashBack = (ImageView) convertView.findViewById(R.id.imgCashBack);
                            imgCashBack.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Current rows without details use the single layout with all cashback parts
                    // hidden, but they still show the child's reference.
                    convertView = ctx.getLayoutInflater().inflate(R.layout.credit_cards_child_row_single, null);
                    viewHolder = new ChildViewHolder(convertView);
                    hideCashBack(convertView);

                    final TextView txtAsmachta = (TextView) convertView.findViewById(R.id.txtAsmachta);
                    txtAsmachta.setText(childDataList.get(groupPosition).get(childPosition).getReference());
                }
            } else {
                // Past rows never show a reference. Non-null details are pinned to the right, with
                // the icon only if doesContainCashBack matches. Null details hide both the
                // cashback and the reference parts.
                if (additionalDetails != null) {
                    convertView = ctx.getLayoutInflater().inflate(R.layout.credit_cards_child_row_single, null);

                    final ImageView imgCashBack = (ImageView) convertView.findViewById(R.id.imgCashBack);
                    viewHolder = new ChildViewHolder(convertView);
                    if (doesContainCashBack(additionalDetails)) {
                        imgCashBack.setVisibility(View.VISIBLE);
                    } else {
                        imgCashBack.setVisibility(View.GONE);
                    }
                    hideReference(convertView);

                    FontableTextView txtCashBack = (FontableTextView) convertView.findViewById(R.id.txtAdditionalDetails);

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) txtCashBack.getLayoutParams();
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                    txtCashBack.setLayoutParams(params);
                    txtCashBack.setText(childDataList.get(groupPosition).get(childPosition).getAdditionalDetails());
                } else {
                    convertView = ctx.getLayoutInflater().inflate(R.layout.credit_cards_child_row_single, null);
                    viewHolder = new ChildViewHolder(convertView);
                    hideCashBack(convertView);
                    hideReference(convertView);
                }

            }

            // The listener captures this group position and the list's parent, so sharing always
            // describes the group entry and not the particular child row. Both child layouts must
            // contain sharingCreditWorldRL, because the listener is set without a null check.
            CreditCardClickListener clickListener = new CreditCardClickListener(groupPosition, convertView, parent);
            viewHolder.sharingCreditWorldRL.setOnClickListener(clickListener);
        }

        return convertView;
    }

    /**
     * Hides the reference together with its label, so no bare label is left behind.
     */
    private void hideReference(View convertView) {
        final FontableTextView txtAsmachta = (FontableTextView) convertView.findViewById(R.id.txtAsmachta);
        txtAsmachta.setVisibility(View.GONE);

        final FontableTextView txtOperationLabel = (FontableTextView) convertView.findViewById(R.id.txtOperationLabel);
        txtOperationLabel.setVisibility(View.GONE);
    }

    /**
     * Hides the details text, the cashback icon and the separator frame together, so single-line
     * rows show no empty cashback area.
     */
    private void hideCashBack(View convertView) {
        final FontableTextView txtAccumulate = (FontableTextView) convertView.findViewById(R.id.txtAdditionalDetails);
        txtAccumulate.setVisibility(View.GONE);

        final ImageView imgCashBack = (ImageView) convertView.findViewById(R.id.imgCashBack);
        imgCashBack.setVisibility(View.GONE);

        final FrameLayout seperatorFrameLayout = (FrameLayout) convertView
                .findViewById(R.id.CC_child_seperator_frame);
        seperatorFrameLayout.setVisibility(View.GONE);
    }

    /**
     * Matching is case-sensitive on three exact spellings, so "cashback" in lower case does not
     * count. value must be non-null, and every caller checks that first.
     */
    private boolean doesContainCashBack(String value) {
        return value.contains("CashBack") || value.contains("CASHBACK") || value.contains("Cash Back");
    }

    /**
     * The label is kept in the field in any case, so a later playAnimation can reapply it after
     * the view exists.
     */
    public void changeCardLabel(String cardLabel) {
        this.cardLabel = cardLabel;

        if (this.ccChosenCardInfoLabel != null) {
            ccChosenCardInfoLabel.setText(cardLabel);
        }
    }

    public void playAnimation() {

        setAutoResizeText();

    }

    /**
     * Setting the text again and then invalidating and requesting layout makes the
     * AutoResizeTextView redraw and remeasure, so it can refit the text to its bounds.
     */
    private void setAutoResizeText() {

        if (this.ccChosenCardInfoLabel != null) {

            ccChosenCardInfoLabel.setText(cardLabel);

            ccChosenCardInfoLabel.invalidate();
            ccChosenCardInfoLabel.requestLayout();
        }

    }

    /**
     * Holds lookups into the freshly inflated child row. Only sharingCreditWorldRL is used, as the
     * target of the share listener.
     */
    private class ChildViewHolder {
        private LinearLayout shCreditDownLayout;
        private RelativeLayout sharingCreditWorldRL;


        public ChildViewHolder(View v) {
            shCreditDownLayout = (LinearLayout) v.findViewById(R.id.shCreditDownLayout);
            sharingCreditWorldRL = (RelativeLayout) v.findViewById(R.id.sharingCreditWorldRL);
        }
    }


    /**
     * groupView here is the list's parent ViewGroup, used only as the inflation parent for the
     * shared child copy. The one-argument constructor leaves both view fields null.
     */
    private class CreditCardClickListener implements View.OnClickListener {

        private int groupPosition;
        private View convertView;
        private ViewGroup groupView;

        public CreditCardClickListener(int groupPosition) {
            this.groupPosition = groupPosition;
        }

        public CreditCardClickListener(int groupPosition, View convertView, ViewGroup groupView) {
            this.groupPosition = groupPosition;
            this.convertView = convertView;
            this.groupView = groupView;
        }

        /**
         * setTextDirection requires API 17, which is why the method carries TargetApi(17).
         */
        @TargetApi(17)
        @Override
        public void onClick(View v) {
            try {

                // Only clicks on the sharing area start sharing. The crash-reporting transaction
                // and breadcrumbs trace the share flow.
                if (v.getId() == R.id.sharingCreditWorldRL) {
                    CrittercismManager.beginTransaction("Sharing Data Flow");
                    CrittercismManager.leaveBreadcrumb("CreditCardsAdapter click on shareButton");

                    // A new expanded group view is built for the same position, so the shared
                    // image does not depend on the row currently on screen. The amount is forced
                    // left-to-right so the number and currency keep their order.
                    final View parentView = getGroupView(groupPosition, true, null, null);

                    final DecimalTextView roy_CC_chargeParent = (DecimalTextView) parentView.findViewById(R.id.roy_CC_charge);

                    roy_CC_chargeParent.setTextDirection(View.TEXT_DIRECTION_LTR);

                    // A fresh two-line child is inflated against the list parent without attaching
                    // it, so it gets proper layout params. Its fields are filled from the group
                    // entry, and its own sharing area is hidden, so the copy passed to shareView
                    // carries no sharing area.
                    final View child = ctx.getLayoutInflater().inflate(R.layout.credit_cards_child_row,
                            groupView, false);
                    final SharingRelativeLayout sharingRL = (SharingRelativeLayout) child.findViewById(R.id.sharingCreditWorldRL);
                    final FontableTextView txtAdditionalDetailsChild = (FontableTextView) child.findViewById(R.id.txtAdditionalDetails);
                    final FontableTextView txtAsmachtaChild = (FontableTextView) child.findViewById(R.id.txtAsmachta);
                    final FontableTextView txtCashBackChild = (FontableTextView) child.findViewById(R.id.txtCashBack);
                    final RelativeLayout pnlTrailerChild = (RelativeLayout) child.findViewById(R.id.pnlTrailer);
                    final LinearLayout txtHorizoSepeChild = (LinearLayout) child.findViewById(R.id.txtHorizoSepe);

                    sharingRL.setVisibility(View.GONE);
                    txtAdditionalDetailsChild.setText(groupDataList.get(groupPosition).getAdditionalDetails());
                    txtAsmachtaChild.setText(groupDataList.get(groupPosition).getReference());
                    txtCashBackChild.setText(groupDataList.get(groupPosition).getPirteyCashback());

                    // The trailer panel and horizontal separator are shown or hidden according to
                    // whether the details text equals the empty string.
                    if ("".equals(txtAdditionalDetailsChild.getText())) {
                        pnlTrailerChild.setVisibility(View.GONE);
                        txtHorizoSepeChild.setVisibility(View.GONE);
                    } else {
                        pnlTrailerChild.setVisibility(View.VISIBLE);
                        txtHorizoSepeChild.setVisibility(View.VISIBLE);
                    }

                    CrittercismManager.leaveBreadcrumb("CreditCardsAdapter before ViewUtils.shareView");
                    ViewUtils.shareView(ctx, parentView, child,
                            ctx.getString(R.string.sharing_credit_card_world),
                            sharingInvocation);
                }
            } catch (Exception e) {
                // Any failure in the share flow is logged and swallowed, so a click does not
                // propagate an exception.
                LogUtils.e(TAG, "exception onClick", e);

            }
        }
    }

    /**
     * The caller's list itself is kept and then changed in place, so it must be mutable. With
     * pickers on, 3 payments become 5 entries: empty, p1, p2, p3, empty. roundedCornersBottomIndex
     * becomes 4, and then fictitious rows are added. An empty list is left unpadded.
     */
    @Override
    public void setGroupDataList(List<CardPayment> groupDataList) {
        this.groupDataList = groupDataList;

        if (groupDataList.size() > 0 && pickersLogicEnabled) {
            this.groupDataList.add(0, new CardPayment());

            this.groupDataList.add(new CardPayment());
            roundedCornersBottomIndex = this.groupDataList.size() - 1;

            addFictitiousRows();
        }

        // The logged size is taken after padding. For repeated or null entries, indexOf reports
        // the first matching position.
        LogUtils.d("preprod", "group size: " + groupDataList.size());
        for (Object o : groupDataList) {
            if (o == null) {
                LogUtils.d("preprod", "object " + groupDataList.indexOf(o) + ", null");
            } else {
                LogUtils.d("preprod", "object " + groupDataList.indexOf(o) + ", " + o.getClass().getSimpleName());
            }
        }
    }

    /**
     * Applies the same front and back padding as setGroupDataList, so child index i keeps matching
     * group index i. Both setters must run with lists of equal length for that to hold.
     */
    @Override
    public void setChildDataList(List<List<CardPayment>> childDataList) {
        this.childDataList = childDataList;

        if (childDataList.size() > 0 && pickersLogicEnabled) {
            this.childDataList.add(0, new ArrayList<CardPayment>());

            this.childDataList.add(new ArrayList<CardPayment>());
        }
    }
}
