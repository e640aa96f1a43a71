/*
 * Fixes the random seed so the level's word has five letters, then uses the genie's lamp three
 * times; the genie's candy must end up taken, leaving four.
 */
package it.jaldator.lunapark.platform.arabian;

import static it.jaldator.lunapark.Play.*;
import static it.jaldator.lunapark.platform.Drive.*;
import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.math.MathUtils;

import it.jaldator.lunapark.platform.Candy;
import it.jaldator.lunapark.platform.Level;
import it.jaldator.lunapark.platform.PlatformScreen;

public class ArabianTest {

	@Test
	public void genieLampUsedThreeTimesGivesItsCandy() {
		// The seed is set before open so the word choice repeats on every run.
		MathUtils.random.setSeed(2);
		Level level = open(PlatformScreen.Levels.ARABIAN);
		assertEquals(5, game.platformScreen.getCurrentWord().length());

		Genie genie = find(level.getMiddleground(), Genie.class);
		Candy candy = find(genie, Candy.class);
		walk(3820);
		// each use plays a longer genie animation (frames 1 to 6); the lamp is offered again once
		// the genie hides
		for (int i = 0; i < 3; i++) {
			until(() -> game.controls.getAttraction() == genie, 5);
			action();
		}
		// Right after the third use the candy is not yet taken; it arrives within six seconds.
		assertFalse(candy.isTaken());
		until(candy::isTaken, 6);
		assertEquals(4, candies(level));
	}
}
