/*
 * Builds the right drawer's grid of action shortcuts from a list of integer ids. In
 * setViewsActions each id is resolved through HandleOnClickMenu.getActionWithIconById, and ids
 * that resolve to null are dropped. The rest feed an ActionMenuGridAdapter, which also gets the
 * activity's error manager, invocation API, cache, navigator and the optional blur-gate callback.
 * If nothing resolves, the grid and its title are hidden. A separate "all actions" row is always
 * wired and opens ActionMenuDrawerActivity for a result.
 */
package com.valvinia.commonbankappservices.humananddigital.rightsidemenue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.drawerMenus.ActionMenuDrawerActivity;
import com.valvinia.commonbankappservices.drawerMenus.ActionMenuItem;
import com.valvinia.commonbankappservices.drawerMenus.NavigationDrawerMenuFragment;
import com.valvinia.commonbankappservices.drawerMenus.adapter.ActionMenuGridAdapter;
import com.valvinia.mobile.ui.BranotecActionBarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid section of action items
 */
public class GridSection extends RightMenuSection {

    private GridView mRightActionsGrid;
    private RelativeLayout mRightALLActionRL;
    /**
     * Ids in display order; the loop in setViewsActions iterates it directly, so it must not be
     * null.
     */
    private List<Integer> mGridItems;
    /**
     * Starts empty and is only appended to, so running setViewsActions a second time on the same
     * instance would add every resolved item again.
     */
    private List<ActionMenuItem> mActionMenuItems;

    private ActionMenuGridAdapter mAdapter;
    private ImageView mGridDownArrowImageView;
    /**
     * Uses the single-argument base constructor, so mBlurGateCallBack stays null and null is what
     * the adapter receives.
     */
    public GridSection(BranotecActionBarActivity context, List<Integer> items){
        super(context);
        mGridItems = items;
        mActionMenuItems = new ArrayList<ActionMenuItem>();
        setContentView(R.layout.right_side_section_grid);
    }
    public GridSection(BranotecActionBarActivity context, List<Integer> items, ActionMenuGridAdapter.BlurGateCallBack blurGateCallBack){
        super(context, blurGateCallBack);
        mGridItems = items;
        mActionMenuItems = new ArrayList<ActionMenuItem>();
        setContentView(R.layout.right_side_section_grid);
    }

    @Override
    protected void setViewsActions(View v) {
        mRightActionsGrid = (GridView)v.findViewById(R.id.rightActionsGrid);
        mRightALLActionRL = (RelativeLayout)v.findViewById(R.id.rightALLActionRL);
        mGridDownArrowImageView = (ImageView)v.findViewById(R.id.gridDownArrowImageView);
        // The arrow is turned to 90 degrees through an animation rather than set instantly.
        mGridDownArrowImageView.animate().rotation(90);
        TextView textViewGrid = (TextView)v.findViewById(R.id.titleGrid);
        textViewGrid.setText(R.string.digital_what_to_do);

        // Unknown ids are skipped silently; for ids [a, b, c] where only b fails to resolve, the
        // grid shows two items in the order a, c.
        for(Integer id : mGridItems) {
            ActionMenuItem menuItem = HandleOnClickMenu.getActionWithIconById(id, getContext());
            if(menuItem != null) {
                mActionMenuItems.add(HandleOnClickMenu.getActionWithIconById(id, getContext()));
            }
        }

        // The adapter is only created when at least one item resolved, so mAdapter stays null for
        // an empty grid.
        if(mActionMenuItems.size() > 0) {
            mAdapter = new ActionMenuGridAdapter(getContext(), mActionMenuItems, getContext().getErrorManager(), getContext().getInvocationApi(),
                    getContext().getCache(), getContext().getNavigator(), mBlurGateCallBack, true, true);

                mRightActionsGrid.setAdapter(mAdapter);

        } else{ //No actions to show, hide the grid and its title.
            // Looked up again by id, these are the same views as mRightActionsGrid and
            // textViewGrid.
            v.findViewById(R.id.rightActionsGrid).setVisibility(View.GONE);
            v.findViewById(R.id.titleGrid).setVisibility(View.GONE);
        }

        // Wired whether or not the grid is shown, so the full action list stays reachable even
        // when no shortcut resolved.
        mRightALLActionRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent i = new Intent(getContext(), ActionMenuDrawerActivity.class);
                // The result comes back under this request code in the hosting activity.
                getContext().startActivityForResult(i, NavigationDrawerMenuFragment.ACTIONS_MENU_REQUEST);
                // Must come right after starting the activity so the slide-up entry and fade-out
                // exit animations apply to that transition.
                getContext().overridePendingTransition(R.anim.wizard_slide_up, R.anim.fadeout);
            }
        });
    }
}
