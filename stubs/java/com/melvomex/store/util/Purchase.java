package com.melvomex.store.util;

/**
 * Stand-in for an in-app billing purchase: the product it bought.
 */
public class Purchase {
	private final String mSku;

	public Purchase(String sku) {
		mSku = sku;
	}

	public String getSku() {
		return mSku;
	}
}
