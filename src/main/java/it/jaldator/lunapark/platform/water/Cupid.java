/*
 * Sets up a fixed climbable structure of four step platforms over a column sprite, with one
 * highlighted candy and a second candy when the current word is longer than five letters. Each
 * frame, act moves the step rectangles into global coordinates so the main character, which Cupid
 * registers with, can land on them. Steps and areas share indexes.
 */
package it.jaldator.lunapark.platform.water;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.collision.Segment;
import com.badlogic.gdx.utils.Array;

import it.jaldator.lunapark.platform.Attraction;
import it.jaldator.lunapark.platform.Candy;
import it.jaldator.lunapark.platform.IClimbableAttraction;
import it.jaldator.lunapark.platform.PlatformScreen;
import it.jaldator.utils.ActorSprite;

public class Cupid extends Attraction implements IClimbableAttraction {

    private Array<ActorSprite> steps;
    private Array<Rectangle> areas;
    private ActorSprite columns;

    private Candy candy;
    private Candy optionalCandy;

    public Cupid() {
        super();

        this.steps= new Array<ActorSprite>();
        this.areas = new Array<Rectangle>();

        this.columns = new ActorSprite(atlas.createSprite("cupid"));
        this.addActor(columns);

        ActorSprite step = null;

        // The steps run from x 10 to 673, and the third is the highest, at y 323.
        step = new ActorSprite(atlas.createSprite("cupid_step"));
        step.setPosition(10, 193);
        this.steps.add(step);

        step = new ActorSprite(atlas.createSprite("cupid_step"));
        step.setPosition(213, 283);
        this.steps.add(step);

        step = new ActorSprite(atlas.createSprite("cupid_step"));
        step.setPosition(440, 323);
        this.steps.add(step);

        step = new ActorSprite(atlas.createSprite("cupid_step"));
        step.setPosition(673, 180);
        this.steps.add(step);

        for (ActorSprite s : this.steps) {
            this.addActor(s);
            // Each rectangle is sized here only once; act sets its position.
            this.areas.add(new Rectangle().setSize(s.getWidth(), s.getHeight()));
        }

        this.candy = new Candy();
        this.candy.setPosition(465,390);
        this.candy.highlight();
        this.addActor(this.candy);

        String currentWord = ((PlatformScreen)game.getScreen()).getCurrentWord();
        // For example, a six-letter word adds the extra candy near the fourth step. Five letters
        // or fewer leave optionalCandy null.
        if (currentWord.length() > 5) {
            this.optionalCandy = new Candy();
            this.optionalCandy.setPosition(698,247);
            this.optionalCandy.highlight();
            this.addActor(this.optionalCandy);
        }

        mainChar.registerClimbable(this);
    }

    /**
     * Returns the step list itself, so callers that change it change this ride.
     */
    public Array<ActorSprite> getSteps() {
        return this.steps;
    }

    @Override
    public Array<Rectangle> getAreas() {
        return this.areas;
    }

    @Override
    public Array<Segment> getSegments() {
        return null;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Step i pairs with area i, since one loop filled both lists in the same order.
        for (int i = 0; i < this.steps.size; i++) {
            Rectangle area = this.areas.get(i);
            area.setPosition(
                    globalPos.x + this.steps.get(i).getX(),
                    globalPos.y + this.steps.get(i).getY());
        }
    }
}
