/*
 * Stand-in for the billing SDK and its pause page, which can't be had here. It has no payment
 * screen: a purchase is answered unpaid on the main thread a second after pay() returns, as a
 * player leaving its screen would. Only a test's own call to answerPaid(true) makes it answer paid.
 */
package billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class BillingSdk {

	public interface Callback {
		void onResult(boolean paid, String message);
	}

	private static boolean paid;
	public static int pausePageShown;

	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	public static void pay(Activity activity, String id, String name, String price, final Callback callback) {
		Log.i("BillingSdk", "pay " + id + " " + name + " " + price);
		final boolean answer = paid;
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				callback.onResult(answer, answer ? "paid" : "not paid");
			}
		}, 1000);
	}

	public static void showPausePage(Activity activity) {
		Log.i("BillingSdk", "pause page");
		pausePageShown++;
	}

	public static void onPause(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
