/*
 * Stand-in for TalkingData's game analytics SDK, which can't be had here: each call is written to
 * the log with its values and nothing is sent. The device id is made once and kept in preferences.
 */
package com.tendcloud.tenddata;

import java.util.Map;
import java.util.UUID;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class TalkingDataGA {

	static void record(String call) {
		Log.i("TalkingData", call);
	}

	public static void init(Context context, String appId, String channelId) {
		record("init " + appId + " " + channelId);
	}

	public static String getDeviceId(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("TalkingData", Context.MODE_PRIVATE);
		String id = preferences.getString("deviceId", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			preferences.edit().putString("deviceId", id).commit();
		}
		return id;
	}

	public static void onPause(Activity activity) {
		record("onPause");
	}

	public static void onResume(Activity activity) {
		record("onResume");
	}

	public static void onEvent(String eventId, Map<String, String> values) {
		record("onEvent " + eventId + " " + values);
	}
}
