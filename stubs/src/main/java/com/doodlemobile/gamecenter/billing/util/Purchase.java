// Stand-in for the billing SDK's Purchase (a Google Play order): here only the product's sku.
package com.doodlemobile.gamecenter.billing.util;

public class Purchase {
	private final String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	@Override
	public String toString() {
		return "Purchase(" + sku + ")";
	}
}
