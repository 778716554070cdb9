/*
 * Gathers build, identity, locale, radio, timezone, ADB, storage, memory, processor and root
 * signals into one JSON object, keyed by the static name fields. getDetails fills the instance
 * field info step by step and returns that same object. It calls the ROM helpers for disk size and
 * isRooted for the jailbreak flag. A null or empty value becomes RMConstants.JSONKEYS.NULL, and an
 * attribute switched off through the Attributes enum becomes "__SDK_DISABLED__". The static fields
 * ram, rom and androidID are overwritten by each call, so they hold the values from the latest
 * collection.
 */
package com.ca.mobile.riskminder;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects device system details and returns them as a JSON object.
 */
class RMDeviceDetails {
	/**
	 * A new RMDeviceDetails starts empty; calling getDetails again on the same instance overwrites
	 * the same keys.
	 */
	JSONObject info  = new JSONObject();
	/**
	 * Static, so shared by all instances: ram and rom hold megabyte counts as strings, and
	 * androidID holds the last ID or the NULL marker.
	 */
	static Object ram;
	static Object rom;
	static Object androidID;
	static int processorCount;
	
	static String PLATFORM = "platform";
	static String MANUFACTURER = "manufacturer";
	static String SERIAL = "serial";
	static String ANDROID_ID = "androidId";
	static String OS_VERSION = "osVersion";
	static String BOARD = "board";
	static String BRAND = "brand";
	static String CPU_ABI = "cpuAbi";
	static String CPU_ABI2 = "cpuAbi2";
	static String DEVICE = "deviceName";
	static String HOST= "host";
	static String ID= "id";
	static String MODEL= "model";
	static String HARDWARE= "hardware";
	static String TYPE= "type";
	static String USER= "user";
	static String TAGS= "tags";
	static String TOTAL_DISK= "totalDiskSpace";
	static String TOTAL_MEMORY= "totalMemory";
	static String JAILBROKEN= "jailBroken";
	static String NUM_OF_PROCESSORS= "numberOfProcessors";
	static String LOCALE = "locale";
	static String RADIO = "radio";
	static String PROCESS_NAME	= "processName";
	static String SYSTEM_NAME = "systemName";
	static String TIMEZONE ="timeZone";
	static String DEBUGGER_ATTACHED = "debuggerAttached";
	
	
	/**
	 * Optional attributes that RMDeviceInventoryImpl.disableAttributes switches off by constant
	 * name. The flag lives on the enum constant, so it is process-wide, and disable() only ever
	 * clears it.
	 */
	public enum Attributes {
		LOCALE(true),
		RADIO(true),
		DEBUGGER_ATTACHED(true);
				
				
		private Attributes(boolean attribute){
			isEnabled = attribute;
		}

		boolean isEnabled;

		public void disable() {
			isEnabled = false;
			
		}
	}
	
	protected JSONObject getDetails(Context context) throws JSONException,RMError 


	{
		
		try {
			// The platform is the SDK level appended to "Android", e.g. "Android28" on API 28.
			info.put(PLATFORM, "Android"+android.os.Build.VERSION.SDK_INT);

			Object tempAndroidID =Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

			// An absent or empty ID is replaced with the NULL marker before it goes into both the
			// static field and the JSON.
			if(tempAndroidID== null || tempAndroidID.toString().isEmpty())
				androidID= RMConstants.JSONKEYS.NULL;
			else	
				androidID = tempAndroidID;


			info.put(ANDROID_ID, androidID);



			// Each Build field below follows the same rule: a null or empty value is written as
			// the NULL marker, so the key is always present.
			Object temp_Object = Build.VERSION.RELEASE;

			if(temp_Object== null || temp_Object.toString().isEmpty())
				temp_Object= RMConstants.JSONKEYS.NULL;

			info.put(OS_VERSION, temp_Object);


			temp_Object = Build.DEVICE;
			if(temp_Object== null || temp_Object.toString().isEmpty())
				temp_Object= RMConstants.JSONKEYS.NULL;


			info.put(DEVICE, temp_Object);


			temp_Object = Build.MODEL;

			if(temp_Object== null || temp_Object.toString().isEmpty())
				temp_Object= RMConstants.JSONKEYS.NULL;

			info.put(MODEL, temp_Object);

			temp_Object = Build.BOARD;
			if(temp_Object== null || temp_Object.toString().isEmpty())
				temp_Object= RMConstants.JSONKEYS.NULL;


			info.put(BOARD, temp_Object);
			temp_Object = Build.BRAND;
			if(temp_Object== null || temp_Object.toString().isEmpty())
				temp_Object= RMConstants.JSONKEYS.NULL;

			info.put(BRAND, temp_Object);
			temp_Object = Build.HOST;
			
			if(temp_Object== null || temp_Object.toString().isEmpty())
				temp_Object= RMConstants.JSONKEYS.NULL;


			info.put(HOST, temp_Object);
			temp_Object = Build.ID;
			if(temp_Object== null || temp_Object.toString().isEmpty())
				temp_Object= RMConstants.JSONKEYS.NULL;

			info.put(ID , temp_Object);


			java.lang.String temp_Object1 = Build.TYPE;
			temp_Object = temp_Object1;
			if(temp_Object== null || temp_Object.toString().isEmpty())
				temp_Object= RMConstants.JSONKEYS.NULL;
			info.put(TYPE , temp_Object);


			temp_Object = Build.USER;
			if(temp_Object== null || temp_Object.toString().isEmpty())
				temp_Object= RMConstants.JSONKEYS.NULL;

			info.put(USER, temp_Object);


			temp_Object = Build.CPU_ABI;
			if(temp_Object== null || temp_Object.toString().isEmpty())
				temp_Object= RMConstants.JSONKEYS.NULL;


			info.put(CPU_ABI, temp_Object);



			temp_Object = Build.CPU_ABI2;

			if(temp_Object== null || temp_Object.toString().isEmpty())
				temp_Object= RMConstants.JSONKEYS.NULL;

			info.put(CPU_ABI2, temp_Object);

			temp_Object = Build.HARDWARE;
			if(temp_Object== null || temp_Object.toString().isEmpty())
				temp_Object= RMConstants.JSONKEYS.NULL;
			info.put(HARDWARE, temp_Object);

			temp_Object = Build.MANUFACTURER;
			if(temp_Object== null || temp_Object.toString().isEmpty())
				temp_Object= RMConstants.JSONKEYS.NULL;

			info.put(MANUFACTURER, temp_Object);

			temp_Object = Build.SERIAL;
			if(temp_Object== null || temp_Object.toString().isEmpty())
					temp_Object= RMConstants.JSONKEYS.NULL;
			info.put(SERIAL , temp_Object);

			temp_Object = Build.TAGS;
			if(temp_Object== null || temp_Object.toString().isEmpty())
				temp_Object= RMConstants.JSONKEYS.NULL;

			info.put(TAGS, temp_Object);

			// The radio version is read here but put into info only after the locale entry; when
			// disabled, the marker string takes its place.
			if(Attributes.RADIO.isEnabled){

				temp_Object = Build.getRadioVersion();
				if(temp_Object== null || temp_Object.toString().isEmpty())
					temp_Object= RMConstants.JSONKEYS.NULL;	

				

			}else{
				temp_Object = "__SDK_DISABLED__";
			}
			
			if(Attributes.LOCALE.isEnabled){
			
			Object temp_Object2 = context.getResources().getConfiguration().locale.getDisplayName();
			if(temp_Object2== null || temp_Object2.toString().isEmpty())
				temp_Object2= RMConstants.JSONKEYS.NULL;
			info.put(LOCALE, temp_Object2);
			}else{
				info.put(LOCALE, "__SDK_DISABLED__");
			}
			info.put(RADIO, temp_Object);
			
			 // A labelRes of 0 means there is no string resource, so the unlocalized label is
			 // used; otherwise the resource is resolved. A null label becomes the NULL marker.
			 int stringId = context.getApplicationInfo().labelRes;
			 
			CharSequence appLabel = stringId == 0 ? context.getApplicationInfo().nonLocalizedLabel : context.getString(stringId);
			info.put(PROCESS_NAME, appLabel == null ? RMConstants.JSONKEYS.NULL : appLabel.toString());
			
			temp_Object = "Android OS";
			info.put(SYSTEM_NAME, temp_Object);
			
			
			Object temp_object3 = isRooted();
			info.put(JAILBROKEN, temp_object3);

			

			temp_Object = TimeZone.getDefault().getID().toString();
			if(temp_Object== null || temp_Object.toString().isEmpty())
				temp_Object= RMConstants.JSONKEYS.NULL;
			info.put(TIMEZONE, temp_Object);
			
			// Reports whether the ADB_ENABLED setting equals 1, reading 0 when the setting is
			// absent. Any failure writes the NULL marker instead of aborting the collection.
			if(Attributes.DEBUGGER_ATTACHED.isEnabled){
			try{
				int adbSettings = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ADB_ENABLED, 0);
			info.put(DEBUGGER_ATTACHED, (adbSettings==1));
			}catch(Exception e){
				RMDebugLog.d("Exception while extracting the devie details.",e);
				info.put(DEBUGGER_ATTACHED, RMConstants.JSONKEYS.NULL);
			}
			}else{
				RMDebugLog.d("Exception while extracting Hard Disk Details");
				info.put(DEBUGGER_ATTACHED,"__SDK_DISABLED__");
			}

			/* ****************** Collecting Device Hard Disk Details ****************** */
			File path = Environment.getDataDirectory();
			StatFs stat = new StatFs(path.getPath());

			// API 18 (JELLY_BEAN_MR2) and below use the int-returning StatFs getters; later levels
			// use the long getters added in API 18.
			int version = android.os.Build.VERSION.SDK_INT;
			if (version <= Build.VERSION_CODES.JELLY_BEAN_MR2)
				getROMDetailsApiBelow18();
			else if (version > Build.VERSION_CODES.JELLY_BEAN_MR2)	
				getROMDetailsApiAbove18();


			/* ****************** Collecting Device Memory Details ****************** */
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			// totalMem is in bytes and is divided by 1048576 to give megabytes, e.g. 3221225472
			// bytes gives 3072. The JSON gets a number, while ram keeps the same value as a
			// string.
			ActivityManager activityManager =	(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			try {
				if (activityManager !=null){
					activityManager.getMemoryInfo(mi);
					ram = Long.toString(mi.totalMem / 1048576L);
					info.put(TOTAL_MEMORY, (mi.totalMem / 1048576L ));
				}else{
					info.put(TOTAL_MEMORY, RMConstants.JSONKEYS.NULL);
				}
			} catch (Exception e) {
				RMDebugLog.d("Exception while extracting Memory Details",e);
				info.put(TOTAL_MEMORY, RMConstants.JSONKEYS.NULL);
			}

			/* ****************** Collecting No. Of Processor Details ****************** */
			try {
				// listFiles returns null if the directory cannot be read, and the resulting
				// NullPointerException lands in the catch, which writes the NULL marker.
				processorCount = new File("/sys/devices/system/cpu/").listFiles(
						new CpuFilter()).length;
				info.put(NUM_OF_PROCESSORS, processorCount);

			} catch (Exception e) {
				RMDebugLog.d("Exception while extracting Processor Details",e);
				info.put(NUM_OF_PROCESSORS, RMConstants.JSONKEYS.NULL);
			}

		}catch(JSONException e){
			// Only JSONException is converted to RMError 1007 here; other runtime exceptions
			// propagate to the caller.
			RMDebugLog.d("1007Exception while preparing String Object which binds all the device DNA details.",e);
			throw new RMError(e, 1007,"Exception while preparing String Object which binds all the device DNA details.");
		}
		return info;
			
		
	}

	/**
	 * Accepts names that are exactly "cpu" plus digits, such as cpu0 or cpu12. Pattern.matches
	 * needs the whole name to match, so siblings like cpufreq or cpuidle are rejected.
	 */
	class CpuFilter implements FileFilter {
		
		@Override
		public boolean accept(File pathname) {
			if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
				return true;
			}
			return false;
		}

	}

	
	
	/**
	 * Gives the data partition's size in megabytes as total blocks times block size, divided by
	 * 1048576. For example, 1000000 blocks of 4096 bytes are 4096000000 bytes, which integer
	 * division turns into 3906.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	private void getROMDetailsApiAbove18() throws JSONException 
	{	
		/* ****************** Collecting Device Total HardDisk For the versions above 18 *****************/
		try {
			File path = Environment.getDataDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSizeLong();
			long totalBlocks = stat.getBlockCountLong();
			rom = Long.toString(totalBlocks * blockSize / 1048576L);
			info.put(TOTAL_DISK, rom);
		} catch (Exception e) {
			RMDebugLog.d("Exception while extracting Hard Disk Details");
			info.put(TOTAL_DISK, RMConstants.JSONKEYS.NULL);
		}
	}


	/**
	 * Same computation with the older int getters; the values are widened to long before
	 * multiplying, so the product does not overflow int.
	 */
	private void getROMDetailsApiBelow18() throws JSONException 
	{	
		/* ****************** Collecting Device Total HardDisk For the versions up to 18 ****************** */
		try {
			File path = Environment.getDataDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			long totalBlocks = stat.getBlockCount();

			rom = Long.toString( totalBlocks * blockSize / 1048576L);


			info.put(TOTAL_DISK, rom);
		} catch (Exception e) {
			RMDebugLog.d("Exception while extracting Hard Disk Details");
			info.put(TOTAL_DISK, RMConstants.JSONKEYS.NULL);
		}
	}


	/**
	 * Reports only whether the command can be started: exec throws IOException when the file
	 * cannot be run. A started process is destroyed at once, without reading its output or exit
	 * code.
	 */
	private static boolean canExecuteCommand(String command) {
		try {
			Process process = Runtime.getRuntime().exec(command);
			process.destroy();
			return true;
		} catch (IOException e) {
			return false;
		}
	}


	/**
	 * Returns true on the first check that succeeds: build tags containing "test-keys", a
	 * Superuser.apk file under /system/app, or a runnable su in /system/bin and then /system/xbin.
	 * The || chain stops at the first hit, so later su probes are not launched.
	 */
	private static boolean isRooted() {
		String buildTags = android.os.Build.TAGS;
		if (buildTags != null && buildTags.contains("test-keys")) {
			return true;
		}

		boolean superuserApkFlag =	new File("/system/app/Superuser.apk").exists();

		return  superuserApkFlag
				|| canExecuteCommand("/system/bin/su")
				|| canExecuteCommand("/system/xbin/su");
	}
}
