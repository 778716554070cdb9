package com.soltavel.vmobile;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.soltavel.vmobile.configuration.Settings;
import com.soltavel.vmobile.helpers.SecureConnector;

import java.util.HashMap;
import java.util.List;

/**
 * moduleName and threadable are not set here. Whatever a subclass leaves in them decides
 * isCheckable and whether start makes a thread.
 */
public abstract class VMobileModule {

	protected String result, moduleName;
	protected Thread thread;
	protected boolean threadable, alarmFlag;
	protected int riskRating;
	protected SecureConnector connector;
	protected String originalIssuer;
	protected HashMap<String, HashMap<String, String>> malwareHash;
	protected List<String> whitelist;
	protected Settings settings;
	protected List<String> ipList,domainList;
	protected HashMap<String, Integer> moduleRiskHash;
	protected List<ApplicationInfo> packages;
	protected PackageManager packageManager;
	protected Context context;
	protected String configuredAppID;

	public VMobileModule(SecureConnector connector, String originalIssuer, Context context,
		Settings settings) {

		this.originalIssuer = originalIssuer;
		this.connector = connector;
		this.malwareHash = settings.getMalwareList();
		this.whitelist = settings.getWhitelist();
		this.settings = settings;
		this.ipList = settings.getvDNSHash().get(Constants.VDNS_IP);
		this.domainList = settings.getvDNSHash().get(Constants.VDNS_DOMAIN);
		this.moduleRiskHash = settings.getModuleRiskHash();
		this.configuredAppID = settings.getConfigured_app_id();
		
		this.context = context;
		this.packageManager = context.getPackageManager();
		// Each module queries the installed applications once, when it is constructed.
		this.packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
	}

	abstract protected String startMainTest();

	protected void launch() {
		result = startMainTest();
	}

	/**
	 * When the module is not checkable, the result is "NotChecked" and no thread is made, so
	 * getThread returns null.
	 */
	protected void start() {

		if (!isCheckable()) {
			result = "NotChecked";
		} else {
			if (threadable) {
				Runnable loader = new Runnable() {

					@Override
					public void run() {
						launch();
					}
				};
				Thread loaderThread = new Thread(loader);
				loaderThread.start();
				this.thread = loaderThread;
			} else {
				launch();
			}
		}
	}

	protected boolean isCheckable() {

		HashMap<String, Integer> moduleRiskHash = settings.getModuleRiskHash();

		for (String key : moduleRiskHash.keySet()) {

			// Compares the text before the first underscore, e.g. "vDNS_score" gives "vDNS"; a key
			// with no underscore is compared whole.
			String[] keySplit = key.split("_");

			if (keySplit[0].equals(moduleName)) {
				// riskRating keeps the last matching value. With no match it stays 0 and the
				// module is still checkable.
				riskRating = moduleRiskHash.get(key);

			} else
				continue;

			// any matching entry with a non-positive risk disables the module
			if (riskRating <= 0) {
				return false;
			}

		}

		return true;

	}

	protected String getResult() {
		return result;
	}

	protected boolean isThreadable() {
		return threadable;
	}

	protected Thread getThread() {
		return thread;
	}

	protected int getRisk() {
		return riskRating;
	}

	protected boolean alarmIsSet() {
		return alarmFlag;
	}

	protected String getModuleName() {
		return moduleName;
	}

}
