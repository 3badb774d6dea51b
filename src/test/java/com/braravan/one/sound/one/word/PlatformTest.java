/*
 * Checks what Game and the Android bridge do against Android itself. It covers the preferences
 * written on pause and read on resume, and the bridge's toasts, alert box, view intents and
 * network check.
 */
package com.braravan.one.sound.one.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Progress kept across the lifecycle, and the Android bridge. */
public class PlatformTest extends GameTest {
	@Test
	public void progressIsSavedOnPauseAndLoadedOnResume() throws InterruptedException {
		startWithCoins(40);
		device.wheel(1);
		device.lifecycle(() -> device.controller.pause());

		assertEquals(40, prefs().getInt("coins", -1));
		assertEquals(1, prefs().getInt("level", -1));
		assertTrue(prefs().getBoolean("rateapp", false));
		// Values written behind the game's back, 90 and 3, can only reach Game.mCoins and
		// Game.mLevel by being read on resume.
		prefs().edit().putInt("coins", 90).putInt("level", 3).commit();
		device.controller.resume();
		device.frame();
		assertEquals(90, Game.mCoins);
		assertEquals(3, Game.mLevel);
	}

	@Test
	public void theBridgeShowsToastsAndAlertsOpensUrisAndSeesTheNetwork() {
		start();
		ActionResolverAndroid bridge = (ActionResolverAndroid) game.actionResolver;
		bridge.showToast("first", Toast.LENGTH_LONG);
		// The main looper is idled so that anything the toast call posted has run before the
		// latest toast is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("first", ShadowToast.getTextOfLatestToast());
		bridge.showToast2("second", Toast.LENGTH_LONG);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("second", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

		bridge.showAlertBox("Title", "A long message", "");
		AlertDialog alert = latestDialog();
		assertEquals("Title", titleOf(alert));
		ViewGroup layout = (ViewGroup) shadowOf(alert).getView();
		// The message sits in a TextView inside the dialog's custom view, and the only button is a
		// neutral OK.
		assertEquals("A long message", ((TextView) ((ViewGroup) layout.getChildAt(0)).getChildAt(0)).getText().toString());
		assertEquals("OK", alert.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());

		bridge.openUri("https://example.org/word");
		Intent intent = shadowOf(device.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.org/word", intent.getDataString());

		assertTrue(bridge.isNetworkAvailable());
		ConnectivityManager connectivity = (ConnectivityManager) device.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the check turns false, so it follows ConnectivityManager's active
		// network info.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertFalse(bridge.isNetworkAvailable());
	}
}
