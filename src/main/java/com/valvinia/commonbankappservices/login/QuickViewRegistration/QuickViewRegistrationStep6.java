/*
 * Shows the closing quick view screen and collects the accounts to show on it. onCreateViewInit
 * inflates the layout and sets the spoken description of its image from the static session data.
 * initFieldsData takes a FastBalanceView, copies its accounts into fastBalanceAccounts and builds
 * dataList with a short form of each account number, then calls initCard.
 */
package com.valvinia.commonbankappservices.login.QuickViewRegistration;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.newBankGate.adapter.CustomCardDragDropArrayAdapter;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.movilut.FastBalanceAccountView;
import com.branotec.entities.transaction.movilut.FastBalanceView;

import java.util.ArrayList;
import java.util.List;

public class QuickViewRegistrationStep6 extends AbstractWizardStep {
	private Context context;
	private View convertView;
	private RelativeLayout quickViewContentRl, fastRegistrationRL;
	private ViewPager quickView_viewpager;
	/**
	 * Holds one shortened account number per entry, in the same order as fastBalanceAccounts.
	 */
	private List<String> dataList;
	private ArrayList<FastBalanceAccountView> fastBalanceAccounts;
	private FastBalanceView data;
	private CustomCardDragDropArrayAdapter mCardArrayAdapter;

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		log("onCreateView");
		View v = null;
		if (container == null) {
			return null;
		}
		convertView = inflater.inflate(R.layout.quick_view_registration_step_6, container, false);
		context = inflater.getContext();

		quickViewContentRl = (RelativeLayout) convertView.findViewById(R.id.quickViewContentRl);
		fastRegistrationRL = (RelativeLayout) convertView.findViewById(R.id.fastRegistrationRL);
		quickView_viewpager = (ViewPager)convertView.findViewById(R.id.quickView_viewpager);

        View imgToda = convertView.findViewById(R.id.qvr6_imgToda);
        // The description is read from the UserSessionData singleton, not from this step's own
        // session accessor.
        imgToda.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getThanksForChoosing());

        v = convertView;

		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		log("onViewCreated");
	}

	@Override
	public void onReenterStep() {
		log("onReenterStep");
	}

	@Override
	public boolean onFinishStep() {
		log("onFinishStep");
		return true;
	}

	@Override
	public Context getContext() { return this.context; }

	public void initFieldsData(FastBalanceView data) {

		// Both lists are rebuilt on each call, so repeat calls never add to the old entries. With
		// null data they stay empty and this.data keeps its earlier value.
		fastBalanceAccounts = new ArrayList<>();
		dataList = new ArrayList<>();

		if(data!=null) {
			this.data = data;
			for (FastBalanceAccountView accountVeiw : data.getFastBalanceAccountViews()) {
				fastBalanceAccounts.add(accountVeiw);
				String shortAccountNumber = accountVeiw.getMisparCheshbon();

				// keep only the last three digits of the account number
				if (shortAccountNumber.length() > 3) {
					shortAccountNumber = shortAccountNumber.substring(shortAccountNumber.length() - 3, shortAccountNumber.length());
				}

				dataList.add(shortAccountNumber);
			}
		}

		// Called even when data is null, with both lists empty.
		initCard();
	}

    private void initCard() {
    }
}
