/*
 * Drives an expandable list of deposit and saving entries. Group 0 is a summary card built from a
 * DepositsMovilutSummary, which must be supplied through setDashboardData. Groups 1 and
 * getRoundedCornersBottomIndex() are decorative frame rows. Fictitious rows get their own layout,
 * and all other groups become entry rows or section headers. Each group's depositType picks how
 * the group row and its child rows are laid out, and save-type children carry buttons that open
 * the daily-rate deposit and withdrawal screens. The groupClickEnabled flag decides whether group
 * rows respond to clicks, and it follows the header's visibility through setHeaderViewVisible.
 */
package com.valvinia.commonbankappservices.deposites;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.dailyrate.DailyRateDepositActivity;
import com.valvinia.commonbankappservices.dailyrate.DailyRateWithdrawalActivity;
import com.valvinia.commonbankappservices.list.PinnedHeaderExpListView;
import com.valvinia.commonbankappservices.list.BranotecExpandableListAdapter;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.invocation.types.INTEREST_TYPE;
import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.ui.customAccessabilityLayouts.ClickableLinearLayout;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.transaction.Deposit;
import com.branotec.entities.transaction.movilut.DepositsMovilutSummary;

public class DepositsAdapter extends BranotecExpandableListAdapter<Deposit, Deposit> {
    /**
     * Compared against Deposit.getDepositType() in both group and child binding to choose between
     * the two row styles; any other type value matches neither constant.
     */
    static final String DEPOSIT_TYPE = "Deposit";
    static final String SAVING_TYPE = "Saving";
    /**
     * Applied to every entry group row each time it is bound, and pushed to rows already on screen
     * when it changes. It starts false, so group rows stay disabled until
     * setGroupClickEnabled(true) or setHeaderViewVisible(true) is called.
     */
    private boolean groupClickEnabled = false;
    private boolean isButton;
    private String remark;

    /**
     * Only stores the summary and requests no redraw. It is read when group 0 is next created, so
     * data set after the list has drawn that row shows up only once the row is rebuilt.
     */
    public void setDashboardData(DepositsMovilutSummary data) {
        this.data = data;
    }

    /**
     * May be null, in which case the summary card is shown with whatever its layout defines by
     * default.
     */
    private DepositsMovilutSummary data;
    /**
     * Used for string lookups and to start activities. The child-row click handlers cast it to
     * Activity, so callers must pass an Activity here.
     */
    private Context context;

    /**
     * The group and child lists read below (groupDataList, childDataList) and the inflater source
     * ctx come from the base class; this constructor only adds the context.
     */
    public DepositsAdapter(Context ctxSearch, BranotecFragment container, UserSessionData uData, ViewGroup bgLayout,
                           PinnedHeaderExpListView listView, ViewGroup headerView) {
        super(container, null, uData, bgLayout, listView, headerView);
        context = ctxSearch;
        initializeDashboardView();
    }

    private void initializeDashboardView() {

    }

    /**
     * set isButton mode
     *
     * @param isButton
     */

    public void setIsButton(boolean isButton) {
        // Only records and logs the flag for isButton(); the row rendering in this class is driven
        // by groupClickEnabled instead.
        this.isButton = isButton;
        Log.d("acc_wow_deposit", "isButton: " + isButton);

    }

    /**
     * get isButton mode
     *
     * @return isButton mode
     */
    public boolean isButton() {
        return this.isButton;
    }

    /**
     * The order of the checks matters. Fictitious rows are tested first so they never reach the
     * summary or entry branches. Group 0 is always the summary card. Group 1 always gets an empty
     * dummy layout. The rounded-bottom index gets a white bottom frame, or the dummy layout when
     * there is no detail data. Every remaining group becomes either the single no-data view or an
     * entry row.
     */
    @Override
    protected View createGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parentView) {
        if (isFictitiousRow(groupPosition)) {
            convertView = ctx.getLayoutInflater().inflate(R.layout.fictitious_group_row,
                    parentView, false);
        } else if (groupPosition == 0) {
            convertView = getDashboardView(groupPosition, isExpanded, convertView, parentView);
        } else if (groupPosition == 1 || groupPosition == getRoundedCornersBottomIndex()) {
            if (isNoDetailsData() || groupPosition == 1) {
                convertView = ctx.getLayoutInflater().inflate(R.layout.dummy_layout,
                        parentView, false);

            } else {
                // Only the bottom frame row reaches this branch with data present, and it gets a
                // fresh view with no view-holder tag.
                convertView = LayoutInflater.from(ctx.getApplicationContext())
                        .inflate(R.layout.whitebox_corners_group_row, parentView, false);

                convertView.setBackgroundResource(
                        groupPosition == 1 ? R.drawable.whitebox_top
                                : R.drawable.whitebox_bottom);
            }
        } else if (isNoDetailsData()) {
            // With no detail data, every remaining group position shows the same placeholder view
            // from the base class.
            convertView = getNoDetailsDataView(parentView);
        } else {
            convertView = getDetailsView(groupPosition, isExpanded, convertView, parentView);
        }
        return convertView;
    }

    /**
     * Builds one entry row. Rows whose name is one of the two separator markers become section
     * headers. All other rows are filled from a GroupViewHolder, either as a deposit or as a
     * saving. For saving rows, the name of the next row decides how the bottom edge of the current
     * row is drawn.
     */
    private View getDetailsView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parentView) {
        GroupViewHolder holder;
        Deposit depData = groupDataList.get(groupPosition);
        // Stays null, and nextDepName stays empty, when the next index is not below
        // getLastRowBeforeFictitiousRow(size - 2). In that case the "next row is the deposits
        // marker" test further down cannot match.
        Deposit nextDepData = null;
        if ((groupPosition + 1) < getLastRowBeforeFictitiousRow(groupDataList.size() - 2))
            nextDepData = groupDataList.get(groupPosition + 1);
        String depName = depData.getName();
        String depType = depData.getDepositType();
        String nextDepName = "";
        if (nextDepData != null)
            nextDepName = nextDepData.getName();

        /**
         * Peri Pikdonot - Add peri Tab
         */
        if (depName != null && depName.equals("seperator_peri")) {
            // Header rows are inflated without a parent and given no tag. If one comes back later
            // as convertView, it fails the GroupViewHolder check below and is replaced, not
            // reused.
            convertView = ctx.getLayoutInflater().inflate(R.layout.deposits_details_deposits_seperator,
                    null);
            // Only the saving-section header gets its title set here; the deposits-section header
            // keeps the title from its layout.
            String titleText = ctx.getResources().getString(R.string.dep_pikdonot_daily_peri);
            FontableTextView PIK_txtViewDetailsTitle = convertView
                    .findViewById(R.id.txtViewTitle);
            PIK_txtViewDetailsTitle.setText(titleText);
        }
        /**
         * Peri Pikdonot - Add Pikdonot Tab
         */
        else if (depName != null && depName.equals("seperator_deposits")) {
            convertView = ctx.getLayoutInflater().inflate(R.layout.deposits_details_deposits_seperator,
                    null);
        /*
         * Peri Pikdonot - Display Deposits or Periodiot Data
		 */
        } else {
            // create a new view if convertView is null or if a ViewHolder is not
            // attached to current view
            if (convertView == null || !(convertView.getTag() instanceof GroupViewHolder)) {

                // A recycled view is reused only if it carries a GroupViewHolder tag. Header rows
                // and frame rows have no such tag, so they are never rebound as entry rows.
                convertView = LayoutInflater.from(ctx.getApplicationContext()).inflate(
                        R.layout.deposits_group_row, parentView, false);

                // Holding widgets is useful for better performance
                holder = new GroupViewHolder(convertView);
                convertView.setTag(holder);
            }
            // get view elements from ViewHolder
            else {
                holder = (GroupViewHolder) convertView.getTag();

            }
            // Both branches set the visibility of every type-specific widget, because a recycled
            // row may last have shown the other type. Deposit rows show the name, total, date and
            // renewal fields and hide the interest and saving-date fields.
            if (depType.equals(DEPOSIT_TYPE)) {
                /**
                 * Peri Pikdonot - Display Pikdonot, change item imgs
		         */
                holder.PIK_txtViewInterestRateTitle.setVisibility(View.GONE);
                holder.PIK_txtViewInterestRate.setVisibility(View.GONE);
                holder.PIK_txtViewTotalValuePeri.setVisibility(View.GONE);
                holder.PIK_txtViewPeriDate.setVisibility(View.GONE);
                holder.PIK_txtViewPeriDepositRenewalKod.setVisibility(View.GONE);
                holder.PIK_txtViewDate.setVisibility(View.VISIBLE);
                holder.PIK_txtViewDepositRenewalKod.setVisibility(View.VISIBLE);
                holder.PIK_txtViewDepositName.setVisibility(View.VISIBLE);
                holder.PIK_txtViewTotalValue.setVisibility(View.VISIBLE);
                holder.PIK_txtViewTotalValue.setText(groupDataList.get(groupPosition).getEstimatedAmount());
                holder.PIK_txtViewDepositName.setText(groupDataList.get(groupPosition).getName());
                holder.PIK_txtViewDate.setText(groupDataList.get(groupPosition).getNextDepositDate());
                holder.PIK_txtViewDepositRenewalKod.setText(groupDataList.get(groupPosition).getRenewalPeriod());
                // Deposit rows never show the bottom image used to close the saving section.
                holder.imgPIK_Peri_Bottom.setVisibility(View.GONE);
                // For the last data row, a collapsed state hides the separator and an expanded
                // state shows expand_grey_top. Every other deposit row shows expand_grey_top when
                // expanded and the shadow_insid_tavla strip when collapsed.
                if (groupPosition == getLastDataRowIndex()) {
                    if (isExpanded) {
                        holder.imgCurrentSeparator.setBackgroundResource(R.drawable.expand_grey_top);
                        holder.imgCurrentSeparator.setVisibility(View.VISIBLE);
                    } else {
                        holder.imgCurrentSeparator.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (isExpanded) {
                        holder.imgCurrentSeparator.setBackgroundResource(R.drawable.expand_grey_top);
                        holder.imgCurrentSeparator.setVisibility(View.VISIBLE);
                    } else {
                        holder.imgCurrentSeparator.setBackgroundResource(R.drawable.shadow_insid_tavla);
                        holder.imgCurrentSeparator.setVisibility(View.VISIBLE);
                    }
                }

		        /*
		           Peri
		         */
            } else if (depType.equals(SAVING_TYPE)) {

				/* 
				 *  Peri Pikdonot - Display Peri, change item imgs
				 */

                holder.PIK_txtViewInterestRateTitle.setVisibility(View.VISIBLE);
                // Saving rows swap in the saving-only total, interest rate and date widgets and
                // hide the deposit name, total, date and renewal fields.
                holder.PIK_txtViewInterestRate.setVisibility(View.VISIBLE);
                holder.PIK_txtViewTotalValuePeri.setVisibility(View.VISIBLE);
                holder.PIK_txtViewPeriDate.setVisibility(View.VISIBLE);
                holder.PIK_txtViewPeriDepositRenewalKod.setVisibility(View.VISIBLE);
                holder.PIK_txtViewDepositRenewalKod.setVisibility(View.GONE);
                holder.PIK_txtViewDate.setVisibility(View.GONE);
                holder.PIK_txtViewTotalValue.setVisibility(View.GONE);
                holder.PIK_txtViewDepositName.setVisibility(View.GONE);
                holder.PIK_txtViewTotalValuePeri.setText(groupDataList.get(groupPosition).getEstimatedAmount());
                holder.PIK_txtViewInterestRate.setText(groupDataList.get(groupPosition).getShiurRibitNuminalit());
                // A getTaarich8Peraon value that is non-empty and not "0" is shown under the
                // dr_payment_date label. Otherwise, including an empty value or exactly "0", the
                // date of deposit is shown under the dep_exit_station label.
                if (!TextUtils.isEmpty(groupDataList.get(groupPosition).getTaarich8Peraon()) && !groupDataList.get(groupPosition).getTaarich8Peraon().equals("0")) {
                    holder.PIK_txtViewPeriDepositRenewalKod.setText(R.string.dr_payment_date);
                    holder.PIK_txtViewPeriDate.setText(groupDataList.get(groupPosition).getTaarich8Peraon());
                } else {
                    holder.PIK_txtViewPeriDepositRenewalKod.setText(R.string.dep_exit_station);
                    holder.PIK_txtViewPeriDate.setText(groupDataList.get(groupPosition).getDateOfDeposit());
                }
                /*
				 * Peri Pikdonot - Display Peri or Deposits, change current item imgs
				 */
                if (groupPosition != getLastDataRowIndex() && !nextDepName.equals("seperator_deposits")) {
                    if (isExpanded) {
                        holder.imgPIK_Peri_Bottom.setVisibility(View.GONE);
                        holder.imgCurrentSeparator.setBackgroundResource(R.drawable.expand_grey_top);
                        holder.imgCurrentSeparator.setVisibility(View.VISIBLE);
                    } else {
                        holder.imgPIK_Peri_Bottom.setVisibility(View.GONE);
                        holder.imgCurrentSeparator.setBackgroundResource(R.drawable.shadow_insid_tavla);
                        holder.imgCurrentSeparator.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Reached when this is the last data row or the next row is the deposits
                    // marker; the marker check wins when both hold.
                    if (nextDepName.equals("seperator_deposits")) {
                        if (isExpanded) {

                            holder.imgCurrentSeparator.setBackgroundResource(R.drawable.expand_grey_top);
                            holder.imgCurrentSeparator.setVisibility(View.VISIBLE);
                            holder.imgPIK_Peri_Bottom.setVisibility(View.GONE);
                        } else {
                            holder.imgCurrentSeparator.setVisibility(View.INVISIBLE);
                            holder.imgPIK_Peri_Bottom.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (isExpanded) {
                            holder.imgCurrentSeparator.setBackgroundResource(R.drawable.expand_grey_top);
                            holder.imgCurrentSeparator.setVisibility(View.VISIBLE);
                        } else {
                            holder.imgCurrentSeparator.setVisibility(View.INVISIBLE);
                        }
                        holder.imgPIK_Peri_Bottom.setVisibility(View.GONE);
                    }
                }
            }

            // Binding reapplies the current click state, so rows that scrolled in after
            // setGroupClickEnabled ran also pick it up. Header rows return earlier and skip this.
            convertView.setEnabled(groupClickEnabled);
            if (convertView instanceof ClickableLinearLayout)
                ((ClickableLinearLayout) convertView).setIsbutton(groupClickEnabled);
        }
        return convertView;
    }

    /**
     * Picks the child layout from the parent group's deposit type, so all children of one group
     * share one style. A new view is inflated on every call and convertView is never reused, so a
     * view hidden here does not have to be restored for the next row.
     */
    @Override
    protected View createChildView(int groupPosition, int childPosition,
                                   boolean isLastChild, View convertView, ViewGroup parent) {
        Deposit depData = groupDataList.get(groupPosition);
        String depType = depData.getDepositType();
        // TAG comes from the base class.
        LogUtils.d(TAG , "groupPosition- " + groupPosition + " childPosition- " + childPosition);
        LogUtils.d(TAG , "depType- " + depType);
        if (depType.equals(SAVING_TYPE)) {
        /*
           Peri
         */
            convertView = LayoutInflater.from(ctx.getApplicationContext()).inflate(
                    R.layout.deposits_peri_child_row, parent, false);

            // Holding widgets is useful for better performance
            final PeriChildViewHolder periChildViewHolder = new PeriChildViewHolder(convertView);
            convertView.setTag(periChildViewHolder);
            periChildViewHolder.txtAmountValue.setText(childDataList
                    .get(groupPosition).get(childPosition).getAmount());
            periChildViewHolder.txtDepositDateValue.setText(childDataList
                    .get(groupPosition).get(childPosition).getDateOfDeposit());
            periChildViewHolder.txtPeriodInDaysValue.setText(childDataList
                    .get(groupPosition).get(childPosition).getPeriod());
            periChildViewHolder.txtDealNumValue.setText(childDataList
                    .get(groupPosition).get(childPosition).getDealNumber());
            // Overrides the layout's title for the date field, which in saving children holds the
            // date of deposit.
            periChildViewHolder.txtDepositDateTitle.setText(context.getString(R.string.dep_exit_station));

            // The crediting row appears only when a crediting method is present; deposit children,
            // below, set that text without this check.
            if (TextUtils.isEmpty(childDataList
                    .get(groupPosition).get(childPosition).getMethodOfCrediting())) {
                periChildViewHolder.creditRow.setVisibility(View.GONE);
            } else {
                periChildViewHolder.creditRow.setVisibility(View.VISIBLE);
                periChildViewHolder.txtCreditValue.setText(childDataList
                        .get(groupPosition).get(childPosition).getMethodOfCrediting());
            }
            // Passes the saving holder as its ChildViewHolder base, so only the inherited interest
            // widgets are touched.
            initInterestPeri(convertView, periChildViewHolder, groupPosition, childPosition);

            // The deal number is read back from the TextView it was just written to and captured
            // as final for both click listeners. Each button therefore acts on this child's deal,
            // even after the list has moved on.
            final String pikadonNumber = periChildViewHolder.txtDealNumValue.getText().toString();
            String TaarichPeraon = childDataList.get(groupPosition).get(childPosition).getTaarich8Peraon();
            // This is the same non-empty and not "0" test the group row uses for its date, so the
            // add button appears exactly where the group shows the dr_payment_date label.
            if (!TextUtils.isEmpty(TaarichPeraon) && !TaarichPeraon.equals("0")) {
                periChildViewHolder.btnAddPeri.setVisibility(View.VISIBLE);
                periChildViewHolder.btnAddPeri.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Opens the daily-rate deposit screen with the deal number under the
                        // "pikadonNumber" extra. Because of the cast below, this listener needs
                        // context to be an Activity.
                        Intent i = new Intent(context, DailyRateDepositActivity.class);
                        i.putExtra("pikadonNumber", pikadonNumber);
                        context.startActivity(i);
                        ((Activity) context)
                                .overridePendingTransition(R.anim.wizard_slide_up, R.anim.fadeout);
                    }
                });
            } else
                periChildViewHolder.btnAddPeri.setVisibility(View.GONE);
            // The withdrawal button is shown for every saving child, whatever its date value.
            periChildViewHolder.btnWithdrawalPeri.setVisibility(View.VISIBLE);
            periChildViewHolder.btnWithdrawalPeri.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Mirrors the add button, but opens the withdrawal screen with the same
                    // "pikadonNumber" extra and animation.
                    Intent i = new Intent(context, DailyRateWithdrawalActivity.class);
                    i.putExtra("pikadonNumber", pikadonNumber);
                    context.startActivity(i);
                    ((Activity) context)
                            .overridePendingTransition(R.anim.wizard_slide_up, R.anim.fadeout);
                }
            });
            // This local remark shadows the field of the same name, which the method leaves
            // untouched.
            String remark = childDataList
                    .get(groupPosition).get(childPosition).getRemark();
            LogUtils.d(TAG , "depType : " + depType + " remark 1:" + remark + " groupPosition :" + groupPosition + " childPosition :" + childPosition);
            // With no remark, the comment row and the separator above the buttons are hidden and
            // the text is cleared. With a remark, both are shown.
            if (TextUtils.isEmpty(remark)) {
                periChildViewHolder.commentRow
                        .setVisibility(View.GONE);
                periChildViewHolder.imgSeparatorBtn
                        .setVisibility(View.GONE);
                periChildViewHolder.txtCommentValue.setText("");
            } else {
                periChildViewHolder.imgSeparatorBtn
                        .setVisibility(View.VISIBLE);
                periChildViewHolder.commentRow
                        .setVisibility(View.VISIBLE);
                // Long remarks are cut to their first 40 characters. A 55-character remark keeps
                // characters 0 to 39, and a remark of exactly 40 is left unchanged.
                if (remark.length() >= 40) {
                    remark = remark.substring(0, 40);
                }
                periChildViewHolder.txtCommentValue.setText(remark);
            }
        } else {
            // Any type other than SAVING_TYPE, including DEPOSIT_TYPE, gets the full deposit child
            // layout with name, renewal and interest fields.
            convertView = LayoutInflater.from(ctx.getApplicationContext()).inflate(
                    R.layout.deposits_child_row, parent, false);
            // Holding widgets is useful for better performance
            final ChildViewHolder childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
            childViewHolder.txtNameTitle.setText(childDataList
                    .get(groupPosition).get(childPosition).getName());
            childViewHolder.txtAmountValue.setText(childDataList
                    .get(groupPosition).get(childPosition).getAmount());
            childViewHolder.txtDepositDateValue.setText(childDataList
                    .get(groupPosition).get(childPosition).getDateOfDeposit());
            childViewHolder.txtPeriodInDaysValue.setText(childDataList
                    .get(groupPosition).get(childPosition).getPeriod());
            childViewHolder.txtDealNumValue.setText(childDataList
                    .get(groupPosition).get(childPosition).getDealNumber());
            childViewHolder.txtCreditValue.setText(childDataList
                    .get(groupPosition).get(childPosition).getMethodOfCrediting());
            childViewHolder.txtRenewalValue.setText(childDataList
                    .get(groupPosition).get(childPosition).getRenewalPeriod());
            childViewHolder.txtInterestRateValue.setText(childDataList
                    .get(groupPosition).get(childPosition).getInterestRate());
            // Runs before the remark handling below, so the separator visibility chosen there for
            // imgSeparatorChangeInterestRate replaces the one set by initInterest.
            initInterest(convertView, childViewHolder, groupPosition, childPosition);
            String remark = childDataList
                    .get(groupPosition).get(childPosition).getRemark();
            LogUtils.d(TAG , "depType : " + depType + " remark 2:" + remark + " groupPosition :" + groupPosition + " childPosition :" + childPosition);
            if (TextUtils.isEmpty(remark)) {
                childViewHolder.commentRow
                        .setVisibility(View.GONE);
                childViewHolder.imgSeparatorChangeInterestRate
                        .setVisibility(View.GONE);
                childViewHolder.txtCommentValue.setText("");
            } else {
                childViewHolder.imgSeparatorChangeInterestRate
                        .setVisibility(View.VISIBLE);
                childViewHolder.commentRow
                        .setVisibility(View.VISIBLE);
                // The same 40-character cut as for saving children.
                if (remark.length() >= 40) {
                    remark = remark.substring(0, 40);
                }
                childViewHolder.txtCommentValue.setText(remark);
            }
        }
        return convertView;
    }

    /**
     * Falls back to NO_INTEREST when getSugRibit() is empty. FIXED shows only the fixed rate,
     * CHNAGES shows only the change-in-rate row, BOTH fills both rows, and NO_INTEREST hides both
     * rows and their separators. A value that matches none of these leaves the freshly inflated
     * layout as it is.
     */
    private void initInterest(View convertView, ChildViewHolder childViewHolder, int groupPosition, int childPosition) {

        String sugRibit = INTEREST_TYPE.NO_INTEREST.getValue();
        if (!TextUtils.isEmpty(childDataList
                .get(groupPosition).get(childPosition).getSugRibit()))
            sugRibit = childDataList
                    .get(groupPosition).get(childPosition).getSugRibit();

        if (sugRibit.equals(INTEREST_TYPE.FIXED.getValue())) {
            childViewHolder.txtInterestRateValue.setText(childDataList
                    .get(groupPosition).get(childPosition).getInterestRate());
            childViewHolder.interestChangeRateRow.setVisibility(View.GONE);
            childViewHolder.imgSeparatorChangeInterestRate.setVisibility(View.GONE);
        } else if (sugRibit.equals(INTEREST_TYPE.CHNAGES.getValue())) {
            childViewHolder.txtInterestChangeRateValue.setText(childDataList
                    .get(groupPosition).get(childPosition).getChangeInInterestRate());
            childViewHolder.interestRateRow.setVisibility(View.GONE);
            childViewHolder.imgSeparatorInterestRate.setVisibility(View.GONE);
        } else if (sugRibit.equals(INTEREST_TYPE.BOTH.getValue())) {
            childViewHolder.txtInterestRateValue.setText(childDataList
                    .get(groupPosition).get(childPosition).getInterestRate());
            childViewHolder.txtInterestChangeRateValue.setText(childDataList
                    .get(groupPosition).get(childPosition).getChangeInInterestRate());
        } else if (sugRibit.equals(INTEREST_TYPE.NO_INTEREST.getValue())) {
            childViewHolder.interestRateRow.setVisibility(View.GONE);
            childViewHolder.imgSeparatorInterestRate.setVisibility(View.GONE);
            childViewHolder.interestChangeRateRow.setVisibility(View.GONE);
            childViewHolder.imgSeparatorChangeInterestRate.setVisibility(View.GONE);
        }
    }

    /**
     * The saving variant reads getMetegSugRibit() and has a single rate row whose title changes
     * with the type. FIXED shows getInterestRate() under interest_fixed, while both CHNAGES and
     * BOTH show getTeurRibitMishtana() under interest_change. NO_INTEREST hides the row and its
     * separator, and an empty value also falls back to NO_INTEREST.
     */
    private void initInterestPeri(View convertView, ChildViewHolder childViewHolder, int groupPosition, int childPosition) {

        String sugRibit = INTEREST_TYPE.NO_INTEREST.getValue();
        if (!TextUtils.isEmpty(childDataList
                .get(groupPosition).get(childPosition).getMetegSugRibit()))
            sugRibit = childDataList
                    .get(groupPosition).get(childPosition).getMetegSugRibit();

        if (sugRibit.equals(INTEREST_TYPE.FIXED.getValue())) {
            childViewHolder.txtInterestRateValue.setText(childDataList
                    .get(groupPosition).get(childPosition).getInterestRate());
            childViewHolder.txtInterestRateTitle.setText(context.getString(R.string.interest_fixed));
        } else if (sugRibit.equals(INTEREST_TYPE.CHNAGES.getValue())) {
            childViewHolder.txtInterestRateValue.setText(childDataList
                    .get(groupPosition).get(childPosition).getTeurRibitMishtana());
            childViewHolder.txtInterestRateTitle.setText(context.getString(R.string.interest_change));
        } else if (sugRibit.equals(INTEREST_TYPE.BOTH.getValue())) {
            childViewHolder.txtInterestRateValue.setText(childDataList
                    .get(groupPosition).get(childPosition).getTeurRibitMishtana());
            childViewHolder.txtInterestRateTitle.setText(context.getString(R.string.interest_change));
        } else if (sugRibit.equals(INTEREST_TYPE.NO_INTEREST.getValue())) {
            childViewHolder.interestRateRow.setVisibility(View.GONE);
            childViewHolder.imgSeparatorInterestRate.setVisibility(View.GONE);
        }
    }

    /**
     * The new value is stored before the early returns, so even without a list view it applies to
     * rows bound later.
     */
    public void setGroupClickEnabled(boolean isEnabled) {
        boolean prevState = groupClickEnabled;
        groupClickEnabled = isEnabled;
        // Skips the view walk when nothing changed.
        if (prevState == isEnabled)
            return;
        if (listView == null)
            return;
        // only the currently attached rows exist as child views
        for (int i = 0; i < listView.getChildCount(); i++) {
            // Only entry group rows carry a GroupViewHolder tag; headers, frame rows, the summary
            // and child rows are skipped. Off-screen entry rows get the new state when they are
            // bound again.
            if (listView.getChildAt(i).getTag() == null ||
                    !(listView.getChildAt(i).getTag() instanceof GroupViewHolder))
                continue;
            listView.getChildAt(i).setEnabled(isEnabled);
            if (listView.getChildAt(i) instanceof ClickableLinearLayout)
                ((ClickableLinearLayout) listView.getChildAt(i)).setIsbutton(isEnabled);
        }
    }

    public boolean isGroupClickEnabled() {
        return groupClickEnabled;
    }

    /**
     * Inflates a new summary card on every call and ignores convertView. listView is passed only
     * for layout parameters, and the view is not attached to it.
     */
    private View getDashboardView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parentView) {


        /**
         * Peri Pikdonot Summary
         */
        View depositsDashboardView = ctx.getLayoutInflater().inflate(R.layout.deposits_dashboard_row, listView, false);

        AutoResizeTextView PIK_txtViewTotalValuePeriWithdrawl = depositsDashboardView.findViewById(R.id.PIK_txtViewTotalValuePeriWithdrawl);

        AutoResizeTextView PIK_txtTotalSurplusPikdonotValue = depositsDashboardView.findViewById(R.id.PIK_txtTotalSurplusPikdonotValue);

        FontableTextView PIK_txtPeriTotalWithdrawlDate = depositsDashboardView.findViewById(R.id.PIK_txtPeriTotalWithdrawlDate);
        DecimalTextView PIK_txtViewTotalPeriFundValue = depositsDashboardView.findViewById(R.id.PIK_txtViewTotalPeriFundValue);
        DecimalTextView PIK_txtViewTotalPikdonotFundValue = depositsDashboardView.findViewById(R.id.PIK_txtViewTotalPikdonotFundValue);

        RelativeLayout PIK_SavingsRelativeLayout = depositsDashboardView.findViewById(R.id.PIK_SavingsRelativeLayout);
        View PIK_seperator = depositsDashboardView.findViewById(R.id.PIK_seperator);
        FontableTextView PIK_txtTotalSurplusPikdonot = depositsDashboardView.findViewById(R.id.PIK_txtTotalSurplusPikdonot);
        FontableTextView PIK_txtViewTotalPikdonotFund = depositsDashboardView.findViewById(R.id.PIK_txtViewTotalPikdonotFund);

        // When data is null, none of the widgets are filled or hidden.
        if (data != null) {

            /**
             * Peri Pikdonot - Peri Dashboard Summary Data
             */
            if (data.getSavingsEntries().size() == 0) {
                // No saving entries hides the whole saving block.
                PIK_SavingsRelativeLayout.setVisibility(View.GONE);
                PIK_seperator.setVisibility(View.GONE);
            } else {
                PIK_txtPeriTotalWithdrawlDate.setText(data.getDateCorrectTo());
                String estimatedSavings = data.getEstimatedSavingsWithdrawlAmount();
                PIK_txtViewTotalValuePeriWithdrawl.setText(estimatedSavings);
                PIK_txtViewTotalPeriFundValue.setText(data.getTotalSavingsAmount());
            }
            /**
             * Peri Pikdonot - Pikdonot Dashboard Summary Data
             */
            if (data.getDepositsEntries().size() == 0) {
                // No deposit entries hides the four deposit summary widgets. The shared separator
                // is hidden when either list is empty, so it shows only when both have entries:
                // with 2 savings and 0 deposits, the saving block is shown but without the
                // separator.
                PIK_txtTotalSurplusPikdonot.setVisibility(View.GONE);
                PIK_txtViewTotalPikdonotFund.setVisibility(View.GONE);
                PIK_txtTotalSurplusPikdonotValue.setVisibility(View.GONE);
                PIK_txtViewTotalPikdonotFundValue.setVisibility(View.GONE);
                PIK_seperator.setVisibility(View.GONE);
            } else {
                PIK_txtTotalSurplusPikdonotValue.setText(data.getEstimatedDepositWithdrawlAmount());
                PIK_txtViewTotalPikdonotFundValue.setText(data.getTotalDepositAmount());
            }
        }
        return depositsDashboardView;
    }

    /**
     * Holds the widgets of deposits_group_row. Deposit fields and saving fields live together in
     * that one layout, and getDetailsView switches between them through visibility alone. Being
     * static, it keeps no reference to the adapter.
     */
    private static class GroupViewHolder {
        public GroupViewHolder(View convertView) {
            imgCurrentSeparator = (ImageView) convertView.findViewById(R.id.imgPIKSeparator);

            PIK_txtViewTotalValue = (TextView) convertView.findViewById(R.id.PIK_txtViewTotalValue);
            PIK_txtViewDepositName = (AutoResizeTextView) convertView.findViewById(R.id.PIK_txtViewDepositName);
            PIK_txtViewDate = (FontableTextView) convertView.findViewById(R.id.PIK_txtViewDate);
            PIK_txtViewDepositRenewalKod = (FontableTextView) convertView.findViewById(R.id.PIK_txtViewDepositRenewalKod);

            PIK_txtViewTotalValuePeri = (DecimalTextView) convertView.findViewById(R.id.PIK_txtViewTotalValuePeri);
            PIK_txtViewInterestRateTitle = (FontableTextView) convertView.findViewById(R.id.PIK_txtViewInterestRateTitle);
            PIK_txtViewInterestRate = (TextView) convertView.findViewById(R.id.PIK_txtViewInterestRate);
            PIK_txtViewPeriDate = (FontableTextView) convertView.findViewById(R.id.PIK_txtViewPeriDate);
            PIK_txtViewPeriDepositRenewalKod = (FontableTextView) convertView.findViewById(R.id.PIK_txtViewPeriDepositRenewalKod);

            imgPIK_Peri_Bottom = (ImageView) convertView.findViewById(R.id.imgPIK_Peri_Bottom);
            PIK_mainLayout = convertView.findViewById(R.id.PIK_mainLayout);
        }

        private TextView PIK_txtViewTotalValue;
        private ImageView imgCurrentSeparator;
        private AutoResizeTextView PIK_txtViewDepositName;
        private FontableTextView PIK_txtViewDate;
        private FontableTextView PIK_txtViewDepositRenewalKod;
        private DecimalTextView PIK_txtViewTotalValuePeri;
        private FontableTextView PIK_txtViewInterestRateTitle;
        private TextView PIK_txtViewInterestRate;
        private FontableTextView PIK_txtViewPeriDate;
        private FontableTextView PIK_txtViewPeriDepositRenewalKod;
        private ImageView imgPIK_Peri_Bottom;
        private ClickableLinearLayout PIK_mainLayout;

    }


    /**
     * Looks up the widgets shared by both child layouts; the deposit child row uses it directly.
     */
    private class ChildViewHolder {
        public ChildViewHolder(View convertView) {
            txtAmountValue = (TextView) convertView.findViewById(R.id.txtAmountValue);
            txtDepositDateValue = (TextView) convertView.findViewById(R.id.txtDepositDateValue);
            txtInterestRateTitle = (TextView) convertView.findViewById(R.id.txtInterestRateTitle);
            txtPeriodInDaysValue = (TextView) convertView.findViewById(R.id.txtPeriodInDaysValue);
            txtDealNumValue = (TextView) convertView.findViewById(R.id.txtDealNumValue);
            txtInterestRateValue = (FontableTextView) convertView.findViewById(R.id.txtInterestRateValue);
            txtInterestChangeRateValue = (FontableTextView) convertView.findViewById(R.id.txtInterestChangeRateValue);
            commentRow = (LinearLayout) convertView.findViewById(R.id.commentRow);
            imgSeparatorChangeInterestRate = (ImageView) convertView.findViewById(R.id.imgSeparatorChangeInterestRate);
            txtNameTitle = (TextView) convertView.findViewById(R.id.txtNameTitle);
            txtRenewalValue = (TextView) convertView.findViewById(R.id.txtRenewalValue);
            txtCreditValue = (TextView) convertView.findViewById(R.id.txtCreditValue);
            creditRow = (RelativeLayout) convertView.findViewById(R.id.creditRow);
            txtCommentValue = (TextView) convertView.findViewById(R.id.txtCommentValue);
            imgSeparatorInterestRate = (ImageView) convertView.findViewById(R.id.imgSeparatorInterestRate);
            interestChangeRateRow = (RelativeLayout) convertView.findViewById(R.id.interestChangeRateRow);
            interestRateRow = (RelativeLayout) convertView.findViewById(R.id.interestRateRow);
            txtDepositDateTitle = (TextView) convertView.findViewById(R.id.txtDepositDateTitle);


        }

        private ImageView imgSeparatorInterestRate;
        private ImageView imgSeparatorChangeInterestRate;
        public RelativeLayout interestRateRow;
        private TextView txtNameTitle;
        public TextView txtAmountValue;
        private TextView txtRenewalValue;
        public RelativeLayout creditRow;
        public TextView txtCommentValue;
        public TextView txtCreditValue;
        public TextView txtInterestRateTitle;
        public FontableTextView txtInterestRateValue;
        private RelativeLayout interestChangeRateRow;
        public FontableTextView txtInterestChangeRateValue;
        public LinearLayout commentRow;
        public TextView txtDepositDateValue;
        public TextView txtPeriodInDaysValue;
        public TextView txtDepositDateTitle;
        public TextView txtDealNumValue;
    }

    /**
     * Adds the button area found only in the saving child row: the add and withdrawal buttons and
     * the separator above them.
     */
    private class PeriChildViewHolder extends ChildViewHolder {
        public PeriChildViewHolder(View convertView) {
            super(convertView);
            imgSeparatorBtn = (ImageView) convertView.findViewById(R.id.imgSeparatorBtn);
            btnRow = (LinearLayout) convertView.findViewById(R.id.btnRow);
            btnWithdrawalPeri = (FontableButton) convertView.findViewById(R.id.btnWithdrawalPeri);
            btnAddPeri = (FontableButton) convertView.findViewById(R.id.btnAddPeri);
        }
        private FontableButton btnAddPeri;
        private LinearLayout btnRow;
        private ImageView imgIntrestBasetRate;
        private ImageView imgSeparatorBtn;
        private FontableButton btnWithdrawalPeri;
    }

    @Override
    public void setHeaderViewVisible(boolean show) {
        // The click state is updated before the base class changes the header, so group rows
        // become clickable exactly when the header is shown and stop when it is hidden.
        setGroupClickEnabled(show);
        super.setHeaderViewVisible(show);
    }
}
