/*
 * Starts the ending directly through LoadingEnding and plays it to the end with Drive's walk, leap
 * and action, checking the character's height after each jump. Each stage depends on the one
 * before it: the tube caps, the levers that move the steps, the factory switch, the Morositas
 * bounce and the fan switch. The fan switch sets isEnded, and Story2 follows.
 */
package it.jaldator.lunapark.ending;

import static it.jaldator.lunapark.Play.*;
import static it.jaldator.lunapark.platform.Drive.*;
import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Group;

import it.jaldator.lunapark.balloons.Story2Screen;
import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.AnimatedSprite;

public class EndingTest {

	@Test
	public void endingPlayedThroughItsSwitchesReachesStory2() {
		start();
		toMap();
		// Level 8 is the value the HORROR end sets before the ending, as EndLevelTest shows.
		game.currentLevel = 8;
		// as EndLevel does when HORROR is won as the newest level
		game.changeScreen(new LoadingEnding());
		until(() -> game.getScreen() instanceof EndingScreen, 10);
		seconds(0.6f);
		FinalLevel level = (FinalLevel) level();

		// past the candy tubes, onto each cap while its candies are spent
		Group tubes = find(level, CandyTubes.class);
		for (int i = 0; i < 4; i++) {
			float x = 700 + 300 * i;
			walk(x - 150);
			// The tubes' children are in order, one per cap, starting at x 700 and 300 apart; each
			// holds the animated candies sprite.
			AnimatedSprite candies = (AnimatedSprite) ((ActorSprite) ((Group) tubes.getChildren().get(i)).getChildren().first()).getSprite();
			// The test waits first for a new run of the animation to start and then for it to end,
			// so the leap never begins partway through a run.
			until(() -> !candies.isFinished(), 6);
			until(candies::isFinished, 6);
			seconds(1f);
			leap(x - 150, x - 100, x + 150);
			assertEquals(30, y(), 0);
			assertFalse(level.isColliding());
		}
		// lower step 1, raise steps 3 and 4
		for (float lever : new float[] { 2120, 2620, 2870 }) {
			walk(lever);
			action();
		}
		seconds(1.2f);
		// up the steps to the factory switch
		walk(2200);
		action();
		// The action at x 2200 lifts the character to y 150, and each 250-unit leap then climbs
		// one step of 100: to 250, 350 and 450.
		until(() -> y() == 150, 3);
		for (int k = 0; k < 3; k++) {
			float m = 2200 + 250 * k;
			leap(m, m + 60, m + 250);
			assertEquals(250 + 100 * k, y(), 0);
		}
		action();
		seconds(1.5f);
		// onto the Morositas, which bounces up to the long step
		walk(2900);
		// Stepping back to x 2890 puts the character on the Morositas; the action there bounces it
		// above y 585, and steering right for 0.6 s brings it down on the long step at y 775.
		press(-1);
		until(() -> x() <= 2890, 2);
		action();
		until(() -> y() > 585, 3);
		release();
		press(1);
		seconds(0.6f);
		release();
		until(() -> y() == 775, 4);
		// the fan switch
		walk(3125);
		action();
		assertTrue(game.isEnded);
		// Up to 16 seconds for the ending to hand over to Story2.
		until(() -> game.getScreen() instanceof Story2Screen, 16);
	}
}
