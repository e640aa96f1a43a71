/*
 * Plays the water level with the swan boat that lies at x 1850. Both tests board the swan from the
 * bank through board. The first test jumps from the moving swan up three steps to Cupid's candy.
 * The second rides the swan until it brakes, falls into the water, and checks the safe point, the
 * ticket cost and the swan's reset.
 */
package it.jaldator.lunapark.platform.water;

import static it.jaldator.lunapark.Play.*;
import static it.jaldator.lunapark.platform.Drive.*;
import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;

import it.jaldator.lunapark.platform.Candy;
import it.jaldator.lunapark.platform.Level;
import it.jaldator.lunapark.platform.PlatformScreen;

public class WaterTest {

	@Test
	public void theSwanCarriesTheCharacterToCupidsCandy() {
		Level level = open(PlatformScreen.Levels.WATER);
		// The candy is the one held by Cupid.
		Candy candy = find(find(level, Cupid.class), Candy.class);
		board(level);
		// standing still, the swan carries the character to the first step
		until(() -> x() >= 2250, 10);
		press(1);
		// Each action, with right held, jumps to the next step; isColliding waits for the landing
		// at 2440 and then 2660.
		action();
		until(() -> x() >= 2440 && game.mainChar.isColliding(), 5);
		action();
		until(() -> x() >= 2660 && game.mainChar.isColliding(), 5);
		action();
		until(candy::isTaken, 5);
		release();
	}

	@Test
	public void aFallIntoTheWaterGoesBackToTheSafePointAndCostsTickets() {
		Level level = open(PlatformScreen.Levels.WATER);
		// 8 tickets before the fall and 3 after means the fall costs 5.
		game.menu.setNTickets(8);
		Boat swan = board(level);
		Actor sprite = swan.getChildren().first();
		// ridden past its limit, the swan brakes to a halt
		until(() -> sprite.getX() > 1650, 20);
		seconds(1.5f);
		press(-1);
		// Walking left off the halted swan, the character falls below -50, into the water.
		until(() -> y() < -50, 5);
		release();
		until(game.mainChar::isVisible, 5);
		seconds(1);
		// The character comes back at the safe point (1712, 30).
		assertEquals(1712, x(), 1);
		assertEquals(30, y(), 0);
		assertEquals(3, game.menu.getNTickets());
		assertFalse(swan.isActive());
		// back at its start, the swan sets off again at full speed
		board(level);
		float from = sprite.getX();
		seconds(1);
		// A fresh ride covers about 100 in one second, give or take 5.
		assertEquals(100, sprite.getX() - from, 5);
	}

	/** A run and a jump from the bank onto the swan. */
	private static Boat board(Level level) {
		// The swan is the foreground boat standing at x 1850; if no boat is there, swan stays null
		// and swan::isActive throws NullPointerException.
		Boat swan = null;
		for (Actor a : level.getForeground().getChildren())
			if (a instanceof Boat && a.getX() == 1850)
				swan = (Boat) a;
		press(1);
		until(() -> x() >= 1720, 10);
		action();
		until(swan::isActive, 5);
		release();
		return swan;
	}
}
