// Stand-in for the entry point of the BsBn Bluetooth SDK (ATM cash withdrawal and branch beacons),
// which is not in the tree and no registry serves. It hands out one BSManager and one BNManager,
// the SDK's own facades, as the app's callers expect.
package com.android.bsbn.api;

public final class BsBn {

    private static BSManager bsManager;
    private static BNManager bnManager;

    private BsBn() {
    }

    public static synchronized BSManager getBSInstance() {
        if (bsManager == null) {
            bsManager = new BSManager();
        }
        return bsManager;
    }

    public static synchronized BNManager getBNInstance() {
        if (bnManager == null) {
            bnManager = new BNManager();
        }
        return bnManager;
    }
}
