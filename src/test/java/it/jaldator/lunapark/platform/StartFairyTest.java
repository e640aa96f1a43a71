package it.jaldator.lunapark.platform;

import static it.jaldator.lunapark.Play.*;
import static org.junit.Assert.*;

import java.util.Locale;

import org.junit.Test;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

import it.jaldator.lunapark.bedroom.Prize;
import it.jaldator.lunapark.map.LevelIcon;
import it.jaldator.lunapark.map.MapScreen;
import it.jaldator.lunapark.platform.fairy.TreeMan;
import it.jaldator.lunapark.platform.start.Hammer;

/**
 * START and FAIRY played from the map with the Controls' buttons. World x is the character's centre
 * on the level.
 */
public class StartFairyTest {

	@Test
	public void startHammerLaunchesToItsCandy() {
		open(45);
		String word = platform().getCurrentWord();
		assertEquals(word.length(), candies().size);
		shop();
		walkTo(1985);
		action(); // JUMP onto the spring, under the ticket
		land();
		assertEquals(1, game.menu.getNTickets());
		assertTrue(game.controls.getAttraction() instanceof Hammer);
		action(); // USE: the hammer launches the character to the candy
		until(() -> lit() == 1, 3);
		assertEquals(word.length() - 1, candies().size);
	}

	@Test
	public void fairyBalloonsFloatToTheCloudsAndTheirCandy() {
		open(385);
		int letters = platform().getCurrentWord().length();
		assertEquals(letters, candies().size);
		shop();
		walkTo(1900);
		action(); // USE the balloons: float onto cloud 1
		land();
		assertEquals(480, game.mainChar.getY(), 0);
		walkTo(1830);
		press(right(), true); // run to the cloud's edge and jump to cloud 2
		until(() -> x() > 1985, 3);
		action();
		until(() -> lit() == 1, 3);
		assertEquals(letters - 1, candies().size);
	}

	@Test
	public void aCompleteWordWinsItsPrizeAndUnlocksTheNextLevel() {
		open(385);
		for (Candy c : candies()) {
			c.canTake(true);
			c.take();
		}
		toTheEnd(false);
		assertTrue(platform().isComplete());
		assertTrue(game.mainChar.hasPrize(Prize.Prizes.valueOf(platform().getUkWord().toUpperCase(Locale.US))));
		assertEquals(2, game.currentLevel);
		seconds(7.1f);
		assertTrue(game.getScreen() instanceof MapScreen);
	}

	@Test
	public void anIncompleteWordWalksOffWithoutPrizeOrUnlock() {
		open(385);
		candies().first().take();
		toTheEnd(true);
		assertFalse(platform().isComplete());
		assertEquals(0, game.mainChar.getPrizeSize());
		assertEquals(1, game.currentLevel);
		seconds(2.9f);
		assertTrue(game.mainChar.getX() > 1024);
		seconds(0.2f);
		assertTrue(game.getScreen() instanceof MapScreen);
	}

	/** Walks to the end of FAIRY, jumping over the tree man; hit, he costs 5 tickets and knocks back. */
	private void toTheEnd(boolean hit) {
		shop();
		TreeMan ent = find(level(), TreeMan.class);
		Actor left = game.controls.getChildren().get(0);
		press(right(), true);
		if (hit) {
			game.menu.setNTickets(7);
			until(() -> game.menu.getNTickets() == 2, 60);
			assertTrue(level().getVelocity() < 0);
			press(right(), false);
			press(left, true);
			until(() -> ent.area.x - right(game.mainChar) > 250, 5);
			press(left, false);
			press(right(), true);
		}
		until(() -> level().getVelocity() == 200 && ent.area.x > right(game.mainChar) && ent.area.x - right(game.mainChar) < 60, 60);
		action();
		until(() -> level().isEnded(), 30);
		press(right(), false);
	}

	private void open(float iconX) {
		start();
		game.isEnded = true; // else START opens the story first
		game.currentLevel = 1;
		game.changeScreen(game.mapScreen);
		seconds(0.6f);
		for (Actor a : all(game.gameNode))
			if (a instanceof LevelIcon && a.getX() == iconX)
				tap(a);
		until(() -> game.getScreen() instanceof PlatformScreen, 300); // the atlas loads on another thread
		seconds(0.6f);
	}

	/** The candy shop shows the word, then gives the controls back. */
	private void shop() {
		walkTo(1000);
		until(() -> shows(game.gameNode, platform().getCurrentWord()), 5);
		until(() -> game.controls.isVisible(), 10);
	}

	private void walkTo(float to) {
		boolean r = to > x();
		Actor button = r ? right() : game.controls.getChildren().get(0);
		press(button, true);
		until(() -> r ? x() > to - 60 || !game.controls.isVisible() : x() < to + 60, 60);
		press(button, false);
		until(() -> level().getVelocity() == 0, 3);
	}

	private void land() {
		until(() -> game.mainChar.isColliding(), 4);
		seconds(0.1f);
	}

	private void action() {
		Actor a = game.controls.getChildren().get(2);
		Vector2 p = screen(a, a.getWidth() / 2, a.getHeight() / 2);
		game.stage.touchDown((int) p.x, (int) p.y, 1, 0);
		game.stage.touchUp((int) p.x, (int) p.y, 1, 0);
		frame();
	}

	private Actor right() {
		return game.controls.getChildren().get(1);
	}

	private void press(Actor button, boolean down) {
		if (down)
			down(button);
		else
			up(button);
	}

	private static float right(Actor a) {
		return a.getX() + a.getWidth();
	}

	private PlatformScreen platform() {
		return (PlatformScreen) game.getScreen();
	}

	private Level level() {
		return platform().getLevel();
	}

	private float x() {
		return game.mainChar.getX() + game.mainChar.getWidth() / 2 - level().getBackground().getX();
	}

	private Array<Candy> candies() {
		Array<Candy> candies = new Array<Candy>();
		for (Actor a : all(level()))
			if (a instanceof Candy && !((Candy) a).isTaken())
				candies.add((Candy) a);
		return candies;
	}

	private int lit() {
		int n = 0;
		for (Actor a : all(game.menu))
			if (a instanceof Label && String.valueOf(game.skin.find(((Label) a).getStyle())).startsWith("takenLetter"))
				n++;
		return n;
	}

	private static boolean shows(Group g, String text) {
		for (Actor a : all(g))
			if (a instanceof Label && a.isVisible() && ((Label) a).getText().toString().equals(text))
				return true;
		return false;
	}

	private static Array<Actor> all(Group g) {
		Array<Actor> all = new Array<Actor>();
		for (Actor a : g.getChildren()) {
			all.add(a);
			if (a instanceof Group)
				all.addAll(all((Group) a));
		}
		return all;
	}
}
