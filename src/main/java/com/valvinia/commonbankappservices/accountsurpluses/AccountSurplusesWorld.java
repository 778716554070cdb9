/*
 * Shows the selected account's surpluses as an expandable list of activity areas, each holding its
 * products, with optional info messages, queued alerts and, in the business app, a welcome
 * animation followed by a notification row. onCreateViewInit wires the views and an adapter over
 * empty lists, then initData() shows the loading view and requests the surpluses. The REST
 * callback runs fieldsMapping, which fills the shared arrObj field, then initData(arrObj),
 * initFyiData and expandGroup in that order. Errors and warnings go through the message queue into
 * displayMessage. Tapping a product row can move the app to another world.
 */
package com.valvinia.commonbankappservices.accountsurpluses;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.accounts.WorldsLoader;
import com.valvinia.commonbankappservices.activities.ViewPagerActivity;
import com.valvinia.commonbankappservices.customfonts.FYIButton;
import com.valvinia.commonbankappservices.login.WelcomeScreenDialog;
import com.valvinia.commonbankappservices.notifications.NotificationsRowAdapter;
import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.rest.BnhpRestRegularMessageEntity;
import com.valvinia.mobile.bl.entities.surpluses.SurplusesAcc;
import com.valvinia.mobile.bl.entities.surpluses.SurplusesAreaList;
import com.valvinia.mobile.bl.entities.surpluses.SurplusesProductsList;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.loading.LoadingView;
import com.valvinia.mobile.ui.utils.MappingEnum;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.transaction.AccountSurplusItem;
import com.branotec.entities.transaction.AccountSurplusSectionItem;
import com.branotec.entities.transaction.DynamicNotification;
import com.branotec.entities.transaction.enums.WorldTypeEnum;
import com.branotec.entities.transaction.movilut.Comment;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

/**
 * Fragment whose list data is replaced on each successful fetch; the adapter, groupList and arrObj
 * are shared between the view setup, the mapping step and the callbacks.
 */
public class AccountSurplusesWorld extends BranotecFragment {

    private AccountSurplusesTableAdapter mAdapter;
    private List<List<AccountSurplusItem>> childList = new ArrayList<List<AccountSurplusItem>>();
    private List<AccountSurplusSectionItem> groupList = new ArrayList<AccountSurplusSectionItem>();
    /**
     * Built by fieldsMapping and read right after by initData(arrObj) in the success callback, so
     * the two calls must stay in that order.
     */
    private ArrayList<AccountSurplusSectionItem> arrObj;
    private LinearLayout asLoading;
    private ExpandableListView accountSurplusesTable;
    private FYIButton fyiIcon;
    private FontableTextView asException;
    private ListView asNotificationsList;
    private NotificationsRowAdapter mNotificationsAdapter;
    private WorldsLoader worldsLoader = WorldsLoader.getInstance();

    /**
     * String flags stored on each AccountSurplusItem to mark whether its product code maps to a
     * world.
     */
    private static final String CLICKABLE = "1";
    private static final String NON_CLICKABLE = "0";
    /**
     * Runs once the welcome dialog's animation ends and waits 1000 ms before building the
     * notification row.
     */
    private WelcomeScreenDialog.OnAnimationFinishCallBack onAnimationFinishCallBack = new WelcomeScreenDialog.OnAnimationFinishCallBack() {
        @Override
        public void onAnimationEnd() {
            Handler startNotificationHandler = new Handler();
            Runnable startNotificationRunnable = new Runnable() {
                @Override
                public void run() {
                    initNotifications();
                }
            };
            startNotificationHandler.postDelayed(startNotificationRunnable, 1000);
        }
    };

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.account_surpluses_world_layout, container, false);

        // Only for the build whose application id equals this value does the root layout get a
        // white background.
        if (BnhpApplication.getBuildConfig().APPLICATION_ID.equals("com.valvinia.beonline")) {
            v.findViewById(R.id.accountSurplusesLayout).setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        fyiIcon = (FYIButton) v.findViewById(R.id.asIcon);
        fyiIcon.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getInfo());
        asLoading = (LinearLayout) v.findViewById(R.id.asLoading);
        accountSurplusesTable = (ExpandableListView) v.findViewById(R.id.accountSurplusesTable);
        asException = (FontableTextView) v.findViewById(R.id.asException);
        asNotificationsList = (ListView) v.findViewById(R.id.asNotificationsList);

        ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {

                // The topic index is the product code as a string, set in fieldsMapping; a null
                // index or "14" leads to no navigation.
                String topicIndex = mAdapter.getChildDataList().get(groupPosition).get(childPosition).getTopicIndex();
                if (topicIndex != null && !topicIndex.equals("14")) {
                    try {
                        // A non-numeric index throws here, and the catch below only logs it, so
                        // the tap does nothing.
                        Integer topic = Integer.valueOf(mAdapter.getChildDataList().get(groupPosition).get(childPosition).getTopicIndex());
                        // The product code goes to a world REST value and then to a WorldTypeEnum;
                        // a null enum means the product has no world to open.
                        WorldTypeEnum currTypeEnum = WorldTypeEnum.fromInteger(worldsLoader.getWorldRestEnum(topic));
                        if (currTypeEnum != null) {
                            WorldsLoader.getInstance().moveToWorld(
                                    WorldsLoader.getInstance().getWorldsMap().get(currTypeEnum),
                                    WorldsLoader.getInstance().getCurrentWorld());
                            // Both transition animations are R.anim.nothing, so the switch to the
                            // other world shows no animation.
                            getActivity().overridePendingTransition(R.anim.nothing, R.anim.nothing);
                        }
                    } catch (Exception e) {
                        LogUtils.d(getTag(), e.getMessage());
                    }
                }
                // Returning true consumes every child click, including ones that lead to no
                // navigation.
                return true;
            }
        };
        accountSurplusesTable.setOnChildClickListener(onChildClickListener);

        mAdapter = new AccountSurplusesTableAdapter(inflater, R.drawable.expand_open, R.drawable.expand_icon, getActivity());

        // Empty lists are set before any data arrives so the adapter has lists to read while the
        // request is in flight.
        mAdapter.setGroupDataList(groupList);
        mAdapter.setChildDataList(childList);

        accountSurplusesTable.setAdapter(mAdapter);
        // The default group indicator is removed; the adapter was given its own open and closed
        // expand drawables.
        accountSurplusesTable.setGroupIndicator(null);
        accountSurplusesTable.setSelector(getResources().getDrawable(R.drawable.list_selector));
        accountSurplusesTable.setCacheColorHint(0);
        accountSurplusesTable.setVerticalFadingEdgeEnabled(false);
        accountSurplusesTable.setDividerHeight(0);
        accountSurplusesTable.setDivider(null);
        accountSurplusesTable.setFocusable(true);

        // The loading view must be set up before initData(), because initData() calls showLoading.
        initLoadingView(asLoading, accountSurplusesTable, R.layout.loading_big, R.id.loadingBigImg);
        initData();

        return v;
    }

    public void initData(ArrayList<AccountSurplusSectionItem> result) {
        // groupList is replaced by a copy of the result, and expandGroup later uses its size to
        // know how many groups to expand.
        groupList = new ArrayList<AccountSurplusSectionItem>(result);
        mAdapter.setGroupDataList(groupList);
        mAdapter.setChildDataList();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Expects getAreaList() and each area's getProductsList() to be non-null, and the area codes,
     * totals, percents and product codes to be non-null, because toString is called on them.
     */
    public void fieldsMapping(SurplusesAcc rObject) {
        arrObj = new ArrayList<AccountSurplusSectionItem>();

        for (int i = 0; i < rObject.getAreaList().size(); i++) {
            AccountSurplusSectionItem obj = new AccountSurplusSectionItem();
            obj.setAreaKod(rObject.getAreaList().get(i).getBalanceAreaCode().toString());
            obj.setAreaOfActivities(rObject.getAreaList().get(i).getBalanceAreaDescription());
            obj.setSectionInNIS(rObject.getAreaList().get(i).getNisAreaTotalBalance().toString());
            obj.setSectionInNISFormat(rObject.getAreaList().get(i).getFormattedNISAreaTotalBalance());

            ArrayList<AccountSurplusItem> arrIObj = new ArrayList<AccountSurplusItem>();
            for (int j = 0; j < rObject.getAreaList().get(i).getProductsList().size(); j++) {

                AccountSurplusItem iObj = new AccountSurplusItem();
                // Every item starts non-clickable and becomes CLICKABLE only when its product code
                // maps to a non-null WorldTypeEnum; an exception during the lookup leaves it
                // non-clickable.
                iObj.setClickable(NON_CLICKABLE);
                iObj.setData(rObject.getAreaList().get(i).getProductsList().get(j).getShortValidityDate());
                iObj.setPercent(rObject.getAreaList().get(i).getProductsList().get(j).getProductBalancePercentFromAreaTotalBalance().toString());
                iObj.setSurplusInNISFormat(rObject.getAreaList().get(i).getProductsList().get(j).getFormattedNISProductTotalBalance());
                iObj.setTopic(rObject.getAreaList().get(i).getProductsList().get(j).getProductDescription());
                // For example, product code 14 gives the index "14", which the click listener
                // skips whatever the clickable flag says.
                iObj.setTopicIndex(String.valueOf(rObject.getAreaList().get(i).getProductsList().get(j).getProductCode()));
                iObj.setTopicKod(rObject.getAreaList().get(i).getProductsList().get(j).getProductCode().toString());

                try {
                    WorldTypeEnum tempEnum = WorldTypeEnum.fromInteger(worldsLoader.getWorldRestEnum(rObject.getAreaList().get(i).getProductsList().get(j).getProductCode()));
                    if (tempEnum != null)
                        iObj.setClickable(CLICKABLE);
                } catch (Exception e) {
                }

                arrIObj.add(iObj);
            }
            obj.setAccountSurplusItems(arrIObj);

            arrObj.add(obj);
        }

    }

    @Override
    protected void initData() {

        try {
            // Clearing the queue first keeps messages from an earlier load from being shown again.
            getMessageQueue().clear();
            // The request is sent only after the loading view has been shown, from
            // onPostShowLoading.
            showLoading(new LoadingView.OnPostShowLoading() {
                @Override
                public void onPostShowLoading() {
                    DefaultRestCallback<SurplusesAcc> callback = new DefaultRestCallback<SurplusesAcc>(getActivity(), getErrorManager()) {
                        @Override
                        public void onPostSuccess(SurplusesAcc result, Response response) {
                            hideLoading();
                            if (result != null) {
                                fieldsMapping(result);
                                initData(arrObj);

                                // Info messages are applied only when the list has at least one
                                // entry.
                                if (result.getMessages() != null && result.getMessages().size() > 0)
                                    initFyiData(result.getMessages());

                                // Groups are expanded after initData(arrObj), because expandGroup
                                // reads the new groupList.
                                expandGroup();
                            }

                            startWelcomeAnimation();
                        }

                        @Override
                        public void onPostFailure(BranotecException error) {

                            // On failure the error text is queued and shown, after the welcome
                            // animation is scheduled and the loading view is hidden.
                            startWelcomeAnimation();
                            hideLoading();
                            getMessageQueue().add(error.getMessage());
                            displayMessage();
                        }

                        @Override
                        public void onWarning(SurplusesAcc result, Response response, BranotecException error) {
                            // A warning is queued and shown first, then the result is handled
                            // exactly as a success.
                            getMessageQueue().add(error.getMessage());
                            displayMessage();
                            onPostSuccess(result, response);
                        }
                    };
                    // The account id is the bank number, a dash, then the account number with
                    // spaces turned into dashes; for example bank "12" and account "345 678" give
                    // "12-345-678".
                    getInvocationApi().getSurplusesInvocation().getSurpluses("daily",
                            UserSessionData.getInstance().getBankNumber()
                                    + "-"
                                    + UserSessionData.getInstance().getSelectedAccountNumber()
                                    .replace(" ", "-"), callback);
                }
            });
        } catch (Exception e) {
            // If setting up the request throws, the exception text replaces the table.
            asException.setVisibility(View.VISIBLE);
            accountSurplusesTable.setVisibility(View.GONE);
        }
    }

    /**
     * Only the business app schedules the welcome dialog, 1500 ms later, on the table view.
     */
    public void startWelcomeAnimation() {
        if (UserSessionData.getInstance().isBusinessApp())
            accountSurplusesTable.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startWelcomeAnimation(onAnimationFinishCallBack);
                }
            }, 1500);
    }

    /**
     * Each message with a non-empty description becomes one Comment; messages without one are
     * skipped.
     */
    public void initFyiData(List<BnhpRestRegularMessageEntity> msgData) {

        List<Comment> commentsList = new ArrayList<Comment>();

        for (BnhpRestRegularMessageEntity message : msgData) {

            Comment c = new Comment();

            if (message.getMessageDescription() != null
                    && !TextUtils.isEmpty(message.getMessageDescription())) {
                c.setText(message.getMessageDescription());
                commentsList.add(c);
            }
        }

        // When no message has text, the FYI button keeps whatever content it already had.
        if (commentsList.size() > 0)
            fyiIcon.setFyiContent(commentsList);

    }

    public void expandGroup() {
        for (int i = 0; i < groupList.size(); i++)
            accountSurplusesTable.expandGroup(i);
    }

    @Override
    public void displayMessage() {
        try {
            // Alerts are shown only while this world is the current one
            if (!getUserSessionData().isBusinessApp() && WorldsLoader.getInstance() != null
                    && WorldsLoader.getInstance().getCurrentWorld() ==
                    WorldsLoader.getInstance().getWorldsMap().get(WorldTypeEnum.ACCOUNT_SURPLUSES)) {
                for (String message : getMessageQueue()) {
                    getErrorManager().openAlertDialog(getActivity(), message);
                }
            }
            // The queue is cleared whether or not the alerts were shown, so messages raised in the
            // business app or while another world is current are dropped, not deferred.
            getMessageQueue().clear();
        } catch (Exception e) {
        }
    }

    private void initNotifications() {
        // Adds the single notification row only when there are pending deals and the static data
        // holds notification text for this world.
        if (worldsLoader.hasPendingDeals() && getUserSessionData().getStaticDataObject().getMutualData().getBusinessAppData().getSurplessesWorldNotification() != null) {
            List<DynamicNotification> list = new ArrayList<DynamicNotification>();
            DynamicNotification notification = new DynamicNotification();
            notification.setText(getUserSessionData().getStaticDataObject().getMutualData().getBusinessAppData().getSurplessesWorldNotification());
            // The notification points to the page id of MappingEnum.ISKOT_LAKOACH_WORLD.
            notification.setPageId(String.valueOf(MappingEnum.ISKOT_LAKOACH_WORLD.getPageId()));
            list.add(notification);
            // A new adapter replaces any earlier one, so repeated calls still show only one row.
            mNotificationsAdapter = new NotificationsRowAdapter(getActivity(), R.layout.notification_list_item, list, getActivity().getLayoutInflater());
            asNotificationsList.setAdapter(mNotificationsAdapter);
        }
    }

    private void startWelcomeAnimation(WelcomeScreenDialog.OnAnimationFinishCallBack onAnimationFinishCallBack) {
        // The dialog starts only when the first-time flag is set, and clearing the flag afterward
        // keeps it from starting again; the host activity must be a ViewPagerActivity for the cast
        // to succeed.
        if (UserSessionData.getInstance().getIsFirstTimeOpenApp()) {
            ((ViewPagerActivity) getActivity()).startWelcomedialog(onAnimationFinishCallBack);
            UserSessionData.getInstance().setIsFirstTimeOpenApp(false);
        }
    }
}
