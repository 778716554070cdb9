package com.quateren.aid.lib;

import android.content.Context;

import com.quateren.aid.lib.store.AndroidIdDeviceLock;
import com.quateren.aid.lib.store.DbStore;

import unnamed.Asn1;
import unnamed.Asn1Provider;
import unnamed.CryptoProvider;
import unnamed.CryptoRegistry;
import unnamed.Log;
import unnamed.NamedLogSink;

/**
 * Sets up logging, the crypto and ASN.1 providers, a database store and device locking, in that
 * order.
 */
public class AID extends API
{
    private DbStore dbStore = null;

    public AID(Context context)
    {
        super();

        // These providers are set through static calls, so every new AID sets them again.
        Log.setSink(new NamedLogSink("QuaterenID"));

        // setup the crypto engine
        CryptoRegistry.setProvider(new CryptoProvider());
        Asn1.setProvider(new Asn1Provider());

        // create a db store, and use it for automatic account saving
        dbStore = new DbStore(context);
        setStore(dbStore);

        // setup device based locking
        setDeviceLock(new AndroidIdDeviceLock(context));

    }
    
    /**
     * Releases the database store created in the constructor.
     */
    public void close() {
    	if( dbStore!=null ) 
    		dbStore.close();
    }

    @Override
    public String getVersion()
    {
        // Same version string as API.getVersion().
        return "2.2.0";
    }

}
