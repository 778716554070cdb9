/*
 * Holds the values of one HamaratMatach3 record as plain strings, on top of the fields inherited
 * from TransactionSummary. Every field has a matching getter and setter that read or assign it
 * directly, with no parsing, formatting, validation or defaulting, so any field not set stays
 * null. Callers fill the object through the setters and read it back through the getters in any
 * order, since no field depends on another.
 */
package com.branotec.entities.transaction.movilut;

/**
 * Adds 23 String fields to TransactionSummary. Amounts, dates and codes are all kept as text, so
 * any arithmetic or comparison on them must parse them first.
 */
public class HamaratMatach3 extends TransactionSummary {

	/**
	 * fromSugTeurCheshbon and toSugTeurCheshbon are independent values; nothing here compares them
	 * or requires them to differ.
	 */
	private String 	fromSugTeurCheshbon;
	private String 	toSugTeurCheshbon;
	private String 	kodGviatAmalotSelected;
	private String 	teurGviatAmalotSelected;
	private String 	matbeaZikuy;
	private String 	matbeaChiuv;
	private String 	melelHodaaMkzrSchum;
	/**
	 * schumZchutBeFoal and schumChovaBeFoal are raw values, and each has a separate Formatted twin
	 * declared below. Setting one never updates its twin, so code that changes an amount must set
	 * both.
	 */
	private String 	schumZchutBeFoal;    
	private String 	schumChovaBeFoal;    
	/**
	 * taarich8Erech and taarich8Shaar are stored exactly as given, and no date format is checked
	 * here.
	 */
	private String 	taarich8Erech;  
	private String 	taarich8Shaar;
	private String 	shaar;          
	private String 	melelHodaaMkzrShaar;    
	private String 	melelSimuchinLakoach;     
	private String 	mllHdaMkzrSchAmlmtc;   
	private String 	schumAmalotLeIska; 
	private String 	matbeaAmala;       
	/**
	 * This is the only field whose name starts with a capital letter, and its setter relies on
	 * that difference in case, so renaming the field or the setter parameter must keep the two
	 * names distinct.
	 */
	private String 	MllHdaMkzrAmalaMtc; 
	private String 	teurKibuaShaar;
	private String 	moedBitzua;        
	private String 	asmachtaIskot;
	/**
	 * Formatted twins of the two amounts above, filled separately by callers. Each getter returns
	 * whatever text was last set, or null.
	 */
	private String 	schumChovaBeFoalFormatted;         
	private String 	schumZchutBeFoalFormatted;

	/**
	 * Creates an instance with every field null, ready to be filled through the setters.
	 */
	public HamaratMatach3(){
	}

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

	public String getMatbeaZikuy() {
		return matbeaZikuy;
	}

	public void setMatbeaZikuy(String matbeaZikuy) {
		this.matbeaZikuy = matbeaZikuy;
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

	public String getSchumZchutBeFoal() {
		return schumZchutBeFoal;
	}

	public void setSchumZchutBeFoal(String schumZchutBeFoal) {
		this.schumZchutBeFoal = schumZchutBeFoal;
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

	public String getShaar() {
		return shaar;
	}

	public void setShaar(String shaar) {
		this.shaar = shaar;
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

	public String getMllHdaMkzrSchAmlmtc() {
		return mllHdaMkzrSchAmlmtc;
	}

	public void setMllHdaMkzrSchAmlmtc(String mllHdaMkzrSchAmlmtc) {
		this.mllHdaMkzrSchAmlmtc = mllHdaMkzrSchAmlmtc;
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

	public String getMllHdaMkzrAmalaMtc() {
		return MllHdaMkzrAmalaMtc;
	}

	public void setMllHdaMkzrAmalaMtc(String mllHdaMkzrAmalaMtc) {
		// Works without this. only because the parameter starts lowercase and the field uppercase,
		// which Java treats as two different names; with identical names the parameter would be
		// assigned to itself and the field left unchanged.
		MllHdaMkzrAmalaMtc = mllHdaMkzrAmalaMtc;
	}

	public String getTeurKibuaShaar() {
		return teurKibuaShaar;
	}

	public void setTeurKibuaShaar(String teurKibuaShaar) {
		this.teurKibuaShaar = teurKibuaShaar;
	}

	public String getMoedBitzua() {
		return moedBitzua;
	}

	public void setMoedBitzua(String moedBitzua) {
		this.moedBitzua = moedBitzua;
	}

	public String getAsmachtaIskot() {
		return asmachtaIskot;
	}

	public void setAsmachtaIskot(String asmachtaIskot) {
		this.asmachtaIskot = asmachtaIskot;
	}

	public String getSchumChovaBeFoal() {
		return schumChovaBeFoal;
	}

	public void setSchumChovaBeFoal(String schumChovaBeFoal) {
		this.schumChovaBeFoal = schumChovaBeFoal;
	}

	public String getFromSugTeurCheshbon() {
		return fromSugTeurCheshbon;
	}

	public void setFromSugTeurCheshbon(String fromSugTeurCheshbon) {
		this.fromSugTeurCheshbon = fromSugTeurCheshbon;
	}

	public String getToSugTeurCheshbon() {
		return toSugTeurCheshbon;
	}

	public void setToSugTeurCheshbon(String toSugTeurCheshbon) {
		this.toSugTeurCheshbon = toSugTeurCheshbon;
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
}
