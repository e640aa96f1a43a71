/*
 * Plays the food level with a fixed random seed and checks that a hamburger's bun bounces the
 * character high enough to take the candy inside it. The test walks and jumps up four steps, then
 * steps onto the bun and lets it bounce, and only a last jump after that takes the candy.
 */
package it.jaldator.lunapark.platform.food;

import static it.jaldator.lunapark.Play.*;
import static it.jaldator.lunapark.platform.Drive.*;
import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.math.MathUtils;

import it.jaldator.lunapark.platform.Candy;
import it.jaldator.lunapark.platform.Level;
import it.jaldator.lunapark.platform.PlatformScreen;

public class FoodTest {

	@Test
	public void hamburgerBouncesTheCharacterUpToItsCandy() {
		// Seed 4 fixes the random choice, so the level's word always has 6 letters and each candy
		// count below is known in advance.
		MathUtils.random.setSeed(4);
		Level level = open(PlatformScreen.Levels.FOOD);
		assertEquals(6, game.platformScreen.getCurrentWord().length());

		Hamburger hamburger = find(level.getMiddleground(), Hamburger.class);
		Candy candy = find(hamburger, Candy.class);
		// the four steps up to the bun
		walk(2750);
		jump(2750);
		jump(2625);
		jump(2775);
		jump(2975);
		// After the four jumps the character stands on the top step at height 445.
		assertEquals(445, y(), 0);
		// off the last step onto the bun: bounces of 500, 750, then 1000 reach the step above it
		press(1);
		// Holding right until x passes 3355 and then letting go drops the character onto the bun.
		until(() -> x() > 3355, 5);
		release();
		until(() -> y() > 800 && !game.mainChar.isJumping(), 10);
		assertFalse(candy.isTaken());
		jump(3625);
		assertTrue(candy.isTaken());
		// 6 letters with one candy taken leaves 5.
		assertEquals(5, candies(level));
	}
}
