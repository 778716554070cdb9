/*
 * Carries a deposit's interest figures together with per-field display metadata, both decoded by
 * Gson. Each top-level String field is bound to a formatted or description key, and its getter
 * turns a missing value into an empty string. Metadata holds Attributes, which holds one
 * MetaDataItem per field. Each show method in Attributes passes its item to shouldHide and returns
 * that result directly.
 */
package com.valvinia.mobile.bl.entities.deposits;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DepositInterestDataList extends BnhpWizardRestResponseEntity {

    /**
     * The field is named spreadPercent but bound to the formattedSpreadPercent key, so the getter
     * returns display text. Returning an empty string for null lets callers put it straight into a
     * view.
     */
    @SerializedName("formattedSpreadPercent")
    @Expose
    private String spreadPercent;
    public String getSpreadPercent() {
        return spreadPercent == null ? "" : spreadPercent;
    }

    @SerializedName("formattedStatedAnnualInterestRate")
    @Expose
    private String statedAnnualInterestRate;
    public String getStatedAnnualInterestRate() {
        return statedAnnualInterestRate == null ? "" : statedAnnualInterestRate;
    }

    @SerializedName("formattedAdjustedInterest")
    @Expose
    private String adjustedInterest;
    public String getAdjustedInterest() {
        return adjustedInterest == null ? "" : adjustedInterest;
    }

    @SerializedName("interestBaseDescription")
    @Expose
    private String interestBaseDescription;
    public String getInterestBaseDescription() { return interestBaseDescription == null ? "" : interestBaseDescription;}

    /**
     * Same pattern as above: the field name drops the formatted prefix, while the key keeps it.
     */
    @SerializedName("formattedBaseInterestRate")
    @Expose
    private String baseInterestRate;
    public String getBaseInterestRate() { return baseInterestRate == null ? "" : baseInterestRate; }

    /**
     * Unlike the String getters, getMetadata returns null when the key is absent, and
     * getAttributes can do the same. Callers must check each level before calling a show method.
     */
    @SerializedName("metadata")
    @Expose
    private Metadata metadata;
    public Metadata getMetadata(){return metadata;}

    public class Metadata extends BnhpWizardRestResponseEntity{

        @SerializedName("attributes")
        @Expose
        private Attributes attributes;

        public Attributes getAttributes(){return attributes; }

    }

    public class Attributes extends BnhpWizardRestResponseEntity{

        @SerializedName("spreadPercent")
        @Expose
        private MetaDataItem spreadPercent;
        /**
         * Returns true when the item is marked hidden, not when it should be shown. A missing item
         * gives false, so a field with no metadata counts as not hidden.
         */
        public boolean showSpreadPercent(){return shouldHide(spreadPercent); }


        @SerializedName("statedAnnualInterestRate")
        @Expose
        private MetaDataItem statedAnnualInterestRate;
        public boolean showStatedAnnualInterestRate(){return shouldHide(statedAnnualInterestRate); }

        @SerializedName("adjustedInterest")
        @Expose
        private MetaDataItem adjustedInterest;
        public boolean showAdjustedInterest(){return shouldHide(adjustedInterest); }

        @SerializedName("interestBaseDescription")
        @Expose
        private MetaDataItem interestBaseDescription;
        public boolean showInterestBaseDescription(){ return shouldHide(interestBaseDescription);}

        @SerializedName("interestTypeDescription")
        @Expose
        private MetaDataItem interestTypeDescription;
        public boolean showInterestTypeDescription(){ return shouldHide(interestTypeDescription);}

        @SerializedName("baseInterestRate")
        @Expose
        private MetaDataItem baseInterestRate;
        public boolean showBaseInterestRate(){return shouldHide(baseInterestRate); }

        @SerializedName("maxDepositAmount")
        @Expose
        private MetaDataItem maxDepositAmount;
        public boolean showMaxDepositAmount(){ return shouldHide(maxDepositAmount);}

        @SerializedName("minDepositAmount")
        @Expose
        private MetaDataItem minDepositAmount;
        public boolean showMinDepositAmount(){ return shouldHide(minDepositAmount);}

        @SerializedName("fixedInterestRate")
        @Expose
        private MetaDataItem fixedInterestRate;
        public boolean showFixedInterestRate(){ return shouldHide(fixedInterestRate);}

        @SerializedName("variableInterestDescription")
        @Expose
        private MetaDataItem variableInterestDescription;
        public boolean showVariableInterestDescription(){ return shouldHide(variableInterestDescription);}

        @SerializedName("linkageBaseDescription")
        @Expose
        private MetaDataItem linkageBaseDescription;
        public boolean showLinkageBaseDescription(){ return shouldHide(linkageBaseDescription);}

        @SerializedName("linkagePercent")
        @Expose
        private MetaDataItem linkagePercent;
        public boolean showLinkagePercent(){ return shouldHide(linkagePercent);}

        @SerializedName("interestBaseCode")
        @Expose
        private MetaDataItem interestBaseCode;
        public boolean showInterestBaseCode(){ return shouldHide(interestBaseCode);}

        @SerializedName("interestTypeCode")
        @Expose
        private MetaDataItem interestTypeCode;
        public boolean showInterestTypeCode(){ return shouldHide(interestTypeCode);}


        /**
         * Returns true only when the item exists and its hidden text contains the substring true.
         * The test is case-sensitive, so true gives true, while TRUE, false, an empty string or a
         * null item give false.
         */
        private boolean shouldHide(MetaDataItem depositInterestDataListMetaDataItem){
                    boolean retVal = false;
                    try {
                        if (
                                        (depositInterestDataListMetaDataItem != null)
                                        &&
                                        (depositInterestDataListMetaDataItem.hidden != null)&&(!depositInterestDataListMetaDataItem.hidden.isEmpty())
                                        &&
                                        (depositInterestDataListMetaDataItem.hidden.contains("true"))
                        ) {
                            retVal = true;
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    return retVal;
        }

    }

    /**
     * Its public fields are read directly by shouldHide. hidden is a string rather than a boolean,
     * so its text decides the outcome.
     */
    public class MetaDataItem extends BnhpWizardRestResponseEntity{
        @SerializedName("hidden")
        @Expose
        public String hidden;

        @SerializedName("disabled")
        @Expose
        public String disabled;
    }

}
