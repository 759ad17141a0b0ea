/*
 * Stand-in for the 360 game-center SDK's callback, which can't be had here: given the SDK's reply text.
 */
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
	void onFinished(String data);
}
