/*
 * Builds a usable attraction: a shop sprite with three alien figures side by side. Each frame
 * every inner Alien checks whether the character's centre is in front of it and shows or hides its
 * outline. The outer act() then registers this attraction with controls while any alien is
 * focused. use() forwards to each focused alien, which plays its hit animation and, for the outer
 * two, lifts a hidden candy upward and makes it takeable.
 */
package it.jaldator.lunapark.platform.space;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import it.jaldator.lunapark.Sounds;
import it.jaldator.lunapark.platform.Attraction;
import it.jaldator.lunapark.platform.Candy;
import it.jaldator.lunapark.platform.IUsableAttraction;
import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.AnimatedSprite;

public class HitAliens extends Attraction implements IUsableAttraction
{
    private boolean hasFocusOnAlien;

    private Array<Alien>   aliens;
    private ActorSprite alienShop;
    private Candy candy1;
    private Candy candy2;

    public HitAliens()
    {
        super();

        aliens = new Array<>();


        alienShop = new ActorSprite(atlas.createSprite("hit"));
        addActor(alienShop);

        // Both candies start invisible, scaled to 0 and not takeable; Alien.use() reveals, grows
        // and enables them.
        candy1 = new Candy();
        candy1.setVisible(false);
        candy1.canTake(false);
        candy1.setScale(0);
        addActor(candy1);

        candy2 = new Candy();
        candy2.setVisible(false);
        candy2.canTake(false);
        candy2.setScale(0);
        addActor(candy2);

        // hasCandy true must come with a non-null candy, since use() moves it; the middle alien
        // gets none.
        Alien alien = new Alien(true, candy1);
        aliens.add(alien);

        alien = new Alien(false, null);
        aliens.add(alien);

        alien = new Alien(true, candy2);
        aliens.add(alien);

        for (int i = 0; i < aliens.size; i++)
        {
            // Aliens are spaced 200 pixels apart: x 775, 975 and 1175.
            aliens.get(i).setPosition(775 + i * 200, 0);
            addActor(aliens.get(i));
        }

        // Moves the candies to the end of the child list so they draw over the aliens added after
        // them.
        candy1.toFront();
        candy2.toFront();
    }

    @Override
    public void use()
    {
        for (Alien a : aliens)
            if (a.isFocused)
                a.use();
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);

        // Recomputed from scratch each frame so focus is released as soon as no alien is focused.
        hasFocusOnAlien = false;

        for (Alien a : aliens)
            if (a.isFocused)
                hasFocusOnAlien = true;

        // The focus is cleared only if this attraction holds it, leaving any other attraction's
        // focus intact.
        if (hasFocusOnAlien)
            controls.setAttraction(this);
        else if (controls.getAttraction() == this)
            controls.clearAttraction();
    }

    private class Alien extends Group
    {
        private boolean isFocused;
        private boolean isUsed;

        private Candy candy;

        private boolean hasCandy;

        private AnimatedSprite aniAlien;
        private ActorSprite alien;
        private ActorSprite alienOutline;

        public Alien(boolean hasCandy, Candy candy)
        {
            super();

            this.candy = candy;
            this.hasCandy = hasCandy;

            // Frames last 0.1 seconds; the animation stays stopped until use() plays it.
            aniAlien = new AnimatedSprite(new Animation(0.1f, atlas.findRegions("hit_alien")));
            aniAlien.stop();

            alien = new ActorSprite(aniAlien);
            addActor(alien);

            alienOutline = new ActorSprite(atlas.createSprite("hit_alien_outline"));
            alienOutline.setVisible(false);
            addActor(alienOutline);

            setSize(alien.getWidth(), alien.getHeight());
        }

        public void use()
        {
            isUsed = true;

            aniAlien.play();

            if (hasCandy)
            {
                // Candy and alien are both children of HitAliens, so the alien's position can be
                // used directly.
                candy.setPosition(getX() + 30, getY() + 10);
                // Shows the candy, then raises it 150 pixels while scaling to full size; the
                // parallel step ends with its longest child at 0.5 seconds, and only then is the
                // candy made takeable and highlighted.
                candy.addAction(Actions.sequence(Actions.show(),
                        Actions.parallel(Actions.delay(0.3f), Actions.moveBy(0, 150, 0.5f),
                                Actions.scaleTo(1, 1, 0.5f)),
                                Actions.run(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        candy.canTake(true);
                                        candy.highlight();
                                    }
                                })));
            }

            // The hit sound comes a quarter second after the animation starts.
            addAction(Actions.delay(0.25f, Actions.run(new Runnable()
            {
                @Override
                public void run()
                {
                    Sounds.HIT.play();
                }
            })));
        }

        @Override
        public void act(float delta)
        {
            super.act(delta);

            // The window runs from 10 pixels inside the alien's left edge to 75 pixels short of
            // its right edge; isUsed is never reset, so a used alien never regains focus.
            if (!isUsed &&
                    mainChar.getX() + mainChar.getWidth() / 2 > globalPos.x + getX() + 10 &&
                    mainChar.getX() + mainChar.getWidth() / 2 < globalPos.x + getX() + getWidth() - 75)
            {
                isFocused = true;
                alienOutline.setVisible(true);
            }
            else
            {
                isFocused = false;
                alienOutline.setVisible(false);
            }
        }
    }

}
