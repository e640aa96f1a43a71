package it.jaldator.lunapark.platform.water;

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

public class WaterTest {
	private Level level;
	private Actor right, action;
	private Boat swan;

	@Test
	public void theSwanCarriesTheCharacterToCupidsCandy() {
		open();
		Candy candy = find(find(level, Cupid.class), Candy.class);
		down(right);
		until(() -> wx() >= 1720, 10);
		press();
		until(() -> swan.isActive(), 5);
		up(right);
		// standing still, the swan carries the character to the first step
		until(() -> wx() >= 2250, 10);
		down(right);
		press();
		until(() -> wx() >= 2440 && game.mainChar.isColliding(), 5);
		press();
		until(() -> wx() >= 2660 && game.mainChar.isColliding(), 5);
		press();
		until(() -> candy.isTaken(), 5);
		up(right);
	}

	@Test
	public void aFallIntoTheWaterGoesBackToTheSafePointAndCostsTickets() {
		open();
		game.menu.setNTickets(8);
		down(right);
		until(() -> wx() >= 1720, 10);
		press();
		until(() -> swan.isActive(), 5);
		up(right);
		seconds(2);
		down(game.controls.getChildren().get(0));
		until(() -> game.mainChar.getY() < -50, 5);
		up(game.controls.getChildren().get(0));
		until(() -> game.mainChar.isVisible(), 5);
		seconds(1);
		assertEquals(1712, wx(), 1);
		assertEquals(30, game.mainChar.getY(), 0);
		assertEquals(3, game.menu.getNTickets());
		assertFalse(swan.isActive());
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
		tap(icons.get(PlatformScreen.Levels.WATER.ordinal()));
		until(() -> game.getScreen() instanceof PlatformScreen && game.stage.getRoot().isTouchable(), 20);
		PlatformScreen screen = (PlatformScreen) game.getScreen();
		level = screen.getLevel();
		Array<Actor> candies = new Array<>();
		collect(level, Candy.class, candies);
		assertEquals(screen.getCurrentWord().length(), candies.size);
		right = game.controls.getChildren().get(1);
		action = game.controls.getChildren().get(2);
		for (Actor a : level.getForeground().getChildren())
			if (a instanceof Boat && a.getX() == 1850)
				swan = (Boat) a;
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
