package com.braravan.one.sound.one.word;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the game through GameActivity and plays it with the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	Device device;
	Game game;

	/** The ad service, counting the ads asked for; a held ad stays up until close(). */
	static class Ad extends InterstitialAd {
		int shown;
		boolean hold;

		Ad() {
			super(GameActivity.cb.listener);
			GameActivity.cb = this;
		}

		@Override
		public void showInterstitial() {
			shown++;
			if (!hold)
				close();
		}

		void close() {
			super.showInterstitial();
		}
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("pics4words", 0);
	}

	void start() {
		device = Device.startGame();
		game = device.game();
	}

	void startWithCoins(int coins) {
		prefs().edit().putInt("coins", coins).commit();
		start();
	}

	void menuPlay() {
		device.tap(240, 755);
	}

	String word() {
		return device.words().get(Game.mLevel).toUpperCase();
	}

	/** The key that shows this letter and is still on the keyboard. */
	int keyOf(char letter) {
		for (int i = 0; i < 12; i++)
			if (!game.bKeyHide[i] && !inAnswer(i) && game.txtWordBuffer.charAt(game.iKeyboard[i]) == letter)
				return i;
		fail("no key shows " + letter);
		return -1;
	}

	boolean inAnswer(int key) {
		for (int j = 0; j < word().length(); j++)
			if (game.iWordKeys[j] == key)
				return true;
		return false;
	}

	void tapKey(int key) {
		device.tap((key % 6) * 60 + 48, (key / 6) * 60 + 118);
	}

	void type(String letters) {
		for (char letter : letters.toCharArray())
			tapKey(keyOf(letter));
	}

	void tapSlot(int slot) {
		device.tap(240 - word().length() * 20 + slot * 40 + 20, 240);
	}

	/** Spells the word and waits out the countdown that pays the coins. */
	void win() {
		type(word());
		device.frames(20);
	}

	void tapContinue() {
		device.tap(240, 115);
	}

	void openHelp() {
		device.tap(427, 147);
	}

	void tapHelpShow() {
		device.tap(135, 367);
	}

	void tapHelpRemove() {
		device.tap(235, 367);
	}

	void tapHelpBuy() {
		device.tap(335, 367);
	}

	void closeHelp() {
		device.tap(382, 452);
	}

	/** The dialog last shown, once the main thread has run what was posted to it. */
	static AlertDialog latestDialog() {
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static CharSequence titleOf(AlertDialog dialog) {
		return shadowOf(dialog).getTitle();
	}

	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
