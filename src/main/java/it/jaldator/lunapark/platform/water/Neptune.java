/*
 * Builds a gated passage in which a waterfall between door pieces blocks the way, three
 * column-topped steps serve as climbable platforms, and a button can turn the falls off. While
 * canPass is false, a character within 100 units to the left of the attraction is held back: the
 * current boat is stopped and positive level velocity is zeroed. The button registers this
 * attraction with controls while the character is near it. use stops the falls, opens the way
 * after one second and restarts the boat, then restores the block seven seconds later. The front
 * door piece lives in the level foreground and follows this group each frame.
 */
package it.jaldator.lunapark.platform.water;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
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

public class Neptune extends Attraction implements IClimbableAttraction, IUsableAttraction {

    /**
     * Kept so the attraction can reach the current boat and the level velocity.
     */
    private WaterLevel level;

    private Array<ActorSprite> steps;
    private Array<Rectangle> areas;
    private ActorSprite neptune;

    private ActorSprite doorBack;
    private ActorSprite doorTop;
    private ActorSprite doorFront;

    private AnimatedSprite aniFalls;
    private ActorSprite falls;

    private Button doorButton;

    /**
     * True only from one second after use until the reset seven seconds later.
     */
    private boolean canPass;

    private Candy candy;

    public Neptune(WaterLevel level) {
        super();

        this.level = level;

        this.areas = new Array<Rectangle>();
        this.steps = new Array<ActorSprite>();

        this.doorBack = new ActorSprite(atlas.createSprite("door_back"));
        this.doorBack.setPosition(-60, 0);
        this.addActor(doorBack);

        this.aniFalls = new AnimatedSprite();
        // Frames change every 0.1 s; "falling" loops, while "stop" keeps the default play mode.
        Animation ani = new Animation(0.1f, atlas.findRegions("falls"));
        ani.setPlayMode(Animation.PlayMode.LOOP);
        this.aniFalls.addAnimation("falling", ani);

        ani = new Animation(0.1f, atlas.findRegions("falls_stop"));
        this.aniFalls.addAnimation("stop", ani);

        this.aniFalls.setAnimation("falling");
        this.falls = new ActorSprite(this.aniFalls);
        this.falls.setPosition(0, -50);
        this.addActor(this.falls);

        this.doorTop = new ActorSprite(atlas.createSprite("door_top"));
        this.doorTop.setPosition(-50, 280);
        this.addActor(this.doorTop);

        this.doorFront = new ActorSprite(atlas.createSprite("door_front"));
        this.doorFront.setPosition(175, -15);
        // Added to the foreground rather than this group; toBack moves it first among that group's
        // children.
        level.getForeground().addActor(doorFront);

        this.doorFront.toBack();

        this.doorButton = new Button();
        this.doorButton.setPosition(-100, 75);
        this.addActor(this.doorButton);

        this.neptune = new ActorSprite(atlas.createSprite("neptune"));
        this.neptune.setPosition(300, 0);
        this.addActor(this.neptune);

        ActorSprite column = new ActorSprite(atlas.createSprite("neptune_column"));
        // Columns at x 600, 800 and 1000 rise by 75 each, forming a stair. Each step sits 25 left
        // of its column and 17 below its top.
        column.setPosition(600, -150);
        this.addActor(column);

        ActorSprite step = new ActorSprite(atlas.createSprite("neptune_step"));
        step.setPosition(
                column.getX() - 25,
                column.getY() + column.getHeight() - 17);
        this.steps.add(step);


        column = new ActorSprite(atlas.createSprite("neptune_column"));
        column.setPosition(800, -75);
        this.addActor(column);
        step = new ActorSprite(atlas.createSprite("neptune_step"));
        step.setPosition(
                column.getX() - 25,
                column.getY() + column.getHeight() - 17);
        this.steps.add(step);

        column = new ActorSprite(atlas.createSprite("neptune_column"));
        column.setPosition(1000, 0);
        this.addActor(column);
        step = new ActorSprite(atlas.createSprite("neptune_step"));
        step.setPosition(
                column.getX() - 25,
                column.getY() + column.getHeight() - 17);
        this.steps.add(step);

        // Steps are added after the columns so they draw over them, and each area takes its step's
        // size.
        for (ActorSprite s : this.steps) {
            this.addActor(s);
            this.areas.add(new Rectangle().setSize(s.getWidth(), s.getHeight()));
        }

        this.candy = new Candy();
        // Here step still refers to the third step, so the candy floats above the highest one.
        this.candy.setPosition(step.getX() + 25, step.getY() + 70);
        this.candy.highlight();
        this.addActor(candy);

        mainChar.registerClimbable(this);
    }

    @Override
    public void use() {
        // Lights the button and stops the falls; canPass and the boat restart follow after 1 s,
        // and reset after 7 more, 8 s in all.
        this.doorButton.use();

        this.aniFalls.setAnimation("stop");
        // Open door in one second
        this.addAction(Actions.sequence(
                Actions.delay(1),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        canPass = true;
                        // Let the boat move again
                        level.getCurrentBoat().stop(false);
                    }}),
                Actions.delay(7),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        reset();
                    }}
        )));
    }

    private void reset() {
        // Running falls and canPass false re-arm the block in act, and the button can be used
        // again.
        this.aniFalls.setAnimation("falling");

        this.canPass = false;

        this.doorButton.reset();
    }

    @Override
    public Array<Rectangle> getAreas() {
        return this.areas;
    }

    public Array<ActorSprite> getSteps() {
        return this.steps;
    }

    @Override
    public Array<Segment> getSegments() {
        return null;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Replaces the constructor's 175 offset with 200 from this group's position.
        this.doorFront.setPosition(getX() + 200, getY() - 15);

        // Moves each area into global coordinates each frame, pairing area i with step i.
        for (int i = 0; i < this.steps.size; i++) {
            Rectangle area = this.areas.get(i);
            area.setPosition(
                    globalPos.x + this.steps.get(i).getX(),
                    globalPos.y + this.steps.get(i).getY());
        }

        if (!canPass) {
            // The band is the 100 units left of globalPos.x. For example, with globalPos.x at
            // 2000, a right edge at 1950 is inside it.
            if (mainChar.getX() + mainChar.getWidth() > globalPos.x - 100 &&
                    mainChar.getX() + mainChar.getWidth() < globalPos.x) {

                if (level.getCurrentBoat() != null) {
                    level.getCurrentBoat().stop(true);
                }

                // Only positive velocity is zeroed; zero or negative velocity is left as is.
                if (level.getVelocity() > 0) {
                    level.setVelocity(0);
                }
            }
        }

        // Play the falls sound only while they are running and the main character is near
        if (!canPass && isNearMainChar(700, 900)) {
            if (!Sounds.WATERFALL_LOOP.isPlaying()) {
                Sounds.WATERFALL_LOOP.play();
            }

        } else if (Sounds.WATERFALL_LOOP.isPlaying()) {
            Sounds.WATERFALL_LOOP.stop();
        }
    }

    private class Button extends Group {

        /**
         * Set by use; while true, the button neither shows its outline nor registers with
         * controls.
         */
        private boolean isUsed;

        private Sprite buttonOff;
        private Sprite buttonOn;
        private ActorSprite button;
        private ActorSprite buttonOutline;

        public Button() {
            super();

            this.buttonOff = atlas.createSprite("door_button_off");
            this.buttonOn = atlas.createSprite("door_button_on");
            this.button = new ActorSprite(this.buttonOff);
            this.addActor(this.button);

            this.buttonOutline = new ActorSprite(atlas.createSprite("door_button_outline"));
            this.buttonOutline.setVisible(false);
            this.addActor(this.buttonOutline);

            this.setSize(button.getWidth(), button.getHeight());
        }

        public void use() {
            this.isUsed = true;

            this.button.setSprite(this.buttonOn);
            Sounds.SWITCH.play();
        }

        public void reset() {
            this.isUsed = false;

            this.button.setSprite(this.buttonOff);
        }

        @Override
        public void act(float delta) {
            super.act(delta);

            // Triggers when the character's centre is within 50 units of the button on either
            // side. For example, a button at global x 1900 that is 60 wide triggers for centres
            // between 1850 and 2010.
            if (!isUsed &&
                    mainChar.getX() + mainChar.getWidth() /2 > globalPos.x + getX() - 50 &&
                    mainChar.getX() + mainChar.getWidth() /2 < globalPos.x + getX() + button.getWidth() + 50) {
                this.buttonOutline.setVisible(true);
                controls.setAttraction(Neptune.this);
            } else if (controls.getAttraction() == Neptune.this) {
                this.buttonOutline.setVisible(false);
                controls.clearAttraction();
            }
        }
    }
}
