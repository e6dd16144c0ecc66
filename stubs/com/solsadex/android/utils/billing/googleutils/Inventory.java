/*
 * Stand-in for the store's inventory (see IabHelper): the purchases the user owns.
 */
package com.solsadex.android.utils.billing.googleutils;

import java.util.List;

public class Inventory {

	private final List<Purchase> purchases;

	Inventory(List<Purchase> purchases) {
		this.purchases = purchases;
	}

	public List<Purchase> getAllPurchases() {
		return purchases;
	}
}
