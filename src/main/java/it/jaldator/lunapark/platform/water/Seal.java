/*
 * Builds a water-level attraction: a seal, a bouncing ball, a bucket and a hidden candy, placed on
 * a background whose top 70 px strip is offered as a climbable area. The inner Bucket checks every
 * frame whether the character's horizontal center is near it. If the seal is still unused, it
 * shows an outline and hands the seal to controls. Calling use() marks the bucket used and plays
 * the eat animation. It also runs a timed sound sequence and, after 2.5 s, makes the candy grow,
 * rise and become takeable. The area rectangle is moved to globalPos in every act.
 */
package it.jaldator.lunapark.platform.water;

import com.badlogic.gdx.graphics.g2d.Animation;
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

public class Seal extends Attraction implements IClimbableAttraction, IUsableAttraction {
    /**
     * Holds one rectangle, sized to the background width and 70 high in the constructor and moved
     * to globalPos in act, so the climbable strip follows the attraction.
     */
    private Array<Rectangle> areas = new Array<Rectangle>(1);
    private ActorSprite bg = new ActorSprite(atlas.createSprite("seal_bg"));
    private AnimatedSprite aniSeal;
    private ActorSprite seal, ball;
    private Candy candy;
    private Bucket sealBucket;

    public Seal() {
        addActor(bg);
        areas.add(new Rectangle().setSize(bg.getWidth(), 70));

        aniSeal = new AnimatedSprite();
        Animation loop = new Animation(0.3f, atlas.findRegions("seal"));
        loop.setPlayMode(Animation.PlayMode.LOOP);
        aniSeal.addAnimation("loop", loop);
        Animation eat = new Animation(0.1f, atlas.findRegions("seal_eat"));
        aniSeal.addAnimation("eat", eat);

        aniSeal.setAnimation("loop");

        seal = new ActorSprite(aniSeal);
        seal.setPosition(250, 50);
        addActor(seal);

        Animation ballAnim = new Animation(0.125f, atlas.findRegions("ball"));
        ballAnim.setPlayMode(Animation.PlayMode.LOOP);

        ball = new ActorSprite(new AnimatedSprite(ballAnim));
        ball.setPosition(430, 293);
        addActor(ball);
        // After a 0.3 s delay the ball bobs forever: 15 right and 30 up in 0.29 s, then back, so
        // each cycle takes 0.58 s.
        ball.addAction(Actions.delay(0.3f, Actions.forever(
                Actions.sequence(Actions.moveBy(15, 30, 0.29f),
                        Actions.moveBy(-15, -30, 0.29f)))));

        // The candy starts hidden, scaled to 0 and not takeable; only use() reveals it.
        candy = new Candy();
        candy.setPosition(215, 75);
        candy.setScale(0);
        candy.canTake(false);
        candy.setVisible(false);
        addActor(candy);

        sealBucket = new Bucket();
        sealBucket.setPosition(235, 75);
        addActor(sealBucket);

        mainChar.registerClimbable(this);
    }

    public void use() {
        sealBucket.use();
        // The eat animation is swapped back to loop by the delayed action on seal after 2.5 s, the
        // same moment the candy appears.
        aniSeal.setAnimation("eat");
        seal.addAction(Actions.delay(2.5f, Actions.run(new Runnable() {
            @Override
            public void run() {
                aniSeal.setAnimation("loop");
            }
        })));
        // At 2.5 s the candy shows and plays a sound. Over 0.25 s it then scales from 0 to 1 and
        // rises 175, from y 75 to 250, and only then becomes takeable and highlighted.
        candy.addAction(Actions.sequence(Actions.delay(2.5f), Actions.show(), Actions.run(new Runnable() {
            @Override
            public void run() {
                Sounds.APPEAR.play();
            }
        }), Actions.parallel(Actions.scaleTo(1, 1, 0.25f), Actions.moveBy(0, 175, 0.25f)), Actions.run(new Runnable() {
            @Override
            public void run() {
                candy.canTake(true);
                candy.highlight();
            }
        })));

        // Sound timeline on this group: jump at 0.25 s, chomps at 1.0 s and 1.5 s.
        addAction(Actions.sequence(Actions.delay(0.25f), Actions.run(new Runnable() {
            @Override
            public void run() {
                Sounds.CLASSIC_JUMP.play(0.7f);
            }
        }), Actions.delay(0.75f), Actions.run(new Runnable() {
            @Override
            public void run() {
                Sounds.CHOMP.play();
            }
        }), Actions.delay(0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                Sounds.CHOMP.play();
            }
        })));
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
        // Keeps the area in step with globalPos each frame; the rectangle's size stays as set in
        // the constructor.
        areas.get(0).setPosition(globalPos.x, globalPos.y);
    }

    /**
     * Offers the seal to controls while the character stands near the bucket and the seal has not
     * yet been used.
     */
    private class Bucket extends Group {
        private boolean isUsed;
        private ActorSprite bucket, bucketOutline;

        public Bucket() {
            bucket = new ActorSprite(atlas.createSprite("seal_bucket"));
            addActor(bucket);

            bucketOutline = new ActorSprite(atlas.createSprite("seal_bucket_outline"));
            bucketOutline.setVisible(false);
            addActor(bucketOutline);

            setSize(bucket.getWidth(), bucket.getHeight());
        }

        public void use() {
            isUsed = true;
        }

        @Override
        public void act(float delta) {
            super.act(delta);

            // Compares the character's horizontal center with the bucket's span widened by 50 on
            // each side, using the seal's globalPos plus the bucket's own x. For example,
            // globalPos.x 1000, x 235 and width 100 accept centers strictly between 1185 and 1385.
            if (!isUsed &&
                    mainChar.getX() + mainChar.getWidth() / 2 > globalPos.x + getX() - 50 &&
                    mainChar.getX() + mainChar.getWidth() / 2 < globalPos.x + getX() + getWidth() + 50) {
                bucketOutline.setVisible(true);

                controls.setAttraction(Seal.this);
            } else if (controls.getAttraction() == Seal.this) {
                bucketOutline.setVisible(false);
                controls.clearAttraction();
            }
        }
    }
}
