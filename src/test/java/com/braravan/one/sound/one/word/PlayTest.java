/*
 * Plays levels through taps on the keyboard and answer slots, then reads the game's state.
 * iWordKeys holds the key in each answer slot, or -1, while winning, Continue and the ad decide
 * when Game.mLevel moves on.
 */
package com.braravan.one.sound.one.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;

/** Playing a level, and the rules of the answer and of Continue. */
public class PlayTest extends GameTest {
	@Test
	public void playShowsTheWordsLettersAndDecoysOnTwelveKeys() {
		start();
		menuPlay();

		assertEquals(1, Game.mScreen);
		assertTrue(game.txtWordBuffer.matches("CAT[A-Z]{9}"));
		boolean[] onKey = new boolean[12];
		for (int i = 0; i < 12; i++) {
			assertFalse(game.bKeyHide[i]);
			// Every buffer position from 0 to 11 must be marked across the twelve keys, so each
			// position sits on exactly one key.
			onKey[game.iKeyboard[i]] = true;
		}
		for (int i = 0; i < 12; i++)
			assertTrue("letter " + i + " is on a key", onKey[i]);
		for (int slot = 0; slot < 3; slot++)
			assertEquals(-1, game.iWordKeys[slot]);
	}

	@Test
	public void tappingThePictureAreaPlaysTheWordAndThePlayButtonStaysPressedUntilItEnds() {
		start();
		menuPlay();
		device.tap(240, 500);

		assertTrue(game.mMusic.isPlaying());
		assertTrue(game.bButtonPlay);
		// Device gives every sound 600 ms; 40 frames of 16 ms make 640 ms, past its end.
		device.frames(40);
		assertFalse(game.mMusic.isPlaying());
		assertFalse(game.bButtonPlay);
	}

	@Test
	public void aKeyFillsTheFirstFreeSlotAndLeavesTheKeyboardUntilItsSlotIsTapped() {
		start();
		menuPlay();
		int keyC = keyOf('C');
		tapKey(keyC);
		tapKey(keyC);

		assertEquals(keyC, game.iWordKeys[0]);
		assertEquals(-1, game.iWordKeys[1]);
		tapKey(keyOf('A'));
		tapSlot(0);
		assertEquals(-1, game.iWordKeys[0]);
		// With slot 0 freed and slot 1 holding A, C goes back to slot 0, the first free slot, not
		// after A.
		tapKey(keyC);
		assertEquals(keyC, game.iWordKeys[0]);
	}

	@Test
	public void theRightEdgeOfTheKeyboardIsNoKey() {
		start();
		menuPlay();
		// By the tapKey formula, key 11 is tapped at (348, 178); a tap 26 units further right on
		// that row hits nothing.
		device.tap(374, 178);

		assertEquals(-1, game.iWordKeys[0]);
		tapKey(11);
		assertEquals(11, game.iWordKeys[0]);
	}

	@Test
	public void aWrongWordTurnsRedAndTheRightOnePaysThirtyCoinsAfterTheCountdown() {
		start();
		menuPlay();
		type("TAC");

		assertTrue(game.bWordWrong);
		assertFalse(game.bLevelComplete);
		tapSlot(0);
		assertFalse("a part-filled answer is not wrong", game.bWordWrong);
		tapSlot(1);
		tapSlot(2);
		type("CAT");
		assertTrue(game.bLevelComplete);
		assertEquals(0, Game.mCoins);
		device.frames(20);
		assertEquals(30, Game.mCoins);
	}

	@Test
	public void wordMatchComparesLettersNotKeys() {
		start();
		device.wheel(-1);
		menuPlay();
		assertEquals("APPLE", word());
		int firstP = -1, secondP = -1;
		for (int i = 0; i < 12; i++) {
			// Positions 1 and 2 of the buffer are the two P's of APPLE; they are typed in reverse,
			// so only the letters can match.
			if (game.iKeyboard[i] == 1)
				firstP = i;
			if (game.iKeyboard[i] == 2)
				secondP = i;
		}
		type("A");
		tapKey(secondP);
		tapKey(firstP);
		assertFalse(game.bLevelComplete);
		assertFalse(game.bWordWrong);
		type("LE");

		assertTrue(game.bLevelComplete);
		assertFalse(game.bWordWrong);
	}

	@Test
	public void continueAfterLevelOneHoldsOnTheAdThenLoadsLevelTwo() {
		start();
		Ad ad = new Ad();
		ad.hold = true;
		menuPlay();
		win();
		tapContinue();

		assertEquals(1, ad.shown);
		assertTrue(Game.bAdShowing);
		// The level change waits on the ad: 30 frames pass without it, then 20 frames after the
		// close are enough.
		device.frames(30);
		assertEquals(0, Game.mLevel);
		ad.close();
		device.frames(20);
		assertFalse(Game.bAdShowing);
		assertEquals(1, Game.mLevel);
		assertFalse(game.bLevelComplete);
		assertTrue(game.txtWordBuffer.startsWith("DOG"));
	}

	@Test
	public void continueWaitsForTheCoinsAndAsksForNoAdAfterLevelTwo() {
		start();
		Ad ad = new Ad();
		menuPlay();
		type("CAT");
		// Continue tapped before the countdown ends is ignored: there is no level change and no
		// ad.
		tapContinue();
		device.frames(20);

		assertEquals(30, Game.mCoins);
		assertEquals(0, Game.mLevel);
		assertEquals(0, ad.shown);
		// This Continue, after level one, asks for the single ad; finishing level two asks for
		// none.
		tapContinue();
		device.frames(20);
		win();
		tapContinue();
		device.frames(20);
		assertEquals(2, Game.mLevel);
		assertEquals(1, ad.shown);
	}

	@Test
	public void theLastWordAsksForTheAdOfLevelSixAndLeadsToGameComplete() {
		start();
		Ad ad = new Ad();
		device.wheel(-1);
		menuPlay();
		win();
		tapContinue();
		device.frames(20);

		assertEquals(1, ad.shown);
		// Past the last word, Game.mLevel equals the word count, 6, and play stays on screen 1.
		assertEquals(device.words().size, Game.mLevel);
		assertEquals(1, Game.mScreen);
	}

	@Test
	public void theBackKeyIsIgnoredUnderTheWinPanelAndWhileAnAdShows() {
		start();
		Ad ad = new Ad();
		ad.hold = true;
		menuPlay();
		win();
		device.key(KeyEvent.KEYCODE_BACK);
		assertEquals(1, Game.mScreen);

		tapContinue();
		device.frames(20);
		device.key(KeyEvent.KEYCODE_BACK);
		assertEquals(1, Game.mScreen);
		ad.close();
		device.frames(20);
		device.key(KeyEvent.KEYCODE_BACK);
		assertEquals(0, Game.mScreen);
	}

	@Test
	public void theWheelMovesOneLevelAWrappingAtBothEnds() {
		start();
		// From 0, a step down wraps to 5 and a step up from 5 wraps to 0; each step loads that
		// level's word.
		device.wheel(-1);
		assertEquals(5, Game.mLevel);
		assertTrue(game.txtWordBuffer.startsWith("APPLE"));
		device.wheel(1);
		assertEquals(0, Game.mLevel);
		device.wheel(1);
		assertEquals(1, Game.mLevel);
		assertTrue(game.txtWordBuffer.startsWith("DOG"));
	}
}
