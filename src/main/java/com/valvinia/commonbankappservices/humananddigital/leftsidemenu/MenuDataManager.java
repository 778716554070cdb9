package com.valvinia.commonbankappservices.humananddigital.leftsidemenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.valvinia.commonbankappservices.humananddigital.leftsidemenu.adapters.MessageItem;
import com.valvinia.commonbankappservices.humananddigital.leftsidemenu.adapters.PersonaticsMessageItem;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.humananddigital.BranchDataResponse;
import com.valvinia.mobile.bl.entities.humananddigital.MyBankerDetailsResponse;
import com.valvinia.mobile.bl.entities.humananddigital.NotificationCounter;
import com.valvinia.mobile.bl.entities.humananddigital.NotificationsResponse;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.humananddigital.HumanAndDigitalInvocation;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.bl.util.TimeUtils;
import com.valvinia.mobile.ui.flexiblemenu.FlexibleSideMenuListener;
import com.valvinia.mobile.ui.utils.DateUtils;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.valvinia.mobile.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MenuDataManager {

	private final String LOTTERY_NUMBER = "LOTTERT_NUMBER";

	private final String PERSONATICS_MSG_READ = "read";

	/**
	 * Enum for response type
	 * 
	 */
	public enum Status {
		/**
		 * These values are sent as Message.what, and handlers map them back through getByEnum.
		 */
		MyBankerDetails(0), MyBankerImage(1), Notifications(2), NotificationsCounter(
				3), MyBranchDetails(4), ERROR(-1);

		private int mValue;

		private Status(int val) {
			mValue = val;
		}

		/**
		 * Any value that is not listed maps to ERROR.
		 */
		public static Status getByEnum(int val) {
			return val == MyBankerDetails.mValue ? MyBankerDetails :
				   val == MyBankerImage.mValue ? MyBankerImage :
				   val == Notifications.mValue ? Notifications :
				   val == NotificationsCounter.mValue ? NotificationsCounter :
				   val == MyBranchDetails.mValue ? MyBranchDetails :
				   ERROR;
		}
	}

	/**
	 * The holder class makes the shared instance get created on the first getInstance call.
	 */
	private static class HumanAndDigitalHolder {
		public static final MenuDataManager humanAndDigitalData = new MenuDataManager();
	}

	public static MenuDataManager getInstance() {
		return HumanAndDigitalHolder.humanAndDigitalData;
	}

	private MyBankerDetailsResponse mMyBankerDetailsResponse;
	private NotificationsResponse mNotificationResponse;
	private NotificationCounter mNotificationCounter;
	private BranchDataResponse mBranchData;
	private List<MessageItem> mNotificationsList;
	private String mLastMessageUpdate;
	private Bitmap mBankerImage;
	private boolean isTalviraEnabled;
	private boolean isMyBankerImageInRange;

	/**
	 * Reads the Talvira switch once. Later changes to static data, and clearData, leave it and
	 * the image range flag unchanged for this instance.
	 */
	public MenuDataManager() {
		isTalviraEnabled = UserSessionData.getInstance()
				.getStaticDataObject() != null
				&& UserSessionData.getInstance().getStaticDataObject()
						.getAndroidData() != null
				&& UserSessionData.getInstance().getStaticDataObject()
						.getAndroidData().getKeys() != null ? UserSessionData
				.getInstance().getStaticDataObject().getAndroidData().getKeys()
				.isTalviraEnabled() : false;
		
		isMyBankerImageInRange = false;

	}

	/**
	 * Clears the MenuDataManager's cached data
	 */
	public void clearData() {
		mMyBankerDetailsResponse = null;
		mNotificationResponse = null;
		mNotificationCounter = null;
		mBranchData = null;
		mNotificationsList = null;
		mLastMessageUpdate = null;
		mBankerImage = null;
	}

	/**
	 * Retrieve the Banker's details from the server
	 * 
	 * @param context
	 *            The context
	 * @param invocation
	 *            The invocation
	 * @param errorMng
	 *            The Error Manager
	 * @param handler
	 *            The UI Handler
	 */
	public void setMyBankersDetails(Context context,
			HumanAndDigitalInvocation invocation, ErrorHandlingManager errorMng,
			final Handler handler) {
		if (mMyBankerDetailsResponse == null) {
			invocation
					.getBankerDetailsByAccount(new DefaultRestCallback<MyBankerDetailsResponse>(
							context, errorMng) {

						@Override
						public void onPostSuccess(
								MyBankerDetailsResponse bankerDetailsResponse,
								Response response) {
							mMyBankerDetailsResponse = bankerDetailsResponse;
							if (mMyBankerDetailsResponse != null) {
								
								if (UserSessionData.getInstance()
										.getStaticDataObject() != null
										&& UserSessionData.getInstance().getStaticDataObject().getAndroidData() != null
										&& UserSessionData.getInstance()
										.getStaticDataObject().getAndroidData().getKeys() != null
										&& UserSessionData.getInstance()
										.getStaticDataObject().getAndroidData().getKeys().getHumanAndDigital() != null) {
									// The range flag is worked out only when the details are
									// fetched. The cached path below replays the details without
									// recomputing it.
									isMyBankerImageInRange = isValidLottery
											(UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().getHumanAndDigital().getMyBankerImageRange(),
													this.context);
								}
								else {
									isMyBankerImageInRange = false;
								}
								
								Message msg = handler.obtainMessage();
								msg.what = Status.MyBankerDetails.mValue;
								msg.obj = mMyBankerDetailsResponse;
								handler.sendMessage(msg);
							}
						}

						@Override
						public void onPostFailure(BranotecException error) {
							Message msg = handler.obtainMessage();
							msg.what = Status.ERROR.mValue;
							handler.sendMessage(msg);
						}

						@Override
						public void onWarning(
								MyBankerDetailsResponse bankerDetailsResponse,
								Response response, BranotecException error) {
							Message msg = handler.obtainMessage();
							msg.what = Status.ERROR.mValue;
							handler.sendMessage(msg);
						}
					});
		} else {
			Message msg = handler.obtainMessage();
			msg.what = Status.MyBankerDetails.mValue;
			msg.obj = mMyBankerDetailsResponse;
			handler.sendMessage(msg);
		}

	}

	/**
	 * 
	 * @return The Banker's details
	 */
	public MyBankerDetailsResponse getMyBankerDetailsResponse() {
		return mMyBankerDetailsResponse;
	}
	
	/**
	 * Retrieve Banker's image from server
	 * @param invocation The invocation object
	 * @param handler The Handler
	 * @param aListener The flexible side menu listener
	 */
	public void setMyBankerImage(HumanAndDigitalInvocation invocation,
			final Handler handler, final FlexibleSideMenuListener aListener) {
		if (mBankerImage != null) {
			Message msg = handler.obtainMessage();
			msg.what = Status.MyBankerImage.mValue;
			msg.obj = mBankerImage;
			handler.sendMessage(msg);
		} else {
			CrittercismManager.beginTransaction("GetBankerImage");
			invocation.getBankerImageById(new Callback<Response>() {

				@Override
				public void success(Response result, Response arg1) {
					try {
						// decodeStream gives null for data it cannot decode. The message below
						// then carries null, and the next call fetches the image again because
						// nothing was cached.
						mBankerImage = BitmapFactory.decodeStream(result
								.getBody().in());
						CrittercismManager.endTransaction("GetBankerImage");
					} catch (Exception e) {
						CrittercismManager
								.leaveBreadcrumb("Exception when getting image from response");
						CrittercismManager.failTransaction("GetBankerImage");
					}

					Message msg = handler.obtainMessage();
					msg.what = Status.MyBankerImage.mValue;
					msg.obj = mBankerImage;
					handler.sendMessage(msg);

				}

				@Override
				public void failure(RetrofitError error) {
					LogUtils.d("BankerImage", "BankerImage response with failure.");
					CrittercismManager.failTransaction("GetBankerImage");
					if(aListener != null){
						// Notify the listener when the banker image has failed to load
						aListener.onViewLoadFailed();
					}
				}
			});
		}

	}
	
	/**
	 * Retrieve the List of received Messages from the server
	 * @param context The context
	 * @param invocation The invocation object
	 * @param errorMng The Error Handling Manager
	 * @param handler The UI handler
	 * @param msgTypeFilter Passed on to the server requests
	 */
	public void setNotifications(Context context,
			HumanAndDigitalInvocation invocation, ErrorHandlingManager errorMng,
			final Handler handler, String msgTypeFilter) {
		if (mNotificationResponse != null) {
			// When the list is not built yet, this is the creation date of the first notification,
			// or "" when that list is empty or missing. getNotificationsList may then move it to a
			// later date.
			if (mNotificationsList == null) {
				try {
					mLastMessageUpdate = mNotificationResponse.getNotifications()
							.get(0).getMessageCreateDate();
				} catch (Exception e) {
					mLastMessageUpdate = "";
				}
			}
			Message msg = handler.obtainMessage();
			msg.what = Status.Notifications.mValue;
			msg.obj = getNotificationsList();
			handler.sendMessage(msg);

		} else {
			invocation
					.getAccountMessages(
							msgTypeFilter,
							new DefaultRestCallback<NotificationsResponse>(
									context, errorMng) {

								@Override
								public void onPostSuccess(
										NotificationsResponse notificationResponse,
										Response response) {
									mNotificationResponse = notificationResponse;
									if (mNotificationResponse != null) {
										try {
											mLastMessageUpdate = mNotificationResponse
													.getNotifications().get(0)
													.getMessageCreateDate();
										} catch (Exception e) {
											mLastMessageUpdate = "";
										}
										// The Notifications message is sent before the counter
										// below is created. A handler reacting to it cannot yet
										// rely on getNumberOfUnReadMessages reflecting this
										// response.
										Message msg = handler.obtainMessage();
										msg.what = Status.Notifications.mValue;
										msg.obj = getNotificationsList();
										handler.sendMessage(msg);
										mNotificationCounter = new NotificationCounter();

										int msgCounter;

										// Unread Talvira messages count toward the total only
										// when the feature was enabled at construction, matching
										// which items getNotificationsList shows.
										if (isTalviraEnabled) {
											msgCounter = mNotificationResponse
													.getNumOfUnreadCrmMessages()
													+ mNotificationResponse
															.getNumOfUnreadPersonaticsMessages();
										} else {
											msgCounter = mNotificationResponse
													.getNumOfUnreadCrmMessages();
										}
										mNotificationCounter
												.setMessagesCounter(msgCounter);
									}

								}

								public void onPostFailure(BranotecException error) {
									Message msg = handler.obtainMessage();
									msg.what = Status.ERROR.mValue;
									handler.sendMessage(msg);
								}

								public void onWarning(
										NotificationsResponse arg0,
										Response arg1, BranotecException arg2) {
									Message msg = handler.obtainMessage();
									msg.what = Status.ERROR.mValue;
									handler.sendMessage(msg);
								};
							});
		}
		// This runs straight after the notifications branch without waiting for it. On a first
		// call the counter is still null, so the amount request is made alongside the
		// notifications request, and whichever succeeds last sets mNotificationCounter.
		if (mNotificationCounter != null) {
			Message msg = handler.obtainMessage();
			// No payload is sent; receivers read the count through getNumberOfUnReadMessages.
			msg.what = Status.NotificationsCounter.mValue;
			handler.sendMessage(msg);

		} else {
			invocation
					.getAccountMessagesAmount(
							msgTypeFilter,
							new DefaultRestCallback<NotificationCounter>(
									context, errorMng) {

								@Override
								public void onPostSuccess(
										NotificationCounter aNotificationCounter,
										Response response) {
									mNotificationCounter = aNotificationCounter;
									if (mNotificationCounter != null) {
										Message msg = handler.obtainMessage();
										msg.what = Status.NotificationsCounter.mValue;
										handler.sendMessage(msg);
									}

								}

								public void onPostFailure(BranotecException error) {
									Message msg = handler.obtainMessage();
									msg.what = Status.ERROR.mValue;
									handler.sendMessage(msg);
								}

								public void onWarning(NotificationCounter arg0,
										Response arg1, BranotecException arg2) {
									Message msg = handler.obtainMessage();
									msg.what = Status.ERROR.mValue;
									handler.sendMessage(msg);
								};
							});
		}
	}
	
	/**
	 * Gets the currently logged user's branch details
	 * @param context The context 
	 * @param invocation The Invocation object 
	 * @param errorMng The Error Manager
	 * @param handler The Handler
	 * @param aUserBranch The currently logged user's branch identifier
	 */
	public void setMyBranch(Context context,
			HumanAndDigitalInvocation invocation, ErrorHandlingManager errorMng,
			final Handler handler, String aUserBranch) {
		// Branch data is not cached; every call makes a request. A null response sends no message.
		invocation.getBranchData(aUserBranch,
				new DefaultRestCallback<BranchDataResponse>(context, errorMng) {

					@Override
					public void onPostSuccess(
							BranchDataResponse aBranchDataResponse,
							Response response) {
						mBranchData = aBranchDataResponse;
						if (mBranchData != null) {
							Message msg = handler.obtainMessage();
							msg.what = Status.MyBranchDetails.mValue;
							msg.obj = mBranchData;
							handler.sendMessage(msg);
						}

					}

					@Override
					public void onPostFailure(BranotecException error) {
						Message msg = handler.obtainMessage();
						msg.what = Status.ERROR.mValue;
						handler.sendMessage(msg);

					}

					@Override
					public void onWarning(BranchDataResponse aBranchDataResponse,
							Response response, BranotecException error) {
						Message msg = handler.obtainMessage();
						msg.what = Status.ERROR.mValue;
						handler.sendMessage(msg);
					}
				});

	}

	/**
	 * Gets the unread messages counter
	 * @return The unread messages counter
	 */
	public int getNumberOfUnReadMessages() {
		return mNotificationCounter != null ? mNotificationCounter
				.getMessagesCounter() : 0;
	}

	/**
	 * Gets the unread Talvira messages counter
	 * 
	 * @return The unread Talvira messages counter
	 */
	public int getNumberOfUnReadMessagesTalvira() {
		// Returns 0 until a notifications response has arrived.
		return (mNotificationResponse != null) ? mNotificationResponse
				.getNumOfUnreadPersonaticsMessages() : 0;
	}

	/**
	 * Sets the Message item's read indication
	 * @param msgItem The Message item
	 */
	public void setReadIndication(MessageItem msgItem) {
		// The item is marked before the counter is lowered, so calling this again for the same
		// item does not decrement a second time.
		if (!msgItem.getIndication()) {
			msgItem.setReadIndication(1);
			int ct = mNotificationCounter != null ? mNotificationCounter
					.getMessagesCounter() : 0;
			if (mNotificationCounter != null) {
				mNotificationCounter.setMessagesCounter(ct - 1);
			}
		}
	}

	/**
	 * Gets the list of received messages from the server
	 * 
	 * @return The list of received messages from the server
	 */
	public List<MessageItem> getNotificationsList() {

		// This requires mNotificationResponse to be set already. Callers reach it only after a
		// non-null response has been stored.
		long partySerialId = mNotificationResponse.getPartySerialId();

		boolean AtLeastOneNewTalviraMessage = false;
		boolean AtLeastOneTalviraMessage = false;

		// The list is built only once per response and reused until clearData. The Talvira
		// flags below can become true only during that build, so the two transactions are reported
		// on the first call only.
		if (mNotificationsList == null) {
			mNotificationsList = new ArrayList<MessageItem>();
			for (NotificationsResponse.MergedItem item : mNotificationResponse
					.getMergedList()) {
				if ("CRM".equals(item.getType())) {
					NotificationsResponse.Notification notification = getNotificationById(item
							.getId());
					// Stays -1 when the notification is missing or its task type code is not a
					// number.
					int messageTypeCode = -1;
					try {
						if (notification != null) {
							messageTypeCode = Integer.valueOf(notification
									.getTaskTypeCode());
						}
					} catch (NumberFormatException e) {
					}
					if (notification != null) {
						mNotificationsList
								.add(MessageItem.MessageItemFactory(
										notification.getMessageCreateDate(),
										notification.getMessageText(),
										Integer.valueOf(
												notification
														.getMessageReadingIndication())
												.intValue(),
										notification.getInformationTypeCode(),
										messageTypeCode));
					}
				} else if ("PERSONATICS".equals(item.getType())
						&& isTalviraEnabled) {
					
					AtLeastOneTalviraMessage = true;
					
					NotificationsResponse.Insights insight = 
							getInsightById(item.getId());
					if (insight != null) {
						int indication = 0;

						// Items whose status matches PERSONATICS_MSG_READ get indication 1; every
						// other status gives 0.
						if (insight.getStatus().equals(PERSONATICS_MSG_READ)) {
							indication = 1;
						} else {
							AtLeastOneNewTalviraMessage = true;
						}
						mNotificationsList.add(PersonaticsMessageItem
								.MessageItemFactory(partySerialId,
										insight.getText(), indication,
										insight.getId()));
					}
				}
				// This runs after every merged item, even one that added nothing. It re-checks the
				// date of the last item in the list against the current latest date.
				if (mNotificationsList.size() > 0) {
					String date = mNotificationsList.get(
							mNotificationsList.size() - 1).getDate();
					if (TimeUtils.isTimePass(date, mLastMessageUpdate,
							"MM/dd/yyyy HH:mm:ss")) {
						mLastMessageUpdate = date;

					}
				}
			}
		}
		
		if (AtLeastOneNewTalviraMessage) {
			CrittercismManager
					.beginTransaction("Talvira - At least one NEW talvira message arrived");
			CrittercismManager
					.endTransaction("Talvira - At least one NEW talvira message arrived");

		}
		
		if(AtLeastOneTalviraMessage){
			CrittercismManager
			.beginTransaction("Talvira - At least one talvira message arrived");
			CrittercismManager
					.endTransaction("Talvira - At least one talvira message arrived");
		}
		
		return mNotificationsList;
	}

	/**
	 * Returns the first notification whose serial id matches, or null when id is null or nothing
	 * matches.
	 */
	private NotificationsResponse.Notification getNotificationById(String id) {
		if (id != null) {
			for (NotificationsResponse.Notification not : mNotificationResponse
					.getNotifications()) {
				if (id.equals(not.getMessageSerialId())) {
					return not;
				}
			}
		}

		return null;
	}

	private NotificationsResponse.Insights getInsightById(String id) {
		if (id != null) {
			for (NotificationsResponse.Insights in : mNotificationResponse
					.getInsights()) {
				if (id.equals(in.getId())) {
					return in;
				}
			}
		}

		return null;
	}

	/**
	 * Gets the Latest Update date of a message
	 * @return The Latest Update date
	 */
	public String getLastUpdateMessageDate() {
		// Tries the slash-separated pattern first, then the ISO-8601 UTC pattern when that gives
		// null or empty. Both produce day.month.year.
		String formatedDate = DateUtils.formatDate(mLastMessageUpdate,
				"MM/dd/yyyy HH:mm:ss", "dd.MM.yyyy");
		if (formatedDate == null || formatedDate.isEmpty()) {
			formatedDate = DateUtils.formatDate(mLastMessageUpdate,
					"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd.MM.yyyy");
		}
		return formatedDate;
	}
	
	/**
	 * Checks if the stored lottery number is not greater than a certain number,
	 * drawing and storing a new lottery number if none is stored yet
	 * @param serverRange The range to compare the lottery number against
	 * @param aContext The context
	 * @return True if the lottery number is not greater than the range, else false
	 */
	public boolean isValidLottery(int serverRange, Context aContext) {
		int randomNumber = PreferencesUtils.loadPreferences(
				aContext.getApplicationContext(), LOTTERY_NUMBER, -1);

		LogUtils.d("BankerImage", "isValidLottery serverRange = "
				+ serverRange + ". randomNumber = " + randomNumber );
		// -1 marks that nothing has been drawn yet. The number is drawn once and kept in
		// preferences, so the same device stays on the same side of the range across sessions
		// until the server range changes.
		if (randomNumber == -1) {
			LogUtils.d("BankerImage", "getting new number");
			Random randomGenerator = new Random();
			randomNumber = randomGenerator.nextInt(100);
			PreferencesUtils.savePreferences(aContext.getApplicationContext(),
					LOTTERY_NUMBER, randomNumber);
		}
		LogUtils.d("BankerImage", "The Lottery number is = "
				+ randomNumber);
		// The draw is 0 to 99, so this passes for serverRange + 1 of the 100 values: a range of 30
		// lets 0 through 30 pass (31%), 99 or more always passes, and a negative range never does.
		return randomNumber <= serverRange;

	}
	
	public boolean isMyBankerImageInRange() {
		return isMyBankerImageInRange;
	}

}
