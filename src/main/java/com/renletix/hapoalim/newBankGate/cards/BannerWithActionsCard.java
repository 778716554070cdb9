/*
 * Builds a swipeable card whose inner view is filled from the banner configuration in the current
 * user session's pre-login data. The constructors only store the collaborators; the card library
 * later calls setupInnerViewElements, which loads three images, sets the texts, stores each
 * entry's page id as a view tag and attaches click listeners. A click reads the tag back and
 * passes it to handleClick, which maps it to a page, records a monitoring transaction for three
 * known pages, then hands navigation to MenuDrawerUtils. The stored Context is cast to Activity at
 * click time.
 */
package com.renletix.hapoalim.newBankGate.cards;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.drawerMenus.MenuDrawerUtils;
import com.valvinia.commonbankappservices.drawerMenus.adapter.ActionMenuGridAdapter;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.invocation.InvocationApi;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.cache.CacheWithMetaData;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.navigation.Navigator;
import com.valvinia.mobile.ui.utils.MappingEnum;
import com.renletix.hapoalim.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.branotec.entities.transaction.BannerConfiguration;

import it.gmariotti.cardslib.library.internal.Card;

/**
 * Card that shows a main banner with a left and a right action, as configured in the pre-login data.
 */
public class BannerWithActionsCard extends Card {
    /**
     * These image views are assigned only in setupInnerViewElements and stay null until the card's
     * inner view has been set up.
     */
    private ImageView leftActionImg;
    private ImageView rightActionImg;
    private ImageView mainBannerBck;
    protected String mTitle;

    protected int count;
    /**
     * Passed unchanged to MenuDrawerUtils on each click, together with the cache, invocation API,
     * error manager and navigator below.
     */
    private ActionMenuGridAdapter.BlurGateCallBack mBlurGateCallBack;

    private CacheWithMetaData cache;
    private InvocationApi invocationApi;
    private ErrorHandlingManager errorHandlingManager;
    private Navigator navigator;
    private Context mContext;

    /**
     * Uses the card's default inner layout, banner_card_with_action_item, which must contain every
     * view id looked up in setupInnerViewElements.
     */
    public BannerWithActionsCard(Context context, ErrorHandlingManager errorHandlingManager,
                                 InvocationApi invocationApi, CacheWithMetaData cache,Navigator navigator,ActionMenuGridAdapter.BlurGateCallBack mBlurGateCallBack) {
        this(context, R.layout.banner_card_with_action_item, errorHandlingManager, invocationApi, cache, navigator,mBlurGateCallBack);
    }

    /**
     * All collaborators are stored before init so they are in place before any click can reach
     * handleClick.
     */
    public BannerWithActionsCard(Context context, int innerLayout, ErrorHandlingManager errorHandlingManager,
                                 InvocationApi invocationApi, CacheWithMetaData cache,Navigator navigator,ActionMenuGridAdapter.BlurGateCallBack mBlurGateCallBack) {
        super(context, innerLayout);
        mContext = context;
        this.errorHandlingManager = errorHandlingManager;
        this.invocationApi = invocationApi;
        this.cache = cache;
        this.navigator = navigator;
        this.mBlurGateCallBack = mBlurGateCallBack;
        init();
    }

    /**
     * Every instance reports the same fixed type value.
     */
    @Override
    public int getType() {
        return 2;
    }

    private void init() {
        // Called once from the constructor, so each instance starts as swipeable.
        setSwipeable(true);
    }

    /**
     * If the pre-login data or any part of the banner block is missing, the views keep their
     * layout defaults and no click listener is attached.
     */
    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        mainBannerBck = (ImageView)view.findViewById(R.id.mainBannerBck);
        rightActionImg = (ImageView)view.findViewById(R.id.rightActionImg);
        leftActionImg = (ImageView)view.findViewById(R.id.leftActionImg);
        FontableTextView rightActionLable = (FontableTextView) view.findViewById(R.id.rightActionLable);
        FontableTextView leftActionLable = (FontableTextView) view.findViewById(R.id.leftActionLable);
        FontableTextView mainBannerTitle = (FontableTextView) view.findViewById(R.id.mainBannerTitle);
        FontableTextView mainBannerSubTitle = (FontableTextView) view.findViewById(R.id.mainBannerSubTitle);
        RelativeLayout leftActionRL = (RelativeLayout)view.findViewById(R.id.leftActionRL);
        RelativeLayout rightActionRL = (RelativeLayout)view.findViewById(R.id.rightActionRL);

       if(UserSessionData.getInstance().getPreLoginData() != null) {
           // Declared final so the three anonymous listeners can capture it; at click time they
           // read titles from this captured object rather than fetching the session data again.
           final BannerConfiguration mBannerConfiguration = UserSessionData.getInstance().getPreLoginData().getBannerConfiguration();
           // The banner-and-action block and its main, left and right entries are all checked
           // for null before they are read.
           if(mBannerConfiguration != null && mBannerConfiguration.getBannerAndAction() != null
                   && mBannerConfiguration.getBannerAndAction().getMain() != null
                   && mBannerConfiguration.getBannerAndAction().getLeft() != null
                   && mBannerConfiguration.getBannerAndAction().getRight() != null) {
               ImageLoader.getInstance().displayImage(mBannerConfiguration.getBannerAndAction().getMain().getUrl(), mainBannerBck);
               ImageLoader.getInstance().displayImage(mBannerConfiguration.getBannerAndAction().getLeft().getUrl(), leftActionImg);
               ImageLoader.getInstance().displayImage(mBannerConfiguration.getBannerAndAction().getRight().getUrl(), rightActionImg);
               mainBannerTitle.setText(mBannerConfiguration.getBannerAndAction().getMain().getTitle());
                mainBannerSubTitle.setText(mBannerConfiguration.getBannerAndAction().getMain().getSubTitle());
               rightActionLable.setText(mBannerConfiguration.getBannerAndAction().getRight().getTitle());
               leftActionLable.setText(mBannerConfiguration.getBannerAndAction().getLeft().getTitle());

               // Page ids travel to the listeners as view tags and are read back with toString in
               // onClick.
               mainBannerBck.setTag(mBannerConfiguration.getBannerAndAction().getMain().getPageId());
               leftActionRL.setTag(mBannerConfiguration.getBannerAndAction().getLeft().getPageId());
               rightActionRL.setTag(mBannerConfiguration.getBannerAndAction().getRight().getPageId());

               // The main entry responds to taps on the background image itself, while the left
               // and right entries listen on their whole RelativeLayout containers.
               mainBannerBck.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       String pageId = view.getTag().toString();
                       String itemDesc = mBannerConfiguration.getBannerAndAction().getMain().getTitle();

                       handleClick(pageId,itemDesc);
                   }
               });
               leftActionRL.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       String pageId = view.getTag().toString();
                       String itemDesc = mBannerConfiguration.getBannerAndAction().getLeft().getTitle();

                       handleClick(pageId,itemDesc);
                   }
               });
               rightActionRL.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       String pageId = view.getTag().toString();
                       String itemDesc = mBannerConfiguration.getBannerAndAction().getRight().getTitle();

                       handleClick(pageId,itemDesc);
                   }
               });
           }
       }
    }

    /**
     * Parses the page id as an integer and looks it up, for example "12" becomes 12, which
     * MappingEnum.getPageEnum turns into a page value. A non-numeric id, a failed lookup, or a
     * Context that is not an Activity throws inside the try, and the catch ends the click without
     * navigating.
     */
    private void handleClick(String pageId, String itemDesc){
        try {
            MappingEnum mappingEnum = MappingEnum.getPageEnum(Integer.valueOf(pageId));
            // Only these three pages are logged; any other mapped page skips the switch and still
            // navigates.
            switch (mappingEnum) {
                case EXCHANGE_CURRENCY_REQUEST:
                    // The transaction begins and ends at once under the same name, so it marks the
                    // click rather than timing any work.
                    CrittercismManager.beginTransaction("User click on exchange currency request (Aboard up area) in login screen");
                    CrittercismManager.endTransaction("User click on exchange currency request (Aboard up area) in login screen");
                    break;
                case INSTANCE_LOAN_ACTIVITY:
                    CrittercismManager.beginTransaction("User click on Instance Loan (Aboard up area) in login screen");
                    CrittercismManager.endTransaction("User click on Instance Loan (Aboard up area) in login screen");
                    break;
                case ABOARD_APP:
                    CrittercismManager.beginTransaction("User click on Aboard up in login screen");
                    CrittercismManager.endTransaction("User click on Aboard up in login screen");
                    break;
            }
            // Runs after the switch for every page that was mapped without an exception, with the
            // tapped entry's title as the item description.
            MenuDrawerUtils.handleOnClickItem((Activity) mContext, mappingEnum, itemDesc, errorHandlingManager, invocationApi, cache, navigator, mBlurGateCallBack);

        } catch (Exception e) {
        }
    }

    /**
     * Returns only what setTitle stored; the banner configuration's titles are written to the
     * views and never reach this field.
     */
    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * count is a plain value set by callers; nothing in this card changes it.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
