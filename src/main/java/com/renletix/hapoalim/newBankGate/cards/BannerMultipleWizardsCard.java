/*
 * Builds a swipeable card with one tappable item per banner in the pre-login banner collection. On
 * each inner view setup, it clears the container and inflates one item per banner. It fills each
 * item's image and title, stores the page id on the image and adds the item, giving the first item
 * a wider right margin. A tap maps the page id to a MappingEnum page, logs a monitoring event for
 * some pages, and passes the page with the constructor's dependencies to
 * MenuDrawerUtils.handleOnClickItem.
 */
package com.renletix.hapoalim.newBankGate.cards;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvinia.commonbankappservices.drawerMenus.MenuDrawerUtils;
import com.valvinia.commonbankappservices.drawerMenus.adapter.ActionMenuGridAdapter;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.invocation.InvocationApi;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.cache.CacheWithMetaData;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.navigation.Navigator;
import com.valvinia.mobile.ui.utils.MappingEnum;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.renletix.hapoalim.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.branotec.entities.transaction.Banner;
import com.branotec.entities.transaction.BannerConfiguration;

import it.gmariotti.cardslib.library.internal.Card;

public class BannerMultipleWizardsCard extends Card {

	private Context mContext;

	private LinearLayout banner_wizardsMainLinear;

	// Cleared once the banners have been populated
	public boolean isFirst = true;

	/**
	 * This field hides the mTitle that Card provides; getTitle and setTitle below work on this
	 * one.
	 */
	protected String mTitle;

	private ErrorHandlingManager errorHandlingManager;
	private InvocationApi invocationApi;
	private CacheWithMetaData cache;
	private ActionMenuGridAdapter.BlurGateCallBack mBlurGateCallBack;
	private Navigator navigator;

	/**
	 * @param context
	 *            the context where the card associated
	 */
	public BannerMultipleWizardsCard(Context context, ErrorHandlingManager errorHandlingManager,
			InvocationApi invocationApi, CacheWithMetaData cache, Navigator navigator,
			ActionMenuGridAdapter.BlurGateCallBack mBlurGateCallBack) {
		this(context, R.layout.banner_multiple_wizard_swipe_card, errorHandlingManager, invocationApi, cache, navigator,
				mBlurGateCallBack);

	}

	public BannerMultipleWizardsCard(Context context, int innerLayout, ErrorHandlingManager errorHandlingManager,
			InvocationApi invocationApi, CacheWithMetaData cache, Navigator navigator,
			ActionMenuGridAdapter.BlurGateCallBack mBlurGateCallBack) {
		super(context, innerLayout);
		mContext = context;
		mContext = context;
		this.errorHandlingManager = errorHandlingManager;
		this.invocationApi = invocationApi;
		this.cache = cache;
		this.navigator = navigator;
		this.mBlurGateCallBack = mBlurGateCallBack;

		init();
	}

	@Override
	public int getType() {
		// Card view type 4, distinct from BannerCard's 5.
		return 4;
	}

	private void init() {
		// Elevation 0 draws the card without a shadow.
		setCardElevation(0);
		setSwipeable(true);
	}

	@Override
	public void setupInnerViewElements(ViewGroup parent, View view) {

		// Inflater for the per-banner item layouts added below.
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


		// The container is looked up on parent, not on the inner view passed in.
		banner_wizardsMainLinear = (LinearLayout) parent.findViewById(R.id.banner_wizardsMainLinear);

		if (UserSessionData.getInstance().getPreLoginData() != null) {
			final BannerConfiguration mBannerConfiguration = UserSessionData.getInstance().getPreLoginData()
					.getBannerConfiguration();

			// Clearing first keeps repeated setup calls from stacking duplicate items; this runs
			// only when pre-login data exists.
			banner_wizardsMainLinear.removeAllViews();

			if (mBannerConfiguration != null) {
				if (mBannerConfiguration.getBannerCollection() != null) {
					if (mBannerConfiguration.getBannerCollection().getBanner() != null) {
						// Each pass adds one item even when the banner is null or its URL is
						// empty; such items get no image, text or click handler.
						for (int i = 0; i < mBannerConfiguration.getBannerCollection().getBanner().size(); i++) {
							// Inflating with the container as root but not attached gives the view
							// LinearLayout.LayoutParams, which the cast further down relies on.
							View actionCardView = inflater.inflate(R.layout.banner_wizard_card_item,
									banner_wizardsMainLinear, false);
							ImageView bannerItemImgBCk = (ImageView) actionCardView.findViewById(R.id.bannerItemImgBCk);

							FontableButton actionDesc = (FontableButton) actionCardView.findViewById(R.id.actionDesc);

							// Declared final so the click listener can read its title.
							final Banner banner = mBannerConfiguration.getBannerCollection().getBanner().get(i);
							if (banner != null) {
								if (!TextUtils.isEmpty(banner.getUrl())) {
									ImageLoader.getInstance().displayImage(banner.getUrl(), bannerItemImgBCk);
									actionDesc.setText(banner.getTitle());

									// The page id is kept on the image tag and read back from the
									// tapped view on click.
									bannerItemImgBCk.setTag(banner.getPageId());

									bannerItemImgBCk.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View view) {
											try {
												// The tag text is parsed as an int, e.g. "12" gives
												// 12; a null tag or non-numeric text throws and is
												// swallowed by the empty catch.
												String pageId = view.getTag().toString();

												final MappingEnum mappingEnum = MappingEnum.getPageEnum(Integer.valueOf(pageId));

												// Each listed page records a begin and end
												// monitoring event back to back; other pages record
												// none. A null mappingEnum throws here, and the
												// click then does nothing.
												switch (mappingEnum) {
												case TRANSFER_TO_OTHERS_ACTIVITY:
													CrittercismManager.beginTransaction("User click on transfer to others (Common action area) in login screen");

													CrittercismManager.endTransaction("User click on transfer to others (Common action area) in login screen");
													break;
												case ORDER_CHECKS_ACTIVITY:
													CrittercismManager.beginTransaction("User click on order checks (I want area) in login screen");

													CrittercismManager.endTransaction("User click on order checks (I want area) in login screen");
													break;
												case INSTANCE_LOAN_ACTIVITY:
													CrittercismManager.beginTransaction("User click on Instance Loan (I want area) in login screen");

													CrittercismManager.endTransaction("User click on Instance Loan (I want area) in login screen");
													break;
												case DEPOSIT_TO_DEPOSIT_ACTIVITY:
													CrittercismManager.beginTransaction("User click on deposit to deposit (I want area) in login screen");

													CrittercismManager.endTransaction("User click on deposit to deposit (I want area) in login screen");
													break;
												case CHECK_DEPOSITE_ACTIVITY:
													CrittercismManager.beginTransaction("User click on check deposite (I want area) in login screen");

													CrittercismManager.endTransaction("User click on check deposite (I want area) in login screen");
													break;

												}

												// mContext must be an Activity; otherwise the cast
												// fails and the empty catch drops the click.
												MenuDrawerUtils.handleOnClickItem((Activity) mContext, mappingEnum, banner.getTitle(),
														errorHandlingManager, invocationApi, cache, navigator, mBlurGateCallBack);
											} catch (Exception e) {
											}
										}
									});

								}
							}

							LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) actionCardView.getLayoutParams();

							// Margins are given before conversion: the first item gets 28, and
							// every later one gets 2.
							int rightMargin = 2;

							if (i == 0) {
								rightMargin = 28;
							}

							// ResolutionUtils.getPixels converts the margin value using the
							// current display resources.
							lp.rightMargin = ResolutionUtils.getPixels(rightMargin, mContext.getResources());
							actionCardView.setLayoutParams(lp);
							banner_wizardsMainLinear.addView(actionCardView);

							// Makes each image focusable for accessibility services; its spoken
							// text is the banner title when a banner exists.
							bannerItemImgBCk.setFocusable(true);
							if (banner != null) {
								bannerItemImgBCk.setContentDescription(banner.getTitle());
							}
						}
						// Set only after the collection's list has been walked; with a missing
						// configuration, collection or list it stays true.
						isFirst = false;
					}
				}
			}
		}

		// Returning false leaves long presses unconsumed, so they pass on to other handlers.
		banner_wizardsMainLinear.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return false;
			}
		});
	}

	/*
	 * Used to set and get the inner title
	 */
	@Override
	public String getTitle() {
		return mTitle;
	}

	/**
	 * Held for callers through getCount and setCount; the card itself never reads it.
	 */
	protected int count;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Allow user to set the title after creating the card
	 */
	public void setTitle(String title) {
		mTitle = title;
	}

}
