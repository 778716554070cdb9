/*
 * Shows a dialog whose WebView renders an inline HTML page that builds a Street View panorama,
 * with a marker, at the given location using the Maps JavaScript API. A progress bar is shown
 * before loading and hidden when the WebView client reports a page finished; it shows again
 * whenever another page starts. Tapping the WebView dismisses the dialog.
 */
package com.valvinia.mobile.commonwizards.branch.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.valvinia.mobile.commonwizards.R;
import com.google.android.gms.maps.model.LatLng;

public class StreetViewDialog extends Dialog{
	 private Context context;
	 private ProgressBar loadingStreetView;

	 public StreetViewDialog(Context context, LatLng myLocation) {
		  super(context);
		  // The layout must be set before the findViewById calls below, or they would find no
		  // views.
		  setContentView(R.layout.street_view_layout); 
		  this.context = context;
		
		  loadingStreetView = (ProgressBar)findViewById(R.id.loadingStreetView);
		  WebView webView = (WebView) findViewById(R.id.imgStreetView);
		  
		  // Shown before the HTML is loaded so it stays visible until onPageFinished hides it.
		  loadingStreetView.setVisibility(View.VISIBLE);
			 
          // Enable javascript for WebView
          webView.getSettings().setJavaScriptEnabled(true);
          webView.getSettings().setDomStorageEnabled(true);

          // Latitude and longitude are concatenated straight into the script as number literals,
          // used for both the panorama position and the marker, whose title reads as "lat, lng".
          String htmlCode = "\t<html> " +
          		"<head><meta charset='utf-8'><title>Google Maps JavaScript API v3 Example: Street View Layer" +
          		"" +
          		"</title><link href='/maps/documentation/javascript/examples/default.css' rel='stylesheet'><script src='https://maps.googleapis.com/maps/api/js?sensor=false'></script>" +
          		"<script>" +
          		"" +
          		"var panorama;" +
          		"function initialize() {" +
          		" var myLocation = new google.maps.LatLng("+myLocation.latitude+","+myLocation.longitude+");" +
          		"var panoramaOptions = {" +
          		"position: myLocation," +
          		"" +
          		"};" +
          		"panorama = new google.maps.StreetViewPanorama(document.getElementById('pano'),panoramaOptions);" +
          		"var station = new google.maps.Marker({" +
          		"position: new google.maps.LatLng("+myLocation.latitude+","+myLocation.longitude+")," +
          		"map: panorama," +
          		"title: '"+myLocation.latitude+", "+myLocation.longitude+"'," +
          		"});" +
          		"" +
          		"}" +
          		"</script></head><body onload='initialize()'>" +
          		"<div id='pano' style='width:100%; height:100%; padding:0; margin:0; -webkit-user-modify: read-write-plaintext-only; -webkit-tap-highlight-color:rgba(0,0,0,0)'></div>" +
          		"</body></html> ";

          // Load the html code to webview

          webView.loadData(htmlCode, "text/html", "UTF-8");
          webView.setWebViewClient(new MyWebViewClient());
		    
		    webView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					StreetViewDialog.this.dismiss();
					
				}
			});
	 }
	 
	 /**
	  * Inner class so its callbacks can reach the dialog's loadingStreetView field.
	  */
	 private class MyWebViewClient extends WebViewClient {
		  @Override
		  public boolean shouldOverrideUrlLoading(WebView view, String url) {

		   // Keeps every navigation inside this WebView; returning true tells the WebView the URL
		   // has been handled here.
		   view.loadUrl(url);

		   return true;
		  }
		  
		  @Override
    	public void onPageFinished(WebView view, String url) {
    	    super.onPageFinished(view, url);
    	    // Runs for each finished page, including the initial inline HTML.
    	    loadingStreetView.setVisibility(View.GONE);
    	}
		  
		  @Override
    	public void onPageStarted(WebView view, String url, Bitmap favicon) {
			  loadingStreetView.setVisibility(View.VISIBLE);    		
    		    super.onPageStarted(view, url, favicon);
    	}

	 }

	}
