/*
 * Shows a list of dynamic notifications as banner rows and removes a row when the user taps it.
 * getView inflates or recycles a row through NotificationHolder, sets its text and background, and
 * attaches two DismissClickListener instances bound to the row's position. A tap on the row body
 * may first open a screen chosen by the notification's page id, while a tap on the close image
 * only dismisses. Both taps then play a slide animation, and its DismissAnimationListener removes
 * the item from the shared list and refreshes the adapter.
 */
package com.valvinia.commonbankappservices.notifications;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.accounts.WorldsLoader;
import com.valvinia.commonbankappservices.creditcardloan.CreditCardLoanList;
import com.valvinia.commonbankappservices.creditcardloan.creditcardloanlobby.CreditCardLoanLobbyActivity;
import com.valvinia.commonbankappservices.dravevex.lobby.DraveVexLobbyActivity;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.branotec.entities.transaction.DynamicNotification;
import com.branotec.entities.transaction.enums.WorldTypeEnum;

import java.util.List;

public class NotificationsRowAdapter extends ArrayAdapter<DynamicNotification>{

	Context context;
	/**
	 * This is the same list handed to ArrayAdapter, so removing from it and calling
	 * notifyDataSetChanged changes what the adapter shows.
	 */
	List<DynamicNotification> data = null;
	/**
	 * Supplied by the caller and used for every row inflation in getView.
	 */
	LayoutInflater inflater = null;

	public NotificationsRowAdapter(Context context, int textViewResourceId, List<DynamicNotification> data, LayoutInflater inflater) {
		super(context, textViewResourceId, data);

		this.context = context;
		this.inflater = inflater;
		this.data = data;
	}

	private class DismissAnimationListener implements Animation.AnimationListener {

		/**
		 * Holds the item object rather than its position, so the later removal is done by equality
		 * on that object.
		 */
		private final DynamicNotification item;

		DismissAnimationListener(DynamicNotification item) {
			this.item = item;
		}

		@Override
		public void onAnimationStart(Animation animation) {

		}
		@Override
		public void onAnimationRepeat(Animation animation) {

		}
		@Override
		public void onAnimationEnd(Animation animation) {
			// Removes by equality, then notifyDataSetChanged rebinds the rows so the remaining
			// items move into the freed position.
			data.remove(item);
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		NotificationHolder holder;

		// Only a fresh inflation looks up the views and sets the close image's accessibility text
		// from session static data; recycled rows reuse the holder stored in their tag.
		if (row == null) {
			row = inflater.inflate(R.layout.notification_list_item, parent, false);
			holder = new NotificationHolder();
			holder.wnImgNotificationX = (ImageView) row.findViewById(R.id.wnImgNotificationX);
			holder.wnImgNotificationX.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());
			holder.wnTxtNotification = (AutoResizeTextView) row.findViewById(R.id.wnTxtNotification);
			holder.wnLayout = (RelativeLayout) row.findViewById(R.id.wnLayout);
			row.setTag(holder);
		} else {
			holder = (NotificationHolder) row.getTag();
		}

		// Listeners are replaced on every bind because a recycled row may have been showing
		// another position.
		holder.wnLayout.setOnClickListener(new DismissClickListener(position, false));
		holder.wnImgNotificationX.setOnClickListener(new DismissClickListener(position, true));
		holder.wnTxtNotification.setText(data.get(position).getText());

		// With two items, row 1 gets notifications_bg and row 0 notifications_one_bg; a single
		// item gets notifications_bg; with three or more items no background is assigned here.
		if(data.size() == 1){
			holder.wnLayout.setBackgroundResource(R.drawable.notifications_bg);
		}else if(data.size() == 2){
			if(position == 1){
				holder.wnLayout.setBackgroundResource(R.drawable.notifications_bg);
			}else{
				holder.wnLayout.setBackgroundResource(R.drawable.notifications_one_bg);
			}
		}

		return row;
	}

	private class DismissClickListener implements View.OnClickListener {

		/**
		 * Fixed when the row is bound; onClick reads data at this index.
		 */
		private int position;
		/**
		 * True for the close image, which skips navigation and only dismisses.
		 */
		private boolean isDismiss;

		public DismissClickListener(int position, boolean isDismiss) {
			this.position = position;
			this.isDismiss = isDismiss;
		}
		
		@Override
		public void onClick(View v) {
			// Navigation needs a non-empty list and a non-empty page id; when either is missing,
			// the click still goes on to the dismiss animation below.
			if(data != null && data.size() > 0 && !data.get(position).getPageId().isEmpty()) {
				if(!isDismiss) {
					switch (data.get(position).getPageId()) {
						case "81": //Credit loan - opens the matching loan screen
							Intent intent;
							// The business app takes precedence; otherwise the lobby flag picks
							// between the lobby screen and the plain loan list.
							if(UserSessionData.getInstance().isBusinessApp()) {
								intent = new Intent(context, DraveVexLobbyActivity.class);
							} else if(CreditCardLoanLobbyActivity.getIsCredditLobbyEnabled()){
								intent = new Intent(context, CreditCardLoanLobbyActivity.class);
							} else{
								intent = new Intent(context, CreditCardLoanList.class);
							}
							context.startActivity(intent);
							break;
						case "140": //Customer deals world
							// Moves from the current world to the world mapped to ISKOT_LAKOACH.
							WorldsLoader.getInstance().moveToDealsWorld(WorldsLoader.getInstance().getWorldsMap().get(WorldTypeEnum.ISKOT_LAKOACH), WorldsLoader.getInstance().getCurrentWorld());
							break;
						default:
							break;
					}
				}
			}

			// Each click starts its own animation, with a listener bound to the clicked item.
			Animation rowAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down_to_up);
			// The animation plays on the clicked view's parent, and the item leaves the list only
			// when the animation ends.
			rowAnimation.setAnimationListener(new DismissAnimationListener(data.get(position)));
			((View)v.getParent()).startAnimation(rowAnimation);
		}
	}
	
	private static class NotificationHolder {
		ImageView wnImgNotificationX;
		AutoResizeTextView wnTxtNotification;
		RelativeLayout wnLayout;
	}
}
