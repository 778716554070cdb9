/*
 * Builds the drawer's "information" section. Visible ids are resolved through
 * HandleOnClickMenu.getActionFromId and drawn as rows in fragmentSectionViewLayout by the
 * inherited initSectionViews. Hidden ids are drawn into an ExpandableLinearLayout appended to the
 * same container and followed by a "show more"/"hide" toggle row with a rotating arrow. The two
 * lists of resolved items then decide what stays visible. The list container is hidden when no
 * visible item resolves but shown again if a hidden item resolves. The whole itemsView is hidden
 * only when no visible item resolved and no hidden ids were given.
 */
package com.valvinia.commonbankappservices.humananddigital.rightsidemenue;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.drawerMenus.adapter.ActionMenuGridAdapter;
import com.valvinia.commonbankappservices.humananddigital.rightsidemenue.rightmenuitems.IGeneralRightMenuItem;
import com.valvinia.mobile.ui.BranotecActionBarActivity;
import com.valvinia.mobile.ui.customAccessabilityLayouts.ClickableLinearLayout;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.expandablelayouts.ExpandableLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Information section
 */
public class InfoSection extends RightMenuSection {

    /**
     * Ids for rows shown directly; null and empty are both treated as "no visible rows".
     */
    private List<Integer> mActionMenuItems;
    private List<IGeneralRightMenuItem> mInfoSectionItems;
    /**
     * Hidden ids that resolved; its size decides whether the expandable area and the toggle row
     * stay visible.
     */
    private List<IGeneralRightMenuItem> mInfoSectionHiddenItems;
    private List<Integer> mHiddenActionMenuItems;

    public InfoSection(BranotecActionBarActivity context, List<Integer> items, List<Integer> hideItems) {
        super(context);
        mActionMenuItems = items;
        mHiddenActionMenuItems = hideItems;
        mInfoSectionItems = new ArrayList<>();
        mInfoSectionHiddenItems = new ArrayList<>();
        setContentView(R.layout.right_side_section_more_services);
    }

    public InfoSection(BranotecActionBarActivity context, ActionMenuGridAdapter.BlurGateCallBack blurGateCallBack, List<Integer> items, List<Integer> hideItems) {
        super(context, blurGateCallBack);
        mActionMenuItems = items;
        mHiddenActionMenuItems = hideItems;
        mInfoSectionItems = new ArrayList<>();
        mInfoSectionHiddenItems = new ArrayList<>();
        setContentView(R.layout.right_side_section_more_services);
    }

    @Override
    protected void setViewsActions(View v) {
        final LinearLayout fragmentSectionViewLayout = (LinearLayout) v.findViewById(R.id.fragmentSectionViewLayout);
        FontableTextView textViewInfo = (FontableTextView) v.findViewById(R.id.moreServicesTextView);
        textViewInfo.setText(R.string.information);

        // Null and empty lists take the same path: the row container is hidden, though hidden
        // items can show it again further down.
        if(mActionMenuItems != null && mActionMenuItems.size() > 0) {
            for (Integer item : mActionMenuItems) {
                IGeneralRightMenuItem menuItem = HandleOnClickMenu.getActionFromId(item, getContext());
                if (menuItem != null) {
                    mInfoSectionItems.add(menuItem);
                    View menuItemView = View.inflate(getContext(), R.layout.right_side_drawer_item_dynamic_list, null);
                    initSectionViews(menuItem, menuItemView, fragmentSectionViewLayout);
                }
            }

            // Ids were given but none resolved, so the list container is hidden unless hidden items resolve below.
            if(mInfoSectionItems.size() <= 0) { //If there are no items, don't show the list
                fragmentSectionViewLayout.setVisibility(View.GONE);
            }
        } else{
            fragmentSectionViewLayout.setVisibility(View.GONE);
        }

        // Inflated in every case so it has a view to hide; it only stays visible when at least one
        // hidden item resolves.
        final View showMoreView = View.inflate(getContext(), R.layout.right_side_drawer_item_dinamic_list_more, null);
        final TextView itemText = (TextView) showMoreView.findViewById(R.id.itemInAdaptiveDrawerMore);
        final ClickableLinearLayout itemInAdaptiveDrawerLayoutMore = (ClickableLinearLayout) showMoreView.findViewById(R.id.itemInAdaptiveDrawerLayoutMore);
        final ImageView arrowImageView = (ImageView) showMoreView.findViewById(R.id.arrowImageView);
        itemText.setText(R.string.show_more);

        if(mHiddenActionMenuItems != null && mHiddenActionMenuItems.size() > 0) {

            // Added before its rows and before the toggle row, so the container order is visible
            // rows, expandable area, then the toggle.
            final ExpandableLinearLayout expandableLinearLayout = (ExpandableLinearLayout) View.inflate(getContext(), R.layout.right_side_section_info_expand_view, null);
            fragmentSectionViewLayout.addView(expandableLinearLayout);

            for (Integer item : mHiddenActionMenuItems) {
                IGeneralRightMenuItem menuItem = HandleOnClickMenu.getActionFromId(item, getContext());
                if (menuItem != null) {
                    mInfoSectionHiddenItems.add(menuItem);
                    View menuItemView = View.inflate(getContext(), R.layout.right_side_drawer_item_dynamic_list, null);
                    initSectionViews(menuItem, menuItemView, expandableLinearLayout);
                }

                // Posted to run on a later UI-thread pass rather than during this setup, so the
                // area starts collapsed; because this sits inside the loop, one collapse is posted
                // per hidden id.
                expandableLinearLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        expandableLinearLayout.collapse();
                    }
                });

                // Set on every loop pass, each call replacing the previous listener; all of them
                // toggle the same layout, so the last one behaves like any other.
                itemInAdaptiveDrawerLayoutMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Expanded goes to collapsed with "show more" and the arrow at 0 degrees;
                        // collapsed goes to expanded with "hide" and the arrow at 180 degrees.
                        if (expandableLinearLayout.isExpanded()) {
                            expandableLinearLayout.collapse();
                            itemText.setText(R.string.show_more);
                            arrowImageView.animate().rotation(0).start();
                        } else {
                            expandableLinearLayout.expand();
                            itemText.setText(R.string.hide);
                            arrowImageView.animate().rotation(180).start();
                        }
                    }
                });
            }


            fragmentSectionViewLayout.addView(showMoreView);
            // Hidden ids were given but none resolved, so neither the empty expandable area nor
            // the toggle row is shown.
            if(mInfoSectionHiddenItems.size() <= 0) { //If there are no items, dont' show "More"
                expandableLinearLayout.setVisibility(View.GONE);
                showMoreView.setVisibility(View.GONE);
            } else {
                // Undoes the GONE set earlier when no visible row resolved, so hidden items can
                // still be reached through the toggle.
                fragmentSectionViewLayout.setVisibility(View.VISIBLE);
            }
        } else{
            showMoreView.setVisibility(View.GONE);
        }

        // Checks the hidden id list, not the resolved hidden items: with all visible ids
        // unresolved and one hidden id that also fails to resolve, the container and toggle are
        // already GONE but itemsView stays visible.
        if(mInfoSectionItems.size() <= 0 && (mHiddenActionMenuItems == null || mHiddenActionMenuItems.size() <= 0)) { //If there are no items at all, dont' show the section
            v.findViewById(R.id.itemsView).setVisibility(View.GONE);
        }
    }
}
