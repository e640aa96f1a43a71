/*
 * Starts the game from the map's first level icon and plays the start level, where a hammer and
 * its spring launch the character to a candy. The test waits for the CandyShop to show the level's
 * word, then takes one candy and checks the candy count, the ticket count and the menu's
 * taken-letter labels.
 */
package it.jaldator.lunapark.platform.start;

import static it.jaldator.lunapark.Play.*;
import static it.jaldator.lunapark.platform.Drive.*;
import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import it.jaldator.lunapark.map.LevelIcon;
import it.jaldator.lunapark.platform.Candy;
import it.jaldator.lunapark.platform.Level;

public class StartLevelTest {

	@Test
	public void hammerSpringLaunchesToItsCandy() {
		start();
		game.isEnded = true; // else the START icon opens the story first
		toMap();
		tap(find(game.gameNode, LevelIcon.class));
		// Waits up to 30 for the platform screen, then 0.6 seconds more before reading the level.
		until(() -> game.getScreen() == game.platformScreen, 30);
		seconds(0.6f);
		Level level = level();
		String word = game.platformScreen.getCurrentWord();
		// There is one candy for each letter of the word.
		assertEquals(word.length(), candies(level));

		// the CandyShop shows the word, then gives the controls back
		press(1);
		until(() -> !game.controls.isVisible(), 10);
		release();
		// Exactly one visible label must show the word before the controls come back.
		until(() -> count(game.gameNode, word) == 1, 5);
		until(() -> game.controls.isVisible(), 20);

		Hammer hammer = find(level.getMiddleground(), Hammer.class);
		Candy candy = find(hammer, Candy.class);
		walk(1985);
		jump(1985); // onto the spring, through its ticket
		assertEquals(1, game.menu.getNTickets());
		assertSame(hammer, game.controls.getAttraction());
		action(); // USE: the hammer launches the character to the candy
		until(candy::isTaken, 3);
		// Taking one candy leaves one fewer than the word's length, and one label in the menu now
		// has the takenLetter style.
		assertEquals(word.length() - 1, candies(level));
		assertEquals(1, count(game.menu, "takenLetter"));
	}

	/** Visible labels showing this text, or of a style with this name. */
	private static int count(Group g, String s) {
		// Walks the actor tree depth first. A label counts if its text equals s, or if the name
		// that the skin finds for its style starts with s.
		int n = 0;
		for (Actor a : g.getChildren())
			if (a instanceof Label && a.isVisible() && (((Label) a).getText().toString().equals(s)
					|| String.valueOf(game.skin.find(((Label) a).getStyle())).startsWith(s)))
				n++;
			else if (a instanceof Group)
				n += count((Group) a, s);
		return n;
	}
}
