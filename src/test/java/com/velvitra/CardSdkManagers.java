package com.velvitra;

import com.velvitra.api.network.wso2.blockMyCreditCardWSO2.BlockMyCardNetworkManagerWSO2;
import com.velvitra.api.network.wso2.concentrationLimitCreditCardWSO2.ConcentrationLimitCreditCardNetworkManagerWSO2;
import com.velvitra.api.network.wso2.increaseCreditLimitWSO2.IncreaseCreditLimitNetworkManagerWSO2;
import com.velvitra.api.network.wso2.orderCreditCard.OrderCreditCardNetworkManagerWSO2;
import com.velvitra.api.network.wso2.redemptionCreditCardWSO2.RedemptionCreditCardNetworkManagerWSO2;
import com.velvitra.api.network.wso2.trackerCreditCardWSO2.TrackerCreditCardNetworkManagerWSO2;

/**
 * The card SDK's network managers are objects that take the server's address (NetworkManagerConfig) when first
 * used: once a process, as in the app, whose splash starts the SDK once. A test class that points the SDK at its own
 * server builds them anew on it, whichever class of the same JVM used them first.
 */
public final class CardSdkManagers {

    private CardSdkManagers() {
    }

    public static void rebuild() {
        BlockMyCardNetworkManagerWSO2.INSTANCE.createController();
        ConcentrationLimitCreditCardNetworkManagerWSO2.INSTANCE.createController();
        IncreaseCreditLimitNetworkManagerWSO2.INSTANCE.createController();
        OrderCreditCardNetworkManagerWSO2.INSTANCE.createController();
        RedemptionCreditCardNetworkManagerWSO2.INSTANCE.createController();
        TrackerCreditCardNetworkManagerWSO2.INSTANCE.createController();
    }
}
