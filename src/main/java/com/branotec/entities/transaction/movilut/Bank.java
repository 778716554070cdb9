package com.branotec.entities.transaction.movilut;

/**
 * A bank of the salary deposit and grouped transfer steps: its number and name.
 */
public class Bank {

	private String number;
	private String name;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
