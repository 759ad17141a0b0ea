/*
 * Declares the Java side of the gl2jni native library: every method is a static native entry point
 * with no Java body. The static block loads the library when the class is first used, so a library
 * that cannot be found throws UnsatisfiedLinkError there, before any of these methods runs.
 */
package com.selrenia.CarIP;

import android.content.res.AssetManager;

/**
 * The Java face of the game's native library.
 */
public class GL2JNILib {

	static {
		System.loadLibrary("gl2jni");
	}

	// Called by GL2JNIView on the GL thread.
	public static native void SurfaceCreated(AssetManager assetManager, String saveString);
	public static native void SurfaceChanged(int width, int height);
	public static native void Step();
	public static native void TouchEvent(int x, int y, int type);

	// Called by FullscreenActivity.
	public static native void SetThreadPause();
	public static native int GetCommandType();
	public static native void SetCommandType(int commandType);
	public static native void SetCommandTypeIn(int commandType);
	public static native void SetAccel(float x, float y, float z);
	public static native void GameExit();
	public static native int GetCurStageIndex();
	public static native String GetCurCarName();
	public static native int GetCurCarLevel();
	public static native String GetSaveString();
}
