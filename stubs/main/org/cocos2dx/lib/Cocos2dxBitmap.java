/*
 * Stand-in for cocos2d-x's Cocos2dxBitmap, which can't be had here: it keeps the context.
 */
package org.cocos2dx.lib;

import android.content.Context;

public class Cocos2dxBitmap {
	private static Context context;

	public static void setContext(Context context) {
		Cocos2dxBitmap.context = context;
	}
}
