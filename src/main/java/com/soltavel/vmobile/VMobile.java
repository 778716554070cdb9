package com.soltavel.vmobile;

import android.content.Context;

import com.soltavel.vmobile.configuration.Configuration;
import com.soltavel.vmobile.configuration.FileHandler;
import com.soltavel.vmobile.configuration.Persistable;
import com.soltavel.vmobile.configuration.Settings;
import com.soltavel.vmobile.helpers.Flag;
import com.soltavel.vmobile.helpers.HttpConnector;
import com.soltavel.vmobile.helpers.HttpsConnector;
import com.soltavel.vmobile.helpers.RSAHelper;
import com.soltavel.vmobile.helpers.SecureConnector;
import com.soltavel.vmobile.helpers.Utils;
import com.soltavel.vmobile.vcert.CertificateSpoofingFinder;
import com.soltavel.vmobile.vmal.AppSignatureFinder;
import com.soltavel.vmobile.vmal.DeviceIDFinder;
import com.soltavel.vmobile.vmal.DeviceTypeFinder;
import com.soltavel.vmobile.vmal.TrojanFinder;
import com.soltavel.vmobile.vmal.VersionNumberFinder;
import com.soltavel.vmobile.vsec.VersionRiskFinder;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * There is one instance per process. loadConfig must succeed before checkSecurity, which reads
 * settings. checkSecurity must run before sendAlert, which uses the results it stores.
 */
public class VMobile {

	protected Configuration configuration;
	protected Settings settings;

	private String requestUrl, settingsUrl, alarmUrl;
	private Context context;
	private List<Class<? extends VMobileModule>> activatedModules;
	private List<VMobileModule> runningModules;
	private SecureConnector requestConnector;
	private SecureConnector settingsConnector;
	private SecureConnector alarmConnector;
	private Persistable settingsPersistanceHandler;
	private AlarmSender alarmSender;

	private String originalCertificateIssuer;
	private VMobileResults vMobileResults;

	private static VMobile instance;
	private boolean scanFinished;

	private VMobile(Context appContext, String alarmServiceUrl,
			String preferencesFileUrl, String alertUrl) {
		this.context = appContext;
		this.requestUrl = alarmServiceUrl;
		this.settingsUrl = preferencesFileUrl;
		this.alarmUrl = alertUrl;
		instance = this;
	}

	/**
	 * Only the first call uses these arguments; later calls return the existing instance and
	 * ignore them.
	 */
	public static VMobile getInstance(Context appContext, String alarmUrl,
			String preferencesFileUrl, String alertUrl) {
		return instance != null ? instance : new VMobile(appContext, alarmUrl,
				preferencesFileUrl, alertUrl);
	}

	public VMobile loadConfig() throws IOException {
		return initialize();
	}

	/**
	 * Returns null when the run flag is off. After the first scan it rebuilds results from the
	 * same modules without running them again.
	 */
	public VMobileResults checkSecurity() {
		if (!settings.runFlag) {return null;}
		if (scanFinished) {return getResults(); }
		
		// Modules are built and started in this order.
		use(TrojanFinder.class);
		use(CertificateSpoofingFinder.class);
		use(DeviceIDFinder.class);
		use(AppSignatureFinder.class);
		use(VersionNumberFinder.class);
		use(VersionRiskFinder.class);
		use(DeviceTypeFinder.class);

		try {
			activate();
			concludeTests();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This is set even when activation or joining throws, so a failed scan is never retried.
		scanFinished = true;
		
		return getResults();
	}

	public void sendAlert(String userName) throws MalformedURLException, IOException {
		vMobileResults.addUsername(userName);
		
		// This local alarmUrl shadows the field. When settings give no alert URL, the connector
		// built in initialize is kept.
		String alarmUrl = settings.getAlertUrl();
		
		if (alarmUrl!= null) {
			
			if(alarmUrl.startsWith("https")){
				this.alarmConnector = new SecureConnector(new HttpsConnector(context, alarmUrl,
						Flag.DO_OUTPUT));
			}else{
				this.alarmConnector = new SecureConnector(new HttpConnector(alarmUrl,
						Flag.DO_OUTPUT));
			}
		}
		
		Runnable sender = new Runnable() {

			@Override
			public void run() {
				try {
					alarmSender = new AlarmSender(alarmConnector,vMobileResults.generateJSON());
					alarmSender.prepare().composeRequest().send();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		
		try {
			// The alert is sent on its own thread only when Utils.hasConnectivity returns true for
			// the host; otherwise nothing is sent and no error is raised.
			if (Utils.hasConnectivity((new URL(alarmUrl != null ? alarmUrl : this.alarmUrl).getHost()))){
				Thread senderThread = new Thread(sender);
				senderThread.start();	
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		

	}

	public String encrypt(String plainText) throws UnsupportedEncodingException,
			IOException {
		return new RSAHelper().setPublicKey(
				Constants.PUBLIC_KEY).encrypt(plainText.getBytes(("UTF8")));		
	}

	public void forceServerRefresh() {
		configuration.loadSettingsFromServer();		
	}

	// ============================================ PRIVATE==============================
	/**
	 * Initializes the application object with settings from server or file
	 * handler
	 * 
	 * @throws IOException
	 */
	private VMobile initialize() throws IOException {
		
		// The check is case-sensitive, so only a lowercase "https" prefix selects HttpsConnector,
		// which also takes the context.
		if (requestUrl.startsWith("https")) {
			requestConnector = new SecureConnector(new HttpsConnector(
					context, requestUrl, Flag.DO_OUTPUT));
		} else {
			requestConnector = new SecureConnector(new HttpConnector(requestUrl,
					Flag.DO_OUTPUT));
		}
		
		if (settingsUrl.startsWith("https")) {
			settingsConnector = new SecureConnector(new HttpsConnector(context, settingsUrl,
					Flag.DO_OUTPUT));
		} else {
			settingsConnector = new SecureConnector(new HttpConnector(settingsUrl,
					Flag.DO_OUTPUT));
		}
		
		if (alarmUrl.startsWith("https")) {
			alarmConnector = new SecureConnector(new HttpsConnector(context, alarmUrl,
					Flag.DO_OUTPUT));
		} else {
			alarmConnector = new SecureConnector(new HttpConnector(alarmUrl,
					Flag.DO_OUTPUT));
		}
		settingsPersistanceHandler = new FileHandler(context,
				Constants.SETTINGS_FILE);
		this.configuration = Configuration.getInstance(settingsConnector,
				settingsPersistanceHandler, context);
		configuration.initialize();

		settings = configuration.getSettings();

		// No module can be built without settings, so loading fails here instead of later.
		if (settings == null) {
			throw new IOException("Unable to get settings");
		}
		// Read once here and passed to every module as its original issuer.
		originalCertificateIssuer = settings.getvCertHash().get(
				Constants.VCERT_ISSUER);
		boolean runFlag = settings.runFlag;
		
		return this;
	}

	private void use(Class<? extends VMobileModule> module) {
		if (activatedModules == null) {
			activatedModules = new ArrayList<Class<? extends VMobileModule>>();
		}
		activatedModules.add(module);
	}

	private VMobile activate() throws InstantiationException,
			IllegalAccessException, NoSuchMethodException, SecurityException,
			IllegalArgumentException, InvocationTargetException {

		// Each module is tried on its own. One that fails to build or start is not stored, so it
		// is absent from the results while the rest still run.
		for (Class<? extends VMobileModule> activatedModule : activatedModules) {
			try {
				VMobileModule module = resolveModule(activatedModule);
				module.start();
				store(module);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return this;
	}

	private VMobile concludeTests() throws InterruptedException {
		for (VMobileModule module : runningModules) {
			if (module.isThreadable()) {
				// Waits at most 2000 ms per threaded module, e.g. seven threaded modules wait at
				// most 14 s in total. A module still running after that is left running.
				module.getThread().join(2000);
			}
		}
		return this;
	}

	private VMobileResults getResults() {
		// Creates a new results object on every call and keeps it for sendAlert.
		vMobileResults = new VMobileResults(runningModules);
		return vMobileResults;
	}

	private VMobileModule resolveModule(
			Class<? extends VMobileModule> activatedModule)
			throws InstantiationException, IllegalAccessException,
			IllegalArgumentException, InvocationTargetException,
			NoSuchMethodException, SecurityException {

		// Every module class must declare this exact four-argument constructor; otherwise
		// NoSuchMethodException is thrown and activate skips the module.
		Constructor<? extends VMobileModule> currentConstructor = activatedModule
				.getDeclaredConstructor(SecureConnector.class, String.class,
						Context.class, Settings.class);
		VMobileModule module = currentConstructor
				.newInstance(requestConnector, originalCertificateIssuer,
						context, settings);

		return module;
	}

	private void store(VMobileModule module) {
		if (runningModules == null) {
			runningModules = new ArrayList<VMobileModule>();
		}

		runningModules.add(module);

	}

}
