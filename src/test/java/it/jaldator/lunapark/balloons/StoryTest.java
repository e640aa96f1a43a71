/*
 * Plays through the story screens. The first is reached from the map's first level icon and leads
 * to the StartLevel; the second moves on by itself to the third, whose menu button returns to the
 * map.
 */
package it.jaldator.lunapark.balloons;

import static it.jaldator.lunapark.Play.*;
import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;

import it.jaldator.lunapark.map.LevelIcon;
import it.jaldator.lunapark.map.MapScreen;
import it.jaldator.lunapark.platform.PlatformScreen;
import it.jaldator.lunapark.platform.start.StartLevel;

public class StoryTest {

	@Test
	public void story1PlayStartsTheStartLevel() {
		start();
		toMap();
		tap(find(game.gameNode, LevelIcon.class));
		until(() -> game.getScreen() instanceof Story1Screen, 1);
		seconds(4.9f);
		// The play button is the last child added. It is still hidden 4.9 s in and can be tapped
		// 0.2 s later.
		Actor play = game.gameNode.getChildren().peek();
		assertFalse(play.isVisible());
		seconds(0.2f);
		tap(play);
		until(() -> game.getScreen() instanceof PlatformScreen, 3);
		assertTrue(game.platformScreen.getLevel() instanceof StartLevel);
	}

	@Test
	public void story2LeadsToStory3WhoseMenuReturnsToTheMap() {
		start();
		toMap();
		// as the ending does
		game.changeScreen(new Story2Screen());
		// Story2 still shows after 6.9 s and must hand over to Story3 within the next 0.2 s.
		seconds(6.9f);
		assertTrue(game.getScreen() instanceof Story2Screen);
		until(() -> game.getScreen() instanceof Story3Screen, 0.2f);
		seconds(2.6f);
		tap(button(game.gameNode, "menu"));
		until(() -> game.getScreen() instanceof MapScreen, 1);
	}
}
