/*
 * Builds a non-swipeable card showing a greeting, a horizontal strip of quick-action buttons and
 * two fixed areas: one opens the full action menu, the other opens a login dialog.
 * setupInnerViewElements takes the item list from initCommonActions and inflates one button per
 * item. Each button's click either launches a screen directly or points a shared SmartLoginDialog
 * at the chosen mapping and shows it. That dialog is either passed in through the seven-argument
 * constructor or created on the first protected action click, then reused by later action clicks
 * and by the login area. Several paths cast the context to BankGateMainActivity, so the card must
 * be built with that activity as its context.
 */
package com.renletix.hapoalim.newBankGate.cards;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.drawerMenus.ActionMenuDrawerActivity;
import com.valvinia.commonbankappservices.drawerMenus.adapter.ActionMenuGridAdapter;
import com.valvinia.commonbankappservices.login.SmartLoginDialog;
import com.valvinia.commonbankappservices.openaccount.CreateAccountStep1;
import com.valvinia.commonbankappservices.saveAndGo.SaveAndGoActivity;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.invocation.InvocationApi;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.cache.CacheWithMetaData;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.navigation.Navigator;
import com.valvinia.mobile.ui.utils.MappingEnum;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.sharedpreferences.PermissionPreferences;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.renletix.hapoalim.R;
import com.renletix.hapoalim.newBankGate.BankGateMainActivity;
import com.branotec.entities.transaction.PreLoginData;

import it.gmariotti.cardslib.library.internal.Card;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the two fixed areas; each action button gets its own
 * anonymous listener.
 */
public class CommonActionsCard extends Card implements View.OnClickListener {

	/** The title of the card. */
	protected String mTitle;

	/** The count of the card. */
	protected int count;

	/**
	 * Used for inflating views, reading system services and the Activity and BankGateMainActivity
	 * casts in the click handlers.
	 */
	private Context mContext;
    private ErrorHandlingManager errorHandlingManager;
	private InvocationApi invocationApi;
	/**
	 * Shared by the action buttons and the login area. It stays null until it is injected or the
	 * first protected action is clicked; while it is null, a click on the login area does nothing.
	 */
	private SmartLoginDialog smartLoginDialog;
	private CacheWithMetaData cache;
	private LinearLayout cardActionsMainLinear;
	private HorizontalScrollView cardActionsHorScroll;
	private RelativeLayout commonCardMainRL;
	private RelativeLayout enterAccountRL;
	private FontableTextView helloWGreetingTxt;
	/**
	 * Only the seven-argument constructor sets this, so cards built through the other constructors
	 * never list the open-account item.
	 */
	private boolean isNeedToShowOpenAccount;
    private ActionMenuGridAdapter.BlurGateCallBack mBlurGateCallBack;
    public boolean isFirst = true;
    /**
     * Set by the five- and seven-argument constructors; the layout-id constructor leaves it unset.
     * Only the capital market action reads it.
     */
    private Navigator navigator;

	/**
	 * Base constructor that every other constructor ends in; it stores the collaborators and then
	 * disables swiping through init().
	 */
	public CommonActionsCard(Context context, ErrorHandlingManager errorManager, InvocationApi invocationApi, CacheWithMetaData cache, int innerLayout) {
		super(context, innerLayout);
		mContext = context;
        errorHandlingManager = errorManager;
		this.invocationApi = invocationApi;
		this.cache = cache;
		init();
	}

	/**
	 * Chains through the five-argument constructor, which picks the default layout and stores the
	 * navigator, then adds the open-account flag and a ready-made login dialog.
	 */
	public CommonActionsCard(Context context, ErrorHandlingManager errorManager, InvocationApi invocationApi, CacheWithMetaData cache,
							 Navigator navigator, boolean isNeedToShowOpenAccount, SmartLoginDialog loginDialog) {
		this(context, errorManager, invocationApi, cache,navigator);
		this.isNeedToShowOpenAccount = isNeedToShowOpenAccount;
		this.smartLoginDialog = loginDialog;
	}

    /**
     * Fixes the inner layout to common_action_swipe_card before storing the navigator.
     */
    public CommonActionsCard(Context context, ErrorHandlingManager errorManager, InvocationApi invocationApi, CacheWithMetaData cache,Navigator navigator) {
        this(context, errorManager, invocationApi, cache, R.layout.common_action_swipe_card);
        this.navigator = navigator;
    }

	@Override
	public int getType() {
		// Every instance reports the same view type, 0.
		return 0;
	}

	/**
	 * Init method.
	 */
	private void init() {
		// Keeps the card from being swiped away.
		setSwipeable(false);
	}

	/**
	 * The card library calls this to bind the inner views, and it may call it more than once. The
	 * buttons are therefore rebuilt from scratch each time.
	 */
	@Override
	public void setupInnerViewElements(ViewGroup parent, View view) {
        final List<CommonActionItem> commonActions;
 		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The strip, scroll view and main container are looked up in the parent; the greeting and
		// the two fixed areas are looked up in the inner view.
		cardActionsMainLinear = (LinearLayout)parent.findViewById(R.id.cardActionsMainLinear);
		cardActionsHorScroll = (HorizontalScrollView)parent.findViewById(R.id.cardActionsHorScroll);
		commonCardMainRL = (RelativeLayout)parent.findViewById(R.id.commonCardMainRL);
		RelativeLayout allActionRL = (RelativeLayout)view.findViewById(R.id.allActionRL);
		enterAccountRL = (RelativeLayout)view.findViewById(R.id.enterAccountRL);
		helloWGreetingTxt = (FontableTextView)view.findViewById(R.id.helloWGreetingTxt);
		allActionRL.setOnClickListener(this);
		enterAccountRL.setOnClickListener(this);
		// Must run after helloWGreetingTxt is resolved, since initCa writes into it.
		initCa();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		}

		// Removes buttons from an earlier bind; without this, a rebind would append a second copy
		// of every action.
		cardActionsMainLinear.removeAllViews();

        // Declared final so the click listeners can index into this same list by each button's
        // tag.
        commonActions = initCommonActions();
		for(int i = 0 ; i < commonActions.size() ; i++){
			View actionCardView = inflater.inflate(R.layout.common_action_card_item, cardActionsMainLinear, false);
            final FontableButton actionDesc = (FontableButton)actionCardView.findViewById(R.id.actionDesc);
            RelativeLayout actionBg = (RelativeLayout)actionCardView.findViewById(R.id.commonActionCardRL);
            // Items flagged as open-account get the red card shape and near-white text (254, 254,
            // 254). The permission item carries this flag as well.
            if(commonActions.get(i).isOpenAccount()) {
                actionBg.setBackgroundResource(R.drawable.red_card_shape);
                actionDesc.setTextColor(ColorStateList.valueOf(Color.rgb(254, 254, 254)));
            }
            actionDesc.setText(commonActions.get(i).getDesc());
            // English-flagged items, only Save and Go as built here, switch to the bundled Arial
            // font at 18dp. On API 17 and up they also force right-to-left text direction.
            if(commonActions.get(i).isEnglish()){
				Typeface arial = Typeface.createFromAsset(getContext().getAssets(), "fonts/ARIAL.TTF");
				actionDesc.setTypeface(arial);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					actionDesc.setTextDirection(View.TEXT_DIRECTION_RTL);
				}
				actionDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			}
            // Puts the item's icon above the label, at the top drawable position.
            actionDesc.setCompoundDrawablesWithIntrinsicBounds(0, commonActions.get(i).getActionImgRes(), 0, 0);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)actionCardView.getLayoutParams();
            // The first button gets a 28dp right margin and every other button gets 2dp, converted
            // to pixels for the current screen density.
            int rightMargin = 2;
            if(i == 0){
            	rightMargin = 28;
            }
            lp.rightMargin = ResolutionUtils.getPixels(rightMargin, mContext.getResources());
            actionCardView.setLayoutParams(lp);
			// Stores the position as text so the shared handler can find the item; for example, a
			// button tagged "3" resolves to commonActions.get(3).
			actionCardView.setTag(String.valueOf(i));
			actionCardView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int position = Integer.valueOf(view.getTag().toString());
					MappingEnum pageIdEnum = commonActions.get(position).getActionPageId();
					// Capital market logs a begin/end transaction pair, reads the redirect id and
					// app from the pre-login session data, and hands off to the navigator to open
					// the other application.
					if (pageIdEnum.equals(MappingEnum.CAPITAL_MARKET_APP)) {
						CrittercismManager.beginTransaction("User click on Capital Market App (Common action area) in login screen");
						CrittercismManager.endTransaction("User click on Capital Market App (Common action area) in login screen");
						PreLoginData preLoginData = UserSessionData.getInstance().getPreLoginData();
						NotificationManager notifyMgr = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
						boolean isAfterLogin = UserSessionData.getInstance().isAfterLogin();
						navigator.openApplication((Activity) mContext, preLoginData.getAndroidMarketRedirectId(), preLoginData.getAndroidMarketRedirectApp(),
								128, 45, true, isAfterLogin, "", false, notifyMgr);
					}
					else if(pageIdEnum.equals(MappingEnum.SAVE_AND_GO_REQUEST)){
						CrittercismManager.beginTransaction("User click on Save and Go (Common action area) in login screen");
						CrittercismManager.endTransaction("User click on Save and Go (Common action area) in login screen");
						Intent i = new Intent(mContext, SaveAndGoActivity.class);
						mContext.startActivity(i);
						((Activity)mContext).overridePendingTransition(R.anim.wizard_slide_up, R.anim.nothing);
					}
					else if(pageIdEnum.equals(MappingEnum.MENU_OPEN_ACCOUNT)){
						CrittercismManager.beginTransaction("User click on create new account video (Common action area) in login screen");
						CrittercismManager.endTransaction("User click on create new account video (Common action area) in login screen");
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
							Intent i = new Intent(mContext, CreateAccountStep1.class);
							mContext.startActivity(i);
						} else {
							errorHandlingManager.openAlertDialog(mContext, UserSessionData.getInstance().getStaticDataObject().getAndroidData().getAndroidMDisabledMessage());
						}
					}
					else {
						if (smartLoginDialog != null) {
							smartLoginDialog.setMappingType(pageIdEnum);
							switch (pageIdEnum) {
								case TRANSFER_TO_OTHERS_ACTIVITY:
									CrittercismManager.beginTransaction("User click on transfer to others (Common action area) in login screen");
									CrittercismManager.endTransaction("User click on transfer to others (Common action area) in login screen");
									break;
								case MENU_WITHDRAWAL_ACTIVITY:
									CrittercismManager.beginTransaction("User click on money from ATM (Common action area) in login screen");
									CrittercismManager.endTransaction("User click on money from ATM (Common action area) in login screen");
									break;
								case PERI_ACTIVITY:
									CrittercismManager.beginTransaction("User click on Peri Actions (Common action area) in login screen");
									CrittercismManager.endTransaction("User click on Peri Actions (Common action area) in login screen");
									break;
								case INSTANCE_LOAN_ACTIVITY:
									CrittercismManager.beginTransaction("User click on Instance Loan (Common action area) in login screen");
									CrittercismManager.endTransaction("User click on Instance Loan (Common action area) in login screen");
									break;
							}

						} else {
							// Created with the mapping already set, plus a dismiss listener that
							// removes the blur. Later clicks take the reuse branch above and keep
							// this listener unless the login area replaces it.
							smartLoginDialog = new SmartLoginDialog(mContext, ((BankGateMainActivity) mContext).getErrorManager(), invocationApi, cache, R.style.D1NoTitleDim, pageIdEnum);
							smartLoginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialogInterface) {
									((BankGateMainActivity) mContext).unblurGateScreen();
								}
							});
						}
						// The dialog title is taken from the tapped button's label. The screen is
						// blurred and the drawer closed before the dialog is shown.
						smartLoginDialog.setDialogTitle(actionDesc.getText().toString());
						((BankGateMainActivity) mContext).blurGateScreen();
						((BankGateMainActivity) mContext).closeDrawer();
						smartLoginDialog.show();
					}

				}
			});
            // Marks each action button as important for accessibility so screen readers announce
            // it.
            ViewCompat.setImportantForAccessibility(actionCardView, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
            cardActionsMainLinear.addView(actionCardView);
		}

		// Posting defers the scroll until after layout, when the strip has a measured width; the
		// strip then starts at its right end.
		cardActionsHorScroll.post(new Runnable() {
			@Override
			public void run() {
				cardActionsHorScroll.fullScroll(View.FOCUS_RIGHT);
			}
		});

		// Returning true consumes long presses on the card body, so they get no further handling.
		commonCardMainRL.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				return true;
			}
		});
	}

	/**
	 * Returns the items in display order. The permission item comes first when its conditions
	 * hold, then the open-account item when its conditions hold, then five fixed actions, giving
	 * five to seven items.
	 */
	private List<CommonActionItem> initCommonActions() {
		List<CommonActionItem> commonActions = new ArrayList<>();
		// Every link of the static-data chain must be non-null, the update-permission flag must be
		// on, and the saved permission-information preference must be true.
		if(UserSessionData.getInstance().getStaticDataObject() != null &&
				UserSessionData.getInstance().getStaticDataObject().getAndroidData() != null &&
				UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys() != null &&
				UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().isUpdatePermissionEnable() && PermissionPreferences.loadPermissionInformationOnly(mContext)) {
			CommonActionItem commonAction7 = new CommonActionItem();
			commonAction7.setDesc(getContext().getString(R.string.ac_menu_change_permission));
			commonAction7.setActionImgRes(R.drawable.ac_menu_join_permissions_actions_icon);
			commonAction7.setActionPageId(MappingEnum.UPDATE_PERMISSION_ACTIVITY);
			commonAction7.setIsOpenAccount(true);
			commonActions.add(commonAction7);
		}

		// showing the Open Account Button + Video
		if(UserSessionData.getInstance().getStaticDataObject() != null && UserSessionData.getInstance().getStaticDataObject().getMutualData() != null
				&& UserSessionData.getInstance().getStaticDataObject().getMutualData().isOpenAccountEnable() && isNeedToShowOpenAccount) {
			// Besides the server-side flag, this needs isNeedToShowOpenAccount, which only the
			// seven-argument constructor sets.
			CommonActionItem commonAction0 = new CommonActionItem();
			commonAction0.setDesc(getContext().getString(R.string.ac_menu_open_account_desc));
			commonAction0.setActionImgRes(R.drawable.ic_open_count_video);
			commonAction0.setActionPageId(MappingEnum.MENU_OPEN_ACCOUNT);
			commonAction0.setIsOpenAccount(true);
			commonActions.add(commonAction0);
		}

		// The five remaining actions are added unconditionally, in this order.
		CommonActionItem commonAction1 = new CommonActionItem();
		commonAction1.setDesc(getContext().getString(R.string.ac_menu_transfer_desc));
		commonAction1.setActionImgRes(R.drawable.ac_menu_transfer_icon);
		commonAction1.setActionPageId(MappingEnum.TRANSFER_TO_OTHERS_ACTIVITY);
		commonActions.add(commonAction1);
		CommonActionItem commonAction2 = new CommonActionItem();
		commonAction2.setDesc(getContext().getString(R.string.action_bankat_withdrawal_desc));
		commonAction2.setActionImgRes(R.drawable.ac_menu_without_card_withdawal_icon);
        commonAction2.setActionPageId(MappingEnum.MENU_WITHDRAWAL_ACTIVITY);
		commonActions.add(commonAction2);
		CommonActionItem commonAction3 = new CommonActionItem();
		commonAction3.setDesc(getContext().getString(R.string.ac_menu_peri));
		commonAction3.setActionImgRes(R.drawable.ac_menu_peri_actions_icon);
		commonAction3.setActionPageId(MappingEnum.PERI_ACTIVITY);
		commonActions.add(commonAction3);
		CommonActionItem commonAction4 = new CommonActionItem();
		commonAction4.setDesc(getContext().getString(R.string.ac_menu_instance_loan));
		commonAction4.setActionImgRes(R.drawable.ac_menu_loan_icon);
		commonAction4.setActionPageId(MappingEnum.INSTANCE_LOAN_ACTIVITY);
		commonActions.add(commonAction4);
		CommonActionItem commonAction5 = new CommonActionItem();
		commonAction5.setDesc(getContext().getString(R.string.action_save_and_go_desc));
		commonAction5.setActionImgRes(R.drawable.ac_menu_save_and_go_icon);
        commonAction5.setActionPageId(MappingEnum.SAVE_AND_GO_REQUEST);
		// Flags this label for the Arial, right-to-left, 18dp styling in setupInnerViewElements.
		commonAction5.setIsEnglish(true);
		commonActions.add(commonAction5);
		CommonActionItem commonAction6 = new CommonActionItem();
		commonAction6.setDesc(getContext().getString(R.string.men_capital_market));
		commonAction6.setActionImgRes(R.drawable.ac_menu_buy_stocks_icon);
        commonAction6.setActionPageId(MappingEnum.CAPITAL_MARKET_APP);
        commonActions.add(commonAction6);
        return commonActions;
    }

	@Override
	public String getTitle() {
		return mTitle;
	}

	@Override
	public void setTitle(String title) {
		this.mTitle = title;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

    /**
     * Handles only the full-menu area and the login area; clicks from any other view fall through
     * to the default case and do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.allActionRL:
                // Opens the full action menu for a result with request code 20, so the reply
                // arrives in the hosting activity's onActivityResult.
                Intent i = new Intent(mContext, ActionMenuDrawerActivity.class);
				((Activity)mContext).startActivityForResult(i, 20);
				((Activity)mContext).overridePendingTransition(R.anim.wizard_slide_up, R.anim.fadeout);
				break;
			case R.id.enterAccountRL:
				// Acts only when a dialog exists and is not already showing, which prevents a
				// second show. It switches to the transparent blur variant and replaces any
				// dismiss listener with one that removes the blur.
				if(smartLoginDialog != null && !smartLoginDialog.isShowing()) {
					((BankGateMainActivity) mContext).blurGateScreenTransparent();
					smartLoginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialogInterface) {
							((BankGateMainActivity) mContext).unblurGateScreen();
						}
					});
					// Clears any title left by an action button and targets plain login. This
					// mapping stays in place until the next action click sets another one.
					smartLoginDialog.setDialogTitle("");
					smartLoginDialog.setMappingType(MappingEnum.LOGIN_ACTIVITY);
					// The dialog is not shown if the hosting activity is already finishing.
					if (!((BankGateMainActivity)mContext).isFinishing()) {
						smartLoginDialog.show();
					}
				}
                break;
            default: break;
        }
    }

	/**
	 * Fills the greeting only when a welcome message exists; otherwise the layout's text stays.
	 * When isHasQuateren() is true, the stored PRIVATE_USER_NAME is appended. For a message W and
	 * name N this gives "W N,", otherwise "W,".
	 */
	private void initCa() {
		String welcomeString = UserSessionData.getInstance().getWelcomeMessage();
		if(!TextUtils.isEmpty(welcomeString)) {
			if(((BankGateMainActivity)mContext).isHasQuateren()){
				String privateUserName = PreferencesUtils.loadPreferencesString(mContext, "PRIVATE_USER_NAME");
				helloWGreetingTxt.setText(welcomeString + " " + privateUserName + ",");
			} else{
				helloWGreetingTxt.setText(welcomeString + ",");
			}
		}
	}

    /**
     * Inner class for Action card item
     **/
    private class CommonActionItem{
        private String desc;
        private int actionImgRes;
        /**
         * Drives the click dispatch in setupInnerViewElements, either to a direct launch or to the
         * login dialog's mapping.
         */
        private MappingEnum actionPageId;
		private boolean isEnglish = false;
		/**
		 * Controls the red highlight styling, not the click routing; routing depends only on
		 * actionPageId.
		 */
		private boolean isOpenAccount = false;

        public CommonActionItem() {
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getActionImgRes() {
            return actionImgRes;
        }

        public void setActionImgRes(int actionImgRes) {
            this.actionImgRes = actionImgRes;
        }

        public MappingEnum getActionPageId() {
            return actionPageId;
        }

        public void setActionPageId(MappingEnum actionPageId) {
            this.actionPageId = actionPageId;
        }

		public boolean isEnglish() {
			return isEnglish;
		}

		public void setIsEnglish(boolean isEnglish) {
			this.isEnglish = isEnglish;
		}

		public boolean isOpenAccount() {
			return isOpenAccount;
		}

		public void setIsOpenAccount(boolean isOpenAccount) {
			this.isOpenAccount = isOpenAccount;
		}
	}

}
