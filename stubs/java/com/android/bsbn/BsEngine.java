// Stand-in for the BsBn SDK's ATM session engine (a Bluetooth device engine, not in the tree).
// It keeps the session settings that BSManager hands it. There is no Bluetooth device here: the
// handler's connect() only records the request and keeps the session running until release();
// no ATM ever answers, so the bank callback is never called.
package com.android.bsbn;

import android.app.Activity;

import com.android.bsbn.api.BankCallBack;

public class BsEngine {

    private static BsEngine instance;

    private final BluetoothHandler bluetoothHandler = new BluetoothHandler();
    private Sender sender;
    private BsListener listener;
    private BankCallBack callBack;
    private Activity activity;
    private String accountNumber;
    private String appKey;
    private String cookie;
    private String dataToSend;
    private String loginToken;
    private String serverUrl;
    private boolean advertising;
    private boolean bnRunning;
    private boolean started;
    private boolean skipCheck;
    private boolean reconnect;
    private boolean encrypted;
    private int retryCount;
    private int timeout;

    public static synchronized BsEngine getInstance() {
        if (instance == null) {
            instance = new BsEngine();
        }
        return instance;
    }

    /** Running from connect() until the handler is released. */
    public boolean isRunning() {
        return bluetoothHandler.connected;
    }

    /** Readies the sender of this run with the session's data. */
    public void prepare() {
        sender = new Sender(dataToSend);
    }

    public Sender getSender() {
        return sender;
    }

    public BluetoothHandler getBluetoothHandler() {
        return bluetoothHandler;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setCallBack(BankCallBack callBack) {
        this.callBack = callBack;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setDataToSend(String dataToSend) {
        this.dataToSend = dataToSend;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setAdvertising(boolean advertising) {
        this.advertising = advertising;
    }

    public void setBnRunning(boolean bnRunning) {
        this.bnRunning = bnRunning;
    }

    public boolean isBnRunning() {
        return bnRunning;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public void setSkipCheck(boolean skipCheck) {
        this.skipCheck = skipCheck;
    }

    public void setReconnect(boolean reconnect) {
        this.reconnect = reconnect;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public void setListener(BsListener listener) {
        this.listener = listener;
    }

    /** The data of one run, ready to go to the ATM; it leaves over the link on connect(). */
    public static class Sender {

        private final String data;

        Sender(String data) {
            this.data = data;
        }

        public void send() {
        }
    }

    /** The Bluetooth link to the ATM; there is no device behind it. */
    public static class BluetoothHandler {

        private boolean connected;
        private String serverUrl;
        private String data;

        public void connect(Sender sender, String serverUrl, String data, boolean reconnect) {
            this.serverUrl = serverUrl;
            this.data = data;
            connected = true;
        }

        public void release() {
            connected = false;
        }

        public String getServerUrl() {
            return serverUrl;
        }

        public String getData() {
            return data;
        }
    }
}
