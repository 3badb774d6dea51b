/*
 * Opens the help panel during play and taps Show, Remove or Buy with a known coin count, then
 * checks Game.mCoins, Game.mScreen and the answer. shownLetters counts the bSolve flags over the
 * word's letters, and hiddenKeys counts the bKeyHide flags over all twelve keys.
 */
package com.braravan.one.sound.one.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The help panel, its three buttons and the rate prompt. */
public class HelpTest extends GameTest {
	int shownLetters() {
		int count = 0;
		for (int i = 0; i < word().length(); i++)
			if (game.bSolve[i])
				count++;
		return count;
	}

	int hiddenKeys() {
		int count = 0;
		for (int i = 0; i < 12; i++)
			if (game.bKeyHide[i]) {
				// iKeyboard gives the key's position in txtWordBuffer, where the word's letters
				// come first, so any position from the word length on is a decoy.
				assertTrue("only decoys are hidden", game.iKeyboard[i] >= word().length());
				count++;
			}
		return count;
	}

	@Test
	public void theHelpKeyOpensThePanelAndCloseOrBackReturnsToPlay() {
		start();
		menuPlay();
		openHelp();
		assertEquals(4, Game.mScreen);
		closeHelp();
		assertEquals(1, Game.mScreen);
		openHelp();
		device.key(KeyEvent.KEYCODE_BACK);
		assertEquals(1, Game.mScreen);
	}

	@Test
	public void showClearsTheAnswerAndShowsOneMoreLetterForFiftyCoins() {
		startWithCoins(120);
		menuPlay();
		type("C");
		openHelp();
		tapHelpShow();

		assertEquals(1, Game.mScreen);
		assertEquals(-1, game.iWordKeys[0]);
		assertEquals(1, shownLetters());
		assertEquals(70, Game.mCoins);
	}

	@Test
	public void showStopsOnceEveryLetterIsShown() {
		startWithCoins(500);
		menuPlay();
		for (int i = 0; i < 4; i++) {
			openHelp();
			tapHelpShow();
		}
		// The word CAT has three letters, so only three of the four taps pay: 500 - 3 x 50 = 350.
		assertEquals(3, shownLetters());
		assertTrue(game.bSolved);
		assertEquals(350, Game.mCoins);
	}

	@Test
	public void removeHidesHalfTheDecoysPlusOneThenTheRestThenGreysOut() {
		startWithCoins(700);
		menuPlay();
		type("C");
		openHelp();
		tapHelpRemove();

		assertEquals(-1, game.iWordKeys[0]);
		// Twelve keys less the three letters of CAT leave 9 decoys; the first Remove hides 9 / 2 +
		// 1 = 5 of them for 200 coins, taking 700 to 500.
		assertEquals(9 / 2 + 1, hiddenKeys());
		assertEquals(500, Game.mCoins);
		openHelp();
		tapHelpRemove();
		assertEquals(9, hiddenKeys());
		assertTrue(game.bKeyHideAll);
		openHelp();
		// With no decoy left, a third Remove is ignored and the panel stays open.
		tapHelpRemove();
		assertEquals(300, Game.mCoins);
		assertEquals(4, Game.mScreen);
	}

	@Test
	public void greyedButtonsIgnoreTapsWhenCoinsAreShort() {
		startWithCoins(190);
		device.wheel(-1);
		menuPlay();
		openHelp();
		// Level 5 is APPLE; with 190 coins, Remove at 200 cannot be paid, so nothing is hidden and
		// the panel stays open.
		tapHelpRemove();
		assertEquals(0, hiddenKeys());
		assertEquals(4, Game.mScreen);
		tapHelpShow();
		for (int i = 0; i < 3; i++) {
			openHelp();
			tapHelpShow();
		}

		assertEquals(3, shownLetters());
		// Three Shows at 50 each bring 190 to 40, and the fourth tap, short by 10, leaves the
		// panel open.
		assertEquals(40, Game.mCoins);
		assertEquals(4, Game.mScreen);
	}

	@Test
	public void buyingCoinsUnpaidShowsNotProcessedAndAddsNone() {
		startWithCoins(10);
		menuPlay();
		openHelp();
		tapHelpBuy();
		device.frame();

		assertEquals("\nYour Purchase was NOT processed.\n", ShadowToast.getTextOfLatestToast());
		assertEquals(10, Game.mCoins);
	}

	@Test
	public void buyingCoinsPaidConsumesThePurchaseAndAddsFiveHundred() {
		startWithCoins(10);
		ActionResolverAndroid resolver = (ActionResolverAndroid) game.actionResolver;
		// This helper reports every purchase as paid, with a Purchase of the asked sku, so the
		// consume path runs and 10 + 500 = 510.
		IabHelper paid = new IabHelper(device.app, "") {
			@Override
			public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String payload) {
				listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "paid"), new Purchase(sku));
			}
		};
		paid.startSetup(result -> {
		});
		resolver.mHelper = paid;
		menuPlay();
		openHelp();
		tapHelpBuy();
		device.frames(2);

		assertEquals("Thank you for your purchase.\nYour coins have been added.\n", ShadowToast.getTextOfLatestToast());
		assertEquals(510, Game.mCoins);
		assertTrue(game.bShowCoins);
	}

	@Test
	public void leavingHelpOffersFreeCoinsOnceWhenNotRatedAndOnline() {
		prefs().edit().putBoolean("rateapp", false).commit();
		start();
		menuPlay();
		openHelp();
		closeHelp();

		AlertDialog prompt = latestDialog();
		assertEquals("FREE COINS", titleOf(prompt));
		click(prompt, DialogInterface.BUTTON_POSITIVE);
		assertEquals("https://market.android.com/details?id=com.braravan.one.sound.one.word", shadowOf(device.app).getNextStartedActivity().getDataString());
		// Accepting opens the store page and adds 300 coins to the starting 0, and leaving help a
		// second time brings no new prompt.
		assertEquals(300, Game.mCoins);
		openHelp();
		closeHelp();
		assertSame(prompt, latestDialog());
	}
}
