package com.android.bsbn.api;

import com.android.bsbn.model.data.Region;

/**
 * Callback that BNManager passes to BnEngine, covering location-permission problems, region enter,
 * exit, in-range and connection-lost events, and an unreachable server.
 */
public interface BnCallBack {
    public void locationServicesDisabledByUser();
    public void locationServicesNotAuthorized();
    public void didEnterRegion(Region region);
    public void didExitRegion(Region region);
    public void didConnectionLost(Region region);
    public void serverNotAvailable();
    public void regionInRange(Region r);
}
