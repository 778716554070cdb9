/*
 * Shows the review step of a cheque book order wizard: onCreateViewInit inflates the layout and
 * caches its views, and initFieldsData later fills them from an OrderChequeBooksStep2 result, so
 * the view must exist before that call. The delivery address type decides the pickup label and
 * text, and it also decides whether the phone row appears. When the data carries the legal text
 * code, the info area becomes a link that opens a PDF through the hosting NewOrderChecksActivity,
 * and approval is cleared until setApproved is called. Otherwise the info area lists the delivery
 * messages. getApproved reports the approval as 1 or 0.
 */
package com.valvinia.commonbankappservices.checks.checkordertoclient;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.checks.order.OrderCheckDetailsDialog;
import com.valvinia.mobile.bl.entities.checktoclient.step2.DeliveryAddressMessage;
import com.valvinia.mobile.bl.entities.checktoclient.step2.OrderChequeBooksStep2;
import com.valvinia.mobile.bl.entities.checktoclient.step2.OrederChequePdf;
import com.valvinia.mobile.bl.entities.checktoclient.step2.PrintLine;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.customfonts.MultiScrollView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.valvinia.mobile.utils.LogUtils;

import java.net.URLDecoder;

public class NewOrderChecksStep2 extends AbstractWizardStep {
	private static final int SEND_SMS = 1;
	private static final int SHOW_LEGAL = 1;
	private static final int TRADABILITY_RESTRICTION_YES = 2;
	private FontableTextView ocDetailsPhoneDesc, ocDetailsPhone, ocDetailsAccount, ocDetailsCheckType, ocDetailsLimitDesc, ocDetailsLimit, ocDetailsPickupDesc,
			ocDetailsPickup, ocZoomDesc, ocDetailsCheckAmount;
	private View ocCommLayout, oc2_fyiLayout;
	private RelativeLayout oc_rlDetailsZoomLayout;
	private MultiScrollView oc2ScrollView;
	/**
	 * Print lines joined for the zoom dialog. initFieldsData rebuilds it on each call, and the
	 * click listener reads it when clicked, so the dialog always shows the latest data.
	 */
	private String strCheckDetails = "";
	private static String NEW_LINE = "\n";
    private boolean isStorageGranted=false;
    private OrederChequePdf pdfResult;
    /**
     * Decoded PDF address. It stays null when the data has no URL, and then tapping the legal link
     * hides the info area instead of opening anything.
     */
    private String pdfurl;

    /**
     * Approval flag behind getApproved. It starts true, initFieldsData sets it to false when legal
     * text must be read, and only setApproved changes it after that.
     */
    private boolean isAgree=true;
    
	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		// With no parent container nothing is inflated, and the wizard gets null instead of a
		// view.
		if (container == null)
			return null;
		
		View v = inflater.inflate(R.layout.order_check_new_design_step_2, container, false);
		ocDetailsAccount = (FontableTextView) v.findViewById(R.id.ocDetailsAccount);
		ocDetailsCheckType = (FontableTextView) v.findViewById(R.id.ocDetailsCheckType);
		ocDetailsLimitDesc = (FontableTextView) v.findViewById(R.id.ocDetailsLimitDesc);
		ocDetailsLimit = (FontableTextView) v.findViewById(R.id.ocDetailsLimit);
		ocDetailsPhoneDesc = (FontableTextView) v.findViewById(R.id.ocDetailsPhoneDesc);
		ocDetailsPhone = (FontableTextView) v.findViewById(R.id.ocDetailsPhone);
		ocDetailsPickupDesc = (FontableTextView) v.findViewById(R.id.ocDetailsPickupDesc);
		ocDetailsPickup = (FontableTextView) v.findViewById(R.id.ocDetailsPickup);
		ocCommLayout = v.findViewById(R.id.oc2_commLayout);
		oc2_fyiLayout = v.findViewById(R.id.oc2_fyiLayout);
		oc_rlDetailsZoomLayout = (RelativeLayout) v.findViewById(R.id.oc_rlDetailsZoomLayout);
		oc2ScrollView = (MultiScrollView) v.findViewById(R.id.oc2ScrollView);
		ocDetailsCheckAmount = (FontableTextView) v.findViewById(R.id.ocDetailsCheckAmount);
		ocZoomDesc = (FontableTextView) v.findViewById(R.id.ocZoomDesc);
		
		
		oc2ScrollView.setOnScrollViewListener(new MultiScrollView.OnScrollViewListener() {
			
			@Override
			public void onScrollChanged(MultiScrollView v, int l, int t, int oldl,
					int oldt) {
				// t is the new vertical scroll offset. The activity's separator shows once the
				// content leaves the top and hides again at offset 0. The cast requires the host
				// to be a NewOrderChecksActivity.
				if (t != 0)
					((NewOrderChecksActivity)getActivity()).setSeperatorVisibility(true);
				else
					((NewOrderChecksActivity)getActivity()).setSeperatorVisibility(false);
			}
		});
		
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onReenterStep() {
	}
	
	@Override
	public boolean onFinishStep() {
		return true;
	}
	
	public void initFieldsData(final OrderChequeBooksStep2 data){
		
		ocDetailsCheckAmount.setText(String.valueOf(data.getcheckBookData().getChequebookOrderedQuantity()));
		ocDetailsAccount.setText(getUserSessionData().getSelectedAccountNumber());
		ocDetailsCheckType.setText(data.getcheckBookData().getChequebookTypeDescription());
	
		ocZoomDesc.setText(getResources().getString(R.string.oc_zoom_desc_first_row) + "\n" + getResources().getString(R.string.oc_zoom_desc_second_row));
		
		NewOrderChecksActivity.DeliveryAddressType addressType = NewOrderChecksActivity.DeliveryAddressType.byValue(data.getcheckBookData().getDeliveryAddressTypeCode());
		
		switch (addressType) {
		case HOME:
			ocDetailsPickupDesc.setText(R.string.oc_pickup_desc);
			ocDetailsPickup.setText(data.getcheckBookData().getAccountAddress());
			break;
		case BRANCH:
		case MYBRANCH:
			ocDetailsPickupDesc.setText(R.string.oc_pickup_desc_branch);
			// A branch name of "Central" with branch number 12 shows "Central 12". With no name,
			// only "12" is shown.
			if (data.getcheckBookData().getBranchName() != null) {
				ocDetailsPickup.setText(String.format("%s %s", data.getcheckBookData().getBranchName(), 
						String.valueOf(data.getcheckBookData().getDeliveryBranchNumber())));
			} else {
				ocDetailsPickup.setText(String.valueOf(data.getcheckBookData().getDeliveryBranchNumber())
						);
			}
			break;
		default:
			break;
		}
		
		//set negotiability limit
		if (data.getcheckBookData().getChequeNegotiabilityTypeDescription() != null && !data.getcheckBookData().getChequeNegotiabilityTypeDescription().isEmpty()){
			ocDetailsLimit.setText(data.getcheckBookData().getChequeNegotiabilityTypeDescription());
		} else if (data.getcheckBookData().getChequeNegotiabilityTypeCode() != TRADABILITY_RESTRICTION_YES) {
			ocDetailsLimit.setText(R.string.no_limit);
		}
		
		//set phone num
		if(data.getcheckBookData().getMetadata().getAttributes()!=null && data.getcheckBookData().getMetadata().getAttributes().getPhoneNumber().getDisabled()!=null && data.getcheckBookData().getMetadata().getAttributes().getPhoneNumber().getDisabled().equals("true") && data.getcheckBookData().getMetadata().getAttributes().getPhoneNumberPrefix().getDisabled()!=null && data.getcheckBookData().getMetadata().getAttributes().getPhoneNumberPrefix().getDisabled().equals("true") && data.getcheckBookData().getFormattedPhoneNumber() != null && addressType == NewOrderChecksActivity.DeliveryAddressType.HOME) {
			ocDetailsPhoneDesc.setVisibility(View.VISIBLE);
			ocDetailsPhone.setVisibility(View.VISIBLE);
			ocDetailsPhone.setText(data.getcheckBookData().getFormattedPhoneNumber());
		}else{
			ocDetailsPhoneDesc.setVisibility(View.GONE);
			ocDetailsPhone.setVisibility(View.GONE);
		}
		strCheckDetails = "";
		PrintLine line = data.getPrintLines();
		if (line != null) {
			if (line.getPrintLine1() != null)
				strCheckDetails += line.getPrintLine1()+ NEW_LINE;
			if (line.getPrintLine2() != null)
				strCheckDetails += line.getPrintLine2()+ NEW_LINE;
			if (line.getPrintLine3() != null)
				strCheckDetails += line.getPrintLine3() + NEW_LINE;
			if (line.getPrintLine4() != null)
				strCheckDetails += line.getPrintLine4() + NEW_LINE;
			if (line.getPrintLine5() != null)
				strCheckDetails += line.getPrintLine5();

		}
		
		oc_rlDetailsZoomLayout.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View arg0) {
				Dialog dialog = new OrderCheckDetailsDialog(getActivity(), R.style.animated_graph_dialog,strCheckDetails);
				dialog.show();
			}
		});

		// Only legal code 1 switches the info area to the PDF link. Any other value lists the
		// delivery messages.
		if(data.getcheckBookData().getLegalTextCode()==SHOW_LEGAL){

            try{
                String domainlessAddress=data.getPdfUrl();
                if (domainlessAddress!=null) {
                    // Percent escapes are decoded as UTF-8, so an encoded "%3D" becomes the "="
                    // that the click handler splits on.
                    pdfurl  = URLDecoder.decode(domainlessAddress, "utf-8");
                }

            }catch (Exception e){
                // A decoding failure is only logged. pdfurl keeps its previous value, and the step
                // goes on to show the legal link.
                LogUtils.e(getActivity().getClass().getCanonicalName(),"failed to retirve the pdf url in step2 order checks to client");

            }

            isAgree=false;
			initFyiPdf((oc2_fyiLayout), getString(R.string.oc_legal_terms_desc),
                    getString(R.string.oc_legal_terms_read)
					, new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					if(pdfurl!=null){
						// The text between the first "=" and any next "=" is passed to the
						// activity. For example, "doc?cid=42" gives "42".
						String[] cid = pdfurl.split("=");
						((NewOrderChecksActivity) getActivity()).initPdfToStep2(cid[1]);
					}else{
						oc2_fyiLayout.setVisibility(View.GONE);
					}
				}
			});
		}else{
			//means no agree required
			StringBuilder builder = new StringBuilder();
			// Each message description is followed by a newline, so two messages "X" and "Y" give
			// "X\nY\n".
			for (DeliveryAddressMessage message : data.getDeliveryAddressMessages()) {
				builder.append(message.getMessageDescription());
				builder.append("\n");
			}
			
			String fyi = builder.toString();
			initFyi(oc2_fyiLayout, fyi,oc2ScrollView);
		}

		// The commission section is filled in both branches, using the same scroll view as the
		// info area.
		initCommissionLeadership(ocCommLayout, data.getFullDisclosureData(),oc2ScrollView);
	}

    /**
     * Maps the approval flag to 1 when approved and 0 when not.
     */
    public int getApproved(){

        if(isAgree){
            return 1;
        }else {
            return 0;
        }

    }
    public void setApproved(boolean approve){

        isAgree=approve;
    }

    public boolean isStorageGranted() {
        return isStorageGranted;
    }

    public void setIsStorageGranted(boolean isStorageGranted) {
        this.isStorageGranted = isStorageGranted;
    }

    /**
     * Holder for a PDF result set by outside callers. Nothing in this class reads it.
     */
    public OrederChequePdf getPdfResult() {
        return pdfResult;
    }

    public void setPdfResult(OrederChequePdf pdfResult) {
        this.pdfResult = pdfResult;
    }
}
