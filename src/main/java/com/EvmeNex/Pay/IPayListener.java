package com.EvmeNex.Pay;

/**
 * Told how a purchase started by EvmeNexPay.Pay ended.
 */
public interface IPayListener {
	void paySuccess(PayBean payBean);

	void payError(PayBean payBean, String errorMessage);
}
