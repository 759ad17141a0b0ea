/*
 * Stand-in for the 360 game-center SDK's screen, which can't be had here; Intents only name it.
 */
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
