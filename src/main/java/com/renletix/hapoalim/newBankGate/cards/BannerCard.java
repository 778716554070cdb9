/*
 * Renders a single swipeable full-width banner from the pre-login banner configuration held in the
 * user session. When the card's inner view is set up, it fills the image, title and subtitle from
 * the full banner and stores the banner's page id on the image. A tap turns that id into a
 * MappingEnum page and passes it, with the dependencies given to the constructor, to
 * MenuDrawerUtils.handleOnClickItem. Title and count are plain values set from outside.
 */
package com.renletix.hapoalim.newBankGate.cards;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.drawerMenus.MenuDrawerUtils;
import com.valvinia.commonbankappservices.drawerMenus.adapter.ActionMenuGridAdapter;
import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.PreLoginTimeout;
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

public class BannerCard extends Card {

	private Context mContext;
	private RelativeLayout cardMainRL;
	private ErrorHandlingManager errorHandlingManager;
	private InvocationApi invocationApi;
	private CacheWithMetaData cache;
	private ActionMenuGridAdapter.BlurGateCallBack mBlurGateCallBack;
	private Navigator navigator;

	/**
	 * @param context
	 *            the context where the card associated
	 */
	public BannerCard(Context context, ErrorHandlingManager errorHandlingManager, InvocationApi invocationApi,
			CacheWithMetaData cache, Navigator navigator, ActionMenuGridAdapter.BlurGateCallBack mBlurGateCallBack) {
		// Uses the default banner layout; the other constructor accepts any inner layout.
		this(context, R.layout.banner_card_item, errorHandlingManager, invocationApi, cache, navigator,
				mBlurGateCallBack);

	}

	public BannerCard(Context context, int innerLayout, ErrorHandlingManager errorHandlingManager,
			InvocationApi invocationApi, CacheWithMetaData cache, Navigator navigator,
			ActionMenuGridAdapter.BlurGateCallBack mBlurGateCallBack) {
		super(context, innerLayout);
		mContext = context;
		this.errorHandlingManager = errorHandlingManager;
		this.invocationApi = invocationApi;
		this.cache = cache;
		this.navigator = navigator;
		this.mBlurGateCallBack = mBlurGateCallBack;

		// init runs only after all fields have been assigned.
		init();
	}

	@Override
	public int getType() {
		// Card view type 5, distinct from the 4 used by BannerMultipleWizardsCard.
		return 5;
	}

	private void init() {
		setSwipeable(true);
	}

	@Override
	public void setupInnerViewElements(ViewGroup parent, View view) {

		ImageView bannerBckImg = (ImageView) view.findViewById(R.id.bannerBckImg);
		FontableTextView bannerTitle = (FontableTextView) view.findViewById(R.id.bannerTitle);
		FontableTextView bannerSubTitle = (FontableTextView) view.findViewById(R.id.bannerSubTitle);
		cardMainRL = (RelativeLayout) view.findViewById(R.id.cardMainRL);

		// With no pre-login data or no banner configuration, the views are left as inflated, with
		// no text and no click handler.
		if (UserSessionData.getInstance().getPreLoginData() != null) {
			final BannerConfiguration mBannerConfiguration = UserSessionData.getInstance().getPreLoginData()
					.getBannerConfiguration();

			if (mBannerConfiguration != null) {
				// The banner is filled and made clickable only when its URL is non-empty; an empty
				// or null URL leaves the card blank.
				if (!TextUtils.isEmpty(mBannerConfiguration.getFullBanner().getUrl())) {
					ImageLoader.getInstance().displayImage(mBannerConfiguration.getFullBanner().getUrl(), bannerBckImg);
					bannerTitle.setText(mBannerConfiguration.getFullBanner().getTitle());
					bannerSubTitle.setText(mBannerConfiguration.getFullBanner().getSubTitle());

					// The page id is stored on the image's tag so the click handler can read it
					// back from the tapped view.
					bannerBckImg.setTag(mBannerConfiguration.getFullBanner().getPageId());
					bannerBckImg.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							try {
								// Stop PreLoginTimeout for digital
								if ("digital".equals(BnhpApplication.getBuildConfig().FLAVOR)) {
									PreLoginTimeout.getInstance().stopTimer();
								}

								String pageId = view.getTag().toString();

								// The tag text is parsed as an int, e.g. "12" becomes 12;
								// non-numeric text throws NumberFormatException, which the catch
								// below logs.
								MappingEnum mappingEnum = MappingEnum.getPageEnum(Integer.valueOf(pageId));

								// If getPageEnum returns null, this switch throws and the click is
								// dropped and logged by the catch.
								switch (mappingEnum) {
								case SAVE_AND_GO_REQUEST:
									// Begin and end are logged back to back, recording the tap as
									// a single event for this one page; other pages go straight to
									// navigation.
									CrittercismManager.beginTransaction("User click on Save And Go in login screen");

									CrittercismManager.endTransaction("User click on Save And Go in login screen");

								}

								// mContext must be an Activity. A failed cast is logged by the
								// catch, so nothing opens.
								MenuDrawerUtils.handleOnClickItem((Activity) mContext, mappingEnum,
										mBannerConfiguration.getFullBanner().getTitle(), errorHandlingManager,
										invocationApi, cache, navigator, mBlurGateCallBack);
							} catch (Exception e) {
								// Any failure in the click handler ends here and is logged under
								// the BannerCard tag instead of propagating.
								Log.e("BannerCard", "Banner click could not be handled", e);
							}
						}
					});
				}
			}
		}
	}

	/*
	 * Used to set and get the inner title
	 */
	@Override
	public String getTitle() {
		// Returns the mTitle inherited from Card, as set through setTitle.
		return mTitle;
	}

	/**
	 * Held for callers through getCount and setCount; nothing in this card reads it.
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
