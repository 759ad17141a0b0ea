/*
 * Connects the pay catalog to the billing SDK for one activity. Pay finds the item in
 * PayConfig.PayBeans, sends its ID, name and price to BillingSdk.pay, and gives the SDK's answer,
 * together with that item, to the listener's paySuccess or payError. The other methods pass the
 * activity's lifecycle and result events straight to the SDK.
 */
package com.EvmeNex.Pay;

import android.app.Activity;
import android.content.Intent;

import billing.BillingSdk;

/**
 * Sells the catalog's items through the billing SDK.
 */
public class EvmeNexPay {
	private final Activity activity;

	public EvmeNexPay(Activity activity) {
		this.activity = activity;
	}

	/** The catalog item with this pay ID, or null. */
	public PayBean GetPayBeanByPayID(String payID) {
		for (PayBean bean : PayConfig.PayBeans) {
			if (bean.getPayID().equals(payID)) {
				return bean;
			}
		}
		return null;
	}

	public void Pay(String payID, final IPayListener listener) {
		// An ID that is not in the catalog gives null here, and the call below then throws
		// NullPointerException.
		final PayBean bean = GetPayBeanByPayID(payID);
		BillingSdk.pay(activity, bean.getPayID(), bean.getPayName(), bean.getPayPrice(),
				new BillingSdk.Callback() {
					@Override
					public void onResult(boolean paid, String message) {
						if (paid) {
							listener.paySuccess(bean);
						} else {
							listener.payError(bean, message);
						}
					}
				});
	}

	public void ShowBaiduPause() {
		BillingSdk.showPausePage(activity);
	}

	public void onPause() {
		BillingSdk.onPause(activity);
	}

	public void onResume() {
		BillingSdk.onResume(activity);
	}

	public void onDestroy() {
		BillingSdk.onDestroy(activity);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		BillingSdk.onActivityResult(requestCode, resultCode, data);
	}
}
