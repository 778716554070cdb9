/*
 * Holds the values of one TransactionSummary subtype as plain fields: one AmlotGeneric object and
 * a larger group of Strings for codes, descriptions, amounts, dates and messages. Each getter
 * returns its field and each setter overwrites it, with no validation, conversion or defaults, so
 * every field is null until it is set. Amounts and their formatted versions, and codes and their
 * descriptions, are separate fields, so the code that fills the object must keep each pair
 * consistent.
 */
package com.branotec.entities.transaction.movilut;


public class HamaratMatach2 extends TransactionSummary {

	/**
	 * taarich8Shaar and taarich8Erech are held as plain Strings, and their format is not checked
	 * here.
	 */
	private String taarich8Shaar;
	/**
	 * This is the only field that is not a String. It holds one AmlotGeneric by reference and
	 * stays null until setAmlotMatach is called.
	 */
	private AmlotGeneric amlotMatach;
	/**
	 * Unlike the other fields, this one starts with a capital letter. Its accessors are still
	 * getShaar and setShaar.
	 */
	private String Shaar;
	private String meshechZman;
	private String sugCheshbonLezikuy;
	private String sugCheshbonLechiuv;
	private String melelHodaaMkzrSchum;
	private String melelSimuchinLakoach;
	private String melelHdaMkzrSchAmlmtc;
	/**
	 * kodKibuaShaarImmediate and kodKibuaShaarSelected are separate values, so storing a selected
	 * code leaves the immediate one unchanged, and any comparison between the two is left to the
	 * caller.
	 */
	private String kodKibuaShaarImmediate;
	private String teurKibuaShaar;
	/**
	 * Description fields such as teurGviatAmalotSelected are separate from the codes beside them,
	 * so a caller that changes a code must also set the matching text.
	 */
	private String teurGviatAmalotSelected;
	private String kodGviatAmalotSelected;
	private String kodKibuaShaarSelected;
	private String matbeaZikuy;
	private String melelHodaaMkzrShaar;
	private String schumZchutBeFoal;
	private String taarich8Erech;
	private String schumAmalotLeIska;
	/**
	 * schumChovaBeFoal and schumZchutBeFoal each have a Formatted counterpart that only its own
	 * setter fills. A caller that changes an amount must therefore set both forms.
	 */
	private String schumChovaBeFoal;
	private String matbeaChiuv;
	private String matbeaAmala;
	private String mllHdaMkzrAmalaMtc;
	private String teurAmala;
	private String schumChovaBeFoalFormatted;
	private String schumZchutBeFoalFormatted;
	/**
	 * errorMsg stays null unless a caller sets it, because the class never fills it on its own.
	 */
	private String errorMsg;
	
	public String getKodGviatAmalotSelected() {
		return kodGviatAmalotSelected;
	}

	public void setKodGviatAmalotSelected(String kodGviatAmalotSelected) {
		this.kodGviatAmalotSelected = kodGviatAmalotSelected;
	}

	public String getTeurGviatAmalotSelected() {
		return teurGviatAmalotSelected;
	}

	public void setTeurGviatAmalotSelected(String teurGviatAmalotSelected) {
		this.teurGviatAmalotSelected = teurGviatAmalotSelected;
	}

	public String getTeurKibuaShaar() {
		return teurKibuaShaar;
	}

	public void setTeurKibuaShaar(String teurKibuaShaar) {
		this.teurKibuaShaar = teurKibuaShaar;
	}

	public String getSugCheshbonLechiuv() {
		return sugCheshbonLechiuv;
	}

	public void setSugCheshbonLechiuv(String sugCheshbonLechiuv) {
		this.sugCheshbonLechiuv = sugCheshbonLechiuv;
	}

	public String getSchumChovaBeFoal() {
		return schumChovaBeFoal;
	}

	public void setSchumChovaBeFoal(String schumChovaBeFoal) {
		this.schumChovaBeFoal = schumChovaBeFoal;
	}

	public String getMatbeaChiuv() {
		return matbeaChiuv;
	}

	public void setMatbeaChiuv(String matbeaChiuv) {
		this.matbeaChiuv = matbeaChiuv;
	}

	public String getMelelHodaaMkzrSchum() {
		return melelHodaaMkzrSchum;
	}

	public void setMelelHodaaMkzrSchum(String melelHodaaMkzrSchum) {
		this.melelHodaaMkzrSchum = melelHodaaMkzrSchum;
	}

	public String getSugCheshbonLezikuy() {
		return sugCheshbonLezikuy;
	}

	public void setSugCheshbonLezikuy(String sugCheshbonLezikuy) {
		this.sugCheshbonLezikuy = sugCheshbonLezikuy;
	}

	public String getSchumZchutBeFoal() {
		return schumZchutBeFoal;
	}

	public void setSchumZchutBeFoal(String schumZchutBeFoal) {
		this.schumZchutBeFoal = schumZchutBeFoal;
	}

	public String getMatbeaZikuy() {
		return matbeaZikuy;
	}

	public void setMatbeaZikuy(String matbeaZikuy) {
		this.matbeaZikuy = matbeaZikuy;
	}

	public String getMeshechZman() {
		return meshechZman;
	}

	public void setMeshechZman(String meshechZman) {
		this.meshechZman = meshechZman;
	}

	public String getShaar() {
		return Shaar;
	}

	/**
	 * The assignment needs no this. prefix because the parameter shaar differs in case from the
	 * field Shaar, so the bare name on the left already refers to the field.
	 */
	public void setShaar(String shaar) {
		Shaar = shaar;
	}

	public String getTaarich8Erech() {
		return taarich8Erech;
	}

	public void setTaarich8Erech(String taarich8Erech) {
		this.taarich8Erech = taarich8Erech;
	}

	public String getTaarich8Shaar() {
		return taarich8Shaar;
	}

	public void setTaarich8Shaar(String taarich8Shaar) {
		this.taarich8Shaar = taarich8Shaar;
	}

	public String getMelelHodaaMkzrShaar() {
		return melelHodaaMkzrShaar;
	}

	public void setMelelHodaaMkzrShaar(String melelHodaaMkzrShaar) {
		this.melelHodaaMkzrShaar = melelHodaaMkzrShaar;
	}

	public String getMelelSimuchinLakoach() {
		return melelSimuchinLakoach;
	}

	public void setMelelSimuchinLakoach(String melelSimuchinLakoach) {
		this.melelSimuchinLakoach = melelSimuchinLakoach;
	}

	public String getSchumAmalotLeIska() {
		return schumAmalotLeIska;
	}

	public void setSchumAmalotLeIska(String schumAmalotLeIska) {
		this.schumAmalotLeIska = schumAmalotLeIska;
	}

	public String getMatbeaAmala() {
		return matbeaAmala;
	}

	public void setMatbeaAmala(String matbeaAmala) {
		this.matbeaAmala = matbeaAmala;
	}

	public String getMelelHdaMkzrSchAmlmtc() {
		return melelHdaMkzrSchAmlmtc;
	}

	public void setMelelHdaMkzrSchAmlmtc(String melelHdaMkzrSchAmlmtc) {
		this.melelHdaMkzrSchAmlmtc = melelHdaMkzrSchAmlmtc;
	}

	public String getTeurAmala() {
		return teurAmala;
	}

	public void setTeurAmala(String teurAmala) {
		this.teurAmala = teurAmala;
	}

	public String getMllHdaMkzrAmalaMtc() {
		return mllHdaMkzrAmalaMtc;
	}

	public void setMllHdaMkzrAmalaMtc(String mllHdaMkzrAmalaMtc) {
		this.mllHdaMkzrAmalaMtc = mllHdaMkzrAmalaMtc;
	}

	public String getKodKibuaShaarImmediate() {
		return kodKibuaShaarImmediate;
	}

	public void setKodKibuaShaarImmediate(String kodKibuaShaarImmediate) {
		this.kodKibuaShaarImmediate = kodKibuaShaarImmediate;
	}

	public String getKodKibuaShaarSelected() {
		return kodKibuaShaarSelected;
	}

	public void setKodKibuaShaarSelected(String kodKibuaShaarSelected) {
		this.kodKibuaShaarSelected = kodKibuaShaarSelected;
	}

	public String getSchumChovaBeFoalFormatted() {
		return schumChovaBeFoalFormatted;
	}

	public void setSchumChovaBeFoalFormatted(String schumChovaBeFoalFormatted) {
		this.schumChovaBeFoalFormatted = schumChovaBeFoalFormatted;
	}

	public String getSchumZchutBeFoalFormatted() {
		return schumZchutBeFoalFormatted;
	}

	public void setSchumZchutBeFoalFormatted(String schumZchutBeFoalFormatted) {
		this.schumZchutBeFoalFormatted = schumZchutBeFoalFormatted;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public AmlotGeneric getAmlotMatach() {
		return amlotMatach;
	}

	public void setAmlotMatach(AmlotGeneric amlotMatach) {
		this.amlotMatach = amlotMatach;
	}
}
