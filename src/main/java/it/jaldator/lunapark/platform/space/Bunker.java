/*
 * Builds a usable bunker that halts the main character's rightward progress until its switch is
 * pulled. The switch is added to the level's middleground, outside this group, and repositions
 * itself beside the bunker each frame. While the character stands near it and it is unused, it
 * registers this Bunker with controls as the current attraction. use() turns the switch on and
 * swings the door open, and once the switch is used, act() stops zeroing positive level velocity
 * at the bunker's edge. A candy appears only for words longer than 7 characters.
 */
package it.jaldator.lunapark.platform.space;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.lunapark.Sounds;
import it.jaldator.lunapark.platform.Attraction;
import it.jaldator.lunapark.platform.Candy;
import it.jaldator.lunapark.platform.IUsableAttraction;
import it.jaldator.lunapark.platform.Level;
import it.jaldator.lunapark.platform.PlatformScreen;
import it.jaldator.utils.ActorSprite;

public class Bunker extends Attraction implements IUsableAttraction
{
    private Level        level;

    private ActorSprite bunker1;
    private ActorSprite bunker2;
    private ActorSprite door;
    private BunkerSwitch bunkerSwitch;
    private Candy candy;

    public Bunker(Level level)
    {
        super();

        this.level = level;

        bunker1 = new ActorSprite(atlas.createSprite("bunker1"));
        addActor(bunker1);
        bunker2 = new ActorSprite(atlas.createSprite("bunker2"));
        // Overlaps the two halves by one pixel so no gap shows between them.
        bunker2.setX(bunker1.getWidth() - 1);
        addActor(bunker2);

        door = new ActorSprite(atlas.createSprite("bunker_door"));
        door.setPosition(-25, -20);
        door.setPivot(true);
        // The door turns about this origin when use() rotates it.
        door.setOrigin(30, 30);
        addActor(door);

        bunkerSwitch = new BunkerSwitch();
        level.getMiddleground().addActor(bunkerSwitch);

        String currentWord = ((PlatformScreen)game.getScreen()).getCurrentWord();

        if (currentWord.length() > 7)
        {
            candy = new Candy();
            candy.setPosition(1350, 25);
            candy.highlight();
            addActor(candy);
        }
    }

    public void use()
    {
        bunkerSwitch.use();
        // Turns the door 107 degrees about its origin over one second.
        door.addAction(Actions.rotateBy(107, 1));
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);

        // Only positive velocity is cancelled, so the character can still move back left while it
        // cannot advance past bunker1's left edge.
        if (!bunkerSwitch.isUsed && (mainChar.getX() + mainChar.getWidth() > globalPos.x + bunker1.getX() && level.getVelocity() > 0 ))
            level.setVelocity(0);

        // The span is taken as twice bunker1's width, covering both halves.
        if (mainChar.getX() > globalPos.x && (mainChar.getX() + mainChar.getWidth() < globalPos.x + bunker1.getWidth() * 2))
        {
            if(!Sounds.CATHODE_LEAK_LOOP.isPlaying())
                Sounds.CATHODE_LEAK_LOOP.play();
        }
        else
        {
            if (Sounds.CATHODE_LEAK_LOOP.isPlaying())
                Sounds.CATHODE_LEAK_LOOP.stop();
        }

    }

    private class BunkerSwitch extends Group
    {
        private boolean isUsed;
        private Sprite switchOff = atlas.createSprite("switch_off");
        private Sprite switchOn = atlas.createSprite("switch_on");

        private ActorSprite bSwitch = new ActorSprite(switchOff);
        private ActorSprite bSwitchOutline;

        public BunkerSwitch()
        {
            super();

            addActor(bSwitch);
            bSwitchOutline = new ActorSprite(atlas.createSprite("switch_outline"));
            bSwitchOutline.setVisible(false);
            addActor(bSwitchOutline);

            setSize(bSwitch.getWidth(), bSwitch.getHeight());
        }

        public void use()
        {
            isUsed = true;

            bSwitch.setSprite(switchOn);

            Sounds.SWITCH.play();
        }

        @Override
        public void act(float delta)
        {
            super.act(delta);

            // Needed every frame because the switch sits in the middleground, not in this group,
            // so it does not follow the bunker by itself.
            setPosition(Bunker.this.getX() - 150, Bunker.this.getY() + 25);

            // Window centred on globalPos.x - 175 plus the switch width, with 50 pixels of slack
            // on each side, tested against the character's centre.
            if (!isUsed &&
                    mainChar.getX() + mainChar.getWidth() / 2 > globalPos.x - 175 - 50 &&
                    mainChar.getX() + mainChar.getWidth() / 2 < globalPos.x - 175 + getWidth() + 50)
            {
                controls.setAttraction(Bunker.this);
                bSwitchOutline.setVisible(true);
            }
            else if (controls.getAttraction() == Bunker.this)
            {
                // Reached only when this bunker holds the focus, so another attraction's focus is
                // left alone; after use this branch releases the focus and hides the outline.
                controls.clearAttraction();
                bSwitchOutline.setVisible(false);
            }
        }
    }

}
