/*
 * Drives the real game headlessly through Play to check the map and the menu: the map's scrolling
 * and clamps, which level icons are lit and tappable, the screens and flags the menu buttons
 * reach, progress saved on pause, every language's dictionary and fonts, and the back key. Every
 * test starts with start(), which clears saved preferences. The one exception is the save test,
 * which starts again with start(false) to read back what pause stored. Time passes only through
 * frame, seconds and until, so each assertion holds after a fixed number of 1/60 s frames.
 */
package it.jaldator.lunapark;

import static it.jaldator.lunapark.Play.*;
import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.util.Locale;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

import it.jaldator.lunapark.bedroom.Prize;
import it.jaldator.lunapark.map.Background;
import it.jaldator.lunapark.map.LevelIcon;
import it.jaldator.lunapark.map.MapScreen;
import it.jaldator.lunapark.platform.MainChar;
import it.jaldator.lunapark.platform.PlatformScreen;
import it.jaldator.lunapark.shop.ShopScreen;

public class MapMenuTest {

	/** Drags a finger by byY screen pixels; with fling false it rests before lifting. */
	private static void drag(float fromX, float fromY, float byY, boolean fling) {
		game.stage.touchDown((int) fromX, (int) fromY, 0, 0);
		// The finger moves in ten equal steps and reaches fromY + byY at i = 10. Later steps
		// repeat that last point, so with fling false ten frames of rest follow and the release
		// carries no speed. With fling true the loop stops at the tenth step and the finger lifts
		// while still moving.
		for (int i = 1; i <= 20; i++) {
			game.stage.touchDragged((int) fromX, (int) (fromY + byY * Math.min(i, 10) / 10), 0);
			frame();
			if (fling && i == 10)
				break;
		}
		game.stage.touchUp((int) fromX, (int) (fromY + byY), 0, 0);
		// A second of frames lets any fling and its scrolling settle before the caller asserts.
		seconds(1);
	}

	@Test
	public void mapScrollsWithinItsClampsAndATapOpensALitLevel() {
		start();
		game.currentLevel = 1;
		toMap();
		Background map = find(game.gameNode, Background.class);
		Array<LevelIcon> icons = icons();
		// With currentLevel 1, icon 1 is lit, and icon 2, the next one, is grey and ignores
		// touches.
		assertEquals(Color.WHITE, icons.get(1).getColor());
		assertEquals(Touchable.disabled, icons.get(2).getTouchable());
		assertEquals(Color.GRAY, icons.get(2).getColor());

		// The clamps of the map's y, each widened by LunaPark.gutterY; the first assertion shows
		// that the map opens at the top one.
		float top = -76 + LunaPark.gutterY, bottom = -844 - LunaPark.gutterY;
		assertEquals(top, map.getY(), 0.01f);
		drag(500, 300, 200, false);
		// Dragging the finger 200 pixels down the screen, where y grows downward, lowers the map
		// by about 200 stage units; 1 unit of slack covers rounding to int.
		assertEquals(top - 200, map.getY(), 1f);
		// A 3000 pixel drag overshoots, so the map stops at the bottom clamp.
		drag(500, 300, 3000, false);
		assertEquals(bottom, map.getY(), 0.01f);
		// a fling goes on scrolling after the touch, up to the clamp
		drag(500, 650, -600, true);
		// From bottom to top is 768 + 2 × gutterY, more than the 600 dragged, so reaching top
		// shows that the fling carried the map on after the lift.
		assertEquals(top, map.getY(), 0.01f);

		// a touch that scrolls between down and up opens nothing
		Vector2 p = screen(icons.get(1), 60, 60);
		// The drag starts on icon 1's point (60, 60) but moves 100 pixels before lifting, so the
		// icon must not react.
		drag(p.x, p.y, 100, false);
		assertTrue(game.getScreen() instanceof MapScreen);

		// A still tap on lit icon 1 shows the loading screen at once and the platform screen
		// within ten seconds.
		tap(icons().get(1));
		assertSame(game.loading, game.getScreen());
		until(() -> game.getScreen() instanceof PlatformScreen, 10);
	}

	/**
	 * Taps the menu button of that skin style, then runs half a second of frames so whatever the
	 * tap starts can play out before the next tap.
	 */
	private static void tapMenu(String style) {
		tap(button(game.menu, style));
		seconds(0.5f);
	}

	@Test
	public void menuButtonsReachTheirScreensAndStates() {
		start();
		// Both are set before the map is shown; the menu label must then display the 12 tickets.
		game.isEnded = true;
		game.menu.setNTickets(12);
		toMap();
		// The first Label under the menu holds the ticket count.
		assertEquals("12", find(game.menu, Label.class).getText().toString());
		// The icon button opens the menu, music toggles isMuted, and exit followed by exit_x
		// dismisses the exit dialog and leaves the menu closed.
		tapMenu("icon");
		assertTrue(game.menu.isShowed());
		tapMenu("music");
		assertTrue(game.isMuted);
		tapMenu("music");
		assertFalse(game.isMuted);
		tapMenu("exit");
		tapMenu("exit_x");
		assertFalse(game.menu.isShowed());

		tapMenu("icon");
				tapMenu("prize");
		until(() -> game.getScreen() == game.bedroomScreen, 10);
		// The bedroom is left by changing screen directly, then a second of frames lets the map
		// settle.
		game.changeScreen(game.mapScreen);
		seconds(1);

		tapMenu("icon");
		tapMenu("shop");
		until(() -> game.getScreen() instanceof ShopScreen, 10);
		seconds(1);
		// The shop's own menu button returns to the map.
		tap(button(game.gameNode, "menu"));
		assertTrue(game.getScreen() instanceof MapScreen);
		seconds(1);

		// Icon 0 is open on a fresh game, so tapping it leads to a platform level.
		tap(icons().get(0));
		until(() -> game.getScreen() instanceof PlatformScreen, 10);
		seconds(1);
		// The menu's third child is the group that shows the word, hidden at the start of the
		// level.
		Group word = (Group) game.menu.getChildren().get(2);
		assertFalse(word.isVisible());
		// Holding the controls' second child for four seconds carries play on until the word group
		// appears, with one child per letter plus one more.
		hold(game.controls.getChildren().get(1), 4);
		until(() -> word.isVisible(), 20);
		assertEquals(game.menu.getWord().length() + 1, word.getChildren().size);
		tapMenu("icon");
		// Play closes the menu, and the menu's own menu button then returns to the map.
		tapMenu("play");
		assertFalse(game.menu.isShowed());
		tapMenu("icon");
		tapMenu("menu");
		assertTrue(game.getScreen() instanceof MapScreen);
		seconds(1);

		tapMenu("icon");
		tapMenu("exit");
		// Exit followed by exit_v confirms and ends the application.
		tapMenu("exit_v");
		assertTrue(exited());
	}

	@Test
	public void progressSavedOnPauseComesBackOnANewStart() {
		start();
		game.menu.setNTickets(42);
		game.currentLevel = 3;
		game.isEnded = true;
		game.mainChar.buy(MainChar.Equip.RED);
		game.mainChar.setEquip(MainChar.Equip.RED);
		game.mainChar.takePrize(Prize.Prizes.CAT);
		// Tickets, level, isEnded, equipment and prize are all set on a fresh game and written by
		// pause(). A new game that keeps its preferences must bring every one back, and the GREEN
		// and UFO checks show that nothing unset appears.
		game.pause();

		start(false);
		assertEquals(42, game.menu.getNTickets());
		assertEquals(3, game.currentLevel);
		assertTrue(game.isEnded);
		assertEquals(MainChar.Equip.RED, game.mainChar.getEquip());
		assertTrue(game.mainChar.hasBought(MainChar.Equip.RED));
		assertFalse(game.mainChar.hasBought(MainChar.Equip.GREEN));
		assertTrue(game.mainChar.hasPrize(Prize.Prizes.CAT));
		assertFalse(game.mainChar.hasPrize(Prize.Prizes.UFO));
	}

	@Test
	public void eachLanguagePairsAllItsWordsWithTheEnglishOnes() {
		Locale saved = Locale.getDefault();
		// The order must match LunaPark.Languages, since entry i is checked against values()[i].
		String[] locales = {"it_IT", "en_US", "fr_FR", "es_ES", "ca_ES", "de_DE", "el_GR", "nl_NL", "pt_PT", "pl_PL", "tr_TR"};
		try {
			for (int i = 0; i < locales.length; i++) {
				String[] l = locales[i].split("_");
				Locale.setDefault(new Locale(l[0], l[1]));
				// boot(true) builds a new game in the current default locale, which is enough to
				// pick its language and dictionary without going on to the splash.
				boot(true);
				assertEquals(LunaPark.Languages.values()[i], game.language);
				Dictionary d = game.dictionary;
				// Every language has 36 words. Each must map to an English word that maps back to
				// it, and the 36 English words must be distinct, so the pairing is one to one.
				assertEquals(36, d.getWords().size);
				java.util.Set<String> english = new java.util.HashSet<String>();
				for (String w : d.getWords()) {
					assertNotNull(locales[i] + " " + w, d.getGlobalWord(w));
					english.add(d.getGlobalWord(w));
					assertEquals(w, d.getLocalWord(d.getGlobalWord(w)));
				}
				assertEquals(locales[i], 36, english.size());
			}
		} finally {
			// The default locale is process wide, so it is restored even when an assertion fails.
			Locale.setDefault(saved);
		}
	}

	@Test
	public void theWordFontsHoldEveryLetterOfTheFourNonLatinLanguages() {
		Locale saved = Locale.getDefault();
		try {
			// For these four locales, every upper-cased letter of every word needs a glyph in each
			// of the four label fonts.
			for (String locale : new String[] {"el_GR", "nl_NL", "pl_PL", "tr_TR"}) {
				String[] l = locale.split("_");
				Locale.setDefault(new Locale(l[0], l[1]));
				boot(true);
				for (String w : game.dictionary.getWords()) {
					// As PlatformScreen.findCurrentWord shows it: upper-cased with Locale.US, one char a letter.
					for (char c : w.toUpperCase(Locale.US).toCharArray())
						for (String style : new String[] {"letter", "takenLetter", "wordBig", "candy"})
							assertNotNull(locale + " " + w + " " + c + " " + style,
									game.skin.get(style, Label.LabelStyle.class).font.getData().getGlyph(c));
				}
			}
		} finally {
			Locale.setDefault(saved);
		}
	}

	@Test
	public void backReturnsFromTheShopToTheMapAndShowsTheExitDialogOnTheMap() {
		start();
		toMap();
		// Gdx.input is swapped for a mock that reports BACK pressed for one frame and is then put
		// back, so the key is seen once. The finally block restores the real input whatever fails.
		Input input = Gdx.input;
		Input back = mock(Input.class);
		when(back.isKeyPressed(Input.Keys.BACK)).thenReturn(true);
		try {
			Play.tap(button(game.menu, "icon"));
			Play.tap(button(game.menu, "shop"));
			until(() -> game.getScreen() instanceof ShopScreen, 10);
			Gdx.input = back;
			frame();
			Gdx.input = input;
			// One more frame with the key released before the screen is checked.
			frame();
			assertTrue(game.getScreen() instanceof MapScreen);
			seconds(1);
			assertFalse(game.menu.isShowed());
			Gdx.input = back;
			// On the map, BACK opens the menu with its exit dialog.
			frame();
			assertTrue(game.menu.isShowed());
		} finally {
			Gdx.input = input;
		}
	}
}
