/*
 * Runs ShowAd in a bare AndroidApplication with a GL that records the clear color and counts draw
 * calls. It then checks that one frame clears to blue and draws a logo 128 wide.
 */
package com.braravan.one.sound.one.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.backends.android.AndroidApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** ShowAd, which no class starts, run in a plain AndroidApplication as its host. */
@RunWith(RobolectricTestRunner.class)
public class ShowAdTest {
	static class RecordingGL extends Device.DeviceGL {
		float[] clearColor;
		int draws;

		@Override
		public void glClearColor(float red, float green, float blue, float alpha) {
			clearColor = new float[] { red, green, blue, alpha };
		}

		@Override
		public void glDrawElements(int mode, int count, int type, java.nio.Buffer indices) {
			draws++;
		}
	}

	@Test
	public void showAdClearsToBlueAndDrawsItsLogo() {
		ActivityController<AndroidApplication> host = Robolectric.buildActivity(AndroidApplication.class).create();
		ShowAd showAd = new ShowAd();
		host.get().initialize(showAd);
		host.start().resume().visible();
		RecordingGL gl = new RecordingGL();
		// Building the Device turns the surface on, which runs ShowAd's create before the first
		// frame.
		Device device = new Device(host.get(), gl);
		device.frame();

		assertEquals(128, showAd.mLogoTexture.getWidth());
		assertEquals(0f, gl.clearColor[0], 0f);
		assertEquals(0f, gl.clearColor[1], 0f);
		assertEquals(1f, gl.clearColor[2], 0f);
		assertTrue(gl.draws > 0);
	}
}
