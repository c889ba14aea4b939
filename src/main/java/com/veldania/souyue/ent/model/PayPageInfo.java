/*
 * Bundles what a payment page shows: a balance, whether a pay password is set, and a list of
 * Cashier entries.
 */
package com.veldania.souyue.ent.model;

import java.io.Serializable;
import java.util.List;

public class PayPageInfo  implements Serializable{
	private double balance;
	private boolean hasPayPassword;
	private List<Cashier> cashiers;

	private static final long serialVersionUID = -7198419078343270995L;

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public boolean isHasPayPassword() {
		return hasPayPassword;
	}

	public void setHasPayPassword(boolean hasPayPassword) {
		this.hasPayPassword = hasPayPassword;
	}

	public List<Cashier> getCashiers() {
		return cashiers;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to that list show
	 * through getCashiers.
	 */
	public void setCashiers(List<Cashier> cashiers) {
		this.cashiers = cashiers;
	}

}
