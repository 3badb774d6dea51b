package com.braravan.one.sound.one.word;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGL20;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Array;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Stand-in for the phone: Robolectric never creates the GL surface, so this device drives
 * libGDX's AndroidGraphics by hand, as the phone's GL thread would, with a GL that answers what
 * libGDX asks at setup. Input goes in through the real view, in the game's 480 x 800 units.
 */
public class Device {
	static final int WIDTH = 480;
	static final int HEIGHT = 800;

	/** The phone has OpenGL ES 2.0; libGDX otherwise asks EGL natives. */
	@Implements(AndroidGraphics.class)
	public static class ShadowAndroidGraphics {
		@Implementation
		protected boolean checkGL20() {
			return true;
		}
	}

	/** Shaders compile and link, and the driver names its version; the rest is Robolectric's GLES20. */
	static class DeviceGL extends AndroidGL20 {
		@Override
		public void glGetShaderiv(int shader, int pname, IntBuffer params) {
			params.put(0, pname == GL20.GL_COMPILE_STATUS ? 1 : 0);
		}

		@Override
		public void glGetProgramiv(int program, int pname, IntBuffer params) {
			params.put(0, pname == GL20.GL_LINK_STATUS ? 1 : 0);
		}

		@Override
		public String glGetString(int name) {
			return "OpenGL ES 2.0 Device";
		}
	}

	final AndroidApplication app;
	final AndroidGraphics graphics;
	ActivityController<GameActivity> controller;
	final GL10 gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (proxy, method, args) -> null);

	/** Turns the surface on for an application already initialized, which runs its create(). */
	Device(AndroidApplication app, GL20 gl) {
		this.app = app;
		graphics = (AndroidGraphics) app.getGraphics();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600, 0));
		graphics.setGL20(gl);
		graphics.onSurfaceChanged(gl10, WIDTH, HEIGHT);
	}

	/** Starts GameActivity as the launcher does, with the game's statics as on a fresh start. */
	static Device startGame() {
		Game.mScreen = 0;
		Game.mLevel = 0;
		Game.mCoins = 0;
		Game.bAdShowing = false;
		Game.bFireExit = false;
		Game.bBuyCoins = false;
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		Device device = new Device(controller.get(), new DeviceGL());
		device.controller = controller;
		device.frame();
		return device;
	}

	Game game() {
		return (Game) app.getApplicationListener();
	}

	/** The words that Game loaded from cc_log.txt, which it keeps private. */
	@SuppressWarnings("unchecked")
	Array<String> words() {
		try {
			Field field = Game.class.getDeclaredField("txtWords");
			field.setAccessible(true);
			return (Array<String>) field.get(game());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** One frame: the main thread runs for 16 ms, then the GL thread draws. */
	void frame() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		graphics.onDrawFrame(gl10);
	}

	void frames(int count) {
		for (int i = 0; i < count; i++)
			frame();
	}

	/** A finger down and up at the game's (x, y), y up, then a frame for each. */
	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frame();
		touch(MotionEvent.ACTION_UP, x, y);
		frame();
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, HEIGHT - y, 0);
		view().dispatchTouchEvent(event);
		event.recycle();
	}

	void key(int keyCode) {
		view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		frame();
	}

	/** One wheel step; a positive step is the wheel turned up. */
	void wheel(float step) {
		MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
		properties.toolType = MotionEvent.TOOL_TYPE_MOUSE;
		MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
		coords.setAxisValue(MotionEvent.AXIS_VSCROLL, step);
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_SCROLL, 1, new MotionEvent.PointerProperties[] { properties },
				new MotionEvent.PointerCoords[] { coords }, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_MOUSE, 0);
		view().dispatchGenericMotionEvent(event);
		frame();
	}

	View view() {
		return graphics.getView();
	}

	private volatile boolean glRunning;

	/**
	 * Runs lifecycle steps of the activity. AndroidGraphics waits for the GL thread's next frame
	 * on pause and destroy, so frames keep coming from a thread of their own, as the phone's GL
	 * thread does.
	 */
	void lifecycle(Runnable steps) throws InterruptedException {
		glRunning = true;
		Thread glThread = new Thread(() -> {
			while (glRunning) {
				graphics.onDrawFrame(gl10);
				Thread.yield();
			}
		});
		glThread.start();
		try {
			steps.run();
		} finally {
			glRunning = false;
		}
		glThread.join();
	}
}
