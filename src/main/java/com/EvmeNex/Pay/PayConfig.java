package com.EvmeNex.Pay;

/**
 * The payment type reported to analytics and the item catalog. Pay IDs are sent by native code
 * as command numbers, so none is a command code (1, 10, 30, 40, 201, 202, 203, 1000).
 */
public class PayConfig {
	public static final int PayType = 1;

	public static final PayBean[] PayBeans = {
		new PayBean("101", "金币礼包", "200"),
		new PayBean("102", "超值金币礼包", "600"),
		new PayBean("103", "解锁全部赛车", "1000"),
	};
}
