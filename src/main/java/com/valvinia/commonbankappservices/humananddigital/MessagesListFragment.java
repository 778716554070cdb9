/*
 * Lists the user's notifications in a vertical RecyclerView. When the view is created, a
 * main-thread Handler is built, and then MenuDataManager is asked to load notifications for every
 * account in the session, with that handler passed along. The manager answers with Notifications
 * and NotificationsCounter messages. isNotificationAvailable works as a gate across those two
 * messages: whichever arrives first sets it, and the second shows and fills the list. The host
 * activity must be a BranotecActivity for the request and a MyMessagesActivity for the adapter.
 */
package com.valvinia.commonbankappservices.humananddigital;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.humananddigital.leftsidemenu.MenuDataManager;
import com.valvinia.commonbankappservices.humananddigital.leftsidemenu.adapters.MessageItem;
import com.valvinia.commonbankappservices.humananddigital.leftsidemenu.adapters.MyMessagesAdapter;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.BranotecActivity;
import com.branotec.entities.transaction.OshAccountEntry;

import java.util.ArrayList;
import java.util.List;

public class MessagesListFragment extends Fragment {

    private MyMessagesAdapter mMessagesAdapter;

    private ArrayList<MessageItem> mNotificationsList;

    /**
     * Only ever set to true here, so once both messages have arrived, any later message of either
     * kind repopulates the list at once.
     */
    private boolean isNotificationAvailable = false;

    private RecyclerView mMessagesRecyclerView;

    private RelativeLayout mErrorMessage;

    private Handler mHandler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.left_side_menu_massages_layout, container, false);
        mMessagesRecyclerView = (RecyclerView)v.findViewById(R.id.my_messages_section_recycler_view);
        mErrorMessage = (RelativeLayout)v.findViewById(R.id.error_loading_text);
        // Bound to the main looper so that the view changes in handleMessage run on the UI thread.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int what = msg.what;
                MenuDataManager.Status status = MenuDataManager.Status.getByEnum(what);
                // The list is shown only once both the notifications and their counter have arrived
                switch (status) {
                    case Notifications:
                        // Only this message carries the list in msg.obj. If the counter comes
                        // second, it reuses the list stored here.
                        mNotificationsList = (ArrayList<MessageItem>) msg.obj;
                        if (isNotificationAvailable == true){
                            mMessagesRecyclerView.setVisibility(View.VISIBLE);
                            populateNotificationData();
                        }
                        else {
                            isNotificationAvailable = true;
                        }
                        break;
                    case NotificationsCounter:
                        if (isNotificationAvailable == true){
                            mMessagesRecyclerView.setVisibility(View.VISIBLE);
                            populateNotificationData();
                        }
                        else {
                            isNotificationAvailable = true;
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        // Must run after mHandler is assigned, because the handler is passed to the manager to
        // receive results.
        getNotifications();
        return v;
    }

    public static MessagesListFragment newInstance() {
        return new MessagesListFragment();
    }

    /**
     * Builds a fresh layout manager and adapter on each call, so a repopulation replaces the whole
     * list. The activity is also passed as the adapter's listener.
     */
    private void populateNotificationData() {
            LinearLayoutManager linearLayoutManager =
                    new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mMessagesRecyclerView.setLayoutManager(linearLayoutManager);
            mMessagesAdapter = new MyMessagesAdapter(getActivity(), mNotificationsList, (MyMessagesActivity) getActivity());
        mMessagesRecyclerView.setAdapter(mMessagesAdapter);

    }

    private void getNotifications(){
        List<OshAccountEntry> accountEntries = UserSessionData.getInstance().getAccountsList();
        // Comma-separated "bank-branch-account" list
        String accounts = "";
        // For example, bank 12 with accounts 600/123 and 601/456 gives "12-600-123,12-601-456". An
        // empty account list leaves the string empty.
        for (int i=0;i<accountEntries.size();i++){
            // The last entry is written without a trailing comma.
            if (i == accountEntries.size() -1) {
                accounts += String.format("%s-%s-%s", UserSessionData.getInstance().getBankNumber(),
                        accountEntries.get(i).getBranchId(), accountEntries.get(i).getAccountId());
            } else {
                accounts += String.format("%s-%s-%s,", UserSessionData.getInstance().getBankNumber(),
                        accountEntries.get(i).getBranchId(), accountEntries.get(i).getAccountId());
            }
        }
        // The host activity must be a BranotecActivity. Results come back through mHandler.
        MenuDataManager.getInstance().setNotifications(getContext(), ((BranotecActivity)getActivity()).getInvocationApi().getHumanAndDigitalInvocation(),
                ((BranotecActivity)getActivity()).getErrorManager(), mHandler, accounts);
    }

}
