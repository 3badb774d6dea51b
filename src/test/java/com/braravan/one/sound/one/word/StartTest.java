/*
 * Starts GameActivity through Device and checks that the loading dialog is gone and the menu
 * screen is up. It also checks that six words are loaded and that no Sprite field of Game is left
 * null.
 */
package com.braravan.one.sound.one.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.badlogic.gdx.graphics.g2d.Sprite;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start command: GameActivity starts and the menu shows. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startLoadsEveryAssetAndShowsTheMenu() throws IllegalAccessException {
		Device device = Device.startGame();
		Game game = device.game();

		assertFalse(GameActivity.mDialog.isShowing());
		assertEquals(0, Game.mScreen);
		assertEquals("[cat, dog, bell, drum, horn, apple]", device.words().toString());
		// Each Sprite field that Game declares is read by reflection, so one left unloaded fails
		// with its name.
		for (Field field : Game.class.getDeclaredFields())
			if (field.getType() == Sprite.class)
				assertNotNull(field.getName(), field.get(game));
		System.out.println("Menu shows: PLAY, CREDITS, EXIT; level " + (Game.mLevel + 1) + "; coins " + Game.mCoins + "; words loaded: " + device.words().size);
	}
}
