/*
 * Taps the menu buttons and presses back, then checks the Android dialogs they raise, the saved
 * preferences and whether the activity finishes.
 */
package com.braravan.one.sound.one.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/** The menu's Credits and Exit, and the back key. */
public class MenuTest extends GameTest {
	@Test
	public void creditsListEachWordsNameAndLink() {
		start();
		device.tap(240, 680);

		AlertDialog dialog = latestDialog();
		assertEquals("Credits", titleOf(dialog));
		ViewGroup layout = (ViewGroup) shadowOf(dialog).getView();
		String message = ((TextView) ((ViewGroup) layout.getChildAt(0)).getChildAt(0)).getText().toString();
		assertTrue(message.startsWith("Coding: Example Studio\nGame Framework: Libgdx\n\n"));
		// Splitting with limit -1 keeps trailing empties, so the piece count minus one counts the
		// placeholder credit: six, one per loaded word.
		assertEquals(6, message.split("Placeholder picture and sound made for this game\nNo link: project placeholder\n\n", -1).length - 1);
	}

	@Test
	public void exitSavesProgressFreesResourcesAndFinishes() throws InterruptedException {
		startWithCoins(40);
		// Preferences are cleared after start, so the coins and level read below can only come
		// from Exit's save; the wheel step makes the level 1.
		prefs().edit().clear().commit();
		device.wheel(1);
		device.tap(240, 605);
		device.frame();

		assertTrue(device.app.isFinishing());
		assertNull(game.atlas);
		assertEquals(40, prefs().getInt("coins", -1));
		assertEquals(1, prefs().getInt("level", -1));
		ActionResolverAndroid resolver = (ActionResolverAndroid) game.actionResolver;
		// The activity is then paused, stopped and destroyed while frames keep running, after
		// which the resolver's billing helper must be gone.
		device.lifecycle(() -> device.controller.pause().stop().destroy());
		assertNull("billing disposed", resolver.mHelper);
	}

	@Test
	public void backLeavesPlayAndOnTheMenuAsksToExit() {
		start();
		menuPlay();
		device.key(KeyEvent.KEYCODE_BACK);
		assertEquals(0, Game.mScreen);
		menuPlay();
		// This tap near the top-left corner, with y counted up, is a second way back to the menu.
		device.tap(25, 775);
		assertEquals(0, Game.mScreen);

		device.key(KeyEvent.KEYCODE_BACK);
		AlertDialog exitBox = latestDialog();
		assertEquals("Exit App", titleOf(exitBox));
		// The negative button leaves the app running; below, the neutral button opens the store
		// page and the positive one finishes the app two frames later.
		click(exitBox, DialogInterface.BUTTON_NEGATIVE);
		device.frame();
		assertFalse(device.app.isFinishing());

		device.key(KeyEvent.KEYCODE_BACK);
		click(latestDialog(), DialogInterface.BUTTON_NEUTRAL);
		Intent rate = shadowOf(device.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("https://market.android.com/details?id=com.braravan.one.sound.one.word", rate.getDataString());

		device.key(KeyEvent.KEYCODE_BACK);
		click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		device.frames(2);
		assertTrue(device.app.isFinishing());
	}
}
