/*
 * Keeps the beneficiary name, check amount as number and text, signature bitmap and check date
 * across activity recreation. It does this through a headless fragment that sets retain-instance
 * in onCreate. Callers obtain the instance with getOrCreate under a fixed tag and use the plain
 * setters and getters. When finished, they call remove to detach it and drop the references it
 * holds.
 */
package com.valvinia.mobile.commonwizards.digitalchecks.logic;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class RetainedDataFragment extends Fragment {

    private String mCheckSumNumber;
    private String mCheckSumText;
    private Bitmap mUserSignature;
    private String mCheckDate;
    private String mBeneficiaryName;

    public RetainedDataFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining the instance keeps these fields, including the bitmap, alive when the activity
        // is recreated on a configuration change.
        setRetainInstance(true);
    }

    /**
     * Looks the fragment up by tag and adds a new one only if none is found. The add is committed
     * asynchronously, so the returned instance may not yet be attached.
     */
    public static RetainedDataFragment getOrCreate(FragmentManager fragmentManager, String tag){
        RetainedDataFragment retainedDataFragment = (RetainedDataFragment) fragmentManager.findFragmentByTag(tag);
        if (retainedDataFragment == null) {
            retainedDataFragment = new RetainedDataFragment();
            fragmentManager.beginTransaction().add(retainedDataFragment, tag).commitAllowingStateLoss();
        }

        return retainedDataFragment;
    }

    public void remove(FragmentManager fragmentManager) {
        // Nothing happens once the manager is destroyed; otherwise the fragment is scheduled for
        // removal and its fields are cleared at once.
        if (!fragmentManager.isDestroyed()) {
            fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();

            // Clearing the fields releases this fragment's references to the signature bitmap and
            // the strings, even before the removal transaction runs.
            mBeneficiaryName = null;
            mCheckSumNumber = null;
            mCheckSumText = null;
            mUserSignature = null;
            mCheckDate = null;
        }
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.mBeneficiaryName = beneficiaryName;
    }

    public void setCheckSumNumber(String checkSumNumber) {
        this.mCheckSumNumber = checkSumNumber;
    }

    public void setCheckSumText(String checkSumText) {
        this.mCheckSumText = checkSumText;
    }

    public void setUserSignature(Bitmap userSignature) {
        this.mUserSignature = userSignature;
    }

    public void setCheckDate(String checkDate) {
        this.mCheckDate = checkDate;
    }

    public String getBeneficiaryName() {
        return mBeneficiaryName;
    }

    public String getCheckSumNumber() {
        return mCheckSumNumber;
    }

    public String getCheckSumText() {
        return mCheckSumText;
    }

    public Bitmap getUserSignature() {
        return mUserSignature;
    }

    public String getCheckDate() {
        return mCheckDate;
    }
}
