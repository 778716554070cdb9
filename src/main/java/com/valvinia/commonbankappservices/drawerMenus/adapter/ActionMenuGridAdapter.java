/*
 * Supplies the rows for a grid of menu action buttons, each built from an ActionMenuItem with an
 * icon, a label and a target page id. getView inflates one of four layouts, chosen by action-menu
 * mode, the application id and the drawer-item flag. It then binds the icon, text, font, an
 * optional badge and click listeners. A ViewHolder stored as the view tag caches the child views
 * and the button's original font settings, so recycled rows can be reset. A click on a row that
 * has a page id first notifies the optional NavigationDrawerCallbacks, then hands the page id and
 * the collaborators given at construction to MenuDrawerUtils.handleOnClickItem.
 */
package com.valvinia.commonbankappservices.drawerMenus.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.drawerMenus.ActionMenuItem;
import com.valvinia.commonbankappservices.drawerMenus.MenuDrawerUtils;
import com.valvinia.commonbankappservices.drawerMenus.NavigationDrawerCallbacks;
import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.invocation.InvocationApi;
import com.valvinia.mobile.cache.CacheWithMetaData;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.navigation.Navigator;

import java.util.List;

public class ActionMenuGridAdapter extends BaseAdapter {

    private static final int DEFAULT_COLOR = -1;

    private Context mContext;

    private LayoutInflater inflater;

    /**
     * Backing list read by getCount, getItem and each click; every position passed to getView must
     * be a valid index into it.
     */
    List<ActionMenuItem> actionMenuItems;

    private NavigationDrawerCallbacks navigationDrawerCallbacks;

    // Button text color

    private int textColor = DEFAULT_COLOR;

    /**
     * Selects the action-menu layouts and turns on badge binding in getView; when false, rows use
     * the plain action_grid_item layout and the badge is left untouched.
     */
    private boolean isActionMenu = false;

    private ErrorHandlingManager errorHandlingManager;

    private InvocationApi invocationApi;

    private CacheWithMetaData cache;

    private Navigator navigator;

	/**
	 * Passed through unchanged to MenuDrawerUtils.handleOnClickItem on each click; it stays null
	 * when the adapter is built by a constructor that does not take it.
	 */
	private BlurGateCallBack mBlurGateCallBack;
	
	/**
	 * Consulted only when isActionMenu is true and the application is not the beonline build; then
	 * it selects the right-side menu layout.
	 */
	private boolean drawerItem;
    

    /**
     * Sets only the context; the item list and inflater stay null, so this instance cannot bind
     * rows by itself.
     */
    public ActionMenuGridAdapter(Context c) {
        mContext = c;
    }

    /**
     * The context must be an Activity, because the inflater is taken from it and clicks cast it
     * again. isActionMenu and drawerItem keep their false defaults here, so rows use the
     * action_grid_item layout; the type argument is not stored.
     */
    public ActionMenuGridAdapter(Context c, List<ActionMenuItem> actionMenuItems, ErrorHandlingManager errorHandlingManager, InvocationApi invocationApi, CacheWithMetaData cache, Navigator navigator, BlurGateCallBack blurGateCallBack, DrawerItemTypeEnum type) {
    	mContext = c;
        this.actionMenuItems = actionMenuItems;
        inflater = ((Activity) mContext).getLayoutInflater();
        this.errorHandlingManager = errorHandlingManager;
        this.invocationApi = invocationApi;
        this.cache = cache;
        this.navigator = navigator;
        this.mBlurGateCallBack = blurGateCallBack;
    }

	/**
	 * A constructor for getting or creating a gate.
	 * @param c
	 * @param actionMenuItems
	 * @param isActionMenu true - for getting a gate, otherwise false.
	 * @param errorHandlingManager
	 * @param invocationApi
	 * @param cache
	 * @param navigator
	 * @param blurGateCallBack
	 * @param drawerItem - indication for right side menu or regular.
	 */
    public ActionMenuGridAdapter(Context c, List<ActionMenuItem> actionMenuItems, ErrorHandlingManager errorHandlingManager, InvocationApi invocationApi, CacheWithMetaData cache, Navigator navigator, BlurGateCallBack blurGateCallBack, boolean isActionMenu, boolean drawerItem) {
        mContext = c;
        this.actionMenuItems = actionMenuItems;
        inflater = ((Activity) mContext).getLayoutInflater();
        this.isActionMenu = isActionMenu;
        this.errorHandlingManager = errorHandlingManager;
        this.mBlurGateCallBack = blurGateCallBack;
        this.invocationApi = invocationApi;
        this.cache = cache;
        this.navigator = navigator;
        this.drawerItem = drawerItem;
    }

    /**
     * Same wiring as the other full constructors but without a blur callback or drawer flag, so
     * mBlurGateCallBack stays null and drawerItem stays false.
     */
    public ActionMenuGridAdapter(Context c,List<ActionMenuItem> actionMenuItems,boolean isActionMenu, ErrorHandlingManager errorHandlingManager, InvocationApi invocationApi, CacheWithMetaData cache, Navigator navigator) {
        mContext = c;
        this.actionMenuItems = actionMenuItems;
        inflater = ((Activity) mContext).getLayoutInflater();
        this.isActionMenu = isActionMenu;
        this.errorHandlingManager = errorHandlingManager;
        this.invocationApi = invocationApi;
        this.cache = cache;
        this.navigator = navigator;
    }

    /**
     * Optional listener; when it is left null, clicks still navigate but no selection is reported.
     */
    public void setNavigationDrawerCallbacks(NavigationDrawerCallbacks callbacks){
        this.navigationDrawerCallbacks = callbacks;
    }

    public int getCount() {
        return actionMenuItems.size();
    }

    public ActionMenuItem getItem(int position) {
        return actionMenuItems.get(position);
    }

    /**
     * Every row reports id 0, so items are told apart only by position.
     */
    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder viewHolder;

        // A view is inflated only when there is none to recycle, so the layout choice below is
        // made once per view and depends on the mode flags staying fixed for the adapter's
        // lifetime.
        if (rowView == null) {
            if (isActionMenu) {
                // The application id check comes first: in the beonline build the drawerItem flag
                // has no effect on the action-menu layout.
                if ("com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID)) {
                    rowView = inflater.inflate(R.layout.action_menu_grid_item_beonline, parent, false);
                } else if (drawerItem) {
                    rowView = inflater.inflate(R.layout.right_side_menu_grid_item, parent, false);
                } else {
                    rowView = inflater.inflate(R.layout.action_menu_grid_item, parent, false);
                }
            } else {
                rowView = inflater.inflate(R.layout.action_grid_item, parent, false);
            }
            // Initialize View holder
            viewHolder = new ViewHolder(rowView);
            // Storing the holder as the tag lets a recycled view skip the findViewById lookups on
            // later binds.
            rowView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }

        // load image according to position
        viewHolder.actionButton.setCompoundDrawablesWithIntrinsicBounds(0, getItem(position).getImgRec(), 0, 0);

        // set the text according to position
        viewHolder.actionButton.setText(getItem(position).getText());
        // show or hide the "new" badge
        if (isActionMenu) {
            // Each bind sets the badge state explicitly in both directions, because a recycled
            // view may still show the badge of the item it held before.
            if (getItem(position).getNewImgRec() != 0) {
            	viewHolder.actionNewImage.setBackgroundResource(getItem(position).getNewImgRec());
                if (getItem(position).getNewImgRec() == R.drawable.new_other_banks) {
                    // Only the other-banks badge gets a spoken description; any other badge clears
                    // it, so a stale description does not carry over from a recycled row.
                    viewHolder.actionNewImage.setContentDescription(mContext.getString(R.string.acc_new_order_banks));
                } else {
                    viewHolder.actionNewImage.setContentDescription(null);
                }
                viewHolder.actionNewImage.setVisibility(View.VISIBLE);
                viewHolder.actionNewImagePlaceHolder.setVisibility(View.VISIBLE);
            } else if (getItem(position).getNewImgRec() == 0) {
            	viewHolder.actionNewImage.setVisibility(View.GONE);
            	viewHolder.actionNewImagePlaceHolder.setVisibility(View.GONE);
            }
        }

        // English items switch to the Arial asset at 16 dip. Other items restore the font, size
        // and direction captured at inflation, which undoes any earlier English binding on a
        // recycled view.
        if (getItem(position).isEnglish()) {
            Typeface arialTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/ARIAL.TTF");
            viewHolder.actionButton.setTypeface(arialTypeface);
            viewHolder.actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            // English text that contains Hebrew keeps the default direction instead of being
            // forced left to right.
            if (!getItem(position).isHasHebrew()) {
                viewHolder.actionButton.setTextDirection(View.TEXT_DIRECTION_LTR);
            } else {
                viewHolder.actionButton.setTextDirection(viewHolder.defaultTextDirection);
            }
        } else {
            viewHolder.actionButton.setTypeface(viewHolder.defaultTypeface);
            // The saved size came from getTextSize, which is in pixels, so it is restored with the
            // pixel unit rather than dip.
            viewHolder.actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.defaultTextSize);
            viewHolder.actionButton.setTextDirection(viewHolder.defaultTextDirection);
        }



        // The listener is replaced on every bind, so a recycled button never keeps a previous
        // item's action. The item is looked up again from the list at click time, using the
        // captured position.
        viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Items with no page id do nothing when clicked: neither the callback nor
                // navigation runs.
                if (getItem(position).getPageId() != null) {

                    if (navigationDrawerCallbacks != null)
                    {
                        // Selection is reported before navigation starts, and it always uses the
                        // ACTION type.
                        navigationDrawerCallbacks.onNavigationDrawerItemSelected(position, DrawerItemTypeEnum.ACTION);
                    }
                    //Navigate to action
                    MenuDrawerUtils.handleOnClickItem((Activity) mContext, getItem(position).getPageId(), getItem(position).getText(), errorHandlingManager, invocationApi, cache, navigator, mBlurGateCallBack);
                }
            }
        });

        // When the badge is shown it behaves like the button. Its listener is cleared when the
        // badge is hidden, so a recycled badge cannot open the old item's page.
        if (isActionMenu)
            if (getItem(position).getNewImgRec() != 0) {
                viewHolder.actionNewImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getItem(position).getPageId() != null) {

                            if (navigationDrawerCallbacks != null)
                            {
                                navigationDrawerCallbacks.onNavigationDrawerItemSelected(position, DrawerItemTypeEnum.ACTION);
                            }

                            MenuDrawerUtils.handleOnClickItem((Activity) mContext, getItem(position).getPageId(), getItem(position).getText(), errorHandlingManager, invocationApi, cache, navigator, mBlurGateCallBack);
                        }
                    }
                });
            } else if (getItem(position).getNewImgRec() == 0)
            	viewHolder.actionNewImage.setOnClickListener(null);
        return rowView;
    }

    /**
     * Caches the row's child views and the button's initial typeface, pixel text size and text
     * direction, read right after inflation and before any item styling is applied.
     */
    static class ViewHolder {
        LinearLayout actionItemMainRL;
        ImageView actionNewImage;
        View actionNewImagePlaceHolder;
        FontableButton actionButton;
        Typeface defaultTypeface;
        float defaultTextSize;
        int defaultTextDirection;

        public ViewHolder(View view) {
            actionItemMainRL = (LinearLayout) view.findViewById(R.id.actionItemMainRL);
            actionNewImage = (ImageView) view.findViewById(R.id.actionNewImage);
            actionNewImagePlaceHolder = view.findViewById(R.id.actionNewImagePlaceHolder);
            actionButton = (FontableButton) view.findViewById(R.id.actionButton);
            defaultTypeface = actionButton.getTypeface();
            defaultTextSize = actionButton.getTextSize();
            defaultTextDirection = actionButton.getTextDirection();
        }
    }

    /**
     * An interface for communication with the view controller.
     *
     */
    public interface BlurGateCallBack {
    	
    	/**
    	 * Callback for blurring the screen.
    	 */
    	void blurScreen();
    	
    	/**
    	 * Callback for unblurring the screen.
    	 */
    	void unblurScreen();
    	
    }

}
