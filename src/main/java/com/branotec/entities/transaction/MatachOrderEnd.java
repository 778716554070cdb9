/*
 * Holds a set of String values and one MatachChargesSummary on top of what TransactionSummary
 * already carries, as a plain mutable bean. Nothing here computes or checks anything: each setter
 * stores its argument as given and each getter returns it, so every field reads null until a
 * caller sets it. Raw values and their display forms are separate fields that no code here keeps
 * in step, for example taarich8Nechonut and taarich8NechonutFormatted, or shaar and
 * shaarFormatted. Whoever fills the bean must set both members of such a pair.
 */
package com.branotec.entities.transaction;

/**
 * Extends TransactionSummary directly, so an instance can be passed wherever that type is
 * expected. The state declared there is not repeated here.
 */
public class MatachOrderEnd extends TransactionSummary {

    /**
     * Amount values such as this one, schumZikuy, amountOrderFormatted, chumChovaBeFoal and
     * schumZchutBeFoal are kept as text. Nothing here parses them, so any arithmetic or comparison
     * needs the caller to convert them first, and any separators or spacing in them are kept
     * exactly as set.
     */
    private String amountDebitFormatted;
    private String tran;
    private String sugCheshbonChiuv;
    /**
     * Raw companion of taarich8NechonutFormatted at the end of the field list. Setting either one
     * leaves the other unchanged.
     */
    private String taarich8Nechonut;
    /**
     * time and endDate are free text: no format or range is enforced, so an empty string is stored
     * as readily as a full date.
     */
    private String time;
    private String endDate;
    private String schumZikuy;
    private String amountOrderFormatted;
    private String kodDalpak;
    private String misparHazmanatMatach;
    private String misparTelephonMazmin;
    private String shemMekabelBeIvrit;
    private String shuratMelel30;
    private String comments;
    private String kodMatbeaChiuv;
    private String coinDisplayName;
    private String chumChovaBeFoal;
    private String shemMatbeaChiuv;
    private String schumAmalotLeIska;
    /**
     * Display form of taarich8Mesira, which is declared further down; the two are stored
     * independently.
     */
    private String taarich8MesiraFormatted;
    private String shemPrati;
    private String misparMezaheDarkon;
    /**
     * Display form of shaar, which is declared further down. Changing shaar does not refresh this
     * value.
     */
    private String shaarFormatted;
    /**
     * kodSugShaarFromtrInfo and kodShaarType are two separate fields with no code linking them, so
     * each must be set on its own.
     */
    private String kodSugShaarFromtrInfo;
    private String accountTypeSelected;
    private String shemSugCheshbonChiuv;
    private String kodGviyatAmalotMtc;
    private String step;
    private String shemMishpacha;
    private String taarich8SiyumHazmana;
    private String schumZchutBeFoal;
    private String mutav;
    private String kodMatbeaZikuy;
    private String shaar;
    private String misparSnifMoser;
    private String misparTelephon;
    private String sugAmalaDescription;
    private String misparTeudatZehut;
    private String shemMazmin;
    private String taarich8Mesira;
    private String shemSnif;
    private String kodShaarType;
    private String taarich8NechonutFormatted;
    /**
     * The only field that is not a String. The setter stores the reference it is given, so later
     * changes made through any other reference to the same object show up here too; it reads null
     * until set.
     */
    private MatachChargesSummary matachChargesSummary;
    /**
     * The accessors below are not in field order, but each of the fields above has exactly one
     * getter and one setter. This matters when searching for a property's pair.
     */
    public String getAmountDebitFormatted() {
		return amountDebitFormatted;
	}

	/**
	 * No null or blank check is made in this setter or in any other one here. Passing null clears
	 * the value, and an empty string is stored as is.
	 */
	public void setAmountDebitFormatted(String amountDebitFormatted) {
		this.amountDebitFormatted = amountDebitFormatted;
	}

    
    public String getTaarich8NechonutFormatted() {
		return taarich8NechonutFormatted;
	}

	public void setTaarich8NechonutFormatted(String taarich8NechonutFormatted) {
		this.taarich8NechonutFormatted = taarich8NechonutFormatted;
	}

	   public String getShaarFormatted() {
		return shaarFormatted;
	}

	public void setShaarFormatted(String shaarFormatted) {
		this.shaarFormatted = shaarFormatted;
	}

	   public String getTaarich8MesiraFormatted() {
		return taarich8MesiraFormatted;
	}

	public void setTaarich8MesiraFormatted(String taarich8MesiraFormatted) {
		this.taarich8MesiraFormatted = taarich8MesiraFormatted;
	}

	public String getTime() {
	        return time;
	    }

	    public void setTime(String time) {
	        this.time = time;
	    }

	    public String getAmountOrderFormatted() {
	        return amountOrderFormatted;
	    }

	    public void setAmountOrderFormatted(String amountOrderFormatted) {
	        this.amountOrderFormatted = amountOrderFormatted;
	    }

	    public String getMisparHazmanatMatach() {
	        return misparHazmanatMatach;
	    }

	    public void setMisparHazmanatMatach(String misparHazmanatMatach) {
	        this.misparHazmanatMatach = misparHazmanatMatach;
	    }

	    
	    public String getComments() {
			return comments;
		}

		public void setComments(String comments) {
			this.comments = comments;
		}

		/**
		 * kodMatbeaZikuy and kodMatbeaChiuv, whose accessors come further down, are independent.
		 * Setting one never updates the other.
		 */
		public String getKodMatbeaZikuy (){
	        return kodMatbeaZikuy;
	    }

	    public void setKodMatbeaZikuy (String kodMatbeaZikuy){
	        this.kodMatbeaZikuy = kodMatbeaZikuy;
	    }

	    /**
	     * MatachOrderStart declares its own tran field. The two objects share no state, so a value
	     * moves between them only when a caller copies it.
	     */
	    public String getTran (){
	        return tran;
	    }

	    public void setTran(String tran){
	        this.tran = tran;
	    }

	    public String getSchumZikuy() {
	        return schumZikuy;
	    }

	    public void setSchumZikuy(String schumZikuy) {
	        this.schumZikuy = schumZikuy;
	    }

	    public String getSugAmalaDescription() {
	        return sugAmalaDescription;
	    }

	    public void setSugAmalaDescription(String sugAmalaDescription) {
	        this.sugAmalaDescription = sugAmalaDescription;
	    }

	    public String getChumChovaBeFoal() {
	        return chumChovaBeFoal;
	    }

	    public void setChumChovaBeFoal(String chumChovaBeFoal) {
	        this.chumChovaBeFoal = chumChovaBeFoal;
	    }

	    public String getShemSugCheshbonChiuv() {
	        return shemSugCheshbonChiuv;
	    }

	    public void setShemSugCheshbonChiuv(String shemSugCheshbonChiuv) {
	        this.shemSugCheshbonChiuv = shemSugCheshbonChiuv;
	    }

	    public String getMisparTelephonMazmin() {
	        return misparTelephonMazmin;
	    }

	    public void setMisparTelephonMazmin(String misparTelephonMazmin) {
	        this.misparTelephonMazmin = misparTelephonMazmin;
	    }

	    /**
	     * Returns only the raw value. The formatted form comes from getTaarich8NechonutFormatted,
	     * which is filled separately.
	     */
	    public String getTaarich8Nechonut() {
	        return taarich8Nechonut;
	    }

	    public void setTaarich8Nechonut(String taarich8Nechonut) {
	        this.taarich8Nechonut = taarich8Nechonut;
	    }

	    public String getEndDate() {
	        return endDate;
	    }

	    public void setEndDate(String endDate) {
	        this.endDate = endDate;
	    }

	    public String getKodDalpak() {
	        return kodDalpak;
	    }

	    public void setKodDalpak(String kodDalpak) {
	        this.kodDalpak = kodDalpak;
	    }

	    public String getShuratMelel30() {
	        return shuratMelel30;
	    }

	    public void setShuratMelel30(String shuratMelel30) {
	        this.shuratMelel30 = shuratMelel30;
	    }

	    public String getMisparTelephon() {
	        return misparTelephon;
	    }

	    public void setMisparTelephon(String misparTelephon) {
	        this.misparTelephon = misparTelephon;
	    }

	    public String getMisparSnifMoser() {
	        return misparSnifMoser;
	    }

	    public void setMisparSnifMoser(String misparSnifMoser) {
	        this.misparSnifMoser = misparSnifMoser;
	    }

	    public String getStep() {
	        return step;
	    }

	    public void setStep(String step) {
	        this.step = step;
	    }

	    public String getMutav() {
	        return mutav;
	    }

	    public void setMutav(String mutav) {
	        this.mutav = mutav;
	    }

	    /**
	     * MatachOrderStart also has an accountTypeSelected field. As with tran, values are never
	     * shared between the two classes and must be copied explicitly.
	     */
	    public String getAccountTypeSelected() {
	        return accountTypeSelected;
	    }

	    public void setAccountTypeSelected(String accountTypeSelected) {
	        this.accountTypeSelected = accountTypeSelected;
	    }

	    public String getShemPrati() {
	        return shemPrati;
	    }

	    public void setShemPrati(String shemPrati) {
	        this.shemPrati = shemPrati;
	    }

	    public String getTaarich8Mesira() {
	        return taarich8Mesira;
	    }

	    public void setTaarich8Mesira(String taarich8Mesira) {
	        this.taarich8Mesira = taarich8Mesira;
	    }

	    public String getShemMazmin() {
	        return shemMazmin;
	    }

	    public void setShemMazmin(String shemMazmin) {
	        this.shemMazmin = shemMazmin;
	    }

	    /**
	     * MatachOrderStart declares a kodShaarType of its own. This getter returns only what was
	     * set on this instance.
	     */
	    public String getKodShaarType() {
	        return kodShaarType;
	    }

	    public void setKodShaarType(String kodShaarType) {
	        this.kodShaarType = kodShaarType;
	    }

	    public String getShemMekabelBeIvrit() {
	        return shemMekabelBeIvrit;
	    }

	    public void setShemMekabelBeIvrit(String shemMekabelBeIvrit) {
	        this.shemMekabelBeIvrit = shemMekabelBeIvrit;
	    }

	    public String getSugCheshbonChiuv() {
	        return sugCheshbonChiuv;
	    }

	    public void setSugCheshbonChiuv(String sugCheshbonChiuv) {
	        this.sugCheshbonChiuv = sugCheshbonChiuv;
	    }

	    public String getSchumAmalotLeIska() {
	        return schumAmalotLeIska;
	    }

	    public void setSchumAmalotLeIska(String schumAmalotLeIska) {
	        this.schumAmalotLeIska = schumAmalotLeIska;
	    }

	    public String getKodSugShaarFromtrInfo() {
	        return kodSugShaarFromtrInfo;
	    }

	    public void setKodSugShaarFromtrInfo(String kodSugShaarFromtrInfo) {
	        this.kodSugShaarFromtrInfo = kodSugShaarFromtrInfo;
	    }

	    public String getShemMatbeaChiuv() {
	        return shemMatbeaChiuv;
	    }

	    public void setShemMatbeaChiuv(String shemMatbeaChiuv) {
	        this.shemMatbeaChiuv = shemMatbeaChiuv;
	    }

	    public String getShemSnif() {
	        return shemSnif;
	    }

	    public void setShemSnif(String shemSnif) {
	        this.shemSnif = shemSnif;
	    }

	    public String getKodMatbeaChiuv() {
	        return kodMatbeaChiuv;
	    }

	    public void setKodMatbeaChiuv(String kodMatbeaChiuv) {
	        this.kodMatbeaChiuv = kodMatbeaChiuv;
	    }

	    /**
	     * Returns the raw shaar text. getShaarFormatted may hold a value that no longer matches it
	     * if only one of the two was updated.
	     */
	    public String getShaar() {
	        return shaar;
	    }

	    public void setShaar(String shaar) {
	        this.shaar = shaar;
	    }

	    /**
	     * MatachOrderStart declares its own coinDisplayName, so a value set there does not appear
	     * here unless copied.
	     */
	    public String getCoinDisplayName() {
	        return coinDisplayName;
	    }

	    public void setCoinDisplayName(String coinDisplayName) {
	        this.coinDisplayName = coinDisplayName;
	    }

	    public String getShemMishpacha() {
	        return shemMishpacha;
	    }

	    public void setShemMishpacha(String shemMishpacha) {
	        this.shemMishpacha = shemMishpacha;
	    }

	    public String getMisparMezaheDarkon() {
	        return misparMezaheDarkon;
	    }

	    public void setMisparMezaheDarkon(String misparMezaheDarkon) {
	        this.misparMezaheDarkon = misparMezaheDarkon;
	    }

	    public String getTaarich8SiyumHazmana() {
	        return taarich8SiyumHazmana;
	    }

	    public void setTaarich8SiyumHazmana(String taarich8SiyumHazmana) {
	        this.taarich8SiyumHazmana = taarich8SiyumHazmana;
	    }

	    public String getSchumZchutBeFoal() {
	        return schumZchutBeFoal;
	    }

	    public void setSchumZchutBeFoal(String schumZchutBeFoal) {
	        this.schumZchutBeFoal = schumZchutBeFoal;
	    }

	    public String getMisparTeudatZehut() {
	        return misparTeudatZehut;
	    }

	    public void setMisparTeudatZehut(String misparTeudatZehut) {
	        this.misparTeudatZehut = misparTeudatZehut;
	    }

		public String getKodGviyatAmalotMtc() {
			return kodGviyatAmalotMtc;
		}

		public void setKodGviyatAmalotMtc(String kodGviyatAmalotMtc) {
			this.kodGviyatAmalotMtc = kodGviyatAmalotMtc;
		}

		/**
		 * Returns the stored reference, not a copy, so changes made through the returned object
		 * affect this bean's state.
		 */
		public MatachChargesSummary getMatachChargesSummary() {
			return matachChargesSummary;
		}

		public void setMatachChargesSummary(MatachChargesSummary matachChargesSummary) {
			this.matachChargesSummary = matachChargesSummary;
		}
	    
	    
}
