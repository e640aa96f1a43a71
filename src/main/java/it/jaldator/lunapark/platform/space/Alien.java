/*
 * Builds a climbable attraction: an alien body with four arms that swing up and down, each hand
 * carrying a platform rectangle the main character can stand on. The constructor creates the arms,
 * collects their rectangles in areas and registers the attraction with the main character as
 * climbable. Each frame every Arm advances its angle and moves its hand and rectangle to match. If
 * the character is standing on that rectangle, the arm carries it. The outer act() makes three
 * tickets follow the first three hands and a candy follow the last hand until they are taken. A
 * metal-rolling loop plays only while the character is near.
 */
package it.jaldator.lunapark.platform.space;

import com.badlogic.gdx.graphics.g2d.Sprite;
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
import it.jaldator.lunapark.platform.Ticket;
import it.jaldator.utils.ActorSprite;

public class Alien extends Attraction implements IClimbableAttraction
{
    private Level          level;
    /**
     * One platform rectangle per arm, in the same order as arms; each Arm moves its own rectangle
     * every frame, offset by globalPos.
     */
    private Array<Rectangle> areas;
    private Array<Arm>     arms;
    private Array<Ticket>  tickets;
    private ActorSprite    alien;
    private Candy          candy;

    public Alien(Level level)
    {
        super();

        this.level = level;

        areas = new Array<>();
        arms   = new Array<>();
        tickets = new Array<>();

        alien = new ActorSprite(atlas.createSprite("alien"));
        addActor(alien);

        // Arguments are reverse, minimum and maximum angle in degrees, and speed in degrees per
        // second; this arm swings between 0 and 30 degrees at 10 degrees per second, so each half
        // swing lasts 3 seconds.
        Arm arm = new Arm(true, 0, 30, 10);
        arm.setPosition(-275, 225);
        addActor(arm);
        areas.add(arm.getArea());
        arms.add(arm);

        arm = new Arm(true, 40, 80, 15);
        arm.setPosition(-150, 200);
        addActor(arm);
        areas.add(arm.getArea());
        arms.add(arm);

        arm = new Arm(false, 100, 130, 13);
        arm.setPosition(0, 215);
        addActor(arm);
        areas.add(arm.getArea());
        arms.add(arm);

        arm = new Arm(false, 140, 170, 11);
        arm.setPosition(100, 230);
        addActor(arm);
        areas.add(arm.getArea());
        arms.add(arm);

        // Moves the body to the end of the child list so it is drawn over the arms added before
        // it; the candy, added afterwards, still draws on top of it.
        alien.toFront();

        for (int i = 0; i < 3; i++)
        {
            Ticket ticket = new Ticket();
            // Clears any actions on the new ticket, since act() sets its position every frame
            // until it is taken.
            ticket.clearActions();
            // Tickets live in the level's foreground rather than in this group, so act() must add
            // this attraction's own position to place them in world coordinates.
            level.getForeground().addActor(ticket);
            tickets.add(ticket);
        }

        candy = new Candy();
        candy.highlight();
        addActor(candy);

        mainChar.registerClimbable(this);
    }

    public Array<Rectangle> getAreas()
    {
        return areas;
    }

    public Array<Segment> getSegments()
    {
        return null;
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);

        // The candy rides on the last arm; being a child of this group it is placed in local
        // coordinates, without the attraction's getX()/getY() that the tickets need.
        Arm arm = arms.peek();
        ActorSprite hand = arm.getHand();

        if (!candy.isTaken())
            candy.setPosition(arm.getX() + hand.getX() + hand.getWidth() - 110, arm.getY() + hand.getY() + hand.getHeight() + 25);
        // Ticket i follows arm i, so there can be no more tickets than arms. The first tickets
        // anchor to the hand's left edge minus its width, plus 175; the last anchors to the right
        // edge minus 115.
        for (int i = 0; i < tickets.size; i++)
            if (!tickets.get(i).isTaken())
            {
                if (i < tickets.size - 1)
                    tickets.get(i).setPosition(175 + (getX() + arms.get(i).getX() + arms.get(i).getHand().getX() - arms.get(i).getHand().getWidth()),
                            getY() + arms.get(i).getY() + arms.get(i).getHand().getY() + arms.get(i).getHand().getHeight() + 10);
                else
                    tickets.get(i).setPosition(getX() + arms.get(i).getX() + arms.get(i).getHand().getX() + arms.get(i).getHand().getWidth() - 115,
                            getY() + arms.get(i).getY() + arms.get(i).getHand().getY() + arms.get(i).getHand().getHeight() + 10);
            }

        // The isPlaying() checks keep the loop from being restarted or stopped again on every
        // frame.
        if (isNearMainChar(500, 1000))
        {
            if(!Sounds.METAL_ROLLING_LOOP.isPlaying())
                Sounds.METAL_ROLLING_LOOP.play();
        }
        else
        {
            if (Sounds.METAL_ROLLING_LOOP.isPlaying())
                Sounds.METAL_ROLLING_LOOP.stop();
        }
    }

    /**
     * The upper arm rotates about its right-edge midpoint, and the hand follows a circle of radius
     * radius around that pivot.
     */
    private class Arm extends Group
    {
        /**
         * False while the angle grows toward maxAlpha, true while it shrinks toward minAlpha;
         * starting false makes the first swing go upward from minAlpha.
         */
        private boolean dir;
        private float minAlpha;
        private float maxAlpha;
        private boolean reverse;
        private float speed;
        private float alpha;
        /**
         * Pivot in this group's coordinates, set once in the constructor to the same point as the
         * upper arm's origin.
         */
        private Vector2 center;
        private Rectangle area;
        private ActorSprite hand;
        private ActorSprite upperArm;
        private float radius;

        public Arm(boolean reverse, float minAlpha, float maxAlpha, float speed)
        {
            super();

            this.minAlpha = minAlpha;
            this.maxAlpha = maxAlpha;
            this.reverse = reverse;
            this.speed = speed;

            alpha = minAlpha;

            center = new Vector2();

            area = new Rectangle().setSize(100, 30);

            Sprite handSprite = atlas.createSprite("alien_arm2");
            // reverse mirrors the hand and, in act(), puts the hand's right edge instead of its
            // left edge on the swing circle.
            handSprite.flip(reverse, false);
            hand = new ActorSprite(handSprite);
            addActor(hand);

            Sprite armSprite = atlas.createSprite("alien_arm1");
            armSprite.flip(true, false);
            upperArm = new ActorSprite(armSprite);
            upperArm.setPivot(true);
            upperArm.setPosition(hand.getWidth() - 10, -10);
            upperArm.setOrigin(upperArm.getWidth(), upperArm.getHeight() / 2);
            addActor(upperArm);

            center.set(upperArm.getX() + upperArm.getWidth(), upperArm.getY() + upperArm.getHeight() / 2);

            // At angle 0 the hand's anchor lands at center.x - radius, which is 10 pixels right of
            // the upper arm's left edge.
            radius = upperArm.getWidth() - 10;
        }

        public Rectangle getArea()
        {
            return area;
        }

        public ActorSprite getHand()
        {
            return hand;
        }

        @Override
        public void act(float delta)
        {
            super.act(delta);

            // The angle moves by speed * delta and is clamped at the limit it passes, where the
            // direction flips; e.g. speed 10, delta 0.5 and angle 28 give 33, clamped to 30, and
            // the next frame starts decreasing.
            if(dir)
            {
                alpha -= speed  * delta;
                if (alpha < minAlpha)
                {
                    alpha = minAlpha;
                    dir = false;
                }
            }
            else
            {
                alpha += speed * delta;
                if (alpha > maxAlpha)
                {
                    alpha = maxAlpha;
                    dir = true;
                }
            }

            // The upper arm points left from its pivot, so rotating it counter-clockwise by alpha
            // puts its end at radius * (-cos, -sin) from the pivot; the hand is placed there, 15
            // pixels lower.
            upperArm.setRotation(alpha);
            if (reverse)
            {
                hand.setPosition(center.x - radius * MathUtils.cosDeg(alpha) - hand.getWidth(), center.y - radius * MathUtils.sinDeg(alpha) - 15);
                // The 100x30 area is aligned with the hand's left edge here and with its right
                // edge in the other branch.
                area.setPosition(globalPos.x + getX() + hand.getX(),
                        globalPos.y + getY() + hand.getY());
            }
            else
            {
                hand.setPosition(center.x - radius * MathUtils.cosDeg(alpha), center.y - radius * MathUtils.sinDeg(alpha) - 15);
                area.setPosition(globalPos.x + getX() + hand.getX() + hand.getWidth() - area.getWidth(),
                        globalPos.y + getY() + hand.getY());
            }

            // Reference comparison: each arm reacts only when the character is colliding with its
            // own rectangle.
            if (mainChar.isColliding() && mainChar.getCollisionArea() == area)
            {
                // Holds the character's feet 10 pixels below the platform top so it rises and
                // falls with the hand.
                mainChar.setY(area.y + area.height - 10);

                if (!mainChar.isMoving())
                {
                    // Four times the horizontal gap between platform centre and character centre;
                    // e.g. a centre 20 pixels to the right gives 80, falling to 0 as they line up.
                    // While jumping the velocity is zeroed instead.
                    if (!mainChar.isJumping())
                        level.setVelocity(((area.x + area.width / 2 - mainChar.getX() - mainChar.getWidth() / 2) * 4));
                    else
                        level.setVelocity(0);

                }
            }
        }
    }

}
