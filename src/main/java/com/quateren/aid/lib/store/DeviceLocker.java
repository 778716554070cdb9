package com.quateren.aid.lib.store;

import com.quateren.aid.lib.AIDException;
import com.quateren.aid.lib.Err;

import java.io.UnsupportedEncodingException;

import unnamed.DataCipher;
import unnamed.DebugLog;
import unnamed.Wallet;
import unnamed.WalletAccount;

/**
 * Locks and unlocks a wallet by applying the key of a DeviceLock to the data of its first account
 * only.
 */
public final class DeviceLocker
{
	private DeviceLock deviceLock;
	
	public DeviceLocker(){
		// Until setDeviceLock is called, getKey throws, so lock and unlock fail with error 41.
		deviceLock = new UnsupportedDeviceLock();
	}
	private void updateDeviceLock(Wallet wallet,boolean isUnlock) throws AIDException
	{
		// Reached only after setDeviceLock(null), and then the wallet is left unchanged.
		if(deviceLock == null) 
		{
			DebugLog.log("DeviceLocking - No DeviceLock");
			return;
		}

		// An empty wallet has nothing to lock.
		if(wallet.accounts.size() == 0)  {return;} 
		
		WalletAccount walletAccount = (WalletAccount)wallet.accounts.elementAt(0);
		
		String devlockType = walletAccount.settings.get("devlock_typeused");
		DebugLog.log("DeviceLocking -devlockType "+ devlockType+"");
		
		// A recorded lock type means the wallet was already unlocked
		if (isUnlock && (devlockType != null))
		{
			return;
    	}

		String key;
		try {
			key = this.deviceLock.getKey();		 
			} 
		catch (Exception e) {
			throw Err.createWithCause(41, e);
		}

		// A null key fails the same way as a throwing getKey.
		if(key == null) {throw Err.create(41);}

		byte[] keyBytes;
		try {
			keyBytes = key.getBytes("utf-8");
			} 
		catch (UnsupportedEncodingException e) {
			  throw Err.create(45);
			}

		// Locking and unlocking make the same apply call; only the isUnlock flag differs.
		walletAccount.walletEntry.data = DataCipher.apply(walletAccount.walletEntry.data, keyBytes);
	
		// Recording the type makes a second unlock return early instead of applying the key again.
		// Lock clears this setting again.
		if (isUnlock){
			walletAccount.settings.put("devlock_typeused", "0x10");
		} else {
			walletAccount.settings.put("devlock_typeused", (String) null);
		}

		DebugLog.log("DeviceLocking - Locking/unlocking successful");
	}
	/**
	 * Locks the wallet with the key of the device lock.
	 * 
	 * @param wallet
	 * @throws AIDException
	 */
	public final void lock(Wallet wallet) throws AIDException
	{
		this.updateDeviceLock(wallet,false);
	}
	/**
	 * Sets the device lock that provides the key.
	 * 
	 * @param impl
	 */
	public final void setDeviceLock(DeviceLock impl)
	{
		this.deviceLock = impl;
	}

	/**
	 * Unlocks the wallet with the key of the device lock.
	 * 
	 * @param wallet
	 * @throws AIDException
	 */
	public final void unlock(Wallet wallet) throws AIDException
	{
		this.updateDeviceLock(wallet,true);
	}
}
