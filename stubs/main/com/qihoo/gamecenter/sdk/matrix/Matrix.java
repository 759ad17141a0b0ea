/*
 * Stand-in for the 360 game-center SDK, a sign-in service that can't be had here. It has no login
 * or quit screen: it keeps each request's Intent and callback, and answers nothing by itself; a
 * test or a run gives the player's answer by calling the callback with the SDK's reply text.
 */
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

public class Matrix {

	public static Intent lastIntent;
	public static IDispatcherCallback lastCallback;

	public static void init(Activity activity) {
		Log.i("Matrix", "init");
	}

	public static void execute(Context context, Intent intent, IDispatcherCallback callback) {
		invokeActivity(context, intent, callback);
	}

	public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
		Log.i("Matrix", "request " + intent.getExtras());
		lastIntent = intent;
		lastCallback = callback;
	}
}
