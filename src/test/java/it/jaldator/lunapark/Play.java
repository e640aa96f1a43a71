/*
 * Runs the real LunaPark headlessly and steps it frame by frame on the test thread, so tests can
 * play it as a user would and assert between frames. boot builds a new game with mocked graphics,
 * input and GL, start goes on to the splash screen, and toMap goes past it. frame, seconds and
 * until advance a shared frame clock. down, up, tap and hold send touches to the stage at an
 * actor's centre, while button, find and icons look actors up in the scene graph. All state lives
 * in static fields, so only one game exists at a time.
 */
package it.jaldator.lunapark;

import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import java.nio.IntBuffer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.utils.Array;

import it.jaldator.lunapark.map.Background;
import it.jaldator.lunapark.map.LevelIcon;
import it.jaldator.lunapark.splash.SplashScreen;

/**
 * Test helper: the real LunaPark on the headless backend, driven as a player drives it. The
 * headless backend has no GL, so Gdx.gl is a Mockito GL20 that compiles every shader, links every
 * program and completes every framebuffer. The test thread steps the frames at 60 fps.
 */
public class Play {

	/**
	 * One frame in seconds, and also the delta time every render sees, so s seconds become
	 * Math.round(s / FRAME) frames; for example, 0.5 s is 30 frames.
	 */
	public static final float FRAME = 1 / 60f;

	public static LunaPark game;
	private static App app;
	/**
	 * Nanoseconds of game time, advanced by one FRAME per frame and reported as the event time of
	 * every touch. It is never reset between games.
	 */
	private static long clock;

	/**
	 * The application's own loop is emptied, so the test thread runs executeRunnables and render
	 * itself, and boot calls create and resize directly.
	 */
	private static class App extends HeadlessApplication {
		App(LunaPark game, HeadlessApplicationConfiguration config) {
			super(game, config);
		}

		@Override
		protected void mainLoop() {
			// no loop of its own: the test thread renders
		}
	}

	/** A new game with no saved progress, loaded up to the splash screen. */
	public static LunaPark start() {
		return start(true);
	}

	/** A new game; with fresh false it keeps the progress that an earlier game saved on pause. */
	public static LunaPark start(boolean fresh) {
		boot(fresh);
		// Assets load during frames; 120 seconds bounds a slow load.
		until(() -> game.getScreen() instanceof SplashScreen, 120);
		seconds(0.6f);
		return game;
	}

	/** From the splash screen, its play, then the map with its input back on. */
	public static LunaPark toMap() {
		// The splash's play actor is picked by its position, x 705 and y 25, and a touch down
		// alone is sent to it.
		for (Actor a : game.gameNode.getChildren())
			if (a.getX() == 705 && a.getY() == 25)
				down(a);
		seconds(0.6f);
		return game;
	}

	/** A new game, created and sized, on its loading screen. */
	public static LunaPark boot(boolean fresh) {
		// Only one game is kept; the previous one is disposed before a new one replaces it.
		if (game != null)
			game.dispose();
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// Preferences go to a test directory. With fresh true, the game's preference file is
		// cleared before create can read it.
		config.preferencesDirectory = ".lunapark-test-prefs/";
		game = new LunaPark();
		app = new App(game, config);
		if (fresh)
			app.getPreferences("it.jaldator.lunapark").clear();
		// A fixed 1024 by 768 size and a constant delta of FRAME give the same layout and timing
		// in every run.
		Gdx.graphics = new MockGraphics() {
			@Override
			public float getDeltaTime() {
				return FRAME;
			}

			@Override
			public int getWidth() {
				return 1024;
			}

			@Override
			public int getHeight() {
				return 768;
			}

			@Override
			public int getBackBufferWidth() {
				return 1024;
			}

			@Override
			public int getBackBufferHeight() {
				return 768;
			}
		};
		// touch events carry the frame clock, as a device's do
		Gdx.input = new MockInput() {
			@Override
			public long getCurrentEventTime() {
				return clock;
			}
		};
		Gdx.gl = Gdx.gl20 = gl();
		// Created and resized only after the mocks for graphics, input and GL are installed, so
		// create sees them.
		game.create();
		game.resize(1024, 768);
		return game;
	}

	/**
	 * Stubs only what shader and framebuffer setup checks: nonzero ids, and success statuses
	 * written into slot 0 of the given IntBuffer. Every other GL call does nothing and returns
	 * Mockito's defaults.
	 */
	private static GL20 gl() {
		GL20 gl = mock(GL20.class);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
		when(gl.glCheckFramebufferStatus(anyInt())).thenReturn(GL20.GL_FRAMEBUFFER_COMPLETE);
		return gl;
	}

	/** One frame, as the application loop runs it; while assets load, the loader gets real time. */
	public static void frame() {
		// AssetManager loads asynchronously, so while it is unfinished each frame also waits 2 ms
		// of real time; otherwise loading could fall behind the quick frames.
		if (!game.assetManager.isFinished()) {
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// Runnables posted to the application run before render, as in the application loop.
		app.executeRunnables();
		game.render();
		// FRAME * 1e9 is 16666666.67 ns, truncated to 16666666 per frame.
		clock += (long) (FRAME * 1e9);
	}

	public static void seconds(float s) {
		for (int i = 0; i < Math.round(s / FRAME); i++)
			frame();
	}

	/** Frames until the condition holds; fails after the given seconds. */
	public static void until(java.util.function.BooleanSupplier condition, float s) {
		// The condition is checked before each frame and once more after the last, so a condition
		// that already holds costs no frame; s = 1 allows 60 frames.
		for (int i = 0; i < Math.round(s / FRAME); i++) {
			if (condition.getAsBoolean())
				return;
			frame();
		}
		if (!condition.getAsBoolean())
			throw new AssertionError("not reached in " + s + " s, on " + game.getScreen());
	}

	public static boolean exited() {
		// Posted runnables are drained first so that a posted exit takes effect; then the
		// application's private running flag is read by reflection, and false means the
		// application has exited.
		app.executeRunnables();
		try {
			java.lang.reflect.Field running = HeadlessApplication.class.getDeclaredField("running");
			running.setAccessible(true);
			return !running.getBoolean(app);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Screen coordinates of a point of an actor, given in the actor's own space. */
	public static Vector2 screen(Actor a, float x, float y) {
		// Local point to stage, then stage to screen coordinates, where y grows downward.
		return game.stage.stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(x, y)));
	}

	public static void down(Actor a) {
		// Pointer 0 and button 0 at the actor's centre; up uses the same pointer, so the two make
		// one touch.
		Vector2 p = screen(a, a.getWidth() / 2, a.getHeight() / 2);
		game.stage.touchDown((int) p.x, (int) p.y, 0, 0);
	}

	public static void up(Actor a) {
		Vector2 p = screen(a, a.getWidth() / 2, a.getHeight() / 2);
		game.stage.touchUp((int) p.x, (int) p.y, 0, 0);
	}

	/** A touch down and up on the actor's centre, then a frame. */
	public static void tap(Actor a) {
		down(a);
		up(a);
		// A frame after the touch lets the game react before the caller asserts.
		frame();
	}

	/** Holds the actor down for the given seconds, then releases it. */
	public static void hold(Actor a, float s) {
		down(a);
		seconds(s);
		up(a);
	}

	/** The first ImageButton of that skin style under the group, depth first. */
	public static ImageButton button(Group g, String style) {
		for (Actor a : g.getChildren()) {
			// Styles are matched by identity with the skin's instance, so a button built with a
			// copy of the style is not found; the result is null when nothing matches.
			if (a instanceof ImageButton && ((ImageButton) a).getStyle() == game.skin.get(style, ImageButtonStyle.class))
				return (ImageButton) a;
			if (a instanceof Group) {
				ImageButton b = button((Group) a, style);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	/** The map's level icons, in level order. */
	public static Array<LevelIcon> icons() {
		Array<LevelIcon> icons = new Array<LevelIcon>();
		// Only direct children of the first Background are taken, in child order.
		for (Actor a : find(game.gameNode, Background.class).getChildren())
			if (a instanceof LevelIcon)
				icons.add((LevelIcon) a);
		return icons;
	}

	/** The first actor of that class under the group, depth first. */
	public static <T extends Actor> T find(Group g, Class<T> type) {
		for (Actor a : g.getChildren()) {
			// A matching group is returned before its children are searched; the result is null
			// when nothing matches.
			if (type.isInstance(a))
				return type.cast(a);
			if (a instanceof Group) {
				T t = find((Group) a, type);
				if (t != null)
					return t;
			}
		}
		return null;
	}
}
