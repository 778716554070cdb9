/*
 * IntentService started by the PendingIntent that LocationActivityService registers for activity
 * recognition, so onHandleIntent runs on a worker thread. For each intent carrying a result, it
 * takes the most probable activity and maps its type to a walking flag. It logs the walking flag
 * and confidence to the location log file. Only when confidence is above 60 does it write the
 * walking flag and confidence to the default shared preferences under
 * last_activity_detected_is_walking and last_activity_confidence. Intents without a recognition
 * result are ignored.
 */
package com.valvinia.commonbankappservices.location;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.valvinia.mobile.bl.fileLogger.FileLogger;
import com.valvinia.mobile.bl.fileLogger.LogFile;
import com.valvinia.mobile.bl.util.TimeUtils;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

/**
 * A service called when an activity detection update is detected.
 */
public class ActivityRecognitionIntentService extends IntentService 
{

	private static final String TAG = "ActivityRecognitionIntentService";
	
	// handler to run on UI thread
	private Handler mHandler;
	
    public ActivityRecognitionIntentService() 
    {
        // The name given to the IntentService worker thread.
        super("ActivityRecognitionIntentService");
    }

    @Override
    public void onCreate()
    {	
    	super.onCreate();
    	mHandler = new Handler();
    }
    
    /**
     * Called when a new activity detection update is available.
     */
    @Override
    protected void onHandleIntent(Intent intent) 
    {
    	
    	// Intents that reach here without an activity recognition result are dropped silently.
    	if (ActivityRecognitionResult.hasResult(intent)) 
    	{
    		ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
    		
            // Only the single most likely activity is considered. Lower-ranked candidates are
            // ignored.
            DetectedActivity detectedActivity = result.getMostProbableActivity();

            // Play services reports confidence as a percentage from 0 to 100.
            int confidence = detectedActivity.getConfidence();
            int activityType = detectedActivity.getType();
            
            TimeUtils.isNight();
            
            boolean isWalking = isWalking(activityType);
            
            String.format("Detected activity %s with confidence of %d percent",
            getActivityInWords(activityType), confidence);
            
            // the last detected activity is stored only when the detection is confident enough
            boolean shouldUpdate = confidence > 60;
            
            // Logged on every result, including those below the threshold, so dropped updates can
            // be seen in the location log.
            FileLogger.addLog(LogFile.LOCATION, getBaseContext(), ActivityRecognitionIntentService.class, "Activity recognition parameters - isWalking %s, confidence %s, update will get called %s", isWalking, confidence, shouldUpdate);
            
            // The threshold is strict. For example, a confidence of 60 leaves the stored values
            // unchanged, while 61 overwrites both keys.
            if (shouldUpdate)
            {
            	SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            	
            	editor.putBoolean("last_activity_detected_is_walking", isWalking);
            	editor.putInt("last_activity_confidence", confidence);
            	
            	// commit writes synchronously and blocks. That is acceptable here because
            	// onHandleIntent runs off the main thread.
            	editor.commit();
            }
        }
    }

	/**
	 * Maps an activity type to a walking flag. Vehicle and unlisted types give false. Foot,
	 * bicycle, tilting, running, walking and unknown give true. STILL depends on the time of day.
	 */
	private boolean isWalking(int activityType) 
	{
		boolean isWalking = false;

		switch (activityType) 
		{
			case DetectedActivity.IN_VEHICLE : 
				isWalking = false;
				break;
			case DetectedActivity.ON_BICYCLE : 
			case DetectedActivity.ON_FOOT : 
			case DetectedActivity.UNKNOWN : 
			case DetectedActivity.TILTING : 
			case DetectedActivity.WALKING : 
			case DetectedActivity.RUNNING : 
				isWalking = true;
				break;
			case DetectedActivity.STILL : 
				// Being still counts as walking only when TimeUtils.isNight is false. For example,
				// STILL reported at night yields false.
				isWalking = !TimeUtils.isNight();
				break;
			default : 
				isWalking = false;
				break;
		}
		return isWalking;
	}
    
    /**
     * Converts the result extracted from a detect activity update into words.
     */
    private String getActivityInWords(int activityType) 
    {
        // Builds a readable label for the log line.
        String activityString = "";

        switch (activityType) 
        {
            case DetectedActivity.IN_VEHICLE : 
            	activityString = "IN_VEHICLE";
            	break;
            case DetectedActivity.ON_BICYCLE : 
            	activityString = "ON_BICYCLE";
            	break;
            case DetectedActivity.ON_FOOT : 
            	activityString = "ON_FOOT";
            	break;
            case DetectedActivity.STILL : 
            	activityString = "STILL";
            	break;
            case DetectedActivity.UNKNOWN : 
            	activityString = "UNKNOWN";
            	break;
            case DetectedActivity.TILTING : 
            	activityString = "TILTING";
            	break;
            case DetectedActivity.WALKING : 
            	activityString = "WALKING";
            	break;
            case DetectedActivity.RUNNING : 
            	activityString = "RUNNING";
            	break;
            default : 
            	// Unlisted types are rendered as their numeric value, so new activity types still
            	// produce a label.
            	activityString = Integer.toString(activityType);
            	break;
        }
        return activityString;
    }
}
