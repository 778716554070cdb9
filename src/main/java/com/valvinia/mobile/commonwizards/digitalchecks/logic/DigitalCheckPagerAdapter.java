/*
 * Supplies a ViewPager with one drawn check per entry in a list of ChequeList items. Each page is
 * a CheckView filled with that check's date, amount and optional bottom row. All pages also share
 * the beneficiary name, owner and bank print lines, signature bitmap and text scale given to the
 * constructor. The pager calls instantiateItem and destroyItem as pages come into and leave range.
 * The created view itself is the page key, so isViewFromObject compares by identity.
 */
package com.valvinia.mobile.commonwizards.digitalchecks.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvinia.mobile.bl.entities.digitalCheck.ChequeList;
import com.valvinia.mobile.bl.entities.digitalCheck.ChequePrintData;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.digitalchecks.customviews.CheckView;

import java.util.List;

public class DigitalCheckPagerAdapter extends PagerAdapter {

    /**
     * When true, each page also gets the three-part bottom row parsed from that check's branch
     * details.
     */
    private boolean mInitBottomRow = false;
    private Context mContext;
    private List<ChequeList> mCheckList;
    private String mBeneficaryName;
    private ChequePrintData mPrintData;
    private Bitmap mSignature;
    /**
     * Scale passed to every CheckView so its text sizes stay consistent across pages.
     */
    private float mTextSizes;

    public DigitalCheckPagerAdapter(Context ctx, List<ChequeList> checkList, String beneficaryName, ChequePrintData printData, Bitmap userSignature, float textSizes, boolean initBottomRow) {
        mContext = ctx;
        mCheckList = checkList;
        mBeneficaryName = beneficaryName;
        mPrintData = printData;
        mSignature = userSignature;
        mTextSizes = textSizes;
        mInitBottomRow = initBottomRow;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {

        LayoutInflater layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the view is added to the pager's container explicitly
        // below.
        CheckView checkView = (CheckView) layoutInflater.inflate(R.layout.digital_check_pager_item, null);

        // Position indexes the list directly; getCount keeps the pager within 0 to size minus 1.
        ChequeList checkData = mCheckList.get(position);

        checkView.setCheckDay(checkData.getChequePayoffDateDD());
        checkView.setCheckMonth(checkData.getChequePayoffDateMM());
        checkView.setCheckYear(checkData.getChequePayoffDateYYYY());
        // The numeric amount is turned into text and passed together with the amount in words.
        checkView.setCheckAmount(String.valueOf(checkData.getChequeAmount()), checkData.getWordsChequeAmount());
        // The label and the name are joined by one space, so a label "To" and a name "Dana" give
        // "To Dana".
        checkView.setPaidToName(String.format("%s %s", mContext.getString(R.string.digital_check_to), mBeneficaryName));
        checkView.setCheckOwnerData(getOwnerDataString());
        checkView.setCheckBankData(geBankDataString());
        checkView.setUserSignature(mSignature);



        // The check's third branch-details string is split on single spaces, and its first three
        // tokens fill the bottom row; "A B C D" gives A, B and C. It needs at least three tokens.
        if (mInitBottomRow) {
            String bottomInfo = checkData.getChequeBranchDetails3();

            String[] tokens = bottomInfo.split(" ");
            checkView.setCheckData(tokens[0], tokens[1], tokens[2]);

        }

        checkView.setRelativeTextSize(mContext.getResources(), mTextSizes);

        // The view is added to the container and also returned as the page key, which
        // isViewFromObject and destroyItem rely on.
        collection.addView(checkView);

        return checkView;
    }

    @Override
    public int getCount() {
        return mCheckList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private String getOwnerDataString() {
        StringBuilder ownerData = new StringBuilder();

        if (mPrintData.getPrintLine1() != null) {
            ownerData.append(mPrintData.getPrintLine1());
            ownerData.append('\n');
        }

        if (mPrintData.getPrintLine2() != null) {
            ownerData.append(mPrintData.getPrintLine2());
            ownerData.append('\n');
        }

        if (mPrintData.getPrintLine3() != null) {
            ownerData.append(mPrintData.getPrintLine3());
            ownerData.append('\n');
        }

        if (mPrintData.getPrintLine4() != null) {
            ownerData.append(mPrintData.getPrintLine4());
            ownerData.append('\n');
        }

        if (mPrintData.getPrintLine5() != null) {
            ownerData.append(mPrintData.getPrintLine5());
        }

        return ownerData.toString();
    }

    /**
     * Builds the bank block from the shared print data's three branch-details lines. It uses the
     * same skip-if-null and newline rule as the owner data, with no newline after the third line.
     */
    private String geBankDataString() {
        StringBuilder ownerData = new StringBuilder();

        if (mPrintData.getChequeBranchDetails1() != null) {
            ownerData.append(mPrintData.getChequeBranchDetails1());
            ownerData.append('\n');
        }

        if (mPrintData.getChequeBranchDetails2() != null) {
            ownerData.append(mPrintData.getChequeBranchDetails2());
            ownerData.append('\n');
        }

        if (mPrintData.getChequeBranchDetails3() != null) {
            ownerData.append(mPrintData.getChequeBranchDetails3());
        }

        return ownerData.toString();
    }
}
