/*
 * Plays the space level and checks that the bunker switch opens the way, and that a second hit on
 * the aliens releases their candy.
 */
package it.jaldator.lunapark.platform.space;

import static it.jaldator.lunapark.Play.*;
import static it.jaldator.lunapark.platform.Drive.*;
import static org.junit.Assert.*;

import org.junit.Test;

import it.jaldator.lunapark.platform.Candy;
import it.jaldator.lunapark.platform.Level;
import it.jaldator.lunapark.platform.PlatformScreen;

public class SpaceTest {

	@Test
	public void hitAlienReleasesItsCandy() {
		Level level = open(PlatformScreen.Levels.SPACE);
		assertTrue(level instanceof SpaceLevel);

		// the bunker stops the way until its switch is used
		walk(1780);
		assertTrue(game.controls.getAttraction() instanceof Bunker);
		action();
		// Only after the bunker's action can the character walk on to 8130, where the aliens
		// become the attraction.
		walk(8130);
		HitAliens aliens = find(level, HitAliens.class);
		assertSame(aliens, game.controls.getAttraction());
		Candy candy = find(aliens, Candy.class);
		action();
		seconds(1);
		// One hit is not enough: a second action releases the candy, which must be taken within 2
		// seconds.
		assertFalse(candy.isTaken());
		action();
		until(candy::isTaken, 2);
	}
}
