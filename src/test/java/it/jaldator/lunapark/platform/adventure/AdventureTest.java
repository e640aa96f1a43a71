/*
 * Plays ADVENTURE from the map to the canyon. Its lever, used where the canyon becomes the
 * controls' attraction, drops a candy that the character then picks up.
 */
package it.jaldator.lunapark.platform.adventure;

import static it.jaldator.lunapark.Play.*;
import static it.jaldator.lunapark.platform.Drive.*;
import static org.junit.Assert.*;

import org.junit.Test;

import it.jaldator.lunapark.platform.Candy;
import it.jaldator.lunapark.platform.Level;
import it.jaldator.lunapark.platform.PlatformScreen;

public class AdventureTest {

	@Test
	public void theCanyonLeverDropsItsCandy() {
		Level level = open(PlatformScreen.Levels.ADVENTURE);
		Canyon canyon = find(level, Canyon.class);
		Candy candy = find(canyon, Candy.class);
		game.menu.setNTickets(8);
		walk(3200); // over the savage walking towards the character
		// Starting from 8 tickets, none lost shows the walk jumped over the savage.
		assertTrue(game.menu.getNTickets() >= 8);
		jump(3300);
		jump(3400);
		walk(3440);
		jump(3650);
		assertSame(canyon, game.controls.getAttraction());
		action();
		walk(3500);
		until(candy::isTaken, 6);
	}
}
