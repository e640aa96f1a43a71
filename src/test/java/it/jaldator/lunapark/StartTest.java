/*
 * Checks the start of the game: every queued asset loaded by the time of the splash, the loading
 * logo placed by language, and the splash's play, music and exit buttons. The default locale,
 * which two tests change, is saved when the test object is built and restored after every test,
 * since it is process wide.
 */
package it.jaldator.lunapark;

import static it.jaldator.lunapark.Play.*;
import static org.junit.Assert.*;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import it.jaldator.lunapark.map.MapScreen;
import it.jaldator.lunapark.splash.SplashScreen;

public class StartTest {

	private final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	@Test
	public void loadsEveryQueuedAssetAndShowsTheSplash() {
		start();
		assertTrue(game.getScreen() instanceof SplashScreen);
		// A progress of exactly 1 means nothing queued was left unloaded.
		assertEquals(1f, game.assetManager.getProgress(), 0f);
		assertTrue(game.assetManager.isLoaded("data/maps/bedroom.tmx"));
		assertNotNull(game.mapScreen);
		assertNotNull(game.menu);
	}

	@Test
	public void loadingLogoFollowsTheLanguage() {
		Locale.setDefault(Locale.ITALY);
		boot(true);
		// boot alone stops on the loading screen, whose first child is the logo; its Italian and
		// German placements differ in y and height.
		Actor logo = game.gameNode.getChildren().first();
		assertEquals(25f, logo.getY(), 0f);
		assertEquals(400f, logo.getHeight(), 0f);

		Locale.setDefault(Locale.GERMANY);
		boot(true);
		logo = game.gameNode.getChildren().first();
		assertEquals(125f, logo.getY(), 0f);
		assertEquals(300f, logo.getHeight(), 0f);
	}

	@Test
	public void splashPlayLeadsToTheMap() {
		start();
		toMap();
		assertTrue(game.getScreen() instanceof MapScreen);
	}

	@Test
	public void splashMusicMutesAndUnmutes() {
		start();
		ImageButton music = button(game.gameNode, "music");
		tap(music);
		assertTrue(game.isMuted);
		// Muting on the splash must also check the menu's music button, so both show the same
		// state.
		assertTrue(menuMusic().isChecked());
		tap(music);
		assertFalse(game.isMuted);
		assertFalse(menuMusic().isChecked());
	}

	@Test
	public void splashExitEndsTheApplication() {
		start();
		tap(button(game.gameNode, "exit"));
		assertTrue(exited());
	}

	private static ImageButton menuMusic() {
		return Play.button(game.menu, "music");
	}
}
