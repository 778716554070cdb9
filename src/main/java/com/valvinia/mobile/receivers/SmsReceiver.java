/*
 * Parses incoming SMS broadcasts and keeps messages from one fixed sender. From each of those it
 * takes the text after the first colon as a code. It then hands the code and the full body to the
 * receiving context, but only if that context implements ISMSListener. The callback is posted
 * through a Handler rather than called inline. Any exception while parsing is caught and logged,
 * so a malformed message yields no callback.
 */
package com.valvinia.mobile.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsMessage;

import com.valvinia.mobile.utils.LogUtils;

public class SmsReceiver extends BroadcastReceiver {

    public final static String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

    /**
     * onSmsRequested is part of the listener contract but is not called by this receiver.
     */
    public interface ISMSListener {
        void onSmsReceived(String code, String message);
        void onSmsRequested();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle myBundle = intent.getExtras();
        if (myBundle != null) {
            try {
                // "pdus" holds one raw PDU per message part; if the key is missing, pdusObj is
                // null and the exception lands in the catch below.
                Object[] pdusObj = (Object[]) myBundle.get("pdus");
                for (int i = 0; i < pdusObj.length; i++) {
                    SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                    // A Handler built without arguments binds to the looper of the thread running
                    // onReceive, so the listener call runs later on that same thread.
                    Handler handler = new Handler();
                    final String sender = currentMessage.getDisplayOriginatingAddress();
                    final String message = currentMessage.getDisplayMessageBody();
                    LogUtils.d("SmsReceiver","onReceive -> senderNum : "+sender);
                    // The sender is compared case-insensitively; a null sender throws here and is
                    // swallowed by the catch.
                    if ("bhapoalim".equals(sender.toLowerCase())) {
                        String[] messageParts = message.split(":");
                        if (messageParts != null && messageParts.length > 1) {
                            // Example: "Your code: 123456" splits into ["Your code", " 123456"]
                            // and yields "123456"; any later colon-separated parts are ignored.
                            final String code = messageParts[1].trim();
                            // If the context passed to onReceive does not implement ISMSListener,
                            // the code is dropped without any log.
                            if (context instanceof ISMSListener) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((ISMSListener) context).onSmsReceived(code, message);
                                    }
                                });
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.e("SmsReceiver","Exception smsReceiver" +e);
            }
        }
    }
}
