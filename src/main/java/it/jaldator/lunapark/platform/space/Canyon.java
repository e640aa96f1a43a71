/*
 * Builds a climbable canyon from two background halves and eight fixed steps, each step paired
 * with a rectangle the main character can stand on. The constructor registers the canyon with the
 * main character. Each frame, act() moves every rectangle to its step's position offset by
 * globalPos. One candy always sits above the last step. A second, optional candy above the fifth
 * step is added only when the current word has more than 8 characters, which hasCandy() reports.
 */
package it.jaldator.lunapark.platform.space;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.collision.Segment;
import com.badlogic.gdx.utils.Array;

import it.jaldator.lunapark.platform.Attraction;
import it.jaldator.lunapark.platform.Candy;
import it.jaldator.lunapark.platform.IClimbableAttraction;
import it.jaldator.lunapark.platform.PlatformScreen;
import it.jaldator.utils.ActorSprite;

public class Canyon extends Attraction implements IClimbableAttraction
{
    /**
     * steps and areas have the same length and order; act() pairs them by index.
     */
    private Array<ActorSprite> steps;
    private Array<Rectangle> areas;

    private ActorSprite canyon1;
    private ActorSprite canyon2;

    private boolean hasCandy;
    private Candy optionalCandy;

    private Candy candy;

    public Canyon()
    {
        super();

        steps = new Array<>();
        areas = new Array<>();

        canyon1 = new ActorSprite(atlas.createSprite("canyon1"));
        addActor(canyon1);

        canyon2 = new ActorSprite(atlas.createSprite("canyon2"));
        // Overlaps the halves by one pixel so no gap shows between them.
        canyon2.setPosition(canyon1.getWidth() - 1, 0);
        addActor(canyon2);

        ActorSprite step = new ActorSprite(atlas.createSprite("canyon_step"));
        step.setPosition(0, 50);
        steps.add(step);

        step = new ActorSprite(atlas.createSprite("canyon_step"));
        step.setPosition(125, 250);
        steps.add(step);

        step = new ActorSprite(atlas.createSprite("canyon_step"));
        step.setPosition(275, 100);
        steps.add(step);

        step = new ActorSprite(atlas.createSprite("canyon_step"));
        step.setPosition(450, 75);
        steps.add(step);

        step = new ActorSprite(atlas.createSprite("canyon_step"));
        step.setPosition(575, 200);
        steps.add(step);

        step = new ActorSprite(atlas.createSprite("canyon_step"));
        step.setPosition(850, 100);
        steps.add(step);

        step = new ActorSprite(atlas.createSprite("canyon_step"));
        step.setPosition(1010, 105);
        steps.add(step);

        step = new ActorSprite(atlas.createSprite("canyon_step"));
        step.setPosition(1245, 185);
        steps.add(step);

        // Steps are added after both halves so they draw over them; each rectangle starts with
        // only the step's size, and act() fills in its position.
        for (ActorSprite s : steps)
        {
            addActor(s);

            areas.add(new Rectangle().setSize(s.getWidth(), s.getHeight()));
        }

        String currentWord = ((PlatformScreen)game.getScreen()).getCurrentWord();

        if (currentWord.length() > 8)
        {
            hasCandy = true;

            optionalCandy = new Candy();
            optionalCandy.setPosition(570, 315);
            optionalCandy.highlight();
            addActor(optionalCandy);
        }

        candy = new Candy();
        // Sits just above the last step, which is at (1245, 185).
        candy.setPosition(1240, 300);
        candy.highlight();
        addActor(candy);

        mainChar.registerClimbable(this);
    }

    public boolean hasCandy()
    {
        return hasCandy;
    }

    public Array<ActorSprite> getSteps()
    {
        return steps;
    }

    public Array<Rectangle> getAreas()
    {
        return areas;
    }

    @Override
    public Array<Segment> getSegments()
    {
        return null;
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);

        for (int i = 0; i < areas.size; i++)
            areas.get(i).setPosition(globalPos.x + steps.get(i).getX(), globalPos.y + steps.get(i).getY());

    }
}
