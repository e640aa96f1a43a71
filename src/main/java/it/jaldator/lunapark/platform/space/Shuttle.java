/*
 * Builds a climbable shuttle from its sprite, four steps and a highlighted candy, and registers it
 * with mainChar as climbable. Each step gets a collision rectangle of the step's full size, paired
 * by index, which act moves to globalPos plus the step's local position every frame.
 */
package it.jaldator.lunapark.platform.space;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.collision.Segment;
import com.badlogic.gdx.utils.Array;

import it.jaldator.lunapark.platform.Attraction;
import it.jaldator.lunapark.platform.Candy;
import it.jaldator.lunapark.platform.IClimbableAttraction;
import it.jaldator.utils.ActorSprite;

public class Shuttle extends Attraction implements IClimbableAttraction {

    private Array<Rectangle> areas = new Array<Rectangle>();
    private Array<ActorSprite> steps = new Array<ActorSprite>();

    private ActorSprite shuttle = new ActorSprite(atlas.createSprite("shuttle"));
    private Candy candy;

    public Shuttle() {
        addActor(shuttle);

        ActorSprite step;
        step = new ActorSprite(atlas.createSprite("shuttle_step"));
        step.setPosition(25, 100);
        steps.add(step);

        step = new ActorSprite(atlas.createSprite("shuttle_step"));
        step.setPosition(210, 250);
        steps.add(step);

        step = new ActorSprite(atlas.createSprite("shuttle_step"));
        step.setPosition(0, 400);
        steps.add(step);

        step = new ActorSprite(atlas.createSprite("shuttle_step"));
        step.setPosition(215, 550);
        steps.add(step);

        for (int i = 0; i < steps.size; i++) {
            addActor(steps.get(i));
            // Unlike the moon's steps, these rectangles keep the whole step height and need no
            // vertical offset in act.
            areas.add(new Rectangle().setSize(steps.get(i).getWidth(), steps.get(i).getHeight()));
        }

        candy = new Candy();
        candy.setPosition(100, 750);
        candy.highlight();
        addActor(candy);

        mainChar.registerClimbable(this);
    }

    public Array<ActorSprite> getSteps() {
        return steps;
    }

    @Override
    public Array<Rectangle> getAreas() {
        return areas;
    }

    @Override
    public Array<Segment> getSegments() {
        // Returns no segments; only the step rectangles are exposed.
        return null;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Update collision areas
        for (int i = 0; i < steps.size; i++) {
            Rectangle area = areas.get(i);
            // For the step at (210, 250) the rectangle corner lands at globalPos + (210, 250).
            area.setPosition(globalPos.x + steps.get(i).getX(),
                    globalPos.y + steps.get(i).getY());
        }
    }
}
