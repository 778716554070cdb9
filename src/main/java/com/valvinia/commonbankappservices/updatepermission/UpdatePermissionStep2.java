/*
 * Second step of an update-permission wizard. It inflates a layout that shows the chosen
 * permission's image and description, a grid of six fixed quick-action cards, and an "all actions"
 * row that opens the action menu drawer. onCreateViewInit must run before initFieldsData, because
 * that method writes into the views captured here. initFieldsData fills those views from an
 * UpdatePermissionResponse and hides the action area for information-only permissions.
 */
package com.valvinia.commonbankappservices.updatepermission;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.drawerMenus.ActionMenuDrawerActivity;
import com.valvinia.commonbankappservices.drawerMenus.ActionMenuItem;
import com.valvinia.commonbankappservices.drawerMenus.NavigationDrawerMenuFragment;
import com.valvinia.commonbankappservices.drawerMenus.adapter.ActionMenuGridAdapter;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.updatepermission.UpdatePermissionResponse;
import com.valvinia.mobile.ui.custom.RadioButtonPermission;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.customfonts.GridViewWithHeightCalc;
import com.valvinia.mobile.ui.utils.MappingEnum;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;

import java.util.ArrayList;
import java.util.List;

public class UpdatePermissionStep2 extends AbstractWizardStep{

	ImageView permissionImageView;
	FontableTextView permissionDesTitle;
	
	RelativeLayout actionsView;
	
	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {

		// With no container the method returns null before any view field is assigned, yet
		// initFieldsData relies on those fields being set.
		if ( container == null) return null;

		// Load the layout for this fragment
		View v = inflater.inflate(R.layout.update_permission_step2, container, false);

		// setting the permissionImageView image
		permissionImageView = (ImageView) v.findViewById(R.id.radiobutton_permission_des_image);

        // The accessibility text is read from the session's static data, so that data must already
        // be loaded when this step's view is built.
        permissionImageView.setContentDescription(
                UserSessionData.getInstance().getStaticDataObject().getAccessibilityData()
                        .getAccessibilityStrings().getThanksForChoosing());

		// setting the permissionTitle
		permissionDesTitle = (FontableTextView) v.findViewById(R.id.radiobutton_permission_des_title);
		
		// This is the area that initFieldsData shows or hides depending on the response.
		actionsView = (RelativeLayout) v.findViewById(R.id.ca_cardBckRL);
		
		GridViewWithHeightCalc cardView = (GridViewWithHeightCalc)v.findViewById(R.id.action_cards_grid_view);
        RelativeLayout allActionRL = (RelativeLayout) v.findViewById(R.id.allActionRL);
		// The adapter receives the six items from initCommonActions along with the step's error
		// manager, invocation API, cache and navigator. The boolean flag is passed through
		// unchanged.
		ActionMenuGridAdapter actionsAdapter = new ActionMenuGridAdapter(getActivity(), initCommonActions(), true, getErrorManager(), getInvocationApi(),getCache(),getNavigator());
		cardView.setAdapter(actionsAdapter);
        allActionRL.setOnClickListener(allActionClickListener);
		
		return v;
	}

    /**
     * Launches ActionMenuDrawerActivity for a result under ACTIONS_MENU_REQUEST, so the reply goes
     * to the hosting activity's onActivityResult. The casts require getContext() to be an
     * Activity.
     */
    View.OnClickListener allActionClickListener = new View.OnClickListener() {


        @Override
        public void onClick(View v) {
            Intent i = new Intent(getContext(), ActionMenuDrawerActivity.class);
            ((Activity)getContext()).startActivityForResult(i, NavigationDrawerMenuFragment.ACTIONS_MENU_REQUEST);
            ((Activity)getContext()).overridePendingTransition(R.anim.wizard_slide_up, R.anim.fadeout);
        }
    };
	

	/**
	 * The image resource is looked up from the authorization code through RadioButtonPermission.
	 * The actions area is set on every call: GONE for information-only permissions, which frees
	 * its space, and VISIBLE otherwise.
	 */
	void initFieldsData(UpdatePermissionResponse updatePermissionResponse) {

		// setting the permission description
		permissionDesTitle.setText(updatePermissionResponse.getServiceAuthorizationDesc());

		// getting the permission image according to response
		permissionImageView.setImageDrawable(getResources().getDrawable(
				RadioButtonPermission.getImageResourceIdByCode(updatePermissionResponse.getServiceAuthorizationCode())));
		
		// setting the actions view
		if (updatePermissionResponse.isPermissionInformationOnly())
			actionsView.setVisibility(View.GONE);
		else
			actionsView.setVisibility(View.VISIBLE);

	}
	
	/**
	 * Builds the cards in display order: transfer, withdrawal, peri, instance loan, check deposit,
	 * capital market. Each card pairs an icon, a localized label and the MappingEnum target.
	 */
	private List<ActionMenuItem> initCommonActions() {

		List<ActionMenuItem> commonActions = new ArrayList<ActionMenuItem>();

		ActionMenuItem commonAction1 = new ActionMenuItem(R.drawable.ac_menu_transfer_icon,
				getString(R.string.ac_menu_transfer_desc), MappingEnum.TRANSFER_TO_OTHERS_ACTIVITY);
		commonActions.add(commonAction1);

		ActionMenuItem commonAction2 = new ActionMenuItem(R.drawable.ac_menu_without_card_withdawal_icon,
                getString(R.string.action_bankat_withdrawal_desc), MappingEnum.MENU_WITHDRAWAL_ACTIVITY);
		commonActions.add(commonAction2);

		ActionMenuItem commonAction3 = new ActionMenuItem(R.drawable.ac_menu_peri_actions_icon,
				getString(R.string.ac_menu_peri), MappingEnum.PERI_ACTIVITY);
		commonActions.add(commonAction3);

		ActionMenuItem commonAction4 = new ActionMenuItem(R.drawable.ac_menu_loan_icon,
				getString(R.string.ac_menu_instance_loan), MappingEnum.INSTANCE_LOAN_ACTIVITY);
		commonActions.add(commonAction4);

		ActionMenuItem commonAction5 = new ActionMenuItem(R.drawable.ac_menu_check_deposit_icon,
				getString(R.string.actions_scan_checks_desc), MappingEnum.CHECK_DEPOSITE_ACTIVITY);
		commonActions.add(commonAction5);

		ActionMenuItem commonAction6 = new ActionMenuItem(R.drawable.ac_menu_buy_stocks_icon, getString(R.string.men_capital_market),
				MappingEnum.CAPITAL_MARKET_APP);
		commonActions.add(commonAction6);

		return commonActions;
	}

}
