/*
 * Keeps one process-wide object that holds the state of the current app session: the logged-in
 * user's identity, tokens and cookies, the accounts list and the chosen account, pre-login
 * configuration, many feature flags, and the Activity or helper classes that other modules
 * register so that shared code can open screens it does not compile against. Callers reach it
 * through getInstance() and read or write fields through plain accessors. A few methods do more
 * than that. setPreLoginData derives the connection timeout and fills a text lookup table.
 * getCookies merges two cookie strings. A large-object map passes values once between screens.
 * setCurrentWizardId notifies a single registered listener.
 */
package com.valvinia.mobile.bl.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.valvinia.mobile.bl.entities.EndOfMonthMemoryItem;
import com.valvinia.mobile.bl.entities.createaccount.CreateAccountMessages;
import com.valvinia.mobile.bl.entities.onelick.OneClickBeneficiaryItem;
import com.valvinia.mobile.bl.entities.staticdata.AndroidStaticDataObject;
import com.valvinia.mobile.bl.entities.staticdata.MutualStaticDataObject;
import com.valvinia.mobile.bl.entities.staticdata.StaticDataObject;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.transaction.BranchListSummary;
import com.branotec.entities.transaction.HanaaLepeulaSummary;
import com.branotec.entities.transaction.OshAccountEntry;
import com.branotec.entities.transaction.PreLoginData;
import com.branotec.entities.transaction.enums.ServerRequestMode;
import com.branotec.entities.transaction.movilut.PreLoginText;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Singleton holder with a private constructor, so getInstance() is the only way to get the shared
 * object. Fields are plain and unsynchronized; apart from creating the instance, nothing here
 * guards access from several threads.
 */
public class UserSessionData {
	

    // Debug Toast and Logcat
    public static final boolean DEBUG_TOAST = false;
    public static final boolean DEBUG = false;
    public static final boolean DEBUG_TO_LOG_FILE = false;
    public static final boolean DEBUG_SYSOUT = false;
    public static final boolean MAGIC_OTP_ENABLED = true;
    public static final boolean SDK_DISABLED = false;

    
//  Developing features ****************************
    public boolean isMarketingShow = false;
	private boolean saveToStubs = false;
	private boolean runInOfflineMode = false;
	private boolean useLocalStatic = false;
	private boolean enableNotification = true;
	private boolean instantCreditNewVersion = false;
	private boolean isFromBusinessApp = false;
	private boolean isMailIndicateCallFromLogin = false;
	
//  Developing features ****************************
	
	private int worldPageId = -1;
	
	private String userIdentifier;
	
	private String restPrefix;
	
	private int connectionTimeout;
	
	private String appName;
	
	/**
	 * Package-private rather than private, so other classes in this package can read or write it
	 * directly without going through isQuestionAnswered/setQuestionAnswered.
	 */
	boolean isQuestionAnswered = false;
	
	public void setAppName(String appName) {
		this.appName = appName;
	}

	/**
	 * @return the appName
	 */
	public String getAppName() {
		return appName;
	}
	
  public boolean isUseLocalStatic() {
		  return false;
	}

	public void setUseLocalStatic(boolean useLocalStatic) {
		this.useLocalStatic = useLocalStatic;
	}

	private boolean isFacebookAndGoogleSDKEnable;
	private String mzhMachshirCellulari;
	
  public String getMzhMachshirCellulari() {
		return mzhMachshirCellulari;
	}

	public void setMzhMachshirCellulari(String mzhMachshirCellulari) {
		this.mzhMachshirCellulari = mzhMachshirCellulari;
	}

  public boolean isQuestionAnswered() {
		return isQuestionAnswered;
	}

	public void setQuestionAnswered(boolean isQuestionAnswered) {
		this.isQuestionAnswered = isQuestionAnswered;
	}

	/**
	 * This and the other Class fields hold types that other modules register at startup; this
	 * object only stores them. getDeepLinkHandler is the one place where such a class is
	 * instantiated.
	 */
	private Class<?> worldsLoaderCls;
	
	/**
	 * -1 means no server number has been set yet; the same sentinel is used for serverNumberForLog
	 * and worldPageId.
	 */
	private int serverNumber = -1;
	private boolean showOutOfMemory = false;	
	private boolean showGeneralException = false;
   
   	private String passwordIndicator;		
	private String token;
	private String unreadEmailsQuentity;
	private String unreadBankerEmailsQuentity;
	private String hasMail;
	private boolean showRealTime;

	private String defaultAccountNumber;
	private String userName;
	private String userNameFirst;
	private String userLogin;
	private String userPass;
	private String lastEntryDate;
	private String currentBalance;
	private String currentFrame;	
	private String currentDate;
	private List<OshAccountEntry> accountsList;
	private PreLoginData preLoginData;
	private HanaaLepeulaSummary permittesActions;
	private String lastEntryHour;
	private String selectedAccountNumber;
	private String selectedAccountIndex;
	private String isPrivateUSer;
	private String isBussinessUser;
	/**
	 * Starts as "" rather than null, so getCookies never puts the text "null" into a Cookie header
	 * before setCookies is called.
	 */
	private String cookies = "";
	/**
	 * Appended to cookies by getCookies with a ";" separator. Setting it to null makes getCookies
	 * return only the main cookies.
	 */
	private String caCookies = "";
	private Context seniorMainCtx;
	private String connectionTimeoutMessage;
	private ServerRequestMode serverRequestMode;
	private boolean isAfterLogin = false;
	private boolean isLoggedIn = false;
	private Class<? extends Activity> postLogoutActivityCls;
	private Class<?> loginActivityCls;
	private Class<?> digitalRegisterCls;
	private Class<? extends Activity> mainCls; 
	private Class<?> splashCls;
	private Class<? extends Activity> tipsCls; 
	private Class<? extends Activity> expressLoginActivityCls;
	
	private boolean exitChangePasswordWithSuccess = false;
	private boolean exitForgotPasswordWithSuccess = false;
	
	private Class<? extends Activity> viewPagerCls;
	/**
	 * Filled by initPreLoginTexts from the PreLoginData texts and read by getPreLoginText. It is
	 * never cleared, so keys from an earlier PreLoginData stay until a later one overwrites them.
	 */
	private HashMap<String,String> preLoginTexts = new HashMap<String, String>();
	/**
	 * Accumulates response headers passed to setForgotPassHeadrs, keyed by header name. It is not
	 * cleared between calls.
	 */
	private Map<String,String> forgotPassHeadrs = new HashMap<String, String>();
	
	/**
	 * volatile so that the double-checked locking in getInstance publishes a fully built object to
	 * other threads.
	 */
	private static volatile UserSessionData instance = null;
		
	/**
	 * Both location objects start with -1 and empty strings. locationDataChosen has no setter; its
	 * branch number is changed in place by saveBranchNumberSelected.
	 */
	private LocationData locationData = new LocationData(-1, "", "");
	private LocationData locationDataChosen = new LocationData(-1, "", "");
	
	 private BranchListSummary atmListSummary;
	 private BranchListSummary branchListSummary;
	 
	 private boolean agreeToJoinBudget = false;
	 private boolean showIdentityQuestForBankatWithdrawal = false;
	 private Class<? extends Activity> bankatWithdrawalCls;
	 private Class<?> permissionLevelCls;
	 
	 private int notificationMaximumPercent = 50;
	 private boolean isAfterBudgetRequest = false;
	 
	 private boolean isFirstTimeOpenApp = true;
	 private Class<?> capitalMarketCls;
	 private Class<?> capitalMarketSettingsCls;
	 private Class<?> capitalMarketWidgetCls;
	 private Class<?> capitalMarketWidgetMiniCls;
	 private Class<?> digitalBranchServiceCls;
	 private Class<?> voiceRecognitionRegisterCls;
	 private Class<?> fastEntranceSettingsCls;
	 private Class<?> deepLinkCls;
	 private String guid;
	 private String userOrganization;
	 private String appId;
	 private String userBranch;
	 private boolean isDisplaySingleIdentifier;
	 
	 private boolean showLastEntrance = false;

	 private String serverCookie = "";
	 private int serverNumberForLog = -1;
	 
	 private String bankNumber = "";
	 private String chatAvailable=null;
	 private String wizURL = null;
	 private String wizMessageURL = null;

	 private  StaticDataObject staticDataObject=null;
	 
	 /**
	  * Hand-off storage for objects too big to pass between screens directly. Values are written
	  * by addLargeObjectToMap and taken out once by getAndRemoveLargeObjectToMap.
	  */
	 private HashMap<String, Object> largeObjectMap;
	
	 private String welcomeMessage="";
	 private int welcomeImage=0;

	 private CreateAccountMessages createAccountMessages;
	 
	 /**
	  * Boxed Boolean, so setNewCheckEnable(null) is possible, and a caller that unboxes the
	  * getter's result would then throw NullPointerException.
	  */
	 private Boolean newCheckEnable = true;

	 private boolean isBranotecStartRunning = false;
	 
	 /**
	  * Hold current wizard id
	  */
	 private String currentWizardId = null;
	 private boolean isFirstTimeOneClick = false;
	 /**
	  * Kept as a string flag with "0" as the default rather than as a boolean.
	  */
	 private String isOneClickBeneficiariesExists = "0";
	 
	 private List<OneClickBeneficiaryItem> mBeneficiaryItems;

	 private ArrayList<EndOfMonthMemoryItem> endOfMonthCustomItemsArr;

	 /**
	  * A single listener slot: a second call to setOnWizardIdChangeListener replaces the first
	  * listener, and passing null stops notifications.
	  */
	 private OnWizardIdChangeListener wizIdListener;
	 
	 private int indMenu = 1;
	 
	 private String dwhCode = null;
	 
	/**
	 * Creates the large-object map, the end-of-month list and a default StaticDataObject up front.
	 * Their getters, and getAndroidData/getMutualData, therefore work before any setter runs.
	 */
	private UserSessionData(){	 
		largeObjectMap = new HashMap<String, Object>();
		endOfMonthCustomItemsArr = new ArrayList<EndOfMonthMemoryItem>();
		staticDataObject = new StaticDataObject();
	}
	
	/**
	 * Double-checked locking. The unsynchronized null test keeps the usual path lock-free. The
	 * second test inside the lock stops two threads that both saw null from each creating an
	 * instance.
	 */
	public static UserSessionData getInstance() {

		if (instance == null) {
			// Runs before the lock is taken, so the breadcrumb can be recorded more than once if
			// several threads race on the first call, even though only one instance is created.
			CrittercismManager.leaveBreadcrumb("NullBugHelper - Create new User Session Data");
			synchronized (UserSessionData.class) {
				if (instance == null) {
					instance = new UserSessionData();
				}
			}
		}

		return instance;
	}
	
	/**
	 * @return the serverNumber
	 */
	public int getServerNumber() {
		return serverNumber;
	}

	/**
	 * @param serverNumber the serverNumber to set
	 */
	public void setServerNumber(int serverNumber) {
		this.serverNumber = serverNumber;
	}

	/**
	 * @return the showOutOfMemory
	 */
	public boolean isShowOutOfMemory() {
		return showOutOfMemory;
	}

	/**
	 * @param showOutOfMemory the showOutOfMemory to set
	 */
	public void setShowOutOfMemory(boolean showOutOfMemory) {
		this.showOutOfMemory = showOutOfMemory;
	}

	/**
	 * @return the showGeneralException
	 */
	public boolean isShowGeneralException() {
		return showGeneralException;
	}

	/**
	 * @param showGeneralException the showGeneralException to set
	 */
	public void setShowGeneralException(boolean showGeneralException) {
		this.showGeneralException = showGeneralException;
	}

	public String getPasswordIndicator() {
		return passwordIndicator;
	}

	public void setPasswordIndicator(String passwordIndicator) {
		this.passwordIndicator = passwordIndicator;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String pToken) {
		token = pToken;
	}

	/**
	 * Returns the stored count only when it parses as a positive integer. For example, "3" gives
	 * "3", while "0", "-2", "abc" or null give null.
	 */
	public String getUnreadEmailsQuentity() {
		String unreadEmailsQuentityRet=null;
		try{
			// Integer.parseInt throws NumberFormatException for null or non-numeric text. The
			// empty catch turns that into the null result.
			if(Integer.parseInt(unreadEmailsQuentity)> 0){
				unreadEmailsQuentityRet =unreadEmailsQuentity;
			}
		}catch(Exception e){}
		return unreadEmailsQuentityRet;
	}

	public void setUnreadEmailsQuentity(String unreadEmailsQuentity) {
		this.unreadEmailsQuentity = unreadEmailsQuentity;
	}
	
	/**
	 * Same rule as getUnreadEmailsQuentity: the stored text comes back only when it parses to a
	 * value above zero, and null otherwise.
	 */
	public String getUnreadBankerEmailsQuentity() {
		String unreadBankerEmailsQuentityRet=null;
		try{
			if(Integer.parseInt(unreadBankerEmailsQuentity) > 0){
				unreadBankerEmailsQuentityRet =unreadBankerEmailsQuentity;
			}
		}catch(Exception e){}
		return unreadBankerEmailsQuentityRet;
	}

	public void setUnreadBankerEmailsQuentity(String unreadBankerEmailsQuentity) {
		this.unreadBankerEmailsQuentity = unreadBankerEmailsQuentity;
	}

	public boolean getHasMail() {
		// True only when hasMail is exactly "1" and the pre-login data exists and its web-mail
		// flag is Boolean true. The checks run left to right and stop at the first false one, so a
		// missing preLoginData or a null flag gives false rather than an exception.
		return !TextUtils.isEmpty(hasMail) && hasMail.equals("1")&&preLoginData!=null&&preLoginData.getWebMailEnable() != null && preLoginData.getWebMailEnable();
	}

	public void setHasMail( String hasMail) {
		this.hasMail = hasMail;
	}
	
	public boolean getShowRealTime( ) {
		return this.showRealTime;
	}

	public void setShowRealTime(String aValue) {
		// Case-sensitive exact match: only "true" sets the flag, and "TRUE" or "1" clear it.
		// aValue must not be null, because equals is called on it.
		this.showRealTime =aValue.equals("true");
	}

	public String getDefaultAccountNumber() {
		return defaultAccountNumber;
	}

	public void setDefaultAccountNumber( String defaultAccountNumber) {
		this.defaultAccountNumber = defaultAccountNumber;
	}

	
	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @param userName the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * @return the userLogin
	 */
	public String getUserLogin() {
		return userLogin;
	}

	/**
	 * @param userLogin the userLogin to set
	 */
	public void setUserLogin(String userLogin) {
		this.userLogin = userLogin;
	}

	/**
	 * @return the userPass
	 */
	public String getUserPass() {
		return userPass;
	}

	/**
	 * @param userPass the userPass to set
	 */
	public void setUserPass(String userPass) {
		this.userPass = userPass;
	}

	public String getLastEntryDate() {
		return lastEntryDate;
	}

	public void setLastEntryDate( String lastEntryDate) {
		this.lastEntryDate = lastEntryDate;
	}

	public String getCurrentBalance() {
		return currentBalance;
	}

	public void setCurrentBalance( String currentBalance) {
		this.currentBalance = currentBalance;
	}

	public String getCurrentFrame() {
		return currentFrame;
	}

	public void setCurrentFrame(String currentFrame) {
		this.currentFrame = currentFrame;
	}
	
	private String nihulTaktzivFirstTime;
	public String getNihulTaktzivFirstTime() {
		return nihulTaktzivFirstTime;
	}

	public void setNihulTaktzivFirstTime(String aValue) {
		this.nihulTaktzivFirstTime = aValue;
	}
	
	private String nihulTaktzivJoined;
	public String getNihulTaktzivJoined() {
		return nihulTaktzivJoined;
	}

	public void setNihulTaktzivJoined(String aValue) {
		this.nihulTaktzivJoined = aValue;
	}

	public String getCurrentDate() {
		return currentDate;
	}

	public void setCurrentDate(String currentDate) {
		this.currentDate = currentDate;
	}

	public List<OshAccountEntry> getAccountsList() {
		return accountsList;
	}

	public void setAccountsList( List<OshAccountEntry> accountsList) {
		this.accountsList = accountsList;
	}

	public PreLoginData getPreLoginData() {
		return preLoginData;
	}
	
	/**
	 * Store the data before calling initPreLoginTexts, because that method reads it back through
	 * getPreLoginData(). A null argument clears the field but leaves the timeout and the text map
	 * as they were.
	 */
	public void setPreLoginData( PreLoginData preLoginData) {
		this.preLoginData = preLoginData;
		
		if(preLoginData!=null){
			//Set Default Timeout
			setConnectionTimeout(Integer.valueOf(preLoginData.getClientTimeout()));
			initPreLoginTexts();
		}
		
	}
	
	public String getLastEntryHour() {
		return lastEntryHour;
	}

	public void setLastEntryHour(String lastEntryHour) {
		this.lastEntryHour = lastEntryHour;
	}

	public HanaaLepeulaSummary getPermittesActions() {
		return permittesActions;
	}

	public void setPermittesActions(HanaaLepeulaSummary hash) {
		this.permittesActions = hash;
	}

	public String getSelectedAccountNumber() {
		return selectedAccountNumber;
	}

	public void setSelectedAccountNumber(String selectedAccountNumber) {
		this.selectedAccountNumber = selectedAccountNumber;
	}

	/**
	 * Gets the account index within the list
	 * @return The selected account's index
	 */
	public String getSelectedAccountIndex() {
		// Walks the whole list and compares the selected account number with each entry's display
		// name. If several entries match, the last one's index wins. If none match, the previous
		// selectedAccountIndex is returned unchanged. Both accountsList and selectedAccountNumber
		// must be non-null, or this throws NullPointerException.
		for (int i = 0; i < this.getAccountsList().size(); i++) {
			if (this.selectedAccountNumber.equals(this.getAccountsList().get(i).getAccountDisplayName())) {
				this.selectedAccountIndex = String.valueOf(this.getAccountsList().get(i).getAccountIndex());
			}
		}
		return this.selectedAccountIndex;
	}

	/**
	 * Sets the selected account's index
	 * @param selectedAccountIndex
	 */
	public void setSelectedAccountIndex(String selectedAccountIndex) {
		this.selectedAccountIndex = selectedAccountIndex;
	}
	
	public String getIsPrivateUSer() {
		return isPrivateUSer;
	}

	public void setIsPrivateUSer(String isPrivateUSer) {
		this.isPrivateUSer = isPrivateUSer;
	}

	public String getIsBussinessUser() {
		return isBussinessUser;
	}

	public void setIsBussinessUser(String isBussinessUser) {
		this.isBussinessUser = isBussinessUser;
	}

	public String getCookies() {
		// Joins the main and CA cookies with ";". For example, cookies "a=1" and caCookies "b=2"
		// give "a=1;b=2". With the default caCookies of "", the result is "a=1;" with a trailing
		// separator. Only a null caCookies returns cookies alone.
		return this.getCaCookies()==null?this.cookies:this.cookies+";"+this.getCaCookies();
	}
	public String getCookiesWithoutCa() {
		return cookies;
	}

	public void setCookies(String cookies) {
		this.cookies = cookies;
	}
	
	public void setConnectionTimeout(int timeout)
	{
		this.connectionTimeout = timeout;
	}

	public int getConnectionTimeout()
	{
		return this.connectionTimeout;
	}

	public String getConnectionTimeoutMessage() {
		return connectionTimeoutMessage;
	}

	public void setConnectionTimeoutMessage(String connectionTimeoutMessage) {
		this.connectionTimeoutMessage = connectionTimeoutMessage;
	}
	
	public ServerRequestMode getServerRequestMode() {
		return serverRequestMode;
	}

	public void setServerRequestMode(ServerRequestMode serverRequestMode) {
		this.serverRequestMode = serverRequestMode;
	}
	
	public boolean isAfterLogin()
	{
		return isAfterLogin;
	}

	public void setAfterLogin(boolean isAfterLogin)
	{
		this.isAfterLogin = isAfterLogin;
	}

	public boolean isLoggedIn()
	{
		return isLoggedIn;
	}

	public void setLoggedIn(boolean isLoggedIn)
	{
		this.isLoggedIn = isLoggedIn;
	}
	
	public LocationData getLocationData()
	{
		return locationData;
	}
	/**
	 * This LocationData object holds the selected branch
	 * @return the locationDataChosen
	 */
	public LocationData getLocationDataChosen() {
		return locationDataChosen;
	}

	public void setLocationData(LocationData locationData)
	{
		// Replaces the whole LocationData object, whereas saveBranchNumberSelected changes
		// locationDataChosen in place.
		this.locationData = locationData;		
	}

	public boolean isRunInOfflineMode()
	{
		return runInOfflineMode;
	}

	public void setRunInOfflineMode(boolean runInOfflineMode)
	{
		this.runInOfflineMode = runInOfflineMode;		
	}
	
	public Class<? extends Activity> getPostLogoutActivityCls() {
		return postLogoutActivityCls;
	}

	public void setPostLogoutActivityCls(
			Class<? extends Activity> postLogoutActivityCls) {
		this.postLogoutActivityCls = postLogoutActivityCls;
	}
	
	public void saveBranchNumberSelected(String number){
		
		// Changes the shared object in place, so any caller that already holds the reference from
		// getLocationDataChosen sees the new branch number.
		this.locationDataChosen.setBranchNumber(number);
	}

	public boolean isExitChangePasswordWithSuccess() {
		return exitChangePasswordWithSuccess;
	}

	public void setExitChangePasswordWithSuccess(
			boolean exitChangePasswordWithSuccess) {
		this.exitChangePasswordWithSuccess = exitChangePasswordWithSuccess;
	}

	public boolean isAgreeToJoinBudget() {
		return agreeToJoinBudget;
	}

	public void setAgreeToJoinBudget(boolean agreeToJoinBudget) {
		this.agreeToJoinBudget = agreeToJoinBudget;
	}

	public boolean isAfterBudgetRequest() {
		return isAfterBudgetRequest;
	}

	public void setAfterBudgetRequest(boolean isAfterBudgetRequest) {
		this.isAfterBudgetRequest = isAfterBudgetRequest;
	}
	
	public boolean getIsFirstTimeOpenApp() {
		return isFirstTimeOpenApp;
	}

	public void setIsFirstTimeOpenApp(boolean isFirstTimeOpenApp) {
		this.isFirstTimeOpenApp = isFirstTimeOpenApp;
	}
	
	public String getApplicationVersionName(Context ctx) {
		// The fallback "1.0" is returned when the package lookup throws. Both catch blocks swallow
		// the exception, so the caller cannot tell a real "1.0" from a failed lookup.
		String versionName = "1.0";
		try {
			PackageManager manager = ctx.getPackageManager();
			PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		} catch (Exception e) {
		}
		return versionName;
	}
	
	public boolean isSaveToStubs() {
		return saveToStubs;
	}

	public void setSaveToStubs(boolean saveToStubs) {
		this.saveToStubs = saveToStubs;
	}

	private Bitmap[] bitmaps;

	public Bitmap[] getBitmaps() {
		return bitmaps;
	}

	public void setBitmaps(Bitmap[] bitmaps) {
		this.bitmaps = bitmaps;
	}

	/**
	 * Allocates one half-size ARGB_8888 bitmap per world and replaces any earlier array. For
	 * example, worlds=3, width=1081 and height=1920 give three 540x960 bitmaps, because the casts
	 * truncate. Each takes 540*960*4 = 2,073,600 bytes. worlds=0 gives an empty array; a negative
	 * count throws NegativeArraySizeException.
	 */
	public void generateBitmapsArray(int worlds, int width, int height)
	{
		bitmaps = new Bitmap[worlds];
		 int i = worlds - 1;
		
			// Fills the array from the last index down to 0; the order does not affect the result,
			// because every slot gets its own new bitmap.
			while (i >= 0)
			{
				bitmaps[i] = Bitmap.createBitmap((int) (width * 0.5F), (int) (height * 0.5F), Bitmap.Config.ARGB_8888);
				i--;
			}
	}

	public Class<? extends Activity> getExpressLoginActivityCls() {
		return expressLoginActivityCls;
	}

	public void setExpressLoginActivityCls(Class<? extends Activity> expressLoginActivityCls) {
		this.expressLoginActivityCls = expressLoginActivityCls;
	}

	public Class<? extends Activity> getViewPagerCls() {
		return viewPagerCls;
	}

	public void setViewPagerCls(Class<? extends Activity> viewPagerCls) {
		this.viewPagerCls = viewPagerCls;
	}

	public BranchListSummary getAtmListSummary() {
		return atmListSummary;
	}

	public void setAtmListSummary(BranchListSummary atmListSummary) {
		this.atmListSummary = atmListSummary;
	}

	public BranchListSummary getBranchListSummary() {
		return branchListSummary;
	}

	public void setBranchListSummary(BranchListSummary branchListSummary) {
		this.branchListSummary = branchListSummary;
	}
	
	/**
	 * @return the appId
	 */
	public String getAppId() {
		return appId;
	}

	/**
	 * @param appId the appId to set
	 */
	public void setAppId(String appId) {
		this.appId = appId;
	}

	public boolean isShowLastEntrance() {
		return showLastEntrance;
	}

	public void setShowLastEntrance(boolean showLastEntrance) {
		this.showLastEntrance = showLastEntrance;
	}

	public Class<?> getWorldsLoaderCls() {
		return worldsLoaderCls;
	}

	public void setWorldsLoaderCls(Class<?> worldsLoaderCls) {
		this.worldsLoaderCls = worldsLoaderCls;
	}

	public boolean isExitForgotPasswordWithSuccess() {
		return exitForgotPasswordWithSuccess;
	}

	public void setExitForgotPasswordWithSuccess(
			boolean exitForgotPasswordWithSuccess) {
		this.exitForgotPasswordWithSuccess = exitForgotPasswordWithSuccess;
	}
	

	/**
	 * Copies each PreLoginText into preLoginTexts by key, so a later text with the same key
	 * overwrites an earlier one. Any exception, such as a null PreLoginData or a null text list,
	 * is swallowed and leaves the map partly filled or unchanged.
	 */
	public void initPreLoginTexts() {
		try{
			for(PreLoginText item:this.getPreLoginData().getPreLoginTexts())
			{
				preLoginTexts.put(item.getKey(), item.getText());
			}
		}catch(Exception e){
			
		}
	}

	/**
	 * HashMap.get returns null for a missing key, so callers get null rather than the initial ""
	 * when no text exists for that key.
	 */
	public String getPreLoginText(String key) {
		String ret = "";
		
		try{
			ret = preLoginTexts.get(key);
		}catch(Exception e){
			
		}
		
		return ret;
	}
	
	public Map<String, String> getForgotPassHeadrs() {
		return forgotPassHeadrs;
	}

	/**
	 * Merges the given headers into forgotPassHeadrs, logging each name and value first. When two
	 * headers share a name, the later one's value is kept. A null array throws
	 * NullPointerException at headers.length.
	 */
	public void setForgotPassHeadrs(Header[] headers) {
		for(int i = 0; i < headers.length; i++) {
			LogUtils.d("forgotPassHeadrs", "forgotPassHeadrs[i].getName() - " + headers[i].getName() + "forgotPassHeadrs[i].getValue() - " + headers[i].getValue());
				this.forgotPassHeadrs.put(headers[i].getName(), headers[i].getValue());
		}
	}

	public boolean isShowIdentityQuestForBankatWithdrawal() {
		return showIdentityQuestForBankatWithdrawal;
	}

	public void setShowIdentityQuestForBankatWithdrawal(
			boolean showIdentityQuestForBankatWithdrawal) {
		this.showIdentityQuestForBankatWithdrawal = showIdentityQuestForBankatWithdrawal;
	}

	public String getCaCookies() {
		return caCookies;
	}

	public void setCaCookies(String caCookies) {
		this.caCookies = caCookies;
	}
	
	public String getUserIdentifier() {
		return userIdentifier;
	}

	public void setUserIdentifier(String userIdentifier) {
		this.userIdentifier = userIdentifier;
	}

	public ArrayList<EndOfMonthMemoryItem> getEndOfMonthCustomItemsArr() {
		return endOfMonthCustomItemsArr;
	}

	/**
	 * Removes only the first item whose view id matches; if nothing matches, the list is
	 * unchanged.
	 */
	public void removeEndOfMonthMemItem(int viewId) {
		for(EndOfMonthMemoryItem memItem : endOfMonthCustomItemsArr) {
			if (memItem.getViewId() == viewId) {
				endOfMonthCustomItemsArr.remove(memItem);
				// The break is needed: removing from the list inside a for-each and then
				// continuing would make the iterator throw ConcurrentModificationException on its
				// next step.
				break;
			}
		}
		
	}

	public Class<?> getSplashCls() {
		return splashCls;
	}

	public Class<?> getDigitalRegisterCls() {
		return digitalRegisterCls;
	}

	public void setDigitalRegisterCls(Class<?> digitalRegisterCls) {
		this.digitalRegisterCls = digitalRegisterCls;
	}
	
	public Class<?> getPermissionLevelCls() {
		return permissionLevelCls;
	}

	public void setPermissionLevelCls(Class<?> permissionLevelCls) {
		this.permissionLevelCls = permissionLevelCls;
	}

	public Class<?> getCapitalMarketCls() {
		return capitalMarketCls;
	}

	public void setSplashCls(Class<?> splashCls) {
		this.splashCls = splashCls;
	}
	
	public void setCapitalMarketCls(Class<?> capitalMarketCls) {
		this.capitalMarketCls = capitalMarketCls;
	}
	
	public void setCapitalMarketSettingsCls(Class<?> capitalMarketSettingsCls) {
		this.capitalMarketSettingsCls = capitalMarketSettingsCls;
	}
	
	public Class<?> getCapitalMarketSettingsCls() {
		return capitalMarketSettingsCls;
	}
	
	public void setCapitalMarketWidgetCls(Class<?> capitalMarketWidgetCls) {
		this.capitalMarketWidgetCls = capitalMarketWidgetCls;
	}
	

	public Class<?> getCapitalMarketWidgetCls() {
		return capitalMarketWidgetCls;
	}
	
	public void setCapitalMarketWidgetMiniCls(Class<?> capitalMarketWidgetMiniCls) {
		this.capitalMarketWidgetMiniCls = capitalMarketWidgetMiniCls;
	}
	
	public Class<?> getCapitalMarketWidgetMiniCls() {
		return capitalMarketWidgetMiniCls;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getUserOrganization() {
		return userOrganization;
	}

	public void setUserOrganization(String userOrganization) {
		this.userOrganization = userOrganization;
	}

	public boolean isInstantCreditNewVersion() {
		return instantCreditNewVersion;
	}

	public void setInstantCreditNewVersion(boolean instantCreditNewVersion) {
		this.instantCreditNewVersion = instantCreditNewVersion;
	}

	public boolean isDisplaySingleIdentifier() {
		return isDisplaySingleIdentifier;
	}

	public void setDisplaySingleIdentifier(boolean isDisplaySingleIdentifier) {
		this.isDisplaySingleIdentifier = isDisplaySingleIdentifier;
	}

	public String getUserNameFirst() {
		return userNameFirst;
	}

	public void setUserNameFirst(String userNameFirst) {
		this.userNameFirst = userNameFirst;
	}

	public boolean isEnableNotification() {
		return enableNotification;
	}

	public void setEnableNotification(boolean enableNotification) {
		this.enableNotification = enableNotification;
	}

	public Class<? extends Activity> getTipsCls() {
		return tipsCls;
	}

	public void setTipsCls(Class<? extends Activity> tipsCls) {
		this.tipsCls = tipsCls;
	}

	public Class<? extends Activity> getMainCls() {
		return mainCls;
	}

	public void setMainCls(Class<? extends Activity> mainCls) {
		this.mainCls = mainCls;
	}

	public Context getSeniorMainCtx() {
		return seniorMainCtx;
	}

	public void setSeniorMainCtx(Context seniorMainCtx) {
		this.seniorMainCtx = seniorMainCtx;
	}

	public int getNotificationMaximumPercent() {
		return notificationMaximumPercent;
	}

	public void setNotificationMaximumPercent(int notificationMaximumPercent) {
		this.notificationMaximumPercent = notificationMaximumPercent;
	}

	public Class<? extends Activity> getBankatWithdrawalCls() {
		return bankatWithdrawalCls;
	}

	public void setBankatWithdrawalCls(Class<? extends Activity> bankatWithdrawalCls) {
		this.bankatWithdrawalCls = bankatWithdrawalCls;
	}

	public String getUserBranch() {
		return userBranch;
	}

	public void setUserBranch(String userBranch) {
		this.userBranch = userBranch;
	}

	public Class<?> getFastEntranceSettingsCls() {
		return fastEntranceSettingsCls;
	}

	public void setFastEntranceSettingsCls(Class<?> fastEntranceSettingsCls) {
		this.fastEntranceSettingsCls = fastEntranceSettingsCls;
	}

	/**
	 * Builds a new handler on each call, using the registered class's public no-argument
	 * constructor. The result is null when no class is registered or the reflection fails;
	 * reflection failures are printed and not rethrown.
	 */
	public Object getDeepLinkHandler(){
		Object deepLinkHandler = null;
		if (deepLinkCls != null){
			Constructor<?> constructor;
			try {
				constructor = deepLinkCls.getConstructor();
				deepLinkHandler = constructor.newInstance();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return deepLinkHandler;
	}

	public void setDeepLinkCls(Class<?> deepLinkCls) {
		this.deepLinkCls = deepLinkCls;
	}

	public Class<?> getVoiceRecognitionRegisterCls() {
		return voiceRecognitionRegisterCls;
	}

	public void setVoiceRecognitionRegisterCls(Class<?> voiceRecognitionRegisterCls) {
		this.voiceRecognitionRegisterCls = voiceRecognitionRegisterCls;
	}

	public Class<?> getDigitalBranchServiceCls() {
		return digitalBranchServiceCls;
	}

	public void setDigitalBranchServiceCls(Class<?> digitalBranchServiceCls) {
		this.digitalBranchServiceCls = digitalBranchServiceCls;
	}

	public int getWorldPageId() {
		return worldPageId;
	}

	public void setWorldPageId(int worldPageId) {
		this.worldPageId = worldPageId;
	}

	public String getRestPrefix() {
		return restPrefix;
	}

	public void setRestPrefix(String restPrefix) {
		this.restPrefix = restPrefix;
	}

	public int getServerNumberForLog() {
		return serverNumberForLog;
	}

	public void setServerNumberForLog(int serverNumberForLog) {
		this.serverNumberForLog = serverNumberForLog;
	}

	public boolean getIsFacebookAndGoogleSDKEnable() {
		return isFacebookAndGoogleSDKEnable;
	}
	
	public void setIsFacebookAndGoogleSDKEnable(boolean isFacebookAndGoogleSDKEnable) {
		this.isFacebookAndGoogleSDKEnable = isFacebookAndGoogleSDKEnable;
	}
	
	public String getBankNumber() {
		return bankNumber;
	}
	public void setBankNumber(String bankNumber) {
		this.bankNumber = bankNumber;
	}
	
	public String getServerCookie() {
		return serverCookie;
	}
	public void setServerCookie(String p) {
		this.serverCookie=p;
	}
	
	public String getchatAvailable() {
		return chatAvailable;
	}
	
	public void setchatAvailable(String p) {
		 this.chatAvailable=p;
	}
	public String getWizURL() {
		return wizURL;
	}
	
	public void setWizURL(String wizURL) {
		 this.wizURL=wizURL;
	}
	
	public String getWizMessageURL() {
		return wizMessageURL;
	}
	
	public void setWizMessageURL(String wizMessageURL) {
		 this.wizMessageURL=wizMessageURL;
	}
	
	public StaticDataObject getStaticDataObject() {
		return staticDataObject;
	}
	/**
	 * Despite its name, this replaces the whole StaticDataObject. Passing null makes
	 * getAndroidData and getMutualData throw NullPointerException.
	 */
	public void setAndroidStaticDataObject(StaticDataObject staticDataObject) {
		this.staticDataObject = staticDataObject;
	}
	
	/**
	 * Delegates to the current StaticDataObject, which the constructor creates, so this works
	 * before any static data has been loaded.
	 */
	public AndroidStaticDataObject getAndroidData() {
		return staticDataObject.getAndroidData();
	}
	
	public MutualStaticDataObject getMutualData() {
		return staticDataObject.getMutualData();
	}
	
	
	public String getWelcomeMessage() {
		return welcomeMessage;
	}
	public void setWelcomeMessage(String welcomeMessage) {
		this.welcomeMessage = welcomeMessage;
	}
	
	public CreateAccountMessages getCreateAccountMessages() {
		return createAccountMessages;
	}
	public void setCreateAccountMessages(CreateAccountMessages createAccountMessages) {
		this.createAccountMessages = createAccountMessages;
	}
	
	public Boolean getNewCheckEnable() {
		return newCheckEnable;
	}

	public void setNewCheckEnable(Boolean newCheckEnable) {
		this.newCheckEnable = newCheckEnable;
	}

	public boolean getIsMarketingShow() {
		return isMarketingShow;
	}
	
	public void setMarketingShow(boolean marketingShow) {
		isMarketingShow = marketingShow;
	}
	
	
	public boolean isBranotecStartRunning() {
		return isBranotecStartRunning;
	}

	public void setIsBranotecStartRunning(boolean isBranotecStartRunning) {
		this.isBranotecStartRunning = isBranotecStartRunning;
	}
	
	
	/**
	 * Marks whether one click is used for the first time.
	 * @param isFirstTime
	 */
	public void setFirstTimeOneClick(boolean isFirstTime){
		isFirstTimeOneClick = isFirstTime;
	}
	
	/**
	 * Returns whether one click is used for the first time.
	 * @return
	 */
	public boolean getFirstTimeOneClick(){
		return isFirstTimeOneClick;
	}
	
	public String isOneClickBeneficiariesExists() {
		return isOneClickBeneficiariesExists;
	}

	public void setOneClickBeneficiariesExists(String isOneClickBeneficiariesExists) {
		this.isOneClickBeneficiariesExists = isOneClickBeneficiariesExists;
	}
	
	public List<OneClickBeneficiaryItem> getBeneficiaryItems() {
		return mBeneficiaryItems;
	}

	public void setBeneficiaryItems(List<OneClickBeneficiaryItem> mBeneficiaryItems) {
		this.mBeneficiaryItems = mBeneficiaryItems;
	}
	
	/**
	 * Current wizard id, can be null if there is none
	 */
	public String getCurrentWizardId() {
		return currentWizardId;
	}

	/**
	 * Set current wizard id and notify the listener when it changes
	 * @param currentWizardId
	 */
	public void setCurrentWizardId(String currentWizardId) {
		// The old id is captured before the assignment, so the listener is told about the new
		// value only after the field already holds it.
		String oldId = this.currentWizardId;
		this.currentWizardId = currentWizardId;
		// Compares references, not string contents. The listener fires when a different String
		// object is passed, including changes to or from null. Passing the same object again does
		// not fire it.
		if(currentWizardId != oldId && this.wizIdListener != null)
			this.wizIdListener.onWizardIdChanged(currentWizardId);
	}
	
	/**
	 * Listener for wizardId changes
	 *
	 */
	public interface OnWizardIdChangeListener{
		/**
		 * Called when current wizardId is changes
		 * @param wizardId current wizardId, can be NULL
		 */
		public void onWizardIdChanged(String wizardId);
	}
	
	/**
	 * Set on wizardId change listener
	 * @param listener
	 */
	public void setOnWizardIdChangeListener(OnWizardIdChangeListener listener){
		this.wizIdListener = listener;
	}
	public int getWelcomeImage() {
		return welcomeImage;
	}
	public void setWelcomeImage(int welcomeImage) {
		this.welcomeImage = welcomeImage;
	}

	public int getIndMenu() {
		return indMenu;
	}

	public void setIndMenu(int indMenu) {
		this.indMenu = indMenu;
	}

	private String csrffield ="";

	public String getCsrffield() {
		return csrffield;
	}

	public void setCsrffield(String csrffield) {
		this.csrffield = csrffield;
	}
	
	public String getDwhCode() {
		return dwhCode;
	}

	public void setDwhCode(String dwhCode) {
		this.dwhCode = dwhCode;
	}

	public void addLargeObjectToMap(String key, Object obj){
		largeObjectMap.put(key, obj);
	}
	
	/**
	 * Takes the value out so that it can be read only once; a second call with the same key
	 * returns null. A key stored with a null value also comes back as null.
	 */
	public Object getAndRemoveLargeObjectToMap(String key){
		Object returnObject =null;		
		if(largeObjectMap.containsKey(key))
		{
			returnObject = largeObjectMap.remove(key);
		}
		
		return returnObject;
	}

	
	/**
	 * Returns true if all accounts are enabled.
	 * @return
	 */
	public boolean isAllAccountEnabled() {
		return isAllAccountEnabled;
	}

	
	/**
	 * Set true if all accounts are enabled.
	 * @param isAllAccountEnabled
	 */
	public void setAllAccountEnabled(boolean isAllAccountEnabled) {
		this.isAllAccountEnabled = isAllAccountEnabled;
	}
	
	/**
	 * Declared after the methods that use it, which Java allows for fields; it starts as false.
	 */
	private boolean isAllAccountEnabled = false;

	public boolean isBusinessApp() {
		// Compares from the string literal so that a null appId gives false instead of throwing.
		return "businessApp2Gen".equals(getAppId());
	}
	
	public boolean isMailIndicateCallFromLogin() {
		return isMailIndicateCallFromLogin;
	}

	public void setMailIndicateCallFromLogin(boolean mzhTokens) {
		isMailIndicateCallFromLogin = mzhTokens;
	}
	
	public boolean isMagicOtpEnable()
	{
		// True when a non-empty GUID has been stored. It reads through getInstance(), which
		// returns this same object once the singleton exists.
		return  !TextUtils.isEmpty(UserSessionData.getInstance().getGuid());
	}
	
	public boolean isFromBusinessApp(){
		return isFromBusinessApp;
	}

	public void SetIfIsFromBusinessApp(boolean isFromBusinessApp) {
		this.isFromBusinessApp = isFromBusinessApp;
	}
}
