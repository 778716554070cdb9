/*
 * Abstract base for the list-style right drawer sections. It holds the activity and an optional
 * blur-gate callback. It supplies initSectionViews, which puts an item's text on a row view and
 * wires the row's click by item type. The click calls
 * HandleOnClickMenu.handelItemOnClickFromRightDrawer, and the row is then appended to a container.
 * Subclasses resolve their ids in their own setViewsActions and call initSectionViews once per
 * item.
 */
package com.valvinia.commonbankappservices.humananddigital.rightsidemenue;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.accounts.WorldsLoader;
import com.valvinia.commonbankappservices.drawerMenus.adapter.ActionMenuGridAdapter;
import com.valvinia.commonbankappservices.humananddigital.rightsidemenue.rightmenuitems.IGeneralRightMenuItem;
import com.valvinia.commonbankappservices.humananddigital.rightsidemenue.rightmenuitems.WorldMenuItem;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.staticdata.rightsidemenu.ITEM_TYPE;
import com.valvinia.mobile.ui.BranotecActionBarActivity;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.flexiblemenu.MenuSection;

/**
 * Base class for right drawer menu sections in the app
 */
public abstract class RightMenuSection extends MenuSection {

    /**
     * Passed to every row click handler as the activity the navigation runs from.
     */
    protected BranotecActionBarActivity mContext;
    /**
     * Null when the single-argument constructor is used; forwarded to click handlers as is.
     */
    protected ActionMenuGridAdapter.BlurGateCallBack mBlurGateCallBack;

    public RightMenuSection(BranotecActionBarActivity context) {
        super(context);
        mContext = context;
    }

    public RightMenuSection(BranotecActionBarActivity context, ActionMenuGridAdapter.BlurGateCallBack blurGateCallBack) {
        super(context);
        mContext = context;
        mBlurGateCallBack = blurGateCallBack;
    }

    /**
     * Empty default so subclasses that only need initSectionViews still satisfy the base class.
     */
    @Override
    protected void setViewsActions(final View v) {
        //Do nothing, not overriding, this is here because the base requires.
    }

    /**
     * menuItemView must contain an itemInAdaptiveDrawer text view and getItemText must not return
     * null, or the lookup or replaceAll fails.
     */
    protected void initSectionViews(final IGeneralRightMenuItem menuItem, View menuItemView, ViewGroup containerView) {
        FontableTextView itemInAdaptiveDrawer = (FontableTextView) menuItemView.findViewById(R.id.itemInAdaptiveDrawer);

        String itemText = menuItem.getItemText();
        // replaceAll treats "\n" as a regex that matches a newline, so "Open\naccount" is shown as
        // "Open account" on one line.
        itemText = itemText.replaceAll("\n", " ");
        itemInAdaptiveDrawer.setText(itemText);

        /*
            * Worlds require special treatment, since we need to verify if
            * they exist
             */
        if (menuItem.getType() == ITEM_TYPE.WORLD) {
            // Grayed out and left without a click listener only when a user is logged in and the
            // world is missing; before login every world row is clickable.
            if (UserSessionData.getInstance().isAfterLogin() && !WorldsLoader.getInstance().isWorldExist(menuItem.getItemWorldTypeEnum())) {
                itemInAdaptiveDrawer.setTextColor(Color.GRAY);
            } else {
                menuItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cast requires every WORLD item to be a WorldMenuItem, otherwise the
                        // tap throws ClassCastException.
                        HandleOnClickMenu.handelItemOnClickFromRightDrawer(menuItem.getItemPageId(), menuItem.getItemText(),
                                ((WorldMenuItem)menuItem).getWorldTypeEnum(), mContext, mBlurGateCallBack);
                    }
                });
            }
        } else if (menuItem.getType() == ITEM_TYPE.ACTION) {
            // Action rows pass null as the world type, since only world rows carry one.
            menuItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HandleOnClickMenu.handelItemOnClickFromRightDrawer(menuItem.getItemPageId(),
                            menuItem.getItemText(), null, mContext, mBlurGateCallBack);
                }
            });
        }

        // Every row is added, including grayed-out worlds and items of any other type, which get
        // text but no click listener.
        containerView.addView(menuItemView);

    }
}
