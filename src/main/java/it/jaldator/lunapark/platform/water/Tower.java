/*
 * Places a tall tower with a step at (10, 675) whose rectangle, 5 px shorter than the step sprite,
 * is registered as a climbable area, plus a highlighted candy near the top. The area is moved
 * every act to follow globalPos plus the step's offset.
 */
package it.jaldator.lunapark.platform.water;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.collision.Segment;
import com.badlogic.gdx.utils.Array;

import it.jaldator.lunapark.platform.Attraction;
import it.jaldator.lunapark.platform.Candy;
import it.jaldator.lunapark.platform.IClimbableAttraction;
import it.jaldator.utils.ActorSprite;

public class Tower extends Attraction implements IClimbableAttraction {
    private Array<Rectangle> areas = new Array<Rectangle>(1);
    private ActorSprite tower, step;
    private Candy candy;

    public Tower() {
        tower = new ActorSprite(atlas.createSprite("tower"));
        addActor(tower);

        step = new ActorSprite(atlas.createSprite("tower_step"));
        step.setPosition(10, 675);
        addActor(step);

        areas.add(new Rectangle().setSize(step.getWidth(), step.getHeight() - 5));

        candy = new Candy();
        candy.setPosition(100, 900);
        candy.highlight();
        addActor(candy);

        mainChar.registerClimbable(this);
    }

    @Override
    public Array<Rectangle> getAreas() {
        return areas;
    }

    @Override
    public Array<Segment> getSegments() {
        return null;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // The step offset is added because the area lies on the step, not at the tower origin; for
        // example, globalPos (3800, 50) puts it at (3810, 725).
        areas.get(0).setPosition(globalPos.x + step.getX(), globalPos.y + step.getY());
    }
}
