package it.jaldator.lunapark.platform.horror;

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

public class HorrorTest {

	private Level level;

	@Test
	public void lastCandleOpensItsCoffinAndDropsTheCandy() {
		start();
		game.currentLevel = 8;
		for (Actor a : game.gameNode.getChildren())
			if (a.getX() == 705 && a.getY() == 25)
				down(a);
		until(() -> game.getScreen() instanceof MapScreen, 5);
		seconds(0.6f);
		for (Actor a : find(game.gameNode, LevelIcon.class).getParent().getChildren())
			if (a instanceof LevelIcon && a.getX() == 60 && a.getY() == 1220)
				tap(a);
		until(() -> game.getScreen() instanceof PlatformScreen, 10);
		seconds(0.6f);
		PlatformScreen screen = (PlatformScreen) game.getScreen();
		level = screen.getLevel();
		assertTrue(level instanceof HorrorLevel);
		assertEquals(screen.getCurrentWord().length(), candies(level));

		// the candy falls only once the coffins have scrolled 750 past the stage origin
		walk(3840);
		Coffins coffins = find(level, Coffins.class);
		assertSame(coffins, game.controls.getAttraction());
		Candy candy = find(coffins, Candy.class);
		assertFalse(candy.isVisible());
		tap(action());
		seconds(2.6f);
		assertFalse(candy.isTaken());
		walk(3975);
		assertTrue(candy.isTaken());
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
