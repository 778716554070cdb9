/*
 * Lets the user pick one account from a full-screen list, in one of two modes chosen by the row
 * layout id it is given: the session's account entries shown through AccountsAdapter, or a
 * caller-supplied collection of MatachOrderAccount shown through MatachAccountsAdapter. onCreate
 * builds the array for the active mode. A tap stores the chosen entry in the matching field and
 * then calls the OnAccountPickedListener, which reads it back through getSelectedAccount or
 * getMatachSelectedAccount. showLoading locks the dialog while the caller works.
 */
package com.valvinia.mobile.ui.common.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.common.adapters.AccountsAdapter;
import com.valvinia.mobile.ui.common.adapters.MatachAccountsAdapter;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.branotec.entities.transaction.MatachOrderAccount;
import com.branotec.entities.transaction.OshAccountEntry;

import java.util.Collection;

/**
 * dialog for account picking(when there is more than one account for customer)
 */
public class PickAccDialog extends Dialog implements
		AdapterView.OnItemClickListener {

	private FontableTextView PAD_pickTitle;
	private ImageButton pickAccImgCancel;
	private ListView pickAccList;
	private OshAccountEntry[] accounts;
	private MatachOrderAccount[] matachAccounts;
	private ProgressBar pickAccLoadingProgress;
	private boolean canPressBack = true;
	private boolean includeCurrentAccount;
	/**
	 * Only the value R.layout.pick_acc_row selects the session-account mode; any other value
	 * selects the MatachOrderAccount mode.
	 */
	private int pick_acc_row;
	private OnAccountPickedListener onAccountPickedListener;
	private OshAccountEntry selectedAccount;
	private MatachOrderAccount selectedAccountMatach;
	private Collection<MatachOrderAccount> matachOrderAccounts;

	/**
	 * The collection must be non-null when row differs from R.layout.pick_acc_row, since
	 * initMatachAccountsList reads its size.
	 */
	public PickAccDialog(Activity context, int theme,boolean includeCurrent,int row,Collection<MatachOrderAccount> matachorderaccounts) {
		super(context, theme);
		includeCurrentAccount = includeCurrent;
		pick_acc_row = row;
		matachOrderAccounts = matachorderaccounts;
	}
	
	/**
	 * Always uses the session-account mode.
	 */
	public PickAccDialog(Context context, int theme,boolean includeCurrent) {
		super(context, theme);
		includeCurrentAccount = includeCurrent;
		pick_acc_row = R.layout.pick_acc_row; 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Makes the dialog window fill the screen in both directions.
		this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(R.layout.pick_acc_dialog);
		PAD_pickTitle = (FontableTextView) findViewById(R.id.PAD_pickTitle);
		pickAccImgCancel = (ImageButton) findViewById(R.id.PAD_pickImgCancel);
		pickAccImgCancel.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());
		pickAccList = (ListView) findViewById(R.id.PAD_pickList);
		pickAccLoadingProgress = (ProgressBar) findViewById(R.id.PAD_pickLoadingProgress);
		if(pick_acc_row == R.layout.pick_acc_row)
		{	PAD_pickTitle.setText(getContext().getString(R.string.pick_acc));
			initAccountsList();
			AccountsAdapter adapter = new AccountsAdapter(getContext(), accounts);
			pickAccList.setAdapter(adapter);
		}
		else
		{
			PAD_pickTitle.setText(getContext().getString(R.string.pick_acc_exchange));
			initMatachAccountsList();
			MatachAccountsAdapter adapter = new MatachAccountsAdapter(getContext(), matachAccounts);
			pickAccList.setAdapter(adapter);
		}
		pickAccList.setOnItemClickListener(this);
		pickAccImgCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();

			}
		});
	}

	/**
	 * The array is one slot shorter when the current account is excluded, and the account whose
	 * display name equals the selected account number is skipped; for example, three accounts with
	 * includeCurrent false give an array of two.
	 */
	private void initAccountsList() {
		int listSize = UserSessionData.getInstance().getAccountsList().size();
		if (!includeCurrentAccount) {
			listSize--;
		}
		accounts = new OshAccountEntry[listSize];
		int i = 0;
		for (OshAccountEntry account : UserSessionData.getInstance()
				.getAccountsList()) {
			if (!includeCurrentAccount
					&& account.getAccountDisplayName().equals(
							UserSessionData.getInstance()
									.getSelectedAccountNumber())) {
				continue;
			}
			accounts[i++] = account;
		}
	}
	
	private void initMatachAccountsList() {
		matachAccounts = new MatachOrderAccount[matachOrderAccounts.size()];
		int i = 0;
		for (MatachOrderAccount account : matachOrderAccounts)
		{
			matachAccounts[i++] = account;
		}
	}

	/**
	 * Blocks back, the close button and list taps, and shows the progress bar; nothing in this
	 * class undoes it.
	 */
	public void showLoading() {
		canPressBack = false;
		pickAccImgCancel.setEnabled(false);
		pickAccList.setEnabled(false);
		pickAccLoadingProgress.setVisibility(View.VISIBLE);
	}

	
	/**
	 * position indexes the same array the adapter was built from; the listener must be set with
	 * setOnAccountPickedListener before any tap, since it is called directly.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(pick_acc_row == R.layout.pick_acc_row)
			selectedAccount = accounts[position];
		else
			selectedAccountMatach = matachAccounts[position];
		onAccountPickedListener.onAccountPicked();
	}

	public OshAccountEntry getSelectedAccount() {
		return selectedAccount;
	}
	
	public MatachOrderAccount getMatachSelectedAccount() {
		return selectedAccountMatach;
	}

	public void setOnAccountPickedListener(OnAccountPickedListener onAccountPickedListener) {
		this.onAccountPickedListener = onAccountPickedListener;
	}

	@Override
	public void onBackPressed() {
		// Back is ignored once showLoading has run.
		if (canPressBack) {
			super.onBackPressed();
		}
	}

	public interface OnAccountPickedListener {
		public void onAccountPicked();
	}
}
