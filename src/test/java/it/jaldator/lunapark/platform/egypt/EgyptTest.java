/*
 * Fixes the random seed for a five-letter word, enters the pyramid by its button and climbs to the
 * ledge under the torches, where the torch lights must be drawn and reach a point in the pyramid.
 * The test then takes the candy and leaves by the level's end, after which the lights are gone.
 */
package it.jaldator.lunapark.platform.egypt;

import static it.jaldator.lunapark.Play.*;
import static it.jaldator.lunapark.platform.Drive.*;
import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import it.jaldator.lunapark.platform.Candy;
import it.jaldator.lunapark.platform.Level;
import it.jaldator.lunapark.platform.PlatformScreen;

public class EgyptTest {

	@Test
	public void pyramidButtonOpensThePathsToItsCandyUnderTheTorches() {
		MathUtils.random.setSeed(2);
		Level level = open(PlatformScreen.Levels.EGYPT);
		assertEquals(5, game.platformScreen.getCurrentWord().length());

		Pyramid pyramid = find(level.getMiddleground(), Pyramid.class);
		Candy candy = find(pyramid, Candy.class);
		walk(6025);
		jump(6025);
		until(() -> game.controls.getAttraction() == pyramid, 1);
		action();
		// in at the door; pyramid.tmx: A (jumped onto from the ground floor), up B to E, a jump to C
		walk(6750);
		jump(6750);
		walk(7430);
		jump(7430);
		assertEquals(623, y(), 0);
		// the three torches render over the level
		clearInvocations(Gdx.gl);
		frame();
		verify(Gdx.gl, times(3)).glDrawArrays(GL20.GL_TRIANGLE_FAN, 0, 51);
		// Point (1000, 720) in the pyramid's space is lit by a torch.
		Vector2 torch = pyramid.localToStageCoordinates(new Vector2(1000, 720));
		assertTrue(game.rayHandler.pointAtLight(torch.x, torch.y));
		// along C past the candy, off its left end down onto A
		walk(6775);
		assertTrue(candy.isTaken());
		assertEquals(143, y(), 0);
		assertEquals(4, candies(level));
		// out: up B and E, down off E, and on to the end; the lights go with the level
		finish();
		// After the level ends, the same point is no longer lit.
		assertFalse(game.rayHandler.pointAtLight(torch.x, torch.y));
	}
}
