/*
 * Animates three fish that rise and sink below the group's origin, one of which throws up a candy
 * that the player can take only for a short window. The fish start at x 0, 270 and 540 and join at
 * 0, 1.5 and 3 seconds, so they bob out of step. Each Fish moves between y -200 and 0 at 100 units
 * per second while its two face halves rotate in opposite directions. On each rise, the middle
 * fish calls showCandy, which launches the shared candy up and back and switches canTake on and
 * off.
 */
package it.jaldator.lunapark.platform.water;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.lunapark.Sounds;
import it.jaldator.lunapark.platform.Attraction;
import it.jaldator.lunapark.platform.Candy;
import it.jaldator.utils.ActorSprite;

public class Fishes extends Attraction {

    private Candy candy;

    public Fishes() {
        super();

        candy = new Candy();
        // The candy starts below the origin and cannot be taken until a fish launches it.
        candy.setPosition(345, -70);
        candy.canTake(false);
        candy.highlight();
        this.addActor(candy);

        Fish fish1 = new Fish(false);
        fish1.setPosition(0, -200);
        this.addActor(fish1);

        final Fish fish2 = new Fish(true);
        fish2.setPosition(270, -200);
        // Delayed actions add the later fish to the group, so they neither act nor draw until
        // their delay passes.
        this.addAction(Actions.delay(1.5f,
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        addActor(fish2);
                    }
                })
        ));

        final Fish fish3 = new Fish(false);
        fish3.setPosition(540, -200);
        this.addAction(Actions.delay(3,
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        addActor(fish3);
                    }
                })
        ));
    }

    private class Fish extends Group {

        /**
         * Accumulated rotation in degrees, applied with opposite signs to the two face halves.
         */
        private float angle;
        private ActorSprite faceSx;
        private ActorSprite faceDx;
        private ActorSprite faceCenter;
        private float velocity;
        private final float SPEED = 100;

        /**
         * Lets the candy launch once per rise. It is cleared on launch and set again at the top.
         */
        private boolean canShow;

        private boolean hasCandy;

        public Fish(boolean hasCandy) {
            super();

            this.hasCandy = hasCandy;

            faceSx = new ActorSprite(atlas.createSprite("fish_sx"));
            // With its origin at the bottom right, the left half turns about the seam it shares
            // with the right half, whose origin is its bottom left.
            faceSx.setOrigin(faceSx.getWidth(), 0);
            faceSx.setPivot(true);
            addActor(faceSx);

            faceDx = new ActorSprite(atlas.createSprite("fish_dx"));
            faceDx.setOrigin(0, 0);
            // Overlaps the two halves by 3 units.
            faceDx.setPosition(faceSx.getWidth() - 3, 0);
            faceDx.setPivot(true);
            addActor(faceDx);

            faceCenter = new ActorSprite(atlas.createSprite("fish_center"));
            // Centres this sprite on the seam horizontally and on y 0 vertically.
            faceCenter.setPosition(faceSx.getWidth() - faceCenter.getWidth() / 2, -faceCenter.getHeight() / 2);
            addActor(faceCenter);

            this.velocity = SPEED;
            this.canShow = true;
        }

        @Override
        public void act(float delta) {
            super.act(delta);

            // At most one branch runs per frame. Rising past 0 snaps the fish to 0 and turns it
            // down; 200 units at 100 per second take 2 seconds each way, a 4-second cycle.
            if (velocity > 0 && getY() > 0) {
                this.canShow = true;
                this.velocity = -SPEED;
                setY(0);
            }
            else if (hasCandy && canShow && velocity > 0 && getY() > -100) {
                this.canShow = false;
                this.showCandy();
            }
            else if (velocity < 0 && getY() < -200){
                this.velocity = SPEED;
                setY(-200);
            }

            this.setY(this.getY() + this.velocity * delta);
            // A speed of 100 adds about 11.1 degrees per second, so the halves turn one way while
            // rising and back while sinking.
            this.angle += this.velocity/9 * delta;
            this.faceSx.setRotation(this.angle);
            this.faceDx.setRotation(-this.angle );
        }

        private void showCandy() {

            // Make sure candy hasn't been taken
            if (!candy.isTaken()) {
                // Stop any eventually running action
                candy.clearActions();
                // Both parallel tracks last 2 seconds, so the candy can be taken from 0.25 s to
                // 1.75 s, while it is high in its 300-unit lift.
                candy.addAction(
                        // Run two actions in parallel
                        Actions.parallel(
                                // Action 1, run sequentially
                                Actions.sequence(
                                        Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Control sound playback via player's proximity
                                                if (isNearMainChar(500, 700)) {
                                                    Sounds.APPEAR.play();
                                                }
                                            }
                                        }),
                                        Actions.moveBy(0, 300, 1, Interpolation.swingOut),
                                        Actions.moveBy(0, -300, 1, Interpolation.swingIn)

                                ),
                                // Action 2, run sequentially
                                Actions.sequence(
                                        Actions.delay(0.25f),
                                        Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Make it TAP-able
                                                candy.canTake(true);
                                            }
                                        }),
                                        Actions.delay(1.5f),
                                        Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Make it NON-TAP-able
                                                candy.canTake(false);
                                            }
                                        }),
                                        Actions.delay(0.25f)

                                )
                        )
                );
            }
        }
    }
}
