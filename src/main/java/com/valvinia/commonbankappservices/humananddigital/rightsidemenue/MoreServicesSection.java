/*
 * Builds the "more services" list in the same layout InfoSection uses. setViewsActions resolves
 * each id through HandleOnClickMenu.getActionFromId, skips ids that resolve to null, and hands
 * each remaining item to the inherited initSectionViews to render its row and wire its click. A
 * null or empty id list hides the whole section view. If ids are given but none resolve, the
 * section stays visible with only its title.
 */
package com.valvinia.commonbankappservices.humananddigital.rightsidemenue;

import android.view.View;
import android.widget.LinearLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.drawerMenus.adapter.ActionMenuGridAdapter;
import com.valvinia.commonbankappservices.humananddigital.rightsidemenue.rightmenuitems.IGeneralRightMenuItem;
import com.valvinia.mobile.ui.BranotecActionBarActivity;
import com.valvinia.mobile.ui.customfonts.FontableTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * More Services section
 */
public class MoreServicesSection extends RightMenuSection {

    private List<Integer> mActionMenuItems;
    /**
     * Resolved items, kept in the order of the ids that resolved.
     */
    private List<IGeneralRightMenuItem> mMoreServicesSectionItems;

    public MoreServicesSection(BranotecActionBarActivity context, ActionMenuGridAdapter.BlurGateCallBack blurGateCallBack, List<Integer> items) {
        super(context, blurGateCallBack);
        mActionMenuItems = items;
        mMoreServicesSectionItems = new ArrayList<>();
        setContentView(R.layout.right_side_section_more_services);
    }

    /**
     * Without a callback, mBlurGateCallBack stays null and null is forwarded to every row click.
     */
    public MoreServicesSection(BranotecActionBarActivity context, List<Integer> items) {
        super(context);
        mActionMenuItems = items;
        mMoreServicesSectionItems = new ArrayList<>();
        setContentView(R.layout.right_side_section_more_services);
    }

    @Override
    protected void setViewsActions(View v) {
        LinearLayout fragmentSectionViewLayout = (LinearLayout) v.findViewById(R.id.fragmentSectionViewLayout);
        FontableTextView textViewInfo = (FontableTextView) v.findViewById(R.id.moreServicesTextView);
        textViewInfo.setText(R.string.more_services);

        if(mActionMenuItems != null && mActionMenuItems.size() > 0) {
            for (Integer item : mActionMenuItems) {
                IGeneralRightMenuItem menuItem = HandleOnClickMenu.getActionFromId(item, getContext());
                if (menuItem != null) {
                    mMoreServicesSectionItems.add(menuItem);
                    View menuItemView = View.inflate(getContext(), R.layout.right_side_drawer_item_dynamic_list, null);
                    initSectionViews(menuItem, menuItemView, fragmentSectionViewLayout);
                }
            }
        } else{
            // Hides the entire inflated section, title included, not just the row container.
            v.setVisibility(View.GONE);
        }
    }
}
