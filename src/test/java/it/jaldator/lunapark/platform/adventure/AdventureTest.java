package it.jaldator.lunapark.platform.adventure;

import static it.jaldator.lunapark.Play.*;
import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

import it.jaldator.lunapark.map.LevelIcon;
import it.jaldator.lunapark.map.MapScreen;
import it.jaldator.lunapark.platform.Candy;
import it.jaldator.lunapark.platform.Level;
import it.jaldator.lunapark.platform.PlatformScreen;

public class AdventureTest {
	private Level level;
	private Actor left, right, action;

	@Test
	public void theCanyonLeverDropsItsCandy() {
		open();
		Savage savage = find(level, Savage.class);
		Canyon canyon = find(level, Canyon.class);
		Candy candy = find(canyon, Candy.class);
		game.menu.setNTickets(8);
		// the savage walks towards the character: jump over it
		down(right);
		until(() -> savage.getX() - wx() < 85, 20);
		press();
		seconds(1.5f);
		up(right);
		assertTrue(game.menu.getNTickets() >= 8);
		go(3200, false);
		go(3300, true);
		go(3400, true);
		go(3440, false);
		go(3650, true);
		assertSame(canyon, game.controls.getAttraction());
		press();
		go(3500, false);
		until(() -> candy.isTaken(), 6);
	}

	/** Walks to x (jumping if asked) and waits until the character stands still. */
	private void go(float x, boolean hop) {
		Actor b = x > wx() ? right : left;
		down(b);
		if (hop)
			press();
		until(() -> Math.abs(x - wx()) <= level.getVelocity() * level.getVelocity() / 600 + 1, 10);
		up(b);
		frame();
		until(() -> level.getVelocity() == 0 && game.mainChar.isColliding(), 10);
	}

	private void open() {
		start();
		game.currentLevel = 8;
		for (Actor a : game.gameNode.getChildren())
			if (a.getX() == 705 && a.getY() == 25)
				down(a);
		until(() -> game.getScreen() instanceof MapScreen && game.stage.getRoot().isTouchable(), 5);
		Array<Actor> icons = new Array<>();
		collect(game.gameNode, LevelIcon.class, icons);
		tap(icons.get(PlatformScreen.Levels.ADVENTURE.ordinal()));
		until(() -> game.getScreen() instanceof PlatformScreen && game.stage.getRoot().isTouchable(), 20);
		PlatformScreen screen = (PlatformScreen) game.getScreen();
		level = screen.getLevel();
		Array<Actor> candies = new Array<>();
		collect(level, Candy.class, candies);
		assertEquals(screen.getCurrentWord().length(), candies.size);
		left = game.controls.getChildren().get(0);
		right = game.controls.getChildren().get(1);
		action = game.controls.getChildren().get(2);
		// the candy shop stops the character on the way
		down(right);
		until(() -> !game.controls.isVisible(), 10);
		up(right);
		until(() -> game.controls.isVisible(), 15);
	}

	private static void collect(Group g, Class<?> type, Array<Actor> out) {
		for (Actor a : g.getChildren()) {
			if (type.isInstance(a))
				out.add(a);
			if (a instanceof Group)
				collect((Group) a, type, out);
		}
	}

	private float wx() {
		return game.mainChar.getX() + game.mainChar.getWidth() / 2 - level.getBackground().getX();
	}

	/** The action button (JUMP or USE) on a second finger, so the one on left/right keeps holding. */
	private void press() {
		Vector2 p = screen(action, action.getWidth() / 2, action.getHeight() / 2);
		game.stage.touchDown((int) p.x, (int) p.y, 1, 0);
		game.stage.touchUp((int) p.x, (int) p.y, 1, 0);
		frame();
	}
}
