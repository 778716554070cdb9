/*
 * Keeps the process-wide network session state in one lazily created instance that every caller
 * reaches through getInstance: credentials, bank, branch and account identifiers, the accounts
 * list, request header values, paging state and several cookies. Cookies come in through
 * setCookies and the single-cookie setters, which drop entries missing a name or value. getCookies
 * merges them into one list, and getCookiesString renders that list as a name=value string. Only
 * the singleton reference and the cookie-list reference are volatile, and nothing else is
 * synchronized.
 */
package com.branotec.networkmanager;

import com.branotec.networkmanager.model.AllAccounts;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;

public class SessionManager {
    /**
     * Public and not final, so any caller can reassign it.
     */
    public static String TAG = "networkmanager";


    /**
     * Volatile so that the double-checked read in getInstance sees a fully constructed instance.
     */
    private static volatile SessionManager sSessionManager;
    private String userName = "";
    private String password = "";
    private int mUnreadOperationalNotificationsCount;
    private String mCheckingAccountIntegrityHeader = "";
    private String mCheckingAccountDataHeader = "";
    private String mWhatsNewIntegrityHeader = "";
    private String mWhatsNewDataHeader = "";

    private String mIntegrityHeader;
    private String mOpenBankinHeader;
    private String mDataHeader;
    private String mFromApp;
    private String mHeaderDate;
    private String mGuid;

    private String mServerNumber = null;
    private String bankNumber;
    private String branchNumber;
    private String accountNumber;
    private AllAccounts selectedAccountDetails;
    private String selectedAccountNumber = "";
    /**
     * Replaced wholesale by setCookies rather than mutated, so a reader gets either the old list
     * or the new list, never a partly filtered one.
     */
    private volatile List<Cookie> mCookies = new ArrayList<>();

    private Cookie mOpenBankingDefaultCookie;
    private Cookie mOpenBankinPermissionCookie;
    private Cookie mServerCookie = null;
    private Cookie mCaCookie = null;
    private Cookie mRestCookie = null;
    /**
     * getCookies adds the permission cookie only while this is true.
     */
    private boolean mNeedToAddOpenBankingCookie = false;

    private boolean mIsLoggedIn = false;
    /**
     * One flag shared by both paging setters, so the most recent call of either one decides what
     * haveMorePages returns.
     */
    private boolean mHaveMorePage = false;

    private List<AllAccounts> accountsList;
    private Boolean overrideCa = false;
    private String notificationIdOnWhatsNew;
    /**
     * Starts true, so getmReportEnabeld returns false until setBuildConfig(false) is called.
     */
    private Boolean mIsDebugMode = true;
    private String organizationBank = "106402333";
    private String appId;
    private String fullDefaultAccount = "";


    private SessionManager() {
        // Every new session starts with this server number until setServerNumber replaces it.
        setServerNumber("36");
    }

    /**
     * The outer check avoids locking once the instance exists, and the inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static SessionManager getInstance() {
        SessionManager localInstance = sSessionManager;
        if (localInstance == null) {
            synchronized (SessionManager.class) {
                localInstance = sSessionManager;
                if (localInstance == null) {
                    sSessionManager = localInstance = new SessionManager();
                }
            }
        }
        return localInstance;
    }


    /**
     * A null argument is stored as is, and isDebugMode then throws NullPointerException when it
     * unboxes the value.
     */
    public void setBuildConfig(Boolean b) {
        mIsDebugMode = b;
    }

    public boolean isDebugMode() {
        return mIsDebugMode;
    }

    public void setmOpenBankingDefaultCookie(Cookie cookie) {
        mOpenBankingDefaultCookie = cookie;
    }

    public String getFullDefaultAccount() {
        return fullDefaultAccount;
    }

    public void setFullDefaultAccount(String fullDefaultAccount) {
        this.fullDefaultAccount = fullDefaultAccount;
    }

    public Cookie getmOpenBankinPermissionCookie() {
        return mOpenBankinPermissionCookie;
    }

    public void setmOpenBankinPermissionCookie(Cookie mOpenBankinPermissionCookie) {
        this.mOpenBankinPermissionCookie = mOpenBankinPermissionCookie;
    }

    public String getmOpenBankinHeader() {
        return mOpenBankinHeader;
    }

    public void setmOpenBankinHeader(String mOpenBankinHeader) {
        this.mOpenBankinHeader = mOpenBankinHeader;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void setBankNumber(String bankNumber) {
        this.bankNumber = bankNumber;
    }

    public String getBankNumber() {
        return bankNumber;
    }

    public void setBranchNumber(String branchNumber) {
        this.branchNumber = branchNumber;
    }

    public String getBranchNumber() {
        return branchNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public boolean isLoggedIn() {
        return mIsLoggedIn;
    }

    public void setIsLoggedIn(boolean loggedIn) {
        mIsLoggedIn = loggedIn;
    }

    public void setServerNumber(String serverNumber) {
        mServerNumber = serverNumber;
    }

    public AllAccounts getSelectedAccountDetails() {
        return selectedAccountDetails;
    }

    public void setSelectedAccountDetails(AllAccounts selectedAccountDetails) {
        this.selectedAccountDetails = selectedAccountDetails;
    }

    public String getSelectedAccountNumber() {
        return selectedAccountNumber;
    }

    public void setSelectedAccountNumber(String selectedAccountNumber) {
        this.selectedAccountNumber = selectedAccountNumber;
    }

    public List<AllAccounts> getAccountsList() {
        return accountsList;
    }

    /**
     * Flags exactly the entries whose bank, branch and account numbers, concatenated with no
     * separator, equal defaultAccount, and clears all other entries. For example, "12"+"345"+"6"
     * and "123"+"45"+"6" both give "123456", so both would be flagged. setAccountsList must have
     * been called with a non-null list, and defaultAccount must be non-null.
     */
    public void setDefaultAccount(String defaultAccount) {
        for (int i = 0; i < accountsList.size(); i++) {
            if (defaultAccount.equals(accountsList.get(i).getBankNumber() + accountsList.get(i).getBranchNumber() + accountsList.get(i).getAccountNumber())) {
                accountsList.get(i).setDefaultSwitch(true);
            } else {
                accountsList.get(i).setDefaultSwitch(false);
            }
        }
    }

    public void setAccountsList(List<AllAccounts> accountsList) {
        this.accountsList = accountsList;
    }

    public String getGuid() {
        return mGuid;
    }

    public void setGuid(String mGuid) {
        this.mGuid = mGuid;
    }

    public int getUnreadOperationalNotificationsCount() {
        return mUnreadOperationalNotificationsCount;
    }

    public void setUnreadOperationalNotificationsCount(int count) {
        mUnreadOperationalNotificationsCount = count;
    }

    public String getIntegrityHeader() {
        return mIntegrityHeader;
    }

    public void setIntegrityHeader(String header) {
        mIntegrityHeader = header;
    }

    public void setCheckingAccountIntegrityHeader(String header) {
        mCheckingAccountIntegrityHeader = header;
    }

    public String getDataHeader() {
        return mDataHeader;
    }

    public void setDataHeader(String header) {
        mDataHeader = header;
    }
    public void setCheckingAccountDataHeader(String header) {
        mCheckingAccountDataHeader = header;
    }

    /**
     * Sets the headers to null rather than "", so their getters return null afterwards.
     */
    public void clearCheckingAccountData() {
        setCheckingAccountIntegrityHeader(null);
        setCheckingAccountDataHeader(null);
    }

    public void clearWhatsNewData() {
        setWhatsNewIntegrityHeader(null);
        setWhatsNewDataHeader(null);
    }

    /**
     * Produces "a=1;b=2;" with a trailing semicolon, skips null cookies and cookies with a null
     * name or value, and returns "" when nothing qualifies.
     */
    public String getCookiesString() {
        StringBuilder result = new StringBuilder();
        for (Cookie cookie : getCookies()) {
            if(cookie != null && cookie.name() != null && cookie.value() != null) {
                result.append(cookie.name());
                result.append("=");
                result.append(cookie.value());
                result.append(";");
            }
        }
        return result.toString();
    }

    /**
     * A non-empty value means another page exists and is kept as the checking-account data header.
     * An empty value sets the flag false, and a null value throws NullPointerException.
     */
    public void setHaveMorePages(String lastLogsHaveMoreLogs) {
        mHaveMorePage = !lastLogsHaveMoreLogs.isEmpty();
        mCheckingAccountDataHeader = lastLogsHaveMoreLogs;
    }
    /**
     * Works the same way as setHaveMorePages, but stores the value in the WhatsNew data header and
     * overwrites the same shared flag.
     */
    public void setHaveMorePagesWhatsNew(String haveMorePages) {
        mHaveMorePage = !haveMorePages.isEmpty();
        mWhatsNewDataHeader = haveMorePages;
    }

    public String getCheckingAccountDataHeader() {
        return mCheckingAccountDataHeader;
    }

    public String getCheckingAccountIntegrityHeader() {
        return mCheckingAccountIntegrityHeader;
    }

    public boolean haveMorePages() {
        return mHaveMorePage;
    }

    /**
     * Chooses the result by whether a CA cookie is set and whether the stored list has entries.
     * Each added cookie follows the stored cookies in this order: CA, server, REST, default
     * open-banking, then the permission cookie if the flag allows it. For example, with a CA
     * cookie and a server cookie set and an empty stored list, the result is [CA, server].
     */
    public List<Cookie> getCookies() {
        List<Cookie> cookies = new ArrayList<>();
        // With no CA cookie, the server and REST cookies are never included.
        if (mCaCookie == null) {
            if (mOpenBankingDefaultCookie != null) {
                // Copies the stored list into a fresh list before appending, so appending here
                // leaves the session list unchanged.
                cookies.addAll(mCookies);
                cookies.add(mOpenBankingDefaultCookie);
                if (mOpenBankinPermissionCookie != null && mNeedToAddOpenBankingCookie) {
                    cookies.add(mOpenBankinPermissionCookie);
                }
                return cookies;
            } else if (mOpenBankinPermissionCookie != null && mNeedToAddOpenBankingCookie) {
                cookies.add(mOpenBankinPermissionCookie);
                // In this branch and the next one, the caller receives the stored list itself, not
                // a copy.
                return mCookies;
            } else {
                return mCookies;
            }
        } else if (mCookies != null && mCookies.size() > 0) {
            cookies.addAll(mCookies);
            if (mCaCookie != null) {
                cookies.add(getCaCookie());
            }
            if (mServerCookie != null) {
                cookies.add(getServerCookie());
            }
            if (mRestCookie != null) {
                cookies.add(getRestCookie());
            }
            if (mOpenBankingDefaultCookie != null) {
                cookies.add(mOpenBankingDefaultCookie);
            }
            if (mOpenBankinPermissionCookie != null && mNeedToAddOpenBankingCookie) {
                cookies.add(mOpenBankinPermissionCookie);
            }

            return cookies;
        } else {
            // Reached only when a CA cookie exists and the stored list is null or empty, so the
            // result starts with the CA cookie.
            cookies.add(getCaCookie());
            if (mServerCookie != null) {
                cookies.add(getServerCookie());
            }
            if (mRestCookie != null) {
                cookies.add(getRestCookie());
            }
            if (mOpenBankingDefaultCookie != null) {
                cookies.add(mOpenBankingDefaultCookie);
            }
            if (mOpenBankinPermissionCookie != null && mNeedToAddOpenBankingCookie) {
                cookies.add(mOpenBankinPermissionCookie);
            }

            return cookies;
        }
    }

    /**
     * Copies only the cookies whose name and value are non-null into a new list, then swaps the
     * reference. A null list, or a null element in it, throws NullPointerException.
     */
    public void setCookies(List<Cookie> cookies) {
        List<Cookie> newCookies = new ArrayList<>();
        for(int i = 0; i < cookies.size(); i++) {
            if(cookies.get(i).name() != null && cookies.get(i).value() != null) {
                newCookies.add(cookies.get(i));
            }
        }
        mCookies = newCookies;
    }

    public Cookie getServerCookie() {
        return mServerCookie;
    }

    /**
     * A null or incomplete cookie is ignored and the previous cookie stays, so these setters
     * cannot reset the cookie to null.
     */
    public void setServerCookie(Cookie serverCookie) {
        if(serverCookie != null && serverCookie.name() != null && serverCookie.value() != null) {
            mServerCookie = serverCookie;
        }
    }

    public Cookie getCaCookie() {
        return mCaCookie;
    }

    /**
     * Same rule as setServerCookie: an invalid cookie leaves the current CA cookie in place.
     */
    public void setCaCookie(Cookie mCaCookie) {
        if(mCaCookie != null && mCaCookie.name() != null && mCaCookie.value() != null) {
            this.mCaCookie = mCaCookie;
        }
    }

    /**
     * Same rule again for the REST cookie.
     */
    public void setRestCookie(Cookie cookie) {
        if(cookie != null && cookie.name() != null && cookie.value() != null) {
            mRestCookie = cookie;
        }
    }

    public Cookie getRestCookie() {
        return mRestCookie;
    }

    public Boolean getOverrideCa() {
        return overrideCa;
    }

    public void setOverrideCa(Boolean overrideCa) {
        this.overrideCa = overrideCa;
    }

    /**
     * Always the inverse of the debug flag, so reporting is on only when debug mode is off.
     */
    public Boolean getmReportEnabeld() {
        return !mIsDebugMode;
    }

    public String getOrganizationBank() {
        return organizationBank;
    }

    /**
     * Replaces the default organization value set in the field initializer.
     */
    public void setOrganizationBank(String organizationBank) {
        this.organizationBank = organizationBank;
    }

    public String getNotificationIdOnWhatsNew() {
        return notificationIdOnWhatsNew;
    }

    public void setFromApp(String mFromApp) {
        this.mFromApp = mFromApp;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getFromApp() {
        return mFromApp;
    }

    public String getHeaderDate() {
        return mHeaderDate;
    }

    public void setHeaderDate(String mHeaderDate) {
        this.mHeaderDate = mHeaderDate;
    }

    public String getWhatsNewIntegrityHeader() {
        return mWhatsNewIntegrityHeader;
    }

    /**
     * Also called with null by clearWhatsNewData.
     */
    public void setWhatsNewIntegrityHeader(String mWhatsNewIntegrityHeader) {
        this.mWhatsNewIntegrityHeader = mWhatsNewIntegrityHeader;
    }

    public String getWhatsNewDataHeader() {
        return mWhatsNewDataHeader;
    }

    public void setWhatsNewDataHeader(String mWhatsNewDataHeader) {
        this.mWhatsNewDataHeader = mWhatsNewDataHeader;
    }
}
