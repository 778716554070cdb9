/*
 * Holds one line of string values plus a list of Heara objects, exposed through plain getters and
 * setters with no computation.
 */
package com.branotec.entities.transaction.movilut;

import java.util.List;

public class AmlaLine {
	 
 
	private String shemTaarif;
	private String taarifRagilPeula;
	/**
	 * Counts and sums are kept as text, so they are neither parsed nor checked to be numeric here.
	 */
	private String kamutShurot;
	private String schumIskaShurot;
        /**
         * This is the only non-string member. Its getter hands back the stored list itself, so
         * edits made through it change this line.
         */
        private List<Heara> hearaList;
	private String schumHanacha;
	private String teurMakorHanacha;
	/**
	 * Every value, including this last one, is stored as given; no field is derived from another.
	 */
	private String schumAmalaNeto;

	public String getShemTaarif() {
		return shemTaarif;
	}
	public void setShemTaarif(String shemTaarif) {
		this.shemTaarif = shemTaarif;
	}
	public String getTaarifRagilPeula() {
		return taarifRagilPeula;
	}
	public void setTaarifRagilPeula(String taarifRagilPeula) {
		this.taarifRagilPeula = taarifRagilPeula;
	}
	public String getKamutShurot() {
		return kamutShurot;
	}
	public void setKamutShurot(String kamutShurot) {
		this.kamutShurot = kamutShurot;
	}
	public String getSchumIskaShurot() {
		return schumIskaShurot;
	}
	public void setSchumIskaShurot(String schumIskaShurot) {
		this.schumIskaShurot = schumIskaShurot;
	}
	public String getSchumHanacha() {
		return schumHanacha;
	}
	public void setSchumHanacha(String schumHanacha) {
		this.schumHanacha = schumHanacha;
	}
	public String getTeurMakorHanacha() {
		return teurMakorHanacha;
	}
	public void setTeurMakorHanacha(String teurMakorHanacha) {
		this.teurMakorHanacha = teurMakorHanacha;
	}
	public String getSchumAmalaNeto() {
		return schumAmalaNeto;
	}
	public void setSchumAmalaNeto(String schumAmalaNeto) {
		this.schumAmalaNeto = schumAmalaNeto;
	}

        public List<Heara> getHearaList() {
            return hearaList;
        }

        public void setHearaList(List<Heara> hearaList) {
            this.hearaList = hearaList;
        }

}
