// Stand-in for the Doodle Mobile billing SDK's Goods: one product (sku) the Store sells; the Store
// calls onPurchaseSuccess once a paid purchase of it has been consumed.
package com.doodlemobile.gamecenter.billing;

import com.doodlemobile.gamecenter.billing.util.Purchase;

public abstract class Goods {
	protected final String sku;

	public Goods(String sku) {
		this.sku = sku;
	}

	public abstract void onPurchaseSuccess(Purchase purchase);
}
