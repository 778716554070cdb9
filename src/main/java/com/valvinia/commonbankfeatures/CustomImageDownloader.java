package com.valvinia.commonbankfeatures;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * The image loader's downloader for the gate's banner and card images (BankGateMainActivity.initImageLoader):
 * the loader's own HTTP, content, asset and drawable download.
 */
public class CustomImageDownloader extends BaseImageDownloader {

	public CustomImageDownloader(Context context) {
		super(context);
	}
}
