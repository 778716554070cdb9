/*
 * Builds the rows of a pinned-header expandable savings list and picks each group row by its
 * position. A fictitious row comes first, then a dashboard at position 0 with summary values and
 * linked accounts, then rounded top and bottom frame rows with data rows between them, each
 * showing one SavingsDetails. Child rows show the fuller details of one SavingsDetails from
 * childDataList. The dashboard reads the summary stored by setDashboardData and is inflated anew
 * each time the list asks for position 0. When there is no details data, the frame rows become
 * dummy layouts and the data rows show the no-details view.
 */
package com.valvinia.commonbankappservices.saving;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.list.PickersLayout;
import com.valvinia.commonbankappservices.list.PinnedHeaderExpListView;
import com.valvinia.commonbankappservices.list.BranotecExpandableListAdapter;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.ui.customAccessabilityLayouts.ClickableLinearLayout;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.branotec.entities.transaction.movilut.SavingsAccount;
import com.branotec.entities.transaction.movilut.SavingsDetails;
import com.branotec.entities.transaction.movilut.SavingsSummary;

import java.util.ArrayList;
import java.util.List;

/**
 * Savings list adapter.
 */
public class SavingAdapter extends BranotecExpandableListAdapter<SavingsDetails, SavingsDetails> {
    /**
     * True string.
     */
    private static final String TRUE = "true";
    /**
     * Check items collection.
     */
    private ArrayList<SavingsDetails> checkItems = new ArrayList<SavingsDetails>();
    /**
     * Error handling manager.
     */
    private ErrorHandlingManager errorManager;
    /**
     * Whether the list is scrolled to the top.
     */
    private boolean isScrollTop = true;
    /**
     * Value views of the most recent dashboard row; they are looked up again on every
     * getDashboardView call, so they always point at the latest inflated dashboard.
     */
    private AutoResizeTextView sav_txtFoundValue;
    private AutoResizeTextView sav_txtEstimatedValue;
    /**
     * Summary shown in the dashboard; while it is null the dashboard is returned with no values or
     * linked accounts bound.
     */
    private SavingsSummary data;
    /**
     * Container that receives one inflated row per linked account inside the current dashboard.
     */
    private LinearLayout sav_SavingsAccountsLayout;
    /**
     * Applied to each data row as both its button flag and its enabled state; false by default, so
     * rows start non-clickable.
     */
    private boolean shouldBeClickable = false;

    /**
     * Last dashboard row built; replaced on every getDashboardView call.
     */
    private View dashboardView;

    /**
     * Savings list adapter constructor.
     *
     * @param container       Hosting fragment.
     * @param pickerLayout    Picker layout.
     * @param userSessionData User session data.
     * @param bgLayout        Background layout.
     * @param listView        List view.
     * @param titleLayout     Title layout.
     * @param errorManager    Error manager.
     */
    public SavingAdapter(final BranotecFragment container, final PickersLayout pickerLayout, final UserSessionData userSessionData,
                         final ViewGroup bgLayout, final PinnedHeaderExpListView listView,
                         final ViewGroup titleLayout, final ErrorHandlingManager errorManager) {
        // The base adapter keeps the hosting fragment, list view and layouts that later code reads
        // as ctx and listView; only the error manager is stored here.
        super(container, pickerLayout, userSessionData, bgLayout, listView,
                titleLayout);
        this.errorManager = errorManager;

    }

    /**
     * Builds the dashboard row with the summary values and linked accounts.
     *
     * @return the dashboard view
     */
    private View getDashboardView() {
        // Inflated with listView as parent only for layout params and not attached; convertView is
        // never reused for this row, which is why the fields below are refreshed each time.
        dashboardView = ctx.getLayoutInflater()
                .inflate(R.layout.saving_dashboard_row, listView, false);
        sav_txtFoundValue = (AutoResizeTextView) dashboardView.findViewById(R.id.sav_txtFoundValue);
        sav_txtEstimatedValue = (AutoResizeTextView) dashboardView.findViewById(R.id.sav_txtEstimatedValue);
        sav_SavingsAccountsLayout = (LinearLayout) dashboardView.findViewById(R.id.sav_SavingsAccountsLayout);

        // Without a summary the text views and the accounts container are left as the layout
        // defines them.
        if (data != null) {
            sav_txtFoundValue.setText(data.getAccountDetails().getSachYitrotKerenTch());
            sav_txtEstimatedValue.setText(data.getAccountDetails().getSachYitrotMsrTch());
            addConnectedAccounts(data.getLinkedAccounts());
        }

        return dashboardView;
    }

    /**
     * Sets the summary shown in the dashboard row.
     *
     * @param data savings summary
     */
    public void setDashboardData(SavingsSummary data) {
        // Only stores the summary; the values appear once the list next builds group 0, since
        // getDashboardView is what reads this field.
        this.data = data;

    }

    /**
     * Adds a row for each linked account.
     *
     * @param connectedAccounts linked accounts
     */
    private void addConnectedAccounts(List<SavingsAccount> connectedAccounts) {
        //Avoid put same data in view after scroll
        if (sav_SavingsAccountsLayout.getChildCount() == 0) {
            // Rows are inflated with no parent, so addView below gives them the container's
            // default layout params rather than those in the row's own root.
            LayoutInflater in = ctx.getLayoutInflater();
            // Counts rows from zero and becomes each row's view id, so the third linked account
            // gets id 2.
            int i = 0;
            // A null list of linked accounts adds no rows; an empty list does the same.
            if (connectedAccounts != null) {
                for (SavingsAccount account : connectedAccounts) {
                    View accountConnectedItem = in.inflate(R.layout.savings_account_connected_row, null, false);
                    accountConnectedItem.setId(i);
                    FontableTextView sav_txtAccountConnectedValue = (FontableTextView) accountConnectedItem.findViewById(R.id.sav_txtAccountConnectedValue);
                    FontableTextView sav_txtBalanceConnectedValue = (FontableTextView) accountConnectedItem.findViewById(R.id.sav_txtBalanceConnectedValue);

                    // Shows the account name when it is neither null nor empty; otherwise falls
                    // back to getMisparCheshbon, so a name of "" shows the number instead.
                    if (!TextUtils.isEmpty(account.getShemCheshbon())) {
                        sav_txtAccountConnectedValue.setText(account.getShemCheshbon());
                    } else {
                        sav_txtAccountConnectedValue.setText(account.getMisparCheshbon());
                    }

                    // The balance is always taken from getSachYitrotMsrTch, whichever label was
                    // chosen above.
                    sav_txtBalanceConnectedValue.setText(account.getSachYitrotMsrTch());
                    sav_SavingsAccountsLayout.addView(accountConnectedItem);
                    i++;

                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected View createGroupView(final int groupPosition, final boolean isExpanded,
                                   final View convertView, final ViewGroup parent) {

        // //////// FICTITIOUS ROW [pinned header image] ////////
        if (isFictitiousRow(groupPosition)) {
            // Checked before any position test, so a fictitious position never reaches the
            // dashboard or frame branches.
            return ctx.getLayoutInflater()
                    .inflate(R.layout.fictitious_group_row, parent, false);
        }

        if (groupPosition == 0) {
            // Position 0 is the dashboard even when there is no details data, and it is built
            // fresh whatever convertView holds.
            return getDashboardView();
        }

        // //////// ROUNDED CORNERS ROWS ////////
        if ((groupPosition == 1) || (groupPosition == getRoundedCornersBottomIndex())) {

            // With no details data the frame rows are replaced by dummy_layout instead of the
            // white corner box.
            if (isNoDetailsData()) {
                return ctx.getLayoutInflater()
                        .inflate(R.layout.dummy_layout, parent, false);
            }
            // Frame rows never reuse convertView; position 1 gets the top-corner drawable and the
            // bottom index gets the bottom one, so if getRoundedCornersBottomIndex returned 5,
            // rows 1 and 5 would frame the data rows between them.
            View groupRowView = LayoutInflater.from(ctx.getApplicationContext())
                    .inflate(R.layout.whitebox_corners_group_row, parent, false);

            groupRowView.setBackgroundResource(groupPosition == 1 ? R.drawable.whitebox_top : R.drawable.whitebox_bottom);

            return groupRowView;
        }

        if (isNoDetailsData()) {
            // Every remaining group position shows the no-details view when no data exists.
            return getNoDetailsDataView(parent);
        }

        return getDetailsView(groupPosition, isExpanded, convertView, parent);
    }

    /**
     * Binds one data row. convertView is reused only when its tag is a GroupViewHolder, because
     * the list can hand back dashboard, frame or fictitious views, which carry no such tag and
     * would yield no usable holder.
     */
    private View getDetailsView(final int groupPosition, final boolean isExpanded,
                                final View convertView, final ViewGroup parent) {
        GroupViewHolder holder;
        View groupRowView;
        if ((convertView == null) || !(convertView.getTag() instanceof GroupViewHolder)) {
            groupRowView = LayoutInflater.from(ctx.getApplicationContext())
                    .inflate(R.layout.savings_group_row, parent, false);
            holder = new GroupViewHolder(groupRowView);
            groupRowView.setTag(holder);
        } else {
            groupRowView = convertView;
            holder = (GroupViewHolder) groupRowView.getTag();
        }

        // groupDataList is read at the raw groupPosition, so it must hold an entry at that index
        // for every data row position the list shows.
        holder.sav_txtViewSavingName.setText(groupDataList.get(groupPosition).getShemMutzarChisachon());
        holder.sav_txtNextValue.setText(groupDataList.get(groupPosition).getTaarichTachanaKrova());
        holder.sav_txtViewSavingValue.setText(groupDataList.get(groupPosition).getYitraChisachonSrc());
        // Both flags are set on every bind, so a recycled row always takes the current
        // shouldBeClickable value.
        holder.sav_mainLayout.setIsbutton(shouldBeClickable);
        holder.sav_mainLayout.setEnabled(shouldBeClickable);

        /***
         * Small resolution skin fix
         *
         */
        if (ResolutionUtils.isMetricsHighOrMEDIUM(ctx.getResources())) {
            // On high or medium density metrics the next-stop label is shrunk to 12 dip; other
            // densities keep the size from the layout.
            holder.sav_txtNextStop.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        }

        // Separator rules: the last data row shows the expanded top edge when expanded and hides
        // the separator when collapsed; other rows show the expanded edge when expanded and the
        // inner shadow when collapsed. Each branch sets visibility explicitly, because a recycled
        // row may carry the state of another position.
        if (groupPosition == getLastDataRowIndex()) {
            if (isExpanded) {
                holder.imgCurrentSeparator.setBackgroundResource(R.drawable.expand_grey_top);
                holder.imgCurrentSeparator.setVisibility(View.VISIBLE);
            } else {
                holder.imgCurrentSeparator.setVisibility(View.GONE);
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
        return groupRowView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected View createChildView(final int groupPosition, final int childPosition,
                                   final boolean isLastChild, final View convertView, final ViewGroup parent) {

        // Binds one detail row for the child at childPosition within groupPosition.
        ChildViewHolder childViewHolder = null;
        View childRowView = null;

        // //////// NORMAL ROW ////////
        if (convertView == null) {
            // Child rows use a single layout, so any non-null convertView is taken to carry a
            // ChildViewHolder tag and is reused without checking.
            childRowView = LayoutInflater.from(ctx.getApplicationContext())
                    .inflate(R.layout.savings_child_row, parent, false);
            childViewHolder = new ChildViewHolder(childRowView);
            childRowView.setTag(childViewHolder);

        } else {
            childRowView = convertView;
            childViewHolder = (ChildViewHolder) childRowView.getTag();
        }
        // childDataList is indexed by group then child position, so the group index must match the
        // same raw positions used for groupDataList.
        childViewHolder.txtSavingName.setText(childDataList.get(groupPosition).get(childPosition).getShemMutzarChisachon());
        childViewHolder.sav_txtPeriodValue.setText(childDataList.get(groupPosition).get(childPosition).getTkufatChisachon());
        childViewHolder.txtOpenDateValue.setText(childDataList.get(groupPosition).get(childPosition).getTaarichPticha());
        childViewHolder.txtNextStationValue.setText(childDataList.get(groupPosition).get(childPosition).getTaarichTachanaKrova());
        childViewHolder.txtEndingDateValue.setText(childDataList.get(groupPosition).get(childPosition).getTaarichPeraon());
        childViewHolder.txtFoundAmountValue.setText(childDataList.get(groupPosition).get(childPosition).getYitraChisachonKeren());
        childViewHolder.txtSavingMisparIskatValue.setText(childDataList.get(groupPosition).get(childPosition).getMisparIskaTochs());
        childViewHolder.txtWithdrwalAmountValue.setText(childDataList.get(groupPosition).get(childPosition).getYitraChisachonMsc());

        // The notification row and the receipt separator are hidden on every bind, so they also
        // stay hidden on recycled rows.
        childViewHolder.savingNotificationItemRow.setVisibility(View.GONE);

        childViewHolder.imgSeparatorSavingReceiptAmount.setVisibility(View.GONE);

        return childRowView;

    }

    /**
     * Holds a child row's views, found once when the row is inflated, so rebinding a recycled row
     * needs no further lookups.
     */
    private class ChildViewHolder {
        private FontableTextView txtSavingName;
        private FontableTextView sav_txtPeriodValue;
        private FontableTextView txtOpenDateValue;
        private FontableTextView txtNextStationValue;
        private FontableTextView txtEndingDateValue;
        private FontableTextView txtFoundAmountValue;
        private FontableTextView txtWithdrwalAmountValue;
        private FontableTextView txtSavingMisparIskatValue;
        private FontableTextView txtSavingNotificationItemValue;


        private ImageView imgSeparatorPeriod;
        private ImageView imgSeparatorOpenDate;
        private ImageView imgSeparatorNextStation;
        private ImageView imgSeparatorEndingDate;
        private ImageView imgSeparatorFoundAmount;
        private ImageView imgSeparatorWithdrwalAmount;
        private ImageView imgSeparatorSavingReceiptAmount;

        private RelativeLayout periodRow;
        private RelativeLayout openDateRow;
        private RelativeLayout nextStationRow;
        private RelativeLayout EndingDateRow;
        private RelativeLayout foundAmountRow;
        private RelativeLayout withdrwalAmountRow;
        private RelativeLayout savingNotificationItemRow;


        /**
         * Looks up each labelled value, separator and sub-row of the child layout by id.
         */
        public ChildViewHolder(View initLayout) {
            txtSavingName = (FontableTextView) initLayout.findViewById(R.id.txtSavingName);
            sav_txtPeriodValue = (FontableTextView) initLayout.findViewById(R.id.sav_txtPeriodValue);
            txtOpenDateValue = (FontableTextView) initLayout.findViewById(R.id.txtOpenDateValue);
            txtNextStationValue = (FontableTextView) initLayout.findViewById(R.id.txtNextStationValue);
            txtEndingDateValue = (FontableTextView) initLayout.findViewById(R.id.txtEndingDateValue);
            txtFoundAmountValue = (FontableTextView) initLayout.findViewById(R.id.txtFoundAmountValue);
            txtWithdrwalAmountValue = (FontableTextView) initLayout.findViewById(R.id.txtWithdrwalAmountValue);
            txtSavingMisparIskatValue = (FontableTextView) initLayout.findViewById(R.id.txtSavingMisparIskatValue);
            txtSavingNotificationItemValue = (FontableTextView) initLayout.findViewById(R.id.txtSavingNotificationItemValue);


            imgSeparatorPeriod = (ImageView) initLayout.findViewById(R.id.imgSeparatorPeriod);
            imgSeparatorOpenDate = (ImageView) initLayout.findViewById(R.id.imgSeparatorOpenDate);
            imgSeparatorNextStation = (ImageView) initLayout.findViewById(R.id.imgSeparatorNextStation);
            imgSeparatorEndingDate = (ImageView) initLayout.findViewById(R.id.imgSeparatorEndingDate);
            imgSeparatorFoundAmount = (ImageView) initLayout.findViewById(R.id.imgSeparatorFoundAmount);
            imgSeparatorWithdrwalAmount = (ImageView) initLayout.findViewById(R.id.imgSeparatorWithdrwalAmount);
            imgSeparatorSavingReceiptAmount = (ImageView) initLayout.findViewById(R.id.imgSeparatorSavingReceiptAmount);

            periodRow = (RelativeLayout) initLayout.findViewById(R.id.periodRow);
            openDateRow = (RelativeLayout) initLayout.findViewById(R.id.openDateRow);
            nextStationRow = (RelativeLayout) initLayout.findViewById(R.id.nextStationRow);
            EndingDateRow = (RelativeLayout) initLayout.findViewById(R.id.EndingDateRow);
            foundAmountRow = (RelativeLayout) initLayout.findViewById(R.id.foundAmountRow);
            withdrwalAmountRow = (RelativeLayout) initLayout.findViewById(R.id.withdrwalAmountRow);
            savingNotificationItemRow = (RelativeLayout) initLayout.findViewById(R.id.savingNotificationItemRow);


        }
    }

    //----------------------------------------------------------------------------------------------

    private static class GroupViewHolder {
        /**
         * Views of one data row, cached so that getDetailsView can rebind a recycled row without
         * new lookups.
         */
        private AutoResizeTextView sav_txtViewSavingName;
        private DecimalTextView sav_txtViewSavingValue;
        private FontableTextView sav_txtNextValue;
        private FontableTextView sav_txtNextStop;
        private ImageView imgCurrentSeparator;
        private ClickableLinearLayout sav_mainLayout;

        /**
         * Finds the data row's views once; imgCurrentSeparator is the view with id
         * imgSavSeparator.
         */
        public GroupViewHolder(final View initLayout) {
            sav_txtViewSavingName = (AutoResizeTextView) initLayout.findViewById(R.id.sav_txtViewSavingName);
            sav_txtViewSavingValue = (DecimalTextView) initLayout.findViewById(R.id.sav_txtViewSavingValue);
            sav_txtNextValue = (FontableTextView) initLayout.findViewById(R.id.sav_txtNextValue);
            sav_txtNextStop = (FontableTextView) initLayout.findViewById(R.id.sav_txtNextStop);
            imgCurrentSeparator = (ImageView) initLayout.findViewById(R.id.imgSavSeparator);
            sav_mainLayout = (ClickableLinearLayout) initLayout.findViewById(R.id.sav_mainLayout);

        }
    }

    /**
     * Sets whether the list is scrolled to the top.
     *
     * @param isScrollTop true if scrolled to the top
     */
    public void setScrollTop(boolean isScrollTop) {
        // Writes the same flag as setIsScrollTop; it starts as true.
        this.isScrollTop = isScrollTop;
    }

    /**
     * Get scroll top.
     *
     * @return True if needed.
     */
    public boolean isScrollTop() {
        // Returns whatever either setter last stored, or true if neither has been called.
        return isScrollTop;
    }

    /**
     * Sets whether the list is scrolled to the top.
     *
     * @param isScrollTop true if scrolled to the top
     */
    public void setIsScrollTop(boolean isScrollTop) {
        // Same effect as setScrollTop.
        this.isScrollTop = isScrollTop;
    }

    /**
     * Sets whether the group rows act as clickable buttons.
     *
     * @param shouldBeClickable true to make the rows clickable
     */
    public void setAccLayouClickable(boolean shouldBeClickable) {
        // Takes effect as rows are next bound in getDetailsView; rows already on screen keep their
        // old state until they are rebound.
        this.shouldBeClickable = shouldBeClickable;
    }
}
