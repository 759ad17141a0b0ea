package com.EvmeNex.Log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the release channel set in the manifest's application meta-data "CHANNEL".
 */
public class PushRelaxUtils {
	private final Context context;

	private PushRelaxUtils(Context context) {
		this.context = context.getApplicationContext();
	}

	public static PushRelaxUtils getInstance(Context context) {
		return new PushRelaxUtils(context);
	}

	public String getConfigChannel() {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// A number-like value is read as an Integer, so take it as an Object.
			return String.valueOf(info.metaData.get("CHANNEL"));
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
