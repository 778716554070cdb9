/*
 * Singleton that sends screen and conversion events to Google Analytics, Facebook App Events and
 * AdWords conversion tracking, always as SHA-1 hex strings. initSdkQueueUtil must run first: it
 * creates the trackers and maps conversion classes to ConversionData from the session's static
 * Android data. Calling getInstance earlier caches a disabled instance that later init calls leave
 * in place. Events are sent at once, or wrapped as Runnables in a bounded queue that is also the
 * thread pool's work queue; runWaitingTasks hands queued tasks to the pool one per call.
 */
package com.valvinia.mobile.bl.util;

import android.content.Context;
import android.os.Bundle;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.staticdata.analytics.ConversionData;
import com.valvinia.mobile.utils.LogUtils;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SdkQueueUtil {

    private static SdkQueueUtil instance;

    /**
     * False only for the fallback instance from getInstance, whose queue, pool, map and trackers
     * stay null; methods that check it then do nothing.
     */
    private boolean isEnable=true;

    public static final String SALT = "SALT_PLACEHOLDER";

    public static final int QUEUE_SIZE = 50;
    public static final int MAX_THREAD_POOL = 5;
    public static final int MIN_THREAD_POOL = 1;
    /**
     * Used as the pool's keep-alive in milliseconds, so threads beyond the one core thread end
     * after 5000 ms idle.
     */
    public static final long MAX_SECONDS_PER_RUNNING_THREAD = 5 * 1000;

    /**
     * Static and shared; true once the conversion list was found in session data, and it decides
     * whether sendToAdwords reports at once or queues.
     */
    public static boolean isJsonAvailable = false;

    private LinkedBlockingQueue<Runnable> mTasks;
    private ThreadPoolExecutor mThreadPool;
    private Context mContext;
    private Tracker mTracker;
    private AppEventsLogger mAppEventsLogger;

    private ArrayList<ConversionData> mAdwordsConversions;
    private Map<String, ConversionData> mAdwordsConversionMap;

    private SdkQueueUtil(Context context, String trackId) {
        mContext = context;
        // Holds at most 50 tasks. The addTo...Queue methods add to it directly, so such tasks
        // start only when a live pool worker takes them or runWaitingTasks passes one to execute.
        mTasks = new LinkedBlockingQueue<>(QUEUE_SIZE);
        mThreadPool = new ThreadPoolExecutor(MIN_THREAD_POOL, MAX_THREAD_POOL, MAX_SECONDS_PER_RUNNING_THREAD, TimeUnit.MILLISECONDS, mTasks);
        // When the queue is full and all five threads are busy, the task runs synchronously on the
        // calling thread; after shutdown it is dropped.
        mThreadPool.setRejectedExecutionHandler(new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                if (!executor.isShutdown()) {
                    r.run();
                }
            }
        });
        mAdwordsConversionMap = new HashMap<>();

        if (isEnable) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            mTracker = analytics.newTracker(trackId);
            mTracker.enableAdvertisingIdCollection(true);

            FacebookSdk.sdkInitialize(context);
            mAppEventsLogger = AppEventsLogger.newLogger(context);


            // Conversions load only if every link of the session chain is non-null; otherwise the
            // map stays empty and sendToAdwords retries through updateAdwordsConvesionList.
            if (UserSessionData.getInstance().getStaticDataObject() != null && UserSessionData.getInstance().getStaticDataObject().getAndroidData() != null && UserSessionData.getInstance().getStaticDataObject().getAndroidData().getAnalyticsSDK() != null && UserSessionData.getInstance().getStaticDataObject().getAndroidData().getAnalyticsSDK().getConversions() != null) {
                isJsonAvailable = true;
                mAdwordsConversions = UserSessionData.getInstance().getStaticDataObject().getAndroidData().getAnalyticsSDK().getConversions();
                adwordsMakeHashConversions(mAdwordsConversions);
            } else
                isJsonAvailable = false;
        }
    }

    private SdkQueueUtil(Boolean isEnable){
        this.isEnable = isEnable;
    }

    public static SdkQueueUtil getInstance(){
        if (instance == null){

            LogUtils.e("SdkQueueUtil","Use initSdkQueueUtil method before you call this method \n");
            instance = new SdkQueueUtil(false);
        }

        return instance;
    }

    /**
     * Double-checked creation so concurrent calls build one instance; has no effect once any
     * instance exists.
     */
    public static void initSdkQueueUtil(Context context, String trackId){
        if (instance == null) {
            synchronized (SdkQueueUtil.class) {
                if (instance == null) {
                    instance = new SdkQueueUtil(context, trackId);
                }
            }
        }
    }

    /**
     * Queues only when the salted hash of tag is a known conversion class; unknown tags are
     * ignored. A full queue makes add throw IllegalStateException, which is logged and the event
     * dropped.
     */
    public void addToAdwordsQueue(String tag) {
        try{
            if (isEnable){
                String nameToSend = hashString(tag + SALT);
                if (mAdwordsConversionMap.get(nameToSend) != null && isEnable){
                    ConversionData conversion = mAdwordsConversionMap.get(nameToSend);
                    mTasks.add(new AdwordsTask(conversion));
                }
            }
        }catch (Exception e){
            LogUtils.e("SdkQueueUtil","failed in \"addToAdwordsQueue\" method "+e.getMessage());
        }
    }

    public void addToAnalyticsAndFbQueue(String tag){
        try{
            if (isEnable){
                mTasks.add(new GoogleAndFbTask(tag, mTracker, mAppEventsLogger));
            }
        }catch (Exception e){
            LogUtils.e("SdkQueueUtil","failed in \"addToAnalyticsAndFbQueue\" method "+e.getMessage());
        }
    }

    /**
     * Keys each conversion by its conversion class, which lookups compare with hashString(tag +
     * SALT), so those class values must be such digests. Entries are never removed; a later
     * conversion with the same class replaces an earlier one.
     */
    private void adwordsMakeHashConversions(ArrayList<ConversionData> conversions) {
        try{
            if (isEnable && conversions != null) {

                for (int i = 0; i < conversions.size(); i++) {
                    mAdwordsConversionMap.put(conversions.get(i).getConversionClass(), conversions.get(i));
                }
            }
        }catch (Exception e){
            LogUtils.e("SdkQueueUtil","failed in \"adwordsMakeHashConversions\" method "+e.getMessage());
        }
    }

    public void updateAdwordsConvesionList() {
        try{
            if (UserSessionData.getInstance().getStaticDataObject() != null && UserSessionData.getInstance().getStaticDataObject().getAndroidData() != null && UserSessionData.getInstance().getStaticDataObject().getAndroidData().getAnalyticsSDK() != null && UserSessionData.getInstance().getStaticDataObject().getAndroidData().getAnalyticsSDK().getConversions() != null && isEnable) {
                isJsonAvailable = true;
                mAdwordsConversions = UserSessionData.getInstance().getStaticDataObject().getAndroidData().getAnalyticsSDK().getConversions();
                adwordsMakeHashConversions(mAdwordsConversions);
            } else
                isJsonAvailable = false;
        }catch (Exception e){
            LogUtils.e("SdkQueueUtil","failed in \"updateAdwordsConvesionList\" method "+e.getMessage());
        }
    }

    /**
     * Moves at most one task per call; polling first frees a queue slot, so execute can queue the
     * task or give it to a thread.
     */
    public void runWaitingTasks() {
        try{
            if (isEnable){
                if (mTasks != null && mTasks.size() != 0) {
                    Runnable task = mTasks.poll();
                    mThreadPool.execute(task);
                }
            }
        }catch (Exception e){
            LogUtils.e("SdkQueueUtil","failed in \"runWaitingTasks\" method "+e.getMessage());
        }
    }

    /**
     * With conversions loaded it reports synchronously on the calling thread; otherwise it reloads
     * the list and, if the tag now matches, queues an AdwordsTask instead of reporting now.
     */
    public void sendToAdwords(String tag) {
        try{
        if (isEnable) {
            if (isJsonAvailable) {
                ConversionData conversion;
                String nameToSend = hashString(tag + SALT);
                conversion = mAdwordsConversionMap.get(nameToSend);

                if (conversion != null) {
                    LogUtils.d(tag, String.format("Start Thread for adwords class %s", conversion.getConversionClass()));

                    AdWordsConversionReporter.reportWithConversionId(mContext, conversion.getConversionNumber(), conversion.getConversionString(), conversion.getTotalPrice(), Boolean.parseBoolean(conversion.getConversionMultipleSending()));

                    LogUtils.d(tag, String.format("SdkQueueUtil adwords Screen Name: %s", tag));
                }
            } else {
                updateAdwordsConvesionList();
                addToAdwordsQueue(tag);
            }
        }
        }catch (Exception e){
            LogUtils.e("SdkQueueUtil","failed in \"sendToAdwords\" method "+e.getMessage());
        }
    }

    /**
     * Unlike the AdWords path, the tag is hashed without SALT, and one hash serves as both the
     * screen name and the Facebook event name.
     */
    public void sendToGoogleAndFbAnalytics(String TAG) {
        try{
            if(isEnable){
                String nameToSend = hashString(TAG);
                if (mTracker != null) {
                    mTracker.setScreenName(nameToSend);
                    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                }

                if (mAppEventsLogger != null) {
                    mAppEventsLogger.logEvent(nameToSend);
                }

                LogUtils.d(TAG, String.format("SdkQueueUtil Analytics Screen Name: %s", TAG));
            }
        }catch (Exception e){
            LogUtils.e("SdkQueueUtil","failed in \"sendToGoogleAndFbAnalytics\" method "+e.getMessage());
        }
    }

    /**
     * Has no isEnable check; on the disabled instance the logger is null, so nothing is sent.
     */
    public void sendLogEventsToFacebook(String event, Bundle parameters){

        if (mAppEventsLogger != null) {
            mAppEventsLogger.logEvent(event, parameters);
        }
    }

    public void sendPurchaseEventsToFacebook(BigDecimal amount, Currency currency, Bundle parameters){

        if (mAppEventsLogger != null) {
            mAppEventsLogger.logPurchase(amount, currency, parameters);
        }
    }

    /**
     * Produces 40 lowercase hex digits: each byte is masked to 0..255 and offset by 0x100 so it
     * prints as three digits, then the leading 1 is dropped, e.g. 0x0a gives 266, "10a", "0a".
     * getBytes uses the default charset. On failure the text starts with "Error: ". Each input and
     * hash pair is also recorded by AnalyticsHashConversionHelper once that helper is initialized.
     */
    private String hashString(String string) {

        StringBuffer sb = new StringBuffer();
        try {
            MessageDigest mDigest = MessageDigest.getInstance("SHA1");
            byte[] result = mDigest.digest(string.getBytes());

            for (int i = 0; i < result.length; i++) {
                sb.append(Integer.toString((result[i] & 0xff) + 0x100, 16).substring(1));
            }

        } catch (Exception e) {
            sb.append("Error: " + e.getMessage());
        }

        if (AnalyticsHashConversionHelper.isClassInitialized())
            AnalyticsHashConversionHelper.getInstance().addHashMapToList(string , sb.toString());

        return sb.toString();
    }

    /**
     * Sends one hashed name with the tracker and logger captured at construction, checking the
     * outer isEnable when it runs.
     */
    public class GoogleAndFbTask implements Runnable{

        private Tracker mTracker;
        private AppEventsLogger mAppEventsLogger;
        private String mGoogleAndFacebookTagToSend;

        public GoogleAndFbTask(String tag ,Tracker tracker , AppEventsLogger appEventsLogger) {
            mGoogleAndFacebookTagToSend = tag;
            mTracker = tracker;
            mAppEventsLogger = appEventsLogger;
        }

        @Override
        public void run() {

            try{
                if (isEnable){

                    String nameToSend = hashString(mGoogleAndFacebookTagToSend);
                    if (mTracker != null){
                        mTracker.setScreenName(nameToSend);
                        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                    }

                    if (mAppEventsLogger != null){
                        mAppEventsLogger.logEvent(nameToSend);
                    }

                    LogUtils.d(mGoogleAndFacebookTagToSend, String.format("Start Thread for analytics and fb class %s", mGoogleAndFacebookTagToSend));
                }
            }
            catch (Exception e){
                LogUtils.e("SdkQueueUtil","failed in \"GoogleAndFbTask\" run method "+e.getMessage());
            }
        }
    }


    /**
     * Reports one already-resolved conversion using the outer mContext; a null conversion is
     * skipped.
     */
    public class AdwordsTask implements Runnable {

        private ConversionData mAdwordsConversionToSend;

        public AdwordsTask(ConversionData conversion) {
            mAdwordsConversionToSend = conversion;
        }

        @Override
        public void run() {
            try{
                if (isEnable){
                    if (mAdwordsConversionToSend != null) {
                        LogUtils.d(mAdwordsConversionToSend.getConversionClass(), String.format("Start Thread for adwords class %s", mAdwordsConversionToSend.getConversionClass()));

                        AdWordsConversionReporter.reportWithConversionId(mContext,
                                mAdwordsConversionToSend.getConversionNumber(),
                                mAdwordsConversionToSend.getConversionString(),
                                mAdwordsConversionToSend.getTotalPrice(),
                                Boolean.parseBoolean(mAdwordsConversionToSend.getConversionMultipleSending()));
                    }
                }


            }catch (Exception e){
                LogUtils.e("SdkQueueUtil","failed in \"AdwordsTask\" run method "+e.getMessage());
            }
        }
    }
}
