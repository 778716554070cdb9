/*
 * Second wizard screen: lists the available services and forwards the user's choice to the
 * activity. The activity fills it through initFieldsData, and the data type depends on isNew. Each
 * row's view id is its index in the service list, which onClick uses to find the chosen item and
 * start loading step 3. In the new flow it also records the service name and maximum waiting time
 * that step 3 later reads.
 */
package com.valvinia.mobile.commonwizards.appointments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvinia.mobile.bl.entities.appointments.GetServiceListData;
import com.valvinia.mobile.bl.entities.appointments.ServiceListItem;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.QueueServiceItem;
import com.branotec.entities.transaction.QueueServiceSummary;

public class AppointmentsStep2 extends AbstractWizardStep implements View.OnClickListener {

	private QueueServiceSummary data;
	private LinearLayout appServicesLayout;
	private String selectedServiceName;
	private int maxWaitingTime;
	private GetServiceListData dataRest;


	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		log("onCreateView");

		View v = null;

		if (container == null) {
			v = null;
		} else {

			v = inflater.inflate(R.layout.wzd_appointments_step2, container, false);
			appServicesLayout = (LinearLayout) v.findViewById(R.id.appServicesLayout);

		}
		return v;
	}

	/**
	 * Callers must pass GetServiceListData when isNew is true and QueueServiceSummary otherwise,
	 * or the cast fails.
	 */
	public void initFieldsData(Object data) {
		if (((AppointmentsActivity)getActivity()).isNew()) {
			initFieldsDataRest((GetServiceListData) data);
		} else {
			initFieldsDataProxy((QueueServiceSummary) data);
		}
	}

	public void initFieldsDataProxy(QueueServiceSummary data) {
		this.data = data;
		// If the view has not been created yet, the data is cached but nothing is drawn.
		if(appServicesLayout!=null)
		{
			
			//Remove all elements in the view
			appServicesLayout.removeAllViews();
			int i=0;

			for (QueueServiceItem serviceItem : data.getServiceList())
			{
				LinearLayout ll = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.wzd_appointments_service_item,appServicesLayout,false);
				// Ids run 0, 1, 2 in list order so that onClick can use getId() as a list index;
				// reordering the list afterwards would send clicks to the wrong item.
				ll.setId(i++);
				((TextView)ll.findViewById(R.id.appTxtServiceTitle)).setText(serviceItem.getServiceName());
				ll.setOnClickListener(this);
				appServicesLayout.addView(ll);
			}
			
		}
	}
	public void initFieldsDataRest(GetServiceListData dataRest) {
		this.dataRest = dataRest;
		if(appServicesLayout!=null)
		{

			//Remove all elements in the view
			appServicesLayout.removeAllViews();
			int i=0;

			for (ServiceListItem serviceItem : dataRest.getServiceList())
			{
				LinearLayout ll = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.wzd_appointments_service_item,appServicesLayout,false);
				ll.setId(i++);
				((TextView)ll.findViewById(R.id.appTxtServiceTitle)).setText(serviceItem.getBankServiceTypeDesc());
				ll.setOnClickListener(this);
				appServicesLayout.addView(ll);
			}

		}
	}

	@Override
	public void onClick(View v) {
		if (getActivity() instanceof AppointmentsActivity) {
			if (((AppointmentsActivity)getActivity()).isNew()) {
				// Name and waiting time are kept for getServiceName and getMaxWaitingTime. The
				// serial id is converted to a string to request step 3 data.
				selectedServiceName = dataRest.getServiceList().get(v.getId()).getBankServiceTypeDesc();
                maxWaitingTime = dataRest.getServiceList().get(v.getId()).getMaxWaitingTimeInMinutes();
				((AppointmentsActivity)getActivity()).initServerDataStep3Rest(
						String.valueOf(dataRest.getServiceList().get(v.getId()).getBranchServiceSerialId()));
			} else {
				((AppointmentsActivity)getActivity()).initServerDataStep3Proxy(data.getServiceList().get(v.getId()).getServiceId());
			}
		}
	}


	public String getServiceName() {
		return selectedServiceName;
	}

    public int getMaxWaitingTime() {
        return maxWaitingTime;
    }
}
