package com.soltavel.vmobile.vcert;

import android.content.Context;

import com.soltavel.vmobile.VMobileModule;
import com.soltavel.vmobile.configuration.Settings;
import com.soltavel.vmobile.helpers.Base64;
import com.soltavel.vmobile.helpers.Flag;
import com.soltavel.vmobile.helpers.HttpsConnector;
import com.soltavel.vmobile.helpers.SecureConnector;
import com.soltavel.vmobile.helpers.Utils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds whether the current URL is being spoofed using the issuer's name.
 *
 */
public class CertificateSpoofingFinder extends VMobileModule {
	private String url;
	private SecureConnector connector;
	private X509Certificate[] x509Certificates;
	
	/**
	 * Builds a connector only when vCert_url starts with "https"; otherwise connector stays null
	 * and startMainTest reports "Requires HTTPS (has HTTP)" without raising the alarm.
	 */
	public CertificateSpoofingFinder( SecureConnector psc, String psOrigIssuer, Context context, Settings settings ) throws MalformedURLException, IOException {
		super(psc, psOrigIssuer, context, settings);
		
		threadable=true;
		moduleName="vCert";
		
		url=settings.getvCertHash().get("vCert_url");
		if(url.startsWith("https")==true){
			connector = new SecureConnector(new HttpsConnector(context,url,Flag.DO_OUTPUT));
		}else{
			connector = null;
		}
		
	
	}

	@Override
	public String startMainTest() {
		String userStr="";
		Pattern pattern;
		Matcher matcher;
		String foundCert, originalCert, certDN;
		
		if(connector==null){
			userStr="Requires HTTPS (has HTTP)";
		}else{
			try {
				URL urlObj = new URL(url);
				String host=urlObj.getHost();
				if(Utils.hasConnectivity(host)!=true){
					return "No connection";
				}
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
				return "No connection";
			}
			
			try {
				connector.connect();
			} catch (Exception e) {
				e.printStackTrace();
				return "No connection";
			}
     	        
			try{
				x509Certificates = connector.getCertificates();
			}catch(Exception e){
				e.printStackTrace();
				alarmFlag=true;
				return "NoCertificates";
			}
				originalCert=x509Certificates[0].getIssuerDN().getName();
				
				// Captures the O= value up to the first comma that is followed by another
				// attribute key, with or without a space, or up to the end when O= comes last. For
				// example, "CN=x, O=Acme\, Inc, C=US" yields "Acme\, Inc", and removing the
				// backslashes gives "Acme, Inc".
				pattern = Pattern.compile(".*?O=(.*?)(?:, *\\w+=|$)");
				matcher = pattern.matcher(originalCert);
				
				if (matcher.find()) {
						foundCert=matcher.group(1);
						foundCert=foundCert.replace("\\","");
						
						// The comparison ignores case, so "ACME" matches an originalIssuer of
						// "Acme".
						if (!foundCert.equalsIgnoreCase(originalIssuer)){ //not found the original name
								alarmFlag=true;
								certDN=getFakeCertificates();
						}else{
							certDN="";	
						}
				}else{
					alarmFlag=true;
					certDN=getFakeCertificates();	
				}

				
				userStr=certDN;
		}
		
		return userStr;
	}
	
	/**
	 * Each certificate is Base64-encoded and followed by "|", so two certificates give "A|B|". A
	 * certificate that fails to encode is left out and does not stop the rest.
	 */
	private String getFakeCertificates(){
		StringBuilder certificatesString = new StringBuilder();
		for (int i = 0; i < x509Certificates.length; ++i) { //when printing the report, the server will be able to identify each certificate separately
			try {
				certificatesString.append(Base64.encodeToString(x509Certificates[i].getEncoded(), false) + "|");
			} catch (CertificateEncodingException e) {
				e.printStackTrace();
			}
		}
		return certificatesString.toString();
	}

}
