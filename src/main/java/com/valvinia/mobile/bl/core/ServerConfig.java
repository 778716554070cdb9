/*
 * Holds the server endpoints the app talks to (proxy, CA, static files, toast, marketing,
 * notifications, cashback and others) as base URLs, path prefixes and ports, and picks one set of
 * values per environment. The constructor reads the build flavor: the default flavor gets the
 * production set, and any other flavor is mapped to an environment type and passed to
 * changeConfig. Each environment method first calls one of three base sets (system test,
 * pre-production or production), each of which assigns every field; the narrower variants then
 * overwrite only the proxy and CA base URLs. One lazily created instance is shared, so a later
 * changeConfig call changes what every caller reads through the getters.
 */
package com.valvinia.mobile.bl.core;

import static com.valvinia.mobile.BnhpApplication.EnvironmentType.PRE_PROD;
import static com.valvinia.mobile.BnhpApplication.EnvironmentType.PRE_PROD_BIZ2;
import static com.valvinia.mobile.BnhpApplication.EnvironmentType.PRE_PROD_BUSINESS_APP;
import static com.valvinia.mobile.BnhpApplication.EnvironmentType.PROD;
import static com.valvinia.mobile.BnhpApplication.EnvironmentType.PROD_BIZ2;
import static com.valvinia.mobile.BnhpApplication.EnvironmentType.PROD_BUSINESS_APP;
import static com.valvinia.mobile.BnhpApplication.EnvironmentType.SYSTEM_TEST_BIZ2;
import static com.valvinia.mobile.BnhpApplication.EnvironmentType.SYSTEM_TEST_LIORT;
import static com.valvinia.mobile.BnhpApplication.EnvironmentType.SYSTEM_TEST_LIORT_NO_CA;
import static com.valvinia.mobile.BnhpApplication.EnvironmentType.SYSTEM_TEST_MOB;
import static com.valvinia.mobile.BnhpApplication.EnvironmentType.SYSTEM_TEST_MOBBIZ;
import static com.valvinia.mobile.BnhpApplication.EnvironmentType.SYSTEM_TEST_MOB_NO_CA;
import static com.valvinia.mobile.BnhpApplication.EnvironmentType.SYSTEM_TEST_SHAIT;

import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.BnhpApplication.EnvironmentType;
import com.google.inject.Singleton;

/**
 * Annotated for the injector as a singleton, but the constructor is private and the shared
 * instance is handed out by getInstance.
 */
@Singleton
public class ServerConfig {
    /**
     * Shared instance, created on the first getInstance call and reused after that.
     */
    private static ServerConfig serverConfig;
    private String magicOtpUrl;
    private String baseProxyUrl;
    private String proxyServiceFileprefix;
    private String proxyServicePrefix;
    private String restServicePrefix;
    private String lisaUrl;
    /**
     * Ports are boxed, but every base set assigns all of them, so the port getters do not return
     * null once construction has finished.
     */
    private Integer proxyPort;

    private String baseSafeTUrl;
    private String baseSafeTPrefix;


    private String staticBaseUrl;
    private String staticServicePerfix;

    private String baseToastUrl;
    private String toastServicePrefix;
    /**
     * 443 in the system-test set and 0 in the production and pre-production sets.
     */
    private Integer toastPort;

    private String uploadFilesServicePrefix;

    private String baseMarketingUrl;
    private String marketingServicePrefix;

    private String baseMarketingDdosUrl;
    private String marketingDdosServicePrefix;
    private Integer marketingDdosPort;

    private String baseNotificationsUrl;
    private String notificationsServicePrefix;
    private Integer notificationsPort;

    private String baseCashbackUrl;
    private String cashbackServicePrefix;
    private String cashbackServiceHpSliderPrefix;
    /**
     * Ends in an open query parameter, so a value is expected to be appended right after it.
     */
    private String cashbackServiceCompanyUrlPrefix;

    /**
     * Each variant sets the CA base to the same host as the proxy base.
     */
    private String baseCaUrl;
    private String caServicePrefix;
    private Integer caPort;

    private String bizCaUrl;

    /**
     * Starts as PROD, but every path through the constructor assigns it again through one of the
     * base sets.
     */
    private EnvironmentType environmentType = PROD;
    /**
     * Flavor name that selects the production set directly, without the environment lookup.
     */
    private static final String  DEFAULT_BUILD_VARIANT = "mobile";
    /**
     * Suffix used by the four _NO_CA types; it is inserted into the proxy and CA host names right
     * after the host label.
     */
    private final String WITH_OUT_CA ="Bagel";


    private ServerConfig() {
        // envType is reassigned from the flavor name before it reaches changeConfig, so
        // changeConfig sees the flavor-based type, not the one read here.
        EnvironmentType envType = BnhpApplication.getEnvironmentType();
        String FLAVOR;
        // A lookup that yields null, or a type changeConfig does not list, ends in changeToProd.
        if (!BnhpApplication.getBuildConfig().FLAVOR.equals(DEFAULT_BUILD_VARIANT)){
            FLAVOR = BnhpApplication.getBuildConfig().FLAVOR;
            envType = envType.getValue(FLAVOR);
            changeConfig(envType);
        }else {
            changeToProd();
        }
    }

    /**
     * Built on the first call from the build configuration available at that moment; later calls
     * return the same object, whatever environment it has been switched to since.
     */
    public static ServerConfig getInstance() {
        if (serverConfig == null) {
            serverConfig = new ServerConfig();
        }
        return serverConfig;
    }


    /**
     * Dispatches on the enum constant by identity. Null and any unlisted type fall back to
     * production. The four _NO_CA types call the same system-test methods as their counterparts,
     * but with WITH_OUT_CA as the suffix instead of an empty string, so only the proxy and CA host
     * names differ. SYSTEM_TEST_BIZ2 takes no suffix and always uses the empty one.
     */
    public void changeConfig(EnvironmentType newType) {
        if (newType == null) {
            changeToProd();
        } else if (newType == SYSTEM_TEST_SHAIT) {
            changeToSysTest("");
        } else if (newType == SYSTEM_TEST_MOB) {
            changeToSysTestMob("");
        } else if (newType == SYSTEM_TEST_LIORT) {
            changeToSysTestLiorT("");
        } else if (newType == SYSTEM_TEST_MOBBIZ) {
            changeToSysTestMobbiz("");
        } else if (newType == SYSTEM_TEST_BIZ2) {
            changeToSysTestBiz2();
        } else if (newType == PRE_PROD) {
            changeToPreProd();
        } else if (newType == PRE_PROD_BUSINESS_APP) {
            changeToPreProdBusinessApp();
        } else if (newType == PRE_PROD_BIZ2) {
            changeToPreProdBiz2();
        } else if (newType == PROD_BUSINESS_APP) {
            changeToProdBusinessApp();
        } else if (newType == PROD_BIZ2) {
            changeToProdBiz2();
        } else if (newType == SYSTEM_TEST_MOB_NO_CA) {
            changeToSysTestMob(WITH_OUT_CA);
        } else if (newType == SYSTEM_TEST_LIORT_NO_CA) {
            changeToSysTestLiorT(WITH_OUT_CA);
        } else if (newType == EnvironmentType.SYSTEM_TEST_SHAIT_NO_CA) {
            changeToSysTest(WITH_OUT_CA);
        } else if (newType == EnvironmentType.SYSTEM_TEST_MOBBIZ_NO_CA) {
            changeToSysTestMobbiz(WITH_OUT_CA);
        } else {
            changeToProd();
        }
    }


    /**
     * Order matters in every variant: the base set runs first and assigns all fields, then the
     * proxy and CA bases are overwritten. If the steps were reversed, the base call would
     * overwrite the variant's hosts. environmentType stays PRE_PROD here.
     */
    private void changeToPreProdBiz2() {
        changeToPreProd();

        baseProxyUrl = "https://biz2.corp.example";
        baseCaUrl = baseProxyUrl;
    }

    /**
     * Keeps PROD as the environment type and every other production value; only the proxy and CA
     * hosts change.
     */
    private void changeToProdBiz2() {
        changeToProd();

        baseProxyUrl = "https://biz2.corp.example";
        baseCaUrl = baseProxyUrl;
    }


    /**
     * Same pattern as the Biz2 variant, on the production set with a different host.
     */
    private void changeToProdBusinessApp() {
        changeToProd();

        baseProxyUrl = "https://iphonebiz.corp.example";
        baseCaUrl = baseProxyUrl;

    }

    /**
     * Pre-production counterpart of the business-app variant; environmentType stays PRE_PROD.
     */
    private void changeToPreProdBusinessApp() {
        changeToPreProd();

        baseProxyUrl = "https://iphonebizpre.corp.example";
        baseCaUrl = baseProxyUrl;

    }

    /**
     * Builds on the system-test set with an empty suffix, so environmentType ends as
     * SYSTEM_TEST_SHAIT. The proxy and CA hosts get the same string as the production and
     * pre-production Biz2 variants.
     */
    private void changeToSysTestBiz2() {
        changeToSysTest("");

        baseProxyUrl = "https://biz2.corp.example";
        baseCaUrl = baseProxyUrl;

    }

    /**
     * The suffix goes both to changeToSysTest and into the new host names. With an empty suffix
     * the host label is mobbiz; with WITH_OUT_CA it is mobbiz followed by that suffix. The qa1
     * host set by changeToSysTest is overwritten either way.
     */
    private void changeToSysTestMobbiz(String withBagel) {
        changeToSysTest(withBagel);

        baseProxyUrl = "https://mobbiz" + withBagel + ".corp.example";
        baseCaUrl = baseProxyUrl;

    }

    /**
     * The CA base is built by a separate concatenation instead of being copied from baseProxyUrl,
     * but the two strings are equal.
     */
    private void changeToSysTestLiorT(String withBagel) {
        changeToSysTest(withBagel);

        baseProxyUrl = "https://qa2" + withBagel + ".corp.example";
        baseCaUrl = "https://qa2" + withBagel + ".corp.example";
    }


    /**
     * Same shape as the other system-test variants, using the mob host label plus the suffix.
     */
    private void changeToSysTestMob(String withBagel) {
        changeToSysTest(withBagel);
        baseProxyUrl = "https://mob" + withBagel + ".corp.example";
        baseCaUrl = "https://mob" + withBagel + ".corp.example";
    }

    /**
     * Base system-test set, reached by every system-test type, including the _NO_CA ones. All of
     * them therefore end with environmentType SYSTEM_TEST_SHAIT. The suffix only affects the qa1
     * proxy and CA hosts; all other endpoints are fixed.
     */
    private void changeToSysTest(String withBagel) {

        this.environmentType = SYSTEM_TEST_SHAIT;

        baseProxyUrl = "https://qa1" + withBagel + ".corp.example";
        proxyServicePrefix = "/Branotec/jsonproxy";
        restServicePrefix = "ServerServices/";
        proxyPort = 0;
        lisaUrl = "http://172.31.54.58:8070";

        baseSafeTUrl = "https://172.31.56.202:12443";
        baseSafeTPrefix = "/ui_api_45";
        proxyServiceFileprefix = "/comments/2ndgen/";

        staticBaseUrl = "https://static.corp.example";
        staticServicePerfix = "/portalserver/mobile/";


        // The toast base ends with a colon here, as it does in pre-production, but toastPort is
        // 443 rather than 0.
        baseToastUrl = "https://172.21.104.124:";
        toastServicePrefix = "/reg/";
        toastPort = 443;

        uploadFilesServicePrefix = "/Branotec/checkUpload";

        baseMarketingUrl = "https://10.9.9.80";
        marketingServicePrefix = "/wps/PA_1_LMKASI4200VL602TTQM4463000/BranchesSearchServlet";


        baseMarketingDdosUrl = "http://www.corp.example";
        marketingDdosServicePrefix = "/cellolar/DDOSMessage.xml";
        marketingDdosPort = 0;

        baseNotificationsUrl = "http://notifypre.corp.example";
        notificationsServicePrefix = "/notifications";
        notificationsPort = 0;

        baseCashbackUrl = "http://10.9.9.80";
        cashbackServicePrefix = "/wps/cashback/CustomersClubService";
        cashbackServiceHpSliderPrefix = "/wps/wcm/connect/cashback/site/services/skipfiltersa/mainslider";
        cashbackServiceCompanyUrlPrefix = "/wps/utils/CashBack?getby=cbcompany&compid=";

        // Ends with a question mark here, while the production and pre-production values do not.
        magicOtpUrl = "http://android.com/otpMagic.php?";

        baseCaUrl = "https://qa1" + withBagel + ".corp.example";
        caServicePrefix = "";
        caPort = 0;

        // Same value in all three base sets, and none of the variants changes it.
        bizCaUrl = "https://biz2.corp.example";

    }

    /**
     * Production set; also the fallback for null, for unlisted types and for the default flavor.
     * It assigns every field, so switching here from another environment leaves none of the
     * earlier values behind.
     */
    private void changeToProd() {

        environmentType = PROD;

        baseToastUrl = "https://join.corp.example";
        toastServicePrefix = "/reg/";
        toastPort = 0;

        baseProxyUrl = "https://iphone.corp.example";
        proxyServicePrefix = "/Branotec/jsonproxy";
        restServicePrefix = "ServerServices/";
        lisaUrl = "http://172.31.54.58:8070";
        proxyPort = 0;

        baseSafeTUrl = "https://files.corp.example";
        baseSafeTPrefix = "/ui_api_45";
        proxyServiceFileprefix = "/comments/2ndgen/";

        staticBaseUrl = "https://static.corp.example";
        staticServicePerfix = "/portalserver/mobile/";

        uploadFilesServicePrefix = "/Branotec/checkUpload";

        baseMarketingUrl = "https://www.corp.example";
        marketingServicePrefix = "/wps/PA_1_RPHBSI4200B6C02RVTHJCG20G7/BranchesSearchServlet";

        baseMarketingDdosUrl = "https://www.corp.example";
        marketingDdosServicePrefix = "/cellolar/DDOSMessage.xml";
        marketingDdosPort = 0;

        baseNotificationsUrl = "https://notify.corp.example";
        notificationsServicePrefix = "/notifications";
        notificationsPort = 0;

        // The cashback base and its three prefixes are identical in all three base sets.
        baseCashbackUrl = "http://10.9.9.80";
        cashbackServicePrefix = "/wps/cashback/CustomersClubService";
        cashbackServiceHpSliderPrefix = "/wps/wcm/connect/cashback/site/services/skipfiltersa/mainslider";
        cashbackServiceCompanyUrlPrefix = "/wps/utils/CashBack?getby=cbcompany&compid=";

        magicOtpUrl = "https://zzzz.zzz/otpMagic.php";
        baseCaUrl = "https://iphone.corp.example";
        caServicePrefix = "";
        caPort = 0;
        bizCaUrl = "https://biz2.corp.example";
    }


    /**
     * Pre-production set and the base of the two pre-production variants, which keep the PRE_PROD
     * type set here.
     */
    private void changeToPreProd() {

        environmentType = PRE_PROD;

        baseToastUrl = "https://203.0.113.10:";
        toastServicePrefix = "/reg/";
        toastPort = 0;

        baseProxyUrl = "https://iphonepre.corp.example";
        proxyServicePrefix = "/Branotec/jsonproxy";
        restServicePrefix = "ServerServices/";
        proxyPort = 0;
        lisaUrl = "http://172.31.54.58:8070";

        baseSafeTUrl = "https://filespre.corp.example";
        baseSafeTPrefix = "/ui_api_45";
        proxyServiceFileprefix = "/comments/2ndgen/";

        staticBaseUrl = "https://staticpre.corp.example";
        staticServicePerfix = "/portalserver/mobile/";

        uploadFilesServicePrefix = "/Branotec/checkUpload";

        baseMarketingUrl = "https://www.corp.example";
        marketingServicePrefix = "/wps/PA_1_RPHBSI4200B6C02RVTHJCG20G7/BranchesSearchServlet";

        baseMarketingDdosUrl = "https://www.corp.example";
        marketingDdosServicePrefix = "/cellolar/DDOSMessage.xml";
        marketingDdosPort = 0;

        baseNotificationsUrl = "https://notifypre.corp.example";
        notificationsServicePrefix = "/notifications";
        notificationsPort = 0;

        baseCashbackUrl = "http://10.9.9.80";
        cashbackServicePrefix = "/wps/cashback/CustomersClubService";
        cashbackServiceHpSliderPrefix = "/wps/wcm/connect/cashback/site/services/skipfiltersa/mainslider";
        cashbackServiceCompanyUrlPrefix = "/wps/utils/CashBack?getby=cbcompany&compid=";

        magicOtpUrl = "https://zzzz.zzz/otpMagic.php";
        baseCaUrl = "https://iphonepre.corp.example";
        caServicePrefix = "";
        caPort = 0;

        bizCaUrl = "https://biz2.corp.example";
    }


    /**
     * Getters return the current field values with no defaults applied. After changeConfig they
     * return the new environment's values, while callers that stored an earlier result keep the
     * old string.
     */
    public String getBaseToastUrl() {
        return baseToastUrl;
    }

    public String getToastServicePrefix() {
        return toastServicePrefix;
    }

    public Integer getToastPort() {
        return toastPort;
    }

    public String getBaseProxyUrl() {
        return baseProxyUrl;
    }

    public String getProxyServicePrefix() {
        return proxyServicePrefix;
    }

    public String getRestServicePrefix() {
        return restServicePrefix;
    }

    public String getLisaUrl() {
        return lisaUrl;
    }


    public Integer getProxyPort() {
        return proxyPort;
    }

    public String getBaseSafeTUrl() {
        return baseSafeTUrl;
    }

    public String getBaseSafeTPrefix() {
        return baseSafeTPrefix;
    }

    public String getProxyServiceFileprefix() {
        return proxyServiceFileprefix;
    }

    public String getStaticBaseUrl() {
        return staticBaseUrl;
    }

    public String getStaticServicePerfix() {
        return staticServicePerfix;
    }


    public String getUploadFilesServicePrefix() {
        return uploadFilesServicePrefix;
    }

    public String getBaseMarketingUrl() {
        return baseMarketingUrl;
    }

    public String getMarketingServicePrefix() {
        return marketingServicePrefix;
    }


    public String getBaseMarketingDdosUrl() {
        return baseMarketingDdosUrl;
    }

    public String getMarketingDdosServicePrefix() {
        return marketingDdosServicePrefix;
    }

    public Integer getMarketingDdosPort() {
        return marketingDdosPort;
    }

    public String getBaseNotificationsUrl() {
        return baseNotificationsUrl;
    }

    public String getNotificationsServicePrefix() {
        return notificationsServicePrefix;
    }

    public Integer getNotificationsPort() {
        return notificationsPort;
    }

    public String getBaseCashbackUrl() {
        return baseCashbackUrl;
    }

    public String getCashbackServicePrefix() {
        return cashbackServicePrefix;
    }

    public String getCashbackServiceHpSliderPrefix() {
        return cashbackServiceHpSliderPrefix;
    }

    public String getCashbackServiceCompanyUrlPrefix() {
        return cashbackServiceCompanyUrlPrefix;
    }

    public String getMagicOtpUrl() {
        return magicOtpUrl;
    }

    public String getBaseCaUrl() {
        return baseCaUrl;
    }

    public String getCaServicePrefix() {
        return caServicePrefix;
    }

    public Integer getCaPort() {
        return caPort;
    }

    /**
     * Not changed by the business-app or Biz2 variants, which only replace baseCaUrl.
     */
    public String getBizCaUrl() {
        return bizCaUrl;
    }
}
