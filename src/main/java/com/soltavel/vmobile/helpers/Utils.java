/*
 * Static helpers for network and key tasks: converting an IP address to a number, random
 * alphanumeric strings, MD5 hashing, Android connectivity checks with a toast, and a DNS-based
 * reachability check whose result is cached in static fields.
 */
package com.soltavel.vmobile.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class Utils {
	public static long ipToLong(InetAddress ip) {
		byte[] octets = ip.getAddress();
		long result = 0;
		for (byte octet : octets) {
			result <<= 8;
			result |= octet & 0xff;
		}
		return result;
	}

	/**
	 * Returns error text instead of throwing: "Invalid key length" when keyLength is above 128, or
	 * "Key generation failed" when the random digits run out.
	 */
	public static String getRandomKey(int keyLength) {
		String newString = "Key generation failed"; 
		if(keyLength <= 128) {
			SecureRandom random = new SecureRandom();
			// A 128-bit number in base 32 has at most 26 characters, all digits or a–v, so every
			// character passes the filter. Requests near or above that length end in the failure
			// string.
			String ret = new BigInteger(128, random).toString(32);
			char[] rand = ret.toCharArray();
			char[] newString_ = new char[keyLength];
			int j = 0;
			int i = 0;
			while (i<keyLength) {
				if((rand[j] >= 'a' && rand[j] <= 'z')
						|| (rand[j] >= '0' && rand[j] <= '9')) {
					newString_[i] = rand[j];
					i++;
				}
				j++;
				if (j>=rand.length) {
					return newString;
				}
			}
			newString = new String(newString_);
		} else {
			newString = "Invalid key length";
		}
		return newString;

	}

	/**
	* Create an MD5 hash of the given text
	* @param plainText This parameter is the input for the hashing algorithm
	* @return Returns the byte[] result of the MD5 operation or the argument string encoded in UTF8.
	*/
	public static byte[] encodeHash(String plainText) throws UnsupportedEncodingException {
		MessageDigest digest;
		byte[] hash;
		try {
			digest = MessageDigest.getInstance("MD5");
			hash = digest.digest(plainText.getBytes("UTF8"));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			hash = plainText.getBytes("UTF8");
		}
		return hash;
	}

	public static boolean isOnline(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netowrkInfo = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, which counts as offline.
		return netowrkInfo != null && netowrkInfo.isConnected();
	}
	public static void alertConnectivity(Context context) {
		CharSequence text = "Problem connecting to server";
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.show();
	}
	private static boolean connectivity;
	private static boolean connectivityChecked;
	private static String hostCache;

	public static boolean hasConnectivity(String host) {
		boolean result;
		boolean hostChanged = hostCache != null && host.equals(hostCache) ? true : false;
		// The cached result is reused only when an earlier check has run and host equals
		// hostCache. In every other case a new lookup runs.
		if(!connectivityChecked || !hostChanged) {
			hostCache = host;
			DNSResolver dnsRes = new DNSResolver(host);
			Thread t = new Thread(dnsRes);
			t.start();
			try {
				// Waits at most 2000 ms for the lookup thread, then reads whatever result the
				// resolver holds.
				t.join(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				// An interruption returns false and marks the check done, but leaves the cached
				// connectivity value as it was.
				connectivityChecked = true;
				return result = false;
			}
			InetAddress inetAddr = dnsRes.get();
			// Any resolved address counts as connectivity.
			if(inetAddr == null) {
				connectivity = false;
			} else {
				connectivity = true;
			}
			connectivityChecked = true;
			result = connectivity;
		} else {
			result = connectivity;
		}
		return result;
	}
}
