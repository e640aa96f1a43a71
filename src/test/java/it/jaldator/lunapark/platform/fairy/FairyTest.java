/*
 * Uses the shoe's balloons in FAIRY to float onto the first cloud, then runs and jumps to the
 * second, and checks that the shoe's candy was taken on the way.
 */
package it.jaldator.lunapark.platform.fairy;

import static it.jaldator.lunapark.Play.*;
import static it.jaldator.lunapark.platform.Drive.*;
import static org.junit.Assert.*;

import org.junit.Test;

import it.jaldator.lunapark.platform.Candy;
import it.jaldator.lunapark.platform.Level;
import it.jaldator.lunapark.platform.PlatformScreen;

public class FairyTest {

	@Test
	public void balloonsFloatToTheCloudsAndTheirCandy() {
		Level level = open(PlatformScreen.Levels.FAIRY);
		int letters = game.platformScreen.getCurrentWord().length();

		Shoe shoe = find(level.getMiddleground(), Shoe.class);
		Candy candy = find(shoe, Candy.class);
		walk(1900);
		assertSame(shoe, game.controls.getAttraction());
		action(); // USE: the balloons float the character up onto cloud 1
		// isColliding turning true marks the landing on cloud 1, at y 480.
		until(() -> game.mainChar.isColliding(), 5);
		assertEquals(480, y(), 0);
		leap(1830, 1985, 2225); // a run and a jump to cloud 2
		assertTrue(candy.isTaken());
		assertEquals(letters - 1, candies(level));
	}
}
