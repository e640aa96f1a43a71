/*
 * A soda-glass attraction with four climbable steps and a lever that pours the drink and launches
 * a candy. The constructor builds the glass animation stopped, the lever at the back, one
 * collision rectangle per step and a candy that cannot yet be taken, then registers as climbable.
 * act moves each rectangle to globalPos-offset coordinates, while Lever.act offers the Coke to
 * controls when the player is in range and the lever is unused. use() pulls the lever, plays the
 * pour and sends the candy up and then down with a bounce, making it takeable at the top.
 */
package it.jaldator.lunapark.platform.food;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.collision.Segment;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import it.jaldator.lunapark.Sounds;
import it.jaldator.lunapark.platform.Attraction;
import it.jaldator.lunapark.platform.Candy;
import it.jaldator.lunapark.platform.IClimbableAttraction;
import it.jaldator.lunapark.platform.IUsableAttraction;
import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.AnimatedSprite;

public class Coke extends Attraction implements IClimbableAttraction, IUsableAttraction {

    /**
     * Index i matches steps entry i; act relies on that pairing.
     */
    private Array<Rectangle> areas = new Array<Rectangle>();
    private Array<ActorSprite> steps = new Array<ActorSprite>();
    private ActorSprite coke = new ActorSprite(atlas.createSprite("coke"));
    private AnimatedSprite aniGlass;
    private ActorSprite glass;
    private Lever cokeLever;
    private Candy candy;

    public Coke() {
        addActor(coke);

        aniGlass = new AnimatedSprite(new Animation(0.1f, atlas.findRegions("coke_glass")));
        aniGlass.stop();
        glass = new ActorSprite(aniGlass);
        glass.setPosition(43, 43);
        addActor(glass);

        cokeLever = new Lever();
        cokeLever.setPosition(225, 490);
        addActor(cokeLever);
        // Moved to the bottom of the draw order, behind even the coke sprite.
        cokeLever.toBack();

        ActorSprite tmpStep = new ActorSprite(atlas.createSprite("step_brown"));
        tmpStep.setPosition(300, 50);
        steps.add(tmpStep);

        tmpStep = new ActorSprite(atlas.createSprite("step_pink"));
        tmpStep.setPosition(450, 150);
        steps.add(tmpStep);

        tmpStep = new ActorSprite(atlas.createSprite("step_green"));
        tmpStep.setPosition(500, 275);
        steps.add(tmpStep);

        tmpStep = new ActorSprite(atlas.createSprite("step_yellow"));
        tmpStep.setPosition(300, 375);
        steps.add(tmpStep);

        for (ActorSprite step : steps) {
            addActor(step);
            // Each rectangle is 10 shorter than its step sprite; positions come from act.
            areas.add(new Rectangle().setSize(step.getWidth(), step.getHeight() - 10));
        }

        candy = new Candy();
        candy.setPosition(75, 50);
        // Not takeable until the pour sequence in use() enables it.
        candy.canTake(false);
        addActor(candy);

        // Brought in front of the steps and candy, which were added after it.
        glass.toFront();

        mainChar.registerClimbable(this);
    }

    @Override
    public void use() {
        // use() has no guard of its own; after the first pull, Lever.act stops offering the Coke
        // to controls.
        cokeLever.use();
        aniGlass.play();
        // Candy timeline: wait 0.5 s, rise 200 over 1 s, come to front and become takeable, then
        // drop 275 over 1.5 s with a bounce, ending 75 below its start (local y 50 to -25).
        candy.addAction(Actions.sequence(
                Actions.delay(0.5f),
                Actions.moveBy(0, 200, 1f, Interpolation.pow2Out),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        candy.toFront();
                        candy.highlight();
                        candy.canTake(true);
                    }
                }),
                Actions.moveBy(0, -275, 1.5f, Interpolation.bounceOut)
        ));
        Sounds.GLASS_POUR.play();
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
        for (int i = 0; i < steps.size; i++) {
            areas.get(i).setPosition(globalPos.x + steps.get(i).getX(), globalPos.y + steps.get(i).getY());
        }
    }

    private class Lever extends Group {
        private boolean isUsed;
        private ActorSprite lever = new ActorSprite(atlas.createSprite("coke_lever"));
        private ActorSprite outline;

        public Lever() {
            lever.setOrigin(lever.getWidth() / 2, 0);
            lever.setPivot(true);
            lever.setRotation(-60);
            addActor(lever);
            outline = new ActorSprite(atlas.createSprite("coke_lever_outline"));
            outline.setVisible(false);
            outline.setOrigin(outline.getWidth() / 2, 0);
            outline.setPivot(true);
            outline.setRotation(-60);
            addActor(outline);
        }

        private void use() {
            isUsed = true;
            // Turns the lever from -60 to -120 degrees over 0.5 s.
            lever.addAction(Actions.rotateBy(-60, 0.5f));
            Sounds.LEVER.play();
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            // Player centre must lie between the lever's x and 200 to its right, with y above the
            // lever's y minus 100; e.g. with globalPos.x 7700 and the lever at local 225, centres
            // from 7925 to 8125 qualify.
            if (!isUsed &&
                    mainChar.getX() + mainChar.getWidth() / 2 > globalPos.x + getX() &&
                    mainChar.getX() + mainChar.getWidth() / 2 < globalPos.x + getX() + 200 &&
                    mainChar.getY() > globalPos.y + getY() - 100) {
                outline.setVisible(true);
                controls.setAttraction(Coke.this);
            } else if (controls.getAttraction() == Coke.this) {
                outline.setVisible(false);
                controls.clearAttraction();
            }
        }
    }
}
