/*
 * Holds three typed item lists together with String codes, balances and messages for one
 * TransactionSummary subtype. Each accessor reads or writes exactly one field, with no
 * computation, checks or defaults, so any value that is not set is null. Raw and formatted values,
 * as well as default and alternative codes, are independent fields that the caller must keep
 * consistent.
 */
package com.branotec.entities.transaction.movilut;

import java.util.List;

import com.branotec.entities.transaction.TransactionSummary;

public class HamaratMatach1 extends TransactionSummary {

	/**
	 * Java serialization compares this value when it reads an object back. Changing it makes
	 * previously written forms of this class fail to deserialize.
	 */
	private static final long serialVersionUID = 7533043290997569454L;

	/**
	 * The three item lists are stored by reference exactly as they are passed to their setters, so
	 * the caller and this object share the same list instances.
	 */
	private List<Dpt5522OfenGviyatAmlaItem> dpt5522OfenGviyatAmlaItems;
	private List<Dpt5523SugKibuaShaarItem> dpt5523SugKibuaShaarItems;
	private List<Dpt484SugMatbeaItem> dpt484SugMatbeaItems;
	/**
	 * kodMatbeaDollar, kodMatbeaEuro and kodShemMatbeaDefault are set independently, and nothing
	 * here checks that the default matches either of the others or any entry of
	 * dpt484SugMatbeaItems.
	 */
	private String kodMatbeaDollar;
	private String kodMatbeaEuro;
	/**
	 * kodKibuaShaar is a separate field from kodKibuaShaarImmediate and kodKibuaShaarOrder, and no
	 * code here ties it to either of them.
	 */
	private String kodKibuaShaarImmediate;
	private String kodKibuaShaarOrder;
	private String sugCheshbonLechiuv;
	private String misparSnifCheshbon;
	private String kodShemMatbeaDefault;
	/**
	 * yitraLeMeshicha and yitraLeMeshichaFormatted must each be set by the caller, because neither
	 * setter updates the other.
	 */
	private String yitraLeMeshicha;
	private String yitraLeMeshichaFormatted;
	private String kodKibuaShaar;
	private String contentData;
	private String teurMatbea;
	/**
	 * permissionError stays null unless it is set explicitly, because the class never fills it on
	 * its own.
	 */
	private String permissionError;
	
	public List<Dpt5522OfenGviyatAmlaItem> getDpt5522OfenGviyatAmlaItems() {
		return dpt5522OfenGviyatAmlaItems;
	}

	public void setDpt5522OfenGviyatAmlaItems(
			List<Dpt5522OfenGviyatAmlaItem> dpt5522OfenGviyatAmlaItems) {
		this.dpt5522OfenGviyatAmlaItems = dpt5522OfenGviyatAmlaItems;
	}

	public List<Dpt5523SugKibuaShaarItem> getDpt5523SugKibuaShaarItems() {
		return dpt5523SugKibuaShaarItems;
	}

	public void setDpt5523SugKibuaShaarItems(
			List<Dpt5523SugKibuaShaarItem> dpt5523SugKibuaShaarItems) {
		this.dpt5523SugKibuaShaarItems = dpt5523SugKibuaShaarItems;
	}

	public List<Dpt484SugMatbeaItem> getDpt484SugMatbeaItems() {
		return dpt484SugMatbeaItems;
	}

	public void setDpt484SugMatbeaItems(List<Dpt484SugMatbeaItem> dpt484SugMatbeaItems) {
		this.dpt484SugMatbeaItems = dpt484SugMatbeaItems;
	}

	public String getKodMatbeaDollar() {
		return kodMatbeaDollar;
	}

	public void setKodMatbeaDollar(String kodMatbeaDollar) {
		this.kodMatbeaDollar = kodMatbeaDollar;
	}

	public String getKodMatbeaEuro() {
		return kodMatbeaEuro;
	}

	public void setKodMatbeaEuro(String kodMatbeaEuro) {
		this.kodMatbeaEuro = kodMatbeaEuro;
	}

	public String getKodKibuaShaarImmediate() {
		return kodKibuaShaarImmediate;
	}

	public void setKodKibuaShaarImmediate(String kodKibuaShaarImmediate) {
		this.kodKibuaShaarImmediate = kodKibuaShaarImmediate;
	}

	public String getKodKibuaShaarOrder() {
		return kodKibuaShaarOrder;
	}

	public void setKodKibuaShaarOrder(String kodKibuaShaarOrder) {
		this.kodKibuaShaarOrder = kodKibuaShaarOrder;
	}

	public String getSugCheshbonLechiuv() {
		return sugCheshbonLechiuv;
	}

	public void setSugCheshbonLechiuv(String sugCheshbonLechiuv) {
		this.sugCheshbonLechiuv = sugCheshbonLechiuv;
	}

	public String getMisparSnifCheshbon() {
		return misparSnifCheshbon;
	}

	public void setMisparSnifCheshbon(String misparSnifCheshbon) {
		this.misparSnifCheshbon = misparSnifCheshbon;
	}

	public String getKodShemMatbeaDefault() {
		return kodShemMatbeaDefault;
	}

	/**
	 * The parameter name differs from the field name, but the value is stored in
	 * kodShemMatbeaDefault, which is the field getKodShemMatbeaDefault returns.
	 */
	public void setKodShemMatbeaDefault(String kodShemMatbea) {
		this.kodShemMatbeaDefault = kodShemMatbea;
	}

	public String getYitraLeMeshicha() {
		return yitraLeMeshicha;
	}

	/**
	 * Despite the parameter name, the value is written into yitraLeMeshicha and leaves the
	 * formatted field untouched.
	 */
	public void setYitraLeMeshicha(String yitraAdkanit) {
		this.yitraLeMeshicha = yitraAdkanit;
	}

	public String getKodKibuaShaar() {
		return kodKibuaShaar;
	}

	public void setKodKibuaShaar(String kodKibuaShaar) {
		this.kodKibuaShaar = kodKibuaShaar;
	}

	public String getContentData() {
		return contentData;
	}

	public void setContentData(String contentData) {
		this.contentData = contentData;
	}

	public String getTeurMatbea() {
		return teurMatbea;
	}

	public void setTeurMatbea(String teurMatbea) {
		this.teurMatbea = teurMatbea;
	}

	public String getYitraLeMeshichaFormatted() {
		return yitraLeMeshichaFormatted;
	}

	public void setYitraLeMeshichaFormatted(String yitraLeMeshichaFormatted) {
		this.yitraLeMeshichaFormatted = yitraLeMeshichaFormatted;
	}

	public String getPermissionError() {
		return permissionError;
	}

	public void setPermissionError(String permissionError) {
		this.permissionError = permissionError;
	}
}
