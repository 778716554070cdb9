package com.zenrivik.data;

import java.io.Serializable;

/**
 * The licence the host hands to a capture session: the licensee's name, its key and the active
 * licence text. It travels with the capture Intent.
 */
public class TISLicenseParameters implements Serializable {

    public final String companyName;
    public final String licenseKey;
    public final String activeLicense;

    public TISLicenseParameters(String companyName, String licenseKey, String activeLicense) {
        this.companyName = companyName;
        this.licenseKey = licenseKey;
        this.activeLicense = activeLicense;
    }
}
