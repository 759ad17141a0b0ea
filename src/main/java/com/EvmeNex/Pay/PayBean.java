package com.EvmeNex.Pay;

/**
 * An item for sale; the price is in hundredths of a yuan ("600" is 6.00).
 */
public class PayBean {
	private final String payID;
	private final String payName;
	private final String payPrice;

	public PayBean(String payID, String payName, String payPrice) {
		this.payID = payID;
		this.payName = payName;
		this.payPrice = payPrice;
	}

	public String getPayID() {
		return payID;
	}

	public String getPayName() {
		return payName;
	}

	public String getPayPrice() {
		return payPrice;
	}

	@Override
	public String toString() {
		return "PayBean [payID=" + payID + ", payName=" + payName + ", payPrice=" + payPrice + "]";
	}
}
