package com.braravan.one.sound.one.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1, and the README's start command: GameActivity starts and the menu shows. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startShowsTheMenuWithEveryWordLoaded() {
		Device device = Device.startGame();

		assertFalse(GameActivity.mDialog.isShowing());
		assertEquals(0, Game.mScreen);
		assertEquals(6, device.words().size);
		assertEquals("cat", device.words().get(0));
		System.out.println("Menu shows: " + (Game.mScreen == 0 ? "PLAY, CREDITS, EXIT" : "screen " + Game.mScreen) + "; level " + (Game.mLevel + 1) + "; coins " + Game.mCoins + "; words loaded " + device.words().size + " " + device.words());
	}
}
