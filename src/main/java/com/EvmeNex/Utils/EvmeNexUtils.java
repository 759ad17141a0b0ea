/*
 * Answers device questions through the application context; getInstance makes a new wrapper on
 * each call.
 */
package com.EvmeNex.Utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Device facts and logging.
 */
public class EvmeNexUtils {
	private final Context context;

	private EvmeNexUtils(Context context) {
		this.context = context.getApplicationContext();
	}

	public static EvmeNexUtils getInstance(Context context) {
		return new EvmeNexUtils(context);
	}

	/** The SIM's carrier, told by the mobile network code of its operator. */
	public String GetMobileType() {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// valueOf turns a null operator into "null", which no pattern matches, so it gives
		// unknown.
		String operator = String.valueOf(tm.getSimOperator());
		// Each pattern must match the whole string: "46002" is China Mobile, "46011" matches only
		// the Telecom alternative, and "31026" gives unknown.
		if (operator.matches("4600[02478]")) {
			return "China Mobile";
		} else if (operator.matches("4600[169]")) {
			return "China Unicom";
		} else if (operator.matches("4600[35]|46011")) {
			return "China Telecom";
		}
		return "unknown";
	}

	public static void Debug_e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
