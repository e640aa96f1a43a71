/*
 * Builds the water level by replacing the default street with its own street and wave strips and
 * placing attractions, boats, tickets and the end marker along the x axis. Each act decides from
 * the background's x whether the character is over water, and picks that stretch's safe point.
 * When the character falls below y -50, the level splashes and blocks input. It then scrolls the
 * background back to the safe point over about half a second, resets every boat and loses tickets.
 * A water-lapping loop plays while any boat is active.
 */
package it.jaldator.lunapark.platform.water;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import it.jaldator.lunapark.LunaPark;
import it.jaldator.lunapark.Sounds;
import it.jaldator.lunapark.platform.EndLevel;
import it.jaldator.lunapark.platform.Level;
import it.jaldator.lunapark.platform.PlatformScreen;
import it.jaldator.lunapark.platform.Ticket;
import it.jaldator.utils.ActorSprite;

public class WaterLevel extends Level {
    /**
     * True from a fall until the background has scrolled back past safePoint; it keeps the fall
     * from being handled again mid-return.
     */
    private boolean backToSafePoint;
    /**
     * Background x to return to; set in act from the current water stretch and kept unchanged
     * while outside all of them.
     */
    private float safePoint;
    /**
     * Boats in creation order; getCurrentBoat scans all of them and toSafePoint resets each.
     */
    private Array<Boat> boats = new Array<Boat>();

    public WaterLevel() {
        super(PlatformScreen.Levels.WATER);

        background.getHills().setY(50);
        // Removes the default street; Path lays its own street segments and reassigns the field.
        street.remove();

        // The Path instance is not kept; its constructor adds everything to the layers.
        new Path();

        ActorSprite sign1 = new ActorSprite(atlas.createSprite("sign1"));
        sign1.setPosition(1700, 65);
        background.addActor(sign1);

        Boat swan = new Boat(this, "swan");
        swan.setPosition(1850, 25);
        swan.setPathLimit(1600);
        foreground.addActor(swan);
        swan.toBack();
        boats.add(swan);

        Cupid cupid = new Cupid();
        cupid.setPosition(2300, 30);
        background.addActor(cupid);
        // Tickets float 50 above each of Cupid's steps except the last two, shifted 15 right.
        for (int i = 0; i < cupid.getSteps().size - 2; i++) {
            Ticket t = new Ticket();
            t.setPosition(cupid.getX() + 15 + cupid.getSteps().get(i).getX(), cupid.getY() + cupid.getSteps().get(i).getY() + 50);
            foreground.addActor(t);
        }

        Submarine submarine = new Submarine();
        submarine.setPosition(3525, 25);
        middleground.addActor(submarine);

        Tower tower = new Tower();
        tower.setPosition(3800, 50);
        background.addActor(tower);

        // Three tickets stacked at x 3700, at y 250, 425 and 600.
        for (int i = 0; i < 3; i++) {
            Ticket t = new Ticket();
            t.setPosition(3700, 250 + i * 175);
            foreground.addActor(t);
        }

        ActorSprite sign2 = new ActorSprite(atlas.createSprite("sign2"));
        sign2.setPosition(4110, 65);
        background.addActor(sign2);

        final Boat raft = new Boat(this, "raft");
        raft.setPosition(4270, 25);
        raft.setAreaSize(raft.getWidth(), 70);
        raft.setPathLimit(1325);
        foreground.addActor(raft);
        boats.add(raft);

        Neptune neptune = new Neptune(this);
        neptune.setPosition(5300, 25);
        middleground.addActor(neptune);
        raft.toBack();

        // Same ticket placement as for Cupid, skipping only Neptune's last step.
        for (int i = 0; i < neptune.getSteps().size - 1; i++) {
            Ticket t = new Ticket();
            t.setPosition(neptune.getX() + 15 + neptune.getSteps().get(i).getX(), neptune.getY() + neptune.getSteps().get(i).getY() + 50);
            foreground.addActor(t);
        }

        Seal seal = new Seal();
        seal.setPosition(6690, 25);
        middleground.addActor(seal);

        ActorSprite sign3 = new ActorSprite(atlas.createSprite("sign3"));
        sign3.setPosition(7420, 80);
        background.addActor(sign3);

        Boat boat = new Boat(this, "boat");
        boat.setPosition(7570, 25);
        boat.setPathLimit(1890);
        foreground.addActor(boat);
        boat.toBack();
        boats.add(boat);

        Fishes fishes = new Fishes();
        fishes.setPosition(8300, 30);
        middleground.addActor(fishes);

        EndLevel end = new EndLevel(this);
        end.setPosition(10300, 65);
        background.addActor(end);
    }

    /**
     * Returns the last active boat in list order, or null when none is active; act uses this to
     * run the water sound.
     */
    public Boat getCurrentBoat() {
        Boat boat = null;
        for (Boat b : boats) {
            if (b.isActive()) {
                boat = b;
            }
        }

        return boat;
    }

    private void toSafePoint() {
        backToSafePoint = true;
        block();
        limitVelocity = false;
        mainChar.setVisible(false);
        // The speed is chosen to cover the gap in half a second: background x -2000 with safe
        // point -1200 gives -1600, closing 800 px in 0.5 s. act ends the trip once x passes
        // safePoint.
        setVelocity((background.getX() - safePoint) / 0.5f);

        for (Boat b : boats) {
            b.reset();
        }

        game.menu.loseTickets();
    }

    private void inSafePoint() {
        // Snaps to safePoint because the scroll can pass it within a frame, then undoes each
        // change made in toSafePoint and drops the character back in at y 100.
        background.setX(safePoint);
        backToSafePoint = false;
        setVelocity(0);
        unblock();
        limitVelocity = true;
        mainChar.setVisible(true);
        mainChar.setY(100);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        mainChar.setOnWater(true);
        // Each background x range maps to a safe point just right of its upper edge; for example,
        // -2000 lies in (-3170, -1280) and picks -1200. Outside all three ranges the character is
        // not on water and safePoint keeps its previous value.
        if (background.getX() < -1280 && background.getX() > -3170) {
            safePoint = -1200;
        } else if (background.getX() < -3690 && background.getX() > -6750) {
            safePoint = -3600;
        } else if (background.getX() < -7000 && background.getX() > -9425) {
            safePoint = -6900;
        } else {
            mainChar.setOnWater(false);
        }

        // A fall below y -50 starts the return only once, since backToSafePoint stays true until
        // arrival.
        if (!backToSafePoint && mainChar.getY() < -50) {
            background.splash(10);
            toSafePoint();

            Sounds.SPLASH.play();
        }

        if (backToSafePoint && background.getX() > safePoint) {
            inSafePoint();
        }

        // Checks isPlaying first, so the loop is started or stopped only when the state changes
        // rather than every frame.
        if (getCurrentBoat() != null) {
            if (!Sounds.WATER_LAPPING_LOOP.isPlaying())
                Sounds.WATER_LAPPING_LOOP.play();
        } else {
            if (Sounds.WATER_LAPPING_LOOP.isPlaying())
                Sounds.WATER_LAPPING_LOOP.stop();
        }
    }

    private class Path {
        /**
         * Lays alternating street and wave strips. Each wave pair starts at the right edge of the
         * street just placed, so street is reassigned in between and ends pointing at the last
         * segment.
         */
        public Path() {
            Texture streetTex = game.assetManager.get("data/tex/street.png", Texture.class);
            // Repeat wrap along U lets setU2 tile the texture: U2 25 across 1800 draws it 25
            // times, 72 px each.
            streetTex.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.ClampToEdge);
            streetTex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

            Sprite streetSprite = new Sprite(streetTex);
            streetSprite.setSize(1800, 142);
            streetSprite.setU2(25);
            street = new ActorSprite(streetSprite);
            street.setPosition(0, LunaPark.BG_OFFSET);
            middleground.addActor(street);

            Texture wave1Tex = game.assetManager.get("data/tex/wave1.png", Texture.class);
            wave1Tex.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.ClampToEdge);
            wave1Tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

            Sprite wave1Sprite = new Sprite(wave1Tex);
            wave1Sprite.setSize(1971, 184);
            wave1Sprite.setU2(9);

            ActorSprite wave1 = new ActorSprite(wave1Sprite);
            wave1.setPosition(street.getWidth(), -126);
            middleground.addActor(wave1);
            // Middleground waves rise 10 over 2.5 s and fall back, while the foreground waves
            // below move the opposite way over 1.5 s, so the two layers drift apart.
            wave1.addAction(Actions.forever(Actions.sequence(
                    Actions.moveBy(0, 10, 2.5f),
                    Actions.moveBy(0, -10, 2.5f)
            )));

            Texture wave2Tex = game.assetManager.get("data/tex/wave2.png", Texture.class);
            wave2Tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            wave2Tex.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.ClampToEdge);

            Sprite wave2Sprite = new Sprite(wave2Tex);
            wave2Sprite.setSize(1911, 184);
            wave2Sprite.setU2(7);

            ActorSprite wave2 = new ActorSprite(wave2Sprite);
            wave2.setPosition(street.getWidth(), -123);
            foreground.addActor(wave2);
            wave2.addAction(Actions.forever(Actions.sequence(
                    Actions.moveBy(0, -10, 1.5f),
                    Actions.moveBy(0, 10, 1.5f)
            )));

            Texture streetTex2 = game.assetManager.get("data/tex/street.png", Texture.class);
            streetTex2.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.ClampToEdge);
            streetTex2.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

            Sprite streetSprite2 = new Sprite(streetTex2);
            streetSprite2.setSize(504, 142);
            streetSprite2.setU2(7);
            street = new ActorSprite(streetSprite2);
            street.setPosition(3710, LunaPark.BG_OFFSET);
            middleground.addActor(street);

            Texture wave3Tex = game.assetManager.get("data/tex/wave1.png", Texture.class);
            wave3Tex.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.ClampToEdge);
            wave3Tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

            Sprite wave3Sprite = new Sprite(wave3Tex);
            wave3Sprite.setSize(5913, 184);
            wave3Sprite.setU2(27);

            ActorSprite wave3 = new ActorSprite(wave3Sprite);
            // x is 3710 + 504 = 4214, the right end of the second street.
            wave3.setPosition(street.getX() + street.getWidth(), -126);
            middleground.addActor(wave3);
            wave3.addAction(Actions.forever(Actions.sequence(
                    Actions.moveBy(0, 10, 2.5f),
                    Actions.moveBy(0, -10, 2.5f)
            )));

            Texture wave4Tex = game.assetManager.get("data/tex/wave2.png", Texture.class);
            wave4Tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            wave4Tex.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.ClampToEdge);

            Sprite wave4Sprite = new Sprite(wave4Tex);
            wave4Sprite.setSize(5733, 184);
            wave4Sprite.setU2(21);

            ActorSprite wave4 = new ActorSprite(wave4Sprite);
            wave4.setPosition(street.getX() + street.getWidth(), -123);
            foreground.addActor(wave4);
            wave4.addAction(Actions.forever(Actions.sequence(
                    Actions.moveBy(0, -10, 1.5f),
                    Actions.moveBy(0, 10, 1.5f)
            )));

            Texture streetTex3 = game.assetManager.get("data/tex/street.png", Texture.class);
            streetTex3.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.ClampToEdge);
            streetTex3.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

            Sprite streetSprite3 = new Sprite(streetTex3);
            streetSprite3.setSize(2160, 142);
            streetSprite3.setU2(30);
            street = new ActorSprite(streetSprite3);
            street.setPosition(9947, LunaPark.BG_OFFSET);
            middleground.addActor(street);
        }
    }
}
