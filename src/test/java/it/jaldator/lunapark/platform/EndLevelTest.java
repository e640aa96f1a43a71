/*
 * Reaches the end of a level with the word's candies all taken or one left, and checks what the
 * end gives. A complete word gives the prize named by the English word and unlocks the next level,
 * an incomplete word gives nothing, and a won HORROR leads to the ending screen. take marks
 * candies taken directly, so a test does not have to walk to each one.
 */
package it.jaldator.lunapark.platform;

import static it.jaldator.lunapark.Play.*;
import static it.jaldator.lunapark.platform.Drive.*;
import static org.junit.Assert.*;

import java.util.Locale;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import it.jaldator.lunapark.bedroom.Prize;
import it.jaldator.lunapark.ending.EndingScreen;
import it.jaldator.lunapark.ending.LoadingEnding;
import it.jaldator.lunapark.platform.fairy.TreeMan;

/** The end of the newest level open, reached with the word's candies taken or not. */
public class EndLevelTest {

	@Test
	public void aCompleteWordWinsItsPrizeAndUnlocksTheNextLevel() {
		take(open(PlatformScreen.Levels.FAIRY), 0);
		walk(8500); // over the tree man
		finish();
		// The prize is the enum constant named by the English word, upper-cased with Locale.US.
		assertTrue(game.mainChar.hasPrize(Prize.Prizes.valueOf(game.platformScreen.getUkWord().toUpperCase(Locale.US))));
		assertEquals(2, game.currentLevel);
	}

	@Test
	public void anIncompleteWordWalksOffWithoutPrizeOrUnlock() {
		take(open(PlatformScreen.Levels.FAIRY), 1);
		// the tree man costs 5 tickets and knocks the character back
		game.menu.setNTickets(7);
		TreeMan ent = find(level(), TreeMan.class);
		press(1);
		until(() -> game.menu.getNTickets() == 2, 60);
		// A negative velocity shows the character being pushed back left.
		assertTrue(level().getVelocity() < 0);
		release();
		press(-1);
		until(() -> ent.area.x - game.mainChar.getX() > 400, 5);
		release();
		walk(8500);
		press(1);
		until(() -> level().isEnded(), 5);
		release();
		// The character walks off the right edge of the 1024-wide screen before the map returns.
		until(() -> game.mainChar.getX() > 1024, 3);
		until(() -> game.getScreen() == game.mapScreen, 3);
		assertEquals(0, game.mainChar.getPrizeSize());
		assertEquals(1, game.currentLevel);
	}

	@Test
	public void aWonHorrorAsTheNewestLevelLeadsToTheEnding() {
		take(open(PlatformScreen.Levels.HORROR), 0);
		walk(12320);
		action(); // the wolf's lever opens its mouth
		seconds(1);
		walk(13700);
		press(1);
		until(() -> game.getScreen() instanceof LoadingEnding, 90);
		release();
		until(() -> game.getScreen() instanceof EndingScreen, 10);
		assertEquals(8, game.currentLevel);
		// isEnded stays false here; the ending sets it only at its fan switch, as EndingTest
		// shows.
		assertFalse(game.isEnded);
	}

	/** Takes the level's candies but the given number. */
	private static int take(Group g, int left) {
		// left counts down across the whole tree, so the first 'left' untaken candies found are
		// skipped: with left 1, the first is skipped and every later one is taken. Iterating a
		// copy of the children keeps the loop valid if taking a candy changes the group, and
		// canTake(true) comes before take.
		for (Actor a : g.getChildren().toArray())
			if (a instanceof Candy && !((Candy) a).isTaken() && left-- <= 0) {
				((Candy) a).canTake(true);
				((Candy) a).take();
			} else if (a instanceof Group)
				left = take((Group) a, left);
		return left;
	}
}
