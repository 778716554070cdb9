/*
 * Third wizard screen: shows the chosen branch, the service, the queue number now being served and
 * the number the user would get, plus an estimated waiting time in the new flow. initFieldsData
 * picks the REST or proxy filler from the activity's isNew flag. Both fillers write only when the
 * view exists, then pin the scroll view to its first measured height. The selected service name is
 * kept for getAppStep3SelectedService.
 */
package com.valvinia.mobile.commonwizards.appointments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.appointments.GetServiceCurrentData;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.utils.ViewUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.QueueCurrentCaseSummary;

public class AppointmentsStep3 extends AbstractWizardStep {

	private TextView appStep3TxtBranch;
	private TextView appStep3TxtService;
	private TextView appStep3TxtCurrentQueue;
	private TextView appStep3TxtAvailableQueue;
	private ScrollView app3ScrollView;
	/**
	 * True until the first global layout pins the scroll view's height. It is set only when the
	 * object is constructed, so the pinning happens once per instance, not once per created view.
	 */
	private boolean isFirstTime = true;
	private String appStep3SelectedService;
    private LinearLayout appStep3WaitingLayout;
    private TextView appStep3TxtWaitingTime;


	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		log("onCreateView");

		View v = null;

		if (container == null) {
			v = null;
		} else {

			v = inflater.inflate(R.layout.wzd_appointments_step3, container, false);

			appStep3TxtBranch = (TextView) v
					.findViewById(R.id.appStep3TxtBranch);
			appStep3TxtService = (TextView) v
					.findViewById(R.id.appStep3TxtService);
			appStep3TxtCurrentQueue = (TextView) v
					.findViewById(R.id.appStep3TxtCurrentQueue);
			appStep3TxtAvailableQueue = (TextView) v
					.findViewById(R.id.appStep3TxtAvailableQueue);
			app3ScrollView = (ScrollView) v.findViewById(R.id.app3ScrollView);
			appStep3TxtWaitingTime = (TextView) v.findViewById(R.id.appStep3TxtWaitingTime);
			appStep3WaitingLayout = (LinearLayout)v.findViewById(R.id.appStep3WaitingLayout);

		}

		return v;
	}

	/**
	 * The service name and waiting time are used only in the REST flow; the proxy flow reads the
	 * name from the summary itself.
	 */
	public void initFieldsData(Object data, String selectedServicsName, int waitingTimeInMinutes) {
		if (((AppointmentsActivity)getActivity()).isNew()) {
			initFieldsDataRest((GetServiceCurrentData)data, selectedServicsName, waitingTimeInMinutes);
		} else {
			initFieldsDataProxy((QueueCurrentCaseSummary)data);
		}
	}
	public void initFieldsDataProxy(QueueCurrentCaseSummary data) {

		if (appStep3TxtBranch != null) {
			// set the data to the screen
			if (((AppointmentsActivity)getActivity()).hasBranchInformation()) {
				appStep3TxtBranch.setText(getResources().getString(R.string.appointments_step3_branch) + " " + 
										((AppointmentsActivity)getActivity()).getSelectedBranchDetails().getMisparSnif() + " - " +
										((AppointmentsActivity)getActivity()).getSelectedBranchDetails().getShemSnif());
			}
			appStep3TxtService.setText(getResources().getString(R.string.appointments_step3_service) + " " + data.getServiceName());
			appStep3SelectedService = data.getServiceName();
			appStep3TxtCurrentQueue.setText(getResources().getString(R.string.appointments_step3_current_queue) + " " + data.getServiceCurrentQnumber());
			// getqNumber is shown as is, while the REST path converts its queue number with
			// String.valueOf.
			appStep3TxtAvailableQueue.setText(data.getqNumber());
			
			ViewTreeObserver viewTreeObserver = app3ScrollView.getViewTreeObserver();
			viewTreeObserver
					.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							log("onGlobalLayout");
							if (isFirstTime) {
								// fix the scroll view to its measured height
								int setHight = app3ScrollView.getHeight();
								app3ScrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, setHight));
								isFirstTime = false;
							}
							ViewUtils.removeOnGlobalLayoutListener(
									app3ScrollView, this);

						}
					});
		}
	}

	public void initFieldsDataRest(GetServiceCurrentData dataRest, String selectedServicsName, int waitingTimeInMinutes) {
        // Both bounds come from the session's shared appointments REST data, not from the
        // arguments.
        int maxWaitingTimeInMinutes = UserSessionData.getInstance().getMutualData().getAppointmentsRestData().getMaxWaitingTimeMinutes();
        int minWaitingTimeInMinutes = UserSessionData.getInstance().getMutualData().getAppointmentsRestData().getMinWaitingTimeMinutes();

		if (appStep3TxtBranch != null) {
			// set the data to the screen
			if (((AppointmentsActivity)getActivity()).hasBranchInformation()) {
				appStep3TxtBranch.setText(getResources().getString(R.string.appointments_step3_branch) + " " +
						((AppointmentsActivity)getActivity()).getSelectedBranchDetails().getMisparSnif() + " - " +
						((AppointmentsActivity)getActivity()).getSelectedBranchDetails().getShemSnif());
			}
			appStep3TxtService.setText(getResources().getString(R.string.appointments_step3_service) + " " + selectedServicsName);
			appStep3SelectedService = selectedServicsName;
			appStep3TxtCurrentQueue.setText(getResources().getString(R.string.appointments_step3_current_queue) + " " + dataRest.getCurrentQueueNumber());
			appStep3TxtAvailableQueue.setText(String.valueOf(dataRest.getQueueNumber()));

            // Both bounds are exclusive. With min 5 and max 60, waits of 6 to 59 show the block,
            // while 5 or 60 hide it.
            if (waitingTimeInMinutes > minWaitingTimeInMinutes && waitingTimeInMinutes < maxWaitingTimeInMinutes) {
                appStep3WaitingLayout.setVisibility(View.VISIBLE);
                appStep3TxtWaitingTime.setText(String.valueOf(waitingTimeInMinutes));
            } else {
                appStep3WaitingLayout.setVisibility(View.GONE);
            }
			
			ViewTreeObserver viewTreeObserver = app3ScrollView.getViewTreeObserver();
			viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							log("onGlobalLayout");
							if (isFirstTime) {
								// fix the scroll view to its measured height
								int setHight = app3ScrollView.getHeight();
								app3ScrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, setHight));
								isFirstTime = false;
							}
							// The listener removes itself, so a later call only adds one
							// short-lived listener.
							ViewUtils.removeOnGlobalLayoutListener(app3ScrollView, this);
						}
					});
		}
	}

	/************************************************************************
	 * getters and setters
	 **********************************************************************/

	public String getAppStep3SelectedService() {
		// Null until an init method has run while the view exists.
		return appStep3SelectedService;
	}
}
