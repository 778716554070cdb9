/*
 * Shows the read-only confirmation step of a transfer to another bank account. onCreateViewInit
 * inflates the layout and looks up the value views; initFieldsData, called afterwards, copies the
 * confirmation data into them. Rows for the comment, the recipient name and the personal nickname
 * are set to GONE when their data does not apply. The fee and information sections are filled by
 * inherited helpers that also receive the scroll view.
 */
package com.valvinia.mobile.commonwizards.transfer;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.movilut.TransferToBanksMovilutConfirm;

public class TransferTo3rdPartyStep3 extends AbstractWizardStep{
		
		
		private AutoResizeTextView T3PS3_txtBillingAccountValue, T3PS3_txtCurrentBalanceValue, T3PS3_txtBankTransferValue, 
		T3PS3_txtBranchValue, T3PS3_txtAccountValue, T3PS3_txtNameValue, T3PS3_txtMutavNickNameValue, T3PS3_txtCommentValue;

		private FontableTextView T3PS3_txtAmountValue;
		
		private RelativeLayout T3PS3_layoutName, T3PS3_layoutComment, T3PS3_layoutMutavNickname;

		
		private View T3PS3_layoutAmala, T3PS3_fyiLayout;
		private ScrollView T3PS3_scrollView;

		private boolean isFirstTime;

		
		
		@Override
		public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
			
			log ("onCreateView");
			
			View view = null;
			
			// With no container nothing is inflated and every view field stays null, so
			// initFieldsData cannot run on this instance.
			if (container == null) {
				return null;	
			}
			view = inflater.inflate(R.layout.transfer_2_3rd_party_step3, container,false);
			T3PS3_scrollView  							= 	(ScrollView)	view.findViewById(R.id.T3PS3_scrollView);

			T3PS3_txtBillingAccountValue  				= 	(AutoResizeTextView)	view.findViewById(R.id.T3PS3_txtBillingAccountValue);
			T3PS3_txtCurrentBalanceValue  				= 	(AutoResizeTextView)	view.findViewById(R.id.T3PS3_txtCurrentBalanceValue);
			
			T3PS3_txtBankTransferValue  		= 	(AutoResizeTextView)	view.findViewById(R.id.T3PS3_txtBankTransferValue);
			T3PS3_txtBranchValue  								= 	(AutoResizeTextView)	view.findViewById(R.id.T3PS3_txtBranchValue);
			T3PS3_txtAccountValue  								= 	(AutoResizeTextView)	view.findViewById(R.id.T3PS3_txtAccountValue);
			T3PS3_txtNameValue  						= 	(AutoResizeTextView)	view.findViewById(R.id.T3PS3_txtNameValue);
			T3PS3_txtMutavNickNameValue  				= 	(AutoResizeTextView)	view.findViewById(R.id.T3PS3_txtMutavNicknameValue);

			T3PS3_txtCommentValue						= 	(AutoResizeTextView)	view.findViewById(R.id.T3PS3_txtCommentValue);
			T3PS3_txtAmountValue  						= 	(FontableTextView)	view.findViewById(R.id.T3PS3_txtAmountValue);
			
			T3PS3_layoutName 							= 	(RelativeLayout)	view.findViewById(R.id.T3PS3_layoutName);
			T3PS3_layoutComment 						= 	(RelativeLayout)	view.findViewById(R.id.T3PS3_layoutComment);
			T3PS3_layoutMutavNickname 					= 	(RelativeLayout)	view.findViewById(R.id.T3PS3_layoutMutavNickname);
			
			T3PS3_layoutAmala							= 	view.findViewById(R.id.T3PS3_layoutAmala);
			T3PS3_fyiLayout								= 	view.findViewById(R.id.T3PS3_fyiLayout);
			
			isFirstTime									=	true;
			return view;
		}


		@Override
		public boolean onFinishStep() {
			
			// The step takes no input, so leaving it always succeeds.
			return true;
		}


		@Override
		public void onReenterStep() {
		}
		
		public void initFieldsData(TransferToBanksMovilutConfirm data){
			
			 log ("initFieldsata");
			 T3PS3_txtBillingAccountValue.setText(getUserSessionData().getSelectedAccountNumber());  
			 T3PS3_txtCurrentBalanceValue.setText(data.getYitraAdkanit());  
			 
			 // The bank row shows the bank number and bank name joined by one space.
			 T3PS3_txtBankTransferValue.setText(data.getMisparBankZikuy() + " " + data.getNameBankForTransfer());
			 T3PS3_txtBranchValue.setText(data.getMisparSnifZikuy() );
			 T3PS3_txtAccountValue.setText(data.getMisparCheshbonZikuy());
			 
			 // The comment row is shown only when the comment text is non-empty.
			 if(!TextUtils.isEmpty(data.getMelelMatratTnua())){
				 T3PS3_txtCommentValue.setText(data.getMelelMatratTnua());
				 T3PS3_layoutComment.setVisibility(View.VISIBLE);
			} else	 {
				 T3PS3_layoutComment.setVisibility(View.GONE);
			}
			 
			 // The recipient-name row is shown for every bank number except exactly "12". A null
			 // bank number makes equals throw a NullPointerException.
			 if (!data.getMisparBankZikuy().equals("12")) {
				 T3PS3_txtNameValue.setText(data.getShemCheshbonMekabel());
				 T3PS3_layoutName.setVisibility(View.VISIBLE);
			} else {
				T3PS3_layoutName.setVisibility(View.GONE);
			}
			 
			 // The nickname row is shown only when a personal nickname is present.
			 if(!TextUtils.isEmpty(data.getShemMutavIshi())){
				 T3PS3_txtMutavNickNameValue.setText(data.getShemMutavIshi());
				 T3PS3_layoutMutavNickname.setVisibility(View.VISIBLE);
			} else	 {
				 T3PS3_layoutMutavNickname.setVisibility(View.GONE);
			}
	
			 
			 
			 
			 
			 T3PS3_txtAmountValue.setText(data.getSchumIska());
			 
			 // The fees and the comment list are passed with the scroll view to inherited helpers,
			 // which fill the two included sections.
			 initCommissionLeadership(T3PS3_layoutAmala, data.getAmlot(), T3PS3_scrollView);
			 initFyi(T3PS3_fyiLayout, data.getCommentsList(), T3PS3_scrollView);
			 
		}

		public String getName() {
			return null;
		}
	}
