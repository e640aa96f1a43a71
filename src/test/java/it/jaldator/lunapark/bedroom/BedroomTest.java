/*
 * Wins two prizes on a fresh game and opens the bedroom from the menu. All 36 prizes must be
 * shown, the two won in white and the rest dark grey, before the bedroom's menu button returns to
 * the map.
 */
package it.jaldator.lunapark.bedroom;

import static it.jaldator.lunapark.Play.*;
import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;

import it.jaldator.lunapark.map.MapScreen;

public class BedroomTest {

	@Test
	public void wonPrizesAreLitAndTheOthersDark() {
		start();
		game.mainChar.takePrize(Prize.Prizes.CAT);
		game.mainChar.takePrize(Prize.Prizes.CUP);
		toMap();
		tap(button(game.menu, "icon"));
		seconds(0.5f);
		tap(button(game.menu, "prize"));
		until(() -> game.getScreen() instanceof BedroomScreen, 3);
		seconds(0.6f);
		int prizes = 0, lit = 0;
		for (Actor a : game.gameNode.getChildren()) {
			if (a instanceof Prize) {
				prizes++;
				assertTrue(a.isVisible());
				// Color equality compares components, so any tint other than white must be exactly
				// DARK_GRAY.
				if (a.getColor().equals(Color.WHITE))
					lit++;
				else
					assertEquals(Color.DARK_GRAY, a.getColor());
			}
		}
		assertEquals(36, prizes);
		assertEquals(2, lit);
		tap(button(game.gameNode, "menu"));
		until(() -> game.getScreen() instanceof MapScreen, 2);
	}
}
