package it.jaldator.lunapark.platform;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.collision.Segment;
import com.badlogic.gdx.utils.Array;

/**
 * Attraction the character can climb, described by areas and segments.
 */
public interface IClimbableAttraction {
	Array<Rectangle> getAreas();
	Array<Segment> getSegments();
}
