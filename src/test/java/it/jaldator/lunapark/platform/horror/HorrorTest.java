/*
 * Plays the horror level and checks that using the coffins makes a candy drop, which the character
 * can then walk into.
 */
package it.jaldator.lunapark.platform.horror;

import static it.jaldator.lunapark.Play.*;
import static it.jaldator.lunapark.platform.Drive.*;
import static org.junit.Assert.*;

import org.junit.Test;

import it.jaldator.lunapark.platform.Candy;
import it.jaldator.lunapark.platform.Level;
import it.jaldator.lunapark.platform.PlatformScreen;

public class HorrorTest {

	@Test
	public void lastCandleOpensItsCoffinAndDropsTheCandy() {
		Level level = open(PlatformScreen.Levels.HORROR);
		assertTrue(level instanceof HorrorLevel);

		// the candy falls only once the coffins have scrolled 750 past the stage origin
		walk(3840);
		Coffins coffins = find(level, Coffins.class);
		// At x 3840 the coffins are the attraction that the action button works on.
		assertSame(coffins, game.controls.getAttraction());
		Candy candy = find(coffins, Candy.class);
		assertFalse(candy.isVisible());
		action();
		// The candy is not yet taken after the 2.6 seconds; it is taken only when the character
		// walks on to 3975.
		seconds(2.6f);
		assertFalse(candy.isTaken());
		walk(3975);
		assertTrue(candy.isTaken());
	}
}
