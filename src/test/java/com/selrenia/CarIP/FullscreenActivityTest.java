/*
 * Tests the game activity under Robolectric, with ShadowGL2JNILib replacing native code and
 * logging stubs replacing the billing, 360 and TalkingData SDKs. A test starts the app through
 * Load and plays native code by setting ShadowGL2JNILib.command. It waits for the activity's
 * background poll to take the command and idles the main looper, then checks the shadow's recorded
 * calls, toasts, preferences and TalkingData log lines. Shadow and stub state is static, so
 * reset() clears it before each test and stopTimer pauses the activity after it.
 */
package com.selrenia.CarIP;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.ViewGroup;

import billing.BillingSdk;

import com.EvmeNex.Utils.EvmeNexUtils;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.tendcloud.tenddata.TalkingDataGA;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FullscreenActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
	private ActivityController<FullscreenActivity> controller;
	private FullscreenActivity game;

	@Before
	public void reset() {
		ShadowGL2JNILib.reset();
		// The stub reads this flag when pay() is called, so a test that wants a paid answer sets
		// it before the purchase starts.
		BillingSdk.answerPaid(false);
		BillingSdk.pausePageShown = 0;
		Matrix.lastIntent = null;
	}

	@After
	public void stopTimer() {
		if (controller != null) {
			controller.pause();
		}
	}

	/** Starts the app at its launcher, as a phone does. */
	private FullscreenActivity start() {
		// setup() runs Load through create, start and resume; FullscreenActivity is then built
		// from the Intent that Load started, so it gets the same extras.
		Load load = Robolectric.buildActivity(Load.class).setup().get();
		Intent next = shadowOf(load).getNextStartedActivity();
		controller = Robolectric.buildActivity(FullscreenActivity.class, next).setup();
		return game = controller.get();
	}

	/** Waits for the 100 ms poll to take native code's command (two seconds at most). */
	private static void awaitPoll() throws InterruptedException {
		// Waits in 100 ms steps, at most 20 of them, while the command is still set; if the poll
		// is stopped, the command stays and this takes the full two seconds. The last sleep leaves
		// the poll one more period.
		for (int i = 0; i < 20 && ShadowGL2JNILib.command != 0; i++) {
			Thread.sleep(100);
		}
		Thread.sleep(100);
	}

	/** Native code sets a command; the poll takes it and the main thread handles it. */
	private static void poll(int command) throws InterruptedException {
		ShadowGL2JNILib.command = command;
		awaitPoll();
		// The activity's handling is posted to the main looper, which Robolectric keeps paused
		// until idle().
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> analytics() {
		return ShadowLog.getLogsForTag("TalkingData").stream().map(item -> item.msg).collect(Collectors.toList());
	}

	private SharedPreferences info() {
		return app.getSharedPreferences("info", Context.MODE_PRIVATE);
	}

	private Sensor addAccelerometer() {
		// The shadow SensorManager lists only sensors added to it, so this runs before start() for
		// the activity to find an accelerometer.
		Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(sensor);
		return sensor;
	}

	@Test
	public void loadOpensGameScreenAndFinishes() {
		Load load = Robolectric.buildActivity(Load.class).setup().get();
		assertTrue(load.isFinishing());
		Intent next = shadowOf(load).getNextStartedActivity();
		assertEquals(FullscreenActivity.class.getName(), next.getComponent().getClassName());
		start();
		assertTrue(((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0) instanceof GL2JNIView);
	}

	@Test
	public void startReportsManifestChannelAndKeepsDeviceAccount() {
		start();
		assertEquals("360", FullscreenActivity.CHANNELID);
		assertTrue(analytics().contains("init YOUR_TALKINGDATA_APP_ID 360"));
		// The stub keeps the device ID in preferences, so this gives the same ID the activity
		// uses, and each start logs setAccount with it.
		String account = "setAccount " + TalkingDataGA.getDeviceId(app);
		controller.pause();
		start();
		assertEquals(2, analytics().stream().filter(account::equals).count());
	}

	@Test
	public void carrierIsToldBySimOperator() {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		String[][] cases = {{"46002", "China Mobile"}, {"46006", "China Unicom"}, {"46011", "China Telecom"}, {"31026", "unknown"}};
		for (String[] c : cases) {
			shadowOf(tm).setSimOperator(c[0]);
			assertEquals(c[1], EvmeNexUtils.getInstance(app).GetMobileType());
		}
	}

	private boolean touch(int action, float... xy) {
		int n = xy.length / 2;
		PointerProperties[] properties = new PointerProperties[n];
		PointerCoords[] coords = new PointerCoords[n];
		for (int i = 0; i < n; i++) {
			properties[i] = new PointerProperties();
			properties[i].id = i;
			coords[i] = new PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// The trailing arguments are metaState 0, buttonState 0, x and y precision 1, then
		// deviceId, edgeFlags, source and flags 0.
		return game.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void touchesReachNativeByPointerCount() {
		start();
		touch(MotionEvent.ACTION_DOWN, 10, 20);
		touch(MotionEvent.ACTION_MOVE, 11, 21);
		touch(MotionEvent.ACTION_UP, 12, 22);
		touch(MotionEvent.ACTION_CANCEL, 13, 23);
		// Native touch types are 1 for down, 2 for up, 3 for move and 4 for cancel.
		assertEquals(List.of("10,20 1", "11,21 3", "12,22 2", "13,23 4"), ShadowGL2JNILib.touches);

		ShadowGL2JNILib.touches.clear();
		touch(MotionEvent.ACTION_POINTER_2_DOWN, 10, 20, 30, 40);
		touch(MotionEvent.ACTION_MOVE, 10, 20, 31, 41);
		touch(MotionEvent.ACTION_POINTER_2_UP, 10, 20, 32, 42);
		touch(MotionEvent.ACTION_POINTER_1_UP, 14, 24, 32, 42);
		touch(MotionEvent.ACTION_CANCEL, 15, 25, 32, 42);
		// With two pointers only one position is sent: the second pointer's for its down, the
		// moves and its up, and the first pointer's when it lifts and on cancel.
		assertEquals(List.of("30,40 1", "31,41 3", "32,42 2", "14,24 2", "15,25 4"), ShadowGL2JNILib.touches);

		ShadowGL2JNILib.touches.clear();
		// With three pointers the event is still consumed, but nothing reaches native code.
		assertTrue(touch(MotionEvent.ACTION_MOVE, 1, 2, 3, 4, 5, 6));
		assertTrue(ShadowGL2JNILib.touches.isEmpty());
	}

	@Test
	public void tiltIsSmoothedIntoSetAccel() {
		Sensor sensor = addAccelerometer();
		start();
		// A unit vector (0, 0, 1): a change that large takes the top weight 0.2.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensor).setValues(new float[] {0, 0, 9.8f}).setTimestamp(1).build());
		assertArrayEquals(new float[] {0, 0, 0.2f}, ShadowGL2JNILib.accel, 1e-6f);
	}

	@Test
	public void backAsksNativeWhichQuitsAfterSaving() throws Exception {
		start();
		ShadowGL2JNILib.save = "progress";
		// The shadow's GameExit sets command 1; its handling saves the native progress under
		// "info" and opens the 360 quit dialog with function code 2050.
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		awaitPoll();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("progress", info().getString("info", null));
		assertEquals(2050, Matrix.lastIntent.getIntExtra("function_code", 0));
		// The stub never answers, so the test gives the dialog's reply itself; this reply must
		// leave the game running.
		Matrix.lastCallback.onFinished("{\"which\": 1, \"label\": \"back to game\"}");
		assertFalse(game.isFinishing());
	}

	@Test
	public void loginToastsCancelFailureAndSuccess() throws Exception {
		start();
		poll(40);
		assertEquals(257, Matrix.lastIntent.getIntExtra("function_code", 0));
		IDispatcherCallback callback = Matrix.lastCallback;
		// errno -1 and a reply without errno both toast a cancel; errno 0 without an access_token
		// toasts a failure. Only a token toasts success and hands 40 back to native code.
		callback.onFinished("{\"errno\":-1}");
		assertEquals("取消登陆", ShadowToast.getTextOfLatestToast());
		callback.onFinished("{}");
		assertEquals("取消登陆", ShadowToast.getTextOfLatestToast());
		callback.onFinished("{\"errno\":0}");
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowGL2JNILib.commandsIn.isEmpty());
		callback.onFinished("{\"errno\":0,\"data\":{\"access_token\":\"token\"}}");
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of(40), ShadowGL2JNILib.commandsIn);
	}

	@Test
	public void unpaidPurchaseDropsCommandsWhileOpenAndTellsNativeNothing() throws Exception {
		start();
		poll(101);
		assertTrue(game.m_bPaying);
		assertTrue(analytics().stream().anyMatch(line -> line.startsWith("onEvent ClickIAP") && line.contains("id=101")));
		// The price "200", in hundredths, shows as 2.0 CNY; the order ID ends with the pay ID
		// followed by 14 digits, and the last field is PayType 1.
		assertTrue(analytics().stream().anyMatch(line -> line.matches("onChargeRequest \\S+101\\d{14} 金币礼包 2.0 CNY 2.0 1")));
		// Command 10 during a purchase is dropped, so no pause page is shown.
		poll(10);
		assertEquals(0, BillingSdk.pausePageShown);
		// The billing stub answers unpaid one second after pay(); that answer clears m_bPaying and
		// sends nothing to native code.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(game.m_bPaying);
		assertTrue(ShadowGL2JNILib.commandsIn.isEmpty());
	}

	@Test
	public void paidPurchaseHandsPayIdToNative() throws Exception {
		BillingSdk.answerPaid(true);
		start();
		poll(102);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(List.of(102), ShadowGL2JNILib.commandsIn);
		assertTrue(analytics().stream().anyMatch(line -> line.startsWith("onEvent FinishIAP") && line.contains("id=102")));
		assertTrue(analytics().contains("onChargeSuccess " + game.m_sPayOrderId));
	}

	@Test
	public void numberThatIsNoItemGoesBackToNative() throws Exception {
		start();
		poll(77);
		assertEquals(List.of(77), ShadowGL2JNILib.commandsIn);
	}

	@Test
	public void pausePageCommandIsHandledOnceOnMainThread() throws Exception {
		start();
		ShadowGL2JNILib.command = 10;
		awaitPoll();
		// The poll has taken the command, but its handling runs only when the main looper idles;
		// the later check shows it ran once.
		assertEquals(0, BillingSdk.pausePageShown);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, BillingSdk.pausePageShown);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, BillingSdk.pausePageShown);
	}

	@Test
	public void missionsAreReportedForCurrentStage() throws Exception {
		start();
		// The shadow's defaults give stage 3, car name "car" and level 2, which are joined as the
		// failure cause car_2.
		poll(201);
		poll(202);
		poll(203);
		List<String> analytics = analytics();
		assertTrue(analytics.containsAll(List.of("mission onBegin 3", "mission onFailed 3 car_2", "mission onCompleted 3")));
	}

	@Test
	public void progressIsReadAtStartAndSavedOnPause() {
		info().edit().putString("info", "saved").commit();
		start();
		assertEquals("saved", game.mView.m_SaveFileInfo);
		game.mView.onSurfaceCreated(null, null);
		assertEquals("saved", ShadowGL2JNILib.save);
		assertEquals(game.getAssets(), ShadowGL2JNILib.assets);
		// Pausing reads the save string back from native code and writes it under "info".
		ShadowGL2JNILib.save = "newer";
		controller.pause();
		assertEquals("newer", info().getString("info", null));
		controller.resume();
	}

	@Test
	public void pauseStopsNativeSensorAndPollUntilResume() throws Exception {
		addAccelerometer();
		start();
		controller.pause();
		assertTrue(ShadowGL2JNILib.paused);
		// Pausing unregisters the sensor listener and stops the poll, so 77 stays unhandled until
		// resume.
		assertFalse(shadowOf(sensors).hasListener(game));
		poll(77);
		assertTrue(ShadowGL2JNILib.commandsIn.isEmpty());
		controller.resume();
		assertTrue(shadowOf(sensors).hasListener(game));
		poll(77);
		assertEquals(List.of(77), ShadowGL2JNILib.commandsIn);
	}
}
