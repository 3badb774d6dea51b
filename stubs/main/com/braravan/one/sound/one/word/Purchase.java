package com.braravan.one.sound.one.word;

/**
 * Stand-in for the billing helper's purchase of one item (sku).
 */
public class Purchase {
	final String mSku;

	public Purchase(String sku) {
		mSku = sku;
	}

	public String getSku() {
		return mSku;
	}
}
