/*
 * Drives the app once from the manifest's launcher: it builds that activity, follows the Intent it
 * starts into FullscreenActivity, fires the renderer callbacks by hand and presses Back, printing
 * each step. It asserts nothing, so it fails only when a step throws.
 */
package com.selrenia.CarIP;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start: runs the app under Robolectric the way a phone does, its log on the console.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	@Test
	public void start() throws Exception {
		// Sends Log output, including the lines from the shadow native library and the stubs, to
		// the console.
		ShadowLog.stream = System.out;
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		System.out.println("launcher: " + launch.getComponent().getClassName());
		// asSubclass throws ClassCastException if the launcher named in the manifest is not an
		// Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity load = Robolectric.buildActivity(launcher, launch).setup().get();
		Intent next = shadowOf(load).getNextStartedActivity();
		System.out.println("Load finishing: " + load.isFinishing() + ", opens " + next.getComponent().getClassName());

		FullscreenActivity game = Robolectric.buildActivity(FullscreenActivity.class, next).setup().get();
		System.out.println("FullscreenActivity resumed, content view: "
				+ ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0));
		// As the GL thread would, once the surface exists.
		game.mView.onSurfaceCreated(null, null);
		game.mView.onSurfaceChanged(null, 800, 480);
		game.mView.onDrawFrame(null);

		System.out.println("Back pressed:");
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Gives the background poll time to take the quit command that Back makes, then runs what
		// the poll posted on Robolectric's paused main looper.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
