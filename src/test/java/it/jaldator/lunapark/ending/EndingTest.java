package it.jaldator.lunapark.ending;

import static it.jaldator.lunapark.Play.*;
import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import it.jaldator.lunapark.balloons.Story2Screen;
import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.AnimatedSprite;

public class EndingTest {

	private FinalLevel level;
	private Actor left, right, action;

	@Test
	public void endingPlayedThroughItsSwitchesReachesStory2() {
		start();
		toMap();
		game.currentLevel = 8;
		// as EndLevel does when HORROR is won as the newest level
		game.changeScreen(new LoadingEnding());
		until(() -> game.getScreen() instanceof EndingScreen, 10);
		seconds(0.6f);
		level = find(game.gameNode, FinalLevel.class);
		left = game.controls.getChildren().get(0);
		right = game.controls.getChildren().get(1);
		action = game.controls.getChildren().get(2);

		// past the candy tubes, onto each cap while its candies are spent
		Group tubes = find(level, CandyTubes.class);
		for (int i = 0; i < 4; i++) {
			float x = 700 + 300 * i;
			goTo(x - 150);
			AnimatedSprite candies = (AnimatedSprite) ((ActorSprite) ((Group) tubes.getChildren().get(i)).getChildren().first()).getSprite();
			until(() -> !candies.isFinished(), 6);
			until(candies::isFinished, 6);
			seconds(1f);
			press(right, 0);
			until(() -> x() >= x - 100, 2);
			jump();
			until(() -> x() >= x + 150 && game.mainChar.getY() == 30, 4);
			release(right, 0);
			assertFalse(level.isColliding());
		}
		// lower step 1, raise steps 3 and 4
		for (float lever : new float[] { 2120, 2620, 2870 }) {
			goTo(lever);
			jump();
		}
		seconds(1.2f);
		// up the steps to the factory switch
		goTo(2200);
		jump();
		until(() -> game.mainChar.getY() == 150, 3);
		for (int k = 0; k < 3; k++) {
			float m = 2200 + 250 * k, top = 250 + 100 * k;
			press(right, 0);
			until(() -> x() >= m + 60, 2);
			jump();
			seconds(0.66f);
			release(right, 0);
			until(() -> game.mainChar.getY() == top, 3);
			goTo(m + 250);
		}
		jump();
		seconds(1.5f);
		// onto the Morositas, which bounces up to the long step
		goTo(2900);
		press(left, 0);
		until(() -> x() <= 2890, 2);
		jump();
		until(() -> game.mainChar.getY() > 585, 3);
		release(left, 0);
		press(right, 0);
		seconds(0.6f);
		release(right, 0);
		until(() -> game.mainChar.getY() == 775, 4);
		// the fan switch
		goTo(3125);
		jump();
		assertTrue(game.isEnded);
		until(() -> game.getScreen() instanceof Story2Screen, 16);
	}

	/** The car's centre in the level's street coordinates. */
	private float x() {
		return game.mainChar.getX() + game.mainChar.getWidth() / 2 - level.getBackground().getX();
	}

	/** Drives with the arrows until the car comes to rest near x. */
	private void goTo(float x) {
		for (int n = 0; n < 10 && Math.abs(x() - x) > 15; n++) {
			Actor arrow = x() < x ? right : left;
			press(arrow, 0);
			until(() -> {
				float v = level.getVelocity();
				return Math.abs(x() + v * Math.abs(v) / 600 - x) < 8 || (arrow == right) != (x() < x);
			}, 10);
			release(arrow, 0);
			until(() -> level.getVelocity() == 0, 2);
		}
		assertEquals(x, x(), 15);
	}

	/** The action button: JUMP, or USE next to a lever or switch. */
	private void jump() {
		press(action, 1);
		frame();
		release(action, 1);
	}

	private void press(Actor a, int pointer) {
		Vector2 p = screen(a, a.getWidth() / 2, a.getHeight() / 2);
		game.stage.touchDown((int) p.x, (int) p.y, pointer, 0);
	}

	private void release(Actor a, int pointer) {
		Vector2 p = screen(a, a.getWidth() / 2, a.getHeight() / 2);
		game.stage.touchUp((int) p.x, (int) p.y, pointer, 0);
	}
}
