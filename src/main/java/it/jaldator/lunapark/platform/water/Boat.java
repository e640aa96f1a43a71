/*
 * Drives a bobbing boat sprite that the main character can ride. Its single collision rectangle
 * follows the boat into global coordinates every frame, and standing on it activates the boat.
 * Once active, the boat moves right at speed and brakes after passing limitX; stop can hold it in
 * place, and reset returns an active boat to its start. While the character rides and is not
 * moving, the level velocity is set to keep it centred on the deck.
 */
package it.jaldator.lunapark.platform.water;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.collision.Segment;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import it.jaldator.lunapark.platform.Attraction;
import it.jaldator.lunapark.platform.IClimbableAttraction;
import it.jaldator.lunapark.platform.Level;
import it.jaldator.utils.ActorSprite;

public class Boat  extends Attraction implements IClimbableAttraction {

    private Array<Rectangle> areas;
    private ActorSprite boat;
    private float speed;
    private boolean active;
    private boolean isStopped;
    private Level level;
    private float limitX;

    /**
     * Speed in units per second at construction and after reset.
     */
    private final float MAX_SPEED = 100;

    public Boat(Level level, String name) {
        super();
        this.level = level;
        this.areas = new Array<Rectangle>(1);
        this.speed =  MAX_SPEED;
        this.boat = new ActorSprite(atlas.createSprite(name));
        this.addActor(this.boat);

        // Bobs the boat 5 units down and back up, a three-second cycle repeated with no end.
        this.boat.addAction(Actions.forever(Actions.sequence(
                Actions.moveBy(0, -5, 1.5f),
                Actions.moveBy(0, 5, 1.5f))));

        // Collision area on the boat
        this.areas.add(new Rectangle().setSize(this.boat.getWidth() - 25, 60));
        mainChar.registerClimbable(this);

        setSize(boat.getWidth(),boat.getHeight());
    }

    /**
     * Customize collision area
     */
    public void setAreaSize(float width, float height) {
        // Resizes only the rectangle at index 0; act still rewrites its position every frame.
        this.areas.get(0).setSize(width, height);
    }

    /**
     * limitX is 0 until set, so without a call braking starts as soon as the boat's x exceeds 0.
     */
    public void setPathLimit(float limitX) {this.limitX = limitX;}

    @Override
    public Array<Rectangle> getAreas() {
        return this.areas;
    }

    @Override
    public Array<Segment> getSegments() {
        return null;
    }

    public void reset() {
        // Does nothing for a boat that was never boarded. Otherwise it restores speed and flags,
        // shrinks the sprite away over half a second, snaps it to 0,0 and grows it back.
        if (active) {
            this.speed = MAX_SPEED;
            active = false;
            isStopped = false;
            this.boat.addAction(Actions.sequence(
                    Actions.scaleTo(0, 0, 0.5f, Interpolation.swingIn),
                    Actions.moveTo(0, 0),
                    Actions.scaleTo(1, 1,0.5f, Interpolation.swingOut))
            );
        }
    }

    public void stop(boolean isStopped) {
        // Passing true halts horizontal movement but leaves speed and active unchanged.
        this.isStopped = isStopped;
    }

    public boolean isActive() {return this.active;}

    @Override
    public void act(float delta) {
        super.act(delta);

        if (active && this.boat.getX() > this.limitX) {
            // While the boat is ridden, braking at 70 per second brings MAX_SPEED 100 to 0 in
            // about 1.4 s, whether or not the boat is moving.
            this.speed -= 70 * delta;

            if (this.speed < 0) {
                this.speed = 0;
            }
        }

        // Movement needs active and not stopped; for example, speed 100 with delta 0.016 advances
        // 1.6 units.
        if (!isStopped && active) {
            this.boat.setX(this.boat.getX() + this.speed * delta);
        }
        Rectangle area = this.areas.get(0);
        area.setPosition(
                globalPos.x + this.boat.getX(),
                globalPos.y + this.boat.getY());

        if (mainChar.isColliding() && mainChar.getCollisionArea() == area) {

            // Boarding is the only place that sets active, and it stays true until reset.
            this.active = true;

            // Places the character's y 10 units below the deck top so it stands on the area.
            mainChar.setY(area.y + area.height - 10);

            if (!mainChar.isMoving()) {
                if (!mainChar.isJumping()) {
                    // The +5 centres the character 5 units right of the deck's middle, with
                    // velocity four times the remaining gap.
                    level.setVelocity(
                            (area.x + area.width / 2 + 5 -
                                    mainChar.getX() - mainChar.getWidth() / 2) * 4);
                } else {
                    level.setVelocity(0);
                }
            }
        }
    }
}
