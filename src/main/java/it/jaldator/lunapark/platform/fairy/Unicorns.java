/*
 * A carousel attraction whose switch, once used, sets three unicorns bobbing and reveals a candy
 * riding on the middle one. act offers the Unicorns to controls while the switch is unused and the
 * player's centre is within 50 units of it. use() is forwarded to the switch, which flips its
 * sprite, grows the candy from zero scale and activates each unicorn. The switch works once:
 * isUsed stays true, so later use() calls and the proximity check both drop out.
 */
package it.jaldator.lunapark.platform.fairy;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import it.jaldator.lunapark.Sounds;
import it.jaldator.lunapark.platform.Attraction;
import it.jaldator.lunapark.platform.Candy;
import it.jaldator.lunapark.platform.IUsableAttraction;
import it.jaldator.utils.ActorSprite;

public class Unicorns extends Attraction implements IUsableAttraction {

    private Array<Unicorn> unicorns = new Array<Unicorn>();
    private ActorSprite carousel = new ActorSprite(atlas.createSprite("unicorns"));
    private Switch uniSwitch;
    private Candy candy;

    public Unicorns() {
        addActor(carousel);

        uniSwitch = new Switch();
        uniSwitch.setX(-150);
        addActor(uniSwitch);

        Unicorn unicorn = new Unicorn(false);
        unicorn.setPosition(70, 50);
        addActor(unicorn);
        unicorns.add(unicorn);

        unicorn = new Unicorn(true);
        unicorn.setPosition(210, 90);
        addActor(unicorn);
        unicorns.add(unicorn);

        unicorn = new Unicorn(false);
        unicorn.setPosition(350, 30);
        addActor(unicorn);
        unicorns.add(unicorn);

        candy = new Candy();
        // The +50 here is overwritten by act, which keeps the candy 125 above the middle unicorn
        // every frame until it is taken.
        candy.setPosition(unicorns.get(1).getX(), unicorns.get(1).getY() + 50);
        candy.setVisible(false);
        // Hidden and scaled to zero so Switch.use can reveal it with a scale-up to full size.
        candy.setScale(0, 0);
        addActor(candy);
    }

    @Override
    public void use() {
        if (!uniSwitch.isUsed)
            uniSwitch.use();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (!uniSwitch.isUsed &&
                mainChar.getX() + mainChar.getWidth() / 2 > globalPos.x + uniSwitch.getX() - 50 &&
                mainChar.getX() + mainChar.getWidth() / 2 < globalPos.x + uniSwitch.getX() + uniSwitch.getWidth() + 50) {
            controls.setAttraction(this);
            uniSwitch.setActive(true);
        } else if (controls.getAttraction() == this) {
            controls.clearAttraction();
            uniSwitch.setActive(false);
        }
        // Keeps the candy riding the middle unicorn as it moves; once taken, the candy is no
        // longer repositioned.
        if (!candy.isTaken())
            candy.setPosition(unicorns.get(1).getX(), unicorns.get(1).getY() + 125);
    }

    private class Switch extends Group {
        private boolean isUsed;
        private Sprite switchOn = atlas.createSprite("switch_on");
        private Sprite switchOff = atlas.createSprite("switch_off");
        private ActorSprite unicornSwitch = new ActorSprite(switchOff);
        private ActorSprite unicornSwitchOutline;

        public Switch() {
            addActor(unicornSwitch);
            unicornSwitchOutline = new ActorSprite(atlas.createSprite("switch_outline"));
            unicornSwitchOutline.setVisible(false);
            addActor(unicornSwitchOutline);

            setSize(unicornSwitch.getWidth(), unicornSwitch.getHeight());
        }

        public void setActive(boolean isActive) {
            unicornSwitchOutline.setVisible(isActive);
        }

        public void use() {
            isUsed = true;
            unicornSwitch.setSprite(switchOn);
            candy.setVisible(true);
            // The candy grows to full size in 0.25 s and is highlighted only after the growth
            // finishes.
            candy.addAction(Actions.sequence(
                    Actions.scaleTo(1, 1, 0.25f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            candy.highlight();
                        }
                    })
            ));
            for (Unicorn unicorn : unicorns) {
                unicorn.activate();
            }
            Sounds.SWITCH.play();
        }
    }

    private class Unicorn extends ActorSprite {
        private boolean isActive;
        private float velocity;
        private final float SPEED = 50f;

        public Unicorn(boolean isReverse) {
            super();

            setSprite(atlas.createSprite("unicorn"));

            // isReverse picks the starting direction, so the middle unicorn starts moving down
            // while the other two rise.
            if (isReverse)
                velocity = -SPEED;
            else
                velocity = SPEED;
        }

        public void activate() {
            isActive = true;
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            if (isActive)
                setY(getY() + velocity * delta);

            // Direction flips outside the band 20..90, e.g. at y 91 velocity becomes -50; the
            // check runs even when inactive, but without isActive y never changes.
            if (getY() > 90) velocity = -SPEED;
            else if (getY() < 20) velocity = SPEED;
        }
    }
}
