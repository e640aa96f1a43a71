/*
 * Builds a climbable moon attraction from a moon sprite, a balloon stand, four steps and a
 * highlighted candy, all placed in this group's local coordinates, and registers the moon with
 * mainChar as climbable. Each act call moves the step collision rectangles to global positions and
 * turns the balloon highlight and the controls' attraction on or off as the character walks past.
 * Calling use hands off to the inner Balloons group, which launches the character into flight and
 * keeps a balloon sprite attached to it each frame until the flight ends.
 */
package it.jaldator.lunapark.platform.space;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.collision.Segment;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

import it.jaldator.lunapark.Sounds;
import it.jaldator.lunapark.platform.Attraction;
import it.jaldator.lunapark.platform.Candy;
import it.jaldator.lunapark.platform.IClimbableAttraction;
import it.jaldator.lunapark.platform.IUsableAttraction;
import it.jaldator.utils.ActorSprite;

public class Moon extends Attraction implements IClimbableAttraction, IUsableAttraction {

    /**
     * Collision rectangles paired by index with steps; only their size is set here, and act fills
     * in their position every frame.
     */
    private Array<Rectangle> areas = new Array<Rectangle>();
    private Array<ActorSprite> steps = new Array<ActorSprite>();

    private ActorSprite moon = new ActorSprite(atlas.createSprite("moon"));
    private Balloons balloons;
    private Candy candy;

    public Moon() {
        moon.setPosition(0, 500);
        addActor(moon);

        balloons = new Balloons();
        balloons.setPosition(250, 0);
        addActor(balloons);

        ActorSprite step;
        step = new ActorSprite(atlas.createSprite("moon_step"));
        step.setPosition(450, 225);
        steps.add(step);

        step = new ActorSprite(atlas.createSprite("moon_step"));
        step.setPosition(850, 350);
        steps.add(step);

        step = new ActorSprite(atlas.createSprite("moon_step"));
        step.setPosition(600, 525);
        steps.add(step);

        step = new ActorSprite(atlas.createSprite("moon_step"));
        step.setPosition(950, 700);
        steps.add(step);

        for (ActorSprite s : steps) {
            addActor(s);
            // Each rectangle is 50 pixels shorter than its step, and with the +40 offset in act it
            // spans from 40 pixels above the step's bottom to 10 pixels below its top.
            areas.add(new Rectangle().setSize(s.getWidth(), s.getHeight() - 50));
        }


        candy = new Candy();
        candy.setPosition(1025, 925);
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
        return null;
    }

    @Override
    public void use() {
        if (!mainChar.isFlying()) {
            balloons.use();
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Update collision areas
        for (int i = 0; i < steps.size; i++) {
            Rectangle area = areas.get(i);
            // Positions are rebuilt from globalPos plus each step's local offset, so for the step
            // at (450, 225) the rectangle corner sits at globalPos + (450, 265).
            area.setPosition(globalPos.x + steps.get(i).getX(),
                    globalPos.y + steps.get(i).getY() + 40);
        }

        // Check balloons activation
        if (mainChar.getX() + mainChar.getWidth() / 2 > globalPos.x + balloons.getX() - 10 &&
                mainChar.getX() + mainChar.getWidth() / 2 < globalPos.x + balloons.getX() + balloons.getWidth() + 10 &&
                mainChar.getY() < 50) {
            balloons.setActive(true);
            controls.setAttraction(this);
        } else if (controls.getAttraction() == this) {
            balloons.setActive(false);
            controls.clearAttraction();
        }
    }

    private class Balloons extends Group {

        private ActorSprite balloons;
        private ActorSprite balloonsOutline;

        private ActorSprite flyBalloons;

        public Balloons() {
            balloons = new ActorSprite(atlas.createSprite("balloons"));
            addActor(balloons);

            balloonsOutline = new ActorSprite(atlas.createSprite("balloons_outline"));
            balloonsOutline.setVisible(false);
            addActor(balloonsOutline);

            flyBalloons = new ActorSprite(atlas.createSprite("balloons"));

            setSize(balloons.getWidth(), balloons.getHeight());
        }

        public void setActive(boolean active) {
            balloonsOutline.setVisible(active);
        }

        public void use() {
            mainChar.fly(true);
            // The flight balloons join the character's parent rather than this group, and toFront
            // keeps the character drawn above them.
            mainChar.getParent().addActor(flyBalloons);
            mainChar.toFront();

            Sounds.WHOOSH.play();
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            if (!mainChar.isFlying()) {
                flyBalloons.remove();
            } else {
                // Balloons sit 35 pixels left of the character with a -15 degree tilt when facing
                // normally, and 20 pixels right with a 15 degree tilt when reversed.
                if (!mainChar.isReverse()) {
                    flyBalloons.setPosition(mainChar.getX() - 35, mainChar.getY() + 30);
                    mainChar.setRotation(-15);
                } else {
                    flyBalloons.setPosition(mainChar.getX() + 20, mainChar.getY() + 30);
                    mainChar.setRotation(15);
                }
            }
        }
    }
}
