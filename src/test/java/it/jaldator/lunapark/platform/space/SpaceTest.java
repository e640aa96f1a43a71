package it.jaldator.lunapark.platform.space;

import static it.jaldator.lunapark.Play.*;
import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import it.jaldator.lunapark.map.LevelIcon;
import it.jaldator.lunapark.map.MapScreen;
import it.jaldator.lunapark.platform.Candy;
import it.jaldator.lunapark.platform.Level;
import it.jaldator.lunapark.platform.PlatformScreen;

public class SpaceTest {

	private Level level;

	@Test
	public void hitAlienReleasesItsCandy() {
		start();
		game.currentLevel = 8;
		for (Actor a : game.gameNode.getChildren())
			if (a.getX() == 705 && a.getY() == 25)
				down(a);
		until(() -> game.getScreen() instanceof MapScreen, 5);
		seconds(0.6f);
		for (Actor a : find(game.gameNode, LevelIcon.class).getParent().getChildren())
			if (a instanceof LevelIcon && a.getX() == 405 && a.getY() == 1225)
				tap(a);
		until(() -> game.getScreen() instanceof PlatformScreen, 10);
		seconds(0.6f);
		PlatformScreen screen = (PlatformScreen) game.getScreen();
		level = screen.getLevel();
		assertTrue(level instanceof SpaceLevel);
		assertEquals(screen.getCurrentWord().length(), candies(level));

		// the bunker stops the way until its switch is used
		walk(1780);
		assertTrue(game.controls.getAttraction() instanceof Bunker);
		tap(action());
		walk(8130);
		HitAliens aliens = find(level, HitAliens.class);
		assertSame(aliens, game.controls.getAttraction());
		Candy candy = find(aliens, Candy.class);
		tap(action());
		seconds(1);
		assertFalse(candy.isTaken());
		tap(action());
		until(() -> candy.isTaken(), 2);
	}

	private float x() {
		return game.mainChar.getX() + game.mainChar.getWidth() / 2 - level.getBackground().getX();
	}

	private void walk(float to) {
		Actor right = game.controls.getChildren().get(1);
		until(() -> {
			if (game.controls.isVisible())
				down(right);
			return x() >= to - 67;
		}, 60);
		up(right);
		until(() -> level.getVelocity() == 0, 2);
	}

	private static Actor action() {
		return game.controls.getChildren().get(2);
	}

	private static int candies(Group g) {
		int n = 0;
		for (Actor a : g.getChildren())
			n += a instanceof Candy ? 1 : a instanceof Group ? candies((Group) a) : 0;
		return n;
	}
}
