/*
 * Runs a background intent service that hands each incoming intent to IntentDispatcher on its
 * worker thread, and returns a LocalBinder to clients that bind to it.
 */
package com.soltefen.mobile;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;

public final class SoltefenService extends BackgroundIntentService {

    private static final Logger logger = LogFactory.getLogger(SoltefenService.class);

    private IBinder binder = new LocalBinder();

    public SoltefenService() {
        // Android creates services through a no-argument constructor, so this one supplies the
        // worker thread name.
        this("Monitor.BackgroundWorker.Thread");
    }

    public SoltefenService(String name) {
        super(name);
        logger.log('d',"SoltefenService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        IntentDispatcher.dispatch(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        logger.log('d',"onBind");
        return binder;
    }

    public class LocalBinder extends Binder {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        logger.log('d',"onCreate");
    }

}
