/*
 * Backs a two-level expandable list of account surpluses. Each group row shows an area of
 * activities and a section amount, with an open or closed icon. Each child row shows a topic, a
 * data value and a surplus amount, plus an arrow and separator for clickable items. Row height and
 * margins depend on the row's place in its group and on the measured topic width.
 * setChildDataList() builds the per-group child lists from the group data, so it must run after
 * the group data is set. Both view methods reuse recycled rows through holders kept in the view
 * tag. Those holders cache LayoutParams objects that are changed in place, so a recycled row keeps
 * any margin, height or rule that the current branch does not set again.
 */
package com.valvinia.commonbankappservices.accountsurpluses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.table.TableAdapter;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.branotec.entities.transaction.AccountSurplusItem;
import com.branotec.entities.transaction.AccountSurplusSectionItem;

import java.util.ArrayList;

/**
 * Custom TableAdapter for Account Surpluses entity
 *
 */
public class AccountSurplusesTableAdapter extends TableAdapter<AccountSurplusItem, AccountSurplusSectionItem> {

    /**
     * Source of Resources for every getPixels conversion, the extra-large screen check and the
     * localized accessibility text.
     */
    private Context context;

    /**
     * Ctor.
     * @param layoutInflater layout inflater.
     * @param expandDrawableId image for expanded sign.
     * @param collapseDrawableId image for collapsed sign.
     * @param context context used for resources.
     */
    public AccountSurplusesTableAdapter(LayoutInflater layoutInflater, int expandDrawableId,
                                        int collapseDrawableId, Context context) {
        // layoutInflater, groupDataList and childDataList are used below without being declared
        // here, so they come from TableAdapter.
        super(layoutInflater, expandDrawableId, collapseDrawableId);
        this.context = context;
    }


    /**
     * View Holder is used for efficient re-cycling of views components which
     * have been already created.
     */
    private class ViewHolder {

        /**
         * Built once per inflated group row and stored in its tag, so later binds skip the
         * findViewById lookups.
         */
        private TextView areaOfActivities;
        private TextView sectionInNISFormat;
        private ImageView iconRow;

        private ImageView wbShadow;
        private RelativeLayout.LayoutParams lpSectionInNISFormat;

        public ViewHolder(View v) {
            wbShadow = (ImageView)v.findViewById(R.id.wbShadow);
            areaOfActivities = (TextView) v.findViewById(R.id.areaOfActivities);
            sectionInNISFormat = (TextView) v.findViewById(R.id.sectionInNISFormat);
            // The cast needs sectionInNISFormat to sit directly in a RelativeLayout, or a
            // ClassCastException is thrown. Changing this cached object later changes the view's
            // own params.
            lpSectionInNISFormat = (RelativeLayout.LayoutParams) sectionInNISFormat.getLayoutParams();
            iconRow = (ImageView) v.findViewById(R.id.iconRow);
        }
    }

    /**
     * ChildViewHolder is used for efficient re-cycling of views components which
     * have been already created.
     */
    private class ChildViewHolder {

        /**
         * Holds the child-row views plus the LayoutParams that getChildView changes on every bind.
         */
        private FontableTextView topic;
        private LinearLayout imgSeparator;
        private ImageView imgArrow;
        private FontableTextView data;
        private AutoResizeTextView surplusInNISFormat;
        private RelativeLayout asChildContexttLayout;
        private RelativeLayout asRlArrow;
        private ImageView wbBottom;
        private ImageView wbShadow;
        private ImageView wbTop;


        /**
         * These params are changed in place rather than replaced, so the changes show only after a
         * layout pass such as the requestLayout calls in getChildView.
         */
        private RelativeLayout.LayoutParams lpTopic;
        private RelativeLayout.LayoutParams lpSurplusInNISFormat;
        private RelativeLayout.LayoutParams lpArrow;
        private RelativeLayout.LayoutParams lpChildContexttLayout;
        private RelativeLayout.LayoutParams lpRlArrow;
        private RelativeLayout.LayoutParams lpSeparator;

        public ChildViewHolder(View v) {
            imgSeparator = (LinearLayout) v.findViewById(R.id.imgSeparator);
            imgArrow = (ImageView) v.findViewById(R.id.imgArrow);
            topic = (FontableTextView) v.findViewById(R.id.topic);
            data= (FontableTextView) v.findViewById(R.id.data);
            surplusInNISFormat = (AutoResizeTextView) v.findViewById(R.id.surplusInNISFormat);
            asChildContexttLayout = (RelativeLayout)v.findViewById(R.id.asChildContexttLayout);
            // The content layout and the arrow column get the same height on each bind, so the two
            // stay level.
            lpChildContexttLayout = (RelativeLayout.LayoutParams)(asChildContexttLayout.getLayoutParams());
            asRlArrow = (RelativeLayout)v.findViewById(R.id.asRlArrow);
            // Like the other params casts, this needs a RelativeLayout parent.
            lpRlArrow = (RelativeLayout.LayoutParams)(asRlArrow.getLayoutParams());

            lpTopic = (RelativeLayout.LayoutParams)topic.getLayoutParams();
            lpSurplusInNISFormat = (RelativeLayout.LayoutParams)surplusInNISFormat.getLayoutParams();
            lpArrow = (RelativeLayout.LayoutParams)imgArrow.getLayoutParams();
            lpSeparator = (RelativeLayout.LayoutParams) imgSeparator.getLayoutParams();

            wbTop = (ImageView) v.findViewById(R.id.wbTop);
            wbBottom = (ImageView) v.findViewById(R.id.wbBottom);
            wbShadow = (ImageView) v.findViewById(R.id.wbShadow);
        }
    }

    /**
     * Custom group view for the table section.
     * If convertView is null the view has to be created, otherwise it is re-used.
     * @param groupPosition position of the group.
     * @param isExpanded is the group is expanded.
     * @return view for the group.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // Reuse depends on the list passing back a view that this method produced earlier, because
        // its tag is cast straight to ViewHolder.
        ViewHolder viewHolder;
        if (convertView == null) { // create view only if it is the first time
            convertView = layoutInflater.inflate(R.layout.account_surpluses_group_row,
                    null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both texts come from the same group entry; groupPosition must be a valid index into
        // groupDataList.
        viewHolder.areaOfActivities.setText(groupDataList.get(groupPosition).getAreaOfActivities());
        viewHolder.sectionInNISFormat.setText(groupDataList.get(groupPosition).getSectionInNISFormat());

        // The check depends only on the screen, not on the row, so the wider width stays correct
        // on recycled views. On smaller screens the width from the layout file is kept.
        if (ResolutionUtils.isMetricsBiggerThenXLARGE(context.getResources())) {
            viewHolder.lpSectionInNISFormat.width = ResolutionUtils.getPixels(150.0, context.getResources());
        }

        // Setting background resource 0 removes the shadow under an expanded header, whose
        // children follow directly. A collapsed header shows the shadow and the closed icon.
        if (isExpanded) {
            viewHolder.wbShadow.setBackgroundResource(0);
            viewHolder.iconRow.
                    setImageResource(R.drawable.expand_open);

        } else {
            viewHolder.wbShadow.setBackgroundResource(R.drawable.shadow_insid_tavla);
            viewHolder.iconRow.
                    setImageResource(R.drawable.expand_icon);
        }
        return convertView; // the view is ready
    }

    /**
     * Custom child view for table section.
     * If convertView is null the view has to be created, otherwise it is re-used.
     * @param groupPosition position of the group.
     * @param childPosition position of the child.
     * @return view for the child.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Same holder-in-tag reuse as getGroupView, with its own row layout and holder type.
        ChildViewHolder childViewholder;
        if (convertView == null) { // create view only if it is the first time
            convertView = layoutInflater.inflate(R.layout.account_surpluses_child_row, null);
            childViewholder = new ChildViewHolder(convertView);
            convertView.setTag(childViewholder);
        } else {
            childViewholder = (ChildViewHolder) convertView.getTag();
        }

        // groupPosition selects the list built by setChildDataList, and childPosition selects the
        // item inside it.
        childViewholder.topic.setText(childDataList.get(groupPosition).get(childPosition).getTopic());
        childViewholder.data.setText(childDataList.get(groupPosition).get(childPosition).getData());
        childViewholder.surplusInNISFormat.setText(childDataList.get(groupPosition).get(childPosition).getSurplusInNISFormat());

        int visibility = View.GONE;
        AccountSurplusItem accountSurplusItem = childDataList.get(groupPosition).get(childPosition);
        // The arrow and separator show only when clickable is exactly "1" and the topic index is
        // not "14". For example, clickable "1" with index "3" gives VISIBLE, while clickable null
        // or "0" keeps GONE. When clickable is "1", the topic index must be non-null.
        if (accountSurplusItem.getClickable() != null && accountSurplusItem.getClickable().
                equals("1") && !accountSurplusItem.getTopicIndex().equals("14")) {
            visibility = View.VISIBLE;
        }

        childViewholder.imgSeparator.setVisibility(visibility);
        childViewholder.imgArrow.setVisibility(visibility);
        // measure the topic text; its width decides the row height and margins below
        childViewholder.topic.measure(0, 0);

        // measure(0, 0) passes an UNSPECIFIED spec, so getMeasuredWidth below is the topic's
        // natural single-line width. Any width of at least getPixels(91.0) adds getPixels(13.0) to
        // the base height. For example, a first non-last row with a wide topic gets
        // getPixels(40.0) plus getPixels(13.0).
        int height;
        // The last child closes the white box. It draws the bottom piece and drops the shadow that
        // non-last rows carry.
        if (isLastChild) { // last child will be the white box bottom
            childViewholder.wbBottom.setVisibility(View.VISIBLE);
            childViewholder.wbBottom.setBackgroundResource(R.drawable.whitebox_bottom);
            childViewholder.wbShadow.setBackgroundResource(0);

            // A group with one child is both first and last, so its row also draws the box top and
            // uses the shorter last-row base height of getPixels(31.33).
            if (getChildrenCount(groupPosition) == 1) {
                childViewholder.wbTop.setVisibility(View.VISIBLE);
                childViewholder.wbTop.setBackgroundResource(R.drawable.whitebox_top);
                height = ResolutionUtils.getPixels(31.33, context.getResources());
                if (childViewholder.topic.getMeasuredWidth() >= ResolutionUtils.getPixels(91.0, context.getResources())) {
                    height += ResolutionUtils.getPixels(13.0, context.getResources());
                    childViewholder.lpSurplusInNISFormat.setMargins(0, ResolutionUtils.getPixels(4.0, context.getResources()),
                            ResolutionUtils.getPixels(162.67, context.getResources()),
                            ResolutionUtils.getPixels(4.0, context.getResources()));
                    childViewholder.lpArrow.setMargins(ResolutionUtils.getPixels(16.0, context.getResources()),
                            ResolutionUtils.getPixels(16.67, context.getResources()), 0, 0);
                    childViewholder.lpSeparator.height = ResolutionUtils.getPixels(38.0, context.getResources());
                } else {
                    childViewholder.lpSurplusInNISFormat.setMargins(0, ResolutionUtils.getPixels(-2.66, context.getResources()),
                            ResolutionUtils.getPixels(162.67, context.getResources()),
                            ResolutionUtils.getPixels(6.66, context.getResources()));
                    childViewholder.lpArrow.setMargins(ResolutionUtils.getPixels(16.0, context.getResources()),
                            ResolutionUtils.getPixels(10.67, context.getResources()), 0, ResolutionUtils.getPixels(8.0, context.getResources()));
                    childViewholder.lpSeparator.height = ResolutionUtils.getPixels(30.0, context.getResources());
                }

                // The content layout and the arrow column share the height picked above.
                childViewholder.lpChildContexttLayout.height = height;
                childViewholder.lpRlArrow.height = height;
                childViewholder.lpTopic.setMargins(0, ResolutionUtils.getPixels(3.68, context.getResources()),
                        ResolutionUtils.getPixels(28.66, context.getResources()), 0);
                // addRule with subject 0 clears CENTER_VERTICAL that a middle row may have left on
                // this recycled view. The topic is then placed by its top margin.
                childViewholder.lpTopic.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                // Needed because changing cached params does not by itself trigger a new layout.
                childViewholder.topic.requestLayout();

                // center the separator vertically
                childViewholder.lpSeparator.addRule(RelativeLayout.CENTER_VERTICAL);

            } else {
                // The last row of a group with several children shows only the bottom piece, so
                // any top piece left from reuse is hidden.
                childViewholder.wbTop.setVisibility(View.GONE);
                childViewholder.wbTop.setBackgroundResource(0);
                height = ResolutionUtils.getPixels(31.33, context.getResources());
                // This wide-topic branch sets the arrow margin and separator height but leaves the
                // surplus margins as they were.
                if (childViewholder.topic.getMeasuredWidth() >= ResolutionUtils.getPixels(91.0, context.getResources())) {
                    height += ResolutionUtils.getPixels(13.0, context.getResources());
                    childViewholder.lpArrow.setMargins(ResolutionUtils.getPixels(16.0, context.getResources()),
                            ResolutionUtils.getPixels(18.67, context.getResources()), 0, 0);
                    childViewholder.lpSeparator.height = ResolutionUtils.getPixels(38.0, context.getResources());
                } else {
                    childViewholder.lpSurplusInNISFormat.setMargins(0, ResolutionUtils.getPixels(-2.67, context.getResources()),
                            ResolutionUtils.getPixels(162.67, context.getResources()),
                            ResolutionUtils.getPixels(4.67, context.getResources()));
                    childViewholder.lpArrow.setMargins(ResolutionUtils.getPixels(16.0, context.getResources()),
                            ResolutionUtils.getPixels(10.0, context.getResources()), 0, 0);
                    childViewholder.lpSeparator.height = ResolutionUtils.getPixels(30.0, context.getResources());
                }

                childViewholder.lpChildContexttLayout.height = height;
                childViewholder.lpRlArrow.height = height;
                childViewholder.lpTopic.setMargins(0, ResolutionUtils.getPixels(3.68, context.getResources()),
                        ResolutionUtils.getPixels(28.66, context.getResources()), 0);
                childViewholder.lpTopic.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                // Unlike the single-child case, the separator here is not centered. It is placed
                // by the top margin set below.
                childViewholder.lpSeparator.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                childViewholder.topic.requestLayout();

                childViewholder.lpSeparator.setMargins(ResolutionUtils.getPixels(11.34, context.getResources()),
                        ResolutionUtils.getPixels(0.0, context.getResources()), 0, 0);

                childViewholder.wbTop.setBackgroundResource(0);
            }
        } else { //Row which is not last
            // Rows that are not last hide the bottom piece and use the narrow shadow instead.
            childViewholder.wbBottom.setVisibility(View.GONE);
            childViewholder.wbBottom.setBackgroundResource(0);
            childViewholder.wbShadow.setBackgroundResource(R.drawable.white_bck_narrow_shadow);

            // The first of several rows opens the white box with the top piece and uses the taller
            // base height of getPixels(40.0).
            if (childPosition == 0) {

                height = ResolutionUtils.getPixels(40.0, context.getResources());
                if ((childViewholder.topic.getMeasuredWidth() >= ResolutionUtils.getPixels(91.0, context.getResources()))) {
                    height += ResolutionUtils.getPixels(13.0, context.getResources());
                    childViewholder.lpSurplusInNISFormat.setMargins(0, ResolutionUtils.getPixels(5.0, context.getResources()),
                            ResolutionUtils.getPixels(162.67, context.getResources()),
                            ResolutionUtils.getPixels(2.0, context.getResources()));
                    childViewholder.lpArrow.setMargins(ResolutionUtils.getPixels(16.0, context.getResources()),
                            ResolutionUtils.getPixels(19.33, context.getResources()), 0, 0);

                    childViewholder.lpSeparator.height = ResolutionUtils.getPixels(38.0, context.getResources());
                } else {
                    childViewholder.lpSurplusInNISFormat.setMargins(0, ResolutionUtils.getPixels(-1.0, context.getResources()),
                            ResolutionUtils.getPixels(162.67, context.getResources()),
                            ResolutionUtils.getPixels(4.0, context.getResources()));
                    childViewholder.lpArrow.setMargins(ResolutionUtils.getPixels(16.0, context.getResources()),
                            ResolutionUtils.getPixels(12.67, context.getResources()), 0, 0);
                    childViewholder.lpSeparator.height = ResolutionUtils.getPixels(30.0, context.getResources());
                }

                childViewholder.lpTopic.setMargins(0, ResolutionUtils.getPixels(3.68, context.getResources()),
                        ResolutionUtils.getPixels(28.66, context.getResources()), 0);
                childViewholder.lpTopic.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                // Both rules are cleared, so the topic and separator are positioned by their top
                // margins, matching the top piece drawn above them.
                childViewholder.lpSeparator.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                childViewholder.topic.requestLayout();

                childViewholder.wbTop.setVisibility(View.VISIBLE);
                childViewholder.wbTop.setBackgroundResource(R.drawable.whitebox_top);

                childViewholder.lpChildContexttLayout.height = height;
                childViewholder.lpRlArrow.height = height;


                // first row - defines the separator position
                childViewholder.lpSeparator.setMargins(ResolutionUtils.getPixels(11.34, context.getResources()),
                        ResolutionUtils.getPixels(1.67, context.getResources()), 0, 0);

            } else { //Row which is not first

                // Middle rows draw neither box piece. They center the topic and separator
                // vertically instead of using top offsets.
                childViewholder.wbTop.setVisibility(View.GONE);
                childViewholder.wbTop.setBackgroundResource(0);

                // Same base height and wide-topic increase as the first row, with slightly
                // different surplus and arrow offsets.
                height = ResolutionUtils.getPixels(40.0, context.getResources());

                if ((childViewholder.topic.getMeasuredWidth() >= ResolutionUtils.getPixels(91.0, context.getResources()))) {
                    height += ResolutionUtils.getPixels(13.0, context.getResources());
                    childViewholder.lpSurplusInNISFormat.setMargins(0, ResolutionUtils.getPixels(5.67, context.getResources()),
                            ResolutionUtils.getPixels(162.67, context.getResources()),
                            ResolutionUtils.getPixels(1.0, context.getResources()));
                    childViewholder.lpArrow.setMargins(ResolutionUtils.getPixels(16.0, context.getResources()),
                            ResolutionUtils.getPixels(18.67, context.getResources()), 0, 0);

                    childViewholder.lpSeparator.height = ResolutionUtils.getPixels(38.0, context.getResources());
                } else {
                    childViewholder.lpSurplusInNISFormat.setMargins(0, ResolutionUtils.getPixels(0.67, context.getResources()),
                            ResolutionUtils.getPixels(162.67, context.getResources()),
                            ResolutionUtils.getPixels(6.0, context.getResources()));
                    childViewholder.lpArrow.setMargins(ResolutionUtils.getPixels(16.0, context.getResources()),
                            ResolutionUtils.getPixels(14.67, context.getResources()), 0, 0);
                    childViewholder.lpSeparator.height = ResolutionUtils.getPixels(30.0, context.getResources());
                }


                childViewholder.lpChildContexttLayout.height = height;
                childViewholder.lpRlArrow.height = height;

                // Adding CENTER_VERTICAL here is what the first and last branches undo with
                // addRule(..., 0) when the view is recycled into another position.
                childViewholder.lpSeparator.addRule(RelativeLayout.CENTER_VERTICAL);
                childViewholder.lpTopic.addRule(RelativeLayout.CENTER_VERTICAL);
                childViewholder.topic.requestLayout();

                childViewholder.wbTop.setVisibility(View.GONE);
                childViewholder.wbTop.setBackgroundResource(0);
            }
        }

        //Extra-large screens
        if (ResolutionUtils.isMetricsBiggerThenXLARGE(context.getResources())) {
            // Applied after the position branches, so on extra-large screens the surplus width is
            // fixed at getPixels(134.0) whatever the row's position.
            childViewholder.lpSurplusInNISFormat.width = ResolutionUtils.getPixels(134.0, context.getResources());
        }

        // Generating accessibility string
        StringBuilder accStrBuilder = new StringBuilder();
        // The text is read back from the bound views, so it matches what is shown. For example,
        // topic "A", surplus "B" and data "C" give "A,B," followed by the acc_date_of string, a
        // comma and "C".
        accStrBuilder.append(childViewholder.topic.getText());
        accStrBuilder.append(',');
        accStrBuilder.append(childViewholder.surplusInNISFormat.getText());
        accStrBuilder.append(',');
        accStrBuilder.append(context.getResources().getString(R.string.acc_date_of));
        accStrBuilder.append(',');
        accStrBuilder.append(childViewholder.data.getText());

        String accStr = accStrBuilder.toString();
        // Set on the whole row, so accessibility services announce it as a single item.
        convertView.setContentDescription(accStr);

        return convertView;
    }

    /**
     * set the Account Surpluses list items to child data structure
     */
    public void setChildDataList(){
        // Rebuilds the child lists in group order, so index i here matches the groupPosition that
        // getChildView uses. An empty group list gives an empty child list.
        childDataList = new ArrayList<>();
        for (int i = 0; i < getGroupDataList().size() ; i++) {
            childDataList.add(getGroupDataList().get(i).getAccountSurplusItems());
        }
        setChildDataList(childDataList);
        // Tells the list to rebind the rows with the new child data.
        notifyDataSetChanged();
    }

}
