/*
 * Shows a full-screen picture guide for scanning checks, with a close image and a button leading
 * to a video link. onCreate sets accessibility descriptions from session static data. For the
 * video button and the picture, it falls back to local string resources when the server strings
 * are absent. Pressing the video button opens a yes/no alert through the supplied
 * ErrorHandlingManager. Choosing yes starts an ACTION_VIEW intent on the check scan URL taken from
 * session mutual data.
 */
package com.valvinia.mobile.commonwizards.scan;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.utils.LogUtils;

public class HowToScanCheckNewDialog extends Dialog {
	private final String TAG = "HowToWithdrawalDialog";

	/**
	 * The context passed to the constructor is kept for resource lookups, for the alert, and for
	 * startActivity inside the click handlers.
	 */
	private Context context;
	private ErrorHandlingManager errorHandlingManager;
	private ImageView HTWD_ImgCancel;
	private ImageButton mGoToYoutube;
	private ImageView mHowToScanImage;

	public HowToScanCheckNewDialog(Context context, int theme, ErrorHandlingManager errorHandlingManager) {
		super(context, theme);
		this.context = context;
		this.errorHandlingManager = errorHandlingManager;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtils.d(TAG, "onCreate");

		super.onCreate(savedInstanceState);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		setContentView(R.layout.how_to_scan_check_flow_pictures);
		HTWD_ImgCancel = (ImageView) findViewById(R.id.HTSC_ImgCancel);
		mGoToYoutube = (ImageButton) findViewById(R.id.goToYoutube);
		mHowToScanImage = (ImageView) findViewById(R.id.mHowToScanImage);

		// Descriptions are set only when both the accessibility data and its strings object are
		// present. Otherwise all three views keep whatever the layout gave them.
		if (UserSessionData.getInstance().getStaticDataObject()
				.getAccessibilityData() != null
				&& UserSessionData.getInstance().getStaticDataObject()
						.getAccessibilityData().getAccessibilityStrings() != null) {
			// Close has no local fallback, unlike the video button and the picture below.
			if (UserSessionData.getInstance().getStaticDataObject()
					.getAccessibilityData().getAccessibilityStrings().getClose() != null) {
				HTWD_ImgCancel.setContentDescription(UserSessionData
						.getInstance().getStaticDataObject()
						.getAccessibilityData().getAccessibilityStrings()
						.getClose());
			}
			if (UserSessionData.getInstance().getStaticDataObject()
					.getAccessibilityData().getAccessibilityStrings().getGoToYouTubeCheckDeposit() != null) {
				mGoToYoutube.setContentDescription(UserSessionData.getInstance().getStaticDataObject()
						.getAccessibilityData().getAccessibilityStrings().getGoToYouTubeCheckDeposit());
			} else {
				mGoToYoutube.setContentDescription(context.getResources().getString(R.string.acc_go_to_youtube_ho_to_scan));
			}
			if (UserSessionData.getInstance().getStaticDataObject()
					.getAccessibilityData().getAccessibilityStrings().getHowToScanCheckDeposit() != null) {
				mHowToScanImage.setContentDescription(UserSessionData.getInstance().getStaticDataObject()
						.getAccessibilityData().getAccessibilityStrings().getHowToScanCheckDeposit());
			} else {
				mHowToScanImage.setContentDescription(context.getResources().getString(R.string.acc_how_to_scan));
			}
		}

		mGoToYoutube.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Every link in the chain leading to the message and to the URL is null-checked.
				// If any of them is missing, the click does nothing at all.
				if (UserSessionData.getInstance().getStaticDataObject() != null
						&& UserSessionData.getInstance().getStaticDataObject().getMutualData() != null
						&& UserSessionData
								.getInstance()
								.getStaticDataObject()
								.getMutualData()
								.getGoToYoutubeMessage() != null
						&& UserSessionData.getInstance().getStaticDataObject().getMutualData()
								.getCheckScanData() != null
						&& UserSessionData.getInstance().getStaticDataObject().getMutualData()
								.getCheckScanData().getCheckScanUrl() != null) {
					// The yes and no labels come from local resources; only the alert message
					// comes from server data.
					errorHandlingManager
							.openAlertDialog(
									context,
									UserSessionData
											.getInstance()
											.getStaticDataObject()
											.getMutualData()
											.getGoToYoutubeMessage(),
									null,
									context.getString(R.string.yes_bank),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialogInterface,
												int i) {
											// The URL is read again when yes is clicked, so it
											// reflects the session data at that moment. This guide
											// is not dismissed on this path.
											context.startActivity(new Intent(
													Intent.ACTION_VIEW,
													Uri.parse(UserSessionData
															.getInstance()
															.getStaticDataObject()
															.getMutualData()
															.getCheckScanData()
															.getCheckScanUrl())));
										}
									},
									context.getString(R.string.no_bank),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialogInterface,
												int i) {
											// Choosing no only closes the alert and leaves this
											// guide open.
											dialogInterface.dismiss();
										}
									}, null, null);
				}
			}
		});

		HTWD_ImgCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
	}
}
