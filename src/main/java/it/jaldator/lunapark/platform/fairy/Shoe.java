/*
 * A climbable fairy attraction with two cloud steps, a candy on the upper step, and balloons the
 * player can use to fly. The constructor builds the actors, adds one collision rectangle per cloud
 * and registers the Shoe as climbable with mainChar. Each frame, act moves those rectangles to
 * globalPos-offset coordinates and checks whether the player stands by the balloons. While they
 * do, the balloons are outlined and the Shoe is handed to controls, so a use() call starts flight;
 * walking away clears both.
 */
package it.jaldator.lunapark.platform.fairy;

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

public class Shoe extends Attraction implements IClimbableAttraction, IUsableAttraction {

    /**
     * Kept index-aligned with clouds: rectangle i follows cloud i in act, so a step must be added
     * to both lists together.
     */
    private Array<Rectangle> collisionAreas = new Array<Rectangle>();
    private Array<ActorSprite> clouds = new Array<ActorSprite>();
    private ActorSprite shoe = new ActorSprite(atlas.createSprite("shoe"));
    private Balloons balloons;
    private Candy candy;

    public Shoe() {
        addActor(shoe);

        balloons = new Balloons();
        balloons.setPosition(-35, 45);
        addActor(balloons);

        ActorSprite step = new ActorSprite(atlas.createSprite("step"));
        step.setPosition(-100, 350);
        addActor(step);
        // The rectangle height is fixed at 75 instead of the step sprite's height; its position is
        // filled in every frame by act.
        collisionAreas.add(new Rectangle().setSize(step.getWidth(), 75));
        clouds.add(step);

        step = new ActorSprite(atlas.createSprite("step"));
        step.setPosition(225, 500);
        addActor(step);
        collisionAreas.add(new Rectangle().setSize(step.getWidth(), 75));
        clouds.add(step);

        candy = new Candy();
        candy.setPosition(275, 625);
        candy.highlight();
        addActor(candy);

        mainChar.registerClimbable(this);
    }

    @Override
    public void use() {
        // Does nothing while the player is already flying.
        if (!mainChar.isFlying())
            balloons.use();
    }

    @Override
    public Array<Rectangle> getAreas() {
        return collisionAreas;
    }

    @Override
    public Array<Segment> getSegments() {
        // Returns null; only the rectangles from getAreas describe the climbable surfaces here.
        return null;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        for (int i = 0; i < clouds.size; i++) {
            // Adds globalPos to each cloud's local position, so the rectangles track the Shoe
            // wherever it is placed.
            collisionAreas.get(i).setPosition(globalPos.x + clouds.get(i).getX(), globalPos.y + clouds.get(i).getY());
        }
        // The player's horizontal centre must lie within 10 units either side of the balloons,
        // with y below 100; e.g. with globalPos.x 1000 and balloons at local x -35, centres from
        // 955 up to 975 + balloon width + 10 qualify.
        if (mainChar.getX() + mainChar.getWidth() / 2 > globalPos.x + balloons.getX() - 10 &&
                mainChar.getX() + mainChar.getWidth() / 2 < globalPos.x + balloons.getX() + balloons.getWidth() + 10 &&
                mainChar.getY() < 100) {
            balloons.setActive(true);
            controls.setAttraction(this);
        } else if (controls.getAttraction() == this) {
            balloons.setActive(false);
            controls.clearAttraction();
        }
    }

    /**
     * Balloon stand: a static sprite, an outline shown while usable, and a separate flyBalloons
     * sprite that is attached to the player's parent during flight.
     */
    private class Balloons extends Group {
        private ActorSprite balloons = new ActorSprite(atlas.createSprite("balloons"));
        private ActorSprite balloonsOutline;
        private ActorSprite flyBalloons;

        public Balloons() {
            addActor(balloons);
            balloonsOutline = new ActorSprite(atlas.createSprite("balloons_outline"));
            balloonsOutline.setVisible(false);
            addActor(balloonsOutline);
            flyBalloons = new ActorSprite(atlas.createSprite("balloons"));

            setSize(balloons.getWidth(), balloons.getHeight());
        }

        public void setActive(boolean isActive) {
            balloonsOutline.setVisible(isActive);
        }

        public void use() {
            mainChar.fly(true);
            // flyBalloons joins the player's parent so it moves in the same space as mainChar;
            // toFront afterwards keeps the player drawn above it.
            mainChar.getParent().addActor(flyBalloons);
            mainChar.toFront();
            Sounds.WHOOSH.play();
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            // While flying, the balloons follow the player on the side matching its facing and the
            // player is tilted 15 degrees; once flight ends the sprite is removed from its parent.
            if (mainChar.isFlying()) {
                if (!mainChar.isReverse()) {
                    flyBalloons.setPosition(mainChar.getX() - 35, mainChar.getY() + 30);
                    mainChar.setRotation(-15);
                } else {
                    flyBalloons.setPosition(mainChar.getX() + 20, mainChar.getY() + 30);
                    mainChar.setRotation(15);
                }
            } else {
                flyBalloons.remove();
            }
        }

    }
}
