/*
 * Builds the list of world pages shown by the view pager from the server's account-surplus summary
 * and keeps it as process-wide singleton state. Once initialize has supplied the activity, error
 * manager, invocation API and cache, loadAccount requests the summary. Success builds worldsList,
 * worldsMap and permittedActionsList from the returned items, while failure builds a fixed set of
 * three worlds; either path then requests permitted actions and calls onLoadFinished. worldsMap
 * maps each world type, including variants that share a page, to its pager index, and
 * permittedActionsList holds one code per page in worldsList order.
 */
package com.valvinia.commonbankappservices.accounts;

import android.support.v4.app.Fragment;

import com.valvinia.commonbankappservices.accountsurpluses.AccountSurplusesWorld;
import com.valvinia.commonbankappservices.activities.ViewPagerActivity;
import com.valvinia.commonbankappservices.business.checksworld.BusinessChecksWorld;
import com.valvinia.commonbankappservices.business.creditworld.BusinessCreditWorld;
import com.valvinia.commonbankappservices.business.dealsworld.DealsWorld;
import com.valvinia.commonbankappservices.capitalmarket.CapitalMarketWorld;
import com.valvinia.commonbankappservices.checks.NewChecksWorld;
import com.valvinia.commonbankappservices.creditcard.CreditCardsWorld;
import com.valvinia.commonbankappservices.current.CurrentWorld;
import com.valvinia.commonbankappservices.deposites.DepositsWorld;
import com.valvinia.commonbankappservices.foreigncurrency.world.ForeignCurrencyWorld;
import com.valvinia.commonbankappservices.loans.LoansWorld;
import com.valvinia.commonbankappservices.saving.SavingWorld;
import com.valvinia.commonbankappservices.whatsnew.WhatsNewWorld;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.InvocationApi;
import com.valvinia.mobile.cache.CacheWithMetaData;
import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.AccountSurplusTransactionItem;
import com.branotec.entities.transaction.HanaaLepeulaItem;
import com.branotec.entities.transaction.HanaaLepeulaSummary;
import com.branotec.entities.transaction.enums.WorldTypeEnum;
import com.branotec.entities.transaction.movilut.AccountSurplusMovilutSummary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WorldsLoader {
	
	private final String TAG = this.getClass().getSimpleName();
	
	private static WorldsLoader instance;
	
	private ViewPagerActivity viewPagerActivity;
	
	/**
	 * Pages in pager order, page 0 first; this list is rebuilt from scratch on every load, so
	 * references held from before a reload point at the old list.
	 */
	private List<UserWorld> worldsList;
	/**
	 * Pager index for each world type; several types that share an orderIndex map to the same
	 * index.
	 */
	private Map<WorldTypeEnum, Integer> worldsMap;
	/**
	 * Filled by populateWorldRestEnum, which runLoadAccountOnSuccess calls; it stays null until
	 * the first successful load.
	 */
	private Map<Integer, Integer> worldRestEnum;
	
	/**
	 * One code string per page, kept at the same positions as worldsList because each code is
	 * prepended together with its world.
	 */
	private List<String> permittedActionsList;

	private ErrorHandlingManager errorManager;
	private InvocationApi invocationApi;
	private CacheWithMetaData cache;
	private int callbackCounterWhatsNew = 3;
	private int callbackCounterCapitalMarket = 2;
	private int callbackCounterCurrent = 2;
	/**
	 * Pending-deals flags from the last successful summary; a null in the summary keeps the
	 * previous value, and hasPendingDeals ORs all three flags.
	 */
	private boolean hasAshraiDeals =false;
	private boolean hasMatachDeals =false;
	private boolean hasShachDeals =false;
	private List<AccountSurplusTransactionItem> accountSurplusSectionItems;

	private WorldsLoader() {
	}

	/**
	 * Creates the single instance lazily and checks again inside the lock, so two threads that
	 * both pass the first check still create only one instance.
	 */
	public static WorldsLoader getInstance() {
		if (instance == null) {
			synchronized (UserSessionData.class) {
				if (instance == null) {
					instance = new WorldsLoader();
				}
			}
		}
		
		return instance;
	}

	/**
	 * Must run before loadAccount and the other members that use these collaborators; calling it
	 * again replaces all four, for example with a new activity.
	 */
	public void initialize(ViewPagerActivity viewPagerActivity, ErrorHandlingManager errorManager, InvocationApi invocationApi, CacheWithMetaData cache){
		this.viewPagerActivity = viewPagerActivity;
		this.errorManager = errorManager;
		this.invocationApi = invocationApi;
		this.cache = cache;
	}

	/**
	 * Requests the summary and builds the worlds in its callback, so the lists are ready only once
	 * loaderCallback.onLoadFinished runs. selectedWorld is used only on the success path, and
	 * isSwitchAccount makes either path notify the pager adapter.
	 */
	public void loadAccount(final WorldLoadCallback loaderCallback, final WorldTypeEnum selectedWorld,final boolean isSwitchAccount){
		LogUtils.d(TAG, "loadAccount");
		
		DefaultCallback<AccountSurplusMovilutSummary> callback = new DefaultCallback<AccountSurplusMovilutSummary>(viewPagerActivity, getErrorManager()) {

			@Override
			public void onPostSuccess(AccountSurplusMovilutSummary result) {
				// On branotec start, WHATS_NEW items are dropped before the worlds are built. The
				// ordering in runLoadAccountOnSuccess relies on that.
				if(UserSessionData.getInstance().isBranotecStartRunning()){
					//only for branotec start
					accountSurplusSectionItems = new ArrayList<AccountSurplusTransactionItem>();
					for (AccountSurplusTransactionItem item : result.getAccountSurplusTransactionItems()) {
						if(!item.getWorldType().equals(WorldTypeEnum.WHATS_NEW)){
							accountSurplusSectionItems.add(item);
						}
					}
					// The filtered copy is kept in accountSurplusSectionItems and also written
					// back into result, so the field and result share one list.
					result.setAccountSurplusTransactionItems(accountSurplusSectionItems);
				}
				runLoadAccountOnSuccess(loaderCallback, selectedWorld, viewPagerActivity, isSwitchAccount, result);
				// Permitted actions are requested only after the worlds are built, on both success
				// and failure.
				runPermittedActions();
			}
			
			@Override
			public void onFailure(BranotecException e) {
				LogUtils.d(TAG, "accountSurplusesSection Failed - import default worlds..");
				runLoadAccountOnFailure(loaderCallback, selectedWorld, viewPagerActivity, isSwitchAccount);
				runPermittedActions();
			}
		};
		
		// The business and private apps call different endpoints but report to the same callback.
		if(UserSessionData.getInstance().isBusinessApp()){
			//we are in Business app
			getInvocationApi().getAccountSurpluses().accountSurplusesSectionBusiness(callback);
		}else{
			//we are in private app
			getInvocationApi().getAccountSurpluses().accountSurplusesSection(callback);
		}
	}

	/**
	 * Fetches the actions the user may take, stores them in UserSessionData and has the activity
	 * update its action button. On failure, onPostSuccess runs with null, which skips the filter
	 * and stores null.
	 */
	private void runPermittedActions() {

		DefaultCallback<HanaaLepeulaSummary> callback = new DefaultCallback<HanaaLepeulaSummary>(viewPagerActivity, getErrorManager()) {

			@Override
			public void onPostSuccess(HanaaLepeulaSummary result) {
				 if(UserSessionData.getInstance().isBranotecStartRunning() && result != null){
					 //Filter whatsnew
					 ArrayList<HanaaLepeulaItem> hanaaLepeulaItems = new ArrayList<HanaaLepeulaItem>();
					 for(HanaaLepeulaItem item:result.getHanaaLepeulaItems()){
						 // Page id "20" is the code this class pairs with WHATS_NEW in
						 // permittedActionsList, so these items are dropped on branotec start just
						 // as the WHATS_NEW world is.
						 if(!item.getPageId().equals("20")){//whatsnew
							 hanaaLepeulaItems.add(item);
						 }
					 }
					 result.setHanaaLepeulaItems(hanaaLepeulaItems);
				 }
					UserSessionData.getInstance().setPermittesActions(result);
					viewPagerActivity.setActionButton();
				
				
			}
			
			@Override
			public void onFailure(BranotecException e) {
				onPostSuccess(null);
			}
		};
		
		getInvocationApi().getAccountSurpluses().permittedActions(callback, "true");
	}
	
	/**
	 * Fallback when the summary fails: current, what's new and account surpluses become pages 0, 1
	 * and 2. Because each page is prepended, they are added in reverse page order, and the
	 * hand-set map indices match that final order.
	 */
	private void runLoadAccountOnFailure(WorldLoadCallback loaderCallback, WorldTypeEnum selectedWorld, ViewPagerActivity viewPagerActivity, boolean isSwitch){
		LogUtils.d(TAG, "loadAccountSurpluses - Failure!");
		worldsList = new ArrayList<UserWorld>();
		worldsMap = new HashMap<WorldTypeEnum, Integer>();		
		permittedActionsList = new ArrayList<String>();
		
		WorldTypeEnum currWorldType = WorldTypeEnum.ACCOUNT_SURPLUSES;
		worldsList.add(0, new UserWorld(Fragment.instantiate(viewPagerActivity, AccountSurplusesWorld.class.getName()), currWorldType));
		worldsMap.put(currWorldType, 2);
		permittedActionsList.add(0,"30");
		
		currWorldType = WorldTypeEnum.WHATS_NEW;
		worldsList.add(0, new UserWorld(Fragment.instantiate(viewPagerActivity, WhatsNewWorld.class.getName()), currWorldType));
		worldsMap.put(currWorldType, 1);
		permittedActionsList.add(0,"20");

		currWorldType = WorldTypeEnum.CURRENT;
		worldsList.add(0,new UserWorld(Fragment.instantiate(viewPagerActivity, CurrentWorld.class.getName()), currWorldType));
		worldsMap.put(currWorldType, 0);
		permittedActionsList.add(0,"40");

		// On an account switch the pager is already showing the old list, so its adapter is told
		// to rebuild its pages.
		if(isSwitch){
			viewPagerActivity.mPagerAdapter.notifyDataSetChanged();	
		}		
		loaderCallback.onLoadFinished();
		
	}

	/**
	 * Builds the worlds in two passes. The first pass counts the supported items to get worldSize,
	 * and the second turns each supported item into a page and records its index. Most types are
	 * matched by orderIndex, so variant types land in the same branch as their base type.
	 */
	private void runLoadAccountOnSuccess(WorldLoadCallback loaderCallback, WorldTypeEnum selectedWorld, ViewPagerActivity viewPagerActivity, boolean isSwitch, AccountSurplusMovilutSummary result) {				
		LogUtils.d(TAG, "loadAccountSurpluses - Succeed!");
		// These summary flags may be null, and only a present value overwrites the stored flag.
		if(result.getHasAshraiDeals()!=null){
			hasAshraiDeals = result.getHasAshraiDeals();
		}
		if(result.getHasMatachDeals()!=null){
			hasMatachDeals = result.getHasMatachDeals();
		}
		if(result.getHasShachDeals()!=null){
			hasShachDeals = result.getHasShachDeals();
		}
		
		worldsList = new ArrayList<UserWorld>();
		worldsMap = new HashMap<WorldTypeEnum, Integer>();
		
		// Rebuilt on each success; getWorldRestEnum depends on it having run.
		populateWorldRestEnum();

		permittedActionsList = new ArrayList<String>();
		
		List<AccountSurplusTransactionItem> userWorlds = result.getAccountSurplusTransactionItems();
		
		int worldSize = 0;
		// This condition mirrors the branches of the second loop: each item it doesn't skip
		// produces exactly one page there, so worldSize equals the number of pages added. Example:
		// items CURRENT, LOAN and one unsupported type give worldSize 2.
		for(AccountSurplusTransactionItem currWorld: userWorlds){
			WorldTypeEnum currWorldType = currWorld.getWorldType();

			if(!(WorldTypeEnum.ACCOUNT_SURPLUSES.equals(currWorldType) ||
					WorldTypeEnum.WHATS_NEW.equals(currWorldType) ||
					WorldTypeEnum.CURRENT.equals(currWorldType) ||
					WorldTypeEnum.CREDIT_CARD.getOrderIndex().equals(currWorldType.getOrderIndex()) ||
					WorldTypeEnum.DEPOSIT4.getOrderIndex().equals(currWorldType.getOrderIndex()) ||
					WorldTypeEnum.SAVINGS.getOrderIndex().equals(currWorldType.getOrderIndex()) ||
					WorldTypeEnum.CAPITAL_MARKET8.getOrderIndex().equals(currWorldType.getOrderIndex()) ||
					WorldTypeEnum.LOAN.equals(currWorldType)||
					WorldTypeEnum.FOREIGN_CURRENCY.getOrderIndex().equals(currWorldType.getOrderIndex()) ||
					WorldTypeEnum.ISKOT_LAKOACH.getOrderIndex().equals(currWorldType.getOrderIndex()) ||
					(WorldTypeEnum.CHECKS.getOrderIndex().equals(currWorldType.getOrderIndex()) && 
					("yes".equals(UserSessionData.getInstance().getNihulTaktzivJoined())||
							UserSessionData.getInstance().isBusinessApp())))){
				//do nothing this world is not supported yet
				continue;
			}else{
				worldSize++;				
			}
		}

		LogUtils.d(TAG, "runLoadAccountOnSuccess. userWorlds Size in result = "+( userWorlds != null  ?  userWorlds.size() : "null")+". actual Size = " + worldSize);
		for(AccountSurplusTransactionItem currWorld: userWorlds){
			WorldTypeEnum currWorldType = currWorld.getWorldType();
			
			int index ;
			// Items are prepended, so the last supported item ends up at page 0. Example:
			// worldSize 4, orderIndex 0 gives index 3. Map indices equal list positions only if
			// supported items arrive in orderIndex order 0..n-1. On branotec start the order runs
			// 1..n, hence no -1.
			if(UserSessionData.getInstance().isBranotecStartRunning()){
				index=worldSize - currWorld.getOrderIndex();
			}else{
				index = (worldSize - 1) - currWorld.getOrderIndex();
			}
			
			// Each branch prepends its page and its permitted-action code together, which keeps
			// the two lists aligned.
			if(WorldTypeEnum.ACCOUNT_SURPLUSES.equals(currWorldType)){
				worldsList.add(0,new UserWorld(Fragment.instantiate(viewPagerActivity, AccountSurplusesWorld.class.getName()), currWorldType));
				worldsMap.put(currWorldType, index);
				permittedActionsList.add(0,"30");
			}else if(WorldTypeEnum.WHATS_NEW.equals(currWorldType)){
				worldsList.add(0,new UserWorld(Fragment.instantiate(viewPagerActivity, WhatsNewWorld.class.getName()), currWorldType));
				worldsMap.put(currWorldType, index);
				permittedActionsList.add(0,"20");
			}else if(WorldTypeEnum.CURRENT.equals(currWorldType)){
				worldsList.add(0,new UserWorld(Fragment.instantiate(viewPagerActivity, CurrentWorld.class.getName()), currWorldType));
				worldsMap.put(currWorldType, index);
				permittedActionsList.add(0,"40");
			}else if(WorldTypeEnum.CREDIT_CARD.getOrderIndex().equals(currWorldType.getOrderIndex())){
				if(UserSessionData.getInstance().isBusinessApp()){
					worldsList.add(0,new UserWorld(Fragment.instantiate(viewPagerActivity, BusinessCreditWorld.class.getName()), currWorldType));
				}else{
					worldsList.add(0,new UserWorld(Fragment.instantiate(viewPagerActivity, CreditCardsWorld.class.getName()), currWorldType));
				}
				// All credit-card variants point at the same page, so a lookup by any of them
				// finds it.
				worldsMap.put(WorldTypeEnum.CREDIT_CARD, index);
				worldsMap.put(WorldTypeEnum.CREDIT_CARD30, index);
				worldsMap.put(WorldTypeEnum.CREDIT_CARD_BUSINESS, index);
				permittedActionsList.add(0,"50");
			}else if(WorldTypeEnum.DEPOSIT4.getOrderIndex().equals(currWorldType.getOrderIndex())){
				worldsList.add(0,new UserWorld(Fragment.instantiate(viewPagerActivity, DepositsWorld.class.getName()), currWorldType));

				// The deposits page also answers for DEPOSIT5 and DEPOSIT12.
				worldsMap.put(WorldTypeEnum.DEPOSIT5, index);
				worldsMap.put(WorldTypeEnum.DEPOSIT4, index);
				worldsMap.put(WorldTypeEnum.DEPOSIT12, index);
				permittedActionsList.add(0,"70");
			}else if(WorldTypeEnum.SAVINGS.getOrderIndex().equals(currWorldType.getOrderIndex())){
				worldsList.add(0,new UserWorld(Fragment.instantiate(viewPagerActivity, SavingWorld.class.getName()), currWorldType));
				worldsMap.put(WorldTypeEnum.SAVINGS, index);
				permittedActionsList.add(0,"110");
			}else if(WorldTypeEnum.CAPITAL_MARKET8.getOrderIndex().equals(currWorldType.getOrderIndex())){
				worldsList.add(0,new UserWorld(Fragment.instantiate(viewPagerActivity, CapitalMarketWorld.class.getName()), currWorldType));

				worldsMap.put(WorldTypeEnum.CAPITAL_MARKET8, index);
				worldsMap.put(WorldTypeEnum.CAPITAL_MARKET9, index);
				permittedActionsList.add(0,"90");
			}else if(WorldTypeEnum.LOAN.equals(currWorldType)){
				worldsList.add(0,new UserWorld(Fragment.instantiate(viewPagerActivity, LoansWorld.class.getName()), currWorldType));
				worldsMap.put(currWorldType, index);
				permittedActionsList.add(0,"80");
			}else if(WorldTypeEnum.CHECKS.getOrderIndex().equals(currWorldType.getOrderIndex()) && 
					("yes".equals(UserSessionData.getInstance().getNihulTaktzivJoined())||
							UserSessionData.getInstance().isBusinessApp())){
				if(UserSessionData.getInstance().isBusinessApp()){
					worldsList.add(0,new UserWorld(Fragment.instantiate(viewPagerActivity, BusinessChecksWorld.class.getName()), currWorldType));	
				}else{
					worldsList.add(0,new UserWorld(Fragment.instantiate(viewPagerActivity, NewChecksWorld.class.getName()), currWorldType));					
				}
				worldsMap.put(WorldTypeEnum.CHECKS, index);
				worldsMap.put(WorldTypeEnum.CHECKS24, index);
				permittedActionsList.add(0,"100");
			}else if(WorldTypeEnum.FOREIGN_CURRENCY.getOrderIndex().equals(currWorldType.getOrderIndex())){				
				worldsList.add(0,new UserWorld(Fragment.instantiate(viewPagerActivity, ForeignCurrencyWorld.class.getName()), currWorldType));
				worldsMap.put(WorldTypeEnum.FOREIGN_CURRENCY, index);
				permittedActionsList.add(0,"120");
			}else if(WorldTypeEnum.ISKOT_LAKOACH.getOrderIndex().equals(currWorldType.getOrderIndex())){				
				worldsList.add(0,new UserWorld(Fragment.instantiate(viewPagerActivity, DealsWorld.class.getName()), currWorldType));
				worldsMap.put(WorldTypeEnum.ISKOT_LAKOACH, index);
				permittedActionsList.add(0,"140");
			}
		}				
		if(isSwitch){
			viewPagerActivity.mPagerAdapter.notifyDataSetChanged();	
		}
		// Reorders only the result's item list; worldsList and worldsMap are already built at this
		// point.
		moveSelectedWorldToFirstPosition(userWorlds, selectedWorld);
		
		loaderCallback.onLoadFinished();
	}	
	

	/**
	 * Moves the first item whose type equals selectedWorld to the head of userWorlds. It does
	 * nothing for WHATS_NEW or when no item matches.
	 */
	private void moveSelectedWorldToFirstPosition(List<AccountSurplusTransactionItem> userWorlds, WorldTypeEnum selectedWorld) {
		if(selectedWorld.equals(WorldTypeEnum.WHATS_NEW)){
			return;
		}
		
		for(AccountSurplusTransactionItem currWorld: userWorlds){
			if(currWorld.getWorldType().equals(selectedWorld)){
				// The break right after the change ends the for-each loop before its iterator
				// advances over the modified list.
				userWorlds.remove(currWorld);
				userWorlds.add(0, currWorld);
				break;
			}
		}
		
	}

	/**
	 * Clears the cached operations first so the refreshed worlds refetch them. Every world
	 * fragment must be a BranotecFragment, and worldsList must already be loaded.
	 */
	public void refreshOnlineWorld() {
		LogUtils.d(TAG, "refreshOnlineWorld");
		// Without a cache, nothing is cleared and no world is refreshed.
		if (cache != null) {

			cache.clearAllByType(ConstantsEntitiesUtils.OperationEnum.last60TransactionsMovilut.getCode());
			cache.clearAllByType(ConstantsEntitiesUtils.OperationEnum.maChadash.getCode());
			cache.clearAllByType(ConstantsEntitiesUtils.OperationEnum.yitraAdkanit.getCode());
			cache.clearAllByType(ConstantsEntitiesUtils.OperationEnum.pikdonotdepositsmovilut.getCode());

			//refresh worlds
			for(UserWorld currWorld: worldsList){
				BranotecFragment pf = ((BranotecFragment)currWorld.getFragment());
				pf.refreshWorld();
			}
		}		
	}
	
	/**
	 * viewPagerActivity is declared as ViewPagerActivity, so the instanceof test fails only when
	 * it is null, that is before initialize; page 0 is returned in that case.
	 */
	public int getCurrentWorld() {
		int currentWorld=0;
		
		if (viewPagerActivity instanceof ViewPagerActivity) {
			currentWorld = viewPagerActivity.getCurrentWorld();
		}else{
			LogUtils.d(TAG, "Failed to get current world - context is not ViewPagerActivity");
		}
		
		return currentWorld;
	}
	
	/**
	 * Only logs when initialize hasn't yet supplied an activity.
	 */
	public void moveToWorld(int currWorld, Integer preWorld) {
		if (viewPagerActivity instanceof ViewPagerActivity) {
			viewPagerActivity.moveToWorld(currWorld, preWorld);
		}else{
			LogUtils.d(TAG, "Failed to move to world - context is not ViewPagerActivity");
		}
	}
	
	/**
	 * Moves only if a deals (ISKOT_LAKOACH) world with a fragment is present. currWorld is the
	 * deals world's index from getWorldsMap, null when the account has none.
	 */
	public void moveToDealsWorld(Integer currWorld, Integer preWorld) {
		if (viewPagerActivity instanceof ViewPagerActivity) {
			UserWorld uw = getWorldByEnum(WorldTypeEnum.ISKOT_LAKOACH);
			if(uw!=null && uw.getFragment()!=null){
				moveToWorld(currWorld, preWorld);
			}
			
		}else{
			LogUtils.d(TAG, "Failed to move to world - context is not ViewPagerActivity");
		}
	}
	
	/**
	 * Exact type match that returns the first page in pager order, or null if none matches;
	 * worldsList must already be loaded.
	 */
	public UserWorld getWorldByEnum(WorldTypeEnum worldEnum){

		for (Iterator<UserWorld> iterator = worldsList.iterator(); iterator.hasNext();) {
			UserWorld currWorld = iterator.next();
			if(currWorld.getWorldType().equals(worldEnum)){
				return currWorld;
			}
		}
		return null;
	}
	
	public Map<WorldTypeEnum, Integer> getWorldsMap() {
		return worldsMap;
	}
	
	public List<UserWorld> getWorldsList() {
		return worldsList;
	}
	
	public InvocationApi getInvocationApi() {
		return invocationApi;
	}

	public ErrorHandlingManager getErrorManager() {
		return errorManager;
	}

	public List<String> getPermittedActionsList() {
		return permittedActionsList;
	}

	/**
	 * Returns null until initialize sets the activity.
	 */
	public ViewPagerActivity getViewPager() {
		if (viewPagerActivity instanceof ViewPagerActivity) {
			return viewPagerActivity;
		}
		return null;
	}

	/**
	 * Matches by orderIndex rather than exact type, so any type sharing a loaded world's
	 * orderIndex counts as present.
	 */
	public boolean isWorldExist(WorldTypeEnum world) {
		for(UserWorld currWorld: worldsList){
			if(currWorld.getWorldType().getOrderIndex().equals(world.getOrderIndex()))
				return true;
		}
		return false;
	}
	
	public boolean hasPendingDeals(){
		return hasShachDeals||hasMatachDeals||hasAshraiDeals;
	}

	/**
	 * Maps product codes to the values that getWorldRestEnum returns; each call replaces the whole
	 * map.
	 */
	public void populateWorldRestEnum() {

		worldRestEnum = new HashMap<Integer, Integer>();
		worldRestEnum.put(300,16);//currentworld
		worldRestEnum.put(320,1);//CreditCard
		worldRestEnum.put(340,2);//Savings
		worldRestEnum.put(260,3);//GOlden
		worldRestEnum.put(120,4);//iskotlakoachlohasbon
		worldRestEnum.put(100,5);//iskotlakoachshach
		worldRestEnum.put(140,6);//iskotlakoachmatach
		worldRestEnum.put(160,7);//iskotlakoachashrai
		worldRestEnum.put(180,8);//iskotlakoachshtarotbancarios
		worldRestEnum.put(200,9);//iskotlakoachshtarotluzz
		worldRestEnum.put(220,10);//iskotlakoachshovarimshabat
		worldRestEnum.put(280,11);//PakaDepositi4
		worldRestEnum.put(350,13);//businessCredit
		worldRestEnum.put(285,27);//Pakadepositi12
		worldRestEnum.put(261,17);//businessCurrentWorld
		worldRestEnum.put(141,19);//businessIskotLachovtihuvMatach
		

		
	}
	/**
	 * In the business app, code 260 returns 41 without consulting the map. Any other code missing
	 * from the map yields null, and unboxing that null to int throws NullPointerException.
	 */
	public int getWorldRestEnum(int productCode){
		if(productCode ==260){
			if(UserSessionData.getInstance().isBusinessApp()){
				return 41;
			}else{
				return worldRestEnum.get(productCode);
			}
		}else{
			return worldRestEnum.get(productCode);
		}
	}
}
