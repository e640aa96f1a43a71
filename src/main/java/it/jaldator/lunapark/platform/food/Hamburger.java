/*
 * A hamburger that throws the player higher on each consecutive landing, plus six climbable steps
 * with a candy on the last. areas holds the bun's top surface at index 0 followed by one rectangle
 * per step, and act repositions them in globalPos-offset coordinates each frame. When mainChar
 * reports colliding with the bun rectangle, nJump grows to at most 3, the player jumps with (nJump
 * + 1) * 250 and the squash animation restarts. nJump resets once the player drops below y 90.
 */
package it.jaldator.lunapark.platform.food;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.collision.Segment;
import com.badlogic.gdx.utils.Array;

import it.jaldator.lunapark.Sounds;
import it.jaldator.lunapark.platform.Attraction;
import it.jaldator.lunapark.platform.Candy;
import it.jaldator.lunapark.platform.IClimbableAttraction;
import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.AnimatedSprite;

public class Hamburger extends Attraction implements IClimbableAttraction {

    /**
     * Count of consecutive bun bounces, capped at 3.
     */
    private int nJump;
    private Array<Rectangle> areas = new Array<Rectangle>();
    private Array<ActorSprite> steps = new Array<ActorSprite>();
    private AnimatedSprite aniHamburger = new AnimatedSprite(new Animation(0.075f, atlas.findRegions("hamburger")));
    private ActorSprite hamburger;
    private Candy candy;

    public Hamburger() {
        aniHamburger.stop();
        hamburger = new ActorSprite(aniHamburger);
        addActor(hamburger);
        // Index 0 is the bun top: 100 narrower than the sprite and 50 tall.
        areas.add(new Rectangle().setSize(hamburger.getWidth() - 100, 50));

        ActorSprite tmpStep = new ActorSprite(atlas.createSprite("step_brown"));
        tmpStep.setPosition(-325, 30);
        steps.add(tmpStep);

        tmpStep = new ActorSprite(atlas.createSprite("step_green"));
        tmpStep.setPosition(-450, 150);
        steps.add(tmpStep);

        tmpStep = new ActorSprite(atlas.createSprite("step_pink"));
        tmpStep.setPosition(-300, 300);
        steps.add(tmpStep);

        tmpStep = new ActorSprite(atlas.createSprite("step_yellow"));
        tmpStep.setPosition(-100, 350);
        steps.add(tmpStep);

        tmpStep = new ActorSprite(atlas.createSprite("step_green"));
        tmpStep.setPosition(400, 750);
        steps.add(tmpStep);

        tmpStep = new ActorSprite(atlas.createSprite("step_pink"));
        tmpStep.setPosition(550, 850);
        steps.add(tmpStep);

        for (ActorSprite step : steps) {
            addActor(step);
            areas.add(new Rectangle().setSize(step.getWidth(), step.getHeight() - 10));
        }

        candy = new Candy();
        // tmpStep still refers to the last step, so the candy sits on it.
        candy.setPosition(tmpStep.getX() + 10, tmpStep.getY() + 75);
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

    public Array<ActorSprite> getSteps() {
        return steps;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Places the bun rectangle 50 in from the left and 125 below the sprite's top.
        areas.get(0).setPosition(globalPos.x + 50, globalPos.y + hamburger.getHeight() - 125);
        for (int i = 0; i < steps.size; i++) {
            // i + 1 because index 0 is the bun.
            areas.get(i + 1).setPosition(globalPos.x + steps.get(i).getX(), globalPos.y + steps.get(i).getY());
        }

        if (mainChar.isColliding() && mainChar.getCollisionArea() == areas.get(0)) {
            // Jump strength: the first landing gives 500, then 750, then 1000, and 1000 for every
            // landing after that.
            if (++nJump > 3) {
                nJump = 3;
            }
            mainChar.jump((nJump + 1) * 250);
            aniHamburger.restart();
            Sounds.BOUNCE.play(0.7f);
        }

        // Dropping below y 90 resets the streak, so the next bounce starts again at 500.
        if (mainChar.getY() < 90)
            nJump = 0;
    }
}
