/*
 * Full-screen dialog shown when a login is blocked, offering a password-reset path, a call to the
 * support number and a close button. The constructor sets the layout before init so the view
 * lookups in init find their views. It also reads the support phone number from the session's
 * pre-login data for the dial action. Texts come from the server's block-account data when
 * present, otherwise from string resources, and every action ends by dismissing the dialog.
 */
package com.valvinia.commonbankappservices.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.login.change.NewForgotPasswordActivity;
import com.valvinia.commonbankappservices.saveAndGo.SaveAndGoActivity;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.branotec.entities.transaction.TransactionsLoginInfo;

public class BlockUserLayout extends Dialog implements android.view.View.OnClickListener {
	/**
	 * Must be an Activity, since the password button casts it to start a screen for a result.
	 */
	private Context context;
	private String phoneNumber;
	FontableTextView blockforgotPassward,
	blockforgotUser, blockforgotUserNeed,
	blockTitle,blockSubtitle,btnBlockforgotPassward,txtBlockforgotUser;
	public BlockUserLayout(Context context, TransactionsLoginInfo paramlist) {

		super(context, R.style.full_screen_dialog);
		this.setContentView(R.layout.login_user_block_layout);
		this.context = context;

		// Read once at construction, so the dial action uses the number held by the session at
		// that moment.
		this.phoneNumber = UserSessionData.getInstance().getPreLoginData().getServiceAndSupportPhone();

		init();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Stretches the dialog window to the full screen width and height when the dialog is
		// created.
		this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	private void init() {

		btnBlockforgotPassward = (FontableTextView) findViewById(R.id.btnBlockforgotPassward);

		RelativeLayout btnBlockforgotUser = (RelativeLayout) findViewById(R.id.btnBlockforgotUser);
		blockTitle = (FontableTextView) findViewById(R.id.blockTitle);
		blockSubtitle = (FontableTextView) findViewById(R.id.blockSubtitle);
		blockforgotPassward = (FontableTextView) findViewById(R.id.blockforgotPassward);
		blockforgotUser = (FontableTextView) findViewById(R.id.blockforgotUser);
		txtBlockforgotUser = (FontableTextView) findViewById(R.id.txtBlockforgotUser);
		blockforgotUserNeed = (FontableTextView) findViewById(R.id.blockforgotUserNeed);

		// With server block-account data all seven texts come from it, otherwise each falls back
		// to a string resource, so both branches must fill the same seven views.
		if(UserSessionData.getInstance().getStaticDataObject().getAndroidData().getBlockAccountData()!=null)
		{
			blockTitle.setText(UserSessionData.getInstance().getStaticDataObject().getAndroidData().getBlockAccountData().getBlockTitle());
			blockSubtitle.setText(UserSessionData.getInstance().getStaticDataObject().getAndroidData().getBlockAccountData().getBlockSubtitle());
			blockforgotPassward.setText(UserSessionData.getInstance().getStaticDataObject().getAndroidData().getBlockAccountData().getBlockforgotPassward());

			blockforgotUser.setText(UserSessionData.getInstance().getStaticDataObject().getAndroidData().getBlockAccountData().getBlockforgotUser());
			blockforgotUserNeed.setText(UserSessionData.getInstance().getStaticDataObject().getAndroidData().getBlockAccountData().getBlockforgotUserNeed());
			btnBlockforgotPassward.setText(UserSessionData.getInstance().getStaticDataObject().getAndroidData().getBlockAccountData().getBtnBlockforgotPassward());
			txtBlockforgotUser.setText(UserSessionData.getInstance().getStaticDataObject().getAndroidData().getBlockAccountData().getTxtBlockforgotUser());
		}
		else
		{
			blockTitle.setText(context.getResources().getString(R.string.login_user_block_title_new));
			blockSubtitle.setText(context.getResources().getString(R.string.login_user_block_subtitle));
			blockforgotPassward.setText(context.getResources().getString(R.string.login_user_block_password_text));
			btnBlockforgotPassward.setText(context.getResources().getString(R.string.login_user_block_forgot_password));

			blockforgotUser.setText(context.getResources().getString(R.string.login_user_block_code_text));
			txtBlockforgotUser.setText(context.getResources().getString(R.string.login_user_block_forgot_user));
			blockforgotUserNeed.setText(context.getResources().getString(R.string.login_user_block_code_need_text));
		}



		btnBlockforgotPassward.setOnClickListener(new android.view.View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{

				Intent iChangePass = new Intent(context,NewForgotPasswordActivity.class);

				// The reset screen is started for a result with request code
				// SaveAndGoActivity.AFTER_PASS, so the hosting Activity's onActivityResult gets
				// the outcome after this dialog is gone.
				iChangePass.putExtra("passwordIndicator", "2");
				((Activity)context).startActivityForResult(iChangePass,	SaveAndGoActivity.AFTER_PASS);
				dismiss();
			}

		});


		btnBlockforgotUser.setOnClickListener(new android.view.View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{

				Intent driveIntent = new Intent(Intent.ACTION_DIAL);
				driveIntent.setData(Uri.parse("tel:" + phoneNumber));
				// The dialer is started only if some app resolves the intent, avoiding an
				// ActivityNotFoundException on devices without one; the dialog closes either way.
				if (driveIntent.resolveActivity(context.getPackageManager()) != null) {
					context.startActivity(driveIntent);
				}
				dismiss();


			}
		});


		ImageButton imgCloseButton = (ImageButton) findViewById(R.id.blockImgClose);
		// The close button's accessibility label comes from the session's static accessibility
		// strings, and the dialog itself is its click listener.
		imgCloseButton.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());
		imgCloseButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View arg0) {
		dismiss();
	}
}
