// Stand-in for the BsBn SDK's Bluetooth beacon scanner (a device, not in the tree). There is no
// radio here: begin() and stop() only mark the branch engine as scanning or not.
package com.android.bsbn;

public class BtScanner {

    public void begin() {
        BnEngine.getInstance().setScanning(true);
    }

    public void stop() {
        BnEngine.getInstance().setScanning(false);
    }
}
