/*
 * Builds a turning wheel ride out of a base, an arm rotated by alfa, a star centred on the arm,
 * and two cages that ride the arm's circle as climbable platforms. The cages sit in a separate
 * frontLayer group that is added to the level foreground, and Wheel moves that group to its own x
 * and y each frame. Each cage reads the wheel's alfa, center, radius and globalPos to place itself
 * and its collision rectangle. When the character stands on a cage, the cage pins it to the floor
 * and sets the level velocity from the gap between the two centres.
 */
package it.jaldator.lunapark.platform.start;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.collision.Segment;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

import it.jaldator.lunapark.Sounds;
import it.jaldator.lunapark.platform.Attraction;
import it.jaldator.lunapark.platform.Candy;
import it.jaldator.lunapark.platform.IClimbableAttraction;
import it.jaldator.lunapark.platform.Level;
import it.jaldator.lunapark.platform.PlatformScreen;
import it.jaldator.utils.ActorSprite;

public class Wheel extends Attraction implements IClimbableAttraction {

    /**
     * Holds the cages' rectangles in global coordinates; getAreas returns this list so the main
     * character can test against it.
     */
    private Array<Rectangle> collisionAreas;

    private ActorSprite base;
    private ActorSprite arm;
    private ActorSprite star;

    private Vector2 center;
    private float radius;

    /**
     * Current rotation in degrees. The arm and both cages share it, and it only ever decreases.
     */
    private float alfa;

    private Group frontLayer;

    private Candy candy;

    public Wheel(StartLevel level) {
        super();

        this.collisionAreas = new Array<Rectangle>();

        this.frontLayer = new Group();
        this.center = new Vector2();
        level.getForeground().addActor(this.frontLayer);

        this.base = new ActorSprite(atlas.createSprite("wheel_base"));
        this.addActor(base);

        this.arm = new ActorSprite(atlas.createSprite("wheel_arm"));
        this.arm.setPosition(50,50);
        this.addActor(arm);

        this.star = new ActorSprite(atlas.createSprite("wheel_star"));
        this.star.setPosition(
                arm.getX() + arm.getWidth() / 2 - star.getWidth() / 2,
                arm.getY() + arm.getHeight() / 2 - star.getHeight() / 2);
        this.addActor(star);


        // Phases 90 and 270 put the two cages 180 degrees apart, at opposite ends of the arm.
        Cage cage = new Cage(90);
        this.frontLayer.addActor(cage);
        this.collisionAreas.add(cage.area);

        cage = new Cage(270);
        this.frontLayer.addActor(cage);
        this.collisionAreas.add(cage.area);

        // Rotation centre is the star's middle shifted right 15 and down 5. The radius is half the
        // arm height less 15.
        center.set(star.getX() + star.getWidth()/2 + 15, star.getY() + star.getHeight()/2 - 5);
        this.radius = this.arm.getHeight()/2 - 15;

        this.candy = new Candy();
        this.candy.highlight();
        this.candy.setPosition(50,850);
        this.addActor(candy);

        // Registering makes the character test this wheel's areas when it checks for collisions.
        mainChar.registerClimbable(this);
    }

    @Override
    public Array<Rectangle> getAreas() {
        return this.collisionAreas;
    }

    @Override
    public Array<Segment> getSegments() {
        return null;
    }

    @Override
    public void act(float delta) {
        globalPos.set(getX(), getY());
        // Converts the wheel's position into its grandparent's coordinates. Each cage adds its own
        // offset to this to place its area globally.
        getParent().localToAscendantCoordinates(getParent().getParent(), globalPos);
        this.frontLayer.setPosition(getX(), getY());
        super.act(delta);

        // The arm gets alfa before the decrement below, so it is one frame's step behind the value
        // the cages read.
        this.arm.setRotation(this.alfa);

        // The wheel turns clockwise at 25 degrees per second, a full turn every 360 / 25 = 14.4
        // seconds.
        this.alfa -= 25 * delta;

        // Play the rolling sound only while the main character is near the wheel
        if (isNearMainChar(500, 700)) {
            // Checking isPlaying first keeps the loop from restarting every frame.
            if (!Sounds.METAL_ROLLING_LOOP.isPlaying()) {
                Sounds.METAL_ROLLING_LOOP.play();
            }
        } else if (Sounds.METAL_ROLLING_LOOP.isPlaying()) {
            Sounds.METAL_ROLLING_LOOP.stop();
        }
    }

    private class Cage extends ActorSprite{

        /**
         * Offset in degrees subtracted from alfa; it fixes this cage's place on the circle.
         */
        private float phase;

        private Rectangle area;

        public Cage(float phase) {
            super();

            this.phase = phase;
            this.area = new Rectangle();
            this.setSprite(atlas.createSprite("wheel_step"));
            // This is the actual collision area
            this.area.setWidth(this.getWidth());
            // The area spans the sprite's full width but only the 40 units above the cage's bottom
            // edge.
            this.area.setHeight(40);
        }

        @Override
        public void act(float delta) {
            // The position is recomputed from the shared alfa after super.act. For example, with
            // alfa 90 and phase 90 the angle is 0, so the cage sits one radius right of center,
            // minus the 150 offset.
            super.act(delta);

            // Move the cage along the wheel's circle
            setPosition(
                    center.x + radius * MathUtils.cosDeg(alfa - phase) - 150,
                    center.y + radius * MathUtils.sinDeg(alfa - phase) - 5);
            // Position collision area in global coordinates
            area.setPosition(
                    globalPos.x + getX(),
                    globalPos.y + getY());

            // Acts only when the character's current collision area is this exact rectangle
            // object, compared by reference.
            if (mainChar.isColliding() && mainChar.getCollisionArea() == area) {

                // Keep MainChar standing on top of the collision area
                mainChar.setY(area.y + area.height - 10);

                Level level = ((PlatformScreen)game.getScreen()).getLevel();

                // Check if the player is sitting or moving
                if (!mainChar.isMoving()) {
                    if (!mainChar.isJumping()) {
                        // Velocity is four times the gap between the cage centre and the character
                        // centre. For example, 400 and 380 give 80, and the velocity becomes 0
                        // once the two are aligned.
                        level.setVelocity(
                                (area.x + area.width / 2 -
                                        mainChar.getX() - mainChar.getWidth() / 2) * 4);
                    } else {
                        // Stop following the cage while jumping
                        level.setVelocity(0);
                    }
                }
            }
        }
    }
}
