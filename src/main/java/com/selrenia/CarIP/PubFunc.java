package com.selrenia.CarIP;

import android.app.Activity;

/**
 * Holds what native code reaches back for.
 */
public class PubFunc {
	/** The running game activity. */
	public static Activity s_pActivity;
}
