/*
 * Stand-in for the game's native library (its engine and renderer), which can't be had here: a
 * Robolectric shadow of GL2JNILib keeping the state that the calls set and read. Back makes it
 * ask to quit with command 1, as the game does.
 */
package com.selrenia.CarIP;

import android.content.res.AssetManager;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric puts these in place of GL2JNILib's native calls, and no engine runs. Step only
 * clears the paused flag, touches and inbound commands are only recorded, and each getter returns
 * what reset or a test last stored in these static fields.
 */
@Implements(GL2JNILib.class)
public class ShadowGL2JNILib {

	public static volatile int command;
	public static final List<Integer> commandsIn = new CopyOnWriteArrayList<>();
	public static final List<String> touches = new CopyOnWriteArrayList<>();
	public static float[] accel;
	public static boolean paused;
	public static AssetManager assets;
	public static String save;
	public static int stage;
	public static String carName;
	public static int carLevel;

	static {
		reset();
	}

	public static void reset() {
		command = 0;
		commandsIn.clear();
		touches.clear();
		accel = null;
		paused = false;
		assets = null;
		save = "";
		stage = 3;
		carName = "car";
		carLevel = 2;
	}

	@Implementation
	protected static void SurfaceCreated(AssetManager assetManager, String saveString) {
		Log.i("native", "surface created, save " + saveString);
		assets = assetManager;
		save = saveString;
	}

	@Implementation
	protected static void SurfaceChanged(int width, int height) {
		Log.i("native", "surface " + width + "x" + height);
	}

	@Implementation
	protected static void Step() {
		paused = false;
	}

	@Implementation
	protected static void TouchEvent(int x, int y, int type) {
		Log.i("native", "touch " + x + "," + y + " " + type);
		touches.add(x + "," + y + " " + type);
	}

	@Implementation
	protected static void SetThreadPause() {
		Log.i("native", "pause");
		paused = true;
	}

	@Implementation
	protected static int GetCommandType() {
		return command;
	}

	@Implementation
	protected static void SetCommandType(int commandType) {
		command = commandType;
	}

	@Implementation
	protected static void SetCommandTypeIn(int commandType) {
		Log.i("native", "command in " + commandType);
		commandsIn.add(commandType);
	}

	@Implementation
	protected static void SetAccel(float x, float y, float z) {
		accel = new float[] {x, y, z};
	}

	@Implementation
	protected static void GameExit() {
		Log.i("native", "back: asks to quit");
		command = 1;
	}

	@Implementation
	protected static int GetCurStageIndex() {
		return stage;
	}

	@Implementation
	protected static String GetCurCarName() {
		return carName;
	}

	@Implementation
	protected static int GetCurCarLevel() {
		return carLevel;
	}

	@Implementation
	protected static String GetSaveString() {
		return save;
	}
}
