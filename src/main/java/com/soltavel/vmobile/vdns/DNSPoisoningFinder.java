/*
 * Checks each configured domain against the address range configured for it, to spot DNS answers
 * that point outside that range. Domain i is resolved and compared with the bounds at index i of
 * ipList. Domains that resolve outside their range are collected as "domain/address" and returned
 * joined by '$', with the alarm set. If every domain resolves inside its range, the result is an
 * empty string.
 */
package com.soltavel.vmobile.vdns;

import android.content.Context;
import android.text.TextUtils;

import com.soltavel.vmobile.VMobileModule;
import com.soltavel.vmobile.configuration.Settings;
import com.soltavel.vmobile.helpers.SecureConnector;
import com.soltavel.vmobile.helpers.Utils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds whether the current domain is being spoofed by DNS Poisoning.
 *
 */
public class DNSPoisoningFinder extends VMobileModule {
	public DNSPoisoningFinder( SecureConnector psc, String psOrigIssuer, Context context, Settings settings ) {
		super( psc, psOrigIssuer, context, settings );
		
		threadable=true;
		moduleName="vDNS";
		
	}

	@Override
	protected String startMainTest() {
		String userStr = "";
		String domain, IPRange;
		InetAddress addr;
		String[] address;
		List<String> addresses = new ArrayList<String>();
		
		for (int i = 0; i < domainList.size(); ++i) {
			domain = domainList.get(i);
			IPRange = ipList.get(i);
			
			address = IPRange.split("-");

			try {
				addr = InetAddress.getByName(domain);
				long l = Utils.ipToLong(addr);
				
				long l1 = Utils.ipToLong(InetAddress.getByName(address[0]));
				long l2 = Utils.ipToLong(InetAddress.getByName(address[1]));
				
				// Both bounds are inclusive, so an address equal to either end passes; only an
				// address outside the range is reported.
				if (l < l1 || l > l2) {
					//ip has changed
					addresses.add(domain + "/" + addr.getHostAddress());
				}
			} catch (UnknownHostException e) {
				e.printStackTrace();
				alarmFlag = true;
				// One failed lookup of the domain or of either bound ends the whole test, and any
				// hits already collected are dropped.
				return "ConnectionError";
			}
		}
		
		if (!addresses.isEmpty()) {
			alarmFlag=true;
			userStr = TextUtils.join(String.valueOf('$'), addresses.toArray());
		}
		
		
		return userStr;
	}
	
}
