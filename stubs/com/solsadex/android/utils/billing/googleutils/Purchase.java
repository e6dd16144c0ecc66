/*
 * Stand-in for the store's purchase record (see IabHelper): the item that was bought.
 */
package com.solsadex.android.utils.billing.googleutils;

public class Purchase {

	private final String sku;

	Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}

}
