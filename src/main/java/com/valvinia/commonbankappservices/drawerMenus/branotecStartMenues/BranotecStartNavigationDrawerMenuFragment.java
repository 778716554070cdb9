package com.valvinia.commonbankappservices.drawerMenus.branotecStartMenues;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.activities.ViewPagerActivity;
import com.valvinia.commonbankappservices.drawerMenus.ActionMenuItem;
import com.valvinia.commonbankappservices.drawerMenus.MenuItem;
import com.valvinia.commonbankappservices.drawerMenus.NavigationDrawerMenuFragment;
import com.valvinia.commonbankappservices.drawerMenus.adapter.ActionMenuGridAdapter;
import com.valvinia.commonbankappservices.drawerMenus.adapter.DrawerItemTypeEnum;
import com.valvinia.commonbankappservices.drawerMenus.adapter.NavigationDrawerAdapter;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.expandablelayouts.ExpandableRelativeLayout;
import com.valvinia.mobile.ui.utils.MappingEnum;
import com.valvinia.mobile.ui.utils.ResolutionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * BranotecStart Navigtion drawer fragment displayed by a main screen. this fragment uses these lists:
 * navigationItems - the top menu items
 * expandedNavigationMenu - the extra menu items shown in the expandable list after login
 * actionMenuItems - the items needed to display in the grid of actions
 * footerMenuItems - the items needed to display in bottom menu under the logo
 *
 * this components extends the NavigationDrawerMenuFragment, and all changes made in this fragment are
 * only related to Branotec Start running.
 */
public class BranotecStartNavigationDrawerMenuFragment extends NavigationDrawerMenuFragment {
    private RelativeLayout arrowButtonToToggle;
    private ExpandableRelativeLayout expandableLayout;
    private List<MenuItem> expandedNavigationMenu;
    private RecyclerView expandableDrawerList;
    private NavigationDrawerAdapter expendedAdapter;
    private ImageView arrowButton;
    private FontableTextView expandMenu , forAllActionsAndServiceTitle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // A new list is made on each view creation. getMenuAfterLogin fills it, so it must exist
        // before initMenu or getMenu runs.
        expandedNavigationMenu = new ArrayList<MenuItem>();

        arrowButtonToToggle = (RelativeLayout) view.findViewById(R.id.arrowButtonToToggle);
        expandableLayout = (ExpandableRelativeLayout) view.findViewById(R.id.expandableLayout);
        expandableDrawerList = (RecyclerView) view.findViewById(R.id.expandableDrawerList);
        arrowButton = (ImageView) view.findViewById(R.id.arrowButton);
        expandMenu = (FontableTextView) view.findViewById(R.id.expandMenu);
        forAllActionsAndServiceTitle = (FontableTextView) view.findViewById(R.id.forAllActionsAndServiceTitle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        expandableDrawerList.setLayoutManager(layoutManager);
        expandableDrawerList.setHasFixedSize(true);
        // The base "all actions" view is always hidden in this fragment.
        getALLActionRL().setVisibility(View.GONE);

        arrowButtonToToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state is read before toggling, so "not expanded" means the layout is about
                // to open and the collapse icon and text are shown.
                if (!expandableLayout.isExpanded()) {
                    arrowButton.setImageDrawable(BranotecStartNavigationDrawerMenuFragment.this.getResources().getDrawable(R.drawable.branotec_start_collapse_button));
                    expandMenu.setText(BranotecStartNavigationDrawerMenuFragment.this.getResources().getString(R.string.
                            collapse_menu));
                } else {
                    arrowButton.setImageDrawable(BranotecStartNavigationDrawerMenuFragment.this.getResources().getDrawable(R.drawable.branotec_start_expand_button));
                    expandMenu.setText(BranotecStartNavigationDrawerMenuFragment.this.getResources().getString(R.string.
                            expand_menu));
                }

                // The toggle height is the row height times the number of expanded items plus a
                // fixed extra, e.g. 5 items give 5 * 42 + 40 = 250 before conversion by getPixels.
                // It is recomputed on every click because the expanded list can change after
                // login.
                int listHeight = (expandedNavigationMenu.size() * ResolutionUtils.getPixels(42.0,getResources())) + ResolutionUtils.getPixels(40.0,getResources());
                expandableLayout.toggleToPosition(listHeight);
            }
        });


        return view;
    }

    /**
     * method for creating the menu item list.
     * in this implementation, Top Menu Items changes for Before and After Login
     * @return List<MenuItem> - list of navigation drawer items.
     */
    @Override
    public List<MenuItem> getMenu() {
        List<MenuItem> items = super.getMenu();
        List<MenuItem> itemsToDelete = new ArrayList<MenuItem>();

        // Before login, what's new and end of month are removed and nothing goes to the expanded
        // list.
        if (UserSessionData.getInstance().isAfterLogin()) {
            items = getMenuAfterLogin(items);
        } else {
            for (MenuItem item : items ) {
                if( item.getText().equals(getString(R.string.men_whats_new)) || item.getText().equals(getString(R.string.men_end_of_month)) ){
                    itemsToDelete.add(item);
                }
            }
            for (MenuItem item: itemsToDelete ) {
                items.remove(item);
            }
        }

        int listHeight = ( items.size() * ResolutionUtils.getPixels(42.0,getResources())) + ResolutionUtils.getPixels(40.0,getResources());
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getmDrawerList().getLayoutParams();
        lp.height = listHeight;

        return items;
    }

    /**
     * After login the top list keeps only the surplus, current and credit cards items. Every other
     * item moves to expandedNavigationMenu, except what's new and end of month, which are dropped
     * from both lists. The expanded list is cleared first, so repeated calls do not duplicate items.
     */
    public List<MenuItem> getMenuAfterLogin(List<MenuItem> items){

            List<MenuItem> itemsToDelete = new ArrayList<MenuItem>();

            // Items are collected first and removed after the loop, because removing inside a
            // for-each over the same list throws ConcurrentModificationException.
            for (MenuItem item : items ) {
                if(!item.getText().equals(getString(R.string.men_account_surplesss)) && !item.getText().
                        equals(getString(R.string.men_current)) && !item.getText().equals(getString(R.string.
                        men_credit_cards)) ){
                    itemsToDelete.add(item);
                }
            }

            expandedNavigationMenu.clear();
            for (MenuItem item: itemsToDelete ) {
                if(! (item.getText().equals(getString(R.string.men_whats_new)) || item.getText().
                        equals(getString(R.string.men_end_of_month)))){
                    expandedNavigationMenu.add(item);
                }
                items.remove(item);
            }

            // The top list height uses the same 42 per row plus 40 rule, counting only the items
            // left after the move.
            int listHeight = ( items.size() * ResolutionUtils.getPixels(42.0,getResources())) + ResolutionUtils.getPixels(40.0,getResources());
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getmDrawerList().getLayoutParams();
            lp.height = listHeight;
            getmDrawerList().setLayoutParams(lp);

        return items;
    }

    /**
     * method to load all items into grid view of the actions.
     * in this implementation, Actions Menu Items changes for Before and After Login
     * @return List<ActionMenuItem> - list of the menu actions items
     */
    @Override
    public List<ActionMenuItem> getActionMenu() {
        List<ActionMenuItem> itemsToDelete = new ArrayList<ActionMenuItem>();
        List<ActionMenuItem> items = super.getActionMenu();

        if (getUserSessionData().isAfterLogin()) {
            for (ActionMenuItem item : items) {
                // Both branches remove the same actions and restyle the transfer action. After
                // login they differ only in the title text set below.
                if (item.getText().equals(getString(R.string.action_bankat_withdrawal_desc)) || item.getText().equals(getString(R.string.actions_save_and_go_desc)) || item.getText().equals(getString(R.string.men_capital_market))) {
                    itemsToDelete.add(item);
                } else if (item.getText().equals(getString(R.string.ac_menu_transfer_desc))) {
                    //Change the text and the image of the transfer action for Branotec Start
                    item.setText(this.getString(R.string.branotec_start_transfering));
                    item.setImgRec(R.drawable.ish);
                }
            }

            for (ActionMenuItem item : itemsToDelete) {
                items.remove(item);
            }
            // The cheque action is added after the removals, so it always sits last in the grid.
            items.add(new ActionMenuItem(R.drawable.poalimstart_cheque_icon, getString(R.string.branotec_start_cheque), MappingEnum.ORDER_CHECKS_ACTIVITY));

            // forAllActionsAndServiceTitle is set here, so onCreateView must have run before
            // getActionMenu is called after login.
            forAllActionsAndServiceTitle.setText(this.getString(R.string.branotec_transfer_to_full_app));
        } else {
            for (ActionMenuItem item : items) {
                if (item.getText().equals(getString(R.string.action_bankat_withdrawal_desc)) || item.getText().equals(getString(R.string.actions_save_and_go_desc)) || item.getText().equals(getString(R.string.men_capital_market))) {
                    itemsToDelete.add(item);
                } else if (item.getText().equals(getString(R.string.ac_menu_transfer_desc))) {
                    //Change the text and the image of the transfer action for Branotec Start
                    item.setText(this.getString(R.string.branotec_start_transfering));
                    item.setImgRec(R.drawable.ish);
                }
            }

            for (ActionMenuItem item : itemsToDelete) {
                items.remove(item);
            }
            items.add(new ActionMenuItem(R.drawable.poalimstart_cheque_icon, getString(R.string.branotec_start_cheque), MappingEnum.ORDER_CHECKS_ACTIVITY));
        }

        // The grid height uses the same 42 per row plus 40 rule, counted per item rather than per
        // grid row.
        int listHeight = ( items.size() * ResolutionUtils.getPixels(42.0,getResources())) + ResolutionUtils.getPixels(40.0,getResources());
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getActionsGrid().getLayoutParams();
        lp.height = listHeight;

        return items;
    }

    /**
     * loading the footer items into the list view
     * @return List<MenuItem> list of the footer items
     */
    @Override
    public List<MenuItem> getFooterMenu() {
        List<MenuItem> items = super.getFooterMenu();
        List<MenuItem> itemsToDelete = new ArrayList<MenuItem>();
        for (MenuItem item : items ) {
            // The logout item from the base menu is always removed and added back below only after
            // login, so it ends up after the full app entry.
            if (item.getText().equals(getString(R.string.branotec_for_business_app)) || item.getText().equals(getString(R.string.logout_from_app))) {
                itemsToDelete.add(item);
            }
        }
        for (MenuItem item : itemsToDelete ) {
                items.remove(item);
        }

        items.add(new MenuItem(this.getString(R.string.branotec_transfer_to_full_app), MappingEnum.FULL_BANKAPP));
        if(UserSessionData.getInstance().isAfterLogin()){
            items.add(new MenuItem(this.getString(R.string.logout_from_app), MappingEnum.LOGOUT,true,R.drawable.logout_icon));
        }

        // Footer rows are 55 each with no extra, e.g. 2 items give 110 before conversion.
        int listHeight = items.size() * ResolutionUtils.getPixels(55.0,getResources());
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getFooterDrawerList().getLayoutParams();
        lp.height = listHeight;

        return items;
    }

    /**
     *  after login, the expandable menu is displayed and these lists are built:
     *  navigationItems - the top menu items
     *  expandedNavigationMenu - the extra menu items shown in the expandable list
     *  actionMenuItems - the items needed to display in the grid of actions
     *  footerMenuItems - the items needed to display in bottom menu under the logo
     *  before login, the default menu is used.
     */
    @Override
    protected void initMenu() {
        // After login this fragment builds all four adapters itself. Before login it hides the
        // expandable parts and falls back to the base menu.
        if (UserSessionData.getInstance().isAfterLogin()) {
            this.expandableLayout.setVisibility(View.VISIBLE);
            this.arrowButtonToToggle.setVisibility(View.VISIBLE);

            //get top menu items as list, and create the adapter for displaying the menu items as recycler list
            List<MenuItem> navigationTopItems = getMenu();

            this.setAdapter(new NavigationDrawerAdapter(getActivity(), navigationTopItems , this.getErrorManager(), this.getInvocationApi(), this.cache, this.getNavigator(),false,this.getmBlurGateCallBack(),DrawerItemTypeEnum.HEADER));
            this.getAdapter().setNavigationDrawerCallbacks(mCallbacks);
            getmDrawerList().setAdapter(this.getAdapter());

            //set the menu items for branotec start theme
            expendedAdapter = new NavigationDrawerAdapter(getActivity(), expandedNavigationMenu , this.getErrorManager(), this.getInvocationApi(), this.cache, this.getNavigator(),false,this.getmBlurGateCallBack(),DrawerItemTypeEnum.EXPANDED);
            expendedAdapter.setNavigationDrawerCallbacks(mCallbacks);
            expandableDrawerList.setAdapter(this.expendedAdapter);

            //get action menu items as list, and create the adapter for displaying the action items as grid
            List<ActionMenuItem> actionMenuItems = getActionMenu();
            this.setActionsAdapter(new ActionMenuGridAdapter(getActivity(), actionMenuItems , this.getErrorManager(), this.getInvocationApi(), this.cache, this.getNavigator(),this.getmBlurGateCallBack(), DrawerItemTypeEnum.ACTION));
            getActionsGrid().setAdapter(this.getActionsAdapter());

            //for branotec Start la theme need to change the number of columns
            if (UserSessionData.getInstance().isBranotecStartRunning()) {
                // Two columns apply only while Branotec Start is running. Otherwise the grid keeps
                // the column count from the layout.
                getActionsGrid().setNumColumns(2);
            }

            //get footer menu items as list,and create the adapter for displaying the footer items as list
            List<MenuItem> navigationFooterItems = getFooterMenu();
            this.setFooterAdapter(new NavigationDrawerAdapter(getActivity(), navigationFooterItems , this.getErrorManager(), this.getInvocationApi(), this.cache, this.getNavigator(),true,this.getmBlurGateCallBack(),DrawerItemTypeEnum.FOOTER));
            this.getFooterAdapter().setNavigationDrawerCallbacks(mCallbacks);
            getFooterDrawerList().setAdapter(this.getFooterAdapter());
        } else{
            this.expandableLayout.setVisibility(View.GONE);
            this.arrowButtonToToggle.setVisibility(View.GONE);
            super.initMenu();
        }
    }

    /**
     * refreshing menu for when user Logged in
     * need to get navigation that change for each theme
     */
    @Override
    public void refreshMenu() {
        // The host activity has to be a ViewPagerActivity, otherwise this cast throws
        // ClassCastException.
        this.setWorldsLoader(((ViewPagerActivity) getActivity()).getWorldsLoader());
        // The navigation list is refilled in place rather than replaced, then the adapter is
        // notified.
        this.getNavigationItems().clear();
        this.getNavigationItems().addAll(this.getMenu());
        this.getAdapter().notifyDataSetChanged();
        // expendedAdapter is assigned in the after-login branch of initMenu, so it is created here
        // if the drawer was built before login.
        if (expendedAdapter == null) {
            this.expandableLayout.setVisibility(View.VISIBLE);
            this.arrowButtonToToggle.setVisibility(View.VISIBLE);
            expendedAdapter = new NavigationDrawerAdapter(getActivity(), expandedNavigationMenu , this.getErrorManager(), this.getInvocationApi(), this.cache, this.getNavigator(),false,this.getmBlurGateCallBack(),DrawerItemTypeEnum.EXPANDED);
            expendedAdapter.setNavigationDrawerCallbacks(mCallbacks);
            expandableDrawerList.setAdapter(this.expendedAdapter);
        }
        expendedAdapter.notifyDataSetChanged();
    }
}
